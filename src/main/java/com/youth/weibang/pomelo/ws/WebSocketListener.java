/*
 * Callback contract through which WsClient forwards each socket event: open, text and binary
 * frames, close, error, ping and pong.
 */
package com.youth.weibang.pomelo.ws;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

/**
 * The socket events WsClient hands to its owner (WsService1).
 */
public interface WebSocketListener {
    void onOpen(ServerHandshake handshake);

    /** A binary frame: a ZipStrUtil-compressed text. */
    void onMessageBytes(ByteBuffer byteBuf);

    void onMessage(String message);

    /**
     * When it comes from WsClient, reason is never null, because a null reason is turned into an
     * empty string.
     */
    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);

    void onPing();

    void onPong();
}
