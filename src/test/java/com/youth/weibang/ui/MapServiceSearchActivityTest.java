/*
 * Tests the service map's search screen. Three points are seeded at the same spot the screen is
 * opened at, and two of them share a tag. A blank key and a key no point has must start no screen.
 * The shared key must open the points map with exactly its two points. Zooming the points map
 * searches the same key again, picking up a point added after it opened. Its list button passes
 * the key on to the point list screen.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgServicePointDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The service map's search: a key finds the points on the points map, which searches again as the map moves. */
@RunWith(RobolectricTestRunner.class)
public class MapServiceSearchActivityTest {

    /**
     * Built fresh before each test and destroyed after it.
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

    /**
     * Every point sits at the same GPS position, the one the search screen is opened with, so
     * distance never decides which points are found; only the tags do.
     */
    private static void point(String id, String name, String tags, String address) throws Exception {
        AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", id).put("sp_name", name)
                .put("c_name", tags).put("org_name", "北区服务队").put("org_id", "searchTestOrg").put("sp_pos", new JSONObject()
                        .put("gps", new JSONArray().put("22.54").put("114.05")).put("address", address)));
    }

    @Test
    public void aKeyFindsItsPointsAndThePointsMapSearchesAgain() throws Exception {
        driver.signIn("13816000021", "600021", "林医生");
        point("sp1", "阳光助老站", "助老,健康", "人民路1号");
        point("sp2", "南山书屋", "阅读", "人民路2号");
        point("sp3", "星光助老点", "助老", "人民路3号");

        // the search screen as the service map opens it
        MapServiceSearchActivity search = driver.launch(MapServiceSearchActivity.class,
                new Intent(AppDriver.app(), MapServiceSearchActivity.class).putExtra("zoom_level", 14f)
                        .putExtra("pin_latlng", new LatLng(22.54, 114.05)).putExtra("my_point_latlng", new LatLng(22.54, 114.05)));
        // A key of spaces only is searched first; no direct check follows, but the null check
        // below shows it started nothing.
        AppDriver.type(search, R.id.map_service_search_header_et, "   ");
        AppDriver.click(search, R.id.map_service_search_header_serach_btn);
        AppDriver.type(search, R.id.map_service_search_header_et, "植树");
        AppDriver.click(search, R.id.map_service_search_header_serach_btn);
        AppDriver.awaitToast("未找到符合条件的结果");
        // Neither the blank key nor the key no point has has started an activity.
        assertNull(org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity());

        // a key the points have
        AppDriver.type(search, R.id.map_service_search_header_et, "助老");
        AppDriver.click(search, R.id.map_service_search_header_serach_btn);
        MapServicePointsActivity points = driver.follow(MapServicePointsActivity.class);
        List<OrgServicePointDef> found = (List<OrgServicePointDef>) points.getIntent().getSerializableExtra("service_pos_list");
        // Only sp1 and sp3 carry 助老; sp2 does not.
        assertEquals(2, found.size());
        assertEquals("助老", ((android.widget.TextView) points.findViewById(R.id.map_setvice_text)).getText().toString());

        // zooming in searches the key again: a point added since is merged in
        point("sp4", "晨光助老台", "助老", "人民路4号");
        AppDriver.click(points, R.id.map_service_zoomin_btn);
        AppDriver.await(points, "the new point", () -> points.pointList.size() == 3);

        // its list button opens the list of points of the key
        AppDriver.click(points, R.id.map_service_list_btn);
        // The list screen gets the same key the points map was opened with.
        assertEquals("助老", driver.awaitStarted(MapServicePosListActivity.class).getStringExtra("search_key"));
    }
}
