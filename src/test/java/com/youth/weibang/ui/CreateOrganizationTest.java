/*
 * Walks CreateOrganization through its checks and then its creation. A missing region is rejected
 * first, then a name of blanks; a valid name asks for confirmation. Once confirmed, the screen
 * finishes and the new org appears both in the user's local org list and on the server, with the
 * signed-in uid as its owner.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Creating an organisation on the CreateOrganization screen: its checks, then the org the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrganizationTest {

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
    public void anOrganisationNeedsARegionAndANameAndIsThenKept() throws Exception {
        driver.signIn("13900000311", "org311", "周社长");
        String uid = UserSession.getMyUid();
        CreateOrganization create = driver.launch(CreateOrganization.class,
                new Intent(AppDriver.app(), CreateOrganization.class));

        // no region chosen yet
        AppDriver.type(create, R.id.create_org_name_et, "书法社");
        // A valid name alone is refused while no region is chosen.
        create.submitOrganization();
        AppDriver.awaitToast("行政级别不能为空");

        // the region picker answers as it does (request 256)
        create.openRegionPicker();
        // The start intent is kept because receiveResult needs it to match the pending request.
        Intent request = driver.awaitStarted(OrgAdminRegionActivity.class);
        // The extra keys, "selece_desc" and "selece_id", are used exactly as the screen reads
        // them.
        Intent picked = new Intent().putExtra("selece_desc", "广东省,广州市").putExtra("selece_id", "4401");
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, picked);
        // The idle lets the screen handle the result before the next step.
        AppDriver.idle();

        // a name of blanks only
        AppDriver.type(create, R.id.create_org_name_et, "   ");
        // A name of three blanks counts as empty, so the name is checked after trimming.
        create.submitOrganization();
        AppDriver.awaitToast("组织名不能为空");

        AppDriver.type(create, R.id.create_org_name_et, "书法社");
        create.submitOrganization();
        assertTrue(AppDriver.shown(create, "确认创建公共组织: 书法社"));
        AppDriver.clickText(create, "确定");
        // The screen finishes once creation succeeds, so finishing is what is awaited.
        AppDriver.await(create, "the organisation to be created", create::isFinishing);

        List<OrgListDef> orgs = OrgDataManager.getOrgList(uid);
        assertEquals(1, orgs.size());
        assertEquals("书法社", orgs.get(0).getOrgName());
        // The org is read back from the server by the id stored locally.
        JSONObject kept = (JSONObject) AppDriver.serverData("orgs.get.org", new JSONObject().put("org_id", orgs.get(0).getOrgId()));
        assertEquals("书法社", kept.optString("org_name"));
        assertEquals(uid, kept.optString("uid"));
    }
}
