/*
 * Creates the user's organisation through the client, links it on the server under a higher
 * organisation, and gives each organisation its own payment items. The donation list's first pager
 * page must show only the user's organisation's items, with amounts at two decimals; the higher
 * level's page shows the other organisation's item.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** The pay-fees-and-donations list: the items of the user's organisation, then of its higher one. */
@RunWith(RobolectricTestRunner.class)
public class DonationListActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void payment(String orgId, String id, String title, double balance) throws Exception {
        AppDriver.serverData("sharePayments.add.createSharePayment", new JSONObject().put("orgId", orgId)
                .put("paymentId", id).put("title", title).put("balance", balance));
    }

    @Test
    public void eachPageListsItsOrganisationsItems() throws Exception {
        driver.signIn("13816000011", "600011", "团支书");
        // The organisation is created as the signed-in user, so it is the only one in their list.
        ContactDataHelper.createOrg("", "北区团支部", "北区团支部", "", "", "", "", 1, "", "");
        String[] north = new String[1];
        // The org id comes back asynchronously; the loop keeps the last id seen, and the wait ends
        // once one is set.
        AppDriver.await("the organisation", () -> {
            for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
                north[0] = org.getOrgId();
            }
            return north[0] != null;
        });
        AppDriver.serverData("orgs.add.createOrg", new JSONObject().put("org_id", "cityLeague").put("org_name", "市青联"));
        // This link makes cityLeague the higher organisation of the new one.
        AppDriver.serverData("orgLinks.add.link", new JSONObject().put("higherOrgId", "cityLeague").put("lowerOrgId", north[0]));
        // 12.5 is expected on screen as "12.50元" and 100 as "100.00元".
        payment(north[0], "p1", "本季团费", 12.5);
        payment(north[0], "p2", "爱心捐款", 3);
        payment("cityLeague", "p3", "市青联会费", 100);

        DonationListActivity.start(driver.host());
        // follow picks up the list activity that start opened from the host.
        DonationListActivity list = driver.follow(DonationListActivity.class);
        AppDriver.await(list, "the organisation's items", () -> AppDriver.shown(list, "本季团费")
                && AppDriver.shown(list, "12.50元") && AppDriver.shown(list, "爱心捐款"));
        // The higher organisation's item is absent from the first page.
        assertFalse(AppDriver.shown(list, "市青联会费"));

        // the higher level's page
        AppDriver.click(list, R.id.donation_list_super_level_tv);
        AppDriver.await(list, "the higher organisation's items", () -> AppDriver.shown(list, "市青联会费")
                && AppDriver.shown(list, "100.00元"));
        // The super-level tab moved the pager to page 1.
        assertTrue(list.viewPager.getCurrentItem() == 1);
    }
}
