/*
 * Creates two organisations, opens SettingOrgIfhideActivity with setting type 4 and waits until
 * both are listed. The check-all control is then tapped with a raw touch down and up. For each
 * organisation, the server's membership record is polled until its org_user_visible field is 1, so
 * hiding must reach every membership, not just one.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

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
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The hide settings (type 4, invisible in organisations): hiding in all of them is kept by the server for each. */
@RunWith(RobolectricTestRunner.class)
public class SettingOrgIfhideActivityTest {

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
    public void hidingInAllOrganisationsIsKeptForEach() throws Exception {
        driver.signIn("13820000003", "note003", "郑会员");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "合唱团", "青年合唱团", "", "", "", "", 1, "", "");
        AppDriver.await("the first organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        ContactDataHelper.createOrg("", "登山队", "青年登山队", "", "", "", "", 1, "", "");
        AppDriver.await("the second organisation", () -> OrgDataManager.getOrgList(uid).size() == 2);

        SettingOrgIfhideActivity settings = driver.launch(SettingOrgIfhideActivity.class,
                new Intent(AppDriver.app(), SettingOrgIfhideActivity.class).putExtra("weibang.intent.action.SETTING_TYPE", 4));
        ListView list = settings.findViewById(R.id.setting_org_lv);
        AppDriver.await(settings, "both organisations listed", () -> list.getAdapter().getCount() == 2);
        View all = settings.findViewById(R.id.setting_org_check_all_cb);
        // The control is drawn once before it is touched. Math.max(1, …) keeps createBitmap from
        // throwing on a zero width or height when the view was never laid out.
        all.draw(new Canvas(Bitmap.createBitmap(Math.max(1, all.getWidth()), Math.max(1, all.getHeight()),
                Bitmap.Config.ARGB_8888)));
        // A DOWN then UP at (20, 10) in view coordinates, with the same timestamp, is dispatched
        // straight to the view as a tap instead of calling performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, 20, 10, 0);
            all.dispatchTouchEvent(event);
            // Each obtained event is recycled back to the pool once dispatched.
            event.recycle();
        }
        // The main looper runs tasks due within the next second, including those the tap posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (OrgListDef org : OrgDataManager.getOrgList(uid)) {
            // Any exception from the server lookup is swallowed and reported as false, so await
            // keeps polling instead of the test aborting.
            AppDriver.await(settings, "hidden in " + org.getOrgName(), () -> {
                try {
                    JSONObject member = (JSONObject) AppDriver.serverData("members.get.member",
                            new JSONObject().put("uid", uid).put("orgId", org.getOrgId()));
                    // optInt returns 0 when the field is absent, so a missing field counts as not
                    // hidden.
                    return member.optInt("org_user_visible") == 1;
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }
}
