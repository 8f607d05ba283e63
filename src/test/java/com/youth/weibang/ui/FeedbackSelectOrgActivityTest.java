/*
 * Drives the feedback organisation picker end to end under Robolectric. A signed-in user creates
 * one organisation, and the picker is started from the driver's host activity. The row's check box
 * is drawn and ticked, and the header's right button hands the choice back as an activity result
 * read through the picker's shadow. Each test gets a fresh AppDriver in setUp, and tearDown
 * destroys it, so no screens or session carry over between tests.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The feedback org picker: an org I manage is picked by its row's box and handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackSelectOrgActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** Whether view draws any pixel. */
    private static boolean drawsSomething(View view) {
        // The bitmap is the exact laid-out size of the view, so the view must already be measured;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            // The top byte of an ARGB_8888 pixel is its alpha. Any non-zero alpha means something
            // was painted: 0x80FFFFFF counts, 0x00FFFFFF does not. Native graphics mode on the
            // class is what makes draw produce real pixels here.
            if (pixel >>> 24 != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTickedBoxOfAnOrgPicksIt() throws Exception {
        driver.signIn("13827310002", "feed0002", "反馈员");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "反馈志愿队", "反馈志愿队", "", "", "", "", 1, "", "");
        // The list is polled until it holds exactly this one org. Later steps rely on that single
        // row and read index 0 as its id.
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        Activity caller = driver.host();
        UIHelper.startFeedbackSelectOrg(caller, 1);
        FeedbackSelectOrgActivity picker = driver.follow(FeedbackSelectOrgActivity.class);
        AppDriver.await(picker, "the org's row", () -> AppDriver.shown(picker, "反馈志愿队"));
        View row = AppDriver.findText(picker.getWindow().getDecorView(), "反馈志愿队");
        // The label and the check box share one row layout, so the box is looked up from the
        // label's parent.
        CompoundButton box = ((View) row.getParent()).findViewById(R.id.feedback_item_cb);
        assertTrue("the box shows its mark", drawsSomething(box));

        // The click lands on the box next to the org's label rather than on the label itself.
        AppDriver.clickNear(picker, "反馈志愿队", R.id.feedback_item_cb);
        // The row is looked up afresh after the click instead of reusing the box found before it.
        row = AppDriver.findText(picker.getWindow().getDecorView(), "反馈志愿队");
        assertTrue(((CompoundButton) ((View) row.getParent()).findViewById(R.id.feedback_item_cb)).isChecked());
        // The header's right image confirms the choice; only after it is the result code and
        // intent set on the picker.
        AppDriver.click(picker, R.id.header_right_iv);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned id must match the id kept in the data layer, and the name must be the label
        // shown in the row.
        assertEquals(OrgDataManager.getOrgList(uid).get(0).getOrgId(), result.getStringExtra("select_org_id"));
        assertEquals("反馈志愿队", result.getStringExtra("select_org_name"));
    }
}
