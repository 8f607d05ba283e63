/*
 * Prepares each slot view the activity's image area adds. It hides two optional controls on the
 * view and attaches a NoticeSubjectListener that sends the slot's actions back to the activity.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;

class NoticeItemsAddListener implements NoticeItemsRootView.OnAddListener {
    final MapServicePointActActivity activity;

    NoticeItemsAddListener(MapServicePointActActivity a) {
        activity = a;
    }

    @Override
    public void onViewAdded(View v) {
        NoticeVideoSubjectView subjectView = (NoticeVideoSubjectView)v;
        subjectView.setUrlRequiredViewVisibility(View.GONE);
        subjectView.setDelPicBtnVisibility(View.GONE);
        subjectView.setCallback(new NoticeSubjectListener(this, subjectView));
    }
}
