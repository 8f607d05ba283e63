/*
 * Handles the actions of one related-subject item view, reaching the activity through its
 * AddListener. Link and picture actions first store an item-specific ResultListener on the
 * activity and then open an input screen or picker, so the returned result is routed to this item.
 */
package com.youth.weibang.ui;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;

class ViewCallback implements NoticeVideoSubjectView.VideoSubjectCallback {
    final AddListener addListener;
    final NoticeVideoSubjectView subjectView;

    ViewCallback(AddListener addListener, NoticeVideoSubjectView view) {
        this.addListener = addListener;
        subjectView = view;
    }

    @Override
    public void onDeleteClick(NoticeVideoSubjectView view) {
        addListener.activity.itemsView.removeItemView(view);
    }

    @Override
    public void onReuploadClick(String path) {
        // Reuploads under type "relevant", keyed by this item's uuid.
        addListener.activity.uploadTmpResource(path
                , "relevant"
                , subjectView.getUUID());

    }

    @Override
    public void onPicRemoved() {

    }

    @Override
    public void onUrlClick(String oldUrl) {
        addListener.activity.listener = new UrlInputListener(this);
        UIHelper.startInputActivity(addListener.activity
                , "链接地址"
                , oldUrl
                , "请输入链接地址"
                , 10000
                , 0);
    }

    @Override
    public void onAddPicClick() {
        addListener.activity.listener = new PicSelectListener(this);
        addListener.activity.setLoading();
    }
}
