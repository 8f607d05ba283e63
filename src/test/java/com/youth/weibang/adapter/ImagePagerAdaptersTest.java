/*
 * Tests the two pager adapters with a FrameLayout as the container in place of a ViewPager. The
 * abstract base builds each page on demand through createPageView and adds it to the container,
 * while ImagePagerAdapter hands back ImageViews it was given up front.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Image pagers: pages built per image by the screen, or given ready-made by a list row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePagerAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPageIsBuiltForEachImageWhenShown() {
        final List<Integer> built = new ArrayList<>();
        // The anonymous subclass records which positions are built and reads the base's images
        // list.
        ImagePagerAdapterBase adapter = new ImagePagerAdapterBase(activity, Arrays.asList("a.jpg", "b.jpg")) {
            @Override
            public View createPageView(int position) {
                built.add(position);
                TextView page = new TextView(activity);
                page.setText(String.valueOf(images.get(position)));
                return page;
            }
        };
        assertEquals(2, adapter.getCount());
        FrameLayout container = new FrameLayout(activity);
        // Only position 1 is requested, so only page 1 is built: pages are made lazily.
        Object page = adapter.instantiateItem(container, 1);
        assertEquals(Arrays.asList(1), built);
        assertEquals("b.jpg", ((TextView) page).getText().toString());
        // The page is added to the container and is also the object returned as the page's key.
        assertSame(page, container.getChildAt(0));
        adapter.destroyItem(container, 1, page);
        assertEquals(0, container.getChildCount());
        // A null image list gives no pages, so createPageView is never reached.
        assertEquals(0, new ImagePagerAdapterBase(activity, null) {
            @Override
            public View createPageView(int position) {
                return null;
            }
        }.getCount());
    }

    @Test
    public void aRowsPagerShowsTheImageViewsItWasGiven() {
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        // A row adapter only to pass to the constructor; nothing is inflated from it.
        BaseAdapter row = new android.widget.ArrayAdapter<String>(activity, 0);
        ImagePagerAdapter adapter = new ImagePagerAdapter(row, Arrays.asList(first, second));
        assertEquals(2, adapter.getCount());
        // Position 1 yields the same ImageView that was given second.
        assertSame(second, adapter.instantiateItem(new FrameLayout(activity), 1));
    }
}
