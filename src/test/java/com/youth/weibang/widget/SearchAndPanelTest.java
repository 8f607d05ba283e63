/*
 * Covers SearchBar and HomeSearchView, which report typed keywords to their listeners. It also
 * covers PoiLayout with a PoiTextView child: the panel settles to a state after a drag, while its
 * text tells a tap from a drag. The touch helper builds each event at x 10 and sends it through
 * dispatchTouchEvent, so the views' own interception runs. Both tests gather callbacks in lists
 * and compare the order at the end.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchAndPanelTest {

    /**
     * Every event has the same down and event time; it is recycled after dispatch because
     * MotionEvent.obtain draws from a pool.
     */
    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void searchBarAndHomeSearchReportKeywords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        FrameLayout barBox = new FrameLayout(activity);
        // create puts the bar inside barBox, so its buttons and edit text are found from the box.
        SearchBar bar = SearchBar.create(activity, barBox);
        bar.setOnSearchListener(new SearchBar.OnSearchListener() {
            public void onSearch(String s) { events.add("bar " + s); }
            public void onClear() { events.add("bar clear"); }
        });
        bar.setText(" 义诊 "); // setting the text searches nothing
        // The search button passes the text without its surrounding spaces, as the expected bar
        // entry shows.
        barBox.findViewById(R.id.search_bar_search_btn).performClick();
        // Clear empties the edit text and reports onClear.
        barBox.findViewById(R.id.search_bar_clear_btn).performClick();
        assertEquals("", ((EditText) barBox.findViewById(R.id.search_bar_et)).getText().toString());

        FrameLayout homeBox = new FrameLayout(activity);
        HomeSearchView home = HomeSearchView.create(activity, homeBox);
        Map<String, String> group = Collections.singletonMap("name", "联系人");
        home.setAdapter(new SimpleExpandableListAdapter(activity, Arrays.asList(group), android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1},
                Arrays.asList(Arrays.asList(group)), android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        home.setListener(new HomeSearchView.SearchViewListener() {
            public void onSearch(String text) { events.add("home " + text); }
            public void onCancel() { events.add("home cancel"); }
            public void onClear() { }
        });
        ((EditText) homeBox.findViewById(R.id.home_search_view_et)).setText("张");
        // With no results, the empty-text view must be visible.
        home.setHasResults(false);
        assertEquals(View.VISIBLE, homeBox.findViewById(R.id.home_search_view_empty_tv).getVisibility());
        homeBox.findViewById(R.id.home_search_view_cancel_btn).performClick();
        // After release, typing adds no event, so the list ends at home cancel.
        home.release();
        ((EditText) homeBox.findViewById(R.id.home_search_view_et)).setText("李");

        assertEquals(Arrays.asList("bar 义诊", "bar clear", "home 张", "home cancel"), events);
    }

    @Test
    public void poiPanelSettlesToTheNearestStateAndItsTextTellsTapsFromDrags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PoiLayout panel = new PoiLayout(activity);
        PoiTextView text = new PoiTextView(activity);
        // The text is a 100 by 50 child, and taps on it pass through PoiTextView's own tap test.
        panel.addView(text, new LinearLayout.LayoutParams(100, 50));
        root.addView(panel, new FrameLayout.LayoutParams(100, 200));
        // Measures and lays out the root by hand at 100 by 1000, so the panel's parent height,
        // 1000, is known before dragging.
        activity.setContentView(root, new android.view.ViewGroup.LayoutParams(100, 1000));
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 1000);
        // The default height matches the panel's 200-pixel layout height, the lower state it can
        // settle to.
        panel.setDefaultHeight(200);

        final int[] taps = {0};
        // A down and an up at the same y with no move in between must count as exactly one tap.
        text.setOnTikListener(v -> taps[0]++);
        final List<Integer> states = new ArrayList<>();
        panel.setOnChangeListener(new PoiLayout.ScrollListener() {
            public void onStateChanged(int state) { states.add(state); }
            public void onScroll(float progress) { }
        });

        touch(text, MotionEvent.ACTION_DOWN, 10);
        touch(text, MotionEvent.ACTION_UP, 10);
        assertEquals(1, taps[0]);

        // dragged up by 700 px the panel is nearest to the parent's height
        touch(panel, MotionEvent.ACTION_DOWN, 500);
        // The move from y 500 to y -200 goes through dispatchTouchEvent so the panel can intercept
        // it: 200 + 700 = 900, which is nearer 1000 than 200.
        touch(panel, MotionEvent.ACTION_MOVE, -200);
        touch(panel, MotionEvent.ACTION_UP, -200);
        // A second of looper time lets the settle animation end; the state is reported once, as
        // STATE_EXPANDED, and the height becomes the full 1000.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList(PoiLayout.STATE_EXPANDED), states);
        assertEquals(1000, panel.getLayoutParams().height);
    }
}
