/*
 * The file path is read when the button is clicked, not when the listener is built, so a path set
 * after the export finishes is picked up. An empty or null path makes the click do nothing.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.utils.FileUtils2;

/**
 * NoticeSignupExportActivity 的"打开文件"按钮：导出的文件写好后用系统应用打开它。
 */
class OpenFileClickListener implements View.OnClickListener {

    private final NoticeSignupExportActivity activity;

    OpenFileClickListener(NoticeSignupExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.filePath)) {
            FileUtils2.openFile(activity, activity.filePath);
        }
    }
}
