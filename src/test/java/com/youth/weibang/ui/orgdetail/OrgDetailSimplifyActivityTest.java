/*
 * Follows an organisation from its creation to a second member joining it. The creator makes it; a
 * second user opens its simplified detail screen, applies and lands on the application result
 * screen. The creator then signs in again, accepts the application from the system notices, and
 * finds two members in the member list and on the detail screen. Each step waits for the server
 * round trip before going on, and the sign-ins must run in this order because UserSession holds
 * only the latest user.
 */
package com.youth.weibang.ui.orgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.module.EventDispatcher;
import com.youth.weibang.ui.ApplyAddOrgResultActivity;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgMemmberManageActivity;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailSimplifyActivityTest {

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

    @Test
    public void aScannedOrganisationIsJoinedByApplying() {
        // its creator's organisation (creating one is OrgCreatorActivityTest's job)
        driver.signIn("13700000201", "org201", "李队长");
        ContactDataHelper.createOrg("", "城东志愿队", "城东青年志愿服务队", "", "", "", "", 1, "", "");
        String creator = UserSession.getMyUid();
        // The wait covers the server creating the organisation; get(0) is then taken as the one
        // just made.
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(creator).isEmpty());
        String orgId = OrgDataManager.getOrgList(creator).get(0).getOrgId();

        // another user scans its code (the QR action ApplyJoinOrg) and applies
        driver.signIn("13700000202", "org202", "小赵");
        OrgDetailSimplifyActivity.startWithRelation(driver.host(), orgId, orgId, true, 0, null, 0);
        OrgDetailSimplifyActivity detail = driver.follow(OrgDetailSimplifyActivity.class);
        AppDriver.await(detail, "the organisation's name", () -> AppDriver.shown(detail, "城东志愿队"));
        AppDriver.clickText(detail, "申请加入");
        // The application text is prefilled from the applicant's display name given at sign-in:
        // "小赵" becomes "我是小赵".
        assertTrue(AppDriver.shown(detail, "我是小赵"));
        AppDriver.clickText(detail, "确定");
        AppDriver.awaitToast("发送申请成功");
        ApplyAddOrgResultActivity result = driver.follow(ApplyAddOrgResultActivity.class);
        // the application waits for the organisation's manager
        assertEquals(3, result.getIntent().getIntExtra("apply_status", 0));
        assertTrue(AppDriver.shown(result, "申请审核中"));
        assertTrue(AppDriver.shown(result, "城东志愿队"));

        // the creator finds it among the messages at the next sign-in and accepts it
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, driver.signIn("13700000201", "org201", "李队长"));
        AppDriver.click(home, R.id.home_tab_session);
        // The message preview joins the organisation's short name in brackets with the application
        // text.
        AppDriver.await(home, "the application among the messages", () -> AppDriver.shown(home, "[城东志愿队] 我是小赵"));
        AppDriver.clickText(home, "系统通知");
        NotifyListActivity notices = driver.follow(NotifyListActivity.class);
        // clickNear presses the agree button of the row carrying that text.
        AppDriver.clickNear(notices, "[城东志愿队] 我是小赵", R.id.notification_msg_listitem_agree_btn);
        AppDriver.latestDialog().findViewById(R.id.dialog_added_accept_btn).performClick();
        // When the agree button is no longer shown, the notice has been handled; with only one
        // notice, findViewById reaches that row's button.
        AppDriver.await(notices, "the application handled", () -> !notices.findViewById(R.id.notification_msg_listitem_agree_btn).isShown());

        // The empty list is passed as it stands.
        OrgMemmberManageActivity.launch(driver.host(), orgId, orgId, new ArrayList<>());
        OrgMemmberManageActivity members = driver.follow(OrgMemmberManageActivity.class);
        ListView rows = members.findViewById(R.id.org_memmber_manage_lv);
        // the rows as the list makes them (the test window leaves the list unmeasured)
        AppDriver.await(members, "the applicant among the members", () -> rows.getAdapter().getCount() == 2
                && "小赵".contentEquals(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.orgmemmber_manage_org_name)).getText()));
        // and the organisation's detail counts both
        EventDispatcher.getInstance().openOrgDetail(driver.host(), creator, orgId);
        OrgDetailActivity org = driver.follow(OrgDetailActivity.class);
        AppDriver.await(org, "组织成员 2人", () -> "2人".contentEquals(((TextView) org.findViewById(R.id.org_info_org_memmber_tv)).getText()));
    }
}
