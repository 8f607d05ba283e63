/*
 * Shows the general settings screen, whose switches mirror the current user's stored configuration
 * and write each change back as it is toggled. onCreate creates the cache-clearing handler and
 * then calls initView, which binds the switches, routes their clicks to onClick and fills them
 * through loadViewValue. onClick sends each change through doUpdateUserConfig, except the
 * APK-over-Wi-Fi switch, which goes to local preferences. When a config update event reports a
 * non-200 code, onEventMainThread flips the affected switch back. Cache clearing runs on a worker
 * thread and reports completion through ClearCacheHandler.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 通用设置界面
 */
public class SettingGeneralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey and compared with AppContext.currentUserName in onEventMainThread, so
     * events are handled only while that value equals this class's simple name.
     */
    public String pageKey = SettingGeneralActivity.class.getSimpleName();

    /* 声音 */
    WBSwitchButton soundSwitch = null;
    /* 震动 */
    WBSwitchButton vibrationSwitch = null;
    /* 通知栏 */
    WBSwitchButton statusBarSwitch = null;
    /* 2G, 3G下自动下载语音 */
    WBSwitchButton audioDownloadSwitch = null;
    /* 是否通过wifi下载版本更新 */
    WBSwitchButton apkWifiSwitch = null;
    /* 开机自动启动 */
    WBSwitchButton autoStartSwitch = null;
    /* 夜间不打扰 */
    private WBSwitchButton nightModeSwitch = null;
    private TextView nightModeText = null;

    /* 微帮锁屏时弹出 */
    private WBSwitchButton screenMsgSwitch;

    /* 是否显示在线 */
    private WBSwitchButton showOnlineSwitch;

    /* 首页轮播图 */
    private WBSwitchButton homeBannerSwitch;

    /**
     * Created on the first confirmed cache clear and reused afterwards; the handler hides it when
     * clearing finishes.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Built in onCreate before initView, so it exists before any clearCache worker can post to it.
     */
    private ClearCacheHandler clearCacheHandler = null;

    /**
     * Hidden on every resume and after the skin screen is opened.
     */
    private ImageView remindIcon;


    /**
     * Receives the worker's completion message; created with no Looper argument on the UI thread
     * in onCreate, it runs handleMessage on that thread, where the dialog and toast may be
     * touched.
     */
    class ClearCacheHandler extends Handler {
        public ClearCacheHandler() {}
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the value the clearCache worker sends, is handled; other messages
            // are ignored.
            if (msg.what == 1) {
                if (loadingDialog != null) {
                    loadingDialog.hideLoading();
                }
                ToastUtils.showToast(SettingGeneralActivity.this, "清除完成");
            }
        }
    }

    private void loadViewValue() {
        // Every switch except the APK-over-Wi-Fi one is filled from this per-user record.
        UserConfigDef userConfigDef = UserConfigDef.getDbConfigDef(getMyUid());
        /** 声音 */
        soundSwitch.setState(userConfigDef.isWhetherTheBell());
        // The night-mode label is dark while sound is on and gray while it is off, matching
        // onClick, which only lets night mode be changed with sound on.
        if (soundSwitch.isOpen()) {
            nightModeText.setTextColor(Color.parseColor("#333333"));
        } else {
            nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
        }
        Timber.i("loadViewValue >>> isWhetherNightNoDisturb = %s", userConfigDef.isWhetherNightNoDisturb());
        /** 夜间免打扰 */
        nightModeSwitch.setState(userConfigDef.isWhetherNightNoDisturb());
        /** 震动 */
        vibrationSwitch.setState(userConfigDef.isWhetherVibration());
        /** 通知栏显示 */
        statusBarSwitch.setState(userConfigDef.isShowMsgInStatusBar());
        /** 2G, 3G下自动下载语音 */
        audioDownloadSwitch.setState(userConfigDef.isAutoDownloadAudioByMobileNetwork());
        /** 微帮锁屏时弹出 */
        screenMsgSwitch.setState(userConfigDef.isShowMsgScreenLock());
        /** 设置是否展示为在线状态 */
        showOnlineSwitch.setState(userConfigDef.isWhetherShowUserOnlineStatus());
        /** 开机自动启动 */
        autoStartSwitch.setState(userConfigDef.isStartingUp());
        /** 首页轮播图*/
        homeBannerSwitch.setState(userConfigDef.isOpenHomeBanner());
        /** 是否通过wifi下载版本更新 */
        apkWifiSwitch.setState(PrefsHelper.isAutoDownloadApkOnWifi(this));

        TextView skinNameText = (TextView) findViewById(R.id.settings_skin_name);
        // Maps the saved skin style to its display name; any other style falls to default and
        // leaves the layout's text as it is.
        int skinId = ThemeUtils2.getSkinStyleId(getApplicationContext());
        switch (skinId){
            case R.style.youth_weibang_Skin_Weibang4:
                skinNameText.setText("清新绿");
                break;

            case R.style.youth_weibang_Skin_Weibang5:
                skinNameText.setText("经典黑");
                break;

            case R.style.youth_weibang_Skin_Weibang6:
                skinNameText.setText("天空蓝");
                break;

            case R.style.youth_weibang_Skin_Weibang7:
                skinNameText.setText("高贵红");
                break;

            case R.style.youth_weibang_Skin_Weibang8:
                skinNameText.setText("琉璃蓝");
                break;

            default:
                break;

        }

        View onlineView = findViewById(R.id.setting_about_always_online_view);
        // The always-online row is shown only when this user's SHOW_ONLINE_SWITCH function switch
        // is on, and removed from layout (GONE) otherwise.
        boolean showSwitch = UserFuncSwitchDef.isFuncSwitch(getMyUid(), UserFuncSwitchDef.FuncSwitchType.SHOW_ONLINE_SWITCH);
        Timber.i("loadViewValue >>> showSwitch = %s", showSwitch);

        if (showSwitch){
            onlineView.setVisibility(View.VISIBLE);
        } else {
            onlineView.setVisibility(View.GONE);
        }
    }

    private void hideRemindIcon() {
        if (null != remindIcon) {
            remindIcon.setVisibility(View.GONE);
        }
    }

    private void initView() {
        soundSwitch = (WBSwitchButton) findViewById(R.id.notify_sound_mode);
        vibrationSwitch = (WBSwitchButton) findViewById(R.id.notify_vibration_mode);
        statusBarSwitch = (WBSwitchButton) findViewById(R.id.new_nofity_show_on_statusbar);
        audioDownloadSwitch = (WBSwitchButton) findViewById(R.id.auto_down_voice_2g_or_3g);
        apkWifiSwitch = (WBSwitchButton) findViewById(R.id.auto_down_apk_wifi_btn);
        autoStartSwitch = (WBSwitchButton) findViewById(R.id.setting_auto_start_checkbox);
        nightModeSwitch = (WBSwitchButton) findViewById(R.id.notify_night_mode);
        nightModeText = (TextView) findViewById(R.id.notify_night_mode_tv);
        screenMsgSwitch = (WBSwitchButton) findViewById(R.id.screen_msg_activity_show);
        showOnlineSwitch = (WBSwitchButton) findViewById(R.id.show_user_online_state);
        homeBannerSwitch = (WBSwitchButton) findViewById(R.id.show_home_banner_state);
        remindIcon = (ImageView) findViewById(R.id.settings_gernal_remind_icon);

        // All ten switches report to this activity's onClick, which tells them apart by view id.
        soundSwitch.setClickCallback(this);
        vibrationSwitch.setClickCallback(this);
        statusBarSwitch.setClickCallback(this);
        audioDownloadSwitch.setClickCallback(this);
        apkWifiSwitch.setClickCallback(this);
        autoStartSwitch.setClickCallback(this);
        nightModeSwitch.setClickCallback(this);
        screenMsgSwitch.setClickCallback(this);
        showOnlineSwitch.setClickCallback(this);
        homeBannerSwitch.setClickCallback(this);

        // Must run after the lookups above, since it writes to every switch field and to
        // nightModeText.
        loadViewValue();

        findViewById(R.id.settings_change_skin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the skin picker also clears the reminder icon, as onResume does.
                ColorfulUIActivity.start(SettingGeneralActivity.this, false);
                hideRemindIcon();
            }
        });
    }

    /**
     * 清除缓存
     */
    public void clearCache(View view) {
        // The listener below runs only when the user confirms the dialog.
        DialogUtils.showConfirmDialog(this, "温馨提示", "清除微邦图片, 语音等缓存信息!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SettingGeneralActivity.this, "");
                }
                loadingDialog.showLoading();

                // Image memory and disk caches plus the audio cache are cleared off the UI thread;
                // the result returns through clearCacheHandler, so the loading dialog is never
                // touched from this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        AudioCacheManager.getInstance().clearCache();

                        // what = 1 is the code ClearCacheHandler checks for.
                        Message msg = new Message();
                        msg.what = 1;
                        clearCacheHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }


    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.notify_sound_mode:
                // Turning sound on or off also sets night mode to the same state and stores both
                // keys, so switching sound off sends whether_the_bell = false and then
                // whether_night_no_disturb = false.
                doUpdateUserConfig("whether_the_bell", soundSwitch.isOpen());

                if (soundSwitch.isOpen()) {
                    nightModeSwitch.setState(true);
                    nightModeText.setTextColor(Color.parseColor("#333333"));
                    doUpdateUserConfig("whether_night_no_disturb", true);
                } else {
                    nightModeSwitch.setState(false);
                    nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
                    doUpdateUserConfig("whether_night_no_disturb", false);
                }

                break;

            case R.id.notify_vibration_mode:
                doUpdateUserConfig("whether_vibration", vibrationSwitch.isOpen());
                break;

            case R.id.new_nofity_show_on_statusbar:
                doUpdateUserConfig("show_msg_in_status_bar", statusBarSwitch.isOpen());
                break;

            case R.id.auto_down_voice_2g_or_3g:
                doUpdateUserConfig("auto_download_audio_by_mobile_network", audioDownloadSwitch.isOpen());
                break;

            case R.id.auto_down_apk_wifi_btn:
                // Stored in local preferences rather than the user config, so onEventMainThread
                // never reverts this switch.
                PrefsHelper.setAutoDownloadApkOnWifi(this, apkWifiSwitch.isOpen());
                break;

            case R.id.setting_auto_start_checkbox:
                doUpdateUserConfig("wb_starting_up", autoStartSwitch.isOpen());
                break;

            /** 夜间免打扰 */
            case R.id.notify_night_mode:
                // With sound off, night mode cannot be enabled: the switch is forced back off, a
                // hint is shown and nothing is stored.
                if (soundSwitch.isOpen()) {
                    doUpdateUserConfig("whether_night_no_disturb", nightModeSwitch.isOpen());
                } else {
                    nightModeSwitch.setState(false);
                    ToastUtils.showToast(this, "请先打开声音模式，才能设置夜间免打扰");
                }
                break;

            /** 微帮锁屏时弹出 */
            case R.id.screen_msg_activity_show:
                doUpdateUserConfig("show_msg_screen_lock", screenMsgSwitch.isOpen());
                break;

            /** 设置是否展示为在线状态 */
            case R.id.show_user_online_state:
                doUpdateUserConfig("whether_show_user_online_status", showOnlineSwitch.isOpen());
                // After the online-status setting changes, a WB_SORT_BY_TOP_SEQ event is posted
                // through WBEventBus.
                WBEventBus.post(WBEventBus.WBEventOption.WB_SORT_BY_TOP_SEQ);
                break;

            /** 首页轮播图设置 */
            case R.id.show_home_banner_state:
                doUpdateUserConfig("open_home_banner", homeBannerSwitch.isOpen());
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinggeneral);
        setHeaderText("通用设置");
        showHeaderBackBtn(true);
        EventBus.getDefault().register(this);
        clearCacheHandler = new ClearCacheHandler();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 动态注册的event bus处理方法
     */
    public void onEventMainThread(WBEventBus wbe) {

        if (!TextUtils.equals(AppContext.currentUserName, pageKey)) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_USER_UPDATE_CONFIG == wbe.getEventOption()) {
            // The event data is read as the config key; null becomes an empty key, which matches
            // none of the branches below.
            String key = wbe.getData() != null ? (String) wbe.getData() : "";
            // On any code other than 200 the toggled switch is flipped back, but only for
            // vibration, night mode and sound; other keys keep their new on-screen state. Each key
            // is reverted separately, so a failed bell update does not by itself undo the
            // night-mode change made with it.
            if (wbe.getCode() != 200) {
                if (TextUtils.equals(key, "whether_vibration")) {
                    vibrationSwitch.setState(!vibrationSwitch.isOpen());
                } else if (TextUtils.equals(key, "whether_night_no_disturb")) {
                    nightModeSwitch.setState(!nightModeSwitch.isOpen());
                } else if (TextUtils.equals(key, "whether_the_bell")) {
                    soundSwitch.setState(!soundSwitch.isOpen());
                }

                // Shows the event's tag, falling back to "设置失败".
                ToastUtils.showToastOrDefault(this, wbe.getTag(), "设置失败");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideRemindIcon();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 更新设置
     */
    private void doUpdateUserConfig(String key, boolean isChecked) {
        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, isChecked);
        // Every config change except the APK-over-Wi-Fi preference goes through here with the
        // current user's id; key names must match those compared in onEventMainThread for failures
        // to be reverted.
        ContactDataHelper.updateUserConfig(getMyUid(), key, isChecked);
    }
}
