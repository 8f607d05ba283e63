/*
 * Creates two organisations and checks the common-use list starts empty. It then starts a media
 * share in one of them and checks only that one is listed. Tapping its row must start the org
 * session screen with the org id among the extras.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.utils.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common-use organisations: the ones the user shared media in, each opening its org session. */
@RunWith(RobolectricTestRunner.class)
public class CommonUseOrgActivityTest {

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
     * Linear search of the user's organisations by exact name. It returns null when none matches,
     * which the awaits below poll on.
     */
    private static OrgListDef byName(String uid, String name) {
        for (OrgListDef org : OrgDataManager.getOrgList(uid)) {
            if (name.equals(org.getOrgName())) {
                return org;
            }
        }
        return null;
    }

    @Test
    public void theOrganisationsUsedAreListedAndOpenTheirSession() throws Exception {
        driver.signIn("13900000321", "use321", "钱干事");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "合唱团", "青年合唱团", "", "", "", "", 1, "", "");
        AppDriver.await("the first organisation", () -> byName(uid, "合唱团") != null);
        ContactDataHelper.createOrg("", "摄影社", "青年摄影社", "", "", "", "", 1, "", "");
        AppDriver.await("the second organisation", () -> byName(uid, "摄影社") != null);

        // nothing used yet
        CommonUseOrgActivity empty = driver.launch(CommonUseOrgActivity.class, new Intent(AppDriver.app(), CommonUseOrgActivity.class));
        // Two organisations exist, yet before any share the adapter holds no rows.
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_view)).getAdapter().getCount());

        // sharing media in an org marks it as used
        UIHelper.shareOrgMedia(driver.host(), byName(uid, "合唱团").getOrgId());
        driver.awaitStarted(OrgShareMediaCreatorActivity.class);
        CommonUseOrgActivity common = driver.launch(CommonUseOrgActivity.class, new Intent(AppDriver.app(), CommonUseOrgActivity.class));
        assertEquals(1, ((ListView) common.findViewById(R.id.list_view)).getAdapter().getCount());
        assertTrue(AppDriver.shown(common, "合唱团"));
        assertFalse(AppDriver.shown(common, "摄影社"));

        // the row's own click (the adapter sets it on the row view)
        AppDriver.findText(common.findViewById(R.id.list_view), "合唱团").getRootView();
        ListView rows = common.findViewById(R.id.list_view);
        // Clicks the first laid-out child, the only row, through its own listener. The session's
        // extras are then matched as a string containing the org id.
        rows.getChildAt(0).performClick();
        AppDriver.idle();
        Intent session = driver.awaitStarted(OrgSessionTabActivity.class);
        assertTrue(session.getExtras().toString().contains(byName(uid, "合唱团").getOrgId()));
    }
}
