/*
 * Each row gets its own instance, holding the adapter and the row's fixed position. On click it
 * closes the adapter's popup, then looks up the PopMenuItem at that position and runs its action
 * if it has one.
 */
package com.youth.weibang.widget;

import android.view.View;

/** A tap on a popup list menu row: closes the popup, then runs the row's PopMenuItem action. */
class PopItemClickListener implements View.OnClickListener {

    private final PopListMenu.PopListMenuAdapter adapter;
    private final int position;

    PopItemClickListener(PopListMenu.PopListMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
        // The cast requires the adapter's item at this position to be a PopMenuItem.
        OnPopItemClickListener listener = ((PopMenuItem) adapter.items.get(position)).getListener();
        if (listener != null) {
            listener.onItemClick();
        }
    }
}
