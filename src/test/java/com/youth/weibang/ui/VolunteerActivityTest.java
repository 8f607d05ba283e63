/*
 * Tests VolunteerActivity. Each test seeds a good-at label for another user on the server,
 * launches the screen and waits until its prompt reports a recommended count. menuRow opens the
 * header's popup menu and clicks one of its rows; the first test uses it to check which screens
 * rows 1 and 2 start. The second test presses refresh and waits for its toast.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef.LabelType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The volunteers' map (VolunteerActivity): the volunteers who can help, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityTest {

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
     * Reads the latest popup Robolectric recorded for the app, so it works only right after the
     * header click shows the menu; position indexes the popup's list adapter.
     */
    private static void menuRow(VolunteerActivity volunteer, int position) {
        AppDriver.click(volunteer, R.id.header_right_iv);
        ListView menu = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        menu.getAdapter().getView(position, null, menu).performClick();
    }

    @Test
    public void theVolunteersAreRecommendedAndTheMenuOpensItsScreens() throws Exception {
        driver.signIn("13815000004", "mapa004", "要帮忙");
        // The label belongs to a uid other than the signed-in user's, so it counts among the
        // others' labels that the screen recommends.
        AppDriver.serverData("userlabels.create.addLabel", new JSONObject().put("uid", "mapa-volunteer-1")
                .put("labelType", LabelType.GOODAT.ordinal()).put("interest_id", "mapa-help")
                .put("interest_info", new JSONObject().put("interest_name", "助老"))
                .put("user", new JSONObject().put("uid", "mapa-volunteer-1").put("nickname", "志愿者甲")));

        VolunteerActivity volunteer = driver.launch(VolunteerActivity.class, new Intent(AppDriver.app(), VolunteerActivity.class));
        // every good-at label of others counts (other tests' users too), this one at least
        TextView prompt = (TextView) volunteer.findViewById(R.id.interest_promp_textview);
        // The pattern accepts any count from 1 up with no leading zero, such as 1 or 12 but not 0,
        // because labels from other tests also add to the count.
        AppDriver.await(volunteer, "the recommendation", () -> prompt.getText().toString().matches("没有选择标签, 推荐能为您提供帮助的[1-9]\\d*人"));

        menuRow(volunteer, 1);
        driver.awaitStarted(InterestVolunteerActivity.class);
        menuRow(volunteer, 2);
        // Row 2 opens the comment list with type set to the NEED ordinal; the -1 default would
        // show up if the extra were absent.
        assertEquals(LabelType.NEED.ordinal(), driver.awaitStarted(MyCommentListActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void theRefreshButtonAsksForTheVolunteersAgain() throws Exception {
        driver.signIn("13815000005", "mapa005", "再找人");
        AppDriver.serverData("userlabels.create.addLabel", new JSONObject().put("uid", "mapa-volunteer-2")
                .put("labelType", LabelType.GOODAT.ordinal()).put("interest_id", "mapa-read")
                .put("interest_info", new JSONObject().put("interest_name", "读书"))
                .put("user", new JSONObject().put("uid", "mapa-volunteer-2").put("nickname", "志愿者乙")));

        VolunteerActivity volunteer = driver.launch(VolunteerActivity.class, new Intent(AppDriver.app(), VolunteerActivity.class));
        TextView prompt = (TextView) volunteer.findViewById(R.id.interest_promp_textview);
        // The first load must finish before refresh is pressed, so the toast that follows comes
        // from the button's own request.
        AppDriver.await(volunteer, "the recommendation", () -> prompt.getText().toString().matches("没有选择标签, 推荐能为您提供帮助的[1-9]\\d*人"));

        AppDriver.click(volunteer, R.id.interest_refresh_btn);
        AppDriver.awaitToast("已刷新人员列表");
    }
}
