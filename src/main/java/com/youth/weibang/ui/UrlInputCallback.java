/*
 * Takes the link text typed for one gallery slot and shows it on that slot's view. It clears the
 * pending callback and records the link on the matching stored picture, matched by uuid or picture
 * URL.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;

class UrlInputCallback implements MapServicePointActActivity.ResultCallback {
    final NoticeSubjectListener subjectListener;

    UrlInputCallback(NoticeSubjectListener listener) {
        subjectListener = listener;
    }

    @Override
    public void onResult(ContentValues cv) {
        String path = cv.getAsString("string");
        subjectListener.subjectView.setUrl(path);
        subjectListener.listener.activity.pendingCallback = null;
        subjectListener.listener.activity.updateImageLink(subjectListener.subjectView.getUUID(), subjectListener.subjectView.getTopUrl(), path);
    }
}
