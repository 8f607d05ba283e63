/*
 * Everything WheelView needs from its items: how many there are, a view for an index and a text
 * size.
 */
package com.youth.weibang.widget.timewheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/** The items of a WheelView. */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void setTextSize(int textSize);
}
