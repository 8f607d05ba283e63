/*
 * Calls the same toggleSendToOrgSub as SendToOrgViewClickListener, so tapping the arrow and
 * tapping the row have the same effect on the org choices.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The arrow of RelayNoticeActivity1's target-org row opens or closes the org choices.
 */
class SendToOrgButtonClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    SendToOrgButtonClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSendToOrgSub();
    }
}
