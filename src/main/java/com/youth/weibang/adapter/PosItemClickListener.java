/*
 * Click handler for a MapServicePosAdapter row that opens the service point's detail screen and
 * passes the adapter's location. That location is read at click time, not when the listener is
 * made.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.UIHelper;

/** A row of MapServicePosAdapter: opens the point's detail, from the adapter's location. */
class PosItemClickListener implements View.OnClickListener {

    private final MapServicePosAdapter adapter;
    private final OrgServicePointDef pointDef;

    PosItemClickListener(MapServicePosAdapter adapter, OrgServicePointDef pointDef) {
        this.adapter = adapter;
        this.pointDef = pointDef;
    }

    @Override
    public void onClick(View v) {
        UIHelper.startMapServicePosDetail(adapter.activity, pointDef, adapter.location);
    }
}
