/*
 * Reads the chosen path from the result values and shows it on the item's view first. It then
 * passes the path, the type relevant and the view's UUID to the activity's uploadTmpResource.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.text.TextUtils;

/**
 * 视频专题条目选图的结果（图库返回 27，图片路径在 "path"）：显示到该条目上并按条目的 UUID 上传，
 * 上传结果事件据 UUID 找回这个条目。
 */
class PicSelectListener implements NoticeVideoSubjectActivity.ResultListener {

    private final ViewCallback callback;

    PicSelectListener(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ContentValues values) {
        // Null values or an empty path leave the item unchanged.
        if (values == null) {
            return;
        }
        String path = values.getAsString("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        callback.subjectView.setImage(path);
        callback.addListener.activity.uploadTmpResource(path, "relevant", callback.subjectView.getUUID());
    }
}
