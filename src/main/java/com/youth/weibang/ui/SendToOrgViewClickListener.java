/*
 * Shares toggleSendToOrgSub with the arrow's listener. Because it is a toggle, each tap flips the
 * choices from whatever state they are in.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The target-org row of RelayNoticeActivity1 opens or closes the org choices.
 */
class SendToOrgViewClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    SendToOrgViewClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSendToOrgSub();
    }
}
