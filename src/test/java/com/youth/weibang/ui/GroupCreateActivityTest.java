/*
 * Creates a chat group through GroupCreateActivity. An empty name is refused with a toast; a named
 * group is created, the screen finishes and starts AddMainActivity to add members. The group must
 * then appear under the group tab of SelectContactActivity.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest {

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
    public void aNewGroupGoesOnToItsMembersAndIsListed() {
        driver.signIn("13700000401", "qun401", "周群主");
        GroupCreateActivity create = driver.launch(GroupCreateActivity.class,
                new Intent(AppDriver.app(), GroupCreateActivity.class));
        AppDriver.click(create, R.id.header_right_iv);
        // Without a name, the confirm button only shows this toast and creates nothing.
        assertEquals("请输入您要创建的群名称", AppDriver.latestToast());

        driver.input(create, create.findViewById(R.id.group_create_edit_name_layout), "周末骑行群");
        AppDriver.click(create, R.id.header_right_iv);
        AppDriver.awaitToast("创建群组成功");
        Intent addMembers = driver.awaitStarted(AddMainActivity.class);
        // The members screen is opened with contacts type 2; the default of 0 makes this check
        // fail if the extra is missing.
        assertEquals(2, addMembers.getIntExtra("weibang.intent.action.contacts.TYPE", 0));
        assertTrue(create.isFinishing());

        // The contact picker is opened here only to see that the new group is listed under its
        // group tab.
        SelectContactActivity.startTransferAccounts(driver.host());
        SelectContactActivity contacts = driver.follow(SelectContactActivity.class);
        AppDriver.clickText(contacts, "群组");
        AppDriver.await(contacts, "the group listed", () -> AppDriver.shown(contacts, "周末骑行群"));
    }
}
