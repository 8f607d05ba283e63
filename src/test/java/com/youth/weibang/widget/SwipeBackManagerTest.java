package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jude.swipbackhelper.d_2;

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
public class SwipeBackManagerTest {

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** A listener that notes each drag from the edge ("edge") and each close ("close"). */
    private static d_2 recording(final List<String> events) {
        return new d_2() {
            @Override
            public void b() {
                events.add("edge");
            }

            @Override
            public void a(float scrolledPercentage, int scrolledOffset) {
            }

            @Override
            public void a() {
                events.add("close");
            }
        };
    }

    @Test
    public void onlyADragFromTheEdgePastAThirdClosesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new View(activity));
        final List<String> events = new ArrayList<>();
        SwipeBackManager manager = new SwipeBackManager(activity, recording(events));
        manager.onPostCreate(null);
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int width = decor.getChildAt(0).getWidth();

        drag(decor, width / 2f, width - 1); // not from the edge
        drag(decor, 5, 5 + width / 4f);     // too short
        drag(decor, 5, 5 + width / 2f);
        assertEquals("[edge, edge, close]", events.toString());
    }

    @Test
    public void aTapAtTheEdgeReachesTheControlThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button back = new Button(activity);
        final boolean[] clicked = new boolean[1];
        back.setOnClickListener(v -> clicked[0] = true);
        activity.setContentView(back);
        final List<String> events = new ArrayList<>();
        SwipeBackManager manager = new SwipeBackManager(activity, recording(events));
        manager.onPostCreate(null);
        ShadowLooper.idleMainLooper();

        drag(activity.getWindow().getDecorView(), 5, 5); // a tap: down and up on the spot
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
        assertEquals("[]", events.toString());
    }
}
