/*
 * Seeds a topic with twelve list resources and one resource it can connect, then opens the topic's
 * detail screen. It checks that after a side trip to the connect screen, a swipe up the list still
 * loads the second page, bringing the items from 10 to 12. AppDriver signs in, seeds the server
 * through serverData, follows started activities and waits on conditions. setUp and tearDown give
 * each test its own driver.
 */
package com.youth.weibang.youthbuildcloud.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The topic's detail: its resources a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** A finger's swipe up the list, from near its bottom to near its top. */
    private static void swipeUp(RecyclerView list) {
        // All events share one down time, each following 50 ms after the last, as the finger moves
        // from 90% to 10% of the list's height. A 1000 px list gets y 900, 700, 500, 300 and 100.
        // Idling afterwards lets queued work run, so a page load can start before the caller
        // waits.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float[] ys = {list.getHeight() * 0.9f, list.getHeight() * 0.7f, list.getHeight() * 0.5f, list.getHeight() * 0.3f,
                list.getHeight() * 0.1f};
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + ys.length * 50, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        AppDriver.idle();
    }

    @Test
    public void theNextPageStillLoadsAfterTheResourcesToConnectWereLookedAt() throws Exception {
        driver.signIn("15321000011", "topic011", "团支书");
        String topicId = ((JSONObject) AppDriver.serverData("topics.create.createTopic", new JSONObject()
                .put("orgId", "org-d1").put("name", "青年读书会").put("description", "每周一本好书")
                .put("activitiesNumber", 12))).getString("id");
        // Twelve items are two more than the first page of ten awaited below, so a second page
        // exists.
        for (int i = 1; i <= 12; i++) {
            AppDriver.serverData("currencies.create.item", new JSONObject().put("categoryType", "TopicActivityList")
                    .put("currencyId", topicId).put("title", "第" + i + "本书"));
        }
        AppDriver.serverData("currencies.create.item", new JSONObject().put("categoryType", "CanConnectActivities")
                .put("currencyId", topicId).put("title", "读书分享会"));

        TopicDetailActivity.launch(driver.host(), topicId, true);
        TopicDetailActivity detail = driver.follow(TopicDetailActivity.class);
        AppDriver.await(detail, "the first page", () -> detail.currencyItems.size() == 10);

        // the new topic's menu: connect resources it already has; the user looks and comes back
        View row = AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "关联已有资源");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TopicActionListActivity connect = driver.follow(TopicActionListActivity.class);
        AppDriver.await(connect, "the resources to connect", () -> AppDriver.shown(connect, "读书分享会"));
        // Going back and idling brings the detail screen to the front again before the swipe.
        connect.onBackPressed();
        AppDriver.idle();

        swipeUp(detail.findViewById(R.id.ptr_recyclerView));
        AppDriver.await(detail, "the next page", () -> detail.currencyItems.size() == 12);
        // Index 11 holds the twelfth item, so order is kept across the two pages.
        assertEquals("第12本书", detail.currencyItems.get(11).getTitle());
    }
}
