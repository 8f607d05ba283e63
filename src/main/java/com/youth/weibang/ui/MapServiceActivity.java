/*
 * Shows a Baidu map screen where the user searches for nearby organisation services and sees hot
 * service tags. onCreate registers with EventBus and reads the starting zoom, then builds the map,
 * the location client, the buttons and the bottom tag bar; the click and map listeners are
 * separate classes that are handed this activity. Requests go out through NoticeActionApi with the
 * user's position, the pin position, the zoom and the four screen-corner coordinates. Their
 * replies come back as WBEventBus events in onEventMainThread, which either opens the points list
 * or redraws the hot-tag bar. The map view and location client are released in onDestroy, and the
 * map view follows onPause and onResume.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.api.NoticeApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.OrgServiceHistoryDef;
import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.GeoUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewBuilder;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceActivity extends BaseActivity {

    static final String TAG = MapServiceActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }


    private MapView mMapView;
    BaiduMap baiduMap;
    LocationClient mLocClient;

    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private View locationButton;
    private TextView searchText;
    private PrintButton searchButton;

    private LinearLayout bottomTagView;
    private PrintView listButton;
    private PrintView refreshButton;
    TextView addressButton;
    LatLng pinLatLng;
    /**
     * Starting zoom: initData replaces it with the zoom_level extra, initMapView then overwrites
     * it with the map's actual zoom, and it is sent as text with every search.
     */
    float zoomLevel = 14.0f;
    private List<PosDef> centerPoints;
    List<OrgServiceHotDef> hotTags; // 服务热点
    /**
     * Stays null until a location fix is stored; getMyPosDef then falls back to the user's saved
     * position.
     */
    LatLng myLatLng = null;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MyLocationListener locationListener;
    volatile long lastUpdateTime = 0;
    private ViewMode viewMode = ViewMode.KEEP_USER_VIEW;
    private int currentMode = 0;

    private ServiceKeyViewContainer bottomContainer;
    private ServiceKeyViewBuilder tagViewBuilder;
    String oldCityName;
    private Overlay pinOverlay;
    String searchKey;
    GeoCoder geoCoder = null;
    int mapFlag = 0;
    View bottomBarView;
    /**
     * When true, handleNearHotTags leaves the tag bar's visibility alone but still rebuilds the
     * tags.
     */
    boolean tagViewHidden = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_activity);
        // Registered before any request is made, so replies reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // initData must run before initView because initMapView reads the zoomLevel taken from the
        // intent.
        initData(getIntent());
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData(Intent intent) {
        Timber.i("initData >>> ");

        centerPoints = new ArrayList<PosDef>();
        hotTags = new ArrayList<OrgServiceHotDef>();

        if (null != intent) {
            // A missing extra gives the default of 14.
            zoomLevel = intent.getFloatExtra("zoom_level", 14.0f);

            oldCityName = PrefsHelper.getString(this, PrefsHelper.FILE_MAP, "map_old_city_name", "");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {

        Timber.i("initView >>> ");
        setHeaderText("地图服务");
        showHeaderBackBtn(true);

        initMapView();
        addressButton = (TextView) findViewById(R.id.map_service_address_btn);
        listButton = (PrintView) findViewById(R.id.map_service_list_btn);
        refreshButton = (PrintView) findViewById(R.id.map_service_refresh_btn);
        zoomInButton = (PrintButton) findViewById(R.id.map_service_zoomin_btn);
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton = (PrintButton) findViewById(R.id.map_service_zoomout_btn);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        locationButton = findViewById(R.id.map_service_location_btn);

        locationButton.setOnClickListener(new LocationClickListener(this));
        searchText = (TextView) findViewById(R.id.map_setvice_text);
        searchButton = (PrintButton) findViewById(R.id.map_service_serach_btn);
        searchButton.setOnClickListener(new SearchClickListener(this));

        searchText.setOnClickListener(new SearchTextClickListener(this));

        addressButton.setVisibility(View.GONE);
        initBottomViews();
        findPointViews();
        showModeView();
    }

    /**
     * 根据不同模式显示
     */
    private void showModeView() {

        // currentMode is only logged here; the same views are hidden and shown whatever its value.
        Timber.i("showModeView >>> mCurrentMode =%s", currentMode);

        listButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        findViewById(R.id.map_service_serach_layout).setVisibility(View.VISIBLE);

    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.map_service_map_view);
        baiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        if (null != baiduMap.getUiSettings()) {
            baiduMap.getUiSettings().setCompassEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        }
        baiduMap.setOnMapLongClickListener(new MapLongClickListener(this));

        // Starts at zoom 14 before the user's position and any zoom from the intent are applied.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(14.0f).build()));

        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // Shows the user's location in NORMAL mode, with direction off and the default marker
        // icon.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));

        // 开启定位
        mLocClient = new LocationClient(this);
        locationListener = new MyLocationListener(this);
        mLocClient.registerLocationListener(locationListener);
        // The client is configured here but not started; requestLocation starts it. It asks for a
        // fix every 3000 ms with GPS on, in high-accuracy mode, with address, in bd09ll
        // coordinates.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);

        // 移动到USER
        UserInfoDef userInfoDef = NoticeApi.getLoginUser();
        // A latitude of exactly 0 is treated as no stored position, so the map keeps its default
        // centre.
        if (null != userInfoDef && userInfoDef.getLatitude() != 0) {
            moveMapTo(userInfoDef.getLatitude(), userInfoDef.getLongitude());
        }

        // Re-applies the requested zoom after the move; a value of 0 or less keeps zoom 14.
        if (zoomLevel > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().zoom(zoomLevel).build()));
        }

        geoCoder = GeoCoder.newInstance();
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
        baiduMap.setOnMapTouchListener(new MapTouchListener(this));
        baiduMap.setOnMarkerDragListener(new MarkerDragListener(this));
        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
        // 获得中心点和地图级别
        zoomLevel = baiduMap.getMapStatus().zoom;
        centerLatLng = baiduMap.getMapStatus().target;

        Timber.i("initMapView >>> mCenterLL = %s", centerLatLng);

        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
    }

    /**
     * 初始化底部视图
     */
    private void initBottomViews() {
        bottomBarView = findViewById(R.id.map_service_bottom_barview);
        bottomBarView.setVisibility (View.VISIBLE);
        bottomBarView.setOnClickListener(new BottomBarClickListener(this));

        bottomTagView = (LinearLayout) findViewById(R.id.map_service_bottom_tagview);
        // Hidden until handleNearHotTags finds at least one tag with a positive count.
        bottomTagView.setVisibility(View.GONE);

        bottomContainer = (ServiceKeyViewContainer)findViewById(R.id.map_service_bottom_container);
        tagViewBuilder = new ServiceKeyViewBuilder(this, bottomContainer);
    }

    private View leftTopPointView;
    private View rightBottomPointView;

    /**
     * 初始化标记点
     */
    private void findPointViews() {
        // These two layout views mark the screen corners that getBoundsPoints converts into map
        // coordinates.
        leftTopPointView = findViewById(R.id.map_service_left_top_point);
        rightBottomPointView = findViewById(R.id.map_service_right_bottom_point);
    }

    /**
     * 获取支点的经纬度
     */
    private List<PosDef> getBoundsPoints() {

        // 获取左上点和右下点的经纬度
        List<PosDef> posDefs = new ArrayList<PosDef>();
        // Builds the four corners clockwise from the top left out of the two marker views. With
        // top left (40.0, 116.0) and bottom right (39.9, 116.2), the list is (40.0, 116.0), (40.0,
        // 116.2), (39.9, 116.2), (39.9, 116.0). While projection is null, both views map to (0,
        // 0), so all four corners are (0, 0).
        LatLng leftTopLL = viewToLatLng(leftTopPointView);
        LatLng rightBottomLL = viewToLatLng(rightBottomPointView);
        PosDef pos1 = new PosDef(leftTopLL.latitude, leftTopLL.longitude);
        PosDef pos2 = new PosDef(leftTopLL.latitude, rightBottomLL.longitude);
        PosDef pos3 = new PosDef(rightBottomLL.latitude, rightBottomLL.longitude);
        PosDef pos4 = new PosDef(rightBottomLL.latitude, leftTopLL.longitude);

        posDefs.add(pos1);
        posDefs.add(pos2);
        posDefs.add(pos3);
        posDefs.add(pos4);

        return posDefs;
    }


    /**
     * Centre recorded in initMapView as the reference point for isCenterChanged.
     */
    LatLng centerLatLng;

    /**
     * 判断中心经纬度是否改变
     */
    final boolean isCenterChanged() {
        // Returns false when the map, its status, the current target or the stored centre is
        // missing. Otherwise it returns true only if the two points are more than 100 apart in the
        // units GeoUtils.getDistance returns, so a distance of 150 gives true and 80 gives false.
        Timber.i("isCenterLLChanged >>>");

        if (null == baiduMap || null == baiduMap.getMapStatus()) {
            return false;
        }
        LatLng tempLL = baiduMap.getMapStatus().target;
        Timber.i("isCenterLLChanged >>> tempLL = %s", tempLL);
        Timber.i("isCenterLLChanged >>> mCenterLL = %s", centerLatLng);
        if (null == tempLL || null == centerLatLng) {
            return false;
        }

        return GeoUtils.getDistance(centerLatLng.latitude, centerLatLng.longitude,
                tempLL.latitude, tempLL.longitude) > 100;
    }


    /**
     * 跳转到搜索页
     */
    final void startSearchActivity() {
        // The search screen gets the current view corners, the zoom, the pin and the user's own
        // position; pinLatLng and myLatLng may still be null here.
        Intent intent = new Intent(this, MapServiceSearchActivity.class);

        List<PosDef> points = getBoundsPoints();
        intent.putExtra("udlr_point_latlng", (Serializable) points);
        intent.putExtra("zoom_level", zoomLevel);
        intent.putExtra("pin_latlng", pinLatLng);

        intent.putExtra("my_point_latlng", myLatLng);


        startActivity(intent);
    }


    /**
     * 定位请求
     */
    final void requestLocation() {
        // Without a network the client is stopped so it stops polling, the user is told, and
        // nothing is requested.
        if (!com.youth.weibang.utils.NetworkUtils.isNetworkAvailable(this)) {
            if (null != mLocClient) {
                mLocClient.stop();
            }
            ToastUtils.show(this, "没有网络连接，无法获取数据");
            return;
        }

        // The first call starts the client, which then reports every 3000 ms; later calls ask for
        // an extra fix.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        } else {
            mLocClient.requestLocation();
        }
    }

    /**
     * 判断标签是否为空
     */
    private boolean noHotTags() {
        // True for a null or empty list, and also when every tag's count is 0 or less: counts [0,
        // 0] give true, while [0, 3] give false.
        if (null == hotTags || hotTags.size() <= 0) {
            return true;
        }

        // 判断标签数量是否为0
        for (OrgServiceHotDef hotTag : hotTags) {
            if (hotTag.getCount() > 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * 坐标转换
     */
    Projection projection;

    /**
     * Converts a view's on-screen position to map coordinates through projection, and returns (0,
     * 0) while projection is null. From Honeycomb on it uses getX and getY, which include
     * translation; on older versions only the translation offsets are used.
     */
    private LatLng viewToLatLng(View view) {

        if (projection == null) {


            return new LatLng(0, 0);
        }
        LatLng latLng;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            latLng = projection.fromScreenLocation(new Point((int) view.getX(), (int) (view.getY())));
        } else {
            latLng = projection.fromScreenLocation(new Point((int) view.getTranslationX(), (int) (view.getTranslationY())));
        }

        return latLng;
    }

    /**
     * 移动地图到以经纬度为中心
     */
    private void moveMapTo(double latitude, double longitude) {
        // setMapStatus moves the map at once and animateMapStatus then animates to the same
        // target. Any exception is printed and ignored, so a map failure does not stop the caller.
        try {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if (null != baiduMap) {
                baiduMap.setMapStatus(update);
                baiduMap.animateMapStatus(update);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置隐藏显示标签
     */
    private void setTagViewVisibility(int visibility) {
        if (null != bottomTagView) {
            // Showing the bar always plays the slide-in; hiding plays the slide-out only if the
            // bar is visible, so an already hidden bar does not animate.
            if (visibility == View.VISIBLE) {
                bottomTagView.startAnimation(AnimationUtils.loadAnimation(MapServiceActivity.this, R.anim.slide_in_top));
            } else {
                if (bottomTagView.getVisibility() == View.VISIBLE) {
                    bottomTagView.startAnimation(AnimationUtils.loadAnimation(MapServiceActivity.this, R.anim.slide_out_top));
                }

            }
            bottomTagView.setVisibility(visibility);
        }
    }

    /**
     * 显示大头针
     */
    private void showPin(LatLng latLng) {
        if (null != latLng) {
            // Only one pin is kept: the previous overlay is removed before a new draggable marker
            // is added above other overlays at z-index 5.
            if (null != pinOverlay) {
                pinOverlay.remove();
            }
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.me_pin_icon);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap).zIndex(5).draggable(true);
            pinOverlay = baiduMap.addOverlay(option);
        }
    }

    /**
     * 搜索接口
     */
    private void searchService(String tag) {
        // An empty searchKey sends nothing and saves no history. The request carries the user's
        // position, the pin position, the zoom as text, 0 and the screen corners; the reply
        // arrives as WB_SEARCH_ORG_SERVICE_POS_API.
        if (!TextUtils.isEmpty(searchKey)) {
            PosDef myPos = getMyPosDef();
            PosDef pinPos = getPinPosDef();
            NoticeActionApi.searchServicePos(getMyUid(), searchKey, tag, String.valueOf(zoomLevel), 0, myPos, pinPos, getBoundsPoints());

            // 服务类型
            saveHistory(searchKey, "");
        }


    }

    /**
     * 保存历史记录
     */
    private void saveHistory(String searchKey, String address) {
        // Saves the key as a SERVICE_TYPE history entry stamped with the current time; the caller
        // here passes an empty address as its name.
        if (!TextUtils.isEmpty(searchKey)) {

            String hisName = address;
            String hisText = searchKey;
            OrgServiceHistoryDef history = OrgServiceHistoryDef.newInstance(hisName, hisText, DateUtils.getCurrentTime(),
                    OrgServiceHistoryDef.HistoryType.SERVICE_TYPE.ordinal());
            OrgServiceHistoryDef.saveSafelyByWhere(history);
        }
    }

    private void handleNearHotTags(String result) {
        // An empty reply is ignored and the old tags remain.
        if (!TextUtils.isEmpty(result)) {
            if (null != hotTags) {
                hotTags.clear();
            }

            Timber.i("getNearHotTagsApiResult >>> ");
            JSONObject resultObject = JsonUtils.toJsonObject(result);
            JSONObject dataObject = JsonUtils.getJsonObject(resultObject, "data");
            JSONArray tagsArray = JsonUtils.getJsonArray(dataObject, "tags");
            // The old list is replaced by the parsed one, and a null parse becomes an empty list,
            // so noHotTags and showHotTags never see null.
            hotTags = OrgServiceHotDef.parseArray(tagsArray);
            if (null == hotTags) {
                hotTags = new ArrayList<OrgServiceHotDef>();
            }

            // With tagViewHidden set, the bar's visibility is left as it is but the tags are still
            // redrawn.
            if (!noHotTags()) {
                if (!tagViewHidden) {
                    bottomTagView.setVisibility(View.VISIBLE);
                }
                showHotTags(hotTags);
            } else {
                if (!tagViewHidden) {
                    bottomTagView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 显示标签
     */
    private void showHotTags(List<OrgServiceHotDef> hotTags) {
        // An empty list leaves the existing tag views in place. Otherwise the container is cleared
        // and one clickable view is added per tag, each listener holding its own tag.
        if (null != bottomContainer && null != hotTags && hotTags.size() > 0) {
            bottomContainer.removeAllViews();
            for(OrgServiceHotDef tag : hotTags){
                tagViewBuilder.addTagView(tag).setOnClickListener(new HotTagClickListener(this, tag));
            }
        }


    }


    /**
     * 解析服务点列表
     */
    private List<OrgServicePointDef> parseServicePoints(String result) {


        // Reads data.points from the reply and never returns null, so a missing array yields an
        // empty list.
        JSONObject resultObject = JsonUtils.toJsonObject(result);
        JSONObject dataObject = JsonUtils.getJsonObject(resultObject, "data");
        JSONArray pointArray = JsonUtils.getJsonArray(dataObject, "points");
        List<OrgServicePointDef> servicePoints = OrgServicePointDef.parseArray(pointArray);
        if (null == servicePoints) {
            servicePoints = new ArrayList<OrgServicePointDef>();
        }
        return servicePoints;
    }


    /**
     * 获取点坐标信息
     */
    private PosDef getMyPosDef() {
        PosDef myPos = new PosDef();
        // 获取自己定位信息
        if (null != myLatLng && myLatLng.latitude != 0 && myLatLng.longitude != 0) {
            myPos.setLatitude(myLatLng.latitude);
            myPos.setLongitude(myLatLng.longitude);
        } else {
            UserInfoDef userInfo = NoticeApi.getUserInfo(getMyUid());
            if (null != userInfo) {
                myPos.setLatitude(userInfo.getLatitude());
                myPos.setLongitude(userInfo.getLongitude());
            }
        }

        return myPos;
    }

    /**
     * 获取大头针坐标
     * 特殊情况下为自己坐标信息
     */
    private PosDef getPinPosDef() {
        PosDef myPos = new PosDef();
        // Uses the same fallback as getMyPosDef: with no pin, or a pin at 0 latitude or longitude,
        // the user's stored position stands in for the pin.
        if (null != pinLatLng && pinLatLng.latitude != 0 && pinLatLng.longitude != 0) {
            myPos.setLatitude(pinLatLng.latitude);
            myPos.setLongitude(pinLatLng.longitude);
        } else {
            UserInfoDef userInfo = NoticeApi.getUserInfo(getMyUid());
            if (null != userInfo) {
                myPos.setLatitude(userInfo.getLatitude());
                myPos.setLongitude(userInfo.getLongitude());
            }
        }

        return myPos;
    }

    /**
     * 获取热卖标签
     */
    final void requestNearHotTags() {

        Timber.i("doGetNearHotTagsApi >>> ");
        PosDef myPos = getMyPosDef();
        PosDef pinPos = getPinPosDef();
        // Sends an empty key with the type search; the reply arrives as WB_GET_NEAR_HOT_TAGS_API
        // and goes to handleNearHotTags.
        NoticeActionApi.getNearHotTags(getMyUid(), "", "search", String.valueOf(zoomLevel), 0, myPos, pinPos, getBoundsPoints());
    }


    @Override
    protected void onDestroy() {
        // The location listener is removed before the client stops, and the geocoder and map view
        // are released before super.onDestroy.
        if (null != mLocClient) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient.stop();
        }
        if (null != geoCoder) {
            geoCoder.destroy();
        }
        if (null != mMapView) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        // EventBus is unregistered last, after the map has been released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        // The map view resumes before the activity's own onResume runs.
        mMapView.onResume();
        super.onResume();
    }


    public void onEventMainThread(WBEventBus event) {

        if (WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventOption()) {
            // Search replies are acted on only while this activity is the current one, so a reply
            // arriving after the user has left does not open the list.
            if (AppContext.currentActivity != this) {
                return;
            }
            switch (event.getCode()) {
                // Code 200 with at least one point opens MapServicePointsActivity in list mode
                // with the pin, the user's position, the key and the points. An empty list, or any
                // other code, only shows a toast.
                case 200:
                    // 将列表传递VIEW页面
                    List<OrgServicePointDef> servicePoints = parseServicePoints((String) event.getData());


                    if (null != servicePoints && servicePoints.size() > 0) {

                        Intent intent = new Intent(this, MapServicePointsActivity.class);

                        intent.putExtra("mode", MapServicePointsActivity.LIST_MODE);
                        intent.putExtra("pin_latlng", pinLatLng);
                        intent.putExtra("my_point_latlng", myLatLng);

                        intent.putExtra("search_key", searchKey);
                        intent.putExtra("service_pos_list", (Serializable) servicePoints);

                        startActivity(intent);

                    } else {
                        ToastUtils.show(this, "未找到符合条件的结果");
                    }
                    break;
                default:
                    ToastUtils.show(this, "未找到符合条件的结果");
                    break;
            }
        } else if (WBEventOption.WB_GET_NEAR_HOT_TAGS_API == event.getEventOption()) {
            // Only code 200 redraws the tags and other codes are ignored; unlike search replies,
            // this runs even when another activity is in front.
            switch (event.getCode()) {
                case 200:
                    handleNearHotTags((String) event.getData());
                    break;
                default:
                    break;
            }

        }
    }


}
