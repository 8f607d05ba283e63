/*
 * Handles a tap on one row of a list menu dialog. It reads the dialog and the item list from the
 * shared adapter, closes the dialog, then fires the listener of the MenuItem at the stored
 * position.
 */
package com.youth.weibang.widget;

import android.view.View;

/** A tap on a list menu dialog row: closes the dialog, then runs the row's MenuItem action. */
class DialogItemClickListener implements View.OnClickListener {

    private final ListMenuDialog.ListMenuDialogAdapter adapter;
    private final int position;

    DialogItemClickListener(ListMenuDialog.ListMenuDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so an action that opens another dialog or screen doesn't find
        // this one still on top. A null dialog just skips this step.
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
        // The position is fixed at construction, so it must still index the same row in
        // adapter.items. The element is cast to MenuItem, so any other element type throws
        // ClassCastException.
        MenuClickListener listener = ((MenuItem) adapter.items.get(position)).getListener();
        if (listener != null) {
            listener.onItemClick();
        }
    }
}
