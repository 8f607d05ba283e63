package com.youth.weibang.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class NoticeCommentActivity2Test {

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
    public void aPublishedNoticeShowsItsComment() throws Exception {
        driver.signIn("16220000001", "notice001", "郑干事");
        ContactDataHelper.createOrg("", "城西团支部", "城西街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).stream()
                .anyMatch(org -> org.getOrgName().startsWith("城西")));
        OrgListDef org = OrgDataManager.getOrgList(uid).stream()
                .filter(o -> o.getOrgName().startsWith("城西")).findFirst().get();

        // published as the text notice editor publishes it, and commented on as NoticeCommentActivity3 comments
        DataManager.sendTextNoticeBoard(org.getOrgId(), "", "旧衣回收", "", "本月底前把旧衣送到团支部。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId()).getNoticeBoardId().isEmpty());
        OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId());
        ContactDataHelper.sendTextComment(org.getOrgId(), OrgUserListDefRelational.OrgUserLevels.NONE, notice.getNoticeBoardId(),
                "", false, "我有三件冬衣。", org.getOrgName(), "", "郑干事");
        AppDriver.await("the comment kept", () -> {
            try {
                return ((JSONArray) AppDriver.serverData("noticeComments.list.getCommentsByNoticeId",
                        new JSONObject().put("org_notice_board_id", notice.getNoticeBoardId()))).length() > 0;
            } catch (Exception e) {
                return false;
            }
        });

        Intent intent = new Intent(driver.host(), NoticeCommentActivity2.class);
        intent.putExtra("org_id", org.getOrgId());
        intent.putExtra("org_name", org.getOrgName());
        intent.putExtra("noticedef", notice);
        NoticeCommentActivity2 screen = driver.launch(NoticeCommentActivity2.class, intent);
        AppDriver.await(screen, "the notice shown", () -> AppDriver.shown(screen, "本月底前把旧衣送到团支部。"));
        // the comments list under the notice, scrolled down as the user scrolls it
        ListView list = screen.findViewById(R.id.ptr_listview);
        AppDriver.await(screen, "the comment shown", () -> {
            list.setSelection(list.getCount() - 1);
            return AppDriver.findText(list, "我有三件冬衣。") != null;
        });
    }

    @Test
    public void aVideoCommentSentFromTheNoticeReachesTheCommentList() throws Exception {
        driver.signIn("16220000021", "notice021", "卫干事");
        ContactDataHelper.createOrg("", "城北团支部", "城北街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        OrgListDef org = OrgDataManager.getOrgList(uid).get(0);
        DataManager.sendTextNoticeBoard(org.getOrgId(), "", "志愿者招募", "", "周六上午在社区广场集合。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId()).getNoticeBoardId().isEmpty());
        OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId());

        ActivityController<NoticeCommentActivity2> controller = driver.controller(NoticeCommentActivity2.class,
                new Intent(driver.host(), NoticeCommentActivity2.class).putExtra("org_id", org.getOrgId())
                        .putExtra("org_name", org.getOrgName()).putExtra("noticedef", notice));
        NoticeCommentActivity2 screen = controller.get();
        AppDriver.await(screen, "the notice shown", () -> AppDriver.shown(screen, "周六上午在社区广场集合。"));
        AppDriver.click(screen, R.id.notice_comment_video_btn);
        controller.pause();
        Intent request = driver.awaitStarted(VideoActivity.class);
        VideoActivity video = driver.launch(VideoActivity.class, request);
        AppDriver.type(video, R.id.send_video_edittext, "http://video.example/square.mp4");
        AppDriver.click(video, R.id.send_video_sended_btn);
        driver.returnResult(screen, request, video);
        controller.resume();
        // the video comment's row, under the commenter's name
        ListView list = screen.findViewById(R.id.ptr_listview);
        AppDriver.await(screen, "the comment shown", () -> {
            list.setSelection(list.getCount() - 1);
            return AppDriver.findText(list, "卫干事") != null;
        });
    }

    @Test
    public void aNoticeWhoseCommentsAreClosedShowsSo() throws Exception {
        driver.signIn("16220000031", "notice031", "韩干事");
        ContactDataHelper.createOrg("", "城东团支部", "城东街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        OrgListDef org = OrgDataManager.getOrgList(uid).get(0);
        DataManager.sendTextNoticeBoard(org.getOrgId(), "", "停水通知", "", "周二全天停水。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId()).getNoticeBoardId().isEmpty());
        OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId());
        // comments closed afterwards, as the comment settings screen saves it
        NoticeParamDef param = new NoticeParamDef();
        param.setCreateUid(uid);
        param.setOrgId(org.getOrgId());
        param.setNewNoticeId(notice.getNoticeBoardId());
        param.setMsgType(notice.getNoticeBoardType());
        param.setCommentClose(true);
        OrgDataManager.modifyNoticeParam("comment_settings", param);
        AppDriver.await("comments closed", () -> {
            try {
                return ((JSONObject) AppDriver.serverData("notices.get.getOrgNoticeBoardDetail",
                        new JSONObject().put("org_notice_board_id", notice.getNoticeBoardId()))).optInt("is_comment_close") == 1;
            } catch (Exception e) {
                return false;
            }
        });

        NoticeCommentActivity2 screen = driver.launch(NoticeCommentActivity2.class, new Intent(driver.host(), NoticeCommentActivity2.class)
                .putExtra("org_id", org.getOrgId()).putExtra("org_name", org.getOrgName()).putExtra("noticedef", notice));
        AppDriver.await(screen, "the notice shown", () -> AppDriver.shown(screen, "周二全天停水。"));
        EditText input = screen.findViewById(R.id.notice_comment_input_et);
        AppDriver.await(screen, "comments shown closed", () -> "管理员已设置禁止评论".contentEquals(input.getHint()));
    }

    @Test
    public void commentSettingsSavedOnTheirScreenShowWhenItOpensAgain() throws Exception {
        driver.signIn("16220000041", "notice041", "秦干事");
        ContactDataHelper.createOrg("", "城南团支部", "城南街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        OrgListDef org = OrgDataManager.getOrgList(uid).get(0);
        DataManager.sendTextNoticeBoard(org.getOrgId(), "", "义诊通知", "", "周日上午社区义诊。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId()).getNoticeBoardId().isEmpty());
        Intent intent = new Intent(driver.host(), NoticeCommonSettingActivity.class)
                .putExtra("weibang.intent.action.ORG_ID", org.getOrgId())
                .putExtra("weibang.intent.action.NOTICE_ID", OrgNoticeBoardListDef1.getDbLastNoticeDef(org.getOrgId()).getNoticeBoardId());
        NoticeCommonSettingActivity screen = driver.launch(NoticeCommonSettingActivity.class, intent);
        AppDriver.await(screen, "the settings shown", () -> AppDriver.shown(screen, "均可回复"));
        AppDriver.click(screen, R.id.public_setting_reply_view);
        AppDriver.clickText(screen, "仅自己");
        AppDriver.click(screen, R.id.header_right_iv);
        AppDriver.await(screen, "the settings saved", screen::isFinishing);

        NoticeCommonSettingActivity again = driver.launch(NoticeCommonSettingActivity.class, intent);
        AppDriver.await(again, "the saved reply setting shown", () -> AppDriver.shown(again, "仅自己"));
    }

    /** A vote (植物园 or 海边, one pick) and a sign-up published in orgId as the vote and sign-up editors publish them. */
    static OrgNoticeBoardListDef1[] publishVoteAndSignUp(String uid, String orgId) {
        VoteListDef vote = new VoteListDef();
        vote.setVoteTitle("春游去哪里");
        vote.setVoteType(1);
        vote.setMaxVoteCount(1);
        vote.setMinMultiSelect(1);
        vote.setMaxMultiSelect(1);
        vote.setVoteCloseTime(System.currentTimeMillis() + 86_400_000L);
        vote.voteItemList = new ArrayList<>();
        for (String text : new String[]{"植物园", "海边"}) {
            VoteItemDef item = new VoteItemDef();
            item.setVoteItemSeq(vote.voteItemList.size() + 1);
            item.setTextContent(text);
            vote.voteItemList.add(item);
        }
        ContactDataHelper.sendNoticeBoardVote(orgId, "", true, OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L,
                null, Collections.singletonList(vote), "", false, 0);
        AppDriver.await("the vote kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        OrgNoticeBoardListDef1 voteNotice = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId);
        SignupListDef signup = new SignupListDef();
        signup.setTitle("植树报名");
        signup.setCloseTime(System.currentTimeMillis() + 86_400_000L);
        ContactDataHelper.sendNoticeSignup(uid, orgId, true, OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, "", 0L,
                null, "", signup, false, 0);
        AppDriver.await("the sign-up kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId()
                .equals(voteNotice.getNoticeBoardId()));
        return new OrgNoticeBoardListDef1[]{voteNotice, OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId)};
    }

    /** user votes for 海边 on the vote notice and signs up on the sign-up notice, on this page as its callers open it. */
    private void voteAndSignUp(String phone, String name, OrgListDef org, OrgNoticeBoardListDef1 vote, OrgNoticeBoardListDef1 signup) {
        driver.signIn(phone, "vote" + phone.substring(7), name);
        NoticeCommentActivity2 voting = driver.launch(NoticeCommentActivity2.class, new Intent(driver.host(), NoticeCommentActivity2.class)
                .putExtra("org_id", org.getOrgId()).putExtra("org_name", org.getOrgName()).putExtra("noticedef", vote));
        AppDriver.await(voting, "the vote's items", () -> AppDriver.shown(voting, "海边"));
        AppDriver.clickText(voting, "海边");
        AppDriver.click(voting, R.id.vote_header_commit_btn);
        AppDriver.awaitToast("投票成功");
        NoticeCommentActivity2 signing = driver.launch(NoticeCommentActivity2.class, new Intent(driver.host(), NoticeCommentActivity2.class)
                .putExtra("org_id", org.getOrgId()).putExtra("org_name", org.getOrgName()).putExtra("noticedef", signup));
        AppDriver.await(signing, "the sign-up", () -> signing.findViewById(R.id.signup_header_commit_btn).isShown());
        AppDriver.click(signing, R.id.signup_header_commit_btn);
        AppDriver.await(signing, "signed up", () -> AppDriver.shown(signing, "我已报名"));
    }

    @Test
    public void twoUsersVoteAndSignUpAndTheExportsListThem() throws Exception {
        driver.signIn("16220000011", "notice011", "冯干事");
        ContactDataHelper.createOrg("", "城南团支部", "城南街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        OrgListDef org = OrgDataManager.getOrgList(uid).get(0);
        OrgNoticeBoardListDef1[] notices = publishVoteAndSignUp(uid, org.getOrgId());
        OrgNoticeBoardListDef1 voteNotice = notices[0];
        OrgNoticeBoardListDef1 signupNotice = notices[1];

        voteAndSignUp("16220000012", "小蒋", org, voteNotice, signupNotice);
        voteAndSignUp("16220000013", "小沈", org, voteNotice, signupNotice);

        String voteId = VoteListDef.getDbVoteListDef(voteNotice.getNoticeBoardId()).getVoteId();
        // each item counts its own votes
        assertEquals(2, VoteItemDef.getDbVoteItemList(voteId).size());
        for (VoteItemDef item : VoteItemDef.getDbVoteItemList(voteId)) {
            assertEquals(item.getTextContent(), "海边".equals(item.getTextContent()) ? 2 : 0, item.getNanoVoteCount());
        }
        driver.launch(NoticeVoteExportActivity.class, new Intent(AppDriver.app(), NoticeVoteExportActivity.class)
                .putExtra("weibang.intent.action.VOTE_ID", voteId).putExtra("weibang.intent.action.VOTE_TITLE", "春游投票"));
        AppDriver.await("the voters' file", () -> String.valueOf(AppDriver.latestToast()).startsWith("文件保存路径:"));
        String voters = new String(Files.readAllBytes(new File(AppDriver.latestToast().substring("文件保存路径:".length())).toPath()), UTF_8);
        assertTrue(voters, voters.contains("小蒋") && voters.contains("小沈"));
        String signupId = SignupListDef.getDbSignupListDefByRelId(signupNotice.getNoticeBoardId()).getSignupId();
        driver.launch(NoticeSignupExportActivity.class, new Intent(AppDriver.app(), NoticeSignupExportActivity.class)
                .putExtra("weibang.intent.action.signupid", signupId).putExtra("weibang.intent.action.title", "植树报名表"));
        AppDriver.await("the sign-up file", () -> String.valueOf(AppDriver.latestToast()).contains("植树报名表"));
        String signups = new String(Files.readAllBytes(new File(AppDriver.latestToast().substring("文件保存路径:".length())).toPath()), UTF_8);
        assertTrue(signups, signups.contains("小蒋") && signups.contains("小沈"));
        // the sign-up's list, opened by the organiser from its notice, names both
        driver.signIn("16220000011", "notice011", "冯干事");
        NoticeCommentActivity2 signup = driver.launch(NoticeCommentActivity2.class, new Intent(driver.host(), NoticeCommentActivity2.class)
                .putExtra("org_id", org.getOrgId()).putExtra("org_name", org.getOrgName()).putExtra("noticedef", signupNotice));
        AppDriver.await(signup, "the sign-up", () -> signup.findViewById(R.id.signup_header_detail_view).isShown());
        AppDriver.click(signup, R.id.signup_header_detail_view);
        NoticeSignupListActivity list = driver.follow(NoticeSignupListActivity.class);
        AppDriver.await(list, "both names", () -> AppDriver.shown(list, "小蒋") && AppDriver.shown(list, "小沈"));
    }

    @Test
    public void aNoticeWithTwoVotesKeepsBothLinked() throws Exception {
        driver.signIn("16220000051", "notice051", "褚干事");
        ContactDataHelper.createOrg("", "城北团支部", "城北街道团支部", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        List<VoteListDef> votes = new ArrayList<>();
        for (String title : new String[]{"春游去哪里", "几点出发"}) {
            VoteListDef vote = new VoteListDef();
            vote.setVoteTitle(title);
            votes.add(vote);
        }
        ContactDataHelper.sendNoticeBoardVote(orgId, "", true, OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L,
                null, votes, "", false, 0);
        AppDriver.await("the votes kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getOriginalNoticeId();
        NoticeActionApi.getVotesByOriNoticeId(uid, noticeId);
        AppDriver.await("both votes linked", () -> DbHelper.findAllByArgs(VoteRelationalDef.class, "relationalId = ?", noticeId).size() == 2);
    }
}
