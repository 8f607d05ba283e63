/*
 * Each test signs in its own account through signIn, which also records that account's uid in me.
 * It then opens a settings page directly, by launch or by the page's start helper. It checks both
 * the screen and what was kept, either on the server through saved(collection) or in local
 * preferences. saved reads the collection's saved server entry for me and turns any failure into
 * an AssertionError.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal settings: the general switches (SettingGeneralActivity), the skin (ColorfulUIActivity), the sex
 * (SetSexActivity), the ring (RingSetActivity), and the help and version notes the server keeps
 * (UsingHelpActivity, VersionIntroduceActivity). Nothing in the program opens the settings pages (the "me"
 * tab that would is not in the tree): each is opened by its class.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

    private AppDriver driver;
    /**
     * Set by signIn, so saved and the server queries below must run only after it.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private void signIn(String n) {
        // n goes into the account, the password and the nickname, so each test signs in with its
        // own account.
        driver.signIn("151200009" + n + "1", "set9" + n, "设置" + n);
        me = UserSession.getMyUid();
    }

    private <T extends BaseActivity> T open(Class<T> screen) {
        // Launches with a plain intent carrying no extras.
        return driver.launch(screen, new Intent(AppDriver.app(), screen));
    }

    private JSONObject saved(String collection) {
        try {
            // Any failure becomes an AssertionError, so a missing entry fails the test at once.
            return (JSONObject) AppDriver.serverData(collection + ".get.saved", DataRequest.body("uid", me));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGeneralSwitchIsSavedAndNightModeWaitsForTheSound() {
        signIn("1");
        SettingGeneralActivity general = open(SettingGeneralActivity.class);
        WBSwitchButton vibration = general.findViewById(R.id.notify_vibration_mode);
        // The starting state depends on what was stored, so it is recorded and the toggle is
        // checked as a change.
        boolean was = vibration.isOpen();
        ChatScreens.touch(vibration);
        AppDriver.await(general, "the vibration switched", () -> vibration.isOpen() != was);
        // Unlike saved, this query returns false on any failure, so an entry not yet written keeps
        // the poll going.
        AppDriver.await(general, "the setting on the server", () -> {
            JSONObject[] config = new JSONObject[1];
            try {
                config[0] = (JSONObject) AppDriver.serverData("userConfigs.get.saved", DataRequest.body("uid", me));
            } catch (AssertionError | Exception e) {
                return false;
            }
            // The server value must follow the switch: starting open (true) expects 0 and starting
            // closed expects 1.
            return config[0].optInt("whether_vibration", -1) == (was ? 0 : 1);
        });

        WBSwitchButton sound = general.findViewById(R.id.notify_sound_mode);
        WBSwitchButton night = general.findViewById(R.id.notify_night_mode);
        // Night mode depends on sound, so sound is switched off first, and only if it is on.
        if (sound.isOpen()) {
            ChatScreens.touch(sound);
            AppDriver.await(general, "the sound off", () -> !sound.isOpen());
        }
        assertFalse(night.isOpen());
        ChatScreens.touch(night);
        AppDriver.awaitToast("请先打开声音模式，才能设置夜间免打扰");
        // The refused touch leaves night mode off.
        assertFalse(night.isOpen());

        // The skin row on the general page is what starts ColorfulUIActivity.
        AppDriver.click(general, R.id.settings_change_skin_layout);
        driver.awaitStarted(ColorfulUIActivity.class);
    }

    @Test
    public void aSkinPickedIsSavedAndTheHomeRestartsWithIt() {
        signIn("2");
        ColorfulUIActivity.start(driver.host(), false);
        ColorfulUIActivity skins = driver.follow(ColorfulUIActivity.class);
        // Picking a skin restarts the home tabs, which is awaited next.
        ChatScreens.tapText(skins, "清新绿");
        driver.awaitStarted(HomeTabsActivity.class);
        // The same face type must be kept both in local preferences and in the user's server
        // config.
        assertEquals(2, PrefsHelper.getAppFaceType(AppDriver.app()));
        assertEquals(2, saved("userConfigs").optInt("current_app_face_type"));
    }

    @Test
    public void theSexAndTheRingAreKept() {
        signIn("3");
        SetSexActivity sex = driver.launch(SetSexActivity.class,
                new Intent(AppDriver.app(), SetSexActivity.class).putExtra("sex", "2"));
        AppDriver.click(sex, R.id.set_sex_chb);
        AppDriver.await(sex, "the sex on the server", () -> "1".equals(saved("users").optString("sex")));

        RingSetActivity ring = open(RingSetActivity.class);
        ChatScreens.tapText(ring, "dontdistrub");
        // The header's right icon saves the chosen ring.
        AppDriver.click(ring, R.id.header_right_iv);
        // read as the screen reads it back
        assertEquals(R.raw.dontdistrub, PrefsHelper.getInt(AppDriver.app(), "ring_res_id", PrefsHelper.PREFS_NAME, 0));
        RingSetActivity again = open(RingSetActivity.class);
        // The row is the label's parent, and the checkbox in it must be checked again when the
        // page is reopened.
        android.view.View row = (android.view.View) AppDriver.findText(again.getWindow().getDecorView(), "dontdistrub").getParent();
        assertEquals(true, ((com.youth.weibang.library.print.PrintCheck) row.findViewById(R.id.ring_list_item_cb)).isChecked());
    }

    @Test
    public void theHelpAndTheVersionNotesComeFromTheServer() throws Exception {
        signIn("4");
        // published by the operator
        AppDriver.serverData("helpDocs.add.publish", DataRequest.body("title", "如何创建群组", "pt", 1700000000000L));
        AppDriver.serverData("versionInfos.add.publish", DataRequest.body("title", "新增同城热聊", "pt", 1700000000000L));
        // The help page opens through its start helper, and the version notes page by its class.
        UsingHelpActivity.start(driver.host());
        UsingHelpActivity help = driver.follow(UsingHelpActivity.class);
        // Both entries load from the server, so each is awaited rather than asserted at once.
        AppDriver.await(help, "the help entry", () -> AppDriver.shown(help, "如何创建群组"));
        VersionIntroduceActivity versions = open(VersionIntroduceActivity.class);
        AppDriver.await(versions, "the version note", () -> AppDriver.shown(versions, "新增同城热聊"));
    }
}
