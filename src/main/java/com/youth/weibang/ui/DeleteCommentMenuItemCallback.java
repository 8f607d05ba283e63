/*
 * Menu action that asks for confirmation before deleting one notice comment. The
 * DeleteConfirmListener it creates reads the activity and comment kept in these fields when the
 * user confirms.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtils;

class DeleteCommentMenuItemCallback implements ListMenuItem.ListMenuItemCallback {

    final NoticeCommentActivity3 activity;
    final NoticeCommentsDef comment;

    DeleteCommentMenuItemCallback(NoticeCommentActivity3 activity, NoticeCommentsDef comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        DialogUtils.showConfirmDialog(activity, "温馨提示", "您确认删除该条评论吗？", new DeleteConfirmListener(this));
    }
}
