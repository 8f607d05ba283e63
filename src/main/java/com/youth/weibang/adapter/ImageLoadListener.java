/*
 * Receives image-loading callbacks for one picture row of PTLiveAdapter. When a load completes or
 * fails, it posts a runnable to the row's main view that resizes the connecting line. Start and
 * cancel do nothing.
 */
package com.youth.weibang.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final PTLiveAdapter.ViewHolder holder;

    ImageLoadListener(PTLiveAdapter adapter, PTLiveAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View arg2) {
    }

    @Override
    public void onLoadingFailed(String s, View arg2, FailReason arg3) {
        (this.holder.mainView).post(new FailHeightRunnable(this));
    }

    /**
     * Posting puts the resize on the main thread's queue after the current work, so the layout for
     * the new bitmap can run before the height is read.
     */
    @Override
    public void onLoadingComplete(String s, View imageView, Bitmap loadedImage) {
        (this.holder.mainView).post(new LoadHeightRunnable(this));
    }

    @Override
    public void onLoadingCancelled(String s, View arg2) {
    }
}
