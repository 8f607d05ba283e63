/*
 * Handles the image loader's callbacks for ImagePreviewActivity. Success writes into the
 * activity's bitmap, photoView and thumbView fields, and failure only shows a toast.
 */
package com.youth.weibang.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.weibang.utils.ToastUtils;

/**
 * The full picture of a remote preview: once loaded it replaces the thumbnail (and is what "save"
 * writes); a failed load leaves the thumbnail and says so.
 */
class PreviewLoadListener extends SimpleImageLoadingListener {

    final ImagePreviewActivity activity;

    PreviewLoadListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A finished load with no bitmap changes nothing, so the thumbnail and any earlier bitmap
        // stay in place.
        if (loadedImage == null) {
            return;
        }
        activity.bitmap = loadedImage;
        activity.photoView.setImageBitmap(loadedImage);
        activity.photoView.setVisibility(View.VISIBLE);
        // thumbView is null-checked here, while photoView is used directly.
        if (activity.thumbView != null) {
            activity.thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Shows only a toast; the views and the activity's bitmap stay as they were.
        ToastUtils.show(activity, "图片加载失败");
    }
}
