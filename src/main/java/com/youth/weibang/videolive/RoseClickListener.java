/*
 * Shows a toast built from the activity's roseTotal and lastFlowerNumber fields. They are read at
 * tap time, so the toast reflects their current values.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.utils.ToastUtils;

/** The rose icon: tells the roses the video got and the user gave. */
class RoseClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    RoseClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(activity, "本视频收到鲜花" + activity.roseTotal + "朵,您送出" + activity.lastFlowerNumber + "朵");
    }
}
