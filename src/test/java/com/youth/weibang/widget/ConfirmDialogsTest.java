/*
 * Checks ConfirmDialogs' three callback styles and PayPasswordDialog's hand-off from password
 * entry to a progress box. Each shown box is found through ShadowDialog.getLatestDialog. The
 * events list records every callback in order, so one final assertion shows which button ran which
 * listener.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfirmDialogsTest {

    @Test
    public void callbacksTellWhichButtonClosedTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final Dialog[] told = new Dialog[1];
        // The two-argument listener receives the dialog and whether the positive button closed it.
        ConfirmDialogs.showConfirmDialog(activity, "温馨提示", "关闭实时位置？", (dialog, positive) -> {
            told[0] = dialog;
            events.add("positive=" + positive);
        });
        Dialog shown = ShadowDialog.getLatestDialog();
        // The right button reports positive=false and passes the very Dialog that was shown.
        shown.findViewById(R.id.dialog_right_btn).performClick();
        assertSame(shown, told[0]);

        ConfirmDialogs.show(activity, "温馨提示", "修改视频地址？", new ConfirmDialogs.OnDialogBtnClickListener() {
            @Override
            public void onOkBtnClick() {
                events.add("ok");
            }

            @Override
            public void onCancelBtnClick() {
                events.add("cancel");
            }
        });
        // In the listener-object form, the left button calls onOkBtnClick.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

        // The cast picks the Runnable overload; its left button runs the Runnable.
        ConfirmDialogs.showConfirmDialog(activity, "温馨提示", "确认发送？", (Runnable) () -> events.add("run"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("[positive=false, ok, run]", events.toString());
    }

    @Test
    public void payPasswordBoxHandsThePasswordAndGivesWayToTheWaitingBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] typed = new String[1];
        PayPasswordDialog.showPasswordDialog(activity, password -> typed[0] = password);
        Dialog box = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) box.findViewById(R.id.dialog_input_et)).setText("123456");
        // The left button hands the typed text to the callback.
        box.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("123456", typed[0]);
        PayPasswordDialog.showProgress(activity, "正在处理，请稍后...");
        // Showing progress replaces the password box, which is no longer showing.
        assertEquals(false, box.isShowing());
        PayPasswordDialog.dismissLoading();
        // dismissLoading closes the progress box, now the latest dialog.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
