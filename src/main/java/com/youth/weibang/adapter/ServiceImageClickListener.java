/*
 * Click handler for pictures in a MapServicePosAdapter row. Whichever picture was tapped, it opens
 * the point's detail screen with the adapter's current location.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.UIHelper;

/**
 * A picture of a MapServicePosAdapter row: the point's picture ("point") or the first picture of one
 * of its activities ("act", actId); both open the point's detail, which lists its activities.
 */
class ServiceImageClickListener implements View.OnClickListener {

    private final MapServicePosAdapter adapter;
    private final String type;
    private final OrgServicePointDef pointDef;
    private final String actId;

    ServiceImageClickListener(MapServicePosAdapter adapter, String type, OrgServicePointDef pointDef, String actId) {
        this.adapter = adapter;
        this.type = type;
        this.pointDef = pointDef;
        this.actId = actId;
    }

    @Override
    public void onClick(View v) {
        // type and actId are only logged here; they do not change where the tap leads.
        timber.log.Timber.i("image of %s %s clicked", type, actId);
        UIHelper.startMapServicePosDetail(adapter.activity, pointDef, adapter.location);
    }
}
