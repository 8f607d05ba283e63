/*
 * Shows other users as markers on a map and lets the user switch city, recenter, and toggle their
 * own visibility. onCreate reads the last city id and name from preferences, then builds the
 * header, the views and the map, in that order. It then asks MapRequestManager for that city's
 * users and starts the location client. The user list comes back as a WB_GET_USER_LIST_BY_CITY_ID
 * event. onEventMainThread stores it in nearbyUsers and passes it to addMarkers, which groups
 * nearby points on screen through projection. A city picked on another screen comes back through
 * onActivityResult with request code 0, which clears the map, recenters it and reloads users for
 * the new city.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.PoisAdapter;
import com.youth.weibang.adapter.PopMenuAdapter;
import com.youth.weibang.adapter.PopMenuCallback;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.manager.MapRequestManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import timber.log.Timber;

/**
 * 地图界面
 */
public class FriendMapActivity extends BaseActivity {

    // log tag
    static final String TAG = FriendMapActivity.class.getSimpleName();

    /**
     * Public key under which other code can find marker extra data; addMarkers itself stores its
     * data under "list".
     */
    public static String overlayExtraInfoKey = "overlay_extra_info";

    // 实例化地图引用
    MapView mMapView;
    //实例化baiduMap
    BaiduMap mBaiduMap;
    //地图定位模式
    private MyLocationConfiguration.LocationMode locationMode;
    //人员信息数据源
    List nearbyUsers;

    //当前Location信息
    BDLocation currentLocation = null;

    /**
     * Holds the most recent marker-list dialog; each call to showOverlayDialog replaces it with a
     * new dialog.
     */
    private AlertDialog posDig = null;

    //市代码
    String oldCityId;

    //从切换城市界面返回的市代码和经纬度
    String cityCode;

    //从切换城市界面返回的经纬度
    double curLatitude;
    /**
     * Together with curLatitude, filled only from a city-picker result; 0 is the default when the
     * extra is missing and is treated as "no position".
     */
    double curLongitude;

    //屏幕投影
    Projection projection;

    //定位组件
    LocationClient locationClient;
    /**
     * Registered with locationClient in initMap and unregistered in onDestroy before the client is
     * stopped.
     */
    private MyLocationListener locationListener;

    //刷新按钮，放大按钮，缩小按钮，获取自己位置，地图列表
    private ImageView refreshButton;
    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private View locationButton;
    private ImageView listButton;

    //点击查看地址
    TextView addressView;
    //城市名称
    String cityName;

    //地图缩放级别
    float zoom;

    int isFromSearch = 0;

    //是否正在刷新周围的人员
    boolean refreshingUsers = false;

    GeoCoder mSearch = null; // 地理编码搜索

    boolean bMapInitObject = false;

    private int getResIdByName(String name) {
        return ThemeUtils.getResId(this, name, PrefsHelper.getThemeName(this));
    }

    /**
     * Sets the map status at once and then animates to the same target, so the map ends centered
     * on the point even if the animation is cut short; SDK errors are caught and printed rather
     * than thrown.
     */
    private void animateToLocation(double lat, double lng) {
        try {
            //定义地图状态
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            if (null != mBaiduMap) {
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示弹出框
    void showOverlayDialog(ArrayList list) {
        Timber.i("showOverlayClickDig >>> list.size = %s", list.size());
        if (list == null) {
            list = new ArrayList();
        }

        // The dialog must be shown before its window takes a custom content view, so the layout
        // lookups below come after show().
        posDig = new AlertDialog.Builder(this).create();
        posDig.setCanceledOnTouchOutside(true);

        posDig.show();
        final Window window = posDig.getWindow();
        window.setContentView(R.layout.pop_num_view);
        window.setGravity(Gravity.CENTER);
        final android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        final ListView popLvNum = (ListView) window
                .findViewById(R.id.pop_num_lv);

        PoisAdapter listAdapter = new PoisAdapter(this, list);
        popLvNum.setAdapter(listAdapter);

        // Up to six rows the dialog sizes to its content; with seven or more it is capped at half
        // the screen height, and the list scrolls inside it.
        if (list != null && list.size() > 6) {
            params.height = ScreenUtils.getScreenHeight(this) / 2;
            window.setAttributes(params);
        }

    }

    //在百度地图上根据人员信息数据源添加标注
    void addMarkers(List personList) {
        // Works on a copy so that removing clustered people never touches the caller's list
        // (nearbyUsers).
        try {
            List personListTmp = new ArrayList();
            personListTmp.addAll(personList);

            BitmapDescriptor mapMyFriend = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_other_pic"));//好友

            BitmapDescriptor mapOther = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_unfamiliar_pic"));//陌生人

            BitmapDescriptor mapOwnCoord = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_organization"));//同一机构

            BitmapDescriptor mapGroupCoord = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_group_icon"));//同一个群

            //聚合点图标
            BitmapDescriptor mapMergeNum2 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic2"));
            BitmapDescriptor mapMergeNum3 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic3"));
            BitmapDescriptor mapMergeNum4 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic4"));
            BitmapDescriptor mapMergeNum5 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic5"));
            BitmapDescriptor mapMergeNum6 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic6"));
            BitmapDescriptor mapMergeNum7 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic7"));
            BitmapDescriptor mapMergeNum8 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic8"));
            BitmapDescriptor mapMergeNum9 = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic9"));
            BitmapDescriptor mapMergeNum9s = BitmapDescriptorFactory
                    .fromResource(getResIdByName("map_merge_pic9s"));

            //添加标注，先清除地图上的所有标注
            if (null != mBaiduMap)
                mBaiduMap.clear();

            // Greedy clustering: take the first remaining person as a seed and pull every other
            // remaining person within 32 dp of the seed on screen into the same marker. Distance
            // is measured only to the seed. For example, with a 64 px threshold and points at x =
            // 0, 40 and 80 on one row, the first two merge, but the third stays separate even
            // though it is 40 px from the second.
            while (personListTmp.size() > 0) {
                final PersonInfoDef curPerson = (PersonInfoDef) personListTmp.get(0);
                personListTmp.remove(curPerson);

                MarkerOptions marker = null;
                Overlay addedMarker = null;
                ArrayList peopleList = new ArrayList();
                ArrayList markerList = new ArrayList();
                peopleList.add(curPerson);

                //合并屏幕上距离相近的点
                int nums = 1;
                LatLng curLatLng = new LatLng(curPerson.getLatitude(), curPerson.getLongitude());
                for (ListIterator iterator = personListTmp.listIterator(); iterator.hasNext(); ) {
                    PersonInfoDef person = (PersonInfoDef) iterator.next();
                    LatLng latLng = new LatLng(person.getLatitude(), person.getLongitude());

                    // Without a projection nothing is merged, so each person gets a single-person
                    // marker.
                    if (null != projection) {
                        Point point1 = projection.toScreenLocation(curLatLng);
                        Point point2 = projection.toScreenLocation(latLng);
                        // Plain Euclidean pixel distance; for screen points (100,100) and
                        // (130,140) this is sqrt(30² + 40²) = 50.
                        float currentDistance = (float) Math.sqrt((point1.x - point2.x) * (point1.x - point2.x)
                                + (point1.y - point2.y) * (point1.y - point2.y));

                        if (currentDistance < DensityUtils.dpToPx(32.0F, this)) {
                            peopleList.add(person);
                            iterator.remove();
                            nums++;
                        }
                    }
                }

                //查找添加marker
                switch (nums) {
                    case 1:
                        // 好友
                        if (curPerson.isExistinFriendList()) {
                            marker = new MarkerOptions().position(curLatLng).icon(mapMyFriend).zIndex(10).draggable(false);
                        }
                        // 与我在同一机构的用户
                        else if (curPerson.isExistInSameOrg()) {
                            marker = new MarkerOptions().position(curLatLng).icon(mapOwnCoord).zIndex(10).draggable(false);
                        }
                        // 与我在同一个群的用户
                        else if (curPerson.isExistInSameGroup()) {
                            marker = new MarkerOptions().position(curLatLng).icon(mapGroupCoord).zIndex(10).draggable(false);
                        }
                        // 陌生人
                        else {
                            marker = new MarkerOptions().position(curLatLng).icon(mapOther).zIndex(10).draggable(false);
                        }
                        break;
                    case 2:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum2).zIndex(10).draggable(false);
                        break;
                    case 3:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum3).zIndex(10).draggable(false);
                        break;
                    case 4:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum4).zIndex(10).draggable(false);
                        break;
                    case 5:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum5).zIndex(10).draggable(false);
                        break;
                    case 6:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum6).zIndex(10).draggable(false);
                        break;
                    case 7:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum7).zIndex(10).draggable(false);
                        break;
                    case 8:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum8).zIndex(10).draggable(false);
                        break;
                    case 9:
                        marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum9).zIndex(10).draggable(false);
                        break;
                    default:
                        if (nums > 9)
                            marker = new MarkerOptions().position(curLatLng).icon(mapMergeNum9s).zIndex(10).draggable(false);
                        break;
                }

                // The marker stays at the seed's position, not at the cluster's center.
                addedMarker = mBaiduMap.addOverlay(marker);

                Bundle bundle = new Bundle();
                // The extra data wraps the cluster list in another list: "list" maps to a
                // one-element ArrayList whose only item is the ArrayList of PersonInfoDef in that
                // cluster, seed first.
                markerList.add(peopleList);
                bundle.putParcelableArrayList("list", markerList);
                addedMarker.setExtraInfo(bundle);
            }

            // 资源回收
            mapMyFriend.recycle();
            mapOther.recycle();
            mapOwnCoord.recycle();
            mapMergeNum2.recycle();
            mapMergeNum3.recycle();
            mapMergeNum4.recycle();
            mapMergeNum5.recycle();
            mapMergeNum6.recycle();
            mapMergeNum7.recycle();
            mapMergeNum8.recycle();
            mapMergeNum9.recycle();
            mapMergeNum9s.recycle();

            mapGroupCoord.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the my-location layer with the fix, centers the map on it, and then resets the layer
     * configuration to the current locationMode with no direction and the default icon.
     */
    final void showMyLocation(double latitude, double longitude) {
        try {
            //定义地图状态
            MapStatusUpdate mMapStatusUpdate =
                    MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();

            if (null != mBaiduMap) {
                mBaiduMap.setMyLocationData(locData);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);

                //重新设置个人位置图标
                mBaiduMap.setMyLocationConfigeration(
                        new MyLocationConfiguration(locationMode, false, null));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 0 为隐身，其它为显示在线
    private void setVisibilityStatus(int show) {
        // Only 0 means hide; any other value means show. The toast appears as soon as the request
        // is sent, and the header menu is rebuilt later when the WB_HIDE_IN_MAP or WB_SHOW_IN_MAP
        // event returns code 200.
        if (show == 0) {
            ToastUtils.show(this, "我已经隐身");
            MapRequestManager.hideInMap(UserSession.getMyUid());
        } else {
            ToastUtils.show(this, "我已经显示在线");
            MapRequestManager.showInMap(UserSession.getMyUid());
        }

    }

    /**
     * 根据城市id加载用户数据到地图上
     *
     * @param cityId 市id
     */
    void loadUsersByCity(String cityId) {
        Logger.debug(TAG, "city id =" + cityId);
        // TextUtils.isEmpty also returns true for null, so a missing or empty id sends no request
        // and leaves the map as it is.
        if (!TextUtils.isEmpty(cityId)) {
            MapRequestManager.getUserListByCityId(cityId);
        }

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 刷新地图
        refreshButton = (ImageView) findViewById(R.id.map_refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // 放大按钮
        zoomInButton = (PrintButton) findViewById(R.id.activity_map_zoomin_btn);
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));

        // 缩小按钮
        zoomOutButton = (PrintButton) findViewById(R.id.activity_map_zoomout_btn);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));

        // 地图定位按钮
        locationButton = findViewById(R.id.activity_map_location_btn);
        locationButton.setOnClickListener(new LocateClickListener(this));

        // 城市地址按钮
        addressView = (TextView) findViewById(R.id.activity_map_address_btn);
        addressView.setOnClickListener(new AddressClickListener(this));

        // 列表按钮
        listButton = (ImageView) findViewById(R.id.map_list_btn);
        listButton.setOnClickListener(new ListClickListener(this));

        Logger.debug(TAG, "initView mCityName = " + cityName);

        // With no saved city name, the address label shows a placeholder until a city is known.
        if (TextUtils.isEmpty(cityName)) {
            addressView.setText("定位中");
        } else {
            addressView.setText(cityName);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.activity_map_view);
        mBaiduMap = mMapView.getMap();

        // 不显示缩放按钮
        mMapView.showZoomControls(false);
        // Starts at zoom level 14 before any position is known.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0F).build()));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //通过LocationMode、是否开启方向和图标设置定位图层配置信息
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(locationMode, false, null));
        //地图模式
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;

        //定位服务初始化
        locationClient = new LocationClient(FriendMapActivity.this);
        locationListener = new MyLocationListener(this);
        locationClient.registerLocationListener(locationListener);

        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        //定义定位间隔
        option.setScanSpan(3000);
        // The client reports in bd09ll coordinates, uses GPS in high-accuracy mode, includes the
        // address, and repeats every 3000 ms once started.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        //将地图移动至当前用户坐标
        UserInfoDef currentUser = UserManager.getMyUserInfo();

        // Only latitude is tested; a stored latitude of 0 is read as "no saved position" and the
        // map keeps its default center.
        if (currentUser != null && currentUser.getLatitude() != 0) {
            animateToLocation(currentUser.getLatitude(), currentUser.getLongitude());
        }

        //地址信息搜索初始化
        mSearch = GeoCoder.newInstance();
        setMapListeners();
    }

    /**
     * 初始化顶部控件
     */
    private void initHeader() {
        setHeaderText("朋友地图");
        showHeaderBackBtn(true);
        UserInfoDef user = UserManager.getMyUserInfo();
        // With no user info, 0 ("not hidden") is assumed, so the menu then offers to hide.
        setHeaderRightPopmenu(createPopMenu(user == null ? 0
                : user.getIsHide()));
    }

    /**
     * Offline, the client is stopped so it does not keep scanning, and a toast is shown. Online,
     * the first call starts the client and later calls ask it for a fresh fix. The online branch
     * uses locationClient without a null check, so initMap must have run first.
     */
    final void requestLocation() {
        if (!isNetworkConnected()) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.show(this, "没有网络连接，无法获取数据");
        } else {
            if (!locationClient.isStarted()) {
                locationClient.start();
            } else {
                locationClient.requestLocation();
            }
        }
    }

    private void setMapListeners() {

        // 地图加载完成回调
        mBaiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));

        // 点击marker事件
        mBaiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

        // 地图状态改变监听
        mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));

        // 地理编码结果监听
        mSearch.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
    }

    /**
     * 显示在线
     */
    final int showOnline() {
        // Both showOnline and hideOnline return 1 whatever the outcome of the request.
        setVisibilityStatus(1);
        return 1;
    }

    final int hideOnline() {
        setVisibilityStatus(0);
        return 1;
    }

    /**
     * 弹出菜单点击监听
     */
    PopMenuCallback popMenuListener = new PopMenuClickListener(this);

    /**
     * 创建右上角弹出菜单
     */
    PopMenuAdapter createPopMenu(int isHide) {
        int[] imgs = new int[]{
                com.youth.weibang.R.drawable.is_show_n,
                com.youth.weibang.R.drawable.map_popmenu};

        String[] strs = new String[]{"我要显身", "颜色说明"};

        // isHide == 0 means the user is currently visible, so the first menu item offers to hide;
        // any other value offers to show. The second item is always the color legend.
        if (isHide == 0) {
            strs[0] = "我要隐身";
            imgs[0] = R.drawable.is_show_y;
        } else {
            strs[0] = "我要显身";
            imgs[0] = R.drawable.is_show_n;
        }

        PopMenuAdapter ppadapter = new PopMenuAdapter(this, strs, imgs,
                popMenuListener);

        // Installs the menu on the header as well as returning it.
        setHeaderRightPopmenu(ppadapter);

        return ppadapter;
    }

    /**
     * 打开附近的人列表功能
     */
    void openNearbyMembers() {
        // Opens the list only when currentLocation is set; nearbyUsers is passed as a Serializable
        // extra and can be null if no user list has arrived.
        if (currentLocation == null) {
            ToastUtils.show(this, "未确定您现在位置，无法查找。");
        } else {
            Intent mapItem = new Intent(FriendMapActivity.this,
                    NearlyMemberActivity.class);
            mapItem.putExtra("userlist", (Serializable) nearbyUsers);
            startActivity(mapItem);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 返回值
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        Logger.debug(TAG, " == onActivityResult ==");
        // Request code 0 is the city-picker result; other codes are ignored.
        switch (reqCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    //点击地址返回到切换城市界面，然后返回到地图后地图定位到当前切换的城市
                    cityCode = data.getStringExtra("cityCode");
                    curLatitude = data.getDoubleExtra("Latitude", 0);
                    curLongitude = data.getDoubleExtra("Longitude", 0);
                    cityName = data.getStringExtra("cityName");

                    //去掉所有的标注
                    mBaiduMap.clear();
                    Logger.debug(TAG, "onActivityResult cityIdIsShow ="
                            + cityCode + "curLat = " + curLatitude + "curLng = "
                            + curLongitude + "mCityName = " + cityName);
                    // A new city is applied only with a non-empty code and non-zero coordinates;
                    // missing double extras read as 0 and therefore fail this check.
                    if (!(TextUtils.isEmpty(cityCode)) && (0 != curLatitude) && (0 != curLongitude)) {
                        //将选中城市经纬度移到地图中心
                        animateToLocation(curLatitude, curLongitude);
                        //根据市id请求地图数据
                        loadUsersByCity(cityCode);
                        Logger.debug(TAG, "onActivityResult mCityName = " + cityName);
                        addressView.setText(cityName);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置activity doc布局
        setContentView(R.layout.activity_map);
        // Registered before any request is sent, so no user-list event is missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        //读取上次保存的市id和城市名称
        oldCityId = PrefsHelper.getString(this,
                PrefsHelper.COMMON_PREFS,
                "map_old_city_id", "");

        cityName = PrefsHelper.getString(this,
                PrefsHelper.COMMON_PREFS,
                "map_old_city_name", "");
        // cityCode starts as the saved id, so it matches oldCityId until a new city is picked.
        cityCode = oldCityId;
        Logger.debug(TAG, "onCreate mCityName = " + cityName);
        // initViews must run before initMap and loadUsersByCity, because the address label it
        // creates is updated later, and initMap must create mBaiduMap before any event can draw
        // markers.
        initHeader();
        initViews();
        initMap();

        // PrefsHelper falls back to "", so this is normally non-null. loadUsersByCity itself
        // skips an empty id.
        if (oldCityId != null) {
            loadUsersByCity(oldCityId);
        }

        if (null != locationClient) {
            requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listener is removed before the client is stopped, so no fix reaches the activity
        // after it has been torn down.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /** 处理事件消息 */
    public void onEventMainThread(WBEventBus msg) {
        // Events are handled only while this activity is the app's current one; events that arrive
        // while it is in the background are dropped.
        if (AppContext.currentActivity != this) return;

        if (WBEventOption.WB_GET_USER_LIST_BY_CITY_ID == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200:

                    // The "refreshed" toast appears only when a refresh was flagged as in
                    // progress, and the flag is cleared either way.
                    if (refreshingUsers) {
                        refreshingUsers =  false;
                        ToastUtils.show(this, "已刷新地图人员数据");
                    }

                    try {
                        // A payload that is not a List keeps the previous nearbyUsers, so the old
                        // markers are redrawn.
                        if (msg.getData() != null && msg.getData() instanceof List) {
                            nearbyUsers = (List) msg.getData();
                        }

                        // With no projection yet, the list is stored but no markers are drawn.
                        if (null != nearbyUsers && null != projection) {
                            Logger.debug(TAG, "---list size " + nearbyUsers.size());
                            addMarkers(nearbyUsers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 1:
                // Any non-200 code, including 1, only ends the refresh state with no message.
                default:
                    refreshingUsers = false;
                    break;
            }
        } else if (WBEventOption.WB_JOIN_VOLUNTEER == msg.getEventOption() || WBEventOption.WB_QUIT_VOLUNTEER == msg.getEventOption()
                || WBEventOption.WB_HIDE_IN_MAP == msg.getEventOption() || WBEventOption.WB_SHOW_IN_MAP == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200:
                    // Rebuilds the menu from fresh user info, so the hide/show item matches the
                    // server's answer.
                    setHeaderRightPopmenu(createPopMenu(
                            UserManager.getMyUserInfo()
                                    .getIsHide()));
                    break;
                default:
                    break;
            }
        } else if (WBEventOption.WB_LAUNCH_MAP_ATTENTION == msg.getEventOption()) {
            // 200 means the request was sent, 707 means the user already follows this person, and
            // 1 means sending failed; other codes are ignored.
            switch (msg.getCode()) {
                case 200:
                    ToastUtils.show(this, "地图关注请求已发送给对方");
                    break;
                case 707:
                    ToastUtils.show(this, "您已经关注对方, 不能重复发起关注");
                    break;
                case 1:
                    ToastUtils.show(this, "地图关注请求发送失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView must get the activity's lifecycle calls forwarded by hand: pause here, resume in
        // onResume and destroy in onDestroy.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "========  onResume ======= = ");
        mMapView.onResume();
        super.onResume();
    }

}
