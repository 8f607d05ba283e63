/*
 * Flips the direct-lower-orgs checkbox when its header row is tapped. It then copies the new state
 * to every direct lower org and refreshes the send-to text. The flip comes first, so both later
 * steps read the new state.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The direct-lower-orgs row of RelayNoticeActivity1 ticks or unticks its box, and every direct lower org with it.
 */
class DirectOrgHeaderClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    DirectOrgHeaderClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.directOrgCb.setChecked(!activity.directOrgCb.isChecked());
        activity.setAllOrgChecked(activity.directOrgCb.isChecked());
        activity.updateSendToOrgText();
    }
}
