package com.youth.weibang.ui;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailActivityTest {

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
    public void anOrganisationsDetailOpensWithItsNames() {
        driver.signIn("13812000001", "nview001", "周会长");
        ContactDataHelper.createOrg("", "城南书画社", "城南青年书画爱好者协会", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // as OrgDetailSimplifyHelper opens the user's own organisation
        android.content.Intent intent = new android.content.Intent(driver.host(), OrgDetailActivity.class);
        intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, orgId);
        intent.putExtra(OrgDetailActivity.EXTRA_OPT_ORG_ID, orgId);
        driver.host().startActivity(intent);
        OrgDetailActivity detail = driver.follow(OrgDetailActivity.class);
        // the short name carries the pen icon after it; the org's functions (公告 ...) show under the header
        AppDriver.await(detail, "the organisation's names", () -> "城南书画社".equals(
                ((android.widget.TextView) detail.findViewById(com.youth.weibang.R.id.org_info_org_name_tv)).getText().toString().trim())
                && AppDriver.shown(detail, "城南青年书画爱好者协会") && AppDriver.shown(detail, "公告"));
    }
}
