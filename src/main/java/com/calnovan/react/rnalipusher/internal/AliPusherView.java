/*
 * A FrameLayout that runs its own measure and layout pass after every layout request, reusing the
 * size and position it already has.
 */
package com.calnovan.react.rnalipusher.internal;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AliPusherView extends FrameLayout {

    public AliPusherView(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        Log.i("AliPusherView", "requestLayout >>> ");
        super.requestLayout();
        // The pass is posted rather than run inline, so it happens after this request returns and
        // covers any children added by then.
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
