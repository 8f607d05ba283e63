/*
 * Per-row view cache for MapServicePosAdapter with a back-reference to the adapter; viewPager
 * holds a LoopViewPager inside the row.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;

/** The views of one row of MapServicePosAdapter. */
class ServicePosViewHolder {

    final MapServicePosAdapter adapter;
    View root;
    View divider;
    TextView titleTv;
    TextView countTv;
    TextView addressTv;
    TextView distanceTv;
    PrintButton locateIcon;
    LoopViewPager viewPager;

    ServicePosViewHolder(MapServicePosAdapter adapter) {
        this.adapter = adapter;
    }
}
