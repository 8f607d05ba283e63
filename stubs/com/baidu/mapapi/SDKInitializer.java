// Stand-in for Baidu's SDKInitializer (Baidu Map SDK, not served here). The real SDK checks the app's key
// with Baidu's licence server and broadcasts the outcome; this stand-in has no licence server and
// always broadcasts the refusal.
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;

public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";
    /** The refusal's code: no licence server in this build. */
    public static final int PERMISSION_CHECK_NO_SERVER = -1;

    private static boolean sAgreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void initialize(Context context) {
        Intent intent = new Intent(SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        intent.putExtra(SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE, PERMISSION_CHECK_NO_SERVER);
        context.sendBroadcast(intent);
    }
}
