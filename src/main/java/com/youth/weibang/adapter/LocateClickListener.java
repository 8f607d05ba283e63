/*
 * Ties a map service point to its row's adapter, so that a tap opens the locate screen with the
 * adapter's activity, the point and the point's name.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.ui.MapServicePointLocateActivity;

/** The locate icon of a MapServicePosAdapter row: shows the point on the map. */
class LocateClickListener implements View.OnClickListener {

    private final MapServicePosAdapter adapter;
    /**
     * The point of the row this listener was built for.
     */
    private final OrgServicePointDef pointDef;

    LocateClickListener(MapServicePosAdapter adapter, OrgServicePointDef pointDef) {
        this.adapter = adapter;
        this.pointDef = pointDef;
    }

    @Override
    public void onClick(View v) {
        // Starts the locate screen from the adapter's activity field. The point's name is passed
        // as its own argument next to the point.
        MapServicePointLocateActivity.start(adapter.activity, pointDef, pointDef.getPointName());
    }
}
