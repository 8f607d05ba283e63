/*
 * Shows a map of users who share the current user's interest labels within one industry, with a
 * row of the user's own labels that act as filters. initData seeds the city, coordinates and
 * selected label ids from cached user info and preferences, then asks LabelDataManager for the
 * label list and a random user list. initView wires the controls, and initMap sets up the map and
 * the one-shot location client. Results come back through onEventMainThread, which stores them in
 * mRandomList and redraws grouped markers through showUsersOnMap. Selected label ids live in
 * mSelectLabelIdList and are written back to preferences on pause, on back and before leaving for
 * another screen, so the label manager screen and later visits see the same selection.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 兴趣标签地图
 */
public class TagIndustryActivity extends BaseActivity {

    /**
     * Used as the log tag and returned by getKey.
     */
    private static final String TAG = TagIndustryActivity.class.getSimpleName();

    private View        locationButton          = null;
    private PrintButton zoomInButton            = null;
    private PrintButton zoomOutButton           = null;

    private String          cityId                  ="";
    private String          cityName                ="";
    private String          industryId              = "";
    private double          currentLongitude        = 0;
    private double          currentLatitude         = 0;
    /**
     * Time of the last accepted location request, used by startLocation to drop requests made
     * within three seconds; initMap resets it to 0 so the first request always passes.
     */
    private long            lastLocateTime          = 0;
    /**
     * Time of the last manual refresh, used by the refresh button to ignore taps within one second
     * of the previous one.
     */
    private long            lastRefreshTime         = 0;
    /**
     * Last visibility status reported by the label group's layout listener; the pull-out button is
     * only shown or hidden when this changes.
     */
    private boolean         labelsShown  = true;
    /**
     * Set by the refresh button so the next successful user list response shows a "refreshed"
     * toast once, then cleared.
     */
    private boolean         mManualRefresh  = false;

    private IndustryDef mIndustry   = null;

    private LocationClient locationClient;

    private TextView         mRefreshButton;
    private PrintView        mPullOutButton;
    private LableViewGroup   mLabelViewGroup;
    private RelativeLayout   mNoLabelLayout;
    private RelativeLayout   mLabelLayout;
    /**
     * Integer zoom level the markers were last grouped for; markers are regrouped only when the
     * whole-number zoom changes.
     */
    private float            mMapZoom;
    private List<TagIndustryDef>    mLabelList;
    private BaiduMap         mBaiduMap;
    /**
     * Null until the map has loaded; while null, showUsersOnMap cannot measure screen distances
     * and gives every user their own marker.
     */
    private Projection       mProjection;
    /**
     * Users from the latest random user list response, shared by the map markers, the hint text
     * and the list button.
     */
    private List<ContentValues>     mRandomList;
    private MapView          mMapView;
    private TextView         mPrompTextView;
    /**
     * Ids of the labels selected as filters, persisted per industry as a comma-joined string by
     * saveSelectedLabels and read back by loadSelectedLabels.
     */
    private ArrayList<String>mSelectLabelIdList;
    /**
     * Label names matching the selected ids, rebuilt by refreshUserList and passed to the popup
     * list so matching labels sort to the front.
     */
    private ArrayList<String>mSelectLabelNameList;
    private TextView         mDiscussButton ;
    private ConfirmDialog    mPopNumDialog;
    private LabelDiscussionGroupDef mLabelDiscussionDef ;



    /**
     * Binds views and click handlers, then draws the label row. It runs after initData because it
     * reads mIndustry, industryId and the selected ids set up there.
     */
    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText(mIndustry.getIndustryName());

        TextView headTextView = (TextView)findViewById(R.id.tag_industry_title_tv);
        headTextView.setText("兴趣爱好");

        mRefreshButton = (TextView) findViewById(R.id.tag_industry_refresh_btn);

        mLabelViewGroup = (LableViewGroup) findViewById(R.id.tag_industry_view_group);
        mPullOutButton = (PrintView) findViewById(R.id.tag_industry_pullout_btn);
        mNoLabelLayout = (RelativeLayout) findViewById(R.id.tag_industry_no_lable_layout);
        locationButton  = findViewById(R.id.tag_industry_location_btn);
        zoomInButton  = (PrintButton) findViewById(R.id.tag_industry_zoomin_btn);
        zoomOutButton  = (PrintButton) findViewById(R.id.tag_industry_zoomout_btn);
        mLabelLayout   = (RelativeLayout) findViewById(R.id.tag_industry_lable_layout);
        mPrompTextView = (TextView) findViewById(R.id.tag_industry_promp_textview);
        mDiscussButton = (TextView) findViewById(R.id.tag_industry_discuss_btn);

        //阻断点击事件传递
        findViewById(R.id.tag_industry_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //添加新标签按钮
        findViewById(R.id.tag_industry_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id",industryId);
                startActivityForResult(intent, 2);
                // The selection is saved as the manager screen opens, so that screen works from
                // the current choice; onActivityResult with request code 2 reloads it.
                saveSelectedLabels();
            }
        });

        //展开按钮
        mPullOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A single-line group gets expanded and the arrow turns up; otherwise it is
                // collapsed and the arrow turns down. setLabelsSingleLine inverts its argument, so
                // passing true sets single-line off.
                if(mLabelViewGroup.isSingleLine()){

                    setLabelsSingleLine(true);
                    mPullOutButton.setIconTextRes(R.string.wb_icon_circlearrow_up);

                }else {

                    setLabelsSingleLine(false);
                    mPullOutButton.setIconTextRes(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        //定位按钮
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocation();
            }
        });

        //放大
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact float equality with the max zoom decides when to show the toast; otherwise
                // the map animates one level in.
                if(mBaiduMap.getMaxZoomLevel() == mBaiduMap.getMapStatus().zoom){
                    ToastUtils.showToast(TagIndustryActivity.this,"已放大至最高级别");
                }else {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });

        //缩小
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mBaiduMap.getMinZoomLevel() == mBaiduMap.getMapStatus().zoom){
                    ToastUtils.showToast(TagIndustryActivity.this,"已缩小至最低级别");
                }else {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });

        // 刷新按钮
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(TAG , "mSelectLabelIdList size = " + mSelectLabelIdList.size());
                long locTimeInterval = DateUtils.currentTimeMillis() - lastRefreshTime;
                // A refresh within one second of the previous accepted one is ignored and only
                // logged.
                if (locTimeInterval > 1 * 1 * 1000) {
                    mManualRefresh = true;
                    refreshUserList();
                    lastRefreshTime = DateUtils.currentTimeMillis();

                } else {
                    Logger.debug(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });

        //创建/进入同城热聊
        mDiscussButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterDiscussGroup();
            }
        });

        mLabelViewGroup.setOnLabelLayout(new LableViewGroup.LayoutListener() {
            @Override
            public void onLayoutDone(boolean status) {
                // Acts only when the reported status differs from the stored one, so repeated
                // layouts with the same result do nothing.
                if(labelsShown != status){
                    labelsShown = status;
                    if(status){
                        mPullOutButton.setVisibility(View.VISIBLE);
                    }else {
                        mPullOutButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The header's second image button opens the menu built in showPopupMenu.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });

        //标签列表
        findViewById(R.id.tag_industry_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user list screen gets the current users, the selected label ids, the hint
                // text and the industry id; with no users a toast is shown instead.
                if(mRandomList != null && mRandomList.size() > 0){
                    Intent intent = new Intent(TagIndustryActivity.this, TagIndustryUserListActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("user_list", (Serializable)mRandomList);
                    b.putSerializable("select_id_list", mSelectLabelIdList);
                    b.putString("text", mPrompTextView.getText().toString());
                    b.putString("industry_id", industryId);
                    intent.putExtras(b);
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(TagIndustryActivity.this,"没有符合要求的人员");
                }
            }
        });

        // Draws the labels already cached locally; the server label request sent in initData
        // triggers loadLabels again through onEventMainThread when it completes.
        loadLabels();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used by both ways of opening the label manager. Labels may have been
        // added or removed there, so the selection is cleared and reread from preferences before
        // the labels and users are reloaded; loadSelectedLabels appends, so the clear prevents
        // duplicates.
        if(requestCode == 2){
            if(mSelectLabelIdList != null){
                mSelectLabelIdList.clear();
            }
            loadSelectedLabels();
            loadLabels();
            refreshUserList();
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed.");
        // Saves the selection before the activity finishes so it is there on the next visit.
        saveSelectedLabels();
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_activity_layout);
        // Registered before initData so responses to the requests sent there reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        // Order matters: initData fills the fields that initView reads, and initMap needs the
        // views from setContentView.
        initData(this.getIntent());
        initView();
        initMap();

        // An optional follow-up action passed by start() is run once the screen is built.
        String afterAction = getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION");
        UIHelper.startWbAction(this, afterAction);
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the map view is destroyed so no location callback moves a
        // destroyed map.
        stopLocation();
        mMapView.onDestroy();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus事件回调
     */
    public void onEventMainThread(WBEventBus wbEvent) {

        // Dispatches on the event option; responses other than code 200 are ignored except for
        // entering the discussion group, which shows a failure toast.
        if (WBEventBus.WBEventOption.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == wbEvent.getEventOption()) {      //获取行业下用户标签
            if (wbEvent.getCode() == 200) {
                loadLabels();
            }

        } else if (WBEventBus.WBEventOption.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM == wbEvent.getEventOption()) {     //获取随机用户列表
            // Random user list results are only applied while this activity is the current one.
            if (AppContext.currentActivity != this) return;
            if (wbEvent.getCode() == 200) {
                Timber.i("WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM");
                if(wbEvent.getData() != null){
                    mRandomList = (List<ContentValues>)wbEvent.getData();
                    // A non-empty list is drawn and counted in the hint; an empty or missing list
                    // clears the stored users and the map markers.
                    if(mRandomList != null && mRandomList.size() > 0 ){
                        showUsersOnMap(mRandomList);
                        Timber.i("mRandomList size = %s", mRandomList.size());
                        updateHintText(false);
                        if(mManualRefresh){
                            mManualRefresh = false;
                            ToastUtils.showToast(TagIndustryActivity.this,"已刷新人员列表");
                        }
                    }else {
                        updateHintText(true);
                        if(mRandomList != null){
                            mRandomList.clear();
                        }
                        Timber.i("mRandomList = null");
                        showUsersOnMap(null);
                    }
                }else {
                    updateHintText(true);
                    if(mRandomList != null){
                        mRandomList.clear();
                    }
                    showUsersOnMap(null);
                }
            }

        } else if (WBEventBus.WBEventOption.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == wbEvent.getEventOption()) {       //移除用户行业标签
            if (wbEvent.getCode() == 200) {
                // After a label is removed on the server the selection is cleared and reread from
                // preferences, then the label row is rebuilt.
                mSelectLabelIdList.clear();
                loadSelectedLabels();
                loadLabels();
            }

        } else if (WBEventBus.WBEventOption.WB_ADD_TAG_INDUSTRY == wbEvent.getEventOption()) {  //添加行业标签

            if (wbEvent.getCode() == 200) {

            } else {

            }
        }else if(WBEventBus.WBEventOption.WB_ENTER_DISCUSSION_GROUP == wbEvent.getEventOption()){
            if (AppContext.currentActivity != this) return;
            if(wbEvent.getCode() != 200){
                ToastUtils.showToast(this, "进入同城热聊失败");
            }else {
                Timber.i("onEventMainThread mIndustryId = %s", industryId);
                // The group is looked up again after the server confirms entry, and its id opens
                // the discussion screen; if no group is found, a failure toast is shown.
                mLabelDiscussionDef = LabelDataManager.getLabelDiscussionGroup(industryId);
                if(mLabelDiscussionDef != null){
                    UIHelper.startHobbyDiscussGroupSimple(this, mLabelDiscussionDef.getDiscussionGroupId());
                }else {
                    ToastUtils.showToast(this,"进入同城热聊失败");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Saves the selection whenever the screen leaves the foreground.
        saveSelectedLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 得到地图标注所使用的图标，按聚合人数区分
     */
    private int getPosIconRes(int number) {
        // Picks a marker drawable by group size. For example, 1 gives "service_pos_icon", 5 gives
        // "service_pos_icon_5" and 12 gives "service_pos_icon_plus". If getIdentifier finds no
        // such drawable and returns 0, the plain icon is used.
        int resUID = 0;
        String pack = this.getPackageName();

        String needGetResName = "service_pos_icon";

        if (number > 9) {
            needGetResName = "service_pos_icon" + "_plus";
        } else if (number <= 9 && number >= 2) {
            needGetResName = "service_pos_icon" + "_" + number;
        }

        resUID = getResources().getIdentifier(needGetResName, "drawable", pack);

        if (resUID == 0) {
            resUID = R.drawable.service_pos_icon;
        }

        return resUID;
    }

    private void requestLocation() {
        // Location starts only after UIHelper's permission request runs the callback.
        UIHelper.requestLocationPermission(() -> startLocation());
    }

    /**
     * 进入同城热聊
     */
    private void enterDiscussGroup(){

        Timber.i("enterDiscussGroup mIndustryId = %s", industryId);
        // The stored group for this industry decides the path. With no group, entry is requested
        // directly. With a group whose city and label set match, it enters directly. Otherwise the
        // user must confirm a switch, which needs a usable city id.
        mLabelDiscussionDef = LabelDataManager.getLabelDiscussionGroup(industryId);
        if(mLabelDiscussionDef != null){
            int labelNum = mSelectLabelIdList.size();
            String[] seleceIds = new String[labelNum];
            String[] labelsIds = mLabelDiscussionDef.getLabelIds().split(",");
            for (int i = 0; i < mSelectLabelIdList.size(); i++) {
                seleceIds[i] = mSelectLabelIdList.get(i);
            }
            // Both id arrays are sorted so that the comparison ignores order. For example, a
            // selection ["5","3"] becomes ["3","5"] and equals a group whose ids are "3,5".
            Arrays.sort(seleceIds);
            Arrays.sort(labelsIds);
            if(TextUtils.isEmpty(cityId)){
                // Falls back to the last city id stored in preferences when location has not set
                // one yet.
                cityId = PrefsHelper.getString(TagIndustryActivity.this, PrefsHelper.PREFS_NAME, "map_old_city_id", "");
            }
            //城市id和标签id都相同，直接进入热聊
            if(TextUtils.equals(mLabelDiscussionDef.getCityCode(), cityId) && Arrays.equals(seleceIds, labelsIds)){
                LabelDataManager.enterDiscussionGroup(industryId, mSelectLabelIdList, cityId,cityName);
            }else {
                Timber.i("labelIds = %s seleceIds = %s", seleceIds.toString(), labelsIds.toString());
                //未选择标签且热聊也没有标签
                if(labelNum == 0 && labelsIds.length == 1 && TextUtils.isEmpty(labelsIds[0])){
                    LabelDataManager.enterDiscussionGroup(industryId, mSelectLabelIdList, cityId,cityName);
                }else {
                    //判断城市id是否有效
                    //有效则提示切换热聊
                    if(!TextUtils.isEmpty(cityId) && !TextUtils.equals("0", cityId)){
                        DialogUtils.showConfirmDialog(this, "温馨提示", "每个用户只能同时加入一个同城热聊，确定切换吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LabelDataManager.enterDiscussionGroup(industryId, mSelectLabelIdList, cityId,cityName);
                            }
                        });
                    }else {
                        ToastUtils.showToast(this, "定位您当前所在城市失败失败，请稍后再试");
                    }
                }
            }
        }else {
            //没有该行业下的同城热聊，创建
            LabelDataManager.enterDiscussionGroup(industryId, mSelectLabelIdList, cityId,cityName);
        }
    }

    /**
     * 请求人数
     */
    private void refreshUserList(){
        // Rebuilds the name list from the selected ids, skipping ids with no cached label. It then
        // requests up to 30 random users for the industry and city. Both branches send the same
        // request; with nothing selected, the name list is empty.
        if(mSelectLabelNameList == null){
            mSelectLabelNameList = new ArrayList<>();
        }else {
            mSelectLabelNameList.clear();
        }
        if(mSelectLabelIdList != null && mSelectLabelIdList.size() > 0){
            for (int i = 0; i < mSelectLabelIdList.size(); i++) {
                TagIndustryDef def = LabelDataManager.getTagIndustry(mSelectLabelIdList.get(i));
                if(def != null){
                    mSelectLabelNameList.add(def.getTagIndustryName());
                }
            }
            LabelDataManager.requestRandomUserList(industryId, mSelectLabelNameList, 30, cityId, false, null);
        }else {
            LabelDataManager.requestRandomUserList(industryId, mSelectLabelNameList, 30, cityId, false, null);
        }
    }


    /**
     * 初始化百度定位服务
     */
    private void initLocationClient() {

        // The client uses GPS, high accuracy and bd09ll coordinates, which are the coordinates the
        // map expects, and returns address data so the callback can read the city name and code.
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                                                // 打开gps
        option.setCoorType("bd09ll");                                           // 设置坐标类型
        option.setIsNeedAddress(true);                                          //返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("weibang");                                          //设置产品线名称
        locationClient.setLocOption(option);

        // 注册监听函数
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                Logger.debug(TAG, "get onReceiveLocation");
                // Only results with these location types are used; any other result still falls
                // through to stopLocation.
                if (location != null && (61 == location.getLocType() || 161 == location.getLocType() || 68 == location.getLocType())) {
                    moveMapTo(location.getLatitude(), location.getLongitude());

                    Logger.debug(TAG, "city id = " + location.getCityCode());

                    // 位置变化时上报用户城市位置
                    if (currentLatitude != location.getLatitude() || currentLongitude != location.getLongitude()) {
                        Logger.debug(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                        LocationReporter.updateUserCityPos(TagIndustryActivity.this, getMyUid(), location.getCityCode(), location.getCity(), location.getLongitude(), location.getLatitude());
                    }

                    cityName = location.getCity();
                    if(!TextUtils.isEmpty(location.getCity())){
                        PrefsHelper.putString(TagIndustryActivity.this, PrefsHelper.PREFS_NAME, "map_old_city_name", location.getCity());
                    }
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();

                    // The user request is scoped by city, so a new non-empty city code replaces
                    // cityId and reloads the users.
                    if(!TextUtils.isEmpty(location.getCityCode()) && !TextUtils.equals(cityId,location.getCityCode())){
                        cityId = location.getCityCode();
                        refreshUserList();
                    }

                }

                // The client is stopped after every callback, making each start a single fix.
                stopLocation();
            }
        });
    }

    /**
     * Each menu item opens a screen scoped to the current industry and saves the selection first;
     * only the label manager is opened for a result, with request code 2.
     */
    private void showPopupMenu() {

        List<PopMenuItem> list = new ArrayList<PopMenuItem>();

        list.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id",industryId);
                startActivityForResult(intent, 2);
                saveSelectedLabels();
            }
        }));

        list.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryMyCommentActivity.class);
                intent.putExtra("industry_id",industryId);
                startActivity(intent);
                saveSelectedLabels();
            }
        }));

        list.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryDisturbSetActivity.class);
                intent.putExtra("industry_id",industryId);
                // The disturb settings screen also gets a tag industry id when LabelDataManager
                // has an entry for the industry id.
                TagIndustryDef def = LabelDataManager.getTagIndustry(industryId);
                if(def != null){
                    intent.putExtra("tag_industry_id",def.getTagIndustryId());
                }
                startActivity(intent);
                saveSelectedLabels();
            }
        }));

        showPopupMenuView(list);

    }

    /**
     * Sets up the map, markers and zoom handling, centres on the cached position, and then starts
     * location. It must run after initView, since the location callback and showUsersOnMap use
     * mBaiduMap.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.tag_industry_mapview);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled (false);              //关闭手势俯视
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);                    //关闭手势旋转地图

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(marker != null){
                    Bundle b = marker.getExtraInfo();
                    // Each marker carries its grouped users in the "list" extra set by
                    // showUsersOnMap; returning true marks the click as handled by this listener.
                    List<ContentValues> subList = (List<ContentValues>)b.getSerializable("list");
                    showUserListPopup(subList);
                }
                return true;
            }
        });

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));  //地图缩放比例为14

        mMapView.showZoomControls(false);                                          //隐藏地图原生缩放按钮

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The projection is taken once the map has loaded, and the markers are redrawn so
                // they can now be grouped by screen distance.
                mProjection = mBaiduMap.getProjection();
                showUsersOnMap(mRandomList);
            }
        });

        mMapZoom = mBaiduMap.getMapStatus().zoom;
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Zoom is truncated to a whole level. For example, moving from 14.0 to 14.6 keeps
                // 14 and does nothing, while 15.2 becomes 15 and regroups the markers, since
                // screen distances between users change with zoom.
                int newZoom = (int) mapStatus.zoom;
                if(mMapZoom != newZoom){
                    mMapZoom = newZoom;
                    showUsersOnMap(mRandomList);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });

        UserInfoDef userInfoDef = ContactDataHelper.getMyUserInfo();
        // A latitude of 0 is taken as "no cached position", so the map keeps its default centre
        // until location arrives.
        if (userInfoDef != null && userInfoDef.getLatitude() != 0) {
            animateMapTo(userInfoDef.getLatitude(), userInfoDef.getLongitude());
        }
        initLocationClient();
        lastLocateTime = 0;
        requestLocation();
    }

    /**
     * 加载用户选中标签
     */
    private void loadSelectedLabels(){
        // Reads the comma-joined ids saved for this industry and appends them to
        // mSelectLabelIdList without clearing it first, so callers clear the list when it may
        // already hold ids. An empty preference clears the list.
        String labelId = PrefsHelper.getSelectedLabelIds(this, industryId);
        if(!TextUtils.isEmpty(labelId)){
            String[] labelsId = labelId.split(",");
            for (int i = 0; i < labelsId.length; i++) {
                mSelectLabelIdList.add(labelsId[i]);
            }
        }else {
            mSelectLabelIdList.clear();
        }
    }

    /**
     *  update current user labels view
     */
    private void loadLabels() {
        // Labels come from the local cache for the current user and industry. With none, the empty
        // layout is shown instead of the label row. The hint is then updated from the current
        // selection and user list.
        mLabelList = LabelDataManager.getTagIndustryList(UserSession.getMyUid(), industryId);
        mLabelViewGroup.selectCount = 0;
        if (mLabelList != null && mLabelList.size() > 0) {

            mLabelLayout.setVisibility(View.VISIBLE);
            mNoLabelLayout.setVisibility(View.GONE);
            setupLabelView();
            addLabelViews(mLabelList);
            Logger.debug(TAG, " industry Lable size :" + mLabelList.size());

        } else {
            mNoLabelLayout.setVisibility(View.VISIBLE);
            mLabelLayout.setVisibility(View.GONE);
            Logger.debug(TAG, " industry Lable size =  0");
        }
        updateHintText(false);
    }

    private void saveSelectedLabels(){
        // Ids are joined with commas and the trailing comma removed, e.g. ["3","5"] gives "3,5";
        // an empty selection saves "" so that later loads clear the list.
        if(mSelectLabelIdList != null && mSelectLabelIdList.size() > 0){
            StringBuffer strbuf = new StringBuffer();
            for (int i = 0; i < mSelectLabelIdList.size(); i++) {
                strbuf.append(mSelectLabelIdList.get(i)).append(",");
            }
            strbuf.deleteCharAt(strbuf.length()-1);
            Logger.debug(TAG, "saveSelectLabelsPreferences >>>  pre hobby ids = " + strbuf.toString());
            PrefsHelper.saveSelectedLabelIds(this, industryId, strbuf.toString());
        }else {
            PrefsHelper.saveSelectedLabelIds(this, industryId, "");
        }
    }

    private void setupLabelView() {
        // Resets the group to a collapsed, non-editable row with the down arrow, matching the
        // state the pull-out button expects.
        mLabelViewGroup.selectCount = 0;
        mLabelViewGroup.setEditable(false);
        mLabelViewGroup.setSingleLine(true);
        mPullOutButton.setIconTextRes(R.string.wb_icon_circlearrow_down);
    }

    /**
     * 开启baidu定位
     */
    private void startLocation() {

        Logger.debug(TAG, "enter startBaiDuMapLocation");
        // Requests within three seconds of the last accepted one are ignored. A client that is not
        // started is started, which delivers a fix to the listener; a running one is asked for a
        // new fix.
        long locTimeInterval = DateUtils.currentTimeMillis() - lastLocateTime;
        if (locTimeInterval > 3 * 1 * 1000) {
            Logger.debug(TAG, "do startBaiDuMapLocation");
            if (locationClient == null || !locationClient.isStarted()) {
                locationClient.start();
            } else {
                int isSuccess = locationClient.requestLocation();
                Logger.debug(TAG, "startBaiDuMapLocation >>> request  = " + isSuccess);
            }
            lastLocateTime = DateUtils.currentTimeMillis();
        } else {
            Logger.debug(TAG, "locTimeInterval < 3 * 1000");
        }
    }


    /**
     * 停止baidu定位
     */
    private void stopLocation() {
        Logger.debug(TAG, "do stopBaiDuMapLocation");
        // Stops only a client that exists and is running, so it can be called from both the
        // listener and onDestroy.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Shows the users of one marker group in a dialog; a null or empty group shows nothing.
     */
    private void showUserListPopup(List<ContentValues> subList){
        if(subList != null && subList.size()>0){
            mPopNumDialog = new ConfirmDialog(this);
            mPopNumDialog.setCanceledOnTouchOutside(true);
            mPopNumDialog.show();

            Window window = mPopNumDialog.getWindow();
            // The dialog is shown before its window content is replaced, so the custom layout is
            // set on a live window.
            window.setContentView(R.layout.pop_num_view);
            window.setGravity(Gravity.CENTER);
            // Nearest users come first. Equal distances are reported as equal.
            Collections.sort(subList, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues contentValues, ContentValues t1) {
                    if(contentValues.getAsDouble("distance") < t1.getAsDouble("distance")){
                        return -1;
                    }else if(contentValues.getAsDouble("distance") > t1.getAsDouble("distance")){
                        return 1;
                    }
                    return 0;
                }
            });
            ListView listView = (ListView) window.findViewById(R.id.pop_num_lv);
            listView.setAdapter(new UserListAdapter(TagIndustryActivity.this, subList ,listView,mSelectLabelNameList));
            // More than six rows cap the dialog at half the screen height, and the list scrolls.
            if(subList != null && subList.size() > 6){
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = ScreenUtils.getScreenHeight(this) / 2;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 更新悬浮文本显示
     * @param isAllLabel 是否是全部标签
     */
    private void updateHintText(boolean isAllLabel){
        // The text depends on whether any labels are selected and whether any users were found,
        // e.g. two selected labels and 7 users gives "找到共同兴趣爱好的7人".
        if(mSelectLabelIdList != null && mSelectLabelIdList.size() > 0){
            if(mRandomList != null && mRandomList.size() > 0 ){
                mPrompTextView.setText("找到共同兴趣爱好的" + mRandomList.size() + "人");
            }else {
                mPrompTextView.setText("附近没有找到共同兴趣爱好的人");
            }
        }else {
            if(mRandomList != null && mRandomList.size() > 0){
                mPrompTextView.setText("没有选择标签, 推荐" + mRandomList.size() + "人");
            }else {
                mPrompTextView.setText("没有选择标签");
            }
        }
    }


    /**
     * The industry id and follow-up action passed here are read back by initData and onCreate.
     */
    public static void start(Activity activity, String industrayId, String afterAction) {

        Intent intent = new Intent(activity, TagIndustryActivity.class);
        intent.putExtra("industry_id",industrayId);
        intent.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        activity.startActivity(intent);
    }

    /**
     * Adapter for the group popup rows. users is the already-sorted group, and names is the live
     * selected-name list used to order each row's labels.
     */
    private class UserListAdapter extends BaseAdapter {

        private List<ContentValues> users;
        private Context context;
        private ListView listView;
        private List<String> names;

        public UserListAdapter(Context context, List<ContentValues> user, ListView listView ,List<String> names) {
            this.context = context;
            this.users = user;
            this.listView = listView;
            this.names = names;
        }

        @Override
        public int getCount() {
            if (users != null) {
                return users.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if (users != null) {
                return position;
            } else {
                return 0;
            }
        }

        class ViewHolder {
            ImageView   avatar;
            TextView    nameText;
            TextView    goodCountText;
            TextView    distanceText;
            LableViewGroup labelGroup;
            TextView    volunteerTag;
            TextView    volunteerText;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, listView, false);
                holder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distanceText = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.goodCountText = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.nameText = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.volunteerTag = (TextView) view.findViewById(R.id.list_item_with_lable_vonunteer);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerText = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);

                view.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Volunteer views are hidden on every bind, so a recycled row never shows them.
            holder.volunteerTag.setVisibility(View.GONE);
            holder.volunteerText.setVisibility(View.GONE);

            final ContentValues user = users.get(position);
            ImageLoader2.displayImage(ImageLoader2.KIND_USER, user.getAsString("avatar_thumbnail_url"), holder.avatar);
            holder.nameText.setText(ContactDataHelper.getDisplayName(user.getAsString("user_id")));

            // Distances of 1000 or more are shown in km to one decimal, e.g. 1234 gives
            // round(12.34) = 12, shown as "1.2 km"; smaller values are truncated to whole metres,
            // e.g. 999.7 gives "999 m".
            double distanceDouble = user.getAsDouble("distance");
            if(distanceDouble >= 1000){
                double distance = Math.round(distanceDouble/1000 * 10);
                holder.distanceText.setText(distance/10 + " km");
            }else {
                holder.distanceText.setText((int)distanceDouble + " m");
            }
            holder.distanceText.setVisibility(View.VISIBLE);

            int num = user.getAsInteger("praise_total_count");
            // Counts above 999 are capped in the text as "999+".
            if(num > 999){
                holder.goodCountText.setText("999+");
            }else {
                holder.goodCountText.setText(num+ "");
            }

            String labelNames = user.getAsString("label_names");
            String[] labelsArray = labelNames.split(",");

            holder.labelGroup.setSingleLine(true);
            holder.labelGroup.removeAllViews();

            //选中的标签排在前面
            if(labelsArray != null && labelsArray.length > 0){
                int count = 0;
                for (String lableName : labelsArray) {
                    if (TextUtils.isEmpty(lableName)) continue;
                    Label smallLabel = Label.createSmallLabel(TagIndustryActivity.this, lableName);
                    if(names != null && names.contains(lableName)){
                        if(names.indexOf(lableName) <= count){
                            holder.labelGroup.addView(smallLabel, names.indexOf(lableName));
                        }else {
                            holder.labelGroup.addView(smallLabel, count);
                        }
                        count++;
                    }else {
                        holder.labelGroup.addView(smallLabel);
                    }
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click opens the person's detail page, entered from the industry map
                    // with this industry's id and name.
                    UIHelper.startNewPersonDetail(TagIndustryActivity.this, user.getAsString("user_id"),
                            PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, mIndustry.getIndustryId(), mIndustry.getIndustryName(), "");
                }
            });

            return view;
        }
    }


    /**
     * Rebuilds the label row from the given list, marking and moving selected labels to the front.
     * Each click toggles the label's selection, updates both selection lists and reloads users.
     */
    private void addLabelViews(List<TagIndustryDef> labels) {
        mLabelViewGroup.removeAllViews();
        mLabelViewGroup.setmSelectCount(0);
        Logger.debug(TAG, "mSelectTagIdList = " + mSelectLabelIdList.toString());
        for (final TagIndustryDef def : labels) {
            final Label label = Label.createBigLabel(this, def.getTagIndustryName());
            label.setmLabelId(def.getTagIndustryId());

            if (mSelectLabelIdList.contains(def.getTagIndustryId())) {
                label.setBigLabelChecked(true);
            }else {
                label.setBigLabelChecked(false);
            }

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (label.isChecked()) {
                        // Unselecting moves the label to the end of the row; when nothing is left
                        // selected, the map markers are cleared before the new request.
                        mSelectLabelIdList.remove(label.getmLabelId());
                        label.setBigLabelChecked(false);
                        mLabelViewGroup.selectCount--;
                        mSelectLabelNameList.remove(label.getName());
                        if (mSelectLabelIdList.size() == 0 && mBaiduMap != null) {
                            mBaiduMap.clear();
                        }
                        refreshUserList();
                        mLabelViewGroup.removeView(label);
                        mLabelViewGroup.addView(label);
                        mLabelViewGroup.invalidate();
                    } else if (!mLabelViewGroup.editable) {
                        mSelectLabelIdList.add(label.getmLabelId());
                        label.setBigLabelChecked(true);
                        mLabelViewGroup.selectCount++;
                        mSelectLabelNameList.add(label.getName());
                        refreshUserList();
                        mLabelViewGroup.removeView(label);
                        Logger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + mLabelViewGroup.getmSelectCount());
                        // The newly selected label is placed at getmSelectCount() minus one, or at
                        // 0 when that count is not positive.
                        if (mLabelViewGroup.getmSelectCount() > 0) {
                            mLabelViewGroup.addView(label, mLabelViewGroup.getmSelectCount() - 1);
                        } else {
                            mLabelViewGroup.addView(label, 0);
                        }
                        mLabelViewGroup.invalidate();
                    }
                }
            });
            // Checked labels are inserted at index 0 while the row is built, so they come before
            // the unchecked ones.
            if(label.isChecked()){
                mLabelViewGroup.addView(label, 0);
            }else {
                mLabelViewGroup.addView(label);
            }
        }

    }

    private void initData(Intent intent) {
        // Cached user info gives the initial city and coordinates, so the first user request has a
        // city and the location callback has a baseline for spotting movement.
        UserInfoDef userInfoDef = ContactDataHelper.getMyUserInfo();
        if (userInfoDef != null) {
            cityId = userInfoDef.getCityId();
            currentLongitude = userInfoDef.getLongitude();
            currentLatitude = userInfoDef.getLatitude();
        }
        mRandomList = new ArrayList<>();
        industryId = intent.getStringExtra("industry_id");
        Timber.i("initData mIndustryId = %s", industryId);
        mIndustry = LabelDataManager.getIndustryDef(industryId);
        // A missing industry is replaced with an empty IndustryDef, so the header and adapter
        // calls still have an object to read.
        if (mIndustry == null){
            mIndustry = new IndustryDef();
        }

        mSelectLabelIdList = new ArrayList<>();
        mSelectLabelNameList = new ArrayList<>();
        mLabelList = new ArrayList<>();
        mLabelList = LabelDataManager.getTagIndustryList(UserSession.getMyUid(),industryId);

        // Asks the server for the user's labels in this industry; the reply event reloads the
        // label row.
        LabelDataManager.requestUserIndustryTags(UserSession.getMyUid() , industryId);

        // The list was just created, so loading appends to an empty list, and the first user
        // request uses the saved selection.
        loadSelectedLabels();
        refreshUserList();
    }


    private void moveMapTo(double latitude, double longitude) {
        // Jumps without animation and also sets the blue my-location dot to the fix, in normal
        // mode with no direction and the default icon.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        MyLocationData locationData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
        mBaiduMap.setMyLocationData(locationData);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 地图显示用户，距离相近的点合并为一个标注
     * @param personList 用户列表
     */
    private void showUsersOnMap(List<ContentValues> personList){
        Logger.debug(TAG, "enter addPersonToMap");
        if(mBaiduMap != null){
            // Old markers are removed first so each call fully replaces the overlay set; null
            // input leaves the map empty.
            mBaiduMap.clear();
        }
        // Works on a copy so that removing grouped users does not change mRandomList.
        List<ContentValues> tempList = new ArrayList<>() ;
        if(personList != null){
            tempList.addAll(personList);
        }
        if(tempList.size() > 0){
            while (tempList.size() > 0 ){
                ContentValues designSource = tempList.get(0);
                LatLng point = null;
                if(designSource != null){
                    point = new LatLng(Double.parseDouble(designSource.getAsString("latitude")), Double.parseDouble(designSource.getAsString("longitude")));
                }
                int userNum = 0;
                ArrayList<ContentValues> subList = new ArrayList<>() ;
                Logger.debug(TAG, " >>> ex for");
                for (Iterator<ContentValues> it = tempList.iterator(); it.hasNext();) {
                    Logger.debug(TAG, " >>> in for ");
                    ContentValues contentValues = it.next();
                    LatLng targetPoint = null;
                    if(contentValues != null){
                        targetPoint = new LatLng(Double.parseDouble(contentValues.getAsString("latitude")), Double.parseDouble(contentValues.getAsString("longitude")));
                    }
                    if(targetPoint != null && point != null && mProjection != null){
                        Point src = mProjection.toScreenLocation(point);
                        Point tar = mProjection.toScreenLocation(targetPoint);

                        float distancePix = (float) Math.sqrt((src.x -tar.x) * (src.x - tar.x) + (src.y - tar.y) * (src.y - tar.y));
                        Logger.debug(TAG, "distancePix = " + distancePix + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0F,this));
                        // 两点像素差小于设置阈值进行合并操作
                        if(distancePix < DensityUtils.dp2px(32.0F,this)){
                            Logger.debug(TAG, " >>> 合并poi");
                            userNum ++;
                            subList.add(contentValues);
                            it.remove();
                        }
                    }
                }
                if (userNum == 0) {
                    // 无法计算屏幕距离时单独显示首个点，保证每轮至少移除一个点
                    subList.add(tempList.remove(0));
                    userNum++;
                }
                Logger.debug(TAG, "userNum = " + userNum);
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(getPosIconRes(userNum));
                //构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .zIndex(10)
                        .draggable(false);
                //在地图上添加Marker，并显示
                if(option != null){
                    Overlay marker = mBaiduMap.addOverlay(option);
                    Bundle b = new Bundle();
                    b.putSerializable("list", subList);
                    marker.setExtraInfo(b);
                }
            }
        }
    }


    /**
     * Inverts its argument before applying it, so true turns single-line off and expands the row.
     */
    private void setLabelsSingleLine(boolean isShowAll){
        isShowAll = !isShowAll;
        mLabelViewGroup.setSingleLine(isShowAll);
        mLabelViewGroup.invalidate();
    }

    private void animateMapTo(double latitude, double longitude) {
        // The status is set directly and then animated to the same centre.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

}
