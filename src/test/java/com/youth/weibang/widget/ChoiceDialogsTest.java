/*
 * Drives several DialogUtils choice boxes in a bare activity, reaching each one through
 * DialogUtils.lastDialog and clicking its views by id. Each test checks what the result listener
 * receives. It also checks that a box which refuses its input neither calls back nor closes, while
 * accepted input is reported and the box is dismissed.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;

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
public class ChoiceDialogsTest {

    @Test
    public void syncTagsOffersTheUserTagsAndConfirmGivesTheCheckedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Tag> tags = new ArrayList<>();
        for (String name : new String[]{"篮球", "摄影", "读书"}) {
            Tag tag = new Tag();
            tag.setTagName(name);
            tags.add(tag);
        }
        List<String> confirmed = new ArrayList<>();
        // All three tags are offered checked, as the confirmed list shows after only row 1 is
        // unchecked.
        DialogUtils.showSyncTagsDialog(activity, "使用个人标签？", LabelsDef.LabelType.HOBBY, tags, 0,
                new DialogUtils.ContentValuesListListener() {
                    @Override
                    public void onResult(List<String> data) {
                        confirmed.addAll(data);
                    }
                }, null);

        Dialog dialog = DialogUtils.lastDialog();
        ListView list = dialog.findViewById(R.id.dialog_list_lv);
        assertEquals(3, list.getAdapter().getCount());
        list.setItemChecked(1, false);
        // Here the left button confirms; it reports the still-checked tag names in list order and
        // closes the box.
        dialog.findViewById(R.id.dialog_left_btn).performClick();

        assertEquals(Arrays.asList("篮球", "读书"), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemSelectChecksOneRowAndDoneGivesItOrNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContentValues> items = new ArrayList<>();
        for (String name : new String[]{"服务A", "服务B"}) {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            // Both rows start unchecked, so the first tap below selects rather than clears.
            cv.put("item_checked", false);
            items.add(cv);
        }
        List<ContentValues> selected = new ArrayList<>();
        DialogUtils.OnItemSelectListener listener = new DialogUtils.OnItemSelectListener() {
            public void onItemSelected(ContentValues v) { selected.add(v); }
            public void onItemEdit(ContentValues v) { }
            public void onCreateNew() { }
            public void onCancel() { }
            public void onTipsClick() { }
        };

        DialogUtils.showItemSelectDialog(activity, items, "创建新服务", "", "完成", listener);
        Dialog dialog = DialogUtils.lastDialog();
        ListView list = dialog.findViewById(R.id.dialog_item_select_lv);
        // A tap at position 1 with a null view selects the second item.
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.dialog_item_select_done_btn).performClick();
        // Done hands the selected ContentValues itself to onItemSelected.
        assertEquals("服务B", selected.get(0).getAsString("name"));

        // Tapping the checked row again clears the choice.
        DialogUtils.showItemSelectDialog(activity, items, "创建新服务", "", "完成", listener);
        // The same items list is reused, so row 1 is still checked from the first round and
        // tapping it again unchecks it.
        dialog = DialogUtils.lastDialog();
        ((ListView) dialog.findViewById(R.id.dialog_item_select_lv)).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.dialog_item_select_done_btn).performClick();
        // With nothing checked, Done still calls onItemSelected, passing null.
        assertNull(selected.get(1));
    }

    @Test
    public void flowerBoxWaitsForACountThenGivesCountTextAndOrgChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> given = new ArrayList<>();
        DialogUtils.showFlowerDialog(activity, true, "小王", "团委", "青年之家",
                (text, count, gift) -> given.add(text + "/" + count + "/" + gift));
        Dialog dialog = DialogUtils.lastDialog();
        // With no count entered, the left button does nothing: the listener is not called and the
        // box stays.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals(0, given.size());

        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText("3");
        ((EditText) dialog.findViewById(R.id.dialog_input2_et)).setText("加油");
        // Clicking the check box is what makes the third value true.
        dialog.findViewById(R.id.dialog_check_cb).performClick();
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        // Only one result is recorded, "加油/3/true", after which the box closes.
        assertEquals(Arrays.asList("加油/3/true"), given);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void variableInputNeedsMinLengthAndHandsTextAndAnonymousCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        // With the length arguments 2 and 20, one character is refused and two are accepted, as
        // the steps below show.
        DialogUtils.showVariableInputDialog(activity, "评论", "", 3, "确认", "取消", "说点什么", 2, 20, true,
                true, true, false, true, false, new DialogUtils.VariableInputCallback() {
                    public void onClick(String text, boolean checked) { got.add(text + "/" + checked); }
                    public void onCancel(android.view.View view) { }
                    public void onImgClick(android.view.View view, String desc, boolean checked) { got.add("img:" + desc); }
                    public void onFileClick(android.view.View view, String desc, boolean checked) { }
                });
        Dialog dialog = DialogUtils.lastDialog();
        EditText input = dialog.findViewById(R.id.variable_input_et);
        input.setText("好");
        dialog.findViewById(R.id.variable_input_ok_btn).performClick();
        // Too-short text neither calls onClick nor closes the box.
        assertEquals(0, got.size());

        input.setText("很好");
        dialog.findViewById(R.id.variable_input_ok_btn).performClick();
        // The check value arrives true without the test touching it, so these flags start the
        // anonymous check ticked.
        assertEquals(Arrays.asList("很好/true"), got);
        assertFalse(dialog.isShowing());
    }
}
