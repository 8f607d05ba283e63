package com.youth.weibang.liveshow;

import android.app.Activity;
import android.text.TextUtils;

import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import timber.log.Timber;

/**
 * 观看直播: 直播以视频公告的形式存在 (推流端 LivePusheActivity 以 videoId 为频道),
 * 观看端就是该视频公告的播放页。
 */
public class LiveShowLauncher {

    public static void watch(Activity activity, String videoId) {
        Timber.i("watch >>> videoId = %s", videoId);
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.show(activity, "直播不存在");
            return;
        }
        VideoPlayingActivity.startPlaying(activity, "", videoId);
    }
}
