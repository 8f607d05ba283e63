/*
 * Menu action for a notice comment: it opens the send confirm dialog, and the SendConfirmListener
 * it creates reads this callback's activity and comment when the user confirms.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtils;

class SendMenuItemCallback implements ListMenuItem.ListMenuItemCallback {

    final NoticeCommentActivity3 activity;
    final NoticeCommentsDef comment;

    SendMenuItemCallback(NoticeCommentActivity3 activity, NoticeCommentsDef comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        DialogUtils.showSendConfirmDialog(activity, new SendConfirmListener(this));
    }
}
