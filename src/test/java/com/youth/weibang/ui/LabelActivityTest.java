/*
 * Robolectric tests of the near-by tutor map and of label management opened from its header menu.
 * openTutorMap signs in, stores the given demand labels and waits for them locally. It then starts
 * LabelActivity in tutor mode from the driver's host and follows it until the first label chip
 * shows. tapLabel, hasLabel and menu find chips and popup rows by their shown text; tapLabel and
 * menu fail with an AssertionError when nothing matches. The management screen's result is passed
 * back to the map with driver.returnResult.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.widget.PersonDetailTextTagView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A label's page (LabelActivity, the near-by tutor map) and managing my labels (LableManageActivity) from its menu. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Taps the label chip named name in the group id. */
    static void tapLabel(android.app.Activity screen, int id, String name) {
        // Children that are not PersonDetailTextTagView are skipped; the first chip whose name
        // matches is clicked, and idling afterwards lets the click's work run before the caller
        // checks anything.
        ViewGroup group = (ViewGroup) screen.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof PersonDetailTextTagView
                    && name.equals(((PersonDetailTextTagView) group.getChildAt(i)).getName())) {
                group.getChildAt(i).performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    static boolean hasLabel(android.app.Activity screen, int id, String name) {
        // Every child of the group is read as a PersonDetailTextTagView and compared by name; the
        // result is true at the first match.
        ViewGroup group = (ViewGroup) screen.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (name.equals(((PersonDetailTextTagView) group.getChildAt(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the header menu and taps its row titled title. */
    static void menu(android.app.Activity screen, String title) {
        AppDriver.click(screen, R.id.header_right_iv);
        // The latest popup window's content view holds one row per menu entry, each carrying its
        // title in popup_menu_item_tv.
        ViewGroup rows = (ViewGroup) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.popup_menu_item_tv)).getText().toString())) {
                row.performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /**
     * myDemands must hold at least one name, since the wait at the end looks for myDemands[0]
     * among the chips.
     */
    private LabelActivity openTutorMap(String phone, String... myDemands) {
        driver.signIn(phone, "maplab01", "家长");
        for (String name : myDemands) {
            LabelDataManager.addLabel(LabelType.TUTOR_DEMAND, name);
        }
        AppDriver.await("my labels", () -> LabelDataManager.getLabelRelations("", LabelType.TUTOR_DEMAND).size() == myDemands.length);
        LabelActivity.launch(driver.host(), LabelActivity.MapUsage.TUTOR, "");
        LabelActivity map = driver.follow(LabelActivity.class);
        AppDriver.await(map, "my labels shown", () -> hasLabel(map, R.id.lable_view_group, myDemands[0]));
        return map;
    }

    @Test
    public void theTutorMapFindsWhoSuppliesTheSelectedLabel() throws Exception {
        // Seeds one supplier, map-tutor-15220, offering only 奥数15220; 冷门15220 has no supplier at
        // all.
        AppDriver.serverData("userlabels.create.addLabel", new JSONObject().put("uid", "map-tutor-15220")
                .put("labelType", LabelType.TUTOR_SUPPLY.ordinal()).put("tag_tutor_supply_id", "map-olympiad")
                .put("tag_tutor_supply_info", new JSONObject().put("tag_tutor_supply_name", "奥数15220"))
                .put("user", new JSONObject().put("uid", "map-tutor-15220").put("nickname", "老师甲")));
        LabelActivity map = openTutorMap("15220000002", "冷门15220", "奥数15220");
        assertEquals("就近家教", ((TextView) map.findViewById(R.id.header_title)).getText().toString());
        TextView prompt = (TextView) map.findViewById(R.id.label_promp_textview);

        // Picking the label nobody supplies gives the no-one prompt, and opening the list then
        // only shows a toast.
        tapLabel(map, R.id.lable_view_group, "冷门15220");
        AppDriver.await(map, "no one", () -> prompt.getText().toString().equals("附近没有找到能为您提供帮助的人"));
        AppDriver.click(map, R.id.lable_list_detail_lyout);
        AppDriver.awaitToast("没有符合要求的人员");

        // The first tap unselects 冷门15220, so only 奥数15220 stays selected; the list screen then
        // gets one relation and that single label name.
        tapLabel(map, R.id.lable_view_group, "冷门15220");
        tapLabel(map, R.id.lable_view_group, "奥数15220");
        AppDriver.await(map, "the tutor", () -> prompt.getText().toString().equals("找到能为您提供帮助的1人"));
        AppDriver.click(map, R.id.lable_list_detail_lyout);
        Intent list = driver.awaitStarted(InterestPersonListActivity.class);
        assertEquals(1, ((ArrayList<?>) list.getSerializableExtra("relation_list")).size());
        assertEquals("[奥数15220]", list.getStringArrayListExtra("label_names").toString());
    }

    @Test
    public void theMenuManagesMyLabels() throws Exception {
        LabelActivity map = openTutorMap("15220000003", "奥数课");
        menu(map, "标签管理");
        // The menu row starts LableManageActivity with TUTOR_DEMAND as its label type; the
        // captured intent is launched directly to get the screen.
        Intent request = driver.awaitStarted(LableManageActivity.class);
        assertEquals(LabelType.TUTOR_DEMAND.ordinal(), request.getIntExtra(LableManageActivity.EXTRA_LABEL_TYPE, -1));
        LableManageActivity manage = driver.launch(LableManageActivity.class, request);
        assertEquals("就近家教标签管理", ((TextView) manage.findViewById(R.id.header_title)).getText().toString());
        AppDriver.await(manage, "my label", () -> hasLabel(manage, R.id.lable_management_my_lable_group, "奥数课"));

        // Adding with an empty field shows a toast, and an existing name is refused as a
        // duplicate; 物理辅导课程, six characters, is accepted.
        AppDriver.click(manage, R.id.lable_management_add_btn);
        AppDriver.awaitToast("标签名不能为空");
        AppDriver.type(manage, R.id.lable_management_input_et, "奥数课");
        AppDriver.click(manage, R.id.lable_management_add_btn);
        AppDriver.awaitToast("已有该标签");
        AppDriver.type(manage, R.id.lable_management_input_et, "物理辅导课程");
        AppDriver.click(manage, R.id.lable_management_add_btn);
        // Typing seven characters brings the six-character-limit toast, and the next add stores
        // the first six, 化学辅导课程, not the typed text.
        AppDriver.type(manage, R.id.lable_management_input_et, "化学辅导课程多");
        AppDriver.awaitToast("标签名最长6个汉字");
        AppDriver.click(manage, R.id.lable_management_add_btn);
        assertTrue(hasLabel(manage, R.id.lable_management_my_lable_group, "化学辅导课程"));

        // Confirming stores three demand labels in all, the original plus the two new ones, and
        // the result lists only the two added ones in order.
        AppDriver.click(manage, R.id.header_right_iv);
        AppDriver.await(manage, "the labels kept", () -> LabelDataManager.getLabelRelations("", LabelType.TUTOR_DEMAND).size() == 3);
        AppDriver.await(manage, "the screen closed", manage::isFinishing);
        assertEquals("[物理辅导课程, 化学辅导课程]",
                shadowOf(manage).getResultIntent().getStringArrayListExtra("weibang.intent.action.LEFT_LABLE_NAMES").toString());
        // Handing the result back to the map makes it show the new chips.
        driver.returnResult(map, request, manage);
        AppDriver.await(map, "the new labels", () -> hasLabel(map, R.id.lable_view_group, "化学辅导课程"));
        assertFalse(hasLabel(map, R.id.lable_view_group, "化学辅导课程多"));
    }
}
