/*
 * Checks that an organisation member's own no-disturb and ring switches, changed on
 * OrgUserSettingsActivity, are stored in the local relational record and on the server, and come
 * back when the screen opens again. tap sends real touch events to the WBSwitchButton and then
 * runs the main looper, so the save the switch starts can proceed. The test waits on the local
 * record after each tap, checks the server copy, and then reopens the screen to read the switches.
 */
package com.youth.weibang.ui.orgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The user's own settings in an organisation: each switch is kept on the server and here, and shown again. */
@RunWith(RobolectricTestRunner.class)
public class OrgUserSettingsActivityTest {

    /**
     * Made fresh in setUp and destroyed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Draws the view once, then sends a down and an up at (20, 10) and runs the main looper for up
     * to one second. Math.max keeps the bitmap at least 1×1, so an unmeasured 0×0 view still gets
     * a valid bitmap, since createBitmap rejects a zero size.
     */
    private static void tap(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, 20, 10, 0);
            view.dispatchTouchEvent(event);
            // Events come from the MotionEvent pool, so each one is given back after dispatch.
            event.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void noDisturbAndTheBellAreKeptAndShownAgain() throws Exception {
        driver.signIn("15020000021", "set021", "设置人");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "合唱团", "青年合唱团", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        OrgUserSettingsActivity.start(driver.host(), orgId);
        OrgUserSettingsActivity settings = driver.follow(OrgUserSettingsActivity.class);
        WBSwitchButton noDisturb = settings.findViewById(R.id.org_info_setting_nodisturb_cb);
        WBSwitchButton bell = settings.findViewById(R.id.org_info_setting_ringcb);
        assertFalse(noDisturb.isOpen());
        // The ring switch starts in whatever state the defaults give, so the test records it and
        // expects it to flip.
        boolean bellWas = bell.isOpen();

        tap(noDisturb);
        // The local record is polled because the save finishes after the tap returns.
        AppDriver.await(settings, "no disturb kept", () ->
                OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid).isOrgNoDisturb());
        tap(bell);
        AppDriver.await(settings, "the bell kept", () ->
                OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid).isBell() != bellWas);
        JSONObject member = (JSONObject) AppDriver.serverData("members.get.member",
                new JSONObject().put("uid", uid).put("orgId", orgId));
        assertEquals(OrgUserListDefRelational.OrgNoDisturb.OPEN.ordinal(), member.optInt("org_no_disturb"));
        // The server stores the ring state as 0 or 1: if it started off (bellWas false), 1 is
        // expected.
        assertEquals(bellWas ? 0 : 1, member.optInt("whether_the_bell"));

        // A second screen instance reads the stored state, so this proves the switches are shown
        // again, not just left in memory.
        OrgUserSettingsActivity.start(driver.host(), orgId);
        OrgUserSettingsActivity again = driver.follow(OrgUserSettingsActivity.class);
        assertTrue(((WBSwitchButton) again.findViewById(R.id.org_info_setting_nodisturb_cb)).isOpen());
        assertEquals(!bellWas, ((WBSwitchButton) again.findViewById(R.id.org_info_setting_ringcb)).isOpen());
    }
}
