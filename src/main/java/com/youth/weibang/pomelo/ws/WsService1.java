/*
 * Keeps one WebSocket connection to a server, handing received text frames and decompressed binary
 * frames to a single message listener as strings, and reporting connection-state changes to a
 * single status listener. connect closes any previous client, builds a new one and reports
 * CONNECTING. onOpen then moves the state to CONNECTED, and onClose picks a NOTCONNECTED state
 * from the close reason and tears the client down. Outgoing strings are sent as text or as
 * compressed bytes depending on their length. The timestamps shared between the receive callbacks,
 * sendPing and resetConnection let outside code judge link liveness through the getters.
 */
package com.youth.weibang.pomelo.ws;

import com.youth.weibang.AppContext;
import com.calnovan.utils.ZipStrUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * WebSocket 服务
 */

public class WsService1 implements WebSocketListener {

    public static final String TAG = WsService1.class.getSimpleName();

    // 服务单例
    private static WsService1 instance = null;

    // 心跳包相关变量
    private long lastPongTime = -1; // 记录上次收到pong或ping的时间
    private WsClient client = null;
    /**
     * Set by the text, binary, ping and pong callbacks and zeroed by resetConnection, so 0 means
     * nothing has arrived since the last reset.
     */
    private long lastReceiveTime = 0;       // 上次接收到服务器数据的时间
    /**
     * Zeroed on reset, so the first sendPing after a reconnect always passes the 120-second gap
     * check, because current milliseconds divided by 1000 far exceeds 120.
     */
    private long lastPingTime = 0;   // 上次发送ping的时间


    // 连接状态相关变量
    public enum ConnectionStatus {
        INITIAL, CONNECTING, CONNECTED, NOTCONNECTED_WAITINGFORINTERNET,
        NOTCONNECTED_USERDISCONNECT, NOTCONNECTED_NETERROR, NOTCONNECTED_UNKNOWNREASON, NOTCONNECTED_UNREACHABLE, NOTCONNECTED_HEARTBEAT_FAIL
    };
    /**
     * Only changeStatus writes this, and it notifies only when the value actually changes.
     */
    private ConnectionStatus status = ConnectionStatus.INITIAL;

    // 监听器
    private MessageListener messageListener = null;
    private StatusListener statusListener = null;

    private WsService1() {

    }

    /**
     * On first use the shared instance is taken from AppContext. If getInstance ran earlier, its
     * object is returned instead, since both methods fill the same static field under the class
     * lock.
     */
    public static synchronized WsService1 getInstanceFromContext() {
        if(instance == null) {
            //在AppContext中进行配置
            instance = AppContext.getInstance().getWsService();
        }
        return instance;
    }

    public static synchronized WsService1 getInstance() {
        if(instance == null) {
            instance = new WsService1();
        }
        return instance;
    }

    ////// 重置连接

    private void resetConnection() {
        log("end WsService");

        if(client != null) {
            client.close();
            // With client null, isConnected is false and both send paths do nothing until connect
            // runs again.
            client = null;
            log("end WsService mWsClient = null.");
        }
        lastReceiveTime = 0;
        lastPingTime = 0;
    }



    /////////////  建立连接

    public void connect(String ip, int port, String path) {

        log("--------------------------------------connect");
        String endPoint = "ws://%s:%d";
        String endPointFormatted = String.format(Locale.US, endPoint, ip, port);

        log("Connecting with URL: " +  endPointFormatted);

        URI finalURI = URI.create(endPointFormatted);

        // An existing client is closed before the field is replaced, so only one client is ever
        // held.
        if(this.client != null) {
            log("connect: this.mWsClient != null, first end() it");
            resetConnection();
        }

        // A one-element array lets the anonymous listener refer to the client it belongs to, which
        // exists only after the constructor returns; it is filled in just after construction.
        final WsClient[] owner = new WsClient[1];
        this.client = new WsClient(finalURI, new WebSocketListener() {
            @Override
            public void onOpen(ServerHandshake handshake) { WsService1.this.onOpen(handshake); }

            @Override
            public void onMessageBytes(ByteBuffer byteBuf) { WsService1.this.onMessageBytes(byteBuf); }

            @Override
            public void onMessage(String message) { WsService1.this.onMessage(message); }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // 忽略已被替换的旧连接的关闭回调
                WsClient current = client;
                // The field is read when the close arrives. A client that is no longer current is
                // ignored unless no client is set, so after disconnect a late close from the old
                // client still reaches onClose and updates the status.
                if (current == null || current == owner[0]) {
                    WsService1.this.onClose(code, reason, remote);
                }
            }

            @Override
            public void onError(Exception ex) { WsService1.this.onError(ex); }

            @Override
            public void onPing() { WsService1.this.onPing(); }

            @Override
            public void onPong() { WsService1.this.onPong(); }
        });
        owner[0] = this.client;
        // A timeout of 0 turns off the WebSocket library's own lost-connection check, leaving
        // heartbeat timing to sendPing and the timestamps kept here.
        this.client.setConnectionLostTimeout(0);
        log(String.format("connect new mWsClient = %s", client));
        this.client.connect();

        // CONNECTING is reported once the connect has been started; onOpen later reports
        // CONNECTED.
        changeStatus(ConnectionStatus.CONNECTING);
    }




    //////////  发送包

    public void send(String message) {
        int msgLen = message.length();
        log("sendString message length: " + msgLen);

        // 长消息压缩后发送
        if(msgLen >= 2048) {
            sendCompressed(message);
        } else {
            sendPlain(message);
        }
    }

    public void sendPing() {
        if(client != null && client.isOpen()) {
            log("--------------------------------------sendPing");
            // The gap is compared in whole seconds after integer division. For example, 120999 ms
            // gives 120, which is not above 120, so the ping is skipped; 121000 ms gives 121, so
            // it is sent.
            if ((System.currentTimeMillis() - lastPingTime)/1000 > 120L) {
                lastPingTime = System.currentTimeMillis();
                this.client.sendPing();
            }else {
                log("cancel frequent sendPing when interval < 30, this time is: "
                        + (System.currentTimeMillis() - lastPingTime)/1000);
            }
        }
    }


    //////////  其他

    public void disconnect() {
        log("disconnect");
        resetConnection();
    }

    public long getLastPingTime() {
        return lastPingTime;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public boolean isConnected() {
        return client != null && this.client.isOpen();
    }

    /**
     * Each listener is replaced independently; passing null drops messages or status changes until
     * a listener is set again.
     */
    public void setListeners(MessageListener msgListener, StatusListener statusListener) {
        if(this.messageListener != msgListener) {
            this.messageListener = msgListener;
        }
        if(this.statusListener != statusListener) {
            this.statusListener = statusListener;
        }
    }

////////////////////////
// WebSocket回调
///////////////////////

    @Override
    public void onOpen(ServerHandshake handshake) {
        log("onOpen ");
        changeStatus(ConnectionStatus.CONNECTED);
    }

    @Override
    public void onMessageBytes(ByteBuffer byteBuf) {

        log("onMessageBytes zip length = " + byteBuf.array().length);
        // The time is stamped before decompression, so a frame that fails to decompress still
        // counts as received.
        lastReceiveTime = System.currentTimeMillis();

        String unzip = null;
        try {
            // If decompression throws IOException the frame is dropped and the listener is not
            // called.
            unzip = ZipStrUtil.unCompressFromBytes(byteBuf.array());
            log("onMessageBytes unzip length = " + unzip.length());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Binary and text frames both reach onMessage2, so the listener cannot tell them apart.
        if(messageListener != null) messageListener.onMessage2(unzip);
    }



    @Override
    public void onMessage(String message) {
        lastReceiveTime = System.currentTimeMillis();

        log("onMessage length = " + message.length());
        if(messageListener != null) messageListener.onMessage2(message);

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log("--------------------------------------onClose:" +
                "code = " + code + " reason = " + reason + " remote =" + remote);
        // 根据错误类型区分
        if(reason.contains("ECONNREFUSED") || reason.contains("ETIMEOUT") || reason.contains("EHOSTUNREACH")) {
            // 服务器不可达
            changeStatus(ConnectionStatus.NOTCONNECTED_UNREACHABLE);
        } else {
            // 主动断开
            changeStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
        }
        // The status is reported before teardown, and resetConnection also clears the timestamps
        // for the next connect.
        resetConnection();
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged; the status changes only if a close callback follows.
        ex.printStackTrace();
        log("--------------------------------------onError :" + ex.toString());
    }

    @Override
    public void onPing() {
        log("--------------------------------------onPing ");
        // A ping from the server counts as received data just like a pong.
        lastReceiveTime = lastPongTime = System.currentTimeMillis();
    }

    @Override
    public void onPong() {
        log("--------------------------------------onPong");
        lastReceiveTime = lastPongTime = System.currentTimeMillis();
    }


///////////////// 通用方法

    private void changeStatus(ConnectionStatus newStatus) {
        log("changeStatus -> " + newStatus.toString());
        // A repeated status is logged but not forwarded, e.g. CONNECTING twice in a row notifies
        // once.
        if(status != newStatus) {
            status = newStatus;
            if(statusListener != null) statusListener.onStatusChanged(newStatus);
        }
    }

    protected void sendPlain(String message) {
        log("try send");
        log(String.format("try send mWsClient = %s", client));
        // When the socket is not open the message is dropped without queuing or any error.
        if(client != null && this.client.isOpen()) {
            log("send mWsClient is ok, invoked");
            log("send: " + message);
            this.client.send(message);
        }
    }

    protected void sendCompressed(String message) {
        log("try sendZcmp");
        if(client != null && this.client.isOpen()) {
            log("sendZcmp mWsClient is ok, invoked");
            log("send: " + message);
            log("sendStringZcmp before zip length: " + message.length());
            byte[] buf = null;
            try {
                // If compression throws, the message is dropped and nothing is sent.
                buf = ZipStrUtil.compressToBytes(message);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            log("sendStringZcmp after zip length: " + buf.length);
            this.client.send(buf);
        }
    }

    public void log(String message) {
        Timber.i("writePrint >>> " + "content = %s", message);
    }

    /**
     * One callback receives both text frames and decompressed binary frames.
     */
    public static interface MessageListener {
        public void onMessage2(String message);        // 收到新消息
    }

    public static interface StatusListener {
        public void onStatusChanged(ConnectionStatus status);
    }
}
