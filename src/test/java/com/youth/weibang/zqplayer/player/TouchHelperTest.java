/*
 * Feeds synthetic drags into TouchHelper on an 800 x 400 area and records which gesture callbacks
 * fire, in order. A horizontal drag becomes a seek with start, change and end events. A vertical
 * drag becomes a volume change on the right half and a brightness change on the left half. Passing
 * false to setListener leaves only down and up.
 */
package com.youth.weibang.zqplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchHelperTest {

    /**
     * Shared by the recorder and the assertions; cleared before each drag so that each check sees
     * only its own events.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Turns each callback into a short string; the seek increment is cast to int so the expected
     * strings stay exact.
     */
    private final TouchHelper.GestureListener recorder = new TouchHelper.GestureListener() {
        public void onTouchDown() { events.add("down"); }
        public void onTouchUp() { events.add("up"); }
        public void onSingleTap() { events.add("tap"); }
        public void onDoubleTap() { events.add("double"); }
        public void onSeekStart() { events.add("seekStart"); }
        public void onSeekChange(float increment) { events.add("seek " + (int) increment); }
        public void onSeekEnd() { events.add("seekEnd"); }
        public void onHorizontalScroll(float x, int y) { }
        public void onVolumeChange(float increment) { events.add("volume " + increment); }
        public void onBrightnessChange(float increment) { events.add("brightness " + increment); }
    };

    /**
     * One gesture: down, a move to the midpoint, a move to the end and up, 50 ms apart, so every
     * drag gives exactly two move steps.
     */
    private static void drag(TouchHelper helper, float x0, float y0, float x1, float y1) {
        long t = 1000;
        helper.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        helper.handleTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        helper.handleTouch(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        helper.handleTouch(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void dragsSeekOrChangeVolumeAndBrightnessByDirectionAndSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchHelper helper = new TouchHelper(activity);
        helper.setSize(800, 400);
        helper.setListener(recorder, true);

        // From x 500 to 300 in two 100 px steps to the left; each step is reported as a seek
        // change of +100, between seekStart and seekEnd.
        drag(helper, 500, 200, 300, 200);
        assertEquals(List.of("down", "seekStart", "seek 100", "seek 100", "seekEnd", "up"), events);

        events.clear();
        // x 700 is on the right half of the 800 px width. Moving up 100 then 200 px reports
        // 100/400 = 0.25 and then 200/400 = 0.5, so the value is the total distance over the
        // height. No start or end events are sent.
        drag(helper, 700, 300, 700, 100);
        assertEquals(List.of("down", "volume 0.25", "volume 0.5", "up"), events);

        events.clear();
        // x 100 is on the left half; moving down 200 px gives 200/400 with a negative sign, which
        // is brightness -0.5.
        drag(helper, 100, 100, 100, 300);
        assertTrue(events.contains("brightness -0.5"));

        // locked: drags change nothing
        events.clear();
        helper.setListener(recorder, false);
        drag(helper, 500, 200, 300, 200);
        assertEquals(List.of("down", "up"), events);
    }
}
