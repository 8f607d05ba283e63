/*
 * Settings screen for the user's own location footprint: it picks which recorded points are drawn
 * and their accuracy cutoff, the location mode, and the upload mode with up to three hourly time
 * ranges, and it turns the footprint itself on or off. onCreate loads the stored
 * MapAttenSettingDef for the current uid, and each init method seeds its widgets and working
 * fields (drawType, locMode, uploadMode, the slot texts) from it; click listeners then change only
 * those fields and the check icons. Switch taps go to MapAttentionManager, and their outcomes
 * arrive later as WBEventBus events on the main thread, which redraw the switch. On back press the
 * working fields are compared with the stored definition and, only if something differs or the
 * switch was turned on, written through ContactDataHelper before finishing with the draw type and
 * radius as the result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.def.MapAttenSettingDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The settings fields below are the working copy of the options; they reach storage only in
 * onSettingDone, while the footprint switch and the default-upload row act right away.
 */
public class MapAttentionSetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_attention_setting);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets the switch and
        // fetch results only while this screen exists.
        EventBus.getDefault().register(this);
        // A missing stored definition is replaced by a default object, so every init method and
        // hasSettingChanged can read mSettingDef without a null check.
        mSettingDef = MapAttenSettingDef.getSettingDef(getMyUid());
        if (null == mSettingDef) {
            mSettingDef = new MapAttenSettingDef();
        }
        initView();
    }

    /**
     * The sections are built in a fixed order: initLocViews must run before initUploadViews,
     * because the latter's initial state calls setLocEnabled, which repaints the location check
     * boxes, swaps the row icons and reads locMode, all set up in initLocViews. The three row
     * views used by setLocEnabled are looked up here first for the same reason.
     */
    private void initView() {
        setHeaderText("设置");
        showHeaderBackBtn(true);
        mRouterSwitch = (WBSwitchButton) findViewById(R.id.set_route_switch);
        highAccuracyView = findViewById(R.id.map_atten_hight_accury_view);
        standardView = findViewById(R.id.map_atten_standard_view);
        lowView = findViewById(R.id.map_atten_low_view);
        mSettingLayout = (LinearLayout) findViewById(R.id.map_attention_set_layout);

        ((TextView) findViewById(R.id.map_atten_check_type_bar).findViewById(R.id.separate_title_textview)).setText("显示位置方式");
        ((TextView) findViewById(R.id.map_attention_upload_setting_bar).findViewById(R.id.separate_title_textview)).setText("定位时间间隔");
        ((TextView) findViewById(R.id.map_gps_uoloade_setting_bar).findViewById(R.id.separate_title_textview)).setText("上传定位方式");

        initPointViews();


        initLocViews();


        initUploadViews();
        // Runs last: it draws the switch and shows or hides mSettingLayout from the known
        // footprint state, then starts the collection fetch whose success event redraws it.
        initSwitchView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Back never goes straight to the default handling; onSettingDone either falls through to it
     * when nothing changed or saves and finishes with a result.
     */
    @Override
    public void onBackPressed() {
        onSettingDone();
    }

    /**
     * Handles the results of the launch and disband requests sent by the switch and of the
     * collection fetch; a code of 200 means success, any other code failure.
     */
    public void onEventMainThread(WBEventBus busEvent){

        // Only the activity recorded as current handles the event; another instance that is still
        // registered ignores it.
        if (AppContext.currentActivity != this){
            return;
        }

        if (WBEventBus.WBEventOption.WB_LAUNCH_MAP_ATTENTION_MYSELF == busEvent.getEventOption()){
            int code = busEvent.getCode();
            // On a failed launch the switch the user just turned on is set back off before
            // updateSwitchView re-reads the stored state.
            if (200 != code){
                //开启足迹失败
                mRouterSwitch.setState(false);
                updateSwitchView();
                return;
            }
            //开启足迹成功
            updateSwitchView(); //刷新开关状态
            ToastUtils.showToast(this,getString(R.string.launch_attention_myself_succeed));
            return;
        }else if (WBEventBus.WBEventOption.WB_DISBAND_MAP_ATTENTION == busEvent.getEventOption()){
            int code = busEvent.getCode();
            // A failed disband only re-reads the state, so the switch returns to whatever
            // MapAttentionManager still reports.
            if (200 != code){
                //注销足迹失败
                updateSwitchView();
                return;
            }
            //注销足迹成功
            ToastUtils.showToast(this,getString(R.string.disable_attention_myself_succeed));
            updateSwitchView();//刷新开关状态
            // Opens the footprint map for the own uid, passing the event's data, cast to String,
            // as its action.
            MapAttentionActivity.launchWithAction(this,getMyUid(),(String) busEvent.getData());//刷新足迹
            return;
        }else if (WBEventBus.WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == busEvent.getEventOption()){
            int code = busEvent.getCode();
            // A failed collection fetch changes nothing on screen; the switch keeps the state
            // drawn in initSwitchView.
            if (200 != code){
                //获取列表失败
                return;
            }
            //获取列表成功
            updateSwitchView(); //刷新开关状态
            return;
        }
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Extra keys of the result Intent built in onSettingDone: the draw type as a DrawTypeEnum
     * ordinal and the radius in metres, as radiusTip labels it.
     */
    public static String EXTRA_DRAW_TYPE = "draw_type";
    public static String EXTRA_DRAW_RADIUS = "draw_radius";
    /**
     * Passed to setResult on every saving exit; an exit with unchanged settings sets no result at
     * all.
     */
    public static int RESULT_CODE = 16;


    public static final String TAG = MapAttentionSetting.class.getSimpleName();

    /**
     * Working choice of which points are drawn, as a DrawTypeEnum ordinal; the point rows'
     * listeners and onSettingDone use this int, while drawTypeEnum is only set during
     * initPointViews.
     */
    private int drawType = FootprintUploadServer.DrawTypeEnum.NONE.ordinal();
    private FootprintUploadServer.DrawTypeEnum drawTypeEnum = FootprintUploadServer.DrawTypeEnum.NONE;
    /**
     * Stored radius loaded in initPointViews for display; onSettingDone parses its own local
     * radius from the input instead of reading this field.
     */
    private int radius = 0;
    /**
     * Set when the switch is turned on, so onSettingDone saves and returns a result even when
     * every other option equals the stored definition.
     */
    private boolean settingChanged = false;           // 设置是否有改变
    private WBSwitchButton mRouterSwitch;             // 开启关闭的按钮
    private LinearLayout mSettingLayout;              // 设置的全部布局
    private LinearLayout allPointView;                // 平台全部方式布局
    private LinearLayout gpsPointView;                // gps
    private LinearLayout netPointView;                // 网络
    private EditText radiusInput;                     // 输入精准度
    private TextView radiusTip;
    private PrintView allPointCheckBox;               // 全部
    private PrintView gpsPointCheckBox;               // gps
    private PrintView netPointCheckBox;               // 网络


    /**
     * Replaced in initLocViews by the stored mode and changed by the location rows; its ordinal is
     * saved as fixed_position_mode.
     */
    private FootprintUploadServer.LocModelEnum locMode = FootprintUploadServer.LocModelEnum.NONE;  // 定位方式
    private PrintView highAccuracyCheckBox;           // 高精度
    private PrintView standardCheckBox;               // 标准
    private PrintView lowCheckBox;                    // 低功耗
    private ImageView highAccuracyIcon;               // 高精度
    private ImageView standardIcon;                   // 标准
    private ImageView savingIcon;                     // 低功耗
    private View highAccuracyView;                    // 高精度
    private View standardView;                        // 标准
    private View lowView;                             // 低功耗


    private TextView timing1Text;                     // 时间段一
    private TextView timing2Text;                     // 时间段二
    private TextView timing3Text;                     // 时间段三
    private LinearLayout timing1Layout;               // 时间一
    private LinearLayout timing2Layout;               // 时间二
    private LinearLayout timing3Layout;               // 时间三
    /**
     * Reassigned to a new Dialog on each slot click; the button listeners dismiss whichever dialog
     * the field holds at that moment.
     */
    private Dialog timeDialog;                        // 时间选择弹框


    /**
     * Slot numbers handed to showTimeDialog so its buttons know which of the three text views to
     * write.
     */
    private int timing1Id = 1;                        // 时间段一id
    private int timing2Id = 2;                        // 时间段二id
    private int timing3Id = 3;                        // 时间段三id
    /**
     * Hours picked on the dialog wheels, seeded by setupWheels and updated by its change
     * listeners; the confirm button reads them to build the slot text.
     */
    private int startHour = 0;                        // 开始时间
    private int endHour = 0;                          // 结束时间


    private PrintView pauseCheckBox;                  // 暂停上传
    private PrintView defaultCheckBox;                // 默认间隔
    private PrintView timingCheckBox;                 // 自定义间隔
    private LinearLayout pauseUploadLayout;           // 暂停上传
    private LinearLayout defaultUploadLayout;         // 默认上传
    private LinearLayout timingUploadLayout;          // 自定义上传
    /**
     * False while pause upload is selected; the location row listeners return early then, so the
     * location mode cannot change while uploads are paused.
     */
    private Boolean locEnabled = true;                // 定位方式选项是否可点击
    /**
     * Upload mode chosen by the three upload rows; its ordinal is compared in hasSettingChanged
     * and it is mapped to pause_upload and upload_position_mode when saving.
     */
    private FootprintUploadServer.UploadModelEnum uploadMode = FootprintUploadServer.UploadModelEnum.DEF; // 上传间隔

    /**
     * Stored settings as loaded in onCreate; assigned only there and afterwards only read, it is
     * the baseline hasSettingChanged compares against.
     */
    private MapAttenSettingDef mSettingDef = null;       //设置表信息

    /**
     * 初始化上传间隔选择的View
     */
    private void initUploadViews() {
        timing1Text = (TextView) findViewById(R.id.map_gps_timing1);
        timing2Text = (TextView) findViewById(R.id.map_gps_timing2);
        timing3Text = (TextView) findViewById(R.id.map_gps_timing3);

        timing1Layout = (LinearLayout) findViewById(R.id.map_gps_timing1_layout);
        timing2Layout = (LinearLayout) findViewById(R.id.map_gps_timing2_layout);
        timing3Layout = (LinearLayout) findViewById(R.id.map_gps_timing3_layout);

        // 三个类型的上传间隔选项
        pauseUploadLayout = (LinearLayout) findViewById(R.id.map_gps_pause_upload);
        defaultUploadLayout = (LinearLayout) findViewById(R.id.map_gps_default_upload);
        timingUploadLayout = (LinearLayout) findViewById(R.id.map_gps_timing_upload);

        // 三个类型的单选框
        pauseCheckBox = (PrintView) findViewById(R.id.map_gps_pause_cb);
        defaultCheckBox = (PrintView) findViewById(R.id.map_gps_default_cb);
        timingCheckBox = (PrintView) findViewById(R.id.map_gps_timing_cb);

        // 默认设置为不可点击状态
        defaultCheckBox.setClickable(false);
        // With the check icons not clickable, taps on them reach the enclosing row, whose listener
        // below handles the choice.
        pauseCheckBox.setClickable(false);
        timingCheckBox.setClickable(false);

        // 点击暂停上传按钮
        pauseUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing disables the location choices and the time slots but keeps locMode, so
                // picking another upload mode later restores its check mark.
                setLocEnabled(false);
                setCheckState(pauseCheckBox, true);
                setCheckState(defaultCheckBox, false);
                setCheckState(timingCheckBox, false);
                setTimeLayoutsEnabled(false);

                // Only the field changes here; nothing is stored until onSettingDone.
                uploadMode = FootprintUploadServer.UploadModelEnum.STOP;
            }
        });

        // 默认上传按钮
        defaultUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabling the location section redraws its check marks from the kept locMode.
                setLocEnabled(true);
                setCheckState(pauseCheckBox, false);
                setCheckState(defaultCheckBox, true);
                setCheckState(timingCheckBox, false);
                setTimeLayoutsEnabled(false);

                uploadMode = FootprintUploadServer.UploadModelEnum.DEF;

                // 立即上传上一个定位点
                FootprintUploadServer.getInstance().uploadLastPointNow();
            }
        });

        // 自定义上传按钮
        timingUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocEnabled(true);
                setCheckState(pauseCheckBox, false);
                setCheckState(defaultCheckBox, false);
                setCheckState(timingCheckBox, true);
                // Custom is the only upload mode whose listener makes the three time slots
                // clickable and black.
                setTimeLayoutsEnabled(true);

                uploadMode = FootprintUploadServer.UploadModelEnum.CUSTOM;
            }
        });

        // 根据设置初始化上传方式
        uploadMode = FootprintUploadServer.UploadModelEnum.getType(mSettingDef.getUploadMode());
        // A stored value that getType maps to none of the three modes falls through to the last
        // branch and is drawn as the default mode, while uploadMode still holds what getType
        // returned.
        if (FootprintUploadServer.UploadModelEnum.DEF == uploadMode) {
            setCheckState(defaultCheckBox, true);
            setLocEnabled(true);
        } else if (FootprintUploadServer.UploadModelEnum.STOP == uploadMode) {
            setCheckState(pauseCheckBox, true);
            setLocEnabled(false);
        } else if (FootprintUploadServer.UploadModelEnum.CUSTOM == uploadMode) {
            // Only the stored custom mode enables the time slots at start; the other branches
            // leave them as the layout defines them.
            setCheckState(timingCheckBox, true);
            setTimeLayoutsEnabled(true);
            setLocEnabled(true);
        } else {
            setCheckState(defaultCheckBox, true);
            setLocEnabled(true);
        }

        // 上传定位时间段一
        timing1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot text has the form "HH:MM ~ HH:MM", so the hours sit at indices 0–1 and 8–9:
                // "08:00 ~ 17:59" opens the dialog at start 8 and end 17. An empty slot opens at 0
                // and 0.
                String text = timing1Text.getText().toString();
                if (TextUtils.isEmpty(text)){
                    showTimeDialog(timing1Id,0, 0);
                }else {
                    int startHour1 = Integer.parseInt(text.substring(0,2));
                    int endHour1 = Integer.parseInt(text.substring(8,10));
                    showTimeDialog(timing1Id,startHour1, endHour1);
                }
            }
        });

        // 上传定位时间段二
        timing2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timing2Text.getText().toString();
                if (TextUtils.isEmpty(text)){
                    showTimeDialog(timing2Id,0, 0);
                }else {
                    int startHour = Integer.parseInt(text.substring(0,2));
                    int endHour = Integer.parseInt(text.substring(8,10));
                    showTimeDialog(timing2Id,startHour, endHour);
                }
            }
        });

        // 上传定位时间段三
        timing3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timing3Text.getText().toString();
                if (TextUtils.isEmpty(text)){
                    showTimeDialog(timing3Id,0, 0);
                }else {
                    int startHour = Integer.parseInt(text.substring(0,2));
                    int endHour = Integer.parseInt(text.substring(8,10));
                    showTimeDialog(timing3Id,startHour, endHour);
                }
            }
        });

        // Stored ranges are parsed back into start and end pairs; only the first three fill the
        // slots, so further stored entries are neither shown nor kept by a later save, which
        // builds its string from these three texts.
        List<ContentValues> timeList = FootprintUploadServer.parseTimeIntervals(mSettingDef.getUploadTimeStr());
        if (null != timeList && timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                // Each slot shows "start ~ end" with spaces around the tilde, the form
                // parseTimeRange and the hour indices in the slot listeners rely on.
                String timeStr = timeList.get(i).getAsString("start") + " ~ " + timeList.get(i).getAsString("end");
                if (0 == i) {
                    timing1Text.setText(timeStr);
                } else if (1 == i) {
                    timing2Text.setText(timeStr);
                } else if (2 == i) {
                    timing3Text.setText(timeStr);
                }
            }
        }
    }

    /**
     * 获取定位模式Json
     */
    private String getLocModeJson() {
        // mSettingDef is non-null after onCreate, so the empty-string path only matters for a call
        // made earlier.
        if (null != mSettingDef) {
            return mSettingDef.getLocModeJson();
        }
        return "";
    }

    /**
     * 初始化定位方式的View
     */
    private void initLocViews() {
        highAccuracyCheckBox = (PrintView) findViewById(R.id.map_atten_high_view);
        highAccuracyCheckBox.setClickable(false);
        standardCheckBox = (PrintView) findViewById(R.id.map_atten_standard);
        standardCheckBox.setClickable(false);
        lowCheckBox = (PrintView) findViewById(R.id.map_atten_low);
        lowCheckBox.setClickable(false);

        highAccuracyIcon = (ImageView) findViewById(R.id.map_high_accury_iv);
        standardIcon = (ImageView) findViewById(R.id.map_standard_iv);
        savingIcon = (ImageView) findViewById(R.id.map_saving_iv);


        // The location-mode JSON maps keys "1", "2" and "3" to objects holding a name and a
        // time_space in seconds, which replace the title and the interval in the description of
        // the high, standard and low rows; any other key is ignored.
        try {

            String uploadDesc = getLocModeJson();
            Timber.i("initUploadSettingView: uploadDesc = %s", uploadDesc);
            // With an empty string the rows keep the texts from the layout.
            if (!TextUtils.isEmpty(uploadDesc)) {
                JSONObject uploadObj = new JSONObject(uploadDesc);
                Iterator<String> uploadKeys = uploadObj.keys();
                while (uploadKeys.hasNext()){
                    String key = uploadKeys.next();
                    JSONObject uploadInfo = JsonUtils.optJSONObject(uploadObj, key);
                    String name = JsonUtils.optString(uploadInfo, "name");
                    int time_space = JsonUtils.optInt(uploadInfo, "time_space");
                    if (TextUtils.equals(key, "1")) {
                        // 高
                        ((TextView)findViewById(R.id.map_atten_high_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_high_desc)).setText("定位间隔"+time_space+"秒，将消耗较多电量和上网流量用以实时获取并上传您的位置信息");
                    } else if (TextUtils.equals(key, "2")) {
                        // 中
                        ((TextView)findViewById(R.id.map_atten_standard_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_standard_desc)).setText("定位间隔"+time_space+"秒，平衡电量、流量消耗和定位实时性");
                    } else if (TextUtils.equals(key, "3")) {
                        // 低
                        ((TextView)findViewById(R.id.map_atten_low_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_low_desc)).setText("定位间隔"+time_space+"秒，更加省电和省流量");
                    }
                }
            }
        } catch (JSONException e) {
            // An unparsable string fails in the JSONObject constructor before the loop, so the
            // exception is only logged and the rows keep their layout texts.
            e.printStackTrace();
        }


        // 默认选中低功耗
        locMode = FootprintUploadServer.LocModelEnum.getType(mSettingDef.getLocMode());
        // A stored mode outside the three still checks the low-power row, but locMode keeps
        // getType's result, and setLocEnabled(true), run later from initUploadViews, redraws the
        // marks from locMode.
        if (FootprintUploadServer.LocModelEnum.HIGHT_ACCURACY == locMode) {
            setCheckState(highAccuracyCheckBox, true);
        } else if (FootprintUploadServer.LocModelEnum.STANDARD == locMode) {
            setCheckState(standardCheckBox, true);
        } else if (FootprintUploadServer.LocModelEnum.BATTERY_SAVING == locMode) {
            setCheckState(lowCheckBox, true);
        } else {
            setCheckState(lowCheckBox, true);
        }

        // 高精度
        findViewById(R.id.map_atten_hight_accury_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides setClickable(false) in setLocEnabled, each row checks locEnabled, so a
                // tap that still reaches it while paused does nothing.
                if (!locEnabled) return;

                setCheckState(highAccuracyCheckBox, true);
                setCheckState(standardCheckBox, false);
                setCheckState(lowCheckBox, false);

                // Only the field changes; its ordinal is saved as fixed_position_mode in
                // onSettingDone.
                locMode = FootprintUploadServer.LocModelEnum.HIGHT_ACCURACY;
            }
        });

        // 标准
        findViewById(R.id.map_atten_standard_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locEnabled) return;

                setCheckState(highAccuracyCheckBox, false);
                setCheckState(standardCheckBox, true);
                setCheckState(lowCheckBox, false);

                locMode = FootprintUploadServer.LocModelEnum.STANDARD;
            }
        });

        // 低功耗
        findViewById(R.id.map_atten_low_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locEnabled)return;

                setCheckState(highAccuracyCheckBox, false);
                setCheckState(standardCheckBox, false);
                setCheckState(lowCheckBox, true);

                locMode = FootprintUploadServer.LocModelEnum.BATTERY_SAVING;
            }
        });
    }

    /**
     * 初始化足迹展示的View
     */
    private void initPointViews() {
        radiusTip = (TextView) findViewById(R.id.map_point_radius_tip_textview);
        radiusTip.setText("显示定位点精确度(米)< ");
        // The length filter below caps the input at five characters, so the largest radius typed
        // as digits is 99999.
        radiusInput = (EditText) findViewById(R.id.map_point_radius_input_edittext);

        // 输入内容
        radiusInput.setFilters( new InputFilter[] {new InputFilter.LengthFilter(5)});

        // 添加监听事件
        radiusInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty branch does nothing; the toast fires once the text reaches the
                // five-character cap, which the filter keeps it from passing.
                if (TextUtils.equals("", radiusInput.getText().toString())){
                }else if (radiusInput.getText().toString().length() >= 5){
                    ToastUtils.showToast(getApplicationContext(),"输入最大值不能超过5位");
                }
            }
        });

        // 平台全部需要显示
        allPointView = (LinearLayout) findViewById(R.id.map_atten_all_point_view);
        // GPS需要显示
        gpsPointView = (LinearLayout) findViewById(R.id.map_atten_gps_point_view);
        // 网络需要显示
        netPointView = (LinearLayout) findViewById(R.id.map_atten_net_point_view);


        // These listeners use the check-box fields assigned further down; that works because no
        // click can arrive before initPointViews returns.
        allPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部点
                setCheckState(allPointCheckBox, true);
                setCheckState(gpsPointCheckBox, false);
                setCheckState(netPointCheckBox, false);

                // Only drawType, the int ordinal, tracks the choice; onSettingDone saves it as
                // show_position_mode and returns it in EXTRA_DRAW_TYPE.
                drawType = FootprintUploadServer.DrawTypeEnum.ALL.ordinal();
            }
        });

        gpsPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GPS定位点
                setCheckState(allPointCheckBox, false);
                setCheckState(gpsPointCheckBox, true);
                setCheckState(netPointCheckBox, false);

                drawType = FootprintUploadServer.DrawTypeEnum.GPS.ordinal();

            }
        });

        netPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络定位点
                setCheckState(allPointCheckBox, false);
                setCheckState(gpsPointCheckBox, false);
                setCheckState(netPointCheckBox, true);

                drawType = FootprintUploadServer.DrawTypeEnum.WIFI.ordinal();
            }
        });

        allPointCheckBox = (PrintView) findViewById(R.id.map_atten_all_point_cb);
        gpsPointCheckBox = (PrintView) findViewById(R.id.map_atten_gps_point_cb);
        netPointCheckBox = (PrintView) findViewById(R.id.map_atten_net_point_cb);
        allPointCheckBox.setClickable(false);
        gpsPointCheckBox.setClickable(false);
        netPointCheckBox.setClickable(false);

        radius = mSettingDef.getShowRadius();
        int showMode = mSettingDef.getShowMode();
        // The stored show mode is compared as an ordinal; any other value, NONE's ordinal
        // included, falls back to ALL.
        if (FootprintUploadServer.DrawTypeEnum.ALL.ordinal() == showMode) {
            drawTypeEnum = FootprintUploadServer.DrawTypeEnum.ALL;
            setCheckState(allPointCheckBox, true);
        } else if (FootprintUploadServer.DrawTypeEnum.GPS.ordinal() == showMode) {
            drawTypeEnum = FootprintUploadServer.DrawTypeEnum.GPS;
            setCheckState(gpsPointCheckBox, true);
        } else if (FootprintUploadServer.DrawTypeEnum.WIFI.ordinal() == showMode) {
            drawTypeEnum = FootprintUploadServer.DrawTypeEnum.WIFI;
            setCheckState(netPointCheckBox, true);
        } else {
            drawTypeEnum = FootprintUploadServer.DrawTypeEnum.ALL;
            setCheckState(allPointCheckBox, true);
        }
        drawType = drawTypeEnum.ordinal();
        if (null != radiusInput) {
            // The hint 3000 matches the radius onSettingDone uses when the input is left empty.
            radiusInput.setHint(String.valueOf(3000));
            radiusInput.setText(String.valueOf(radius));
        }
    }

    /**
     * 初始化足迹开关
     */
    private void initSwitchView() {
        updateSwitchView();
        mRouterSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen is read after the tap, so true means the user has just turned the
                // footprint on.
                if (mRouterSwitch.isOpen()){
                    // Forces a save on back, so the caller gets a result after the footprint is
                    // turned on.
                    settingChanged = true;
                    // 立即上传上一个定位点
                    FootprintUploadServer.getInstance().uploadLastPointNow();

                    //若是开启
                    MapAttentionManager.launchAttentionMyself(getMyUid());
                    // The launch result arrives later in onEventMainThread; this dialog is shown
                    // without waiting for it.
                    showPowerHungryDialog();
                }else {
                    //若是关闭
                    MapAttentionManager.disbandAttention(getMyUid(),getMyUid());
                }
            }
        });
        // Its success event refreshes the switch once the fresh list is in; a failure leaves the
        // state drawn above.
        MapAttentionManager.fetchAttentionUserCollection();
    }

    /**
     * Reads the footprint state from MapAttentionManager and shows the settings layout only while
     * the own footprint is on; switch and layout are always set together.
     */
    private void updateSwitchView(){
        boolean isAttenedSelf = MapAttentionManager.isAttenedSelf(getMyUid());
        Timber.i("updateSwitchBtnView >>> isAttenedSelf = %s",isAttenedSelf);
        if (isAttenedSelf) {
            mRouterSwitch.setState(true);
            mSettingLayout.setVisibility(View.VISIBLE);
        } else {
            mRouterSwitch.setState(false);
            mSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置时间布局是否可编辑
     */
    private void setTimeLayoutsEnabled(boolean editable) {
        // Enabled slots get the editable background, black text and clicks; disabled ones get the
        // page background, gray text and no clicks, which keeps showTimeDialog from opening.
        if (editable) {
            timing1Layout.setBackgroundResource(R.color.time_layout_editable);
            timing2Layout.setBackgroundResource(R.color.time_layout_editable);
            timing3Layout.setBackgroundResource(R.color.time_layout_editable);

            timing1Text.setTextColor(getResources().getColor(R.color.black));
            timing2Text.setTextColor(getResources().getColor(R.color.black));
            timing3Text.setTextColor(getResources().getColor(R.color.black));

            timing1Layout.setClickable(true);
            timing2Layout.setClickable(true);
            timing3Layout.setClickable(true);
        } else {
            timing1Layout.setBackgroundResource(R.color.wb3_main_bg);
            timing2Layout.setBackgroundResource(R.color.wb3_main_bg);
            timing3Layout.setBackgroundResource(R.color.wb3_main_bg);

            timing1Text.setTextColor(getResources().getColor(R.color.text_gray));
            timing2Text.setTextColor(getResources().getColor(R.color.text_gray));
            timing3Text.setTextColor(getResources().getColor(R.color.text_gray));

            timing1Layout.setClickable(false);
            timing2Layout.setClickable(false);
            timing3Layout.setClickable(false);
        }
    }

    /**
     * 定位方式选项是否可以点击
     */
    public void setLocEnabled(boolean enabled) {
        // When enabled, the three check marks are redrawn from locMode so a choice made before
        // pausing comes back; any locMode outside the three modes, such as NONE, checks the
        // high-accuracy row. When disabled, only the icon colours go light and the glyphs stay, so
        // the last choice remains visible.
        if (enabled) {
            if (locMode == FootprintUploadServer.LocModelEnum.HIGHT_ACCURACY) {
                setCheckState(highAccuracyCheckBox, true);
                setCheckState(standardCheckBox, false);
                setCheckState(lowCheckBox, false);
            } else if (locMode == FootprintUploadServer.LocModelEnum.STANDARD) {
                setCheckState(highAccuracyCheckBox, false);
                setCheckState(standardCheckBox, true);
                setCheckState(lowCheckBox, false);
            } else if (locMode == FootprintUploadServer.LocModelEnum.BATTERY_SAVING) {
                setCheckState(highAccuracyCheckBox, false);
                setCheckState(standardCheckBox, false);
                setCheckState(lowCheckBox, true);
            } else {
                setCheckState(highAccuracyCheckBox, true);
                setCheckState(standardCheckBox, false);
                setCheckState(lowCheckBox, false);
            }
        } else {
            highAccuracyCheckBox.setIconColorRes(R.color.light_text_color);
            lowCheckBox.setIconColorRes(R.color.light_text_color);
            standardCheckBox.setIconColorRes(R.color.light_text_color);
        }
        // Set before the rows' clickability changes; the row listeners test it on every tap.
        locEnabled = enabled;
        setLocColors(enabled);

        highAccuracyView.setClickable(enabled);
        standardView.setClickable(enabled);
        lowView.setClickable(enabled);
    }

    /**
     * 设置对应的颜色
     */
    private void setLocColors(boolean isClick) {
        // True gives the normal icons and text colours, false the pressed icon variants and light
        // text on every row, map_atten_low_title_other included.
        if (isClick) {
            highAccuracyIcon.setImageResource(R.drawable.map_high_accury);
            standardIcon.setImageResource(R.drawable.map_standard);
            savingIcon.setImageResource(R.drawable.map_saving);

            ((TextView) findViewById(R.id.map_atten_high_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView) findViewById(R.id.map_atten_high_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView) findViewById(R.id.map_atten_standard_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView) findViewById(R.id.map_atten_standard_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView) findViewById(R.id.map_atten_low_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView) findViewById(R.id.map_atten_low_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView) findViewById(R.id.map_atten_low_title_other)).setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            highAccuracyIcon.setImageResource(R.drawable.map_high_accury_press);
            standardIcon.setImageResource(R.drawable.map_standard_press);
            savingIcon.setImageResource(R.drawable.map_saving_press);

            ((TextView) findViewById(R.id.map_atten_high_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_high_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_standard_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_standard_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_low_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_low_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView) findViewById(R.id.map_atten_low_title_other)).setTextColor(getResources().getColor(R.color.light_text_color));
        }
    }

    /**
     * Starts the screen with no extras; it reads its settings itself from the stored definition
     * for the current uid.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MapAttentionSetting.class);
        activity.startActivity(intent);
    }

    /**
     * 解析用户设置的时间段
     */
    private List<ContentValues> buildTimeValues() {
        // Slots are read in order 1 to 3 and empty ones are skipped, so filled slots 1 and 3 give
        // a two-item list.
        List<ContentValues> list = new ArrayList<ContentValues>();
        String time1 = timing1Text.getText().toString();
        String time2 = timing2Text.getText().toString();
        String time3 = timing3Text.getText().toString();

        ContentValues timeCv1 = parseTimeRange(time1);
        ContentValues timeCv2 = parseTimeRange(time2);
        ContentValues timeCv3 = parseTimeRange(time3);
        if (timeCv1 != null) list.add(timeCv1);
        if (timeCv2 != null) list.add(timeCv2);
        if (timeCv3 != null) list.add(timeCv3);
        return list;
    }

    /**
     * Empty text returns null, which buildTimeValues leaves out; "08:00 ~ 17:59" loses its spaces
     * to "08:00~17:59" and splits into start "08:00" and end "17:59". Text without a tilde yields
     * a ContentValues with no keys.
     */
    private ContentValues parseTimeRange(String time) {
        if (!TextUtils.isEmpty(time)) {
            ContentValues cv = new ContentValues();
            String[] times = time.replace(" ", "").split("~");
            if (times != null && times.length > 1) {
                cv.put("start", times[0]);
                cv.put("end", times[1]);
            }
            return cv;
        }
        return null;
    }

    /**
     * 显示选择时间对话框
     */
    private void showTimeDialog(final int type, int start, int end) {
        // A new dialog is built per click and shown before its window gets the content view; the
        // earlier one is only replaced in the field.
        timeDialog = new Dialog(this);
        timeDialog.show();
        final Window window = timeDialog.getWindow();
        // A ColorDrawable of 0 makes the window background transparent, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.map_gps_time_dialog);
        View sure = window.findViewById(R.id.map_gps_time_sure_btn);// 点击确定按钮
        View cancel = window.findViewById(R.id.map_gps_time_cancel_btn);// 点击取消按钮
        // 初始化时间选择器
        setupWheels(window, start, end);
        // 设置点击取消按钮关闭Dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                if (type == timing1Id && TextUtils.isEmpty(timing1Text.getText())) {
                    // Cancelling keeps a slot's range. Only an empty slot gets a non-empty range,
                    // which buildTimeValues then saves as "00:00;00:00" rather than leaving out.
                    timing1Text.setText("00:00 ~ 00:00");
                } else if (type == timing2Id && TextUtils.isEmpty(timing2Text.getText())) {
                    timing2Text.setText("00:00 ~ 00:00");
                } else if (type == timing3Id && TextUtils.isEmpty(timing3Text.getText())) {
                    timing3Text.setText("00:00 ~ 00:00");
                }
            }
        });
        // 设置点击确定按钮关闭Dialog
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == timing1Id) {
                    // Start is written as the full hour and end as its last minute: wheels at 8
                    // and 17 give "08:00 ~ 17:59", covering 8:00 through 17:59.
                    timing1Text.setText(formatTwoDigits(startHour) + ":00 ~ " + formatTwoDigits(endHour) + ":59");
                } else if (type == timing2Id) {
                    timing2Text.setText(formatTwoDigits(startHour) + ":00 ~ " + formatTwoDigits(endHour) + ":59");
                } else if (type == timing3Id) {
                    timing3Text.setText(formatTwoDigits(startHour) + ":00 ~ " + formatTwoDigits(endHour) + ":59");
                }
                timeDialog.dismiss();
            }
        });

        // The attributes are fetched before setLayout and written back after alpha is set; an
        // alpha of 1.0 keeps the dialog fully opaque.
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Touching outside dismisses the dialog without running the cancel listener, so an empty
        // slot stays empty rather than getting "00:00 ~ 00:00".
        timeDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        p.alpha = 1.0f;
        window.setAttributes(p);
    }

    /**
     * 利用滚轮监听设置开始时间结束时间
     */
    private void setupWheels(Window dialog, int start, int end) {
        // 开始时间小时刻度
        final WheelView startHour = (WheelView) dialog
                .findViewById(R.id.map_gps_starthour);
        // 结束时间刻度
        final WheelView minute = (WheelView) dialog
                .findViewById(R.id.map_gps_endhour);
        // Both wheels list the hours 0 to 23 and the item index equals the hour, so
        // setCurrentItem(start) selects that hour directly.
        NumericWheelAdapter startAdapter = new NumericWheelAdapter(this, 0, 23, start);
        startAdapter.setTextSize(16);
        startHour.setViewAdapter(startAdapter);
        startHour.setDrawShadows(true);
        startHour.setShadowColor(0x88f0f0f0, 0x88f0f0f0, 0x88f0f0f0);
        startHour.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startHour.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        startHour.setCurrentItem(start);
        startHour.setVisibleItems(3);
        // The local WheelView shares the name startHour, so the field is reached through this; it
        // is seeded so confirming without moving the wheel still uses the opening hour.
        this.startHour = start;
        // 开始时间小时滑动监听事件
        startHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int value = startHour.getCurrentItem();
                MapAttentionSetting.this.startHour = value;
                // Keeps end at or after start: moving start to 10 while end shows 7 moves end to
                // 10. Start at 23 moves end to item 0 instead.
                if (minute.getCurrentItem() <= value) {
                    minute.setCurrentItem(value == 23 ? 0 : value);
                }
            }
        });
        NumericWheelAdapter endAdpter = new NumericWheelAdapter(this, 0, 23, end);
        endAdpter.setTextSize(16);
        minute.setViewAdapter(endAdpter);
        minute.setDrawShadows(true);
        minute.setVisibleItems(3);

        minute.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        minute.setWheelForeground(R.drawable.wb3_picker_forcebg);
        // An end of 24 has no item, so the wheel shows 0 while the endHour field keeps the passed
        // value until the end wheel moves.
        if (end == 24) {
            minute.setCurrentItem(0);
        } else {
            minute.setCurrentItem(end);
        }
        this.endHour = end;
        minute.setShadowColor(0xaaf0f0f0, 0xaaf0f0f0, 0xaaf0f0f0);
        // 结束时间小时滑动监听事件
        minute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int value = minute.getCurrentItem();
                // No local is named endHour in this method, so this writes the activity field
                // directly.
                endHour = value;
                // Moving end below start pulls start down to the same hour: end 5 with start 9
                // sets start to 5.
                if(value<startHour.getCurrentItem()){
                    startHour.setCurrentItem(value);
                }
            }
        });
    }

    /**
     * 设置两位的时间
     */
    private String formatTwoDigits(int value) {
        // Pads single-digit values with a leading zero: 7 becomes "07", 12 stays "12".
        return (value > 9 ? "" : "0") + value;
    }

    /**
     * 保存UI选项设置
     */
    private void onSettingDone() {
        Timber.i("onSettingDone >>> ");
        // 3000 is used when the input is empty, the same value the input shows as its hint.
        int radius = 3000;
        String radiusInputTxt = radiusInput.getText().toString();
        if (!TextUtils.isEmpty(radiusInputTxt)) {
            radius = Integer.parseInt(radiusInputTxt);
        }
        // The time string is built from the slot texts whatever the upload mode, so editing a slot
        // alone counts as a change.
        String timeStr = joinTimeRanges(buildTimeValues());
        if (!hasSettingChanged(radius, drawType, locMode.ordinal(), uploadMode.ordinal(), timeStr)) {
            Timber.i("onSettingDone >>> hasSettingChanged is false, do return.");
            // Calls the base handler directly, since this class's own onBackPressed would run
            // onSettingDone again.
            super.onBackPressed();
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("show_position_mode", drawType);
        cv.put("show_position_precision", radius);
        cv.put("fixed_position_mode", locMode.ordinal());
        cv.put("upload_position_time_interval", timeStr);
        //配置发送的上传方式
        if (uploadMode == FootprintUploadServer.UploadModelEnum.STOP){
            cv.put("pause_upload", 1);
        }else {
            cv.put("pause_upload", 0);
            if (uploadMode == FootprintUploadServer.UploadModelEnum.DEF) {
                cv.put("upload_position_mode",1);
            } else if (uploadMode == FootprintUploadServer.UploadModelEnum.CUSTOM){
                cv.put("upload_position_mode",2);
            }
        }

        // Persists the new values for the current uid before the result is set and the screen
        // finishes.
        ContactDataHelper.updateMapAttenSetting(getMyUid(), cv);

        // 返回设置结果
        Intent intent = new Intent(this, MapAttentionActivity.class);
        // The result carries drawType and the parsed radius; setResult does not start the Intent's
        // target class, it only hands the Intent back to the launching activity.
        intent.putExtra(MapAttentionSetting.EXTRA_DRAW_TYPE, drawType);
        intent.putExtra(MapAttentionSetting.EXTRA_DRAW_RADIUS, radius);
        setResult(RESULT_CODE, intent);
        finish();

    }

    /**
     * 将List<ContentValues>拼装成字符串
     */
    private String joinTimeRanges(List<ContentValues> times) {
        // Joins each range as start;end and the ranges with ';', dropping the trailing one: two
        // ranges give "08:00;17:59;20:00;21:59", an empty list gives "".
        if (null == times) return "";
        StringBuffer sb = new StringBuffer();
        for (ContentValues cv : times) {
            sb.append(cv.getAsString("start")+";"+cv.getAsString("end")+";");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 判断设置是否发生了改变
     */
    private boolean hasSettingChanged(int radius, int drawType, int locMode, int uploadMode, String timeStr) {

        // Compares the working values with the stored definition one by one, and settingChanged
        // alone reports a change; the time strings are compared exactly, so the same ranges in a
        // different slot order count as changed.
        if (settingChanged
                || mSettingDef.getShowRadius() != radius
                || mSettingDef.getShowMode() != drawType
                || mSettingDef.getLocMode() != locMode
                || mSettingDef.getUploadMode() != uploadMode
                ||!TextUtils.equals(mSettingDef.getUploadTimeStr(), timeStr)) return true;
        return false;
    }

    /**
     * Hour wheel adapter: the text of item i is offset plus i, and with offset left at 0 item 5
     * reads "5"; items are fixed-height black text views centred on the page background.
     */
    private class NumericWheelAdapter extends AbstractWheelTextAdapter {
        private int offset;
        private float density;

        /**
         * Constructor
         *
         * @param minValue
         *            the wheel min value
         * @param maxValue
         *            the wheel max value
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int defaultValue) {
            super(context, minValue, maxValue);
            setTextSize(16);
            // The screen density read here scales item heights in getItem.
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView label) {
            super.configureTextView(label);
            label.setTextColor(Color.BLACK);
            label.setTypeface(Typeface.SANS_SERIF);
        }

        /**
         * With format null, getItemText falls back to Integer.toString.
         */
        private String format = null;

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside the item count return null.
            if (index >= 0 && index < getItemsCount()) {
                int value = offset + index;
                return format != null ? String.format(format, value) : Integer
                        .toString(value);
            }
            return null;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled view is reused; its height, colours, background, text, gravity and size
            // are all set again below, so nothing from its previous item stays.
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(getApplicationContext());
            }
            // 60 scaled by density over 1.5: 60 px at density 1.5, 120 px at 3.0.
            textView.setHeight((int) (60 * density / 1.5f));
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.color.wb3_main_bg);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return textView;
        }
    }

    /**
     * check box按钮状态处理
     */
    public void setCheckState(PrintView checkBox, boolean isChecked) {

        // Checked boxes show wb_icon_circle_o in the theme colour, unchecked ones wb_icon_circle
        // in the unchecked colour; only glyph and colour change and no checked flag is kept, so
        // the selection lives in the working fields.
        if (isChecked) {
            checkBox.setIconColorRes(ThemeUtils.getThemeColorRes(this));
            checkBox.setIconTextRes(R.string.wb_icon_circle_o);
        } else {
            checkBox.setIconColorRes(R.color.checkbox_uncheck_color);
            checkBox.setIconTextRes(R.string.wb_icon_circle);
        }
    }
}
