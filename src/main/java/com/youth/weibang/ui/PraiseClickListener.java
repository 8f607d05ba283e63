/*
 * Shows a praise on screen at once and then sends it. The button turns into a red thumbs-up, the
 * count text goes up by one, and an optional "+1" view flashes for a second. After that,
 * ContactDataHelper.praiseNoticeComment is sent for the comment's notice id and comment id.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.NoticeCommentsDef;

/**
 * The praise button of the comment at the top of NoticeCommentReplyActivity: the count goes up and the "+1"
 * shows at once; the screen takes them back when the server refuses (80904 or a failure).
 */
class PraiseClickListener implements View.OnClickListener {

    final NoticeCommentReplyActivity activity;
    final NoticeCommentsDef def;
    private final TextView countTv;
    private final PrintButton praiseBtn;
    private final TextView goodPlusTv;

    /**
     * Binds the activity's current commentDef, count view and button; goodPlusTv may be null,
     * which skips the flash.
     */
    PraiseClickListener(NoticeCommentReplyActivity activity, TextView goodPlusTv) {
        this(activity, activity.commentDef, activity.praiseCountTv, activity.praiseBtn, goodPlusTv);
    }

    PraiseClickListener(NoticeCommentReplyActivity activity, NoticeCommentsDef def, TextView countTv, PrintButton praiseBtn,
                        TextView goodPlusTv) {
        this.activity = activity;
        this.def = def;
        this.countTv = countTv;
        this.praiseBtn = praiseBtn;
        this.goodPlusTv = goodPlusTv;
    }

    @Override
    public void onClick(View v) {
        praiseBtn.setIconTextRes(R.string.wb_icon_thumbs_up);
        praiseBtn.setIconColorRes(R.color.red);
        // The count is read back from the shown text, so that text must hold a plain integer; for
        // example "12" becomes "13".
        countTv.setText(String.valueOf(Integer.parseInt(countTv.getText().toString()) + 1));
        if (goodPlusTv != null) {
            goodPlusTv.setVisibility(View.VISIBLE);
            // A task posted to the view itself hides it again after 1000 ms.
            goodPlusTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodPlusTv.setVisibility(View.GONE);
                }
            }, 1000);
        }
        ContactDataHelper.praiseNoticeComment(false, def.getUserOrgNoticeId(), def.getCommentId());
    }
}
