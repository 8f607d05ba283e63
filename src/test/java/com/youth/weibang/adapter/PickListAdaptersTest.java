/*
 * Checks list-view adapters for pick lists, where a tap on a row and a tap on a button inside it
 * report different events. Each test renders a row with getView, taps the row and its button, and
 * checks the recorded order. The pop-menu test also checks which of two views a row shows,
 * depending on how its item was made.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.facebook.drawee.backends.pipeline.Fresco;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adapters of history and account pick lists: the row click and the row's button report apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void historyRowPicksAndItsButtonDeletes() {
        final List<String> events = new ArrayList<>();
        HistoryListViewAdapter adapter = new HistoryListViewAdapter(activity, Arrays.asList("北京", "团委"));
        adapter.setListener(new HistoryListViewAdapter.HistoryItemListener() {
            @Override
            public void onHistoryClick(String history) {
                events.add("click " + history);
            }

            @Override
            public void onHistoryDelete(String history) {
                events.add("delete " + history);
            }
        });
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, null);
        assertEquals("团委", ((TextView) row.findViewById(R.id.search_history_item_name_tv)).getText().toString());
        row.performClick();
        // The row tap and the delete-button tap report separately, each carrying the row's history
        // string.
        row.findViewById(R.id.search_history_item_btn).performClick();
        assertEquals(Arrays.asList("click 团委", "delete 团委"), events);
        // A null history list empties the adapter.
        adapter.setHistoryList(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void accountRowsShowSpacedNumbersAndReportTheAccount() {
        final List<String> events = new ArrayList<>();
        LoginAccountAdapter adapter = new LoginAccountAdapter(activity, new LoginAccountAdapter.AccountSelectListener() {
            @Override
            public void onAccountSelected(Pair<String, String> account) {
                events.add("selected " + account.first);
            }

            @Override
            public void onAccountClicked(Pair<String, String> account) {
                events.add("clicked " + account.first);
            }
        });
        assertEquals(0, adapter.getCount());
        // The pair holds the account number first; only first is shown and reported here.
        adapter.setAccounts(Arrays.asList(Pair.create("13800138000", "pw")));
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // The 11-digit number is split 3-4-4 with spaces: 138, 0013, 8000.
        assertEquals("138 0013 8000", ((TextView) row.findViewById(R.id.login_account_item_tv)).getText().toString());
        row.findViewById(R.id.login_account_item_btn).performClick();
        row.performClick();
        // The button reports onAccountSelected and the row reports onAccountClicked, each with the
        // same pair.
        assertEquals(Arrays.asList("selected 13800138000", "clicked 13800138000"), events);
    }

    @Test
    public void popMenuRowsPickTheirIconAndRunTheItemCallbackFirst() {
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        final List<String> events = new ArrayList<>();
        // The first item has an icon resource and its own callback; the second is made from text,
        // true and a null callback.
        PopMenuItemAdapter adapter = new PopMenuItemAdapter(activity, Arrays.asList(
                PopMenuItem.newItem(R.string.wb_icon_circle, "转发", () -> events.add("item")),
                PopMenuItem.newItem("刷新", true, null)));
        adapter.setItemCallback(() -> events.add("menu"));
        assertEquals(2, adapter.getCount());
        View iconRow = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("转发", ((TextView) iconRow.findViewById(R.id.popmenu_item_tv)).getText().toString());
        assertEquals(View.VISIBLE, iconRow.findViewById(R.id.popmenu_item_icon).getVisibility());
        // The icon row shows its icon and hides the remind dot, and the plain row below is
        // expected the other way round.
        assertEquals(View.GONE, iconRow.findViewById(R.id.popmenu_remind_dot_iv).getVisibility());
        View plainRow = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals(View.GONE, plainRow.findViewById(R.id.popmenu_item_icon).getVisibility());
        assertEquals(View.VISIBLE, plainRow.findViewById(R.id.popmenu_remind_dot_iv).getVisibility());
        iconRow.performClick();
        plainRow.performClick();
        // The icon row runs its item callback before the adapter-wide callback; the plain row has
        // no item callback, so it runs only the adapter-wide one.
        assertEquals(Arrays.asList("item", "menu", "menu"), events);
    }
}
