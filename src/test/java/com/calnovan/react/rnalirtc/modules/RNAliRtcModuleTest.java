/*
 * Checks the RTC module built on a React context that the test host makes around a Robolectric
 * activity. After init the module reports not being in a call. Joining with a JSON auth-info
 * string must then send onJoinChannelResult to JS with the channel and user id from that JSON,
 * after which the module reports being in a call. The main looper is idled before each promise
 * value or JS call is read, so that work posted to it has run.
 */
package com.calnovan.react.rnalirtc.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.calnovan.react.TestReactHost;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ShadowReactBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ShadowReactBridge only takes effect on instrumented classes, so instrumentedPackages puts the
 * bridge package under Robolectric's control; ShadowArguments is applied alongside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowArguments.class, ShadowReactBridge.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class RNAliRtcModuleTest {

    @Test
    public void joinChannelReadsTheServersAuthInfoAndReportsTheJoin() throws Exception {
        TestReactHost host = new TestReactHost();
        RNAliRtcModule module = new RNAliRtcModule(host.create(Robolectric.buildActivity(Activity.class).setup().get()));
        Looper main = Looper.getMainLooper();

        module.initRTCEngine(new TestPromise());
        TestPromise inCall = new TestPromise();
        module.isInCall(inCall);
        shadowOf(main).idle();
        assertEquals(false, inCall.value);

        // The JSON's ChannelID and UserID are expected back under the event's channel and userId
        // keys.
        module.joinChannel("{\"ChannelID\":\"notice-42\",\"UserID\":\"u1\",\"AppID\":\"app\",\"Nonce\":\"n\","
                + "\"Timestamp\":1700000000,\"Token\":\"t\",\"GSLB\":[\"https://gslb\"],\"UserName\":\"Li\"}", new TestPromise());
        shadowOf(main).idle();
        // The join event is taken as the last call the test host recorded, so any earlier JS calls
        // made while joining don't matter.
        Object[] joined = host.jsCalls.get(host.jsCalls.size() - 1);
        assertEquals("onJoinChannelResult", joined[0]);
        assertEquals("notice-42", ((ReadableMap) joined[1]).getString("channel"));
        assertEquals("u1", ((ReadableMap) joined[1]).getString("userId"));

        inCall = new TestPromise();
        module.isInCall(inCall);
        shadowOf(main).idle();
        assertEquals(true, inCall.value);
    }
}
