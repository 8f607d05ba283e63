/*
 * Wraps a service point, an activity or a share media in a MapServiceDef tagged Point, Activity or
 * ShareMedia. Each one copies the source's id and position, so map screens can place all three
 * through one type while the source object stays in its own field.
 */
package com.youth.weibang.api;

import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;

/**
 * A service point, a service point's activity or a share media as the map entry (MapServiceDef of
 * type "Point", "Activity" or "ShareMedia") the map screens locate.
 */
public class ServicePointConverter {

    private ServicePointConverter() {
    }

    public static MapServiceDef convert(ServicePointDef point) {
        // For a point, both id and spid are its spid.
        return new MapServiceDef().type("Point").id(point.getSpid()).spid(point.getSpid()).pos(point.getSpPos())
                .servicePoint(point);
    }

    public static MapServiceDef convert(ServicePointActivity activity) {
        return new MapServiceDef().type("Activity").id(activity.getId()).spid(activity.getSpId())
                .pos(activity.getPos()).serviceActivity(activity);
    }

    public static MapServiceDef convert(ShareMediaInfo info) {
        // A share media has no spid, so that field stays unset.
        return new MapServiceDef().type("ShareMedia").id(info.getId()).pos(info.getPos()).shareMediaInfo(info);
    }
}
