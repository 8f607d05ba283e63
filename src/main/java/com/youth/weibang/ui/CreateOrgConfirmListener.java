/*
 * Starts creating an organisation once the user confirms in CreateOrganization. It shows a loading
 * dialog, encodes the chosen avatar if there is one, and sends one of two create requests
 * depending on the authorised industry id. The name and intro are fixed at construction. The
 * region, image path and industry id are read from the activity at click time. The loading dialog
 * is not dismissed here.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.widget.LoadingDialog;

import timber.log.Timber;

/**
 * 建组织页确认框的"确定"：公共组织（"weibang"）走 createOrg，行业组织走 createOrgByIndustry；
 * 选了头像时带上它的 base64，否则用默认头像。结果由 CreateOrganization 的 WB_CREATE_ORG /
 * WB_CREATE_ORG_BY_INDUSTRY_ID 事件处理。
 */
class CreateOrgConfirmListener implements View.OnClickListener {

    private final CreateOrganization activity;
    private final String intro;
    private final String orgName;

    CreateOrgConfirmListener(CreateOrganization activity, String intro, String orgName) {
        this.activity = activity;
        this.intro = intro;
        this.orgName = orgName;
    }

    @Override
    public void onClick(View v) {
        Timber.i("createOrg >>> orgName = %s, industryId = %s", orgName, activity.curAuthIndustryId);
        // Created lazily and stored on the activity, so repeated confirms reuse one dialog.
        if (null == activity.progressDialog) {
            activity.progressDialog = new LoadingDialog(activity, "");
        }
        activity.progressDialog.showLoading("正在创建...");

        // Empty defaults mean no image data or name is sent when no path was picked.
        String data64 = "";
        String imageName = "";
        if (!TextUtils.isEmpty(activity.imagePath)) {
            ContentValues values = ImageCompressor.encodeImage(activity.imagePath);
            data64 = values.getAsString("data64");
            imageName = values.getAsString("fileName");
        }
        // Asks for the default avatar (1) whenever there is no image data, including when encoding
        // returns an empty string; otherwise it is 0.
        int defaultAvatar = TextUtils.isEmpty(data64) ? 1 : 0;
        // Only the exact id "weibang" takes the public-org request; any other id, including null
        // or empty, goes to the industry request.
        if (TextUtils.equals(activity.curAuthIndustryId, "weibang")) {
            ContactDataHelper.createOrg("", orgName, orgName, data64, intro, activity.regionId, imageName, defaultAvatar, "", "");
        } else {
            LabelDataManager.createOrgByIndustry(activity.curAuthIndustryId, "", orgName, data64, intro, activity.regionId,
                    imageName, "", defaultAvatar);
        }
    }
}
