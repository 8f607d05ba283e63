package com.youth.weibang.common;

import android.content.Context;

/**
 * Which entries the application list hides. The switches are kept in the app preferences under
 * "app_hidden_<entry>" (true hides the entry); an entry nobody switched off is shown.
 */
public class AppVisibilityChecker {

    public static final String KEY_PREFIX = "app_hidden_";

    public static boolean isHidden(Context context, String entry) {
        return PrefsHelper.getBoolean(context, PrefsHelper.PREFS_NAME, KEY_PREFIX + entry, false);
    }

    public static boolean isContributionHidden(Context context) {
        return isHidden(context, "contribution");
    }

    public static boolean isFootprintHidden(Context context) {
        return isHidden(context, "footprint");
    }

    public static boolean isMapServiceHidden(Context context) {
        return isHidden(context, "map_service");
    }

    public static boolean isMarriageHidden(Context context) {
        return isHidden(context, "marriage");
    }

    public static boolean isNearbyFriendHidden(Context context) {
        return isHidden(context, "nearby_friend");
    }

    public static boolean isVideoLiveHidden(Context context) {
        return isHidden(context, "video_live");
    }

    public static boolean isWebAppHidden(Context context) {
        return isHidden(context, "web_app");
    }

    public static boolean isYouthQuoraHidden(Context context) {
        return isHidden(context, "youth_quora");
    }
}
