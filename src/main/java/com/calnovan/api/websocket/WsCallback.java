package com.calnovan.api.websocket;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

/**
 * Events of a WsClient socket, passed on to the service that owns it.
 */
public interface WsCallback {
    void onOpen(ServerHandshake handshakedata);

    void onMessage(String message);

    void onMessage(ByteBuffer bytes);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);

    void onPing();

    void onPong();
}
