/*
 * Formats a color int as an uppercase hex RGB string.
 */
package selnerex.utils;

/**
 * 颜色值与文字的转换
 */
public class ColorUtils {

    /** 0xAARRGGBB 转为 "#RRGGBB"（忽略透明度），可被 Color.parseColor 解析 */
    public static String getColorStringFromInt(int color) {
        // Masking drops alpha, so 0x80FF8000 gives "#FF8000".
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
