/*
 * Tests MapServiceActivity3 for organisations the signed-in user creates. Organisations are made
 * with ContactDataHelper.createOrg and found again by name in the local list through org. Service
 * points are put on the server under the org's id. The first test searches the east org's points
 * and expects 2. It checks that the header's 管理活动 starts MapManageActionActivity with that org id,
 * and that the west org, with no points, finds none. The second test picks a point in
 * MapPointSearchActivity and carries it back to the map as the activity result.
 */
package com.youth.weibang.ui.mapservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An organisation's service map: its manager searches its points (none: a wider search, then the notice). */
@RunWith(RobolectricTestRunner.class)
public class MapServiceActivity3Test {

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
     * Returns the id of the current user's first organisation with that name. It returns null
     * until the created organisation appears in the local list.
     */
    private static String org(String name) {
        for (OrgListDef org : OrgDataManager.getOrgList(UserSession.getMyUid())) {
            if (name.equals(org.getOrgName())) {
                return org.getOrgId();
            }
        }
        return null;
    }

    private MapServiceActivity3 open(String orgId) {
        // Opens the map for one organisation, passing its id as orgId.
        return driver.launch(MapServiceActivity3.class, new Intent(AppDriver.app(), MapServiceActivity3.class).putExtra("orgId", orgId));
    }

    @Test
    public void theManagerSearchesTheOrganisationsPoints() throws Exception {
        driver.signIn("13816000041", "600041", "吴队长");
        ContactDataHelper.createOrg("", "东区服务队", "东区服务队", "", "", "", "", 1, "", "");
        ContactDataHelper.createOrg("", "西区服务队", "西区服务队", "", "", "", "", 1, "", "");
        // Both organisations must be found locally before their ids are used for points and
        // intents.
        AppDriver.await("the organisations", () -> org("东区服务队") != null && org("西区服务队") != null);
        for (String name : new String[] {"东区驿站", "东区书屋"}) {
            // Each point uses its name as spid and carries a two-string gps array under sp_pos.
            AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", name).put("sp_name", name)
                    .put("org_id", org("东区服务队")).put("sp_pos", new JSONObject().put("gps", new JSONArray().put("31.2").put("121.4"))));
        }

        MapServiceActivity3 east = open(org("东区服务队"));
        assertEquals("管理活动", ((TextView) east.findViewById(R.id.header_right_text)).getText().toString());
        AppDriver.click(east, R.id.map_service_search_btn);
        // The two points under the east org give the count of 2 in the toast.
        AppDriver.awaitToast("搜索到2个相关活动");
        AppDriver.click(east, R.id.header_right_text);
        // The manage screen must receive the same org id the map was opened with.
        assertEquals(org("东区服务队"), driver.awaitStarted(MapManageActionActivity.class).getStringExtra("orgId"));

        MapServiceActivity3 west = open(org("西区服务队"));
        AppDriver.click(west, R.id.map_service_search_btn);
        // The west org has no points, so its search gives the not-found toast.
        AppDriver.awaitToast("未搜索到相关活动");
    }

    @Test
    public void aServicePickedInThePointSearchIsShownOnTheMap() throws Exception {
        driver.signIn("13816000042", "600042", "郑队长");
        ContactDataHelper.createOrg("", "北区服务队", "北区服务队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> org("北区服务队") != null);
        // This point also carries an address, which the search lists and the map later shows.
        AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", "北区驿站").put("sp_name", "北区驿站")
                .put("org_id", org("北区服务队")).put("sp_pos", new JSONObject().put("address", "北区路1号")
                        .put("gps", new JSONArray().put("31.3").put("121.5"))));

        MapServiceActivity3 map = open(org("北区服务队"));
        AppDriver.click(map, R.id.map_serach_layout);
        // The search screen is launched from the captured intent so its result can be returned to
        // this map.
        Intent request = driver.awaitStarted(MapPointSearchActivity.class);
        MapPointSearchActivity search = driver.launch(MapPointSearchActivity.class, request);
        AppDriver.type(search, R.id.map_serach_edt, "北区驿站");
        AppDriver.click(search, R.id.map_serach_tv);
        // The point's address is the row text that is awaited and then clicked.
        AppDriver.await(search, "the point found", () -> AppDriver.shown(search, "北区路1号"));
        AppDriver.clickText(search, "北区路1号");
        driver.returnResult(map, request, search);
        // The map must show the picked point's address once the result is returned.
        AppDriver.await(map, "the picked point", () -> AppDriver.shown(map, "北区路1号"));
    }
}
