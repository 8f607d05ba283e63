/*
 * A FrameLayout that, on every requestLayout, posts a runnable that measures and lays the view out
 * again at its current size and position. This way, changes to child views are measured and placed
 * on the next pass of the main thread.
 */
package com.youth.weibang.rn.modules.viewmanagers;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class ReactFrameLayout extends FrameLayout {

    public ReactFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        Timber.i("requestLayout >>> ");
        super.requestLayout();
        // Posting defers the pass until after the current call and reuses the present bounds as
        // exact specs.
        post(layoutRunnable);
    }

    // re-measures and re-lays out the view with its current bounds
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
