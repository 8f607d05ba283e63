/*
 * Image-loader listener that acts only when loading fails; success and the other callbacks keep
 * the library's empty defaults.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loading a related link's icon: an icon that can't be loaded is not shown. */
class IconImageCallback extends SimpleImageLoadingListener {
    private final Activity activity;

    IconImageCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A null view or a closing screen is left alone; GONE also frees the icon's space in the
        // layout.
        if (view != null && !activity.isFinishing()) {
            view.setVisibility(View.GONE);
        }
    }
}
