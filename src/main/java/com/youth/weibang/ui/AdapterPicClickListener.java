package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;

/** The picture of a reply row (NoticeCommentReplyActivity$CommentAdapter): opens it full size. */
class AdapterPicClickListener extends PicClickListener {

    AdapterPicClickListener(NoticeCommentReplyActivity$CommentAdapter adapter, NoticeCommentsDef item) {
        super(adapter.activity, item);
    }
}
