/*
 * Each test puts rows on the server for two ids, opens an export screen for one of them, then
 * reads the file whose path the screen reports in a toast. Only rows of the chosen id may appear
 * in the table, and the file name comes from the title extra. The comment test first creates an
 * organisation and a notice and posts a real comment through NoticeCommentActivity3.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Exporting a score's and a sign-up's users and a notice's comments: the table made from what the server kept is
 * written to the file the screen names (as NoticeVoteExportActivityTest does for votes).
 */
@RunWith(RobolectricTestRunner.class)
public class ExportsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Opens the export screen and returns the file it reports as written. */
    private <T extends Activity> File export(Class<T> screen, Intent intent) {
        driver.launch(screen, intent);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing.
        AppDriver.await("the file", () -> String.valueOf(AppDriver.latestToast()).startsWith("文件保存路径:"));
        // The toast is read a second time, so the path is taken from the same toast only if no
        // other toast came in between.
        return new File(AppDriver.latestToast().substring("文件保存路径:".length()));
    }

    private static String read(File file) throws Exception {
        // The bytes are decoded as UTF-8 so the Chinese names compare as written.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theScoreUsersAreWrittenToTheFile() throws Exception {
        driver.signIn("15020000001", "exp001", "评分统计");
        AppDriver.serverData("scoreUsers.add.score", new JSONObject().put("score_id", "score-1").put("nickname", "周一").put("score", 9));
        AppDriver.serverData("scoreUsers.add.score", new JSONObject().put("score_id", "score-1").put("nickname", "吴二").put("score", 7));
        // A row for another score id, which must not appear in the file.
        AppDriver.serverData("scoreUsers.add.score", new JSONObject().put("score_id", "score-2").put("nickname", "郑三"));

        File file = export(NoticeScoreExportActivity.class, new Intent(AppDriver.app(), NoticeScoreExportActivity.class)
                .putExtra("weibang.intent.action.SCORE_ID", "score-1").putExtra("weibang.intent.action.SCORE_TITLE", "歌手评分"));
        String table = read(file);
        // The file takes the title plus ".xls".
        assertEquals("歌手评分.xls", file.getName());
        // Each user's line holds the nickname and score separated by a tab, for example "周一\t9".
        assertTrue(table, table.contains("周一\t9") && table.contains("吴二\t7") && !table.contains("郑三"));
    }

    @Test
    public void theSignUpUsersAreWrittenToTheFileKeptInTheExportFolder() throws Exception {
        driver.signIn("15020000002", "exp002", "报名统计");
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", "signup-1").put("nickname", "王五"));
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", "signup-1").put("nickname", "赵六"));
        AppDriver.serverData("signupUsers.add.signup", new JSONObject().put("signup_id", "signup-2").put("nickname", "孙七"));

        // a title with a folder in it: only its last part names the file
        File file = export(NoticeSignupExportActivity.class, new Intent(AppDriver.app(), NoticeSignupExportActivity.class)
                .putExtra("weibang.intent.action.signupid", "signup-1").putExtra("weibang.intent.action.title", "../植树/报名表"));
        String table = read(file);
        // "../植树/报名表" keeps only "报名表", which gives "报名表.xls".
        assertEquals("报名表.xls", file.getName());
        assertTrue(table, table.contains("王五") && table.contains("赵六") && !table.contains("孙七"));
    }

    @Test
    public void theCommentsOfTheNoticeAreWrittenToTheFile() throws Exception {
        driver.signIn("15020000003", "exp003", "评论统计");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "读书会", "城西读书会", "", "", "", "", 1, "", "");
        // The organisation arrives asynchronously and is the user's only one, so index 0 is it.
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        DataManager.sendTextNoticeBoard(orgId, "", "读书分享会", "", "周日下午两点。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        // The wait ends once the latest notice of the organisation has a non-empty id.
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();

        // a comment as a member writes it on the notice, and one on another notice
        NoticeCommentActivity3.startWithIds(driver.host(), orgId, noticeId);
        NoticeCommentActivity3 notice = driver.follow(NoticeCommentActivity3.class);
        AppDriver.type(notice, R.id.chat_input_et, "我带两本书");
        AppDriver.click(notice, R.id.chat_input_send_btn);
        // The comment is awaited on screen before exporting.
        AppDriver.await(notice, "the comment", () -> AppDriver.shown(notice, "我带两本书"));
        // A comment on another notice id, which must stay out of the export.
        AppDriver.serverData("noticeComments.add.comment", new JSONObject().put("org_notice_board_id", "other-notice")
                .put("content", "别的公告的评论"));

        File file = export(NoticeCommentExportActivity.class, new Intent(AppDriver.app(), NoticeCommentExportActivity.class)
                .putExtra("weibang.intent.action.noticeid", noticeId).putExtra("weibang.intent.action.noticename", "读书分享会"));
        String table = read(file);
        assertEquals("读书分享会.xls", file.getName());
        // The table holds the posted comment and not the one on the other notice.
        assertTrue(table, table.contains("我带两本书") && !table.contains("别的公告的评论"));
    }
}
