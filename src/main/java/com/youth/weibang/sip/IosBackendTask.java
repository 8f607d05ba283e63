/*
 * A SoundController listener that runs after the prompt ends or fails to play. It restarts the
 * looping calling tone only if the call is still negotiating.
 */
package com.youth.weibang.sip;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;

/**
 * Runs when the "peer is in the background" prompt has played: the caller hears the calling tone
 * again while the invite is still open.
 */
class IosBackendTask implements SoundController.OnPlayLastOverListener {

    final SipCall sipCall;

    IosBackendTask(SipCall sipCall) {
        this.sipCall = sipCall;
    }

    @Override
    public void onPlayLastOver() {
        if (sipCall.callState == SipCallState.CALL_STATE_API_CALLING) {
            // The tone loops until stopPlaying or stop ends it.
            SoundController.getInstance().play(AppContext.getContext(), R.raw.sip_calling, true);
        }
    }
}
