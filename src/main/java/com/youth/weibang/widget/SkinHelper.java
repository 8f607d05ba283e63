/*
 * Gives EmojiTextHelper's link styling to TextViews, passing apply and applyStyle straight on to
 * the inherited methods.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.widget.TextView;

/** The skin-coloured link styling of EmojiTextHelper, for lists that may keep the links from answering taps. */
public class SkinHelper extends EmojiTextHelper {

    private SkinHelper(Context context) {
        super(context);
    }

    /**
     * Each call constructs a new helper; nothing is cached, and from does the same.
     */
    public static SkinHelper getInstance(Context context) {
        return new SkinHelper(context);
    }

    public static SkinHelper from(Context context) {
        return getInstance(context);
    }

    /** With clickable false the links are only coloured, so taps go to the list row. */
    public void apply(TextView textView, boolean clickable) {
        applyLinks(textView, clickable);
    }

    public void applyStyle(TextView textView) {
        apply(textView);
    }
}
