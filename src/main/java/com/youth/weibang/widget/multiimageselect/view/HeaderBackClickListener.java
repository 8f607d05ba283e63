/*
 * Selector back button. It goes through the activity's normal back handling.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.view.View;

/**
 * 选图页的返回：不带图片返回
 */
class HeaderBackClickListener implements View.OnClickListener {
    private final ImageSelectorActivity activity;

    HeaderBackClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
