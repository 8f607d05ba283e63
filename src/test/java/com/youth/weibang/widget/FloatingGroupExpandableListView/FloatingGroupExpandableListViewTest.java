/*
 * Builds a 300 by 400 FloatingGroupExpandableListView over two groups of twenty 40-pixel rows and
 * wraps the adapter in FloatingGroupAdapterWrapper. It moves the selection into group 0's children
 * so that group's header floats at the top, then taps that header. Adapter, expansion, selection,
 * looper idling and a draw all happen before the touch, because the tap is aimed at the top strip
 * where the floating header is drawn. The test expects the tap to collapse only the group whose
 * header floats.
 */
package com.youth.weibang.widget.FloatingGroupExpandableListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FloatingGroupExpandableListViewTest {

    /**
     * Fixed-shape adapter with two groups of twenty children each; every row is a TextView of the
     * same height so positions are predictable, and ids are stable and taken from the index.
     */
    static class Groups extends BaseExpandableListAdapter {
        private final Activity activity;

        Groups(Activity activity) {
            this.activity = activity;
        }

        private View row(String text) {
            TextView view = new TextView(activity);
            view.setText(text);
            // The fixed 40-pixel height keeps row offsets exact: the top strip from y 0 to 40
            // holds exactly one header.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return view;
        }

        @Override public int getGroupCount() { return 2; }
        @Override public int getChildrenCount(int g) { return 20; }
        @Override public Object getGroup(int g) { return "group " + g; }
        @Override public Object getChild(int g, int c) { return g + "-" + c; }
        @Override public long getGroupId(int g) { return g; }
        @Override public long getChildId(int g, int c) { return c; }
        @Override public boolean hasStableIds() { return true; }
        @Override public View getGroupView(int g, boolean e, View v, ViewGroup p) { return row("group " + g); }
        @Override public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return row(g + "-" + c); }
        @Override public boolean isChildSelectable(int g, int c) { return true; }
    }

    @Test
    public void tapOnTheFloatingHeaderCollapsesItsGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingGroupExpandableListView list = new FloatingGroupExpandableListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        list.setAdapter(new FloatingGroupAdapterWrapper(new Groups(activity)));
        list.expandGroup(0);
        list.expandGroup(1);
        // Selecting child 8 of group 0, with shouldExpandGroup true, places the top of the view
        // inside group 0's children, so group 0 is the header that floats.
        list.setSelectedChild(0, 8, true);
        // Runs the posted layout work so the selection takes effect before drawing.
        ShadowLooper.idleMainLooper();
        // The tap below is aimed at the header drawn in this pass, so drawing must come before it.
        list.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));

        long now = SystemClock.uptimeMillis();
        // A down at (10, 5) falls in the top 40 pixels, on the floating header, and the list is
        // expected to consume it.
        assertTrue(list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0)));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 5, 0));
        // Only group 0 collapses, leaving 2 group rows plus group 1's 20 children, which gives the
        // 22 items checked below.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        assertEquals(2 + 20, list.getCount());
    }
}
