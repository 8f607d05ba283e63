package com.youth.weibang.server;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the app's backend, which can't be had: a WebSocket server speaking PomeloClient's
 * wire format over ServerStore.
 * <p>
 * Request {"id": n, "route": r, "body": {...}} as text, or GZIP-compressed as a binary frame (the
 * client compresses frames of 2048+ chars); answer {"id": n, "body": {"code", "ds", "data"}}; push
 * {"route": "<collection>.send", "body": item} to every connection of each uid it is for. A
 * connection is a uid's after that uid's user.login, or after a request whose body has "myUid"; a push
 * for a uid with no connection is kept in the collection offlineMsgs ({"toUid", "route", "body"}).
 * <p>
 * Start: {@code WeibangServer.start(host, port)} (port 0: any free port, see getPort()), stop();
 * or main [host [port]], by default the settings weibang.server.host (127.0.0.1) and
 * weibang.server.port (3014).
 */
public class WeibangServer {

    public static final int DEFAULT_PORT = 3014;

    private final ServerStore store = new ServerStore();
    // the uid each connection is, once known
    private final Map<WebSocket, String> connectionUids = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError = null;
    private final Socket socket;
    // Java-WebSocket's selector thread sets a connection back to read-only just after it wrote, and may so undo
    // the write demand of an answer queued meanwhile (which then waits for the connection's next frame): this
    // timer asks again for the writes of the connections that still hold output
    private final ScheduledExecutorService flusher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WeibangServer-flusher");
        thread.setDaemon(true);
        return thread;
    });

    private class Socket extends WebSocketServer {
        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            connectionUids.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            handle(conn, message);
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            try {
                handle(conn, gunzip(bytes));
            } catch (IOException e) {
                System.err.println("WeibangServer: binary frame is not GZIP text: " + e);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null && started.getCount() > 0) {
                // the server socket could not be opened
                startError = ex;
                started.countDown();
            } else {
                System.err.println("WeibangServer: " + ex);
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private WeibangServer(String host, int port) {
        socket = new Socket(new InetSocketAddress(host, port));
        socket.setReuseAddr(true);
    }

    /** Starts a server on host:port and returns once it listens. */
    public static WeibangServer start(String host, int port) throws IOException, InterruptedException {
        WeibangServer server = new WeibangServer(host, port);
        server.socket.start();
        server.flusher.scheduleWithFixedDelay(server::flush, 50, 50, TimeUnit.MILLISECONDS);
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            server.stop();
            throw new IOException("WeibangServer: not listening on " + host + ":" + port + " after 10 s");
        }
        if (server.startError != null) {
            server.stop();
            throw new IOException("WeibangServer: cannot listen on " + host + ":" + port, server.startError);
        }
        return server;
    }

    /** Closes every connection and the server socket. */
    public void stop() {
        try {
            flusher.shutdownNow();
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void flush() {
        // a failure would end the timer's task: a connection opened or closed meanwhile waits for the next round
        try {
            for (WebSocket conn : socket.getConnections()) {
                if (conn.isOpen() && ((WebSocketImpl) conn).hasBufferedData()) {
                    socket.onWriteDemand(conn);
                }
            }
        } catch (RuntimeException e) {
            System.err.println("WeibangServer: flush: " + e);
        }
    }

    /** The port it listens on (the one chosen when started with port 0). */
    public int getPort() {
        return socket.getPort();
    }

    private void handle(WebSocket conn, String text) {
        JSONObject frame;
        try {
            frame = new JSONObject(text);
        } catch (JSONException e) {
            System.err.println("WeibangServer: frame is not JSON: " + e);
            return;
        }
        try {
            ServerStore.Result result = store.handle(frame.optString("route", ""),
                    frame.optJSONObject("body"), connectionUids.get(conn));
            if (result.uid != null && !result.uid.isEmpty()) {
                connectionUids.put(conn, result.uid);
            }
            if (frame.has("id")) {
                JSONObject answer = new JSONObject();
                answer.put("id", frame.get("id"));
                answer.put("body", result.answer);
                send(conn, answer.toString());
            }
            for (ServerStore.Push push : result.pushes) {
                String pushText = push.frame.toString();
                for (Map.Entry<WebSocket, String> entry : connectionUids.entrySet()) {
                    if (push.toUids.contains(entry.getValue())) {
                        send(entry.getKey(), pushText);
                    }
                }
                // a uid with no connection gets it at its next sign-in (UserSession lists its offlineMsgs)
                for (String toUid : push.toUids) {
                    if (!connectionUids.containsValue(toUid)) {
                        store.handle("offlineMsgs.add.push", new JSONObject(pushText).put("toUid", toUid), null);
                    }
                }
            }
        } catch (JSONException e) {
            System.err.println("WeibangServer: " + e);
        }
    }

    private static void send(WebSocket conn, String text) {
        if (conn.isOpen()) {
            conn.send(text);
        }
    }

    private static String gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs a server until the process ends: [host [port]], else the weibang.server.* settings. */
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : System.getProperty("weibang.server.host", "127.0.0.1");
        String portText = args.length > 1 ? args[1] : System.getProperty("weibang.server.port", "");
        int port = portText.trim().isEmpty() ? DEFAULT_PORT : Integer.parseInt(portText.trim());
        WeibangServer server = start(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("WeibangServer listening on " + host + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
