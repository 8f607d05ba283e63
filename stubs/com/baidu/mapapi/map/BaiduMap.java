// Stand-in for Baidu's BaiduMap (Baidu Map SDK, a native map renderer with Baidu's map
// data; not served here). It keeps the map's state - where it looks, the overlays, the user's own
// place, the info window - and tells its listeners about status changes; it draws no map.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f);
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mMyLocationEnabled;
    private boolean mTrafficEnabled;
    private InfoWindow mInfoWindow;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLoadedCallback mOnMapLoadedCallback;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setOnMapClickListener(OnMapClickListener l) { mOnMapClickListener = l; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback l) { mOnMapLoadedCallback = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mOnMapLongClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { mOnMapStatusChangeListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { mOnMapTouchListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { mOnMarkerClickListener = l; }
    public void setOnMarkerDragListener(OnMarkerDragListener l) { mOnMarkerDragListener = l; }

    /** Called by the MapView once it is laid out. */
    void onLoaded() {
        if (mOnMapLoadedCallback != null) {
            mOnMapLoadedCallback.onMapLoaded();
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlay.map = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.map = null;
        }
        mOverlays.clear();
        hideInfoWindow();
    }

    public MapStatus getMapStatus() { return mStatus; }
    public float getMaxZoomLevel() { return MAX_ZOOM; }
    public float getMinZoomLevel() { return MIN_ZOOM; }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public Projection getProjection() { return new Projection(this); }
    public UiSettings getUiSettings() { return mUiSettings; }

    int getWidth() { return mMapView.getWidth(); }
    int getHeight() { return mMapView.getHeight(); }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.change.apply(mStatus, this);
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeStart(mStatus);
        }
        mStatus = next;
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChange(mStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mStatus);
        }
    }

    /** Without a renderer there is no animation: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The my-location and traffic settings are only stored here, whereas the Baidu map draws the
     * user's place and a traffic layer from them.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { mMyLocationConfiguration = configuration; }
    public void setMyLocationData(MyLocationData data) { mMyLocationData = data; }
    public void setMyLocationEnabled(boolean enabled) { mMyLocationEnabled = enabled; }
    public void setTrafficEnabled(boolean enabled) { mTrafficEnabled = enabled; }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        mMapView.addView(infoWindow.view);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }
}
