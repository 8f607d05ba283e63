package com.youth.weibang.ui;

import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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
}
