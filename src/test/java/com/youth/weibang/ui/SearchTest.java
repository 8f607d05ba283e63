/*
 * Signs in two accounts, opens Search directly, and drives its header edit box and search button.
 * A blank key gives a toast asking for input, and a name that matches no one gives a not-found
 * toast. A partial nickname finds the first account, and the second account's phone number finds
 * that one. found rebuilds the shown names from the result list's adapter.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding users to add as friends (Search, ListViewSearchAdapter): by nickname or phone, and the searches it refuses. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private static void search(Search screen, String key) {
        AppDriver.type(screen, R.id.search_header_editer, key);
        AppDriver.click(screen, R.id.search_header_btn);
    }

    @Test
    public void usersAreFoundByNicknameOrPhone() {
        driver.signIn("15120000111", "find111", "林小雨");
        // Two accounts exist so one can be found by nickname and the other by phone number.
        driver.signIn("15120000112", "find112", "小陈");
        // nothing in the program opens it; its screen by class, with the default add-friend type
        Search search = driver.launch(Search.class, new Intent(AppDriver.app(), Search.class));
        // Before any search, the result list is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_listview).getVisibility());

        // A key of only spaces counts as empty input.
        search(search, "   ");
        AppDriver.awaitToast("请输入搜索内容");
        search(search, "林大雨");
        AppDriver.awaitToast("没有找到相关用户");

        search(search, "小雨");
        // Results arrive asynchronously, so the check is polled; exact equality also fails if more
        // than one user matched.
        AppDriver.await(search, "the user found by nickname", () -> found(search).equals("林小雨"));
        search(search, "15120000112");
        AppDriver.await(search, "the user found by phone", () -> found(search).equals("小陈"));
    }

    /** The names the result list shows. */
    private static String found(Search search) {
        ListView list = search.findViewById(R.id.search_listview);
        StringBuilder names = new StringBuilder();
        // Each row is built by calling getView with no recycled view, so the names come from the
        // adapter even if the list has laid out no children. Names are joined with commas, so two
        // hits read as "a,b" and fail an equality check against one name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(names.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.search_listitem_username)).getText());
        }
        return names.toString();
    }
}
