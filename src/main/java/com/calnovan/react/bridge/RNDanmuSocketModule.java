/*
 * Connects a shared websocket service to JavaScript. JavaScript calls setup, send, close and
 * status. The service's message and status callbacks, registered in the constructor, come back as
 * DanmuSocket events whose name field comes from PushReminderTypeEnum. mStatus holds the state
 * that status() reports, and mOpenCount lets a delayed close or fail event be dropped when a new
 * connection opened during its 10-second wait. Messages arrive either as text or as a file path
 * whose contents are read and sent on as text.
 */
package com.calnovan.react.bridge;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calnovan.MainApplication;
import com.calnovan.api.websocket.DanmuWsService;
import com.calnovan.utils.FileUtils;

import java.io.IOException;

import timber.log.Timber;

public class RNDanmuSocketModule extends ReactContextBaseJavaModule {

    /**
     * Each constant carries the string sent as the event's name field. fromValue scans the
     * constants in order and returns null when the text matches none, including null text.
     */
    public enum PushReminderTypeEnum {
        /**
         * 常量事件名
         */
        receiveMsg("webSocketDidReceiveMessage"), // 收到推送消息
        open("webSocketDidOpen"), // socket open
        fail("webSocketDidFailWithError"), // socket fail
        close("webSocketDidClose"), // socket close
        receivePong("webSocketDidReceivePong"); // 收到pong

        private String value;

        private PushReminderTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static PushReminderTypeEnum fromValue(String text) {
            for (PushReminderTypeEnum b : PushReminderTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }


    /**
     * These are the strings returned by status(). The module moves from noSocket to connecting on
     * setup, to open on connect, to closing on close, and to closed on a disconnect or server
     * error.
     */
    public enum PushClientStatus {
        noSocket("noSocket"), // 未激活使用
        connecting("connecting"), // 连接中
        open("open"), // 打开
        closed("closed"), // 断开
        closing("closing"); // 关闭中
        private String value;

        private PushClientStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    public static final String EVENT_NAME = "DanmuSocket";

    private PushClientStatus mStatus = PushClientStatus.noSocket;
    // Incremented on each open; a delayed close or fail event is dropped if a newer open has happened.
    private volatile int mOpenCount = 0;
    private DanmuWsService mDanmuWsService;

    public RNDanmuSocketModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Timber.i("RNDanmuSocketModule >>> ");
        // The field is still null while the constructor runs, so this block always registers
        // callbacks on the singleton service obtained here.
        if (mDanmuWsService == null) {
            mDanmuWsService = DanmuWsService.getInstance();
            mDanmuWsService.setCallback(new DanmuWsService.MessageHandler() {
                @Override
                public void handleMessage(String message) {
                    onReceiveData(message);
                }

                @Override
                public void handleMessage(String filepath, int onlyfile) {
                    // In this overload the message content sits in a file, which is read whole and
                    // sent like a text message. On IOException the stack trace is printed and
                    // nothing is sent.
                    try {
                        String messageStr = FileUtils.readFile(filepath);
                        onReceiveData(messageStr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, status -> {
                // CONNECTED leads to an open event, the five listed not-connected reasons lead to
                // a delayed close event, and UNREACHABLE leads to a delayed fail event. A status
                // not listed here sends nothing.
                switch (status) {
                    case CONNECTED:
                        onConnected();
                        break;
                    case NOTCONNECTED_USERDISCONNECT:
                    case NOTCONNECTED_UNKNOWNREASON:
                    case NOTCONNECTED_HEARTBEAT_FAIL:
                    case NOTCONNECTED_NETERROR:
                    case NOTCONNECTED_WAITINGFORINTERNET:
                        onDisconnected();
                        break;
                    case NOTCONNECTED_UNREACHABLE:
                        onWsServerError();
                        break;
                }
            });
        }
    }

    @Override
    public String getName() {
        Timber.i("getName >>> ");
        return "RNDanmuSocketModule";
    }

    @ReactMethod
    public void close(ReadableMap connectInfo) {
        Timber.i("close >>>> connectInfo = %s", connectInfo);
        // The status becomes closing right away and only turns closed when the service reports the
        // disconnect through the status callback.
        mStatus = PushClientStatus.closing;
        if (mDanmuWsService != null) {
            mDanmuWsService.disconnect();
        }
    }

    @ReactMethod
    public void setup(ReadableMap connectInfo) {
        Timber.i("connect >>>> connectInfo = %s", connectInfo);

        // The status becomes connecting even when connectInfo is null and no connect call is made;
        // the url string is passed on without checks.
        mStatus = PushClientStatus.connecting;
        if (connectInfo != null && mDanmuWsService != null) {
            String url = connectInfo.getString("url");
            mDanmuWsService.connect(url);
        }
    }

    @ReactMethod
    public void send(String ackInfo) {
        Timber.i("send >>>> ackInfo = %s", ackInfo);
        // Null or empty strings are not sent.
        if (!TextUtils.isEmpty(ackInfo) && mDanmuWsService != null)
            mDanmuWsService.sendString(ackInfo);
    }

    @ReactMethod
    public void status(Promise promise) {
        // code is always 200; for example, after onConnected this resolves {code: 200, status:
        // "open"}. A null promise is skipped.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", 200);
        writableMap.putString("status", mStatus.getValue());
        if (promise != null) {
            promise.resolve(writableMap);
        }
    }

    /**
     * desc goes to both error and reason. Every call here passes an empty desc, and only
     * onReceiveData passes the received text as message; the others pass an empty string.
     */
    private WritableMap wrapperWritableMapData(int code, String desc, PushReminderTypeEnum type, String message) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        writableMap.putString("name", type.getValue());
        writableMap.putString("error", desc);
        writableMap.putString("reason", desc);
        writableMap.putString("message", message);
        return writableMap;
    }

    private void onConnected() {
        Timber.i("onConnected >>> ");
        mStatus = PushClientStatus.open;
        // The count is raised before the open event is sent, so any close or fail event still
        // waiting from an earlier disconnect sees a changed count and is dropped.
        mOpenCount++;
        sendEvent(EVENT_NAME, wrapperWritableMapData(200, "", PushReminderTypeEnum.open, ""));
    }

    private void onDisconnected() {
        Timber.i("onDisconnected >>> ");
        mStatus = PushClientStatus.closed;
        // The close event is held back 10 seconds on a worker thread, giving JS a built-in delay
        // before it reconnects. The status is already closed during the wait, and an interrupt
        // only cuts the wait short. The event is dropped if a reconnect happens within the wait.
        final int openCount = mOpenCount;
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            try {
                Thread.sleep(10*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Timber.i("onDisconnected >>> Thread.sleep(10 * 1000); ");
            // Example: a disconnect captures openCount 3, and a reconnect 4 seconds later raises
            // mOpenCount to 4, so when the wait ends the values differ and no close event is sent.
            // With no reconnect both values stay 3 and the close event with code 400 goes out.
            if (openCount != mOpenCount) {
                return;
            }
            sendEvent(EVENT_NAME, wrapperWritableMapData(400, "", PushReminderTypeEnum.close, ""));
        });
    }

    private void onWsServerError() {
        Timber.i("onWsServerError >>> ");
        // Same timing and drop rule as onDisconnected, but the event sent is fail.
        mStatus = PushClientStatus.closed;
        final int openCount = mOpenCount;
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            try {
                Thread.sleep(10*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Timber.i("onWsServerError >>> Thread.sleep(10 * 1000); ");
            if (openCount != mOpenCount) {
                return;
            }
            sendEvent(EVENT_NAME, wrapperWritableMapData(400, "", PushReminderTypeEnum.fail, ""));
        });
    }

    private void onReceiveData(String message) {
        Timber.i("onReceiveData >>> message = %s", message);
        sendEvent(EVENT_NAME, wrapperWritableMapData(200, "", PushReminderTypeEnum.receiveMsg, message));
    }

    private void sendEvent(String eventName, WritableMap params) {
        // Events go through RCTDeviceEventEmitter, so JavaScript listens for DanmuSocket and tells
        // the kinds apart by the name field.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

}
