/*
 * Toggles the folder popup, showing it as a dropdown under the header view.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.view.View;

/**
 * 点目录名：打开或关闭目录弹窗
 */
class FolderClickListener implements View.OnClickListener {
    private final ImageSelectorActivity activity;

    FolderClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.folderWindow.isShowing()) {
            activity.folderWindow.dismiss();
        } else {
            activity.folderWindow.showAsDropDown(activity.headerView);
        }
    }
}
