/*
 * Binds the matching screen's open method at construction, so one listener class serves both
 * screens and a click just runs it.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** "Open the video in the browser?" confirmed: opens the video's address in a browser. */
class OpenInBrowserListener implements View.OnClickListener {
    private final Runnable open;

    OpenInBrowserListener(VideoLiveSimpleActivity activity) {
        this.open = activity::openExternalLink;
    }

    OpenInBrowserListener(VideoLiveActivity activity) {
        this.open = activity::openInBrowser;
    }

    @Override
    public void onClick(View v) {
        open.run();
    }
}
