/*
 * Opens AliRtcChatActivity for a video, passing its id and title as extras under the two notice
 * keys; nothing is returned to the caller.
 */
package com.youth.weibang.alirtc.activity;

import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * 连麦（EnterLiveWheat 动作、网页的连麦调用）的入口：打开连麦页 AliRtcChatActivity，
 * 带上视频编号与标题。
 */
public class AliRtcChatBgActivity {

    public static void launchChatBg(Context context, String videoId, String videoTitle) {
        Timber.i("launchChatBg >>> videoId = %s", videoId);
        Intent intent = new Intent(context, AliRtcChatActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_ID", videoId);
        intent.putExtra("weibang.intent.action.NOTICE_TITLE", videoTitle);
        context.startActivity(intent);
    }
}
