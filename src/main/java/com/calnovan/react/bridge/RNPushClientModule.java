/*
 * Bridges a WebSocket push service to JavaScript. The setup, send and close calls go to the shared
 * WsService. The service's message and status callbacks become "PushClient" device events whose
 * payload holds code, name, error, reason and message. mStatus keeps a coarse connection state
 * that status() reports. Open and message events are emitted at once, while close and fail events
 * wait on the network executor and are checked against mOpenCount before they are sent.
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
import com.calnovan.api.websocket.WsService;
import com.calnovan.utils.FileUtils;

import java.io.IOException;

import timber.log.Timber;

public class RNPushClientModule extends ReactContextBaseJavaModule {

    private WsService mWsService;
    /**
     * Every event this module emits uses this one name, so JavaScript tells events apart by the
     * payload's "name" field.
     */
    public static final String EVENT_NAME = "PushClient";

    /**
     * The string values are what status() returns to JavaScript under "status".
     */
    public enum PushClientStatus {
        noSocket("noSocket"),
        connecting("connecting"),
        open("open"),
        closed("closed"),
        closing("closing");

        private String value;

        PushClientStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each value becomes the "name" field of an event payload built by wrapperWritableMapData.
     */
    public static enum PushReminderTypeEnum {
        receiveMsg("webSocketDidReceiveMessage"),
        open("webSocketDidOpen"),
        fail("webSocketDidFailWithError"),
        close("webSocketDidClose"),
        receivePong("webSocketDidReceivePong");

        private String value;
        /**
         * Searches the values in order and returns the first whose string equals text. It returns
         * null when nothing matches, and a null text never matches.
         */
        public static PushReminderTypeEnum fromValue(String text) {
            for (PushReminderTypeEnum b : PushReminderTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        PushReminderTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }


    /**
     * Written both by JavaScript calls (setup, close) and by service callbacks (onConnected,
     * onDisconnected, onWsServerError); status() only reads it.
     */
    private PushClientStatus mStatus = PushClientStatus.noSocket;

    /**
     * Incremented on each open; a delayed close or fail event is dropped if a newer open has happened.
     */
    private volatile int mOpenCount = 0;


    public RNPushClientModule(ReactApplicationContext reactContext) {
        super(reactContext);

        Timber.i("RNPushClientModule >>> ");

        this.mWsService = WsService.getInstance(getReactApplicationContext());

        // Registers two handlers on the service. Text messages are forwarded as they are. A
        // message delivered as a file path is read into a string first; if the read throws
        // IOException, the trace is printed and no event is sent. The int code is not used.
        this.mWsService.setCallback(new WsService.MessageHandler() {
            @Override
            public void handleMessage(final String message) {
                onReceiveData(message);
            }

            @Override
            public void handleMessage(final String outputPath, int code) {
                try {
                    String message = FileUtils.readFile(outputPath);
                    onReceiveData(message);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }, status -> {
            // CONNECTED leads to an open event and the five NOTCONNECTED reasons listed lead to a
            // close event. NOTCONNECTED_UNREACHABLE leads to a fail event. Any other status
            // changes neither mStatus nor the events.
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

    @Override
    public String getName() {
        Timber.i("getName >>> ");
        return "RNPushClientModule";
    }

    @ReactMethod
    public void close(final ReadableMap connectInfo) {
        Timber.i("close >>>> connectInfo = %s", connectInfo);
        // The status becomes closing before the disconnect request. It moves to closed only when
        // the service later reports a disconnected or unreachable status.
        mStatus = PushClientStatus.closing;

        if (null != mWsService) {
            // donotConnect is false when the key is absent. Unlike setup, connectInfo is
            // dereferenced without a null check.
            final boolean donotConnect = connectInfo.hasKey("donotConnect") && connectInfo.getBoolean("donotConnect");
            mWsService.disconnect(donotConnect);
        }
    }

    @ReactMethod
    public void setup(final ReadableMap connectInfo) {
        Timber.i("connect >>>> connectInfo = %s", connectInfo);
        // The status becomes connecting even when connectInfo is null and no connect call is made.
        mStatus = PushClientStatus.connecting;

        if (null != connectInfo) {
            if (null != mWsService) {
                mWsService.connect(connectInfo.getString("url"));
            }
        }
    }

    @ReactMethod
    public void send(final String ackInfo) {
        Timber.i("send >>>> ackInfo = %s", ackInfo);
        // Null or empty strings are dropped without notice.
        if (!TextUtils.isEmpty(ackInfo)) {
            if (null != mWsService) {
                this.mWsService.sendString(ackInfo);
            }
        }
    }

    @ReactMethod
    public void status(final Promise promise) {
        WritableMap responseWrap = Arguments.createMap();
        responseWrap.putInt("code", 200);
        responseWrap.putString("status", this.mStatus.getValue());

        if (null != promise) {
            promise.resolve(responseWrap);
        }
    }

    /**
     * error and reason carry the same string. For example, onConnected produces {code: 200, name:
     * "webSocketDidOpen", error: "", reason: "", message: ""}.
     */
    private WritableMap wrapperWritableMapData(int code, final String reason, PushReminderTypeEnum typeEnum, final String message) {
        WritableMap responseWrap = Arguments.createMap();
        responseWrap.putInt("code", code);
        responseWrap.putString("name", typeEnum.getValue());
        responseWrap.putString("error", reason);
        responseWrap.putString("reason", reason);
        responseWrap.putString("message", message);

        return responseWrap;
    }

    private void onConnected() {
        Timber.i("onConnected >>> ");
        mStatus = PushClientStatus.open;
        // Raising the counter is what invalidates any delayed close or fail task that captured an
        // older value.
        mOpenCount++;

        sendEvent(EVENT_NAME, wrapperWritableMapData(200, "", PushReminderTypeEnum.open, ""));
    }

    private void onDisconnected() {
        Timber.i("onDisconnected >>> ");
        mStatus = PushClientStatus.closed;

        // The close event is delayed 10 seconds on the network executor, while the status changes
        // at once; the close event is dropped if a reconnect happens within that window.
        final int openCount = mOpenCount;
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            try {
                // If the sleep is interrupted, the trace is printed and the check and emit run at
                // once.
                Thread.sleep((long) (10 * 1000));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Timber.i("onDisconnected >>> Thread.sleep(10 * 1000); ");
            // Example: a disconnect captures openCount 3, then a reconnect within 10 s raises
            // mOpenCount to 4, so this task returns and JavaScript sees no close event. Without a
            // reconnect the values match and a close event with code 400 is emitted.
            if (openCount != mOpenCount) {
                return;
            }
            sendEvent(EVENT_NAME, wrapperWritableMapData(400, "", PushReminderTypeEnum.close, ""));
        });
    }


    private void onWsServerError() {
        Timber.i("onWsServerError >>> ");
        mStatus = PushClientStatus.closed;

        // Same 10-second delay and reconnect check as onDisconnected, but the event name is "fail".
        final int openCount = mOpenCount;
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            try {
                Thread.sleep((long) (10 * 1000));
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

    private void onReceiveData(final String message) {
        Timber.i("onReceiveData >>> message = %s", message);
        // Messages are emitted immediately with code 200, whatever mStatus currently holds.
        sendEvent(EVENT_NAME, wrapperWritableMapData(200, "", PushReminderTypeEnum.receiveMsg, message));
    }

    /**
     * For close and fail events this runs on the network executor thread, not on the thread that
     * received the callback.
     */
    private void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
