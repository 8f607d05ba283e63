package com.youth.weibang.ui;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.module.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        detail.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Uri fallback = UriUtil.getUriForResourceId(R.drawable.org_def_avatar);
        AppDriver.await(detail, "the default header picture", () -> Fresco.getImagePipeline().isInBitmapMemoryCache(fallback));
    }
}
