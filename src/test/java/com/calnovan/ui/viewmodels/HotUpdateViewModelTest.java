package com.calnovan.ui.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calnovan.api.ConnectConf;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotUpdateViewModelTest {

    private static final String JS = "console.log('rtswb 2');";

    private HttpServer server;
    private byte[] gzip;
    private String md5;
    private SSLSocketFactory defaultFactory;
    private String reloaded;

    private static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(JS.getBytes(StandardCharsets.UTF_8));
        }
        gzip = gz.toByteArray();
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(gzip)));
        // https with a certificate for 127.0.0.1 that only this test trusts
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("hotupdate-test.p12")) {
            keys.load(in, "hotupdate".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "hotupdate".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server = serveBundle(https);
        System.setProperty(ConnectConf.KEY_HOST, "127.0.0.1");
        System.setProperty(ConnectConf.KEY_HTTPS_PORT, String.valueOf(server.getAddress().getPort()));
    }

    private HttpServer serveBundle(HttpServer server) {
        serve(server, "/rtswb/bundle.gz", gzip);
        server.createContext("/rtswb/codepush.json", exchange -> {
            byte[] body = ("[{\"name\":\"rtswb\",\"md5\":\"" + md5 + "\",\"gzip\":\"/rtswb/bundle.gz\",\"isforceupdate\":1}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        System.clearProperty(ConnectConf.KEY_HTTPS_PORT);
        System.clearProperty(ConnectConf.KEY_PORT);
    }

    /** Waits for a reload up to 10 s; when none is expected, the sync gets 2 s to make one anyway. */
    private void syncAndWait(HotUpdateViewModel model, boolean expectReload) throws InterruptedException {
        reloaded = null;
        model.regCallback(new ViewModelCallback() {
            @Override
            public void onLoadJsBundle(String jsBundleFile) { }

            @Override
            public void onReloadJsBundle(String jsBundleFile) {
                reloaded = jsBundleFile;
            }
        });
        model.normalHotUpdateSync();
        for (int i = 0; i < (expectReload ? 500 : 100) && reloaded == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aForcedBundleIsDownloadedCheckedAndReloadedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HotUpdateViewModel model = new HotUpdateViewModel(context, "rtswb");
        syncAndWait(model, true);
        assertEquals(model.getJSBundleFile(), reloaded);
        assertEquals(JS, new String(Files.readAllBytes(Paths.get(reloaded)), StandardCharsets.UTF_8));

        // The same md5 again: nothing new to load.
        syncAndWait(model, false);
        assertNull(reloaded);
    }

    @Test
    public void aBundleWhoseMd5DiffersIsRefused() throws Exception {
        md5 = "00000000000000000000000000000000";
        HotUpdateViewModel model = new HotUpdateViewModel(RuntimeEnvironment.getApplication(), "rtswb");
        syncAndWait(model, false);
        assertNull(reloaded);
        assertEquals("", model.getJSBundleFile());
    }

    @Test
    public void aBundleServedOnlyOverPlainHttpIsNotTaken() throws Exception {
        server.stop(0);
        server = serveBundle(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        System.setProperty(ConnectConf.KEY_PORT, String.valueOf(server.getAddress().getPort()));
        HotUpdateViewModel model = new HotUpdateViewModel(RuntimeEnvironment.getApplication(), "rtswb");
        syncAndWait(model, false);
        assertNull(reloaded);
        assertEquals("", model.getJSBundleFile());
    }
}
