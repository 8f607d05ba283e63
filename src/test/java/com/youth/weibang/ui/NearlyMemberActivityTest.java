/*
 * Launches NearlyMemberActivity with a hand-built member list and checks that clicking a member's
 * row starts PersonDetailActivity with that member's uid and an entry-name extra. The test signs
 * in first so the driver has a host activity to launch from.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.def.PersonInfoDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The nearby members list (NearlyMemberActivity): the members the map found, and a member's page. */
@RunWith(RobolectricTestRunner.class)
public class NearlyMemberActivityTest {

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
     * Builds a member with only uid, nickname and the friend-list flag set; every other
     * PersonInfoDef field keeps its default.
     */
    private static PersonInfoDef member(String uid, String nickname, boolean friend) {
        PersonInfoDef def = new PersonInfoDef();
        def.setUid(uid);
        def.setNickname(nickname);
        def.setExistinFriendList(friend);
        return def;
    }

    @Test
    public void theMembersAreListedAndOpenTheirPages() {
        driver.signIn("13815000006", "mapa006", "找附近");
        List<PersonInfoDef> members = new ArrayList<>();
        // One friend and one non-friend are listed; the second, non-friend entry is the one
        // clicked below.
        members.add(member("mapa-near-1", "张三丰", true));
        members.add(member("mapa-near-2", "李四海", false));
        NearlyMemberActivity.launch(driver.host(), members);
        NearlyMemberActivity near = driver.follow(NearlyMemberActivity.class);
        assertTrue(AppDriver.shown(near, "李四海"));

        // the row takes the click itself
        View row = AppDriver.findText(near.getWindow().getDecorView(), "李四海");
        // Climbs from the matching text view to the list's direct child, which is the row view.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // awaitStarted returns the intent that was started rather than a running activity, so only
        // the extras are checked and the person page is never opened.
        Intent person = driver.awaitStarted(PersonDetailActivity.class);
        assertEquals("mapa-near-2", person.getStringExtra("weibang.intent.action.PERSON_UID"));
        assertEquals("附近的朋友", person.getStringExtra("weibang.intent.action.ENTER_NAME"));
    }
}
