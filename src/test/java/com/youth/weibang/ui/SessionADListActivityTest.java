/*
 * Publishes two ads on the server, one a minute older, opens SessionADListActivity and checks that
 * the newer ad is listed above the older. A pull-to-refresh is simulated by calling the list's
 * stored refresh listener directly. It must report that all ads are loaded and leave the newer ad
 * listed only once. Tapping the older ad must start AccountBindingActivity.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.ui.wechat.AccountBindingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** The session ads (SessionADListActivity): the published ads, newest first, a pull for newer ones, an ad opened. */
@RunWith(RobolectricTestRunner.class)
public class SessionADListActivityTest {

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
    public void theAdsAreListedNewestFirstAndAPullFindsNothingNewer() throws Exception {
        driver.signIn("15120000071", "ads71", "小钱");
        long now = System.currentTimeMillis();
        // published by the operator
        AppDriver.serverData("advertisements.add.publish", DataRequest.body("title", "关注青年公众号", "subTitle", "绑定微信",
                "publishTime", now - 60_000L, "indexUrl", "http://wechatauth", "isValidActivity", 1));
        AppDriver.serverData("advertisements.add.publish", DataRequest.body("title", "周末电影节", "subTitle", "免费观影",
                "publishTime", now, "indexUrl", "http://127.0.0.1:9/film", "isValidActivity", 1));

        SessionADListActivity.start(driver.host());
        SessionADListActivity ads = driver.follow(SessionADListActivity.class);
        AppDriver.await(ads, "both ads", () -> AppDriver.shown(ads, "周末电影节") && AppDriver.shown(ads, "关注青年公众号"));
        List<String> texts = AppDriver.texts(ads.findViewById(R.id.session_refresh_list_view));
        // A lower index in the collected texts means a higher position in the list, so the newer
        // ad comes first.
        assertTrue(texts.toString(), texts.indexOf("周末电影节") < texts.indexOf("关注青年公众号"));

        // the user's pull (the list's header has no height here, so the gesture itself cannot reach the
        // release point): the list hands it to its refresh listener
        PullToRefreshListView list = ads.findViewById(R.id.session_refresh_list_view);
        // ReflectionHelpers reads PullToRefreshListView's private mOnRefreshListener, which holds
        // whatever listener the activity registered.
        PullToRefreshBase.OnRefreshListener<ListView> pull = ReflectionHelpers.getField(list, "mOnRefreshListener");
        pull.onRefresh(list);
        AppDriver.awaitToast("已加载完所有活动列表");
        texts = AppDriver.texts(ads.findViewById(R.id.session_refresh_list_view));
        // A count of one shows the refresh appended no duplicate of an ad already listed.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "周末电影节"));

        // The older ad's index URL differs from the other's, and tapping it must lead to the
        // binding screen rather than a web page.
        ChatScreens.tapText(ads, "关注青年公众号");
        driver.awaitStarted(AccountBindingActivity.class);
    }
}
