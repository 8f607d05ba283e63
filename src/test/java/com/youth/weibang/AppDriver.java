package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.server.WeibangServer;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.ui.LoginUserInfoSettingsActivity;
import com.youth.weibang.ui.login.LoginActivity1;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does, against the server stand-in started in-process on 127.0.0.1 and a free
 * port (one server at a time, on a new port after a test stopped it; set as weibang.server.host/port):
 * launches screens with the intents the app builds, types, clicks, and runs the main looper while answers
 * arrive on the socket thread.
 * destroy() ends every screen it launched.
 */
public class AppDriver {

    private static final long TIMEOUT_MS = 30_000L;

    private static WeibangServer server;
    private static int port;
    private static long lastSignIn = 0L;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public AppDriver() throws Exception {
        if (System.getProperty("weibang.test.log") != null) {
            ShadowLog.stream = System.out;
        }
        startServer();
        forgetFileProviderRoots();
        releaseEventBusPoster();
        // what the user grants when the app asks
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
    }

    public static synchronized void startServer() throws Exception {
        // a new free port for each start: a server just stopped may still hold its port, and a port
        // found free may be taken before the server binds it (then the next one is tried)
        for (int attempt = 1; server == null; attempt++) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            try {
                server = WeibangServer.start("127.0.0.1", port);
            } catch (java.io.IOException e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
        System.setProperty("weibang.server.host", "127.0.0.1");
        System.setProperty("weibang.server.port", String.valueOf(port));
    }

    /**
     * The app's EventBus is one for the process, kept from test to test, and delivers to the main thread with one
     * message on its looper while it has events waiting. Robolectric clears the main looper after each test: when
     * that message was still waiting, the bus stays marked as having sent it and never delivers again. Marked free,
     * its next event sends a new message.
     */
    private static void releaseEventBusPoster() throws ReflectiveOperationException {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
    }

    /** FileProvider keeps an authority's roots in a static cache, and each test has other data dirs. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------------ screens

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /** The controller of a screen launched with intent (to pause and resume it as the user leaves and comes back). */
    public <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        launch(cls, intent);
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) controllers.get(controllers.size() - 1);
        return controller;
    }

    /** A plain screen to call the app's start(activity, ...) methods from (what the caller would be). */
    public Activity host() {
        return launch(Activity.class, new Intent(app(), Activity.class));
    }

    /** The next screen the app starts (waiting for it): it must be a cls; returns the app's intent. */
    public Intent awaitStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        await("a screen to start (" + cls.getSimpleName() + ")", () -> (next[0] = nextStarted()) != null);
        assertEquals("started screen", cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen the app starts, launched with the app's intent. */
    public <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, awaitStarted(cls));
    }

    private static Intent nextStarted() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Child finished with a result: hands it to parent as the system does. */
    public void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Clicks field, types text into the InputActivity it opens and confirms it. */
    public void input(Activity parent, View field, String text) {
        field.performClick();
        Intent request = awaitStarted(InputActivity.class);
        InputActivity input = launch(InputActivity.class, request);
        type(input, R.id.settings_modify_et, text);
        click(input, R.id.header_right_iv);
        returnResult(parent, request, input);
    }

    /** Taps the friend-group row of screen (a friend being added) and makes and picks the group name in SelectCategory1. */
    public void pickNewFriendGroup(Activity screen, String name) {
        screen.findViewById(R.id.simple_friend_group_view).performClick();
        Intent pick = awaitStarted(com.youth.weibang.ui.SelectCategory1.class);
        com.youth.weibang.ui.SelectCategory1 groups = launch(com.youth.weibang.ui.SelectCategory1.class, pick);
        click(groups, R.id.select_category_add_btn);
        type(latestDialog(), R.id.dialog_input_et, name);
        clickText(groups, "确定");
        await(groups, "the new group", () -> shown(groups, name));
        click(groups, R.id.header_right_iv);
        returnResult(screen, pick, groups);
    }

    public void destroy() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        controllers.clear();
        idle();
    }

    /**
     * Puts data on the server as its operator (reference data such as regions) or a payment provider
     * would: a request over the app's connection, waited for. Returns the answer's data.
     */
    public static Object serverData(String route, JSONObject body) throws InterruptedException {
        BlockingQueue<JSONObject> answer = new ArrayBlockingQueue<>(1);
        PomeloClient.getInstance().request(route, body, answer::add);
        JSONObject object = answer.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertNotNull("no answer to " + route, object);
        assertEquals("answer to " + route + ": " + object, 200, object.optInt("code"));
        return object.opt("data");
    }

    // ------------------------------------------------------------------ input

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull("field " + activity.getResources().getResourceEntryName(id), view);
        view.setText(text);
        idle();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    public static void type(Dialog dialog, int id, String text) {
        TextView view = dialog.findViewById(id);
        assertNotNull("field in the dialog", view);
        view.setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("button " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * Clicks the shown view whose text is text, in the latest dialog or else in activity: the view or its
     * nearest clickable parent, or the list row it is in.
     */
    public static void clickText(Activity activity, String text) {
        View view = shownView(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + texts(activity.getWindow().getDecorView()), view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        idle();
    }

    /** Clicks the view id in the row (or other parent) that shows text, as in a list row's check box. */
    public static void clickNear(Activity activity, String text, int id) {
        View view = shownView(activity, text);
        assertNotNull("no \"" + text + "\" shown", view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = v.findViewById(id);
            if (target != null) {
                target.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + activity.getResources().getResourceEntryName(id) + " near \"" + text + "\"");
    }

    /** Whether text is shown in the latest dialog or in activity. */
    public static boolean shown(Activity activity, String text) {
        return shownView(activity, text) != null;
    }

    private static View shownView(Activity activity, String text) {
        View view = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            view = findText(dialog.getWindow().getDecorView(), text);
        }
        return view != null ? view : findText(activity.getWindow().getDecorView(), text);
    }

    public static View findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    // ------------------------------------------------------------------ time

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (100 ms of its clock a round) until done, or fails after TIMEOUT_MS. */
    public static void await(String what, BooleanSupplier done) {
        await(null, what, done);
    }

    /** await, telling what screen shows when it times out. */
    public static void await(Activity screen, String what, BooleanSupplier done) {
        long end = System.nanoTime() / 1_000_000L + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() / 1_000_000L > end) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                throw new AssertionError("timed out waiting for " + what + " (latest toast: " + latestToast()
                        + (dialog != null && dialog.isShowing() ? ", dialog: " + texts(dialog.getWindow().getDecorView()) : "")
                        + (screen != null ? ", screen: " + texts(screen.getWindow().getDecorView()) : "") + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until toast is the latest toast. */
    public static void awaitToast(String toast) {
        await("toast \"" + toast + "\"", () -> toast.equals(latestToast()));
    }

    // ------------------------------------------------------------------ sign in

    /**
     * Signs in through the login screen; the first login of a phone makes its account, and the
     * screen that follows asks for a nickname. Returns the intent the app starts HomeTabsActivity with.
     */
    public Intent signIn(String phone, String pwd, String nickname) {
        LoginActivity1 login = openLogin();
        // the time a user takes to type: the app ignores a login within 2 s of the last one
        long wait = lastSignIn + 2100L - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        type(login, R.id.login_input_account_et, phone);
        type(login, R.id.login_input_pwd_et, pwd);
        click(login, R.id.login_login_iv);
        Intent[] next = new Intent[1];
        await("the screen after the login", () -> (next[0] = nextStarted()) != null);
        if (LoginUserInfoSettingsActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            LoginUserInfoSettingsActivity settings = launch(LoginUserInfoSettingsActivity.class, next[0]);
            input(settings, settings.findViewById(R.id.user_info_name_view), nickname);
            click(settings, R.id.header_right_iv);
            next[0] = awaitStarted(HomeTabsActivity.class);
        }
        assertEquals(HomeTabsActivity.class.getName(), next[0].getComponent().getClassName());
        lastSignIn = System.currentTimeMillis();
        return next[0];
    }

    /** The login screen as the splash opens it (LoginActivity1.start). */
    public LoginActivity1 openLogin() {
        LoginActivity1.start(host(), -1, "");
        return follow(LoginActivity1.class);
    }
}
