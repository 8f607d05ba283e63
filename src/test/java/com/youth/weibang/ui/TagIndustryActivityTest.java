/*
 * Exercises an industry's tag map screen and the screens its menu opens. Each test uses its own
 * industry id, so tags seeded on the server by one test do not change another test's counts. Other
 * users' tags are put on the server directly with othersTag; the signed-in user's tags are added
 * through the manage screen or LabelDataManager. Child screens are either followed once started
 * or, where the parent needs a result, launched from their awaited start intent with the result
 * handed back. Checks read both the screens and the server data AppDriver exposes.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An industry's tags (TagIndustryActivity and the screens of its menu): managing my tags, who has a tag,
 * commenting on someone's tag and my comments, do-not-disturb, creating an industry.
 */
@RunWith(RobolectricTestRunner.class)
public class TagIndustryActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Someone else's tag named name in the industry, as the server keeps it. */
    private static String othersTag(String industry, String uid, String name) throws Exception {
        // The tag id is built as the industry id, a dash and the tag name, and is used both as the
        // relation id and as the tag info's _id. The returned value is the _id the server kept,
        // which a test can pass as industry_relation_id.
        JSONObject kept = (JSONObject) AppDriver.serverData("usertagindustries.create.addTagIndustry", new JSONObject()
                .put("uid", uid).put("industry_id", industry).put("tag_industry_id", industry + "-" + name)
                .put("tag_industry_info", new JSONObject().put("_id", industry + "-" + name).put("tag_industry_name", name)
                        .put("industry_id", industry))
                .put("user", new JSONObject().put("uid", uid).put("nickname", "师傅")).put("_idKey", "_id"));
        return kept.optString("_id");
    }

    /** The child of the group id that shows text (a tag), or null. */
    private static View tag(Activity screen, int id, String text) {
        // Casts the view to ViewGroup, so the id must name a group. Each child's whole subtree is
        // searched, and the first child holding the text is returned.
        ViewGroup group = (ViewGroup) screen.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (AppDriver.findText(group.getChildAt(i), text) != null) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private ActivityController<TagIndustryActivity> openIndustry(String industry) {
        // Returns a controller rather than the activity, so the first test can pause and resume
        // the map around the manage screen.
        TagIndustryActivity.start(driver.host(), industry, "");
        return driver.controller(TagIndustryActivity.class, driver.awaitStarted(TagIndustryActivity.class));
    }

    @Test
    public void myTagFindsWhoElseHasItAndListsThem() throws Exception {
        String industry = "map-ind-15220-a";
        driver.signIn("15220000005", "mapind01", "焊工乙");
        ActivityController<TagIndustryActivity> controller = openIndustry(industry);
        TagIndustryActivity map = controller.get();
        TextView prompt = (TextView) map.findViewById(R.id.tag_industry_promp_textview);
        AppDriver.await(map, "no one yet", () -> prompt.getText().toString().equals("没有选择标签"));
        AppDriver.click(map, R.id.tag_industry_list_btn);
        AppDriver.awaitToast("没有符合要求的人员");
        // The other user's tag is seeded only after the empty-state checks, so those checks see no
        // one.
        othersTag(industry, "map-welder-15220", "焊接");

        LabelActivityTest.menu(map, "标签管理");
        // The map is paused while the manage screen is in front and resumed after the result is
        // handed back, so its resume runs after the result arrives, in the same order as on a
        // device.
        controller.pause();
        Intent request = driver.awaitStarted(TagIndustryManageActivity.class);
        assertEquals(industry, request.getStringExtra("industry_id"));
        TagIndustryManageActivity manage = driver.launch(TagIndustryManageActivity.class, request);
        AppDriver.click(manage, R.id.tag_industry_manage_add_btn);
        // An empty name is rejected with a toast before anything is added.
        AppDriver.awaitToast("标签名不能为空");
        AppDriver.type(manage, R.id.tag_industry_manage_input_et, "焊接");
        AppDriver.click(manage, R.id.tag_industry_manage_add_btn);
        AppDriver.await(manage, "my tag", () -> tag(manage, R.id.tag_industry_manage_my_lable_group, "焊接") != null);
        manage.onBackPressed();
        driver.returnResult(map, request, manage);
        controller.resume();

        AppDriver.await(map, "my tag on the map", () -> tag(map, R.id.tag_industry_view_group, "焊接") != null);
        tag(map, R.id.tag_industry_view_group, "焊接").performClick();
        // Clicking the signed-in user's tag looks for others with it. The one seeded welder gives
        // the count of 1 in the prompt.
        AppDriver.await(map, "the welder", () -> prompt.getText().toString().equals("找到共同兴趣爱好的1人"));
        AppDriver.click(map, R.id.tag_industry_list_btn);
        TagIndustryUserListActivity users = driver.follow(TagIndustryUserListActivity.class);
        assertTrue(AppDriver.shown(users, "找到共同兴趣爱好的1人"));
    }

    @Test
    public void aCommentOnSomeonesTagShowsMyNameCountsAndIsAmongMyComments() throws Exception {
        String industry = "map-ind-15220-b";
        driver.signIn("15220000006", "mapind02", "顾客");
        String relation = othersTag(industry, "map-electrician-15220", "电工");
        // the person's page keeps the person's tags before it opens one
        LabelDataManager.requestUserIndustryTags("map-electrician-15220", industry);
        // The comment page looks the relation up by id, so the test waits until it is stored
        // locally before launching that page.
        AppDriver.await("the tag kept", () -> LabelDataManager.getTagIndustryRelation(relation) != null);

        TagIndustryActivity map = openIndustry(industry).get();
        LabelActivityTest.menu(map, "我评论过的");
        TagIndustryMyCommentActivity mine = driver.follow(TagIndustryMyCommentActivity.class);
        AppDriver.await(mine, "no comment yet", () -> AppDriver.shown(mine, "暂无评论"));

        // The comment page is launched directly with the relation id returned by othersTag.
        TagIndustryTagCommentActivity comment = driver.launch(TagIndustryTagCommentActivity.class,
                new Intent(AppDriver.app(), TagIndustryTagCommentActivity.class).putExtra("industry_relation_id", relation));
        View counts = (View) comment.findViewById(R.id.tag_industry_comm_good_textview).getParent();
        // The row's texts come as label and value pairs: comments, likes, dislikes, all zero at
        // first.
        assertEquals("[评论:, 0, 赞:, 0, 踩:, 0]", AppDriver.texts(counts).toString());
        // Input of only spaces is rejected just like empty input.
        AppDriver.type(comment, R.id.tag_industry_comm_input_et, "  ");
        AppDriver.click(comment, R.id.tag_industry_comm_send_iv);
        AppDriver.awaitToast("评论不能为空");
        AppDriver.type(comment, R.id.tag_industry_comm_input_et, "手艺很好");
        AppDriver.click(comment, R.id.tag_industry_comm_send_iv);
        AppDriver.awaitToast("评论发表成功");
        AppDriver.await(comment, "the comment listed", () -> AppDriver.shown(comment, "手艺很好"));
        AppDriver.await(comment, "my name on it", () -> AppDriver.shown(comment, "顾客"));
        // Only the comment count rises, to 1; likes and dislikes stay at 0.
        assertEquals("[评论:, 1, 赞:, 0, 踩:, 0]", AppDriver.texts(counts).toString());

        // back on my comments, a pull up loads it: its row shows inside the window
        View list = mine.findViewById(R.id.my_comment_listview);
        // The gesture puts a DOWN at the list's bottom edge, then eight MOVEs 40 px apart (20, 60,
        // …, 300 px up), then an UP 300 px higher at 400 ms. All events share the same down time
        // and x = 160.
        long now = SystemClock.uptimeMillis();
        int y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, y, 0));
        for (int up = 20; up <= 300; up += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + up, MotionEvent.ACTION_MOVE, 160, y - up, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 160, y - 300, 0));
        AppDriver.await(mine, "my comment", () -> AppDriver.shown(mine, "手艺很好"));
        View row = AppDriver.findText(mine.getWindow().getDecorView(), "手艺很好");
        Rect shown = new Rect();
        // The row must lie wholly inside the window: its visible height must equal its full
        // height, so a row clipped at the bottom fails.
        assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
    }

    @Test
    public void mySelfAssessmentIsWrittenFromMyTagsCommentPage() throws Exception {
        String industry = "map-ind-15220-d";
        driver.signIn("15220000014", "mapind05", "雕刻师");
        LabelDataManager.addTagIndustry(industry, "木雕");
        // Waits until exactly one relation exists for this user and industry, then takes its id so
        // the self-assessment can be read back from the server.
        AppDriver.await("my tag", () -> LabelDataManager.getUserTagIndustryRelations(UserSession.getMyUid(), industry).size() == 1);
        String relation = LabelDataManager.getUserTagIndustryRelations(UserSession.getMyUid(), industry).get(0).getUserTagIndustryId();

        TagIndustryActivity map = openIndustry(industry).get();
        LabelActivityTest.menu(map, "标签管理");
        TagIndustryManageActivity manage = driver.follow(TagIndustryManageActivity.class);
        AppDriver.await(manage, "my tag", () -> tag(manage, R.id.tag_industry_manage_my_lable_group, "木雕") != null);
        tag(manage, R.id.tag_industry_manage_my_lable_group, "木雕").performClick();
        TagIndustryTagCommentActivity page = driver.follow(TagIndustryTagCommentActivity.class);
        AppDriver.click(page, R.id.tag_industry_comm_self_comment);
        Intent own = driver.awaitStarted(TagIndustryCommitCommentActivity.class);
        // The self-comment button on the user's own tag must flag the edit screen as editing the
        // user's own tag.
        assertTrue(own.getBooleanExtra(TagIndustryCommitCommentActivity.EXTRA_IS_MY_TAG, false));
        TagIndustryCommitCommentActivity edit = driver.launch(TagIndustryCommitCommentActivity.class, own);
        assertEquals("木雕", ((TextView) edit.findViewById(R.id.header_title)).getText().toString());
        AppDriver.type(edit, R.id.commit_lable_comment_edittext, "十年经验");
        // The counter shows the characters left: the four typed characters leave 496.
        assertEquals("496", ((TextView) edit.findViewById(R.id.commit_lable_comment_left_textview)).getText().toString());
        AppDriver.click(edit, R.id.header_right_iv);
        AppDriver.awaitToast("修改成功");
        // A successful save closes the edit screen as soon as the toast shows.
        assertTrue(edit.isFinishing());
        JSONObject kept = (JSONObject) AppDriver.serverData("usertagindustries.get.tag", new JSONObject().put("_id", relation));
        assertEquals("十年经验", kept.optString("self_assessment"));
    }

    @Test
    public void doNotDisturbIsSetFromTheMenu() throws Exception {
        String industry = "map-ind-15220-c";
        driver.signIn("15220000007", "mapind03", "安静");
        TagIndustryActivity map = openIndustry(industry).get();
        LabelActivityTest.menu(map, "防打扰设置");
        TagIndustryDisturbSetActivity disturb = driver.follow(TagIndustryDisturbSetActivity.class);
        WBSwitchButton button = (WBSwitchButton) disturb.findViewById(R.id.interest_disturb_cb);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap that the switch reads from
        // touch events.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.awaitToast("已开启不可被搜索");
        JSONObject kept = (JSONObject) AppDriver.serverData("usersettings.get.getUserSettings",
                new JSONObject().put("uid", UserSession.getMyUid()).put("kind", "user_tag_info"));
        // The setting is stored under kind user_tag_info, keyed by the industry id, with 1 meaning
        // on.
        assertEquals(1, kept.optInt(industry));
    }

    @Test
    public void anIndustryIsCreatedOnceNameAndIntroductionAreGiven() throws Exception {
        driver.signIn("15220000008", "mapind04", "会长");
        TagIndustryCreateActivity create = driver.launch(TagIndustryCreateActivity.class,
                new Intent(AppDriver.app(), TagIndustryCreateActivity.class));
        // Saving checks the name first and the introduction second, each with its own toast,
        // before any confirmation dialog appears.
        AppDriver.click(create, R.id.header_right_iv);
        AppDriver.awaitToast("请输入行业名");
        AppDriver.type(create, R.id.create_industry_name_et, "木工15220");
        AppDriver.click(create, R.id.header_right_iv);
        AppDriver.awaitToast("请输入行业简介");
        AppDriver.type(create, R.id.create_industry_detail_et, "做家具的");
        AppDriver.click(create, R.id.header_right_iv);
        AppDriver.clickText(create, "确定");
        AppDriver.awaitToast("行业创建成功");
        assertTrue(create.isFinishing());
        // (a filter field that an item lacks does not restrict: the industries of other tests are listed too)
        org.json.JSONArray kept = (org.json.JSONArray) AppDriver.serverData("industries.list.industry",
                new JSONObject().put("name", "木工15220"));
        String detail = null;
        // If several items carry the name, the last one wins. If none does, detail stays null and
        // the assertion fails.
        for (int i = 0; i < kept.length(); i++) {
            if ("木工15220".equals(kept.getJSONObject(i).optString("name"))) {
                detail = kept.getJSONObject(i).optString("industry_detail");
            }
        }
        assertEquals("做家具的", detail);
    }
}
