package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Publishing notices: the type picked on NoticeEditTypeSelectActivity opens its editor; the notice lands in the org's list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeEditTest {

    private AppDriver driver;
    private String orgId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Signs in, makes an org and offers the notice type on the type screen; returns the editor it opens. */
    private <T extends BaseActivity> T openEditor(String phone, String typeName, CommentType type, Class<T> editor)
            throws Exception {
        driver.signIn(phone, "pwd" + phone.substring(8), "发布人");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "青年志愿队", "青年志愿服务队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        JSONObject action = new JSONObject().put("action_type", "EnterCreateNoticePage").put("org_id", orgId)
                .put("currency_type", String.valueOf(type.getValue()));
        AppDriver.serverData("noticeTypes.add.offer", new JSONObject().put("orgId", orgId).put("name", typeName)
                .put("icon", "").put("action", action.toString()));
        NoticeEditTypeSelectActivity select = driver.launch(NoticeEditTypeSelectActivity.class,
                new Intent(AppDriver.app(), NoticeEditTypeSelectActivity.class).putExtra("weibang.intent.cation.ORG_ID", orgId));
        AppDriver.await(select, "the notice types", () -> AppDriver.shown(select, typeName));
        AppDriver.clickText(select, typeName);
        return driver.follow(editor);
    }

    /** The org's notices as the server keeps them. */
    private JSONArray orgNotices() throws Exception {
        return (JSONArray) AppDriver.serverData("notices.list.orgNotices", new JSONObject().put("org_id", orgId));
    }

    @Test
    public void aTextNoticeNeedsATitleAndIsThenPublished() throws Exception {
        NoticeTextEditActivity edit = openEditor("13811000001", "文字公告", CommentType.MSG_NOTICE_BOARD_TEXT,
                NoticeTextEditActivity.class);
        AppDriver.type(edit, R.id.notice_edit_content_et, "周六上午九点在广场集合");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.awaitToast("请输入公告标题");

        AppDriver.type(edit, R.id.notice_edit_title_et, "周末活动");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        AppDriver.await(edit, "the notice to be sent", edit::isFinishing);
        JSONArray notices = orgNotices();
        assertEquals(1, notices.length());
        assertEquals("周末活动", notices.getJSONObject(0).optString("org_notice_board_title"));
        assertEquals("周六上午九点在广场集合", notices.getJSONObject(0).optString("org_notice_board_content"));
    }
}
