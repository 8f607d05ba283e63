/*
 * Checks the search history of ContactsSearchFriends: typing hides the history and shows results,
 * clearing the field shows the history again, and addHistory keeps a term once. Two controllers
 * create separate instances, so the second sees only what the first saved while pausing. Deleting
 * a history row and clicking one are checked on the second instance.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactsSearchFriendsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13900000801", "search801", "老周");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void searchedTermsAreKeptInTheHistoryAndCanBeDeleted() {
        ActivityController<ContactsSearchFriends> first = driver.controller(ContactsSearchFriends.class,
                new Intent(AppDriver.app(), ContactsSearchFriends.class));
        ContactsSearchFriends search = first.get();
        // a term with no match: the result list shows, the history hides
        AppDriver.type(search, R.id.search_header_editer, "张三");
        // Any typed text hides the history panel.
        assertEquals(View.GONE, search.findViewById(R.id.search_history_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_local_lv).getVisibility());
        // No contact matches, so the result list is visible but holds no rows.
        assertEquals(0, ((ListView) search.findViewById(R.id.search_local_lv)).getAdapter().getCount());
        // Terms are added directly, as a submitted search would add them.
        search.addHistory("张三");
        search.addHistory("李四");
        search.addHistory("张三");   // a term already there is kept once
        // the empty text shows the history again
        AppDriver.type(search, R.id.search_header_editer, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_view).getVisibility());
        // The first instance must pause before the second is made, or the saved history would not
        // include these terms.
        first.pause().stop();

        // the history was saved when the screen paused: a new visit shows it, newest first
        ActivityController<ContactsSearchFriends> second = driver.controller(ContactsSearchFriends.class,
                new Intent(AppDriver.app(), ContactsSearchFriends.class));
        ContactsSearchFriends again = second.get();
        ListView history = (ListView) again.findViewById(R.id.search_history_lv);
        // Three adds give two entries because the second "张三" is a duplicate.
        assertEquals(2, history.getAdapter().getCount());
        // "李四" leads, so adding "张三" again left the existing entry where it was instead of moving
        // it to the front.
        assertEquals("李四", history.getAdapter().getItem(0));
        assertEquals("张三", history.getAdapter().getItem(1));

        // deleting a row removes only that term
        View row = history.getAdapter().getView(0, null, history);
        // The delete button of row 0 removes "李四" and leaves "张三" as the only row.
        row.findViewById(R.id.search_history_item_btn).performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("张三", history.getAdapter().getItem(0));

        // a history row puts its term back into the search field
        history.getAdapter().getView(0, null, history).performClick();
        assertEquals("张三", ((android.widget.EditText) again.findViewById(R.id.search_header_editer)).getText().toString());
        // The field is no longer empty, so the history panel stays hidden.
        assertFalse(again.findViewById(R.id.search_history_view).getVisibility() == View.VISIBLE);
    }
}
