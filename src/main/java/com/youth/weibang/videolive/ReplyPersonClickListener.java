/*
 * Shows a toast with the viewer-count label followed by whatever replyPersonTv currently displays,
 * so it only repeats what the screen last set there.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.utils.ToastUtils;

/** The viewer count: tells how many watched. */
class ReplyPersonClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    ReplyPersonClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity, "观看人次" + activity.replyPersonTv.getText());
    }
}
