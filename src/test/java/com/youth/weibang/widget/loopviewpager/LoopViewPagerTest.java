package com.youth.weibang.widget.loopviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        assertEquals(1, pager.getCurrentItem());

        pager.startAutoScroll();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());

        pager.stopAutoScroll();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
    }
}
