/*
 * Robolectric test that signs in three users and makes the last one the manager of a new
 * organisation. It seeds the organisation's members on the server: two have joined and one is only
 * invited. From the common-use organisations screen, the long-press menu leads to the member pick
 * screen. The test checks who is listed there, and that confirming with nobody ticked shows a
 * toast and keeps the screen open. It then checks that ticking two members and confirming leaves
 * exactly two pending map-attention requests on the server, one for each of them.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Map attention: an org manager picks members to follow (from the common-use organisations' menu). */
@RunWith(RobolectricTestRunner.class)
public class MapAttentionMultSelectListActivityTest {

    /**
     * Built fresh before each test and destroyed after it, so each test starts from its own
     * driver.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** The list row (own click listener, set by the adapter) showing text. */
    private static void clickRow(View root, String text) {
        // Starts at the view showing the text and climbs to the direct child of the ListView,
        // because the adapter puts the click listener on the row and performClick on an inner
        // TextView would not reach it; text outside any ListView makes the climb fail with an
        // exception.
        View row = AppDriver.findText(root, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the work posted by the click run before the caller asserts anything.
        AppDriver.idle();
    }

    /** A member as the org's server keeps it (notAgree 1: invited, not joined yet). */
    private static void member(String orgId, String uid, String remark, int notAgree) throws Exception {
        // The organisation id goes under both "orgId" and "org_id"; a not_agree of 1 seeds an
        // invited member, 0 a joined one.
        AppDriver.serverData("members.add.addOrgUsers", new JSONObject().put("uid", uid).put("orgId", orgId)
                .put("org_id", orgId).put("org_remark", remark).put("not_agree", notAgree));
    }

    @Test
    public void twoPickedMembersAreAskedToBeFollowed() throws Exception {
        // Each signIn replaces the session, so the uid is read straight after it: first and second
        // become the members, and the third sign-in stays current as the manager.
        driver.signIn("15420000001", "msel01", "赵一");
        String first = UserSession.getMyUid();
        driver.signIn("15420000002", "msel02", "钱二");
        String second = UserSession.getMyUid();
        driver.signIn("15420000003", "msel03", "孙组长");
        String me = UserSession.getMyUid();
        ContactDataHelper.createOrg("", "徒步队", "青年徒步队", "", "", "", "", 1, "", "");
        // The new manager has no other organisation, so the list holding exactly one entry means
        // this one has arrived.
        AppDriver.await("the organisation", () -> OrgDataManager.getOrgList(me).size() == 1);
        String orgId = OrgDataManager.getOrgList(me).get(0).getOrgId();
        member(orgId, first, "赵一", 0);
        member(orgId, second, "钱二", 0);
        member(orgId, "msel-invited-15420", "周三", 1);
        ContactDataHelper.requestOrgUserList(orgId);
        // Four is the manager plus the three seeded members, one of them only invited; the members
        // screen is not opened until all of them are known locally.
        AppDriver.await("the members", () -> OrgDataManager.getOrgUserList(orgId, 0, true).size() == 4);

        // the org among the common-use ones; its menu (long press) opens the pick
        UIHelper.shareOrgMedia(driver.host(), orgId);
        driver.awaitStarted(OrgShareMediaCreatorActivity.class);
        // The common-use screen is launched directly, and its first list child is this
        // organisation's row.
        CommonUseOrgActivity common = driver.launch(CommonUseOrgActivity.class, new Intent(AppDriver.app(), CommonUseOrgActivity.class));
        ((ListView) common.findViewById(R.id.list_view)).getChildAt(0).performLongClick();
        AppDriver.idle();
        // the menu is longer than the dialog shows: its row as the list makes it on scrolling
        ListView menu = AppDriver.latestDialog().findViewById(R.id.dialog_list_lv);
        // Every item is built fresh through the adapter (null convertView) and checked by its
        // text. Only the batch map-attention item matches, and only that row is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ("批量申请足迹圈关注".equals(((android.widget.TextView) row.findViewById(R.id.dialog_list_item_tv)).getText().toString())) {
                row.performClick();
            }
        }
        // Picks up the activity started by the menu click.
        MapAttentionMultSelectListActivity pick = driver.follow(MapAttentionMultSelectListActivity.class);

        // the joined members other than oneself
        AppDriver.await(pick, "the members", () -> AppDriver.shown(pick, "钱二"));
        assertTrue(AppDriver.shown(pick, "赵一"));
        assertFalse(AppDriver.shown(pick, "周三"));
        assertFalse(AppDriver.shown(pick, "孙组长"));

        // nobody picked
        AppDriver.click(pick, R.id.header_right_iv);
        AppDriver.awaitToast("没有选择人员");
        assertFalse(pick.isFinishing());

        // Ticks both joined members through their row listeners, then confirms; the dialog's left
        // button accepts and the screen closes.
        clickRow(pick.getWindow().getDecorView(), "赵一");
        clickRow(pick.getWindow().getDecorView(), "钱二");
        AppDriver.click(pick, R.id.header_right_iv);
        assertTrue(AppDriver.shown(pick, "您确定关注选中的人员吗？"));
        AppDriver.latestDialog().findViewById(R.id.dialog_left_btn).performClick();
        AppDriver.await(pick, "the screen closed", pick::isFinishing);

        // Reads back what the server holds as sent by the manager.
        JSONArray sent = (JSONArray) AppDriver.serverData("mapAttentions.list.sent",
                new JSONObject().put("callingUid", me));
        // Exactly two requests, both still applying; collecting the called uids in a set lets the
        // comparison ignore their order.
        assertEquals(2, sent.length());
        Set<String> called = new HashSet<>();
        for (int i = 0; i < sent.length(); i++) {
            assertEquals("applying", sent.getJSONObject(i).getString("status"));
            called.add(sent.getJSONObject(i).getString("calledUid"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(first, second)), called);
    }
}
