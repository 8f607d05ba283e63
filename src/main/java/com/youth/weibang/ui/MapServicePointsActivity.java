/*
 * Shows organization service points on a map in one of three modes read from the launching intent:
 * list mode with a draggable pin and clustered search results, point mode centered on a single
 * service point, and mode 0, a plain map with a search bar. Intent data is read by initData,
 * initView wires the map and buttons, and once the map has loaded applyCurrentMode draws the first
 * markers. Moving the pin, panning or zooming calls searchNearby, whose answer arrives as a bus
 * event and goes through handleSearchResult, mergePoints, removeOutOfViewPoints and
 * drawPointsOnMap. The methods share pointList, pinLatLng, zoomLevel and projection, and
 * projection stays null until the map has loaded, so screen-space work done before then treats
 * every point as off screen.
 */
package com.youth.weibang.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicePosAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.api.NoticeApi;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewBuilder;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePointsActivity extends BaseActivity{

    /**
     * Also returned by getKey, so the activity's key is its simple class name.
     */
    static final String TAG = MapServicePointsActivity.class.getSimpleName();

    /**
     * Created in initMap and destroyed in onDestroy; its result listeners only recenter the map on
     * the first location they get.
     */
    GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用

    private MapView mapView;
    BaiduMap baiduMap;
    Projection projection;

    //使用百度sdk    开始 ***********
    LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    private MapLocationListener locationListener;
    //使用百度sdk    结束 ***********

    int mode = 0;
    /**
     * Starts at 14, is overwritten by the "zoom_level" extra, and is resynced from the map
     * whenever a pan or zoom finishes; it is passed on to the search and list screens and sent as
     * a string with each search.
     */
    float zoomLevel = 14;
    /**
     * Mode 0, the default when the intent has no "mode" extra, is the plain map mode handled in
     * showModeView.
     */
    public static final int LIST_MODE = 1;
    public static final int POINT_MODE = 2;
    /**
     * Chooses how long presses, drags, marker clicks and applyCurrentMode behave; it is set once
     * in initData.
     */
    int currentMode = 0;
    /**
     * The pin's position in list mode; it is the center sent with each search and the point the
     * dialog sorts by distance from.
     */
    LatLng pinLatLng = null;
    LatLng myPointLatLng = null;
    /**
     * isLocatedRecently measures against this with a 3000 ms window.
     */
    volatile long lastLocateTime = 0;
    /**
     * Holds the single pin overlay so drawPinMarker can remove the old pin before adding a new
     * one.
     */
    private Overlay pinOverlay;
    /**
     * Only assigned in list mode; while it is empty searchNearby sends nothing, so the other modes
     * never search.
     */
    String searchKey;


    /**
     * The camera policy from the last search response, applied in handleSearchResult.
     */
    private ShowMapType showMapType = ShowMapType.KEEP_USER_VIEW;

    /**
     * Layout views marking the visible map corners; getLatLngOfView projects their screen
     * positions to coordinates.
     */
    private View leftTopPointView;
    private View rightBottomPointView;

    /**
     * Cache of OrgServicePointDef items drawn on the map: filled from the intent, merged with
     * search results, and pruned when points leave the screen.
     */
    List  pointList;

    /**
     * The point shown in point mode; initData puts an empty instance here when none was passed, so
     * later reads of it do not hit null.
     */
    private OrgServicePointDef servicePoint;

    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private View locationButton;

    String oldCityName;

    private PrintView listButton;
    private PrintView refreshButton;
    private PrintButton searchButton;
    private TextView titleText;
    TextView addressButton ;

    private View barView;
    private LinearLayout tagView;


    private ServiceKeyViewContainer pointContainer;
    private ServiceKeyViewBuilder keyViewController;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Point mode shows no pin, so its layout is hidden there.
     */
    private void hidePinLayout(){
        findViewById(R.id.map_service_pin_layout).setVisibility(View.GONE);
    }

    private void findPointViews(){
        leftTopPointView = findViewById(R.id.map_service_left_top_point);
        rightBottomPointView = findViewById(R.id.map_service_right_bottom_point);
    }

    /**
     * Builds the visible area's corners in order top-left, top-right, bottom-right, bottom-left
     * from two projected views. For example, lt = (30.1, 120.0) and rb = (30.0, 120.2) give
     * (30.1,120.0), (30.1,120.2), (30.0,120.2), (30.0,120.0). Before the map has loaded both
     * corners are (0,0), so all four entries are (0,0).
     */
    final List getUdlrPoints(){
        List udlrPoints = new ArrayList<>();
        LatLng lt = getLatLngOfView(leftTopPointView);
        LatLng rb = getLatLngOfView(rightBottomPointView);
        udlrPoints.add(new PosDef(lt.latitude, lt.longitude));
        udlrPoints.add(new PosDef(lt.latitude, rb.longitude));
        udlrPoints.add(new PosDef(rb.latitude, rb.longitude));
        udlrPoints.add(new PosDef(rb.latitude, lt.longitude));
        return udlrPoints;
    }

    /**
     * The bar and the tag view start hidden; tapping the bar asks keyViewController to toggle the
     * tag view.
     */
    private void initBottomViews(){
        barView = findViewById(R.id.map_service_bottom_barview);
        barView.setVisibility(View.GONE);
        barView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyViewController.showOrHideTagView();
            }
        });
        tagView = (LinearLayout) findViewById(R.id.map_service_bottom_tagview);
        tagView.setVisibility(View.GONE);

        pointContainer = (ServiceKeyViewContainer) findViewById(R.id.map_service_bottom_container);

        keyViewController = new ServiceKeyViewBuilder(this, pointContainer);
    }

    /**
     * Called from onMapLoaded, because drawing and clustering need a projection. List mode redraws
     * the pin, fits the camera to the cached points and then draws them; point mode draws the
     * single marker, centers on it and starts locating. Mode 0 draws nothing here.
     */
    final void applyCurrentMode(){
        if (currentMode == LIST_MODE) {
            drawPinMarker(pinLatLng);
            zoomToSpan(pointList);
            drawPointsOnMap(pointList);
        } else if (currentMode == POINT_MODE) {
            drawServiceMarker(servicePoint);
            moveMapTo(servicePoint.getLatitude(), servicePoint.getLongitude());
            locate();
        }
    }

    /**
     * Hands the current view state (corners, zoom, pin and own position) to the search screen. In
     * list mode FLAG_ACTIVITY_CLEAR_TOP makes an existing search activity in the task come forward
     * and closes the activities above it, instead of stacking a new copy.
     */
    final void startSearchActivity(){
        Intent searchIntent = new Intent(MapServicePointsActivity.this, MapServiceSearchActivity.class);
        searchIntent.putExtra("udlr_point_latlng", (Serializable) getUdlrPoints());
        searchIntent.putExtra("zoom_level", zoomLevel);
        searchIntent.putExtra("pin_latlng", pinLatLng);
        searchIntent.putExtra("my_point_latlng", myPointLatLng);
        if (currentMode == LIST_MODE) {
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(searchIntent);
    }


    /**
     * Sets up the map view, the my-location layer, the location client, the geocoder and every map
     * listener; zoomLevel is read back from the map at the end, once the start zoom has been
     * applied.
     */
    private void initMap() {

        mapView = (MapView) findViewById(R.id.map_service_map_view);
        baiduMap = mapView.getMap();

        // The layout has its own zoom buttons, so the map's built-in controls are hidden.
        mapView.showZoomControls(false);

        if (baiduMap.getUiSettings()!=null){
            baiduMap.getUiSettings().setCompassEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        }

        // In list mode a long press moves the pin there and searches again around it; in point
        // mode it only recenters the map.
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (currentMode == LIST_MODE) {
                    drawPinMarker(latLng);
                    pinLatLng = latLng;
                    searchNearby("地图");
                } else if (currentMode == POINT_MODE) {
                    moveMapTo(latLng.latitude, latLng.longitude);
                }
            }
        });

        baiduMap.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build())
        );

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // NORMAL mode with no direction arrow and the default icon for the my-location layer.
        locationMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;

        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, false, null));

        locationClient = new LocationClient(this);

        locationListener = new MapLocationListener(this);
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        // GPS on, bd09ll coordinates to match the map's coordinate system, a fix every 3000 ms,
        // and street addresses included in results.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(3000); //定位时间间隔(ms)
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // A stored latitude of exactly 0.0 is treated as no known location, so the map keeps its
        // default center.
        UserInfoDef userInfoDef = NoticeApi.getMyUserInfo();
        if ((userInfoDef != null) && userInfoDef.getLatitude() != 0.0) {
            moveMapTo(userInfoDef.getLatitude(), userInfoDef.getLongitude());
        }
        // Applies the zoom taken from the intent over the default of 14 set above.
        if (zoomLevel > 0){
            baiduMap.setMapStatus(
                    MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build())
            );
        }
        geoCoder = GeoCoder.newInstance();

        // Keeps the pin, the visible points and the search results in step with the camera.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // When a pan starts in list mode, the pin jumps to the map center the change
                // begins from.
                if (currentMode == LIST_MODE) {
                    pinLatLng = mapStatus.target;
                    drawPinMarker(pinLatLng);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The projection is refreshed after each camera change because clustering and
                // isOutOfView turn coordinates into screen pixels with it.
                projection = baiduMap.getProjection();
                // A zoom change prunes and redraws the points and searches again in any mode
                // (searchNearby does nothing without a key); a pure pan searches again only in
                // list mode.
                if (zoomLevel != mapStatus.zoom){
                    // The address button shows only above zoom 13: at 14.5 it is visible, at 13 it
                    // is hidden.
                    addressButton.setVisibility(mapStatus.zoom > 13 ? View.VISIBLE : View.GONE);
                    zoomLevel = mapStatus.zoom;
                    removeOutOfViewPoints();
                    drawPointsOnMap(pointList);
                    searchNearby("地图");
                } else {
                    if (currentMode == LIST_MODE) {
                        searchNearby("地图");
                    }
                }
            }
        });

        // Any touch on the map closes the point detail card.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                keyViewController.hideTagView();
            }
        });
        // Only the pin is drawn draggable, so these callbacks follow the pin: the drop point
        // becomes the new pin and starts a new search.
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                keyViewController.hideTagView();
                if (currentMode == LIST_MODE) {
                    pinLatLng = marker.getPosition();
                    drawPinMarker(pinLatLng);
                    searchNearby("地图");
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                if (currentMode == LIST_MODE) {
                    pinLatLng = marker.getPosition();
                    drawPinMarker(pinLatLng);
                }
            }
        });


        // The projection first becomes available here, which is why the first drawing waits for
        // this callback.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                projection = baiduMap.getProjection();
                applyCurrentMode();
            }
        });
        // Service markers carry their grouped points in extra info under "list", and the pin
        // carries none. In list mode one point opens its detail card and several open a dialog; in
        // point mode a dialog opens every time. A tap on the pin closes the card. Returning true
        // stops the map's default marker handling.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    moveMapTo(marker.getPosition().latitude, marker.getPosition().longitude);
                    ArrayList list = (ArrayList) extraInfo.getSerializable("list");
                    if (currentMode == LIST_MODE) {
                        if (list != null) {
                            if (list.size() == 1) {
                                keyViewController.createAndShowView((OrgServicePointDef)list.get(0), false, false);
                                tagView.setVisibility(View.VISIBLE);
                                return true;
                            } else if (list.size() > 1){
                                showNumberDialog(list);
                            }
                        }
                    } else if (currentMode == POINT_MODE) {
                        showNumberDialog(list);
                    }
                } else {
                    if (currentMode == LIST_MODE) {
                        keyViewController.hideTagView();
                    }
                }
                return true;
            }
        });

        // Reads back the zoom actually applied, which may differ from the requested value.
        zoomLevel = baiduMap.getMapStatus().zoom;

        // 初始化搜索模块，注册编码查询事件监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null or failed result shows a "no result found" toast and leaves the map as it
                // is.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址有误或者不存在
                    ToastUtils.show(MapServicePointsActivity.this, "抱歉，未能找到结果");
                    return;
                }
                LatLng targetLatLng = result.getLocation();
                if (targetLatLng != null) {
                    moveMapTo(targetLatLng.latitude, targetLatLng.longitude);
                }
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The POI list is checked for null but not for size; the first POI is used as the
                // target.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList() == null) {
                    ToastUtils.show(MapServicePointsActivity.this, "抱歉，未能找到结果");
                    return;
                }
                PoiInfo poiInfo = result.getPoiList().get(0);
                if (poiInfo != null) {
                    LatLng targetLatLng = poiInfo.location;
                    if (targetLatLng != null) {
                        moveMapTo(targetLatLng.latitude, targetLatLng.longitude);
                    }
                }
            }

        });
    }

    /**
     * Without a network connection the client is stopped and the user is told no data can be
     * fetched. Otherwise a running client is asked for a new fix and a stopped one is started,
     * which then reports every 3000 ms as set in initMap.
     */
    final void locate() {
        if (!com.youth.weibang.utils.NetworkUtils.isNetworkAvailable(this)) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.show(MapServicePointsActivity.this, "没有网络连接，无法获取数据");
        } else if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Removes every cached point whose screen position falls outside the screen, except points
     * flagged keepOutView. With no projection yet, isOutOfView reports true, so all unflagged
     * points are removed.
     */
    final void removeOutOfViewPoints() {
        if (pointList != null && pointList.size() > 0) {
            Timber.i("clearOutViewPoints >>> before clear size = %s", pointList.size());

            for (Iterator it = pointList.iterator(); it.hasNext(); ) {
                OrgServicePointDef point = (OrgServicePointDef) it.next();
                if (!point.isKeepOutView()) {
                    boolean isOut = isOutOfView(new LatLng(point.getLatitude(), point.getLongitude()));
                    if (isOut) {
                        it.remove();
                    }
                }
            }
            Timber.i("clearOutViewPoints >>> after clear size = %s", pointList.size());
        }
    }

    /**
     * Collects the points that mergePoints marked as newly merged; ONLY_RESULTS_IN_VIEW fits the
     * camera to these alone.
     */
    private List getNewCachePoints() {
        List newPoints = new ArrayList();
        for (OrgServicePointDef point : (List<OrgServicePointDef>) pointList) {
            if (point.isNewCacheData()) {
                newPoints.add(point);
            }
        }
        return newPoints;
    }

    /**
     * Chooses the cluster icon by point count: 1 gives service_pos_icon, 5 gives
     * service_pos_icon_5, 12 gives service_pos_icon_plus, and 0 or less keeps the base name. A
     * failed lookup throws, and drawPointsOnMap catches that and skips the marker.
     */
    private int getPosIconResId(int count) {
        String drawableName = "service_pos_icon";
        if (count == 1) {
            drawableName = "service_pos_icon";
        } else if (count > 9) {
            drawableName = "service_pos_icon_plus";
        } else if (count <= 9 && count >= 2) {
            drawableName += "_" + count;
        }

        int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
        if (resId == 0) {
            throw new IllegalArgumentException("不能找到资源文件");
        }
        return resId;
    }

    /**
     * Treats the view's position as a screen pixel and projects it to coordinates; with no
     * projection it returns (0,0).
     */
    private LatLng getLatLngOfView(View view) {
        LatLng latLng = new LatLng(0, 0);
        if (projection == null) return latLng;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            latLng = projection.fromScreenLocation(new Point((int)view.getX(), (int)view.getY()));
        } else {
            latLng = projection.fromScreenLocation(new Point((int)view.getTranslationX(), (int)view.getTranslationY()));
        }
        return latLng;
    }

    /**
     * Recenters at the current zoom; with no map it does nothing, and exceptions are printed, not
     * thrown.
     */
    private void moveMapTo(double latitude, double longitude) {
        try {
            LatLng latLng = new LatLng(latitude, longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
            if (baiduMap != null) {
                baiduMap.setMapStatus(u);
                baiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the mode and the data for that mode from the intent: point mode takes a single point,
     * and list mode takes the cached list, the pin, the search key and the user's own position.
     */
    private void initData(Intent intent) {
        Timber.i("initData >>> ");
        if (intent != null) {
            zoomLevel = intent.getFloatExtra("zoom_level", 14);
            // The city name saved last time, read from preferences with an empty string as the
            // default.
            oldCityName = PrefsHelper.getString(MapServicePointsActivity.this, PrefsHelper.PREFS_NAME, "map_old_city_name", "");
            currentMode = intent.getIntExtra("mode", 0);
            Timber.i("mCurrentMode =%s", currentMode);
            if (currentMode == POINT_MODE) {
                servicePoint = (OrgServicePointDef) intent.getSerializableExtra("service_pos");
            } else if (currentMode == LIST_MODE) {
                pointList = (List) intent.getSerializableExtra("service_pos_list");
                pinLatLng = intent.getParcelableExtra("pin_latlng");
                searchKey = intent.getStringExtra("search_key");
                myPointLatLng = intent.getParcelableExtra("my_point_latlng");
            }
        }

        // Both defaults below ensure servicePoint and pointList are never null after this method.
        if (servicePoint == null) {
            servicePoint = new OrgServicePointDef();
        }

        if (pointList == null) {
            pointList = new ArrayList();
        }

        if (pinLatLng != null) {
            Timber.i("initData >>> mPinLL = %s", pinLatLng.toString());
        }
        if (myPointLatLng != null) {
            Timber.i("initData >>> mMyPointLL = %s", myPointLatLng.toString());
        }
    }

    /**
     * A null position leaves the current pin in place. Otherwise the old pin is removed first so
     * only one exists, and the new one is drawn at z-index 5, under the service markers at 10.
     */
    private void drawPinMarker(LatLng latLng) {
        if (latLng != null) {
            if (pinOverlay != null) {
                pinOverlay.remove();
            }
            BitmapDescriptor bitmap;
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.me_pin_icon);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .zIndex(5)
                    .draggable(true);
            // 在地图上添加Marker，并显示
            pinOverlay = baiduMap.addOverlay(option);
        }
    }

    /**
     * Wraps the point in a one-element list stored as the marker's "list" extra, so the marker
     * click handler can open it like any cluster.
     */
    private void drawServiceMarker(OrgServicePointDef point) {
        BitmapDescriptor bitmap;
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.service_pos_icon);

        LatLng latLng = new LatLng(point.getLatitude(),point.getLongitude());

        List pointList = new ArrayList();
        pointList.add(point);

        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(10)
                .draggable(false);
        if (option != null) {
            Overlay marker = baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) pointList);
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * Sends the key, the origin label, the zoom, the user's position, the pin position and the
     * four visible corners; the answer arrives later as a WBEventBus event handled in
     * onEventMainThread.
     */
    private void searchNearby(String from) {
        if (!TextUtils.isEmpty(searchKey)) {
            PosDef myPosDef = getMyPosDef();
            PosDef pinPosDef = getPinPosDef();
            NoticeActionApi.searchOrgServicePos(getMyUid(), searchKey, from, String.valueOf(zoomLevel), 0, myPosDef, pinPosDef, getUdlrPoints());
        }
    }

    private void showNumberDialog(ArrayList list) {
        // The content view is set only after show(), because an AlertDialog fills in its own
        // window layout when it is first shown.
        AlertDialog dialog = new AlertDialog.Builder(MapServicePointsActivity.this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.pop_num_view);
        window.setGravity(Gravity.CENTER);
        ListView lv = (ListView)window.findViewById(R.id.pop_num_lv);

        // Nearest to the pin first, so the list reads by distance.
        sortByDistance(list);

        MapServicePosAdapter adapter = new MapServicePosAdapter(MapServicePointsActivity.this, list, pinLatLng, false);
        lv.setAdapter(adapter);

        // More than six entries caps the dialog at half the screen height, and the list scrolls
        // inside it.
        if (list != null && list.size() > 6) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = ScreenUtils.getScreenHeight(this) / 2;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * True when the last fix is under 3000 ms old: now = 10000 and last = 8000 give 2000, which is
     * recent.
     */
    private boolean isLocatedRecently(long now) {
        return (now - lastLocateTime < 3000);
    }

    /**
     * Reads the camera policy, the clear flag and the points from the response's "data" object,
     * merges them into the cache, moves the camera as the policy says, then prunes and redraws.
     * Finally every point's newCacheData flag is reset, so the next ONLY_RESULTS_IN_VIEW response
     * fits only the points it brings in itself.
     */
    private void handleSearchResult(String result) {
        Timber.i("searchOrgServicePosApiResult >>> ");
        JSONObject resultObj = JsonUtils.toJSONObject(result);
        JSONObject mainObj = JsonUtils.getJSONObject(resultObj, "data");
        showMapType = ShowMapType.fromValue(JsonUtils.getString(mainObj, "show_map_type"));
        // Any nonzero clear_old_all empties the cache before merging, so the response replaces the
        // old points instead of adding to them.
        boolean clearOldAll = JsonUtils.getInt(mainObj, "clear_old_all") != 0;
        List points = OrgServicePointDef.parseArray(JsonUtils.getJSONArray(mainObj, "points"));

        if (points == null) points = new ArrayList();

        if (pointList == null) pointList = new ArrayList();
        if (clearOldAll) pointList.clear();
        mergePoints(points);

        if (ShowMapType.ALL_IN_VIEW == showMapType) {
            zoomToSpan(pointList);
        } else if (ShowMapType.ONLY_RESULTS_IN_VIEW == showMapType) {
            List newPointList = getNewCachePoints();
            zoomToSpan(newPointList);
        } else if (ShowMapType.KEEP_USER_VIEW == showMapType) {
            // 保持地图视图，即移动或者缩放都无影响
        } else if (ShowMapType.CUSTOM_VIEW == showMapType) {
            JSONObject customViewInfoObj = JsonUtils.getJSONObject(mainObj, "custom_view_info");
            JSONObject centerPointObj = JsonUtils.getJSONObject(customViewInfoObj, "center_point");
            double lat = JsonUtils.getDouble(centerPointObj, "lat");
            double lng = JsonUtils.getDouble(centerPointObj, "lng");
            // This local zoom level hides the field; the field is updated later by
            // onMapStatusChangeFinish once the new zoom is applied.
            int zoomLevel = JsonUtils.getInt(customViewInfoObj, "zoom_level");
            // A zero latitude or longitude counts as no center given, so the map does not move.
            if (Math.abs(lat) > 0.0 && Math.abs(lng) > 0.0) {
                moveMapTo(lat, lng);
            }
            if (zoomLevel > 0 && baiduMap != null) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build()));
            }
        }

        removeOutOfViewPoints();
        drawPointsOnMap(pointList);
        for (OrgServicePointDef point : (List<OrgServicePointDef>) pointList) {
            point.setNewCacheData(false);
        }
    }

    /**
     * Sorts in place by straight-line distance from the pin, nearest first; equal distances
     * compare as 0.
     */
    private void sortByDistance(ArrayList list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<OrgServicePointDef>() {

                @Override
                public int compare(OrgServicePointDef listPoint, OrgServicePointDef listPoint2) {

                    //比较两个服务点之间的距离
                    int result = 0;
                    LatLng listPointLatLng = new LatLng(listPoint.getLatitude(), listPoint.getLongitude());
                    LatLng listPoint2LatLng = new LatLng(listPoint2.getLatitude(), listPoint2.getLongitude());
                    double distanceFirst = DistanceUtil.getDistance(listPointLatLng, pinLatLng);
                    double distanceSecond = DistanceUtil.getDistance(listPoint2LatLng, pinLatLng);

                    if (distanceFirst > distanceSecond)
                        result = 1;
                    else if (distanceFirst < distanceSecond)
                        result = -1;

                    return result;
                }
            });
        }
    }

    /**
     * Prefers the own position passed in by the intent; if either coordinate is 0.0 it falls back
     * to the stored user position, and with neither it returns the PosDef defaults.
     */
    private PosDef getMyPosDef() {
        PosDef myPosDef = new PosDef();
        if (myPointLatLng != null && myPointLatLng.latitude != 0.0 && myPointLatLng.longitude != 0.0) {
            myPosDef.setLatitude(myPointLatLng.latitude);
            myPosDef.setLongitude(myPointLatLng.longitude);
        } else {
            UserInfoDef myUserDef = NoticeApi.getUserInfo(getMyUid());
            if (myUserDef != null) {
                myPosDef.setLatitude(myUserDef.getLatitude());
                myPosDef.setLongitude(myUserDef.getLongitude());
            }
        }
        return myPosDef;
    }

    /**
     * Same fallback as getMyPosDef, but starting from the pin.
     */
    private PosDef getPinPosDef() {
        PosDef pinPosDef = new PosDef();
        if (pinLatLng != null && pinLatLng.latitude != 0.0 && pinLatLng.longitude != 0.0) {
            pinPosDef.setLatitude(pinLatLng.latitude);
            pinPosDef.setLongitude(pinLatLng.longitude);
        } else {
            UserInfoDef myUserDef = NoticeApi.getUserInfo(getMyUid());
            if (myUserDef != null) {
                pinPosDef.setLatitude(myUserDef.getLatitude());
                pinPosDef.setLongitude(myUserDef.getLongitude());
            }
        }
        return pinPosDef;
    }

    // 点在屏幕范围外，或尚无投影时视为在视图外
    private boolean isOutOfView(LatLng latLng) {
        // The bounds are inclusive and use the full screen size, so a point at x = 0 is in view
        // and one at x = -1 is out.
        boolean isOut = true;
        if (latLng != null && projection != null) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            Point point = projection.toScreenLocation(latLng);
            if (point != null && point.x >= 0
                    && point.x <= screenWidth
                    && point.y >= 0
                    && point.y <= screenHeight
                    ) {
                isOut = false;
            }
        }

        return isOut;
    }

    /**
     * Clears every overlay, which also removes the pin, so the pin is drawn again first. The
     * points are then clustered greedily on a copy of the list: the first remaining point takes
     * every other point within 24dp of its own screen position, and the group becomes one marker
     * at that first point. For example, if B is 10dp from A and C is 30dp from A but 10dp from B,
     * then A and B merge and C gets its own marker.
     */
    private void drawPointsOnMap(List list) {

        // The list is dereferenced here before the null check below, so callers pass a non-null
        // list.
        Timber.i("addPosToMapView list size = %s", list.size());

        if (baiduMap != null) {
            baiduMap.clear();
        }

        if (pinLatLng != null) {
            drawPinMarker(pinLatLng);
        }

        List originList = new ArrayList();
        if (list != null) originList.addAll(list);

        if (originList != null && originList.size() > 0) {

            while (originList.size() > 0) {

                OrgServicePointDef firstPoint = (OrgServicePointDef) originList.get(0);
                originList.remove(firstPoint);
                LatLng firstPointLatLng = null;
                if (firstPoint != null) {
                    firstPointLatLng = new LatLng(firstPoint.getLatitude(), firstPoint.getLongitude());
                }
                // This cluster list hides the cached field of the same name; it is stored in the
                // marker's extra info for the click handler.
                List pointList = new ArrayList();
                pointList.add(firstPoint);

                for (Iterator it = originList.iterator(); it.hasNext(); ) {
                    OrgServicePointDef nextPoint = (OrgServicePointDef) it.next();
                    LatLng nextLatLng = null;
                    if (nextPoint != null) {
                        nextLatLng = new LatLng(nextPoint.getLatitude(), nextPoint.getLongitude());
                    }

                    // With no projection, no points merge, and each point gets its own marker.
                    if (firstPointLatLng != null && nextLatLng != null && projection != null) {
                        Point firstPoshotPoiont = projection.toScreenLocation(firstPointLatLng);
                        Point nextPoshotPoiont = projection.toScreenLocation(nextLatLng);

                        // Pixel distance between the two projected points, with the squares worked
                        // out in int arithmetic.
                        float distance = (float) Math.sqrt(
                                (firstPoshotPoiont.x - nextPoshotPoiont.x) * (firstPoshotPoiont.x - nextPoshotPoiont.x)
                                        + (firstPoshotPoiont.y - nextPoshotPoiont.y) * (firstPoshotPoiont.y - nextPoshotPoiont.y)
                        );

                        // 屏幕距离小于24dp时视为重叠，合并为一个标记
                        if (distance < DensityUtils.dp2px(24, this)) {
                            pointList.add(nextPoint);
                            it.remove();
                        }

                    }
                }

                // An icon lookup or overlay failure skips only this cluster; the loop goes on with
                // the rest.
                try {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(getPosIconResId(pointList.size()));

                    OverlayOptions option = new MarkerOptions()
                            .position(firstPointLatLng)
                            .icon(bitmap)
                            .zIndex(10)
                            .draggable(false);
                    if (option != null) {
                        Overlay marker = baiduMap.addOverlay(option);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) pointList);
                        marker.setExtraInfo(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each cached point that also appears in the new results is taken out of the cache. If it is
     * not marked overWrite, the cached instance replaces the new one and is flagged as new cache
     * data; if it is marked overWrite, the new instance is kept. All results are then appended.
     * For example, cache [A,B] with results [B',C], where B' equals B and B is not overWrite,
     * gives the cache [A,C,B].
     */
    private void mergePoints(List points) {
        if (points != null && points.size() > 0) {
            Timber.i("mergeOverWritePoints >>> before merge size = %s", pointList.size());

            for (Iterator it = pointList.iterator(); it.hasNext(); ) {
                OrgServicePointDef oldPoint = (OrgServicePointDef) it.next();
                // Matching relies on contains, so two points match when OrgServicePointDef's
                // equals says so.
                if (points.contains(oldPoint)) {
                    it.remove();
                    if (!oldPoint.isOverWrite()) {
                        points.remove(oldPoint); // points实际上是list，可以根据对象进行删除和indexof
                        oldPoint.setNewCacheData(true);
                        points.add(oldPoint);
                    }
                }
            }

            pointList.addAll(points);
            Timber.i("mergeOverWritePoints >>> after merge size = %s", pointList.size());
            for (OrgServicePointDef point : (List<OrgServicePointDef>) pointList) {
                Timber.i("mergeOverWritePoints >>> pointId = %s, overWrite = %s, keepOutView = %s, newCacheData = %s", point.getPointId(), point.isOverWrite(), point.isKeepOutView(), point.isNewCacheData());
            }
        }
    }

    /**
     * initMap runs before the buttons and point views are looked up; the mode-specific layout is
     * applied last by showModeView.
     */
    private void initView(){
        Timber.i("initView >>> ");
        if (currentMode == POINT_MODE && servicePoint != null) {
            setHeaderText(servicePoint.getPointName());
        } else {
            setHeaderText("地图服务");
        }
        showHeaderBackBtn(true);
        initMap();

        addressButton = (TextView) findViewById(R.id.map_service_address_btn);
        listButton = (PrintView) findViewById(R.id.map_service_list_btn);
        refreshButton = (PrintView) findViewById(R.id.map_service_refresh_btn);
        zoomInButton = (PrintButton) findViewById(R.id.map_service_zoomin_btn);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                }
            }
        });
        zoomOutButton = (PrintButton) findViewById(R.id.map_service_zoomout_btn);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                }
            }
        });
        locationButton = findViewById(R.id.map_service_location_btn);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });

        titleText = (TextView) findViewById(R.id.map_setvice_text);
        searchButton = (PrintButton) findViewById(R.id.map_service_serach_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        addressButton.setVisibility(View.GONE);

        initBottomViews();
        findPointViews();

        showModeView();
    }

    /**
     * Mode 0 hides the list and refresh buttons but keeps the search bar. Point mode hides the
     * pin, the address, the search bar and the bottom views, and shows the service name as the
     * title.
     */
    private void showModeView(){
        Timber.i("showModeView >>> mCurrentMode =%s", currentMode);
        if (currentMode == LIST_MODE) {
            showListMode();
            findViewById(R.id.map_service_serach_layout).setVisibility(View.VISIBLE);
        } else if (currentMode == 0) {
            listButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            findViewById(R.id.map_service_serach_layout).setVisibility(View.VISIBLE);
        } else if (currentMode == POINT_MODE) {
            hidePinLayout();
            findViewById(R.id.map_service_address_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_serach_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_bottom_barview).setVisibility(View.GONE);
            findViewById(R.id.map_service_bottom_tagview).setVisibility(View.GONE);
            if (servicePoint != null) {
                titleText.setText(servicePoint.getServiceName());
            }
        }
    }

    /**
     * The list button hands the same view state, plus the cached points and the search key, to the
     * list screen; the title shows the search key when there is one.
     */
    private void showListMode(){
        listButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listIntent = new Intent(MapServicePointsActivity.this,MapServicePosListActivity.class);
                listIntent.putExtra("udlr_point_latlng", (Serializable) getUdlrPoints());
                listIntent.putExtra("zoom_level", zoomLevel);
                listIntent.putExtra("pin_latlng", pinLatLng);
                listIntent.putExtra("service_pos_list", (Serializable) pointList);
                listIntent.putExtra("my_point_latlng", myPointLatLng);
                listIntent.putExtra("search_key", searchKey);
                startActivity(listIntent);
            }
        });
        if (!TextUtils.isEmpty(searchKey)) {
            titleText.setText(searchKey);
        }
    }

    /**
     * Fits the camera to the bounds of all the given points at once; a null or empty list leaves
     * the camera unchanged.
     */
    public void zoomToSpan(List points) {
        if (baiduMap == null) return;
        if (points == null) return;
        Timber.i("zoomToSpan >>> list size = %s", points.size());
        if (points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 将所有点汇集到builder
            for (Iterator it = points.iterator(); it.hasNext(); ) {
                OrgServicePointDef point = (OrgServicePointDef) it.next();
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_service_activity);

        // Registered before any search can be started, so the first result event is not missed;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        initData(intent);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before the map view is destroyed, so
        // no further fixes arrive during teardown.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Search results are broadcast on the bus, so this screen handles them only while it is the
     * current activity, and only for code 200; other codes are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        WBEventOption et = event.getEventOption();
        if (WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == et) {
            if (AppContext.currentActivity != this) return;
            switch (event.getCode()) {
                case 200:
                    handleSearchResult((String) event.getData());
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view must follow the activity lifecycle, so pause is forwarded here and resume
        // in onResume.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

}
