package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.UIHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The map's lists: those whose footprint the user follows, and an organisation's service points; the footprint setting's time slots. */
@RunWith(RobolectricTestRunner.class)
public class MapAttentionListActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theOwnFootprintSwitchedOnIsListedAmongTheFollowed() {
        driver.signIn("13700000801", "map801", "林大伟");
        MapAttentionSetting.start(driver.host());
        MapAttentionSetting setting = driver.follow(MapAttentionSetting.class);
        tap(setting.findViewById(R.id.set_route_switch));
        AppDriver.await(setting, "the footprint on", () -> MapAttentionManager.isAttenedSelf(UserSession.getMyUid()));
        // the screen hears the data layer's answer (WB_LAUNCH_MAP_ATTENTION_MYSELF)
        AppDriver.awaitToast(setting.getString(R.string.launch_attention_myself_succeed));

        // the list as the attention map opens it
        MapAttentionListActivity list = driver.launch(MapAttentionListActivity.class,
                new Intent(AppDriver.app(), MapAttentionListActivity.class)
                        .putExtra(MapAttentionListActivity.calledUidExtraKey, UserSession.getMyUid()));
        AppDriver.await(list, "the user among the followed", () -> AppDriver.shown(list, "林大伟"));
    }

    @Test
    public void cancellingATimeSlotKeepsItsRange() {
        driver.signIn("13700000802", "map802", "林小伟");
        MapAttentionSetting.start(driver.host());
        MapAttentionSetting setting = driver.follow(MapAttentionSetting.class);
        AppDriver.click(setting, R.id.map_gps_timing_upload);
        AppDriver.click(setting, R.id.map_gps_timing1_layout);
        AppDriver.latestDialog().findViewById(R.id.map_gps_time_sure_btn).performClick();
        TextView slot = setting.findViewById(R.id.map_gps_timing1);
        assertEquals("00:00 ~ 00:59", slot.getText().toString());
        AppDriver.click(setting, R.id.map_gps_timing1_layout);
        AppDriver.latestDialog().findViewById(R.id.map_gps_time_cancel_btn).performClick();
        assertEquals("00:00 ~ 00:59", slot.getText().toString());
    }

    @Test
    public void anAgreedRequestListsTheFollowed() {
        driver.signIn("13700000821", "map821", "韩梅梅");
        String han = UserSession.getMyUid();
        driver.signIn("13700000822", "map822", "李雷");
        String li = UserSession.getMyUid();
        UIHelper.startNewPersonDetail(driver.host(), han, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        PersonDetailActivity person = driver.follow(PersonDetailActivity.class);
        ChatScreens.headerMenu(person, "申请地图关注");

        // the asked user agrees from the messages at the next sign-in
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, driver.signIn("13700000821", "map821", "韩梅梅"));
        AppDriver.click(home, R.id.home_tab_session);
        AppDriver.await(home, "the request among the messages", () -> AppDriver.shown(home, "系统通知"));
        AppDriver.clickText(home, "系统通知");
        NotifyListActivity notices = driver.follow(NotifyListActivity.class);
        AppDriver.clickNear(notices, "李雷", R.id.notification_msg_listitem_agree_btn);
        AppDriver.latestDialog().findViewById(R.id.dialog_left_btn).performClick();
        AppDriver.await(notices, "the footprint hint after agreeing", () -> AppDriver.shown(notices, "温馨提示"));

        driver.signIn("13700000822", "map822", "李雷");
        MapAttentionListActivity list = driver.launch(MapAttentionListActivity.class,
                new Intent(AppDriver.app(), MapAttentionListActivity.class)
                        .putExtra(MapAttentionListActivity.calledUidExtraKey, li));
        AppDriver.await(list, "the agreeing user among the followed", () -> AppDriver.shown(list, "韩梅梅"));
    }

    @Test
    public void thoseUnfollowedTogetherAreNoLongerFollowed() throws Exception {
        driver.signIn("13700000831", "map831", "周小川");
        String me = UserSession.getMyUid();
        AppDriver.serverData("mapAttentions.add.launchMapAttention", new JSONObject().put("callingUid", me)
                .put("calledUid", "map-831-friend").put("status", "attention"));
        MapAttentionManager.fetchAttentionUserCollection();
        AppDriver.await("the friend followed", () -> MapAttentionManager.isAttentioned("map-831-friend"));

        // as the batch removal screen (MapAttentionMultSelectListActivity) ends it
        Map<String, String> pair = new HashMap<>();
        pair.put("calling_uid", me);
        pair.put("called_uid", "map-831-friend");
        List<Map<String, String>> pairs = new ArrayList<>();
        pairs.add(pair);
        MapAttentionManager.disbandMapAttention(pairs);
        AppDriver.await("the friend no longer followed", () -> !MapAttentionManager.isAttentioned("map-831-friend")
                && MapAttentionManager.getAttentionList().isEmpty());
    }

    @Test
    public void anOrganisationsServicePointsAreListed() {
        driver.signIn("13700000811", "map811", "陈站长");
        ContactDataHelper.createOrg("", "青年驿站", "城西青年驿站", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // the point as the point editor adds it (its address comes from the map picker)
        OrgServicePointDef point = new OrgServicePointDef();
        point.setPointName("城西驿站一号点");
        point.setPointIntroduction("提供饮水和休息");
        point.setAddress("城西路1号");
        point.setCityName("广州市");
        List<OrgServicePointDef> points = new ArrayList<>();
        points.add(point);
        OrgDataManager.addServicePoints(uid, orgId, "", points);

        MapServicePosListActivity.start(driver.host(), orgId, "青年驿站", "", null, null);
        MapServicePosListActivity list = driver.follow(MapServicePosListActivity.class);
        AppDriver.await(list, "the point listed", () -> AppDriver.shown(list, "城西驿站一号点"));
    }
}
