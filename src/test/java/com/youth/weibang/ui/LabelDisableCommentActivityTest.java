/*
 * Robolectric test of the screen that turns comments off on one of the user's labels. A hobby
 * label is added, read back from LabelDataManager and passed whole to the screen with its name.
 * The switch is then toggled by synthetic touches, and each toggle is confirmed by a toast. The
 * off state is checked both in server data and in the local copy.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning comments off on one of my labels (LabelDisableCommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class LabelDisableCommentActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void tap(WBSwitchButton button) {
        // Sends a down and, 50 ms later, an up at (5, 5) inside the switch, then idles so the
        // request and its toast are handled.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idle();
    }

    @Test
    public void theSwitchTurnsCommentsOffAndOnAgain() throws Exception {
        driver.signIn("13819000001", "maplabel1", "爱摄影");
        LabelDataManager.addLabel(LabelType.HOBBY, "摄影");
        AppDriver.await("the user's label", () -> LabelDataManager.getLabelRelations("", LabelType.HOBBY).size() == 1);
        LabelRelationDef label = LabelDataManager.getLabelRelations("", LabelType.HOBBY).get(0);

        LabelDisableCommentActivity screen = driver.launch(LabelDisableCommentActivity.class,
                new Intent(AppDriver.app(), LabelDisableCommentActivity.class).putExtra("label", label).putExtra("label_name", "摄影"));
        // The title is "爱好：" followed by the label_name extra.
        assertEquals("爱好：摄影", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        WBSwitchButton button = (WBSwitchButton) screen.findViewById(R.id.interest_disable_comment_cb);

        tap(button);
        AppDriver.awaitToast("已设置禁止评论");
        // Reads the server's copy of the label by its user label id; is_forbid_comment is 1 once
        // comments are off.
        JSONObject kept = (JSONObject) AppDriver.serverData("userlabels.get.label", new JSONObject().put("_id", label.getUserLabelId()));
        assertEquals(1, kept.optInt("is_forbid_comment"));
        assertEquals(1, LabelDataManager.getLabelRelations("", LabelType.HOBBY).get(0).isDisableComments() ? 1 : 0);

        // A second tap switches comments back on.
        tap(button);
        AppDriver.awaitToast("已设置可以评论");
    }
}
