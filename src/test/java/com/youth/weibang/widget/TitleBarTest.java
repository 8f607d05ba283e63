/*
 * Verifies that TitleBar's builder attaches a triple-tap listener to the given title view, and
 * that the listener fires only when three clicks come close together in time.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarTest {

    @Test
    public void onlyThreeQuickTapsCallTheThirdClickListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View title = new View(activity);
        final int[] calls = new int[1];
        // The builder's result is discarded, so the test relies on the listener being attached to
        // the title view itself.
        new TitleBar.TitleBarBuilder().setTitleView(title).setThirdClickListener(() -> calls[0]++);

        title.performClick();
        title.performClick();
        // After 800 ms of fake time, the two earlier clicks no longer count. Clicks three and four
        // then give 0 calls, and click five gives the first call.
        ShadowSystemClock.advanceBy(Duration.ofMillis(800)); // too slow: counting starts again
        title.performClick();
        title.performClick();
        assertEquals(0, calls[0]);
        title.performClick();
        assertEquals(1, calls[0]);
    }
}
