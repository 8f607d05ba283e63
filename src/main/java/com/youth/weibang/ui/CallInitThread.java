/*
 * Meant to run once per call screen. It fetches SipCall on this worker thread, then moves to the
 * main thread to store it on the screen. On the caller side it also starts the call with the
 * screen's remote uid and entry details.
 */
package com.youth.weibang.ui;

import com.youth.weibang.AppContext;
import com.youth.weibang.sip.SipCall;

/**
 * Gets the call service off the main thread (SipCall.getInstance waits for the service to start),
 * then, on the main thread, places the call when this user is the caller; a callee's call is
 * already in the service.
 */
class CallInitThread extends Thread {

    final SipCallDoubangoActivity activity;

    CallInitThread(SipCallDoubangoActivity activity) {
        super("CallInitThread");
        this.activity = activity;
    }

    @Override
    public void run() {
        final SipCall sipCall = AppContext.getInstance().getSipCall();
        activity.runOnUiThread(() -> {
            // If the screen is already finishing when the fetch returns, nothing is stored and no
            // call is placed.
            if (activity.isFinishing()) {
                return;
            }
            activity.sipCall = sipCall;
            if (activity.mIsCaller) {
                sipCall.makeCall(activity.remoteUid, activity.enterId, activity.enterName, activity.enterType);
            }
        });
    }
}
