/*
 * Measures two custom containers by hand with MeasureSpecs. PersionViewContainer flows fixed-size
 * children into rows with a 6dp gap and hides rows past its line cap. WBListView reports the full
 * height of all its rows even under an AT_MOST bound. Child positions and sizes after layout show
 * where each child landed.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContainersTest {

    /**
     * JUnit builds a new instance per test, so each test has its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tagContainerWrapsLinesAndShowsAtMostMaxLines() {
        PersionViewContainer container = new PersionViewContainer(activity);
        for (int i = 0; i < 6; i++) {
            View tag = new View(activity);
            tag.setMinimumWidth(100);
            tag.setMinimumHeight(30);
            container.addView(tag, new ViewGroup.LayoutParams(100, 30));
        }
        // Caps the container at two lines; six tags at two per line would need three.
        container.setMAXLINES(2);
        // 100px tags with spacing in 230px: two a line
        int spacing = (int) (6 * activity.getResources().getDisplayMetrics().density);
        container.measure(View.MeasureSpec.makeMeasureSpec(200 + spacing + 5, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
        // Two rows and one gap, 30+6+30 = 66 at density 1; the third row adds nothing.
        assertEquals(30 + spacing + 30, container.getMeasuredHeight());
        // Child 2 is the first of the second row, so it sits one row and one gap down.
        assertEquals(30 + spacing, container.getChildAt(2).getTop());
        // Child 4 would start a third row past the cap, so it is laid out with zero width.
        assertEquals(0, container.getChildAt(4).getWidth());
    }

    @Test
    public void listInsideAPageTakesTheHeightOfAllItsRows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        WBListView list = new WBListView(activity);
        // No divider, so the height is rows only.
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return view;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        // The bound was 200, but the list measures 20 × 40 = 800, the height of every row.
        assertEquals(20 * 40, list.getMeasuredHeight());
    }
}
