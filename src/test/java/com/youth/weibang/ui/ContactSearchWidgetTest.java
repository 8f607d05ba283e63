/*
 * Builds by hand the views ContactSearchWidget looks up by id in its host, then drives a search, a
 * confirm with nothing ticked, a pick and a confirmed forward. The listener logs each callback
 * into calls and answers onSearch by feeding fixed results back into the widget, so the list is
 * filled during the typing itself. The single string assertion pins both the order and the
 * arguments of the callbacks.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SessionListDef1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The contact search widget in its host screen: a search, a pick, and forwarding to the pick. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchWidgetTest {

    private AppDriver driver;
    /**
     * A new list per test instance, written by the listener and read by the final assertion.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signIn("13814000006", "search006", "吴先生");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void aSearchedContactIsPickedAndTheMessageForwardedToIt() {
        Activity host = driver.host();
        LinearLayout root = new LinearLayout(host);
        // The cancel button and the no-result text take no part in the test; they are added only
        // so that the widget finds views with these ids.
        int[] ids = {R.id.select_contact_search_cancel_btn, R.id.select_contact_notv};
        EditText field = new EditText(host);
        field.setId(R.id.select_contact_search_et);
        FrameLayout panel = new FrameLayout(host);
        panel.setId(R.id.select_contact_search_layout);
        ListView list = new ListView(host);
        list.setId(R.id.select_contact_search_listview);
        root.addView(field);
        root.addView(panel);
        root.addView(list);
        root.addView(withId(new View(host), ids[0]));
        root.addView(withId(new TextView(host), ids[1]));
        host.setContentView(root);
        // A one-element array lets the anonymous listener reach the widget that is still being
        // constructed.
        ContactSearchWidget[] widget = new ContactSearchWidget[1];
        widget[0] = new ContactSearchWidget(host, "", ContactActionType.TRANSMIT_MSG, 0, "", "", "", null,
                new ContactSelectListener() {
                    @Override
                    public void onSearch(String keyword) {
                        calls.add("search " + keyword);
                        // Results are pushed back from inside onSearch, so they arrive before
                        // typing returns.
                        widget[0].updateResults(results());
                    }

                    @Override
                    public void onTransmit(String optId, SessionListDef1.SessionType type, String source, String flag) {
                        calls.add("transmit " + optId + " " + type + " " + source);
                    }
                });

        // Typing "老" must call onSearch("老") once, show the result panel and fill the list with
        // the two rows from results().
        AppDriver.type(host, R.id.select_contact_search_et, "老");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // A confirm with no row ticked only shows this toast; no transmit is logged.
        widget[0].onConfirm();
        AppDriver.awaitToast("请选择转发对象");

        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is 老李, uid u-lao, the contact the forward must go to.
        row.findViewById(R.id.org_listview_item_cb).performClick();
        widget[0].onConfirm();
        // The confirm asks in a dialog, and only its "确定" sends the forward.
        AppDriver.clickText(host, "确定");
        assertEquals("[search 老, transmit u-lao SESSION_PERSON 消息来自于转发]", calls.toString());
        // After the forward the person session screen opens and the host finishes.
        driver.awaitStarted(O2OSessionActivity1.class);
        assertTrue(host.isFinishing());
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    private static List<SearchUserDef> results() {
        List<SearchUserDef> found = new ArrayList<>();
        String[][] rows = {{"u-lao", "老李", "c1"}, {"u-laow", "老王", "c1"}};
        for (String[] r : rows) {
            SearchUserDef def = new SearchUserDef();
            // The quid joins uid and classify id, for example "u-lao" and "c1" give "u-lao_c1".
            def.setQuid(r[0] + "_" + r[2]);
            def.setUid(r[0]);
            def.setDisplayName(r[1]);
            def.setOriginClassifyId(r[2]);
            def.setUserClassify(SearchUserDef.UserOriginClassify.CATEGORY.ordinal());
            found.add(def);
        }
        return found;
    }
}
