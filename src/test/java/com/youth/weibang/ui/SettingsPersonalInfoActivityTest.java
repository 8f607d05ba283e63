package com.youth.weibang.ui;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserAdditionalDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own info: each field saved stays when another is saved; the 职业 picked is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersonalInfoActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private SettingsPersonalInfoActivity open() {
        SettingsPersonalInfoActivity.start(driver.host());
        return driver.follow(SettingsPersonalInfoActivity.class);
    }

    @Test
    public void theNameStaysWhenTheWorkClassIsSaved() {
        driver.signIn("13821000031", "info31", "资料人");
        SettingsPersonalInfoActivity info = open();
        driver.input(info, info.findViewById(R.id.use_info_settings_name_view), "王小明");
        driver.input(info, (View) info.findViewById(R.id.personal_info_setting_work_class_tv).getParent(), "钳工");
        AppDriver.await(info, "the work class kept", () -> "钳工".equals(
                UserAdditionalDef.getDbUserAdditionalDef(UserSession.getMyUid()).getBranchWork()));

        SettingsPersonalInfoActivity again = open();
        AppDriver.await(again, "both fields", () -> AppDriver.shown(again, "王小明") && AppDriver.shown(again, "钳工"));
    }

    @Test
    public void aProfessionPickedIsKept() {
        driver.signIn("13821000032", "info32", "职业人");
        SettingsPersonalInfoActivity info = open();
        View job = (View) info.findViewById(R.id.personal_info_setting_job_tv).getParent();
        job.performClick();
        Intent request = driver.awaitStarted(ChoiceIndustryActivity.class);
        ChoiceIndustryActivity industries = driver.launch(ChoiceIndustryActivity.class, request);
        AppDriver.await(industries, "the professions", () -> AppDriver.shown(industries, "服务业"));
        AppDriver.clickText(industries, "服务业");
        AppDriver.clickText(industries, "教育");
        AppDriver.clickText(industries, "教师");
        driver.returnResult(info, request, industries);
        AppDriver.await(info, "the profession shown", () -> AppDriver.shown(info, "教育/教师"));
        AppDriver.await("the profession on the server", () -> "教育/教师".equals(serverUser().optString("profession")));
    }

    private static JSONObject serverUser() {
        try {
            return (JSONObject) AppDriver.serverData("users.get.saved", DataRequest.body("uid", UserSession.getMyUid()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
