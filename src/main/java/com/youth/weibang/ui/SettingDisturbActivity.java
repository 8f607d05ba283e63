/*
 * Reads the stored config once in onCreate to set the switch and the time-span text, then sends
 * each flip by the user to ContactDataHelper.updateUserConfig. The answer arrives as a
 * WB_USER_UPDATE_CONFIG event. On a failure for this key, the switch is flipped back through
 * setSwitchState, whose settingState guard stops that programmatic change from being saved again.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 免打扰设置：夜间免打扰开关（用户设置 whether_night_no_disturb），并显示免打扰的时间段。
 * 开关一变就保存；保存失败时开关退回原状。
 */
public class SettingDisturbActivity extends BaseActivity {

    public static final String TAG = SettingDisturbActivity.class.getSimpleName();

    /**
     * The config key is sent with each save and also matched in the answer event, so a failure for
     * any other key leaves the switch alone.
     */
    private static final String NIGHT_NO_DISTURB = "whether_night_no_disturb";

    private Switch nightSwitch;
    /** 程序设置开关状态时不保存 */
    private boolean settingState = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_disturb);
        setHeaderText("免打扰");
        showHeaderBackBtn(true);
        EventBus.getDefault().register(this);

        nightSwitch = (Switch) findViewById(R.id.setting_disturb_night_switch);
        UserConfigDef configDef = UserConfigDef.getDbConfigDef(getMyUid());
        // Called before the listener is attached, so this first setChecked cannot trigger a save.
        setSwitchState(configDef.isWhetherNightNoDisturb());
        String timespace = configDef.getNightNoDisturbTimespace();
        ((TextView) findViewById(R.id.setting_disturb_timespace_tv)).setText(TextUtils.isEmpty(timespace)
                ? "" : "免打扰时间段：" + timespace);

        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingState) {
                    return;
                }
                Timber.i("onCheckedChanged >>> %s = %s", NIGHT_NO_DISTURB, isChecked);
                ContactDataHelper.updateUserConfig(getMyUid(), NIGHT_NO_DISTURB, isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setSwitchState(boolean checked) {
        // The flag is raised only around setChecked, which fires the listener synchronously, so
        // the listener sees the flag and skips the save.
        settingState = true;
        nightSwitch.setChecked(checked);
        settingState = false;
    }

    public void onEventMainThread(WBEventBus event) {
        // Events are handled only while this screen is the current activity, so answers that
        // arrive while another screen is on top are dropped.
        if (WBEventBus.WBEventOption.WB_USER_UPDATE_CONFIG != event.getEventOption()
                || AppContext.currentActivity != this) {
            return;
        }
        String key = event.getData() instanceof String ? (String) event.getData() : "";
        if (event.getCode() != 200 && TextUtils.equals(key, NIGHT_NO_DISTURB)) {
            // Reverting by flipping the current state relies on the switch still showing the value
            // that failed to save.
            setSwitchState(!nightSwitch.isChecked());
            ToastUtils.showOrDefault(this, event.getTag(), "设置失败");
        }
    }
}
