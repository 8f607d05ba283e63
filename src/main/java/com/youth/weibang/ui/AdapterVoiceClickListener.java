/*
 * Passes the adapter's screen, the reply and the row's loading bar to VoicePlayClickListener,
 * which handles playback.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;

/** The play button of a voice reply row (NoticeCommentReplyAdapter). */
class AdapterVoiceClickListener extends VoicePlayClickListener {

    AdapterVoiceClickListener(NoticeCommentReplyAdapter adapter, NoticeCommentsDef item, CommentViewHolder holder) {
        super(adapter.activity, item, holder.loadingBar);
    }
}
