/*
 * Wraps a screen's Baidu map. The constructor sets zoom 14, hides the built-in zoom controls and
 * routes map-loaded and marker-click events to the MapCallback. Location is opt-in:
 * setLocationEnabled(true) creates the LocationClient, and each startLocation gets one answer,
 * after which the client is stopped. A fix is stored, shown and centred on the map; any other
 * answer reports failure. Markers added here are tracked so clearOverlays removes only them.
 */
package com.youth.weibang.ui.map;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A screen's Baidu map (the friends' map): moving and zooming, markers whose click hands over
 * {"latlng": the marker's place}, and the user's location (a fix is shown on the map and kept as
 * the last location; other answers are reported as failed).
 */
public class MapController {

    public interface MapCallback {
        void onMarkerClick(Bundle bundle);

        void onMapLoaded();

        void onLocationReceived();

        void onLocationFailed();
    }

    private final Activity activity;
    private final MapView mapView;
    private final BaiduMap baiduMap;
    /**
     * The markers added through addMarker, kept so clearOverlays can remove them.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private LocationClient locationClient;
    private MapCallback callback;
    /**
     * Updated only by a location answer that is a fix; a failed answer keeps the previous one.
     */
    private BDLocation lastLocation;

    public MapController(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0F).build()));
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without extra info are left to the map's default handling.
                if (marker == null || marker.getExtraInfo() == null) {
                    return false;
                }
                if (callback != null) {
                    callback.onMarkerClick(marker.getExtraInfo());
                }
                // True marks the click as consumed even when no callback is set.
                return true;
            }
        });
    }

    public void setMapCallback(MapCallback callback) {
        this.callback = callback;
    }

    /**
     * Disabling only hides the location layer; the client is kept and not stopped. The client is
     * created on the first enable only, so later calls reuse it and its listener.
     */
    public void setLocationEnabled(boolean enabled) {
        baiduMap.setMyLocationEnabled(enabled);
        if (!enabled || locationClient != null) {
            return;
        }
        locationClient = new LocationClient(activity);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
    }

    private void onLocation(BDLocation location) {
        // Stopped on every answer, so each startLocation yields one update.
        stopLocation();
        // Accepted as a fix are GPS, network or type 68 answers; null and every other type count
        // as failed.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != 68)) {
            Timber.i("onLocation >>> no fix");
            if (callback != null) {
                callback.onLocationFailed();
            }
            return;
        }
        lastLocation = location;
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                .longitude(location.getLongitude()).accuracy(location.getRadius()).build());
        moveTo(location.getLatitude(), location.getLongitude());
        if (callback != null) {
            callback.onLocationReceived();
        }
    }

    /** The last fix, or null before one came. */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Does nothing until location was enabled. A running client is asked for a new fix, and a
     * stopped one is started.
     */
    public void startLocation() {
        if (locationClient == null) {
            return;
        }
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    public void moveTo(double latitude, double longitude) {
        // (0, 0) is taken as no position, so the map is not moved there.
        if (latitude == 0 && longitude == 0) {
            return;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * At the highest level this does nothing and gives no message, unlike the zoom buttons.
     */
    public void zoomIn() {
        if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    public void zoomOut() {
        if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /** A marker with the drawable at the place; its click hands {"latlng": latLng} over. */
    public void addMarker(LatLng latLng, int iconResId) {
        // The place rides in the marker's extra info, so the marker-click callback gets it back as
        // "latlng".
        Bundle bundle = new Bundle();
        bundle.putParcelable("latlng", latLng);
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconResId)).extraInfo(bundle)));
    }

    public void clearOverlays() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Distance in pixels between the two points as the map shows them now. */
    public double getScreenDistance(LatLng a, LatLng b) {
        Point pa = baiduMap.getProjection().toScreenLocation(a);
        Point pb = baiduMap.getProjection().toScreenLocation(b);
        // For example, points shown at (100, 200) and (400, 600) give hypot(300, 400) = 500
        // pixels; the result changes whenever the map moves or zooms.
        return Math.hypot(pa.x - pb.x, pa.y - pb.y);
    }

    public void onPause() {
        mapView.onPause();
        // Location stops with the screen; onResume only resumes the map, so a caller must call
        // startLocation again.
        stopLocation();
    }

    public void onResume() {
        mapView.onResume();
    }
}
