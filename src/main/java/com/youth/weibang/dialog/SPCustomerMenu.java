/*
 * Builds a scrolling list of agent rows inside an AlertDialog and shows it. The dialog is created
 * first so that every row's click handler can close it. The rows are then laid into a vertical
 * LinearLayout wrapped in a ScrollView, which holds only that one child.
 */
package com.youth.weibang.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The list of a service point's customer-service agents: each row shows the agent's name, online
 * state and question/answer counts; tapping a row closes the list and runs the agent's action.
 */
public class SPCustomerMenu {

    public static AlertDialog show(Activity activity, String title, List<SPCustomerMenuItem> items) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels for the screen's density, used on all four sides of every row.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).create();
        for (final SPCustomerMenuItem item : items) {
            TextView row = new TextView(activity);
            row.setPadding(pad, pad, pad, pad);
            row.setText(item.name + (item.online ? "（在线）" : "（离线）")
                    + "\n提问 " + item.questionCount + "  回答 " + item.answerCount);
            // Offline agents are drawn in a lighter grey than online ones.
            row.setTextColor(item.online ? Color.parseColor("#404040") : Color.parseColor("#9E9E9E"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list closes on every tap, even for an item whose onClick is null; an
                    // empty items list gives a dialog with only its title.
                    dialog.dismiss();
                    if (item.onClick != null) {
                        item.onClick.onClick(v);
                    }
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog.setView(scroll);
        dialog.show();
        return dialog;
    }
}
