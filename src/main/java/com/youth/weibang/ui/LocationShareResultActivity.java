/*
 * Shows a shared destination on a Baidu map, tracks the device's own position, and plans or hands
 * off routes from the device to that destination. onCreate reads the destination coordinates,
 * address and title from the launching Intent, binds the views, then sets up the map, a
 * LocationClient and a RoutePlanSearch. Each accepted fix arrives in LocationReceiver, which
 * stores currentLocation, reports it, moves the own-location arrow and usually stops the client.
 * The walk and drive buttons need that stored fix to run an in-app search whose callbacks draw an
 * overlay and fill the distance and duration box, while the bus button and the navigation views
 * pass the same endpoints to the external Baidu Map route screen. selectedMode, currentLocation
 * and routeOverlay are the state these handlers share.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.youth.weibang.R;
import com.youth.weibang.map.overlay.DrivingRouteOverlay;
import com.youth.weibang.map.overlay.RouteOverlay;
import com.youth.weibang.map.overlay.TransitRouteOverlay;
import com.youth.weibang.map.overlay.WalkingRouteOverlay;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.ButtonDrawableFactory;

import java.text.DecimalFormat;

import timber.log.Timber;

/**
 * Helpers such as setHeaderText, getAppTheme, getMyUid and isNetworkConnected are not declared
 * here and are inherited.
 */
public class LocationShareResultActivity extends BaseActivity{

    /**
     * Also returned by getKey, so the activity's key equals its simple class name.
     */
    private static final String TAG = LocationShareResultActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Set to NORMAL in initMap and passed into the MyLocationConfiguration that draws the
     * own-location arrow.
     */
    private MyLocationConfiguration.LocationMode locationMode;
    private LocationClient locationClient;
    /**
     * Registered on locationClient before the first start, so no fix is missed.
     */
    private LocationReceiver locationReceiver;

    private PrintView walkBox, driveBox, busBox;
    private TextView walkText, driveText, busText;
    private TextView addressView, titleView;
    private View naviLayout;  // 导航button layout

    private TextView distanceText, durationText;  // 规划路线距离和预计时间
    private View infoLayout;  // 规划路线详情layout

    /**
     * Comes from the "lat" extra; stays 0 when the extra is missing, which makes moveToCurPosition
     * skip centering and the marker.
     */
    private double destLat;  // 请求路线规划的目的点纬度
    private double destLng;  // 请求路线规划的目的点经度

    /**
     * -1 means no mode picked yet, 0 walking, 1 driving, 2 transit; openNavigation treats -1 the
     * same as walking.
     */
    private int selectedMode = -1;  // 标记规划路线的方式， 步行，驾车，公交
    private RoutePlanSearch routePlanSearch = null;  // 百度规划路线检索
    /**
     * Counts accepted fixes that lack a city code; LocationReceiver stops the client once this has
     * passed 3.
     */
    private int locateCount = 0;  // 定位次数
    /**
     * Stays null until the first accepted fix; route searches and openNavigation return without
     * doing anything while it is null.
     */
    private BDLocation currentLocation = null;  // 当前坐标
    /**
     * The last overlay drawn by a route callback; click handlers remove it before starting a new
     * search so routes do not pile up.
     */
    private RouteOverlay routeOverlay = null;
    /**
     * Both strings come from Intent extras and are replaced by whatever getStringExtra returns, so
     * an absent extra turns them to null.
     */
    private String address = "";
    private String placeTitle = "";
    /**
     * Set by the location button so that the next fix with a city code also animates the camera to
     * the device; cleared once that happens.
     */
    private boolean needCenterOnLocate = false;

    /**
     * Kept as a field so onDestroy can recycle the scaled bitmap behind it.
     */
    private BitmapDescriptor arrowIcon; // 自定义箭头图标

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_share_result_activity);

        // Must run before initView and initMap, since updateTitleView reads address and placeTitle
        // and initMap centers on destLat and destLng.
        readIntent(getIntent()); // 获取请求路线规划的地址

        initView(); // 初始化view

        initMap();  // 初始化地图

    }


    @Override
    protected void onDestroy() {
        // routePlanSearch and arrowIcon are created in initMap, so this teardown relies on
        // onCreate having completed.
        routePlanSearch.destroy();
        mapView.onDestroy();
        arrowIcon.recycle();
        // Releases what BaiduMapRoutePlan holds for the external route screens opened by the
        // start*Route methods.
        BaiduMapRoutePlan.finish(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // onResume does not restart the client, so after a pause new fixes come only when the
        // location button calls requestLocation.
        stopLocation(); // 停止定位
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    private void applyThemeColors() {
        // Each icon and label gets a selector pairing a neutral resource color with the theme
        // color parsed from its hex string; the mode click handlers reuse the same pairing for the
        // buttons that are not selected.
        walkBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
        driveBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
        busBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));

        walkText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
        busText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
        driveText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
    }

    private void initView() {

        setHeaderText("查看位置");
        showHeaderBackBtn(true);

        // The three icons and three labels must be bound before applyThemeColors runs, because it
        // writes to all six.
        walkBox = (PrintView) findViewById(R.id.location_result_walk_box);
        driveBox = (PrintView) findViewById(R.id.location_result_drive_box);
        busBox = (PrintView) findViewById(R.id.location_result_bus_box);

        walkText = (TextView) findViewById(R.id.location_result_walk_tv);
        driveText = (TextView) findViewById(R.id.location_result_drive_tv);
        busText = (TextView) findViewById(R.id.location_result_bus_tv);

        addressView = (TextView) findViewById(R.id.location_result_address_textview);
        titleView = (TextView) findViewById(R.id.location_result_title_textview);

        applyThemeColors();

        naviLayout = findViewById(R.id.location_result_navi_layout);
        // The navigation entry stays hidden until the walk or drive button is pressed.
        naviLayout.setVisibility(View.GONE);

        distanceText = (TextView) findViewById(R.id.location_result_distance_tv);
        durationText = (TextView) findViewById(R.id.location_result_during_tv);

        infoLayout = findViewById(R.id.location_result_info_layout);
        // The distance and duration box stays hidden until updateDistanceDuration fills it from a
        // route result.
        infoLayout.setVisibility(View.GONE);

        updateTitleView();
        bindClickListeners();

    }
    
    private void initMap() {
        mapView = (MapView) findViewById(R.id.location_result_map_view);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // Starts at zoom 16; the zoom buttons step from here and stop at the map's min and max
        // levels.
        MapStatus status = new MapStatus.Builder().zoom(16.0f).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        baiduMap.setMapStatus(update);

        baiduMap.setMyLocationEnabled(true);  // 开启图层定位
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;

        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_arrow);
        // The arrow is scaled to a square one twentieth of the screen width, e.g. 1080 px wide
        // gives a 54 by 54 px icon.
        int dimen = ScreenUtils.getScreenWidth(this) / 20;
        Bitmap dstBimap = Bitmap.createScaledBitmap(srcBitmap, dimen, dimen, true);

        arrowIcon = BitmapDescriptorFactory.fromBitmap(dstBimap);
        // The true argument turns on direction display, so the arrow turns with the direction set
        // in updateMyLocation.
        MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, arrowIcon);
        baiduMap.setMyLocationConfigeration(configuration);

        // 百度定位
        locationClient = new LocationClient(this);
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);  // 打开GPS
        option.setCoorType("bd09ll");  // 坐标类型
        // With a 1000 ms span the client keeps delivering a fix about every second until
        // stopLocation is called.
        option.setScanSpan(1000);  // 定位时间间隔
        option.setIsNeedAddress(true);  // 需要返回地址信息
        option.setNeedDeviceDirect(true);  // 需要返回手机的方向
        // GPS, address and device direction are all requested because LocationReceiver needs the
        // city code and updateMyLocation needs the heading.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // 百度规划路线
        routePlanSearch = RoutePlanSearch.newInstance();

        // 搜索的结果回调监听器
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // Walking, transit and driving results are forwarded to the matching
                // on*RouteResult method; the remaining search types get empty handlers.
                onWalkingRouteResult(walkingRouteResult);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                onTransitRouteResult(transitRouteResult);
            }

            // This activity only issues walking and driving searches, so these result kinds are
            // not handled.
            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                onDrivingRouteResult(drivingRouteResult);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        routePlanSearch.setOnGetRoutePlanResultListener(listener);

        // Centers on the destination and drops its marker before any fix arrives, so the shared
        // place is visible right away.
        moveToCurPosition(destLat, destLng);

        // Starts the location client; the first accepted fix enables the route buttons' searches.
        requestLocation(); // 请求百度定位
    }

    private void bindClickListeners() {

        findViewById(R.id.location_result_walk_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walk mode paints its own icon and label with the solid theme color and resets
                // the other two to their selectors.
                selectedMode = 0;
                walkBox.setIconColorRes(ThemeUtils.getThemeColorRes(getAppTheme()));
                driveBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
                busBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));

                walkText.setTextColor(Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme())));
                driveText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
                busText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));

                // Clearing the map also removes the destination marker; a successful route brings
                // back an end icon through the overlay, and a failed one re-adds the marker in its
                // callback.
                showNaviLayout();
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                baiduMap.clear();
                // Silently does nothing if no fix has arrived yet, leaving the cleared map and the
                // shown navigation entry.
                searchWalkingRoute();
            }
        });

        findViewById(R.id.location_result_drive_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as walk mode but highlights driving and issues a driving search.
                selectedMode = 1;
                walkBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
                driveBox.setIconColorRes(ThemeUtils.getThemeColorRes(getAppTheme()));
                busBox.setIconColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.middle_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));

                walkText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));
                driveText.setTextColor(Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme())));
                busText.setTextColor(ButtonDrawableFactory.createColorSelector(getResources().getColor(R.color.hight_text_color), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme()))));

                showNaviLayout();
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                baiduMap.clear();
                searchDrivingRoute();
            }
        });

        findViewById(R.id.location_result_bus_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("bus view clicked");
                // Bus mode neither clears the map nor shows the navigation entry;
                // searchTransitRoute opens the external transit screen and then resets every
                // button via clearRouteView, while selectedMode stays 2.
                selectedMode = 2;
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                searchTransitRoute();
            }
        });

        findViewById(R.id.location_result_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needCenterOnLocate makes the next fix with a city code animate the camera to the
                // device instead of only moving the arrow.
                requestLocation();
                needCenterOnLocate = true;
            }
        });

        findViewById(R.id.location_result_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current zoom to the map's maximum and shows a toast instead of
                // animating when it is already there.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(LocationShareResultActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(update);
                }
            }
        });

        findViewById(R.id.location_result_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check against the minimum level before zooming out.
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(LocationShareResultActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(update);
                }
            }
        });

        // Both the navigation view and its surrounding layout open the external route screen for
        // the current mode.
        findViewById(R.id.location_result_navi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开导航
                openNavigation();
            }
        });

        naviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNavigation();
            }
        });
    }

    /**
     * With a title, the title row shows it and the address row shows the address; with an empty or
     * null title, the address moves into the title row and the address row is hidden.
     */
    private void updateTitleView() {
        if (!TextUtils.isEmpty(placeTitle)) {
            titleView.setText(placeTitle);
            titleView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        } else {
            titleView.setText(address);
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts all three buttons back to a gray, unselected look, hides the navigation entry and
     * removes the drawn route; used after handing transit off to the external screen.
     */
    private void clearRouteView() {
        walkBox.setIconColorRes(R.color.middle_text_color);
        driveBox.setIconColorRes(R.color.middle_text_color);
        busBox.setIconColorRes(R.color.middle_text_color);

        walkText.setTextColor(Color.parseColor("#626262"));
        driveText.setTextColor(Color.parseColor("#626262"));
        busText.setTextColor(Color.parseColor("#626262"));

        naviLayout.setVisibility(View.GONE);

        if (null != routeOverlay) {
            routeOverlay.removeFromMap();
        }
    }

    private void showNaviLayout() {
        if (naviLayout.getVisibility() != View.VISIBLE) {
            naviLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Without a network connection the client is stopped and a toast is shown; otherwise a running
     * client is asked for a fresh fix and a stopped one is started, which resumes periodic fixes.
     */
    private void requestLocation() {
        if (!isNetworkConnected()) {
            stopLocation();
            ToastUtils.show(this, "没有网络连接，无法获取数据");
            return;
        }
        if (null != locationClient) {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    /**
     * Builds the route from the last fix to the destination, using the street and number as start
     * name and placeTitle as end name, and picks the external screen from selectedMode.
     */
    private void openNavigation() {
        // 尚未获得当前位置时无法规划路线
        if (null == currentLocation) {
            return;
        }
        if (selectedMode == -1 || selectedMode == 0) {
            // selectedMode -1 (nothing chosen) and 0 both open the walking route.
            startWalkingRoute(new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()),
                    new LatLng(destLat, destLng),
                    getCurrentAddress(),
                    placeTitle);
        } else if (selectedMode == 1) {
            startDrivingRoute(new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()),
                    new LatLng(destLat, destLng),
                    getCurrentAddress(),
                    placeTitle);
        } else if (selectedMode == 2) {
            startTransitRoute(new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()),
                    new LatLng(destLat, destLng),
                    getCurrentAddress(),
                    placeTitle);
        }
    }

    private void stopLocation() {
        // Safe to call repeatedly; it is called from onPause, after a usable fix and when there is
        // no network.
        Timber.i("stopLocation >>> mLocateCount = %s", locateCount);
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    /**
     * Receives fixes from locationClient; only a few location type codes are accepted and
     * everything else is ignored without counting.
     */
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Results whose type is not one of the three listed codes neither update
            // currentLocation nor count toward locateCount.
            if (bdLocation == null) return;

            // 只处理定位类型为161、68、61的结果
            if (161 == bdLocation.getLocType()
                    || 68 == bdLocation.getLocType()
                    || 61 == bdLocation.getLocType()) {

                // Stored before the city code check, so a fix without a city code can still feed
                // route searches. Such fixes keep the client running: locateCount goes 0, 1, 2, 3,
                // 4 and the check runs before the increment, so the client is stopped on the fifth
                // one, about five seconds at the 1000 ms span.
                currentLocation = bdLocation;

                // 检查城市代码数据有效性
                if (null != bdLocation && !TextUtils.isEmpty(bdLocation.getCityCode())) {

                    // 上报当前位置
                    LocationReporter.report(getApplicationContext(), getMyUid(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());

                    // 更新自己位置坐标到百度地图
                    updateMyLocation(bdLocation);

                    // Only fixes with a city code reach this point; they are reported, drawn,
                    // optionally centered on, and then stop the client.
                    if (needCenterOnLocate) {
                        animateToPoint(bdLocation.getLatitude(), bdLocation.getLongitude());
                        needCenterOnLocate = false;
                    }

                    // 坐标有效，停止定位
                    stopLocation();

                } else {

                    // 停止定位
                    if (locateCount > 3)
                        stopLocation();

                    // 定位次数递增
                    locateCount++;
                }
            }
        }
    }

    /**
     * getDoubleExtra's 0L default widens to 0.0, so a missing coordinate becomes 0 and is later
     * treated as absent.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            address = intent.getStringExtra("address");
            placeTitle = intent.getStringExtra("title");
            destLat = intent.getDoubleExtra("lat", 0L);
            destLng = intent.getDoubleExtra("lng", 0L);
        }
    }

    /**
     * Animates the camera without adding a marker; used to center on the device.
     */
    private void animateToPoint(double lat, double lng) {
        try {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            if (null != baiduMap) {
                baiduMap.animateMapStatus(update);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void moveToCurPosition(double lat, double lng) {
        Timber.i("moveToCurPosition >>> lat = %s, lng = %s", lat, lng);
        // Either coordinate being exactly 0 skips centering and the marker, e.g. when the "lng"
        // extra was not passed.
        if (0 == lat || 0 == lng) return;
        try {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            if (null != baiduMap) {
                // Moves the camera at once and then marks the destination.
                baiduMap.setMapStatus(update);
                addMarker(lat, lng);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示路线行驶距离和行驶时间
     */
    private void updateDistanceDuration(int distance, int duration) {

        // The code treats distance as meters and duration as seconds. 850 shows "850米" and 12345
        // shows "12.3公里"; 45 shows "1分钟内", 1500 shows "25分钟", and 4000 gives 4000/3600 = 1 hour
        // and 400/60 = 6 minutes, shown as "1小时6分钟".
        infoLayout.setVisibility(View.VISIBLE);

        DecimalFormat df = new DecimalFormat("0.0");
        if (distance < 1000) {
            distanceText.setText(distance+ "米");
        } else {
            distanceText.setText(df.format((float)distance/1000.0f) + "公里");
        }

        if (duration < 60) {
            durationText.setText("1分钟内");
        } else if (duration / 3600 == 0){
            durationText.setText(duration / 60 + "分钟");
        }else if (duration /3600 > 0) {
            durationText.setText(duration / 3600 + "小时" + (duration % 3600 / 60) + "分钟");
        }
    }

    /**
     * Opens the external walking route screen; failures are only logged, with no toast.
     */
    public void startWalkingRoute(LatLng from, LatLng to, String start, String end) {
        Timber.i("startRoutePlanWalking >>> startName = %s, endName= %s", start, end);

        RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(from)
                    .endPoint(to)
                    .startName(start)
                    .endName(end);

        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(paraOption, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the external transit route screen; failures are only logged.
     */
    public void startTransitRoute(LatLng from, LatLng to, String start, String end) {
        Timber.i("startRoutePlanTransit >>> ");

        RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(from)
                    .endPoint(to)
                    .startName(start)
                    .endName(end);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(paraOption, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the walking and transit versions, a false return or an exception both show a failure
     * toast.
     */
    public void startDrivingRoute(LatLng from, LatLng to, String start, String end) {
        Timber.i("startRoutePlanDriving >>> ");

        RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(from)
                    .endPoint(to)
                    .startName(start)
                    .endName(end);

        try {
            if (!BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, this)) {
                ToastUtils.show(this, "启动百度地图失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(this, "启动百度地图失败");
        }
    }

    /**
     * 驾车路线规划回调
     */
    private void onDrivingRouteResult(DrivingRouteResult result) {
        // Any result carrying an error shows a toast and puts the destination marker back, since
        // the map was cleared before the search.
        Timber.i("onGetDrive >>> ");

        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "抱歉，当前没有驾车方案");
            addMarker(destLat, destLng);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.show(this, "抱歉，当前没有驾车方案");
            addMarker(destLat, destLng);
            // 起终点或途经点地址有歧义
            return;
        }


        // The first line's distance and duration fill the info box, and zoomToSpan fits the camera
        // to the drawn route.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The route is drawn only when the result has at least one line, and only the first
            // line is drawn and measured.
            if (result.getRouteLines().size() >= 1) {
                DrivingRouteDrawer routeOverlay = new DrivingRouteDrawer(baiduMap);
                this.routeOverlay = routeOverlay;
                routeOverlay.setData(result.getRouteLines().get(0));
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();

                // 获取路线预计距离和预计行驶时间
                updateDistanceDuration(result.getRouteLines().get(0).getDistance(),
                        result.getRouteLines().get(0).getDuration());

                // If the overlay produced no drawable options, the destination marker and a toast
                // are added even though the info box is already filled.
                if (null == this.routeOverlay.getOverlayOptions() || this.routeOverlay.getOverlayOptions().size() <= 0) {
                    addMarker(destLat, destLng);
                    ToastUtils.show(this, "抱歉，当前没有驾车方案");
                }

            }

        }
    }

    /**
     * 公交车路线规划回调
     */
    private void onTransitRouteResult(TransitRouteResult result) {
        // Draws only when exactly one route line comes back; zero or several lines show a toast
        // instead, and the info box is not updated.
        Timber.i("onGetBus >>> ");

        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "抱歉，未找到结果");
            addMarker(destLat, destLng);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() == 1) {
                TransitRouteDrawer routeOverlay = new TransitRouteDrawer(baiduMap);
                this.routeOverlay = routeOverlay;
                routeOverlay.setData(result.getRouteLines().get(0));
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            } else {
                ToastUtils.show(this, "抱歉，未找到结果");
            }

        }
    }

    /**
     * 步行路线规划回调
     */
    private void onWalkingRouteResult(WalkingRouteResult result) {
        // On an error the destination marker is restored, since the walk click cleared the map.
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(this, "抱歉，未找到结果");
            addMarker(destLat, destLng);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有歧义
            return;
        }
        // Draws and measures the first line without checking how many lines came back.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteDrawer routeOverlay = new WalkingRouteDrawer(baiduMap);
            this.routeOverlay = routeOverlay;
            routeOverlay.setData(result.getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();

            // 获取预计距离和行驶时间
            updateDistanceDuration(result.getRouteLines().get(0).getDistance(),
                    result.getRouteLines().get(0).getDuration());

        }
    }

    /**
     * 更新自己位置坐标
     */
    private void updateMyLocation(BDLocation location) {
        // Pushes position, accuracy radius and heading into the own-location layer, drawn with the
        // arrow set up in initMap.
        if (null == location) return;

        Timber.i("setMyLocationData >>> getDirection = %s", location.getDirection());

        MyLocationData data = new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .accuracy(location.getRadius())
                .direction(location.getDirection()) // 方向信息
                .build();

        if (null != baiduMap)
            baiduMap.setMyLocationData(data);
    }

    /**
     * Used as the start name for the external route screens; it is empty before the first fix.
     */
    private String getCurrentAddress() {
        if (null != currentLocation) {
            return currentLocation.getStreet() + currentLocation.getStreetNumber();
        }

        return "";
    }

    /**
     * Searches from the stored fix to the destination; the result comes back through the listener
     * set in initMap to onWalkingRouteResult.
     */
    private void searchWalkingRoute() {
        if (null != currentLocation) {
            PlanNode startNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            PlanNode endNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
        }
    }

    /**
     * Same as the walking search, answered by onDrivingRouteResult.
     */
    private void searchDrivingRoute() {
        if (null != currentLocation) {
            PlanNode startNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            PlanNode endNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
        }
    }

    /**
     * Transit is not searched in-app: the endpoints go straight to the external screen, and the
     * buttons are then reset to unselected.
     */
    private void searchTransitRoute() {
        if (null != currentLocation) {
            startTransitRoute(new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()),
                    new LatLng(destLat, destLng),
                    getCurrentAddress(),
                    placeTitle);
            clearRouteView();
        }
    }

    /**
     * 添加定位标注
     */
    private void addMarker(double lat, double lng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_positioning);
        LatLng point = new LatLng(lat, lng);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(10).draggable(false);
        if (null != option) {
            baiduMap.addOverlay(option);
        }
    }

    /**
     * The three drawers share the same start icon, end icon and line color and differ only in the
     * route type they draw.
     */
    private class DrivingRouteDrawer extends DrivingRouteOverlay {
        public DrivingRouteDrawer(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }

    private class WalkingRouteDrawer extends WalkingRouteOverlay {
        public WalkingRouteDrawer(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }

    private class TransitRouteDrawer extends TransitRouteOverlay {
        public TransitRouteDrawer(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }
}
