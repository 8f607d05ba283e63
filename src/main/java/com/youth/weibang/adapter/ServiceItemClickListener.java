/*
 * Opens the detail screen of an OrgServicePosAdapter row's service point, using the same UIHelper
 * call that MapServicePosAdapter rows use. It passes the adapter's location as it stands at click
 * time.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.UIHelper;

/** A row of OrgServicePosAdapter: opens the point's detail, from the adapter's location. */
class ServiceItemClickListener implements View.OnClickListener {

    private final OrgServicePosAdapter adapter;
    private final OrgServicePointDef point;

    ServiceItemClickListener(OrgServicePosAdapter adapter, OrgServicePointDef point) {
        this.adapter = adapter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        UIHelper.startMapServicePosDetail(adapter.activity, point, adapter.location);
    }
}
