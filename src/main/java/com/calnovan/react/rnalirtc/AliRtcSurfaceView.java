/*
 * A FrameLayout that holds one user's video surface and keeps the React context it was created
 * with. On every layout request it posts an exact re-measure and re-layout at its current bounds.
 */
package com.calnovan.react.rnalirtc;

import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

public class AliRtcSurfaceView extends FrameLayout {

    private ThemedReactContext mContext;

    public AliRtcSurfaceView(ThemedReactContext context) {
        super(context);
        mContext = context;
    }

    /**
     * Id of the user whose surface is attached here. It is empty at first and set to null once the
     * surface moves to another view.
     */
    public String mUserId = "";

    public ReactContext getReactContext() {
        return mContext;
    }

    @Override
    public void requestLayout() {
        Log.i("AlirtcSurfaceView", "requestLayout >>> ");
        super.requestLayout();
        post(measureAndLayout);
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
