/*
 * Builds a wheel over 0 to 59 with three visible rows, starts it on item 10, lays it out at 200 px
 * wide and drives it with raw touch events. A two-row upward drag should land on item 12 and be
 * reported to the changing listener. setCurrentItem should clamp to the last item on a plain
 * wheel, and moveToNextItem should wrap to the first once the wheel is cyclic. The touch helper
 * calls onTouchEvent directly, so no parent dispatch or interception takes part.
 */
package com.youth.weibang.widget.timewheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

    /**
     * Down time and event time are equal, x stays at 10 and only y varies. Each event is recycled
     * once handled.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTurnsTheWheelAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        // The empty anonymous subclass is needed because AbstractWheelTextAdapter is abstract.
        wheel.setViewAdapter(new AbstractWheelTextAdapter(activity, 0, 59) {
        });
        wheel.setVisibleItems(3);
        wheel.setCurrentItem(10);
        final List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
        // One row is a third of the measured height, as three items are visible; a 300 px wheel
        // gives row 100.
        int row = wheel.getMeasuredHeight() / 3;
        wheel.draw(new Canvas(Bitmap.createBitmap(200, wheel.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        // dragging up by two rows brings the next two items to the middle
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        // The extra quarter row takes the finger past the two-row mark. On release the wheel is
        // expected to rest on 12.
        touch(wheel, MotionEvent.ACTION_MOVE, 300 - 2 * row - row / 4f);
        touch(wheel, MotionEvent.ACTION_UP, 300 - 2 * row - row / 4f);
        assertEquals(12, wheel.getCurrentItem());
        assertEquals(10, changes.get(0)[0]);
        // Only the first old value and the last new value are checked, so one drag may report
        // several steps in between.
        assertEquals(12, changes.get(changes.size() - 1)[1]);

        // a plain wheel stops at its ends, a cyclic one goes round
        wheel.setCurrentItem(70);
        assertEquals(59, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.moveToNextItem();
        assertEquals(0, wheel.getCurrentItem());
    }
}
