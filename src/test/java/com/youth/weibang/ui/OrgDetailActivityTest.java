/*
 * Tests the organisation detail screen against organisations created directly with
 * ContactDataHelper.createOrg. Each test polls until OrgDataManager lists the new organisation
 * before taking its id. The screen is opened either by an explicit intent carrying both
 * organisation-id extras or through EventDispatcher.openOrgDetail, and then followed with the
 * driver. The checks cover the names, the function list and the creation date, the fallback header
 * picture when the avatar cannot load, and that the member list lays out all five members within
 * the window's height.
 */
package com.youth.weibang.ui;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.module.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailActivityTest {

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

    @Test
    public void anOrganisationsDetailOpensWithItsNames() {
        driver.signIn("13812000001", "nview001", "周会长");
        ContactDataHelper.createOrg("", "城南书画社", "城南青年书画爱好者协会", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        // createOrg answers asynchronously, so the list is polled until the organisation is kept.
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // as OrgDetailSimplifyHelper opens the user's own organisation
        android.content.Intent intent = new android.content.Intent(driver.host(), OrgDetailActivity.class);
        // The same id goes in as both the user's own and the operated organisation, which is how
        // the user's own organisation is opened.
        intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, orgId);
        intent.putExtra(OrgDetailActivity.EXTRA_OPT_ORG_ID, orgId);
        driver.host().startActivity(intent);
        OrgDetailActivity detail = driver.follow(OrgDetailActivity.class);
        // the short name carries the pen icon after it; the org's functions (公告 ...) show under the header
        AppDriver.await(detail, "the organisation's names", () -> "城南书画社".equals(
                ((android.widget.TextView) detail.findViewById(com.youth.weibang.R.id.org_info_org_name_tv)).getText().toString().trim())
                && AppDriver.shown(detail, "城南青年书画爱好者协会") && AppDriver.shown(detail, "公告"));
        // 创建时间: today, as the server stamped it
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // startsWith, so any text after the date in the field does not matter.
        org.junit.Assert.assertTrue("创建时间 today", ((android.widget.TextView) detail.findViewById(R.id.org_info_manager_create_time_tv))
                .getText().toString().startsWith(today));
    }

    /**
     * The header picture goes through Fresco, which loads only into a shown window (shown here as the window manager
     * shows it on a phone) and decodes with Android's BitmapFactory (native graphics). The avatar can't be fetched
     * here: the screen falls back to the default organisation picture, and the process lives on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHeaderPictureThatCantLoadGivesWayToTheDefault() {
        driver.signIn("13812000002", "nview002", "吴会长");
        ContactDataHelper.createOrg("", "城北书画社", "城北青年书画爱好者协会", "", "", "", "", 0, "",
                "http://127.0.0.1/org/avatar_2.png");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        EventDispatcher.getInstance().openOrgDetail(driver.host(), uid, orgId);
        OrgDetailActivity detail = driver.follow(OrgDetailActivity.class);
        // Marks the window visible. Fresco loads only into a shown window, so without this the
        // await below would time out.
        detail.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The default picture's resource URI, the key under which Fresco caches the decoded
        // fallback.
        Uri fallback = UriUtil.getUriForResourceId(R.drawable.org_def_avatar);
        // The fallback is detected in Fresco's bitmap memory cache rather than on the view.
        AppDriver.await(detail, "the default header picture", () -> Fresco.getImagePipeline().isInBitmapMemoryCache(fallback));
    }

    /** 组织成员 on the detail opens the member list: all five members are laid out in the window. */
    @Test
    public void theMemberListShowsAllFiveMembers() {
        driver.signIn("13812000011", "nview011", "郑会长");
        ContactDataHelper.createOrg("", "城中书画社", "城中青年书画爱好者协会", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        // Four added members plus the creator make the five awaited below; the added uids run from
        // u-nview011 to u-nview014.
        for (int i = 1; i <= 4; i++) {
            OrgDataManager.addOrgUsers(OrgParamDef.newRemarkDef(uid, orgId, "u-nview01" + i, "社员" + i));
        }
        // Waits until the local member list holds all five before opening any screen.
        AppDriver.await("five members", () -> OrgDataManager.getOrgUserList(orgId, 0).size() == 5);

        EventDispatcher.getInstance().openOrgDetail(driver.host(), uid, orgId);
        // Tapping the member-count row on the detail is what opens the member list.
        AppDriver.click(driver.follow(OrgDetailActivity.class), R.id.org_info_memmber_quantity_layout);
        OrgContactsActivity1 members = driver.follow(OrgContactsActivity1.class);
        android.view.View window = members.getWindow().getDecorView();
        AppDriver.await(members, "the five members in the window", () -> java.util.stream.Stream.of("郑会长", "社员1", "社员2", "社员3", "社员4")
                .allMatch(name -> {
                    // findText gives null when the name is not in the view tree; the location then
                    // stays zero and the check fails.
                    android.view.View row = AppDriver.findText(window, name);
                    int[] at = new int[2];
                    if (row != null) {
                        row.getLocationInWindow(at);
                    }
                    // A row counts only if its bottom lies inside the window. For example, a top
                    // at 1800 with a height of 120 in a 1920-high window ends exactly at 1920 and
                    // passes.
                    return row != null && at[1] + row.getHeight() <= window.getHeight();
                }));
    }
}
