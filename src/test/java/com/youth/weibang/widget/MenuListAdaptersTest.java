/*
 * Builds ListMenuDialog.ListMenuDialogAdapter and the adapter from PopListMenu.createAdapter
 * directly over a showing AlertDialog or PopupWindow. For each, it checks a row's text and that
 * one tap both closes the owning window and runs the item's callback. The window must be showing
 * before the tap, because the close is proven by isShowing turning false. JUnit makes a new
 * instance for each test, so each test gets its own activity.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.R;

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
public class MenuListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listMenuRowShowsItsTextAndTapClosesTheDialogThenRunsTheItem() {
        final List<String> ran = new ArrayList<>();
        // Two items, so the last row, at index 1, can be checked.
        List<MenuItem> items = Arrays.asList(new MenuItem("复制", () -> ran.add("copy")),
                new MenuItem("删除消息", () -> ran.add("delete")));
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        ListMenuDialog.ListMenuDialogAdapter adapter = new ListMenuDialog.ListMenuDialogAdapter(items, activity, dialog);

        View last = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("删除消息", ((TextView) last.findViewById(R.id.dialog_list_item_tv)).getText().toString());
        // The last row shows no divider, and this MenuItem row shows no button view.
        assertEquals(View.GONE, last.findViewById(R.id.dialog_list_item_divider_view).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.dialog_list_item_btn).getVisibility());
        // One tap closes the dialog and runs only the tapped item's callback, delete.
        last.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("delete"), ran);
    }

    @Test
    public void popupMenuRowTapClosesThePopupThenRunsTheItem() {
        final boolean[] ran = new boolean[1];
        PopupWindow popup = new PopupWindow(new View(activity), 100, 100);
        // Shown at the decor view's top-left so that isShowing starts true and the dismiss caused
        // by the tap can be seen.
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        PopListMenu.PopListMenuAdapter adapter = PopListMenu.createAdapter(
                Arrays.asList(new PopMenuItem("加好友", () -> ran[0] = true)), activity, popup);

        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("加好友", ((TextView) row.findViewById(R.id.popmenu_item_tv)).getText().toString());
        row.performClick();
        assertFalse(popup.isShowing());
        assertTrue(ran[0]);
    }
}
