/*
 * Covers adapters that page or wrap views rather than bind records: a tab pager titled by its
 * pages' tags, a pager whose page list can be swapped, a header wrapper around another
 * RecyclerView adapter, and a grid of org functions. The wrapper test uses a minimal in-file
 * adapter, so only the wrapper's position offset and its forwarding of change events are under
 * test.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgFuncDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerAndWrapperAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tabPagesAreShownAndTitledByTheirTags() {
        Vector<View> pages = new Vector<>();
        View all = new View(activity);
        // Each page carries its title as its tag, and the adapter is expected to read the title
        // from there.
        all.setTag("所有回复(3)");
        View important = new View(activity);
        important.setTag("重要回复(1)");
        pages.add(all);
        pages.add(important);
        ViewPager pager = new ViewPager(activity);
        TabPagerAdapter adapter = new TabPagerAdapter(activity, pages);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Running the queued main-thread work lets the pager populate, which is what attaches the
        // pages to it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getCount());
        assertEquals("重要回复(1)", adapter.getPageTitle(1));
        // The page view itself is added to the pager, not a wrapper around it.
        assertSame(pager, all.getParent());
        important.setTag("重要回复(2)");
        // The title is read from the tag when asked for, so changing the tag after setup changes
        // the title.
        assertEquals("重要回复(2)", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void setViewsReplacesThePagesAndDropsOldOnes() {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        assertEquals(0, adapter.getCount());
        View a = new View(activity);
        View b = new View(activity);
        adapter.setViews(new ArrayList<>(Arrays.asList(a, b)));
        FrameLayout container = new FrameLayout(activity);
        // instantiateItem returns the view itself as the page key, and destroyItem then takes that
        // view back.
        assertSame(b, adapter.instantiateItem(container, 1));
        adapter.destroyItem(container, 1, b);
        // destroyItem removes the view from the container, which leaves no children.
        assertEquals(0, container.getChildCount());
        adapter.setViews(new ArrayList<>(Arrays.asList(b)));
        // After setViews drops a, the adapter reports POSITION_NONE for it, so a pager would
        // remove that page; b is still present and reports its new index, 0.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(a));
        assertEquals(0, adapter.getItemPosition(b));
    }

    /** A plain list adapter: one TextView per string. */
    static class Inner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The test fills this list directly, without notify calls; the wrapper still sees the
         * items because it asks for the count each time.
         */
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void headersStandAboveTheWrappedItems() {
        Inner inner = new Inner();
        WrapperAdapter wrapper = new WrapperAdapter(inner);
        assertEquals(0, wrapper.getItemCount());
        TextView header = new TextView(activity);
        wrapper.addHeaderView(header);
        inner.items.addAll(Arrays.asList("first", "second"));
        // The count is headers plus inner items, 1 + 2 = 3, even though the items were added
        // without a notify call.
        assertEquals(3, wrapper.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder headerHolder = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(0));
        // The header's view type yields a holder wrapping the same header view that was added.
        assertSame(header, headerHolder.itemView);
        RecyclerView.ViewHolder row = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(2));
        // Wrapper position 2 maps to inner position 2 - 1 = 1, which holds "second".
        wrapper.onBindViewHolder(row, 2);
        assertEquals("second", ((TextView) row.itemView).getText().toString());

        // A one-element array lets the anonymous observer store a value the test can read
        // afterwards.
        final int[] inserted = new int[1];
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        inner.items.add("third");
        inner.notifyItemInserted(2);
        // The inner insert at 2 is forwarded shifted past the one header: 2 + 1 = 3.
        assertEquals(3, inserted[0]);
    }

    @Test
    public void functionGridShowsNamesAndRunsTheFunctionOnTap() {
        final List<String> opened = new ArrayList<>();
        ItemPicker picker = new ItemPicker(activity, null);
        assertEquals(0, picker.getItemCount());
        picker.setData(Arrays.asList(OrgFuncDef.newDef("", "公告", R.string.wb_icon_circle, v -> opened.add("公告")),
                OrgFuncDef.newDef("", "主题", 0, v -> opened.add("主题"))));
        assertEquals(2, picker.getItemCount());
        FrameLayout parent = new FrameLayout(activity);
        // The holder is created with view type 0 and then bound to position 1, the entry with icon
        // 0.
        ItemPicker.FuncHolder holder = picker.onCreateViewHolder(parent, 0);
        picker.onBindViewHolder(holder, 1);
        assertEquals("主题", ((TextView) holder.itemView.findViewById(R.id.org_func_item_title)).getText().toString());
        // A tap on the cell runs that function's own click listener, which records only its name.
        holder.itemView.performClick();
        assertEquals(Arrays.asList("主题"), opened);
    }
}
