package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicePosAdapter;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.widget.servicekeyview.ServiceKeyView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The service map: the tags of the points near the user, a tag's points, and the search it opens; the search of MapServiceActivity2. */
@RunWith(RobolectricTestRunner.class)
public class MapServiceActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void point(String name, String tags, String lat) throws Exception {
        AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", name).put("sp_name", name)
                .put("c_name", tags).put("org_id", "mapTestOrg").put("sp_pos", new JSONObject().put("gps", new JSONArray().put(lat).put("121.47"))));
    }

    @Test
    public void theNearTagsLeadToTheirPoints() throws Exception {
        driver.signIn("13816000051", "600051", "郑志愿");
        UserManager.updateUserInfo(new JSONObject().put("lat", 31.23).put("lng", 121.47));
        AppDriver.await("the user's place", () -> UserManager.getMyUserInfo().getLatitude() != 0);
        point("阳光义诊站", "义诊,健康", "31.23");
        point("星光义诊点", "义诊", "31.24");
        point("远方书屋", "阅读", "39.90");

        MapServiceActivity map = driver.launch(MapServiceActivity.class, new Intent(AppDriver.app(), MapServiceActivity.class));
        ViewGroup tags = map.findViewById(R.id.map_service_bottom_container);
        AppDriver.await(map, "the near tags", () -> tags.getChildCount() == 2);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_service_bottom_tagview).getVisibility());
        // the most used first; the far point's tag is left out
        assertEquals("义诊", ((ServiceKeyView) tags.getChildAt(0)).getText());
        assertEquals("健康", ((ServiceKeyView) tags.getChildAt(1)).getText());

        // a tap (the tag view clicks on its touch events)
        tags.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tags.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent points = driver.awaitStarted(MapServicePointsActivity.class);
        assertEquals(2, ((List<OrgServicePointDef>) points.getSerializableExtra("service_pos_list")).size());
        assertEquals("义诊", points.getStringExtra("search_key"));

        AppDriver.click(map, R.id.map_service_serach_btn);
        driver.awaitStarted(MapServiceSearchActivity.class);
    }

    @Test
    public void theNearTagsTakeTheirRowOnTheMap() throws Exception {
        driver.signIn("13816000053", "600053", "孙志愿");
        UserManager.updateUserInfo(new JSONObject().put("lat", 52.0).put("lng", 121.47));
        AppDriver.await("the user's place", () -> UserManager.getMyUserInfo().getLatitude() != 0);
        point("北岭植树队", "植树", "52.0");

        MapServiceActivity map = driver.launch(MapServiceActivity.class, new Intent(AppDriver.app(), MapServiceActivity.class));
        ViewGroup tags = map.findViewById(R.id.map_service_bottom_container);
        AppDriver.await(map, "the near tag", () -> tags.getChildCount() == 1);
        AppDriver.idle();
        assertEquals(tags.getChildAt(0).getHeight(), tags.getHeight());
    }

    @Test
    public void aNewSearchReplacesTheOldResults() throws Exception {
        driver.signIn("13816000052", "600052", "钱志愿");
        for (String name : new String[] {"钱家助老服务站", "钱家助老驿站"}) { // where the map opens (no location fix)
            AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", name).put("sp_name", name)
                    .put("sp_pos", new JSONObject().put("gps", new JSONArray().put("0.001").put("0.001"))));
        }
        MapServiceActivity2.start(driver.host(), "", new com.youth.weibang.def.ServiceStatisticsDef());
        MapServiceActivity2 map = driver.follow(MapServiceActivity2.class);
        AppDriver.type(map, R.id.search_bar_et, "钱家助老");
        AppDriver.click(map, R.id.search_bar_search_btn);
        AppDriver.awaitToast("搜索到2个相关的服务");
        AppDriver.type(map, R.id.search_bar_et, "植树");
        AppDriver.click(map, R.id.search_bar_search_btn);
        AppDriver.awaitToast("附近未搜索到相关的服务");
    }

    @Test
    public void thePointListGivesTheDistanceWithItsUnit() throws Exception {
        driver.signIn("13816000054", "600054", "周志愿");
        MapServiceActivity map = driver.launch(MapServiceActivity.class, new Intent(AppDriver.app(), MapServiceActivity.class));
        OrgServicePointDef near = new OrgServicePointDef();
        near.setLatitude(31.231);
        near.setLongitude(121.47);
        OrgServicePointDef far = new OrgServicePointDef();
        far.setLatitude(31.25);
        far.setLongitude(121.47);
        MapServicePosAdapter adapter = new MapServicePosAdapter(map, Arrays.asList(near, far), new LatLng(31.23, 121.47), false);
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, new ListView(map));
            shown[i] = ((TextView) row.findViewById(R.id.mapservice_pos_item_distancetv)).getText().toString();
        }
        assertEquals("111m", shown[0]);
        assertEquals("2.2km", shown[1]);
    }

    @Test
    public void aPointsChatCountIsItsNumberOfChats() throws Exception {
        driver.signIn("13816000055", "600055", "吴志愿");
        AppDriver.serverData("servicePoints.add.addPoint", new JSONObject().put("spid", "河畔驿站").put("sp_name", "河畔驿站")
                .put("v_count", 7));
        AppDriver.serverData("pointUsers.add.addPointUsers", new JSONObject().put("spid", "河畔驿站").put("uid", "csRiver")
                .put("cs_name", "河畔客服"));
        OrgServicePointDef def = new OrgServicePointDef();
        def.setPointId("河畔驿站");
        MapServicePosDetailActivity detail = driver.launch(MapServicePosDetailActivity.class,
                new Intent(AppDriver.app(), MapServicePosDetailActivity.class).putExtra("service_point_def", def));
        AppDriver.await(detail, "the point and its customer service", () -> AppDriver.shown(detail, "河畔客服")
                && OrgServicePointDef.getDbOrgServicePointDef("河畔驿站") != null);
        AppDriver.clickText(detail, "河畔客服");
        AppDriver.clickText(detail, "河畔客服");
        AppDriver.await("two chats counted", () -> {
            try {
                return ((JSONObject) AppDriver.serverData("servicePoints.get.x", new JSONObject().put("spid", "河畔驿站")))
                        .optInt("chat_count") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
