package com.youth.weibang.ui.orgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.ui.ApplyAddOrgResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailSimplifyActivityTest {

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
    public void aScannedOrganisationIsJoinedByApplying() {
        // its creator's organisation (creating one is OrgCreatorActivityTest's job)
        driver.signIn("13700000201", "org201", "李队长");
        ContactDataHelper.createOrg("", "城东志愿队", "城东青年志愿服务队", "", "", "", "", 1, "", "");
        String creator = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(creator).isEmpty());
        String orgId = OrgDataManager.getOrgList(creator).get(0).getOrgId();

        // another user scans its code (the QR action ApplyJoinOrg) and applies
        driver.signIn("13700000202", "org202", "小赵");
        OrgDetailSimplifyActivity.startWithRelation(driver.host(), orgId, orgId, true, 0, null, 0);
        OrgDetailSimplifyActivity detail = driver.follow(OrgDetailSimplifyActivity.class);
        AppDriver.await(detail, "the organisation's name", () -> AppDriver.shown(detail, "城东志愿队"));
        AppDriver.clickText(detail, "申请加入");
        assertTrue(AppDriver.shown(detail, "我是小赵"));
        AppDriver.clickText(detail, "确定");
        AppDriver.awaitToast("发送申请成功");
        ApplyAddOrgResultActivity result = driver.follow(ApplyAddOrgResultActivity.class);
        assertEquals(1, result.getIntent().getIntExtra("apply_status", 0));
        assertTrue(AppDriver.shown(result, "城东志愿队"));
    }
}
