/*
 * Finds the list position of the check box whose state changed and writes the new state into that
 * member's data item, so the chosen members live in the adapter's items and not in the views.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.youth.weibang.def.OrgUserListDef;

/** A row's check box in OrgMemmberListAdapter: marks the row's member as chosen or not. */
class MemberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OrgMemmberListAdapter adapter;

    MemberCheckChangeListener(OrgMemmberListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean isChecked) {
        View row = box;
        // Walks up from the box until it reaches the view whose parent is the AdapterView, which
        // is the row's root view that getPositionForView expects.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // A box that is not inside an AdapterView, for example one already detached, changes no
        // data.
        if (row.getParent() instanceof AdapterView) {
            // getPositionForView returns INVALID_POSITION for a view it cannot place, and that
            // case is skipped. A valid position's item is cast to OrgUserListDef, so the adapter's
            // items must be of that type.
            int position = ((AdapterView<?>) row.getParent()).getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                ((OrgUserListDef) adapter.getItem(position)).setChecked(isChecked);
            }
        }
    }
}
