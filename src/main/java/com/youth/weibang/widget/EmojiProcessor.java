/*
 * Gives the activity chat a factory and a process call that map straight onto EmojiTextHelper:
 * each getInstance makes a new helper, and process applies clickable links.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.widget.TextView;

/** EmojiTextHelper's link styling under the name the activity chat uses. */
public class EmojiProcessor extends EmojiTextHelper {

    private EmojiProcessor(Context context) {
        super(context);
    }

    public static EmojiProcessor getInstance(Context context) {
        return new EmojiProcessor(context);
    }

    public void process(TextView textView) {
        apply(textView);
    }
}
