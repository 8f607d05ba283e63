/*
 * Shows a map of service points, activities and area statistics, driven by a map controller, a tag
 * panel and a search bar. Each search, tag tap or finished map move goes through dispatchApi,
 * which works by zoom tier: city at 12 and above, province from 9 to 11, nation at 8 and below. It
 * asks for area statistics and, at city tier or for a keyword that is not a service tag, for
 * service points inside the visible rectangle. Results come back as event-bus events in
 * onEventMainThread; they update the shared list mapServices and the statistics fields, then
 * redraw clustered markers or statistic bubbles. Camera moves made by the code set statusLocked,
 * and city searches set cityMapSearching, so the map-moved callback does not start another
 * request; the lock is cleared two seconds later.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.Pos;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ProvinceCheckHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResDataSearchMapServicesCollection390;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.SearchBar;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceActivity2 extends BaseActivity {

    /**
     * Also returned by getKey. Point and statistics results are handled only when
     * AppContext.currentUserName equals this value, and it is passed to MapSearchStore with every
     * point search.
     */
    private static final String TAG = MapServiceActivity2.class.getSimpleName();

    /**
     * 地图地址展示方式枚举
     */
    public enum ShowMapType {

        /**
         * Each constant carries the string the server sends as showMapType.
         * onSearchOrgServicePosApi uses ALL_IN_VIEW to fit every kept point and
         * ONLY_RESULTS_IN_VIEW to fit only the latest batch; the other two go to
         * zoomLevelAutoSearchResult.
         */
        ALL_IN_VIEW("allInView"),
        ONLY_RESULTS_IN_VIEW("onlyResultsInView"),
        KEEP_USER_VIEW("keepUserView"),
        CUSTOM_VIEW("customView"),

        ;

        private String value;

        ShowMapType(String value) {
            this.value = value;
        }

        /**
         * Linear match on the wire value. Null, empty or unknown strings fall back to
         * KEEP_USER_VIEW, so this never returns null.
         */
        public static ShowMapType getType(String v) {
            for (ShowMapType type : ShowMapType.values()) {
                if (TextUtils.equals(type.getValue(), v)) {
                    return type;
                }
            }
            return ShowMapType.KEEP_USER_VIEW;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Service points currently known to the map: merged by mergeOverWritePoints, pruned by
     * clearOutViewPoints and drawn by mergePointsOverlay. It is created lazily, so methods that
     * read it first check for null or create it.
     */
    private List<MapServiceDef> mapServices;
    /**
     * Latest statistics for the area at the current zoom tier, shown in the bottom bar and passed
     * on when the bar is tapped. It is null until the first statistics result arrives, so bar taps
     * do nothing before then.
     */
    private ServiceStatisticsDef statistics;
    /**
     * Statistics passed in the launching intent; never null after initData. onNewIntent uses its
     * coordinates and tag name to move the map.
     */
    private ServiceStatisticsDef initialStatistics;
    /**
     * Sub-area statistics of the latest result, drawn as bubbles when addPointsToMap is set; never
     * null once a statistics result has been handled.
     */
    private List<ServiceStatisticsDef> childStatistics;
    private View barLayout;

    // 地图气泡统计点展示方式，默认为 keepUserView，保持用户地图中心点
    private ShowMapType showMapType              = ShowMapType.KEEP_USER_VIEW;
    //当前搜索名称
    private String      searchKey                = "";
    //是否已经加载城市统计
    private boolean     cityStatisticsLoaded     = false;
    //是否已经加载省统计
    private boolean     provinceStatisticsLoaded = false;
    //是否已经加载全国统计
    private boolean     nationStatisticsLoaded   = false;
    //是否搜索按钮点击了
    private boolean     doSearchClick            = false;
    //搜索地址结果为空时触发统计
    private boolean     searchPointEmptyTrigger  = false;
    //是否直接添加统计点到地图
    private boolean     addPointsToMap           = false;
    //地图是否已经加载
    private boolean     mapLoaded                = false;
    //地图中心点状态锁，防止环状重复请求
    private boolean     statusLocked             = false;
    //按定位市区地图搜索中
    private boolean     cityMapSearching         = false;

    /**
     * Only message 0 is handled: it hides the tag panel after a tag is chosen.
     */
    private ActivityHandler handler = null;

    private MapController mapController;
    private TagController tagController;
    private SearchBar     searchBar;
    private TextView      statisticTextView;

    /**
     * Value of the flag argument to start that makes the launch add
     * Intent.FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static final String FLAG_ACTIVITY_CLEAR_TOP = "FLAG_ACTIVITY_CLEAR_TOP";

    /**
     * Wires the map controller, tag controller, search bar and statistics bar. It must run after
     * setContentView because every view is looked up by id, and it ends by requesting the
     * organization service tags.
     */
    private void initView() {
        Timber.i("initView >>> ");

        this.setHeaderText("地图服务");
        this.showHeaderBackBtn(true);

        handler = new ActivityHandler(this);

        barLayout = findViewById(R.id.map_service_bar_layout);
        statisticTextView = (TextView) findViewById(R.id.service_statistic_textview);

        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom 12 and above is the city tier, so the city statistic screen gets only the
                // current statistics; below that the child statistics are passed as well.
                if (statistics != null) {
                    if (mapController.getZoomLevel() >= 12) {
                        UIHelper.startMapServiceStatisticCity(MapServiceActivity2.this, statistics, getLocationLatLng(), getCentralLatLng(), true);
                    } else {
                        UIHelper.startMapServiceStatistic(MapServiceActivity2.this, statistics, childStatistics, false, getLocationLatLng(), getCentralLatLng(), true);
                    }
                }
            }
        });

        // The wait dialog is dismissed in onMapLoaded.
        showWaittingDialog("地图加载中");
        mapController = MapController.create(this, getMyUid());
        mapController.setOnMapListener(new MapController.OnMapListener() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
            }

            @Override
            public void onMarkerClick(Bundle data) {
                markerClick(data);
            }

            @Override
            public void onMapStatusChangeStart() {
            }

            @Override
            public void onMapStatusChangeFinish() {
                Timber.i("onMapStatusChangeFinish >>> ");

                //地图中心点状态锁判断，防止环状重复请求
                if (!statusLocked && mapLoaded) {
                    // mapLoaded is set only at the end of onMapReady, so moves before the first
                    // search are ignored. statusLocked skips moves the code itself started, which
                    // would otherwise dispatch another drag search.
                    mapStatusChange();
                }

            }

            @Override
            public void onMapStatusChange(float level) {
            }

            @Override
            public void onOrgListClick() {
                openOrgList();
            }

            @Override
            public void onMarkerDrag() {

            }

            @Override
            public void onMapPoiClick() {

            }

            @Override
            public void onMapReady() {
                // First load: clears the tier cache so statistics are fetched, then searches, sets
                // the tag panel and requests hot tags. mapLoaded is set last so camera changes
                // from these steps are not treated as user drags.
                resetStatisticsState();
                dispatchApi("search");
                tagStatusChange();
                doGetNearHotTagsApi();

                mapLoaded = true;
            }

            @Override
            public void onMapClick() {
                // Tapping empty map closes the bubble and the tag list, and toggles the search,
                // bar and address panels.
                mapController.hideInfoWindow();
                hideTagPanel();
                togglePanels();
            }

            @Override
            public void onRefreshTags() {
                doGetNearHotTagsApi();
            }

            @Override
            public void onMarkerDragStart() {
            }

            @Override
            public void onMarkerDragEnd() {
            }

            @Override
            public void onInfoWindowClick(ServiceStatisticsDef def) {
                // Truncates the float zoom, e.g. 11.7 becomes 11, which selects the province
                // branch below.
                int zoomLevel = (int) mapController.getZoomLevel();
                Timber.i("onInfoWindowClick >>> zoomLevel = %s", zoomLevel);

                // Tapping a bubble drills into its area. At city tier it recenters there: at level
                // 12 when the area name contains one of the four municipality names (Beijing,
                // Tianjin, Chongqing, Shanghai), at the current level otherwise. At 9 to 11 it
                // centers on the area and loads that city's points. At 8 and below a municipality
                // is loaded as a city directly, while other areas zoom to the province level 9.
                if (zoomLevel >= 12) {

                    if (def.areaName.contains("北京") || def.areaName.contains("天津") || def.areaName.contains("重庆") || def.areaName.contains("上海")) {
                        moveToStatistics(12, def);
                    } else {
                        moveToStatistics(zoomLevel, def);
                    }

                } else if (zoomLevel > 8){

                    LatLng latLng = new LatLng(def.lat, def.lng);
                    mapController.setCenter(latLng);
                    apiSearchMapPointsByCity(def.provinceName, def.areaName);

                } else {
                    if (def.areaName.contains("北京") || def.areaName.contains("天津") || def.areaName.contains("重庆") || def.areaName.contains("上海")) {
                        LatLng latLng = new LatLng(def.lat, def.lng);
                        mapController.setCenter(latLng);
                        apiSearchMapPointsByCity(def.provinceName, def.areaName);
                    } else {
                        moveToStatistics(9, def);
                    }
                }
            }

            @Override
            public void onZoomLevelChangeStart(float level) {
            }
        });

        tagController = TagController.create(this);
        tagController.setOnTagListener(new TagController.OnTagListener() {
            @Override
            public void onTagClick(String searchText) {
                //点击标签事件，searchText为标签内容
                if (TextUtils.equals(searchKey, searchText)) {
                    // Tapping the tag that is already the keyword clears the keyword and tag
                    // selection and searches without a keyword, which brings back plain
                    // statistics.
                    searchBar.setText("");
                    tagController.setSelectedTag("");
                    searchKey = "";
                    resetStatisticsState();
                    dispatchApi("search");
                    tagStatusChange();
                } else {
                    // A new tag becomes the keyword. doSearchClick makes the next point result
                    // frame the results or widen the search, and message 0 hides the tag panel
                    // afterwards.
                    searchKey = searchText;
                    doSearchClick = true;
                    searchBar.setText(searchText);
                    tagController.setSelectedTag(searchText);
                    resetStatisticsState();
                    dispatchApi("search");
                    tagStatusChange();
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onTagShowChanged(boolean showed) {
                //标签显示隐藏回调事件，showed = true 表示标签显示
                if (showed) {
                    // Header text uses the same city-tier threshold of 12 that tagStatusChange
                    // uses for the panel title.
                    if (mapController.getZoomLevel() >= 12) {
                        setHeaderText("附近服务");
                    } else {
                        setHeaderText("服务标签");
                    }
                } else {
                    setHeaderText("地图服务");
                }
            }
        });

        searchBar = SearchBar.create(this, findViewById(R.id.map_service_input_layout));
        searchBar.setHint("请输入关键字搜索");
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                // Typed searches follow the same path as tag taps, but do not change the selected
                // tag.
                searchKey = s;
                doSearchClick = true;

                resetStatisticsState();
                dispatchApi("search");
                tagStatusChange();
            }

            @Override
            public void onClear() {
                // Clearing only resets the keyword and tag selection; no request is made until the
                // next search or map move.
                searchKey = "";
                tagController.setSelectedTag("");
            }
        });

        // Tags are requested for the province stored in preferences; the reply arrives as an event
        // forwarded to tagController.onEvent.
        doGetOrgServiceTagsApi();
    }

    /**
     * Groups mapServices greedily into clusters for drawing. The first remaining point seeds a
     * group, every other remaining point less than 24dp away on screen from that seed joins it,
     * and the group is stored under the seed's LatLng. Distances are measured to the seed only:
     * with B 10dp from A, and C 30dp from A but 10dp from B, C starts its own group. It works on a
     * copy, so mapServices itself keeps all its items.
     */
    private void mergePointsOverlay() {

        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }

        Timber.i("mergePointsOverlay >>> size = %s", mapServices.size());

        HashMap<LatLng, List<MapServiceDef>> points = new HashMap<LatLng, List<MapServiceDef>>();

        List<MapServiceDef> list = new ArrayList<>();
        list.addAll(mapServices);
        while (list.size() > 0) {
            MapServiceDef defx = list.get(0);
            LatLng llx = toLatLng(defx.getPos());
            list.remove(0);
            List<MapServiceDef> tempList = new ArrayList<MapServiceDef>();
            tempList.add(defx);
            Iterator<MapServiceDef> iter = list.iterator();
            while (iter.hasNext()) {
                MapServiceDef defy = iter.next();
                LatLng lly = toLatLng(defy.getPos());

                // 屏幕距离较近的点合并为一组
                if (mapController.getScreenDistance(llx, lly) < DensityUtils.dip2px(24.0f, this)) {
                    tempList.add(defy);
                    iter.remove();
                }
            }

            points.put(llx, tempList);
        }

        mapController.showPointsOverlay(points);
    }

    /**
     * Forgets which statistics tiers are loaded, so the next doServiceStatistics call fetches
     * again. It is called before every new search because statistics depend on the keyword.
     */
    private void resetStatisticsState() {
        Timber.i("resetStatisticsState >>> ");
        cityStatisticsLoaded = false;
        provinceStatisticsLoaded = false;
        nationStatisticsLoaded = false;
    }

    /**
     * Shows or hides the search input, statistics bar and address panels together, using the input
     * layout's visibility as the current state. The tag layout is animated only when tags exist.
     * The location and zoom buttons get a 60dp bottom margin when the panels are hidden, and 140dp
     * and 110dp when they are shown, so they sit above the panels.
     */
    private void togglePanels() {
        if (findViewById(R.id.map_service_input_layout).getVisibility() == View.VISIBLE) {
            if (tagController != null && tagController.getTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.GONE);
                findViewById(R.id.map_service_tag_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
            }
            findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_input_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            findViewById(R.id.map_service_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_bar_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            findViewById(R.id.map_service_address_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_address_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            View locationView = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationView.getLayoutParams();
            layoutParams.setMargins(10, 0, 0, DensityUtils.dip2px(60f, this));
            locationView.setLayoutParams(layoutParams);
            locationView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams  layoutParams2 = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            layoutParams2.setMargins(0, 0, 10, DensityUtils.dip2px(60f, this));
            zoomView.setLayoutParams(layoutParams2);
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        } else {
            if (tagController != null && tagController.getTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.map_service_tag_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
            }
            findViewById(R.id.map_service_input_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_input_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            findViewById(R.id.map_service_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_bar_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            findViewById(R.id.map_service_address_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_address_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            View locationView = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) locationView.getLayoutParams();
            layoutParams.setMargins(10, 0, 0, DensityUtils.dip2px(140f, this));
            locationView.setLayoutParams(layoutParams);
            locationView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams  layoutParams2 = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            layoutParams2.setMargins(0, 0, 10, DensityUtils.dip2px(110f, this));
            zoomView.setLayoutParams(layoutParams2);
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        }
    }

    private void openOrgList() {
        // Hands the keyword, location, center and the four visible corners to the organization
        // list screen.
        MapServiceOrgListActivity.start(this, searchKey, mapController.getLocation(), mapController.getCenter(), getMapRectPos());
    }

    /**
     * Chooses the tag panel content for the zoom tier, marking searchKey. At 12 and above it shows
     * nearby tags, or fetches recommended hot tags when the distance view is showing; below 12 it
     * shows the service tag set.
     */
    private void tagStatusChange() {
        float level = mapController.getZoomLevel();
        Timber.i("tagStatusChange >>> zoomLevel = %s", level);
        if (level >= 12) {

            tagController.setTitle("附近服务");

            if (mapController.isDistanceShowing()) {
                //如果显示距离统计图，则附近服务智能标签为地图推荐
                doGetNearHotTagsApi();
            } else {
                tagController.showNearbyTags(searchKey);
            }

        } else {
            tagController.setTitle("服务标签");
            tagController.showServiceTags(searchKey);
        }
    }

    /**
     * Settles the camera after a search when the server asks to keep the user view. It adjusts
     * only between levels 12 and 14: outside that range, or when a point is already on screen, it
     * draws clusters and unlocks. Otherwise it zooms out one level and retries after 300ms; at
     * level 12 it draws and moves to the first point. Example from 14 with nothing visible: 14 to
     * 13 to 12, then a move to the first result.
     */
    private void zoomLevelAutoSearchResult() {
        int zoomLevel = (int) mapController.getZoomLevel();
        Timber.i("zoomLevelAutoSearchResult >>> cur level = %s", zoomLevel);
        if (zoomLevel > 14 || zoomLevel < 12) {
            unlockStatusDelayed();
            mergePointsOverlay();
            return;
        }
        boolean hparea = hasPointsInScreen();
        Timber.i("zoomLevelAutoSearchResult >>> hasPointsInScreen = %s", hparea);
        if (hparea) {
            unlockStatusDelayed();
            mergePointsOverlay();
        } else {
            if (zoomLevel == 12) {
                mergePointsOverlay();
                if (mapServices != null && mapServices.size() > 0) {
                    MapServiceDef def = mapServices.get(0);
                    if (def != null) {
                        LatLng latLng = toLatLng(def.getPos());
                        // Locks before moving so the resulting status callback does not dispatch a
                        // drag search; unlockStatusDelayed releases it two seconds later.
                        statusLocked = true;
                        mapController.moveTo(latLng.latitude, latLng.longitude);
                    }
                }
                unlockStatusDelayed();
            } else {
                statusLocked = true;
                // The lock stays set across retries and is released only by a later
                // unlockStatusDelayed call.
                mapController.setZoomLevel(zoomLevel - 1);
                delayZoomLevelAutoSearchResult();
            }
        }
    }

    /**
     * Drops off-screen points before a drag refresh so points from earlier views are not kept,
     * except points whose keepoutview is non-zero.
     */
    private void clearOutViewPoints() {
        Timber.i("clearOutViewPoints >>> ");
        if (mapServices != null && mapServices.size() > 0) {

            Timber.i("clearOutViewPoints >>> before clear size = %s", mapServices.size());
            Iterator<MapServiceDef> iterator = mapServices.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                LatLng latLng = toLatLng(def.getPos());
                if (def.getKeepoutview() == 0 && mapController.isOutOfScreen(latLng)) {
                    iterator.remove();
                }
            }
            Timber.i("clearOutViewPoints >>> after clear size = %s", mapServices.size());

        }
    }

    private void hideTagPanel() {
        // Hides the tag panel only when it is showing something.
        if (tagController.getShowingCount() > 0) {
            tagController.hide();
        }
    }

    private void unlockStatusDelayed() {
        // Clears statusLocked after 2000ms, so status callbacks during that window, such as those
        // from a camera animation, are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                statusLocked = false;
            }
        }, 2000);
    }

    private void delayZoomLevelAutoSearchResult() {
        // Waits 300ms so the zoom change has applied before on-screen points are checked again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomLevelAutoSearchResult();
            }
        }, 300);
    }

    private void doGetNearHotTagsApi() {
        Timber.i("doGetNearHotTagsApi >>> ");
        // Sends zoom, location, center and the visible rectangle; the reply reaches tagController
        // through onEventMainThread.
        OrgDataManager.getNearHotTags(getMyUid(), "", "search", mapController.getZoomLevel(), 0, getLocationLatLng(), getCentralLatLng(), getMapRectPos());
    }

    /**
     * 从服务器获取组织服务标签
     * */
    private void doGetOrgServiceTagsApi() {
        Timber.i("doGetOrgServiceTagsApi >>> ");
        String provinceName = PrefsHelper.getProvinceName(getApplicationContext());
        OrgDataManager.getOrgServiceTags(getMyUid(), provinceName);
    }

    private LatLng getCentralLatLng() {
        // Uses the map center, falling back to the user's stored position when the center is null
        // or either coordinate is exactly 0.
        LatLng central = mapController.getCenter();
        if (central == null || 0.0 == central.latitude || 0.0 == central.longitude) {
            return getUserLatLng();
        }
        return central;
    }

    private LatLng getLocationLatLng() {
        // Same fallback, applied to the device location reported by the map.
        LatLng northeast = mapController.getLocation();
        if (northeast == null || 0.0 == northeast.latitude || 0.0 == northeast.longitude) {
            return getUserLatLng();
        }
        return northeast;
    }

    private LatLng getUserLatLng() {
        // Stored profile coordinates of the current user, or (0, 0) when the profile is unknown.
        LatLng ll = null;
        UserInfoDef defUserInfo = ContactDataHelper.getUserInfo(getMyUid());
        if (defUserInfo != null) {
            ll = new LatLng(defUserInfo.getLatitude(), defUserInfo.getLongitude());
        } else {
            ll = new LatLng(0.0, 0.0);
        }
        return ll;
    }

    private List<PosDef> getMapRectPos() {
        // Builds the visible rectangle from the map's two bounds as four corners in the order
        // south-west, south-east, north-east, north-west.
        List<PosDef> list = new ArrayList<>();

        LatLng southwest = mapController.getSouthwest();
        LatLng northeast = mapController.getNortheast();

        PosDef posDef1 = new PosDef(southwest.latitude, southwest.longitude);
        PosDef posDef2 = new PosDef(southwest.latitude, northeast.longitude);
        PosDef posDef3 = new PosDef(northeast.latitude, northeast.longitude);
        PosDef posDef4 = new PosDef(northeast.latitude, southwest.longitude);

        list.add(posDef1);
        list.add(posDef2);
        list.add(posDef3);
        list.add(posDef4);

        return list;
    }

    private boolean hasPointsInScreen() {
        // True as soon as one known point lies on screen; false for a null or empty list.
        Timber.i("hasPointsInScreen >>> ");
        if (mapServices != null && mapServices.size() > 0) {
            Iterator<MapServiceDef> iterator = mapServices.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                LatLng latLng = toLatLng(def.getPos());
                if (!mapController.isOutOfScreen(latLng)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void mapStatusChange() {
        // A user move refreshes with the drag action and updates the tag panel for the new zoom.
        Timber.i("mapStatusChange >>> ");
        dispatchApi("drag");
        tagStatusChange();
    }

    private void mergeOverWritePoints(List<MapServiceDef> defs) {
        // Existing items equal to an incoming item, by MapServiceDef.equals, are removed, then the
        // whole batch is appended at the end, so newer copies replace older ones. mapServices must
        // be non-null; both callers create it first. A null or empty batch leaves the list
        // unchanged.
        if (defs != null && defs.size() > 0) {
            Timber.i("mergeOverWritePoints >>> before merge size = %s", mapServices.size());
            //合并和覆盖新的
            Iterator<MapServiceDef> iterator = mapServices.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                if (defs.contains(def)) {
                    Timber.i("mergeOverWritePoints >>> contains id = %s", def.getId());
                    iterator.remove();
                }
            }
            mapServices.addAll(defs);
            Timber.i("mergeOverWritePoints >>> after merge size = %s", mapServices.size());
        }
    }

    private void sortServiceList(List<MapServiceDef> defs) {
        // Moves items with non-zero personTagMatch to the front in place, keeping order within
        // each group; e.g. [a0, b1, c0, d1] becomes [b1, d1, a0, c0].
        if (defs != null && defs.size() > 0) {
            Timber.i("sortServiceList >>> size = %s", defs.size());
            List<MapServiceDef> tempList = new ArrayList<>(defs.size());
            Iterator<MapServiceDef> iterator = defs.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                if (def.getPersonTagMatch() != 0) {
                    tempList.add(def);
                    iterator.remove();
                }
            }
            Timber.i("sortServiceList >>> size = %s, tempList= %s", defs.size(), tempList.size());
            if (tempList.size() > 0) {
                defs.addAll(0, tempList);
            }
        }
    }

    private void onSearchMapPointsByCity(String json) {
        // Handles a city points result. cityMapSearching is held for one second so dispatchApi
        // ignores the map moves this causes. The list is replaced, the camera goes to zoom 16 over
        // the mean of the points with non-zero coordinates, and after 300ms autoZoomByCity widens
        // the view until all points fit.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        cityMapSearching = true;

        if (mapServices == null) {
            mapServices = new ArrayList<>();
        } else {
            // Cleared before merging, so only this city's points remain.
            mapServices.clear();
        }

        ResDataSearchMapServicesCollection390 data = CollectMsgParser.parseSearchMapServicesCollection(
                json);

        if (data != null) {
            mergeOverWritePoints(data.getMapServices());
        }

        List<LatLng> llList = new ArrayList<>();
        for (MapServiceDef def : mapServices) {
            LatLng ll = toLatLng(def.getPos());
            if (0.0 != ll.latitude && 0.0 != ll.longitude) {
                llList.add(ll);
            }
        }

        // Null when no point has usable coordinates; the camera then stays put before the auto
        // zoom.
        LatLng centerLL = getCenterPointFromListOfCoordinates(llList);
        if (centerLL != null) {
            Timber.i("onSearchMapPointsByCity >>> centerLL = %s", centerLL);
            mapController.setZoomLevel(16.0f);
            mapController.animateTo(centerLL);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoZoomByCity();
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cityMapSearching = false;
            }
        }, 1000);
    }

    private void autoZoomByCity() {
        // Zooms out one level every 300ms while any point is off screen, holding statusLocked,
        // then draws the clusters and starts the delayed unlock. With points spread over a city it
        // may go from 16 to 15 to 14 before all of them fit.
        int zoomLevel = (int) mapController.getZoomLevel();
        boolean hasPointsOutScreen = hasPointsOutScreen(mapServices);
        Timber.i("autoZoomByCity >>> zoomLevel = %s, hasPointsOutScreen = %s", zoomLevel, hasPointsOutScreen);

        if (hasPointsOutScreen) {
            statusLocked = true;
            mapController.setZoomLevel(zoomLevel - 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoZoomByCity();
                }
            }, 300);

        } else {
            unlockStatusDelayed();
            mergePointsOverlay();
        }
    }

    /**
     * action = search/ drag
     * */
    private void dispatchApi(String action) {

        // Skipped while a city points search is settling, so its camera moves trigger no request.
        if (cityMapSearching) {
            return;
        }

        // Reset on every dispatch and set again only on the statistics-only path; the statistics
        // result handler then draws child statistics as map points.
        addPointsToMap = false;
        String provinceName = mapController.getProvinceName();
        String cityName = mapController.getCityName();
        float zoomLevel = mapController.getZoomLevel();

        Timber.i("dispatchApi >>> mSearchKey = %s, zoomLevel = %s", searchKey, zoomLevel);

        // A keyword that is not a known service tag hides the statistics bar and only searches
        // points. A service tag, or no keyword, fetches statistics for the tier; at zoom 12 and
        // above it also searches points, below that only the statistics bubbles are drawn.
        if (!TextUtils.isEmpty(searchKey)) {

            if (!tagController.isServiceTag(searchKey)) {
                barLayout.setVisibility(View.GONE);
                apiSearchMapServicesCollection(action);
            } else {
                barLayout.setVisibility(View.VISIBLE);
                doServiceStatistics(provinceName, cityName, (int) zoomLevel);

                if (zoomLevel >= 12) {
                    apiSearchMapServicesCollection(action);
                } else {
                    // 统计点直接添加到地图上
                    addPointsToMap = true;
                }
            }
        } else {
            barLayout.setVisibility(View.VISIBLE);
            doServiceStatistics(provinceName, cityName, (int) zoomLevel);

            if (zoomLevel >= 12) {
                apiSearchMapServicesCollection(action);
            } else {
                // 统计点直接添加到地图上
                addPointsToMap = true;
            }
        }
    }

    public static void start(Activity activity, String flag, ServiceStatisticsDef def) {
        // Launches with an empty follow-up action.
        startWithAfterAction(activity, flag, def, "");
    }

    /**
     * 启动 Activity，并以 AfterAction 的动作开始
     */
    public static void startWithAfterAction(Activity activity, String flag, ServiceStatisticsDef def, String afterAction) {
        // The statistics travel as a serializable extra read back by initData; the after-action
        // string is run by UIHelper.startWbAction in onCreate.
        Intent intent = new Intent(activity, MapServiceActivity2.class);
        intent.putExtra("def", def);

        if (TextUtils.equals(flag, FLAG_ACTIVITY_CLEAR_TOP)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);

        activity.startActivity(intent);
    }

    /**
     * Created on the main thread in initView, so message 0 is handled there.
     */
    private class ActivityHandler extends Handler {
        public ActivityHandler(Activity act) {
            new WeakReference<Activity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    hideTagPanel();
                    break;
            }
        }
    }

    /**
     * Opens a dialog listing the services of one tapped cluster, personal tag matches first. The
     * dialog height is capped at three fifths of the screen when the list has more than one item
     * and some item has pictures, or more than five items when none has. Example: a 1920px screen
     * gives 1920 / 5 * 3 = 1152px.
     */
    private void showOverlayClickDig(ArrayList<MapServiceDef> defs) {
        Timber.i("showOverlayClickDig >>> ");
        Dialog dialog = new ConfirmDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.list_pop_layout_without_margin);
        window.setGravity(Gravity.CENTER);

        ListView listView = (ListView) window.findViewById(R.id.list_pop_lv);

        // Sorts in place, so the list from the marker bundle is reordered too.
        sortServiceList(defs);

        MapServicesAdapter adapter = new MapServicesAdapter(this, defs, getMyUid(), mapController.getCenter(), false, false);
        listView.setAdapter(adapter);
        int trigger = 1;
        if (!hasPictures(defs)) {
            trigger = 5;
        }
        if (defs != null && defs.size() > trigger) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtils.getScreenHeight(this) / 5 * 3;
            window.setAttributes(lp);
        }
    }

    private String getColorText(String s) {
        // Wraps text in an HTML font tag with the theme color; the info window content built from
        // it is HTML.
        return "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" + s  + "</font>";
    }

    /**
     * Handles a point search result. The server's showMapType and clearOldAll decide how the
     * result is framed and whether old points are dropped, then the batch is merged. The flags
     * choose one of three paths: the second round of an empty search reports the outcome; the
     * first round after a search either reports and frames, or widens; anything else is a drag
     * refresh that drops off-screen points and redraws. The org list button is shown only while
     * points exist.
     */
    private void onSearchOrgServicePosApi(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }

        ResDataSearchMapServicesCollection390 data = CollectMsgParser.parseSearchMapServicesCollection(result);

        List<MapServiceDef> points = null;
        if (data != null) {
            showMapType = ShowMapType.getType(data.getShowMapType());

            if (data.getClearOldAll() != 0) {
                mapServices.clear();
            }

            data.getCustomViewInfo();

            // Kept apart from mapServices so ONLY_RESULTS_IN_VIEW fits just this batch; null when
            // parsing gave nothing.
            points = data.getMapServices();

            mergeOverWritePoints(data.getMapServices());
        }

        Timber.i("onSearchOrgServicePosApi >>> mDoSearchClick = %s, mSearchPointEmptyTriggerStatistics = %s", doSearchClick, searchPointEmptyTrigger);

        if (searchPointEmptyTrigger) {

            // Second round after an empty search: both flags are cleared, so later results are
            // treated as drags.
            searchPointEmptyTrigger = false;
            doSearchClick = false;

            if (mapServices.size() <= 0) {

                ToastUtils.show(this, "附近未搜索到相关的服务");
                mapController.setCenter(mapController.getCenter());

            } else {
                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关的服务", mapServices.size()));
                if (ShowMapType.ALL_IN_VIEW == showMapType) {
                    // 显示所有点
                    showAllPointsInViewAutoZoom(mapServices);
                } else if (ShowMapType.ONLY_RESULTS_IN_VIEW == showMapType) {
                    // 只显示结果
                    showAllPointsInViewAutoZoom(points);
                } else if (ShowMapType.CUSTOM_VIEW == showMapType || ShowMapType.KEEP_USER_VIEW == showMapType) {
                    zoomLevelAutoSearchResult();
                }
            }
        } else if (doSearchClick) {

            if (mapServices.size() <= 0) {
                // Nothing found nearby. The next result is marked as the second round, camera
                // callbacks are locked, the map zooms out to level 5, and after 300ms a drag
                // dispatch runs. At that zoom it fetches nation statistics, and points only for a
                // keyword that is not a service tag.
                searchPointEmptyTrigger = true;
                statusLocked = true;
                unlockStatusDelayed();
                mapController.setCenter(mapController.getCenter());
                mapController.setZoomLevel(5.0f);

                // 延迟后再触发统计
                new Handler().postDelayed(() -> mapStatusChange(), 300);

            } else {

                // Something was found: the search round ends here and the camera is framed as
                // showMapType asks.
                doSearchClick = false;

                ToastUtils.show(this, String.format(Locale.US, "搜索到%s个相关的服务", mapServices.size()));
                if (ShowMapType.ALL_IN_VIEW == showMapType) {
                    // 显示所有点
                    showAllPointsInViewAutoZoom(mapServices);
                } else if (ShowMapType.ONLY_RESULTS_IN_VIEW == showMapType) {
                    // 只显示结果
                    showAllPointsInViewAutoZoom(points);
                } else if (ShowMapType.CUSTOM_VIEW == showMapType || ShowMapType.KEEP_USER_VIEW == showMapType) {
                    zoomLevelAutoSearchResult();
                }
            }
        } else {

            // Drag refresh: the lock is released, off-screen points are dropped and the clusters
            // are redrawn.
            statusLocked = false;
            clearOutViewPoints();
            mergePointsOverlay();
        }

        // The org list button follows whether any point is known after this result.
        if (mapServices.size() > 0) {
            mapController.setOrgListVisibility(View.VISIBLE);
        } else {
            mapController.setOrgListVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void initData(Intent intent) {
        // Reads the statistics from the intent, falling back to an empty object so later code can
        // read its fields, and reports the screen visit.
        Timber.i("initData >>> ");
        if (intent != null) {
            initialStatistics = (ServiceStatisticsDef) intent.getSerializableExtra("def");
        }
        if (initialStatistics == null) {
            initialStatistics = new ServiceStatisticsDef();
        }
        discoverWeibangVisit("EnterMapService", "", "");
    }

    private void apiSearchMapServicesCollection(String action) {
        Timber.i("apiSearchMapServicesCollection >>> action = %s", action);
        // Sends the keyword, action, location, center and visible corners; the reply is handled in
        // onSearchOrgServicePosApi.
        MapSearchStore.searchMapServices(getMyUid(), TAG, searchKey, action, getLocationLatLng(), getCentralLatLng(), getMapRectPos());
    }

    private void showAllPointsInViewAutoZoom(List<MapServiceDef> defs) {
        // Zooms out one level every 300ms while any of the given points is off screen, then hands
        // over to zoomLevelAutoSearchResult, which adjusts further only between 12 and 14. A null
        // or empty list counts as all visible.
        int zoomLevel = (int) mapController.getZoomLevel();
        Timber.i("showAllPointsInViewAutoZoom >>> cur level = %s", zoomLevel);

        boolean hasPointsOutScreen = hasPointsOutScreen(defs);
        if (hasPointsOutScreen) {
            statusLocked = true;
            mapController.setZoomLevel(zoomLevel - 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAllPointsInViewAutoZoom(defs);
                }
            }, 300);
        } else {
            zoomLevelAutoSearchResult();
        }
    }

    private boolean hasPictures(ArrayList<MapServiceDef> defs) {
        // True when any Point has top pictures, any Activity has images or any ShareMedia has
        // publicity pictures; other types never count. It selects the dialog height threshold.
        for (MapServiceDef def : defs) {
            if (TextUtils.equals(def.getType(), "Point") && def.getServicePoint() != null) {
                if (def.getServicePoint().getSpTopPicUrl() != null && def.getServicePoint().getSpTopPicUrl().size() > 0) {
                    return true;
                }
            } else if (TextUtils.equals(def.getType(), "Activity") && def.getServiceActivity() != null) {
                if (def.getServiceActivity().getActImgUrls() != null && def.getServiceActivity().getActImgUrls().size() > 0) {
                    return true;
                }
            } else if (TextUtils.equals(def.getType(), "ShareMedia") && def.getShareMediaInfo() != null) {
                if (def.getShareMediaInfo().getPublicityPicUrls() != null && def.getShareMediaInfo().getPublicityPicUrls().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void apiSearchMapPointsByCity(String provinceName, String cityName) {
        Timber.i("apiSearchMapPointsByCity >>> provinceName = %s, areaName = %s", provinceName, cityName);
        // Requests all points of one city; the reply arrives as SEARCH_MAP_POINTS_BY_CITY and goes
        // to onSearchMapPointsByCity.
        MapSearchStore.searchMapPointsByCity(getMyUid(), searchKey,
                provinceName, cityName, getCentralLatLng());
    }

    private void doServiceStatistics(String provinceName, String cityName, int zoomLevel) {

        // Fetches statistics for the zoom tier unless that tier is already loaded: city at 12 and
        // above, province from 9 to 11, nation at 8 and below. Entering a tier clears the other
        // two flags, so returning to a tier fetches again. At city tier, a city name containing a
        // municipality name requests province statistics instead.
        if (mapController == null) {
            return;
        }
        Timber.i("doServiceStatistics >>> zoomLevel = %s", zoomLevel);

        if (zoomLevel >= 12) {
            provinceStatisticsLoaded = false;
            nationStatisticsLoaded = false;
            if (!cityStatisticsLoaded) {
                if (cityName.contains("北京") || cityName.contains("天津") || cityName.contains("重庆") || cityName.contains("上海")) {
                    OrgDataManager.getProvinceServiceStatistics(getMyUid(), searchKey, provinceName);
                } else {
                    OrgDataManager.getCityServiceStatistics(getMyUid(), searchKey, provinceName, cityName);
                }
            }
        } else if (zoomLevel > 8) {
            cityStatisticsLoaded = false;
            nationStatisticsLoaded = false;
            if (!provinceStatisticsLoaded) {
                OrgDataManager.getProvinceServiceStatistics(getMyUid(), searchKey, provinceName);
            }
        } else {
            cityStatisticsLoaded = false;
            provinceStatisticsLoaded = false;
            if (!nationStatisticsLoaded) {
                OrgDataManager.getNationServiceStatistics(getMyUid(), searchKey);
            }
        }
    }

    private boolean hasPointsOutScreen(List<MapServiceDef> defs) {
        // True as soon as any point lies off screen; null or empty lists give false.
        if (defs != null && defs.size() > 0) {
            for (MapServiceDef def : defs) {
                LatLng latLng = toLatLng(def.getPos());
                if (mapController.isOutOfScreen(latLng)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void showStatistics(ServiceStatisticsDef def) {
        // Writes the bar text. With no keyword it shows totals for service kinds, service points,
        // activities and staff; with a keyword it shows the keyword-related counts. Null
        // statistics leave the text unchanged.
        if (def == null) {
            return;
        }
        String areaName = def.areaName;

        float zl = mapController.getZoomLevel();

        if (zl >= 12) {
            areaName = def.areaName;
        } else if (zl > 8) {
            areaName = def.areaName;
        } else if (zl > 4) {
            areaName = def.areaName;
        }

        String infoWinContent;
        if (TextUtils.isEmpty(searchKey)) {

            infoWinContent = "统计：" + areaName + "提供" + def.serviceCount + "种服务，共有服务点" + def.servicePointCount + "个，活动" + def.activityCount + "个，工作人员" + def.customerCount + "人";

        } else {

            infoWinContent = "统计：" + areaName + "共有" + "【" + searchKey + "】相关服务点" + def.servicePointCount + "个，活动" + def.activityCount + "个，工作人员" + def.customerCount + "人";
        }

        statisticTextView.setText(infoWinContent);

    }

    /**
     * 标记物点击事件
     * @param bundle
     */
    private void markerClick(Bundle bundle) {
        Timber.i("markerClick >>> ");
        if (bundle == null) {
            return;
        }

        // Type 1 is a cluster marker carrying its services under "list"; type 2 is a statistics
        // bubble carrying "def". Other types are ignored.
        int type = bundle.getInt("type");

        if (1 == type) {
            ArrayList<MapServiceDef> defList = (ArrayList<MapServiceDef>) bundle.getSerializable("list");
            showOverlayClickDig(defList);
        } else if (2 == type) {
            ServiceStatisticsDef def = (ServiceStatisticsDef) bundle.getSerializable("def");
            if (def == null) {
                // A missing def becomes empty statistics so the info window can still be built.
                def = new ServiceStatisticsDef();
            }
            String content = getInfoWindowContent(def);
            LatLng latLng = new LatLng(def.lat, def.lng);
            mapController.showInfoWindow(latLng, content, def);
        }
    }

    private String getInfoWindowContent(ServiceStatisticsDef def) {

        String infoWindowContent = "";

        if (def == null) {
            return infoWindowContent;
        }

        if (!TextUtils.isEmpty(def.tagName)) {
            infoWindowContent = def.areaName
                    + "共有" + getColorText(def.tagName) + "相关服务点"
                    + getColorText(def.servicePointCount + "") + "个，活动"
                    + getColorText(def.activityCount + "") + "个，工作人员"
                    + getColorText(def.customerCount + "") + "人";
        } else {
            infoWindowContent = def.areaName
                    + "提供" + getColorText(def.serviceCount + "") + "种服务，共有服务点"
                    + getColorText(def.servicePointCount + "") + "个，活动"
                    + getColorText(def.activityCount + "") + "个，工作人员"
                    + getColorText(def.customerCount + "") + "人";
        }

        return infoWindowContent;
    }

    private void moveToStatistics(float zoomLevel, ServiceStatisticsDef def) {
        // Sets zoom and center, animates there and marks the spot; used for bubble taps and for
        // statistics passed in a new intent.
        if (def == null) {
            return;
        }
        LatLng latLng = new LatLng(def.lat, def.lng);
        Timber.i("infoWindowClick >>> areaname = %s, zoomlevel = %s, latLng = %S", def.areaName, zoomLevel, latLng);

        mapController.setZoomLevel(zoomLevel);
        mapController.setCenter(latLng);
        mapController.animateTo(latLng);
        mapController.markLocation(latLng);
    }

    private LatLng toLatLng(Pos pos) {
        // Reads gps as [latitude, longitude]. A null position, or fewer than two values, gives (0,
        // 0), which onSearchMapPointsByCity leaves out of its center.
        if (pos == null) {
            return new LatLng(0.0, 0.0);
        }
        if (pos != null && pos.getGps() != null && pos.getGps().size() > 1) {
            return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
        } else {
            return new LatLng(0.0, 0.0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tag list when it shows anything, and finishes the screen only
        // otherwise.
        if (tagController.getShowingCount() > 0) {
            tagController.hide();

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Panning for the soft keyboard keeps the map layout from being resized when the search
        // bar is focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.map_service_layout2);

        // Registered before initView, so replies to requests started there, such as the service
        // tags, are received.
        EventBus.getDefault().register(this);

        initData(getIntent());

        initView();

        // Runs the after-action given to startWithAfterAction once the screen is built.
        String afterAction = getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION");
        UIHelper.startWbAction(this, afterAction);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and drops any pending hide-tags message before the activity
        // goes away.
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeMessages(0);
        }
        ProvinceCheckHelper.getInstance(getApplicationContext()).release();
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        // Routes bus results. Point and statistics results are handled only when
        // AppContext.currentUserName equals this screen's key and the code is 200; city point
        // results only need code 200. Every event is also forwarded to the tag controller.
        if (WBEventBus.WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventOption()) {

            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }

            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    onSearchOrgServicePosApi((String) event.getData());
                }
            }
        }
        else if (WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_CITY_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_PROVINCE_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_NATION_API == event.getEventOption()) {

            if (!TextUtils.equals(AppContext.currentUserName, getKey()))
            {
                return;
            }

            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // Statistics events carry a JSONObject, while point events carry a String.
                    getServiceStatisticsApiResult((JSONObject) event.getData(), event.getEventOption());
                }
            }
        }
        else if (WBEventBus.WBEventOption.SEARCH_MAP_POINTS_BY_CITY == event.getEventOption()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    onSearchMapPointsByCity((String) event.getData());
                }
            }
        }

        if (tagController != null) {
            tagController.onEvent(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");

        initData(intent);

        // A new launch with real coordinates makes its tag the keyword and jumps to the area: zoom
        // 9 for a province name, 12 otherwise.
        if (initialStatistics != null && 0.0 != initialStatistics.lat && 0.0 != initialStatistics.lng) {
            searchKey = initialStatistics.tagName;

            ProvinceCheckHelper checkHelper = ProvinceCheckHelper.getInstance(getApplicationContext());
            if (checkHelper.isProvince(initialStatistics.areaName)) {
                moveToStatistics(9, initialStatistics);
            } else {
                moveToStatistics(12, initialStatistics);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mapController != null) {
            mapController.onPause();
        }
    }

    @Override
    protected void onResume() {

        if (mapController != null) {
            mapController.onResume();
        }

        super.onResume();
    }

    public LatLng getCenterPointFromListOfCoordinates(List<LatLng> latLngs) {

        // Returns the arithmetic mean of the latitudes and of the longitudes, or null for null or
        // empty input; the radian conversion cancels out. For (30, 120) and (32, 122) it gives
        // (31, 121).
        if (latLngs == null || latLngs.size() <= 0) {
            return null;
        }

        Timber.i("getCenterPointFromListOfCoordinates >>> size = %s", latLngs.size());
        int lengths = latLngs.size();
        double latitudeSum = 0D;
        double longitudeSum = 0D;

        for (LatLng latLng : latLngs) {
            latitudeSum += latLng.latitude * Math.PI / 180.0;
            longitudeSum += latLng.longitude * Math.PI / 180.0;
        }

        return new LatLng(latitudeSum / lengths * 180.0 / Math.PI, longitudeSum / lengths * 180.0 / Math.PI);
    }

    /**
     * 处理服务统计接口结果
     */
    private void getServiceStatisticsApiResult(JSONObject data, WBEventBus.WBEventOption cmd) {

        Timber.i("getServiceStatisticsApiResult >>> mIsAddStatisticsPointToMapView = %s", addPointsToMap);

        // Replaces the current statistics. The keyword is copied into them and into each child, so
        // the bar, later screens and bubbles show it.
        statistics = ServiceStatisticsDef.parseObject(data);

        statistics.tagName = searchKey;

        childStatistics = ServiceStatisticsDef.parseArray(JsonUtils.getJSONArray(data, "child_statistics"));
        if (childStatistics == null) {
            childStatistics = new ArrayList<>();
        }

        if (childStatistics != null && childStatistics.size() > 0) {
            Iterator<ServiceStatisticsDef> iterator = childStatistics.iterator();
            while (iterator.hasNext()) {
                ServiceStatisticsDef def = iterator.next();
                def.tagName = searchKey;
            }
        }

        String cityName = statistics.areaName;

        Timber.i("getServiceStatisticsApiResult >>> cityName = %s, option = %s, mDoSearchClick = %s", cityName, cmd.toString(), doSearchClick);

        if (WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_CITY_API == cmd) {

            // City results mark the city tier as loaded.
            cityStatisticsLoaded = true;

        } else if (WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_PROVINCE_API == cmd) {

            // A municipality's province result is not cached, so each move fetches it again. Below
            // zoom 12 with no children, the municipality itself becomes the only child, so one
            // bubble is still drawn.
            if (cityName.contains("北京") || cityName.contains("天津") || cityName.contains("重庆") || cityName.contains("上海")) {

                provinceStatisticsLoaded = false;
                cityStatisticsLoaded = false;

                if (mapController.getZoomLevel() < 12) {
                    if (childStatistics.size() <= 0) {
                        childStatistics.add(statistics);
                    }
                }

            } else {
                provinceStatisticsLoaded = true;
            }

            // A search whose province statistics have no children zooms out to level 5 and
            // dispatches again, which fetches nation statistics; the lock keeps the zoom itself
            // from dispatching a second time.
            if (doSearchClick) {
                doSearchClick = false;
                if (childStatistics == null || childStatistics.size() <= 0) {
                    statusLocked = true;
                    unlockStatusDelayed();
                    mapController.setZoomLevel(5.0f);
                    mapStatusChange();
                }
            }

            // The second round of an empty search ends here; the toast shows only when this result
            // also has no children.
            if (searchPointEmptyTrigger) {
                doSearchClick = false;
                searchPointEmptyTrigger = false;
                if (childStatistics == null || childStatistics.size() <= 0) {
                    ToastUtils.show(this, "附近未搜索到相关的服务");
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_NATION_API == cmd) {

            nationStatisticsLoaded = true;

            // Same ending for the nation tier, which is usually where a zoom to level 5 lands.
            if (searchPointEmptyTrigger) {
                doSearchClick = false;
                searchPointEmptyTrigger = false;
                if (childStatistics == null || childStatistics.size() <= 0) {
                    ToastUtils.show(this, "附近未搜索到相关的服务");
                }
            }

        }

        showStatistics(statistics);

        // On the statistics-only path below zoom 12, child statistics are drawn as bubbles and the
        // org list button is hidden; otherwise point results own the map and the button is shown.
        if (addPointsToMap) {

            // 把统计点全部加到地图上
            mapController.showStatisticsPoints(childStatistics);
            mapController.setOrgListVisibility(View.GONE);

        } else {

            mapController.setOrgListVisibility(View.VISIBLE);
        }
    }
}
