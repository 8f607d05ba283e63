/*
 * On confirm, deletes the callback's comment through its activity: flower entries are removed by
 * their operating org user id, and all other comments by their comment id.
 */
package com.youth.weibang.ui;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {

    final DeleteCommentMenuItemCallback callback;

    DeleteConfirmListener(DeleteCommentMenuItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (!callback.comment.isFlower()) {
            callback.activity.doDeleteNoticeCommentsApi(callback.comment.getCommentId());
        } else {
            callback.activity.doDeleteNoticeFlowerApi(callback.comment.getOptOrgUserId());
        }
    }
}
