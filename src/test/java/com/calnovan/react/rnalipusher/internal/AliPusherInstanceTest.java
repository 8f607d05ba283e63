package com.calnovan.react.rnalipusher.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestReactHost;
import com.facebook.react.bridge.ShadowReactBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowArguments.class, ShadowReactBridge.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class AliPusherInstanceTest {

    @Test
    public void afterAJsReloadPusherEventsReachTheNewContext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestReactHost first = new TestReactHost();
        TestReactHost reloaded = new TestReactHost();
        AliPusherInstance pusher = AliPusherInstance.get();
        pusher.initWithConfig(first.create(activity), "{}");
        pusher.initWithConfig(reloaded.create(activity), "{}");
        pusher.setAliPusherView(new AliPusherView(activity));

        pusher.startPushWithUrl("rtmp://127.0.0.1/live/s1");
        assertEquals(0, first.jsCalls.size());
        assertEquals(1, reloaded.jsCalls.size());
        assertEquals("onPushStarted", reloaded.jsCalls.get(0)[1]);
        pusher.destoryPusher();
    }
}
