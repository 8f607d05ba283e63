/*
 * Runs its work on the main looper and returns at once when sipService was never set. An
 * IllegalArgumentException from unregisterSip is read as a receiver already gone, since Android's
 * unregisterReceiver throws it for a receiver that is not registered.
 */
package com.youth.weibang.sip;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * 30 s after a call was reset with no new one begun, the SIP registration and its receiver are let
 * go (unregisterSip does nothing unless the call is idle).
 */
class ResetTask extends TimerTask {

    final SipCall sipCall;

    ResetTask(SipCall sipCall) {
        this.sipCall = sipCall;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sipCall.sipService == null) {
                // the SIP stack was never set up: nothing is registered
                return;
            }
            try {
                sipCall.unregisterSip();
            } catch (IllegalArgumentException alreadyUnregistered) {
                // the receiver was let go by an earlier reset
            }
        });
    }
}
