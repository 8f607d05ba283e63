/*
 * Covers the hobby map's menu screens. Every test opens LabelActivity in hobby mode through
 * openHobbyMap and reaches the other screens with LabelActivityTest.menu. Label management is
 * checked for refusing empty and duplicate names, keeping labels and returning their names to the
 * map. Do-not-disturb is toggled by raw touches and read back from the server, and again after the
 * cached pref is reset. Comments seeded as server data are checked on the commented-list and
 * comments screens.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hobby labels' screens from the hobby map's menu: managing them, do-not-disturb, the comments on them. */
@RunWith(RobolectricTestRunner.class)
public class HobbyLabelTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * All callers share one password and nickname, so only the phone number separates their
     * accounts.
     */
    private LabelActivity openHobbyMap(String phone) {
        driver.signIn(phone, "maphob01", "爱好者");
        LabelActivity.launch(driver.host(), LabelActivity.MapUsage.HOBBY, "");
        return driver.follow(LabelActivity.class);
    }

    @Test
    public void labelsAddedInTheManagerAreKeptAndShownOnTheMap() throws Exception {
        LabelActivity map = openHobbyMap("15220000009");
        LabelActivityTest.menu(map, "标签管理");
        Intent request = driver.awaitStarted(HobbyLabelManageActivity.class);
        // The manager is launched from the intent the map started, so its result can later be
        // passed back to the map with returnResult.
        HobbyLabelManageActivity manage = driver.launch(HobbyLabelManageActivity.class, request);
        ViewGroup mine = (ViewGroup) manage.findViewById(R.id.hobby_lable_management_my_lable_group);

        // Earlier toasts are cleared, so a non-null latest toast can only come from the empty-name
        // click.
        ShadowToast.reset();
        AppDriver.click(manage, R.id.hobby_lable_management_add_btn);
        assertNotNull("the empty name is refused", AppDriver.latestToast());
        // The refused empty name adds no child to the label group.
        assertEquals(0, mine.getChildCount());
        AppDriver.type(manage, R.id.hobby_lable_management_input_et, "游泳");
        AppDriver.click(manage, R.id.hobby_lable_management_add_btn);
        AppDriver.type(manage, R.id.hobby_lable_management_input_et, "围棋");
        AppDriver.click(manage, R.id.hobby_lable_management_add_btn);
        // Adding the same name again must not add a child, so three adds leave two labels.
        AppDriver.type(manage, R.id.hobby_lable_management_input_et, "游泳");
        AppDriver.click(manage, R.id.hobby_lable_management_add_btn);
        assertEquals(2, mine.getChildCount());

        AppDriver.click(manage, R.id.header_right_iv);
        // Labels reach the kept relations only after the header's confirm; both the count and the
        // screen finishing are awaited.
        AppDriver.await(manage, "the labels kept", () -> LabelDataManager.getLabelRelations("", LabelType.HOBBY).size() == 2);
        AppDriver.await(manage, "the screen closed", manage::isFinishing);
        // The result lists the names in the order they were added.
        assertEquals("[游泳, 围棋]",
                shadowOf(manage).getResultIntent().getStringArrayListExtra("weibang.intent.action.LEFT_LABLE_NAMES").toString());
        // Passing the manager's result back is what makes the map show the new labels.
        driver.returnResult(map, request, manage);
        AppDriver.await(map, "the labels on the map", () -> LabelActivityTest.hasLabel(map, R.id.lable_view_group, "围棋"));
    }

    @Test
    public void doNotDisturbAndTheCommentsOnMyHobbies() throws Exception {
        LabelActivity map = openHobbyMap("15220000010");
        // Seeds a comment on a hobby label before the commented list is opened. labelType and
        // msg_type come from the app's own enums, so the list reads it as a hobby text comment.
        AppDriver.serverData("labelcomments.add.comment", new JSONObject().put("opt_uid", UserSession.getMyUid())
                .put("labelType", LabelType.HOBBY.ordinal()).put("label_name", "摄影")
                .put("msg_type", MessageType.MSG_LABEL_HOBBY_TEXT.getValue()).put("text_content", "拍得真好")
                .put("my_uid", "map-fan-15220").put("nickname", "粉丝").put("modify_time", System.currentTimeMillis()));

        LabelActivityTest.menu(map, "防打扰设置");
        HobbyLabelDisturbActivity disturb = driver.follow(HobbyLabelDisturbActivity.class);
        WBSwitchButton button = (WBSwitchButton) disturb.findViewById(R.id.interest_disturb_cb);
        // The switch starts off for a new account.
        assertFalse(button.isOpen());
        long now = SystemClock.uptimeMillis();
        // A tap is built from a down and an up 50 ms apart at the same point inside the switch.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.awaitToast("已开启不可被搜索");
        // The setting must reach the server's user settings of the label kind, not only the
        // switch's look.
        JSONObject kept = (JSONObject) AppDriver.serverData("usersettings.get.getUserSettings",
                new JSONObject().put("uid", UserSession.getMyUid()).put("kind", "label"));
        assertTrue(kept.optBoolean("user_hobby_donot_disturb"));
        // on a phone without the cached state, the screen shows the setting the server keeps
        PrefsHelper.putBoolean(AppDriver.app(), PrefsHelper.USER_PREFS, "hobby_label_disturb", false);
        // With the cached pref set to false, reopening checks that the switch follows the server's
        // true value. It is awaited because that value arrives after the screen opens.
        LabelActivityTest.menu(map, "防打扰设置");
        HobbyLabelDisturbActivity again = driver.follow(HobbyLabelDisturbActivity.class);
        WBSwitchButton shown = (WBSwitchButton) again.findViewById(R.id.interest_disturb_cb);
        AppDriver.await(again, "the switch on", shown::isOpen);

        LabelActivityTest.menu(map, "我评论过的");
        MyHobbyCommentListActivity comments = driver.follow(MyHobbyCommentListActivity.class);
        // The row shows the label name after the 爱好： prefix, and the comment's text below it.
        AppDriver.await(comments, "the comment", () -> AppDriver.shown(comments, "爱好：摄影"));
        assertTrue(AppDriver.shown(comments, "拍得真好"));
    }

    @Test
    public void theCommentsOnMyHobbyShowWhoWroteThem() throws Exception {
        LabelActivity map = openHobbyMap("15220000015");
        LabelDataManager.addLabel(LabelType.HOBBY, "摄影");
        AppDriver.await("the label", () -> LabelDataManager.getLabelRelations("", LabelType.HOBBY).size() == 1);
        // The comment is tied to the label through its user_hobby_id, taken from the relation
        // created just above.
        AppDriver.serverData("labelcomments.add.comment", new JSONObject()
                .put("user_hobby_id", LabelDataManager.getLabelRelations("", LabelType.HOBBY).get(0).getUserLabelId())
                .put("labelType", LabelType.HOBBY.ordinal()).put("text_content", "拍得真好").put("nickname", "粉丝")
                .put("modify_time", 1797289320000L));

        LabelActivityTest.menu(map, "标签管理");
        HobbyLabelManageActivity manage = driver.follow(HobbyLabelManageActivity.class);
        ((ViewGroup) manage.findViewById(R.id.hobby_lable_management_my_lable_group)).getChildAt(0).performClick();
        // Tapping the manager's first label opens its comments.
        YouthQuoraCommentsActivity comments = driver.follow(YouthQuoraCommentsActivity.class);
        AppDriver.await(comments, "the comment", () -> AppDriver.shown(comments, "拍得真好"));
        // The expected author line is the nickname, two spaces, then the time formatted with the
        // same DateUtils pattern the screen is checked against.
        assertTrue(AppDriver.shown(comments, "粉丝  " + DateUtils.format(1797289320000L, "yyyy-MM-dd HH:mm")));
    }
}
