/*
 * Handles the actions of one image slot in the activity's gallery area. Delete removes the slot
 * view and the matching stored item, and re-upload sends the path again under the slot's uuid. The
 * link and add-picture actions store a callback in the activity's pendingCallback and then open
 * the input or picker screen; the activity hands that screen's result to the stored callback.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;

import timber.log.Timber;

class NoticeSubjectListener implements NoticeVideoSubjectView.VideoSubjectCallback {
    final NoticeItemsAddListener listener;
    final NoticeVideoSubjectView subjectView;

    NoticeSubjectListener(NoticeItemsAddListener l, NoticeVideoSubjectView v) {
        listener = l;
        subjectView = v;
    }

    @Override
    public void onPicRemoved() {

    }

    @Override
    public void onDeleteClick(NoticeVideoSubjectView subjectView) {
        Timber.i("deleteSubject >>> ");
        listener.activity.imageAddView.removeItemView(subjectView);
        listener.activity.removeImageItem(subjectView.getUUID(), subjectView.getTopUrl());
    }

    @Override
    public void onReuploadClick(String path) {
        listener.activity.uploadRes(path, "top_urls_act", subjectView.getUUID());
    }

    @Override
    public void onUrlClick(String url) {
        // A link needs a picture first, either a local path or an uploaded URL.
        if (TextUtils.isEmpty(subjectView.getImagePath()) && TextUtils.isEmpty(subjectView.getTopUrl())) {
            ToastUtils.showShort(listener.activity, "请先添加图片");
            return;
        }

        listener.activity.pendingCallback = new UrlInputCallback(this);
        UIHelper.startInputActivity(listener.activity, "链接地址", url, "请输入链接地址", 10000, 0);
    }

    @Override
    public void onAddPicClick() {
        listener.activity.pendingCallback = new ImageInputCallback(this);
        UIHelper.startImagePicker(listener.activity, false);
    }
}
