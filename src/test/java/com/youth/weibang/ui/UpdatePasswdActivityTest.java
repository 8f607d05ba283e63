/*
 * Changes the signed-in user's password on the update screen. The first attempt uses a wrong old
 * password and is refused; the second uses the right one and succeeds. The test then opens the
 * login screen, checks that the saved password it fills in is the new one, and signs in with it,
 * expecting the home tabs and the same uid as before.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.ui.login.LoginActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswdActivityTest {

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
    public void theLoginScreenSignsInWithTheNewPasswordAndAWrongOldOneChangesNothing() throws Exception {
        driver.signIn("13821000011", "oldpass7", "改密人");
        // The uid is captured before the change so that signing in again can be shown to reach the
        // same account.
        String uid = UserSession.getMyUid();
        // as SettingsPersonalInfoActivity.updpwd opens it
        UpdatePasswdActivity update = driver.launch(UpdatePasswdActivity.class, new Intent(AppDriver.app(), UpdatePasswdActivity.class));
        AppDriver.type(update, R.id.update_passwd_old_et, "wrong77");
        AppDriver.type(update, R.id.update_passwd_new_et, "newpass7");
        AppDriver.type(update, R.id.update_passwd_confirm_et, "newpass7");
        AppDriver.click(update, R.id.update_passwd_submit_btn);
        AppDriver.awaitToast("原密码错误，修改失败");

        // Only the old-password field is retyped. The new and confirm fields keep the values from
        // the refused attempt.
        AppDriver.type(update, R.id.update_passwd_old_et, "oldpass7");
        AppDriver.click(update, R.id.update_passwd_submit_btn);
        AppDriver.awaitToast("密码已修改");

        // the login screen fills in the saved account, which now signs in
        LoginActivity1 login = driver.openLogin();
        assertEquals("newpass7", ((TextView) login.findViewById(R.id.login_input_pwd_et)).getText().toString());
        Thread.sleep(2100);
        AppDriver.click(login, R.id.login_login_iv);
        driver.awaitStarted(HomeTabsActivity.class);
        // A matching uid after the home tabs start shows the new password signed in to the same
        // account.
        assertEquals(uid, UserSession.getMyUid());
    }
}
