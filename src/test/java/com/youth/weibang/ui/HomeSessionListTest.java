/*
 * Tests the home tab's session list. The third signed-in account gets two pushed messages from one
 * user and one from another. The list must show each chat's newest message and its unread count
 * before the first chat is opened. unread walks from a message's text up to its list row to read
 * that row's badge.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's session list (SessionAdapter1): last message and unread count of each chat, opening one. */
@RunWith(RobolectricTestRunner.class)
public class HomeSessionListTest {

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
     * Climbs from the text view until reaching the view whose parent is the ListView, which is the
     * whole row, then reads that row's badge.
     */
    private static int unread(HomeTabsActivity home, String lastMessage) {
        View row = AppDriver.findText(home.getWindow().getDecorView(), lastMessage);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        TextView badge = row.findViewById(R.id.session_item_tv_digital);
        // A shown badge reading 2 yields 2; a badge that is not shown yields 0 whatever its text.
        return badge.isShown() ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    @Test
    public void sessionsShowTheLastMessageAndUnreadCountAndOpenTheChat() throws Exception {
        driver.signIn("13813000011", "pwd011", "小周");
        String zhou = UserSession.getMyUid();
        driver.signIn("13813000012", "pwd012", "小郑");
        String zheng = UserSession.getMyUid();
        // signIn returns the home intent for this last account, which is the one all messages are
        // sent to.
        Intent homeIntent = driver.signIn("13813000013", "pwd013", "小王");
        String me = UserSession.getMyUid();
        HomeTabsActivity home = driver.launch(HomeTabsActivity.class, homeIntent);

        ChatPushes.send("o2omsgs.send.sendText", zhou, "小周", 2, "toUid", me, "opt_uid", me, "content", "在吗？");
        ChatPushes.send("o2omsgs.send.sendText", zhou, "小周", 2, "toUid", me, "opt_uid", me, "content", "明天见");
        ChatPushes.send("o2omsgs.send.sendText", zheng, "小郑", 2, "toUid", me, "opt_uid", me, "content", "收到");

        // the three pushes in before the tab is looked at (a badge animating when its row is taken by a newer session shows the old count)
        AppDriver.await("the pushed messages", () -> com.youth.weibang.data.SessionDataManager.listLastSessions().stream()
                .mapToInt(com.youth.weibang.def.SessionListDef1::getUnReadCount).sum() == 3);
        // Only now is the session tab opened, listing both chats.
        AppDriver.click(home, R.id.home_tab_session);
        AppDriver.await(home, "both chats with their last message", () ->
                AppDriver.shown(home, "明天见") && AppDriver.shown(home, "收到"));
        // the unread counts: two messages from 小周, one from 小郑
        AppDriver.await(home, "the unread counts", () -> unread(home, "明天见") == 2 && unread(home, "收到") == 1);
        // The row must show the newer message of that chat in place of the earlier one.
        assertTrue("the earlier message is not the session's summary", !AppDriver.shown(home, "在吗？"));

        // Tapping the sender's name opens the one-to-one chat, whose history includes the newest
        // message.
        AppDriver.clickText(home, "小周");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        AppDriver.await(chat, "the chat with its last message", () -> AppDriver.shown(chat, "明天见"));
    }
}
