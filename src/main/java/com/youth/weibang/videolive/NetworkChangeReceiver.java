/*
 * Reacts to connectivity broadcasts for the live screen. After logging the new network type it
 * checks, in order, whether the app is in the foreground, the player's state, whether a network is
 * present, and whether it is Wi-Fi. Losing the network altogether only shows a toast. Otherwise a
 * foreground session on a non-Wi-Fi connection is paused and asked whether to go on, and
 * ContinuePlayListener resumes it.
 */
package com.youth.weibang.videolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youth.weibang.common.AppVersion;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogs;

import timber.log.Timber;

class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Package-visible so ContinuePlayListener can reach the player through it.
     */
    final VideoLiveActivity activity;

    NetworkChangeReceiver(VideoLiveActivity videoLiveActivity) {
        this.activity = videoLiveActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.w("Connectivity Changed: subtypeName = %s, netTypeName = %s",
                NetworkUtils.getSubtypeName(this.activity),
                NetworkUtils.getNetTypeName(this.activity)
        );

        // Network changes are ignored while the app is in the background.
        if (!AppVersion.isAppForeground(this.activity)) {
            Timber.i("isAppForeground return");
            return;
        }

        // When there is no player, the check falls through and a mobile-data change still shows
        // the dialog.
        if ((this.activity.videoView != null) && (!this.activity.videoView.isPlaying())) {
            Timber.i("isPlaying return");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.show(this.activity, "网络异常，请检查网络连接！");
            Timber.i("isNetworkAvailable return");
            return;
        }

        // on mobile data: pause playback and ask before continuing
        if (NetworkUtils.isWifiConnected(this.activity) != true) {
            if (this.activity.videoView != null) {
                this.activity.videoView.pause();
            }

            ConfirmDialogs.show(this.activity, "温馨提示", "您当前正在使用移动流量，是否继续播放。", new ContinuePlayListener(this));
        }
    }
}
