/*
 * Checks the result SelectOrgMemmberListActivity returns. Two members of a new organisation are
 * saved straight into the local database. The screen is then launched twice with the same intent.
 * Confirming at once returns an empty list, while ticking one member's checkbox and confirming
 * returns just that member. picked asserts result code 5 and unpacks the serializable selectlist
 * extra.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgUserListDefRelational;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Picking org members: nothing ticked gives an empty pick; ticking all gives the members back (result 5). */
@RunWith(RobolectricTestRunner.class)
public class SelectOrgMemmberListActivityTest {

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
     * The cast is unchecked because getSerializableExtra returns a plain Serializable.
     */
    @SuppressWarnings("unchecked")
    private static List<OrgUserListDefRelational> picked(SelectOrgMemmberListActivity select) {
        assertEquals(5, shadowOf(select).getResultCode());
        return (List<OrgUserListDefRelational>) shadowOf(select).getResultIntent().getSerializableExtra("selectlist");
    }

    /** A member of the org as the member list keeps it (joined, shown). */
    private static void member(String orgId, String uid, String name) {
        OrgUserListDefRelational member = new OrgUserListDefRelational();
        member.setOrgId(orgId);
        member.setUid(uid);
        member.setAgree(true);
        // Visibility is stored as an int: the ordinal of OrgUserVisible.CLOSE.
        member.setOrgUserVisible(OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal());
        member.setOrgRemark(name);
        DbHelper.save(member);
    }

    @Test
    public void theTickedMembersGoBack() throws Exception {
        driver.signIn("13811000007", "sel007", "王队长");
        String uid = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "足球队", "青年足球队", "", "", "", "", 1, "", "");
        // Exactly one organisation is expected, since only one was created.
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(uid).size() == 1);
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        member(orgId, "member-sel-1", "张小明");
        member(orgId, "member-sel-2", "李小红");
        // The same intent, carrying the org id as remoteId, is reused for both launches.
        Intent intent = new Intent(AppDriver.app(), SelectOrgMemmberListActivity.class).putExtra("remoteId", orgId);

        SelectOrgMemmberListActivity none = driver.launch(SelectOrgMemmberListActivity.class, intent);
        // This confirms right after launch, without waiting for members or ticking any, so the
        // returned list must be empty.
        AppDriver.click(none, R.id.header_right_iv);
        assertEquals(0, picked(none).size());

        SelectOrgMemmberListActivity select = driver.launch(SelectOrgMemmberListActivity.class, intent);
        AppDriver.await(select, "the members", () -> AppDriver.shown(select, "李小红"));
        // clickNear clicks the checkbox in the row that shows that name.
        AppDriver.clickNear(select, "李小红", R.id.org_listview_item_cb);
        AppDriver.click(select, R.id.header_right_iv);
        List<OrgUserListDefRelational> members = picked(select);
        assertEquals(1, members.size());
        // The returned member is identified by uid, not by its displayed name.
        assertEquals("member-sel-2", members.get(0).getUid());
    }
}
