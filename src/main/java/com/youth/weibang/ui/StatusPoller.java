/*
 * Polls the call state on the activity's handler. start posts the first check one second later,
 * and each run posts itself again until the call is found idle or stop is called. stop clears the
 * flag and removes any pending post. The running flag belongs to this poller, while callLive,
 * sipCall and handler are read from SipCallDoubangoActivity.
 */
package com.youth.weibang.ui;

import com.youth.weibang.sip.SipCallState;

/**
 * While the call screen is in front, looks once a second whether a connected call has ended in the
 * call service without a status reaching the screen; then the screen lets go and closes.
 */
class StatusPoller implements Runnable {

    private static final long INTERVAL_MS = 1000;

    final SipCallDoubangoActivity activity;
    private boolean running;

    StatusPoller(SipCallDoubangoActivity activity) {
        this.activity = activity;
    }

    void start() {
        // Calling start while already running adds no second chain of posts.
        if (!running) {
            running = true;
            activity.handler.postDelayed(this, INTERVAL_MS);
        }
    }

    void stop() {
        running = false;
        activity.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // A run that still arrives after stop does nothing and does not post itself again.
        if (!running) {
            return;
        }
        if (activity.callLive && activity.sipCall != null
                && activity.sipCall.getCallState() == SipCallState.CALL_STATE_IDLE) {
            // Both flags are cleared before the release, so this branch fires once; the return
            // skips the next post.
            activity.callLive = false;
            running = false;
            activity.releaseCallResources();
            activity.finish();
            return;
        }
        activity.handler.postDelayed(this, INTERVAL_MS);
    }
}
