/*
 * Drives the home page's recommended-video widget under Robolectric. Each test signs in, seeds
 * pushes on the server through AppDriver.serverData, sets the last-request time on AppContext, and
 * then builds a VideoRecommendWidget from a launched VideoSListActivity and a detached, inflated
 * pull-to-refresh layout. Server replies arrive on the default EventBus, and the inner Home
 * subscriber forwards each one to the widget, so the widget field must be set before the load is
 * started. The tests check the list contents, row clicks that start a player or a script page, the
 * three-minute throttle on repeated loads, and a history pull that adds nothing.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.webjs.VideoWebJSActivity;
import com.youth.weibang.webjs.WebViewJSClient;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's recommended videos: the pushes kept for the user, newest at the bottom; a row opens its video. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecommendWidgetTest {

    /**
     * A fresh driver per test, destroyed in tearDown so that no signed-in user or open activity
     * carries over into the next test.
     */
    private AppDriver driver;
    /**
     * Assigned inside each test just before loadRecommendList; Home dereferences it on every bus
     * event, so it must be set before any reply is posted.
     */
    private VideoRecommendWidget widget;

    /** The home screen's part: hands the bus events to the widget. */
    public class Home {
        /**
         * EventBus calls this on the main thread for each WBEventBus posted while Home is
         * registered; the widget always receives 0 as its second argument here.
         */
        public void onEventMainThread(WBEventBus event) {
            widget.onApiEvent(event, 0);
        }
    }

    /**
     * A single instance, so the object registered in setUp is the same one unregistered in
     * tearDown.
     */
    private final Home home = new Home();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Registered before any test body runs, so the reply to the widget's request cannot be
        // posted before a subscriber exists.
        EventBus.getDefault().register(home);
    }

    @After
    public void tearDown() {
        // Unregistered before the driver is torn down, so events posted during teardown no longer
        // reach the widget of a finished test.
        EventBus.getDefault().unregister(home);
        driver.destroy();
    }

    /**
     * Needs a signed-in user because the owner is UserSession.getMyUid(). The notice id is the
     * push id with "n-" in front, so rp-1 gives n-rp-1, which is the value the first test reads
     * back from the player intent; pt sets the order of the pushes.
     */
    private static void push(String pushId, String title, long time) throws Exception {
        AppDriver.serverData("videoPushes.create.pushVideo", DataRequest.body("ownerId", UserSession.getMyUid(),
                "p_id", pushId, "p_type", 1, "pt", time, "content", DataRequest.body("notice_id", "n-" + pushId,
                        "title", title, "org_id", "org-3")));
    }

    @Test
    public void theRecommendedVideosAreListedAndARowOpensItsVideo() throws Exception {
        driver.signIn("13817000301", "rec301", "看客丙");
        push("rp-1", "第一期推荐", 1000L);
        push("rp-2", "第二期推荐", 2000L);
        AppContext.getInstance().setLastRecommendRequestTime(0L);   // no load in the last 3 minutes
        BaseActivity home = driver.launch(VideoSListActivity.class, new Intent(AppDriver.app(), VideoSListActivity.class));
        // Inflated with no parent; the widget finds its list and empty-state text inside this
        // root, so the assertions look views up here rather than in the activity.
        View root = LayoutInflater.from(home).inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        widget = new VideoRecommendWidget(home, root);

        widget.loadRecommendList();
        ListView list = root.findViewById(R.id.ptr_listview);
        // The load finishes asynchronously through the bus, so this polls until both pushes are in
        // the adapter.
        AppDriver.await("the recommended videos", () -> list.getAdapter().getCount() == 2);
        // each push is put before the older ones shown, the list being stacked from the bottom
        assertEquals("第二期推荐", ((com.youth.weibang.def.SVideoListDef) list.getAdapter().getItem(0)).getTitle());
        // Once rows exist, the empty-state text stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.video_recommend_empty_tv).getVisibility());

        // Row 0 holds rp-2 (pt 2000), so row 1 is the older rp-1 (pt 1000); clicking it must start
        // the player with notice id n-rp-1.
        list.getAdapter().getView(1, null, list).performClick();
        Intent play = driver.awaitStarted(VideoPlayingActivity.class);
        assertEquals("n-rp-1", play.getStringExtra("weibang.intent.action.NOTICE_ID"));
    }

    @Test
    public void aScriptPagePushOpensTheBridgedPage() throws Exception {
        driver.signIn("13817000303", "rec303", "看客己");
        // This push uses the WEB_JS_URL ordinal as p_type instead of 1, and its content has a
        // target_url with a :uid placeholder and no notice_id.
        AppDriver.serverData("videoPushes.create.pushVideo", DataRequest.body("ownerId", UserSession.getMyUid(), "p_id", "rp-js",
                "p_type", SVideoListDef.PushType.WEB_JS_URL.ordinal(), "pt", 1000L, "content", DataRequest.body(
                        "title", "互动推荐", "target_url", "https://127.0.0.1/v/a.html?uid=:uid")));
        AppContext.getInstance().setLastRecommendRequestTime(0L);
        BaseActivity home = driver.launch(VideoSListActivity.class, new Intent(AppDriver.app(), VideoSListActivity.class));
        View root = LayoutInflater.from(home).inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        widget = new VideoRecommendWidget(home, root);
        widget.loadRecommendList();
        ListView list = root.findViewById(R.id.ptr_listview);
        AppDriver.await("the recommended page", () -> list.getAdapter().getCount() == 1);

        // The only row is the script-page push.
        list.getAdapter().getView(0, null, list).performClick();
        VideoWebJSActivity page = driver.follow(VideoWebJSActivity.class);
        WebView view = page.findViewById(R.id.webView_video_play);
        // the script bridge's client, and the address filled in
        assertTrue(shadowOf(view).getWebViewClient() instanceof WebViewJSClient);
        // The :uid placeholder in the target address is replaced by the signed-in user's id before
        // the page loads.
        assertEquals("https://127.0.0.1/v/a.html?uid=" + UserSession.getMyUid(), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aSecondLoadWithinThreeMinutesAsksNothing() throws Exception {
        driver.signIn("13817000302", "rec302", "看客丁");
        push("rp-3", "第三期推荐", 3000L);
        // Marks a load one minute ago, which is inside the three-minute window, so
        // loadRecommendList must make no request.
        AppContext.getInstance().setLastRecommendRequestTime(System.currentTimeMillis() - 60 * 1000L);
        BaseActivity home = driver.launch(VideoSListActivity.class, new Intent(AppDriver.app(), VideoSListActivity.class));
        View root = LayoutInflater.from(home).inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        widget = new VideoRecommendWidget(home, root);
        // Captured so the test can show the widget neither requested nor stamped a new time.
        long before = AppContext.getInstance().getLastRecommendRequestTime();

        widget.loadRecommendList();
        // When nothing should happen there is no condition to wait for, so ten rounds of idling
        // with 50 ms sleeps (about half a second) give any stray request time to complete.
        for (int i = 0; i < 10; i++) {
            AppDriver.idle();
            Thread.sleep(50);
        }

        // An unchanged timestamp together with an empty adapter shows that no request was made.
        assertEquals(before, AppContext.getInstance().getLastRecommendRequestTime());
        assertTrue(((ListView) root.findViewById(R.id.ptr_listview)).getAdapter().isEmpty());
    }

    @Test
    public void aHistoryPullAfterTheFirstLoadAddsNoVideoAgain() throws Exception {
        driver.signIn("15320000008", "media008", "看客戊");
        push("rp-5", "第五期推荐", 5000L);
        push("rp-6", "第六期推荐", 6000L);
        AppContext.getInstance().setLastRecommendRequestTime(0L);
        BaseActivity home = driver.launch(VideoSListActivity.class, new Intent(AppDriver.app(), VideoSListActivity.class));
        View root = LayoutInflater.from(home).inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        widget = new VideoRecommendWidget(home, root);
        widget.loadRecommendList();
        ListView list = root.findViewById(R.id.ptr_listview);
        AppDriver.await("the recommended videos", () -> list.getAdapter().getCount() == 2);

        // the user pulls the list down for older videos: there are none, and none shown comes again
        in.srain.cube.views.ptr.PtrFrameLayout frame = root.findViewById(R.id.ptr_listview_frame);
        // The handler is a private field of PtrFrameLayout, so it is read by reflection to start a
        // refresh the way a pull would.
        in.srain.cube.views.ptr.PtrHandler pull = org.robolectric.util.ReflectionHelpers.getField(frame, "mPtrHandler");
        pull.onRefreshBegin(frame);
        AppDriver.awaitToast("没有更早的视频了");
        // The count stays at 2: the empty history reply adds no duplicate of the rows already
        // shown.
        assertEquals(2, list.getAdapter().getCount());
    }
}
