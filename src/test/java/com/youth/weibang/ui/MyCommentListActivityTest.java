/*
 * Tests MyCommentListActivity. comment() seeds, on the server, a comment by the signed-in user on
 * a label of a given type. The first test seeds one comment on each side and opens the screen with
 * the need type. It expects the good-at side with its title and only that side's comment, then
 * switches sides through the menu. The second only checks that the hobby type opens without
 * finishing. The third checks that a video comment's https link is started as the exact data of
 * the next activity.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelsDef.LabelType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comments on my labels (MyCommentListActivity, "我评论过的" of the tutor map's menu) and its need/good-at filter. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

    /**
     * Built fresh before each test and destroyed after it.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void comment(LabelType type, MessageType msgType, String label, String text) throws Exception {
        // The author uid is read when the comment is added, so this must run after signIn; the
        // label type goes as its ordinal and the message type as its value.
        AppDriver.serverData("labelcomments.add.comment", new JSONObject().put("opt_uid", UserSession.getMyUid())
                .put("labelType", type.ordinal()).put("label_name", label).put("msg_type", msgType.getValue())
                .put("text_content", text).put("my_uid", "map-parent-15220").put("nickname", "评论者")
                .put("modify_time", System.currentTimeMillis()));
    }

    private static String title(MyCommentListActivity screen) {
        // The header title names the side shown, so side switches are checked through it.
        return ((TextView) screen.findViewById(R.id.header_title)).getText().toString();
    }

    @Test
    public void theCommentsOfEachSideAreListed() throws Exception {
        driver.signIn("15220000004", "mapcmt01", "老师乙");
        comment(LabelType.TUTOR_SUPPLY, MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT, "钢琴", "教得很好");
        comment(LabelType.TUTOR_DEMAND, MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT, "英语", "我可以教");

        // the tutor map opens it with its current side (the need side); it opens on the good-at side
        MyCommentListActivity screen = driver.launch(MyCommentListActivity.class,
                new Intent(AppDriver.app(), MyCommentListActivity.class).putExtra("type", LabelType.TUTOR_DEMAND.ordinal()));
        // The side shows in the title, and only the good-at comment is listed.
        assertEquals("我评论过的(擅长)", title(screen));
        AppDriver.await(screen, "the good-at comment", () -> AppDriver.shown(screen, "家教擅长：钢琴"));
        assertFalse(AppDriver.shown(screen, "家教需要：英语"));
        // With a comment listed, the no-comment text must be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.my_no_comment_textview).getVisibility());

        // Switches to the need side through the screen's menu, using the helper from
        // LabelActivityTest.
        LabelActivityTest.menu(screen, "需要标签");
        assertEquals("我评论过的(需要)", title(screen));
        AppDriver.await(screen, "the need comment", () -> AppDriver.shown(screen, "家教需要：英语"));
        assertFalse(AppDriver.shown(screen, "家教擅长：钢琴"));
    }

    @Test
    public void theInterestMapsHobbySideOpensTheScreen() {
        driver.signIn("15220000016", "mapcmt02", "爱好者");
        // the interest map on its hobby labels opens it with the hobby type
        MyCommentListActivity screen = driver.launch(MyCommentListActivity.class,
                new Intent(AppDriver.app(), MyCommentListActivity.class).putExtra("type", LabelType.HOBBY.ordinal()));
        // Only checks that the hobby type keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVideoCommentsHttpsLinkOpensAsItIs() throws Exception {
        driver.signIn("15220000024", "mapcmt03", "看视频的人");
        AppDriver.serverData("labelcomments.add.comment", new JSONObject().put("opt_uid", UserSession.getMyUid())
                .put("labelType", LabelType.TUTOR_SUPPLY.ordinal()).put("label_name", "钢琴")
                .put("msg_type", MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO.getValue())
                .put("video_url", "https://example.com/v.mp4").put("my_uid", "map-parent-15220")
                .put("modify_time", System.currentTimeMillis()));
        MyCommentListActivity screen = driver.launch(MyCommentListActivity.class,
                new Intent(AppDriver.app(), MyCommentListActivity.class).putExtra("type", LabelType.TUTOR_SUPPLY.ordinal()));
        // The video view is checked for null first, since it exists only once the comment row has
        // been built.
        AppDriver.await(screen, "the video comment", () -> screen.findViewById(R.id.my_comment_item_video_view) != null
                && screen.findViewById(R.id.my_comment_item_video_view).isShown());
        AppDriver.click(screen, R.id.my_comment_item_video_view);
        // The started intent's data must be the URL exactly as stored, https scheme included.
        assertEquals("https://example.com/v.mp4", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
    }
}
