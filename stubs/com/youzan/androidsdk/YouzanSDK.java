// Stand-in for Youzan's YouzanSDK (the Youzan shop SDK is not served here): it records that it was
// initialized, with which client id, and whether to log.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {
    private static String sClientId;
    private static boolean sDebug;

    public static boolean isReady() {
        return sClientId != null;
    }

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
        sClientId = clientId;
    }

    public static void isDebug(boolean debug) {
        sDebug = debug;
    }
}
