/*
 * Covers three ListMenuDialog.show overloads: ListMenuItem rows with title, description and
 * callbacks; plain strings answered through an AdapterView-style listener with the tapped
 * position; and widget.MenuItem rows. Each show is followed by ShadowDialog.getLatestDialog(), so
 * every check reads the newest dialog. The shared fired list records callbacks in the order they
 * run.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListMenuDialogTest {

    @Test
    public void showsItemsAndTapRunsCallbackThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> fired = new ArrayList<>();
        List<ListMenuItem> items = new ArrayList<>();
        // The two-argument constructor gives no description, while newItem also takes a
        // description and a colour string; row 1 is the one used to check that the description is
        // shown.
        items.add(new ListMenuItem("拍照", () -> fired.add("camera")));
        items.add(ListMenuItem.newItem("相册", "12", "#888888", () -> fired.add("album")));

        ListMenuDialog.show(activity, "修改头像", items, dialog -> fired.add("dismissed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修改头像", ((TextView) dialog.findViewById(R.id.dialog_list_title)).getText().toString());
        ListView list = dialog.findViewById(R.id.dialog_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        // getView is called straight on the adapter with no recycled view, giving a fresh row
        // whose click listener the test fires by hand.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("12", ((TextView) row.findViewById(R.id.dialog_list_item_desc_tv)).getText().toString());

        // A row tap must run the item's callback before the dismiss listener, so the expected
        // order is album, then dismissed.
        row.performClick();
        // Dialog delivers its OnDismissListener through its handler, so the looper must run before
        // fired holds dismissed.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("album", "dismissed"), fired);
        assertFalse(dialog.isShowing());

        // Plain text rows hand the tapped position to an AdapterView listener.
        ListMenuDialog.show(activity, "选择", Arrays.asList("a", "b"), (parent, view, position, id) -> fired.add("pos" + position));
        ListView texts = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        texts.getAdapter().getView(1, null, texts).performClick();
        // Position 1 is the second string, b, passed unchanged to the listener.
        assertEquals("pos1", fired.get(fired.size() - 1));

        // Rows of widget.MenuItem take the showListMenu way.
        ListMenuDialog.show(activity, "功能", Arrays.asList(new MenuItem("回复", () -> fired.add("reply"))));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        menu.getAdapter().getView(0, null, menu).performClick();
        assertEquals("reply", fired.get(fired.size() - 1));
    }
}
