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
    final VideoLiveActivity this$0;

    NetworkChangeReceiver(VideoLiveActivity videoLiveActivity) {
        this.this$0 = videoLiveActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.w("Connectivity Changed: subtypeName = %s, netTypeName = %s",
                NetworkUtils.getSubtypeName(this.this$0),
                NetworkUtils.getNetTypeName(this.this$0)
        );

        // Network changes are ignored while the app is in the background.
        if (!AppVersion.isAppForeground(this.this$0)) {
            Timber.i("isAppForeground return");
            return;
        }

        // When there is no player, the check falls through and a mobile-data change still shows
        // the dialog.
        if ((this.this$0.videoView != null) && (!this.this$0.videoView.isPlaying())) {
            Timber.i("isPlaying return");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this.this$0)) {
            ToastUtils.show(this.this$0, "网络异常，请检查网络连接！");
            Timber.i("isNetworkAvailable return");
            return;
        }

        // on mobile data: pause playback and ask before continuing
        if (NetworkUtils.isWifiConnected(this.this$0) != true) {
            if (this.this$0.videoView != null) {
                this.this$0.videoView.pause();
            }

            ConfirmDialogs.show(this.this$0, "温馨提示", "您当前正在使用移动流量，是否继续播放。", new ContinuePlayListener(this));
        }
    }
}
