/*
 * Calls three React Native bridge modules (RNCommonModule, RNMarriageModule and
 * RNSessionListModule) straight from Java, with the same arguments the JS side passes, against a
 * session that AppDriver has signed in. setUp signs in first and then resumes a
 * ReactApplicationContext on the driver's host activity, so every module is built on a context
 * that has a current activity. Each call gets a fresh PromiseImpl from promise(). Its resolve and
 * its reject both append to the shared answers list, so each test reads its results by position,
 * in the order the calls settled.
 */
package com.youth.weibang.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.youth.weibang.AppDriver;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.ThemeUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** RNCommonModule, RNMarriageModule and RNSessionListModule called as the JS side does (the README's example). */
@RunWith(RobolectricTestRunner.class)
public class RNMarriageModulesTest {

    private AppDriver driver;
    private ReactApplicationContext ctx;
    /**
     * Shared by every promise in a test: a resolve adds its first argument and a reject adds the
     * literal "rejected", so index 0 is the first call to settle, index 1 the second, and so on.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13818000004", "pw123456", "小吴");
        Activity host = driver.host();
        ctx = new ReactApplicationContext(host);
        // Resuming the context with the host gives modules a current activity; enterPersonChat
        // needs one to start O2OSessionActivity1.
        ctx.onHostResume(host);
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private PromiseImpl promise() {
        // Only args[0] of a resolve is recorded, so each expected value in the assertions is the
        // single value the module resolved with.
        return new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected"));
    }

    @Test
    public void commonModuleLooksUpUsersAndOpensAChat() throws Exception {
        RNCommonModule common = new RNCommonModule(ctx);
        common.getUserInfo(UserSession.getMyUid(), promise());
        common.getUserInfo("nobody", promise());
        // The signed-in uid resolves to a JSON string with a uid field.
        assertEquals(UserSession.getMyUid(), new JSONObject((String) answers.get(0)).getString("uid"));
        // An unknown uid still resolves, with an empty string, instead of rejecting.
        assertEquals("", answers.get(1));

        // The options arrive as a JSON string, and enter_type is the ordinal of ENTER_MARRIAGE, as
        // the JS side serialises it.
        common.enterPersonChat("u-9", new JSONObject().put("enter_type",
                PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE.ordinal()).toString());
        Intent chat = driver.awaitStarted(O2OSessionActivity1.class);
        assertEquals("u-9", chat.getStringExtra("weibang.intent.action.USER_ID"));
    }

    @Test
    public void marriageModuleKeepsMatchStatusAndUseFlag() throws Exception {
        RNMarriageModule marriage = new RNMarriageModule(ctx);
        // isMatch 1 is recorded as MATCH and isMatch 0 as LIKE; a marriagePass is recorded as
        // DISLIKE.
        marriage.marriageOperate("marriageLike", new JSONObject().put("targetUid", "a").put("isMatch", 1).toString());
        marriage.marriageOperate("marriageLike", new JSONObject().put("targetUid", "b").put("isMatch", 0).toString());
        marriage.marriageOperate("marriagePass", new JSONObject().put("targetUid", "c").toString());
        for (String uid : new String[]{"a", "b", "c", "d"}) {
            // "d" was never operated on, so its status resolves to an empty string; that is the
            // blank slot between the commas in the expected list.
            marriage.getMatchStatus(uid, promise());
        }
        marriage.setMarriageIsUsed(1);
        marriage.marriageIsUsed(promise());
        // Five answers, in call order: the four statuses for a, b, c and d, then the use flag 1
        // set just before.
        assertEquals("[MATCH, LIKE, DISLIKE, , 1]", answers.toString());
    }

    @Test
    public void sessionListModuleListsOnlyMarriageSessions() throws Exception {
        // Two marriage session types and one person session type are saved, each with 2 unread, so
        // the module's filter and its unread sum can be told apart.
        for (SessionListDef1.SessionType type : new SessionListDef1.SessionType[]{
                SessionListDef1.SessionType.SESSION_MARR_SYSTEM, SessionListDef1.SessionType.SESSION_MARR_INTERACTIVE,
                SessionListDef1.SessionType.SESSION_PERSON}) {
            SessionListDef1 def = new SessionListDef1();
            def.setSessionId("s-" + type.ordinal());
            def.setType(type.ordinal());
            def.setUnReadCount(2);
            DbHelper.save(def);
        }
        RNSessionListModule sessions = new RNSessionListModule(ctx);
        sessions.getMarriageSessionList(promise());
        sessions.getMarriageTotalUnreadCount(promise());
        JSONArray list = new JSONArray((String) answers.get(0));
        // Only the two marriage sessions are listed; the SESSION_PERSON row is left out.
        assertEquals(2, list.length());
        assertTrue(list.toString(), list.toString().contains("marr_interactive"));
        // 2 + 2 = 4, because the person session's 2 unread are not counted. The count resolves as
        // an Integer, since it is compared with int 4.
        assertEquals(4, answers.get(1));
    }

    @Test
    public void aLocalConfigValueIsReadWhileNoScreenIsInFront() throws Exception {
        ThemeUtils2.putString(driver.host(), "rn_theme", "blue");
        // This context is never resumed, so there is no activity in front; the value set just
        // before must still be readable.
        RNCommonModule common = new RNCommonModule(new ReactApplicationContext(driver.host()));
        common.getLocalConfigInfoWithKey("rn_theme", promise());
        assertEquals("[blue]", answers.toString());
    }
}
