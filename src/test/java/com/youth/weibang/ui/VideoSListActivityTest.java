/*
 * Checks the system-video live list and the live player it opens. setUp signs in and seeds two
 * videos whose titles carry a per-run suffix: one with a stream address and one with an empty
 * address. openRow launches the list, waits until both seeded rows appear, clicks the named row
 * and follows to VideoLiveSimpleActivity. The tests then check that the first video plays and that
 * the second is refused.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.videolive.VideoLiveSimpleActivity;
import com.youth.weibang.videolive.WhtVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live list (系统视频): its videos from the server, a row opening the live player, which plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSListActivityTest {

    private static final String RUN = "-" + System.nanoTime();   // the server outlives a test: videos of this run
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13817000201", "vid201", "看客乙");
        video("p-1" + RUN, "v-1" + RUN, "开学第一课" + RUN, "http://127.0.0.1/live/one.m3u8");
        // The empty video_url is what makes the second test get the refusal toast instead of
        // playback.
        video("p-2" + RUN, "v-2" + RUN, "团课直播" + RUN, "");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void video(String pushId, String videoId, String title, String url) throws Exception {
        // Both videos share a fixed pt; eulogize_count 3 is the value the player later shows as
        // its praise count.
        AppDriver.serverData("systemVideos.create.addSystemVideo", DataRequest.body("p_id", pushId, "p_type", 1,
                "pt", 1700000000000L, "content", DataRequest.body("notice_id", "n-" + videoId, "title", title,
                        "video_id", videoId, "video_url", url, "org_id", "org-1", "eulogize_count", 3)));
    }

    /**
     * Returns the adapter position of the first item whose title matches exactly, or -1. Footer
     * views sit at the end of the adapter and are not SVideoListDef items, so they are left out of
     * the loop bound and never reach the cast.
     */
    private static int row(ListView listView, String title) {
        for (int i = 0; i < listView.getAdapter().getCount() - listView.getFooterViewsCount(); i++) {
            if (title.equals(((SVideoListDef) listView.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private VideoLiveSimpleActivity openRow(String title) {
        VideoSListActivity list = driver.launch(VideoSListActivity.class, new Intent(AppDriver.app(), VideoSListActivity.class));
        ListView listView = list.findViewById(R.id.ptr_listview);
        // Waits for both rows, not only the one wanted, so the click happens on a fully loaded
        // list.
        AppDriver.await(list, "the live list", () -> row(listView, "开学第一课" + RUN) >= 0 && row(listView, "团课直播" + RUN) >= 0);
        // Callers pass the bare title; RUN is appended here to match the seeded one.
        listView.getAdapter().getView(row(listView, title + RUN), null, listView).performClick();
        return driver.follow(VideoLiveSimpleActivity.class);
    }

    @Test
    public void aRowOfTheListPlaysItsLive() {
        VideoLiveSimpleActivity live = openRow("开学第一课");
        WhtVideoView player = live.findViewById(R.id.video_ls_wht_videoview);
        AppDriver.await(live, "the live to play", player::isPlaying);
        assertTrue(AppDriver.shown(live, "开学第一课" + RUN));
        // The praise count is the seeded eulogize_count, shown as text.
        assertEquals("3", ((android.widget.TextView) live.findViewById(R.id.video_ls_praise_count_tv)).getText().toString());
    }

    @Test
    public void aLiveWithoutAddressIsNotPlayed() {
        VideoLiveSimpleActivity live = openRow("团课直播");
        AppDriver.awaitToast("视频链接为空，播放失败！");
        assertTrue(!((WhtVideoView) live.findViewById(R.id.video_ls_wht_videoview)).isPlaying());
    }
}
