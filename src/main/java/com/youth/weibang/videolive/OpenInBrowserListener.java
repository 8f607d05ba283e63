package com.youth.weibang.videolive;

import android.view.View;

/** "Open the video in the browser?" confirmed: opens the video's address in a browser. */
class OpenInBrowserListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;

    OpenInBrowserListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openExternalLink();
    }
}
