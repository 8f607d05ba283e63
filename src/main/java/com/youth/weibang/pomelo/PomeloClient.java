/*
 * Keeps one process-wide WebSocket session for requests and pushes. request registers a Pending in
 * pending, and in waiting while the socket is down. onFrame removes it again when the answer with
 * the same id arrives, and onTimeout or failRequests remove it when no answer comes.
 * onStatusChanged drives the connection: on CONNECTED it resumes the session and drains waiting;
 * on any failure it fails requests and schedules a reconnect through ensureWsSession. The alarm,
 * connectivity and screen-on receivers call ensureWsSession as well. These receivers are
 * registered only when getInstance(Context) is called with a context.
 */
package com.youth.weibang.pomelo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.youth.weibang.data.UserSession;
import com.youth.weibang.pomelo.ws.WsService1;
import com.youth.weibang.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * The app's connection to its server, over WsService1's WebSocket to ServerConfig's host and port.
 * <p>
 * Wire format (JSON text; WsService1 sends frames of 2048+ chars compressed as binary):
 * request {"id": n, "route": r, "body": {...}}; answer {"id": n, "body": {"code", "ds", "data"}};
 * push {"route": r, "body": {...}} (no id), handed to the PomeloEventListeners as a DataEvent.
 * <p>
 * A request made while the socket is down waits for the connection that it starts; when that
 * connection fails, or the socket closes before the answer came, or no answer comes within
 * REQUEST_TIMEOUT_MS, the listener gets an answer with one of the CODE_* error codes.
 */
public class PomeloClient {

    /**
     * A code in a listener's answer is either the server's own code, 200 for success, or one of
     * the local codes below, which never come from the wire.
     */
    public static final int CODE_OK = 200;
    /** No connection to the server (the connection attempt failed). */
    public static final int CODE_NOT_CONNECTED = 1;
    /** The request was sent but no answer came in time. */
    public static final int CODE_TIMEOUT = 5;
    /** The connection closed after the request was sent, before its answer. */
    public static final int CODE_CONNECTION_LOST = 7;

    /**
     * The time limit runs from the request call, so time spent waiting for the connection counts
     * toward it.
     */
    static final long REQUEST_TIMEOUT_MS = 30 * 1000L;
    /** A connection attempt older than this is given up by ensureWsSession. */
    static final long CONNECT_TIMEOUT_MS = 30 * 1000L;
    /** After the n-th failure in a row the reconnect waits n steps (at most MAX_RECONNECT_STEPS). */
    static final long RECONNECT_STEP_MS = 2 * 1000L;
    static final int MAX_RECONNECT_STEPS = 15;
    /**
     * The alarm repeats about once a minute, and each tick calls ensureWsSession.
     */
    static final long ALARM_INTERVAL_MS = 60 * 1000L;
    static final String ACTION_ALARM_TIMER = "wb.intent.pomelo.alarmTimer";

    private static PomeloClient instance = null;

    // read by the receivers AlarmReceiver, ConnectivityReceiver and ScreenOnReceiver
    Context context = null;
    /**
     * Stays 0 until the first connectivity broadcast, which is only recorded; later broadcasts
     * reconnect.
     */
    long lastConnectivityTime = 0L;
    /**
     * Reset on CONNECTED and raised on every other final status. It sets the reconnect delay, and
     * ScreenOnReceiver pulls it back to 4 when it is above 5.
     */
    int serverErrorCount = 0;

    private final WsService1 wsService;
    private final ScheduledExecutorService timer;
    /**
     * Ids start at 1 and are unique across threads, so each answer's id matches exactly one
     * Pending.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);
    // requests sent, waiting for their answers
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    // requests waiting for the connection; guarded by itself
    private final List<Pending> waiting = new ArrayList<>();
    private final List<PomeloEventListener> listeners = new CopyOnWriteArrayList<>();

    private volatile LoginListener loginListener = null;
    private volatile RequestCallback requestCallback = null;
    /**
     * Set by a successful login answer and sent again as "user.bind.resumeSession" on every new
     * connection.
     */
    private volatile String token = "";
    private volatile String uid = "";
    private volatile long connectStartTime = 0L; // 0: no attempt under way
    /**
     * Guarded by this; at most one reconnect is waiting on the timer.
     */
    private ScheduledFuture<?> reconnectTask = null;

    private static class Pending {
        final int id;
        final String route;
        final String frame;
        final ResponseListener listener;
        ScheduledFuture<?> timeout;

        Pending(int id, String route, String frame, ResponseListener listener) {
            this.id = id;
            this.route = route;
            this.frame = frame;
            this.listener = listener;
        }
    }

    private PomeloClient() {
        // A single daemon thread runs the timeouts, reconnects and failure handling one after
        // another, and does not keep the process alive.
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "PomeloClient-timer");
            thread.setDaemon(true);
            return thread;
        });
        wsService = WsService1.getInstance();
        // WsService1 calls onFrame and onStatusChanged from its own thread, not from the caller of
        // request.
        wsService.setListeners(this::onFrame, this::onStatusChanged);
    }

    public static synchronized PomeloClient getInstance() {
        if (instance == null) {
            instance = new PomeloClient();
        }
        return instance;
    }

    /** The client, with its receivers (alarm tick, connectivity change, screen on) registered on context. */
    public static synchronized PomeloClient getInstance(Context context) {
        PomeloClient client = getInstance();
        // Only the first call with a context registers the receivers and the alarm; later calls
        // just return the client.
        if (client.context == null && context != null) {
            client.attach(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return client;
    }

    private void attach(Context ctx) {
        context = ctx;
        // From Android 13 the flag keeps the alarm broadcast, which is the app's own, closed to
        // other apps. Connectivity and screen-on are system broadcasts and are registered without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(new AlarmReceiver(this), new IntentFilter(ACTION_ALARM_TIMER), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(new AlarmReceiver(this), new IntentFilter(ACTION_ALARM_TIMER));
        }
        ctx.registerReceiver(new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ctx.registerReceiver(new ScreenOnReceiver(this), new IntentFilter(Intent.ACTION_SCREEN_ON));

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The intent names this package, so only this app receives the alarm broadcast.
            Intent intent = new Intent(ACTION_ALARM_TIMER).setPackage(ctx.getPackageName());
            // FLAG_IMMUTABLE is required for a PendingIntent on Android 12 and later.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The first tick comes one interval after attach, and the system may batch later
            // ticks.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + ALARM_INTERVAL_MS, ALARM_INTERVAL_MS, alarmIntent);
        }
    }

    ////// 请求

    /**
     * Sends route with body; listener gets the answer {"code", "ds", "data"} (code 200 = ok), or an
     * answer with a CODE_* error code, once.
     */
    public void request(String route, JSONObject body, ResponseListener listener) {
        int id = nextId.getAndIncrement();
        JSONObject frame = new JSONObject();
        // A failed put is only logged; the frame is still queued or sent with whatever it holds.
        try {
            frame.put("id", id);
            frame.put("route", route);
            frame.put("body", body != null ? body : new JSONObject());
        } catch (JSONException e) {
            Timber.e(e, "request %s", route);
        }
        Pending request = new Pending(id, route, frame.toString(), listener);
        // The timeout is scheduled before the request becomes visible, so even a request that is
        // never sent fails after 30 s.
        request.timeout = timer.schedule(() -> onTimeout(id), REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        boolean queued;
        // The connected check happens under the same lock the CONNECTED handler holds while
        // draining. Each request either enters waiting before the drain or sees the socket open
        // and sends itself, so none is left behind.
        synchronized (waiting) {
            pending.put(id, request);
            queued = !wsService.isConnected();
            if (queued) {
                waiting.add(request);
            } else {
                // the connection opened before its handler sent those still waiting: they go first
                for (Pending earlier : new ArrayList<>(waiting)) {
                    // remove returning true means this thread took the request, so it is sent only
                    // once. The pending check skips requests that have already timed out.
                    if (waiting.remove(earlier) && pending.containsKey(earlier.id)) {
                        sendFrame(earlier);
                    }
                }
                sendFrame(request);
            }
        }
        // ensureWsSession runs outside the lock, because it may start a connection whose handler
        // needs that lock.
        if (queued) {
            Timber.i("request >>> %s waits for the connection", route);
            ensureWsSession();
        }
    }

    private void sendFrame(Pending request) {
        Timber.i("request >>> id = %s, route = %s", request.id, request.route);
        wsService.send(request.frame);
        RequestCallback callback = requestCallback;
        if (callback != null) {
            callback.onProgress(0);
        }
    }

    /**
     * The pending.remove call decides ownership: a null result means the answer or a failure came
     * first, and nothing more is done.
     */
    private void onTimeout(int id) {
        Pending request = pending.remove(id);
        if (request == null) {
            return;
        }
        boolean wasWaiting;
        synchronized (waiting) {
            // The two error codes separate the cases. A request never sent in 30 s gets
            // CODE_NOT_CONNECTED; a request sent but unanswered gets CODE_TIMEOUT.
            wasWaiting = waiting.remove(request);
        }
        Timber.w("request timeout >>> id = %s, route = %s", id, request.route);
        answer(request, errorAnswer(wasWaiting ? CODE_NOT_CONNECTED : CODE_TIMEOUT,
                wasWaiting ? "网络连接失败" : "请求超时"));
    }

    /**
     * Error answers carry only "code" and "ds", with no "data".
     */
    private static JSONObject errorAnswer(int code, String ds) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("ds", ds);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return object;
    }

    /**
     * Cancelling without interruption stops a timeout that has not yet run. A listener's exception
     * is logged, so the socket or timer thread keeps going.
     */
    private void answer(Pending request, JSONObject answer) {
        if (request.timeout != null) {
            request.timeout.cancel(false);
        }
        if (request.listener == null) {
            return;
        }
        try {
            request.listener.responseData(answer);
        } catch (Exception e) {
            Timber.e(e, "responseData %s", request.route);
        }
    }

    /** Fails every request still waiting for the connection, and with lostSent those sent too. */
    private void failRequests(boolean lostSent) {
        // Both lists are copied under the lock and answered outside it, so a listener that makes a
        // new request can lock waiting again.
        List<Pending> failed;
        List<Integer> sent;
        synchronized (waiting) {
            failed = new ArrayList<>(waiting);
            waiting.clear();
            // The snapshot also holds the waiting requests. The first loop removes them from
            // pending, so the second loop finds null and answers none of them twice.
            sent = new ArrayList<>(pending.keySet());
        }
        for (Pending request : failed) {
            if (pending.remove(request.id) != null) {
                answer(request, errorAnswer(CODE_NOT_CONNECTED, "网络连接失败"));
            }
        }
        if (lostSent) {
            for (Integer id : sent) {
                Pending request = pending.remove(id);
                if (request != null) {
                    answer(request, errorAnswer(CODE_CONNECTION_LOST, "网络连接已断开"));
                }
            }
        }
    }

    ////// 收包

    private void onFrame(String message) {
        JSONObject frame;
        try {
            frame = new JSONObject(message);
        } catch (JSONException e) {
            Timber.e(e, "onFrame: not JSON");
            return;
        }
        // A frame with an "id" is an answer, and one with only a "route" is a push; a frame with
        // neither is dropped.
        if (frame.has("id")) {
            // An answer that arrives after its timeout finds no Pending and is only logged.
            Pending request = pending.remove(frame.optInt("id"));
            if (request == null) {
                Timber.w("onFrame: answer to no pending request, id = %s", frame.opt("id"));
                return;
            }
            JSONObject body = frame.optJSONObject("body");
            answer(request, body != null ? body : new JSONObject());
            RequestCallback callback = requestCallback;
            if (callback != null) {
                callback.onProgress(100);
            }
        } else if (frame.has("route")) {
            DataEvent event = new DataEvent(frame);
            // The copy-on-write list is iterated as a snapshot, so a listener added during
            // dispatch gets only later pushes. One listener's exception does not stop the others.
            for (PomeloEventListener listener : listeners) {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    Timber.e(e, "onEvent %s", frame.optString("route"));
                }
            }
        }
    }

    /**
     * Listeners are never removed, and one added twice gets each push twice.
     */
    public void addListener(PomeloEventListener listener) {
        listeners.add(listener);
    }

    ////// 连接

    /** Connects when the socket is down (and no attempt is under way); keeps an open socket alive. */
    public void ensureWsSession() {
        // An open socket only gets a ping, which keeps the connection alive without opening a new
        // one.
        if (wsService.isConnected()) {
            wsService.sendPing();
            return;
        }
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Example: an attempt started 10 s ago is left to finish, but one started 40 s ago
            // counts as stuck and a new connect starts.
            if (connectStartTime != 0L && now - connectStartTime < CONNECT_TIMEOUT_MS) {
                return;
            }
            // A pending delayed reconnect is cancelled because a connect starts now.
            if (reconnectTask != null) {
                reconnectTask.cancel(false);
                reconnectTask = null;
            }
            connectStartTime = now;
        }
        Timber.w("ensureWsSession >>> connect %s:%s", getHost(), getPort());
        wsService.connect(getHost(), getPort(), "");
    }

    private void onStatusChanged(WsService1.ConnectionStatus status) {
        Timber.w("onStatusChanged >>> %s, mServerErrorCount = %s", status, serverErrorCount);
        switch (status) {
            case INITIAL:
            case CONNECTING:
                break;
            // Clearing connectStartTime lets the next drop start a new attempt at once, and the
            // cleared count makes the first retry immediate.
            case CONNECTED:
                synchronized (this) {
                    connectStartTime = 0L;
                    serverErrorCount = 0;
                }
                List<Pending> queued;
                synchronized (waiting) {
                    queued = new ArrayList<>(waiting);
                    waiting.clear();
                    // The resume request is made after waiting is cleared and with the lock held,
                    // so it goes out before the drained requests that it authorizes.
                    if (!TextUtils.isEmpty(uid)) {
                        // a new connection is no one's until it names its user: the server takes "myUid"
                        request("user.bind.resumeSession", sessionBody(), null);
                    }
                    for (Pending request : queued) {
                        if (pending.containsKey(request.id)) {
                            sendFrame(request);
                        }
                    }
                }
                break;
            // Any final status other than CONNECTED, such as a close or a failure, ends the
            // attempt and counts one more server error.
            default:
                synchronized (this) {
                    connectStartTime = 0L;
                    serverErrorCount++;
                }
                // off the socket's thread: WsService1 drops its client after this callback, and a
                // listener that asks again at once must not have its new connection dropped with it
                timer.execute(() -> {
                    failRequests(true);
                    scheduleReconnect();
                });
                break;
        }
    }

    private JSONObject sessionBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("myUid", uid);
            body.put("token", token);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return body;
    }

    private synchronized void scheduleReconnect() {
        if (reconnectTask != null) {
            reconnectTask.cancel(false);
        }
        // Example: with serverErrorCount 1 the retry comes after 2 s. A count of 0, possible after
        // a screen-on reset, retries at once.
        long delay = Math.min(serverErrorCount, MAX_RECONNECT_STEPS) * RECONNECT_STEP_MS;
        Timber.w("scheduleReconnect >>> in %s ms", delay);
        reconnectTask = timer.schedule(this::ensureWsSession, delay, TimeUnit.MILLISECONDS);
    }

    ////// 登录

    /** Sends "user.login"; the LoginListener gets the answer's code (200 = ok). */
    public void login(String phone, String pwd) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("pwd", pwd);
        } catch (JSONException e) {
            Timber.e(e);
        }
        request("user.login", body, answer -> {
            // An answer without "code" counts as CODE_NOT_CONNECTED, so a malformed answer is
            // never taken as success.
            int code = answer.optInt("code", CODE_NOT_CONNECTED);
            String ds = answer.optString("ds");
            boolean isFirstLogin = false;
            if (code == CODE_OK) {
                JSONObject data = answer.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                // Only a 200 answer changes token and uid, so a failed login keeps the previous
                // session's values for resume.
                token = data.optString("token");
                // The uid is read from "uid", or from "id" when "uid" is missing.
                uid = data.optString("uid", data.optString("id"));
                isFirstLogin = data.optBoolean("isFirstLogin", false);
                UserSession.setLoginData(data);
            }
            Timber.i("login >>> code = %s, uid = %s", code, uid);
            // The listener is read when the answer arrives, so a listener set after login was
            // called still gets the result.
            LoginListener listener = loginListener;
            if (listener != null) {
                listener.onLogin(code, ds, isFirstLogin);
            }
        });
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /** callback gets the progress of every request from now on; null stops it. */
    public void setRequestCallback(RequestCallback callback) {
        this.requestCallback = callback;
    }

    /**
     * Gives "" until a login succeeds.
     */
    public String getToken() {
        return token;
    }

    public String getHost() {
        return ServerConfig.getHost();
    }

    public int getPort() {
        return ServerConfig.getPort();
    }

    /**
     * PomeloClient定时广播接收器
     */
    static class AlarmReceiver extends BroadcastReceiver {

        final PomeloClient client;

        AlarmReceiver(PomeloClient client) {
            super();
            this.client = client;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.w("On AlarmTimer >>> ");
            // Each alarm tick asks for the websocket session again, so a dropped connection is retried
            // on a fixed period even with no other event.
            this.client.ensureWsSession();
        }
    }

    /**
     * PomeloClient网络变化广播接收器
     */
    static class ConnectivityReceiver extends BroadcastReceiver {

        final PomeloClient client;

        ConnectivityReceiver(PomeloClient client) {
            super();
            this.client = client;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.w("Connectivity Changed: " + NetworkUtils.getNetworkType(this.client.context));
            Timber.w("Connectivity Changed: " + NetworkUtils.getNetworkTypeName(this.client.context));

            // 首次收到广播时只记录时间，不触发重连
            if (0L != this.client.lastConnectivityTime) {
                Timber.w("Connectivity call ensureWsSession.");
                this.client.ensureWsSession();
            }

            // The time is stored after the check, so the first broadcast always leaves it non-zero and
            // opens the path above for the next change.
            this.client.lastConnectivityTime = System.currentTimeMillis();
        }
    }

    /**
     * 接收亮屏的通知
     */
    static class ScreenOnReceiver extends BroadcastReceiver {

        final PomeloClient client;

        ScreenOnReceiver(PomeloClient client) {
            super();
            this.client = client;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.w("Screen ON");
            // A screen-on checks the connection at once, without waiting for the next alarm tick.
            this.client.ensureWsSession();
            Timber.w("mServerErrorCount = %s", this.client.serverErrorCount);
            // Above 5 errors the count is pulled back to 4, so a screen-on leaves the count at most 4
            // and errors from before the screen was off weigh less.
            if (this.client.serverErrorCount > 5) {
                this.client.serverErrorCount = 4;
            }

        }
    }
}
