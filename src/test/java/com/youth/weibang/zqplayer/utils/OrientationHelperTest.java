/*
 * Feeds raw rotation degrees into OrientationHelper and records the screen orientations it
 * reports. A new orientation is reported once, and repeats or readings in between are not
 * reported. toggle() switches between portrait and landscape based on the activity's requested
 * orientation.
 */
package com.youth.weibang.zqplayer.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrientationHelperTest {

    @Test
    public void reportsEachNewOrientationOnceAndTogglesBetweenPortraitAndLandscape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationHelper helper = new OrientationHelper(activity);
        List<Integer> reported = new ArrayList<>();
        helper.setListener(reported::add);

        // 10 reports portrait. 350 is still portrait, so it is not reported again. 45 reports
        // nothing. 270 reports landscape and 90 reports reverse landscape, giving the three
        // entries asserted below.
        helper.onDegrees(10);
        helper.onDegrees(350);
        helper.onDegrees(45);
        helper.onDegrees(270);
        helper.onDegrees(90);
        assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE), reported);

        reported.clear();
        // Reverse landscape counts as landscape for toggle, so it goes to portrait; from portrait
        // it goes to landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        helper.toggle();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper.toggle();
        assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE), reported);
    }
}
