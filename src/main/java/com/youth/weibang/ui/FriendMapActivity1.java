/*
 * Shows the users of one city as markers on a Baidu map, groups users that sit close together on
 * screen into count markers, and lists a group's users in a dialog when its marker is tapped. The
 * city first comes from the stored profile. It changes when a location fix reports a different
 * city code or when the city picker returns a different one, and each change goes through setCity
 * and then loadUsersByCity. The user list arrives as a WB_GET_USER_LIST_BY_CITY_ID event, and
 * onUsersLoaded rebuilds cityUsers, pointUsers and all map overlays from it. pointUsers ties each
 * marker position to its users, which lets onMarkerClick find them again.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.PoisAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.ui.map.MapController;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * 附近用户
 *  */
public class FriendMapActivity1 extends BaseActivity {

    /**
     * Key returned by getKey.
     */
    public static final String TAG = FriendMapActivity1.class.getSimpleName();

    private TextView addressBtn;

    private View listBtn;
    private View refreshBtn;
    private View zoomInBtn;
    private View zoomOutBtn;

    private MapController mapManager;

    /**
     * Current city, empty until setCity first runs; cityCode is compared with location fixes and
     * picker results so that the same city is not loaded twice.
     */
    private String cityName = "";
    private String cityCode = "";


    /**
     * Full copy of the last loaded list, handed to the list screen; it stays null until the first
     * list arrives.
     */
    private List<PersonInfoDef> cityUsers;
    //地图中当前显示的点的的下的所有人的信息对象
    private HashMap<LatLng, List<PersonInfoDef>> pointUsers;

    private View locationBtn;


    private void initData() {

        discoverWeibangVisit("EnterMapFriend", "", "");
    }

    private void initView() {

        setHeaderText("");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupMenu();
            }
        });

        addressBtn = (TextView) findViewById(R.id.activity_map_address_btn);
        listBtn = findViewById(R.id.map_list_btn);
        refreshBtn = findViewById(R.id.map_refresh_btn);
        zoomInBtn = findViewById(R.id.activity_map_zoomin_btn);
        zoomOutBtn = findViewById(R.id.activity_map_zoomout_btn);

        locationBtn = findViewById(R.id.activity_map_location_btn);

        // The controller wraps the MapView, and the activity forwards onPause and onResume to it
        // below.
        mapManager = new MapController(this, (MapView) findViewById(R.id.activity_map_view));
        mapManager.setLocationEnabled(true);

        bindClickListeners();

        // The stored profile gives the first city and map centre, so the map shows users before
        // any location fix arrives.
        UserInfoDef me = UserInfoDef.getDbUserDef(getMyUid());

        setCity(me.getCityId(), me.getCityName());
        loadUsersByCity(me.getCityId());

        mapManager.moveTo(me.getLatitude(), me.getLongitude());

        // Location starts 500 ms later on the main thread; a fix in another city then reloads
        // through onLocationReceived.
        new Handler().postDelayed(() -> locateMe(), 500L);
    }

    private void refreshUsers() {

        // Reloads whichever city is current, including one picked from the city list.
        loadUsersByCity(this.cityCode);
    }

    private void bindClickListeners() {

        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshUsers();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mapManager.zoomIn();
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mapManager.zoomOut();
            }
        });

        addressBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked city comes back through onActivityResult and onCityChosen.
                CityListActivity.start(FriendMapActivity1.this, cityCode, cityName);
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearlyMemberActivity.launch(FriendMapActivity1.this, cityUsers);
            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateMe();
            }
        });

        mapManager.setMapCallback(new MapController.MapCallback() {

            @Override
            public void onMarkerClick(Bundle bundle) {
                FriendMapActivity1.this.onMarkerClick(bundle);
            }

            @Override
            public void onMapLoaded() {

            }

            @Override
            public void onLocationReceived() {

                BDLocation data = mapManager.getLastLocation();

                if (data != null) {

                    Timber.i("onReceiveLocation >>>\u3000mCityCode = %s, getCityCode = %s", cityCode, data.getCityCode());

                    // Only a changed city code updates the city, reloads users and reports the
                    // position, so repeated fixes in the same city send no requests.
                    if (!TextUtils.equals(cityCode, data.getCityCode())) {

                        setCity(data.getCityCode(), data.getCity());
                        loadUsersByCity(data.getCityCode());
                        // Arguments follow reportLocation's own order, longitude before latitude.
                        reportLocation(data.getCityCode(), data.getCity(), data.getLongitude(), data.getLatitude());
                    }
                }
            }

            @Override
            public void onLocationFailed() {

            }
        });
    }

    private void showPopupMenu() {

        List<PopMenuItem> items = new ArrayList<>();

        // The hide flag is read once when the menu opens, and the item callback keeps that value.
        int isHide = UserInfoDef.getDbUserDef(getMyUid()).getIsHide();

        if (isHide == 0) {
            items.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {

                    // Passing the current flag makes the item flip it: 0 leads to hiding, any
                    // other value to showing.
                    toggleUserVisibility(isHide);
                }
            }));

        } else {

            items.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {

                    toggleUserVisibility(isHide);
                }
            }));
        }

        items.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

            @Override
            public void onItemClick() {

                MapPiccolorDescActivity.start(FriendMapActivity1.this);
            }
        }));

        showPopupMenuView(items);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Without a network the locator is stopped and a toast shown; otherwise location starts only
     * inside the permission request's callback.
     */
    public void locateMe() {

        if (!NetworkUtils.isNetworkAvailable(this)) {

            mapManager.stopLocation();
            ToastUtils.show(this, "没有网络连接，无法获取数据");
            return;
        }

        UIHelper.requestLocationPermission(() -> mapManager.startLocation());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         // Results that are not OK or carry no data are ignored; request code 46 carries the
         // picked city, and a missing latitude or longitude reads as 0.
         if (resultCode != RESULT_OK) return;

        if (data == null) return;

        if (requestCode == 46 && data != null) onCityChosen(
                data.getStringExtra("cityCode"),
                data.getStringExtra("cityName"),
                data.getDoubleExtra("Latitude", 0),
                data.getDoubleExtra("Longitude", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Registered before initView sends the first list request, so its result event can be
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initData();
        initView();

        final String afterAction = getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION");
        UIHelper.startWbAction(this, afterAction);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus) {

        // Every registered instance gets the event, but only the instance in front handles it.
        if (AppContext.currentActivity != this) return;

        if (WBEventBus.WBEventOption.WB_GET_USER_LIST_BY_CITY_ID == eventBus.getEventOption()) {

            // A failed or empty response leaves the current markers in place.
            if (eventBus.getCode() != 200 || eventBus.getData() == null) return;

            onUsersLoaded((List<PersonInfoDef>) eventBus.getData());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapManager.onResume();
    }


    /**
     * Looks up a drawable by name in this package; getIdentifier returns 0 for a blank or unknown
     * name, and 0 is replaced by the default position icon.
     */
    private int getIconResId(String uri) {

        int resId;
        String iconName;

        if (!TextUtils.isEmpty(uri)) {
            iconName = uri;
        } else {
            iconName = "";
        }

        resId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        if (resId == 0)
            resId = R.drawable.service_pos_icon;

        return resId;
    }

    /**
     * Chooses a cluster icon by group size: sizes 2 to 9 use a name built from the count, larger
     * sizes a shared name, and any name not found falls back to the default position icon.
     */
    private int getCountIconResId(int count) {

        int resId;
        String iconName = "";

        if (count > 9) {

            iconName = "";
        } else if (count <= 9 && count >= 2) {

            iconName = "" + count;
        }

        resId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        if (resId == 0) resId = R.drawable.service_pos_icon;

        return resId;
    }

    private void toggleUserVisibility(int isshow) {

        Timber.i("apiShowOrHideUser >>> isshow = %s", isshow);

        if (isshow == 0) {
            ToastUtils.show(this, "");
            MapSearchStore.hideUser(getMyUid());
        } else {
            ToastUtils.show(this, "我已经显示在线");
            MapSearchStore.showUser(getMyUid());
        }
    }

    /**
     * An unchanged city code is ignored, so picking the current city again neither moves the map
     * nor reloads.
     */
    private void onCityChosen(String cityCode, String cityName, double latitude, double longitude) {

        Timber.i("onCityListActivityResult >>> cityCode = %s, cityName= %s, lat = %s, lng = %s",
                cityCode, cityName, latitude, longitude);

        if (!TextUtils.equals(this.cityCode, cityCode)) {

            setCity(cityCode, cityName);
            mapManager.moveTo(latitude, longitude);
            loadUsersByCity(cityCode);
        }
    }

    public static void start(Activity activity, final String afterAction) {

        Intent i = new Intent(activity, FriendMapActivity1.class);
        i.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        activity.startActivity(i);
    }

    /**
     * Every city change goes through here, keeping both fields and the address button text
     * together.
     */
    private void setCity(String cityCode, String cityName) {

        this.cityCode = cityCode;
        this.cityName = cityName;
        addressBtn.setText(cityName);
    }

    private void onUsersLoaded(List<PersonInfoDef> msg) {

        Timber.i("onGetUserListByCityIdResult >>> ");

        // Old results and overlays are cleared before rebuilding, so markers from an earlier load
        // never stay on the map.
        if (cityUsers != null) {

            cityUsers.clear();
        } else {

            cityUsers = new ArrayList<>();
        }

        mapManager.clearOverlays();

        if (pointUsers == null) {

            pointUsers = new HashMap<>();
        } else {
            pointUsers.clear();
        }

        if (msg != null && msg.size() > 0) {

            // Copied before the loop below removes entries from msg, so cityUsers keeps the full
            // list.
            cityUsers.addAll(msg);

            HashMap<LatLng, Integer> mMoreNumPoints = new HashMap<>();

            // Greedy grouping: the first remaining user becomes the anchor, every remaining user
            // within 24 dp of it on screen joins its group and is removed, and the loop repeats
            // until msg is empty. Example: A, B 10 dp from A, and C 40 dp from A give one group of
            // A and B at A's position, and C alone.
            while (msg.size() >  0) {

                Timber.i("onGetUserListByCityIdResult >>> size = %s", msg.size());

                List<PersonInfoDef> mNumList = new ArrayList<>();

                mNumList.add(msg.get(0));

                LatLng latLng = new LatLng(msg.get(0).getLatitude(), msg.get(0).getLongitude());

                msg.remove(0);

                for (Iterator<?> it = msg.iterator(); it.hasNext(); ) {

                    PersonInfoDef next = (PersonInfoDef) it.next();

                    LatLng item = new LatLng(next.getLatitude(), next.getLongitude());

                    // Screen distance depends on the map scale at the time the list arrives; 24 dp
                    // is turned into pixels for this device before comparing.
                    if (mapManager.getScreenDistance(latLng, item) <= DensityUtils.dip2px(24.0F, this)) {

                        mNumList.add(next);
                        it.remove();
                    }
                }

                // Every group is stored, single or not, under its anchor's position, so a tap on
                // any marker can find its users.
                pointUsers.put(latLng, mNumList);

                // Groups larger than one get count markers after the loop; a single user gets an
                // icon by relation, checked in the order friend, same organisation, same group,
                // then stranger.
                if (mNumList.size() > 1) {

                    mMoreNumPoints.put(latLng, mNumList.size());
                } else if (mNumList.size() == 1) {

                    PersonInfoDef def = mNumList.get(0);

                    if (def.isExistinFriendList()) {

                        addMarker(latLng, "wb3_map_other_pic");
                    } else if (def.isExistInSameOrg()) {

                        addMarker(latLng, "wb3_map_organization");
                    } else if (def.isExistInSameGroup()) {

                        addMarker(latLng, "wb3_map_group_icon");
                    } else {

                        addMarker(latLng, "map_unfamiliar_pic");
                    }

                }
            }

            addClusterOverlays(mMoreNumPoints);
        }
    }

    /**
     * A null or empty list shows nothing; otherwise the list layout is set on the dialog window
     * after show.
     */
    private void showUserListDialog(List<PersonInfoDef> msg) {

        if (msg != null && msg.size() > 0) {

            Timber.i("dlgOverlay >>> size = %s", msg.size());

            Dialog dlg = new ConfirmDialog(FriendMapActivity1.this);
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();

            Window win = dlg.getWindow();
            win.setContentView(R.layout.pop_num_view);
            win.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams winparams = win.getAttributes();

            ListView mListview = (ListView) win.findViewById(R.id.pop_num_lv);

            PoisAdapter mPoisAdapter = new PoisAdapter(this, msg);
            mListview.setAdapter(mPoisAdapter);

            // More than 6 entries cap the dialog height at half the screen height; shorter lists
            // keep the layout's height.
            if (msg != null && msg.size() > 6) {

                winparams.height = ScreenUtils.getScreenHeight(FriendMapActivity1.this) / 2;

                win.setAttributes(winparams);
            }

        }
    }

    private void loadUsersByCity(String cityId) {

        Timber.i("apiGetUserListByCityId >>> cityId = %s", cityId);

        // An empty city id sends no request, so the current markers stay.
        if (!TextUtils.isEmpty(cityId)) {
            MapSearchStore.getUserListByCityId(getMyUid(), cityId);
        }
    }

    private void reportLocation(String cityCode, String cityName, double longitude, double latitude) {

        // The coordinate order flips here: this method takes longitude first, but passes latitude
        // first to LocationReporter.
        LocationReporter.report(this, getMyUid(), cityCode, cityName, latitude, longitude);
    }

    /************************** 点聚合实现 ***********************************/

    public void onMarkerClick(Bundle bundle) {

        if (bundle != null) {

            // The lookup needs the bundle's LatLng to equal an anchor key stored in onUsersLoaded;
            // a position that matches no key is ignored.
            LatLng cur = bundle.getParcelable("latlng");
            if (cur != null && pointUsers != null && pointUsers.size() > 0) {

                if (pointUsers.containsKey(cur)) {
                    List<PersonInfoDef> msg = pointUsers.get(cur);
                    showUserListDialog(msg);
                }
            }
        }
    }

    /**
     *  根据LatLng(经纬度)集合重新添加Overlay到点
     * */
    public void addClusterOverlays(HashMap<LatLng, Integer> points) {

        // Each entry becomes one marker at its anchor, with an icon chosen by the group size.
        if (points != null && points.size() > 0) {

            Timber.i("addPointsOverlay >>> size = %s", points.size());

            Set<Map.Entry<LatLng, Integer>> entry = points.entrySet();
            for (Map.Entry<LatLng, Integer> next : entry) {
                mapManager.addMarker(next.getKey(), getCountIconResId(next.getValue()));
            }
        }
    }

    public void addMarker(LatLng latLng, String uri) {

        mapManager.addMarker(latLng, getIconResId(uri));
    }
}
