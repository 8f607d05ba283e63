/*
 * Exercises HeadZoomScrollView with a 200-pixel head view over a 2000-pixel body. MOVE events at
 * the top stretch the head, the stretch is capped, and UP animates it back while the zoom listener
 * records each current height. Layout is idled before setZoomViewHeight. No DOWN is sent, so the
 * first MOVE at y 100 only sets the point the pull is measured from.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadZoomScrollViewTest {

    @Test
    public void pullingDownAtTheTopStretchesTheHeadUpToHalfAgainAndReleaseSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadZoomScrollView scroll = new HeadZoomScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 200));
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 2000));
        scroll.addView(content);
        activity.setContentView(scroll);
        ShadowLooper.idleMainLooper();
        // Sets the resting height that the stretch, the cap and the spring-back are all measured
        // from.
        scroll.setZoomViewHeight(200);
        final List<Integer> heights = new ArrayList<>();
        scroll.setOnZoomListener((initial, current) -> heights.add(current));

        long t = SystemClock.uptimeMillis();
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        // The 80-pixel pull from y 100 to y 180 adds half of itself: 200 + 80 / 2 = 240.
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 180, 0));
        assertEquals(240, scroll.getZoomView().getLayoutParams().height);
        // At y 900 the half-distance rule would give 200 + 800 / 2 = 600, but the height is held
        // at one and a half times the resting height, 300.
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        assertEquals(300, scroll.getZoomView().getLayoutParams().height);
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
        // Advances the clock a full second so the spring-back animation finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(200, scroll.getZoomView().getLayoutParams().height);
        // The last listener call must carry the restored 200, so the animation reports its final
        // frame.
        assertEquals(Integer.valueOf(200), heights.get(heights.size() - 1));
    }
}
