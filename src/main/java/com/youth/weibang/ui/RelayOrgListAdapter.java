/*
 * Binds each entry of the activity's orgList to a recycled row and routes ticks back through
 * setOrgChecked. The activity owns the checked state and the adapter only reads it. Each bind
 * rebuilds the avatar, name, box icons and click handler, and notifyDataSetChanged after a tick
 * redraws the rows from the updated defs.
 */
package com.youth.weibang.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.print.PrintCheckBox;

/**
 * The directly lower orgs of RelayNoticeActivity1 (its orgList), each with avatar, name and a box; a tap on an
 * enabled row ticks or unticks it. An org the notice was already relayed to shows "已下发", ticked and fixed.
 */
class RelayOrgListAdapter extends BaseAdapter {

    private final RelayNoticeActivity1 activity;

    RelayOrgListAdapter(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return activity.orgList == null ? 0 : activity.orgList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.orgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Every view below is rebound on every call, because
        // a recycled row still holds the previous org's text, box and listener.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.relay_org_list_item, parent, false);
        final OrgListDef def = (OrgListDef) getItem(position);
        activity.loadOrgAvatar((ImageView) row.findViewById(R.id.relay_org_item_avatar_iv), def);
        ((TextView) row.findViewById(R.id.relay_org_item_name_tv))
                .setText(def.getOrgName() + (def.isRelayAlready() ? "（已下发）" : ""));
        PrintCheckBox checkBox = (PrintCheckBox) row.findViewById(R.id.relay_org_item_cb);
        checkBox.setupIcons(activity, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p,
                android.graphics.Color.parseColor(ThemeUtils.getThemeColor(activity.getAppTheme())));
        // An org the notice was already relayed to shows as ticked even when its checked flag is
        // false.
        checkBox.setChecked(def.isChecked() || def.isRelayAlready());
        // Computed once per bind and captured by the listener, so a row rebound for another org
        // gets a fresh value.
        final boolean enabled = def.isEnable() && !def.isRelayAlready();
        row.setEnabled(enabled);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    activity.setOrgChecked(position, !def.isChecked());
                    notifyDataSetChanged();
                }
            }
        });
        return row;
    }
}
