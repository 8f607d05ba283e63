/*
 * Lets the user pick a point on a Baidu map, turn it into an address, and then either return it to
 * the calling screen or upload it as an organisation's position; the caller is named by the
 * activity_name extra. onCreate seeds the state from intent extras and database records. A
 * location client and a GeoCoder are then set up, and both a finished map move and a device fix
 * run a reverse geocode that fills the address box and the latitude, longitude, address and
 * cityName fields. The confirm button built for the caller compares the box text with the geocoded
 * address, shows warning or confirm dialogs, and ends in OrgDataManager.getGeocoderInfo for the
 * current coordinates. That reply and the upload replies come back as WBEventBus events on the
 * main thread, where handleGeocodeResult and handleAddressResult choose the next step from the
 * caller name.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 设置地图位置Activity
 */
public class MapServiceSelectLocationActivity extends BaseActivity {
    private static final String TAG = MapServiceSelectLocationActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Kept so updateMyLocation can rebuild the same NORMAL configuration after each device fix.
     */
    private MyLocationConfiguration.LocationMode locationMode;
    /**
     * The same instance is registered in initMap and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private MapLocationListener locationListener;
    private PrintButton searchButton ;
    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private PrintButton locateButton;
    private EditText addressEdit;

    /**
     * Created in initMap; every reverse geocode in this class goes through this one instance, and
     * its listener writes the shared address and coordinate fields.
     */
    private GeoCoder geoCoder = null;

    /**
     * Set by each fix of an accepted type, even one that has no city code.
     */
    private BDLocation lastLocation ;
    /**
     * Counts accepted fixes and is never reset, so the three retries for a fix with no city code
     * are shared by every locate attempt in the activity's lifetime.
     */
    private int locateRetryCount = 0 ;

    /**
     * Holds the city of the last device fix or successful reverse geocode; it is passed to the POI
     * search and used as a loose match against the typed text.
     */
    private String cityName = "";
    /**
     * Holds the last reverse-geocoded address; the confirm handlers compare the box text with it
     * to tell an unchanged anchor from a manual edit.
     */
    private String address = "";
    private String orgId = "";
    private String servicePointId = "";
    /**
     * Filled only from stored org or service point data and from the geocoder info reply in
     * handleGeocodeResult.
     */
    private String cityCode = "";
    private String addressTitle = "";
    private OrgListDef orgDef = null;
    /**
     * Canonical class name of the caller; it selects the header, the starting position, the
     * confirm handler and what happens with the geocoder reply.
     */
    private String activityName = "";
    private OrgRelationDef orgRelationDef = null;
    /**
     * Read only on the WebUrlDetailActivity confirm path, where it allows returning an empty
     * location.
     */
    private boolean addressEmpty = false;

    /**
     * Anchor coordinates sent on confirm; 0 in either one means no position, and moveMapTo does
     * not move the map for it.
     */
    private double latitude = 0d;
    private double longitude = 0d;

    public MapServiceSelectLocationActivity() {

    }

    /**
     * Only an OK result with request code 0x29 and non-null data is handled: its lat and lng
     * extras become the anchor, the map is centred there, and a reverse geocode refreshes the box.
     * Missing extras read as 0, so the map stays put while the reverse geocode still runs for that
     * point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0x29 && data != null) {

            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);

            moveMapTo(latitude, longitude);

            LatLng ll = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

        }
    }

    /**
     * readIntentExtras must run before initView, because every branch in initView reads
     * activityName, orgDef or orgRelationDef.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_service_select_location_activity);
        EventBus.getDefault().register(this);

        readIntentExtras(getIntent());

        initView();

    }

    /**
     * Stops event delivery, detaches the listener before stopping the location client, then frees
     * the GeoCoder and the MapView, and only then calls the base class.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A geocoder info reply goes to handleGeocodeResult. For an org position upload reply, any
     * code but 200 only shows a failure toast. On 200, a map service list or edit caller gets
     * RESULT_OK and the screen closes; any other caller has the event data, which must be
     * ContentValues, passed to handleAddressResult. An all-service-points reply only shows a
     * toast, and only on 200.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventOption.WB_GET_GEOCODER_INFO_API == event.getEventOption()) {
            handleGeocodeResult(event.getData());
        } else if (WBEventOption.WB_UPLOAD_ORG_POS_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showToast(this, "组织位置设置失败");
                return;
            }

            if(TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                if(TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())){
                    ToastUtils.showToast(this, "组织位置设置成功，您可以创建服务了");

                } else if(TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())){
                    ToastUtils.showToast(this, "组织位置设置成功，您可以创建服务点了");
                }
                setResult(Activity.RESULT_OK, new Intent());
                finishActivity();
            } else {
                // A null payload leaves the screen open with no feedback.
                if (event.getData() != null) {
                    handleAddressResult((ContentValues) event.getData());
                }

            }


        }else if(WBEventOption.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API == event.getEventOption()){
            if(event.getCode() != 200){
                return;
            }

            ToastUtils.showToast(this, "已将本组织的服务点地址更新");
        }
    }



    /**
     * The MapView must see the activity's pause and resume; the keyboard is hidden so it does not
     * stay up once the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        hideKeyboard();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * Order matters here: initMap must run before loadInitialLocation and before the zoom buttons
     * are used, and addressEdit must be found before loadInitialLocation and the confirm setup.
     * The header uses 选择地址 for service point and web callers and 组织位置 for all others, the same
     * split that picks the confirm handler below.
     */
    private void initView() {

        if(TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName()) || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())){
            setHeaderText("选择地址");
        }else{
            setHeaderText("组织位置");
        }

        showHeaderBackBtn(true);

        searchButton = (PrintButton)findViewById(R.id.map_select_search_btn);
        initMap();
        zoomInButton = (PrintButton) findViewById(R.id.map_select_zoomin_btn);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Float equality with the SDK's maximum: when they match, the map is already fully
                // zoomed in, so a toast replaces the animation.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToast(MapServiceSelectLocationActivity.this, "已放大至最高级别");
                    return;
                }

                MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(u);
            }
        });
        zoomOutButton = (PrintButton) findViewById(R.id.map_select_zoomout_btn);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check against the minimum zoom level.
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToast(MapServiceSelectLocationActivity.this, "已缩小至最低级别");
                    return;
                }

                MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(u);
            }
        });
        addressEdit = (EditText) findViewById(R.id.map_location_et);
        locateButton = (PrintButton) findViewById(R.id.map_select_location_btn);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        // Pre-fills the stored organisation address and puts the cursor after the last character.
        addressEdit.setText(orgDef.getAddress());
        Selection.setSelection(addressEdit.getText(),addressEdit.getText().length());

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPoiSearch();
            }
        });

        findViewById(R.id.map_location_del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the box is cleared; latitude, longitude and address stay, and the org
                // confirm path reads an empty box as a request to clear the saved position.
                addressEdit.setText("");
            }
        });

        // Runs only after the views and map exist, because it may move the map or start the
        // location client.
        loadInitialLocation();

        if(TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())){
            setupServicePointConfirm();
        }else if(TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())){
            setupWebUrlConfirm();
        }else {
            setupOrgConfirm();
        }

    }

    /**
     * Offered after a successful upload when the org has no services. Either choice closes this
     * screen; 是 first opens MapServiceEditActivity for orgId with the other two arguments empty.
     */
    private void showCreateMapServiceDialog() {
        DialogUtils.showChoiceDialog(this, "温馨提示", "组织位置设置成功，是否去创建地图服务？",
                "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapServiceEditActivity.start(MapServiceSelectLocationActivity.this, orgId, "", "");
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * addressEdit stays null until initView has found it.
     */
    private void hideKeyboard() {
        if (addressEdit != null) {
            UIHelper.hideSoftInput(MapServiceSelectLocationActivity.this, addressEdit.getWindowToken());
        }
    }

    /**
     * An org detail caller whose org has a saved address reuses all the stored org fields. When
     * that user lacks SET_ORG_POS, a fixed marker is drawn, because setupOrgConfirm hides the
     * centre pin for such users and map moves do not re-geocode. A service point caller reuses the
     * stored point, or gets a device fix when none is found; every other case starts with a device
     * fix.
     */
    private void loadInitialLocation() {
        if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName()) && !TextUtils.isEmpty(orgDef.getAddress())) {
            latitude = orgDef.getLatitude();
            longitude = orgDef.getLongitude();
            address = orgDef.getAddress();
            addressTitle = orgDef.getAddressTitle();
            cityName = orgDef.getCityName();
            cityCode = orgDef.getCityId();
            moveMapTo(latitude, longitude);

            if(!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                addMarker(latitude, longitude);
            }
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            OrgServicePointDef pointInfo = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
            if (pointInfo != null) {
                latitude = pointInfo.getLatitude();
                longitude = pointInfo.getLongitude();
                address = pointInfo.getAddress();
                addressTitle = pointInfo.getAddressTitle();
                cityName = pointInfo.getCityName();
                cityCode = pointInfo.getCityId();
                moveMapTo(latitude, longitude);
            } else {
                startLocation();
            }
        }else{
            startLocation();
        }
    }

    /**
     * The map starts at zoom 14 with the my-location layer on. The location client asks for GPS,
     * bd09ll coordinates, street addresses and high accuracy, with a 3000 ms scan span, so fixes
     * repeat every three seconds until MapLocationListener stops the client.
     */
    private void initMap() {

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_select_map_view);
        //隐藏缩放控件
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        baiduMap.setMyLocationEnabled(true);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode,false,null));

        //定位初始化
        locationClient = new LocationClient(this);
        locationListener = new MapLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // 初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();

        // When a pan or zoom finishes, the new map centre is reverse geocoded, but only when no
        // org is given or the user holds SET_ORG_POS; for other users, moving the map changes
        // neither the box nor the coordinates.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);
                LatLng ll = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);

                if(TextUtils.isEmpty(orgId) || orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        // A forward geocode result stores the point it found and centres the map there.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                latitude = result.getLocation().latitude;
                longitude = result.getLocation().longitude;

                moveMapTo(result.getLocation().latitude, result.getLocation().longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or one with an error status leaves all fields as they are.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                    return;
                }

                // On success, cityName, address, the box text and both coordinates are set
                // together. The box therefore equals address right afterwards, and the confirm
                // handlers take their unchanged branch unless the user edits the text.
                cityName = result.getAddressDetail().city;
                address = result.getAddress();
                addressEdit.setText(address);
                Selection.setSelection(addressEdit.getText(),addressEdit.getText().length());
                latitude = result.getLocation().latitude;
                longitude = result.getLocation().longitude;

            }
        });
    }

    /**
     * For an org whose user lacks SET_ORG_POS, the screen becomes read-only: the box is disabled,
     * the pin, search and clear buttons are hidden, and no confirm button is added. Otherwise a
     * confirm button is added whose handler compares the box text with the saved org address and
     * the last geocoded address.
     */
    private void setupOrgConfirm() {
        if(!TextUtils.isEmpty(orgId) && !orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)){
            addressEdit.setEnabled(false);
            findViewById(R.id.map_select_pin_layout).setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            findViewById(R.id.map_location_del_btn).setVisibility(View.GONE);

        }else{
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Despite its name, city holds the whole text of the address box.
                    String city = addressEdit.getText().toString();
                    if (TextUtils.isEmpty(orgDef.getAddress()) && TextUtils.isEmpty(city)) {
                        ToastUtils.showToast(MapServiceSelectLocationActivity.this, "组织定位不能为空");
                        return;
                    }

                    // A saved address with an empty box means clearing: after confirmation, the
                    // upload sends empty strings and 0,0, and its reply is handled in
                    // onEventMainThread.
                    if(!TextUtils.isEmpty(orgDef.getAddress()) && TextUtils.isEmpty(city)){

                        DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgDataManager.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), "", "", "", "", 0d , 0d);
                            }
                        });

                    }else if (TextUtils.equals(address, city)) {
                        // The box still equals the geocoded address, so one confirmation is enough
                        // before the geocoder info request for the current coordinates; the reply
                        // continues in handleGeocodeResult.
                        DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", "确定将组织位置设置为：\n" + city, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgDataManager.getGeocoderInfo(latitude, longitude);
                            }
                        });
                    } else if (city.contains(address) || city.contains(cityName)) {
                        // Text that contains the geocoded address or the city counts as a manual
                        // edit near the anchor; for example, address X Road 1 and box X Road 1
                        // Gate 2 lands here. Since contains with an empty string is true, this
                        // branch is also taken while address or cityName is still empty.
                        showManualAnchorDialog(address, city);
                    } else {

                        // Any other text is treated as far from the anchor and gets a warning
                        // first.
                        showOrgAnchorDeviationDialog(address, city);
                    }
                }
            });
        }
    }

    /**
     * Uses the same three-way comparison as setupOrgConfirm, but with no clearing case: an empty
     * box is refused, and text far from the anchor goes through showCityDeviationDialog, which can
     * also compare against the organisation.
     */
    private void setupServicePointConfirm() {
        //设置确定监听
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String city = addressEdit.getText().toString();

                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showToast(MapServiceSelectLocationActivity.this, "服务点定位不能为空");
                    return;
                }
                if (TextUtils.equals(address, city)) {

                    String msg = "服务点的地图锚点位置为（" + address + "）确认使用该设置？";
                    DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.getGeocoderInfo(latitude, longitude);

                        }
                    });
                } else if (city.contains(cityName) || city.contains(address)) {


                    showManualAnchorDialog(address, city);
                } else {

                    showCityDeviationDialog(address, city);


                }
            }
        });
    }

    /**
     * An empty box is accepted only when the caller passed address_empty. The screen then returns
     * RESULT_OK at once with empty strings and zero coordinates, with no geocoder request. Any
     * text gets one confirmation and then the geocoder info request, whose reply
     * handleGeocodeResult returns to the caller.
     */
    private void setupWebUrlConfirm() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputFieldAddress = addressEdit.getText().toString();

                if (TextUtils.isEmpty(inputFieldAddress) && !addressEmpty) {
                    ToastUtils.showToast(MapServiceSelectLocationActivity.this, "定位不能为空");
                    return;
                }
                   if(TextUtils.isEmpty(inputFieldAddress) && addressEmpty) {
                       Intent intent = new Intent(MapServiceSelectLocationActivity.this, WebUrlDetailActivity.class);
                       intent.putExtra("city_code", "");
                       intent.putExtra("city_name", "");
                       intent.putExtra("address", "");
                       intent.putExtra("lat", 0);
                       intent.putExtra("lng", 0);
                       setResult(RESULT_OK, intent);
                       finish();
                   }else{
                       String msg = "确认使用位置：" + inputFieldAddress;
                       DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", msg, new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               OrgDataManager.getGeocoderInfo(latitude, longitude);

                           }
                       });
                   }

            }
        });


    }



    /**
     * With no network, the client is stopped and a toast is shown. Otherwise a running client is
     * asked for one more fix and a stopped one is started; both end in MapLocationListener.
     */
    private void startLocation() {
        if (!isNetworkConnected()) {
            if (locationClient != null)
                locationClient.stop();
            ToastUtils.showToast(this, "没有网络连接，无法获取数据");
            return;
        }

        if (locationClient == null) {

        } else {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    /**
     * Opens MapPOIActivity with the current cityName.
     */
    private void openPoiSearch() {
        MapPOIActivity.start(MapServiceSelectLocationActivity.this, cityName);
    }

    /**
     * Warns that the geocoded anchor and the typed text differ. The listener then checks the
     * anchor against the org: if the org has a city name that the anchor address contains, it goes
     * to showManualAnchorDialog; otherwise it warns again against the org's saved address through
     * showOrgDeviationDialog.
     */
    private void showCityDeviationDialog(final String address, final String anchor) {
        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置" +
                        "（" + address + "）与您输入的位置（" + anchor + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(orgDef.getCityName()) && address.contains(orgDef.getCityName())) {
                            showManualAnchorDialog(address, anchor);
                        } else {
                            showOrgDeviationDialog(address, orgDef.getAddress());
                        }
                    }
                });
    }

    /**
     * Second warning in the service point chain. Its listener asks for a last confirmation showing
     * the anchor and the org's saved address, which it reads again from orgDef rather than taking
     * the anchor parameter.
     */
    private void showOrgDeviationDialog(String address, String anchor) {

        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置" +
                        "（" + address + "）与您所在组织位置（" + anchor + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAnchorConfirmDialog(address, orgDef.getAddress());
            }
        });
    }

    /**
     * Org-position counterpart of showCityDeviationDialog, with no org check: its listener goes
     * straight to showManualAnchorDialog with the address field, the same value the caller passed
     * as the first argument.
     */
    private void showOrgAnchorDeviationDialog(String address, String anchor) {
        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的组织于地图上显示的位置！系统判断到当前设定的锚点位置" +
                        "（" + address + "）与您输入的位置（" + anchor + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showManualAnchorDialog(MapServiceSelectLocationActivity.this.address, anchor);
                    }
                });
    }

    /**
     * The reply is a JSONObject whose result object carries cityCode; the code is stored, and the
     * box text is used as the address. OrgCreatorActivity and WebUrlDetailActivity callers get
     * city code, city name, address and coordinates back as RESULT_OK. An org detail caller
     * uploads the position, or clears it after confirmation when the box is empty. A service point
     * caller gets the same fields back, and a map service list or edit caller must have text in
     * the box and then uploads.
     */
    private void handleGeocodeResult(Object data) {
        if (data == null)
            return;

        JSONObject resDataObj = (JSONObject) data;
        JSONObject resultObj = JsonUtils.optJSONObject(resDataObj, "result");
        cityCode = JsonUtils.optString(resultObj, "cityCode");
        Timber.i("cityCode = %s", cityCode);

        String addressStr = addressEdit.getText().toString();
        if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {
            Intent intent = new Intent(MapServiceSelectLocationActivity.this, OrgCreatorActivity.class);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("address", addressStr);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            setResult(RESULT_OK, intent);
            finish();

        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            Intent intent = new Intent(MapServiceSelectLocationActivity.this, WebUrlDetailActivity.class);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("address", addressStr);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            setResult(RESULT_OK, intent);
            finish();
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {

            // An empty box means clearing, confirmed first; the upload then sends empty strings
            // and 0,0.
            if(TextUtils.isEmpty(addressStr)) {
                DialogUtils.showConfirmDialog(this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgDataManager.uploadOrgPos(getMyUid(),orgId,orgDef.getOrgName(),"","","","",0d,0d);
                    }
                });
            } else{
                // The upload reply comes back as WB_UPLOAD_ORG_POS_API in onEventMainThread.
                OrgDataManager.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), cityCode, cityName, addressStr, addressTitle, latitude, longitude);
            }
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            Intent intent = new Intent();
            intent.putExtra("address", addressStr);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            setResult(RESULT_OK, intent);
            finishActivity();
        } else if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
            if(TextUtils.isEmpty(addressStr)){
                ToastUtils.showToast(this, "请选择位置信息");
                return;
            }
            OrgDataManager.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), cityCode, cityName, addressStr, addressTitle, latitude, longitude);

        }
    }

    /**
     * Moves the location dot and the map centre to a device fix. The status is set and then
     * animated to the same target, and the configuration is reapplied with locationMode and no
     * custom icon. Any exception from the SDK is printed and ignored.
     */
    private void updateMyLocation(double latitude, double longitude) {
        try{
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            MyLocationData data = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            if(baiduMap != null) {
                baiduMap.setMyLocationData(data);
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Final confirmation showing both the anchor address and the typed text. Like every confirm
     * dialog here, its listener reads latitude and longitude when it is clicked, not when the
     * dialog is built.
     */
    private void showManualAnchorDialog(String address, String anchor) {
        String msg = "服务点的地图锚点位置为（" + address + "），手动输入位置为（" + anchor + "），确认使用该设置？";
        DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgDataManager.getGeocoderInfo(latitude, longitude);
            }
        });
    }

    /**
     * Last step of the service point chain that runs through showOrgDeviationDialog; confirming
     * sends the same geocoder info request.
     */
    private void showAnchorConfirmDialog(String address, String anchor) {

        String msg = "服务点的地图锚点位置为（" + address + "），组织位置为（" + anchor + "），确认使用该设置？";
        DialogUtils.showConfirmDialog(MapServiceSelectLocationActivity.this, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgDataManager.getGeocoderInfo(latitude, longitude);
            }
        });
    }

    /**
     * 将地图移动到指定经纬度，经纬度为0时不移动
     */
    private void moveMapTo(double latitude, double longitude) {
        // Either coordinate alone being exactly 0 is enough to skip the move. A cleared org stored
        // as 0,0 and a point at latitude 0, longitude 116 both leave the map where it is. Unlike
        // updateMyLocation, this leaves the location dot alone.
        if (0d == latitude || 0d == longitude)
            return;

        try{
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if(baiduMap != null) {
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 定位监听
     */
    private class MapLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Only three location types are accepted; any other result is ignored, and the client
            // keeps running on its scan span.
            if (location.getLocType() == 161
                    || 68 == location.getLocType()
                    || 61 == location.getLocType()) {

                lastLocation = location;

                // Trace: fixes with no city code at counts 1, 2 and 3 request another fix and
                // return; the fourth stops the client without a toast. Because the count is never
                // reset, a later tap on the locate button gets no retries once they are spent.
                locateRetryCount += 1 ;
                if(location.getCityCode() == null && locateRetryCount <= 3){
                    startLocation();
                    Timber.i("onReceiveLocation do return.");
                    return ;
                }

                if(location.getCityCode() == null ){
                    if (locationClient != null) {
                        Logger.log(TAG,"baidu map Location stop!!");
                        locationClient.stop();
                    }
                    return ;
                }

                // 提交定位信息
                LocationReporter.report(getApplicationContext(), getMyUid(),
                        location.getCityCode(), location.getCity(),
                        location.getLatitude(), location.getLongitude());

                // The city is saved before the reverse geocode, so the POI search and the confirm
                // checks can use it even if the geocode fails.
                cityName = location.getCity(); // 保存定位城市名

                updateMyLocation(location.getLatitude(), location.getLongitude());
                //反地理编码查询
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

                // The SDK's own address fills the box now; a successful reverse geocode result,
                // when it arrives, replaces it and sets the address field.
                if(location.getAddrStr() != null) {
                    addressEdit.setText(location.getAddrStr());
                    Selection.setSelection(addressEdit.getText(),addressEdit.getText().length());
                }

                // One usable fix is enough, so the client is stopped instead of repeating every
                // three seconds.
                if (locationClient != null) {
                    Logger.log(TAG,"baidu map Location stop!!");
                    locationClient.stop();
                } else {
                    locateRetryCount += 1 ;
                    if (locateRetryCount >= 3) {
                        if (locationClient != null) {
                            Logger.log(TAG,"baidu map Location stop!!");
                            locationClient.stop();
                        }
                        ToastUtils.showToast(MapServiceSelectLocationActivity.this, "定位失败");
                    }
                }
            }
        }
    }

    /**
     * 从意图获取参数
     */
    private void readIntentExtras(Intent intent) {

        // When the intent lacks these extras, orgId, activityName and servicePointId become null
        // and addressEmpty becomes false.
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            activityName = intent.getStringExtra("activity_name");
            servicePointId = intent.getStringExtra("service_point_id");
            addressEmpty = intent.getBooleanExtra("address_empty", false);


        }

        // Both definitions fall back to blank instances when the database has no record, so later
        // code calls them without null checks; the relation is looked up with orgId in both id
        // positions.
        orgDef = OrgListDef.getDbOrgListDef(orgId);

        if(orgDef == null){
            orgDef = new OrgListDef();
        }
        orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);

        if(orgRelationDef==null) {

            orgRelationDef = new OrgRelationDef();
        }

    }


    /**
     * With no services, it only shows a set or cleared toast and closes. Otherwise it asks whether
     * to push the org position to every service point. 是 uploads the given address with the
     * current city code, city name and coordinates, or empties and 0,0 when the address is empty,
     * stamped with the current time; either answer closes the screen.
     */
    private void saveServicePointsPrompt(final String address) {

        if (orgDef.getServiceCount() <= 0) {
            if (!TextUtils.isEmpty(address)) {
                ToastUtils.showToast(this, "组织位置设置成功");
            } else {
                ToastUtils.showToast(this, "清除组织地理位置成功");

            }

            finish();
            return;
        }

        DialogUtils.showChoiceDialog(this, "温馨提示", "组织位置设置成功，是否更新本组织服务点位置？",
                "是", "否", true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long timestamp = System.currentTimeMillis();

                        if (!TextUtils.isEmpty(address)) {
                            // The upload sends the saved organisation address passed in as the
                            // parameter.
                            OrgDataManager.uploadAllServicePointsPosition(getMyUid(), orgId, cityCode, cityName, address, timestamp, latitude, longitude);
                        } else {
                            OrgDataManager.uploadAllServicePointsPosition(getMyUid(), orgId, "", "", "", timestamp, 0d, 0d);
                        }

                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void addMarker(double latitude, double longitude) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.wb3_goodat_point);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng point = new LatLng(latitude, longitude);
        // Builds a fixed, non-draggable marker with a drop animation at zIndex 10;
        // loadInitialLocation uses it only when the user cannot move the org position, in place of
        // the hidden centre pin.
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(10)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.drop);
        //在地图上添加Marker，并显示
        if (option != null) {
            baiduMap.addOverlay(option);
        }
    }

    /**
     * Runs after a successful org position upload for callers other than the map service screens.
     * A non-empty address in the reply leads to offering a new map service when the org has none,
     * or to updating its service points otherwise; an empty address means the position was
     * cleared.
     */
    private void handleAddressResult(ContentValues data) {
        hideKeyboard();

        if (data == null)
            return;

        final String address = data.getAsString("address");

        if (!TextUtils.isEmpty(address)) {

            if (orgDef.getServiceCount() <= 0) {
                showCreateMapServiceDialog();
            } else {
                saveServicePointsPrompt(address);
            }

        } else {
            ToastUtils.showToast(this, "清除组织地理位置成功");
            finish();
        }

    }
}
