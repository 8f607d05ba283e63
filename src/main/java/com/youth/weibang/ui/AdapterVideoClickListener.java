package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;

/** The video of a reply row (NoticeCommentReplyActivity$CommentAdapter): opens its address. */
class AdapterVideoClickListener extends VideoClickListener {

    AdapterVideoClickListener(NoticeCommentReplyActivity$CommentAdapter adapter, NoticeCommentsDef item) {
        super(adapter.activity, item);
    }
}
