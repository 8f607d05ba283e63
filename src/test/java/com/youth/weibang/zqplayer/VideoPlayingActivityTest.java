/*
 * Tests the video player screen, opened through AppConfig.openVideoLive, covering its title and
 * how comments are sent, shown and filtered. Each test begins with videoNotice, which signs in,
 * creates an organisation, posts a video notice and waits until the server lists it. Comments are
 * sent through ContactDataHelper as their sender. Several tests sign in a second user on the same
 * driver, so the latest sign-in is the viewer. Robolectric's native graphics mode is used so views
 * draw with real graphics while positions are compared.
 */
package com.youth.weibang.zqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.widget.tabsview.WBTabButton;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The video player: a video notice opened as the app's openers open it shows its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayingActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Signs in, makes an organisation with a video notice (as the notice editor sends it); returns org and notice ids. */
    private String[] videoNotice(String phone, String nickname) throws Exception {
        // Uses anonymity setting 0, which the tests that need no anonymity rely on.
        return videoNotice(phone, nickname, 0);
    }

    /** As above, with the notice's anonymity setting (OrgNoticeBoardListDef1.AnonymousType ordinal). */
    private String[] videoNotice(String phone, String nickname, int anonymousStatus) throws Exception {
        driver.signIn(phone, "video001", nickname);
        String uid = UserSession.getMyUid();
        // The organisation is made with the app's own helper. The wait then holds until the user's
        // list has exactly one, whose id is taken.
        ContactDataHelper.createOrg("", "青年影视社", "青年影视社", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        // The notice is sent through DataManager, with the anonymity ordinal as the last argument.
        DataManager.sendVideoNoticeBoard(orgId, "", "团课视频第一讲", "", "http://v.example.org/a.mp4", "第一讲的内容",
                "", true, NoticeBoardLevel.NONE, 0, null, "", false, "", "", false, anonymousStatus);
        // A one-element array keeps the last list fetched inside the condition, so the first
        // notice's id can be read once the wait ends.
        JSONArray[] notices = new JSONArray[1];
        AppDriver.await("the notice on the server", () -> {
            try {
                notices[0] = (JSONArray) AppDriver.serverData("notices.list.orgNotices", new JSONObject().put("org_id", orgId));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return notices[0].length() > 0;
        });
        return new String[]{orgId, notices[0].getJSONObject(0).getString("org_notice_board_id")};
    }

    /** A finger's tap (down and up) in the middle of view. */
    private static void tap(View view) {
        // Down then up at the view's centre goes through dispatchTouchEvent, so the view's own
        // touch handling decides the click. Idling lets posted work run.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.idle();
    }

    @Test
    public void aTapTicksAnonymousForAnAnonymousCommentAndUnticksDanmaku() throws Exception {
        // The notice allows anonymous comments through the CAN_AMS ordinal. The 匿名 box is awaited
        // before it is tapped.
        String[] ids = videoNotice("13827310001", "匿名观众", OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal());
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the 匿名 box", () -> AppDriver.shown(page, "匿名"));
        CompoundButton anonymous = page.findViewById(R.id.video_live_unname_box);
        tap(anonymous);
        assertTrue(anonymous.isChecked());
        AppDriver.type(page, R.id.video_live_input_et, "不署名的影评");
        AppDriver.click(page, R.id.video_live_send_iv);
        JSONArray[] sent = new JSONArray[1];
        AppDriver.await(page, "the comment on the server", () -> {
            try {
                sent[0] = (JSONArray) AppDriver.serverData("noticeComments.list.getNoticeComments",
                        new JSONObject().put("org_notice_board_id", ids[1]).put("text_content", "不署名的影评"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return sent[0].length() > 0;
        });
        // The stored comment carries is_anonymous 1 because the box was ticked before sending.
        assertEquals(1, sent[0].getJSONObject(0).getInt("is_anonymous"));

        CompoundButton danmaku = page.findViewById(R.id.video_live_showview_cb);
        // The box is expected to be ticked at first, so one tap unticks it. The player's inner
        // video view is then expected to be GONE.
        tap(danmaku);
        assertFalse(danmaku.isChecked());
        assertEquals(View.GONE, ((com.youth.weibang.zqplayer.player.MSVideoView) page.findViewById(R.id.player_msvideoview))
                .getMvideoView().getVisibility());
    }

    @Test
    public void aVideoNoticeOpenedByOpenVideoLiveShowsItsPage() throws Exception {
        String[] ids = videoNotice("13815000001", "放映员");
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the video's page", () -> AppDriver.shown(page, "团课视频第一讲"));
        assertEquals("团课视频第一讲", ((TextView) page.findViewById(R.id.video_detail_tab_video_title)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void twoCommentsShowUnderTheCommentTabsInTheWindow() throws Exception {
        String[] ids = videoNotice("13815000007", "影评人");
        // Both comments are sent before the page opens, so they must arrive with its first load.
        for (String text : new String[]{"第一条影评", "第二条影评"}) {
            ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                    text, "", "", "影评人");
        }
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the two comments", () -> AppDriver.shown(page, "影评人: 第一条影评") && AppDriver.shown(page, "影评人: 第二条影评"));
        View root = page.findViewById(android.R.id.content);
        View tabs = page.findViewById(R.id.video_comm_tab_group);
        int[] tabsAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        for (String text : new String[]{"影评人: 第一条影评", "影评人: 第二条影评"}) {
            View comment = AppDriver.findText(root, text);
            int[] at = new int[2];
            comment.getLocationInWindow(at);
            // The comment's top must lie at or below the tab group's bottom, and its bottom within
            // the content root's height.
            assertTrue(text + " at y " + at[1], at[1] >= tabsAt[1] + tabs.getHeight() && at[1] + comment.getHeight() <= root.getHeight());
        }
    }

    @Test
    public void aTapOnTheSizedMyTabShowsOnlyMyComments() throws Exception {
        String[] ids = videoNotice("13827450001", "放映组长");
        ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                "组长的影评", "", "", "放映组长");
        // A second user signs in and comments, so 我的 belongs to 观影者, not to the notice's author.
        driver.signIn("13827450002", "video002", "观影者");
        ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                "我的影评", "", "", "观影者");
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "both comments", () -> AppDriver.shown(page, "放映组长: 组长的影评") && AppDriver.shown(page, "观影者: 我的影评"));
        WBTabsGroup tabs = page.findViewById(R.id.video_comm_tab_group);
        String[] words = {"全部", "我的"};
        for (int i = 0; i < 2; i++) {
            WBTabButton tab = (WBTabButton) tabs.getChildAt(i);
            // Both tabs must have a nonzero size, since a tab with no size could take no tap, and
            // must carry their label.
            assertTrue(words[i] + " is " + tab.getWidth() + "x" + tab.getHeight(), tab.getWidth() > 0 && tab.getHeight() > 0);
            assertEquals(words[i], tab.getmText());
        }
        // a finger's tap in the middle of 我的, through the window
        View mine = tabs.getChildAt(1);
        int[] at = new int[2];
        mine.getLocationInWindow(at);
        // The tap is sent to the decor view at the tab's centre in window coordinates. It
        // therefore passes through the whole view tree rather than straight to the tab.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + mine.getWidth() / 2f, at[1] + mine.getHeight() / 2f, 0));
        }
        // Both halves are needed: my comment still shows and the other user's comment is gone.
        AppDriver.await(page, "only my comment", () -> AppDriver.shown(page, "观影者: 我的影评") && !AppDriver.shown(page, "放映组长: 组长的影评"));
    }

    @Test
    public void anotherViewerReadsAnAnonymousCommentAsAnonymous() throws Exception {
        String[] ids = videoNotice("13827460001", "影迷乙", OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal());
        ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", true,
                "乙的匿名评论", "", "", "影迷乙");
        driver.signIn("13827460002", "video002", "影迷甲");
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the anonymous comment", () -> AppDriver.shown(page, "匿名: 乙的匿名评论"));
        // The author's nickname must not appear beside the anonymous text.
        assertFalse(AppDriver.shown(page, "影迷乙: 乙的匿名评论"));
    }

    @Test
    public void twoCommentsSentInARowRunOldestToNewestWithTheNewestInView() throws Exception {
        String[] ids = videoNotice("13827460003", "影评员");
        ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                "旧影评", "", "", "影评员");
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the old comment", () -> AppDriver.shown(page, "影评员: 旧影评"));
        for (String text : new String[]{"新影评一", "新影评二"}) {
            ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                    text, "", "", "影评员");
        }
        AppDriver.await(page, "the new comments", () -> AppDriver.shown(page, "影评员: 新影评一") && AppDriver.shown(page, "影评员: 新影评二"));
        WBTabsGroup tabs = page.findViewById(R.id.video_comm_tab_group);
        // Switching to 我的 and back to 全部 means the positions below are read after a tab switch.
        tap(tabs.getChildAt(1));
        tap(tabs.getChildAt(0));
        View root = page.getWindow().getDecorView();
        View first = AppDriver.findText(root, "影评员: 新影评一");
        View second = AppDriver.findText(root, "影评员: 新影评二");
        assertTrue("both new comments on screen", first != null && second != null);
        View list = second;
        // Climbs from the newest comment to the ListView holding it, so the check is against the
        // list's own bounds.
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        int[] listAt = new int[2];
        int[] firstAt = new int[2];
        int[] secondAt = new int[2];
        list.getLocationInWindow(listAt);
        first.getLocationInWindow(firstAt);
        second.getLocationInWindow(secondAt);
        assertTrue("新影评一 at y " + firstAt[1] + ", 新影评二 at y " + secondAt[1], firstAt[1] < secondAt[1]);
        // The newest comment's bottom must fall within the list's bottom, so it is in view.
        assertTrue("新影评二 in the list's " + list.getHeight() + " px", secondAt[1] + second.getHeight() <= listAt[1] + list.getHeight());
    }

    @Test
    public void aBurstOfSeventeenCommentsComesIntoTheListOneByOne() throws Exception {
        String[] ids = videoNotice("13827460005", "影评组");
        AppConfig.openVideoLive(driver.host(), ids[0], ids[1]);
        VideoPlayingActivity page = driver.follow(VideoPlayingActivity.class);
        AppDriver.await(page, "the video's page", () -> AppDriver.shown(page, "团课视频第一讲"));
        // Seventeen comments are sent with no wait between them. The waits below then look for the
        // first and second comment in turn.
        for (int i = 1; i <= 17; i++) {
            ContactDataHelper.sendTextComment(true, ids[0], OrgUserListDefRelational.OrgUserLevels.NONE, ids[1], "", false,
                    "短评" + i, "", "", "影评组");
        }
        AppDriver.await(page, "the first new comment", () -> AppDriver.shown(page, "影评组: 短评1"));
        AppDriver.await(page, "the next new comment", () -> AppDriver.shown(page, "影评组: 短评2"));
    }
}
