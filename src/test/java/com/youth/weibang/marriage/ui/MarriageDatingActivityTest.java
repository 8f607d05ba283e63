/*
 * Drives the dating home screen against a signed-in session. Session rows are written straight to
 * the database, the screen is launched, and its list rows and clicks are checked. Only sessions
 * entered through marriage and marriage system sessions are listed. A person session whose match
 * is disbanded shows the disband mark. Clicking a row starts either the chat or the notice list.
 * The two header entries start the marriage list and the greeting list.
 */
package com.youth.weibang.marriage.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.marriage.internal.entity.MarriageDisbandDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dating home: the marriage sessions (a disbanded match marked) and the entries to the list and greetings. */
@RunWith(RobolectricTestRunner.class)
public class MarriageDatingActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Signing in sets up the session that UserSession.getMyUid reads when the last assertion
        // runs.
        driver.signIn("13818000002", "pw123456", "小周");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Writes a bare session row. The type is stored as its enum ordinal and the subtitle is left
     * empty, which is all the list needs to draw the row.
     */
    private static void session(String id, SessionListDef1.SessionType type, String title, long time) {
        SessionListDef1 def = new SessionListDef1();
        def.setSessionId(id);
        def.setType(type.ordinal());
        def.setTitle(title);
        def.setSubTitle("");
        def.setTime(time);
        DbHelper.save(def);
    }

    @Test
    public void sessionsOpenTheirChatOrNoticesAndADisbandedMatchIsMarked() {
        session("u-li", SessionListDef1.SessionType.SESSION_PERSON, "小李", 3000L);
        // Marks u-li as entered through marriage. u-other gets no such mark, so it is the row that
        // stays off the list.
        SessionDataManager.updateEnter("u-li", "", "", PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE);
        session("u-sys", SessionListDef1.SessionType.SESSION_MARR_SYSTEM, "交友通知", 2000L);
        session("u-other", SessionListDef1.SessionType.SESSION_PERSON, "不是交友", 1000L);
        // u-li gets both a DISBAND match status and a disband record; together these make the
        // first row show the disband mark.
        MarriageMatchDef.saveDef(MarriageMatchDef.newDef("u-li", MarriageMatchDef.MatchStatus.DISBAND.ordinal()));
        MarriageDisbandDef.saveDef(MarriageDisbandDef.newDef("u-li"));

        MarriageDatingActivity.launch(driver.host(), "", "");
        MarriageDatingActivity home = driver.follow(MarriageDatingActivity.class);
        assertEquals("青春有约", ((TextView) home.findViewById(R.id.header_title)).getText().toString());
        ListView list = home.findViewById(R.id.marriage_dating_session_lv);
        // There are two rows because u-other, a plain person session, is left out.
        assertEquals(2, list.getAdapter().getCount());
        // Rows come with the later time first: u-li at 3000 comes before the system session at
        // 2000.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.session_item_disband_printview).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("交友通知", ((TextView) second.findViewById(R.id.session_title)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.session_item_disband_printview).getVisibility());

        // The chat is started with the marriage enter type carried as an int extra; the test reads
        // it with -1 as the default.
        list.performItemClick(first, 0, 0);
        Intent chat = driver.awaitStarted(O2OSessionActivity1.class);
        assertEquals(PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE.ordinal(),
                chat.getIntExtra("weibang.intent.action.ENTER_TYPE", -1));
        // The system session row is clicked with no view, and that is enough to open the notice
        // list.
        list.performItemClick(null, 1, 1);
        driver.awaitStarted(NotifyListActivity.class);

        AppDriver.click(home, R.id.marriage_dating_list_tv);
        driver.awaitStarted(MarriageListActivity.class);
        AppDriver.click(home, R.id.marriage_dating_greet_tv);
        // The greeting list opened from the home screen is keyed by the signed-in user's own uid,
        // passed as the "id" extra.
        assertEquals(UserSession.getMyUid(), driver.awaitStarted(MarriageGreetListActivity.class).getStringExtra("id"));
    }
}
