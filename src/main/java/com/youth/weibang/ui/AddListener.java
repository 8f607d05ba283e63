/*
 * Gives each view added to the subject items list its own ViewCallback, so the item's delete,
 * reupload, link and picture actions reach the owning activity.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;

class AddListener implements NoticeItemsRootView.OnAddListener {
    final NoticeVideoSubjectActivity activity;

    AddListener(NoticeVideoSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAdded(View view) {
        NoticeVideoSubjectView item = (NoticeVideoSubjectView) view;
        item.setCallback(new ViewCallback(this, item));

    }
}
