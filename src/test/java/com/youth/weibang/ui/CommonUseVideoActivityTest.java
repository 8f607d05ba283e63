/*
 * Records played videos as VIDEO-type shortcut history, then checks that both
 * CommonUseVideoActivity and a standalone CommonUseVideoView show them as grid tiles and route
 * tile clicks. The played() helper saves each record a few milliseconds after the last, and the
 * newest-first order asserted below depends on that gap. Each test gets a fresh AppDriver in setUp
 * and destroys it in tearDown.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.ShortcutHistoryDef.ShortcutType;
import com.youth.weibang.widget.CommonUseVideoView;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The common-use videos: the videos played (as the player keeps them), newest first; a tile plays its video. */
@RunWith(RobolectricTestRunner.class)
public class CommonUseVideoActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** What the player keeps when a video is played. */
    private static ShortcutHistoryDef played(String noticeId, String title) throws InterruptedException {
        // Without the pause, two saves in the same millisecond could tie on createTime, and the
        // nv-1/nv-2 order checked in the first test would not be fixed.
        Thread.sleep(5);   // a later createTime
        // "org-v" is the org id the view test later expects its click listener to report.
        ShortcutHistoryDef def = ShortcutHistoryDef.newVideoDef("org-v", noticeId, "", title, "", 1);
        // The record is stored under its notice id and the VIDEO type ordinal.
        ShortcutHistoryDef.saveSafelyByWhere(def, noticeId, ShortcutType.VIDEO.ordinal());
        return def;
    }

    @Test
    public void thePlayedVideosAreTilesAndEachPlaysItsVideoCountingTheCategory() throws Exception {
        driver.signIn("13826000001", "vid001", "看客甲");
        played("nv-1", "团课第一讲");
        played("nv-2", "团课第二讲");
        Activity page = driver.launch(CommonUseVideoActivity.class, new Intent(AppDriver.app(), CommonUseVideoActivity.class));
        assertEquals("常用视频列表", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        GridView grid = page.findViewById(R.id.grid_view);
        // Two played records give exactly two tiles.
        assertEquals(2, grid.getAdapter().getCount());

        // nv-2 was saved last, so it is expected as tile 0 and nv-1 as tile 1.
        String[][] tiles = {{"团课第二讲", "nv-2"}, {"团课第一讲", "nv-1"}};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh tile is built with no convertView, and its own click handler is used rather
            // than the grid's item click.
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(tiles[i][0], ((TextView) tile.findViewById(R.id.comm_video_item_textview)).getText().toString());
            tile.performClick();
            assertEquals(tiles[i][1], driver.awaitStarted(VideoPlayingActivity.class)
                    .getStringExtra("weibang.intent.action.NOTICE_ID"));
            // One CLASSIFY_VIDEO record under an empty id counts the clicks made in this category,
            // so its hot times read 1 after the first tile and 2 after the second.
            assertEquals(i + 1, ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_VIDEO.ordinal()).getHotTimes());
        }
    }

    @Test
    public void theVideoViewShowsItsVideosAndReportsTheTileClicked() throws Exception {
        Activity host = driver.host();
        // The view is built directly inside a bare host activity, not inside its own screen.
        CommonUseVideoView view = new CommonUseVideoView(host);
        host.setContentView(view);
        List<String[]> clicked = new ArrayList<>();
        view.setOnVideoClickListener((orgId, shortcutId) -> clicked.add(new String[]{orgId, shortcutId}));
        view.setData(Arrays.asList(played("nv-3", "志愿者培训"), played("nv-4", "主题团日")));
        // The empty state is hidden before the idle, which lets the grid lay out its two tiles.
        view.setEmptyVisible(false);
        AppDriver.idle();

        GridView grid = view.findViewById(R.id.commvideo_view_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("主题团日", ((TextView) second.findViewById(R.id.comm_video_item_textview)).getText().toString());
        // Clicking tile 1 (nv-4) must pass its org id and notice id to the listener, as asserted
        // next.
        second.performClick();
        assertEquals("org-v", clicked.get(0)[0]);
        assertEquals("nv-4", clicked.get(0)[1]);
    }
}
