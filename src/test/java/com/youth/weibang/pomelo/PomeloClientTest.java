/*
 * Tests the pomelo request client against a WebSocket server on a free local port. The server
 * records each frame and answers it from a ServerStore. setUp stops the shared server and waits
 * until the client sees the socket close. It then picks a port, tells the client that port through
 * a system property and starts the recording server; tearDown stops it and starts the shared
 * server again. The tests check that each answer reaches its own request even when answers come
 * out of order. They also check that long frames are sent gzip-compressed and that the client
 * reconnects after the server closes.
 */
package com.youth.weibang.pomelo;

import static org.junit.Assert.assertEquals;

import com.youth.weibang.AppDriver;
import com.youth.weibang.pomelo.ws.WsService1;
import com.youth.weibang.server.ServerStore;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class PomeloClientTest {

    /**
     * The stand-in's store behind a socket that records each request as "kind route" (kind: text or
     * binary) and, while holding, keeps the request "notes.create.first" back until the next one came.
     */
    private static class RecordingServer extends WebSocketServer {
        /**
         * Synchronized lists, because the server thread adds to them while the test thread reads
         * them.
         */
        final List<String> received = Collections.synchronizedList(new ArrayList<>());
        final List<String> answered = Collections.synchronizedList(new ArrayList<>());
        private final ServerStore store;
        /**
         * Set from the test thread and read on the server thread, hence volatile.
         */
        volatile boolean holding = false;
        /**
         * The one frame kept back while holding; it is answered after the next notes request.
         */
        private JSONObject held = null;

        RecordingServer(int port, ServerStore store) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.store = store;
            // Allows the address to be reused, so that a new server can bind the same port
            // straight after the old one stops.
            setReuseAddr(true);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            handle(conn, "text", message);
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            // Binary frames arrive gzip-compressed. Only the buffer's remaining bytes are read
            // from its backing array, then unzipped and decoded as UTF-8 before being handled like
            // text.
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(message.array(),
                    message.position(), message.remaining()))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                }
                handle(conn, "binary", new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Synchronized so that keeping back and releasing the held frame cannot interleave between
         * two incoming frames.
         */
        private synchronized void handle(WebSocket conn, String kind, String text) {
            try {
                JSONObject frame = new JSONObject(text);
                String route = frame.getString("route");
                // Every frame is recorded before any holding is applied, so a held request still
                // shows up in received.
                received.add(kind + " " + route);
                if (holding && route.equals("notes.create.first")) {
                    held = frame;
                    return;
                }
                answer(conn, frame);
                // The held frame is answered right after the next notes request's answer, which
                // puts that later answer first.
                if (held != null && route.startsWith("notes.")) {
                    answer(conn, held);
                    held = null;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private void answer(WebSocket conn, JSONObject frame) throws Exception {
            String route = frame.getString("route");
            ServerStore.Result result = store.handle(route, frame.optJSONObject("body"), null);
            answered.add(route);
            // The reply repeats the request's id, and that id is all the client has to match an
            // answer to its request.
            conn.send(new JSONObject().put("id", frame.get("id")).put("body", result.answer).toString());
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    private final ServerStore store = new ServerStore();
    private RecordingServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        // the client leaves the shared stand-in for a recording one
        AppDriver.stopServer();
        // Waits until the client has seen the shared socket close, then pauses briefly before the
        // new server starts.
        AppDriver.await("the client to see the socket close", () -> !WsService1.getInstance().isConnected());
        Thread.sleep(300);
        // Binding port 0 gets a free port from the system; the socket is closed again so the
        // recording server can take that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // This property tells the client which port to connect to.
        System.setProperty("weibang.server.port", String.valueOf(port));
        server = startRecording();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(1000);
        AppDriver.startServer();
    }

    private RecordingServer startRecording() {
        RecordingServer recording = new RecordingServer(port, store);
        recording.start();
        return recording;
    }

    private static BlockingQueue<JSONObject> request(String route, JSONObject body) {
        // Each request gets its own queue, and the answer callback adds to it.
        BlockingQueue<JSONObject> answer = new ArrayBlockingQueue<>(2);
        PomeloClient.getInstance().request(route, body, answer::add);
        return answer;
    }

    private static List<String> notes(List<String> routes) {
        List<String> notes = new ArrayList<>();
        // Iterates over a copy, because the server thread may add to the list during the loop.
        for (String route : new ArrayList<>(routes)) {
            if (route.contains("notes.")) {
                notes.add(route);
            }
        }
        return notes;
    }

    private static JSONObject data(BlockingQueue<JSONObject> answer) throws InterruptedException {
        JSONObject object = answer.poll(15, TimeUnit.SECONDS);
        // Waits up to 15 seconds. A missing answer or a code other than 200 fails, and the answer
        // is named in the message.
        assertEquals("answer " + object, 200, object.optInt("code"));
        return object.optJSONObject("data");
    }

    @Test
    public void answersReachTheirOwnRequestsAndLongFramesGoCompressed() throws Exception {
        server.holding = true;
        BlockingQueue<JSONObject> first = request("notes.create.first", new JSONObject().put("text", "one"));
        BlockingQueue<JSONObject> second = request("notes.create.second", new JSONObject().put("text", "two"));
        assertEquals("one", data(first).getString("text"));
        assertEquals("two", data(second).getString("text"));
        // second was answered before first, yet each queue received its own text, so answers are
        // matched by id and not by arrival order.
        assertEquals(List.of("notes.create.second", "notes.create.first"), notes(server.answered));
        server.holding = false;

        StringBuilder longText = new StringBuilder();
        // Repeats the phrase until the text is at least 2100 characters long.
        while (longText.length() < 2100) {
            longText.append("长文本 long text ");
        }
        data(request("notes.create.short", new JSONObject().put("text", "short")));
        JSONObject kept = data(request("notes.create.long", new JSONObject().put("text", longText.toString())));
        assertEquals(longText.toString(), kept.getString("text"));
        List<String> received = notes(server.received);
        // Entries 0 and 1 belong to the first and second requests, so 2 and 3 are the short and
        // long requests: the short one went as text and the long one as binary.
        assertEquals(List.of("text notes.create.short", "binary notes.create.long"), received.subList(2, 4));
    }

    @Test
    public void theClientConnectsAgainAfterTheServerClosed() throws Exception {
        data(request("notes.create.before", new JSONObject().put("text", "before")));
        // Stopping the server closes the client's socket.
        server.stop(1000);
        AppDriver.await("the client to see the socket close", () -> !WsService1.getInstance().isConnected());

        // The new server takes the same port and the same store, so the note saved before the
        // restart is still there.
        server = startRecording();
        AppDriver.await("the client to connect again", () -> WsService1.getInstance().isConnected());
        JSONObject list = new JSONObject().put("text", "before");
        BlockingQueue<JSONObject> answer = new ArrayBlockingQueue<>(1);
        PomeloClient.getInstance().request("notes.list.after", list, answer::add);
        JSONObject listed = answer.poll(15, TimeUnit.SECONDS);
        // Listing with the text "before" finds the one note saved before the server closed.
        assertEquals(1, listed.getJSONArray("data").length());
    }
}
