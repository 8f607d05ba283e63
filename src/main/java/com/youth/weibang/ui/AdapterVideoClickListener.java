/*
 * Passes the adapter's screen and the reply to VideoClickListener, which handles the click.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;

/** The video of a reply row (NoticeCommentReplyAdapter): opens its address. */
class AdapterVideoClickListener extends VideoClickListener {

    AdapterVideoClickListener(NoticeCommentReplyAdapter adapter, NoticeCommentsDef item) {
        super(adapter.activity, item);
    }
}
