/*
 * Passes the returned text to the subject view held by the callback, trimmed, with null turned
 * into an empty string.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;

/**
 * 视频专题条目的链接输入结果（输入页返回 258，内容在 "string"）：写到该条目上。
 */
class UrlInputListener implements NoticeVideoSubjectActivity.ResultListener {

    private final ViewCallback callback;

    UrlInputListener(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ContentValues values) {
        // A null values object leaves the current URL untouched.
        if (values == null) {
            return;
        }
        String url = values.getAsString("string");
        callback.subjectView.setUrl(url == null ? "" : url.trim());
    }
}
