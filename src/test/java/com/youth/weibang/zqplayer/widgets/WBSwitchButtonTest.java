/*
 * Puts a WBSwitchButton into a 120 x 60 parent, lays it out and draws it once. It then taps the
 * button and checks that the state flips and the click callback runs exactly once. setState(false)
 * must change the state without calling that callback.
 */
package com.youth.weibang.zqplayer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBSwitchButtonTest {

    /**
     * Builds a single-pointer event at height 10 and sets its location again before dispatch; the
     * event is recycled afterwards.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        event.setLocation(x, 10);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapTogglesTheStateAndCallsTheClickCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WBSwitchButton button = new WBSwitchButton(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(button, new FrameLayout.LayoutParams(120, 60));
        activity.setContentView(parent);
        // Runs the queued layout so the button has its 120 x 60 size before it is drawn and
        // touched.
        ShadowLooper.idleMainLooper();
        button.draw(new Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)));
        final List<View> clicks = new ArrayList<>();
        button.setClickCallback(clicks::add);

        assertFalse(button.isOpen());
        // Down and up at the same x of 20 make a tap with no drag distance.
        touch(button, MotionEvent.ACTION_DOWN, 20);
        touch(button, MotionEvent.ACTION_UP, 20);
        // Moves the main looper ahead by one second so that work posted by the tap runs before the
        // state is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(button.isOpen());
        assertEquals(1, clicks.size());

        // setState jumps without the click callback
        button.setState(false);
        assertFalse(button.isOpen());
        assertEquals(1, clicks.size());
    }
}
