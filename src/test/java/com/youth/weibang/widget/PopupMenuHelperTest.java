/*
 * Shows a PopupMenuHelper popup from the activity's decor view with two PopMenuItems. It checks
 * that the content view holds one child row per item and that only the item built with true shows
 * its dot. It also checks that tapping a row closes the popup and runs just that item's callback.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;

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
public class PopupMenuHelperTest {

    @Test
    public void showsOneRowPerItemAndTapRunsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> ran = new ArrayList<>();
        // The first item passes true to newItem and the second leaves it out; row 0 is expected to
        // show the dot view and row 1 to hide it.
        PopupWindow popup = PopupMenuHelper.show(activity, activity.getWindow().getDecorView(), Arrays.asList(
                PopMenuItem.newItem("创建群组", true, () -> ran.add("group")),
                PopMenuItem.newItem("扫一扫", () -> ran.add("scan"))));
        assertTrue(popup.isShowing());
        // The content view is the row container itself, so rows are its direct children in item
        // order.
        ViewGroup list = (ViewGroup) popup.getContentView();
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("扫一扫", ((TextView) second.findViewById(R.id.popup_menu_item_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.popup_menu_item_dot).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.popup_menu_item_dot).getVisibility());

        // The tap dismisses the popup, and only the second item's callback, scan, is recorded.
        second.performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("scan"), ran);
    }
}
