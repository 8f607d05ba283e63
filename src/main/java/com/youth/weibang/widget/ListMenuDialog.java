/*
 * Builds and shows list-style dialogs on an AlertDialog whose window content is replaced with the
 * dialog_list layout: a title, an optional message line or header buttons, and a ListView of rows.
 * Two row models are served. The nested adapter binds widget.MenuItem rows, and
 * adapter.ListMenuDialogAdapter binds def.ListMenuItem rows through showListMenuItems, which the
 * overloaded show methods and their aliases funnel into. Each builder shows the dialog first and
 * then looks up views in its window. showListMenu and showListMenuItems cap the window at two
 * thirds of the screen height for lists of more than six rows.
 */
package com.youth.weibang.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.utils.ScreenUtils;
import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 列表对话框
 */

public class ListMenuDialog {

    /**
     * Shows widget.MenuItem rows. A null or empty list returns at once without creating any
     * dialog, unlike showListMenuItems.
     */
    public static void showListMenu(Context context, CharSequence dialogTitle, final List dialogItems) {

        if (dialogItems == null || dialogItems.size() <= 0) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();

        // The dialog is shown first and its window content is then replaced with dialog_list.
        // Every findViewById below searches that layout, so these steps must keep their order.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleMenu = (TextView) window.findViewById(R.id.dialog_list_title);
        titleMenu.setText(dialogTitle);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_lv);
        // The adapter is given the dialog itself, and the row click listeners receive the adapter.
        listView.setAdapter(new ListMenuDialogAdapter(dialogItems, context, dialog));

        WindowManager.LayoutParams p = window.getAttributes();

        // More than six rows caps the height so the list scrolls inside it. For example, a 1920 px
        // tall screen gives 1920 * 2 / 3 = 1280 px. Six or fewer rows keep the window's default
        // height.
        if (dialogItems != null && dialogItems.size() > 6) {
            p.height = ScreenUtils.getScreenHeight(context) * 2 / 3;
            window.setAttributes(p);
        }
    }

    /**
     * Builds the same dialog with the header buttons made visible, but with no empty-list check
     * and no height cap. Clicks on the right button go to a DialogButtonClickListener built from
     * the context. The left button is only made visible.
     */
    public static void showListMenuWithButton(Context context, String dialogTitle, final List dialogItems) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleMenu = (TextView) window.findViewById(R.id.dialog_list_title);
        PrintButton printButton = (PrintButton) window.findViewById(R.id.dialog_list_btn);
        printButton.setVisibility(View.VISIBLE);
        printButton.setOnClickListener(new DialogButtonClickListener(context));

        View printLeftButton = window.findViewById(R.id.dialog_list_left_btn);
        printLeftButton.setVisibility(View.VISIBLE);
        titleMenu.setText(dialogTitle);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_lv);
        listView.setAdapter(new ListMenuDialogAdapter(dialogItems, context, dialog));
    }

    /**
     * Rows of widget.MenuItem go the showListMenu way; rows of def.ListMenuItem the other.
     */
    public static void show(Context context, CharSequence dialogTitle, List dialogItems) {
        // Dispatches on the type of the first element only. A null or empty list takes the
        // ListMenuItem path, which still opens a dialog with no rows.
        if (dialogItems != null && !dialogItems.isEmpty() && dialogItems.get(0) instanceof MenuItem) {
            showListMenu(context, dialogTitle, dialogItems);
        } else {
            // Casting null picks the overload taking an OnDismissListener. Without the cast, the
            // call would be ambiguous with the overload taking an OnItemClickListener, since both
            // take a List third.
            show(context, dialogTitle, (List<ListMenuItem>) dialogItems, (DialogInterface.OnDismissListener) null);
        }
    }

    /**
     * Alias of the three-argument show, so MenuItem lists passed here are still routed by element
     * type.
     */
    public static void showMenu(Context context, CharSequence dialogTitle, List<ListMenuItem> dialogItems) {
        show(context, dialogTitle, dialogItems);
    }

    /**
     * Another alias of the three-argument show.
     */
    public static void showDialog(Context context, CharSequence dialogTitle, List<ListMenuItem> dialogItems) {
        show(context, dialogTitle, dialogItems);
    }

    public static void showWithDismissListener(Context context, CharSequence dialogTitle, List<ListMenuItem> dialogItems, DialogInterface.OnDismissListener listener) {
        show(context, dialogTitle, dialogItems, listener);
    }

    public static void show(Context context, CharSequence dialogTitle, List<ListMenuItem> dialogItems, DialogInterface.OnDismissListener listener) {
        // The listener is attached after the dialog is already showing. A null listener leaves the
        // dialog with no dismiss callback.
        showListMenuItems(context, dialogTitle, dialogItems).setOnDismissListener(listener);
    }

    /**
     * Same as the four-argument show, with the title TextView recoloured after the dialog is
     * built. titleColor is a colour value, not a resource id.
     */
    public static void show(Context context, CharSequence dialogTitle, int titleColor, List<ListMenuItem> dialogItems, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = showListMenuItems(context, dialogTitle, dialogItems);
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_list_title)).setTextColor(titleColor);
        dialog.setOnDismissListener(listener);
    }

    /**
     * A message line under the title, above the rows.
     */
    public static void showWithMessage(Context context, CharSequence dialogTitle, CharSequence message, List<ListMenuItem> dialogItems, boolean cancelable) {
        // Builds through showListMenuItems, then reveals the message view and sets cancelability
        // last. With cancelable false, the back key no longer closes the dialog.
        AlertDialog dialog = showListMenuItems(context, dialogTitle, dialogItems);
        TextView messageView = (TextView) dialog.getWindow().findViewById(R.id.dialog_list_msg_tv);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        dialog.setCancelable(cancelable);
    }

    /**
     * Rows come from a string-array resource. The listener gets each row's index as both its
     * position and its id.
     */
    public static void show(Context context, CharSequence dialogTitle, int textArrayRes, AdapterView.OnItemClickListener listener) {
        show(context, dialogTitle, Arrays.asList(context.getResources().getStringArray(textArrayRes)), listener);
    }

    /**
     * Rows of plain texts; a tap hands the row's position to the listener (no parent or row view).
     */
    public static void show(Context context, CharSequence dialogTitle, List<String> texts, final AdapterView.OnItemClickListener listener) {
        // Each row's callback captures its own final index. For example, the third text calls
        // onItemClick(null, null, 2, 2).
        List<ListMenuItem> dialogItems = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            dialogItems.add(new ListMenuItem(texts.get(i), () -> listener.onItemClick(null, null, position, position)));
        }
        // The three-argument show sees ListMenuItem elements here, so it takes the
        // showListMenuItems path.
        show(context, dialogTitle, dialogItems);
    }

    /**
     * Like showListMenu, over def.ListMenuItem rows (description, side button, dot, title colour);
     * an empty list still opens the dialog. A tap runs the row's callback, then closes the dialog.
     */
    private static AlertDialog showListMenuItems(Context context, CharSequence dialogTitle, List<ListMenuItem> dialogItems) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleMenu = (TextView) window.findViewById(R.id.dialog_list_title);
        titleMenu.setText(dialogTitle);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_lv);
        // dialog::dismiss is handed to the adapter as its close action.
        listView.setAdapter(new com.youth.weibang.adapter.ListMenuDialogAdapter(dialogItems, context, dialog::dismiss));

        // A null list passes this check without touching the height.
        if (dialogItems != null && dialogItems.size() > 6) {
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = ScreenUtils.getScreenHeight(context) * 2 / 3;
            window.setAttributes(p);
        }
        // The returned dialog is already showing, so callers change its views in place.
        return dialog;
    }

    /**
     * ListView适配器
     */

    static class ListMenuDialogAdapter extends BaseAdapter {

        /**
         * Raw list. Every element must be a widget.MenuItem, since getView casts each row.
         */
        List items;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Package-visible, so the row click listeners that receive this adapter can read the
         * dialog.
         */
        AlertDialog dialog;

        public ListMenuDialogAdapter(List items, Context context, AlertDialog dialog) {
            this.items = items;
            this.context = context;
            this.dialog = dialog;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            DialogItemHolder holder;

            // Rows are recycled. A row view is inflated, and its child views cached in a
            // DialogItemHolder tag, only when no old view is passed in.
            if (view == null) {
                holder = new DialogItemHolder();
                view = inflater.inflate(R.layout.dialog_list_item, null);
                holder.textView = (TextView) view.findViewById(R.id.dialog_list_item_tv);
                holder.divider = view.findViewById(R.id.dialog_list_item_divider_view);
                holder.button = (PrintButton) view.findViewById(R.id.dialog_list_item_btn);

                view.setTag(holder);

            } else {
                holder = (DialogItemHolder) view.getTag();
            }

            // Background and divider are set on both branches because a recycled view carries the
            // previous row's state. The last row gets the bottom background and no divider; with 4
            // rows, index 3 is that row.
            if (i != getCount() - 1) {
                view.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                view.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
                holder.divider.setVisibility(View.GONE);
            }

            // The side button appears only for items that report one, and its icon is changed only
            // for a nonzero resource.
            if (((MenuItem) items.get(i)).hasButton()) {
                holder.button.setVisibility(View.VISIBLE);

                if (((MenuItem) items.get(i)).getIconTextRes() != 0) {
                    holder.button.setIconTextRes(((MenuItem) items.get(i)).getIconTextRes());
                }

                holder.button.setOnClickListener(((MenuItem) items.get(i)).getButtonClickListener());
            } else {
                holder.button.setVisibility(View.GONE);
            }

            holder.textView.setText(((MenuItem) items.get(i)).getText());

            // A new listener bound to this row's index is set on every bind, so a recycled view
            // does not keep an old position.
            view.setOnClickListener(new DialogItemClickListener(this, i));

            return view;
        }
    }
}
