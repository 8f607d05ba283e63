/*
 * Tests LoopViewPager's starting page and its auto-scroll timer, using a five-item adapter with a
 * copy at each end of three real pages. The main looper is advanced by fixed spans of fake time to
 * fire the timer or let it stay silent. One test checks that a touch cancelled by a parent does
 * not leave auto-scroll stopped.
 */
package com.youth.weibang.widget.loopviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopViewPagerTest {

    @Test
    public void startsOnTheFirstRealPageAndAutoScrollMovesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = showPager(activity);
        // Item 1 is the first real page, right after the leading copy.
        assertEquals(1, pager.getCurrentItem());

        pager.startAutoScroll();
        // Six seconds gives one step, from 1 to 2.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());

        pager.stopAutoScroll();
        // After stopAutoScroll, ten more seconds pass with no move.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void autoScrollMovesOnAfterAScrollingParentTakesOverTheDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = showPager(activity);
        pager.startAutoScroll();

        // the finger goes down on the pager and moves, then a list around it takes the drag (cancel)
        long down = SystemClock.uptimeMillis();
        // The move is vertical (y goes from 100 to 140), which a surrounding list could claim. The
        // cancel then ends the gesture without an up.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, 140, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_CANCEL, 100, 180, 0));

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The pager still advances one page, so auto-scroll resumes after a cancel just as the
        // test needs.
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Attaches the pager to the activity's window before the adapter is set.
     */
    private static LoopViewPager showPager(Activity activity) {
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5; // three pages with a copy at each end
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are blank views, because the tests only look at the current item index.
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return pager;
    }
}
