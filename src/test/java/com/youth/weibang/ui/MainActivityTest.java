/*
 * Robolectric tests of the launcher splash. On the first run the splash leads to the guide and the
 * guide to the login, each screen finishing as the next opens. A later start skips the guide
 * because it was already seen. The second test leaves the splash early and checks that nothing
 * opens afterwards.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.ui.login.LoginActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private MainActivity launchFromHome() {
        // Uses the same MAIN action and LAUNCHER category a home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppDriver.app(), MainActivity.class);
        return driver.launch(MainActivity.class, intent);
    }

    @Test
    public void theSplashShowsTheGuideOnTheFirstRunAndTheLoginAfterIt() {
        MainActivity splash = launchFromHome();
        GuideActivity guide = driver.follow(GuideActivity.class);
        assertTrue(splash.isFinishing());

        AppDriver.click(guide, R.id.iguide_start_btn);
        driver.follow(LoginActivity1.class);
        assertTrue(guide.isFinishing());

        // the guide was seen: the next start goes to the login at once
        launchFromHome();
        driver.follow(LoginActivity1.class);
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNothing() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppDriver.app(), MainActivity.class);
        // The controller lets the test pause, stop and destroy the splash itself after back is
        // pressed.
        ActivityController<MainActivity> splash = driver.controller(MainActivity.class, intent);
        // back pressed during the splash
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances the main looper two seconds after destruction so any delayed move-on would have
        // run; no activity may have been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
