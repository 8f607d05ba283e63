/*
 * Checks ChatItemAdapter's list operations through a minimal String subclass, asserting on the
 * list that was handed to the constructor. The test therefore expects the adapter to change that
 * same list in place: older pages are put in front, a reload replaces everything, and single items
 * go at the given index.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat list's rules: history pages go on top, a reload replaces, single messages go where asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatItemAdapterTest {

    /**
     * Only fills in the RecyclerView callbacks; no RecyclerView is attached here, so the null
     * holder is never used.
     */
    private static class Rows extends ChatItemAdapter<String> {
        Rows(List<String> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void olderPagesGoOnTopAndAReloadReplaces() {
        List<String> screenList = new ArrayList<>();
        Rows rows = new Rows(screenList);
        assertEquals(0, rows.getDataCount());
        rows.setData(Arrays.asList("m3", "m4"), false);
        // With true the page goes in front of [m3, m4]; with false, as in the call above and the
        // one further down, the list is replaced.
        rows.setData(Arrays.asList("m1", "m2"), true);
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4"), screenList);

        // Trace: adding at getDataCount() (4) appends m6 and m7; m5 goes in at 4; m0 goes in at 0;
        // removing index 1 drops m1; the update replaces m2 with m2'.
        rows.addItems(Arrays.asList("m6", "m7"), rows.getDataCount());
        rows.insertItem("m5", 4, false);
        rows.addItem("m0", 0);
        rows.removeItem(1);
        rows.updateItem("m2'", 1);
        assertEquals(Arrays.asList("m0", "m2'", "m3", "m4", "m5", "m6", "m7"), screenList);

        rows.setData(Arrays.asList("n1"), false);
        assertEquals(Arrays.asList("n1"), screenList);
        // Index 5 lies past the single remaining item; the test expects the call to be ignored.
        rows.removeItem(5);
        assertEquals(1, rows.getItemCount());
        // A null list counts as empty.
        assertEquals(0, new Rows(null).getDataCount());
    }
}
