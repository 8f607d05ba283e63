/*
 * Starts the image selector from CreateOrganization with one image allowed in single mode; what
 * the remaining boolean and text arguments do is decided by ImageSelectorActivity.start.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.widget.multiimageselect.adapter.FolderGridAdapter;
import com.youth.weibang.widget.multiimageselect.view.ImageSelectorActivity;

/**
 * 建组织页的头像：打开图片选择器选一张（单选、可拍照、可裁剪），结果按请求码 66 回到 CreateOrganization。
 */
class AvatarClickListener implements View.OnClickListener {

    private final CreateOrganization activity;

    AvatarClickListener(CreateOrganization activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageSelectorActivity.start(activity, 1, FolderGridAdapter.MODE_SINGLE, true, false, true, "", "完成", false);
    }
}
