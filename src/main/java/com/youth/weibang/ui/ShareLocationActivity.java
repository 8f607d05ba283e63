/*
 * Lets the user pick or share a location on a Baidu map and then either returns the chosen point
 * to the calling screen or uploads it. onCreate reads the intent extras into shared fields:
 * coordinates, address, city, the org record and its relation record. initView then chooses a page
 * mode and a title-bar action from the caller's class name, and sets up the map, the location
 * client, the reverse geocoder and POI search. Map drags, device fixes, POI taps and picker
 * results all write the same latitude, longitude and address fields, and each reverse-geocode
 * reply refills the edit box and the POI list. Confirm buttons ask OrgDataManager for geocoder
 * info, and the replies arrive as events in onEventMainThread, which either returns a result
 * Intent or uploads an org position and waits for a further event. Sharing instead fetches a
 * static map image on a worker thread, uploads it as a resource and returns its URL when the
 * upload event arrives.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.share.weixin.ImageBytesUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 分享位置
 */
public class ShareLocationActivity extends BaseActivity {

    /**
     * Also returned by getKey, and compared with AppContext.currentUserName in onEventMainThread
     * to decide whether a resource-upload event is handled here.
     */
    public static final String TAG = ShareLocationActivity.class.getSimpleName();
    private PrintButton searchBtn; // 搜索
    private BaiduMap baiduMap;
    private MapView mapView;
    private LocationClient locationClient; // 定位服务
    private MyLocationConfiguration.LocationMode locationMode;
    private BaiduLocationListener locationListener; // 定位监听器
    private EditText addressEdit; // 输入框
    private View clearBtn; // 清空按钮
    private ListView poiListView; // 热点位置列表
    private ImageView iconView;

    /**
     * Filled from the intent Pos, a stored org or service point, a reverse-geocode reply, the
     * first search hit or an uploaded org position. The confirm handlers compare it with the
     * edit-box text to tell an untouched anchor address from hand-typed text.
     */
    private String address = ""; // 地址信息
    private String locationTitle = ""; // 地址标题
    private String cityName = ""; // 当前城市名称
    private String cityCode = ""; // 当前城市 code
    private GeoCoder geoCoder = null;
    private PoiSearch poiSearch = null;
    private List<PoiInfo> poiList; // poi 信息列表
    private PoiAdapter poiAdapter; // 热点位置适配器

    /**
     * A value of 0.0 in either coordinate means "no position": moveToPosition ignores it,
     * loadInitialPosition falls back to device location, and sendLocation refuses to send.
     */
    private double latitude = 0.0; // 纬度
    private double longitude = 0.0; // 经度
    /**
     * Raised once per accepted fix in the location listener, and never reset, so it caps the
     * retries when a fix has no city code.
     */
    private int retryCount = 0; // 重试次数
    /**
     * Replaced in uploadMapImage by the map's current zoom, clamped to 3..18, before it is put
     * into the share result.
     */
    private int zoomLevel = 19; // 缩放级别

    /**
     * Mode 0 also keeps the clear button from ever being toggled (see setClearButtonVisibility).
     */
    private int pageMode = 2; // 页面类型（0：选择地址, 1：组织位置, 2：分享位置）
    private String orgId = ""; // 组织id
    private String servicePointId = ""; // 服务点id
    private OrgListDef org = null; // org 信息
    private String activityName = ""; // 可能的来源 activity
    private OrgRelationDef orgRelation = null; // orgRelation 信息
    /**
     * Only read in web-URL mode, where it lets a blank edit box return an empty result instead of
     * an error.
     */
    private boolean addressEmpty = false;
    private String cityId = ""; // 当前城市的 id
    /**
     * When not empty, this text is shown in an alert in place of the generic toast when a blank
     * address is rejected in web-URL mode.
     */
    private String noAddressPromptText = "";

    /**
     * Never null after readIntentExtras; its English name decides which icon initView loads into
     * iconView.
     */
    private ResDataICONIOSGetMapIcon mapIcon;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 41 && data != null) {
            latitude = data.getDoubleExtra("lat", 0.0);
            longitude = data.getDoubleExtra("lng", 0.0);
            moveToPosition(latitude, longitude);

            LatLng latLng = new LatLng(latitude, longitude);

            // geoCoder is created in initMap, which onCreate runs before any activity result can
            // be delivered.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    /**
     * 定位结果监听器
     */
    private class BaiduLocationListener implements BDLocationListener {

        /**
         * Accepts GPS, network and type-68 fixes and ignores every other type, so the client keeps
         * polling on its 3000 ms scan span. An accepted fix with a city code is reported, centres
         * the map with the blue dot, triggers a reverse geocode, fills the edit box and stops the
         * client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 68 为离线定位时网络请求失败的结果
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || BDLocation.TypeNetWorkLocation == location.getLocType()
                    || 68 == location.getLocType()) {
                // 记录城市信息
                cityCode = location.getCityCode();
                cityName = location.getCity();
                // The counter is raised before the check. Successive fixes without a city code
                // give 1, 2 and 3, which each request another fix; the fourth gives 4 and stops
                // the client.
                retryCount++;
                if (location.getCityCode() == null && retryCount <= 3) {
                    // startLocation calls requestLocation when the client is already running, so
                    // this asks for one more fix instead of restarting it.
                    startLocation();
                    Timber.i("onReceiveLocation do return.");
                    return;
                }

                if (location.getCityCode() == null) {
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    return;
                }

                // 保存到当前用户信息
                LocationReporter.report(getApplicationContext(), getMyUid(), cityCode, cityName, location.getLatitude(), location.getLongitude());

                moveToMyLocation(location.getLatitude(), location.getLongitude());

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // The reverse-geocode reply later replaces the edit-box text with the geocoder's
                // address and rebuilds the POI list. The setText below shows the location client's
                // own address until then.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                if (location.getAddrStr() != null) {
                    addressEdit.setText(location.getAddrStr());

                    // 给编辑框加上光标
                    Selection.setSelection(addressEdit.getText(), addressEdit.getText().length());
                }

                // Stopping after the first usable fix turns the repeating scan into a one-shot
                // lookup; the locate button starts it again through startLocation.
                if (locationClient != null) {
                    locationClient.stop();
                } else {
                    retryCount++;
                    if (retryCount >= 3) {
                        if (locationClient != null) {
                            locationClient.stop();
                        }
                        ToastUtils.showShort(ShareLocationActivity.this, "定位失败");
                    }
                }
            }

        }
    }

    /**
     * 显示所有 PoiInfo 的适配器
     */
    private class PoiAdapter extends BaseAdapter {

        /**
         * Begins as the activity's empty poiList; setPois swaps in the list from each reverse
         * geocode or search.
         */
        private List<PoiInfo> pois;
        private Context context;
        /**
         * Compared by reference in getView, so any new list from a geocode or search clears the
         * check mark, even when it holds the same place.
         */
        private PoiInfo selectedPoi = null;

        public PoiAdapter(List<PoiInfo> pois, Context context) {
            this.pois = pois;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list, which setPois can receive from a geocode reply, shows as zero rows.
            if (null != pois) {
                return pois.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (null != pois) {
                return pois.get(position);
            } else {
                return new PoiInfo();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            final ViewHolder holder;
            // Inflates the row only once and keeps its four views in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_poi_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.share_poi_item_titletv);
                holder.addressView = (TextView) view.findViewById(R.id.share_poi_item_addresstv);
                holder.textView = (TextView) view.findViewById(R.id.share_poi_item_textview);
                holder.printView = (PrintView) view.findViewById(R.id.share_poi_item_btn);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final PoiInfo poi = (PoiInfo) getItem(position);

            // A POI with both a name and an address uses the two-line title/address layout.
            // Otherwise the single textView shows the name, or failing that the address; the
            // geocoder's own entry has an empty name, so it shows its address there.
            if (!TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)) {
                holder.titleView.setText(poi.name);
                holder.addressView.setText(poi.address);
                holder.textView.setText("");
            } else {
                if (!TextUtils.isEmpty(poi.name)) {
                    holder.textView.setText(poi.name);
                } else if (!TextUtils.isEmpty(poi.address)) {
                    holder.textView.setText(poi.address);
                }

                holder.addressView.setText("");
                holder.titleView.setText("");
            }

            // Only the tapped POI shows the PrintView check mark; every other row hides it with
            // GONE.
            if (selectedPoi == poi) {
                holder.printView.setVisibility(View.VISIBLE);
            } else {
                holder.printView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // POIs without a location are ignored. Search results are already filtered by
                    // filterPoiWithoutLocation, but reverse-geocode lists are not.
                    if (poi != null && poi.location != null) {
                        selectedPoi = poi;

                        // 地址信息
                        String addressStr = StringUtils2.clean(poi.address);
                        // When the cleaned address is empty the POI name is typed into the box
                        // instead, so the box is not left blank for name-only POIs.
                        if (TextUtils.isEmpty(addressStr)) {
                            addressStr = poi.name;
                        }
                        addressEdit.setText(addressStr);
                        latitude = poi.location.latitude;
                        longitude = poi.location.longitude;
                        // The POI name is returned later as address_title or location_title.
                        locationTitle = poi.name;

                        // Redraws every row so the check mark moves from the previously selected
                        // POI to this one.
                        ShareLocationActivity.PoiAdapter.this.notifyDataSetChanged();
                        moveCursorToEnd();
                        moveToPosition(latitude, longitude);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView titleView; // 标题
            TextView addressView; // 地址
            TextView textView;
            PrintView printView;
        }

        /**
         * Accepts null, which getCount shows as an empty list.
         */
        public void setPois(List<PoiInfo> pois) {
            this.pois = pois;
            notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: activityName and mapIcon must already be set by readIntentExtras, and
     * initMap must create geoCoder and baiduMap before loadInitialPosition requests a reverse
     * geocode.
     */
    private void initView() {
        // The caller's canonical class name picks the mode; a null or unknown name falls through
        // to share mode 2.
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {
            setHeaderText("选择地址");
            pageMode = 0;
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
            setHeaderText("组织位置");
            pageMode = 1;
        } else {
            setHeaderText("分享位置");
            pageMode = 2;
        }
        showHeaderBackBtn(true);

        addressEdit = (EditText) findViewById(R.id.share_location_et);
        clearBtn = findViewById(R.id.map_location_del_btn);
        poiListView = (ListView) findViewById(R.id.share_location_listview);
        poiAdapter = new PoiAdapter(poiList, ShareLocationActivity.this);
        poiListView.setAdapter(poiAdapter);
        searchBtn = (PrintButton) findViewById(R.id.map_select_search_btn);
        iconView = (ImageView) findViewById(R.id.share_location_map_iv);

        watchAddressInput();
        initMap();
        loadInitialPosition();

        initPoiSearch();

        findViewById(R.id.share_location_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        // getResourceId returning 0 means no bundled drawable matches the English name, so Glide
        // loads the icon URL instead. An empty name leaves iconView as the layout set it.
        if (!TextUtils.isEmpty(mapIcon.getEnName())) {
            int identifier = getResourceId(mapIcon.getEnName());
            if (identifier == 0) {
                Glide.with(this)
                        .load(mapIcon.getIconUrl())
                        .into(iconView);
            } else {
                Glide.with(this)
                        .load(identifier)
                        .into(iconView);
            }
        }

        // 搜索热点位置
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Input is trimmed, so a box holding only spaces is rejected like an empty one.
                String inputAddress = addressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputAddress)) {
                    ToastUtils.showShort(ShareLocationActivity.this, "请输入搜索内容");
                    return;
                }

                searchPoi(inputAddress);
            }
        });

        // 清空编辑框
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressEdit.setText("");
            }
        });

        findViewById(R.id.share_location_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact float comparison: the toast appears only when the zoom equals the maximum,
                // and otherwise a zoom-in animation is requested.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showShort(ShareLocationActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate zoomIn = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(zoomIn);
                }
            }
        });

        findViewById(R.id.share_location_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showShort(ShareLocationActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate zoomOut = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(zoomOut);
                }
            }
        });

        // 根据来源页面设置标题栏按钮
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            setupServicePointAction();
        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            setupWebUrlAction();
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
            setupOrgAction();
        } else {
            // Callers not matched above get share mode, whose button uploads a map snapshot
            // through sendLocation.
            setSecondTextBtn("发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLocation();
                }
            });
        }
    }

    /**
     * With an orgId but without SET_ORG_POS authority, the page becomes read-only: the box is
     * disabled, search and clear are hidden and no confirm button is added. With an empty orgId,
     * as from the org creator, authority is not checked.
     */
    private void setupOrgAction() {
        if (!TextUtils.isEmpty(orgId)) {
            // 当前用户在该组织只有查看权限，不能修改组织定位，输入框只能展示，不能编辑。
            if (!orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                addressEdit.setEnabled(false);
                searchBtn.setVisibility(View.GONE);
                clearBtn.setVisibility(View.GONE);
                return;
            }
        }

        // 选择地址
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = addressEdit.getText().toString();
                // org is never null (readIntentExtras substitutes an empty one), so this rejects
                // the case where there is neither a stored address nor any input.
                if (TextUtils.isEmpty(org.getAddress()) && TextUtils.isEmpty(inputStr)) {
                    ToastUtils.showShort(ShareLocationActivity.this, "组织定位不能为空");
                    return;
                }

                // The first match wins: a stored address with blank input asks to clear it; input
                // equal to the geocoded anchor asks to confirm; input containing neither the
                // anchor address nor the city warns; anything else asks for manual-input
                // confirmation. An empty cityName or address makes contains("") true, so the
                // warning branch is then skipped.
                if (!TextUtils.isEmpty(org.getAddress()) && TextUtils.isEmpty(inputStr)) {
                    DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uploads an all-empty position at 0,0 to clear it; the reply arrives
                            // as WB_UPLOAD_ORG_POS_API in onEventMainThread.
                            OrgDataManager.uploadOrgPos(
                                    getMyUid(),
                                    orgId,
                                    org.getOrgName(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    0,
                                    0
                            );
                        }
                    });
                } else if (TextUtils.equals(address, inputStr)) {
                    DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", "确定将组织位置设置为：\n" + inputStr, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply arrives as WB_GET_GEOCODER_INFO_API and is handled by
                            // handleGeocodeResult, which uploads the position or returns it
                            // depending on the caller.
                            OrgDataManager.getGeocoderInfo(
                                    latitude,
                                    longitude
                            );
                        }
                    });
                } else if (!inputStr.contains(address) && !inputStr.contains(cityName)) {
                    showOrgAnchorDialog(address, inputStr);
                } else {
                    showManualInputConfirmDialog(address, inputStr);
                }
            }
        });
    }

    /**
     * Creates every map-side object that later code relies on: baiduMap, locationClient with its
     * listener, and geoCoder with the reverse-geocode listener that updates the shared fields and
     * the POI list.
     */
    private void initMap() {
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.share_location_map_view);
        baiduMap = mapView.getMap();

        // 取消缩放控件
        mapView.showZoomControls(false);
        // Starts at zoom 17 until a position is applied.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(17.0f).build()));

        // 禁用地图俯视手势
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Normal mode with no direction arrow and the default marker icon (null); moveToMyLocation
        // applies the same configuration again after each fix.
        baiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(
                        locationMode,
                        false,
                        null));
        // 创建定位客户端
        locationClient = new LocationClient(this);
        locationListener = new BaiduLocationListener();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// gps
        // Fixes come in bd09ll, which is passed straight to the map and returned as lat/lng. Fixes
        // repeat every 3000 ms until the listener stops the client, and address data is needed for
        // getCity, getCityCode and getAddrStr.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        geoCoder = GeoCoder.newInstance();

        // 监听地图移动动作
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each pan or zoom that finishes reverse-geocodes the map centre, so the centre
                // acts as the anchor point that the edit box and POI list follow.
                Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);
                LatLng latLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing reply or location leaves the previous address, coordinates and list
                // unchanged.
                if (result == null || result.getLocation() == null) {
                    return;
                }

                // Replaces whatever the user typed, so hand-edited text is lost after any reverse
                // geocode.
                address = result.getAddress();
                addressEdit.setText(address);
                moveCursorToEnd();

                latitude = result.getLocation().latitude;
                longitude = result.getLocation().longitude;

                // The geocoder's own list is modified in place: an entry for the centre itself,
                // with an empty name, goes first so that tapping it restores the geocoded address.
                // When the list is null the adapter gets null and shows nothing, not even this
                // entry.
                poiList = result.getPoiList();
                PoiInfo selfPoiInfo = new PoiInfo();
                selfPoiInfo.address = address;
                selfPoiInfo.name = "";
                selfPoiInfo.location = result.getLocation();
                if (poiList != null) {
                    poiList.add(0, selfPoiInfo);
                }
                poiAdapter.setPois(poiList);
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Map taps only hide the keyboard, and onMapPoiClick returns false for taps on map
                // POIs.
                UIHelper.hideSoftInput(ShareLocationActivity.this, addressEdit.getWindowToken());
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * A successful search replaces the POI list and applies its first hit right away.
     */
    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            // 获取poiInfo列表
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any error result is dropped with no message; the toast below fires only when the
                // list is empty after locationless entries are removed.
                if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                poiList = filterPoiWithoutLocation(poiResult.getAllPoi());
                if (poiList != null && poiList.size() > 0) {
                    poiAdapter.setPois(poiList);

                    // Applying the first hit fills the edit box, sets the coordinates and moves
                    // the map without waiting for a tap.
                    applyPoiLocation(poiList.get(0));
                } else {
                    ToastUtils.showShort(ShareLocationActivity.this, "没有找到相关位置信息");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
    }

    /**
     * Empty input is rejected. Input equal to the anchor address asks to confirm it, input
     * containing neither the city nor the anchor opens the city warning, and anything else asks
     * for manual-input confirmation; each path ends in getGeocoderInfo.
     */
    private void setupServicePointAction() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = addressEdit.getText().toString();
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtils.showShort(ShareLocationActivity.this, "服务点定位不能为空");
                    return;
                }

                if (TextUtils.equals(address, inputStr)) {
                    String message = "服务点的地图锚点位置为（" + address + "）确认使用该设置？";
                    DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgDataManager.getGeocoderInfo(
                                    latitude,
                                    longitude
                            );
                        }
                    });
                } else if (!inputStr.contains(cityName) && !inputStr.contains(address)) {
                    showOrgAnchorCityDialog(address, inputStr);
                } else {
                    showManualInputConfirmDialog(address, inputStr);
                }
            }
        });
    }

    /**
     * Blank input is refused with the caller's prompt text or a toast, unless addressEmpty allows
     * it; in that case an empty result at 0,0 is returned with no geocode. Non-blank input asks
     * for confirmation, then requests geocoder info.
     */
    private void setupWebUrlAction() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = addressEdit.getText().toString();
                if (TextUtils.isEmpty(inputStr) && !addressEmpty) {
                    if (!TextUtils.isEmpty(noAddressPromptText)) {
                        DialogUtils.showAlertDialog(
                                ShareLocationActivity.this,
                                getString(R.string.dialog_wb_title),
                                noAddressPromptText,
                                getString(R.string.dialog_sure_btn),
                                "",
                                null
                        );
                    } else {
                        ToastUtils.showShort(ShareLocationActivity.this, "定位不能为空");
                    }
                    return;
                }

                if (TextUtils.isEmpty(inputStr) && addressEmpty) {
                    returnLocationResult("", "", "", "", 0, 0);
                    return;
                }

                String message = "确认使用位置：" + inputStr;
                DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgDataManager.getGeocoderInfo(
                                latitude,
                                longitude
                        );
                    }
                });
            }
        });
    }

    private void hideKeyboard() {
        if (addressEdit != null) {
            UIHelper.hideSoftInput(ShareLocationActivity.this, addressEdit.getWindowToken());
        }
    }

    /**
     * Stored org or service-point data overrides the fields set from the intent. The final check
     * then centres and geocodes whatever coordinates are set, including ones from the intent Pos,
     * or starts device location when there are none.
     */
    private void loadInitialPosition() {
        if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {
            if (!TextUtils.isEmpty(org.getAddress())) {
                latitude = org.getLatitude();
                longitude = org.getLongitude();
                address = org.getAddress();
                cityName = org.getCityName();
                cityId = org.getCityId();
                moveToPosition(org.getLatitude(), org.getLongitude());

                LatLng latLng = new LatLng(org.getLatitude(), org.getLongitude());

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                // 在地图上标注本地保存的组织位置
                if (!orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    addMarker(latitude, longitude);
                }
            }
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            // With no stored service point, the fields keep the intent's values and the final
            // check below decides.
            OrgServicePointDef pointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
            if (pointDef != null) {
                latitude = pointDef.getLatitude();
                longitude = pointDef.getLongitude();
                address = pointDef.getAddress();
                cityName = pointDef.getCityName();
                cityId = pointDef.getCityId();
                moveToPosition(latitude, longitude);

                LatLng latLng = new LatLng(latitude, longitude);

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }

        // Example: a Pos with gps [30.27, 120.15] leaves both non-zero, so the map centres there
        // and geocodes it; with no Pos both stay 0.0 and device location starts.
        if (0 != latitude && 0 != longitude) {
            moveToPosition(latitude, longitude);

            LatLng latLng = new LatLng(latitude, longitude);

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        } else {
            startLocation();
        }
    }

    /**
     * 以默认参数打开位置选择页面
     */
    public static void startSimple(final Activity activity, final String activityName) {
        // Passes empty ids, no Pos and no icon, so readIntentExtras creates an empty icon and the
        // page opens on device location.
        start8(activity, activityName, "", "", false, "", null, null);
    }

    /**
     * 申请定位权限后打开位置选择页面
     */
    public static void start8(final Activity activity, final String activityName, final String org, final String servicePointId, final boolean addressEmpty, final String noAddressPromptText, final Pos pos, final ResDataICONIOSGetMapIcon icon) {
        // The intent is built inside the callback given to PermissionUtils.requestPermission and
        // started with request code 30. Its extra keys are the ones readIntentExtras reads back.
        PermissionUtils.requestPermission("android.permission.ACCESS_FINE_LOCATION", () -> {
            Intent intent = new Intent(activity, ShareLocationActivity.class);
            intent.putExtra("org_id", org);
            intent.putExtra("service_point_id", servicePointId);
            intent.putExtra("activity_name", activityName);
            intent.putExtra("address_empty", addressEmpty);
            intent.putExtra("address_noempty_prompt_text", noAddressPromptText);
            intent.putExtra("weibang.intent.action.POS_DEF", pos);
            intent.putExtra("weibang.intent.action.ICON_DEF", icon);
            activity.startActivityForResult(intent, 30);
        });
    }

    /**
     * 跳转到指定位置
     */
    private void moveToPosition(double lat, double lng) {
        Timber.i("moveToCurPosition >>> ");
        if (0 == lat || 0 == lng) {
            return;
        }

        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            if (baiduMap != null) {
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到当前定位位置并显示定位图层
     */
    private void moveToMyLocation(double lat, double lng) {
        Timber.i("moveToMyCurPosition >>> ");
        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            MyLocationData data = new MyLocationData.Builder()
                    .latitude(lat)
                    .longitude(lng)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(data);
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        locationMode,
                        false,
                        null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在地图上添加位置标记
     */
    private void addMarker(double lat, double lng) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.wb3_goodat_point);
        LatLng point = new LatLng(lat, lng);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(icon)
                .zIndex(10)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.drop);

        if (option != null) {
            baiduMap.addOverlay(option);
        }
    }

    /**
     * EventBus calls this on the main thread for events registered in onCreate. It dispatches on
     * four event options: resource upload, org position upload, geocoder info and the update of
     * all service-point positions.
     */
    public void onEventMainThread(WBEventBus wbEventBus) {
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == wbEventBus.getEventOption()) {
            // Resource-upload events are processed only when AppContext.currentUserName equals
            // TAG; otherwise the waiting dialog is left as it is.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }
            hideWaittingDialog();

            // Code 200 with data finishes sharing through handleUploadedImage; any other code
            // shows an error toast built from the event tag.
            if (wbEventBus.getCode() == 200) {
                if (wbEventBus.getData() != null) {
                    handleUploadedImage((JSONObject) wbEventBus.getData());
                }
            } else {
                ToastUtils.showError(this, wbEventBus.getTag(), "");
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_ORG_POS_API == wbEventBus.getEventOption()) {
            // 组织位置设置结果
            if (wbEventBus.getCode() != 200) {
                ToastUtils.showShort(this, "组织位置设置失败");
            } else {
                // Service list and service edit callers only need to know that the org now has a
                // position, so they get RESULT_OK with an empty Intent and no location extras.
                if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                    if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
                        ToastUtils.showShort(this, "组织位置设置成功，您可以创建服务了");
                    } else if (TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                        ToastUtils.showShort(this, "组织位置设置成功，您可以创建服务点了");
                    }

                    setResult(Activity.RESULT_OK, new Intent());
                    finishActivity();

                    return;
                }

                // Other callers, such as the org detail page, receive the uploaded values as
                // ContentValues and continue in handleOrgPosUploaded.
                if (wbEventBus.getData() != null) {
                    handleOrgPosUploaded((ContentValues) wbEventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_GEOCODER_INFO_API == wbEventBus.getEventOption()) {
            // Geocoder replies are passed on without checking the code; handleGeocodeResult
            // returns early only on null data.
            Object obj = wbEventBus.getData();
            handleGeocodeResult(obj);
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API == wbEventBus.getEventOption()) {
            if (wbEventBus.getCode() == 200) {
                ToastUtils.showShort(ShareLocationActivity.this, "已将本组织的服务点地址更新");
            }
        }
    }

    /**
     * Unregisters the location listener before stopping the client, releases the search objects,
     * then the map view and the EventBus subscription.
     */
    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registers for events before initView can trigger any request. readIntentExtras must run
     * first because initView reads activityName, mapIcon, org and orgRelation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_location_activity);
        EventBus.getDefault().register(this);
        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        UIHelper.hideSoftInput(ShareLocationActivity.this, addressEdit.getWindowToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Returns the "o_url" value from the upload reply as the shared image URL.
     */
    private void handleUploadedImage(JSONObject uploadResult) {
        Timber.i("uploadResApiResult >>> ");

        String imageUrl = JsonUtils.getString(uploadResult, "o_url");
        JsonUtils.getString(uploadResult, "b_url");

        returnWithImage(imageUrl);
    }

    /**
     * 返回图片url
     */
    private void returnWithImage(String imgUrl) {
        Timber.i("onResult >>> imgUrl = %s", imgUrl);
        Intent intent = new Intent();
        intent.putExtra("location_title", locationTitle);
        intent.putExtra("location_address", addressEdit.getText().toString());
        intent.putExtra("location_lat", latitude);
        intent.putExtra("location_lng", longitude);
        intent.putExtra("location_zoom", zoomLevel);
        intent.putExtra("location_city_name", cityName);
        intent.putExtra("location_city_id", cityCode);
        intent.putExtra("extra_img_url", imgUrl);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * 返回当前定位信息
     */
    private void returnCurrentLocation() {
        // Returns the fields as they stand after handleOrgPosUploaded has refreshed them from the
        // uploaded values.
        returnLocationResult(cityId, cityName, address, locationTitle, latitude, longitude);
    }

    /**
     * poiList is set before initView hands it to the adapter. A missing org or relation record is
     * replaced with an empty object, so later code can call methods on them without null checks. A
     * missing "org_id" extra leaves orgId null, which the TextUtils checks treat as empty.
     */
    private void readIntentExtras(Intent intent) {
        poiList = new ArrayList<>();

        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            activityName = intent.getStringExtra("activity_name");
            servicePointId = intent.getStringExtra("service_point_id");
            noAddressPromptText = intent.getStringExtra("address_noempty_prompt_text");
            addressEmpty = intent.getBooleanExtra("address_empty", false);
            mapIcon = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("weibang.intent.action.ICON_DEF");

            // May set address, city and coordinates, which loadInitialPosition later uses to
            // centre the map.
            applyPosition((Pos) intent.getSerializableExtra("weibang.intent.action.POS_DEF"));
        }

        if (mapIcon == null) {
            mapIcon = new ResDataICONIOSGetMapIcon();
        }

        Timber.i("initData >>> enName = %s, cnName = %s, iconUrl= %s", mapIcon.getCnName(), mapIcon.getCnName(), mapIcon.getIconUrl());

        org = OrgListDef.getDbOrgListDef(orgId);
        if (null == org) {
            org = new OrgListDef();
        }

        // The same orgId is passed as both the second and third argument.
        orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        if (null == orgRelation) {
            orgRelation = new OrgRelationDef();
        }
    }

    /**
     * 显示组织定位锚点的对话框
     */
    private void showOrgAnchorDialog(final String anchorAddress, final String address) {
        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的组织于地图上显示的位置！" +
                "系统判断到当前设定的锚点位置（" + anchorAddress + "）与您输入的位置（" + address + "）差别较大。" +
                "建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parameter named address hides the field, so the field is reached
                        // through ShareLocationActivity.this.address.
                        showManualInputConfirmDialog(ShareLocationActivity.this.address, address);
                    }
                });
    }

    /**
     * 显示服务点锚点与输入位置差别较大的对话框
     */
    private void showOrgAnchorCityDialog(final String anchorAddress, final String address) {
        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的服务点于地图上显示的位置！" +
                "系统判断到当前设定的锚点位置（" + anchorAddress + "）与您输入的位置（" + address + "）差别较大。" +
                "建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An anchor address containing the org's city name goes on to manual-input
                        // confirmation; otherwise a second warning compares the anchor with the
                        // org's stored address.
                        if (!TextUtils.isEmpty(org.getCityName()) && anchorAddress.contains(org.getCityName())) {
                            showManualInputConfirmDialog(anchorAddress, address);
                        } else {
                            showServicePointAnchorDialog(anchorAddress, org.getAddress());
                        }
                    }
                });
    }

    /**
     * 显示服务点锚点位置对话框
     */
    private void showServicePointAnchorDialog(final String anchorAddress, final String address) {
        DialogUtils.showWarningDialog(this, "温馨提示", "锚点位置将作为您的服务点于地图上显示的位置！" +
                "系统判断到当前设定的锚点位置（" + anchorAddress + "）与您所在组织位置（" + address + "）差别较大。" +
                "建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置", "忽略警告", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showServicePointConfirmDialog(anchorAddress, org.getAddress());
                    }
                });
    }

    /**
     * Reads cityId from result.cityCode and then acts on the caller: org creator, web-URL and
     * service-point callers get the location back at once, while org detail and service list/edit
     * callers upload an org position first.
     */
    private void handleGeocodeResult(Object obj) {
        if (obj == null) {
            return;
        }
        JSONObject result = (JSONObject) obj;
        cityId = JsonUtils.getString(JsonUtils.getJSONObject(result, "result"), "cityCode");

        Timber.i("cityCode = %s", cityId);

        // Read when the geocoder reply arrives, not when the dialog was confirmed, so edits made
        // in between are what gets used.
        final String inputAddress = addressEdit.getText().toString();

        if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {
            // 组织创建页面
            returnLocationResult(cityId, cityName, inputAddress, locationTitle, latitude, longitude);
        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            returnLocationResult(cityId, cityName, inputAddress, locationTitle, latitude, longitude);
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {
            // 组织详情页面
            if (TextUtils.isEmpty(inputAddress)) {
                DialogUtils.showConfirmDialog(this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgDataManager.uploadOrgPos(
                                getMyUid(),
                                orgId,
                                org.getOrgName(),
                                "",
                                "",
                                "",
                                "",
                                0,
                                0
                        );
                    }
                });
            } else {
                // The upload reply comes back as WB_UPLOAD_ORG_POS_API and ends in
                // handleOrgPosUploaded for this caller.
                OrgDataManager.uploadOrgPos(
                        getMyUid(),
                        orgId,
                        org.getOrgName(),
                        cityId,
                        cityName,
                        inputAddress,
                        locationTitle,
                        latitude,
                        longitude
                );
            }
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            // 服务点创建和编辑页面
            returnLocationResult(cityId, cityName, inputAddress, locationTitle, latitude, longitude);
        } else if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
            // 服务列表页面
            if (TextUtils.isEmpty(inputAddress)) {
                // A blank box for service list/edit callers only shows a toast, and nothing is
                // uploaded.
                ToastUtils.showShort(ShareLocationActivity.this, "请选择位置信息");
                return;
            }

            OrgDataManager.uploadOrgPos(
                    getMyUid(),
                    orgId,
                    org.getOrgName(),
                    cityId,
                    cityName,
                    inputAddress,
                    locationTitle,
                    latitude,
                    longitude
            );
        }
    }

    /**
     * 返回地址结果
     */
    private void returnLocationResult(String cityId, String cityName, String address, String addressTitle, double lat, double lng) {
        Intent data = new Intent();
        data.putExtra("location_city_id", cityId);
        data.putExtra("location_city_name", cityName);
        data.putExtra("location_address", address);
        data.putExtra("address_title", addressTitle);
        data.putExtra("location_lat", lat);
        data.putExtra("location_lng", lng);
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    /**
     * Moves the caret after the last character, and skips empty text.
     */
    private void moveCursorToEnd() {
        if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
            addressEdit.setSelection(addressEdit.getText().toString().length());
        }
    }

    /**
     * 根据传入的 PoiInfo 自动设定本地的经纬度和地址信息
     */
    private void applyPoiLocation(PoiInfo poi) {
        Timber.i("onGetFirstPoiResult >>> ");
        if (poi != null) {
            locationTitle = poi.name;
            address = poi.address;
            if (!TextUtils.isEmpty(address)) {
                addressEdit.setText(address);
            } else if (!TextUtils.isEmpty(locationTitle)) {
                addressEdit.setText(locationTitle);
            }

            LatLng latLng = poi.location;
            if (latLng != null) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                moveToPosition(latitude, longitude);
            }
        }
    }

    /**
     * 删除列表中无位置信息的 poi
     */
    private List<PoiInfo> filterPoiWithoutLocation(List<PoiInfo> originPois) {
        if (originPois != null && originPois.size() > 0) {
            Timber.i("filterPoiOfLocationIsNull >>> in size = " + originPois.size());

            Iterator<PoiInfo> it = originPois.iterator();
            while (it.hasNext()) {
                PoiInfo info = it.next();
                if (info == null || info.location == null) {
                    it.remove();
                }
            }
            Timber.i("filterPoiOfLocationIsNull >>> out size = " + originPois.size());
        }
        return originPois;
    }

    /**
     * 根据传入的位置对象定位
     */
    private void applyPosition(Pos pos) {
        if (pos != null) {
            address = pos.getAddress();
            cityName = pos.getCityName();
            cityId = pos.getCityId();
        }

        if (pos != null
                && pos.getGps() != null && pos.getGps().size() > 1) {

            // [lat, lng]
            latitude = pos.getGps().get(0);
            longitude = pos.getGps().get(1);
        }
    }

    /**
     * Reads back the values that were uploaded. A non-empty address returns the location directly
     * when the org has no services, and with a success toast otherwise; an empty address means the
     * position was cleared.
     */
    private void handleOrgPosUploaded(ContentValues cv) {
        hideKeyboard();

        if (cv == null) {
            return;
        }

        address = ContentValuesUtils.getString(cv, "address");
        cityId = ContentValuesUtils.getString(cv, "cityId");
        cityName = ContentValuesUtils.getString(cv, "cityName");
        latitude = ContentValuesUtils.getDouble(cv, "latitude");
        longitude = ContentValuesUtils.getDouble(cv, "longitude");

        if (!TextUtils.isEmpty(address)) {
            Timber.i("uploadOrgPosApiResult >>> getServiceCount = %s", org.getServiceCount());

            // 组织下没有服务点时直接返回结果
            if (org.getServiceCount() <= 0) {
                returnCurrentLocation();
            } else {
                onOrgPosResult(address);
            }
        } else {
            ToastUtils.showShort(ShareLocationActivity.this, "清除组织地理位置成功");
            returnLocationResult(cityId, cityName, address, locationTitle, latitude, longitude);
        }
    }

    /**
     * 组织位置定位结果回调
     */
    private void onOrgPosResult(String address) {
        if (!TextUtils.isEmpty(address)) {
            ToastUtils.showShort(this, "组织位置设置成功");
        } else {
            ToastUtils.showShort(this, "清除组织地理位置成功");
        }

        returnLocationResult(cityId, cityName, address, locationTitle, latitude, longitude);
    }

    /**
     * 显示服务点锚点与组织位置的确认对话框
     */
    private void showServicePointConfirmDialog(String anchorAddress, String address) {
        final String message = "服务点的地图锚点位置为（" + anchorAddress + "），组织位置为（" + address + "），确认使用该设置？";
        DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgDataManager.getGeocoderInfo(
                        latitude,
                        longitude
                );
            }
        });
    }

    /**
     * 显示服务点锚点与手动输入位置的确认对话框
     */
    private void showManualInputConfirmDialog(String anchorAddress, String address) {
        final String message = "服务点的地图锚点位置为（" + anchorAddress + "），手动输入位置为（" + address + "），确认使用该设置？";
        DialogUtils.showConfirmDialog(ShareLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgDataManager.getGeocoderInfo(
                        latitude,
                        longitude
                );
            }
        });
    }

    /**
     * Time of the last search that was actually sent, used to drop taps that come less than one
     * second later.
     */
    private long lastSearchTime = 0;

    /**
     * 在当前城市搜索热点，间隔不少于一秒
     */
    private void searchPoi(String str) {
        // Example: a search at 5000 ms is sent, a tap at 5600 ms is dropped silently and one at
        // 6000 ms is sent. Each search asks for up to 50 results on page 0 within cityName.
        if (poiSearch != null && (System.currentTimeMillis() - lastSearchTime >= 1000)) {
            Timber.i("searchInCity >>> str = " + str);
            lastSearchTime = System.currentTimeMillis();
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .pageCapacity(50)
                    .city(cityName)
                    .keyword(str)
                    .pageNum(0));
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        if (!isNetworkConnected()) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.showShort(ShareLocationActivity.this, "没有网络连接，无法获取数据");
            return;
        }

        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    /**
     * 发送分享位置
     */
    private void sendLocation() {
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtils.showShort(ShareLocationActivity.this, "地址不能为空");
            return;
        }
        if (0 == latitude || 0 == longitude) {
            ToastUtils.showShort(ShareLocationActivity.this, "定位失败");
            return;
        }
        showWaittingDialog();
        uploadMapImage();
    }

    /**
     * 根据输入内容切换清空按钮的显示
     */
    private void watchAddressInput() {
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    setClearButtonVisibility(View.VISIBLE);
                } else {
                    setClearButtonVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * In select-address mode the clear button's visibility is never changed, so it stays as the
     * layout set it.
     */
    private void setClearButtonVisibility(int visibilityMode) {
        if (pageMode != 0) {
            clearBtn.setVisibility(visibilityMode);
        }
    }

    /**
     * The snapshot is centred on the latitude and longitude fields, not read from the map.
     * Example: a zoom of 19.6 truncates to 19 and is clamped to 18; 2.4 becomes 2 and is raised to
     * 3. The upload result arrives as WB_UPLOAD_RES_API.
     */
    private void uploadMapImage() {

        zoomLevel = (int) baiduMap.getMapStatus().zoom;
        if (zoomLevel > 18) {
            zoomLevel = 18;
        }
        if (zoomLevel < 3) {
            zoomLevel = 3;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String markerUrl = String.format("http://res.%s/msg/icon/map_icon_positioning@2x.png", ServerConfig.getDomain(ShareLocationActivity.this));

                    // 百度地图获取静态图
                    String imageUrl = String.format(Locale.US,
                            "http://api.map.baidu.com/staticimage?&width=250&height=150&center=%s,%s&markers=%s,%s&zoom=%s&scale=2&markerStyles=-1,%s",
                            longitude, latitude, longitude, latitude, zoomLevel, markerUrl);

                    Timber.i("uploadResApi >>> imageUrl = %s, markerUrl = %s", imageUrl, markerUrl);

                    URL url = new URL(imageUrl);
                    Bitmap bitmap;
                    // try-with-resources closes the network stream once the bitmap has been
                    // decoded.
                    try (InputStream in = url.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }

                    final String base64 = Base64.encodeToString(ImageBytesUtils.bitmapToBytes(bitmap, true), Base64.DEFAULT);
                    String resId = UUID.randomUUID().toString();
                    String resName = FileUtils3.createFileName("png");
                    int imgContentType = 1;
                    String bigTitle = "";
                    String srcUrl = "";

                    // The PNG is sent as Base64 with content type 1 and category "posMsg" under a
                    // random UUID resource id.
                    OrgDataManager.uploadRes(
                            getMyUid(),
                            resId,
                            imgContentType,
                            "posMsg",
                            resName,
                            base64,
                            bigTitle,
                            srcUrl,
                            null
                    );
                } catch (IOException e) {
                    // Only IOException is caught here; it closes the waiting dialog and shows an
                    // error toast.
                    e.printStackTrace();
                    hideWaittingDialog();
                    ToastUtils.showShort(ShareLocationActivity.this, "发送位置出错");
                }
            }
        }).start();
    }

    public interface Callback {
        void onCallback();
    }

    /** What follows once the place is set (the service map's pending step). */
    public interface Callback2 {
        void onComplete();
    }
}
