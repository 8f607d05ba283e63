/*
 * Per-row view cache for the member list; it keeps a reference to its adapter so that row handlers
 * can reach adapter state.
 */
package com.youth.weibang.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** One row of OrgMemmberListAdapter: the member's avatar, name and check box. */
class OrgMemberViewHolder {
    final OrgMemmberListAdapter adapter;
    ImageView avatar;
    TextView name;
    CheckBox checkBox;

    OrgMemberViewHolder(OrgMemmberListAdapter adapter) {
        this.adapter = adapter;
    }
}
