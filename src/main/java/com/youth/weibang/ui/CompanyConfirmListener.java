/*
 * Sends the company name typed into LoginFirstSettingsActivity's dialog to the user profile as a
 * one-key JSON object, then closes the dialog.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.view.View;

import com.youth.weibang.data.UserManager;
import com.youth.weibang.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 单位名称输入框的确定：把输入的单位名称提交到用户资料（成功后 WB_USER_INFO_UPDATE 事件把它显示出来）。
 */
class CompanyConfirmListener implements View.OnClickListener {

    private final LoginFirstSettingsActivity activity;
    private final Dialog dialog;

    CompanyConfirmListener(LoginFirstSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String companyName = StringUtils2.safeString(activity.companyEt.getText().toString());
        JSONObject json = new JSONObject();
        try {
            json.put("company", companyName);
            UserManager.updateUserInfo(json);
        } catch (JSONException e) {
            Timber.e(e, "onClick >>> company = %s", companyName);
        }
        // Sits outside the try, so the dialog closes whether or not the update was sent.
        dialog.dismiss();
    }
}
