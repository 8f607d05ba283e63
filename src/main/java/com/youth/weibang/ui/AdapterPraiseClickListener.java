/*
 * Blocks a second praise and updates the reply's local state before the shared PraiseClickListener
 * handles the click.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.utils.ToastUtils;

/**
 * The praise button of a reply row (NoticeCommentReplyAdapter): a reply is praised once; a
 * failure marks it unpraised again (the screen's updateCommentPraise).
 */
class AdapterPraiseClickListener extends PraiseClickListener {

    AdapterPraiseClickListener(NoticeCommentReplyAdapter adapter, NoticeCommentsDef item, CommentViewHolder holder) {
        super(adapter.activity, item, holder.zanTv, holder.zanIv, holder.goodPlusTv);
    }

    @Override
    public void onClick(View v) {
        if (def.isPraise()) {
            ToastUtils.show(activity, "您已赞过该评论");
            return;
        }
        // The flag and count change locally before super.onClick, e.g. a count of 4 shows as 5 at
        // once, and any further tap hits the toast above.
        def.setIsPraise(true);
        def.setPraiseCount(def.getPraiseCount() + 1);
        super.onClick(v);
    }
}
