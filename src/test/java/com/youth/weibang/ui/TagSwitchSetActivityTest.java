/*
 * Checks the settings screen of the user's own tag, reached as a user reaches it. The tag is
 * seeded on the server, the tag manage list shows it, its detail screen opens, and the header
 * button opens the settings. For a user's own tag the organisation switch is not shown, and
 * turning on the comments switch must be written to the server's tag record.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tag's settings, from the tag's page (its ⚙ in the header). */
@RunWith(RobolectricTestRunner.class)
public class TagSwitchSetActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void myOwnTagTakesNoCommentsAndOffersNoOrganisationSwitches() throws Exception {
        driver.signIn("15220000031", "tagset31", "摄影师");
        String me = UserSession.getMyUid();
        // mine holds only the owner keys and tag name. A copy made from its text gets uid and
        // praiseCount added, so mine itself stays unchanged and later serves as the lookup for
        // tags.get.tag.
        JSONObject mine = new JSONObject().put("ownerType", "user").put("ownerId", me).put("tagName", "摄影");
        AppDriver.serverData("tags.create.tag", new JSONObject(mine.toString()).put("uid", me).put("praiseCount", 0));

        TagManageMactivity.start(driver.host(), "", 20);
        TagManageMactivity manage = driver.follow(TagManageMactivity.class);
        AppDriver.await(manage, "my tag", () -> AppDriver.shown(manage, "摄影"));
        AppDriver.clickText(manage, "摄影");
        TagDetailActivity detail = driver.follow(TagDetailActivity.class);
        AppDriver.click(detail, R.id.header_right_iv);
        TagSwitchSetActivity settings = driver.follow(TagSwitchSetActivity.class);
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse("an organisation's switch", settings.findViewById(R.id.tag_put_org_member_cb).isShown());

        WBSwitchButton noComments = settings.findViewById(R.id.tag_comment_cb);
        long now = SystemClock.uptimeMillis();
        // The switch is driven by a DOWN and an UP at one point, a tap read from touch events.
        noComments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        noComments.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.await(settings, "no comments kept", () -> {
            try {
                // Polls the server's record until the flag is 1. An InterruptedException becomes
                // an AssertionError because the lambda cannot throw checked exceptions.
                return ((JSONObject) AppDriver.serverData("tags.get.tag", mine)).optInt("unalbeComment") == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }
}
