/*
 * Shows a toast with the comment-count label followed by whatever replyQuantityTv currently
 * displays, so it only repeats what the screen last set there.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.utils.ToastUtils;

/** The comment count: tells how many comments there are. */
class ReplyQuantityClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    ReplyQuantityClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity, "当前评论数" + activity.replyQuantityTv.getText());
    }
}
