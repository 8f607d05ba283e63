/*
 * Opens the image preview screen for a picture address fixed when the listener is made, starting
 * it from the adapter's activity.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.ui.ImagePreviewSampleActivity;

/**
 * A tap on a score notice's top picture (NoticeListAdapter) previews it.
 */
class ScorePicClickListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final String url;

    ScorePicClickListener(NoticeListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewSampleActivity.startWithUrl(adapter.activity, url);
    }
}
