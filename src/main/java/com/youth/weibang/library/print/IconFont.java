package com.youth.weibang.library.print;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.github.johnkil.print.PrintConfig;

import timber.log.Timber;

/**
 * The icon typeface from the app's assets (AppContext loads fonts/wb_icons_font.ttf at start). It
 * is also made the print library's default font, so PrintView/PrintButton icons that set no font
 * of their own draw with it.
 */
public class IconFont {

    private static Typeface typeface;

    /** Loads the font file; a missing or unreadable file leaves no typeface. */
    public static void init(AssetManager assets, String path) {
        try {
            typeface = Typeface.createFromAsset(assets, path);
            PrintConfig.initDefault(typeface);
        } catch (RuntimeException e) {
            Timber.w(e, "IconFont init failed: %s", path);
            typeface = null;
        }
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
