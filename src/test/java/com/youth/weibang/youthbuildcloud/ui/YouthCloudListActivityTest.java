/*
 * Opens the currency list through an EnterList action for currency cur-m1 and one category. It
 * checks the header, that only that category's items show, that a RemoveListItems action changes
 * the list only when its currency id matches, and that an empty category shows its empty text.
 * item seeds the server, remove builds the action's JSON and open starts the list and follows it.
 */
package com.youth.weibang.youthbuildcloud.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The currency list (YouthCloudListActivity, opened by an EnterList action): the items of the list its
 * definition names, and the list actions applied only to that list.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthCloudListActivityTest {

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
     * Seeds one item of the given category under cur-m1 and returns its server id, for removal
     * later.
     */
    private static String item(String category, String title) throws Exception {
        JSONObject item = (JSONObject) AppDriver.serverData("currencies.create.item", new JSONObject()
                .put("categoryType", category).put("currencyId", "cur-m1").put("title", title));
        return item.getString("id");
    }

    /**
     * Type, category and item ids stay fixed and only the currency id is taken from the caller.
     * The two calls below therefore differ in that one field alone.
     */
    private static String remove(String currencyId, String itemId) throws Exception {
        return new JSONObject().put("action_type", "RemoveListItems").put("currency_id", currencyId)
                .put("currency_type", "ConversationNewsList").put("categoryType", "news-m")
                .put("currencyListItemIds", new JSONArray().put(itemId)).toString();
    }

    private YouthCloudListActivity open(String category) throws Exception {
        // showBackBtn 1 goes with the left header icon being visible, which is asserted below.
        com.youth.weibang.utils.UIHelper.startWbAction(driver.host(), new JSONObject()
                .put("action_type", "EnterList").put("title", "团青资讯").put("showBackBtn", 1)
                .put("currency_id", "cur-m1").put("currency_type", "ConversationNewsList")
                .put("categoryType", category).toString());
        return driver.follow(YouthCloudListActivity.class);
    }

    @Test
    public void theListShowsItsItemsAndAppliesOnlyItsOwnListActions() throws Exception {
        driver.signIn("15320000004", "media004", "读者丁");
        item("news-m", "团课通知");
        item("other-m", "别的列表");
        String second = item("news-m", "志愿活动");
        YouthCloudListActivity list = open("news-m");
        assertEquals("团青资讯", ((TextView) list.findViewById(R.id.header_web_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.header_web_left_iv).getVisibility());
        // Two of the three seeded items are news-m; the other-m item must not appear.
        AppDriver.await(list, "the items", () -> list.adapter.getDataSize() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ptr_recyclerView_empty_tv).getVisibility());

        // an action for another list leaves this one alone; one for this list removes its item
        com.youth.weibang.utils.UIHelper.startWbAction(list, remove("cur-other", second));
        // Idling lets the action's queued work run before the count is read.
        AppDriver.idle();
        assertEquals(2, list.adapter.getDataSize());
        com.youth.weibang.utils.UIHelper.startWbAction(list, remove("cur-m1", second));
        AppDriver.idle();
        assertEquals(1, list.adapter.getDataSize());

        // a list with nothing in it says so
        YouthCloudListActivity empty = open("none-m");
        TextView emptyText = empty.findViewById(R.id.ptr_recyclerView_empty_tv);
        // contentEquals compares the shown CharSequence without toString. Waiting covers the load
        // that empties the list finishing first.
        AppDriver.await(empty, "the empty text", () -> "暂无内容".contentEquals(emptyText.getText()));
        assertEquals(View.VISIBLE, emptyText.getVisibility());
    }
}
