/*
 * Makes a tap anywhere on a member row flip that row's check box.
 */
package com.youth.weibang.adapter;

import android.view.View;

/** A row of OrgMemmberListAdapter: ticks or unticks the row's member. */
class MemberRowClickListener implements View.OnClickListener {
    final OrgMemmberListAdapter adapter;

    MemberRowClickListener(OrgMemmberListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Needs the row's tag to be an OrgMemberViewHolder. It only toggles the box, and recording the
     * choice is left to whatever listens to that box.
     */
    @Override
    public void onClick(View row) {
        ((OrgMemberViewHolder) row.getTag()).checkBox.toggle();
    }
}
