/*
 * Tests the selection adapters used by dialogs. Rows are ContentValues holding the keys each
 * adapter reads; the test clicks views and then checks both the rendered texts and the flags
 * written back into those same ContentValues. The single-select list must keep exactly one
 * "item_checked" true, and the multi-text list moves a single selection and ignores items marked
 * as already selected.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Selection lists of dialogs: single select of services and points, multi-text select. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogSelectAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The id is stored under "sid" when the type is "service" and under "spid" otherwise.
     */
    private static ContentValues service(String name, String type, String creator, boolean open, String id) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("type_desc", type);
        v.put("creator_desc", creator);
        v.put("is_open", open);
        v.put("service".equals(type) ? "sid" : "spid", id);
        return v;
    }

    @Test
    public void bottomSingleSelectKeepsOneCheckedAndDescribesRows() {
        List<ContentValues> items = new ArrayList<>(Arrays.asList(
                service("青年服务", "service", "上级创建", false, "s1"),
                service("服务点", "point", "", false, "")));
        DlgBtmSingleSelectAdapter adapter = new DlgBtmSingleSelectAdapter(activity, items);
        final List<ContentValues> details = new ArrayList<>();
        adapter.setListener(new DlgBtmSingleSelectAdapter.OnMenuActionListener() {
            @Override
            public void onHelpClick() {
            }

            @Override
            public void onDetailClick(ContentValues values) {
                details.add(values);
            }
        });
        View first = adapter.getView(0, null, null);
        // A row with a creator splits its description across two views: "(" plus the creator text
        // on the left, and a comma, the closed-state text and ")" on the right.
        assertEquals("(上级创建", ((TextView) first.findViewById(R.id.btm_menu_item_desc_l_tv)).getText().toString());
        assertEquals(",已关闭)", ((TextView) first.findViewById(R.id.btm_menu_item_desc_r_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btm_menu_item_help_view).getVisibility());
        View second = adapter.getView(1, null, null);
        // The second row, whose creator and id are empty, shows its state in one parenthesized
        // view and hides the detail button.
        assertEquals("(已关闭)", ((TextView) second.findViewById(R.id.btm_menu_item_desc1_tv)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.btm_menu_item_detail_tv).getVisibility());

        // Clicking row 0 sets its flag; clicking row 1 clears row 0's flag and sets row 1's, so
        // only one is ever true.
        first.performClick();
        assertTrue(items.get(0).getAsBoolean("item_checked"));
        second.performClick();
        assertFalse(items.get(0).getAsBoolean("item_checked"));
        assertTrue(items.get(1).getAsBoolean("item_checked"));
        // A fresh getView of row 1 shows a checked box, so the box is drawn from the stored flag
        // each time a row is bound.
        assertTrue(((PrintCheck) adapter.getView(1, null, null).findViewById(R.id.btm_menu_item_cb)).isChecked());
        // The detail click passes that row's own ContentValues to the listener.
        first.findViewById(R.id.btm_menu_item_detail_tv).performClick();
        assertEquals(Arrays.asList(items.get(0)), details);
    }

    /**
     * "selected" starts false, and "already_select" marks an item that clicks must not toggle.
     */
    private static ContentValues option(String text, boolean already) {
        ContentValues v = new ContentValues();
        v.put("text", text);
        v.put("selected", false);
        v.put("already_select", already);
        v.put("isMultiple", false);
        return v;
    }

    @Test
    public void multiTextTogglesOneAtATimeAndSkipsAlreadySelected() {
        List<ContentValues> items = new ArrayList<>(Arrays.asList(option("甲", false), option("乙", false), option("丙", true)));
        DlgMultiTextAdapter adapter = new DlgMultiTextAdapter(activity, items, "dlgConfirmMultiSelect", null);
        View first = adapter.getView(0, null, null);
        assertEquals("甲", ((TextView) first.findViewById(R.id.item_content_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.printview_box).getVisibility());
        first.findViewById(R.id.layout_text_item).performClick();
        adapter.getView(1, null, null).findViewById(R.id.layout_text_item).performClick();
        adapter.getView(2, null, null).findViewById(R.id.layout_text_item).performClick();
        // Trace: clicking 0 selects it, clicking 1 moves the single selection to 1, clicking 2 is
        // ignored because it is already selected, which leaves [1].
        assertEquals(Arrays.asList(1), adapter.getSelectedPositions());

        // The two-argument constructor reuses the ContentValues changed above; the
        // already-selected last row shows the circle dot and no divider, while the other rows keep
        // their divider.
        DlgMultiTextAdapter plain = new DlgMultiTextAdapter(activity, items);
        View last = plain.getView(2, null, null);
        assertEquals(View.VISIBLE, last.findViewById(R.id.item_circle_dot).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.item_divider_line_view).getVisibility());
        assertEquals(View.VISIBLE, plain.getView(0, null, null).findViewById(R.id.item_divider_line_view).getVisibility());
    }
}
