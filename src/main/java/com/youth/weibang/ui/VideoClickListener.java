/*
 * Keeps the comment def chosen when it is built, which by default is the activity's commentDef at
 * that moment. A tap opens the def's video address through an ACTION_VIEW intent.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.utils.ToastUtils;

/**
 * The video of a comment in NoticeCommentReplyActivity: opens its address with the system's viewer, as the
 * comment list does.
 */
class VideoClickListener implements View.OnClickListener {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef def;

    VideoClickListener(NoticeCommentReplyActivity activity) {
        // commentDef is read once here; a later change to the activity's field does not reach this
        // listener.
        this(activity, activity.commentDef);
    }

    VideoClickListener(NoticeCommentReplyActivity activity, NoticeCommentsDef def) {
        this.activity = activity;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        String videoUrl = def.getVideoUrl();
        // An empty or null address only shows a toast and opens nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show(activity, "链接不合法");
            return;
        }
        if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
            videoUrl = "http://" + videoUrl;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
    }
}
