/*
 * Keeps one process-wide websocket connection for danmu messages. It delivers each received text
 * frame, or decompressed binary frame, to a single MessageListener and reports connection state to
 * a single ConnectionStatusListener. connect replaces any existing client, onClose sorts the close
 * reason into a status and drops the client, and sendMessage chooses a plain text or a compressed
 * binary frame by message length. Listeners are notified only when the status actually changes.
 */
package com.youth.weibang.aliyunplayer.commentlist.core.websocket;

import com.calnovan.utils.ZipStrUtil;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import com.calnovan.api.websocket.WsCallback;
import com.calnovan.api.websocket.WsClient;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

public class DanmuWsService implements WsCallback
{

    public static final String TAG = DanmuWsService.class.getSimpleName();
    private static final String  START      = TAG + ".START";
    private static final String  STOP       = TAG + ".STOP";

    private static DanmuWsService instance = null;
    private WsClient mWsClient = null;

    /**
     * Milliseconds since the epoch of the last ping or pong seen, -1 before any arrives.
     */
    private long   lastPingTime = -1;

    private DanmuWsService() { }

    /**
     * Synchronized so concurrent first calls create only one instance; the instance is never
     * cleared.
     */
    public static synchronized DanmuWsService getInstance()
    {
        if (instance == null) {
            instance = new DanmuWsService();
        }

        return instance;
    }

    @Override
    public void onPing(){
        log("--------------------------------------onPing ");
        lastPingTime = System.currentTimeMillis();
    }

    @Override
    public void onPong() {
        log("--------------------------------------onPong");
        lastPingTime = System.currentTimeMillis();
    }

    public void connect(String wsURL){
        log("--------------------------------------connect");

        log("Connecting with URL: " + wsURL);
        // URI.create throws IllegalArgumentException for a malformed URL before the old client is
        // touched, so a bad URL leaves any existing connection in place.
        URI stdURI = URI.create(wsURL);

        if (mWsClient != null) {
            log("connect: this.mWsClient != null, first end() it");
            closeWsClient();
        }

        mWsClient = new WsClient(stdURI, this);
        mWsClient.setConnectionLostTimeout(0);
        log(String.format("connect new mWsClient = %s", mWsClient));
        mWsClient.connect();
        setConnectionStatus(ConnectionStatus.CONNECTING);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        log("onOpen ");
        setConnectionStatus(ConnectionStatus.CONNECTED);
    }

    @Override
    public void onMessage(String message) {
        long startTime = System.currentTimeMillis();
        log("onMessage length = " + message.length());
        if (messageListener != null) {
            messageListener.onText(message);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // array() exposes the whole backing array, and that is what gets decompressed; an
        // IOException drops the frame after printing the stack trace.
        log("onMessageBytes zip length = " + bytes.array().length);
        long   startTime = System.currentTimeMillis();

        String unzipContent;
        try {
            unzipContent = ZipStrUtil.unCompressFromBytes(bytes.array());
            log("onMessageBytes unzip length = " + unzipContent.length());
        } catch (IOException e){
            e.printStackTrace();
            return;
        }

        if (messageListener != null) {
            messageListener.onText(unzipContent);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log("--------------------------------------onClose:code = " + code + " reason = " + reason + " remote =" + remote);

        // Reasons naming a refused, timed-out or unreachable host map to NOTCONNECTED_UNREACHABLE;
        // every other close, whether remote or local, is reported as NOTCONNECTED_USERDISCONNECT.
        if (reason.contains("ECONNREFUSED") ||
                reason.contains("ETIMEOUT") ||
                reason.contains("EHOSTUNREACH")) {
            setConnectionStatus(ConnectionStatus.NOTCONNECTED_UNREACHABLE);
        } else {
            setConnectionStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
        }
        // Dropping the client makes isConnected and both send paths treat the service as
        // disconnected until connect runs again.
        closeWsClient();
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();

        log("--------------------------------------onError :" + ex.toString());


    }

    public interface MessageListener {
        void onText(String text);
    }

    private MessageListener    messageListener = null;

    public interface ConnectionStatusListener {
        void onStatusChanged(ConnectionStatus connectionStatus);
    }

    private ConnectionStatusListener statusListener = null;


    /**
     * 连接状态枚举
     */
    public enum  ConnectionStatus {
        INITIAL,
        CONNECTING,
        CONNECTED,
        NOTCONNECTED_WAITINGFORINTERNET,
        NOTCONNECTED_USERDISCONNECT,
        NOTCONNECTED_NETERROR,
        NOTCONNECTED_UNKNOWNREASON,
        NOTCONNECTED_UNREACHABLE,
        NOTCONNECTED_HEARTBEAT_FAIL
    }

    private ConnectionStatus connectionStatus = ConnectionStatus.INITIAL;


    /**
     * Each argument replaces the earlier listener; passing null stops that kind of notification.
     */
    public void setListeners(MessageListener messageListener, ConnectionStatusListener statusListener) {
        if (this.messageListener != messageListener) {
            this.messageListener = messageListener;
        }
        if (this.statusListener != statusListener) {
            this.statusListener = statusListener;
        }
    }

    private void setConnectionStatus(ConnectionStatus status) {
        log("changeStatus -> " + status.toString());

        // Repeated statuses are logged but not forwarded, so two CONNECTED calls in a row produce
        // one onStatusChanged.
        if (this.connectionStatus != status) {
            this.connectionStatus = status;

            if (this.statusListener != null) {
                this.statusListener.onStatusChanged(status);
            }
        }
    }

    public boolean isConnected()
    {
        if (mWsClient == null || !mWsClient.isOpen()) {
            return false;
        }

        return true;
    }

    private void closeWsClient() {
        log("end WsService");
        if (mWsClient != null) {
            mWsClient.close();
            mWsClient = null;
            log("end WsService mWsClient = null.");
        }
    }

    public void disconnect() {
        log("disconnect");
        closeWsClient();
    }

    protected void sendText(String text) {
        log("try send");
        log(String.format("try send mWsClient = %s", mWsClient));

        // With no open client the text is dropped without error.
        if (mWsClient != null && mWsClient.isOpen()) {
            log("send mWsClient is ok, invoked");
            log("send: " + text);

            mWsClient.send(text);
        }

    }

    protected void sendCompressed(String text) {
        log("try sendZcmp");
        if (mWsClient != null && mWsClient.isOpen()) {
            log("sendZcmp mWsClient is ok, invoked");
            log("send: " + text);
            log("sendStringZcmp before zip length: " + text.length());
            byte[] compressMsg = null;
            try {
                // A compression IOException drops the message after printing the stack trace.
                compressMsg = ZipStrUtil.compressToBytes(text);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            log("sendStringZcmp after zip length: " + compressMsg.length);
            mWsClient.send(compressMsg);
        }
    }

    public void sendMessage(String text)
    {
        int len = text.length();
        log("sendString message length: " + len);

        // The threshold counts characters: 2047 are sent as a text frame, 2048 or more as
        // compressed bytes in a binary frame.
        if (len >= 2048) {
            sendCompressed(text);
        } else {
            sendText(text);
        }
    }

    public void log(String mgs)
    {
        Timber.i("writePrint >>> content = %s", mgs);
    }

}
