/*
 * Runs after the CheckBox has already toggled itself, so it reads the new state. It copies that
 * state to the direct-org box and to every single org, locks the single rows when it is on, and
 * refreshes the summary text.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The box of RelayNoticeActivity1's all-lower-orgs row (it ticks itself): all lower orgs are then picked and
 * the single rows can't be changed.
 */
class AllUnderOrgCheckClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    AllUnderOrgCheckClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean all = activity.allUnderOrgCb.isChecked();
        activity.directOrgCb.setChecked(all);
        activity.setAllOrgChecked(all);
        activity.setAllOrgEnabled(!all);
        activity.updateSendToOrgText();
    }
}
