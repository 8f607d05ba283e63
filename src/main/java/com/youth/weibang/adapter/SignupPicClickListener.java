/*
 * Opens the image preview screen for the picture address fixed at construction, starting it from
 * the adapter's activity, the same way ScorePicClickListener does.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.ui.ImagePreviewSampleActivity;

/**
 * A tap on a sign-up notice's top picture (NoticeListAdapter) previews it.
 */
class SignupPicClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final String url;

    SignupPicClickListener(NoticeListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewSampleActivity.startWithUrl(adapter.activity, url);
    }
}
