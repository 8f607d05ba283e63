/*
 * Tests two animated widgets. PrintAnimImageView cycles the texts given to setTextArray while
 * playing frames, and after showIcon it settles on the background icon once the looper has run.
 * GooViewTouchListener follows a down, a move and an up on a badge. When the badge is dragged
 * about 100 dp, it reports onMove and onDismiss(true) and the badge ends up hidden.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.weibang.widget.gooview.GooViewTouchListener;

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
public class PrintAnimImageViewTest {

    @Test
    public void framesCycleWhilePlayingAndTheRestIconComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintAnimImageView icon = new PrintAnimImageView(activity);
        activity.setContentView(icon);
        // Three string ids make up the frame cycle, read back as text through getIconText.
        icon.setTextArray(new int[]{android.R.string.ok, android.R.string.cancel, android.R.string.yes});
        icon.setBackgroundIconId(android.R.string.yes);
        // playFrames(false) starts the cycle, and the first frame appears once posted work has
        // run.
        icon.playFrames(false);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(android.R.string.ok), icon.getIconText().toString());
        // Advancing the clock 300 ms moves the cycle on to the second text.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(android.R.string.cancel), icon.getIconText().toString());
        // showIcon ends the cycle; a second later the view shows the background icon's text, not a
        // frame.
        icon.showIcon();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(android.R.string.yes), icon.getIconText().toString());
    }

    @Test
    public void badgeDraggedFarIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View badge = new View(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(badge);
        final List<String> events = new ArrayList<>();
        // 3 is passed as it stands; onDismiss calls super before logging, so the parent's handling
        // still runs and the badge ends up GONE.
        GooViewTouchListener listener = new GooViewTouchListener(activity, badge, 3) {
            @Override
            public void onMove(PointF pointF) {
                events.add("move");
            }

            @Override
            public void onDismiss(boolean isDismiss) {
                super.onDismiss(isDismiss);
                events.add("dismiss " + isDismiss);
            }
        };
        long t = SystemClock.uptimeMillis();
        // Converts 100 dp to pixels with the display density, so the drag covers the same distance
        // on any screen.
        float far = 100 * activity.getResources().getDisplayMetrics().density;
        // The events go straight to onTouch with the badge as the view; the up at the far point
        // must dismiss with true.
        listener.onTouch(badge, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listener.onTouch(badge, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, far, 0, 0));
        listener.onTouch(badge, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, far, 0, 0));
        // Exactly one move for the single MOVE event, then dismiss true.
        assertEquals("[move, dismiss true]", events.toString());
        assertEquals(View.GONE, badge.getVisibility());
    }
}
