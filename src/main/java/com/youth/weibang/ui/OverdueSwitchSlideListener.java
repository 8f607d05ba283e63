/*
 * Forwards each change of the expiry switch to RelayNoticeActivity1.showOverdueTimePicker.
 */
package com.youth.weibang.ui;

import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

/**
 * The expiry switch of RelayNoticeActivity1 changed: the expiry picker is shown or hidden.
 */
class OverdueSwitchSlideListener implements WBSwitchButton.OnClickCallback {

    private final RelayNoticeActivity1 activity;

    OverdueSwitchSlideListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(boolean isOpen) {
        // The new state isOpen is not passed on, so the same call is made whether the switch
        // opened or closed.
        activity.showOverdueTimePicker();
    }
}
