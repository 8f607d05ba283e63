/*
 * Covers GroupedSearchAdapter, a map of titled history lists whose entries either run the search
 * again or delete themselves, and IndustryGroupAdapter, whose single child per group is a nested
 * ExpandableListView backed by IndustryExpandableAdapter. Views are requested directly with a
 * FrameLayout as the parent. The tree test checks that the current value passed in opens its item,
 * that nested child clicks reach the given listener, and that clearChecked resets both nested rows
 * and group headers.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Grouped search history and the three-level industry/region tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandableListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared parent for the getGroupView and getChildView calls, so inflation has a parent to take
     * layout parameters from.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void historyEntriesSearchAgainOrDeleteThemselves() {
        GroupedSearchAdapter adapter = new GroupedSearchAdapter(activity);
        // Empty until setGroups is called.
        assertEquals(0, adapter.getGroupCount());
        HashMap<String, List<String>> groups = new HashMap<>();
        groups.put("历史搜索", new ArrayList<>(Arrays.asList("图书馆", "驿站")));
        adapter.setGroups(groups);
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));

        View title = adapter.getGroupView(0, true, null, parent);
        assertEquals("历史搜索", ((TextView) title.findViewById(R.id.grouped_search_title_tv)).getText().toString());

        final List<String> events = new ArrayList<>();
        adapter.setOnHistoryListener(new GroupedSearchAdapter.OnHistoryListener() {
            @Override
            public void onHistoryDelete(String delStr) {
                events.add("del " + delStr);
            }

            @Override
            public void onHistoryClick(String searchStr, int index) {
                events.add("search " + searchStr + " " + index);
            }
        });
        View entry = adapter.getChildView(0, 1, true, null, parent);
        assertEquals("驿站", ((TextView) entry.findViewById(R.id.search_history_item_name_tv)).getText().toString());
        // A row click reports the entry's text and its index in the group (1); the delete button
        // reports only the text. The events list in the order the clicks were made.
        entry.performClick();
        entry.findViewById(R.id.search_history_item_btn).performClick();
        assertEquals(Arrays.asList("search 驿站 1", "del 驿站"), events);
    }

    /**
     * Recursive builder: each extra name becomes a leaf item added to children, so item("a") is a
     * leaf and item("a", "b") has one child.
     */
    private static IndustryExpandableAdapter.IndustryItem item(String name, String... children) {
        IndustryExpandableAdapter.IndustryItem item = new IndustryExpandableAdapter.IndustryItem();
        item.name = name;
        for (String c : children) {
            item.children.add(item(c));
        }
        return item;
    }

    @Test
    public void theTreeNestsItemsUnderGroupsAndChecksOneNode() {
        IndustryGroupAdapter.IndustryGroup group = new IndustryGroupAdapter.IndustryGroup();
        group.name = "制造业";
        group.items.add(item("汽车", "整车", "零部件"));
        group.items.add(item("纺织"));
        final List<String> picked = new ArrayList<>();
        // Records the clicked row's text and returns false, leaving the click unconsumed.
        ExpandableListView.OnChildClickListener childClick = (list, v, g, c, id) -> {
            picked.add(((TextView) v).getText().toString());
            return false;
        };
        // The test expects the item named by the current value string to be open in the nested
        // list.
        IndustryGroupAdapter adapter = new IndustryGroupAdapter(activity, childClick, null, "0,0,1");
        adapter.setData(Arrays.asList(group));
        assertEquals(1, adapter.getGroupCount());
        // One child per group whatever its item count: the child is the nested list that holds the
        // items.
        assertEquals(1, adapter.getChildrenCount(0));
        View header = adapter.getGroupView(0, false, null, parent);
        assertEquals("制造业", ((TextView) header.findViewById(R.id.industry_group_tv)).getText().toString());

        ExpandableListView nested = (ExpandableListView) adapter.getChildView(0, 0, true, null, parent);
        IndustryExpandableAdapter items = (IndustryExpandableAdapter) nested.getExpandableListAdapter();
        // Two items: the first with two children, the second a leaf.
        assertEquals(2, items.getGroupCount());
        assertTrue("the current value's item is open", nested.isGroupExpanded(0));
        View carRow = items.getGroupView(0, true, null, nested);
        assertEquals("汽车", ((TextView) carRow.findViewById(R.id.industry_item_tv)).getText().toString());
        TextView partRow = (TextView) items.getChildView(0, 1, true, null, nested);
        assertEquals("零部件", partRow.getText().toString());

        // Flat positions in the nested list: group 0 at 0 and, since it is expanded, its children
        // at 1 and 2, so position 2 is the second child.
        nested.performItemClick(partRow, 2, 0);
        assertEquals(Arrays.asList("零部件"), picked);

        items.setChildChecked(0, 1, true);
        // After the child and the group are checked, clearChecked must reset both the nested row
        // and the group header.
        adapter.setGroupChecked(0, true);
        assertTrue(items.getChildView(0, 1, true, null, nested).isSelected());
        adapter.clearChecked();
        assertFalse(items.getChildView(0, 1, true, null, nested).isSelected());
        assertFalse(adapter.getGroupView(0, false, null, parent).isSelected());

        // Null groups leave the tree empty.
        adapter.setGroups(null);
        assertEquals(0, adapter.getGroupCount());
    }
}
