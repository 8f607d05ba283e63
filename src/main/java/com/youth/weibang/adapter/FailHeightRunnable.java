/*
 * Runs after an image load fails and sets the row's connecting line to the main view's current
 * height, so the line spans the whole row.
 */
package com.youth.weibang.adapter;

import android.widget.RelativeLayout;

import timber.log.Timber;

class FailHeightRunnable implements Runnable {
    final ImageLoadListener listener;
    FailHeightRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.listener.holder.line.getLayoutParams();
        Timber.i("MainView.getHeight()-->%s", listener.holder.mainView.getHeight());
        params.height = this.listener.holder.mainView.getHeight();
        this.listener.holder.line.setLayoutParams(params);
    }
}
