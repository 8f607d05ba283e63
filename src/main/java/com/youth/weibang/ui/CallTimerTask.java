package com.youth.weibang.ui;

import java.util.TimerTask;

/**
 * The call screen's status timer (every second once connected): hands a tick to the screen's
 * handler, which shows the call time.
 */
class CallTimerTask extends TimerTask {

    final SipCallDoubangoActivity activity;

    CallTimerTask(SipCallDoubangoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(CallHandler.MSG_TICK);
    }
}
