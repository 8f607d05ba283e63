package com.youth.weibang.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.ScreenUtils;
import com.github.johnkil.print.PrintButton;

import java.util.List;

/**
 * Description: 列表对话框
 */

public class ListMenuDialog {

    /**
     * Shows the items in a list dialog and returns without showing anything when the list is null
     * or empty. The adapter casts every item to MenuItem.
     */
    public static void showListMenu(Context context, CharSequence dialogTitle, final List dialogItems) {

        if (dialogItems == null || dialogItems.size() <= 0) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();

        // show() comes before setContentView because the dialog builds its own content when shown,
        // so a layout set earlier would be replaced.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleMenu = (TextView) window.findViewById(R.id.dialog_list_title);
        titleMenu.setText(dialogTitle);

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_lv);
        listView.setAdapter(new ListMenuDialog$ListMenuDialogAdapter(dialogItems, context, dialog));

        WindowManager.LayoutParams p = window.getAttributes();

        // More than 6 items caps the height at two thirds of the screen, e.g. a 1920 px screen
        // gives 1280.
        if (dialogItems != null && dialogItems.size() > 6) {
            p.height = ScreenUtils.getScreenHeight(context) * 2 / 3;
            window.setAttributes(p);
        }
    }

    /**
     * No empty check here, so an empty list still opens a dialog with a title and no rows.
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
        listView.setAdapter(new ListMenuDialog$ListMenuDialogAdapter(dialogItems, context, dialog));
    }
}
