/*
 * Tests that an organisation's manager can edit its short and full names on OrgDetailEditActivity,
 * and that the parent organisations passed in at start are shown. The test signs in, creates an
 * organisation and opens the edit screen through a kept ActivityController. rename drives
 * InputActivity and hands its result back to that controller. The test then checks the new names
 * on screen, on the server and in the local record.
 */
package com.youth.weibang.ui.orgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.ui.InputActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** Managing an org on OrgDetailEditActivity: its details shown, the short and full names changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class OrgDetailEditActivityTest {

    /**
     * Made fresh in setUp and destroyed in tearDown, so no sign-in or screen carries over between
     * tests.
     */
    private AppDriver driver;
    /**
     * Kept so that rename can pause and resume the same edit screen; the test sets it before the
     * first rename, because rename uses it.
     */
    private ActivityController<OrgDetailEditActivity> screen;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Opens the row's input screen, types text, confirms it there (twice) and comes back: as on a phone, the
     * result and the screen's resume come together, before any answer to what the result asks.
     */
    private void rename(OrgDetailEditActivity edit, String row, String text) {
        AppDriver.findText(edit.getWindow().getDecorView(), row).performClick();
        Intent request = driver.awaitStarted(InputActivity.class);
        InputActivity input = driver.launch(InputActivity.class, request);
        AppDriver.type(input, R.id.settings_modify_et, text);
        AppDriver.click(input, R.id.header_right_iv);
        AppDriver.clickText(input, "确定");
        AppDriver.clickText(input, "确定");
        // Pausing first means onActivityResult reaches a paused screen, and the resume that
        // follows runs after the result has been delivered.
        screen.pause();
        shadowOf(edit).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        screen.resume();
        AppDriver.idle();
    }

    @Test
    public void theNamesAreEditedAndKeptOnTheServer() throws Exception {
        driver.signIn("13811000006", "org006", "管理员");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "篮球队", "青年篮球队", "", "", "", "", 1, "", "");
        // createOrg returns before the list fills, so the test polls; requiring exactly one entry
        // makes get(0) the organisation just created.
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // The parent names arrive as a list and appear joined in order: "市青联" and "区团委" become
        // "上级组织：市青联 > 区团委".
        OrgDetailEditActivity.start(driver.host(), orgId, new ArrayList<>(Arrays.asList("市青联", "区团委")), 0);
        // The controller is built from the intent that start fired, so it drives that exact
        // launch.
        screen = driver.controller(OrgDetailEditActivity.class, driver.awaitStarted(OrgDetailEditActivity.class));
        OrgDetailEditActivity edit = screen.get();
        assertTrue(AppDriver.shown(edit, "上级组织：市青联 > 区团委"));

        // Rows are found by their full label including the current value, so the second rename
        // looks for the full name still unchanged.
        rename(edit, "组织简称：篮球队", "篮球社");
        AppDriver.await(edit, "the new short name", () -> AppDriver.shown(edit, "组织简称：篮球社"));
        rename(edit, "单位全称：青年篮球队", "城东青年篮球社");
        AppDriver.await(edit, "the new full name", () -> AppDriver.shown(edit, "单位全称：城东青年篮球社"));

        // The server record is read back directly, not through the screen, so the assertions show
        // what was stored; only the short name is also checked in the local table.
        JSONObject kept = (JSONObject) AppDriver.serverData("orgs.get.org", new JSONObject().put("org_id", orgId));
        assertEquals("篮球社", kept.optString("org_name"));
        assertEquals("城东青年篮球社", kept.optString("org_full_name"));
        assertEquals("篮球社", OrgListDef.getDbOrgListDef(orgId).getOrgName());
    }
}
