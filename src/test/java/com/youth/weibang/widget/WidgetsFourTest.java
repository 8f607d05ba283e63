/*
 * Exercises five widgets in a Robolectric activity through their public calls and simulated
 * clicks: a tab strip tied to a ViewPager, the editable image grid with upload state,
 * BigLabelView, the service-key tag builder, and the TipBubble morph on a button. Each test builds
 * its widget directly, drives it, and then checks visible state or the listener events it recorded
 * in order.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.widget.pageSlidingTabStrip.PagerSlidingTabStrip;
import com.youth.weibang.widget.servicekeyview.ServiceKeyView;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewBuilder;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsFourTest {

    @Test
    public void tabStripFollowsItsPagerAndSelectsOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<>();
        // Each page is tagged with a title. The assertion below expects tab 1 to show the second
        // page's tag.
        for (String title : new String[]{"已配对", "喜欢我", "我喜欢"}) {
            View page = new View(activity);
            page.setTag(title);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ViewPagerAdapter(pages));
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager);
        final List<Integer> selected = new ArrayList<>();
        // The listener is set on the strip, not on the pager, yet it still receives the pager's
        // selections.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // Each tab is a FrameLayout. Its first child holds the title text and its second child is
        // the unread badge.
        assertEquals("喜欢我", ((TextView) ((FrameLayout) strip.getTabView(1)).getChildAt(0)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals(2, strip.getCurrentPosition());
        strip.getTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The programmatic move to 2 and the tap on tab 1 both reach the listener, in that order.
        assertEquals(Arrays.asList(2, 1), selected);

        strip.setUnReadNum(1, 3);
        TextView badge = (TextView) ((FrameLayout) strip.getTabView(1)).getChildAt(1);
        assertEquals("3", badge.getText().toString());
        // A count of 0 hides the badge instead of showing the digit.
        strip.setUnReadNum(1, 0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void imageGridAddsDeletesAndKeepsUploadedUrls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the application a native library directory that exists before Fresco.initialize
        // runs.
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        FrameLayout parent = new FrameLayout(activity);
        // The grid starts with one remote URL. Being editable, it shows that image plus an add
        // cell, so the count is 2 and the add cell sits at position 1.
        ImageGridView grid = new ImageGridView(activity, parent, true, Arrays.asList("http://h/a.jpg"));
        grid.setEditable(true);
        final List<String> events = new ArrayList<>();
        grid.setListener(new ImageGridView.ImageGridListener() {
            public void onAddClick() { events.add("add"); }
            public void onRetryUpload(String id) { events.add("retry " + id); }
            public void onDeleted(String id) { events.add("del " + id); }
        });
        GridView gridView = parent.findViewById(R.id.image_grid_view_grid);
        assertEquals(2, gridView.getAdapter().getCount());
        gridView.performItemClick(null, 1, 1);
        assertEquals("add", events.get(0));

        // Local paths count as images at once (1 + 2 = 3), but getImageUrls leaves them out until
        // an uploaded URL is set for them.
        grid.addLocalImages(Arrays.asList("/sd/b.jpg", "/sd/c.jpg"));
        assertEquals(3, grid.getImageCount());
        assertEquals(Arrays.asList("http://h/a.jpg"), grid.getImageUrls()); // not uploaded yet
        grid.setUploadedUrl("/sd/b.jpg", "http://h/b.jpg");
        // An empty uploaded URL marks c.jpg as failed. It stays out of the URL list, and its cell
        // at position 2 (after a and b) shows the re-upload label.
        grid.setUploadedUrl("/sd/c.jpg", "");
        assertEquals(Arrays.asList("http://h/a.jpg", "http://h/b.jpg"), grid.getImageUrls());

        View failed = gridView.getAdapter().getView(2, null, gridView);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.inform_image_reupload_tv).getVisibility());
        failed.findViewById(R.id.inform_image_reupload_tv).performClick();
        // Deleting cell 0 reports the remote URL, while the retry reports the local path. After
        // both, only b's URL remains.
        gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.inform_image_pic_del).performClick();
        assertEquals(Arrays.asList("add", "retry /sd/c.jpg", "del http://h/a.jpg"), events);
        assertEquals(Arrays.asList("http://h/b.jpg"), grid.getImageUrls());
    }

    @Test
    public void bigLabelTogglesAndTellsAddButtonsApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A label made by create is an add button. Setting an id afterwards still leaves
        // isCustomLabel false.
        BigLabelView label = BigLabelView.create(activity, LabelsDef.LabelType.GOODAT, "摄影");
        assertTrue(label.isAddButton());
        label.setmLabelId("l1");
        assertFalse(label.isCustomLabel());
        // Checking the label makes its check mark view visible. The delete button is wired to the
        // listener set just after.
        label.setBigLabelChecked(true);
        assertTrue(label.isBigLabelChecked());
        assertEquals(View.VISIBLE, label.findViewById(R.id.lable_checked_btn).getVisibility());
        final int[] deleted = {0};
        label.setBigLabelDelListener(() -> deleted[0]++);
        label.findViewById(R.id.lable_del_btn).performClick();
        assertEquals(1, deleted[0]);

        // The two counts are 4 and 0. The 4 shows, with its prefix, in the lable_zan view, while
        // the 0 leaves the lable_cai view gone.
        BigLabelView counted = BigLabelView.createLabel(activity, LabelsDef.LabelType.HOBBY, "跑步", 4, 0);
        assertEquals("赞:4", ((TextView) counted.findViewById(R.id.lable_zan)).getText().toString());
        assertEquals(View.GONE, counted.findViewById(R.id.lable_cai).getVisibility());
    }

    @Test
    public void serviceKeysShowAPointsTagsAndToggle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceKeyViewContainer container = new ServiceKeyViewContainer(activity);
        ServiceKeyViewBuilder builder = new ServiceKeyViewBuilder(activity, container);
        OrgServicePointDef point = new OrgServicePointDef();
        // The tags are given as a JSON array string. After two calls, the container holds two key
        // views and the second one shows the array's second tag.
        point.setTagsName("[\"义诊\",\"理发\"]");
        builder.createAndShowView(point, false, false);
        builder.createAndShowView(point, false, false);
        assertEquals(2, container.getChildCount());
        assertEquals("理发", ((ServiceKeyView) container.getChildAt(1)).getText());
        // Each call flips the container between gone and visible.
        builder.showOrHideTagView();
        assertEquals(View.GONE, container.getVisibility());
        builder.showOrHideTagView();
        assertEquals(View.VISIBLE, container.getVisibility());
    }
    @Test
    public void tipBubbleShrinksTheButtonAndRestoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View button = new View(activity);
        // Lays out a 300 x 40 button inside a 400 x 400 root, so the morph has measured sizes to
        // start from.
        root.addView(button, new FrameLayout.LayoutParams(300, 40));
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);
        final int[] ended = {0};
        // With a radius of 20, the morph shrinks the width to the 40 px height. It runs the end
        // callback once and disables the button. One second of looper time lets the animation
        // finish.
        TipBubble.attach(button).setRadius(20).startMorph(() -> ended[0]++);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(40, button.getLayoutParams().width);
        assertEquals(1, ended[0]);
        assertFalse(button.isEnabled());
        // Lays the root out again at its shrunken size before restoring.
        root.layout(0, 0, 400, 400);

        // Restoring brings the width back to the original 300 px and re-enables the button.
        TipBubble.restore(button).play();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(300, button.getLayoutParams().width);
        assertTrue(button.isEnabled());
    }
}
