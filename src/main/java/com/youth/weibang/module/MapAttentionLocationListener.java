/*
 * Receives each location result for the map attention upload and filters out missing or
 * implausible fixes. It records an accepted fix in the owner's shared fields: position, location
 * type, last upload time and count. The fix then goes to FollowManager as a point, or to offline
 * storage when there is no network. Every path ends with stopBaiDuMapLocation, so each
 * alarm-started request yields at most one upload.
 */
package com.youth.weibang.module;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.youth.weibang.data.FollowManager;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The map attention upload's location answers: a usable fix that is not an implausible jump is
 * kept as the last position and sent to the footprints (kept offline while there is no network);
 * then the location stops until the upload alarm asks again. Without a fix nothing is sent.
 */
class MapAttentionLocationListener implements BDLocationListener {

    final UploadMapAttentionGpsInfo owner;

    MapAttentionLocationListener(UploadMapAttentionGpsInfo owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null result or an unaccepted location type stops the location request without touching
        // the owner's stored position.
        if (location == null || !owner.isAcceptedLocType(location.getLocType())) {
            Timber.i("MapAttentionLocationListener >>> no fix, locType = %s", location == null ? -1 : location.getLocType());
            owner.stopBaiDuMapLocation();
            return;
        }

        long now = DateUtils.nowMillis();
        double distance = 0;
        // A stored position of (0, 0) means no earlier fix, so the first fix is judged with
        // distance 0.
        if (owner.latitude != 0 || owner.longitude != 0) {
            distance = DistanceUtil.getDistance(new LatLng(owner.latitude, owner.longitude),
                    new LatLng(location.getLatitude(), location.getLongitude()));
        }
        // The jump check uses both the distance from the last fix and the time since the last
        // upload. Only a fix that passes it replaces the stored position and raises uploadCount.
        if (owner.isGpsPositionValid(distance, now - owner.lastUploadTime)) {
            owner.latitude = location.getLatitude();
            owner.longitude = location.getLongitude();
            owner.locType = location.getLocType();
            owner.lastUploadTime = now;
            owner.uploadCount++;

            if (owner.isNetworkAvailable(owner.context, false)) {
                List<String> points = new ArrayList<String>();
                // Each point is one text line: "time;lat;lng;clientLocTypeOrdinal;count", for
                // example "1700000000000;31.2;121.4;0;3".
                points.add(now + ";" + owner.latitude + ";" + owner.longitude + ";"
                        + MapAttentionOfflineGpsInfoDef.getClientLocType(owner.locType).ordinal() + ";" + owner.uploadCount);
                FollowManager.saveGpsPoints(now, points);
            } else {
                owner.saveOfflineGpsInfo(now, owner.latitude, owner.longitude, location.getRadius(), owner.locType);
            }
        }
        // The location is stopped even after a rejected jump, so the next position comes only when
        // the alarm asks again.
        owner.stopBaiDuMapLocation();
    }
}
