/*
 * Checks that touching AlphaIndexBar picks a letter from the touch height and scrolls its ListView
 * to that letter's section through the adapter's SectionIndexer. The bar is given 20px per entry
 * of the alpha_index array, so a y coordinate maps straight to a letter index. LetterAdapter makes
 * section n begin at row n*10, so the expected first visible row can be worked out from the letter
 * touched.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlphaIndexBarTest {

    /** Ten rows per letter. */
    static class LetterAdapter extends ArrayAdapter<String> implements SectionIndexer {
        LetterAdapter(Activity activity, List<String> rows) {
            super(activity, android.R.layout.simple_list_item_1, rows);
        }

        @Override
        public Object[] getSections() {
            // No section labels are given; only the position mapping matters to this test.
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            // Section s starts at row s*10, so section 3 gives row 30.
            return section * 10;
        }

        @Override
        public int getSectionForPosition(int position) {
            // The inverse of the mapping above: row 37 falls in section 3.
            return position / 10;
        }
    }

    @Test
    public void touchingALetterScrollsTheListToItsSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        // 300 rows make 30 sections, so there are rows past section 3 for the list to scroll to.
        for (int i = 0; i < 300; i++) {
            rows.add("row " + i);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new LetterAdapter(activity, rows));
        AlphaIndexBar bar = new AlphaIndexBar(activity);
        int letters = activity.getResources().getStringArray(com.youth.weibang.R.array.alpha_index).length;
        LinearLayout root = new LinearLayout(activity);
        root.addView(list, new LinearLayout.LayoutParams(300, 600));
        // At 20px per letter, letter i spans y from 20*i to 20*i+19.
        root.addView(bar, new LinearLayout.LayoutParams(40, letters * 20));
        activity.setContentView(root);
        // Lays the views out before the bar is given its list and any touch arrives.
        ShadowLooper.idleMainLooper();
        bar.setListView(list);

        long now = SystemClock.uptimeMillis();
        // y = 3*20+10 = 70 is the middle of letter index 3, which maps to section 3 and row 30.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 3 * 20 + 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 3 * 20 + 10, 0));
        // Runs the posted scroll before the first visible row is read.
        ShadowLooper.idleMainLooper();
        assertEquals(30, list.getFirstVisiblePosition());
        // Drawing onto an offscreen bitmap after the touch has no assertion; it only must not
        // throw.
        bar.draw(new Canvas(Bitmap.createBitmap(40, letters * 20, Bitmap.Config.ARGB_8888)));
    }
}
