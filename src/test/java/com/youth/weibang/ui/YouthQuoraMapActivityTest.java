/*
 * Checks the YouthQuora map's label flow. The map opens with the title given in its intent and
 * shows its no-label layout. Its add button starts the label management screen, which refuses an
 * empty name. Each of two names must add exactly one child to the user's label group. Leaving the
 * label screen sets result code 6 and stores two ids under label_quiz_ids in preferences.
 * Returning that result to the map switches the map to its label layout, holding two labels.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.widget.LableViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The YouthQuora map: its label page adds the question labels the map then shows; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class YouthQuoraMapActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Every test here runs as a user who is already signed in.
        driver.signIn("13818000003", "pw123456", "小陈");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void labelsAddedOnTheLabelPageAreShownOnTheMap() {
        Intent open = new Intent(AppDriver.app(), YouthQuoraMapActivity.class).putExtra("youth_quora_map_title", "青年之声");
        YouthQuoraMapActivity map = driver.launch(YouthQuoraMapActivity.class, open);
        assertEquals("青年之声", ((TextView) map.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.interest_no_lable_layout).getVisibility());

        AppDriver.click(map, R.id.interest_add_lable_btn);
        // The started intent is captured and launched by hand, so the same request can carry the
        // result back to the map later.
        Intent request = driver.awaitStarted(YouthQuoraLabelManageActivity.class);
        YouthQuoraLabelManageActivity labels = driver.launch(YouthQuoraLabelManageActivity.class, request);
        AppDriver.click(labels, R.id.yq_lable_management_add_btn);
        // The add button is pressed before anything is typed, which gives the empty-name toast.
        AppDriver.awaitToast("标签名不能为空");

        LableViewGroup mine = labels.findViewById(R.id.yq_lable_management_my_lable_group);
        for (String name : new String[]{"求职", "租房"}) {
            // Counting the labels before each add lets the wait require exactly one new label per
            // name.
            int before = mine.getChildCount();
            AppDriver.type(labels, R.id.yq_lable_management_input_et, name);
            AppDriver.click(labels, R.id.yq_lable_management_add_btn);
            AppDriver.await("label " + name, () -> mine.getChildCount() == before + 1);
        }
        assertTrue(AppDriver.shown(labels, "求职"));
        // A successful add clears the input field.
        assertEquals("", ((TextView) labels.findViewById(R.id.yq_lable_management_input_et)).getText().toString());

        labels.onBackPressed();
        assertEquals(6, shadowOf(labels).getResultCode());
        // The stored ids are separated by commas, so two labels give two parts.
        assertEquals(2, PrefsHelper.getString(labels, PrefsHelper.PREFS_NAME, "label_quiz_ids", "").split(",").length);
        // The label screen's result is handed back to the map under the original request.
        driver.returnResult(map, request, labels);
        assertEquals(View.VISIBLE, map.findViewById(R.id.interest_lable_layout).getVisibility());
        assertEquals(2, ((LableViewGroup) map.findViewById(R.id.interest_lable_group)).getChildCount());
    }
}
