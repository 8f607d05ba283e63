/*
 * Keeps a repeating wake-up alarm that broadcasts ACTION_HEART_BEAT to this app, plus a receiver
 * that answers each broadcast by pinging through WsService1 when it is connected. init must be
 * called once, with any context, before getInstance. start then registers the receiver the first
 * time and schedules the alarm again.
 */
package com.youth.weibang.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.youth.weibang.pomelo.ws.WsService1;

import timber.log.Timber;

/**
 * 心跳闹钟：登录成功后每隔几分钟唤醒一次，向服务器的 WebSocket 发一个 ping，
 * 使长连接在后台也保持（WsService1.sendPing 自己会跳过两分钟内的重复 ping）。
 */
public class AlarmHelper {

    static final String ACTION_HEART_BEAT = "weibang.intent.action.HEART_BEAT";

    /**
     * Three minutes, used both as the first delay and as the repeat interval.
     */
    private static final long HEART_BEAT_INTERVAL_MS = 3 * 60 * 1000L;

    private static AlarmHelper instance = null;

    private final Context context;
    private PendingIntent heartBeatIntent;
    /**
     * Set once the receiver is registered, so repeated start calls never register it twice.
     */
    private boolean started = false;

    private final BroadcastReceiver heartBeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            WsService1 wsService = WsService1.getInstance();
            Timber.i("onHeartBeat >>> connected = %s", wsService.isConnected());
            // When the socket is down the tick is only logged; no reconnect is attempted here.
            if (wsService.isConnected()) {
                wsService.sendPing();
            }
        }
    };

    private AlarmHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
    }

    public static synchronized AlarmHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AlarmHelper.init(context) has not been called");
        }
        return instance;
    }

    /** 开始心跳（重复调用只保留一个闹钟）。 */
    public synchronized void start() {
        Timber.i("start >>> started = %s", started);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (!started) {
            IntentFilter filter = new IntentFilter(ACTION_HEART_BEAT);
            // On Android 13 and later the receiver is registered as not exported, so other apps'
            // broadcasts cannot reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(heartBeatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(heartBeatReceiver, filter);
            }
            started = true;
        }
        if (heartBeatIntent != null) {
            // The earlier alarm is cancelled before rescheduling, so the first tick always comes a
            // full interval after the latest start.
            alarmManager.cancel(heartBeatIntent);
        }
        // setPackage limits the broadcast to this app. With request code 0 and
        // FLAG_UPDATE_CURRENT, every start gets the same PendingIntent.
        Intent intent = new Intent(ACTION_HEART_BEAT).setPackage(context.getPackageName());
        heartBeatIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Inexact repeating lets the system batch the ticks, so intervals may stretch; the
        // elapsed-realtime wakeup alarm still fires while the device sleeps.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HEART_BEAT_INTERVAL_MS, HEART_BEAT_INTERVAL_MS, heartBeatIntent);
    }
}
