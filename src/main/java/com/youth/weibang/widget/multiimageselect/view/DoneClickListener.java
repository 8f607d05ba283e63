/*
 * Preview-screen done button. It ends the preview with the done flag set.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.view.View;

/**
 * 预览页的完成
 */
class DoneClickListener implements View.OnClickListener {
    private final ImagePreviewActivity activity;

    DoneClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(true);
    }
}
