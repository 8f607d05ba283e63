/*
 * Checks the @-mention picker for an organisation chat. After creating an organisation, two
 * members at level 100 are saved straight into the local database, along with one chat message
 * from the second member. SelectAtUserActivity is then opened for the organisation. The first
 * adapter item must be that recent speaker, carrying level 0. Tapping the other member must set
 * RESULT_OK with that member's remark as user_name.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.common.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** @-mentioning in an org chat: the members, the recent speakers first, and the picked one's name goes back. */
@RunWith(RobolectricTestRunner.class)
public class SelectAtUserActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** A member of the org as the member list keeps it. */
    private static void member(String orgId, String uid, String name, int level) {
        OrgUserListDefRelational member = new OrgUserListDefRelational();
        member.setOrgId(orgId);
        member.setUid(uid);
        // setAgree(true) marks the membership accepted, and the remark set next is the name the
        // test looks for on screen.
        member.setAgree(true);
        member.setOrgRemark(name);
        member.setOrgUserLevel(level);
        DbHelper.save(member);
    }

    @Test
    public void theRecentSpeakerIsFirstAndThePickedNameGoesBack() throws Exception {
        driver.signIn("15020000031", "at031", "群主");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "骑行队", "青年骑行队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        member(orgId, "at-member-1", "钱骑手", 100);
        member(orgId, "at-member-2", "孙骑手", 100);
        // 孙骑手 spoke in the org's chat
        OrgChatHistoryListDef said = new OrgChatHistoryListDef();
        said.setOrgId(orgId);
        said.setUid("at-member-2");
        said.setMsgId("at-msg-1");
        // Stamping the message with the current time makes this member a recent speaker.
        said.setMsgTime(System.currentTimeMillis());
        DbHelper.save(said);

        // start6 takes the organisation id and the name of the calling screen as a string.
        SelectAtUserActivity.start6(driver.host(), orgId, "OrgSessionTabActivity");
        SelectAtUserActivity select = driver.follow(SelectAtUserActivity.class);
        // Waiting for the other member's name ensures the list has loaded before its adapter is
        // read.
        AppDriver.await(select, "the members", () -> AppDriver.shown(select, "钱骑手"));
        ListView list = select.findViewById(com.youth.weibang.R.id.list_view);
        assertEquals("孙骑手", ((OrgUserListDefRelational) list.getAdapter().getItem(0)).getOrgRemark());
        // The first item reports level 0, although both members were saved with level 100.
        assertEquals(0, ((OrgUserListDefRelational) list.getAdapter().getItem(0)).getOrgUserLevel());

        AppDriver.clickText(select, "钱骑手");
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // shadowOf reads the result the activity set, without a real caller to receive it.
        assertEquals("钱骑手", shadowOf(select).getResultIntent().getStringExtra("user_name"));
    }
}
