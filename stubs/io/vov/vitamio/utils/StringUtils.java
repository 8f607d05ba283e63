// Stand-in for Vitamio's io.vov.vitamio.utils.StringUtils, which is not served here: play
// positions as text.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** a position in ms as "mm:ss", or "hh:mm:ss" from one hour on */
    public static String generateTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** the start of a chapter (ms) as it is listed in the chapter menu */
    public static String getChapterTime(long millis) {
        return generateTime(millis);
    }
}
