/*
 * Closes the company-name input dialog of LoginFirstSettingsActivity on cancel. Whatever was typed
 * is discarded, and nothing is sent to the user profile.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 单位名称输入框的取消：只关闭输入框。
 */
class CompanyCancelListener implements View.OnClickListener {

    private final LoginFirstSettingsActivity activity;
    private final Dialog dialog;

    CompanyCancelListener(LoginFirstSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
