package com.youth.weibang.ui;

import android.view.View;

/**
 * The own-org row of RelayNoticeActivity1 ticks or unticks its box.
 */
class CurOrgViewClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    CurOrgViewClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.curOrgCb.setChecked(!activity.curOrgCb.isChecked());
        activity.updateSendToOrgText();
    }
}
