/*
 * Lays out a calendar as a fixed seven-column grid that fills the parent's width and wraps its
 * height. A white background shows through one-pixel gaps between cells.
 */
package com.youth.weibang.widget.calender;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.youth.weibang.R;

public class CalendarGridView extends GridView {
    public CalendarGridView(Context context) {
        super(context);
        this.setupGrid();
    }

    // 初始化日历控件
    private void setupGrid() {
        this.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );

        // set the number of columns
        this.setNumColumns(7);

        this.setGravity(Gravity.CENTER_VERTICAL);

        // One-pixel gaps on both axes let the white background set below show between cells,
        // forming the grid lines.
        this.setVerticalSpacing(1);
        this.setHorizontalSpacing(1);
        this.setBackgroundColor(this.getResources().getColor(R.color.white));
    }
}
