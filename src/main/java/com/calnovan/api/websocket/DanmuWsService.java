/*
 * Keeps one process-wide WebSocket connection, opened by connect and torn down by disconnect or by
 * a close event, and passes its events to two registered handlers. Outgoing strings of 2048
 * characters or more are sent as zip-compressed binary frames and shorter ones as text. Incoming
 * binary frames are decompressed before they reach the MessageHandler, so handlers only ever get
 * strings. Status changes go through changeStatus, which notifies the StatusHandler only when the
 * status really changes. Inbound messages, pings and pongs stamp mLastRecvMsgTime, and sendPing
 * stamps mLastSendPing, so callers can judge liveness with the library's own lost-connection timer
 * turned off.
 */
package com.calnovan.api.websocket;

import com.calnovan.utils.ZipStrUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

public class DanmuWsService implements WsCallback{

    final static public String ACTION_START = DanmuWsService.class.getSimpleName() + ".START";
    final static public String ACTION_STOP = DanmuWsService.class.getSimpleName() + ".STOP";
    final static public String DEBUG_TAG = "DanmuWsService";
    final static public String WS_URL_FORMAT = "ws://%s:%d";
    final static public int DEBUG_MSG_MAX_LEN = 200;
    final static public int SIZE_TO_COMPRESS = 2048;    //超过这个字符数则启用zip压缩

    final static public int MAX_RESP_TIMEOUT = 300000;

    // singleton class
    private static DanmuWsService sInstance = null;
    /**
     * Lazily creates the single instance; synchronized so two threads calling it first at the same
     * time still share one object.
     */
    public static synchronized DanmuWsService getInstance() {
        if( sInstance == null) {
            sInstance = new DanmuWsService();
        }
        return sInstance;
    }
    private DanmuWsService() {}

    //////////////////////////////////////////////////////////////////////////////////////////
    // These are to keep-alive this service, by checking the status regularly.
    //////////////////////////////////////////////////////////////////////////////////////////
    private long pongTime = -1;
    /**
     * Milliseconds since the epoch of the last text, binary, ping or pong received; 0 means
     * nothing has arrived since the last end().
     */
    public long getLastRecvMsgTime() {
        return this.mLastRecvMsgTime;
    }
    public long getLastPingTime() {return this.mLastSendPing;}
    // websocket to the live service
    private String mHost = "";
    private int mPort = -1;
    private String mUid = "";
    private WsClient mWsClient = null;
    // these are to make sure that the process is alive
    private long mLastRecvMsgTime = 0;  // time of the last received message
    private long mLastSendPing = 0;     // time of the last PING sent

    //////////////////////////////////////////////////////////////////////////////////
    // connection management
    //////////////////////////////////////////////////////////////////////////////////

    public enum ConnectionStatus {
        INITIAL,
        CONNECTING,
        CONNECTED,
        NOTCONNECTED_WAITINGFORINTERNET,
        NOTCONNECTED_USERDISCONNECT,
        NOTCONNECTED_NETERROR,
        NOTCONNECTED_UNKNOWNREASON,
        NOTCONNECTED_UNREACHABLE,
        NOTCONNECTED_HEARTBEAT_FAIL,
    }

    /**
     * Starts at INITIAL and changes only through changeStatus.
     */
    private ConnectionStatus connectionStatus = ConnectionStatus.INITIAL; // current connection status
    private MessageHandler sMessageHandler = null; // define your own message handler by calling setCallback

    public void writePrint(String content){

        Timber.i("writePrint >>> content = %s", content);

    }

    /**
     * These methods are to attach any Handler or functions to run in MessageHandler and StatusHandler.
     */
    public interface MessageHandler {
        void handleMessage(String sb);
        void handleMessage(String sb,int type);
    }
    public interface StatusHandler {
        void handleStatus(ConnectionStatus status);
    }
    public interface keepLiveHandler {
        void handleLive();
    }
    private StatusHandler sStatusHandler = null;
    /**
     * Either argument may be null, which clears that handler; new handlers apply to events that
     * arrive after the call.
     */
    public void setCallback(MessageHandler _messageHandler, StatusHandler _statusHandler) {
        if (this.sMessageHandler != _messageHandler) {
            this.sMessageHandler = _messageHandler;
        }
        if (this.sStatusHandler != _statusHandler) {
            this.sStatusHandler = _statusHandler;
        }
    }

    public void connect_old(String host, int port, String uid) {
        writePrint("--------------------------------------connect");
        String url = String.format(Locale.US, WS_URL_FORMAT, host, port);
        writePrint("Connecting with URL: " + url);
        mHost = host;
        mUid = uid;
        mPort = port;
        URI uri = URI.create(url);
        if (this.mWsClient != null) {
            writePrint("connect: this.mWsClient != null, first end() it");
            end();
        }
        mWsClient = new WsClient(uri, this);
        mWsClient.setConnectionLostTimeout(0);
        writePrint(String.format("connect new mWsClient = %s",mWsClient));
        mWsClient.connect();
        this.changeStatus(ConnectionStatus.CONNECTING);
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed URL, before any old connection is
     * closed.
     */
    public void connect(String url) {
        writePrint("--------------------------------------connect");
        writePrint("Connecting with URL: " + url);
        URI uri = URI.create(url);
        // Ending the old client first clears its callback, so its late close event cannot
        // overwrite the status of the new connection.
        if (mWsClient != null) {
            writePrint("connect: this.mWsClient != null, first end() it");
            end();
        }
        mWsClient = new WsClient(uri, this);
        // A value of 0 turns off the library's lost-connection checks, so liveness depends on
        // sendPing and the received-time stamps.
        mWsClient.setConnectionLostTimeout(0);
        writePrint(String.format("connect new mWsClient = %s",mWsClient));
        // connect() starts the handshake without waiting for it; CONNECTED is set later, in
        // onOpen.
        mWsClient.connect();
        this.changeStatus(ConnectionStatus.CONNECTING);
    }

    /**
     * Zeroing both timestamps means the first sendPing after a reconnect is sent at once.
     */
    private void end() {
        writePrint("end WsService");
        if (mWsClient != null) {
            mWsClient.close();
            mWsClient = null;
            writePrint("end WsService mWsClient = null.");
        }
        mLastRecvMsgTime = 0;
        mLastSendPing = 0;
    }

    public boolean isConnected() {
        return mWsClient != null && mWsClient.isOpen();
    }

    public void sendPing() {
        if(mWsClient!=null && mWsClient.isOpen()) {
            writePrint("--------------------------------------sendPing");
            //最多每120秒发送一次ping
            long duration = (System.currentTimeMillis()-mLastSendPing)/1000;
            if(duration>120){
                mLastSendPing = System.currentTimeMillis();
                mWsClient.sendPing();
            }else{
                writePrint("cancel frequent sendPing when interval < 30, this time is: "
                        + (System.currentTimeMillis()-mLastSendPing)/1000);
            }
        }
    }

    public void disconnect() {
        writePrint("disconnect");
        end();
    }

    /**
     * Repeated identical statuses are logged but not passed to the handler again.
     */
    private void changeStatus(ConnectionStatus newStatus) {
        writePrint("changeStatus -> " + newStatus.toString());
        if (connectionStatus != newStatus) {
            connectionStatus = newStatus;
            if(sStatusHandler!=null){
                sStatusHandler.handleStatus(connectionStatus);
            }
        }
    }

    public void sendString(String message) {

        int length = message.length();
        writePrint("sendString message length: " + length);

        // The threshold counts characters, not bytes: 2047 characters go as text and 2048 go as
        // compressed binary.
        if(length>= SIZE_TO_COMPRESS){
            sendZcmp(message);
        }else{
            send(message);
        }

    }

    protected void send(String message) {
        writePrint("try send");
        writePrint(String.format("try send mWsClient = %s",mWsClient));
        // The message is dropped without any error when no client is open.
        if(mWsClient!=null && mWsClient.isOpen()) {
            writePrint("send mWsClient is ok, invoked");
            writePrint("send: " + message);
            mWsClient.send(message);
        }
    }

    protected void sendZcmp(String message) {

        writePrint("try sendZcmp");

        if(mWsClient!=null && mWsClient.isOpen()) {
            writePrint("sendZcmp mWsClient is ok, invoked");
            writePrint("send: " + message);
            writePrint("sendStringZcmp before zip length: " + message.length());
            byte[] binaryMsg = null;
            // If compression fails, the message is dropped after the stack trace is logged.
            try {
                binaryMsg = ZipStrUtil.compressToBytes(message);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            writePrint("sendStringZcmp after zip length: " + binaryMsg.length);
            mWsClient.send(binaryMsg);
        }
    }
    
    /**
     * implementations of WsCallback
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        writePrint("onOpen ");
        changeStatus(ConnectionStatus.CONNECTED);
    }

    @Override
    public void onMessage(String sb) {
        // The time is stamped before the handler runs, so it records arrival even if the handler
        // is slow or throws.
        mLastRecvMsgTime = System.currentTimeMillis();

        //日志输出
        int length = sb.length();
        writePrint("onMessage length = " + length);
        if(sMessageHandler !=null){
            sMessageHandler.handleMessage(sb);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {

        //日志输出
        byte[] msgBytes = bytes.array();
        writePrint("onMessageBytes zip length = " + msgBytes.length);

        //解析字节流
        mLastRecvMsgTime = System.currentTimeMillis();
        String sb = null;
        try {
            sb = ZipStrUtil.unCompressFromBytes(msgBytes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //日志输出
        writePrint("onMessageBytes unzip length = " + sb.length());

        //回调处理
        if(sMessageHandler !=null){
            sMessageHandler.handleMessage(sb);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        writePrint("--------------------------------------onClose:code = " + code + " reason = " + reason + " remote =" + remote);
        // Reasons naming refused, timed-out or unreachable connections map to
        // NOTCONNECTED_UNREACHABLE; every other close, including one started by the server, is
        // reported as NOTCONNECTED_USERDISCONNECT.
        if (reason.contains("ECONNREFUSED") || reason.contains("ETIMEOUT") || reason.contains("EHOSTUNREACH")) {
            changeStatus(ConnectionStatus.NOTCONNECTED_UNREACHABLE);
        } else {
            changeStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
        }
        // The status is reported before end() drops the client and resets the timestamps.
        end();
    }

    /**
     * Errors are only logged; the status is not changed here.
     */
    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        writePrint("--------------------------------------onError :" + ex.toString());
    }

    /**
     * Server pings count as received traffic, as do the pongs below.
     */
    @Override
    public void onPing() {
        writePrint("--------------------------------------onPing ");
        pongTime = System.currentTimeMillis();
        mLastRecvMsgTime = pongTime;
    }

    @Override
    public void onPong() {
        writePrint("--------------------------------------onPong");
        pongTime = System.currentTimeMillis();
        mLastRecvMsgTime = pongTime;
    }

    private File mPrintFile;

}
