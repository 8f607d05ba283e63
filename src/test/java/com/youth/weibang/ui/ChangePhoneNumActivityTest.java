package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.ui.login.LoginActivity1;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumActivityTest {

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
    public void theNewNumberSignsInToTheSameAccountAndAWrongCodeIsSaid() throws Exception {
        driver.signIn("13821000001", "phone001", "换号人");
        String uid = UserSession.getMyUid();

        SettingsPersonalInfoActivity.start(driver.host());
        SettingsPersonalInfoActivity info = driver.follow(SettingsPersonalInfoActivity.class);
        AppDriver.click(info, R.id.personalinfo_modify_phone_layout);
        Dialog password = AppDriver.latestDialog();
        AppDriver.type(password, R.id.dialog_input_et, "phone001");
        password.findViewById(R.id.dialog_left_btn).performClick();
        ChangePhoneNumActivity change = driver.follow(ChangePhoneNumActivity.class);

        // an unfinished number asks for no code
        AppDriver.type(change, R.id.change_phonenum_textview, "1382100");
        assertFalse(change.findViewById(R.id.change_phonenum_confirm_tv).isEnabled());
        assertFalse(change.findViewById(R.id.change_phonenum_change_btn).isEnabled());

        AppDriver.type(change, R.id.change_phonenum_textview, "13821000002");
        assertTrue(change.findViewById(R.id.change_phonenum_confirm_tv).isEnabled());
        AppDriver.click(change, R.id.change_phonenum_confirm_tv);
        AppDriver.awaitToast("验证码已发送");
        // the code comes as an SMS to the new number
        JSONArray sms = (JSONArray) AppDriver.serverData("sms.list.mine", DataRequest.body("phone", "13821000002"));
        Matcher sent = Pattern.compile("\\d{6}").matcher(sms.getJSONObject(sms.length() - 1).getString("text"));
        assertTrue(sent.find());
        String code = sent.group();

        // a wrong code says so
        AppDriver.type(change, R.id.change_phonenum_confirmet, code.equals("123456") ? "654321" : "123456");
        AppDriver.click(change, R.id.change_phonenum_change_btn);
        AppDriver.await(change, "the wrong code said", () -> AppDriver.shown(change, "验证码错误"));
        AppDriver.latestDialog().findViewById(R.id.dialog_without_title_btn).performClick();

        AppDriver.type(change, R.id.change_phonenum_confirmet, code);
        AppDriver.click(change, R.id.change_phonenum_change_btn);
        AppDriver.await(change, "the change confirmed", () -> AppDriver.shown(change, "手机号已修改"));
        AppDriver.latestDialog().findViewById(R.id.dialog_without_title_btn).performClick();
        driver.awaitStarted(LoginActivity1.class);

        // the new number signs in to the same account, the old one no longer does
        driver.signIn("13821000002", "phone001", "换号人");
        assertEquals(uid, UserSession.getMyUid());
        driver.signIn("13821000001", "phone001", "旧号");
        assertNotEquals(uid, UserSession.getMyUid());
    }
}
