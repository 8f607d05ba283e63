/*
 * Posted to the main looper, it starts the looping calling tone only for an outgoing call still
 * negotiating through the app server. Incoming calls and calls past that stage stay silent.
 */
package com.youth.weibang.sip;

import android.os.Handler;
import android.os.Looper;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;

import java.util.TimerTask;

/**
 * A short while after an outgoing invite, while the peer is still being reached, the caller hears
 * the calling tone.
 */
class RingTimeoutTask extends TimerTask {

    final SipCall sipCall;

    RingTimeoutTask(SipCall sipCall) {
        this.sipCall = sipCall;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Once started, the tone loops until a later stopPlaying.
            if (sipCall.callState == SipCallState.CALL_STATE_API_CALLING && sipCall.outgoing) {
                SoundController.getInstance().play(AppContext.getContext(), R.raw.sip_calling, true);
            }
        });
    }
}
