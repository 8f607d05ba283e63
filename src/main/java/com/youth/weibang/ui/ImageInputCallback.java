/*
 * Takes the image picked for one gallery slot and shows it in that slot's view. It then clears the
 * activity's pending callback and uploads the image as a gallery picture tagged with the slot's
 * uuid.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;

class ImageInputCallback implements MapServicePointActActivity.ResultCallback {
    final NoticeSubjectListener subjectListener;

    ImageInputCallback(NoticeSubjectListener listener) {
        subjectListener = listener;
    }

    @Override
    public void onResult(ContentValues cv) {
        String path = cv.getAsString("path");
        subjectListener.subjectView.setImage(path);

        subjectListener.listener.activity.pendingCallback = null;
        subjectListener.listener.activity.uploadRes(path, "top_urls_act", subjectListener.subjectView.getUUID());

    }
}
