package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserInfoDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The friends' map: the users shown in the city, hiding oneself from the map, another city; the nearby users' map. */
@RunWith(RobolectricTestRunner.class)
public class FriendMapActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void position(String uid, String cityId, int isShow) throws Exception {
        AppDriver.serverData("userPositions.create.report", new JSONObject().put("uid", uid).put("cityId", cityId)
                .put("isShow", isShow).put("latitude", 39.9).put("longitude", 116.4));
    }

    @Test
    public void theCityUsersShowAndTheUserCanHideHimself() throws Exception {
        driver.signIn("13815000002", "mapa002", "地图友");
        String uid = UserSession.getMyUid();
        position("mapa-friend-1", "mapa-131", 1);
        position("mapa-friend-2", "mapa-131", 0);
        PrefsHelper.putString(AppDriver.app(), PrefsHelper.COMMON_PREFS, "map_old_city_id", "mapa-131");
        PrefsHelper.putString(AppDriver.app(), PrefsHelper.COMMON_PREFS, "map_old_city_name", "北京");
        FriendMapActivity map = driver.launch(FriendMapActivity.class, new Intent(AppDriver.app(), FriendMapActivity.class));
        assertEquals("北京", ((TextView) map.findViewById(R.id.activity_map_address_btn)).getText().toString());
        // the hidden one is not among them
        AppDriver.await(map, "the city's users", () -> map.nearbyUsers != null && map.nearbyUsers.size() == 1);

        // the location stand-in gives no fix: nobody is near "here"
        AppDriver.click(map, R.id.map_list_btn);
        AppDriver.awaitToast("未确定您现在位置，无法查找。");

        // header menu, first row: hide
        map.createPopMenu(0).getView(0, null, null).performClick();
        AppDriver.awaitToast("我已经隐身");
        AppDriver.await(map, "the user hidden", () -> UserManager.getMyUserInfo().getIsHide() == 1);
        JSONObject kept = (JSONObject) AppDriver.serverData("userPositions.get.position", new JSONObject().put("uid", uid));
        assertEquals(0, kept.optInt("isShow"));

        // another city from the city list (request 0): its users, none here
        AppDriver.click(map, R.id.activity_map_address_btn);
        Intent request = driver.awaitStarted(CityListActivity.class);
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("cityCode", "mapa-289")
                .putExtra("cityName", "上海").putExtra("Latitude", 31.2).putExtra("Longitude", 121.4));
        AppDriver.await(map, "the other city's users", () -> map.nearbyUsers != null && map.nearbyUsers.isEmpty());
        assertEquals("上海", ((TextView) map.findViewById(R.id.activity_map_address_btn)).getText().toString());
    }

    @Test
    public void aLoneStrangerNearbyHasAMarker() throws Exception {
        driver.signIn("13815000003", "mapa003", "附近人");
        position("mapa-stranger-1", "mapa-132", 1);
        UserInfoDef.updateLL(UserSession.getMyUid(), "mapa-132", "北京", 116.4, 39.9);
        FriendMapActivity1 map = driver.launch(FriendMapActivity1.class, new Intent(AppDriver.app(), FriendMapActivity1.class));
        Field overlays = BaiduMap.class.getDeclaredField("mOverlays");
        overlays.setAccessible(true);
        List<?> markers = (List<?>) overlays.get(((MapView) map.findViewById(R.id.activity_map_view)).getMap());
        AppDriver.await(map, "the stranger's marker", () -> markers.size() == 1);
    }
}
