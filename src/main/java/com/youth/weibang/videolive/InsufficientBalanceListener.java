/*
 * Dialog button that opens wallet charging for the current user.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.utils.UIHelper;

/** "Balance too low" answered: opens the wallet's charge page. */
class InsufficientBalanceListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    InsufficientBalanceListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account type travels as its ordinal, the USER constant's position in AccountType, so
        // reordering that enum changes what is sent.
        UIHelper.startWalletCharge(activity, activity.getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
    }
}
