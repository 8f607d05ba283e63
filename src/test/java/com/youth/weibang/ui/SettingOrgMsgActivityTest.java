/*
 * Checks the block-org-messages settings screen. With two organisations, setting type 0 lists both
 * with the all switch off. Tapping the switch must set isOrgBlackMsg in the local membership row
 * of each organisation and turn the switch on. It must also leave org_black_msg at 1 in the
 * server's record for each. With no organisation, setting type 1 hides the all row and lists
 * nothing. tap turns a view tap into one drawn frame, a raw down and up touch, and an idled
 * looper.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The organisations' message settings (block org messages): the switch for all of them and the server's copy. */
@RunWith(RobolectricTestRunner.class)
public class SettingOrgMsgActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void tap(View view) {
        // Math.max(1, …) keeps createBitmap from throwing when the view has no size because it was
        // never laid out.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // DOWN and UP at (20, 10) in view coordinates, with the same timestamp, make a tap
            // dispatched straight to the view.
            MotionEvent event = MotionEvent.obtain(now, now, action, 20, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling the main looper for up to one second lets tasks the touch handlers posted run
        // before the caller checks state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void blockingAllOrganisationsIsKeptForEachOfThem() throws Exception {
        driver.signIn("13900000301", "msg301", "李会员");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "读书会", "青年读书会", "", "", "", "", 1, "", "");
        AppDriver.await("the first organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        ContactDataHelper.createOrg("", "羽毛球队", "青年羽毛球队", "", "", "", "", 1, "", "");
        AppDriver.await("the second organisation", () -> OrgDataManager.getOrgList(uid).size() == 2);
        // The list is read once and reused for both the local and the server checks.
        List<OrgListDef> orgs = OrgDataManager.getOrgList(uid);

        Intent intent = new Intent(AppDriver.app(), SettingOrgMsgActivity.class).putExtra("setting_type", 0);
        SettingOrgMsgActivity settings = driver.launch(SettingOrgMsgActivity.class, intent);
        ListView list = settings.findViewById(R.id.org_msg_lv);
        // The count is checked right after launch without polling, so both organisations must be
        // listed by then.
        assertEquals(2, list.getAdapter().getCount());
        WBSwitchButton all = settings.findViewById(R.id.org_msg_check_all_cb);
        assertFalse(all.isOpen());

        tap(all);
        AppDriver.await(settings, "both organisations blocked", () -> {
            for (OrgListDef org : orgs) {
                // A missing membership row counts as not blocked yet, so the wait continues until
                // every organisation has a row with the flag set.
                OrgUserListDefRelational r = UserManager.getOrgUserRelational(uid, org.getOrgId());
                if (r == null || !r.isOrgBlackMsg()) {
                    return false;
                }
            }
            return true;
        });
        // The switch is checked only after every local row is blocked, so it reflects the finished
        // state.
        assertTrue(all.isOpen());
        // what the server kept for each membership
        for (OrgListDef org : orgs) {
            JSONObject member = (JSONObject) AppDriver.serverData("members.get.member",
                    new JSONObject().put("uid", uid).put("orgId", org.getOrgId()));
            // optInt returns 0 for a missing field, so an absent flag fails this check.
            assertEquals(1, member.optInt("org_black_msg"));
        }
    }

    @Test
    public void withNoOrganisationTheAllRowIsHidden() throws Exception {
        driver.signIn("13900000302", "msg302", "赵新人");
        Intent intent = new Intent(AppDriver.app(), SettingOrgMsgActivity.class).putExtra("setting_type", 1);
        SettingOrgMsgActivity settings = driver.launch(SettingOrgMsgActivity.class, intent);
        // With no organisation, the check-all row is already hidden right after launch.
        assertEquals(View.GONE, settings.findViewById(R.id.org_msg_check_all_linearlayout).getVisibility());
        // The adapter exists but holds no rows.
        assertEquals(0, ((ListView) settings.findViewById(R.id.org_msg_lv)).getAdapter().getCount());
    }
}
