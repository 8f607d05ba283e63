/*
 * Drives a load-more container around a plain ListView by clicking its default footer. It checks
 * that each click asks the handler for one page, and that a second click while loading asks for
 * nothing. After a finished page with more to come the footer hides and asks again on click; once
 * nothing more is reported, clicks stop asking. The count in asked is the only state the steps
 * share.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListViewContainerTest {

    @Test
    public void footerClickAsksForOnePageAtATimeUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListViewContainer container = new LoadMoreListViewContainer(activity);
        container.addView(new ListView(activity));
        // onFinishInflate is called by hand because the container is made in code rather than
        // inflated from a layout, and the ListView is added first.
        container.onFinishInflate();
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);
        final int[] asked = new int[1];
        // A one-element array lets the lambda raise a count that a captured local could not.
        container.setLoadMoreHandler(c -> asked[0]++);

        View footer = container.getFooterView();
        TextView footerText = footer.findViewById(R.id.cube_views_load_more_default_footer_text_view);
        footer.performClick();
        footer.performClick(); // still loading: no second request
        assertEquals(1, asked[0]);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(activity.getString(R.string.ptr_load_more_loading), footerText.getText().toString());

        // The first flag is false and the second true here, and the footer is expected to hide.
        // The call below with both false is expected to show the no-more text instead.
        container.loadMoreFinish(false, true);
        assertEquals(View.INVISIBLE, footer.getVisibility());
        footer.performClick();
        assertEquals(2, asked[0]);

        container.loadMoreFinish(false, false);
        assertEquals(activity.getString(R.string.ptr_load_more_loaded_no_more), footerText.getText().toString());
        footer.performClick(); // nothing more to load
        assertEquals(2, asked[0]);
    }
}
