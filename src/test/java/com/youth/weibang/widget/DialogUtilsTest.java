/*
 * Exercises DialogUtils' stock boxes (confirm, alert, item picker, input, check-confirm and tag
 * select) together with LoadingDialog, in a fresh activity per test. Each box is found through
 * ShadowDialog or the Dialog a method returns. The tests check the texts and visibility of the
 * shared dialog layout ids. They also check that each callback fires once with the expected value
 * and that the box closes afterwards, or stays open when its input is refused.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads a TextView's text by id from the given dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmShowsTitleMessageAndButtonsAndCallsBack() {
        final List<View> clicks = new ArrayList<>();
        // clicks::add records the clicked view, so the list's size counts how often the listener
        // ran.
        DialogUtils.showConfirmDialog(activity, "温馨提示", "删除吗？", clicks::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", text(dialog, R.id.dialog_title_tv));
        assertEquals("删除吗？", text(dialog, R.id.dialog_message_tv));
        // The left button carries the confirm text and the right the cancel text.
        assertEquals("确定", text(dialog, R.id.dialog_left_btn));
        assertEquals("取消", text(dialog, R.id.dialog_right_btn));

        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertFalse(dialog.isShowing());
        // Clicking the left button both closes the box and runs the listener exactly once.
        assertEquals(1, clicks.size());

        // a cancel button with no listener only closes; a one-button box hides the other button
        DialogUtils.showAlertDialog(activity, "", "已过期", "知道了", null);
        dialog = ShadowDialog.getLatestDialog();
        // An empty title hides the title view, and a single-button box hides the right button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_right_btn).getVisibility());
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertFalse(dialog.isShowing());
        // The count is still 1: with a null listener the button only closes the box.
        assertEquals(1, clicks.size());
    }

    @Test
    public void itemPickerHandsBackTheTappedItem() {
        List<ContentValues> items = new ArrayList<>();
        for (String s : new String[]{"五星制", "百分制"}) {
            ContentValues cv = new ContentValues();
            cv.put("item_str", s);
            items.add(cv);
        }
        final ContentValues[] picked = new ContentValues[1];
        Dialog dialog = DialogUtils.showItemPicker(activity, items, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemSelected(ContentValues item) {
                picked[0] = item;
            }
        });
        // The picker's content is a bare ListView, the first child of android.R.id.content.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Lays the list out so getChildAt(1) returns a row.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("百分制", picked[0].getAsString("item_str"));
        // Choosing an item hands back its ContentValues and closes the picker.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogHandsTheTypedTextToTheCallback() {
        final String[] typed = new String[1];
        DialogUtils.showInputDialog(activity, "请输入登录密码", "", "", "", "", 0, true, new DialogUtils.InputCallback() {
            @Override
            public void onClick(String text) {
                typed[0] = text;
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText("secret");
        // The left button passes the typed text to onClick and closes the box.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("secret", typed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkConfirmHandsItsCheckBoxToTheOkListener() {
        final View[] got = new View[1];
        // The ok listener is handed the check box view, not the button, so its state can be read.
        DialogUtils.showCheckConfirmDialog(activity, "温馨提示", "确认允许？", "新建邀请码", v -> got[0] = v, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        com.youth.weibang.library.print.PrintCheck check = dialog.findViewById(R.id.dialog_check_cb);
        check.performClick();
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(((com.youth.weibang.library.print.PrintCheck) got[0]).isChecked());
    }

    @Test
    public void tagSelectKeepsTheChecksAndRefusesMoreThanMax() {
        List<com.youth.weibang.def.VideoTagDef> tags = new ArrayList<>();
        for (String name : new String[]{"姓名", "电话", "学校"}) {
            com.youth.weibang.def.VideoTagDef tag = new com.youth.weibang.def.VideoTagDef();
            tag.setTag(name);
            // The first two tags start checked and the third unchecked.
            tag.setChecked(!name.equals("学校"));
            tags.add(tag);
        }
        final List<String> events = new ArrayList<>();
        DialogUtils.TagSelectCallback callback = new DialogUtils.TagSelectCallback() {
            @Override
            public void onTagsSelected(List<com.youth.weibang.def.VideoTagDef> chosen) {
                events.add("chosen " + chosen.size());
            }

            @Override
            public void onError(String err) {
                events.add("error");
            }
        };
        // The limit is 1, but two tags are checked.
        DialogUtils.showTagSelectDialog(activity, "设置用户填写项目", tags, 1, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Over the limit, the button calls onError and leaves the box open.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        ListView list = dialog.findViewById(R.id.dialog_list_lv);
        list.setItemChecked(0, false);
        // With one tag left checked it reports chosen 1 and writes the checks back onto the tag
        // objects, as the next asserts show.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("[error, chosen 1]", events.toString());
        assertFalse(tags.get(0).isChecked());
        assertTrue(tags.get(1).isChecked());
    }

    @Test
    public void loadingBoxShowsItsTextAndHidesAnEmptyOne() {
        // showDialog returns the dialog itself, so construction and showing chain.
        LoadingDialog loading = new LoadingDialog(activity, "加载中").showDialog();
        assertTrue(loading.isShowing());
        TextView text = loading.findViewById(R.id.loading_text_tv);
        assertEquals("加载中", text.getText().toString());
        loading.setText("");
        // Setting empty text hides the text view rather than showing it blank.
        assertEquals(View.GONE, text.getVisibility());
        loading.dismissLoading();
        assertFalse(loading.isShowing());
    }
}
