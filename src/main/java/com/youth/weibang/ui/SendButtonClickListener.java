/*
 * Holds only the activity and forwards each tap to sendNotice, so all the checks and the relay
 * itself live in RelayNoticeActivity1.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The publish button of RelayNoticeActivity1: checks the choices and relays the notice.
 */
class SendButtonClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    SendButtonClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendNotice();
    }
}
