/*
 * Adapts the Java-WebSocket client to a WsCallback: it logs each event and forwards it to the
 * callback, and turns ping and pong frames into callbacks of their own. close clears the callback
 * before closing, so the old owner gets no further events once it has asked to close.
 */
package com.calnovan.api.websocket;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

public class WsClient extends WebSocketClient {

    final static public String PINGSTR = "ping";
    final static public String DEBUG_TAG = "WsClient";
    protected WsCallback cbClient = null;

    /**
     * The callback may be null, in which case events are only logged.
     */
    public WsClient(URI serverURI, WsCallback callback) {
        super(serverURI);
        cbClient = callback;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Timber.i("onOpen:");
        if (cbClient != null) {
            cbClient.onOpen(handshakedata);
        }
    }

    @Override
    public void onMessage(String message) {
        Timber.i("onMessage: %s", message);
        if (cbClient != null) {
            cbClient.onMessage(message);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        Timber.i("onMessage ByteBuffer:");
        if (cbClient != null) {
            cbClient.onMessage(bytes);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.i("onClose: code = " + code + " reason = " + reason + " remote = " + remote);
        if (cbClient != null) {
            cbClient.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        Timber.i("onError: %s", ex.getMessage());
        if (cbClient != null) {
            cbClient.onError(ex);
        }
    }


    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        Timber.i("onWebsocketPing:");
        // super runs first so the library still answers the ping with a pong before the callback
        // runs.
        super.onWebsocketPing(conn, f);
        onPing();
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        Timber.i("onWebsocketPong:");
        super.onWebsocketPong(conn, f);
        onPong();
    }

    @Override
    public void close() {
        Timber.i("close:");
        cbClient = null;
        super.close();
    }

    public void onPing() {
        if(cbClient!=null){
            cbClient.onPing();
        }
    }
    public void onPong() {
        if(cbClient!=null){
            cbClient.onPong();
        }
    }
}
