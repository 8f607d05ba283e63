/*
 * Opens the point-locate map screen from the adapter's activity, passing the service point
 * together with the point's own name.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.ui.MapServicePointLocateActivity;

/** The locate icon of an OrgServicePosAdapter row: shows the point on the map. */
class ServiceLocateClickListener implements View.OnClickListener {

    private final OrgServicePosAdapter adapter;
    private final OrgServicePointDef point;

    ServiceLocateClickListener(OrgServicePosAdapter adapter, OrgServicePointDef point) {
        this.adapter = adapter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        MapServicePointLocateActivity.start(adapter.activity, point, point.getPointName());
    }
}
