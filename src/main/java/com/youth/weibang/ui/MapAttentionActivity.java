/*
 * Shows a followed user's location track for one day on a Baidu map, lets the viewer pick a day
 * and an hour range, and keeps today's track refreshed. onCreate resolves which user to show,
 * trying the intent, then the saved preference, then the first followed user. It loads that user's
 * cached points from MapAttentionManager and asks the server for newer ones; replies arrive as
 * EventBus events in onEventMainThread, which re-reads the cache and redraws. Drawing clears every
 * overlay, thins the point list in place, filters it by the chosen location source, then adds
 * track lines, start and end markers, screen-spaced turning-point markers and the viewer's own
 * position arrow. mMapAttentionGpsList holds the whole day, mMapAttentionSecectDateGpsList an hour
 * sub-range drawn on top of it, and a timer started in onResume and cancelled in onPause re-syncs
 * every minute while the shown day is today.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.calender.CalendarGridView;
import com.youth.weibang.widget.calender.CalendarGridViewAdapter;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 地图关注（移动足迹）
 */
public class MapAttentionActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Log tag, also returned by getKey.
     */
    public static String TAG = MapAttentionActivity.class.getSimpleName();
    /**
     * Intent extra key carrying the uid of the followed user to show; initData reads it only when
     * at least one follow is active.
     */
    public static String calledUidExtraKey = "called_uid";
    /**
     * One request code is shared by the follow-list screen and the settings screen;
     * onActivityResult tells their replies apart by resultCode, not by request code.
     */
    public static int REQUEST_CODE = 0x04;
    /**
     * Uid whose track is shown. Empty means no followed user could be resolved, and then no track
     * data is requested.
     */
    private String mCalledUid = "";
    /**
     * mStartTime and mEndTime hold the last range asked for by a day pick, an hour range or a
     * manual refresh. Time-interval server replies and settings changes reload the cache for this
     * same range.
     */
    private long mStartTime = 0L;
    private long mEndTime = 0L;
    /**
     * Accuracy radius limit in meters: removeRepeatedPoints drops inner points whose radius
     * exceeds it. It is loaded from settings and is 3000 when none are saved.
     */
    private int mPointRadius = 3000;
    /**
     * Which location sources are drawn: all, GPS only or non-GPS only. It is chosen in settings
     * and applied in drawPointWithGpsTypeCheck and sureSelectStartAndEnd.
     */
    private FootprintUploadServer.DrawTypeEnum mMapAttentionDrawType = FootprintUploadServer.DrawTypeEnum.ALL;
    private MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder mSearch = null; // 地址搜索
    private LocationClient mLocClient;
    private ImageView mAttentionListButton;
    private ImageView mRefrushMapButton;
    /**
     * Points of the shown day in list order. The first point decides isToday, and the last is the
     * track end the map centers on.
     */
    private List<MapAttentionGpsInfoDef> mMapAttentionGpsList;
    /**
     * Points of an hour sub-range within the shown day, drawn as a highlighted line over the day
     * track. It is cleared whenever a whole day is shown.
     */
    private List<MapAttentionGpsInfoDef> mMapAttentionSecectDateGpsList;
    private PrintButton zoomInBtn = null;
    private PrintButton zoomOutBtn = null;
    private PrintButton locationBtn = null;
    private TextView pointInfoText = null;
    private TextView pointTimeText = null;
    private TextView pointRadiusText = null;
    private PrintView popupChatBtn;
    private View popupView = null;
    private ImageView popupGpsIcon = null;
    private ImageView popupWifiIcon = null;
    /**
     * Kept so the previous arrow can be removed before a new one is added, and so a tap on it can
     * be told apart from taps on track markers.
     */
    private Marker myLocateMarker;
    private InfoWindow infoWindow;
    /**
     * Integer zoom level the current turning points were computed for. It starts at 13 while the
     * map is set to 14, so the first finished status change at zoom 14 triggers a redraw.
     */
    private int zoomLevel = 13;//当前地图的缩放级别
    /**
     * Stroke width in pixels shared by every polyline drawn in addPolyLine.
     */
    private static int LINE_WIDTH = 12;//轨迹线条宽度（像素）
    /**
     * Viewer's last position from the location client. It is redrawn after each overlay clear and
     * set to null when the shown user changes.
     */
    private LatLng currentLatLng = null;
    /**
     * True while a timer-triggered sync is outstanding, so its reply redraws without recentering
     * the map. loopTimerCancel and the end of every track event reset it.
     */
    private boolean autoRefreshPending = false;
    /* 自动刷新定时器 */
    private Timer refrushTimer = null;
    private Animation rollUpAnim, rollDownAnim;
    private Animation refreshAnim;

    /* 日期选择 */
    private RelativeLayout calendarPanel;
    private FrameLayout timeButton, dayButton;
    private LinearLayout dateSelectLayout, hourSelectLayout;
    private ViewFlipper viewFlipper;
    private GridView currentMonthGrid, prevMonthGrid, nextMonthGrid;
    private GridView titleGrid;
    private Animation calenderLeftIn, calenderLeftOut;
    private Animation calenderRightIn, calenderRightOut;
    private WheelView startHourWheel,endHourWheel;
    private ImageView okBtn, cancelBtn;
    private TextView dateText;
    private TextView timeRangeText;
    private View selectTimeLayout;
    private PrintButton lastPointBtn;
    /* 日历游标，每选一次月份发生变化，当前选择的月份 */
    private Calendar calendarCursor = Calendar.getInstance();
    /**
     * Selected day (month is 1-based) and hour range. A calendar click, initTimeDisplay or the OK
     * button sets them, and toTimeMillis combines them into query bounds.
     */
    private int selectYear = 0, selectMonth = 0, selectDay = 0,startHour = 0,endHour = 0;
    private CalendarGridViewAdapter currentMonthAdapter, prevMonthAdapter, nextMonthAdapter;
    /**
     * pickedCalendar is reused to split a clicked date into year, month and day; todayCalendar
     * only supplies today's weekday to initLastCalendar.
     */
    private Calendar pickedCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();

    /**
     * Opens the screen for calledUid with no follow-up action.
     */
    public static void launch(Activity activity, String calledUid) {
        launchWithAction(activity, calledUid, "");
    }

    /**
     * Passes the uid and an after-action string; onCreate hands the latter to
     * UIHelper.startWbAction once the views and map are built.
     */
    public static void launchWithAction(Activity activity, String calledUid, String afterAction) {
        Intent intent = new Intent(activity, MapAttentionActivity.class);
        intent.putExtra(calledUidExtraKey, calledUid);
        intent.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        activity.startActivity(intent);
    }

    /**
     * Main-thread handler created in onCreate. Timer work and the delayed stop of the refresh spin
     * are posted through it so they run on the UI thread.
     */
    private Handler handler = null;
    //停止刷新按钮的旋转动画
    private Runnable hideRefreshTask = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            refreshAnim.cancel();
        }
    };

    /**
     * Posted to the main thread by the refresh timer. Setting the flag first tells
     * onEventMainThread that the coming reply belongs to an automatic refresh, so the user's
     * current map position is kept.
     */
    Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            autoRefreshPending = true;
            syncTodayGpsInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_attention);
        // Registered before initData sends any request, so track replies reach onEventMainThread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Created before initData and initView so timer and animation code can post through it.
        handler = new Handler();
        Logger.i(TAG, "do onCreate!");
        //读取足迹显示设置
        initMapAttentionSettings();
        // initData runs before initView, so baiduMap is still null here and its clear is skipped.
        // The cached list it loads is what initView draws first.
        initData();
        //设置Layout组件
        initView();
        // The after-action runs only after the views and the map exist.
        UIHelper.startWbAction(this, getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION"));
    }

    /**
     * Resolves mCalledUid in this order: the intent extra, used only if at least one follow is
     * active; then the saved last uid; then the first followed user. A passed or saved uid that is
     * no longer followed is discarded and the preference cleared. With a uid, the cached latest
     * track is loaded and newer points are requested. Without one, only a toast is shown.
     */
    private void initData () {
        discoverWeibangVisit("EnterMapAttention", "", "");
        int followCount = MapAttentionManager.getAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ATTENTIONING);
        // With no active follows the saved uid is forgotten, so a stale one cannot come back
        // through the preference fallback below.
        if (followCount <= 0) {
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE_NAME, "map_attention_last_called_uid", "");
            this.mCalledUid = "";
        } else {
            Intent intent = getIntent();
            this.mCalledUid = intent.getStringExtra(calledUidExtraKey);
        }
        if (TextUtils.isEmpty(mCalledUid)) {
            this.mCalledUid = PrefsHelper.getString(this, PrefsHelper.PREF_FILE_NAME, "map_attention_last_called_uid", "");
        }
        // Whatever uid was found is checked against the current follow list before use.
        if (!TextUtils.isEmpty(mCalledUid)) {
            //判断是否是有效地关注用户
            if (!MapAttentionManager.isAttentioned(mCalledUid)) {
                PrefsHelper.putString(this, PrefsHelper.PREF_FILE_NAME, "map_attention_last_called_uid", "");
                mCalledUid = "";
            }
        }
        if (TextUtils.isEmpty(mCalledUid)) {
            // Fallback to the first followed user. saveLastCalledUid ignores an empty uid, so
            // nothing is stored when there is none.
            MapAttentionUserListDef mapAttentionUserListDef = MapAttentionManager.getFirstAttentionUser();
            if (mapAttentionUserListDef != null) {
                mCalledUid = mapAttentionUserListDef.getCalledUid();
            }
            //保存当前的ID
            saveLastCalledUid();
        }
        if (TextUtils.isEmpty(mCalledUid)) {
            Logger.i(TAG, "mCalledUid is null");
            ToastUtils.show(this, "暂无正在关注的人");
        } else {
            Logger.i(TAG, "initData : mCalledUid = " + mCalledUid);
            if (baiduMap != null) {
                //清掉所有的overlay
                baiduMap.clear();
            }
            if(mMapAttentionGpsList != null) {
                mMapAttentionGpsList.clear();
            }
            if (mMapAttentionSecectDateGpsList != null) {
                mMapAttentionSecectDateGpsList.clear();
            }

            // Cached points are loaded synchronously for immediate drawing. syncTodayGpsInfo then
            // requests fresher data, whose reply arrives through onEventMainThread.
            mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);
            syncTodayGpsInfo();

        }
        // 更新快捷方式
        updateShortCut();
    }
    //初始化界面控件
    private void initView () {
        // 时间选择栏
        selectTimeLayout = findViewById(R.id.map_atten_select_time_layout);
        dateText = (TextView) findViewById(R.id.map_att_date_tv);
        timeRangeText = (TextView) findViewById(R.id.map_att_timerange_tv);

        mRefrushMapButton = (ImageView) findViewById(R.id.map_atten_refrush_btn);
        locationBtn = (PrintButton) findViewById(R.id.map_attention_location_btn);
        zoomInBtn = (PrintButton) findViewById(R.id.map_attention_zoomin_btn);
        zoomOutBtn = (PrintButton) findViewById(R.id.map_attention_zoomout_btn);
        //创建自定义气泡view对象
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated once without a parent and reused by every InfoWindow; its child views are
        // filled on each marker tap before showing.
        popupView = layoutInflater.inflate(R.layout.map_attention_popup, null);
        pointInfoText = (TextView) popupView.findViewById(R.id.map_attention_point_info_text);
        pointTimeText = (TextView) popupView.findViewById(R.id.map_attention_point_time_text);
        popupChatBtn = (PrintView) popupView.findViewById(R.id.map_attention_popup_chat_btn);
        popupGpsIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_gps);
        popupWifiIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_wifi);
        pointRadiusText = (TextView) popupView.findViewById(R.id.map_attention_point_radius_text);

        mAttentionListButton = (ImageView) findViewById(R.id.map_atten_user_list_btn);
        lastPointBtn = (PrintButton) findViewById(R.id.map_attention_last_point_btn);

        //初始化日历条控件
        initCalendarBar();
        // Turns horizontal flings on the month grids into month changes. It is created before any
        // grid exists, because initNextDayGridView attaches the activity as the grids' touch
        // listener.
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Moves the calendar cursor back from today before any month grid is built.
        initLastCalendar();
        //获得动画部分
        initAnim();

        mapView = (MapView) findViewById(R.id.map_attention_mapview);
        baiduMap = mapView.getMap();
        // Reverse geocoder, used when a tapped point has no stored address.
        mSearch = GeoCoder.newInstance();

        //关闭俯视和旋转手势
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        //设置地图初始化的缩放等级
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(14)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // Starts at zoom 14; onMapLoaded sets the same zoom again once the map has loaded.
        baiduMap.setMapStatus(mMapStatusUpdate);
        //设置按钮、地图及覆盖物的监听器
        setMapOverlayClickListener();

        // The client must exist before setCustomMapStyle configures it and registers the result
        // listener.
        mLocClient = new LocationClient(this);
        //设置定位参数
        setCustomMapStyle();
        //默认不显示百度地图自带的缩放组件
        mapView.showZoomControls(false);
        showHeaderBackBtn(true);

        // Settings button: the current draw type ordinal and radius are passed in, and
        // onActivityResult applies what comes back.
        setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前小日历视窗是否展开，如果展开，则进行收起
                collapseSelectLayouts();
                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionSetting.class);
                intent.putExtra(MapAttentionSetting.EXTRA_DRAW_TYPE, mMapAttentionDrawType.ordinal());
                intent.putExtra(MapAttentionSetting.EXTRA_DRAW_RADIUS, mPointRadius);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        /** 设置头部标题 **/
        setHeaderTitle();
        //初始化时间显示
        initTimeDisplay();
        // The cached track is drawn if there is one; otherwise the map centers on the viewer's own
        // location.
        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            //画点
            drawPointWithGpsTypeCheck(true);

            // Centers on the track end; the zoom stays at 14.
            moveMapToLastPoint();

        } else {
            startLocation();
        }

        // The list screen returns the chosen uid and a disband flag to onActivityResult.
        mAttentionListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionListActivity.class);
                intent.putExtra(MapAttentionListActivity.calledUidExtraKey, mCalledUid);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        //更新时间选择栏
        updateMyAttenButtonVisible();
    }

    /**
     * 函数：updateMyAttenButtonVisible
     * 功能：更新时间选择栏的Visible状态
     */
    private void updateMyAttenButtonVisible() {
        //判断关注列表是否有值，有值显示时间控件
        if (MapAttentionManager.getAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
            // Uses the count of all follow records rather than active ones, so the bar can stay
            // visible even when initData found no active follow.
            selectTimeLayout.setVisibility(View.VISIBLE);
        } else {
            selectTimeLayout.setVisibility(View.GONE);
        }
    }

    /* 开始旋转动画 */
    private void startRefreshAnim() {
        // Clearing first restarts the rotation from the beginning when it is already running.
        if (refreshAnim != null) {
            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            findViewById(R.id.map_atten_refrush_btn).startAnimation(refreshAnim);
        }
    }

    /* 停止旋转动画 */
    private void stopRefreshAnim() {
        if (refreshAnim != null) {
            // The stop is not applied at once; it is posted one second later through
            // hideRefreshTask.
            handler.postDelayed(hideRefreshTask, 1000);
        }
    }

    /**
     * 创建周日到周六的标题UI
     */
    @SuppressWarnings("deprecation")
    private GridView getNewWeedDiaplayGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        GridView view = new GridView(this);
        view.setLayoutParams(params);
        view.setNumColumns(7);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setVerticalSpacing(1);
        view.setHorizontalSpacing(1);
        Display display = getWindowManager().getDefaultDisplay();
        // Column width is the display width split into seven, and the left padding is half the
        // leftover pixels. Example: width 1080 gives side 154, 7 × 154 = 1078, and a padding of 1.
        int side = display.getWidth() / 7;
        view.setPadding((display.getWidth() - 7 * side) / 2, 0, 0, 0);
        return view;
    }

    //自动更新UI定时器重新开始
    private void loopTimerStart() {
        //自动刷新定时器
        loopTimerCancel();
        // loopTimerCancel always nulls the timer, so a fresh Timer is created here; a cancelled
        // java.util.Timer cannot be scheduled again.
        if( refrushTimer == null) refrushTimer = new Timer();
        refrushTimer.schedule(new TimerTask() {
            public void run() {
                Logger.i(TAG, "enter timer run!!");
                // Runs on the timer thread, first after 60 s and then every 60 s. Only the check
                // happens there; the sync is posted to the main thread so map and UI calls stay on
                // it. Days other than today are never auto-refreshed.
                if (isToday()) {
                    handler.post(autoRefreshTask);
                }
            }
        }, 60000L, 60000L);
    }

    //自动更新UI定时器取消
    private void loopTimerCancel() {
        // Clearing the flag makes a reply that arrives after pausing recenter the map normally.
        autoRefreshPending = false;
        if (refrushTimer != null) {
            refrushTimer.cancel();
            refrushTimer = null;
        }
    }
    private void clickNextMonth() {
        // Moves the cursor four weeks (28 days) forward, not one calendar month; the month grids
        // are built from this cursor.
        calendarCursor.add(Calendar.DAY_OF_MONTH, 28);
    }

    /* 保存当前关注用户id */
    private void saveLastCalledUid () {
        if (!TextUtils.isEmpty(mCalledUid)) {
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE_NAME, "map_attention_last_called_uid", mCalledUid);
        }
    }
    private void clickPrevMonth() {
        // Moves the cursor four weeks back, mirroring clickNextMonth.
        calendarCursor.add(Calendar.DAY_OF_MONTH, -28);
    }

    /* 创建日历的星期标题UI */
    private void initTitleGridView() {
        // The id set below is the anchor that the flipper's BELOW rule in initCalender refers to.
        titleGrid = getNewWeedDiaplayGridView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleGrid.setLayoutParams(params);
        titleGrid.setVerticalSpacing(0);
        titleGrid.setHorizontalSpacing(0);
        TitleGridAdapter adapter = new TitleGridAdapter(this);
        titleGrid.setAdapter(adapter);
        titleGrid.setId(R.id.map_atten_calender_title);
        titleGrid.setSelector(R.drawable.calender_item_selector);
        // Weekday headers are display only and take no clicks.
        titleGrid.setClickable(false);
    }

    //定位我的位置
    private void startLocation() {
        // Runs only after the location permission callback fires. A started client is asked for
        // one more fix; otherwise it is started. The result listener stops the client after every
        // callback, so later presses normally take the start branch.
        UIHelper.requestLocationPermission(() -> {
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.requestLocation();
            } else {
                mLocClient.start();
            }
        });
    }
    //停止百度定位
    private void stopBaiDuMapLocation() {
        Logger.i(TAG, "do stopBaiDuMapLocation");
        // Guarded so stopping a missing or already stopped client does nothing.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 函数：syncTodayGpsInfo
     * 功能：同步实时位置信息
     */
    private void syncTodayGpsInfo () {
        Timber.i("syncTodayGpsInfo >>> ");
        // If today's stored timestamp is valid, only points after today's valid end time are
        // requested; otherwise the latest day is fetched in full. Replies come back as the
        // BY_TIMESTAMP or BY_DAY event.
        if (MapAttentionManager.isValidTime(mCalledUid, DateUtils.formatNow("yyyy-MM-dd"))) {
            Timber.i("syncTodayGpsInfo >>> isValidTime is true");
            MapAttentionTimestampDef timestampDef = MapAttentionManager.getTimestampDef(mCalledUid, DateUtils.formatNow("yyyy-MM-dd"));
            // A valid day without a timestamp record sends no request and shows no loading
            // indicator.
            if (timestampDef != null) {
                MapAttentionManager.requestGpsListByTimestamp(mCalledUid, timestampDef.getTodayValidEndTime());
                showHeaderLoading(true);
            }
        } else {
            MapAttentionManager.requestLatestGpsListByDay(mCalledUid);
            showHeaderLoading(true);
        }

    }
    /**
     * Reloads the day shown in dateText, which must read yyyy-MM-dd, for the range 00:00 to 23:59
     * of that day. Cached points are drawn and the map recentered at once. The same range is then
     * requested from the server and redrawn when the TIMEINTERVAL event arrives. Any hour
     * sub-range selection is dropped.
     */
    private void ManuallyRefreshMap() {
        stopRefreshAnim();
        Logger.i(TAG, "enter ManuallyRefreshMap");
        String startDayString = dateText.getText().toString();
        if (!TextUtils.isEmpty(startDayString)) {
            String endDayString = startDayString + " 23:59";
            long beginTime = DateUtils.parse(startDayString, "yyyy-MM-dd");
            // Parsing the bare day gives midnight as the begin bound; the appended " 23:59" gives
            // the end bound with minutes.
            long endTime = DateUtils.parse(endDayString, "yyyy-MM-dd HH:mm");
            Logger.i(TAG, "startDayString = " + startDayString + ", endDayString = " + endDayString);
            mStartTime = beginTime;
            mEndTime = endTime;
            if (mMapAttentionSecectDateGpsList != null) {
                mMapAttentionSecectDateGpsList.clear();
            }
            // The cached range becomes the day list at once; the server request below may add more
            // points.
            mMapAttentionGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, beginTime, endTime);
            MapAttentionManager.requestGpsListByTimeInterval(mCalledUid, mStartTime, mEndTime);
            startRefreshAnim();
            if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                drawPointWithGpsTypeCheck(true);
                moveMapToLastPoint();
            }
        } else {
            Logger.i(TAG, "startDayString = null");
        }
    }

    private Calendar getCalendarCursor() {
        return calendarCursor;
    }
    // 初始化日历游标
    private void initLastCalendar() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the cursor is moved back iday + 20
        // days. Example: on a Wednesday (4) it moves back 24 days.
        int iday = todayCalendar.get(Calendar.DAY_OF_WEEK);
        Logger.i("calend", "iday = " + iday);
        calendarCursor.add(Calendar.DAY_OF_MONTH, -(iday + 20));
    }

    /**
     * 函数：updateShortCut
     * 功能：更新快捷方式
     */
    private void updateShortCut () {
        // Without a followed user there is nothing to record.
        if (TextUtils.isEmpty(mCalledUid)) return;
        //先查找数据库中是否已经存在，如果存在则获取Hot次数+1
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(mCalledUid, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());
        // A new entry starts at 1, and an existing one gets its stored count plus one, e.g. 4
        // becomes 5.
        int hotTimes = 1;
        if (shortcutHistoryDef != null) {
            hotTimes = 1 + shortcutHistoryDef.getHotTimes();
        }

        //获取关注人的头像
        UserInfoDef contactDef = ContactDataHelper.getUserInfo(mCalledUid);
        // A blank UserInfoDef is used when the contact is unknown, so the avatar URL read below
        // needs no null check.
        if (contactDef == null) {
            contactDef = new UserInfoDef();
        }

        //获取关注人名称
        String followName = MapAttentionManager.getDisplayName(mCalledUid);

        //保存数据
        ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newMapAttenDef(mCalledUid, contactDef.getAvatarThumbnailUrl(), followName, hotTimes),
                mCalledUid, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());
    }

    /**
     * Closes whichever picker is open. If both were visible, only the date picker would close.
     */
    private void collapseSelectLayouts() {
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            //收起小日历
            closeDateSelectLayout();
        } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            //收起小时选择
            closeHourSelectLayout();
        }
    }
    /**
     * Hides the hour picker and restores the time button's idle background.
     */
    private void closeHourSelectLayout() {
        hourSelectLayout.setVisibility(View.GONE);
        timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }
    /**
     * Hides the date picker, restores the day button's background and shows the follow-list button
     * again.
     */
    private void closeDateSelectLayout() {
        mAttentionListButton.setVisibility(View.VISIBLE);
        //完成日期的选择，设置对应的日期显示
        dateSelectLayout.setVisibility(View.GONE);
        dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }
    /**
     * Builds the panel contents: the weekday title, a new flipper holding the month grids, and a
     * 1-pixel bottom line. The flipper's BELOW rule points at the title grid's id, and the line's
     * rule points at the flipper's id. The month grids carry that id too, but they live inside the
     * flipper, so the panel's rule resolves to the flipper.
     */
    @SuppressWarnings("deprecation")
    private View initCalender() {
        // A new flipper is made each time; the old one goes with the panel's removed children.
        viewFlipper = new ViewFlipper(this);
        viewFlipper.setId(R.id.map_atten_calender);
        // The calendar panel is cleared and rebuilt each time the day button opens it. Title,
        // flipper and bottom line are added again.
        calendarPanel.removeAllViews();
        calendarPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        // Reads back the same field, so the cursor keeps any movement from earlier swipes.
        calendarCursor = getCalendarCursor();
        initTitleGridView();
        // 设置日历部分
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        calendarPanel.addView(titleGrid, params);
        initNextDayGridView();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, R.id.map_atten_calender_title);
        calendarPanel.addView(viewFlipper, params2);
        LinearLayout bottomLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params3.addRule(RelativeLayout.BELOW, R.id.map_atten_calender);
        calendarPanel.addView(bottomLayout, params3);
        return calendarPanel;
    }
    /* 创建上个月、本月、下个月的日历视图，并处理点击日期的事件 */
    private void initNextDayGridView() {
        // sCalendar becomes the day shown in dateText and is highlighted in all three grids. If
        // that text does not parse, it keeps the current time.
        Date sTime = new Date();
        Calendar sCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            sTime = sdf.parse(dateText.getText().toString());
            Logger.i("stime", dateText.getText().toString());
            sCalendar.setTime(sTime);
            Logger.i("stime", sTime.toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // 创建上个月，本月，下个月的Calendar
        /** 前一月 */
        Calendar prevCalendar = Calendar.getInstance();
        /** 当前月 */
        Calendar curCalendar = Calendar.getInstance();
        /** 下个月 */
        Calendar nextCalendar = Calendar.getInstance();

        // 给它们赋当前的日期
        curCalendar.setTime(getCalendarCursor().getTime());
        // Each grid gets its own Calendar copy, so the ±28 day shifts below leave the shared
        // cursor untouched.
        prevCalendar.setTime(getCalendarCursor().getTime());
        nextCalendar.setTime(getCalendarCursor().getTime());

        prevMonthGrid = new CalendarGridView(this);
        // The previous grid starts 28 days before the cursor, and the next grid 28 days after it.
        prevCalendar.add(Calendar.DATE, -28);
        prevMonthAdapter = new CalendarGridViewAdapter(this, prevCalendar);
        prevMonthAdapter.setSelectedDate(sCalendar);
        prevMonthGrid.setSelector(R.drawable.calender_item_selector);
        prevMonthGrid.setAdapter(prevMonthAdapter);
        prevMonthGrid.setId(R.id.map_atten_calender);

        currentMonthGrid = new CalendarGridView(this);
        currentMonthAdapter = new CalendarGridViewAdapter(this, curCalendar);
        currentMonthAdapter.setSelectedDate(sCalendar);
        currentMonthGrid.setSelector(R.drawable.calender_item_selector);
        currentMonthGrid.setAdapter(currentMonthAdapter);
        currentMonthGrid.setId(R.id.map_atten_calender);
        // Only the current grid takes clicks. The tapped cell's tag holds its Date, which becomes
        // the selected day, and the hours reset to the whole day, 0 to 23.
        currentMonthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Date clickDate = (Date) view.getTag();
                pickedCalendar.setTime(clickDate);
                selectYear = pickedCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based; the stored month is 1-based for display and for
                // toTimeMillis.
                selectMonth = pickedCalendar.get(Calendar.MONTH) + 1;
                selectDay = pickedCalendar.get(Calendar.DAY_OF_MONTH);
                //小时重新置零
                startHour = 0;
                endHour = 23;
                Logger.i("select time", "mSelectYear " + selectYear + "mSelectMonth" + selectMonth + "mSelectDay" + selectDay);
                closeDateSelectLayout();
                // Whole-day bounds: startHour:00 to endHour:59, i.e. 00:00 to 23:59.
                long beginTime = toTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);
                long endTime = toTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);
                Logger.i(TAG, "start Time = " + DateUtils.toDateTimeString(beginTime));
                Logger.i(TAG, "end time = " + DateUtils.toDateTimeString(endTime));
                // 未来时间
                if (beginTime > DateUtils.currentTimeMillis()) {
                    ToastUtils.show(MapAttentionActivity.this,"暂无数据");
                    return;
                }
                String sM = null;
                // Month and day are padded to two digits, e.g. 3 → "03", 7 → "07", 12 → "12".
                if (selectMonth / 10 == 0) {
                    sM = "0" + selectMonth;
                } else {
                    sM = String.valueOf(selectMonth);
                }
                String sDay = null;
                if (String.valueOf(selectDay).length() == 1) {
                    sDay = "0" + selectDay;
                } else {
                    sDay = String.valueOf(selectDay);
                }
                // 设置显示日期
                dateText.setText(selectYear + "-" + sM + "-" + sDay);
                //按天显示足迹
                selectMapAttentionDateByDay(beginTime, endTime);
                // isToday reads the list just reloaded by selectMapAttentionDateByDay. For today,
                // the range text comes from the actual first and last point times; for other days,
                // it is the full 00:00~23:59.
                if (isToday()) {
                    initTimeDisplay();
                } else {
                    timeRangeText.setText(padZero(startHour) + ":00~" + padZero(endHour) + ":59");
                }
            }
        });

        nextMonthGrid = new CalendarGridView(this);
        nextCalendar.add(Calendar.DATE, 28);
        nextMonthAdapter = new CalendarGridViewAdapter(this, nextCalendar);
        nextMonthAdapter.setSelectedDate(sCalendar);
        nextMonthGrid.setSelector(R.drawable.calender_item_selector);
        nextMonthGrid.setAdapter(nextMonthAdapter);
        nextMonthGrid.setId(R.id.map_atten_calender);

        // The activity's onTouch feeds these touches to the gesture detector.
        currentMonthGrid.setOnTouchListener(this);
        prevMonthGrid.setOnTouchListener(this);
        nextMonthGrid.setOnTouchListener(this);

        // Child order is current, next, previous. showNext goes from the current grid to the next
        // one, and showPrevious wraps from the current grid to the last child, the previous grid.
        if (viewFlipper.getChildCount() != 0) {
            viewFlipper.removeAllViews();
        }
        viewFlipper.addView(currentMonthGrid);
        viewFlipper.addView(nextMonthGrid);
        viewFlipper.addView(prevMonthGrid);
    }
    /* 画所选时间段内的轨迹 */
    private void sureSelectStartAndEnd() {
        // Draws the hour sub-range on top of the day track as one highlighted line at zIndex 5,
        // above the day lines, with bound markers and turning points. It uses the same source
        // filter as the day track, and a filtered list with no points only shows a toast.
        List<MapAttentionGpsInfoDef> list = mMapAttentionSecectDateGpsList;
        if (list != null && list.size() > 0) {
            Logger.i(TAG, "SelectTime list size : " + mMapAttentionSecectDateGpsList.size());
            //先清理冗余的点
            removeRepeatedPoints(mMapAttentionSecectDateGpsList);
            //画线
            if (FootprintUploadServer.DrawTypeEnum.GPS == mMapAttentionDrawType) {
                //取出所有的GPS类型的点
                List<MapAttentionGpsInfoDef> gpsList = getGpsTypeList(mMapAttentionSecectDateGpsList,
                        MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (gpsList != null && gpsList.size() > 0) {
                    // isSelected true draws a single line in the given color instead of the
                    // morning/afternoon split.
                    addPolyLine(gpsList, Color.parseColor("#ff33ff"), true);
                    //画起点和终点
                    showBoundsLimit(gpsList);
                    // Turning points need the map projection to measure on-screen distance, so
                    // they are skipped until it exists.
                    if (baiduMap.getProjection() != null) {
                        addTurningPointOverlay(getTurningPoints(gpsList));
                    }
                } else {
                    //没有gps类型的点
                    ToastUtils.show(this,"你所选择的时间段暂无GPS定位的点");
                }
            } else if (FootprintUploadServer.DrawTypeEnum.WIFI == mMapAttentionDrawType) {
                //取出所有的WIFI类型的点
                List<MapAttentionGpsInfoDef> wifiList = getGpsTypeList(mMapAttentionSecectDateGpsList,
                        MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (wifiList != null && wifiList.size() > 0) {
                    addPolyLine(wifiList, Color.parseColor("#ff33ff"), true);
                    //画起点和终点
                    showBoundsLimit(wifiList);
                    if (baiduMap.getProjection() != null) {
                        addTurningPointOverlay(getTurningPoints(wifiList));
                    }
                } else {
                    //没有网络类型的点
                    ToastUtils.show(this,"你所选择的时间段暂无网络定位的点");
                }

            } else {
                //（全部）直接画线
                addPolyLine(mMapAttentionSecectDateGpsList, Color.parseColor("#ff33ff"), true);
                //画起点和终点
                showBoundsLimit(mMapAttentionSecectDateGpsList);
                if (baiduMap.getProjection() != null) {
                    addTurningPointOverlay(getTurningPoints(mMapAttentionSecectDateGpsList));
                }
            }
        }
    }
    /**
     * 角度转弧度
     *
     * @param degress the degress
     * @return the double
     */
    private double toRadians(double degress) {
        // degrees × π / 180, e.g. 180 → π.
        return degress * Math.PI / 180;
    }
    /**
     * 函数：updateMyLocateOverlay
     * 功能：更新我的位置覆盖物
     */
    private void updateMyLocateOverlay(LatLng latLng) {
        // A null position, e.g. before any location fix, adds no arrow.
        if (latLng != null) {
            BitmapDescriptor myLocateBitmap =  BitmapDescriptorFactory
                    .fromResource(R.drawable.wb3_map_dir);
            MarkerOptions options;
            // With a track, the arrow is rotated toward the day list's last point. zIndex 13 keeps
            // it above turning points (10) and the start marker (11) but under the end marker
            // (15).
            if(mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                //箭头旋转角度
                float rotate = getRotateAngle(latLng,
                        new LatLng(mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1).getLatitudeInDouble(),
                        mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1).getLongitudeInDouble()));
                Logger.i(TAG, "rotate = " + rotate);
                options = new MarkerOptions()
                        .anchor(0.5f,0.5f)
                        .position(latLng)
                        .icon(myLocateBitmap)
                        .perspective(false)
                        .zIndex(13)
                        .rotate(rotate);
            } else {
                Logger.i(TAG, "no points !");
                options = new MarkerOptions()
                        .anchor(0.5f,0.5f)
                        .position(latLng)
                        .icon(myLocateBitmap)
                        .perspective(false)
                        .zIndex(13);
            }
            // Only one arrow exists at a time: the previous marker is removed before the new one
            // is added.
            if (myLocateMarker != null) {
                myLocateMarker.remove();
            }
            myLocateMarker = (Marker) baiduMap.addOverlay(options);
            // The descriptor is recycled once the overlay is added; each call creates a new one.
            myLocateBitmap.recycle();
        } else {
            Logger.i(TAG, "my LatLng = null !");
        }
    }
    //=========== 时间选择部分 =====
    /* 初始化 日历条 控件 */
    private void initCalendarBar() {
        calendarPanel = (RelativeLayout) findViewById(R.id.map_atten_canender_view);
        timeButton = (FrameLayout) findViewById(R.id.map_atten_time_btn);
        dayButton = (FrameLayout) findViewById(R.id.map_atten_day_btn);
        dateSelectLayout = (LinearLayout) findViewById(R.id.map_atten_date_selcet_layout);
        hourSelectLayout = (LinearLayout) findViewById(R.id.map_atten_hour_select_layout);
        okBtn = (ImageView) findViewById(R.id.map_atten_ok_btn);
        cancelBtn = (ImageView) findViewById(R.id.map_atten_cencel_btn);
        startHourWheel = (WheelView) findViewById(R.id.map_atten_starthour);
        endHourWheel = (WheelView) findViewById(R.id.map_atten_endhour);

        // The two picker buttons exclude each other: opening or closing one always hides the other
        // and resets its background.
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.GONE) {
                    // The wheels are rebuilt from the stored startHour and endHour each time the
                    // hour picker opens.
                    initHourWheels(true);
                    hourSelectLayout.clearAnimation();
                    hourSelectLayout.setVisibility(View.VISIBLE);
                    timeButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
                    closeHourSelectLayout();
                }
                // 反选按钮
                if (dateSelectLayout != null) {
                    dateSelectLayout.setVisibility(View.GONE);
                    dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }
            }
        });

        // ---------------    dayButton  日历时间选择
        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.GONE) {
                    dateSelectLayout.setVisibility(View.VISIBLE);
                    // 填充日历
                    initCalender();
                    dayButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                } else if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
                    closeDateSelectLayout();
                }
                // 反选按钮
                if (hourSelectLayout != null) {
                    hourSelectLayout.setVisibility(View.GONE);
                    timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }
            }
        });

        // Checks that start ≤ end, with equal hours accepted, then queries the selected day from
        // startHour:00 to endHour:59; e.g. 8 and 17 give 08:00~17:59. The day comes from
        // selectYear, selectMonth and selectDay, which a calendar click or initTimeDisplay must
        // have set.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startHourWheel.getCurrentItem() > endHourWheel.getCurrentItem()) {
                    ToastUtils.show(getApplicationContext(), "请正确选择起止时间");
                    return;
                }
                // Wheel indexes are the hours themselves, because the adapters cover 0 to 23
                // starting at index 0.
                startHour = startHourWheel.getCurrentItem();
                endHour = endHourWheel.getCurrentItem();
                //恢复按钮背景色，时间段选择界面消失，显示选择的时间段并更新数据
                timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                hourSelectLayout.setVisibility(View.GONE);
                Logger.i("select time", "start hour:" + startHour + " end hour :" + endHour);
                long beginTime = toTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);
                long endTime = toTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);
                //设置时间选择框中的时间区域
                timeRangeText.setText(padZero(startHour) + ":00~" + padZero(endHour) + ":59");
                Logger.i(TAG, "start Time = " + DateUtils.toDateTimeString(beginTime));
                Logger.i(TAG, "end time = " + DateUtils.toDateTimeString(endTime));
                selectMapAttentionDateByTimeInterval(beginTime, endTime);
            }
        });

        // 取消按钮 ---------------- 小时选择
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel leaves startHour and endHour unchanged.
                mAttentionListButton.setVisibility(View.VISIBLE);
                hourSelectLayout.setVisibility(View.GONE);
                timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
            }
        });

        // An empty listener makes the panel clickable, so taps on its background are consumed
        // there instead of reaching the views behind it.
        hourSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }

    /**
     * 手势监听,用于日历的滑动
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Taps are not claimed, so the grid's own item clicks still work.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return false;
        }

        /**
         * A fling changes the month only if vertical travel is at most 250 px, horizontal travel
         * exceeds 120 px and horizontal speed exceeds 200 px/s. A leftward fling goes to the next
         * period and a rightward one to the previous. The cursor moves first, and the grids are
         * rebuilt when the flip animation ends. Any exception is swallowed and treated as no
         * fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Vertical travel between the two events; more than 250 px marks a mostly vertical
                // gesture, which is ignored.
                float distanceX=Math.abs(e1.getY()-e2.getY());
                if(distanceX>250) {
                    return false;
                }

                if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                    clickNextMonth();
                    viewFlipper.setInAnimation(calenderLeftIn);
                    viewFlipper.setOutAnimation(calenderLeftOut);
                    viewFlipper.showNext();
                    return true;
                } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                    /*取前一月视图*/
                    clickPrevMonth();
                    viewFlipper.setInAnimation(calenderRightIn);
                    viewFlipper.setOutAnimation(calenderRightOut);
                    viewFlipper.showPrevious();
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }

    }
    /**
     * Created in initView; onTouch relies on it being set.
     */
    GestureDetector gestureDetector = null;

    /**
     * Returns the detector's result, which is true only for a handled fling, so other touches
     * still reach the grid.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Loads the month-flip, roll and refresh animations. refreshAnim gets a linear interpolator so
     * the refresh icon spins at constant speed. The roll-up animation hides both pickers when it
     * ends, and all four month-flip animations share animListener.
     */
    private void initAnim() {
        // 日历部分动画配置
        calenderLeftIn = AnimationUtils.loadAnimation(this, R.anim.calender_left_in);
        calenderLeftOut = AnimationUtils.loadAnimation(this, R.anim.calender_left_out);
        calenderRightIn = AnimationUtils.loadAnimation(this, R.anim.calender_right_in);
        calenderRightOut = AnimationUtils.loadAnimation(this, R.anim.calender_right_out);
        rollUpAnim = AnimationUtils.loadAnimation(this, R.anim.roll_up);
        rollDownAnim = AnimationUtils.loadAnimation(this, R.anim.roll_down);
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.map_refrush_anim);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        rollUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hourSelectLayout.getVisibility() == View.VISIBLE) {
                    hourSelectLayout.setVisibility(View.GONE);
                }
                if (dateSelectLayout.getVisibility() == View.VISIBLE) {
                    dateSelectLayout.setVisibility(View.GONE);
                }
            }
        });
        calenderLeftIn.setAnimationListener(animListener);
        calenderLeftOut.setAnimationListener(animListener);
        calenderRightIn.setAnimationListener(animListener);
        calenderRightOut.setAnimationListener(animListener);

    }
    /* 日历翻页动画结束后重建日历视图 */
    Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        // Both the in and out animation of a flip use this listener, so one flip can rebuild the
        // grids twice. Each rebuild reads the already moved cursor.
        @Override
        public void onAnimationEnd(Animation animation) {
            initNextDayGridView();
        }
    };

    /**
     * 函数：initTimeDisplay
     * 功能：初始化时间显示
     */
    private void initTimeDisplay () {
        Logger.i(TAG, "enter initTimeDisplay");
        // With points, the day and hours are parsed from the first and last point times formatted
        // as yyyy-MM-dd HH:mm: characters 0–4 give the year, 5–7 the month, 8–10 the day and 11–13
        // the hour. Example: a first point at 08:15 and a last at 17:40 give startHour 8, endHour
        // 17, and the text 08:15~17:40 for today or 08:00~17:59 for another day.
        if(mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            long startTime = mMapAttentionGpsList.get(0).getGpsTime();
            long endTime = mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1).getGpsTime();
            String time = DateUtils.format(startTime, "yyyy-MM-dd HH:mm");
            selectYear = Integer.parseInt(time.substring(0, 4));
            selectMonth = Integer.parseInt(time.substring(5, 7));
            selectDay = Integer.parseInt(time.substring(8, 10));
            String strTime = time.substring(0, 10);
            dateText.setText(strTime);
            String time2 = DateUtils.format(endTime, "yyyy-MM-dd HH:mm");
            startHour = Integer.parseInt((String) time.subSequence(11, 13));
            endHour = Integer.parseInt((String) time2.subSequence(11, 13));
            if (isToday()) {
                timeRangeText.setText(time.substring(11) + "~" + time2.substring(11));
            } else {
                timeRangeText.setText(time.subSequence(11, 13) + ":00~" + time2.subSequence(11, 13) + ":59");
            }
            // The wheels are rebuilt from the hours just derived.
            initHourWheels(true);

            Logger.i("time", "=== start time = " + startHour + " " + startTime + "  end time = " + endHour + "  " + endTime);
        } else {
            // Without points, today's date is shown with the full-day range, and the wheels start
            // from the current hour. The select fields are left as they were.
            Calendar calendar = Calendar.getInstance();
            initHourWheels(false);
            String sM = null;
            if ((calendar.get(Calendar.MONTH) + 1) / 10 == 0) {
                sM = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                sM = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            }
            String sDay = null;
            if (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).length() == 1) {
                sDay = "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                sDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            }
            dateText.setText(calendar.get(Calendar.YEAR) + "-" + sM + "-" + sDay);
            timeRangeText.setText("00:00~23:59");
        }
    }

    /**
     * 函数：isToday
     * 功能：根据当前返回的数据判断是否是当天的数据
     * @return
     */
    private boolean isToday() {
        // Judged from the first point only. An empty or missing list counts as not today, which
        // also keeps the timer from auto-refreshing.
        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            return DateUtils.isToday(mMapAttentionGpsList.get(0).getGpsTime());
        }
        return false;
    }
    //设置定位参数，并在收到定位结果后移动地图到我的位置
    @SuppressWarnings("deprecation")
    private void setCustomMapStyle() {
        // Configures single location fixes: high-accuracy mode, results in the bd09ll coordinate
        // type, and a product name. The listener registered below handles each result.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setProdName("weibang");//设置产品名称

        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Logger.i(TAG, "get onReceiveLocation");
                // Only fixes whose loc type is 61, 161 or 68 are used. For those, the map centers
                // on the viewer, the arrow is redrawn toward the track end, and the position is
                // reported with its city.
                if (bdLocation != null && (61 == bdLocation.getLocType() || 161 == bdLocation.getLocType() || 68 == bdLocation.getLocType())) {
                    //移动到我的位置
                    moveMapToLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    //画我的位置覆盖物
                    currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    updateMyLocateOverlay(currentLatLng);
                    //上报当前位置
                    LocationReporter.report(getApplicationContext(), getMyUid(), bdLocation.getCityCode(), bdLocation.getCity(),
                            bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                // The client is stopped after every callback, used or not, so each startLocation
                // yields one fix.
                stopBaiDuMapLocation();
            }
        });
    }
    /** 设置头部标题，有关注用户名称时显示名称，否则显示"足迹圈" **/
    private void setHeaderTitle() {
        if (TextUtils.isEmpty(mCalledUid)) {
            setHeaderText("足迹圈");
        } else {
            String name = MapAttentionManager.getDisplayName(mCalledUid);
            if (TextUtils.isEmpty(name)) {
                setHeaderText("足迹圈");
            } else {
                setHeaderText(name);
            }
        }
    }
    /**
     * 函数：initMapAttentionSettings
     * 功能：初始化关注设置选项信息
     */
    private void initMapAttentionSettings() {
        MapAttenSettingDef mapAttenSettingDef = MapAttenSettingDef.getSettingDef(getMyUid());
        // The saved show mode is mapped through DrawTypeEnum.getType. Without saved settings, the
        // defaults are a 3000 m radius and all sources.
        if (mapAttenSettingDef != null) {
            mPointRadius = mapAttenSettingDef.getShowRadius();
            mMapAttentionDrawType = FootprintUploadServer.DrawTypeEnum.getType(mapAttenSettingDef.getShowMode());
        } else {
            mPointRadius = 3000;
            mMapAttentionDrawType = FootprintUploadServer.DrawTypeEnum.ALL;
        }
    }
    /**
     * 函数：setMapOverlayClickListener
     * 功能：设置按钮、地图以及地图上覆盖物的响应监听器
     */
    private void setMapOverlayClickListener() {
        // Refresh first closes any open picker, then reloads the day shown in dateText.
        mRefrushMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前小日历视窗是否展开，如果展开，则进行收起
                collapseSelectLayouts();
                ManuallyRefreshMap();
            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(MapAttentionActivity.this, "正在定位到当前位置");
                startLocation();
            }
        });
        //定位到最后一个点
        lastPointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(MapAttentionActivity.this, "定位到轨迹终点位置");
                // Recenters on the day list's last point; with no points only the toast appears.
                moveMapToLastPoint();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared by exact float equality with the map's limit; at the limit a toast is
                // shown instead of zooming.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(MapAttentionActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msu);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exact-equality check, against the minimum zoom.
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(MapAttentionActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msu);
                }
            }
        });
        //地图状态变化的监听事件
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                Logger.i(TAG, "onMapStatusChange zoom = " + mapStatus.zoom);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Fractional zoom is truncated, e.g. 14.7 → 14. Only a change of the integer level
                // redraws, because turning points are spaced by on-screen pixel distance and must
                // be recomputed at a new scale. The sub-range overlay is redrawn after the day
                // track so it stays on top.
                int zoom = (int) mapStatus.zoom;
                //比例尺有所变化时，需要重新加载相应状态下的点和线
                if (zoomLevel != zoom) {
                    Logger.i(TAG, "do reload point with zoom level changed !!");
                    zoomLevel = zoom;
                    drawPointWithGpsTypeCheck(true);
                    sureSelectStartAndEnd();
                }
            }
        });
        //地图加载完成
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.i(TAG, "OnMapLoadedCallback---");
                // Turning points can only be computed once the projection exists after loading, so
                // they are added here on top of what was drawn earlier. A null day list makes
                // getTurningPoints return null, and nothing is added.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
                baiduMap.setMapStatus(msu);
                if (baiduMap.getProjection() != null) {
                    addTurningPointOverlay(getTurningPoints(mMapAttentionGpsList));
                }
            }
        });
        //地图进行点击
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the empty map closes the popup and any open picker.
                baiduMap.hideInfoWindow();
                collapseSelectLayouts();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //地图上标志的点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every track marker carries a Bundle with loctype, time and radius, while the
                // viewer's arrow is ignored. For a track marker, the popup is filled and shown at
                // once. If no address is stored for that point's time, a reverse geocode starts
                // and its result fills the text later. Returning true consumes the tap.
                if (marker != null) {
                    //说明是"点击我的位置"，不做任何操作
                    if (myLocateMarker != null && marker == myLocateMarker) {
                    } else {
                        boolean isHasData = setPopupWindowData(marker.getExtraInfo());
                        showPopupWindow(marker.getPosition());
                        //查看当前是否已经保存了地址数据，如果有，就显示，如果没有，就在线搜索
                        if (!isHasData) {
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));
                        }
                    }
                }
                return true;
            }
        });
        //地图详细信息的搜索
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Logger.i(TAG, "get onGetReverseGeoCodeResult");
                // On failure only the text changes. On success, the address is shown, the popup is
                // shown again at the result's location, and the address is saved under the point
                // time that setPopupWindowData kept in pointTimeText's tag, so the next tap finds
                // it locally.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    pointInfoText.setText("未能找到位置信息");
                } else {
                    pointInfoText.setText(result.getAddress());
                    long gpsTime = (Long) pointTimeText.getTag();
                    showPopupWindow(result.getLocation());
                    //将地址信息保存到数据库，下次点击时就不用再去获取了
                    MapAttentionManager.saveGpsAddress(mCalledUid, gpsTime, result.getAddress());
                }
            }
        });
        /* popup的聊天按钮点击事件监听 */
        popupChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前选中的人跟你是同一个人，则不允许跳转到聊天界面
                if(!TextUtils.equals(mCalledUid, getMyUid())) {
                    O2OSessionActivity1.start(MapAttentionActivity.this, mCalledUid,
                            PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }
    /**
     * Handles replies from the follow-list and settings screens, told apart by resultCode. A new
     * uid from the list resets the view the way initData does. A settings reply reloads and
     * redraws with the new radius or draw type. Any other result only refreshes whether the time
     * bar is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult");
        if (resultCode == MapAttentionListActivity.RESULT_CODE) {
            //更新数据
            String calledUid = data.getStringExtra(MapAttentionListActivity.calledUidExtraKey);
            //如果跟之前的ID不同
            if (!TextUtils.equals(calledUid, mCalledUid)) {
                this.mCalledUid = calledUid;
                // The viewer's arrow is not redrawn for the new user until another location fix
                // arrives.
                currentLatLng = null;
                //保存当前的ID
                if (!data.getBooleanExtra(MapAttentionListActivity.isDisbindExtraKey, false)) {
                    // Not saved when the list reports the follow was disbanded, so a removed user
                    // is not restored next time.
                    saveLastCalledUid();
                }
                Logger.i(TAG, "mCalledUid = " + mCalledUid);
                //设置头部标题
                setHeaderTitle();
                //清掉所有的overlay
                if (baiduMap != null) {
                    baiduMap.clear();
                }

                if(mMapAttentionGpsList != null) {
                    mMapAttentionGpsList.clear();
                }
                if (mMapAttentionSecectDateGpsList != null) {
                    mMapAttentionSecectDateGpsList.clear();
                }

                // Same reset as initData; the cached track is drawn at once while the server
                // request is pending.
                mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);
                syncTodayGpsInfo();
                if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                    //设置时间
                    initTimeDisplay();
                    //画点
                    drawPointWithGpsTypeCheck(true);
                    //定位到最后一个点
                    moveMapToLastPoint();
                } else {
                    // With no cached points only the full-day range text is set; the date text
                    // keeps its old value until a server reply calls initTimeDisplay.
                    timeRangeText.setText("00:00~23:59");
                }
                //如果此时日历部分展开，则收起来
                collapseSelectLayouts();
                updateShortCut();
            }
        } else if (resultCode == MapAttentionSetting.RESULT_CODE) {
            Logger.i(TAG, "onActivityResult MapAttentionCheckTypeSetting");
            // Missing extras fall back to ALL and 3000, the same defaults as
            // initMapAttentionSettings.
            int drawTypeOrdinal = data.getIntExtra(MapAttentionSetting.EXTRA_DRAW_TYPE, FootprintUploadServer.DrawTypeEnum.ALL.ordinal());
            int drawRadius = data.getIntExtra(MapAttentionSetting.EXTRA_DRAW_RADIUS, 3000);
            Logger.i(TAG, "drawRadius = " + drawRadius + ", mPointRadius = " + mPointRadius);
            Logger.i(TAG, "drawType = " + drawTypeOrdinal + ", mMapAttentionDrawType = " + mMapAttentionDrawType);
            // An ordinal of 0, or one equal to the current draw type, means only the radius can
            // have changed, and a redraw happens only if it did. Otherwise both radius and type
            // are replaced and the track is redrawn.
            if (drawTypeOrdinal == 0 ||
                drawTypeOrdinal == mMapAttentionDrawType.ordinal()) {
                if (drawRadius != mPointRadius) {
                    //画点
                    mPointRadius = drawRadius;
                    // The list is reloaded from the cache instead of reused, because
                    // removeRepeatedPoints removed points from it in place under the old radius.
                    // Today uses the latest list; other days use the stored range.
                    if (isToday()) {
                        mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);
                    } else {
                        mMapAttentionGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, mStartTime, mEndTime);
                    }
                    drawPointWithGpsTypeCheck(true);

                }
            } else {
                mPointRadius = drawRadius;
                mMapAttentionDrawType = FootprintUploadServer.DrawTypeEnum.getType(drawTypeOrdinal);
                Logger.i(TAG, "after mMapAttentionDrawType = " + mMapAttentionDrawType);
                if (isToday()) {
                    mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);

                } else {
                    mMapAttentionGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, mStartTime, mEndTime);
                }
                //重新画点
                drawPointWithGpsTypeCheck(true);
            }
            // A latest-by-day request is always sent afterwards, and its reply replaces the shown
            // list with the latest day.
            MapAttentionManager.requestLatestGpsListByDay(mCalledUid);
        } else {
            //更新时间选择栏
            updateMyAttenButtonVisible();
        }
    }

    /**
     * 函数：getGpsTypeList
     * 功能：分类把点取出
     * @param fullList
     * @param resultType
     * @return
     */
    private List<MapAttentionGpsInfoDef> getGpsTypeList(List<MapAttentionGpsInfoDef> fullList,
                                                                   MapAttentionOfflineGpsInfoDef.ClientLocationType resultType) {
        // Returns a new list, never null, in input order. For GPS it keeps points whose loc type
        // equals GPS's ordinal. For WIFI and CACHE alike it keeps every non-GPS point. Any other
        // requested type gives an empty list.
        List<MapAttentionGpsInfoDef> resultList = new ArrayList<MapAttentionGpsInfoDef>();
        if (fullList != null && fullList.size() > 0) {
            for (MapAttentionGpsInfoDef mapAttentionGpsInfoDef : fullList) {
                if (MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS == resultType) {
                    if (resultType.ordinal() == mapAttentionGpsInfoDef.getLocType()) {
                        resultList.add(mapAttentionGpsInfoDef);
                    }
                } else if (MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI == resultType ||
                    MapAttentionOfflineGpsInfoDef.ClientLocationType.CACHE == resultType) {
                    //wifi与缓存的点是一样的,排除GPS点
                    if (MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS.ordinal() !=
                        mapAttentionGpsInfoDef.getLocType()) {
                        resultList.add(mapAttentionGpsInfoDef);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 函数：setPopupWindowData
     * 功能：设置窗口的数据，本地已有地址时返回true
     * @param bundle
     */
    private boolean setPopupWindowData(Bundle bundle) {
        Timber.i("setPopupWindowData >>> bundle = %s", bundle);
        // Fills the time (HH:mm), the accuracy radius and the source icon from the marker's
        // Bundle; GPS shows the GPS icon and every other type the wifi icon. The point time is
        // stored as the time text's tag for the reverse-geocode callback. Returns true only when a
        // stored address was found and shown. A null bundle returns false and leaves the popup
        // unchanged.
        if (bundle != null) {
            int locType = bundle.getInt("loctype");
            long gpsTime = bundle.getLong("time");
            int radius = bundle.getInt("radius");
            pointTimeText.setText(DateUtils.format(gpsTime, "HH:mm"));
            pointTimeText.setTag(gpsTime);
            pointRadiusText.setText("精确到" + radius + "米");
            MapAttentionOfflineGpsInfoDef.ClientLocationType resultType = MapAttentionOfflineGpsInfoDef.ClientLocationType.getType(locType);
            switch (resultType) {
                case GPS:
                    popupGpsIcon.setVisibility(View.VISIBLE);
                    popupWifiIcon.setVisibility(View.GONE);
                    break;
                case WIFI:
                    popupGpsIcon.setVisibility(View.GONE);
                    popupWifiIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    popupGpsIcon.setVisibility(View.GONE);
                    popupWifiIcon.setVisibility(View.VISIBLE);
                    break;
            }
            // Also sets the address text, or the loading text when no address is stored.
            if (hasDbGpsAddress(gpsTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 函数：moveMapToLastPoint
     * 功能：将地图定位到最后一个点
     */
    private void moveMapToLastPoint () {
        Logger.i(TAG, "do moveMapToLastPoint");
        // Centers on the last point without changing the zoom; does nothing when there are no
        // points.
        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            moveMapToLatLng(mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1).getLatitudeInDouble(),
            mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1).getLongitudeInDouble());
        }
    }

    /**
     * 日历的星期标题
     */
    public class TitleGridAdapter extends BaseAdapter {
        /**
         * Sunday comes first, matching the 7-column grids. getItem returns the string resource id.
         */
        int[] weekdayIds = {R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat};
        private Activity activity;

        public TitleGridAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return weekdayIds.length;// 星期几
        }

        @Override
        public Object getItem(int position) {
            return weekdayIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("deprecation")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call. Saturday and Sunday are red; the other days use
            // the calendar week color.
            LinearLayout view = new LinearLayout(activity);
            TextView dateTxt = new TextView(activity);
            dateTxt.setFocusable(false);
            dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            dateTxt.setBackgroundColor(Color.TRANSPARENT);
            view.setOrientation(LinearLayout.VERTICAL);
            dateTxt.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int day = (Integer) getItem(position);
            dateTxt.setTextColor(getResources().getColor(R.color.calender_week));
            if (day == R.string.Sat) {
                dateTxt.setTextColor(Color.RED);
            } else if (day == R.string.Sun) {
                dateTxt.setTextColor(Color.RED);
            }
            int id = (Integer) getItem(position);
            dateTxt.setText(id);
            view.addView(dateTxt, params);
            return view;
        }
    }

    /**
     * 函数：addPolyLine
     * 功能：画轨迹线
     * @param gpsList
     */
    private void addPolyLine(List<MapAttentionGpsInfoDef> gpsList, int lineColor, boolean isSelected) {
        Logger.i(TAG, "enter addPolyLine");
        // A polyline needs at least two points, and lists of 10000 or more points are not drawn at
        // all.
        if (gpsList == null || gpsList.size() < 2 || gpsList.size() >= 10000) {
            return;
        }
        Logger.i(TAG, "do addPolyLine");
        Logger.i(TAG, "draw line point size = " + gpsList.size());
        // Every point goes into latLngList; only day mode also fills the morning and afternoon
        // lists.
        List<LatLng> latLngList = new ArrayList<LatLng>();
        List<LatLng> latLngInMorning = new ArrayList<LatLng>();
        List<LatLng> latLngInAfternoon = new ArrayList<LatLng>();
        for (MapAttentionGpsInfoDef mapAttentionGpsInfoDef : gpsList) {
            LatLng latLng = new LatLng(mapAttentionGpsInfoDef.getLatitudeInDouble(), //纬度
            mapAttentionGpsInfoDef.getLongitudeInDouble());//经度
            latLngList.add(latLng);
            // Day mode splits points by isMorning (hour ≤ 12), e.g. 12:59 is morning and 13:00
            // afternoon. The split assumes time order, since the joining segment below links the
            // last morning point to the first afternoon point.
            if (!isSelected) {
                if (isMorning(mapAttentionGpsInfoDef.getGpsTime())) {
                    latLngInMorning.add(latLng);
                } else {
                    latLngInAfternoon.add(latLng);
                }
            }
        }

        // Selected mode draws one line in lineColor at zIndex 5, above the day lines. Day mode
        // uses its own fixed colors at zIndex 1 and 2, not lineColor.
        if (isSelected) {
            //不需要区分时间段
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(LINE_WIDTH)
                    .color(lineColor)
                    .points(latLngList)
                    .zIndex(5);
            baiduMap.addOverlay(polylineOptions);
        } else {
            if (latLngInMorning.size() >= 2 && latLngInMorning.size() < 10000) {
                PolylineOptions polylineOptions = new PolylineOptions()
                        .width(LINE_WIDTH)
                        .color(Color.parseColor("#99cc33"))
                        .points(latLngInMorning)
                        .zIndex(1);
                baiduMap.addOverlay(polylineOptions);
            }
            if (latLngInAfternoon.size() >= 2 && latLngInAfternoon.size() < 10000) {
                PolylineOptions polylineOptions = new PolylineOptions()
                        .width(LINE_WIDTH)
                        .color(Color.parseColor("#71f58d"))
                        .points(latLngInAfternoon)
                        .zIndex(2);
                baiduMap.addOverlay(polylineOptions);
            }
            //连接上午与下午两段线
            if (latLngInMorning.size() > 0 && latLngInAfternoon.size() > 0) {
                List<LatLng> latLngExtra = new ArrayList<LatLng>();
                latLngExtra.add(latLngInMorning.get(latLngInMorning.size()- 1));
                latLngExtra.add(latLngInAfternoon.get(0));
                PolylineOptions polylineOptions = new PolylineOptions()
                        .width(LINE_WIDTH)
                        .color(Color.parseColor("#99cc33"))
                        .points(latLngExtra)
                        .zIndex(1);
                baiduMap.addOverlay(polylineOptions);
            }

        }
    }

    /**
     * 函数：drawPointWithGpsTypeCheck
     * 功能：根据Mode判断画点类型
     */
    private void drawPointWithGpsTypeCheck(boolean isDrawCount) {
        // Clearing removes every overlay, including markers, the arrow and any sub-range drawing.
        // Callers that show a sub-range must redraw it afterwards, as sureSelectStartAndEnd does.
        if (baiduMap != null) {
            //清掉所有的overlay
            baiduMap.clear();
        }
        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            //先清理冗余的点
            Logger.i(TAG, "before remove list size : " + mMapAttentionGpsList.size());
            // Thins mMapAttentionGpsList itself, so later reads of this list see only the
            // remaining points.
            removeRepeatedPoints(mMapAttentionGpsList);
            Logger.i(TAG, "after remove list size : " + mMapAttentionGpsList.size());
            // GPS and WIFI modes draw the filtered list; any other type draws the whole list.
            if (FootprintUploadServer.DrawTypeEnum.GPS == mMapAttentionDrawType) {
                //显示GPS类的点
                Logger.i(TAG, "draw gps points!");
                List<MapAttentionGpsInfoDef> gpsList = getGpsTypeList(mMapAttentionGpsList,
                        MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (gpsList != null && gpsList.size() > 0) {
                    addPolyLine(gpsList, Color.parseColor("#66cc33"), false);
                    //画起点和终点
                    addStartAndEndOverlay(gpsList);
                    // isDrawCount false skips turning points; it is used when a sub-range will be
                    // highlighted on top.
                    if (baiduMap.getProjection() != null && isDrawCount) {
                        addTurningPointOverlay(getTurningPoints(gpsList));
                    }
                } else {
                    // When the filter leaves nothing, the map still centers on the unfiltered last
                    // point, and a toast explains why no track is shown.
                    moveMapToLastPoint();
                    ToastUtils.show(this, "暂无GPS定位的点");
                }

            } else if (FootprintUploadServer.DrawTypeEnum.WIFI == mMapAttentionDrawType) {
                //显示WIFI类的点
                Logger.i(TAG, "draw wifi points!");
                List<MapAttentionGpsInfoDef> wifiList = getGpsTypeList(mMapAttentionGpsList,
                        MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (wifiList != null && wifiList.size() > 0) {
                    addPolyLine(wifiList, Color.parseColor("#66cc33"), false);
                    //画起点和终点
                    addStartAndEndOverlay(wifiList);
                    if (baiduMap.getProjection() != null && isDrawCount) {
                        addTurningPointOverlay(getTurningPoints(wifiList));
                    }
                } else {
                    moveMapToLastPoint();
                    ToastUtils.show(this, "暂无网络定位的点");
                }
            } else {
                //显示所有类型的点
                Logger.i(TAG, "draw all points!");
                addPolyLine(mMapAttentionGpsList, Color.parseColor("#66cc33"), false);
                //画起点和终点
                addStartAndEndOverlay(mMapAttentionGpsList);
                if (baiduMap.getProjection() != null && isDrawCount) {
                    addTurningPointOverlay(getTurningPoints(mMapAttentionGpsList));
                }
            }

        }
        //将我的位置画到已经画的overlay之上
        updateMyLocateOverlay(currentLatLng);
    }

    /**
     * 函数：addStartAndEndOverlay
     * 功能：画起点和终点的覆盖物，终点图标根据当天是否在走动而不同
     */
    private void addStartAndEndOverlay(List<MapAttentionGpsInfoDef> drawList) {
        Logger.i(TAG, "enter addStartAndEndOverlay");
        // The start marker (zIndex 11) uses the first point and the end marker (zIndex 15) the
        // last; with one point, both sit on it. Each carries the loctype/time/radius Bundle read
        // by the marker tap handler.
        if (drawList != null && drawList.size() > 0) {
            MapAttentionGpsInfoDef startDef = drawList.get(0);
            if (startDef != null) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
                double latitude = drawList.get(0).getLatitudeInDouble();
                double longitude = drawList.get(0).getLongitudeInDouble();
                Logger.i(TAG, "start lat: " + latitude + " start lng :" + longitude);
                LatLng point = new LatLng(latitude, longitude);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", startDef.getLocType());
                bundle.putLong("time", startDef.getGpsTime());
                bundle.putInt("radius", startDef.getRadius());
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .zIndex(11)
                        .draggable(false)
                        .extraInfo(bundle);
                baiduMap.addOverlay(option);
            }
            if (drawList.size() >= 1) {
                MapAttentionGpsInfoDef endDef = drawList.get(drawList.size() - 1);
                if (endDef != null) {
                    // End icon: for a last point from today, walk or stand as decided by
                    // isWalking, which looks at the shown day list rather than drawList; for any
                    // other day, the stop icon.
                    BitmapDescriptor bitmap = DateUtils.isToday(endDef.getGpsTime())
                            ? isWalking()
                            ? BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_walk)
                            : BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stand)
                            : BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
                    double latitude = endDef.getLatitudeInDouble();
                    double longitude = endDef.getLongitudeInDouble();
                    Logger.i(TAG, "end lat: " + latitude + " end lng :" + longitude);
                    LatLng point = new LatLng(latitude, longitude);
                    Bundle bundle = new Bundle();
                    bundle.putInt("loctype", endDef.getLocType());
                    bundle.putLong("time", endDef.getGpsTime());
                    bundle.putInt("radius", endDef.getRadius());
                    MarkerOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap)
                            .zIndex(15)
                            .draggable(false)
                            .extraInfo(bundle);
                    baiduMap.addOverlay(option);
                }
            }
        }
    }

    /**
     * 函数：selectMapAttentionDateByDay
     * 功能：按天选择并显示足迹，本地数据不完整时向服务器请求
     */
    private void selectMapAttentionDateByDay(long beginTime, long endTime) {
        // Shows one whole day. The range is kept in mStartTime and mEndTime, the sub-range list
        // and overlays are cleared, and the cached points for the range become the day list. For
        // today, only points after today's stored valid end are requested. Another day is
        // requested only if its stored record is not finished; otherwise an empty cache just shows
        // a toast. Cached points, if any, are drawn, centered and shown in the time bar right
        // away.
        Logger.i(TAG, "--- enter selectMapAttentionDateByDay");
        Logger.i(TAG, "selectMapAttentionDateByDay beginTime = " + DateUtils.toDateTimeString(beginTime) +
                ", endTime = " + DateUtils.toDateTimeString(endTime));
        mStartTime = beginTime;
        mEndTime = endTime;
        if (mMapAttentionSecectDateGpsList != null) {
            mMapAttentionSecectDateGpsList.clear();
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        mMapAttentionGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, beginTime, endTime);
        // DateUtils.isToday on the begin bound chooses between the incremental request and the
        // per-day completeness check.
        if (DateUtils.isToday(beginTime)) {
            Logger.i(TAG, "selectMapAttentionDateByDay is today");
            MapAttentionTimestampDef timestampDef = MapAttentionManager.getTimestampDef(mCalledUid, DateUtils.formatNow("yyyy-MM-dd"));
            if (timestampDef != null) {
                // Without a timestamp record for today, nothing is requested.
                MapAttentionManager.requestGpsListByTimestamp(mCalledUid, timestampDef.getTodayValidEndTime());
                showHeaderLoading(true);
            }
        } else {
            Logger.i(TAG, "selectMapAttentionDateByDay is other day");
            if (!checkLocalMapTimestampValidByDay(beginTime)) {
                Logger.i(TAG, "checkLocalMapTimestampValidByDay = false");
                MapAttentionManager.requestGpsListByTimeInterval(mCalledUid, beginTime, endTime);
                showHeaderLoading(true);
            } else {
                Logger.i(TAG, "checkLocalMapTimestampValidByDay = true");
                if (mMapAttentionGpsList == null || mMapAttentionGpsList.size() <= 0) {
                    ToastUtils.show(this, "你所选择的时间段内没有位置信息");
                }
            }
        }
        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
            drawPointWithGpsTypeCheck(true);
            moveMapToLastPoint();
            initTimeDisplay();
        }
    }

    /* 判断本地保存的这一天的数据是否已完整 */
    private boolean checkLocalMapTimestampValidByDay(long time) {
        Logger.i(TAG, "--- enter checkLocalMapTimestampValidByDay");
        // A day counts as complete only if its timestamp record exists and is marked finished;
        // with no record, the server is asked again.
        MapAttentionTimestampDef timestampDef = MapAttentionManager.getTimestampDef(mCalledUid, DateUtils.format(time, "yyyy-MM-dd"));
        if (timestampDef != null) {
            return timestampDef.isFinished();
        }
        return false;
    }

    /**
     * 函数：selectMapAttentionDateByTimeInterval
     * 功能：按选择的时间段显示足迹
     */
    private void selectMapAttentionDateByTimeInterval(long beginTime, long endTime) {
        Logger.i(TAG, "--- enter selectMapAttentionDateByTimeInterval");
        Logger.i(TAG, "selectMapAttentionDateByTimeInterval beginTime = " + DateUtils.toDateTimeString(beginTime) +
                ", endTime = " + DateUtils.toDateTimeString(endTime));
        // The hour range is applied to the day list already loaded, which is not reloaded here.
        // 00:00–23:59 counts as the whole day: the sub-range is dropped and the day track redrawn.
        // A narrower range, e.g. 08:00–17:59, redraws the day track without turning points and
        // overlays the cached sub-range.
        mStartTime = beginTime;
        mEndTime = endTime;
        if (baiduMap != null) {
            //清掉所有的overlay
            baiduMap.clear();
        }
        String startHM = DateUtils.format(beginTime, "HH:mm");
        String endHM = DateUtils.format(endTime, "HH:mm");
        //这一天
        if (TextUtils.equals(startHM, "00:00") && TextUtils.equals(endHM, "23:59")) {
            //清理时间选择list
            if (mMapAttentionSecectDateGpsList != null) {
                mMapAttentionSecectDateGpsList.clear();
            }
            if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                drawPointWithGpsTypeCheck(true);
            }
        } else {
            if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                // Turning points are left off the day track so only the sub-range shows them.
                drawPointWithGpsTypeCheck(false);
            }
            // Read from the local cache only; no server request is made for a sub-range.
            mMapAttentionSecectDateGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, beginTime, endTime);
            if (mMapAttentionSecectDateGpsList != null && mMapAttentionSecectDateGpsList.size() > 0) {
                Logger.i(TAG, "mMapAttentionSecectDateGpsList size = " + mMapAttentionSecectDateGpsList.size());
                sureSelectStartAndEnd();
            } else {
                ToastUtils.show(this,"你所选择的时间段内没有位置信息");
            }
        }
    }

    /**
     * Builds both hour wheels over 0–23. With isToday true they start at the stored startHour and
     * endHour. With false, the start wheel shows the current hour and the end wheel the next,
     * wrapping 24 to 0; e.g. at 23 o'clock, start 23 and end 0. Moving start to or past end sets
     * end to start, or to 0 when start is 23. An end equal to start is moved on by one item.
     */
    private void initHourWheels(boolean isToday) {
        int hour1 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (isToday) {
            hour1 = startHour;
        }
        HourWheelAdapter startAdapter = new HourWheelAdapter(this, 0, 23, hour1);
        startAdapter.setTextSize(16);
        startHourWheel.setViewAdapter(startAdapter);
        startHourWheel.setDrawShadows(true);
        //设置阴影颜色
        startHourWheel.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
        startHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        startHourWheel.setCurrentItem(hour1);
        startHourWheel.setVisibleItems(3);
        //滑动起始时间滚轮的监听
        startHourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int newHour = startHourWheel.getCurrentItem();
                //如果结束时间不大于起始时间，那么 结束时间 = 起始时间，起始时间为23时 结束时间 = 0
                if (endHourWheel.getCurrentItem() <= newHour) {
                    endHourWheel.setCurrentItem(newHour == 23 ? 0 : newHour);
                }
            }
        });

        int hour2 = hour1+1;
        if (isToday) {
            hour2 = endHour;
        }
        HourWheelAdapter endAdapter = new HourWheelAdapter(this, 0, 23, hour2);
        endAdapter.setTextSize(16);
        endHourWheel.setViewAdapter(endAdapter);
        endHourWheel.setDrawShadows(true);
        endHourWheel.setVisibleItems(3);
        endHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        endHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        if (hour2 == 24) {
            endHourWheel.setCurrentItem(0);
        } else {
            endHourWheel.setCurrentItem(hour2);
        }
        //结束滚轮的阴影
        int shadowColor = 0xaaffffff;
        endHourWheel.setShadowColor(shadowColor, shadowColor, shadowColor);
        //结束时间滚轮的监听
        endHourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //如果 结束时间 与 起始时间 选择相同，结束时间后移一项
                if (endHourWheel.getCurrentItem() == startHourWheel.getCurrentItem()) {
                    endHourWheel.moveToNextItem();
                }
            }
        });
    }
    /**
     * Adds a centered point marker at zIndex 10 for each turning point. Each marker carries the
     * same Bundle as the start and end markers, so a tap opens the popup. A null or empty list
     * adds nothing, and one descriptor is shared by all markers.
     */
    private void addTurningPointOverlay(List<MapAttentionGpsInfoDef> turningGpsList) {
        Logger.i(TAG, "do addTurningPointOverlay");
        if (turningGpsList != null && turningGpsList.size() > 0) {
            //转折点
            Logger.i(TAG, "Turning Point size = " + turningGpsList.size());
            BitmapDescriptor bitmap =  BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_point);
            for (MapAttentionGpsInfoDef gpsInfo: turningGpsList) {
                double latitude = gpsInfo.getLatitudeInDouble();
                double longitude = gpsInfo.getLongitudeInDouble();
                LatLng point = new LatLng(latitude, longitude);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", gpsInfo.getLocType());
                bundle.putLong("time", gpsInfo.getGpsTime());
                bundle.putInt("radius", gpsInfo.getRadius());
                //构建Marker图标
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .zIndex(10)
                        .draggable(false)
                        .anchor(0.5f, 0.5f)
                        .extraInfo(bundle);
                //在地图上添加Marker，并显示
                baiduMap.addOverlay(option);
            }
        }
    }

    /**
     * 函数：getDistance
     * 功能：计算两点之间的距离，两点的经纬度单位为：度(degree)，返回结果为：米
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public double getDistance(double lat1, double lng1, double lat2,
                         double lng2) {
        // Haversine formula on a sphere of radius 6378.137 km. The result in km is scaled by
        // 10000, rounded, and divided by 10 with integer division, giving whole meters. Example:
        // two points 0.001° of latitude apart on one meridian → about 0.11132 km → 1113 → 111 m.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double b = toRadians(lng1) - toRadians(lng2);
        return Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2.0), 2.0))) * 2.0 * 6378.137 * 10000.0) / 10L;
    }

    /**
     * Back first closes an open picker, the date picker before the hour picker; only with both
     * closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            //收起小日历
            closeDateSelectLayout();
        } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            //收起小时选择
            closeHourSelectLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The map view must be told about pause and resume. The auto-refresh timer runs only while the
     * screen is in front.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        loopTimerCancel();
    }

    /**
     * Restarts the timer on return; its first tick comes 60 s later, not at once.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        loopTimerStart();
    }

    /**
     * Releases the map view, the location client, the timer and the geocoder, and unregisters from
     * EventBus, which onCreate registered. mapView is nulled after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        //自动刷新定时器-取消
        if (refrushTimer != null) {
            refrushTimer.cancel();
            refrushTimer = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 函数：onEventMainThread
     * 功能：EventBus响应
     * @param event
     */
    public void onEventMainThread (WBEventBus event) {
        // The three track replies share one path, and the loading indicator is hidden. On code
        // 200, all overlays are cleared and the list is re-read from MapAttentionManager rather
        // than taken from the event, then redrawn. Code 4 only shows a no-data toast, and any
        // other code changes nothing. In every case, the auto-refresh flag is reset and the
        // refresh spin stopped.
        if ((WBEventBus.WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP == event.getEventOption() ||
            WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL == event.getEventOption())) {
            showHeaderLoading(false);
            switch (event.getCode()) {
                case 200:
                    //先清理掉覆盖物
                    baiduMap.clear();
                    // Latest-day reply: with no points, the viewer's own location is used instead.
                    if (WBEventBus.WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY == event.getEventOption()) {
                        //网络加载成功: 获取最近一天时间内的关注信息列表
                        Timber.i("获取最近一天时间内的关注信息列表");
                        mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);
                        //设置时间
                        initTimeDisplay();
                        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                            //画点
                            drawPointWithGpsTypeCheck(true);
                            //定位到最后一个点
                            moveMapToLastPoint();
                        } else {
                            //提示没有位置信息
                            ToastUtils.show(this,"暂无位置信息, 正在定位到当前所在城市");
                            //使用定位
                            startLocation();
                        }

                    } else if (WBEventBus.WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP == event.getEventOption()) {
                        //网络加载成功: 获取时间戳到当前时间的关注信息列表
                        Timber.i("获取时间戳到当前时间的关注信息列表");
                        mMapAttentionGpsList = MapAttentionManager.getLatestGpsList(mCalledUid);
                        //设置时间
                        initTimeDisplay();
                        // Timestamp reply: the day track is redrawn and the sub-range overlay
                        // added again, since the clear removed it. The map stays put during
                        // automatic refreshes.
                        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                            //画点
                            drawPointWithGpsTypeCheck(true);
                            //每次都要补线
                            sureSelectStartAndEnd();
                            //自动刷新时不移动地图
                            if (!autoRefreshPending) {
                                moveMapToLastPoint();
                            }
                        } else {
                            //提示没有位置信息
                            ToastUtils.show(this, "你所选择的时间段内没有位置信息");
                        }
                    } else if (WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL == event.getEventOption()) {
                        //网络加载成功: 根据时间来获取关注信息列表
                        stopRefreshAnim();
                        // Interval reply: the cache is re-read for the range last stored in
                        // mStartTime and mEndTime. The recenter below is a no-op when the list is
                        // empty.
                        mMapAttentionGpsList = MapAttentionManager.getGpsListByTimeInterval(mCalledUid, mStartTime, mEndTime);
                        Timber.i("指定时间段内数据");
                        initTimeDisplay();
                        if (mMapAttentionGpsList != null && mMapAttentionGpsList.size() > 0) {
                            drawPointWithGpsTypeCheck(true);
                        } else {
                            //提示没有位置信息
                            ToastUtils.show(this, "你所选择的时间段内没有位置信息");
                        }
                        //定位到最后一个点
                        moveMapToLastPoint();
                    }
                    break;
                case 4:
                    //提示没有位置信息
                    ToastUtils.show(this,"你所选择的时间段内没有位置信息");
                    break;
                default:
                    break;
            }
            autoRefreshPending = false;
            stopRefreshAnim();
        } else if (WBEventBus.WBEventOption.WB_DISBAND_MAP_ATTENTION_NOTIFY == event.getEventOption()) {
            // A disband notification clears the saved last uid when it names this viewer's saved
            // follow.
            if (event.getCode() == 200) {
                MapAttentionActivity.clearLastCalledUidOnDelete(MapAttentionActivity.this, getMyUid(), event.getData());
            }
        }
    }
    /**
     * 函数：showPopupWindow
     * 功能：在指定位置显示弹窗
     * @param geoPoint
     */
    private void showPopupWindow(LatLng geoPoint) {
        // One popup at a time: the previous one is hidden first. Each call wraps the shared
        // popupView in a new InfoWindow at y offset 0, hides the chat button for the viewer's own
        // track, and recenters the map on the point.
        Timber.i("showPopupWindow >>>> latLng = %s", geoPoint);
        //展示之前先隐藏
        baiduMap.hideInfoWindow();
        if (geoPoint != null) {
            //创建InfoWindow展示的view
            infoWindow = new InfoWindow(popupView, geoPoint, 0);
            if (TextUtils.equals(mCalledUid, getMyUid())) {
                popupChatBtn.setVisibility(View.GONE);
            } else {
                popupChatBtn.setVisibility(View.VISIBLE);
            }
            //显示InfoWindow
            baiduMap.showInfoWindow(infoWindow);
            //定位到当前的点上
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(geoPoint);
            baiduMap.setMapStatus(u);
        }
    }
    // 小时滚轮的适配器
    private class HourWheelAdapter extends AbstractWheelTextAdapter {
        private int baseValue; // 起始值
        private String format = null;// 格式
        private float itemHeightScale;
        public HourWheelAdapter(Context context, int range1, int range2,int baseValue) {
            super(context, range1, range2);
            setTextSize(16);
            // Screen density scales the item height in getItem.
            itemHeightScale = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Text is baseValue + index, formatted with format when one is set. An index outside 0
            // to getItemsCount() − 1 gives null.
            if (index >= 0 && index < getItemsCount()) {
                int value = baseValue + index;
                return  (format != null) ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView view = null;
            if (convertView != null){
                view = (TextView)convertView;
            } else {
                view = new TextView(getApplicationContext());
            }
            // Height is density × 60 / 1.5, e.g. density 3.0 → 120 px. A given convertView is
            // reused.
            view.setHeight((int)(itemHeightScale * 60 / 1.5f));
            view.setTextColor(Color.BLACK);
            view.setText(getItemText(index));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return view;
        }
    }

    /**
     * 判断本地数据库中是否已经保存地址 并显示地址
     * 如果已经存在，返回true
     * 如果不存在，则显示"正在加载位置信息",并返回false
     *
     * @param gpsTime
     * @return
     */
    private boolean hasDbGpsAddress(long gpsTime) {
        Timber.i("hasDbGpsAdress >>> gpsTime = %s", gpsTime);
        // Looks up the stored point by mCalledUid and gpsTime. An empty address counts as missing,
        // and the loading text stays until the geocoder answers.
        MapAttentionGpsInfoDef mapAttentionGpsInfoDef = MapAttentionManager.getGpsInfo(mCalledUid, gpsTime);
        if (mapAttentionGpsInfoDef != null && !TextUtils.isEmpty(mapAttentionGpsInfoDef.getAddress())) {
            //数据库中有，显示数据库中的数据
            pointInfoText.setText(mapAttentionGpsInfoDef.getAddress());
            return true;
        } else {
            // 数据库中无数据
            pointInfoText.setText("正在加载位置信息");
            return false;
        }
    }
    /**
     * 函数：showBoundsLimit
     * 功能：标注第一个点和最后一个点
     */
    private void showBoundsLimit (List<MapAttentionGpsInfoDef> drawList) {
        // Needs more than two points. Both markers use the turning-point icon at zIndex 10 and
        // carry the tap Bundle, so the sub-range's ends can be tapped.
        if (drawList != null && drawList.size() > 2) {
            //标注开始点
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.wb3_map_atten_point);
            double latitude = drawList.get(0).getLatitudeInDouble();
            double longitude = drawList.get(0).getLongitudeInDouble();
            LatLng point = new LatLng(latitude, longitude);
            Bundle bundle = new Bundle();
            bundle.putInt("loctype", drawList.get(0).getLocType());
            bundle.putLong("time", drawList.get(0).getGpsTime());
            bundle.putInt("radius", drawList.get(0).getRadius());
            //构建Marker图标
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .zIndex(10)
                    .draggable(false)
                    .anchor(0.5f, 0.5f)
                    .extraInfo(bundle);
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(option);

            //标注结束点
            double latitude2 = drawList.get(drawList.size() - 1).getLatitudeInDouble();
            double longitude2 = drawList.get(drawList.size() - 1).getLongitudeInDouble();
            LatLng point2 = new LatLng(latitude2, longitude2);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("loctype", drawList.get(drawList.size() - 1).getLocType());
            bundle2.putLong("time", drawList.get(drawList.size() - 1).getGpsTime());
            bundle2.putInt("radius", drawList.get(drawList.size() - 1).getRadius());

            //构建Marker图标
            MarkerOptions marker2Options = new MarkerOptions()
                    .position(point2)
                    .icon(bitmap)
                    .zIndex(10)
                    .draggable(false)
                    .anchor(0.5f, 0.5f)
                    .extraInfo(bundle2);

            //在地图上添加Marker，并显示
            baiduMap.addOverlay(marker2Options);
        }
    }
    /**
     * 计算两个点在屏幕上的像素距离
     *
     * @param preSite  上一个点
     * @param currSite 当前点
     *
     * @return float
     */
    private float getPixelDistance(MapAttentionGpsInfoDef preSite, MapAttentionGpsInfoDef currSite) {
        // Straight-line distance in screen pixels between two points at the current zoom. Returns
        // 0 when either point is null, the projection is missing or a screen location cannot be
        // computed, so no inner turning points are found before the map loads.
        float distance;
        if (preSite == null || currSite == null) {
            return 0;
        }

        if (baiduMap.getProjection() != null) {
            Projection proj = baiduMap.getProjection();

            Point startSite = proj.toScreenLocation(new LatLng(preSite.getLatitudeInDouble(),
                    preSite.getLongitudeInDouble()));

            Point endSite = proj.toScreenLocation(new LatLng(currSite.getLatitudeInDouble(),
                    currSite.getLongitudeInDouble()));
            if (startSite != null && endSite != null) {
                distance = (float) (Math.sqrt(((startSite.x - endSite.x) * (startSite.x - endSite.x))
                    + ((startSite.y - endSite.y) * (startSite.y - endSite.y))));
            } else {
                distance = 0;
            }
            return distance;
        }
        return 0;
    }

    /**
     * 最后一个点在5分钟内，且与前一个点的距离大于300米时，认为正在走动
     *
     * @return
     */
    private boolean isWalking() {
        /* 得到最后两个点 */
        if (mMapAttentionGpsList == null || mMapAttentionGpsList.size() <= 1 ){
            return false;
        }

        // Walking means the last point is at most 5 minutes (300000 ms) old and more than 300 m
        // from the one before it, measured by getDistance. Fewer than two points counts as not
        // walking. Example: a last point 2 minutes old and 450 m from its predecessor gives true;
        // one 6 minutes old gives false whatever the distance.
        MapAttentionGpsInfoDef latDef = mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 1);
        MapAttentionGpsInfoDef lastSecDef = mMapAttentionGpsList.get(mMapAttentionGpsList.size() - 2);

        /** 最后一个点的时间戳与当前时间的差大于 5分钟 时不在走动 **/
        long currentTime = DateUtils.currentTimeMillis();
        long latGpsTime = latDef.getGpsTime();
        if (currentTime - latGpsTime > 300000) {
            return false;
        }

        double distance = getDistance(latDef.getLatitudeInDouble(), latDef.getLongitudeInDouble(),
                lastSecDef.getLatitudeInDouble(), lastSecDef.getLongitudeInDouble());

        if (distance > 300) {
            return true;
        }
        return false;

    }

    /**
     * 获得转折点集合
     *
     * @param all 全部点
     *
     * @return 转折点，没有时返回null
     */
    private List<MapAttentionGpsInfoDef> getTurningPoints(List<MapAttentionGpsInfoDef> all) {
        // Result order is the first point, then the last point, then accepted inner points in list
        // order. An inner point (index 1 to size − 1 exclusive) is accepted when it lies more than
        // DensityUtils.dip2px(22) pixels on screen from the last accepted inner point, or from the
        // first point before any is accepted. A one-point list yields that point twice.
        List<MapAttentionGpsInfoDef> turningPoints = new ArrayList<MapAttentionGpsInfoDef>();
        if (all != null && all.size() > 0) {
            MapAttentionGpsInfoDef begin = all.get(0);
            turningPoints.add(begin);
            turningPoints.add(all.get(all.size() - 1));
            int current = 0;
            float distance = 0;
            // 上一个转折点
            MapAttentionGpsInfoDef standardSite = null;
            for (MapAttentionGpsInfoDef mapAttentionGpsInfoDef : all) {
                if (current >= 1 && current + 1 < all.size()) {
                    if (standardSite != null) {
                        distance = getPixelDistance(standardSite, mapAttentionGpsInfoDef);
                    } else {
                        distance = getPixelDistance(begin, mapAttentionGpsInfoDef);
                    }

                    if (distance > DensityUtils.dip2px(22.0f, this)) {
                        standardSite = mapAttentionGpsInfoDef;
                        turningPoints.add(mapAttentionGpsInfoDef);
                    }
                }
                current++;
            }
        }
        // turningPoints already holds two entries whenever the input had points, so null is
        // returned only for a null or empty input.
        if (turningPoints.size() > 0) {
            Logger.i(TAG, "getTurningPoints << size " + turningPoints.size());
            return turningPoints;
        }
        Logger.i(TAG, "getTurningPoints << null ");
        return null;
    }


    /**
     * 函数：removeRepeatedPoints
     * 功能：移除与前一点位置相同以及精度半径过大的点，首尾点保留
     * @param mapAttentionGpsInfoDefs
     */
    private void removeRepeatedPoints(List<MapAttentionGpsInfoDef> mapAttentionGpsInfoDefs) {
        // Works in place on lists of three or more points. The first point is kept and becomes the
        // reference. Each inner point is removed when its coordinates equal the reference's or its
        // radius exceeds mPointRadius; otherwise it becomes the new reference. Example with a
        // limit of 3000: A, A (same spot), B (radius 5000), C → A, C.
        if (mapAttentionGpsInfoDefs != null && mapAttentionGpsInfoDefs.size() > 2) {
            Iterator<MapAttentionGpsInfoDef> it = mapAttentionGpsInfoDefs.iterator();
            MapAttentionGpsInfoDef prevSite = null;
            while (it.hasNext()) {
                if (prevSite == null) {
                    //第一个点
                    prevSite = it.next();
                    continue;
                }
                MapAttentionGpsInfoDef s = it.next();
                // The last element never passes this check, so it is always kept, even if it
                // repeats the previous point or exceeds the radius.
                if (it.hasNext()) {
                    if (isSamePoint(prevSite, s) || s.getRadius() > mPointRadius) {
                        it.remove();
                    } else {
                        prevSite = s;
                    }
                }
            }
        }
    }

    //判断两个点是否同一点（经纬度完全相同）
    private boolean isSamePoint(MapAttentionGpsInfoDef prevSite, MapAttentionGpsInfoDef currentSite) {
        // Exact double equality: points a tiny distance apart count as different.
        return prevSite.getLatitudeInDouble() == currentSite.getLatitudeInDouble()
            && prevSite.getLongitudeInDouble() == currentSite.getLongitudeInDouble();
    }

    /**
     * 点是否在上午时间段:hour<=12
     *
     * @param time 当前点
     *
     * @return boolean
     */
    private boolean isMorning(long time) {
        // Reads the hour from HH:mm. Any hour up to 12, including 12:59, counts as morning, and 13
        // or later as afternoon.
        boolean half = true;
        String hour = "";
        String[] tt = DateUtils.format(time ,"HH:mm").split(":");
        if (tt != null && tt.length > 0) {
            hour = tt[0];
            if (Integer.parseInt(hour) > 12) {
                half = false;
            }
        }
        return half;
    }

    /* 移动地图到指定经纬度 */
    private void moveMapToLatLng(double latitude, double longitude) {
        // Recenters without changing the zoom. A null map or any exception leaves the map as it
        // was.
        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if (baiduMap != null) {
                baiduMap.setMapStatus(msu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 小于10的数字前补0 */
    private String padZero(int value) {
        // e.g. 5 → "05", 12 → "12".
        return (value > 9 ? "" : "0") + value;
    }

    /* 将年月日时分转换为毫秒时间，解析失败时返回当前时间 */
    private long toTimeMillis(int year, int month, int day, int hour, int min) {
        // Builds yyyyMMddHHmm from the parts and parses it in the default time zone; month is
        // 1-based. For example, month 3, day 7, hour 8 and minute 0 give the suffix 03070800 after
        // the year. If parsing fails, the current time is returned instead.
        Logger.i(TAG, "year = " + year + ", month = " + month + ", day = " + day + ", hour = " + hour + ", min = " + min);
        String time = String.valueOf(year) + padZero(month) + padZero(day) + padZero(hour) + padZero(min);
        Logger.i(TAG, "select time = " + time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        long timeMillis = System.currentTimeMillis();
        try {
            timeMillis = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /* 计算我的位置指向目标点的箭头旋转角度 */
    private float getRotateAngle(LatLng myLatLng, LatLng targetLatLng) {
        Logger.i("angel", "my lat = " + myLatLng.latitude + "lon = " + myLatLng.longitude + "target lat =" + targetLatLng.latitude
                + " lon = " + targetLatLng.longitude);
        // The angle comes from the slope between the two points: atan(Δlat / Δlng) in degrees,
        // shifted by ±180 when the target has a smaller longitude. Example: a target 1° north and
        // 1° east gives 45°, and 1° north and 1° west gives −45 + 180 = 135°. On the same
        // longitude, the result is 0 for a target north or at the same spot and 180 for one to the
        // south.
        double targetLon = targetLatLng.longitude;
        double myLon = myLatLng.longitude;
        if (targetLon - myLon == 0.0) {
            if (targetLatLng.latitude - myLatLng.latitude >= 0.0) {
                return 0.0f;
            }
            return 180.0f;
        }
        double radian = Math.atan((targetLatLng.latitude - myLatLng.latitude) / (targetLon - myLon));
        Logger.i("angel", "radian = " + radian);
        double degree = radian / Math.PI * 180.0;
        if (targetLatLng.latitude - myLatLng.latitude > 0.0 && targetLatLng.longitude - myLatLng.longitude < 0.0) {
            degree += 180.0;
        } else if (targetLatLng.latitude - myLatLng.latitude < 0.0 && targetLatLng.longitude - myLatLng.longitude < 0.0) {
            degree -= 180.0;
        }
        float rotate = (float) degree;
        Logger.i("angel", "roate = " + rotate);
        return rotate;
    }

    /**
     * Called for disband notifications, and static so it can run with any Context. data must be
     * ContentValues whose entries map a follower uid to a followed uid. When an entry's key is
     * myUid and its value equals the saved last uid, the saved uid is cleared. Null data does
     * nothing.
     */
    public static void clearLastCalledUidOnDelete(Context context, String myUid, Object data) {
        if (data != null) {
            try {
                ContentValues contentValues = (ContentValues) data;
                if (contentValues != null) {
                    String calledUid = PrefsHelper.getString(context,
                            PrefsHelper.PREF_FILE_NAME,
                            "map_attention_last_called_uid",
                            "");
                    Set<Map.Entry<String, Object>> valueSet = contentValues.valueSet();
                    for (Map.Entry<String, Object> next : valueSet) {
                        String column = next.getKey();
                        // A value of the wrong type throws ClassCastException, which the catch
                        // below only logs.
                        String lastCalledUid = (String) next.getValue();
                        if (TextUtils.equals(myUid, column) && TextUtils.equals(calledUid, lastCalledUid)) {
                            PrefsHelper.putString(context,
                                    PrefsHelper.PREF_FILE_NAME,
                                    "map_attention_last_called_uid",
                                    "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
