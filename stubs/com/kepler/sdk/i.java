// Stand-in for JD Kepler's SDK entry point, under the shrunk name the app calls (com.kepler.sdk.i;
// the JD Kepler SDK is not served here). Its start-up authorization goes to JD's licence server;
// there is none in this build, so it always fails.
package com.kepler.sdk;

import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;

public class i {
    public static void asyncInitSdk(Context context, String appKey, String appSecret, AsyncInitListener listener) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
