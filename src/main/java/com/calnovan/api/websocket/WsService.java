/*
 * Keeps one WebSocket session alive on Android: a process-wide singleton wraps a WsClient, passes
 * text and compressed binary frames to a registered MessageHandler, and reports state changes to a
 * StatusHandler. An AlarmManager broadcast fires after a random 15–30 s delay and then every 4
 * minutes, and each tick re-arms itself and calls ensureWsSession. That check drops a session
 * silent for over 5 minutes and otherwise pings. It then hands reconnection to one background
 * thread, which waits and calls connect with the URL saved by the last connect call. end() is
 * shared by disconnect, onClose and heartbeat failure, and it always resets timestamps and
 * reschedules the short first alarm.
 */
package com.calnovan.api.websocket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.calnovan.utils.NetworkUtil;
import com.calnovan.utils.ZipStrUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Implements WsCallback so the WsClient created in connect reports open, message, close, error,
 * ping and pong events back to this instance.
 */
public class WsService implements WsCallback {

    public static final String ACTION_START = WsService.class.getSimpleName() + ".START";
    public static final String ACTION_STOP = WsService.class.getSimpleName() + ".STOP";

    /**
     * Bounds in seconds for the first alarm delay; restartAlarmTimer multiplies the pick by 1000,
     * and getRandom excludes the max, so the delay is 15 to 29 s.
     */
    protected static final int ALARM_FIRST_TIME_MIN = 15; // seconds
    protected static final int ALARM_FIRST_TIME_MAX = 30; // seconds

    protected static final int ALARM_INTERVAL_TIME = 240000; // 240 s = 4 min
    protected static final String ACTION_ALARMTIMER = "wb.intent.wsservice.alarmTimer";

    public static final String WS_URL_FORMAT = "ws://%s:%d";

    /**
     * Length in chars at which sendString switches to a compressed binary frame; 2047 chars still
     * go as text.
     */
    public static final int SIZE_TO_COMPRESS = 2048;

    /**
     * Milliseconds without any inbound frame, ping or pong after which ensureWsSession reports
     * NOTCONNECTED_HEARTBEAT_FAIL and ends the session.
     */
    public static final int MAX_RESP_TIMEOUT = 300000; //300 s = 5 min

    public static final int DEBUG_MSG_MAX_LEN = 200;
    public static final String DEBUG_TAG = "WsService";

    private static WsService sInstance = null;
    private Context mContext;

    private long pongTime = -1;
    private String mHost = "";
    private int mPort = -1;
    private String mUid = "";

    private File mPrintFile;

    private WsClient mWsClient = null;
    /**
     * Refreshed by onOpen, both onMessage overloads, onPing and onPong; reset to 0 by end().
     */
    private long mLastRecvMsgTime = 0;
    /**
     * Zero after end(), so the first sendPing of a new session is never throttled.
     */
    private long mLastSendPing = 0;

    /**
     * changeStatus compares against this, so handlers only hear real transitions.
     */
    private ConnectionStatus connectionStatus = ConnectionStatus.INITIAL;
    private MessageHandler sMessageHandler = null;
    private StatusHandler sStatusHandler = null;

    protected AlarmManager mAlarmManager;
    protected PendingIntent mAlarmPendingIntent;

    public long getLastRecvMsgTime() {
        return mLastRecvMsgTime;
    }

    public long getLastPingTime() {
        return mLastSendPing;
    }

    public enum ConnectionStatus {
        INITIAL,
        CONNECTING,
        CONNECTED,
        NOTCONNECTED_WAITINGFORINTERNET,//3
        NOTCONNECTED_USERDISCONNECT,//4
        NOTCONNECTED_NETERROR,//5
        NOTCONNECTED_UNKNOWNREASON,
        NOTCONNECTED_UNREACHABLE,
        NOTCONNECTED_HEARTBEAT_FAIL,
    }

    public interface keepLiveHandler {
        void handleLive();
    }

    public interface MessageHandler {
        void handleMessage(String message);

        void handleMessage(String message, int command);
    }

    public interface StatusHandler {
        void handleStatus(ConnectionStatus status);
    }

    /**
     * Lazy, synchronized singleton; only the context from the first call is kept, later contexts
     * are ignored.
     */
    public static synchronized WsService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WsService(context);
        }
        return sInstance;
    }

    /**
     * The receiver and PendingIntent must exist before restartAlarmTimer runs, or the first tick
     * would have nothing to schedule or to deliver to.
     */
    private WsService(Context context) {
        mContext = context;

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext.registerReceiver(mAlarmTimerReceiver, new IntentFilter(ACTION_ALARMTIMER));
        mAlarmPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_ALARMTIMER), 0);

        restartAlarmTimer();
    }

    /**
     * Clearing mIsWsConnected lets the next ensureWsSession start a reconnect, and
     * restartAlarmTimer replaces the 4-minute tick with a 15–30 s one. Status is not changed here;
     * callers set it first.
     */
    private void end() {
        writePrint("end mWsClient >>>----------");
        if (mWsClient != null) {
            mWsClient.close();
            mWsClient = null;
            writePrint("end mWsClient = null.");
        }

        mLastRecvMsgTime = 0;
        mLastSendPing = 0;
        mIsWsConnected = false;

        restartAlarmTimer();
    }

    /**
     * The URL is saved without the timestamp and only the dialed copy gets it, so each reconnect
     * carries a fresh clientTime. Clearing mDonotConnect re-enables automatic reconnects even when
     * the network check below returns early.
     */
    public void connect(String url) {
        mSavedConnectUrl = url;
        mDonotConnect = false;
        String timeStr = "&&clientTime=" + System.currentTimeMillis();
        url = url + timeStr;

        writePrint("connect >>>---------- url = " + url);

        // Returns before touching any existing client or the status; later alarm ticks keep
        // retrying through ensureWsSession.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            writePrint("connect: no Network, return");
            return;
        }

        if (mWsClient != null) {
            writePrint("connect: this.mWsClient != null, first end() it");
            end();
        }

        URI uri = URI.create(url);
        mWsClient = new WsClient(uri, this);
        // A timeout of 0 turns off Java-WebSocket's own lost-connection check, so liveness rests
        // on the alarm-driven check in ensureWsSession.
        mWsClient.setConnectionLostTimeout(0);

        writePrint(String.format("connect new mWsClient = %s", mWsClient));
        // The library connects asynchronously, so the status here is CONNECTING and onOpen later
        // moves it to CONNECTED.
        mWsClient.connect();
        changeStatus(ConnectionStatus.CONNECTING);
    }

    public boolean isConnected() {
        return mWsClient != null && mWsClient.isOpen();
    }

    public void sendPing() {
        if (mWsClient != null && mWsClient.isOpen()) {
            writePrint("sendPing >>>----------");

            // Integer seconds must exceed 60, so pings go out at most once per 61 s: a call 60.9 s
            // after the last ping computes 60 and is skipped.
            if ((System.currentTimeMillis() - mLastSendPing) / 1000 > 60) {
                mLastSendPing = System.currentTimeMillis();
                mWsClient.sendPing();
            } else {
                writePrint("cancel frequent sendPing when interval < 30, this time is: " + (System.currentTimeMillis() - mLastSendPing) / 1000);
            }
        }
    }

    /**
     * true stops alarm-driven reconnects until the next connect(); false lets ensureWsSession
     * reconnect with the saved URL.
     */
    public void disconnect(boolean donotConnect) {
        writePrint("disconnect >>>------------ ");
        mDonotConnect = donotConnect;//true 不自动连接; false 自动
        end();
    }

    private void changeStatus(ConnectionStatus status) {
        writePrint("changeStatus -> " + status.toString());
        if (connectionStatus != status) {
            connectionStatus = status;
            if (sStatusHandler != null) {
                sStatusHandler.handleStatus(status);
            }
        }
    }

    /**
     * Passing null for either handler stops the matching callbacks.
     */
    public void setCallback(MessageHandler _messageHandler, StatusHandler _statusHandler) {
        if (sMessageHandler != _messageHandler) {
            sMessageHandler = _messageHandler;
        }
        if (sStatusHandler != _statusHandler) {
            sStatusHandler = _statusHandler;
        }
    }

    public void sendString(String msg) {
        int len = msg.length();
        writePrint("sendString message length: " + len);
        // Example: a 3000-char string goes through sendZcmp as bytes, a 500-char one through send
        // as text.
        if (len >= SIZE_TO_COMPRESS) {
            sendZcmp(msg);
        } else {
            send(msg);
        }
    }

    /**
     * Drops the message without queueing when no open client exists.
     */
    protected void send(String json) {
        writePrint("try send");
        writePrint(String.format("try send mWsClient = %s", mWsClient));
        if (mWsClient != null && mWsClient.isOpen()) {
            writePrint("send mWsClient is ok, invoked");
            String send = "send: " + json;
            writePrint(send);

            mWsClient.send(json);
        }
    }

    protected void sendZcmp(String json) {
        writePrint("try sendZcmp");
        if (mWsClient != null && mWsClient.isOpen()) {
            writePrint("sendZcmp mWsClient is ok, invoked");
            String send = "send: " + json;
            writePrint(send);
            writePrint("sendStringZcmp before zip length: " + json.length());
            try {
                // On a compression error nothing is sent and the stack trace is the only trace.
                byte[] bytes = ZipStrUtil.compressToBytes(json);
                writePrint("sendStringZcmp after zip length: " + bytes.length);
                mWsClient.send(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onOpen(ServerHandshake handshakedata) {
        writePrint("-------------------onOpen ");
        changeStatus(ConnectionStatus.CONNECTED);
        // Seeding the receive time here makes the 5-minute timeout count from the open.
        mLastRecvMsgTime = System.currentTimeMillis();
        mIsWsConnected = true;
    }

    public void onMessage(String message) {
        mLastRecvMsgTime = System.currentTimeMillis();
        String output = "onMessage length = " + message.length();
        writePrint(output);

        if (sMessageHandler != null) {
            sMessageHandler.handleMessage(message);
        }

        mIsWsConnected = true;
    }

    /**
     * Every binary frame is treated as compressed text; when decompression fails the message is
     * dropped, though the receive time is already refreshed.
     */
    public void onMessage(ByteBuffer bytes) {
        writePrint("onMessageBytes zip length = " + bytes.array().length);

        mLastRecvMsgTime = System.currentTimeMillis();
        String message = "";
        try {
            message = ZipStrUtil.unCompressFromBytes(bytes.array());
            writePrint("onMessageBytes unzip length = " + message.length());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (sMessageHandler != null) {
            sMessageHandler.handleMessage(message);
        }
        mIsWsConnected = true;
    }

    public void onClose(int code, String reason, boolean remote) {
        writePrint("-------------------------onClose:code = " + code + " reason = " + reason + " remote =" + remote);
        // The close reason is matched by substring, so any other reason, including a normal close,
        // is reported as NOTCONNECTED_USERDISCONNECT; end() runs after the status change.
        if (reason.contains("ECONNREFUSED") || reason.contains("ETIMEOUT") || reason.contains("EHOSTUNREACH")) {
            changeStatus(ConnectionStatus.NOTCONNECTED_UNREACHABLE);
        } else {
            changeStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
        }
        end();
    }

    /**
     * Only logs; teardown and status changes come through onClose.
     */
    public void onError(Exception ex) {
        ex.printStackTrace();
        writePrint("-------------------------onError :" + ex.toString());
    }

    /**
     * Pings and pongs count as inbound traffic for the heartbeat timeout.
     */
    public void onPing() {
        writePrint("-------------------------onPing ");
        pongTime = System.currentTimeMillis();
        mLastRecvMsgTime = pongTime;
    }

    public void onPong() {
        writePrint("-------------------------onPong");
        pongTime = System.currentTimeMillis();
        mLastRecvMsgTime = pongTime;
    }


    /**
     * Re-arms for 4 minutes before checking. If ensureWsSession calls end(), restartAlarmTimer
     * cancels and replaces that alarm with a 15–30 s one, because both use the same PendingIntent.
     */
    protected BroadcastReceiver mAlarmTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            writePrint("On AlarmTimer >>>---------- ");

            startAlarmTimer(ALARM_INTERVAL_TIME);

            ensureWsSession();
        }
    };


    /**
     * On API 23+ setExactAndAllowWhileIdle lets the tick fire in Doze; RTC_WAKEUP measures from
     * wall-clock time and wakes the device.
     */
    protected void startAlarmTimer(int afterThisTime) {
        writePrint(String.format("startAlarmTimer >>>, call at [%d] seconds", afterThisTime / 1000));
        long triggerTime = System.currentTimeMillis() + afterThisTime;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmPendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmPendingIntent);
        }
    }

    protected void stopAlarmTimer() {
        writePrint("stopAlarmTimer >>>---------- ");
        if (mAlarmManager != null && mAlarmPendingIntent != null) {
            mAlarmManager.cancel(mAlarmPendingIntent);
        }
    }

    protected void restartAlarmTimer() {
        writePrint("restartAlarmTimer >>>---------- ");
        stopAlarmTimer();
        startAlarmTimer(getRandom(ALARM_FIRST_TIME_MIN, ALARM_FIRST_TIME_MAX) * 1000);
    }


    /**
     * Returns a value in [min, max), min when the two are equal, and 0 when min > max.
     */
    protected int getRandom(int min, int max) {
        if (min > max) {
            return 0;
        }

        if (min == max) {
            return min;
        }

        return min + new Random().nextInt(max - min);
    }

    protected ExecutorService mEnsureWsSessionThreadPool = null;
    protected long mLastEnsureWsSessionStartTime = 0;
    /**
     * Set on open and on every message, cleared only by end(); unlike isConnected() it does not
     * ask the socket.
     */
    protected boolean mIsWsConnected = false;
    /**
     * Starts true, so no reconnect is tried until connect() has been called once.
     */
    protected boolean mDonotConnect = true;
    /**
     * Volatile because the worker thread writes it and the alarm path on the receiver's thread
     * reads it.
     */
    protected volatile boolean mIsEnsureWsSessionRunning = false;
    protected String mSavedConnectUrl = "";

    /**
     * Runs on each alarm tick. The session is first checked for silence or pinged, then a
     * reconnect job is queued when at least 2 s have passed since the last one, none is running,
     * and reconnects are allowed.
     */
    protected void ensureWsSession() {
        writePrint("ensureWsSession >>> mIsWsConnected = " + mIsWsConnected
                + ", mIsEnsureWsSessionRunning = " + mIsEnsureWsSessionRunning + ", mDonotConnect = " + mDonotConnect);

        if (mEnsureWsSessionThreadPool == null) {
            mEnsureWsSessionThreadPool = Executors.newSingleThreadExecutor();
        }

        if (mIsWsConnected) {
            // Example: the last inbound frame was 301 s ago, 301000 > 300000, so the session ends
            // and the worker below can reconnect.
            if (System.currentTimeMillis() - mLastRecvMsgTime > MAX_RESP_TIMEOUT) {
                changeStatus(ConnectionStatus.NOTCONNECTED_HEARTBEAT_FAIL);
                end();
            } else {
                sendPing();
            }
        }

        long now = System.currentTimeMillis();
        if ((now - mLastEnsureWsSessionStartTime) > 2000 && !mIsEnsureWsSessionRunning && !mDonotConnect) {
            mLastEnsureWsSessionStartTime = now;
            mEnsureWsSessionThreadPool.execute(mEnsureWsSessionRun);
        } else {
            writePrint("ensureWsSession mLastEnsureWsSessionStartTime < 2000 return.");
        }
    }

    /**
     * Waits 10 s if the session was up and 2 s if not, then re-reads the flags, so a session that
     * opened or a disconnect(true) during the wait cancels the reconnect. connect runs on this
     * worker thread.
     */
    protected Runnable mEnsureWsSessionRun = new Runnable() {
        @Override
        public void run() {
            writePrint("mEnsureWsSessionRun: enter >>>----------");
            mIsEnsureWsSessionRunning = true;

            try {
                if (mIsWsConnected) {
                    Thread.sleep(10000);
                    writePrint("mEnsureWsSessionRun: enter, wait 10s <<<");
                } else {
                    Thread.sleep(2000);
                    writePrint("mEnsureWsSessionRun: enter, wait 2s <<<");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            writePrint(String.format("mEnsureWsSessionRun: mIsWsConnected = %s, mDonotConnect = %s", mIsWsConnected, mDonotConnect));
            if (!mIsWsConnected && !mDonotConnect) {
                connect(mSavedConnectUrl);
            }

            mIsEnsureWsSessionRunning = false;
        }
    };


    /**
     * Empty body, so every log call in this class does nothing.
     */
    public void writePrint(String string) {
    }
}
