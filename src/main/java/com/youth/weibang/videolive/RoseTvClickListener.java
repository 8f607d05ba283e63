/*
 * Shows the same received-and-given rose toast as the rose icon, here bound to the count text,
 * reading roseTotal and lastFlowerNumber at tap time.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.utils.ToastUtils;

/** The rose count: tells the roses the video got and the user gave. */
class RoseTvClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    RoseTvClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity, "本视频收到鲜花" + activity.roseTotal + "朵,您送出" + activity.lastFlowerNumber + "朵");
    }
}
