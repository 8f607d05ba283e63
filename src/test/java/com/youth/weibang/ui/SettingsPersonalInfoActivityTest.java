package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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

/** The user's own info: each field saved stays when another is saved; the 职业 picked is kept; a preset avatar picked is set. */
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

    @Test
    public void aPresetAvatarPickedBecomesTheAvatar() throws Exception {
        AppDriver.serverData("avatars.create.preset", new JSONObject().put("kind", "user")
                .put("file_name", "preset_a.png").put("b_url", "http://127.0.0.1/preset_a_b.png").put("o_url", "http://127.0.0.1/preset_a.png"));
        AppDriver.serverData("avatars.create.preset", new JSONObject().put("kind", "user")
                .put("file_name", "preset_b.png").put("b_url", "http://127.0.0.1/preset_b_b.png").put("o_url", "http://127.0.0.1/preset_b.png"));
        driver.signIn("13821000033", "info33", "头像人");
        SettingsPersonalInfoActivity info = open();
        AppDriver.click(info, R.id.perssonal_info_setting_h_img);
        ListView menu = AppDriver.latestDialog().findViewById(R.id.dialog_list_lv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.findText(menu.getChildAt(i), "预设头像") != null) {
                menu.getChildAt(i).performClick();
            }
        }
        Intent request = driver.awaitStarted(SelectAvatarActivity.class);
        SelectAvatarActivity avatars = driver.launch(SelectAvatarActivity.class, request);
        GridView grid = avatars.findViewById(R.id.avatar_select_gridview);
        AppDriver.await(avatars, "the presets", () -> grid.getChildCount() >= 2);

        grid.getChildAt(1).findViewById(R.id.avatar_select_imageview).performClick();
        Intent preview = driver.awaitStarted(AvatarPreviewActivity.class);
        AvatarPreviewActivity pick = driver.launch(AvatarPreviewActivity.class, preview);
        AppDriver.click(pick, R.id.imageselector_header_right_btn);
        driver.returnResult(avatars, preview, pick);
        AppDriver.click(avatars, R.id.header_right_iv);
        driver.returnResult(info, request, avatars);
        AppDriver.await("the avatar on the server", () -> "http://127.0.0.1/preset_b.png".equals(serverUser().optString("avatar_url")));
    }

    @Test
    public void theInfoScreenShowsTheStoredCommutingNotTheMaritalStatus() {
        driver.signIn("13821000034", "info34", "通勤人");
        UserAdditionalDef stored = UserAdditionalDef.getDbUserAdditionalDef(UserSession.getMyUid());
        stored.setUid(UserSession.getMyUid());
        stored.setMaritalStatus(1);
        stored.setMultiCommuting(2);
        UserAdditionalDef.save(stored);
        LoginUserInfoSettingsActivity.start(driver.host());
        LoginUserInfoSettingsActivity settings = driver.follow(LoginUserInfoSettingsActivity.class);
        TextView commuting = settings.findViewById(R.id.user_info_ydtq_view).findViewById(R.id.settings_item_desc_tv);
        assertEquals("否", commuting.getText().toString());
    }

    private static JSONObject serverUser() {
        try {
            return (JSONObject) AppDriver.serverData("users.get.saved", DataRequest.body("uid", UserSession.getMyUid()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
