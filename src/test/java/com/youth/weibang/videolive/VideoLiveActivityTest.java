package com.youth.weibang.videolive;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static boolean commentShown(VideoLiveActivity live, String text) {
        for (String shown : AppDriver.texts(live.getWindow().getDecorView())) {
            if (shown.endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    /** A video notice with one comment, opened on the live screen with the comment shown. */
    private VideoLiveActivity openLiveWithAComment() {
        driver.signIn("15620000001", "live001", "何主播");
        ContactDataHelper.createOrg("", "直播社", "城南直播社", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // published as the video notice editor publishes it, and commented on as a player comments
        DataManager.sendVideoNoticeBoard(orgId, "", "城南音乐会直播", "", "rtmp://127.0.0.1/live/concert", "今晚七点开场",
                "", true, OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, "", "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();
        ContactDataHelper.sendTextComment(true, orgId, OrgUserListDefRelational.OrgUserLevels.NONE, noticeId, "", false,
                "音响调好了吗", "", "", "何主播");

        // the screen as the manifest declares it (no screen of the app opens it), with its notice id
        Intent intent = new Intent(AppDriver.app(), VideoLiveActivity.class).putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        VideoLiveActivity live = driver.launch(VideoLiveActivity.class, intent);
        AppDriver.await(live, "the comment shown", () -> commentShown(live, "音响调好了吗"));
        return live;
    }

    @Test
    public void aVideoLiveShowsItsCommentsAndTakesANewOne() {
        VideoLiveActivity live = openLiveWithAComment();

        // a blank comment can't be sent: the send button stays off
        AppDriver.type(live, R.id.video_live_input_et, "   ");
        assertFalse(live.sendIv.isEnabled());

        AppDriver.type(live, R.id.video_live_input_et, "开场啦！");
        assertTrue(live.sendIv.isEnabled() && live.sendIv.getVisibility() == View.VISIBLE);
        AppDriver.click(live, R.id.video_live_send_iv);
        // a second comment within 10 s is refused
        AppDriver.type(live, R.id.video_live_input_et, "再来一条");
        AppDriver.click(live, R.id.video_live_send_iv);
        AppDriver.awaitToast("您操作过于频繁，请10秒后重试");
        AppDriver.await(live, "the new comment", () -> commentShown(live, "开场啦！"));
        assertFalse(commentShown(live, "再来一条"));
    }

    @Test
    public void commentsTheServerStopsShowingLeaveTheList() {
        VideoLiveActivity live = openLiveWithAComment();
        // the counts' answer marks the comments not displayed; the comment list is then refreshed
        WBEventBus.post(WBEventBus.WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API, 200,
                (Object) "{\"is_comment_not_display\":1}");
        AppDriver.idle();
        live.refreshCommentsView();
        AppDriver.idle();
        assertFalse(commentShown(live, "音响调好了吗"));
    }

    @Test
    public void aFailedPraiseKeepsACountInTensOfThousands() {
        VideoLiveActivity live = openLiveWithAComment();
        WBEventBus.post(WBEventBus.WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API, 200,
                (Object) "{\"eulogize_count\":12345}");
        AppDriver.idle();
        assertEquals("1.2万", live.zanTv.getText().toString());
        WBEventBus.post(WBEventBus.WBEventOption.WB_EULOGIZE_NOTICE_API, 500, null);
        AppDriver.idle();
        assertEquals("1.2万", live.zanTv.getText().toString());
    }
}
