/*
 * Drives the whole edit path of a text notice through real screens backed by the test server: sign
 * in, create an organisation, publish, then open the notice, its manage screen, the modify screen
 * and the title input. The driver launches each screen on its own, so results travel back by hand:
 * the caller is paused, given the child's result code and intent, and resumed. The test checks
 * that a blank title is refused, that the server stores the new title, and that the notice screen
 * then shows it.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;

/** Modifying a published notice: notice screen's detail button, the manage screen, the modify screen's title row. */
@RunWith(RobolectricTestRunner.class)
public class NoticeModifyTest {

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
    public void theTitleIsModifiedAndAnEmptyOneRefused() throws Exception {
        driver.signIn("16120000001", "modify001", "郑干事");
        String uid = UserSession.getMyUid();
        // The organisation shows up in the user's list only later, so its id is read after the
        // wait. get(0) assumes the new account owns no other organisation.
        ContactDataHelper.createOrg("", "文体部", "城西文体部", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        DataManager.sendTextNoticeBoard(orgId, "", "篮球友谊赛", "", "周日下午两点在体育馆。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        // Waits until the org's last stored notice carries a non-empty board id, because the
        // screens below are opened with that id.
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();

        NoticeCommentActivity3.startWithIds(driver.host(), orgId, noticeId);
        ActivityController<NoticeCommentActivity3> noticeScreen =
                driver.controller(NoticeCommentActivity3.class, driver.awaitStarted(NoticeCommentActivity3.class));
        NoticeCommentActivity3 notice = noticeScreen.get();
        AppDriver.await(notice, "the notice read back", () -> AppDriver.shown(notice, "篮球友谊赛"));
        // The notice screen's header button opens the manage screen. Its request intent is kept so
        // the manage screen's result can be handed back to the notice screen at the end.
        AppDriver.click(notice, R.id.header_right_iv);
        Intent manageRequest = driver.awaitStarted(NoticeManageActivity.class);
        NoticeManageActivity manage = driver.launch(NoticeManageActivity.class, manageRequest);
        AppDriver.await(manage, "the modify entry", () -> manage.findViewById(R.id.notice_manage_modify_view).getVisibility() == View.VISIBLE);
        AppDriver.click(manage, R.id.notice_manage_modify_view);
        ActivityController<NoticeModifyBaseActivity> screen =
                driver.controller(NoticeModifyBaseActivity.class, driver.awaitStarted(NoticeModifyBaseActivity.class));
        NoticeModifyBaseActivity modify = screen.get();
        // a text notice has no picture row: hidden once the notice's parameters are loaded
        AppDriver.await(modify, "the notice's parameters", () -> modify.findViewById(R.id.notice_modify_pic_view).getVisibility() == View.GONE);

        AppDriver.click(modify, R.id.notice_modify_title_view);
        Intent request = driver.awaitStarted(InputActivity.class);
        InputActivity input = driver.launch(InputActivity.class, request);
        // Two spaces count as no content. Only the 请输入内容 toast appears, and the same input screen
        // is used again below.
        AppDriver.type(input, R.id.settings_modify_et, "  ");
        AppDriver.click(input, R.id.header_right_iv);
        AppDriver.awaitToast("请输入内容");

        AppDriver.type(input, R.id.settings_modify_et, "篮球友谊赛改期");
        AppDriver.click(input, R.id.header_right_iv);
        // Pausing before receiveResult and resuming after follows the platform's order, so the
        // modify screen handles the returned title as it would on a device. The 修改成功 toast
        // follows.
        screen.pause();
        shadowOf(modify).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        screen.resume();
        AppDriver.awaitToast("修改成功");

        // The server's own record is queried, so the assertion checks the stored title and not
        // just the text on screen.
        JSONObject kept = (JSONObject) AppDriver.serverData("notices.get.getOrgNoticeBoardDetail",
                new JSONObject().put("org_notice_board_id", noticeId));
        assertEquals("篮球友谊赛改期", kept.optString("org_notice_board_title"));

        modify.onBackPressed();
        manage.onBackPressed();
        noticeScreen.pause();
        // The manage screen's result goes back to the notice screen the same way, and the notice
        // screen is then expected to show the new title.
        shadowOf(notice).receiveResult(manageRequest, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        noticeScreen.resume();
        AppDriver.await(notice, "the new title read back", () -> AppDriver.shown(notice, "篮球友谊赛改期"));
    }
}
