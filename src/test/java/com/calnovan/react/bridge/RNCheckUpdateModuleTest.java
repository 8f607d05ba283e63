/*
 * Tests the update check against a local HTTP server that serves a version.json written by each
 * test. setUp starts the server on a free port, sets the host and port properties to its address
 * and builds the module. Each test then sets versionJson, runs a manual check and reads the dialog
 * that appears.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.calnovan.api.ConnectConf;
import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RNCheckUpdateModuleTest {

    private HttpServer server;
    private String versionJson;
    private RNCheckUpdateModule module;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rtswb/apk/version.json", exchange -> {
            // versionJson is read on each request, so a test only has to set it before calling
            // checkUpdate.
            byte[] body = versionJson.getBytes(StandardCharsets.UTF_8);
            // The exact length lets the client read the body without chunking. Closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before the module is built, so the check runs against this server.
        System.setProperty(ConnectConf.KEY_HOST, "127.0.0.1");
        System.setProperty(ConnectConf.KEY_PORT, String.valueOf(server.getAddress().getPort()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        module = new RNCheckUpdateModule(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ConnectConf.KEY_PORT);
    }

    private AlertDialog checkAndWaitForDialog() throws InterruptedException {
        // isManual true makes a dialog appear in the up-to-date case as well.
        module.checkUpdate(JavaOnlyMap.of("isManual", true), new TestPromise());
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper each time so a dialog
        // posted there gets shown.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void aHigherVersionCodeIsOffered() throws Exception {
        // The manifest's versionCode is 1.
        versionJson = "{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"http://127.0.0.1/app.apk\"}";
        // A newer code offers the update, with the served versionName in the title.
        assertEquals("发现新版本 1.1", shadowOf(checkAndWaitForDialog()).getTitle().toString());
    }

    @Test
    public void theSameVersionCodeIsUpToDate() throws Exception {
        versionJson = "{\"versionCode\":1,\"versionName\":\"1.0\"}";
        // An equal code reports in the dialog message that the app is current.
        assertEquals("您使用的已是最新版本", shadowOf(checkAndWaitForDialog()).getMessage().toString());
    }
}
