/*
 * Robolectric test of the tutoring map screen, driven through AppDriver with a signed-in user.
 * Other users' supply offers are seeded straight into server data by offer, and the user's own
 * demand label is added through LabelDataManager. The screen's prompt text then shows how many
 * helpers are found: all offers when nothing is picked, only matching ones once a label is tapped.
 * Counts that other tests' records can raise are matched with patterns rather than exact text.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The tutoring map (InterestActivity): the user's labels, the people found for them, its menu. */
@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Another user's tutoring offer (a supply label named name), as the server keeps it. */
    private static void offer(String uid, String name) throws Exception {
        // Writes one server record under the userlabels.create.addLabel key. The label type is
        // sent as the enum ordinal and the offer id is "mapa-" plus the name. The uid appears both
        // at top level and inside the user object, whose nickname is "老师" plus the uid.
        AppDriver.serverData("userlabels.create.addLabel", new JSONObject().put("uid", uid)
                .put("labelType", LabelType.TUTOR_SUPPLY.ordinal()).put("tag_tutor_supply_id", "mapa-" + name)
                .put("tag_tutor_supply_info", new JSONObject().put("tag_tutor_supply_name", name))
                .put("user", new JSONObject().put("uid", uid).put("nickname", "老师" + uid)));
    }

    private static String prompt(InterestActivity interest) {
        return ((TextView) interest.findViewById(R.id.interest_promp_textview)).getText().toString();
    }

    @Test
    public void theUsersLabelsFindThePeopleWhoCanHelp() throws Exception {
        driver.signIn("13815000003", "mapa003", "求家教");
        offer("mapa-teacher-1", "奥数");
        offer("mapa-teacher-2", "钢琴");
        LabelDataManager.addLabel(LabelType.TUTOR_DEMAND, "奥数");
        // Waits until the demand label is stored locally, so the screen finds it when it opens.
        AppDriver.await("the user's label", () -> LabelDataManager.getLabelRelations("", LabelType.TUTOR_DEMAND).size() == 1);

        InterestActivity interest = driver.launch(InterestActivity.class, new Intent(AppDriver.app(), InterestActivity.class));
        // nothing picked: every offer is recommended (other tests' offers too, these two at least)
        AppDriver.await(interest, "the recommendation", () -> prompt(interest).matches("没有选择标签, 推荐能为您提供帮助的([2-9]|\\d\\d+)人"));

        // Only mapa-teacher-1 offers 奥数, so picking that label leaves exactly one person, who is
        // also first in the list handed to InterestPersonListActivity.
        AppDriver.clickText(interest, "奥数");
        AppDriver.await(interest, "the people for the label", () -> prompt(interest).equals("找到能为您提供帮助的1人"));
        AppDriver.click(interest, R.id.interest_list_btn);
        Intent list = driver.awaitStarted(InterestPersonListActivity.class);
        List<LabelRelationDef> people = (List<LabelRelationDef>) list.getSerializableExtra("relation_list");
        assertEquals("mapa-teacher-1", people.get(0).getUid());

        // the other side has no labels of the user's yet
        AppDriver.click(interest, R.id.interest_radio_do_well);
        assertEquals(View.VISIBLE, interest.findViewById(R.id.interest_no_lable_layout).getVisibility());
        // (other tests' users' demands are recommended, when there are any)
        AppDriver.await(interest, "the other side", () -> prompt(interest).matches("没有选择标签(, 推荐有需求的\\d+人)?"));

        // header menu: do-not-disturb for the shown side
        AppDriver.click(interest, R.id.header_right_iv);
        // The popup's content is a ListView; row 1's view is built from the adapter and clicked,
        // and with the do-well side shown the settings screen receives TUTOR_SUPPLY as its label
        // type.
        ListView menu = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        menu.getAdapter().getView(1, null, menu).performClick();
        assertEquals(LabelType.TUTOR_SUPPLY.ordinal(),
                driver.awaitStarted(InterestDisturbSetActivity.class).getIntExtra("enter_label_type", -1));
    }
}
