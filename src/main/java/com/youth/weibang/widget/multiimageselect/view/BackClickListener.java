/*
 * Preview-screen back button. It ends the preview with the not-done result, so the current
 * selection goes back without confirming.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.view.View;

/**
 * 预览页的返回：带回选择，不算完成
 */
class BackClickListener implements View.OnClickListener {
    private final ImagePreviewActivity activity;

    BackClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
