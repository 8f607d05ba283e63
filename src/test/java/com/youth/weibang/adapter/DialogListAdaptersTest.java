package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogAdapterHidesTheDividerOfTheLastRowOnly() {
        DialogAdapter adapter = new DialogAdapter(activity, Arrays.asList("拍照", "相册"));
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        View last = adapter.getView(1, null, null);
        assertEquals("拍照", ((TextView) first.findViewById(R.id.dialog_list_item_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.dialog_list_item_divider_view).getVisibility());
        assertEquals("相册", ((TextView) last.findViewById(R.id.dialog_list_item_tv)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.dialog_list_item_divider_view).getVisibility());
        assertEquals(0, new DialogAdapter(activity, new ArrayList<String>()).getCount());
    }

    @Test
    public void bottomAdapterShowsTheArrayResource() {
        DialogListAdapterBottom adapter = new DialogListAdapterBottom(activity, android.R.array.emailAddressTypes);
        String[] expected = activity.getResources().getStringArray(android.R.array.emailAddressTypes);
        assertEquals(expected.length, adapter.getCount());
        View row = adapter.getView(1, null, null);
        assertEquals(expected[1], ((TextView) row.findViewById(R.id.dialog_list_bottom_item_tv)).getText().toString());
    }

    @Test
    public void autoCompleteFilterPutsPrefixMatchesFirstAndKeepsSix() {
        AutoCompleteTextViewAdapter<String> adapter = new AutoCompleteTextViewAdapter<>(activity,
                R.layout.autocomplete_textview_item,
                new String[]{"banana", "ant", "and", "x", "man", "pan", "fan", "can", "an1"});
        assertEquals(0, adapter.getCount());
        adapter.getFilter().filter("an");
        ShadowLooper.idleMainLooper();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(6, adapter.getCount());
        assertEquals(Arrays.asList("ant", "and", "an1", "banana", "man", "pan"),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2),
                        adapter.getItem(3), adapter.getItem(4), adapter.getItem(5)));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("ant", ((TextView) row.findViewById(R.id.textview)).getText().toString());
    }

    private static ContentValues values(String title, boolean must) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("must", must);
        return v;
    }

    @Test
    public void dlgListShowsTitlesAndReportsTheClickedValues() {
        List<ContentValues> items = Arrays.asList(values("教育", false), values("医疗", false));
        DlgListAdapter adapter = new DlgListAdapter(activity, items);
        final ContentValues[] clicked = new ContentValues[1];
        adapter.setOnItemClickListener(v -> clicked[0] = v);
        View row = adapter.getView(1, null, null);
        assertEquals("医疗", ((TextView) row.findViewById(R.id.dlg_list_view_item_title)).getText().toString());
        row.performClick();
        assertSame(items.get(1), clicked[0]);
        assertEquals(0, new DlgListAdapter(activity, null).getCount());
    }

    @Test
    public void zhenAiMarksRequiredItems() {
        DlgZhenAiAdapter adapter = new DlgZhenAiAdapter(activity, Arrays.asList(values("身高", true), values("爱好", false)));
        View required = adapter.getView(0, null, null);
        View optional = adapter.getView(1, null, null);
        assertEquals("身高(必填)", ((TextView) required.findViewById(R.id.dlg_zhenai_item_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, required.findViewById(R.id.dlg_zhenai_item_must_tv).getVisibility());
        assertEquals("爱好", ((TextView) optional.findViewById(R.id.dlg_zhenai_item_title_tv)).getText().toString());
        assertEquals(View.GONE, optional.findViewById(R.id.dlg_zhenai_item_must_tv).getVisibility());
    }

    @Test
    public void zhenAiReportsTheClickedValues() {
        List<ContentValues> items = Arrays.asList(values("身高", true));
        DlgZhenAiAdapter adapter = new DlgZhenAiAdapter(activity, items);
        final ContentValues[] clicked = new ContentValues[1];
        adapter.setOnZhenAiClickListener(v -> clicked[0] = v);
        adapter.getView(0, null, null).performClick();
        assertSame(items.get(0), clicked[0]);
    }

    @Test
    public void listMenuShowsDescAndButtonAndRunsTheItemCallbackFirst() {
        final List<String> events = new ArrayList<>();
        List<ListMenuItem> items = Arrays.asList(
                new ListMenuItem("置顶", "已开启", "#ff0000", true, () -> events.add("top")),
                new ListMenuItem("更多", true, "⋯", "#00ff00", v -> events.add("button"), () -> events.add("more")));
        ListMenuDialogAdapter adapter = new ListMenuDialogAdapter(items, activity, () -> events.add("dialog"));
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("已开启", ((TextView) first.findViewById(R.id.dialog_list_item_desc_tv)).getText().toString());
        assertEquals(0xffff0000, ((TextView) first.findViewById(R.id.dialog_list_item_desc_tv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.dialog_list_item_remind_dot).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.dialog_list_item_btn).getVisibility());
        View last = adapter.getView(1, null, null);
        assertEquals(View.GONE, last.findViewById(R.id.dialog_list_item_divider_view).getVisibility());
        last.findViewById(R.id.dialog_list_item_btn).performClick();
        first.performClick();
        assertEquals(Arrays.asList("button", "top", "dialog"), events);
    }
}
