/*
 * Creates an organisation through its creator screen, then checks what other screens show for it.
 * putReferenceData seeds the server with one province holding one city and with one avatar;
 * createOrganisation needs this before it opens the creator. It fills both names, accepts the
 * region picker's first entries, confirms, and waits for the creator to finish. Both tests then
 * take the new organisation as OrgDataManager.getOrgList(...).get(0), which relies on the freshly
 * signed-in user having only this one. From there they open the contacts picker, the member list,
 * the detail and the short detail.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.module.EventDispatcher;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrgCreatorActivityTest {

    /**
     * Created per test in setUp and destroyed in tearDown.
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

    /** The server's reference data the creator reads: the administrative regions and the organisations' avatars. */
    private static void putReferenceData() throws Exception {
        // A province with a childs array of cities. With one entry at each level, pressing 确定
        // without choosing yields 广东省,广州市.
        AppDriver.serverData("sysAdministrations.create.region", new JSONObject().put("name", "广东省")
                .put("childs", new JSONArray().put(new JSONObject().put("id", "4401").put("name", "广州市"))));
        // b_url is the avatar the created organisation later reports through getOrgAvatarUrl.
        AppDriver.serverData("orgAvatars.create.avatar", new JSONObject().put("b_url", "http://127.0.0.1/org/avatar_1.png"));
    }

    /** Creates 青年志愿者协会 on the creator screen (its avatar the server's): names, region, confirmed. */
    private void createOrganisation() throws Exception {
        // Must come before the creator starts, since the creator reads this data.
        putReferenceData();
        OrgCreatorActivity.startOrgCreator(driver.host());
        OrgCreatorActivity creator = driver.follow(OrgCreatorActivity.class);
        driver.input(creator, creator.findViewById(R.id.org_creator_fullname_view), "青年志愿者协会");
        driver.input(creator, creator.findViewById(R.id.org_creator_org_fullname_view), "广州市青年志愿者协会");
        AppDriver.click(creator, R.id.org_creator_admin_view);
        // The picker appears only after the region data loads, so this waits rather than clicking
        // at once.
        AppDriver.await("the region picker", () -> AppDriver.shown(creator, "确定"));
        AppDriver.clickText(creator, "确定");
        TextView admin = creator.findViewById(R.id.org_creator_admin_view).findViewById(R.id.settings_item_desc_tv);
        // The region row joins province and city with a comma.
        assertEquals("广东省,广州市", admin.getText().toString());

        // The header's right icon asks for confirmation, naming the short name rather than the
        // full name.
        AppDriver.click(creator, R.id.header_right_iv);
        assertTrue(AppDriver.shown(creator, "确认创建公共组织: 青年志愿者协会"));
        AppDriver.clickText(creator, "确定");
        // The creator finishes only once creation completes; waiting for that keeps the later
        // getOrgList calls from reading an empty list.
        AppDriver.await("the organisation to be created", creator::isFinishing);
    }

    @Test
    public void aNewOrganisationIsListedWithItsCreatorAsMember() throws Exception {
        driver.signIn("13700000101", "org101", "王组长");
        createOrganisation();

        // the contacts picker (the wallet's transfer to a contact) lists it
        SelectContactActivity.startTransferAccounts(driver.host());
        SelectContactActivity contacts = driver.follow(SelectContactActivity.class);
        // Switches the picker to its organisations tab before looking for the name.
        AppDriver.clickText(contacts, "组织");
        AppDriver.await(contacts, "the organisation listed", () -> AppDriver.shown(contacts, "青年志愿者协会"));

        // its members (as its detail page opens them) are its creator
        String orgId = OrgDataManager.getOrgList(UserSession.getMyUid()).get(0).getOrgId();
        OrgContactsActivity1.start4(driver.host(), orgId);
        // The list is followed only after start4 has launched it from the host.
        OrgContactsActivity1 members = driver.follow(OrgContactsActivity1.class);
        AppDriver.await(members, "its members", () -> AppDriver.shown(members, "王组长"));
    }

    @Test
    public void theNewOrganisationsDetailShowsItsAvatarAndStops() throws Exception {
        driver.signIn("13700000102", "org102", "陈组长");
        createOrganisation();
        String orgId = OrgDataManager.getOrgList(UserSession.getMyUid()).get(0).getOrgId();
        // The avatar kept for the organisation is the one the server's reference data supplied.
        assertEquals("http://127.0.0.1/org/avatar_1.png", OrgDataManager.getOrgAvatarUrl(orgId));

        // its detail (as the common-use list opens it), its avatar loaded by Glide (not fetched here), stopped
        EventDispatcher.getInstance().openOrgDetail(driver.host(), UserSession.getMyUid(), orgId);
        // A controller over the started activity, so the test can drive its lifecycle by hand
        // below.
        ActivityController<OrgDetailActivity> detail = driver.controller(OrgDetailActivity.class,
                driver.awaitStarted(OrgDetailActivity.class));
        // the name carries the pen icon after it
        AppDriver.await(detail.get(), "its name", () -> "青年志愿者协会".equals(((TextView) detail.get()
                .findViewById(R.id.org_info_org_name_tv)).getText().toString().trim()));
        // Pauses and then stops the detail screen. The test passes only if neither step throws.
        detail.pause().stop();

        // its short detail (as a scanned code opens it): the avatar's placeholder, then stopped
        OrgDetailSimplifyActivity.startWithRelation(driver.host(), orgId, orgId, true, 0, null, 0);
        ActivityController<OrgDetailSimplifyActivity> simplify = driver.controller(OrgDetailSimplifyActivity.class,
                driver.awaitStarted(OrgDetailSimplifyActivity.class));
        // The avatar's ImageView is taken as the first child of this layout.
        ViewGroup baseInfo = simplify.get().findViewById(R.id.layout_org_detail_baseinfo);
        // A non-null drawable means the placeholder is set even though the real image is never
        // fetched.
        AppDriver.await(simplify.get(), "the avatar's placeholder",
                () -> ((ImageView) baseInfo.getChildAt(0)).getDrawable() != null);
        // Pauses and stops the short detail the same way as the detail above.
        simplify.pause().stop();
    }
}
