/*
 * Used by ImagePreviewActivity when it loads a local image. A successful load stores the bitmap in
 * the activity's bitmap field; a failure only shows a toast.
 */
package com.youth.weibang.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.weibang.utils.ToastUtils;

/** A local picture shown in the preview: the loaded bitmap is what "save" writes. */
class UriLoadListener extends SimpleImageLoadingListener {

    final ImagePreviewActivity activity;

    UriLoadListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Until this runs, or if loading fails, activity.bitmap keeps its earlier value.
        activity.bitmap = loadedImage;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtils.show(activity, "图片加载失败");
    }
}
