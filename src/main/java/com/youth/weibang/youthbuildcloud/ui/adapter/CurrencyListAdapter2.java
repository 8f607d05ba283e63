/*
 * Extends CurrencyListAdapter and only changes each row's padding after the parent has bound it,
 * so cells in a two-column grid get even gutters. spanOffset says how many leading items take a
 * full row.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;

import com.example.weibang.swaggerclient.model.CurrencyListItem;

import java.util.List;

/**
 * 话题详情页两列网格里的资源：条目同 CurrencyListAdapter；资源数为奇数时第一条独占一行
 * （spanOffset 为 1），其后的条目两两成行，左列与右列的边距据此交替。
 */
public class CurrencyListAdapter2 extends CurrencyListAdapter {

    private int spanOffset = 0;

    public CurrencyListAdapter2(Activity activity, List<CurrencyListItem> items) {
        super(activity, items);
    }

    public void setSpanOffset(int spanOffset) {
        this.spanOffset = spanOffset;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // half is 4 dp in pixels. With density 2 it is 8, so a full row gets padding 16/8/16/8, a
        // left cell 16/8/8/8 and a right cell 8/8/16/8, which gives 16 px at both edges and
        // between the columns.
        int half = (int) (4 * activity.getResources().getDisplayMetrics().density);
        if (position < spanOffset) {
            holder.itemView.setPadding(half * 2, half, half * 2, half);
        } else if ((position - spanOffset) % 2 == 0) {
            holder.itemView.setPadding(half * 2, half, half, half);
        } else {
            holder.itemView.setPadding(half, half, half * 2, half);
        }
    }
}
