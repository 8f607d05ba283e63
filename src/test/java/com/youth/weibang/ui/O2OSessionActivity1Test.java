/*
 * Drives the one-to-one chat screen end to end with AppDriver, which signs accounts in, starts
 * screens and polls until text appears. Each test first signs in an account only to learn its uid,
 * then signs in a second account that does the chatting, so the session belongs to the second
 * account from then on. One test types and sends a message, then follows the forward picker to see
 * the chat listed among the recent sessions. The other writes two incoming texts with one
 * timestamp straight into the server data through sendText, so no second client is needed.
 */
package com.youth.weibang.ui;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.PersonChatHistoryListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class O2OSessionActivity1Test {

    /**
     * A fresh driver per test, destroyed in tearDown, so no signed-in session or open screen
     * carries into the next test.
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

    @Test
    public void aMessageSentInAPersonChatShowsThereAndInTheRecentSessions() {
        driver.signIn("13700000602", "chat602", "小吴");
        // Read before the next signIn, because getMyUid answers for the current session and that
        // call replaces it.
        String friend = UserSession.getMyUid();
        driver.signIn("13700000601", "chat601", "老陈");

        // the chat as a person's page opens it
        O2OSessionActivity1.start(driver.host(), friend, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        AppDriver.type(chat, R.id.chat_input_et, "周六一起去图书馆？");
        AppDriver.click(chat, R.id.chat_input_send_btn);
        // Polled rather than asserted at once: the send round-trips through the server before the
        // list shows it.
        AppDriver.await(chat, "the message in the chat", () -> AppDriver.shown(chat, "周六一起去图书馆？"));

        // forwarding it (the chat's forward menu) lists the chat among the recent sessions
        PersonChatHistoryListDef sent = ContactDataHelper.getLastChatDef(friend);
        // Read only after the message has shown, so the kept last chat entry is the one just sent
        // and supplies its id and type.
        SelectContactActivity.startForwardMessage(chat, sent.getMsgId(), sent.getMsgType(),
                SelectContactActivity.SOURCE_FORWARD, "", "老陈");
        SelectContactActivity forward = driver.follow(SelectContactActivity.class);
        // The session is recognised by the friend's display name from the first sign-in, not by
        // uid.
        AppDriver.await(forward, "the chat among the recent sessions", () -> AppDriver.shown(forward, "小吴"));
    }

    @Test
    public void twoMessagesSentInTheSameMomentBothShow() throws Exception {
        driver.signIn("13700000612", "chat612", "小吴");
        String friend = UserSession.getMyUid();
        driver.signIn("13700000611", "chat611", "老陈");
        String me = UserSession.getMyUid();

        O2OSessionActivity1.start(driver.host(), friend, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        // the friend's two texts, kept by the server with the same time
        long time = System.currentTimeMillis();
        // Both texts carry the same time, so the second await fails if a message with a duplicate
        // timestamp is dropped or merged into the first.
        sendText(friend, me, "到了吗？", time);
        AppDriver.await(chat, "the first text", () -> AppDriver.shown(chat, "到了吗？"));
        sendText(friend, me, "我在门口。", time);
        AppDriver.await(chat, "the second text", () -> AppDriver.shown(chat, "我在门口。"));
    }

    /** from's text to me as ChatMessageSender sends it, at time. */
    private static void sendText(String from, String me, String text, long time) throws Exception {
        // my_uid is the sender and toUid/opt_uid the receiver; the text doubles as msg_client_tag,
        // so the two same-time messages still carry distinct tags.
        AppDriver.serverData("o2omsgs.send.sendText", DataRequest.body("toUid", me, "opt_uid", me, "content", text,
                "my_uid", from, "nickname", "小吴", "type", 2, "msg_type", 2, "msg_client_tag", text, "time", time,
                "_idKey", "msg_id"));
    }
}
