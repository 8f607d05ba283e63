/*
 * Counts seconds in its own field, but only while the screen's inCall flag is true. It renders the
 * count as minutes and seconds in the screen's time view.
 */
package com.youth.weibang.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * The call screen's main-thread handler: each tick of the status timer (CallTimerTask, once a
 * second from Connected on) adds a second to the call time shown while the call is on.
 */
class CallHandler extends Handler {

    static final int MSG_TICK = 1;

    final SipCallDoubangoActivity activity;
    /**
     * Nothing in this class resets the count, so a fresh count needs a new handler.
     */
    private int seconds = 0;

    CallHandler(SipCallDoubangoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticks that arrive while inCall is false are dropped without being counted.
        if (msg.what == MSG_TICK && activity.inCall) {
            seconds++;
            // For example, 125 seconds shows as 02:05. Minutes are not capped, so 6000 seconds
            // shows as 100:00. Locale.US keeps the digits ASCII.
            activity.timeTv.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
