/*
 * Each static method passes its arguments unchanged to the matching DialogUtils method and adds no
 * behaviour of its own.
 */
package com.youth.weibang.widget;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.youth.weibang.def.VideoTagDef;

import java.util.List;

/** Pickers and confirm boxes under the names some screens use; they are DialogUtils' boxes. */
public class ItemPicker {

    /**
     * An empty sub-interface: its implementations are accepted wherever
     * DialogUtils.ItemPickerListener is expected, but not the other way round.
     */
    public interface ItemPickerListener extends DialogUtils.ItemPickerListener {
    }

    /**
     * Like ItemPickerListener, it adds nothing to DialogUtils.TagSelectCallback and is accepted
     * wherever that type is.
     */
    public interface TagSelectCallback extends DialogUtils.TagSelectCallback {
    }

    public static void show(Context context, List<ContentValues> items, ItemPickerListener listener) {
        DialogUtils.showItemPicker(context, items, listener);
    }

    public static void showTagSelect(Context context, String title, List<VideoTagDef> tags, int max,
                                     TagSelectCallback callback) {
        // max is passed on as given, and DialogUtils decides how it bounds the choice.
        DialogUtils.showTagSelectDialog(context, title, tags, max, callback);
    }

    /** The OK listener gets the EditText as its view. */
    public static void showInputDialog(Context context, String okText, String title, String hint, int maxLength,
                                       View.OnClickListener listener) {
        DialogUtils.showInputDialog(context, okText, title, hint, maxLength, listener);
    }

    public static void showConfirm(Context context, String title, String message, View.OnClickListener listener) {
        DialogUtils.showConfirmDialog(context, title, message, listener);
    }

    public static void showConfirmCancel(Context context, String title, String message,
                                         View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Both listeners are passed on unchanged, one for each button.
        DialogUtils.showConfirmCancelDialog(context, title, message, okListener, cancelListener);
    }
}
