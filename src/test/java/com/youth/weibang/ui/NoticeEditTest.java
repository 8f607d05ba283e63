package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Publishing notices: the type picked on NoticeEditTypeSelectActivity opens its editor, the editor checks what it
 * needs, and the published notice is in the org's notice list on the server.
 */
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

    /** Signs in, makes an org, offers the notice type on the type screen and picks it; returns the editor it opens. */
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
        AppDriver.clickNear(select, typeName, R.id.build_notice_dlg_item_btn);
        return driver.follow(editor);
    }

    /** Waits for the org's notice on the server and returns the latest. */
    private JSONObject publishedNotice() throws Exception {
        JSONArray[] notices = new JSONArray[1];
        AppDriver.await("the notice on the server", () -> {
            try {
                notices[0] = (JSONArray) AppDriver.serverData("notices.list.orgNotices", new JSONObject().put("org_id", orgId));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return notices[0].length() > 0;
        });
        return notices[0].getJSONObject(notices[0].length() - 1);
    }

    /** Types into the vote (or score) options the editor shows. */
    private static void typeOptions(BaseActivity edit, String... options) {
        LinearLayout items = edit.findViewById(R.id.vote_items_root_view);
        for (int i = 0; i < options.length; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.vote_item_et)).setText(options[i]);
        }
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
        JSONObject notice = publishedNotice();
        assertEquals("周末活动", notice.optString("org_notice_board_title"));
        assertEquals("周六上午九点在广场集合", notice.optString("org_notice_board_content"));
    }

    @Test
    public void aTappedEmojiGoesIntoTheTextNoticeTitle() throws Exception {
        NoticeTextEditActivity edit = openEditor("13811000023", "文字公告", CommentType.MSG_NOTICE_BOARD_TEXT,
                NoticeTextEditActivity.class);
        AppDriver.click(edit, R.id.notice_edit_emoji_btn);
        GridView page = (GridView) ((ViewGroup) edit.findViewById(R.id.emoji_panel_vp)).getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, page.getItemIdAtPosition(0));
        assertEquals("☺", ((TextView) edit.findViewById(R.id.notice_edit_title_et)).getText().toString());
    }

    @Test
    public void aPictureNoticeNeedsItsPictureAndIsThenPublished() throws Exception {
        NoticeSpecialEditActivity noPicture = openEditor("13811000002", "图片公告", CommentType.MSG_NOTICE_BOARD_PIC,
                NoticeSpecialEditActivity.class);
        AppDriver.type(noPicture, R.id.notice_edit_title_et, "活动掠影");
        AppDriver.click(noPicture, R.id.header_right_text);
        AppDriver.awaitToast("请重新选择图片");

        File picture = new File(AppDriver.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(AppDriver.app(), NoticeSpecialEditActivity.class)
                .putExtra("weibang.intent.action.ORG_ID", orgId)
                .putExtra("weibang.intent.action.noticetype", CommentType.MSG_NOTICE_BOARD_PIC.getValue())
                .putExtra("weibang.intent.action.imagepath", picture.getPath());
        NoticeSpecialEditActivity edit = driver.launch(NoticeSpecialEditActivity.class, intent);
        AppDriver.type(edit, R.id.notice_edit_title_et, "活动掠影");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        AppDriver.await(edit, "the notice to be sent", edit::isFinishing);
        JSONObject notice = publishedNotice();
        assertEquals("活动掠影", notice.optString("org_notice_board_title"));
        assertEquals(CommentType.MSG_NOTICE_BOARD_PIC.getValue(), notice.optInt("msg_type"));
        assertEquals("file://" + picture.getPath(), notice.optString("original_img_url"));
    }

    @Test
    public void aVoiceNoticePublishedRightAfterRecordingStartsStopsTheRecording() throws Exception {
        NoticeSpecialEditActivity edit = openEditor("13811000011", "语音公告", CommentType.MSG_NOTICE_BOARD_VOICE,
                NoticeSpecialEditActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.type(edit, R.id.notice_edit_title_et, "晨会通知");
        AppDriver.click(edit, R.id.notice_edit_recording_btn);
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.awaitToast("点击录制语音");

        // the recording stopped: its clock no longer counts
        Thread.sleep(1500);
        AppDriver.idle();
        assertEquals("00", ((TextView) edit.findViewById(R.id.notice_edit_recording_second_tv)).getText().toString());
    }

    @Test
    public void aVideoNoticeIsPublishedWithItsAddress() throws Exception {
        driver.signIn("13811000021", "pwd021", "发布人");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "青年志愿队", "青年志愿服务队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        NoticeSpecialEditActivity edit = driver.launch(NoticeSpecialEditActivity.class,
                new Intent(AppDriver.app(), NoticeSpecialEditActivity.class).putExtra("weibang.intent.action.ORG_ID", orgId)
                        .putExtra("weibang.intent.action.noticetype", CommentType.MSG_NOTICE_BOARD_VIDEO.getValue()));
        AppDriver.type(edit, R.id.notice_edit_title_et, "活动录像");
        AppDriver.type(edit, R.id.notice_edit_video_et, "https://video.example.com/party.mp4");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        AppDriver.await(edit, "the notice to be sent", edit::isFinishing);
        JSONObject notice = publishedNotice();
        assertEquals(CommentType.MSG_NOTICE_BOARD_VIDEO.getValue(), notice.optInt("msg_type"));
        assertEquals("https://video.example.com/party.mp4", notice.optString("video_url"));
    }

    @Test
    public void aTappedEmojiGoesIntoTheNoticeContent() throws Exception {
        driver.signIn("13811000022", "pwd022", "发布人");
        NoticeSpecialEditActivity edit = driver.launch(NoticeSpecialEditActivity.class,
                new Intent(AppDriver.app(), NoticeSpecialEditActivity.class).putExtra("weibang.intent.action.ORG_ID", "emojiOrg")
                        .putExtra("weibang.intent.action.noticetype", CommentType.MSG_NOTICE_BOARD_PIC.getValue()));
        AppDriver.click(edit, R.id.notice_edit_emoji_btn);
        GridView page = (GridView) ((ViewGroup) edit.findViewById(R.id.emoji_panel_vp)).getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, page.getItemIdAtPosition(0));
        assertEquals("☺", ((TextView) edit.findViewById(R.id.notice_edit_content_et)).getText().toString());
    }

    @Test
    public void aVoteNeedsATitleAndIsThenPublished() throws Exception {
        NoticeVoteConfigActivity edit = openEditor("13811000003", "投票", CommentType.MSG_NOTICE_BOARD_VOTE,
                NoticeVoteConfigActivity.class);
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.awaitToast("投票标题不能为空");

        AppDriver.type(edit, R.id.vote_title_et, "春游去哪里");
        AppDriver.type(edit, R.id.vote_desc_et, "每人一票");
        typeOptions(edit, "植物园", "湿地公园");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        AppDriver.await(edit, "the vote to be sent", edit::isFinishing);
        JSONObject notice = publishedNotice();
        assertEquals("春游去哪里", notice.optString("org_notice_board_title"));
        JSONArray options = notice.optJSONArray("vote_list").getJSONObject(0).getJSONArray("vote_item_list");
        assertEquals(2, options.length());
        assertEquals("湿地公园", options.getJSONObject(1).optString("t_text"));
    }

    @Test
    public void aVotePublishedAfterACancelledConfirmIsSentOnce() throws Exception {
        NoticeVoteConfigActivity edit = openEditor("13811000010", "投票", CommentType.MSG_NOTICE_BOARD_VOTE,
                NoticeVoteConfigActivity.class);
        AppDriver.type(edit, R.id.vote_title_et, "秋游去哪里");
        AppDriver.type(edit, R.id.vote_desc_et, "每人一票");
        typeOptions(edit, "香山", "植物园");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "取消");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        AppDriver.await(edit, "the vote to be sent", edit::isFinishing);
        assertEquals(1, publishedNotice().optJSONArray("vote_list").length());
    }

    @Test
    public void aVoteOptionIsRemovedWhileTheMaximumIsBlank() throws Exception {
        NoticeVoteConfigActivity edit = openEditor("13811000009", "投票", CommentType.MSG_NOTICE_BOARD_VOTE,
                NoticeVoteConfigActivity.class);
        AppDriver.click(edit, R.id.vote_add_item_view);
        ChatScreens.touch(edit.findViewById(R.id.vote_more_setting_cb));
        AppDriver.type(edit, R.id.vote_max_item_et, "");

        LinearLayout items = edit.findViewById(R.id.vote_items_root_view);
        items.getChildAt(2).findViewById(R.id.vote_item_remove_btn).performClick();
        AppDriver.idle();
        assertEquals(2, items.getChildCount());
    }

    @Test
    public void aScoreNeedsATitleAndIsThenPublished() throws Exception {
        NoticeScoreEditActivity edit = openEditor("13811000004", "评分", CommentType.MSG_NOTICE_BOARD_SCORE,
                NoticeScoreEditActivity.class);
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.awaitToast("评分标题不能为空");

        AppDriver.type(edit, R.id.vote_title_et, "歌手评分");
        AppDriver.type(edit, R.id.vote_desc_et, "满分十分");
        AppDriver.click(edit, R.id.vote_add_item_view);
        typeOptions(edit, "一号歌手", "二号歌手");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        JSONObject notice = publishedNotice();
        assertEquals("歌手评分", notice.optString("org_notice_board_title"));
        assertEquals("歌手评分", notice.optJSONObject("score").optString("score_title"));
    }

    @Test
    public void aSignUpNeedsATitleAndIsThenPublished() throws Exception {
        NoticeSignupEditgActivity edit = openEditor("13811000005", "报名", CommentType.MSG_NOTICE_BOARD_SIGNUP,
                NoticeSignupEditgActivity.class);
        AppDriver.type(edit, R.id.regist_desc_et, "限二十人");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.awaitToast("请输入标题");

        AppDriver.type(edit, R.id.regist_title_et, "义务植树报名");
        AppDriver.click(edit, R.id.header_right_text);
        AppDriver.clickText(edit, "确定");
        JSONObject notice = publishedNotice();
        assertEquals("义务植树报名", notice.optString("org_notice_board_title"));
        assertEquals("限二十人", notice.optJSONObject("signup").optString("signup_content"));
    }
}
