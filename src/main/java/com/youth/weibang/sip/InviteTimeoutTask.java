/*
 * Fires on a Timer thread and posts to the main looper. It acts only while the call is still
 * negotiating through the app server, so an invite answered before the post runs is left as it is.
 */
package com.youth.weibang.sip;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * The peer did not answer the invite in time (10 s): the call cannot be connected. The state turns
 * CALL_STATE_FAIL and the screen is told; endCall, when the screen closes, records it and resets.
 */
class InviteTimeoutTask extends TimerTask {

    final SipCall sipCall;

    InviteTimeoutTask(SipCall sipCall) {
        this.sipCall = sipCall;
    }

    @Override
    public void run() {
        // SipCall's state changes on the main thread only
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sipCall.callState == SipCallState.CALL_STATE_API_CALLING) {
                // The pending ring timeout and any playing tone are both stopped first.
                sipCall.cancelRingTimeout();
                SoundController.getInstance().stopPlaying();
                sipCall.callState = SipCallState.CALL_STATE_FAIL;
                sipCall.postCallStatus(CallStatus.ApiNogotiationTimeout);
            }
        });
    }
}
