/*
 * Robolectric tests of three map modules, each driven with plain JavaOnlyMap arguments and a
 * TestPromise. SDK initialisation is rejected by the key check. A walking route search answers
 * with a rejection, or not at all when an end is missing. Navigation hands a baidumap: Uri to
 * another app. Unlike the bridge tests, the config registers no ShadowArguments, and each test
 * builds its own resumed context.
 */
package com.calnovan.react.baidumap.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaiduMapModulesTest {

    private ReactApplicationContext context() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // onHostResume makes the built activity the context's current activity.
        context.onHostResume(activity);
        return context;
    }

    @Test
    public void initIsRejectedWhenTheKeyCheckFails() {
        TestPromise promise = new TestPromise();
        new BaiduMapInitializerModule(context()).init(promise);
        // Runs whatever was posted to the main looper, so init has had its chance to settle before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in has no licence server: the SDK's check fails, and so does init.
        assertTrue(promise.settled);
        assertEquals("-1", promise.rejectCode);
        assertEquals("permission check error", promise.rejectMessage);
    }

    @Test
    public void walkingSearchIsRejectedWithoutARoute() {
        TestPromise promise = new TestPromise();
        JavaOnlyMap option = JavaOnlyMap.of(
                "from", JavaOnlyMap.of("latitude", 39.91, "longitude", 116.40),
                "to", JavaOnlyMap.of("latitude", 39.99, "longitude", 116.31));
        new BaiduMapRouteSearchModule(context()).walkingSearch(option, promise);
        assertTrue(promise.settled);
        // The rejection carries an empty code, not null.
        assertEquals("", promise.rejectCode);

        TestPromise noEnds = new TestPromise();
        // With no "to" end, the promise is neither resolved nor rejected by the time the call
        // returns.
        new BaiduMapRouteSearchModule(context()).walkingSearch(JavaOnlyMap.of("from", option.getMap("from")), noEnds);
        assertTrue(!noEnds.settled);
    }

    @Test
    public void baiduNavOpensTheMapAppInANewTask() {
        ReactApplicationContext context = context();
        JavaOnlyMap end = JavaOnlyMap.of("latitude", 39.99, "longitude", 116.31);
        // An empty map is passed as the start point, with "driving" as the mode.
        new OpenMapNavModule(context).openBaiduNav(new JavaOnlyMap(), end, "颐和园", "driving", new TestPromise());
        // Read from the application's shadow rather than the activity's, since the intent is
        // started there.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("baidumap", started.getData().getScheme());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
