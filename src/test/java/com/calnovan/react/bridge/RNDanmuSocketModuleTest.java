/*
 * Runs the danmu socket module against a real WebSocket server on loopback. The server greets each
 * client and counts down a latch on the first message it receives. The module's events land in
 * TestReactHost.jsCalls, which waitForEvent polls by the name key in each event's data. The test
 * covers open, the greeting, status, an acknowledgement sent back, and close.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.calnovan.react.TestReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ShadowReactBridge;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowArguments.class, ShadowReactBridge.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class RNDanmuSocketModuleTest {

    /** A danmu server on 127.0.0.1: greets each client and acknowledges what it is sent. */
    static class DanmuServer extends WebSocketServer {
        /**
         * started lets the test wait until the server is bound. acked lets it wait until a client
         * message arrives.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch acked = new CountDownLatch(1);
        /**
         * Volatile because the server thread writes it and the test thread reads it after the
         * latch.
         */
        volatile String received;

        DanmuServer() {
            // Port 0 binds any free port.
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { conn.send("{\"danmu\":\"hello\"}"); }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
        @Override public void onMessage(WebSocket conn, String message) { received = message; acked.countDown(); }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { started.countDown(); }
    }

    private static ReadableMap waitForEvent(TestReactHost host, String name) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Iterating a synchronizedList needs its lock, since events may be appended from the
            // socket thread meanwhile.
            synchronized (host.jsCalls) {
                for (Object[] call : host.jsCalls) {
                    ReadableMap data = (ReadableMap) call[1];
                    // Matches on the name inside the data map, not on the event name at index 0.
                    if (name.equals(data.getString("name"))) {
                        return data;
                    }
                }
            }
            // About 5 s in all (250 × 20 ms) before failing.
            Thread.sleep(20);
        }
        throw new AssertionError("no " + name + " event");
    }

    @Test
    public void setupConnectsReportsMessagesAndSendsAcks() throws Exception {
        DanmuServer server = new DanmuServer();
        server.start();
        // Waiting for onStart ensures getPort below returns the bound port.
        assertTrue(server.started.await(5, TimeUnit.SECONDS));
        TestReactHost host = new TestReactHost();
        RNDanmuSocketModule module = new RNDanmuSocketModule(host.create(Robolectric.buildActivity(Activity.class).setup().get()));

        module.setup(JavaOnlyMap.of("url", "ws://127.0.0.1:" + server.getPort()));
        // The open event carries code 200.
        assertEquals(200, waitForEvent(host, "webSocketDidOpen").getInt("code"));
        // The greeting sent in onOpen arrives unchanged.
        assertEquals("{\"danmu\":\"hello\"}", waitForEvent(host, "webSocketDidReceiveMessage").getString("message"));
        TestPromise status = new TestPromise();
        module.status(status);
        assertEquals("open", ((ReadableMap) status.value).getString("status"));

        module.send("{\"ack\":1}");
        assertTrue(server.acked.await(5, TimeUnit.SECONDS));
        assertEquals("{\"ack\":1}", server.received);
        module.close(null);
        // Gives connections up to 1000 ms to close.
        server.stop(1000);
    }
}
