/*
 * Walks the app from launch through each activity it starts by itself, with no taps, and records
 * every screen. A server is started before the test and its host and port are published as system
 * properties. The test then builds the launcher activity and loops: show() settles the main
 * looper, prints the visible texts and writes a PNG, and next() advances simulated time until the
 * screen starts another activity, which it builds. The walk ends when a screen starts nothing
 * within its time budget, or after MAX_SCREENS screens.
 */
package com.youth.weibang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.server.WeibangServer;
import com.youth.weibang.ui.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start"): runs the program under Robolectric. It starts the server
 * stand-in, lets Robolectric create the app from the manifest (AppContext), launches the launcher
 * MainActivity and runs the main looper so the splash moves on, then follows each activity the app
 * starts. For every screen it prints the class and the visible texts and saves a PNG under
 * target/screens. No taps: it stops when a screen starts nothing more.
 * <p>
 * Run: {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Caps the walk so that two screens starting each other cannot loop forever; at most ten
     * screens are recorded.
     */
    private static final int MAX_SCREENS = 10;
    /**
     * With STEPS_PER_SCREEN, each screen gets up to 10 × 500 ms = 5 s of simulated main-looper
     * time to start the next activity before the walk ends.
     */
    private static final Duration STEP = Duration.ofMillis(500);
    private static final int STEPS_PER_SCREEN = 10;

    private static WeibangServer server;

    /** The server starts before Robolectric creates the app, so the app's client finds it at once. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The port is passed as 0 and the port actually in use is read back through getPort() for
        // the property below.
        server = WeibangServer.start("127.0.0.1", 0);
        // Set before any activity is built, so app code that reads these properties at startup
        // already sees them.
        System.setProperty("weibang.server.host", "127.0.0.1");
        System.setProperty("weibang.server.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Skips stop when startServer failed before assigning the field.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // The result of mkdirs is not checked; files from an earlier run with the same names are
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        // Mirrors a launcher tap (ACTION_MAIN with CATEGORY_LAUNCHER) but targets MainActivity
        // explicitly, so no intent resolution is needed.
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() drives the activity through create, start and resume until it is visible, so it
        // has a window to read.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A null activity from next() ends the loop; screen counts from 1 and becomes the
        // file-name prefix.
        for (int screen = 1; activity != null && screen <= MAX_SCREENS; screen++) {
            show(activity, screen, dir);
            activity = next(activity);
        }
    }

    /** Runs the main looper until the screen starts another activity; null when it starts none. */
    private static Activity next(Activity current) throws ClassNotFoundException {
        // Returns at the first step in which a start is seen, so a start posted 1.2 s after the
        // screen appears is found on the third step.
        for (int i = 0; i < STEPS_PER_SCREEN; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            // Reading a started intent consumes it; the application's record is also checked, so a
            // start is caught whichever context made it.
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component is dropped and idling continues, so a screen that only
            // makes implicit starts ends the walk once the steps run out.
            if (started != null && started.getComponent() != null) {
                // Throws ClassNotFoundException, failing the test, if the named class is not on
                // the test classpath.
                Class<?> cls = Class.forName(started.getComponent().getClassName());
                System.out.println("--> " + cls.getName());
                // The started intent is passed on so the new activity sees its extras; asSubclass
                // throws ClassCastException if the component is not an Activity. The previous
                // activity is left as it is.
                return (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), started).setup().get();
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen, File dir) throws IOException {
        // Runs the tasks posted during setup first, so the view tree is read and drawn after they
        // have updated it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A decor view that has not been laid out reports 0, and createBitmap rejects a zero size,
        // so the fallback is 480 × 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 3 showing MainActivity gives "03_MainActivity.png"; the two-digit prefix keeps
        // files in walk order up to 99.
        File png = new File(dir, String.format("%02d_%s.png", screen, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and kept ones are trimmed, so "  Hi " prints as "Hi"; the
            // order is depth-first in child order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
