/*
 * Runs two flows end to end against the app and the server data. In the first, one user sends
 * greetings to another. The recipient then opens the greeting list for that sender, sees the count
 * in the title and the rows, and opens the sender's profile from the avatar. In the second,
 * activities are created on the server, searched by keyword, picked and unpicked, and added. The
 * test then checks the server's record of what was added.
 */
package com.youth.weibang.marriage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.data.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greetings a user sent me (as a marriage list row opens them) and adding activities from the dating home. */
@RunWith(RobolectricTestRunner.class)
public class MarriageGreetAndActionTest {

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
     * Reads the "count" field for a route. Any failure is rethrown as an AssertionError, so the
     * lambda passed to await can call this without a checked exception.
     */
    private static int count(String route, JSONObject filter) {
        try {
            return ((JSONObject) AppDriver.serverData(route, filter)).getInt("count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The rows as the screen lays them out (the test window leaves the list unmeasured). */
    private static void layOut(View rows) {
        // Measures the list at exactly 480 by 800 and lays it out. The RecyclerView then binds its
        // rows, so that shown and clickText can find them by text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }

    @Test
    public void theGreetingsOfTheUserAreListedWithTheirCountAndTheAvatarOpensTheProfile() throws Exception {
        // Signs in as each of two users in turn to learn both uids; the greetings below are sent
        // while the second one is signed in.
        driver.signIn("15320000006", "media006", "小芳");
        String me = UserSession.getMyUid();
        driver.signIn("15320000005", "media005", "小刚");
        String sender = UserSession.getMyUid();
        MarriageApi.sayHello(sender, me, "你好");
        MarriageApi.sayHello(sender, me, "周末一起爬山？");
        JSONObject mine = new JSONObject().put("uid", sender).put("toUid", me);
        // Waits until the server has recorded both greetings from sender to me before the
        // recipient looks.
        AppDriver.await("the greetings sent", () -> count("marriageHellos.count.sent", mine) == 2);

        // Signs back in as the recipient, so the greeting list is read from that side.
        driver.signIn("15320000006", "media006", "小芳");
        MarriageGreetListActivity.start(driver.host(), sender);
        MarriageGreetListActivity greets = driver.follow(MarriageGreetListActivity.class);
        TextView title = greets.findViewById(R.id.header_title);
        // The title carries the number of greetings in parentheses once they have loaded.
        AppDriver.await(greets, "the greetings", () -> "打招呼详情(2)".contentEquals(title.getText()));
        ListView list = greets.findViewById(R.id.ptr_listview);
        // The texts are gathered into a set because the test does not rely on the order of the
        // rows.
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.greet_content)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("你好", "周末一起爬山？")), texts);
        // A freshly built row is enough here: its avatar click opens the profile keyed by the
        // sender's uid.
        list.getAdapter().getView(0, null, list).findViewById(R.id.greet_content_avatar_siv).performClick();
        assertEquals(sender, driver.awaitStarted(MarriagePersionDetailActivity.class).getStringExtra("uid"));

        // a user who sent me nothing: the title keeps no count
        MarriageGreetListActivity.start(driver.host(), me);
        MarriageGreetListActivity none = driver.follow(MarriageGreetListActivity.class);
        // There is no change to wait for here, so the loop idles the main thread ten times with 50
        // ms pauses, about half a second, before checking that nothing arrived.
        for (int i = 0; i < 10; i++) {
            AppDriver.idle();
            Thread.sleep(50);
        }
        assertEquals("打招呼详情", ((TextView) none.findViewById(R.id.header_title)).getText().toString());
        assertEquals(0, ((ListView) none.findViewById(R.id.ptr_listview)).getAdapter().getCount());
    }

    @Test
    public void activitiesFoundByKeywordArePickedAndAdded() throws Exception {
        driver.signIn("15320000007", "media007", "小丽");
        String me = UserSession.getMyUid();
        // Two of the three titles contain the keyword 联谊, so the search below should find exactly
        // two.
        for (String title : new String[]{"青年联谊会", "读书联谊会", "植树活动"}) {
            AppDriver.serverData("shareMedias.create.media", new JSONObject().put("title", title).put("simple_content", "周六"));
        }
        MarriageDatingActivity.launch(driver.host(), "", "");
        MarriageDatingActivity home = driver.follow(MarriageDatingActivity.class);
        AppDriver.click(home, R.id.marriage_dating_add_action_tv);
        MarriageAddActionActivity add = driver.follow(MarriageAddActionActivity.class);
        TextView title = add.findViewById(R.id.header_title);
        assertEquals("添加活动", title.getText().toString());

        // Searching with an empty box is refused with a toast.
        AppDriver.click(add, R.id.search_header_btn);
        AppDriver.awaitToast("请输入关键字");

        AppDriver.type(add, R.id.search_header_editer, "联谊");
        AppDriver.click(add, R.id.search_header_btn);
        androidx.recyclerview.widget.RecyclerView rows = add.findViewById(R.id.action_search_recyclerView);
        AppDriver.await(add, "the activities found", () -> rows.getAdapter().getItemCount() == 2);
        // The list is laid out again before each lookup by text, because clicks and new results
        // rebind its rows.
        layOut(rows);
        assertTrue(AppDriver.shown(add, "读书联谊会"));
        assertTrue(AppDriver.shown(add, "青年联谊会"));
        assertTrue(!AppDriver.shown(add, "植树活动"));

        // Picking two activities sets the title to (2). Clicking the first one again unpicks it
        // and the count drops to (1), so a second click on a row toggles it.
        AppDriver.clickText(add, "青年联谊会");
        layOut(rows);
        AppDriver.clickText(add, "读书联谊会");
        assertEquals("添加活动(2)", title.getText().toString());
        layOut(rows);
        AppDriver.clickText(add, "青年联谊会");
        assertEquals("添加活动(1)", title.getText().toString());

        // The confirm icon asks first; only after 确定 is pressed is the pick sent and the screen
        // closed.
        AppDriver.click(add, R.id.header_right_iv);
        assertTrue(AppDriver.shown(add, "确定添加所选活动吗？"));
        AppDriver.clickText(add, "确定");
        AppDriver.await(add, "the screen to close", add::isFinishing);
        // Exactly one activity was added, and looking up its shareMediaId gives the one left
        // picked.
        JSONArray added = (JSONArray) AppDriver.serverData("marriageActions.list.mine", new JSONObject().put("uid", me));
        assertEquals(1, added.length());
        JSONObject read = (JSONObject) AppDriver.serverData("shareMedias.get.one",
                new JSONObject().put("id", added.getJSONObject(0).getString("shareMediaId")));
        assertEquals("读书联谊会", read.getString("title"));
    }
}
