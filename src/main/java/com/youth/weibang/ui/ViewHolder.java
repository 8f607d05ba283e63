/*
 * Holds one list row's views, so an adapter finds them in the row's tag instead of looking them up
 * on each bind. The first four view fields serve plain rows and the last four serve contact search
 * result rows; one row fills only the fields its layout has.
 */
package com.youth.weibang.ui;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.youth.weibang.widget.print.PrintCheckBox;

/**
 * The views of one list row, kept in the row's tag by the list adapters of this package.
 */
class ViewHolder {

    /**
     * The adapter that made this row, set once at construction.
     */
    final BaseAdapter adapter;

    ImageView icon;
    TextView nameView;
    TextView describeView;
    PrintView gpsIcon;
    // ContactSearchWidget's result rows
    ImageView avatar;
    TextView nameText;
    TextView classifyLine;
    PrintCheckBox checkBox;

    ViewHolder(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
