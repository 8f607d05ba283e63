/*
 * Menu entry for a live-video comment that only opens a confirmation dialog when tapped. The
 * actual save happens later in CommentSendClickListener, which reads the three fields below.
 */
package com.youth.weibang.zqplayer;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.widget.DialogUtils;

/**
 * 评论菜单项的回调，点击后弹出对话框
 */
class CommentMenuCallback implements ListMenuItem.ListMenuItemCallback {
    /**
     * These are read through the listener's reference only when the confirm button fires, so they
     * hold the values captured when the menu was built.
     */
    final VideoPlayingActivity activity;
    final String content;
    final VideoLiveCommentDef comment;

    CommentMenuCallback(VideoPlayingActivity activity, String content, VideoLiveCommentDef comment) {
        this.activity = activity;
        this.content = content;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {

        DialogUtils.showSendConfirmDialog(activity, new CommentSendClickListener(this));
    }
}
