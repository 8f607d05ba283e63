/*
 * Covers the notification list end to end, with several accounts taking turns on one device. It
 * tests pushed friend requests, a friend request and group invitation accepted from the home
 * page's 系统通知, organisation invitations from a person's page and by phone, and a lower
 * organisation's application agreed by the upper one's creator. Accounts switch by signing in
 * again, so each step acts as whoever signed in last. Helpers create accounts and organisations,
 * wait until the server records an invitation, and press a row's 同意 followed by its dialog button.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.module.EventDispatcher;
import com.youth.weibang.utils.UIHelper;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NotificationMsgListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification list: friend requests pushed to the user arrive unread, are listed, and opening the list reads them. */
@RunWith(RobolectricTestRunner.class)
public class NotifyListActivityTest {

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
    public void pushedRequestsAreUnreadUntilTheListIsOpened() throws Exception {
        driver.signIn("13820000001", "note001", "周老师");
        String me = UserSession.getMyUid();
        // Each push names the receiver (toUid) and carries its own notify_id. Two distinct ids
        // give two separate notifications.
        ChatPushes.send("friendapplys.send.addFriend", "u-wang", "小王", 3, "toUid", me, "opt_uid", me,
                "notify_id", "u-wang", "content", "我是小王");
        ChatPushes.send("friendapplys.send.addFriend", "u-li", "小李", 3, "toUid", me, "opt_uid", me,
                "notify_id", "u-li", "content", "我是小李");
        // The list screen is later given the same category id, so both count the same
        // notifications.
        AppDriver.await("two notifications", () -> NotificationMsgListDef.getNotifyListByCategoryId("").size() == 2);
        assertEquals(2, NotificationMsgListDef.getNotifyListUnreadCount());

        Intent intent = new Intent(AppDriver.app(), NotifyListActivity.class)
                .putExtra("weibang.intent.extra.TYPE", 0).putExtra("weibang.intent.extra.CATEGORY_ID", "");
        NotifyListActivity list = driver.launch(NotifyListActivity.class, intent);
        assertEquals(2, ((ListView) list.findViewById(R.id.data_listview)).getAdapter().getCount());
        assertTrue(AppDriver.shown(list, "我是小王"));
        assertTrue(AppDriver.shown(list, "我是小李"));
        // Only creating the list screen happened in between, so opening the list is what drops the
        // unread count from 2 to 0, with no tap.
        assertEquals(0, NotificationMsgListDef.getNotifyListUnreadCount());
    }

    /** Accepts the notice showing text: its row's 同意, then the dialog's. */
    private static void agree(NotifyListActivity list, String text) {
        agree(list, text, R.id.dialog_added_accept_btn);
    }

    /** Accepts the notice showing text: its row's 同意, then the dialog's button accept. */
    private static void agree(NotifyListActivity list, String text, int accept) {
        // Climbs from the text's view to the row that is a direct child of the ListView. The
        // button lookup below then finds this row's 同意 and not another row's.
        View row = AppDriver.findText(list.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View button = row.findViewById(R.id.notification_msg_listitem_agree_btn);
        // isShown also requires every ancestor to be visible, so the button must really be on
        // screen.
        assertTrue("同意 shown", button.isShown());
        button.performClick();
        // Idling lets the click's posted work run, so the dialog exists before latestDialog is
        // asked for. The second idle does the same after the accept.
        AppDriver.idle();
        AppDriver.latestDialog().findViewById(accept).performClick();
        AppDriver.idle();
    }

    /**
     * A friend request and a group invitation sent while the user was signed out: the next sign-in
     * brings them to the home page's messages, where each is accepted (同意).
     */
    @Test
    public void aFriendRequestAndAGroupInvitationAreAcceptedFromTheMessages() throws Exception {
        driver.signIn("13820000011", "note011", "小刘");
        String liu = UserSession.getMyUid();
        // Signing in as 王老师 leaves 小刘 signed out, so both requests below wait for 小刘's next
        // sign-in.
        driver.signIn("13820000012", "note012", "王老师");
        String wang = UserSession.getMyUid();
        // 王老师 asks 小刘 to be friends from 小刘's page
        UIHelper.startNewPersonDetail(driver.host(), liu, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        PersonDetailActivity person = driver.follow(PersonDetailActivity.class);
        ChatScreens.headerMenu(person, "邀请加为好友");
        AppDriver.latestDialog().findViewById(R.id.dialog_add_friend_sure_btn).performClick();
        // and invites 小刘 by phone into a new group
        GroupCreateActivity create = driver.launch(GroupCreateActivity.class, new Intent(AppDriver.app(), GroupCreateActivity.class));
        driver.input(create, create.findViewById(R.id.group_create_edit_name_layout), "周末骑行群");
        AppDriver.click(create, R.id.header_right_iv);
        AddMainActivity add = driver.follow(AddMainActivity.class);
        AppDriver.click(add, R.id.add_main_by_phone_num);
        AddByPhoneNum byPhone = driver.follow(AddByPhoneNum.class);
        AppDriver.type(byPhone, R.id.add_by_phone_num_input_num_et, "13820000011");
        AppDriver.type(byPhone, R.id.add_by_phone_num_input_nickname_et, "小刘");
        AppDriver.click(byPhone, R.id.header_right_iv);
        AppDriver.awaitToast("发送邀请成功");

        // signIn returns the intent that the home screen is launched with, now as 小刘.
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, driver.signIn("13820000011", "note011", "小刘"));
        AppDriver.click(home, R.id.home_tab_session);
        // Waits for both the 系统通知 entry and both notifications before opening the list, so the
        // list cannot open with only one.
        AppDriver.await(home, "the notices among the messages", () -> AppDriver.shown(home, "系统通知")
                && NotificationMsgListDef.getNotifyListByCategoryId("").size() == 2);
        AppDriver.clickText(home, "系统通知");
        NotifyListActivity list = driver.follow(NotifyListActivity.class);
        assertTrue(AppDriver.shown(list, "[周末骑行群]"));

        // The friend request goes first. Its dialog leads to the add-friend screen, where a friend
        // group must be picked before confirming.
        agree(list, "王老师，想加你为好友。");
        AddFriendSimpleActivity accept = driver.follow(AddFriendSimpleActivity.class);
        assertTrue(AppDriver.shown(accept, "王老师"));
        driver.pickNewFriendGroup(accept, "我的好友");
        AppDriver.click(accept, R.id.header_right_iv);
        AppDriver.awaitToast("添加好友成功");
        // isFriend is read on 小刘's side, since that is the account now signed in.
        assertTrue("friends both ways", ContactDataHelper.isFriend(wang));

        // Accepting the invitation joins the group. 小刘's group list then has exactly one entry,
        // whose id addresses the push below.
        agree(list, "[周末骑行群]");
        AppDriver.await(list, "the group joined", () -> ContactDataHelper.getGroupList(liu).size() == 1);
        String group = ContactDataHelper.getGroupList(liu).get(0).getGroupId();
        // the group's next message reaches the new member
        ChatPushes.send("qunmsgs.send.sendText", wang, "王老师", 19, "qid", group, "toGroupId", group,
                "_memberKey", "groupId", "content", "周六早上八点集合");
        AppDriver.await(home, "the group's message", () -> AppDriver.shown(home, "周六早上八点集合"));

        // The transfer contact picker is used to read 小刘's contacts, which must now include 王老师.
        SelectContactActivity.startTransferAccounts(driver.host());
        SelectContactActivity contacts = driver.follow(SelectContactActivity.class);
        AppDriver.await(contacts, "the new friend in the contacts", () -> AppDriver.shown(contacts, "王老师"));
    }

    /**
     * An organisation's creator invites a person from the person's page (its menu's organisation row, untitled in the
     * code) while the person is signed out; the person accepts the notice (同意) and is a member: the org counts 2.
     */
    @Test
    public void anOrganisationInvitationIsAcceptedFromTheNotices() throws Exception {
        // Leaves 李会长 signed in as the inviter.
        String chen = aPersonAndAnOrganisation();
        UIHelper.startNewPersonDetail(driver.host(), chen, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        PersonDetailActivity person = driver.follow(PersonDetailActivity.class);
        ChatScreens.headerMenu(person, "");
        ChatScreens.tapWhenShown(person, "城西志愿队");
        acceptTheInvitation(chen);
    }

    /** The same, the creator inviting the person by phone number (添加 → 手机号, contact type 1). */
    @Test
    public void anOrganisationInvitationByPhoneIsAcceptedFromTheNotices() throws Exception {
        String chen = aPersonAndAnOrganisation();
        // Passes the inviter's only organisation, with 1 as the contact type.
        AddMainActivity.start(driver.host(), OrgDataManager.getOrgList(UserSession.getMyUid()).get(0).getOrgId(), 1);
        AppDriver.click(driver.follow(AddMainActivity.class), R.id.add_main_by_phone_num);
        AddByPhoneNum byPhone = driver.follow(AddByPhoneNum.class);
        // 13820000021 is 小陈's number from aPersonAndAnOrganisation.
        AppDriver.type(byPhone, R.id.add_by_phone_num_input_num_et, "13820000021");
        AppDriver.type(byPhone, R.id.add_by_phone_num_input_nickname_et, "小陈");
        AppDriver.click(byPhone, R.id.header_right_iv);
        acceptTheInvitation(chen);

        // the inviter's 组织成员 then lists 小陈 as a member, no longer (待验证)
        driver.signIn("13820000022", "note022", "李会长");
        String orgId = OrgDataManager.getOrgList(UserSession.getMyUid()).get(0).getOrgId();
        EventDispatcher.getInstance().openOrgDetail(driver.host(), UserSession.getMyUid(), orgId);
        AppDriver.click(driver.follow(OrgDetailActivity.class), R.id.org_info_memmber_quantity_layout);
        OrgContactsActivity1 members = driver.follow(OrgContactsActivity1.class);
        AppDriver.await(members, "小陈 a member", () -> AppDriver.shown(members, "小陈") && !AppDriver.shown(members, "(待验证)"));
    }

    /**
     * 城东一分队's creator applies (申请理由, ✓) for it to be a direct lower organisation of 城东志愿总队; the upper
     * organisation's creator agrees in 系统通知 (同意, then the box's left button), and its detail then counts
     * 下级组织 1个, whose tap lists 城东一分队; 城东一分队's detail counts 上级组织 1个.
     */
    @Test
    public void aLowerOrganisationsApplicationAgreedShowsOnTheUpperOrganisationsDetail() throws Exception {
        // The second call leaves 钱队长 signed in, so the steps below act for the lower organisation.
        String upper = anOrganisation("13820000031", "note031", "赵会长", "城东志愿总队");
        String lower = anOrganisation("13820000032", "note032", "钱队长", "城东一分队");
        // 钱队长 finds the upper organisation from his own one's detail: 查找上级组织 -> 总队 -> 申请直属
        EventDispatcher.getInstance().openOrgDetail(driver.host(), UserSession.getMyUid(), lower);
        AppDriver.click(driver.follow(OrgDetailActivity.class), R.id.org_info_query_higherorg);
        OrgSearchActivity search = driver.follow(OrgSearchActivity.class);
        AppDriver.type(search, R.id.search_header_editer, "总队");
        AppDriver.click(search, R.id.search_header_btn);
        AppDriver.await(search, "城东志愿总队 found", () -> AppDriver.shown(search, "城东志愿总队"));
        AppDriver.clickText(search, "城东志愿总队");
        // The search result opens the simplified detail screen, whose 申请直属 text starts the
        // application.
        AppDriver.clickText(driver.follow(com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity.class), "申请直属");
        ApplyDirectUnderActivity apply = driver.follow(ApplyDirectUnderActivity.class);
        AppDriver.type(apply, R.id.apply_under_org_edittext, "请收下我们");
        AppDriver.click(apply, R.id.header_right_iv);
        AppDriver.awaitToast("发送申请成功");

        // Switches to the upper organisation's creator, who receives the application.
        driver.signIn("13820000031", "note031", "赵会长");
        NotifyListActivity list = driver.launch(NotifyListActivity.class, new Intent(AppDriver.app(), NotifyListActivity.class)
                .putExtra("weibang.intent.extra.TYPE", 0).putExtra("weibang.intent.extra.CATEGORY_ID", ""));
        AppDriver.await(list, "the application", () -> AppDriver.shown(list, "[城东一分队] 请收下我们"));
        // This dialog confirms with its left button, not the default accept button.
        agree(list, "[城东一分队] 请收下我们", R.id.dialog_left_btn);
        // Once the application is agreed, no 同意 remains on the list.
        AppDriver.await(list, "the application agreed", () -> !AppDriver.shown(list, "同意"));

        EventDispatcher.getInstance().openOrgDetail(driver.host(), UserSession.getMyUid(), upper);
        OrgDetailActivity detail = driver.follow(OrgDetailActivity.class);
        // The counter text must read exactly 1个 for the one lower organisation.
        AppDriver.await(detail, "下级组织 1个", () -> "1个".equals(((android.widget.TextView) detail.findViewById(R.id.org_info_lowerlevel_tv)).getText().toString()));
        AppDriver.click(detail, R.id.org_info_lower_orgs);
        OrgListActivity lowers = driver.follow(OrgListActivity.class);
        AppDriver.await(lowers, "城东一分队 listed", () -> AppDriver.shown(lowers, "城东一分队"));

        // and the lower organisation's detail counts 上级组织 1个
        driver.signIn("13820000032", "note032", "钱队长");
        EventDispatcher.getInstance().openOrgDetail(driver.host(), UserSession.getMyUid(), lower);
        OrgDetailActivity lowerDetail = driver.follow(OrgDetailActivity.class);
        AppDriver.await(lowerDetail, "上级组织 1个", () -> "1个".equals(((android.widget.TextView) lowerDetail.findViewById(R.id.org_info_higherlevel_tv)).getText().toString()));
    }

    /** name signs in and creates the organisation; gives its id. */
    private String anOrganisation(String phone, String pwd, String name, String orgName) {
        // Every step after this acts as name. get(0) assumes the account owns no other
        // organisation.
        driver.signIn(phone, pwd, name);
        ContactDataHelper.createOrg("", orgName, orgName, "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(UserSession.getMyUid()).isEmpty());
        return OrgDataManager.getOrgList(UserSession.getMyUid()).get(0).getOrgId();
    }

    /** 小陈 signs up, then 李会长 signs in and creates 城西志愿队; gives 小陈's uid. */
    private String aPersonAndAnOrganisation() {
        // 小陈 signs in first to get an account and a uid. The next sign-in leaves him signed out
        // for the invitation.
        driver.signIn("13820000021", "note021", "小陈");
        String chen = UserSession.getMyUid();
        driver.signIn("13820000022", "note022", "李会长");
        ContactDataHelper.createOrg("", "城西志愿队", "城西青年志愿服务队", "", "", "", "", 1, "", "");
        AppDriver.await("the organisation", () -> !OrgDataManager.getOrgList(UserSession.getMyUid()).isEmpty());
        return chen;
    }

    /** Once the invitation is sent, 小陈 signs in, accepts it in 系统通知 (同意) and is a member: the org counts 2. */
    private void acceptTheInvitation(String chen) {
        // Waits until the server records exactly one invitation to 小陈 before switching accounts,
        // so that his sign-in below can receive it.
        AppDriver.await("the invitation sent", () -> {
            try {
                return ((org.json.JSONArray) AppDriver.serverData("orgInvites.list.sent", DataRequest.body("toUid", chen))).length() == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, driver.signIn("13820000021", "note021", "小陈"));
        AppDriver.click(home, R.id.home_tab_session);
        AppDriver.await(home, "the notice among the messages", () -> AppDriver.shown(home, "系统通知"));
        AppDriver.clickText(home, "系统通知");
        NotifyListActivity list = driver.follow(NotifyListActivity.class);
        // The invitation row reads [城西志愿队] 李会长 and is accepted with the default accept button.
        agree(list, "[城西志愿队] 李会长");
        // The total of 2 counts the creator, 李会长, and 小陈.
        AppDriver.await(list, "a member of the organisation, which counts 2", () -> OrgDataManager.getOrgList(chen).size() == 1
                && OrgDataManager.getOrgList(chen).get(0).getTotalCount() == 2);
    }
}
