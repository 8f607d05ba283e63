/*
 * Wraps the Baidu MapView of the service screen for two kinds of caller, each of which registers
 * its own listener interface. Events go to whichever listeners are set, and null ones are skipped.
 * The constructor sets the start view from the user's saved position, wires the buttons and map
 * callbacks, starts positioning and creates the reverse geocoder. Status changes and fixes feed
 * cityName and myLatLng. Marker methods keep their overlays in a list so each redraw removes the
 * previous set. The activity must forward onPause and onResume so the map and the location client
 * stop and start.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 地图服务页的地图：MapView（map_service_map_view）和它四周的按钮（放大、缩小、定位、组织列表、刷新标签）。
 * 服务点按屏幕上合并好的组画成标记，统计点画成带区域名和服务点数的气泡；点击标记、气泡说明框、
 * 地图状态变化等都转给 OnMapListener。市名来自地图中心的逆地理编码或定位，省名是用户保存的省份。
 */
public class MapController {

    /**
     * Listener for the screen that uses the base names. It gets more events than MapListener
     * (drag, POI, status start, per-frame status changes and zoom start), each sent only when this
     * listener is set.
     */
    public interface OnMapListener {
        void onMapLoaded();

        /** type 1: "list" is the ArrayList of MapServiceDef of a point group; type 2: "def" is a ServiceStatisticsDef */
        void onMarkerClick(Bundle data);

        void onMapStatusChangeStart();

        void onMapStatusChangeFinish();

        void onMapStatusChange(float level);

        void onOrgListClick();

        void onMarkerDrag();

        void onMapPoiClick();

        /** the map is laid out and shows where it should: requests may start */
        void onMapReady();

        void onMapClick();

        void onRefreshTags();

        void onMarkerDragStart();

        void onMarkerDragEnd();

        void onInfoWindowClick(ServiceStatisticsDef def);

        void onZoomLevelChangeStart(float level);
    }

    /**
     * What the service map (MapServiceActivity3) hears: the map's events and the buttons around it
     * (search, set the organisation's place, show or hide the list, ask for the tags, close the
     * search, show the introduction).
     */
    public interface MapListener {
        void onMapLoaded();

        void onMapStatusChanged();

        void onMapClick();

        void onMarkerClick(Bundle data);

        void onMapReset();

        void onScaleChanged(float scale);

        void onPointsClear();

        void onStatisticsSelected(ServiceStatisticsDef def);

        void onZoomChanged(float level);

        void onSearchClick();

        void onSetLocationClick();

        void onToggleListClick();

        void onRequestTagsClick();

        void onCloseSearchClick();

        void onShowIntroClick();
    }

    /**
     * Start zoom and also the first value of lastZoom, so settling at the default zoom reports no
     * zoom change.
     */
    private static final float DEFAULT_ZOOM = 14.0f;

    private final Activity activity;
    private final MapView mapView;
    private final BaiduMap baiduMap;
    private final View orgListButton;
    /**
     * Overlays from the last showPointsOverlay or showStatisticsPoints call, kept so clearMarkers
     * can remove them. The location pin is held apart in locationMark and survives clearing.
     */
    private final List<Overlay> markers = new ArrayList<>();
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private OnMapListener listener;
    private MapListener mapListener;
    private Overlay locationMark;
    /**
     * Last accepted fix in the map's coordinates; null until the first GPS or network fix.
     */
    private LatLng myLatLng;
    /**
     * Last non-empty city name from reverse geocoding or positioning, whichever came last.
     */
    private String cityName = "";
    private boolean statisticsShowing = false;
    /**
     * Zoom at the previous settled status, used so MapListener hears only real zoom changes.
     */
    private float lastZoom = DEFAULT_ZOOM;

    public static MapController create(Activity activity, String uid) {
        return new MapController(activity, uid);
    }

    /**
     * Private, so create is the entry point. The activity's layout must already contain
     * map_service_map_view and map_service_list_btn, which are used without null checks.
     */
    private MapController(Activity activity, String uid) {
        this.activity = activity;
        mapView = (MapView) activity.findViewById(R.id.map_service_map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // 先看用户保存的位置
        UserInfoDef userInfo = ContactDataHelper.getUserInfo(uid);
        LatLng start = null;
        // Both coordinates must be non-zero. Otherwise the map keeps its default centre at the
        // default zoom.
        if (userInfo != null && userInfo.getLatitude() != 0 && userInfo.getLongitude() != 0) {
            start = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(DEFAULT_ZOOM).build()));
        if (start != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(start));
        }

        orgListButton = activity.findViewById(R.id.map_service_list_btn);
        // The setup helpers run after mapView, baiduMap and orgListButton are assigned, because
        // they use them. Events that come before setOnMapListener or setMapListener find null
        // listeners and are not forwarded.
        setupButtons();
        setupMapListeners();
        setupLocation();
        setupGeoCoder();
    }

    /**
     * The two setters are independent; both listeners may be set, and each then receives the
     * events it declares.
     */
    public void setOnMapListener(OnMapListener listener) {
        this.listener = listener;
    }

    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    private void setupButtons() {
        activity.findViewById(R.id.map_service_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1.0f);
            }
        });
        activity.findViewById(R.id.map_service_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1.0f);
            }
        });
        activity.findViewById(R.id.map_service_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates back to the last fix, then asks for a new one. The new fix only updates
                // myLatLng and the location dot; it does not move the map.
                if (myLatLng != null) {
                    animateTo(myLatLng);
                }
                if (locationClient != null) {
                    locationClient.requestLocation();
                }
            }
        });
        orgListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and refresh buttons notify both listeners, each under that listener's
                // name for the event.
                if (listener != null) {
                    listener.onOrgListClick();
                }
                if (mapListener != null) {
                    mapListener.onToggleListClick();
                }
            }
        });
        activity.findViewById(R.id.map_service_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshTags();
                }
                if (mapListener != null) {
                    mapListener.onRequestTagsClick();
                }
            }
        });
        // the service map's own buttons (layouts without them leave these out)
        onClick(R.id.map_service_search_btn, () -> mapListener.onSearchClick());
        onClick(R.id.map_service_create_btn, () -> mapListener.onSetLocationClick());
        onClick(R.id.map_service_close_search_btn, () -> mapListener.onCloseSearchClick());
        onClick(R.id.map_service_intro_btn, () -> mapListener.onShowIntroClick());
    }

    /**
     * Wires an optional button. A view that is not found gets nothing, and the action runs only if
     * mapListener is set at click time, so the lambdas above never meet a null listener.
     */
    private void onClick(int id, Runnable toMapListener) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setOnClickListener(v -> {
                if (mapListener != null) {
                    toMapListener.run();
                }
            });
        }
    }

    /**
     * Relative zoom for the buttons: at 14.0, zoom-in sets 15.0 and zoom-out sets 13.0.
     * OnMapListener hears the old level before the change.
     */
    private void zoomBy(float amount) {
        float level = getZoomLevel();
        if (listener != null) {
            listener.onZoomLevelChangeStart(level);
        }
        setZoomLevel(level + amount);
    }

    private void setupMapListeners() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Timber.i("onMapLoaded >>> ");
                // Geocoding the first centre fills cityName before any status change happens.
                reverseGeoCode(getCenter());
                if (listener != null) {
                    listener.onMapLoaded();
                    // OnMapListener gets onMapLoaded and then onMapReady here; MapListener gets
                    // only onMapLoaded.
                    listener.onMapReady();
                }
                if (mapListener != null) {
                    mapListener.onMapLoaded();
                }
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                if (listener != null) {
                    listener.onMapStatusChangeStart();
                }
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                if (listener != null) {
                    listener.onMapStatusChange(status.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Each settled position is geocoded again, so cityName follows the map's centre
                // rather than the user's fix.
                reverseGeoCode(status.target);
                if (listener != null) {
                    listener.onMapStatusChangeFinish();
                }
                if (mapListener != null) {
                    // Exact float compare with the previous settle; a pan at the same zoom only
                    // calls onMapStatusChanged.
                    if (status.zoom != lastZoom) {
                        mapListener.onZoomChanged(status.zoom);
                    }
                    mapListener.onMapStatusChanged();
                }
                // Updated whether or not a MapListener is set, so a listener set later compares
                // against the real last zoom.
                lastZoom = status.zoom;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (listener != null) {
                    listener.onMapClick();
                }
                if (mapListener != null) {
                    mapListener.onMapClick();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                if (listener != null) {
                    listener.onMapPoiClick();
                }
                // Returning false leaves the POI click to the map's own handling.
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without extra data, such as the pin from markLocation, are not
                // forwarded, and the map handles the click itself.
                if (marker.getExtraInfo() == null) {
                    return false;
                }
                if (listener != null) {
                    listener.onMarkerClick(marker.getExtraInfo());
                }
                if (mapListener != null) {
                    mapListener.onMarkerClick(marker.getExtraInfo());
                }
                // Returning true marks the click as consumed.
                return true;
            }
        });
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                if (listener != null) {
                    listener.onMarkerDrag();
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (listener != null) {
                    listener.onMarkerDragEnd();
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                if (listener != null) {
                    listener.onMarkerDragStart();
                }
            }
        });
    }

    private void setupLocation() {
        // Turns on the my-location layer that setMyLocationData draws into.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(activity.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll gives coordinates in the map's own system, so fixes can be placed on baiduMap as
        // they are.
        option.setCoorType("bd09ll");
        // Address data is requested so that location.getCity() can fill cityName.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
        // Started here; onPause stops the client and onResume starts it again.
        locationClient.start();
    }

    private void onLocation(BDLocation location) {
        // Only GPS and network location types count as fixes. Null or any other type leaves
        // myLatLng and the dot unchanged.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            Timber.i("onLocation >>> no fix");
            return;
        }
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .accuracy(location.getRadius())
                .build());
        // An empty city keeps the previous name, whether it came from geocoding or an earlier fix.
        if (!TextUtils.isEmpty(location.getCity())) {
            cityName = location.getCity();
        }
    }

    private void setupGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Failed or incomplete results are ignored and the old cityName is kept.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getAddressDetail().city)) {
                    cityName = result.getAddressDetail().city;
                }
            }
        });
    }

    /**
     * Requests are asynchronous and the answer arrives in the listener set in setupGeoCoder. Null
     * points, or a geocoder not yet created, are skipped.
     */
    private void reverseGeoCode(LatLng latLng) {
        if (latLng != null && geoCoder != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    /**
     * getZoomLevel and getCenter read the map's live status, so they reflect gestures too.
     */
    public float getZoomLevel() {
        return baiduMap.getMapStatus().zoom;
    }

    public void setZoomLevel(float level) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    public LatLng getCenter() {
        return baiduMap.getMapStatus().target;
    }

    public void setCenter(LatLng latLng) {
        if (latLng != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    public void animateTo(LatLng latLng) {
        if (latLng != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    public void moveTo(double latitude, double longitude) {
        setCenter(new LatLng(latitude, longitude));
    }

    /** The user's own position from positioning, or null before the first fix. */
    public LatLng getLocation() {
        return myLatLng;
    }

    public LatLng getSouthwest() {
        // The screen's bottom-left corner (0, height) in map coordinates; getNortheast uses the
        // top-right corner (width, 0).
        return baiduMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
    }

    public LatLng getNortheast() {
        return baiduMap.getProjection().fromScreenLocation(new Point(mapView.getWidth(), 0));
    }

    public boolean isOutOfScreen(LatLng latLng) {
        Point point = baiduMap.getProjection().toScreenLocation(latLng);
        // Points exactly on an edge, such as x equal to the width, still count as on screen.
        return point.x < 0 || point.y < 0 || point.x > mapView.getWidth() || point.y > mapView.getHeight();
    }

    /** Distance in pixels between the two points as the map shows them now. */
    public double getScreenDistance(LatLng a, LatLng b) {
        Point pa = baiduMap.getProjection().toScreenLocation(a);
        Point pb = baiduMap.getProjection().toScreenLocation(b);
        // For example, screen points (0, 0) and (30, 40) are 50 pixels apart.
        return Math.hypot(pa.x - pb.x, pa.y - pb.y);
    }

    /** The user's saved province. */
    public String getProvinceName() {
        String saved = PrefsHelper.getProvinceName(activity.getApplicationContext());
        // A null preference becomes "", so callers never get null.
        return saved == null ? "" : saved;
    }

    /** City of the map's centre (reverse geocoding) or of the user's fix; "" while unknown. */
    public String getCityName() {
        return cityName;
    }

    /** Whether the map shows the statistic bubbles (service counts by area) rather than service points. */
    public boolean isDistanceShowing() {
        return statisticsShowing;
    }

    public void setOrgListVisibility(int visibility) {
        orgListButton.setVisibility(visibility);
    }

    /** One marker per group; a click hands the group over as {"type": 1, "list": ArrayList of MapServiceDef}. */
    public void showPointsOverlay(HashMap<LatLng, List<MapServiceDef>> points) {
        clearMarkers();
        statisticsShowing = false;
        // One icon is shared by all group markers.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.service_pos_icon);
        for (Map.Entry<LatLng, List<MapServiceDef>> entry : points.entrySet()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            // The group is copied into an ArrayList, which is Serializable as putSerializable
            // needs, so the caller's list is not held.
            bundle.putSerializable("list", new ArrayList<>(entry.getValue()));
            markers.add(baiduMap.addOverlay(new MarkerOptions().position(entry.getKey()).icon(icon).extraInfo(bundle)));
        }
    }

    /** One bubble per area (its name and service point count); a click hands {"type": 2, "def": def} over. */
    public void showStatisticsPoints(List<ServiceStatisticsDef> defs) {
        clearMarkers();
        // The flag is set before the null check, so null input leaves an empty map in statistics
        // mode.
        statisticsShowing = true;
        if (defs == null) {
            return;
        }
        for (ServiceStatisticsDef def : defs) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putSerializable("def", def);
            // Each bubble gets its own bitmap because its text differs by area.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(statisticsBubble(def));
            markers.add(baiduMap.addOverlay(new MarkerOptions().position(new LatLng(def.lat, def.lng))
                    .icon(icon).extraInfo(bundle)));
        }
    }

    /**
     * Draws a pill-shaped bitmap. Its width is the text width plus 6dp padding on each side, its
     * height is the font spacing plus the same padding above and below, and its corner radius is
     * half the height. For example, text 100px wide with 12px padding gives a width of 124.
     */
    private Bitmap statisticsBubble(ServiceStatisticsDef def) {
        String text = def.areaName + " " + def.servicePointCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.dip2px(12.0f, activity));
        int padding = DensityUtils.dip2px(6.0f, activity);
        int width = (int) paint.measureText(text) + padding * 2;
        int height = (int) (paint.getFontSpacing() + padding * 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(activity.getResources().getColor(R.color.wb_theme_green));
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
        paint.setColor(Color.WHITE);
        // The baseline is the padding minus ascent, and ascent is negative, so the top of the text
        // sits one padding below the edge.
        canvas.drawText(text, padding, padding - paint.ascent(), paint);
        return bitmap;
    }

    /**
     * Removes the overlays from the map and forgets them; the location pin and the info window are
     * left alone.
     */
    public void clearMarkers() {
        for (Overlay overlay : markers) {
            overlay.remove();
        }
        markers.clear();
    }

    /** A pin at the point, replacing the previous one. */
    public void markLocation(LatLng latLng) {
        // Only one pin exists at a time. It is not in markers, so clearMarkers keeps it.
        if (locationMark != null) {
            locationMark.remove();
        }
        locationMark = baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.me_pin_icon)));
    }

    /** The content is HTML (the screen colours the numbers); a click closes it and reports the area. */
    public void showInfoWindow(LatLng latLng, String content, final ServiceStatisticsDef def) {
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dip2px(8.0f, activity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(Html.fromHtml(content));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is hidden before the listeners run, so a listener that shows another
                // window is not undone by this hide.
                hideInfoWindow();
                if (listener != null) {
                    listener.onInfoWindowClick(def);
                }
                if (mapListener != null) {
                    mapListener.onStatisticsSelected(def);
                }
            }
        });
        // The negative 30dp y offset sets the window off from the point.
        baiduMap.showInfoWindow(new InfoWindow(textView, latLng, -DensityUtils.dip2px(30.0f, activity)));
    }

    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    public void onPause() {
        // Stopping the client ends location updates until onResume starts it again.
        mapView.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public void onResume() {
        mapView.onResume();
        if (locationClient != null) {
            locationClient.start();
        }
    }

    // ------------------------------------------------------------------ the service map's (MapServiceActivity3) names

    public void pause() {
        // pause and resume only delegate to onPause and onResume.
        onPause();
    }

    public void resume() {
        onResume();
    }

    public LatLng getMyLatLng() {
        return getLocation();
    }

    public LatLng getMapCenter() {
        return getCenter();
    }

    public LatLng getBoundsMin() {
        return getSouthwest();
    }

    public LatLng getBoundsMax() {
        return getNortheast();
    }

    /** Distance in pixels, as getScreenDistance. */
    public float getDistance(LatLng a, LatLng b) {
        return (float) getScreenDistance(a, b);
    }

    /** The groups of points as markers, as showPointsOverlay. */
    public void setClusterMap(HashMap<LatLng, List<MapServiceDef>> points) {
        showPointsOverlay(points);
    }

    /** Only the chosen point is shown, in the map's centre. */
    public void showSelectedPoint(MapServiceDef def) {
        // The point needs a position with at least two gps values; index 0 is used as latitude and
        // index 1 as longitude.
        if (def == null || def.getPos() == null || def.getPos().getGps() == null || def.getPos().getGps().size() < 2) {
            return;
        }
        LatLng latLng = new LatLng(def.getPos().getGps().get(0), def.getPos().getGps().get(1));
        HashMap<LatLng, List<MapServiceDef>> one = new HashMap<>();
        // A one-entry group goes through showPointsOverlay, which clears every other marker and
        // leaves statistics mode.
        one.put(latLng, java.util.Collections.singletonList(def));
        showPointsOverlay(one);
        // Animated, unlike moveTo and setCenter, which jump.
        animateTo(latLng);
    }

    public void moveToLatLng(double latitude, double longitude) {
        moveTo(latitude, longitude);
    }

    public void moveTo(LatLng latLng) {
        setCenter(latLng);
    }

    public void panTo(LatLng latLng) {
        animateTo(latLng);
    }

    /** The zoom buttons' box. */
    public View getZoomView() {
        return (View) activity.findViewById(R.id.map_service_zoomin_btn).getParent();
    }

    public void setLocationVisibility(int visibility) {
        setVisibility(R.id.map_service_location_btn, visibility);
    }

    public void setTrafficVisibility(int visibility) {
        // Any visibility other than VISIBLE, INVISIBLE included, turns the traffic layer off; the
        // compass setter below works the same way.
        baiduMap.setTrafficEnabled(visibility == View.VISIBLE);
    }

    public void setCompassVisibility(int visibility) {
        baiduMap.getUiSettings().setCompassEnabled(visibility == View.VISIBLE);
    }

    public void setSearchPanelVisibility(int visibility) {
        setVisibility(R.id.map_service_search_panel, visibility);
    }

    public void setCreateButtonVisibility(int visibility) {
        setVisibility(R.id.map_service_create_btn, visibility);
    }

    private void setVisibility(int id, int visibility) {
        // A view that is not in the layout makes the call do nothing.
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
