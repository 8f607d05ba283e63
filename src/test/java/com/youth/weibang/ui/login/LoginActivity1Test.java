package com.youth.weibang.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.ui.HomeTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void aFirstLoginReachesTheHomeTabsAndAnotherPasswordIsRefused() {
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, driver.signIn("13700000001", "secret1", "小林"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tabs_radio_container).getVisibility());

        LoginActivity1 login = driver.openLogin();
        AppDriver.type(login, R.id.login_input_account_et, "13700000001");
        AppDriver.type(login, R.id.login_input_pwd_et, "another");
        AppDriver.click(login, R.id.login_login_iv);
        AppDriver.awaitToast(login.getString(R.string.login_error_pwd));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_input_pwd_et).isEnabled());
    }

    @Test
    public void anEmptyPhoneIsAskedFor() {
        LoginActivity1 login = driver.openLogin();
        AppDriver.type(login, R.id.login_input_pwd_et, "secret1");
        View loginButton = login.findViewById(R.id.login_login_iv);
        assertFalse(loginButton.isEnabled());
        loginButton.performClick();
        AppDriver.idle();
        assertEquals(login.getString(R.string.login_findpsd_sms_verify_phone_et_hint), AppDriver.latestToast());
    }
}
