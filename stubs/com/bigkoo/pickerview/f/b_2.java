/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), under the shrunk names the code
 * calls: f.b_2 is OptionsPickerView (a(list) = setPicker, j() = show, k() = returnData, b() = dismiss).
 * One wheel: a NumberPicker under the builder's layout, in a dialog at the bottom of the screen.
 */
package com.bigkoo.pickerview.f;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.d.a_2;
import com.bigkoo.pickerview.d.d_2;

import java.util.ArrayList;
import java.util.List;

import picker.view.model.PickerViewData;

public class b_2<T> {

    private final Context context;
    private final int layoutRes;
    private final a_2 customListener;
    private final d_2 selectListener;
    private final List<T> items = new ArrayList<>();
    private Dialog dialog;
    private NumberPicker wheel;
    private View customView;

    public b_2(Context context, int layoutRes, a_2 customListener, d_2 selectListener) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.selectListener = selectListener;
    }

    /** setPicker: the rows of the wheel. */
    public void a(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        if (wheel != null) {
            bindWheel();
        }
    }

    /** show */
    public void j() {
        // In this stub the custom listener gets the layout on the first show, whereas the library
        // inflates the layout and calls the listener when the picker is built.
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (layoutRes != 0) {
                customView = LayoutInflater.from(context).inflate(layoutRes, root, false);
                root.addView(customView);
                if (customListener != null) {
                    customListener.a(customView);
                }
            }
            wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            bindWheel();
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    /** returnData: hands the chosen row to the select listener. */
    public void k() {
        if (selectListener != null && wheel != null && !items.isEmpty()) {
            // Only the first wheel's row is real here. The other two are always 0, and the view
            // passed is the custom layout, where the library passes the clicked view.
            selectListener.a(wheel.getValue(), 0, 0, customView);
        }
    }

    /** dismiss */
    public void b() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void bindWheel() {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof PickerViewData ? ((PickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // NumberPicker wants the new values set before a smaller range, and the range before larger values
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
    }
}
