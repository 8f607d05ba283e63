/*
 * Turns web addresses already in a TextView's text into coloured links. Every public styling call,
 * whatever its name, ends in applyLinks with clickable set, so they all behave the same. The
 * enabled flag is read at each call, so setEnabled affects only views styled after it changes.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.youth.weibang.utils.ThemeUtils;

/**
 * Styles the text already set on a TextView (emoji spans included): its web addresses become links
 * in the current skin's colour, clickable while the helper is enabled. Lists turn it off while a
 * popup menu shows, so a long press does not also open a link.
 */
public class EmojiTextHelper {

    protected final Context context;
    private boolean enabled = true;

    protected EmojiTextHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new helper, so an enabled flag set on one does not reach another.
     */
    public static EmojiTextHelper getInstance(Context context) {
        return new EmojiTextHelper(context);
    }

    public static EmojiTextHelper create(Context context) {
        return getInstance(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Links the web addresses of the view's text; they answer taps only when clickable and enabled. */
    protected void applyLinks(TextView textView, boolean clickable) {
        CharSequence text = textView.getText();
        // Linking into the view's own Spannable keeps the spans already on it; plain text is
        // copied into a SpannableString first.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        // The text is coloured and set back only when at least one address was found; otherwise
        // the view's text is left as it was.
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            textView.setLinkTextColor(Color.parseColor(ThemeUtils.getThemeColor(context)));
            textView.setText(spannable);
        }
        // Clearing the movement method stops taps on links, while the link spans and colour stay.
        if (clickable && enabled) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setMovementMethod(null);
        }
    }

    /**
     * clickable is always true here, so only the enabled flag decides whether links answer taps.
     */
    public void apply(TextView textView) {
        applyLinks(textView, true);
    }

    public void applyTo(TextView textView) {
        apply(textView);
    }

    public void applyLinks(TextView textView) {
        apply(textView);
    }

    public void attach(TextView textView) {
        apply(textView);
    }

    public void bind(TextView textView) {
        apply(textView);
    }

    public void decorate(TextView textView) {
        apply(textView);
    }

    public void highlight(TextView textView) {
        apply(textView);
    }

    public void linkify(TextView textView) {
        apply(textView);
    }
}
