/*
 * Runs a service-point search for one hot tag of MapServiceActivity. It records the tag as the
 * search key and sends the user's position, the pin position and the current zoom to
 * NoticeActionApi.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.def.PosDef;

/** A hot tag of the service map: searches the service points of that tag around the pin. */
class HotTagClickListener implements View.OnClickListener {

    private final MapServiceActivity activity;
    private final OrgServiceHotDef tag;

    HotTagClickListener(MapServiceActivity activity, OrgServiceHotDef tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The key is stored on the activity before the request, so later handling can read which
        // tag was searched.
        activity.searchKey = tag.getServiceName();
        // With no known user position, a default PosDef is sent. With no pin, the user's position
        // is used for both points.
        PosDef myPos = activity.myLatLng == null ? new PosDef() : new PosDef(activity.myLatLng.latitude, activity.myLatLng.longitude);
        PosDef pinPos = activity.pinLatLng == null ? myPos : new PosDef(activity.pinLatLng.latitude, activity.pinLatLng.longitude);
        NoticeActionApi.searchServicePos(UserSession.getMyUid(), tag.getServiceName(), "hot_tag",
                String.valueOf(activity.zoomLevel), 0, myPos, pinPos, null);
    }
}
