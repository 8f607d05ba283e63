/*
 * Shows map-based services on a Baidu map through MapController, with a bottom tag grid panel for
 * keyword search and a point list panel for the markers a user taps. Search and load requests go
 * out through MapSearchStore, OrgDataManager and ActivityApi, and their answers return
 * asynchronously as WBEventBus events. onEventMainThread routes those answers to handlers that
 * rebuild or merge the shared mapServices list and then cluster it into markers with
 * mergePointsOverlay. An empty orgId selects the general keyword/tag search mode, and a non-empty
 * orgId shows one organization's points and offers managers a create-activity flow. The flags
 * searchClicked and searchEmptyTriggerStatistics sequence an empty-result retry, while viewMode
 * and isRootView decide what the panel toggle and back press do.
 */
package com.youth.weibang.ui.mapservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResDataListGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaCreatorAdapter;
import com.youth.weibang.adapter.PointListAdapter;
import com.youth.weibang.adapter.SearchResultAdapter;
import com.youth.weibang.adapter.TagGridAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ProvinceCheckHelper;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapTag;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.api.MapIconHelper;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResDataSearchMapServicesCollection390;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.MapController;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgShareMediaMapActionCreatorActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.MapUpView;
import com.youth.weibang.widget.MaxHeightRecyclerView;
import com.youth.weibang.widget.PoiLayout;
import com.youth.weibang.widget.PoiTextView;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Screen state lives in fields shared by the event handlers and map callbacks, so every handler
 * runs on the main thread: EventBus delivers through onEventMainThread, and the delayed retries
 * post to a Handler created there.
 */
public class MapServiceActivity3 extends BaseActivity {

    /**
     * Serves three roles: the key returned by getKey, the tag passed to MapSearchStore and
     * OrgDataManager with each request, and the value that AppContext.currentUserName must equal
     * before onEventMainThread handles an event.
     */
    private static final String logTag = MapServiceActivity3.class.getSimpleName();

    private PoiLayout pointListLayout;
    private PoiLayout tagGridLayout;
    private MapUpView tagUpView;
    private MapUpView pointUpView;
    private PrintButton closeButton;
    private RelativeLayout searchCloseView;
    private LinearLayout searchLayout;
    private MaxHeightRecyclerView pointListView;
    private MaxHeightRecyclerView tagRecyclerView;
    private TextView pointTotalText;
    private TextView emptySearchText;
    private TextView pointAddressText;
    private PoiTextView searchText;
    private PoiTextView searchEditText;
    private PoiTextView searchCancelText;

    private View serviceBarLayout;
    private TextView statisticTextView;

    private PointListAdapter pointListAdapter;
    private TagGridAdapter tagGridAdapter;
    private SearchResultAdapter searchResultAdapter;

    private MapController mapController;
    /**
     * Set by showSetLocationDialog before the location screen opens, and run by the
     * request-code-30 branch of onActivityResult once a non-empty address comes back.
     */
    private ShareLocationActivity.Callback2 pendingCallback = null;

    /**
     * The current set of points shown on the map. It is created lazily by whichever handler first
     * needs it, replaced or merged by the search handlers, pruned by clearOutViewPoints, and read
     * by clustering, the auto-zoom logic and the adapters.
     */
    private List<MapServiceDef> mapServices;
    private ServiceStatisticsDef serviceStatistics;

    private ArrayList<MapTag> tags = new ArrayList<>();

    /**
     * Taken from the latest general search response. It decides how the result is framed: the
     * whole merged list, only this response's points, or the user's own view.
     */
    private ShowMapType showMapType = ShowMapType.KEEP_USER_VIEW;

    private String searchKeyword = "";
    /**
     * True between an explicit search (keyword, tag or org search click) and the response that
     * handles it, so that response takes the reporting branch instead of the background drag
     * branch.
     */
    private boolean searchClicked = false;
    /**
     * Marks the second pass of the empty-result retry. When an explicit search returns nothing,
     * this is set, the map zooms out to level 5 and searches again, and the next response reports
     * the final count.
     */
    private boolean searchEmptyTriggerStatistics = false;

    /**
     * Stays false until the first onSearchClick, so map status changes before that never start
     * searches or reclustering.
     */
    private boolean mapReady = false;

    /**
     * Every check uses TextUtils.isEmpty, so both null (no extra in the intent) and "" select the
     * general mode.
     */
    private String orgId = "";

    /**
     * MODE_SEARCH means the tag or result panel is the active one, and MODE_POINT means the point
     * list for a tapped marker or chosen service is active. toggleListPanel reads this value.
     */
    private int viewMode = MODE_SEARCH;
    private static final int MODE_SEARCH = 0;
    private static final int MODE_POINT = 1;

    /**
     * When false, a back press returns to search mode instead of finishing. It is cleared whenever
     * a point, result list or empty-result view is showing.
     */
    private Boolean isRootView = true;
    /**
     * Set while a single service chosen from the search screen is displayed, so marker taps cannot
     * replace that list until resetToSearchMode clears it.
     */
    private Boolean suppressMarkerClick = false;

    /**
     * handleMessage only defers to the base Handler, so no message posted to this class changes
     * screen state.
     */
    private class ActivityHandler extends Handler {

        public ActivityHandler(Activity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Framing modes named by the server's showMapType string in search responses.
     */
    public enum ShowMapType {
        ALL_IN_VIEW("allInView"),
        ONLY_RESULTS_IN_VIEW("onlyResultsInView"),
        KEEP_USER_VIEW("keepUserView"),
        CUSTOM_VIEW("customView");

        private String value;

        ShowMapType(String value) {
            this.value = value;
        }

        /**
         * Linear match on the wire string. For example, "allInView" gives ALL_IN_VIEW, while null
         * or an unrecognised string such as "other" gives KEEP_USER_VIEW.
         */
        public static ShowMapType getType(String comment) {
            for (ShowMapType type : ShowMapType.values()) {
                if(TextUtils.equals(type.getValue(), comment)){
                    return type;
                }
            }
            return KEEP_USER_VIEW;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 52) {

            if(data == null) {
                return;
            }
            // Leaving root mode makes the next back press return to search mode rather than close
            // the screen.
            isRootView = false;
            viewMode = MODE_POINT;
            MapServiceDef serviceDef = (MapServiceDef) data.getExtras().get("MapServiceDef");
            String searchKey = data.getStringExtra("serachKey");
            if (serviceDef != null) {
                suppressMarkerClick = true;
                pointListLayout.setVisibility(View.VISIBLE);
                pointListLayout.animateToState(PoiLayout.STATE_DEFAULT);
                tagGridLayout.setVisibility(View.GONE);

                // The panel is sized for exactly one row plus 68dp of header, because the list
                // below holds only the chosen service.
                pointListLayout.setDefaultHeight(pointListAdapter.getItemHeight() + DensityUtils.dip2px(68f, this));
                if (mapServices == null) {
                    mapServices = new ArrayList<>();
                }
                // mapServices is reduced to just the chosen service, so later clustering and
                // merges start from this single point.
                mapServices.clear();
                mapServices.add(serviceDef);
                pointListAdapter.setData(mapServices, false);

                // When the address title is present and differs from the full address, the title
                // goes in the header and the address beneath it. Otherwise the address alone is
                // the header and the second line is blanked.
                if (!TextUtils.isEmpty(serviceDef.getPos().getAddressTitle()) && !TextUtils.equals(serviceDef.getPos().getAddress(),serviceDef.getPos().getAddressTitle())) {
                    pointAddressText.setText(serviceDef.getPos().getAddress());
                    pointTotalText.setText(serviceDef.getPos().getAddressTitle());
                } else {
                    pointTotalText.setText(serviceDef.getPos().getAddress());
                    pointAddressText.setText("");
                }

                mapController.showSelectedPoint(serviceDef);
            } else if(serviceDef == null){
                // The keyword may be null here if the result carried neither extra;
                // applySearchKeyword stores it as the search keyword as given.
                applySearchKeyword(searchKey);
            }
        } else if (requestCode == 30) {
            if (data == null) {
                return;
            }
            String address = data.getStringExtra("location_address");
            if (!TextUtils.isEmpty(address) && pendingCallback != null) {
                pendingCallback.onComplete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(!isRootView){
            resetToSearchMode(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.map_service_layout3);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
        // Any follow-up action passed by launchWithParams is started after the views and map
        // exist.
        UIHelper.startWbAction(this, getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this destroyed activity. The shared
        // ProvinceCheckHelper instance is also released here.
        EventBus.getDefault().unregister(this);
        ProvinceCheckHelper.getInstance(getApplicationContext()).release();
        super.onDestroy();
    }

    /**
     * Events are handled only while AppContext.currentUserName equals logTag. Every branch also
     * requires code 200 and non-null data before casting the payload to the type that option
     * carries.
     */
    public void onEventMainThread(WBEventBus event) {
        if (!TextUtils.equals(AppContext.currentUserName, logTag)) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventOption()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            onSearchOrgServicePosApi((String) event.getData());
        } else if (WBEventBus.WBEventOption.WB_GET_TAGS_API == event.getEventOption()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            onGetTagApiResult((JSONObject) event.getData());
        } else if(WBEventBus.WBEventOption.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC == event.getEventOption()){
            if(event.getCode() != 200 || event.getData() == null){
                return;
            }
            ResBodyGetCreateShareActionList rsp = (ResBodyGetCreateShareActionList) event.getData();
            if(rsp != null){
                // The create-share action list answers the request made from showSetLocationDialog
                // or showCreateActivityDialog, and opens the creator grid for the current orgId.
                showShareMediaDialog(orgId, rsp.getData().getCreateShareActionList());
            }
        } else if (WBEventBus.WBEventOption.GET_MAP_POINTS_BY_ORGID == event.getEventOption()){
            // The org points payload is additionally type-checked, because onGetMapPointsByOrgid
            // expects a JSONObject.
            if (event.getCode() != 200 || event.getData() == null || !(event.getData() instanceof JSONObject)) {
                return;
            }
            onGetMapPointsByOrgid((JSONObject) event.getData());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");
        initData(intent);

        if (serviceStatistics != null && 0.0 != serviceStatistics.lat && 0.0 != serviceStatistics.lng) {

            // Only the keyword is stored here. The next searchWithAction call, such as a
            // drag-triggered one, sends it.
            searchKeyword = serviceStatistics.tagName;

            if (ProvinceCheckHelper.getInstance(getApplicationContext()).isProvinceArea(serviceStatistics.areaName)) {
                moveToServiceLocation(9.0f, serviceStatistics);
            } else {
                moveToServiceLocation(12.0f, serviceStatistics);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapController != null) {
            mapController.pause();
        }
    }

    @Override
    protected void onResume() {
        // The map is resumed before super.onResume, mirroring onPause, which pauses it after
        // super.onPause.
        if (mapController != null) {
            mapController.resume();
        }
        super.onResume();
    }

    /**
     * After this call serviceStatistics is never null: a missing "def" extra yields an empty
     * ServiceStatisticsDef, whose zero coordinates later make onNewIntent skip the move. The
     * "EnterMapService" visit is recorded on every call, so both onCreate and onNewIntent record
     * one.
     */
    private void initData(Intent intent) {
        Timber.i("initData >>> ");
        if (intent != null) {
            serviceStatistics = (ServiceStatisticsDef) intent.getSerializableExtra("def");
            orgId = intent.getStringExtra("orgId");
        }

        if (serviceStatistics == null) {
            serviceStatistics = new ServiceStatisticsDef();
        }

        discoverWeibangVisit("EnterMapService", "", "");
    }

    private void initView() {
        Timber.i("initView >>> ");
        setHeaderText("地图服务");
        // Only managers of the given org get the header button that opens MapManageActionActivity
        // for that org.
        if(!TextUtils.isEmpty(orgId) && OrgDataManager.isOrgManager(getMyUid(), orgId)){
            setSmallSecondTextBtn("管理活动", view -> MapManageActionActivity.start(MapServiceActivity3.this, orgId));
        }
        showHeaderBackBtn(true);

        new ActivityHandler(this);

        pointListLayout = (PoiLayout) findViewById(R.id.map_point_list_layout);
        pointListLayout.setVisibility(View.GONE);
        tagGridLayout = (PoiLayout) findViewById(R.id.map_tag_grid_layout);

        tagUpView = (MapUpView) findViewById(R.id.map_tag_upView);
        tagUpView.setmOffsetY(0);
        pointUpView = (MapUpView) findViewById(R.id.map_point_upView);
        pointUpView.setmOffsetY(0);


        closeButton = (PrintButton) findViewById(R.id.map_point_close_ptn);
        searchCloseView = (RelativeLayout) findViewById(R.id.map_serach_close_ptv);
        searchLayout = (LinearLayout) findViewById(R.id.map_serach_layout);
        pointListView = (MaxHeightRecyclerView) findViewById(R.id.map_point_list_recyView);
        tagRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.map_tag_recyView);
        pointTotalText = (TextView) findViewById(R.id.map_point_total_tv);
        searchText = (PoiTextView) findViewById(R.id.map_serach_tv);
        searchEditText = (PoiTextView) findViewById(R.id.map_serach_etv);
        searchCancelText = (PoiTextView) findViewById(R.id.map_serach_cancle_tv);
        emptySearchText = (TextView) findViewById(R.id.map_serach_empty_tv);
        pointAddressText = (TextView) findViewById(R.id.map_point_adress_tv);




        // Adapters are created before setListType(0), which attaches tagGridAdapter to
        // tagRecyclerView, and before setupListeners, which registers click handlers on all three.
        pointListAdapter = new PointListAdapter(this, null);
        pointListView.setPadding(0, 0, 0, 0);
        pointListView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        pointListView.setLayoutManager(layoutManager);
        pointListView.setAdapter(pointListAdapter);

        tagGridAdapter = new TagGridAdapter(this);
        searchResultAdapter = new SearchResultAdapter(this, null);

        // Initial point panel height is two rows plus 68dp of header, the same formula
        // onMarkerClick uses.
        pointListLayout.setDefaultHeight(pointListAdapter.getItemHeight() * 2 + DensityUtils.dip2px(68f, this));

        setListType(0);

        serviceBarLayout = findViewById(R.id.map_service_bar_layout);
        serviceBarLayout.setVisibility(View.GONE);

        statisticTextView = (TextView) findViewById(R.id.service_statistic_textview);
        statisticTextView.setVisibility(View.GONE);

        // The waiting dialog stays up until MapController reports onMapLoaded.
        showWaittingDialog("地图加载中");

        // The controller must exist before refreshLayoutVisibility and setupListeners, since both
        // call into it.
        mapController = MapController.create(this, getMyUid());

        refreshLayoutVisibility();
        setupListeners();
    }

    /**
     * Falls back to the user's stored profile position when the map has no fix or reports a zero
     * coordinate. If no profile is stored either, the result is (0, 0).
     */
    private LatLng getCurrentLatLng() {
        LatLng pos = mapController.getMyLatLng();
        if (pos == null || 0.0 == pos.latitude || 0.0 == pos.longitude) {
            pos = getUserLatLng();
        }
        return pos;
    }

    /**
     * Same fallback as getCurrentLatLng, but starting from the map's centre instead of the user's
     * fix.
     */
    private LatLng getMapCenterLatLng() {
        LatLng pos = mapController.getMapCenter();
        if (pos == null || 0.0 == pos.latitude || 0.0 == pos.longitude) {
            pos = getUserLatLng();
        }
        return pos;
    }

    private LatLng getUserLatLng() {
        UserInfoDef userInfo = ContactDataHelper.getUserInfo(getMyUid());
        if (userInfo != null) {
            return new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
        }
        return new LatLng(0.0, 0.0);
    }

    /**
     * Builds a four-corner ring around the visible rectangle. For example, bounds min (30, 120)
     * and max (31, 121) give (30, 120), (30, 121), (31, 121), (31, 120).
     */
    private List<PosDef> getScreenPosList() {
        List<PosDef> list = new ArrayList<>();
        LatLng minBorder = mapController.getBoundsMin();
        LatLng maxBorder = mapController.getBoundsMax();
        list.add(new PosDef(minBorder.latitude, minBorder.longitude));
        list.add(new PosDef(minBorder.latitude, maxBorder.longitude));
        list.add(new PosDef(maxBorder.latitude, maxBorder.longitude));
        list.add(new PosDef(maxBorder.latitude, minBorder.longitude));
        return list;
    }

    /**
     * Reads the GPS list as latitude at index 0 and longitude at index 1. For example, [31.2,
     * 121.5] gives LatLng(31.2, 121.5). A null position, a null list or fewer than two entries
     * gives (0, 0).
     */
    private LatLng toLatLng(Pos pos) {
        if (pos == null) {
            return new LatLng(0.0, 0.0);
        }
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return new LatLng(0.0, 0.0);
        }
        return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
    }

    /**
     * Returns true as soon as any one current point lies inside the visible area. It returns false
     * when there are no points.
     */
    private boolean hasPointsInScreen() {
        boolean hasPoint = false;
        Timber.i("hasPointsInScreen >>> ");
        if (mapServices == null || mapServices.size() <= 0) {
            return false;
        }
        for (MapServiceDef service : mapServices) {
            LatLng latLng = toLatLng(service.getPos());
            if (!mapController.isOutOfScreen(latLng)) {
                hasPoint = true;
                break;
            }
        }
        return hasPoint;
    }

    /**
     * Returns true when at least one given point lies outside the visible area.
     * showAllPointsInViewAutoZoom keeps zooming out while this holds.
     */
    private boolean hasPointsInList(List<MapServiceDef> points) {
        if (points == null || points.size() <= 0) {
            return false;
        }
        for (MapServiceDef service : points) {
            LatLng latLng = toLatLng(service.getPos());
            if (mapController.isOutOfScreen(latLng)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses MapServiceDef.equals to drop each existing entry matched by a new one, then appends
     * every new entry, so fresh copies replace old ones and land at the end. For example, [A, B]
     * merged with [B', C], where B' equals B, becomes [A, B', C]. Callers create mapServices
     * before calling this.
     */
    private void mergeOverWritePoints(List<MapServiceDef> result) {
        if (result == null || result.size() <= 0) {
            return;
        }
        Timber.i("mergeOverWritePoints >>> before merge size = %s", mapServices.size());
        Iterator<MapServiceDef> iterator = mapServices.iterator();
        while (iterator.hasNext()) {
            MapServiceDef service = iterator.next();
            if (result.contains(service)) {
                Timber.i("mergeOverWritePoints >>> contains id = %s", service.getId());
                iterator.remove();
            }
        }
        mapServices.addAll(result);
        Timber.i("mergeOverWritePoints >>> after merge size = %s", mapServices.size());
    }

    /**
     * Drops points that are now off screen, except those whose keepoutview is non-zero. Those stay
     * on the map however far the user pans.
     */
    private void clearOutViewPoints() {
        Timber.i("clearOutViewPoints >>> ");
        if (mapServices == null || mapServices.size() <= 0) {
            return;
        }
        Timber.i("clearOutViewPoints >>> before clear size = %s", mapServices.size());
        Iterator<MapServiceDef> iterator = mapServices.iterator();
        while (iterator.hasNext()) {
            MapServiceDef service = iterator.next();
            LatLng temp = toLatLng(service.getPos());
            if (service.getKeepoutview() == 0 && mapController.isOutOfScreen(temp)) {
                iterator.remove();
            }
        }
        Timber.i("clearOutViewPoints >>> after clear size = %s", mapServices.size());
    }

    private void setupListeners() {
        searchCancelText.setOnTikListener(new PoiTextView.OnTapListener() {
            @Override
            public void onTap(View view) {
                resetToSearchMode(false);
            }
        });

        // The arrow offset follows the panel: 0 at default, -10 when collapsed and 10 when
        // expanded. While dragging it is progress / 30, so a progress of 150 gives 5.
        pointListLayout.setOnChangeListener(new PoiLayout.ScrollListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == PoiLayout.STATE_DEFAULT) {
                    pointUpView.setmOffsetY(0);
                } else if (state == PoiLayout.STATE_COLLAPSED) {
                    pointUpView.setmOffsetY(-10);
                } else if (state == PoiLayout.STATE_EXPANDED) {
                    pointUpView.setmOffsetY(10);
                }
            }

            @Override
            public void onScroll(float progress) {
                pointUpView.setmOffsetY((int)(progress / 30));
            }
        });

        tagGridLayout.setOnChangeListener(new PoiLayout.ScrollListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == PoiLayout.STATE_DEFAULT) {
                    tagUpView.setmOffsetY(0);
                } else if (state == PoiLayout.STATE_COLLAPSED) {
                    tagUpView.setmOffsetY(-10);
                } else if (state == PoiLayout.STATE_EXPANDED) {
                    tagUpView.setmOffsetY(10);
                }
            }

            @Override
            public void onScroll(float progress) {
                tagUpView.setmOffsetY((int)(progress / 30));
            }
        });

        mapController.setMapListener(new MapController.MapListener() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
            }

            // Ignored until mapReady. In org mode, panning only reclusters the points already
            // loaded, while general mode may start a new "drag" search.
            @Override
            public void onMapStatusChanged() {
                if (mapReady) {
                    if (!TextUtils.isEmpty(orgId)) {
                        onOrgPointsChange();
                    } else {
                        onMapStatusChange();
                    }
                }
            }

            @Override
            public void onMapClick() {

            }

            @Override
            public void onMarkerClick(Bundle bundle) {
                // While one chosen service is displayed, marker taps are dropped so they cannot
                // replace its list.
                if (suppressMarkerClick) {
                    return;
                }
                MapServiceActivity3.this.onMarkerClick(bundle);
            }

            @Override
            public void onMapReset() {

            }

            @Override
            public void onScaleChanged(float scale) {

            }

            @Override
            public void onPointsClear() {

            }

            @Override
            public void onStatisticsSelected(ServiceStatisticsDef service) {

            }

            @Override
            public void onZoomChanged(float zoomlevel) {

            }

            // The first search click also arms mapReady for later map moves. Org mode marks the
            // search as explicit so an empty answer triggers the zoom-out retry. General mode does
            // not set searchClicked, so its answer goes through the background prune-and-cluster
            // branch, and tags are requested alongside it.
            @Override
            public void onSearchClick() {
                mapReady = true;
                if (!TextUtils.isEmpty(orgId)) {
                    searchClicked = true;
                    searchMapPointsByOrg();
                } else {
                    searchWithAction("search");
                    onEmptyDrag();
                    requestTags();
                }
            }

            @Override
            public void onSetLocationClick() {
                showSetLocationDialog();
            }

            @Override
            public void onToggleListClick() {
                toggleListPanel();
            }

            @Override
            public void onRequestTagsClick() {
                requestTags();
            }

            @Override
            public void onCloseSearchClick() {
                resetToSearchMode(false);
            }

            @Override
            public void onShowIntroClick() {
                DialogUtils.showDialog(MapServiceActivity3.this, "地图服务说明", "地图服务可根据地理位置查看联谊交友、实习就业、抢票、活动等服务的内容详情，也可根据关键词搜索对应的服务内容。", "管理员可将本组织活动申请推荐到地图服务，扩展更多服务空间。","确认", (View.OnClickListener) null);
            }
        });

        // All three search entries open MapPointSearchActivity with the map centre and the user's
        // position, each falling back to the stored profile position.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPointSearchActivity.start(MapServiceActivity3.this,getMapCenterLatLng(),getCurrentLatLng());
            }
        });

        searchText.setOnTikListener(new PoiTextView.OnTapListener() {
            @Override
            public void onTap(View view) {
                MapPointSearchActivity.start(MapServiceActivity3.this,getMapCenterLatLng(),getCurrentLatLng());
            }
        });

        searchEditText.setOnTikListener(new PoiTextView.OnTapListener() {
            @Override
            public void onTap(View view) {
                MapPointSearchActivity.start(MapServiceActivity3.this,getMapCenterLatLng(),getCurrentLatLng());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToSearchMode(false);
            }
        });

        // A tapped tag becomes the search keyword and runs as an explicit search.
        tagGridAdapter.setOnTagClickListener(new TagGridAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(MapTag tag) {
                applySearchKeyword(tag.getTag());
            }
        });

        pointListAdapter.setOnItemClickListener(new PointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareMediaInfo info) {
                Timber.i("onclick >>>");

                // The detail page opens only when the map has a location fix and the item has a
                // URL detail. The org id and the user's longitude and latitude are passed along
                // with it.
                LatLng pos = mapController.getMyLatLng();
                if (info != null && pos != null && info.getUrlDetail() != null) {
                    ContentValues values = new ContentValues();
                    values.put("orgid", info.getOrgId());
                    values.put("lng", pos.longitude);
                    values.put("lat", pos.latitude);
                    UIHelper.openUrlDetail(MapServiceActivity3.this, UrlDetailBuilder.build(info) , values);
                }
            }
        });

        searchResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MapServiceDef def) {
                Timber.i("onclick >>>");
                // Same opening rule as the point list, reached through the service's embedded
                // ShareMediaInfo.
                if (def != null) {
                    ShareMediaInfo info = def.getShareMediaInfo();
                    LatLng pos = mapController.getMyLatLng();
                    if (info != null && pos != null && info.getUrlDetail() != null) {
                        ContentValues values = new ContentValues();
                        values.put("orgid", info.getOrgId());
                        values.put("lng", pos.longitude);
                        values.put("lat", pos.latitude);
                        UIHelper.openUrlDetail(MapServiceActivity3.this, UrlDetailBuilder.build(info), values);
                    }
                }
            }
        });
    }

    /**
     * Hides the map's location, traffic and compass controls, the point list and the input row in
     * both modes. General mode shows the search panel and tag grid. Org mode hides both and shows
     * the create button only to that org's managers.
     */
    private void refreshLayoutVisibility() {
        mapController.setLocationVisibility(View.GONE);
        mapController.setTrafficVisibility(View.GONE);
        mapController.setCompassVisibility(View.GONE);

        pointListLayout.setVisibility(View.GONE);
        findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);

        if (TextUtils.isEmpty(orgId)) {
            mapController.setSearchPanelVisibility(View.VISIBLE);
            tagGridLayout.setVisibility(View.VISIBLE);
            mapController.setCreateButtonVisibility(View.GONE);
        } else {
            mapController.setSearchPanelVisibility(View.GONE);
            tagGridLayout.setVisibility(View.GONE);
            if(OrgDataManager.isOrgManager(getMyUid(), orgId)){
                mapController.setCreateButtonVisibility(View.VISIBLE);
            } else {
                mapController.setCreateButtonVisibility(View.GONE);
            }
        }
    }

    /**
     * A drag search runs only while the point list is hidden, so an open marker or service list is
     * not disturbed by panning.
     */
    private void onMapStatusChange() {
        Timber.i("mapStatusChange >>> ");
        if (pointListLayout.getVisibility() != View.VISIBLE) {
            searchWithAction("drag");
            onEmptyDrag();
        }
    }

    private void onOrgPointsChange() {
        Timber.i("onOrgPointsChange >>> ");
        mergePointsOverlay();
    }

    private void onEmptyDrag() {
    }

    private void onEmptyZoom() {
    }

    /**
     * Greedy clustering: the first remaining point seeds a group and takes every other remaining
     * point closer than 24dp to the seed itself, not to other members. For example, with B 10dp
     * from A and C 20dp from B but 40dp from A, the groups are {A, B} and {C}. Each group is keyed
     * by its seed's position.
     */
    private void mergePointsOverlay() {
        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }
        Timber.i("mergePointsOverlay >>> size = %s", mapServices.size());

        HashMap<LatLng, List<MapServiceDef>> pointMaps = new HashMap<>();
        List<MapServiceDef> serviceTemp = new ArrayList<>();
        // A copy is consumed, so mapServices keeps every point for the result adapter.
        serviceTemp.addAll(mapServices);

        // Group points that lie within 24dp of each other on screen into one cluster
        while (serviceTemp.size() > 0) {
            MapServiceDef s1 = serviceTemp.get(0);
            LatLng pos = toLatLng(s1.getPos());
            serviceTemp.remove(0);
            List<MapServiceDef> services = new ArrayList<>();
            services.add(s1);
            Iterator<MapServiceDef> iterator = serviceTemp.iterator();
            while (iterator.hasNext()) {
                MapServiceDef s2 = iterator.next();
                LatLng temp = toLatLng(s2.getPos());
                float distance = mapController.getDistance(pos, temp);
                if (distance < DensityUtils.dip2px(24f, this)) {
                    services.add(s2);
                    iterator.remove();
                }
            }
            pointMaps.put(pos, services);
        }
        mapController.setClusterMap(pointMaps);
        searchResultAdapter.setData(mapServices, false);
    }

    /**
     * Works on the integer zoom level. Outside 12 to 14 it only reclusters. Inside that range, if
     * any point is visible it reclusters; at level 12 with nothing visible it reclusters and
     * centres on the first point; above 12 it steps down one level and checks again after 300 ms.
     * For example, at 14 with nothing visible it goes to 13, then to 12, then centres.
     */
    private void zoomLevelAutoSearchResult() {
        float maxLevel = 14;
        float minLevel = 12;
        int cur_level = (int)mapController.getZoomLevel();
        Timber.i("zoomLevelAutoSearchResult >>> cur level = %s", cur_level);
        if (cur_level > maxLevel || cur_level < minLevel) {
            mergePointsOverlay();
            return;
        }

        boolean inScreen = hasPointsInScreen();
        Timber.i("zoomLevelAutoSearchResult >>> hasPointsInScreen = %s", inScreen);

        if (inScreen) {
            onEmptyZoom();
            mergePointsOverlay();
        } else if (cur_level == minLevel) {
            mergePointsOverlay();
            if (mapServices != null && mapServices.size() > 0) {
                MapServiceDef first = mapServices.get(0);
                if (first != null) {
                    LatLng latLng = toLatLng(first.getPos());
                    mapController.moveToLatLng(latLng.latitude, latLng.longitude);
                }
            }
            onEmptyZoom();
        } else if (cur_level > minLevel) {
            int nextLevel = cur_level - 1;
            mapController.setZoomLevel(nextLevel);
            zoomLevelAutoSearchDelayed();
        }
    }

    /**
     * The recheck is posted with a 300 ms delay so it runs after the zoom change, not in the same
     * call stack. A new Handler is created on the calling main thread.
     */
    private void zoomLevelAutoSearchDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomLevelAutoSearchResult();
            }
        }, 300);
    }

    /**
     * Zooms out one level every 300 ms while any given point is off screen, then hands over to
     * zoomLevelAutoSearchResult. For example, starting at 16 with one point off screen, it tries
     * 15 and checks again.
     */
    private void showAllPointsInViewAutoZoom(List<MapServiceDef> points) {
        int cur_level = (int)mapController.getZoomLevel();
        Timber.i("showAllPointsInViewAutoZoom >>> cur level = %s", cur_level);
        if (hasPointsInList(points)) {
            int nextLevel = cur_level - 1;
            mapController.setZoomLevel(nextLevel);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAllPointsInViewAutoZoom(points);
                }
            }, 300);
        } else {
            zoomLevelAutoSearchResult();
        }
    }

    /**
     * Does nothing in org mode. In search mode it toggles the tag grid, and in point mode it
     * toggles the point list. The zoom controls slide out with the panel and back in when it
     * reappears, and showing either panel hides the other.
     */
    public void toggleListPanel() {
        if (!TextUtils.isEmpty(orgId)) {
            return;
        }
        switch (viewMode) {
            case MODE_SEARCH:
                if (tagGridLayout.getVisibility() == View.VISIBLE) {
                    View zoomView = mapController.getZoomView();
                    zoomView.setVisibility(View.GONE);
                    zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                    tagGridLayout.setVisibility(View.GONE);
                    tagGridLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
                } else {
                    View zoomView = mapController.getZoomView();
                    zoomView.setVisibility(View.VISIBLE);
                    zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
                    pointListLayout.setVisibility(View.GONE);
                    tagGridLayout.setVisibility(View.VISIBLE);
                    tagGridLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
                }
                break;
            case MODE_POINT:
                if (pointListLayout.getVisibility() == View.VISIBLE) {
                    View zoomView = mapController.getZoomView();
                    zoomView.setVisibility(View.GONE);
                    zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                    pointListLayout.setVisibility(View.GONE);
                    pointListLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
                } else {
                    View zoomView = mapController.getZoomView();
                    zoomView.setVisibility(View.VISIBLE);
                    zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
                    tagGridLayout.setVisibility(View.GONE);
                    pointListLayout.setVisibility(View.VISIBLE);
                    pointListLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
                }
                break;
            default:
                break;
        }
    }

    private void searchWithAction(String action) {
        apiSearchMapServices(action);
    }

    /**
     * Sends the keyword, the action ("search" or "drag"), the centre, the user's position and the
     * four screen corners. The answer arrives as WB_SEARCH_ORG_SERVICE_POS_API and is handled by
     * onSearchOrgServicePosApi.
     */
    private void apiSearchMapServices(String action) {
        Timber.i("apiSearchMapServicesCollection >>> action = %s", action);
        LatLng center = getMapCenterLatLng();
        LatLng myLocation = getCurrentLatLng();
        List<PosDef> searchArea = getScreenPosList();
        MapSearchStore.searchMapServices(getMyUid(), logTag, searchKeyword, action, center, myLocation, searchArea);
    }

    /**
     * Merges a general search response into mapServices, then takes one of three paths: the second
     * pass of an empty-result retry, the first answer to an explicit search, or a background drag
     * answer that only prunes and reclusters.
     */
    private void onSearchOrgServicePosApi(String apiResult) {
        if (TextUtils.isEmpty(apiResult)) {
            return;
        }

        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }

        List<MapServiceDef> data = null;
        ResDataSearchMapServicesCollection390 searchCollection = CollectMsgParser.parseSearchMapServicesCollection(apiResult);
        if (searchCollection != null) {
            showMapType = ShowMapType.getType(searchCollection.getShowMapType());
            // A non-zero clearOldAll replaces the whole point set. Otherwise new points are merged
            // over the existing ones.
            if (searchCollection.getClearOldAll() != 0) {
                mapServices.clear();
            }
            // data holds only this response's points. ONLY_RESULTS_IN_VIEW frames these, while
            // ALL_IN_VIEW frames the merged list.
            data = searchCollection.getMapServices();
            mergeOverWritePoints(searchCollection.getMapServices());
        }

        Timber.i("onSearchOrgServicePosApi >>> mDoSearchClick = %s, mSearchPointEmptyTriggerStatistics = %s", searchClicked, searchEmptyTriggerStatistics);

        // Second pass after the zoom-out retry: both flags are reset, and the final count is
        // reported either as an empty-result view or as the result list with framing.
        if (searchEmptyTriggerStatistics) {
            searchEmptyTriggerStatistics = false;
            searchClicked = false;
            if (mapServices.size() <= 0) {
                ToastUtils.show(this, "未搜索到相关活动");
                mapController.moveTo(mapController.getMyLatLng());
                // List type -1 hides the list and shows the empty text.
                setListType(-1);
            } else {
                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关活动", mapServices.size()));
                setListType(1);
                searchResultAdapter.setData(mapServices, false);
                if (ShowMapType.ALL_IN_VIEW == showMapType) {
                    showAllPointsInViewAutoZoom(mapServices);
                } else if (ShowMapType.ONLY_RESULTS_IN_VIEW == showMapType) {
                    showAllPointsInViewAutoZoom(data);
                } else if (ShowMapType.CUSTOM_VIEW == showMapType || ShowMapType.KEEP_USER_VIEW == showMapType) {
                    zoomLevelAutoSearchResult();
                }
            }
        } else if (searchClicked) {
            if (mapServices.size() <= 0) {
                // Nothing found nearby: zoom out to a wide view and search again
                searchEmptyTriggerStatistics = true;
                onEmptyZoom();
                mapController.moveTo(mapController.getMyLatLng());
                mapController.setZoomLevel(5.0f);
                // After 300 ms, onMapStatusChange re-searches with "drag" while the point list is
                // hidden, and that answer takes the second-pass branch above.
                new Handler().postDelayed(() -> onMapStatusChange(), 300);
            } else {
                searchClicked = false;
                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关活动", mapServices.size()));
                setListType(1);
                searchResultAdapter.setData(mapServices, false);
                if (ShowMapType.ALL_IN_VIEW == showMapType) {
                    showAllPointsInViewAutoZoom(mapServices);
                } else if (ShowMapType.ONLY_RESULTS_IN_VIEW == showMapType) {
                    showAllPointsInViewAutoZoom(data);
                } else if (ShowMapType.CUSTOM_VIEW == showMapType || ShowMapType.KEEP_USER_VIEW == showMapType) {
                    zoomLevelAutoSearchResult();
                }
            }
        } else {
            // Background answer: off-screen points are pruned before the remaining set is
            // reclustered.
            clearOutViewPoints();
            mergePointsOverlay();
        }

    }

    /**
     * Opens the point panel in point mode for any non-null bundle. Only bundle type 1 carries
     * data: a serializable "list" of the tapped cluster's points, which is sorted, counted in the
     * header and shown with the first point's address.
     */
    private void onMarkerClick(Bundle bundle) {
        Timber.i("markerClick >>> %s", bundle);

        if (bundle == null) {
            return;
        }

        pointListLayout.setVisibility(View.VISIBLE);
        pointListLayout.animateToState(PoiLayout.STATE_DEFAULT);
        tagGridLayout.setVisibility(View.GONE);
        viewMode = MODE_POINT;
        isRootView = false;

        int type = bundle.getInt("type");

        if (type == 1) {
            List<MapServiceDef> data = (List<MapServiceDef>) bundle.getSerializable("list");
            Timber.i("markerClick >>> %s", data);
            sortByExpiredAndCt(data);
            pointTotalText.setText("该位置共" + data.size() + "个活动");
            // The second argument tells the adapter whether the screen is in org mode.
            pointListAdapter.setData(data, !TextUtils.isEmpty(orgId));
            pointListLayout.setDefaultHeight(pointListAdapter.getItemHeight() * 2 + DensityUtils.dip2px(68f, this));
            if (data.size() > 0) {
                MapServiceDef item = data.get(0);
                pointAddressText.setText(data.get(0).getPos().getAddress());
            }
        }
    }

    /**
     * Sorts by isExpired ascending, so 0 comes before 1, then by ct descending. A missing
     * ShareMediaInfo counts as expired 0 and ct 0. For example, (0, 5), (1, 9), (0, 7) sort to (0,
     * 7), (0, 5), (1, 9).
     */
    private void sortByExpiredAndCt(List<MapServiceDef> points) {
        if (points != null && points.size() > 0) {
            // Not expired first, then newest first
            Collections.sort(points, (first, second) -> {
                ShareMediaInfo firstInfo = first.getShareMediaInfo();
                ShareMediaInfo secondInfo = second.getShareMediaInfo();
                Integer firstExpired = firstInfo != null ? firstInfo.getIsExpired() : 0;
                Integer secondExpired = secondInfo != null ? secondInfo.getIsExpired() : 0;
                Long firstCt = firstInfo != null ? firstInfo.getCt() : 0L;
                Long secondCt = secondInfo != null ? secondInfo.getCt() : 0L;
                int result = firstExpired.compareTo(secondExpired);
                if (result == 0) {
                    return secondCt.compareTo(firstCt);
                }
                return result;
            });
        }
    }

    /**
     * Clears the keyword, the explicit-search flag and marker suppression, and returns the header
     * to its hint. isClearMap decides whether markers are removed. In general mode the tag grid
     * returns and an empty-keyword search runs; org mode sends no new request.
     */
    private void resetToSearchMode(Boolean isClearMap) {
        suppressMarkerClick = false;
        isRootView = true;
        viewMode = MODE_SEARCH;
        searchCancelText.setVisibility(View.GONE);
        searchText.setText("");
        searchCloseView.setVisibility(View.GONE);
        searchText.setBackground(null);
        searchText.setHint(getResources().getString(R.string.search_head_title));
        pointListLayout.setVisibility(View.GONE);
        searchClicked = false;
        searchKeyword = "";
        if (isClearMap) {
            mapController.clearMarkers();
        }
        setListType(0);

        if (TextUtils.isEmpty(orgId)) {
            tagGridLayout.setVisibility(View.VISIBLE);
            tagGridLayout.animateToState(PoiLayout.STATE_DEFAULT);
            searchWithAction("search");
        }
    }

    /**
     * searchClicked is set before the request goes out so its answer takes the explicit-search
     * branch with toast and framing. The tag panel returns to its default height to show the
     * results.
     */
    private void applySearchKeyword(String keyword) {
        searchKeyword = keyword;

        searchText.setText(keyword);
        searchClicked = true;
        searchCloseView.setVisibility(View.VISIBLE);
        searchText.setBackground(getResources().getDrawable(R.drawable.shape_gray_tag));
        searchText.setHint("");
        searchWithAction("search");
        searchCancelText.setVisibility(View.VISIBLE);

        tagGridLayout.animateToState(PoiLayout.STATE_DEFAULT);
    }

    /**
     * Sets the zoom first, then moves, animates and pans the map to the statistics position.
     */
    private void moveToServiceLocation(float zoomLevel, ServiceStatisticsDef serviceStatistics) {
        if (serviceStatistics == null) {
            return;
        }
        LatLng latLng = new LatLng(serviceStatistics.lat , serviceStatistics.lng);
        Timber.i("infoWindowClick >>> areaname = %s, zoomlevel = %s, latLng = %S", serviceStatistics.areaName, zoomLevel, latLng);

        mapController.setZoomLevel(zoomLevel);
        mapController.moveTo(latLng);
        mapController.animateTo(latLng);
        mapController.panTo(latLng);
    }

    /**
     * The answer arrives as WB_GET_TAGS_API and is handled by onGetTagApiResult.
     */
    private void requestTags() {
        Timber.i("doGetTag >>> ");
        OrgDataManager.requestTags(getMyUid(), logTag);
    }

    /**
     * Reads data.result.nodes, and turns each node's logo_url, tag and tagId into a MapTag. A
     * missing level at any step returns early and keeps the current tags. The list is replaced as
     * a whole, and the panel is sized to one row plus 80dp.
     */
    private void onGetTagApiResult(JSONObject dataObj) {
        Timber.i("onGetTagApiResult >>>  dataObj = %s", dataObj);

        if (dataObj == null) {
            return;
        }

        JSONObject dataJson = JsonUtils.getJSONObject(dataObj, "data");
        if (dataJson == null) {
            return;
        }
        JSONObject result = JsonUtils.getJSONObject(dataJson, "result");
        if (result == null) {
            return;
        }
        JSONArray nodesJsonArray = JsonUtils.getJSONArray(result, "nodes");
        if (nodesJsonArray == null) {
            return;
        }

        ArrayList<MapTag> tempTags = new ArrayList<>();
        for (int i = 0; i < nodesJsonArray.length(); i++) {
            MapTag mapTag = new MapTag();
            JSONObject nodeJson = JsonUtils.getJSONObject(nodesJsonArray, i);
            mapTag.setLogo_url(JsonUtils.getString(nodeJson, "logo_url"));
            mapTag.setTag(JsonUtils.getString(nodeJson, "tag"));
            mapTag.setTagId(JsonUtils.getString(nodeJson, "tagId"));
            tempTags.add(mapTag);
        }

        tags = tempTags;
        tagGridAdapter.setData(tempTags);
        tagGridLayout.setDefaultHeight(tagGridAdapter.getItemHeight() + DensityUtils.dip2px(80f, this));
    }

    /**
     * Shows a grid of share-media types the org can create. The dialog is shown first and its
     * window content is then replaced with the grid layout, so the views are looked up through
     * that window. Any non-null item tap dismisses the dialog after acting.
     */
    private void showShareMediaDialog(String orgId, List<CanCreateShareMedia> shareMedias) {
        if (shareMedias == null) {
            return;
        }
        Timber.i("showOverlayClickDig >>> ");
        final ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.gird_pop_layout);
        window.setGravity(Gravity.CENTER);

        GridView gridView = (WBGridView) window.findViewById(R.id.org_share_media_creator_gv);
        ImageButton closeBtn = (PrintButton) window.findViewById(R.id.map_point_close_ptn);

        OrgShareMediaCreatorAdapter adapter = new OrgShareMediaCreatorAdapter(this, getMyUid(), shareMedias);
        gridView.setAdapter(adapter);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        adapter.setOnMediaClickListener(new OrgShareMediaCreatorAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(CanCreateShareMedia item) {
                Timber.i("onIconClick >>> ");
                if (item == null) {
                    return;
                }
                // A non-empty action list opens a menu of actions. Otherwise the "MapActivity"
                // type opens the map action creator, and any other type opens its URL detail with
                // org parameters and fromEntry set to mapService.
                if (item.getActionInfo() != null && item.getActionInfo().getList() != null && item.getActionInfo().getList().size() > 0) {
                    showCreateActionMenu(orgId,item.getActionInfo().getMenuTitle(),item.getActionInfo().getList());
                } else if(TextUtils.equals("MapActivity", item.getActionType())){
                    OrgShareMediaMapActionCreatorActivity.launch(MapServiceActivity3.this, orgId);
                } else {
                    // The visit attribute is the share media type as text, or "0" when it is
                    // absent.
                    String eventAttr = item.getShareMediaType() != null ? item.getShareMediaType().toString() : "0";
                    if (item.getUrlDetail() != null) {
                        discoverWeibangVisit("EnterShareMediaSend", eventAttr, "");
                        ContentValues values = UrlDetailBuilder.buildOrgParam(orgId);
                        values.put("fromEntry", "mapService");
                        UIHelper.openUrlDetail(MapServiceActivity3.this, item.getUrlDetail(), values);
                    }
                }
                dlg.dismiss();
            }
        });
    }

    /**
     * An org whose stored latitude or longitude is zero must set a location first. Confirming
     * stores a callback that offers to create an activity once the location result returns. With a
     * location present, the create-share action list is requested directly, and its answer opens
     * showShareMediaDialog through onEventMainThread.
     */
    private void showSetLocationDialog(){
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        if(orgListDef.getLatitude() == 0.0 || orgListDef.getLongitude() == 0.0 ){
            DialogUtils.showDialog(this, "温馨提示", "未设置组织位置，是否去设置。该功能需要获取您的位置信息。", "去设置" ,"取消", view -> {
                pendingCallback = () -> showCreateActivityDialog();
                ResDataICONIOSGetMapIcon icon = MapIconHelper.createMapIcon(orgListDef.getShowType(), orgListDef.getShowName(), orgListDef.getShowUrl());
                ShareLocationActivity.start8(this, OrgDetailActivity.class.getCanonicalName(),orgId, "", false, "", null, icon);
            });
        } else {
            ActivityApi.getCreateShareActionList(getMyUid(), orgId, ThemeUtils.getThemeValue(getAppTheme()));
        }
    }

    /**
     * Runs through pendingCallback after the location is set, and on confirm makes the same
     * request as the direct path in showSetLocationDialog.
     */
    private void showCreateActivityDialog(){
        DialogUtils.showDialog(this,"温馨提示","组织位置设置成功，是否创建活动","创建","取消",view ->{
            ActivityApi.getCreateShareActionList(getMyUid(),orgId,ThemeUtils.getThemeValue(getAppTheme()));
        });
    }

    /**
     * One menu entry per item, labelled with its name. Tapping an entry hands its URL detail and
     * the org parameters, with fromEntry set to mapService, to UIHelper.handleQRAction.
     */
    private void showCreateActionMenu(String orgId, String menuTitle, List<ResDataListGetCreateShareActionList> items) {
        List<ListMenuItem> listMenuItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (ResDataListGetCreateShareActionList item : items) {
                listMenuItems.add(new ListMenuItem(item.getName(), new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ContentValues values = UrlDetailBuilder.buildOrgParam(orgId);
                        values.put("fromEntry", "mapService");
                        UIHelper.handleQRAction(MapServiceActivity3.this, QRActionDef.newInsDef(item.getUrlDetail(), values));
                    }
                }));
            }
        }
        ListMenuDialog.show(this, menuTitle, listMenuItems);
    }

    /**
     * Type 0 shows the tags in a four-column grid with 12dp side and 8dp top padding. Type 1 shows
     * search results as a vertical list sized for two rows plus 68dp. Any other value, such as -1,
     * hides the list and shows the empty-result text. Types other than 0 also leave root mode.
     */
    private void setListType(int type) {
        if (type == 0) {
            if (tagGridAdapter == null) {
                tagGridAdapter = new TagGridAdapter(this);
            }
            tagRecyclerView.setVisibility(View.VISIBLE);
            emptySearchText.setVisibility(View.GONE);
            tagRecyclerView.setPadding(DensityUtils.dip2px(12f, this), DensityUtils.dip2px(8f, this), DensityUtils.dip2px(12f, this), 0);
            tagRecyclerView.setBackgroundColor(Color.WHITE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            tagRecyclerView.setLayoutManager(layoutManager);
            tagRecyclerView.setAdapter(tagGridAdapter);
            tagGridAdapter.setData(tags);
            tagGridLayout.setDefaultHeight(tagGridAdapter.getItemHeight() + DensityUtils.dip2px(80f, this));
        } else if (type == 1) {
            if (searchResultAdapter == null) {
                searchResultAdapter = new SearchResultAdapter(this, null);
            }
            tagRecyclerView.setVisibility(View.VISIBLE);
            emptySearchText.setVisibility(View.GONE);
            tagRecyclerView.setPadding(0, 0, 0, 0);
            tagRecyclerView.setBackgroundColor(Color.WHITE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setReverseLayout(false);
            tagRecyclerView.setLayoutManager(layoutManager);
            tagRecyclerView.setAdapter(searchResultAdapter);
            isRootView = false;
            tagGridLayout.setDefaultHeight(searchResultAdapter.getItemHeight() * 2 + DensityUtils.dip2px(68f, this));
        } else {
            tagRecyclerView.setVisibility(View.GONE);
            isRootView = false;
            emptySearchText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses an empty keyword. The answer arrives as GET_MAP_POINTS_BY_ORGID and is handled by
     * onGetMapPointsByOrgid.
     */
    private void searchMapPointsByOrg() {
        LatLng center = mapController.getMapCenter();
        LatLng mylocation = mapController.getMyLatLng();
        MapSearchStore.searchByOrg(getMyUid(), orgId, "", center, mylocation);
    }

    /**
     * Each answer replaces the whole point set, because mapServices is cleared before the "points"
     * array is parsed and merged. It then follows the same retry sequence as the general search,
     * except that the retry calls searchMapPointsByOrg and the list panel is not changed.
     */
    private void onGetMapPointsByOrgid(JSONObject dataObj) {
        Timber.i("onGetMapPointsByOrgid >>>  dataObj = %s", dataObj);

        if (dataObj == null) {
            return;
        }

        if (mapServices == null) {
            mapServices = new ArrayList<>();
        } else {
            mapServices.clear();
        }

        JSONArray pointsJsonArray = JsonUtils.getJSONArray(dataObj, "points");
        if (pointsJsonArray != null) {
            List<MapServiceDef> serviceDefList = CollectMsgParser.parseMapServiceList(pointsJsonArray.toString());
            mergeOverWritePoints(serviceDefList);
        }
        if (searchEmptyTriggerStatistics) {
            searchEmptyTriggerStatistics = false;
            searchClicked = false;
            if (mapServices.size() <= 0) {
                ToastUtils.show(this, "未搜索到相关活动");
                mapController.moveTo(mapController.getMyLatLng());
            } else {
                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关活动", mapServices.size()));
                showAllPointsInViewAutoZoom(mapServices);
            }
        } else if (searchClicked) {
            if (mapServices.size() <= 0) {
                searchEmptyTriggerStatistics = true;
                mapController.moveTo(mapController.getMyLatLng());
                mapController.setZoomLevel(5.0f);
                new Handler().postDelayed(() -> searchMapPointsByOrg(), 300);
            } else {
                searchClicked = false;
                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关活动", mapServices.size()));
                showAllPointsInViewAutoZoom(mapServices);
            }
        } else {
            clearOutViewPoints();
            mergePointsOverlay();
        }
    }

    /**
     * General-mode entry: passes an empty orgId and no follow-up action.
     */
    public static void launch(Activity context, String flag, ServiceStatisticsDef def) {
        launchWithParams(context, "", flag, def, "");
    }

    /**
     * Only the exact flag string "FLAG_ACTIVITY_CLEAR_TOP" adds that intent flag, and any other
     * value is ignored. With that flag, a running instance may receive the intent through
     * onNewIntent.
     */
    public static void launchWithParams(Activity context, String orgId, String flag, ServiceStatisticsDef def, String afterAction) {
        Intent to = new Intent(context, MapServiceActivity3.class);
        to.putExtra("def", def);
        to.putExtra("orgId", orgId);
        if (TextUtils.equals(flag, "FLAG_ACTIVITY_CLEAR_TOP")) {
            to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        to.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        context.startActivity(to);
    }
}
