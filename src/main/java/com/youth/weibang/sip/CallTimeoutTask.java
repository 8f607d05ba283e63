/*
 * A Timer task whose work is posted to the main looper. It acts only while the call is still SIP
 * ringing, so a call that was answered, ended or failed first is untouched.
 */
package com.youth.weibang.sip;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * The callee did not pick up within 60 s of SIP ringing: the state turns CALL_STATE_TIMEOUT and the
 * screen shows no answer; endCall, when the screen closes, records it, tells the peer and resets.
 */
class CallTimeoutTask extends TimerTask {

    final SipCall sipCall;

    CallTimeoutTask(SipCall sipCall) {
        this.sipCall = sipCall;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sipCall.callState == SipCallState.CALL_STATE_SIP_CALLING) {
                // The ringback stops before the state changes.
                SoundController.getInstance().stopPlaying();
                sipCall.callState = SipCallState.CALL_STATE_TIMEOUT;
                sipCall.postCallStatus(CallStatus.RemoteNotAnswer);
            }
        });
    }
}
