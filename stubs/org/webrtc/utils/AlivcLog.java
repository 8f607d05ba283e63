// Stand-in for AliRTC's org.webrtc.utils.AlivcLog (the AliRTC SDK is not served here): the SDK's log,
// written to Android's log.
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
