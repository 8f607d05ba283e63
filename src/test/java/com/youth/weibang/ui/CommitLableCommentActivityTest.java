/*
 * Tests the label-comment screen, which is launched with intent extras. The owner case creates a
 * real label, edits its comment, sends it from the header button and checks the server and local
 * copies. The read-only case passes no label id and not-mine. It checks that the edit area is
 * hidden and the comment is still shown.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** A label's self comment (CommitLableCommentActivity): the owner edits and sends it, others only read it. */
@RunWith(RobolectricTestRunner.class)
public class CommitLableCommentActivityTest {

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
     * Builds the launch intent. A null label gives an empty id, and the type is passed by its
     * ordinal. The name is always "跑步", which the header title shows after the type's prefix.
     */
    private static Intent open(LabelRelationDef label, LabelType type, boolean mine, String comment) {
        return new Intent(AppDriver.app(), CommitLableCommentActivity.class)
                .putExtra(CommitLableCommentActivity.EXTRA_LABEL_ID, label == null ? "" : label.getUserLabelId())
                .putExtra(CommitLableCommentActivity.EXTRA_LABEL_TYPE, type.ordinal())
                .putExtra(CommitLableCommentActivity.EXTRA_LABEL_NAME, "跑步")
                .putExtra(CommitLableCommentActivity.EXTRA_LABEL_COMMENT, comment)
                .putExtra(CommitLableCommentActivity.EXTRA_IS_MY_LABEL, mine);
    }

    @Test
    public void theOwnerSendsTheCommentAndTheCountShowsWhatIsLeft() throws Exception {
        driver.signIn("15220000001", "maplbl01", "跑者");
        LabelDataManager.addLabel(LabelType.GOODAT, "跑步");
        // Polls until the user has exactly one GOODAT relation; that relation's id is the one the
        // screen edits.
        AppDriver.await("the label", () -> LabelDataManager.getLabelRelations("", LabelType.GOODAT).size() == 1);
        LabelRelationDef label = LabelDataManager.getLabelRelations("", LabelType.GOODAT).get(0);

        CommitLableCommentActivity screen = driver.launch(CommitLableCommentActivity.class, open(label, LabelType.GOODAT, true, "旧的"));
        assertEquals("擅长：跑步", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        // The counter shows characters left out of 500. The preset "旧的" (2 characters) leaves 498
        // and the typed "每天十公里" (5) leaves 495, so typing replaced the old text rather than
        // appending.
        assertEquals("498", ((TextView) screen.findViewById(R.id.commit_lable_comment_left_textview)).getText().toString());
        AppDriver.type(screen, R.id.commit_lable_comment_edittext, "每天十公里");
        assertEquals("495", ((TextView) screen.findViewById(R.id.commit_lable_comment_left_textview)).getText().toString());
        // The header's right button sends the comment. Success must toast, finish the screen, and
        // update both the server's self_assessment and the local relation.
        AppDriver.click(screen, R.id.header_right_iv);
        AppDriver.awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        JSONObject kept = (JSONObject) AppDriver.serverData("userlabels.get.label", new JSONObject().put("_id", label.getUserLabelId()));
        assertEquals("每天十公里", kept.optString("self_assessment"));
        assertEquals("每天十公里", LabelDataManager.getLabelRelations("", LabelType.GOODAT).get(0).getSelfAssessment());
    }

    @Test
    public void othersReadTheCommentOnly() throws Exception {
        // No sign-in and no label id are set up, since this path only reads the comment passed in
        // the intent.
        CommitLableCommentActivity screen = driver.launch(CommitLableCommentActivity.class, open(null, LabelType.NEED, false, "想找个伴"));
        assertEquals("需要：跑步", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.commit_lable_comment_frameview).getVisibility());
        assertTrue(AppDriver.shown(screen, "想找个伴"));
    }
}
