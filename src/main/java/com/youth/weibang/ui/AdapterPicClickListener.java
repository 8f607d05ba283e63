/*
 * Passes the adapter's screen and the reply to PicClickListener, which handles the click.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;

/** The picture of a reply row (NoticeCommentReplyAdapter): opens it full size. */
class AdapterPicClickListener extends PicClickListener {

    AdapterPicClickListener(NoticeCommentReplyAdapter adapter, NoticeCommentsDef item) {
        super(adapter.activity, item);
    }
}
