/*
 * Forwards every tap on the picture to ImagePreviewActivity.toggleControls; the tap coordinates
 * are ignored, so any point of the image has the same effect.
 */
package com.youth.weibang.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/** A tap on the previewed picture shows or hides the header and the footer. */
class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ImagePreviewActivity activity;

    PhotoTapListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.toggleControls();
    }
}
