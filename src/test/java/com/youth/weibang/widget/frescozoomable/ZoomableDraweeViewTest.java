/*
 * Drives ZoomableDraweeView with synthetic taps at its centre. A double tap should toggle the
 * scale between 1 and 2, while a single tap reaches the listener given to setTapListener. Fresco
 * is initialised first, with a native library directory that exists, because the view is a drawee.
 */
package com.youth.weibang.widget.frescozoomable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZoomableDraweeViewTest {

    /**
     * Every event uses downTime 0 and the given eventTime, at point (100, 100). This lets the taps
     * below be timed precisely: each is 50 ms long and 50 ms apart. Each event is recycled right
     * after dispatch.
     */
    private static void touch(ZoomableDraweeView view, long time, int action) {
        MotionEvent e = MotionEvent.obtain(0, time, action, 100, 100, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void doubleTapZoomsInAndOutAndTapsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        ZoomableDraweeView view = new ZoomableDraweeView(activity);
        view.layout(0, 0, 400, 400);
        final int[] taps = {0};
        view.setTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                taps[0]++;
                return true;
            }
        });

        // The first tap (0 to 50 ms) and the second (100 to 150 ms) fall close enough together to
        // form a double tap, which zooms to 2. Only the first tap is counted as a single tap.
        touch(view, 0, MotionEvent.ACTION_DOWN);
        touch(view, 50, MotionEvent.ACTION_UP);
        touch(view, 100, MotionEvent.ACTION_DOWN);
        touch(view, 150, MotionEvent.ACTION_UP);
        assertEquals(2f, view.getScale(), 0.001f);
        assertEquals(1, taps[0]); // the second tap of a double tap is no single tap

        // This second double tap starts 850 ms after the previous one ended, and it zooms back out
        // to 1.
        touch(view, 1000, MotionEvent.ACTION_DOWN);
        touch(view, 1050, MotionEvent.ACTION_UP);
        touch(view, 1100, MotionEvent.ACTION_DOWN);
        touch(view, 1150, MotionEvent.ACTION_UP);
        assertEquals(1f, view.getScale(), 0.001f);
    }
}
