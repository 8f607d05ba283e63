/*
 * Holds one SurfaceView inside a FrameLayout, giving the pusher a surface for its camera preview,
 * and forces its own measure and layout after each layout request.
 */
package com.calnovan.react.rnalipusher.internal;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container for the preview {@link SurfaceView}. To let the child lay out naturally,
 * {@link #requestLayout()} re-measures and re-layouts the container manually.
 */
public class AliPusherPreview extends FrameLayout {
    protected SurfaceView mPreviewView;

    public AliPusherPreview(Context context) {
        super(context);

        mPreviewView = new SurfaceView(context);
        addView(mPreviewView);
    }

    public SurfaceView getPreviewView() {
        return mPreviewView;
    }

    @Override
    public void requestLayout() {
        Log.i("AliPusherPreview","requestLayout >>> ");
        super.requestLayout();
        // The pass is posted rather than run inline, so it measures exactly to the width and
        // height the container has when the queued runnable runs.
        post(measureAndLayout);
    }

    private final Runnable measureAndLayout =
            new Runnable() {
                @Override
                public void run() {
                    measure(
                            View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
                    layout(getLeft(), getTop(), getRight(), getBottom());
                }
            };
}
