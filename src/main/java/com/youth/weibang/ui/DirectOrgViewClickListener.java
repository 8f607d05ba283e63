/*
 * Runs after the checkbox has already toggled itself, so it reads the new state, copies it to
 * every direct lower org, and refreshes the send-to text.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The box of RelayNoticeActivity1's direct-lower-orgs row (it ticks itself): every direct lower org follows it.
 */
class DirectOrgViewClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    DirectOrgViewClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setAllOrgChecked(activity.directOrgCb.isChecked());
        activity.updateSendToOrgText();
    }
}
