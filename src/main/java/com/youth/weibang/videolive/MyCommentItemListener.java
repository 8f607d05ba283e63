package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.def.VideoLiveCommentDef;

/** The rows of my comments: praise, and the comment menu on a long press. */
class MyCommentItemListener implements VideoLiveAdapter.OnCommentActionListener {
    private final VideoLiveActivity activity;

    MyCommentItemListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraiseClick(VideoLiveCommentDef def) {
        activity.praiseComment((NoticeComment) def);
    }

    @Override
    public void onCommentLongPress(VideoLiveCommentDef def, int mode) {
        activity.showCommentMenu((NoticeComment) def, mode);
    }
}
