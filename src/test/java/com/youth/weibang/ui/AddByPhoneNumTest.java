/*
 * Adds a friend by phone number from start to finish, then checks that the friend appears among
 * the contacts. The friend's account is signed in first and the acting user last, so the acting
 * user holds the session. The flow goes from AddMainActivity to AddByPhoneNum to
 * AddFriendSimpleActivity, where a group must be picked before the request can go out; after that,
 * SelectContactActivity is expected to list the friend.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;


import com.github.johnkil.print.PrintButton;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddByPhoneNumTest {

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
    public void aFriendAddedByPhoneIsInTheContacts() {
        // The order matters: the first sign-in only creates the friend's account, and the second
        // one becomes the active session.
        driver.signIn("13700000502", "friend502", "小孙");
        driver.signIn("13700000501", "friend501", "老马");

        // Starts the add screen with an empty string and 0 as its arguments.
        AddMainActivity.start(driver.host(), "", 0);
        AddMainActivity add = driver.follow(AddMainActivity.class);
        AppDriver.click(add, R.id.add_main_by_phone_num);
        AddByPhoneNum byPhone = driver.follow(AddByPhoneNum.class);
        AppDriver.type(byPhone, R.id.add_by_phone_num_input_num_et, "13700000502");
        // the header's confirm button shows its glyph
        assertEquals("✓", ((PrintButton) byPhone.findViewById(R.id.header_right_iv)).getIconText().toString());
        AppDriver.click(byPhone, R.id.header_right_iv);
        AddFriendSimpleActivity friend = driver.follow(AddFriendSimpleActivity.class);

        // a first friend goes into a new group "我的好友"
        AppDriver.click(friend, R.id.header_right_text);
        // Confirming before a group is chosen only shows the toast asking for a group.
        assertEquals("请选择分组", AppDriver.latestToast());
        // With no groups yet, a new group is created and picked for this first friend.
        driver.pickNewFriendGroup(friend, "我的好友");

        AppDriver.click(friend, R.id.header_right_text);
        AppDriver.clickText(friend, "确定");
        // The confirmation reports one invitation sent and none not found.
        AppDriver.await(friend, "the request sent", () -> AppDriver.shown(friend, "已向1位好友发送邀请，0位未找到"));
        AppDriver.clickText(friend, "确定");

        SelectContactActivity.startTransferAccounts(driver.host());
        SelectContactActivity contacts = driver.follow(SelectContactActivity.class);
        AppDriver.await(contacts, "the friend in the contacts", () -> AppDriver.shown(contacts, "小孙"));
    }
}
