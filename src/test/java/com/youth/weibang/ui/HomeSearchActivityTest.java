/*
 * Tests the home search. Three accounts are signed in, so the last one has a pushed chat from one
 * user and a friend in another. Both are found by a shared two-character name prefix. Tapping the
 * contact result starts PersonDetailActivity and tapping the chat result starts
 * O2OSessionActivity1; each is checked by the uid in its intent.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.PersonListDefRelational;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home search (HomeSearchActivity): contacts and chats found by name, a contact's detail and a chat opened. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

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
    public void contactsAndChatsAreFoundByNameAndOpen() throws Exception {
        driver.signIn("15120000061", "search61", "欧阳明");
        String ming = UserSession.getMyUid();
        driver.signIn("15120000062", "search62", "欧阳华");
        String hua = UserSession.getMyUid();
        driver.signIn("15120000063", "search63", "小吴");
        // Being signed in last makes this the current account that receives the push and sends the
        // friend request.
        String me = UserSession.getMyUid();
        // The pushed text gives the current user a chat with the first user, who is never added as
        // a friend.
        ChatPushes.send("o2omsgs.send.sendText", ming, "欧阳明", 2, "toUid", me, "opt_uid", me, "content", "晚上见");
        ChatMessageSender.addFriendsByIds(me, hua, "你好", "欧阳华", "");
        // The search is opened only after the friend is kept and findable by name.
        AppDriver.await("the friend kept", () -> PersonListDefRelational.listSearch("欧阳华").size() == 1);

        HomeSearchActivity.start(driver.host());
        HomeSearchActivity search = driver.follow(HomeSearchActivity.class);
        // one letter that is not Chinese is too short to search
        AppDriver.type(search, R.id.home_search_view_et, "o");
        // Awaiting a condition that is already true gives the typed letter a moment to be handled
        // before checking that nothing was found.
        AppDriver.await("a moment", () -> true);
        assertFalse(AppDriver.shown(search, "欧阳明"));

        AppDriver.type(search, R.id.home_search_view_et, "欧阳");
        AppDriver.await(search, "the chat and the contact", () -> AppDriver.shown(search, "欧阳明") && AppDriver.shown(search, "欧阳华"));

        ChatScreens.tapText(search, "欧阳华");
        // The contact result opens the friend's detail with that friend's uid.
        assertEquals(hua, driver.awaitStarted(PersonDetailActivity.class).getStringExtra("weibang.intent.action.PERSON_UID"));
        ChatScreens.tapText(search, "欧阳明");
        // The chat result opens the one-to-one chat with the sender's uid.
        assertEquals(ming, driver.awaitStarted(O2OSessionActivity1.class).getStringExtra("weibang.intent.action.USER_ID"));
    }
}
