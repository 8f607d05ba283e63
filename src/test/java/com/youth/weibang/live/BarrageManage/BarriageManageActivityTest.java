/*
 * Opens the barrage management screen of a live video through the app driver and checks its two
 * tabs. The server is seeded with barrages and bans first, and the screen's tab layouts are then
 * found by walking the view tree. The tests check three things. Recent barrages are listed newest
 * first and only for this video. The screen stands upright when opened from portrait. Revisiting
 * the banned tab reloads it without repeating anyone.
 */
package com.youth.weibang.live.BarrageManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.live.BarrageManage.View.BannedPersonLayout;
import com.youth.weibang.live.BarrageManage.View.RencentBarrageLayout;
import com.youth.weibang.player.barrage.BarrageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live's barrage management: the recent barrages of a video, newest first. */
@RunWith(RobolectricTestRunner.class)
public class BarriageManageActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Depth-first search from root, root first, returning the first view of the class or null; it
     * reaches the tab layouts inside the pager.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRecentBarragesOfTheVideoAreListedNewestFirst() throws Exception {
        driver.signIn("13900000711", "bar711", "管理员甲");
        // A fresh video id each run, so barrages from other runs do not show.
        String video = "video-" + System.nanoTime();
        AppDriver.serverData("danmus.add.sendDanmu", DataRequest.body("channelId", video, "uid", "u-a",
                "name", "张三", "content", "第一条弹幕", "time", 1000L));
        AppDriver.serverData("danmus.add.sendDanmu", DataRequest.body("channelId", video, "uid", "u-b",
                "name", "李四", "content", "第二条弹幕", "time", 2000L));
        // A barrage on a different channel, which must not appear in this video's list.
        AppDriver.serverData("danmus.add.sendDanmu", DataRequest.body("channelId", "other-" + video, "uid", "u-c",
                "name", "王五", "content", "别的视频", "time", 3000L));

        BarriageManageActivity.start(driver.host(), video, "直播视频", false);
        BarriageManageActivity manage = driver.follow(BarriageManageActivity.class);
        RencentBarrageLayout recent = find(manage.getWindow().getDecorView(), RencentBarrageLayout.class);
        assertNotNull(recent);
        RecyclerView list = recent.findViewById(R.id.ptr_recyclerView);
        // Reflection reads the layout's private adapter field, so only barrages are counted.
        java.lang.reflect.Field field = RencentBarrageLayout.class.getDeclaredField("adapter");
        field.setAccessible(true);
        BarrageAdapter adapter = (BarrageAdapter) field.get(recent);   // the list's adapter, under the load-more footer
        // Two items, so the other channel's barrage was left out.
        AppDriver.await("the recent barrages", () -> adapter.getItemCount() == 2);
        // Time 2000 comes before time 1000: newest first.
        assertEquals("第二条弹幕", adapter.getItems().get(0).getContent());
        assertEquals("第一条弹幕", adapter.getItems().get(1).getContent());
    }

    @Test
    public void openedFromPortraitTheScreenStandsUpright() throws Exception {
        driver.signIn("13900000712", "bar712", "管理员乙");
        BarriageManageActivity.start(driver.host(), "video-" + System.nanoTime(), "直播视频", false);
        BarriageManageActivity manage = driver.follow(BarriageManageActivity.class);
        // Opened from a portrait host, the screen asks for user portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, manage.getRequestedOrientation());
    }

    @Test
    public void eachVisitToTheBannedTabListsEachBannedPersonOnce() throws Exception {
        driver.signIn("13900000713", "bar713", "管理员丙");
        String video = "video-" + System.nanoTime();
        // The first ban is in place before the screen opens.
        AppDriver.serverData("barrageBans.create.updateBan", DataRequest.body("scope", "channel", "channelId", video,
                "uid", "u-a", "name", "张三"));

        BarriageManageActivity.start(driver.host(), video, "直播视频", false);
        BarriageManageActivity manage = driver.follow(BarriageManageActivity.class);
        ViewPager pager = manage.findViewById(R.id.view_pager);
        RecyclerView banned = find(manage.getWindow().getDecorView(), BannedPersonLayout.class)
                .findViewById(R.id.ptr_recyclerView);
        // Page 1 is the banned tab.
        pager.setCurrentItem(1);
        AppDriver.await("the banned person", () -> banned.getAdapter().getItemCount() == 1);

        // A second ban is added while the screen is open.
        AppDriver.serverData("barrageBans.create.updateBan", DataRequest.body("scope", "channel", "channelId", video,
                "uid", "u-b", "name", "李四"));
        // Leaving for page 0 and returning triggers a reload, which must list two people, not the
        // first person twice.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        AppDriver.await("the two banned persons", () -> banned.getAdapter().getItemCount() == 2);
    }
}
