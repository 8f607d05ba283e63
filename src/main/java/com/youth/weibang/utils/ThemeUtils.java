/*
 * Maps a skin style id to its colour resource, hex colour text, light shade, resource-name suffix
 * and avatar colour. Every mapping goes through getThemeColorRes first, so all of them agree on
 * which skin an id means, and any unknown id falls to the red skin. Methods taking a Context first
 * ask ThemeUtils2 for the app's chosen style. Server colour texts pass through formatColor before
 * parsing. Theme attributes are read through a one-entry TypedArray that is recycled after each
 * read. Many public names are aliases forwarding to one method.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.youth.weibang.R;

import java.util.Locale;

/**
 * Colours, icons and drawables of the skins. A "theme" argument is a skin style id
 * (youth_weibang_Skin_Weibang4..10, see ThemeUtils2); a Context argument means the skin the user
 * chose. Colours come as a colour resource (getThemeColorRes), a "#RRGGBB" text
 * (getThemeColor(int) and the Hex/String names) or a colour int (getIconColor, parseColor).
 * Texts from the server carry colours as "#RRGGBB" (or "RRGGBB"); an empty or unreadable one
 * gives the default text colour.
 */
public class ThemeUtils {

    public static final String DEFAULT_TEXT_COLOR = "#404040";

    // ------------------------------------------------------------------ skin colours

    /** The colour resource of a skin; an unknown style gives the default skin's (高贵红). */
    public static int getThemeColorRes(int theme) {
        // Any id not matched below, including 0, falls through to the red skin's colour.
        if (theme == R.style.youth_weibang_Skin_Weibang4) {
            return R.color.wb_theme_green;
        } else if (theme == R.style.youth_weibang_Skin_Weibang5) {
            return R.color.wb_theme_black;
        } else if (theme == R.style.youth_weibang_Skin_Weibang6) {
            return R.color.wb_theme_sky_blue;
        } else if (theme == R.style.youth_weibang_Skin_Weibang8) {
            return R.color.wb_theme_glass_blue;
        } else if (theme == R.style.youth_weibang_Skin_Weibang9) {
            return R.color.wb_theme_pink;
        } else if (theme == R.style.youth_weibang_Skin_Weibang10) {
            return R.color.wb_theme_cyan;
        }
        return R.color.wb_theme_red;
    }

    /** The light shade of a skin's colour (backgrounds of selected rows). */
    public static int getLightThemeColorRes(int theme) {
        // This goes through getThemeColorRes first, so an unknown style gets the red light shade,
        // consistent with the red colour getThemeColorRes gives it.
        int res = getThemeColorRes(theme);
        if (res == R.color.wb_theme_green) {
            return R.color.wb_theme_green_light;
        } else if (res == R.color.wb_theme_black) {
            return R.color.wb_theme_black_light;
        } else if (res == R.color.wb_theme_sky_blue) {
            return R.color.wb_theme_sky_blue_light;
        } else if (res == R.color.wb_theme_glass_blue) {
            return R.color.wb_theme_glass_blue_light;
        } else if (res == R.color.wb_theme_pink) {
            return R.color.wb_theme_pink_light;
        } else if (res == R.color.wb_theme_cyan) {
            return R.color.wb_theme_cyan_light;
        }
        return R.color.wb_theme_red_light;
    }

    public static int getThemeColorRes(Context context) {
        return getThemeColorRes(ThemeUtils2.getAppTheme(context));
    }

    public static int getThemeColorResId(Context context) {
        return getThemeColorRes(context);
    }

    public static int getThemeColorId(Context context) {
        return getThemeColorRes(context);
    }

    /** A skin's colour as "#RRGGBB". */
    public static String getThemeColor(int theme) {
        // The hex text is chosen by the resource getThemeColorRes returns, so an unknown style
        // gives "#D9383C". getIconColor, getSkinColor, getAttrColor's fallback and the text
        // avatars all draw with this text rather than with the resource.
        int res = getThemeColorRes(theme);
        if (res == R.color.wb_theme_green) {
            return "#3CB371";
        } else if (res == R.color.wb_theme_black) {
            return "#333333";
        } else if (res == R.color.wb_theme_sky_blue) {
            return "#1E90FF";
        } else if (res == R.color.wb_theme_glass_blue) {
            return "#1974DF";
        } else if (res == R.color.wb_theme_pink) {
            return "#F06292";
        } else if (res == R.color.wb_theme_cyan) {
            return "#00A3A3";
        }
        return "#D9383C";
    }

    public static String getThemeColor(Context context) {
        return getThemeColor(ThemeUtils2.getAppTheme(context));
    }

    public static String getThemeColorHex(int theme) {
        return getThemeColor(theme);
    }

    public static String getColorString(int theme) {
        return getThemeColor(theme);
    }

    public static String getThemeColorString(int theme) {
        return getThemeColor(theme);
    }

    public static String getThemeColorString(Context context) {
        return getThemeColor(context);
    }

    /** The chosen skin's colour as a colour int. */
    public static int getIconColor(Context context) {
        return Color.parseColor(getThemeColor(context));
    }

    /** A skin's colour (true) or its light shade (false), as a colour int. */
    public static int getSkinColor(int theme, boolean dark) {
        int c = Color.parseColor(getThemeColor(theme));
        // The light shade mixes one part colour with three parts white in each channel, using
        // integer division. For #D9383C: red (217 + 765) / 4 = 245, green (56 + 765) / 4 = 205,
        // blue (60 + 765) / 4 = 206.
        return dark ? c : Color.rgb((Color.red(c) + 3 * 255) / 4, (Color.green(c) + 3 * 255) / 4, (Color.blue(c) + 3 * 255) / 4);
    }

    /** The background of a skin: its colour resource. */
    public static int getThemeBackgroundRes(int theme) {
        return getThemeColorRes(theme);
    }

    /** The light shade of the chosen skin, as a drawable (a highlighted row). */
    public static Drawable getThemeBackground(Context context) {
        // Unlike getThemeBackgroundRes, this uses the light shade rather than the skin colour
        // itself.
        return new ColorDrawable(context.getResources().getColor(getLightThemeColorRes(ThemeUtils2.getAppTheme(context))));
    }

    public static String getDescTextColor(Context context) {
        // Returns the fixed default text colour whatever the context or skin.
        return DEFAULT_TEXT_COLOR;
    }

    // ------------------------------------------------------------------ the skin itself

    public static int getCurrentTheme(Context context) {
        return ThemeUtils2.getAppTheme(context);
    }

    public static int getThemeId(Context context) {
        return ThemeUtils2.getAppTheme(context);
    }

    public static int getThemeIndex(Context context) {
        // Returns the style id itself, the same value as getCurrentTheme, not a position in a
        // list.
        return ThemeUtils2.getAppTheme(context);
    }

    /** A skin style as the style to set; styles that are no skin give the default skin. */
    public static int resolveTheme(int theme) {
        // Round-trips through the face type, so any style maps to the style ThemeUtils2 gives for
        // its face.
        return ThemeUtils2.styleOfFace(ThemeUtils2.faceOfStyle(theme));
    }

    /** The app face type (1..5) of a skin, the value the server keeps for it. */
    public static int getThemeValue(int theme) {
        return ThemeUtils2.faceOfStyle(theme);
    }

    public static int toThemeCode(int theme) {
        return getThemeValue(theme);
    }

    // ------------------------------------------------------------------ colour texts

    /** A colour from the server ("#RRGGBB" or "RRGGBB"); empty or unreadable gives #404040. */
    public static int parseColor(String color) {
        // formatColor adds a missing "#" first, so "FF0000" parses as red. "red" becomes "#red",
        // which Color.parseColor rejects with IllegalArgumentException, giving #404040.
        String c = formatColor(color);
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(DEFAULT_TEXT_COLOR);
        }
    }

    /** "#RRGGBB" for "RRGGBB" and "#RRGGBB"; empty gives the default text colour. */
    public static String formatColor(String color) {
        // The second test catches whitespace-only text, which would otherwise become a lone "#".
        if (TextUtils.isEmpty(color) || TextUtils.isEmpty(color.trim())) {
            return DEFAULT_TEXT_COLOR;
        }
        String c = color.trim();
        return c.startsWith("#") ? c : "#" + c;
    }

    /** A colour int as "#RRGGBB" (alpha dropped). */
    public static String toColorString(int color) {
        // The mask keeps only the low 24 bits, and %06X pads with zeros: 0x80FF0000 gives
        // "#FF0000" and 0xFF0000FF gives "#0000FF".
        return String.format(Locale.US, "#%06X", 0xFFFFFF & color);
    }

    public static String colorToHex(int color) {
        return toColorString(color);
    }

    public static String colorToString(int color) {
        return toColorString(color);
    }

    public static String toHexColor(int color) {
        return toColorString(color);
    }

    /** Two texts, each in its colour ("#RRGGBB"), one after the other. */
    @SuppressWarnings("deprecation")
    public static Spanned buildColoredText(String text1, String color1, String text2, String color2) {
        StringBuilder sb = new StringBuilder();
        appendColored(sb, text1, color1);
        appendColored(sb, text2, color2);
        // Html.fromHtml turns the font tags into colour spans. When both texts are empty, the
        // result is an empty Spanned.
        return Html.fromHtml(sb.toString());
    }

    private static void appendColored(StringBuilder sb, String text, String color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // htmlEncode escapes the text so that characters like < and & show as written instead of
        // being read as markup. Empty texts return early, so no empty font tag is written.
        sb.append("<font color=\"").append(formatColor(color)).append("\">")
                .append(TextUtils.htmlEncode(text)).append("</font>");
    }

    public static Spanned buildStyledText(String text1, String color1, String text2, String color2) {
        return buildColoredText(text1, color1, text2, color2);
    }

    public static Spanned coloredText(String text1, String color1, String text2, String color2) {
        return buildColoredText(text1, color1, text2, color2);
    }

    public static Spanned formatContent(String text1, String color1, String text2, String color2) {
        return buildColoredText(text1, color1, text2, color2);
    }

    // ------------------------------------------------------------------ theme attributes

    private static TypedArray attr(Context context, int attr) {
        // The caller must recycle the returned TypedArray, and each reader below does so in a
        // finally block.
        return context.getTheme().obtainStyledAttributes(new int[]{attr});
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray a = attr(context, attr);
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable createDrawable(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getDrawableByAttr(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        TypedArray a = attr(context, attr);
        try {
            // When the theme gives no colour for the attribute, the chosen skin's colour is used
            // instead.
            return a.getColor(0, Color.parseColor(getThemeColor(context)));
        } finally {
            a.recycle();
        }
    }

    /** The resource an attribute of the current theme points at, or 0. */
    public static int getAttrResourceId(Context context, int attr) {
        TypedArray a = attr(context, attr);
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int getThemeAttrDrawable(Context context, int attr) {
        return getAttrResourceId(context, attr);
    }

    public static int getResIdByAttr(Context context, int attr) {
        return getAttrResourceId(context, attr);
    }

    // ------------------------------------------------------------------ skin resources by name

    /** The skin's short name (green, black, sky_blue, red, glass_blue, pink, cyan). */
    private static String suffix(int theme) {
        // This follows getThemeColorRes, so an unknown style gives "red", the same skin every
        // other mapping here gives it.
        int colorRes = getThemeColorRes(theme);
        if (colorRes == R.color.wb_theme_green) {
            return "green";
        } else if (colorRes == R.color.wb_theme_black) {
            return "black";
        } else if (colorRes == R.color.wb_theme_sky_blue) {
            return "sky_blue";
        } else if (colorRes == R.color.wb_theme_glass_blue) {
            return "glass_blue";
        } else if (colorRes == R.color.wb_theme_pink) {
            return "pink";
        } else if (colorRes == R.color.wb_theme_cyan) {
            return "cyan";
        }
        return "red";
    }

    /**
     * The drawable "name_&lt;skin&gt;" (e.g. group_pic_green) of a skin, else the plain "name"; 0
     * when neither exists.
     */
    public static int getResourceId(Context context, String name, int theme) {
        // The skin-specific name is tried first: for name "icon" and the pink skin, icon_pink is
        // looked up, then icon. getIdentifier gives 0 for a missing name.
        int id = context.getResources().getIdentifier(name + "_" + suffix(theme), "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id;
    }

    public static int getResId(Context context, String name, int theme) {
        return getResourceId(context, name, theme);
    }

    public static int getThemeDrawableId(Context context, String name, int theme) {
        return getResourceId(context, name, theme);
    }

    // ------------------------------------------------------------------ header icons (drawn white on the skin colour)

    public static int getConfirmIcon(int theme) {
        // Returns the string resource wb_title_ok for every skin; theme is never read.
        return R.string.wb_title_ok;
    }

    public static int getConfirmIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getHeaderConfirmIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getOkIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getOkButtonRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getDoneIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getSubmitIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getHeaderIcon(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getHeaderIconRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getHeaderRightIcon(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getSecondImageRes(int theme) {
        return getConfirmIcon(theme);
    }

    public static int getSaveIconRes(int theme) {
        // Gives the same string resource as getConfirmIcon, written out directly.
        return R.string.wb_title_ok;
    }

    public static int getClearIconRes(int theme) {
        // Returns the string resource wb_title_clear whatever the skin.
        return R.string.wb_title_clear;
    }

    /** The default avatar: a person's (true) or an organisation's (false). */
    public static int getDefaultAvatarRes(int theme, boolean person) {
        // theme is never read; only person chooses between the two drawables.
        return person ? R.drawable.wb_default_avatar_user : R.drawable.wb_default_avatar_org;
    }

    public static int getAvatarBackground(int theme, boolean person) {
        return getDefaultAvatarRes(theme, person);
    }

    public static int getDefaultAvatar(int theme, boolean person) {
        return getDefaultAvatarRes(theme, person);
    }

    // ------------------------------------------------------------------ text avatars

    /**
     * A round avatar showing text (a name's first character) in white on the chosen skin's
     * colour, 96 px across.
     */
    public static Drawable createTextAvatar(Context context, String text) {
        return createTextAvatar(context, text, ThemeUtils2.getAppTheme(context));
    }

    /** The same on the colour of the given skin. */
    public static Drawable createTextAvatar(Context context, String text, int theme) {
        // The bitmap is a fixed 96 by 96 pixels whatever the screen density, and the circle fills
        // it edge to edge.
        int size = 96;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(getThemeColor(theme)));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            // Text size is 0.45 of the side, which is 43.2 px. The whole given text is drawn,
            // centred horizontally.
            paint.setTextSize(size * 0.45f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their average from the
            // centre puts the glyphs' vertical middle on the circle's centre. With ascent -40 and
            // descent 10, the baseline goes at 48 + 15 = 63.
            canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2f, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable createTextDrawable(Context context, String text) {
        return createTextAvatar(context, text);
    }
}
