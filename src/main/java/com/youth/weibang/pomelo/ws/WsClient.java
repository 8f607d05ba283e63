/*
 * Thin adapter over the Java-WebSocket client that passes each callback unchanged to one listener
 * given at construction. It adds only a null guard on close reasons and keeps the library's
 * automatic pong reply to pings.
 */
package com.youth.weibang.pomelo.ws;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * The WebSocket connection of WsService1: passes every socket event on to its listener.
 */
public class WsClient extends WebSocketClient {

    /**
     * Final, so every event of this connection goes to the same listener.
     */
    private final WebSocketListener listener;

    public WsClient(URI serverUri, WebSocketListener listener) {
        super(serverUri);
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        listener.onOpen(handshake);
    }

    @Override
    public void onMessage(String message) {
        listener.onMessage(message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        listener.onMessageBytes(bytes);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // A null reason becomes "", so listeners can use it without a null check.
        listener.onClose(code, reason == null ? "" : reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        listener.onError(ex);
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        // super answers the ping with a pong
        super.onWebsocketPing(conn, f);
        listener.onPing();
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        // Unlike the ping handler, this one does not call super, so only the listener sees pongs.
        listener.onPong();
    }
}
