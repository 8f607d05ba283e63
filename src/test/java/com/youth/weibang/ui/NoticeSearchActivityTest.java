package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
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

@RunWith(RobolectricTestRunner.class)
public class NoticeSearchActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void publish(String orgId, String title, String content) {
        DataManager.sendTextNoticeBoard(orgId, "", title, "", content, "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        AppDriver.await("the notice kept", () -> title.equals(OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardTitle()));
    }

    @Test
    public void publishedNoticesAreFoundByKeywordAndOpenTheirComments() {
        driver.signIn("13812000003", "nview003", "钱干事");
        ContactDataHelper.createOrg("", "街道团工委", "城北街道团工委", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        publish(orgId, "植树活动通知", "周六上午九点在北湖公园集合。");
        publish(orgId, "团课安排", "周五下午三点团课。");

        NoticeSearchActivity.launch(driver.host(), orgId);
        NoticeSearchActivity search = driver.follow(NoticeSearchActivity.class);
        AppDriver.type(search, R.id.search_header_editer, "植树");
        AppDriver.click(search, R.id.search_header_btn);
        AppDriver.await(search, "the matching notice's row", () -> AppDriver.shown(search, "植树活动通知")
                && AppDriver.shown(search, "周六上午九点在北湖公园集合。"));
        assertFalse(AppDriver.shown(search, "团课安排"));
        assertTrue("the poster's nickname", AppDriver.shown(search, "钱干事"));

        // no notice matches: the empty text names the keyword
        AppDriver.type(search, R.id.search_header_editer, "音乐会");
        AppDriver.click(search, R.id.search_header_btn);
        View empty = search.findViewById(R.id.notice_search_empty_tv);
        AppDriver.await(search, "the empty result", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("音乐会", ((android.widget.TextView) empty).getText().toString());

        // a found notice's title opens its comments
        AppDriver.type(search, R.id.search_header_editer, "团课");
        AppDriver.click(search, R.id.search_header_btn);
        AppDriver.await(search, "the other notice", () -> AppDriver.shown(search, "团课安排"));
        AppDriver.clickText(search, "团课安排");
        NoticeCommentActivity3 comments = driver.follow(NoticeCommentActivity3.class);
        AppDriver.await(comments, "the notice's text", () -> AppDriver.shown(comments, "周五下午三点团课。"));
    }

    @Test
    public void aSearchThatFindsNothingHidesTheEarlierResults() {
        driver.signIn("13812000004", "nview004", "孙干事");
        ContactDataHelper.createOrg("", "街道团工委", "城南街道团工委", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        publish(orgId, "义诊活动通知", "周日上午在社区中心义诊。");

        NoticeSearchActivity.launch(driver.host(), orgId);
        NoticeSearchActivity search = driver.follow(NoticeSearchActivity.class);
        AppDriver.type(search, R.id.search_header_editer, "义诊");
        AppDriver.click(search, R.id.search_header_btn);
        AppDriver.await(search, "the notice's row", () -> AppDriver.shown(search, "义诊活动通知"));

        AppDriver.type(search, R.id.search_header_editer, "音乐会");
        AppDriver.click(search, R.id.search_header_btn);
        View empty = search.findViewById(R.id.notice_search_empty_tv);
        AppDriver.await(search, "the empty result", () -> empty.getVisibility() == View.VISIBLE);
        assertFalse("the earlier result", AppDriver.shown(search, "义诊活动通知"));
    }
}
