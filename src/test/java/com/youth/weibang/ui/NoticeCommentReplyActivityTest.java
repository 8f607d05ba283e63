/*
 * Tests NoticeCommentReplyActivity by building the real path to it. openReplyScreen signs in,
 * creates an org, publishes a text notice, posts a comment, waits for the server to hold it, opens
 * the notice in NoticeCommentActivity3 and clicks the comment's row to reach the reply screen with
 * no replies yet. The tests then send a reply, try a blank one, and reopen the same comment
 * through NoticeCommentReplyActivity3.start2 as an overdue notice with comments closed. They read
 * the activity's mainListView and commentAdapter fields directly.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replying to a comment of a published notice: the reply screen opened from the notice's comment list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCommentReplyActivityTest {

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
    public void aReplyToACommentIsSentAndListed() {
        // Each test uses its own phone, so openReplyScreen derives a distinct password and org
        // description from it.
        NoticeCommentReplyActivity reply = openReplyScreen("15720000001", "植树报名", "我报名参加植树！");

        AppDriver.type(reply, R.id.notice_comment_input_et, "欢迎，记得带水。");
        assertTrue("send enabled once the reply is typed", reply.findViewById(R.id.notice_comment_send_iv).isEnabled());
        AppDriver.click(reply, R.id.notice_comment_send_iv);

        // The reply is searched in mainListView, not the whole window, because the commented text
        // is also on this screen.
        AppDriver.await(reply, "the reply listed", () -> AppDriver.findText(reply.mainListView, "欢迎，记得带水。") != null);
        assertEquals("the reply box is cleared", "", ((EditText) reply.findViewById(R.id.notice_comment_input_et)).getText().toString());
    }

    @Test
    public void aBlankReplyIsRefused() {
        NoticeCommentReplyActivity reply = openReplyScreen("15720000002", "清扫报名", "我也来清扫！");

        // Whitespace only: the refusal shows that the check applies to trimmed text, not just to
        // empty input.
        AppDriver.type(reply, R.id.notice_comment_input_et, "   ");
        AppDriver.click(reply, R.id.notice_comment_send_iv);

        AppDriver.awaitToast("评论不能为空");
        // The adapter still holds 0 entries, as it did when openReplyScreen returned.
        assertEquals("nothing listed", 0, reply.commentAdapter.getCount());
    }

    @Test
    public void anOverdueNoticeWithCommentsClosedShowsRepliesWithoutInput() {
        NoticeCommentReplyActivity open = openReplyScreen("15720000003", "义卖报名", "我来摆摊！");

        // the same comment, opened from the list of an overdue notice whose comments are closed
        ContentValues values = new ContentValues();
        // The org id and the comment are taken from the open screen's own intent, so the second
        // screen shows the same comment under the same org.
        values.put("org_id", open.getIntent().getStringExtra("weibang.intent.action.ORG_ID"));
        values.put("is_over_due", true);
        values.put("is_comment_enable", false);
        // start2 is called from the open reply screen and leads to another
        // NoticeCommentReplyActivity, which driver.follow picks up.
        NoticeCommentReplyActivity3.start2(open, values, (NoticeCommentsDef) open.getIntent().getSerializableExtra("comment_def"));
        NoticeCommentReplyActivity reply = driver.follow(NoticeCommentReplyActivity.class);

        AppDriver.await(reply, "the comment on the reply screen", () -> AppDriver.shown(reply, "我来摆摊！"));
        // The input bar must be GONE, not just invisible.
        assertEquals("no input bar", View.GONE, reply.findViewById(R.id.notice_comment_relay_input_layout).getVisibility());
    }

    /** Publishes a notice with a comment, opens its comment list and the reply screen from the comment's row. */
    private NoticeCommentReplyActivity openReplyScreen(String phone, String title, String comment) {
        // The password is "reply" plus the phone from index 9, e.g. 15720000001 gives reply01. The
        // same two digits go into the org description, so each test's org differs.
        driver.signIn(phone, "reply" + phone.substring(9), "郑干事");
        ContactDataHelper.createOrg("", "团支部", "城西街道团支部" + phone.substring(9), "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        DataManager.sendTextNoticeBoard(orgId, "", title, "", "本周日上午在城西公园集合。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());

        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();
        // commented as the notice's comment list sends a comment (its own test covers that screen's input)
        ContactDataHelper.sendTextComment(false, orgId, OrgUserListDefRelational.OrgUserLevels.NONE, noticeId, "", false, comment,
                "团支部", "", "郑干事");
        // serverHas fails the test on a request error instead of retrying, unlike the polls in the
        // other notice tests.
        AppDriver.await("the comment kept", () -> serverHas(noticeId, comment));

        NoticeCommentActivity3.startWithIds(driver.host(), orgId, noticeId);
        NoticeCommentActivity3 notice = driver.follow(NoticeCommentActivity3.class);
        // The comment row is awaited before it is looked up, because findText needs the row to be
        // laid out.
        AppDriver.await(notice, "the comment listed", () -> AppDriver.findText(notice.findViewById(R.id.ptr_listview), comment) != null);

        // a tap on the comment's row (the row's own click listener, which the list's item click does not run)
        View row = AppDriver.findText(notice.findViewById(R.id.ptr_listview), comment);
        // Climbs from the text view to the nearest view with a click listener; if the text view
        // has one itself, it is clicked directly.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        NoticeCommentReplyActivity reply = driver.follow(NoticeCommentReplyActivity.class);
        AppDriver.await(reply, "the comment on the reply screen", () -> AppDriver.shown(reply, comment));
        // A fresh comment has no replies, so each test starts counting from an empty adapter.
        assertEquals("no reply yet", 0, reply.commentAdapter.getCount());
        return reply;
    }

    private static boolean serverHas(String noticeId, String comment) {
        try {
            JSONObject body = new JSONObject().put("org_notice_board_id", noticeId);
            // The whole server response is turned into text and searched for the comment, so its
            // structure does not matter.
            return String.valueOf(AppDriver.serverData("noticeComments.list.getCommentsByNoticeId", body)).contains(comment);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
