/*
 * Selector done button. It finishes the selector with the grid adapter's live selected list.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.view.View;

/**
 * 选图页的完成：返回选中的图片
 */
class DoneButtonClickListener implements View.OnClickListener {
    private final ImageSelectorActivity activity;

    DoneButtonClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithImageList(activity.folderAdapter.getSelectedImages());
    }
}
