/*
 * Exposes Baidu route planning to JavaScript as promise-returning walking and driving searches.
 * Each search call stores its promise in one shared field, builds start and end plan nodes from
 * the "from" and "to" maps, and starts an asynchronous search on a lazily created RoutePlanSearch.
 * The SDK then calls the listener, which turns the first route line into a map of distance, a
 * duration breakdown and a flat list of points, settles the stored promise and clears the field.
 * Because only one promise is held, a result settles whichever promise was stored last. Transit,
 * mass-transit, indoor and biking results arrive at the listener but are ignored.
 */
package com.calnovan.react.baidumap.modules

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.calnovan.react.baidumap.toLatLng
import com.calnovan.react.baidumap.toWritableMap
import timber.log.Timber

class BaiduMapRouteSearchModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * Promise of the pending search. walkingSearch or drivingSearch sets it, and the matching
     * result callback clears it to null after settling it.
     */
    private var promise: Promise? = null

    /**
     * Built on the first search, so one listener is registered once and serves both search kinds.
     */
    private val routeSearch : RoutePlanSearch by lazy {
        RoutePlanSearch.newInstance().apply {
            setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
                override fun onGetWalkingRouteResult(result: WalkingRouteResult) {
                    // Any code other than NO_ERROR rejects with an empty code and an empty
                    // message.
                    if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                        promise?.reject("", "")
                    } else {
                        // Only the first route line is reported. Its distance goes in as is, and
                        // its duration is broken down by durationInfo.
                        if (result.routeLines != null && result.routeLines.size > 0 && result.routeLines[0] != null) {
                            val data = Arguments.createMap()
                            data.putInt("distance", result.routeLines[0].distance)
                            data.putMap("duration", durationInfo(result.routeLines[0].duration))
                            data.putArray("points", wayPoints(result.routeLines[0]))
                            Timber.i("onGetWalkingRouteResult >>>> data = %s", data)
                            promise?.resolve(data)
                        }
                    }
                    // Cleared whatever the outcome, so a later callback finds no promise to
                    // settle.
                    promise = null
                }

                // No method here requests these result types, so their callbacks do nothing.
                override fun onGetTransitRouteResult(result: TransitRouteResult) {}

                override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {}

                // Mirrors the walking handler, but collects the points with drivingPoints.
                override fun onGetDrivingRouteResult(result: DrivingRouteResult) {
                    if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                        promise?.reject("", "")
                    } else {
                        if (result.routeLines != null && result.routeLines.size > 0 && result.routeLines[0] != null) {
                            val data = Arguments.createMap()
                            data.putInt("distance", result.routeLines[0].distance)
                            data.putMap("duration", durationInfo(result.routeLines[0].duration))
                            data.putArray("points", drivingPoints(result.routeLines[0]))
                            Timber.i("onGetDrivingRouteResult >>>> data = %s", data)
                            promise?.resolve(data)
                        }
                    }
                    promise = null
                }

                override fun onGetIndoorRouteResult(result: IndoorRouteResult) {}

                override fun onGetBikingRouteResult(result: BikingRouteResult) {}
            })
        }
    }

    /**
     * Splits a duration in seconds into days (under "dates"), hours, minutes and seconds, each
     * taken by integer division of what remains. A unit is written only when it is nonzero, except
     * seconds, which is always written. For example, 90061 gives dates 1, hours 1, minutes 1 and
     * seconds 1; 59 gives only seconds 59; 0 gives seconds 0.
     */
    fun durationInfo(duration: Int) : WritableMap {
        var value = duration
        Timber.i("durationInfo >>> duration = %s", value)
        val data =  Arguments.createMap()
        var delta = value / 86400
        if (delta > 0) {
            data.putInt("dates", delta)
            value -= delta * 60 * 60 * 24
        }
        delta = value / 3600
        if (delta > 0) {
            data.putInt("hours", delta)
            value -= delta * 60 * 60
        }
        delta = value / 60
        if (delta > 0) {
            data.putInt("minutes", delta)
            value -= delta * 60
        }
        data.putInt("seconds", value)
        return data
    }

    /**
     * Flattens every step's way points, in step order, into one array of maps made by
     * toWritableMap. A null or empty step list gives an empty array.
     */
    fun wayPoints(walkingRouteLine: WalkingRouteLine): WritableArray {
        val data = Arguments.createArray()
        if (walkingRouteLine.allStep != null && walkingRouteLine.allStep.size > 0) {
            for (walkingStep in walkingRouteLine.allStep) {
                for (latLng in walkingStep.wayPoints) {
                    data.pushMap(latLng.toWritableMap())
                }
            }
        }
        return data
    }

    /**
     * Same flattening as wayPoints, applied to the steps of a driving route.
     */
    fun drivingPoints(drivingRouteLine: DrivingRouteLine): WritableArray {
        val data = Arguments.createArray()
        if (drivingRouteLine.allStep != null && drivingRouteLine.allStep.size > 0) {
            for (drivingStep in drivingRouteLine.allStep) {
                for (latLng in drivingStep.wayPoints) {
                    data.pushMap(latLng.toWritableMap())
                }
            }
        }
        return data
    }

    @ReactMethod
    fun walkingSearch(option: ReadableMap, promise: Promise) {
        // Stored before the key check. If "from" or "to" is missing, no search starts and nothing
        // in this call settles the promise.
        this.promise = promise
        if (option.hasKey("from") && option.hasKey("to")) {
            Timber.i("walkingSearch >>> option = %s", option)
            // Each endpoint map is converted by toLatLng into a location node; a present but null
            // value would throw at the !!.
            val from = PlanNode.withLocation(option.getMap("from")!!.toLatLng())
            val to = PlanNode.withLocation(option.getMap("to")!!.toLatLng())
            routeSearch.walkingSearch(WalkingRoutePlanOption().from(from).to(to))
        }
    }

    @ReactMethod
    fun drivingSearch(option: ReadableMap, promise: Promise) {
        // Stored before the key check, as in walkingSearch, so the same rule applies when "from"
        // or "to" is missing.
        this.promise = promise
        if (option.hasKey("from") && option.hasKey("to")) {
            Timber.i("drivingSearch >>> option = %s", option)
            val from = PlanNode.withLocation(option.getMap("from")!!.toLatLng())
            val to = PlanNode.withLocation(option.getMap("to")!!.toLatLng())
            routeSearch.drivingSearch(DrivingRoutePlanOption().from(from).to(to))
        }
    }

    /**
     * Returning true lets this module replace an already registered module with the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    /**
     * JavaScript reaches this module through NativeModules under this name.
     */
    override fun getName(): String {
        return "BaiduMapRouteSearch"
    }
}
