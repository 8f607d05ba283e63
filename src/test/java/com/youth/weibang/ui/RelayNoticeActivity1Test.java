/*
 * Runs the notice-relay flow end to end. The signed-in user creates an organisation and posts a
 * text notice to it. The fake server then gets two lower organisations linked under it.
 * RelayNoticeActivity1 is opened for that notice, and publishing with nothing selected must be
 * refused. After one lower organisation is ticked and the send is confirmed, the server's relay
 * records for the notice must hold exactly one entry naming only that organisation.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelayNoticeActivity1Test {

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
    public void aNoticeIsRelayedToTheTickedLowerOrganisationOnly() throws Exception {
        driver.signIn("13812000002", "nview002", "郑书记");
        ContactDataHelper.createOrg("", "区团委", "城区团委", "", "", "", "", 1, "", "");
        String uid = UserSession.getMyUid();
        // The organisation list is polled until it has an entry, because the next line reads
        // get(0) and would fail on an empty list.
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(uid).isEmpty());
        String orgId = OrgDataManager.getOrgList(uid).get(0).getOrgId();
        DataManager.sendTextNoticeBoard(orgId, "", "团课通知", "", "周五下午团课。", "", true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
        // The polling waits until the newest stored notice for the organisation has a non-empty
        // id; that id is what the relay screen and the final server query use.
        AppDriver.await("the notice kept", () -> !OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId().isEmpty());
        String noticeId = OrgNoticeBoardListDef1.getDbLastNoticeDef(orgId).getNoticeBoardId();
        // Each pair is an org id and a name. Every lower organisation is created on the server and
        // linked with the new organisation as higherOrgId, giving two direct subordinates.
        for (String[] lower : new String[][]{{"eastOrg", "城东团支部"}, {"westOrg", "城西团支部"}}) {
            AppDriver.serverData("orgs.add.createOrg", new JSONObject().put("org_id", lower[0]).put("org_name", lower[1]));
            AppDriver.serverData("orgLinks.add.link", new JSONObject().put("higherOrgId", orgId).put("lowerOrgId", lower[0]));
        }

        Intent intent = new Intent(driver.host(), RelayNoticeActivity1.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId).putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        driver.host().startActivity(intent);
        // follow picks up the activity that the host just started, so the test drives the same
        // instance.
        RelayNoticeActivity1 relay = driver.follow(RelayNoticeActivity1.class);
        AppDriver.await(relay, "the lower organisations", () -> AppDriver.shown(relay, "城东团支部")
                && AppDriver.shown(relay, "城西团支部"));

        // no organisation picked: the own one unticked, no lower one ticked
        AppDriver.click(relay, R.id.notice_edit_config_cur_org_view);
        AppDriver.clickText(relay, "发布");
        AppDriver.awaitToast("请选择发布到组织");

        ((View) AppDriver.findText(relay.getWindow().getDecorView(), "城东团支部").getParent()).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shown(relay, "发布到城东团支部"));
        AppDriver.clickText(relay, "发布");
        // The confirmation counts the ticked direct lower organisations: one here.
        assertTrue(AppDriver.shown(relay, "该条公告将下发到1个直属下级组织， 确认发送？"));
        AppDriver.clickText(relay, "确定");
        // Waiting for the screen to finish ensures the relay was sent before the server is
        // queried.
        AppDriver.await("the screen closed", relay::isFinishing);

        JSONArray relays = (JSONArray) AppDriver.serverData("noticeRelays.list.check",
                new JSONObject().put("org_notice_board_id", noticeId));
        assertEquals(1, relays.length());
        // Only the east id appears, so the west organisation, listed but not ticked, was not sent
        // to.
        assertEquals("[\"eastOrg\"]", relays.getJSONObject(0).getJSONArray("subordinate_immediate_org_ids").toString());
    }
}
