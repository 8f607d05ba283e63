package com.youth.weibang.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.ui.HomeTabsActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    @Test
    public void anSmsResetSendsANewPasswordThatSignsIn() throws Exception {
        driver.signIn("13700000021", "before6", "重置");
        String uid = UserSession.getMyUid();
        LoginActivity1 login = driver.openLogin();

        // a phone without an account is said to have none
        resetBySms(login, "13700000029");
        AppDriver.awaitToast(login.getString(R.string.login_error_no_account));

        resetBySms(login, "13700000021");
        AppDriver.awaitToast(login.getString(R.string.login_reset_psd_succeed));
        JSONArray sms = (JSONArray) AppDriver.serverData("sms.list.mine", DataRequest.body("phone", "13700000021"));
        Matcher password = Pattern.compile("\\d{6}").matcher(sms.getJSONObject(sms.length() - 1).getString("text"));
        assertTrue(password.find());

        AppDriver.type(login, R.id.login_input_account_et, "13700000021");
        AppDriver.type(login, R.id.login_input_pwd_et, "before6");
        AppDriver.click(login, R.id.login_login_iv);
        AppDriver.awaitToast(login.getString(R.string.login_error_pwd));
        driver.signIn("13700000021", password.group(), "重置");
        assertEquals(uid, UserSession.getMyUid());
    }

    @Test
    public void decliningToDeleteASavedAccountKeepsItsPhoneAndPassword() {
        driver.signIn("13700000031", "secret3", "小陈");
        LoginActivity1 login = driver.openLogin();
        ListView accounts = login.findViewById(R.id.login_user_listview);
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.login_account_item_btn).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.idle();
        assertEquals("13700000031", ((TextView) login.findViewById(R.id.login_input_account_et)).getText().toString().replace(" ", ""));
        assertEquals("secret3", ((TextView) login.findViewById(R.id.login_input_pwd_et)).getText().toString());
    }

    /** 找回密码 -> 短信验证找回密码: the phone, a code asked for and typed, confirmed. */
    private static void resetBySms(LoginActivity1 login, String phone) {
        AppDriver.click(login, R.id.login_find_password_tv);
        ListView menu = AppDriver.latestDialog().findViewById(R.id.dialog_list_lv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.findText(menu.getChildAt(i), login.getString(R.string.login_findpsd_sms_verify)) != null) {
                menu.getChildAt(i).performClick();
            }
        }
        Dialog phoneBox = AppDriver.latestDialog();
        AppDriver.type(phoneBox, R.id.dialog_input_et, phone);
        phoneBox.findViewById(R.id.dialog_left_btn).performClick();
        AppDriver.idle();
        Dialog codeBox = AppDriver.latestDialog();
        codeBox.findViewById(R.id.dialog_left_btn).performClick();
        AppDriver.type(codeBox, R.id.dialog_input_et, "246810");
        codeBox.findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.idle();
    }
}
