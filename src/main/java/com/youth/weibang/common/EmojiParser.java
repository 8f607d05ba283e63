/*
 * Finds runs of emoji code points in text and covers each run with a span that switches the paint
 * to the emoji typeface. parse does the work; every other public method forwards to it or builds
 * on its result. format with a size adds a dp size over each run, and parseWithLinks and colorize
 * add links and colours on a copy. With no typeface or no emoji, parse returns the caller's own
 * object, so the result is not always Spannable.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.util.Linkify;

/**
 * Text with emoji made ready to show: every emoji character (the pictographs, dingbats and
 * symbols of Unicode, with their joiners and variation selectors) is drawn with the emoji font
 * (EmojiFont); other text and its spans are kept. Text without emoji comes back unchanged.
 */
public class EmojiParser {

    /**
     * Made lazily under the class lock; the context passed to later getInstance calls is ignored.
     */
    private static EmojiParser instance;

    /** The parser keeps no state of the context it was made with. */
    public EmojiParser(Context context) {
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context);
        }
        return instance;
    }

    /** Draws its text with a typeface, keeping size and style. */
    static final class EmojiSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        EmojiSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Both drawing and measuring switch the typeface, so line widths are measured with the
         * same glyphs that are drawn.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            apply(tp);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            apply(tp);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }

    /** True for the code points drawn as emoji. */
    static boolean isEmoji(int cp) {
        // The ranges are inclusive: 0x1F600 falls in the first one and is true, while the letter A
        // at 0x41 is false.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)      // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF)    // symbols and dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)    // arrows and stars
                || (cp >= 0x2190 && cp <= 0x21FF)    // arrows
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3 // joiner, selector, keycap
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122;
    }

    public static boolean hasEmoji(CharSequence text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, so an emoji stored as a surrogate pair of two chars is read whole
        // rather than as two halves.
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text with its emoji in the emoji font; null gives "". */
    public CharSequence parse(CharSequence text) {
        if (text == null) {
            return "";
        }
        Typeface typeface = EmojiFont.getInstance().getTypeface();
        if (typeface == null || !hasEmoji(text)) {
            return text;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int i = 0;
        // Joins neighbouring emoji code points into one run, so a joiner sequence, or a symbol
        // with its variation selector, gets a single span. For example, "ok😀!" has the emoji at
        // chars 2 and 3, so the span covers 2 to 4.
        while (i < sb.length()) {
            int cp = Character.codePointAt(sb, i);
            if (!isEmoji(cp)) {
                i += Character.charCount(cp);
                continue;
            }
            int start = i;
            while (i < sb.length() && isEmoji(Character.codePointAt(sb, i))) {
                i += Character.charCount(Character.codePointAt(sb, i));
            }
            // Exclusive at both ends, so text typed next to a run later does not take the emoji
            // font.
            sb.setSpan(new EmojiSpan(typeface), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public CharSequence parse(String text) {
        return parse((CharSequence) text);
    }

    public CharSequence parseEmoji(CharSequence text) {
        return parse(text);
    }

    public CharSequence parseTitle(CharSequence text) {
        return parse(text);
    }

    public CharSequence parseText(CharSequence text) {
        return parse(text);
    }

    public CharSequence formatEmoji(CharSequence text) {
        return parse(text);
    }

    public CharSequence formatText(CharSequence text) {
        return parse(text);
    }

    public CharSequence format(CharSequence text) {
        return parse(text);
    }

    public CharSequence convertEmoji(CharSequence text) {
        return parse(text);
    }

    /** The text with its emoji in the emoji font at size (dp), as the live comments draw them. */
    public CharSequence format(CharSequence text, float size) {
        SpannableStringBuilder sb = new SpannableStringBuilder(parse(text));
        // Each emoji run gets an AbsoluteSizeSpan in dp, rounded, so a size of 18.6 gives 19dp.
        // With no font loaded, parse adds no EmojiSpan and nothing is resized.
        for (EmojiSpan span : sb.getSpans(0, sb.length(), EmojiSpan.class)) {
            sb.setSpan(new android.text.style.AbsoluteSizeSpan(Math.round(size), true),
                    sb.getSpanStart(span), sb.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** The text with emoji, and its web addresses made into links. */
    public CharSequence parseWithLinks(CharSequence text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(parse(text));
        Linkify.addLinks(sb, Linkify.WEB_URLS);
        return sb;
    }

    /**
     * The text with emoji, its links in linkColor and every part that has no colour of its own in
     * textColor ("#RRGGBB" both).
     */
    public CharSequence colorize(CharSequence text, String linkColor, String textColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder(parse(text));
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        int base = Color.parseColor(textColor);
        int start = 0;
        // Walks from one foreground-colour boundary to the next, and a stretch with no colour span
        // gets the base colour. For example, "abc" with red on char 1 gets base on 0 to 1, keeps
        // red on 1 to 2 and gets base on 2 to 3.
        while (start < sb.length()) {
            int next = sb.nextSpanTransition(start, sb.length(), ForegroundColorSpan.class);
            if (sb.getSpans(start, next, ForegroundColorSpan.class).length == 0) {
                sb.setSpan(new ForegroundColorSpan(base), start, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = next;
        }
        Linkify.addLinks(sb, Linkify.WEB_URLS);
        // The link colour spans go on after the base ones, over each URL that Linkify found.
        for (android.text.style.URLSpan url : sb.getSpans(0, sb.length(), android.text.style.URLSpan.class)) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), sb.getSpanStart(url),
                    sb.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
