package com.youth.weibang.ui;

import android.view.View;

/**
 * The box of RelayNoticeActivity1's own-org row (it ticks itself): the target text follows.
 */
class CurOrgCheckClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    CurOrgCheckClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateSendToOrgText();
    }
}
