/*
 * Holds one Typeface in an eagerly made singleton. init loads it from assets, and readers ask
 * getTypeface, which stays null until init has run or after loading failed.
 */
package com.youth.weibang.common;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The emoji typeface from the app's assets (AppContext loads fonts/ios_emoji.ttf at start). Text
 * that shows emoji uses it: EmojiParser sets it on the emoji characters, UIHelper on whole views.
 */
public class EmojiFont {

    private static final EmojiFont INSTANCE = new EmojiFont();

    /**
     * When null, EmojiParser.parse returns its text unchanged.
     */
    private Typeface typeface;

    public static EmojiFont getInstance() {
        return INSTANCE;
    }

    /** Loads the font file; a missing or unreadable file leaves no typeface. */
    public static void init(AssetManager assets, String path) {
        try {
            INSTANCE.typeface = Typeface.createFromAsset(assets, path);
        } catch (RuntimeException e) {
            INSTANCE.typeface = null;
        }
    }

    public boolean hasTypeface() {
        return typeface != null;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
