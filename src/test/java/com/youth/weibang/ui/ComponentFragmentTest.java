/*
 * Checks the discover tab of HomeTabsActivity against apps created on the test server: which
 * subscribed apps appear as rows, and which screen or toast each app type's row leads to. Apps are
 * made through app() or serverData with ids taken from APPS, and tearDown deletes every one of
 * those ids so the next test starts without them. Rows are clicked by climbing from their visible
 * text up to the ListView's child, because the rows take clicks themselves. The industry tests
 * also subscribe an app through ApplicationListActivity and pause and resume the home screen
 * around it.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.AppListDef.AppType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The discover page of the home tabs (ComponentFragment): the apps the user has, and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class ComponentFragmentTest {

    /**
     * Each id is used by one test only (indexes 0-4, 5-9, 10 and 11), so no test sees another's
     * apps.
     */
    private static final String[] APPS = {"mapa-friends", "mapa-hobby", "mapa-atten", "mapa-industry", "mapa-tutor",
            "mapa-live", "mapa-service", "mapa-ymap", "mapa-yweb", "mapa-scan", "mapa-clothing", "mapa-wood"};

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.destroy();
        // Every id is deleted after each test, including ids that test never created.
        for (String id : APPS) {
            AppDriver.serverData("apps.delete.app", new JSONObject().put("app_id", id));
        }
    }

    /**
     * The description is the title plus "的说明", which lets the first test check that a description
     * is not shown; subscribeByDefault 1 lists the app on discover, 0 leaves it off.
     */
    private static void app(String id, String title, AppType type, int subscribeByDefault) throws Exception {
        AppDriver.serverData("apps.create.app", new JSONObject().put("app_id", id).put("title", title)
                .put("desc", title + "的说明").put("app_type", type.ordinal()).put("industry_id", "0")
                .put("subscribe_def", subscribeByDefault));
    }

    /** The row's own click (the rows take clicks themselves, not through the list). */
    private static void clickRow(HomeTabsActivity tabs, String text) {
        View view = AppDriver.findText(tabs.getWindow().getDecorView(), text);
        // The loop assumes the text sits somewhere inside a ListView row, and it stops at the row
        // itself, whose click handler is the one under test.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The idle lets the click's screen start be recorded before the caller awaits it.
        AppDriver.idle();
    }

    @Test
    public void theSubscribedAppsAreListedAndEachRowOpensItsScreen() throws Exception {
        // signIn returns the intent the home screen is launched with.
        Intent home = driver.signIn("13815000001", "mapa001", "小发现");
        app(APPS[0], "附近的朋友", AppType.MAP_NEARBY_FRIEND, 1);
        app(APPS[1], "兴趣爱好", AppType.HOBBIES, 1);
        app(APPS[2], "地图关注", AppType.MAP_ATTEN, 1);
        app(APPS[3], "某行业", AppType.INDUSTRY, 1);
        // Subscribe_def 0, so this app is expected to be absent from discover.
        app(APPS[4], "就近家教", AppType.TUTOR, 0);
        // the home screen's sync after the login asks for them
        HomeTabsActivity tabs = driver.launch(HomeTabsActivity.class, home);
        AppDriver.click(tabs, R.id.home_tab_discover);
        // The apps come in asynchronously after launch, so the first row is awaited rather than
        // checked at once.
        AppDriver.await(tabs, "the apps", () -> AppDriver.shown(tabs, "附近的朋友"));
        // the header button opens the app list
        AppDriver.clickNear(tabs, "附近的朋友", R.id.header_right_iv);
        // Only the start is awaited; the assertions that follow still read the home tabs.
        driver.awaitStarted(ApplicationListActivity.class);

        // not subscribed by default: not listed; map attention not started: its welcome text
        assertFalse(AppDriver.shown(tabs, "就近家教"));
        assertFalse(AppDriver.shown(tabs, "地图关注的说明"));
        // A map attention app that has not been started shows the welcome text in place of its
        // description.
        AppDriver.await(tabs, "the map attention row", () -> AppDriver.shown(tabs, "欢迎使用地图关注"));

        clickRow(tabs, "附近的朋友");
        driver.awaitStarted(FriendMapActivity.class);
        clickRow(tabs, "兴趣爱好");
        // The hobby row passes the HOBBY ordinal as map_usage; the -1 default makes a missing
        // extra fail.
        assertEquals(LabelUsageType.HOBBY.ordinal(), driver.awaitStarted(LabelActivity.class).getIntExtra("map_usage", -1));
        // an industry app whose industry is not known here
        clickRow(tabs, "某行业");
        // Industry id "0" matches no industry known to the client, so the row shows this toast and
        // opens nothing.
        AppDriver.awaitToast("行业信息错误，进入失败");
    }

    @Test
    @Config(qualifiers = "h900dp")   // the five rows on one screen
    public void theOtherDrawnTypesOpenTheirScreens() throws Exception {
        Intent home = driver.signIn("13815000002", "mapa002", "小发现二");
        app(APPS[5], "视频直播", AppType.VIDEO_LIVE_LIST, 1);
        app(APPS[6], "服务地图", AppType.MAP_SERVICE, 1);
        app(APPS[7], "特色地图", AppType.YOUTH_MAP, 1);
        app(APPS[8], "网页问答", AppType.YOUTH_WEB, 1);
        app(APPS[9], "扫一扫", AppType.TWO_DIMENSION_CODE, 1);
        HomeTabsActivity tabs = driver.launch(HomeTabsActivity.class, home);
        AppDriver.click(tabs, R.id.home_tab_discover);
        // The last of the five rows is awaited so that all of them are drawn before clicking.
        AppDriver.await(tabs, "the apps", () -> AppDriver.shown(tabs, "扫一扫"));

        clickRow(tabs, "视频直播");
        driver.awaitStarted(VideoSListActivity.class);
        clickRow(tabs, "服务地图");
        driver.awaitStarted(MapServiceActivity.class);
        clickRow(tabs, "特色地图");
        // The youth map row hands its own title to the screen it opens.
        assertEquals("特色地图", driver.awaitStarted(YouthQuoraMapActivity.class).getStringExtra("youth_quora_map_title"));
        clickRow(tabs, "网页问答");
        driver.awaitStarted(com.youth.weibang.webjs.YouthQuoraWebActivity.class);
        clickRow(tabs, "扫一扫");
        driver.awaitStarted(com.youth.weibang.library.zxing.CaptureActivity.class);
    }

    @Test
    public void anIndustryAppSubscribedInTheAppListIsOnDiscoverAndOpensItsIndustry() throws Exception {
        Intent home = driver.signIn("13815000007", "mapa007", "小制衣");
        // The industry exists on the server with has_map set to 1.
        AppDriver.serverData("industries.create.industry", new JSONObject().put("_id", "mapa-ind-clothing")
                .put("name", "制衣业").put("has_map", 1));
        // No subscribe_def is sent, so the app is absent from discover until it is subscribed in
        // the app list.
        AppDriver.serverData("apps.create.app", new JSONObject().put("app_id", APPS[10]).put("title", "制衣")
                .put("app_type", AppType.INDUSTRY.ordinal()).put("industry_id", "mapa-ind-clothing"));
        // A controller, unlike launch, lets the test pause and resume the home screen by hand
        // around the visit to the app list.
        ActivityController<HomeTabsActivity> controller = driver.controller(HomeTabsActivity.class, home);
        HomeTabsActivity tabs = controller.get();
        AppDriver.click(tabs, R.id.home_tab_discover);
        AppDriver.clickNear(tabs, "发现", R.id.header_right_iv);
        // Pausing the home screen here, and resuming it after the list closes, acts like leaving
        // home and coming back.
        controller.pause();
        ApplicationListActivity list = driver.follow(ApplicationListActivity.class);
        // The row in the list shows the industry's name "制衣业", not the app title "制衣".
        AppDriver.await(list, "the industry app", () -> AppDriver.shown(list, "制衣业"));
        View row = AppDriver.findText(list.getWindow().getDecorView(), "制衣业");
        // The loop climbs to the nearest ancestor that contains the row's checkbox.
        while (row.findViewById(R.id.app_item_checkbox) == null) {
            row = (View) row.getParent();
        }
        ChatScreens.touch(row.findViewById(R.id.app_item_checkbox));
        // Subscription is confirmed in the local AppListDef store, not on screen.
        AppDriver.await("subscribed", () -> AppListDef.getDbAppDef(APPS[10]).isSubscribe());
        list.onBackPressed();
        controller.resume();

        AppDriver.await(tabs, "the industry on discover", () -> AppDriver.shown(tabs, "制衣业"));
        clickRow(tabs, "制衣业");
        // The industry row opens TagIndustryActivity with the server's industry id.
        assertEquals("mapa-ind-clothing", driver.awaitStarted(TagIndustryActivity.class).getStringExtra("industry_id"));
    }

    @Test
    public void aNewUsersIndustryRowOpensItsIndustry() throws Exception {
        Intent home = driver.signIn("13815000008", "mapa008", "小木工");
        AppDriver.serverData("industries.create.industry", new JSONObject().put("_id", "mapa-ind-wood")
                .put("name", "木工").put("has_map", 1));
        AppDriver.serverData("apps.create.app", new JSONObject().put("app_id", APPS[11]).put("title", "木工应用")
                .put("app_type", AppType.INDUSTRY.ordinal()).put("industry_id", "mapa-ind-wood").put("subscribe_def", 1));
        HomeTabsActivity tabs = driver.launch(HomeTabsActivity.class, home);
        AppDriver.click(tabs, R.id.home_tab_discover);
        // the row reads the industry's name once the industry is known here
        AppDriver.await(tabs, "the industry on discover", () -> AppDriver.shown(tabs, "木工"));
        clickRow(tabs, "木工");
        assertEquals("mapa-ind-wood", driver.awaitStarted(TagIndustryActivity.class).getStringExtra("industry_id"));
    }
}
