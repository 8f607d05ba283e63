/*
 * Handles a click on the row, not on the box, so it flips the box itself first. It then applies
 * the same steps as the box's own listener: the direct-org box and all orgs follow the new state,
 * single rows lock while it is on, and the summary text refreshes.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The all-lower-orgs row of RelayNoticeActivity1 ticks or unticks its box: all lower orgs are then picked and
 * the single rows can't be changed.
 */
class AllUnderOrgViewClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    AllUnderOrgViewClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Negated because a click on the row does not toggle the box, so the new state is the
        // opposite of the current one.
        boolean all = !activity.allUnderOrgCb.isChecked();
        activity.allUnderOrgCb.setChecked(all);
        activity.directOrgCb.setChecked(all);
        activity.setAllOrgChecked(all);
        activity.setAllOrgEnabled(!all);
        activity.updateSendToOrgText();
    }
}
