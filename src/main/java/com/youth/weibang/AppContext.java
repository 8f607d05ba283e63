/*
 * Application subclass that sets up the app process and holds process-wide clients, caches and
 * login state behind a static instance. attachBaseContext installs MultiDex and crash reporting.
 * onCreate, which exits early in the map-location process, creates the socket clients, image
 * loaders, fonts and location uploaders, then restores an earlier login. A successful login is
 * debounced to once per two seconds: it writes login prefs, opens a per-user database, records
 * traffic and schedules an hourly traffic alarm. normalLogout clears the session, caches and
 * tracked activities, and exit follows it by killing the process.
 */
package com.youth.weibang;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.example.wbcommonlib.AppCommonClient;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactInstanceManager;
import com.kepler.jd.Listener.AsyncInitListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.EmojiFont;
import com.youth.weibang.common.LogTree;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.HistoryCache;
import com.youth.weibang.data.HistoryData;
import com.youth.weibang.data.HistoryRecords;
import com.youth.weibang.data.HistoryStore;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.TrafficStatsDef;
import com.github.johnkil.print.PrintConfig;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.manager.AlarmHelper;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.pomelo.ws.WsService1;
import com.youth.weibang.provider.DataProvider;
import com.youth.weibang.ui.AudioPlayerManager;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.BaseFragment;
import com.youth.weibang.ui.DrawerMenu;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.TrafficUtils;
import com.youth.weibang.widget.ListPopDialog;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import timber.log.Timber;

/**
 * 应用程序入口
 *
 */
public class AppContext extends com.calnovan.MainApplication {

    /**
     * Set in onCreate of the main process only; it stays null before that and in the location
     * process, so the static getters return null there.
     */
    private static AppContext instance = null;
    public static String currentUserName = "";

    private FinalDb finalDb = null;

    private PomeloClient pomeloClient = null;

    private DataProvider dataProvider = null;

    private WsService1 wsService = null;

    private OrgUserCache sessionManager = null;

    public static final String TAG = AppContext.class.getSimpleName();

    /**
     * Created on first addRunningActivity; putting an existing key replaces the old activity
     * without finishing it.
     */
    private HashMap<String, Activity> runningActivities = null;
    public static BaseActivity currentActivity = null;

    /*第三方组件的当前主题*/
    private int thirdPartyComponentTheme = 0;

    public static DrawerMenu currentDrawer = null;

    /*首页当前显示的页签（Fragment）*/
    public static BaseFragment currentFragment = null;

    /*视频推荐：上次请求与上次成功的时间戳*/
    private long lastRecommendRequestTime = 0;
    private long lastRecommendSuccessTime = 0;

    /*是否正在网络电话中*/
    private boolean sipCallActive = false;

    /**
     * This field and lastRecordTime change only through their setters and are reset to 0 by
     * clearTimes.
     */
    private long lastTimeStamp = 0;
    private long lastRecordTime = 0;

    /*上次登录成功的时间戳*/
    private long lastLoginSucceedTime = 0;

    private FootprintUploadServer footprintUploadServer;
    private com.youth.weibang.module.UploadMapAttentionGpsInfo uploadMapAttentionInfo;

    private ReactInstanceManager reactInstanceManager;

    private ImagePipelineConfig createImagePipelineConfig(Context context) {
        // 31457280 bytes is 30 × 1024 × 1024, so 30 MiB total and per entry; 10485760 is 10 MiB
        // for the eviction queue.
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                31457280,
                //缓存允许的最大总字节数
                1000,
                //内存缓存中的最大图片总数
                10485760,
                //准备驱逐但尚未驱逐的总字节数
                1000,
                //要从中驱逐的缓存条目的最大数目
                31457280
                //单个缓存条目的最大字节数
        );
        // Returns the same parameters object on every call, so the cache limits stay fixed for the
        // life of the process.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams=new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };

        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setDownsampleEnabled(true)
                // Java decoding and memory chunks: Fresco's native libraries (libimagepipeline.so) don't load on the host
                .experiment().setNativeCodeDisabled(true)
                .build();
    }

    private void scheduleTrafficSave() {
        // setPackage restricts the broadcast to this app's own receiver.
        Intent intent = new Intent("weibang.intent.action.SAVE_TRAFFIC_EVERYDAY").setPackage(getPackageName());
        // The request code is the string resource id, and FLAG_CANCEL_CURRENT replaces any earlier
        // pending intent, so repeated logins keep a single alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, R.string.save_traffic_everyday, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int triggerTime = 60 * 1000; // 60 seconds
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first broadcast fires 60,000 ms from now, then once per hour (3,600,000 ms), waking
        // the device if needed.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * Called from normalLogout to empty the four history stores and, when present, the
     * organisation-user cache.
     */
    private void clearHistoryData() {
        Timber.i("clearHistoryMap >>> ");
        HistoryCache.clear();
        HistoryStore.clear();
        HistoryRecords.clear();
        HistoryData.clear();
        if (sessionManager != null) {
            sessionManager.clear();
        }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 系统音频管理（网络电话切换静音与扬声器）
     */
    public static AudioManager getAudioManager() {
        // Returns null when no instance exists yet, instead of throwing.
        return instance == null ? null : (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 得到本应用实例
     */
    public static AppContext getInstance() {
        // Only logs the missing instance; callers still get null and must check for it.
        if (instance == null) {
            Log.e(TAG, "the appcontext is null");
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate touches classes in secondary dex files.
        MultiDex.install(this);
        // Starting ACRA here means crashes during onCreate are reported too.
        initAcra();
    }

    private void initAcra() {
        Timber.i("initACRA >>> ");
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this)
                .setBuildConfigClass(BuildConfig.class)
                .setReportFormat(StringFormat.JSON);
        // Reports are sent as JSON in a POST request to the crash URL from ServerConfig.
        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .setUri(ServerConfig.getCrashReportUrl(this))
                .setHttpMethod(HttpSender.Method.POST)
                .setEnabled(true);
        ACRA.init(this, builder);
    }

    /**
     * 清除数据时间
     */
    public void clearTimes() {
        Timber.i("clearTimes >>> ");
        setLastRecordTime(0);
        setLastTimeStamp(0);
    }

    /**
     * 退出
     */
    public void exit() {
        Timber.i("exit >>> ");
        // Logs out first so session, caches and activities are cleared before the process dies.
        normalLogout();

        //延时发送程序结束信息
        new Handler().postDelayed(() -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }, 300);
    }

    public OrgUserCache getSessionManager() {
        return sessionManager;
    }

    public FinalDb getFinalDb() {
        return finalDb;
    }

    public void setFinalDb(FinalDb finalDb) {
        this.finalDb = finalDb;
    }

    public FootprintUploadServer getFootprintUploadServer() {
        return footprintUploadServer;
    }

    /** 地图关注的位置上传（应用启动时建立，见 onCreate） */
    public com.youth.weibang.module.UploadMapAttentionGpsInfo getUploadMapAttentionInfo() {
        return uploadMapAttentionInfo;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public PomeloClient getPomeloClient() {
        return pomeloClient;
    }

    public void setPomeloClient(PomeloClient pomeloClient) {
        this.pomeloClient = pomeloClient;
    }

    public ReactInstanceManager getReactInstanceManager(){
        return reactInstanceManager;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public int getThirdPartyComponentTheme() {
        Timber.i("getThirdPartyComponentTheme >>> ");
        return thirdPartyComponentTheme;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public WsService1 getWsService() {
        return wsService;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public void setWsService(WsService1 wsService) {
        this.wsService = wsService;
    }

    public void setSessionManager(OrgUserCache sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }


    public void setFootprintUploadServer(FootprintUploadServer footprintUploadServer) {
        this.footprintUploadServer = footprintUploadServer;
    }

    public void setReactInstanceManager(ReactInstanceManager reactInstanceManager){
        this.reactInstanceManager=reactInstanceManager;
    }

    private void initLoginSettings() {
        // Copies the session's login data and state into preferences; onLoginSucceed calls this
        // right after the debounce check.
        ListPopDialog.update(getApplicationContext(), UserSession.getLoginData());
        PrefsHelper.setLoggedIn(getApplicationContext(),true);
        // 登录成功：下次启动时同步组织（启动页据此与已显示过首页一起决定自动登录）
        PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, PrefsHelper.KEY_NEED_SYNC_ORG_IDS, true);
        PrefsHelper.setLoginState(getApplicationContext(), UserSession.getLoginState());
        PrefsHelper.setLoginData(getApplicationContext(), UserSession.getLoginData());
    }

    /**
     * 设置第三方组件的主题模式
     *
     * @param flag 主题模式
     */
    public void setThirdPartyComponentTheme(int flag) {
        Timber.i("setThirdPartyComponentTheme >>> thirdPartyComponentTheme = %s", flag);
        this.thirdPartyComponentTheme = flag;
    }

    /**
     * 增加并开启Activity
     */
    public void addRunningActivity(String key, Activity activity) {
        if (runningActivities == null) {
            runningActivities = new HashMap<String, Activity>();
        }
        runningActivities.put(key, activity);
    }

    /**
     * 结束正在运行的Activity
     */
    public void finishRunningActivity(String key) {
        // A missing map or key is a no-op; a null value is removed from the map but not finished.
        if (runningActivities == null || !runningActivities.containsKey(key)) {
            return;
        }
        Activity activity = runningActivities.remove(key);
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * 清除当前运行的Activitys
     */
    public void finishAllActivities() {
        Timber.i("clearRunningActivitys >>> ");
        if (null == runningActivities) {
            return;
        }
        // The map is cleared only after the loop, so the loop never removes entries while
        // iterating; null values are skipped.
        for (Map.Entry<String, Activity> entry : runningActivities.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            entry.getValue().finish();
        }
        runningActivities.clear();
    }

    /**
     * This override and the memory and terminate callbacks below only log and then delegate to the
     * superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.w("onConfigurationChanged: APP");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        Timber.w("onLowMemory: APP");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        Timber.w("onTerminate: APP");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.w("onTrimMemory: APP level = " + level);
        super.onTrimMemory(level);
    }

    /**
     * 登录失败后放弃这次登录：清掉半成的会话，下一次登录不受 2 秒间隔限制
     */
    public void cancelLogin() {
        Timber.i("cancelLogin >>> ");
        // Zeroing this makes the next onLoginSucceed pass the two-second check, since now minus 0
        // is far above 2000.
        lastLoginSucceedTime = 0;
        UserSession.clear();
        clearTimes();
    }

    /**
     * 是否允许上传位置（已获得定位权限）
     */
    public boolean isLocationReportingAllowed() {
        // Location is reported only when fine-location permission is granted.
        return PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public long getLastRecommendRequestTime() {
        return lastRecommendRequestTime;
    }

    public void setLastRecommendRequestTime(long lastRecommendRequestTime) {
        this.lastRecommendRequestTime = lastRecommendRequestTime;
    }

    public void setLastRecommendSuccessTime(long lastRecommendSuccessTime) {
        this.lastRecommendSuccessTime = lastRecommendSuccessTime;
    }

    /**
     * 网络电话开始、结束
     */
    public void beginSipCall() {
        Timber.i("beginSipCall >>> ");
        sipCallActive = true;
    }

    public void endSipCall() {
        Timber.i("endSipCall >>> ");
        sipCallActive = false;
    }

    /** The call service (started when first asked for; see SipCall.getInstance). */
    public com.youth.weibang.sip.SipCall getSipCall() {
        // Delegates to SipCall.getInstance with this context on every call.
        return com.youth.weibang.sip.SipCall.getInstance(this);
    }

    public void onLoginSucceed(int oc) {
        Timber.i("loginSucceed >>> loginCode = %s", oc);

        // Example: a previous success at 10,000 ms and a new one at 11,500 ms give 1,500 < 2000,
        // so the second call returns without redoing setup.
        long timeInterval = System.currentTimeMillis() - lastLoginSucceedTime;
        if (timeInterval < 2000) {
            Timber.i("loginSucceed: timeInterval < 2000 ");
            return;
        }

        lastLoginSucceedTime = System.currentTimeMillis();

        AlarmHelper.getInstance().start();

        initLoginSettings();

        Timber.i("loginSucceed >>> WBShared.WB_USER = %s", PrefsHelper.WB_USER);
        String userId = UserSession.getMyUid();
        // The database is named after the user id; an empty id makes createFinalDb log out
        // instead.
        createFinalDb(userId, oc);

        // Snapshot traffic stats, then schedule the periodic snapshot
        saveDailyTrafficStats();
        scheduleTrafficSave();

        // UserSession is notified last, after prefs, database and alarms are in place.
        UserSession.onLoginSucceed(oc);
    }

    public void recoverLoginStatus() {
        boolean isReconnect = ThemeUtils2.isReconnect(getApplicationContext());
        Timber.i("recoverLoginStatus >>> isReconnect = %s", isReconnect);
        // Restores only when ThemeUtils2 reports a reconnect; otherwise the app starts logged out.
        if (!isReconnect) {
            return;
        }

        String userId = PrefsHelper.getUserId(getApplicationContext());
        PrefsHelper.getPcp(getApplicationContext());

        UserSession.restore();

        ListPopDialog.update(getApplicationContext(), PrefsHelper.getLoginData(getApplicationContext()));

        // Reopens the saved user's database with login code 0; an empty stored id skips it.
        if (!TextUtils.isEmpty(userId)) {
            createFinalDb(userId, 0);
        }
    }

    @Override
    public void onCreate() {
        // The log tree is planted first so every process, including the location one, logs through
        // it.
        Timber.plant(new LogTree());

        Timber.w("onCreate: APP");

        // Application.onCreate runs in every process of the app; the location process returns
        // before super.onCreate and before instance is set.
        if (AppVersion.getProcessName(this).contains(":baidu_location_process")) {
            Timber.w("onCreate: ProcessName = baidu_location_process");
            return;
        }
        super.onCreate();
        Timber.w("onCreate: ProcessName = weibang >>>");
        instance = this;

        ListPopDialog.init(this);

        AppCommonClient.getDefaultClient().init(this);

        // The socket service, Pomelo client and data provider are created before server-notify
        // listeners register.
        setWsService(WsService1.getInstance());
        setPomeloClient(PomeloClient.getInstance(this));
        setDataProvider(new DataProvider(this));
        ListenerServerNotify.registerServerNotify();

        AlarmHelper.init(this);

        AudioCacheManager.init(this);

        Fresco.initialize(this, createImagePipelineConfig(this));
        // UIL
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        // The Universal Image Loader disk cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes.
        ImageLoader.getInstance().init(config);

        // Singleton
        BackgroundTaskManager.getInstance().init(this);

        // Setting
        PrintConfig.initDefault(getAssets(), "fonts/wb_icons_font.ttf");
        EmojiFont.init(getAssets(), "fonts/ios_emoji.ttf");

        // Runs after the background task manager and fonts are set up, since restoring a login
        // opens the user database.
        recoverLoginStatus();

        AudioPlayerManager.getInstance().init(this);

        SDKInitializer.initialize(this);

        setFootprintUploadServer(FootprintUploadServer.initInstance(this));
        uploadMapAttentionInfo = new com.youth.weibang.module.UploadMapAttentionGpsInfo(this);
        // Upload and selection settings are loaded before startLocating so the first fix uses
        // them.
        uploadMapAttentionInfo.loadUploadType();
        uploadMapAttentionInfo.loadCustomSelectType();
        uploadMapAttentionInfo.startLocating();

        initKeplerSdk();

        Timber.w("onCreate: ProcessName = weibang <<<");
    }

    private void createFinalDb(String userId, int loginCode) {
        // The database file is the user id plus .db; for example, id u42 gives u42.db.
        Timber.i("createFinalDb dbName = %s, loginCode = %s", userId, loginCode);
        if (TextUtils.isEmpty(userId)) {
            normalLogout();
            return;
        }

        try {
            setFinalDb(DbHelper.create(this, userId + ".db", loginCode));
            DbHelper.prepare();
        } catch (Exception e) {
            // Any failure opening or preparing the database logs the user out rather than leaving
            // a session without storage.
            normalLogout();
            e.printStackTrace();
        }
    }

    // 清除用户退出时的数据
    public void normalLogout() {
        Timber.i("normalLogout >>> ");

        // Session data is cleared first, then timers, history and open activities, then saved
        // theme data, background tasks and footprint uploads.
        UserSession.clear();

        clearTimes();
        clearHistoryData();
        finishAllActivities();

        ThemeUtils2.clear(getApplicationContext());

        BackgroundTaskManager.getInstance().release();

        FootprintUploadServer.stopUpload();
    }

    private void saveDailyTrafficStats() {
        try {
            // Records the app's total traffic in kilobytes under today's key in yyyy-MM-dd form.
            long totalBytes = TrafficUtils.getTotalKbytes(this);
            long time =System.currentTimeMillis();
            String today = DateUtils.format( time, "yyyy-MM-dd");

            // Check if first update
            List<TrafficStatsDef> stats = TrafficStatsDef.findAllByWhere("dayTime = '"+today+"'");

            if (stats != null && stats.size() > 0) {
                TrafficStatsDef entry = stats.get(0);
                if (TextUtils.isEmpty(entry.getDayTime())) {
                    //Not the first update
                    TrafficStatsDef def = new TrafficStatsDef();
                    def.setAppTotalKbytes(totalBytes);
                    def.setOldAppTotalKbytes(totalBytes);//记录到当天的今日流量大小
                    def.setDayTime(today);
                    def.setMillisecond(time);

                    TrafficStatsDef.save(entry);
                }
            } else {
                // No row for today yet, so one is stored with both totals set to the current
                // reading as the day's baseline.
                TrafficStatsDef def = new TrafficStatsDef();
                def.setAppTotalKbytes(totalBytes);
                def.setOldAppTotalKbytes(totalBytes);//记录到当天的今日流量大小
                def.setDayTime(today);
                def.setMillisecond(time);

                TrafficStatsDef.save(def);
            }
        } catch (Exception e) {
            // Errors are only printed, so a failed traffic snapshot never blocks login.
            e.printStackTrace();
        }
    }

    private void initKeplerSdk() {
        // Initializes asynchronously; success and failure are only logged and change no state.
        com.kepler.sdk.i.asyncInitSdk(this, "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET", new AsyncInitListener() {
            @Override
            public void onFailure() {
                Timber.i("Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
            }

            @Override
            public void onSuccess() {
                Timber.i("Kepler asyncInitSdk onSuccess");
            }
        });
    }

    public void initYouZanSdk() {
        // The client id comes from ThemeUtils2 under youzansdk_clientid, with a built-in default
        // when it is empty.
        String key = ThemeUtils2.getString(this, "youzansdk_clientid");
        Timber.i("initYouZanSDK >>> clientId = %s", key);
        if (TextUtils.isEmpty(key)) {
            key = "YOUR_YOUZAN_CLIENT_ID";
        }

        // Initializes only once per process; later calls just log that the SDK is ready.
        if (!YouzanSDK.isReady()) {
            YouzanSDK.init(
                    this,
                    key,
                    new YouzanBasicSDKAdapter());
            YouzanSDK.isDebug(false);
        } else {
            Timber.i("initYouZanSDK >>> isReady true");
        }
    }
}
