/*
 * Drives NoticeCommentActivity3, opened through startWithIds with an org and notice id, or through
 * startWithDef with a notice object, against notices published through the data layer. One test
 * reads back a text notice and posts a comment through the chat input. The other reuses
 * NoticeCommentActivity2Test.publishVoteAndSignUp, has two members each vote and sign up, then
 * checks the stored vote and sign-up totals.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NoticeCommentActivity3Test {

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
    public void aPublishedTextNoticeIsReadBackAndCommentedOn() {
        driver.signIn("16020000001", "notice001", "吴书记");
        ContactDataHelper.createOrg("", "团支部", "城东街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();

        // published as the text notice editor publishes it
        DataManager.sendTextNoticeBoard(orgId, "", "周末植树活动", "", "本周六上午九点在城东公园集合。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        // Polls until the latest stored notice for the org has a non-empty id.
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());

        // Only ids are passed here, so the notice text is awaited until the screen has loaded and
        // shown it.
        NoticeCommentActivity3.startWithIds(driver.host(), orgId, OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId());
        NoticeCommentActivity3 notice = driver.follow(NoticeCommentActivity3.class);
        AppDriver.await(notice, "the notice read back", () -> AppDriver.shown(notice, "本周六上午九点在城东公园集合。"));

        AppDriver.type(notice, R.id.chat_input_et, "我报名参加！");
        AppDriver.click(notice, R.id.chat_input_send_btn);
        // The comment is searched in the comment list, not the whole window, so the notice body
        // cannot match it.
        AppDriver.await(notice, "the comment listed", () -> AppDriver.findText(notice.findViewById(R.id.ptr_listview), "我报名参加！") != null);
        assertEquals("the input box is emptied", "", ((EditText) notice.findViewById(R.id.chat_input_et)).getText().toString());
        // its comments were not closed: the field and 发送 stay open
        assertTrue(notice.findViewById(R.id.chat_input_et).isEnabled() && notice.findViewById(R.id.chat_input_send_btn).isEnabled());
    }

    @Test
    public void twoUsersVoteAndSignUp() {
        driver.signIn("16020000011", "notice011", "韦书记");
        ContactDataHelper.createOrg("", "城北团支部", "城北街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        OrgNoticeBoardListDef1[] notices = NoticeCommentActivity2Test.publishVoteAndSignUp(uid, OrgDataManager.getOrgList(uid).get(0).getOrgId());

        // Each pass signs in one member who votes for 海边 and signs up, so after two passes both
        // totals are 2.
        for (String[] user : new String[][]{{"16020000012", "小严"}, {"16020000013", "小华"}}) {
            // The password is "notice" plus the phone from index 8, e.g. 16020000012 gives
            // notice012.
            driver.signIn(user[0], "notice" + user[0].substring(8), user[1]);
            // opened from the organisation's notice list
            NoticeCommentActivity3.startWithDef(driver.host(), notices[0]);
            NoticeCommentActivity3 vote = driver.follow(NoticeCommentActivity3.class);
            AppDriver.await(vote, "the vote's items", () -> AppDriver.shown(vote, "海边"));
            // Pressing 投票 before any item is picked must be refused with the no-selection toast.
            AppDriver.clickText(vote, "投票");
            assertEquals("您没有选择投票项", AppDriver.latestToast());
            AppDriver.clickText(vote, "海边");
            AppDriver.clickText(vote, "投票");
            AppDriver.awaitToast("投票成功");
            // The page must show its voted state before the pass moves on to the sign-up.
            AppDriver.await(vote, "the vote done", () -> AppDriver.shown(vote, "已投票"));

            NoticeCommentActivity3.startWithDef(driver.host(), notices[1]);
            NoticeCommentActivity3 signup = driver.follow(NoticeCommentActivity3.class);
            AppDriver.await(signup, "the sign-up", () -> AppDriver.shown(signup, "我要报名"));
            AppDriver.clickText(signup, "我要报名");
            AppDriver.await(signup, "signed up", () -> AppDriver.shown(signup, "我已报名"));
        }
        // the second voter's page counts both votes for 海边, and both sign-ups
        assertTrue(VoteItemDef.getDbVoteItemList(VoteListDef.getDbVoteListDef(notices[0].getNoticeBoardId()).getVoteId())
                .stream().anyMatch(item -> "海边".equals(item.getTextContent()) && item.getNanoVoteCount() == 2));
        // Both totals are read from local storage on the second member's device, where the vote
        // item for 海边 must count 2 and the sign-up must hold 2 users.
        assertEquals(2, SignupListDef.getDbSignupListDefByRelId(notices[1].getNoticeBoardId()).getUserCount());
    }
}
