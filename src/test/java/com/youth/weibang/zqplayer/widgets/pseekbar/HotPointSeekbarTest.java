/*
 * Lays out a HotPointSeekbar 1000 px wide with a maximum of 1000, so one unit of progress is one
 * pixel, and adds one hot point at 500. One test reads back the pixel where the point is drawn.
 * The other checks that a tap on that point shows its text in a toast, and that a tap elsewhere
 * shows none. Native graphics mode is used so that the canvas really draws into the bitmap.
 */
package com.youth.weibang.zqplayer.widgets.pseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotPointSeekbarTest {

    /**
     * A new activity and bar for each call, so the tests share no view state.
     */
    private static HotPointSeekbar layOut(int progress) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotPointSeekbar bar = new HotPointSeekbar(activity);
        // inside a scrolling parent a press does not move the thumb before the release
        new ScrollView(activity).addView(bar);
        bar.setMax(1000);
        bar.setProgress(progress);
        bar.hotPoints.add(new HotPoint(500, "第二章"));
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        return bar;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 30, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawsTheHotPointAtItsProgress() {
        HotPointSeekbar bar = layOut(0);
        Bitmap bitmap = Bitmap.createBitmap(1000, 60, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // OR-ing with 0xff000000 makes alpha opaque, so only the RGB of the hot point colour at x
        // 500 (progress 500) is compared.
        assertEquals(Color.rgb(247, 189, 51), bitmap.getPixel(500, 30) | 0xff000000);
    }

    @Test
    public void tapOnAHotPointAwayFromTheThumbShowsItsText() {
        HotPointSeekbar bar = layOut(0);
        // x 100 is far from the hot point at 500, so the tap must show no toast.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);
        assertNull(ShadowToast.getTextOfLatestToast());

        // 505 is 5 px from the point at 500 and still counts as a tap on it, so the toast shows
        // its text.
        touch(bar, MotionEvent.ACTION_DOWN, 505);
        touch(bar, MotionEvent.ACTION_UP, 505);
        assertEquals("第二章", ShadowToast.getTextOfLatestToast());
    }
}
