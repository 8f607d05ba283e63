package com.youth.weibang.alirtc.activity;

import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * 连麦（EnterLiveWheat 动作、网页的连麦调用）的入口：打开连麦页 AliRtcChatActivity，
 * 按类名启动（连麦页属于之后进入构建的媒体部分），带上视频编号与标题。
 */
public class AliRtcChatBgActivity {

    static final String CHAT_ACTIVITY = "com.youth.weibang.alirtc.activity.AliRtcChatActivity";

    public static void launchChatBg(Context context, String videoId, String videoTitle) {
        Timber.i("launchChatBg >>> videoId = %s", videoId);
        Intent intent = new Intent().setClassName(context, CHAT_ACTIVITY);
        intent.putExtra("weibang.intent.action.NOTICE_ID", videoId);
        intent.putExtra("weibang.intent.action.NOTICE_TITLE", videoTitle);
        context.startActivity(intent);
    }
}
