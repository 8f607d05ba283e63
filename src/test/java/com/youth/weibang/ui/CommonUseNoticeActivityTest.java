/*
 * Creates an organisation, then publishes two notices and reads each one on the notice screen. It
 * then opens the common-use notices and checks the titles appear newest-read first. Tapping a row
 * must start the notice screen with that notice. readNotice runs each notice screen through its
 * whole lifecycle before the next notice is published.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The common-use notices: the notices the user read, newest first, each opening the notice again. */
@RunWith(RobolectricTestRunner.class)
public class CommonUseNoticeActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Publishes a text notice, reads it and leaves it; returns its id. */
    private String readNotice(String orgId, String title, String content) {
        // Publishes a text notice with most fields empty. The id is only known once the notice is
        // stored, so the org's last stored notice is polled until its title matches.
        DataManager.sendTextNoticeBoard(orgId, "", title, "", content, "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> title.equals(OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardTitle()));
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();
        NoticeCommentActivity3.startWithIds(driver.host(), orgId, noticeId);
        // Turns the started intent into a controller so the test owns the screen's lifecycle. It
        // waits for the content to show, then pauses, stops and destroys the screen.
        ActivityController<NoticeCommentActivity3> read = driver.controller(NoticeCommentActivity3.class,
                driver.awaitStarted(NoticeCommentActivity3.class));
        AppDriver.await(read.get(), "the notice read", () -> AppDriver.shown(read.get(), content));
        read.pause().stop().destroy();
        return noticeId;
    }

    @Test
    public void theReadNoticesAreListedAndOpenAgain() throws Exception {
        driver.signIn("15020000051", "use051", "常看公告的人");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "摄影社", "青年摄影社", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        String first = readNotice(orgId, "外拍活动", "周六去湖边外拍。");
        // Read after "外拍活动", so "作品展" must be listed first.
        readNotice(orgId, "作品展", "下月办作品展。");

        CommonUseNoticeActivity common = driver.launch(CommonUseNoticeActivity.class,
                new Intent(AppDriver.app(), CommonUseNoticeActivity.class));
        assertEquals(java.util.Arrays.asList("作品展", "外拍活动"), titles(common));

        // Finds the title text, then climbs to its ancestor that is a direct child of the
        // ListView, which is the row. That row's own click is used, not the list's item click.
        android.view.View row = AppDriver.findText(common.findViewById(com.youth.weibang.R.id.list_view), "外拍活动");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Intent open = driver.awaitStarted(NoticeCommentActivity3.class);
        // The notice arrives as a serialized def under this extra key, and its id must be the
        // first notice's.
        OrgNoticeBoardListDef1 def = (OrgNoticeBoardListDef1) open.getSerializableExtra("weibang.intent.action.NOTICE_DEF");
        assertEquals(first, def.getNoticeBoardId());

    }

    /**
     * Reads only the laid-out children, so the titles come in on-screen order and cover the
     * visible rows only.
     */
    private static java.util.List<String> titles(CommonUseNoticeActivity common) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        android.widget.ListView list = common.findViewById(com.youth.weibang.R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.youth.weibang.R.id.common_notice_titletv)).getText().toString());
        }
        return titles;
    }
}
