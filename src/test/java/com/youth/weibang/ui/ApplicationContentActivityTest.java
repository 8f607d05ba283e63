/*
 * Runs one subscribed application end to end. The operator's data is published first on
 * AppDriver's fake server: one ORG_NEWS application and two news items. The test then asks
 * AppFeatureManager for the application list and subscribes to the application, waiting after each
 * step until the local database reflects it. In ApplicationsActivity, the subscribed entry opens
 * ApplicationContentActivity, which shows both news items. Tapping one starts
 * OrgNewsDetailActivity with that item's url. Cancelling from the header closes the screen and
 * clears the subscription in the database.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subscribed application's content (ApplicationContentActivity): its news, one opened, the subscription cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationContentActivityTest {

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
    public void theNewsAreShownOneOpensAndTheSubscriptionIsCancelled() throws Exception {
        driver.signIn("15120000101", "app101", "小冯");
        String me = UserSession.getMyUid();
        // published by the operator
        AppDriver.serverData("apps.add.publish", DataRequest.body("app_id", "org-news-101", "title", "共青团移动频道",
                "app_type", AppListDef.AppType.ORG_NEWS.ordinal()));
        // The two items differ in create_time by 100000 ms, and both are expected on screen.
        AppDriver.serverData("orgnews.add.publish", DataRequest.body("title", "团课开讲", "url", "http://127.0.0.1:9/news1",
                "create_time", 1700000000000L));
        AppDriver.serverData("orgnews.add.publish", DataRequest.body("title", "志愿者招募", "url", "http://127.0.0.1:9/news2",
                "create_time", 1700000100000L));
        AppFeatureManager.requestAppList(me, "");
        // Subscribing waits until the application is stored locally, because getDbAppDef reads the
        // database.
        AppDriver.await("the application kept", () -> "org-news-101".equals(AppListDef.getDbAppDef("org-news-101").getAppId()));
        AppFeatureManager.subscribeApp(me, "org-news-101");
        // isSubscribe on the stored row turns true once the subscription is confirmed.
        AppDriver.await("the subscription", () -> AppListDef.getDbAppDef("org-news-101").isSubscribe());

        ApplicationsActivity apps = driver.launch(ApplicationsActivity.class, new Intent(AppDriver.app(), ApplicationsActivity.class));
        GridView grid = apps.findViewById(R.id.applications_gridview);
        // The one subscribed application plus the trailing "add" entry, which is present even with
        // no subscriptions.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the subscribed application, ahead of the trailing entry.
        grid.performItemClick(null, 0, 0);
        ApplicationContentActivity content = driver.follow(ApplicationContentActivity.class);
        AppDriver.await(content, "both news", () -> AppDriver.shown(content, "团课开讲") && AppDriver.shown(content, "志愿者招募"));

        ChatScreens.tapText(content, "团课开讲");
        // The url extra carries the tapped item's own url.
        assertEquals("http://127.0.0.1:9/news1", driver.awaitStarted(OrgNewsDetailActivity.class).getStringExtra("url"));

        AppDriver.click(content, R.id.header_right_iv);
        // The header's right button asks for confirmation before cancelling.
        AppDriver.clickText(content, "确定");
        AppDriver.await(content, "the content to close", content::isFinishing);
        // Once the screen has finished, the stored row is no longer subscribed.
        assertTrue(!AppListDef.getDbAppDef("org-news-101").isSubscribe());
    }
}
