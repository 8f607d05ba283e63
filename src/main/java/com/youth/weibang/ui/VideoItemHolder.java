/*
 * A plain holder whose package-private view fields are filled and read by the adapter it was made
 * for; only that adapter is set in the constructor.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of VideoRecommendWidget's list. */
class VideoItemHolder {
    final VideoRecommendWidget.VideoListAdapter adapter;
    TextView createdTime;
    TextView pushTime;
    TextView title;
    TextView channelName;
    ImageView videoImageView;
    View videoPlayBtn;
    TextView enterinfoTitle;

    VideoItemHolder(VideoRecommendWidget.VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
