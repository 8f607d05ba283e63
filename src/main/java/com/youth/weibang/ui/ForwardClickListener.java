/*
 * Opens the contact picker to forward the signup export file. The tap does nothing while the
 * activity's file path is null or empty, that is, before the file is written.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * NoticeSignupExportActivity 的"转发"按钮：导出的文件写好后选联系人转发它。
 */
class ForwardClickListener implements View.OnClickListener {

    private final NoticeSignupExportActivity activity;

    ForwardClickListener(NoticeSignupExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.filePath)) {
            SelectContactActivity.startForwardFile(activity, activity.filePath);
        }
    }
}
