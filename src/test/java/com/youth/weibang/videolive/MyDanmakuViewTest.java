/*
 * Checks MyDanmakuView's life cycle: creating it in a set-up activity, a pause and resume that
 * flip the inner view's state, and destroy releasing it. After destroy, danmakuView is null, so
 * the later calls pass only if they leave it untouched.
 */
package com.youth.weibang.videolive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDanmakuViewTest {

    @Test
    public void liveDanmakuViewStartsOnceReadyAndStopsWhenDestroyed() {
        // setup() runs the activity through to resumed, giving the view a real context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDanmakuView view = new MyDanmakuView(activity);
        assertTrue(view.danmakuView.e());
        assertFalse(view.danmakuView.f());

        view.addDanmaku("主持人好", 5000);
        view.onPause();
        assertTrue(view.danmakuView.f());
        view.onResume();
        assertFalse(view.danmakuView.f());

        view.onDestroy();
        assertNull(view.danmakuView);
        // after release the calls skip their work
        view.addDanmaku("迟到的弹幕", 5000);
        // Either call would throw if it touched the released field, so reaching the end is the
        // check.
        view.onPause();
    }
}
