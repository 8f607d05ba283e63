/*
 * Keeps one switch in step with the user's hobby do-not-disturb setting. The switch starts from a
 * locally stored preference, and a user-info request then refreshes it from the server. Tapping
 * the switch sends its value with updateUserSettings. Results of both calls arrive in
 * onEventMainThread, which updates the switch and writes the confirmed value back to the
 * preference.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兴趣标签信息可被搜索
 *
 */

public class HobbyLabelDisturbActivity extends BaseActivity {

    private static String tag = HobbyLabelDisturbActivity.class.getSimpleName();

    private WBSwitchButton disturbSwitch;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interest_disturb_set_layout);

        EventBus.getDefault().register(this);

        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        disturbSwitch = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);
        disturbSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Logger.log(tag, "set mCheckBox isChecked = " + disturbSwitch.isOpen());

                // The value sent is whatever isOpen() reports when the callback runs; the failure
                // branch in onEventMainThread negates that same value to revert the switch.
                HashMap<String, Boolean> map = new HashMap<String, Boolean>();
                map.put("user_hobby_donot_disturb", disturbSwitch.isOpen());
                LabelDataManager.updateUserSettings(map);
            }
        });

        // The stored value, false if none has been stored, is shown until the server reply
        // replaces it.
        boolean checkState = PrefsHelper.getBoolean(this, PrefsHelper.USER_PREFS, "hobby_label_disturb", false);
        disturbSwitch.setState(checkState);

        requestUserTagInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus eventBus){

        // Events are ignored unless this screen is the current activity, so results that arrive
        // while another screen is in front change nothing here.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_LABEL_DISTURB == eventBus.getEventOption()) {

            // On failure the switch still shows the requested state, so after a toast that names
            // the failed change it is flipped back. The preference is written only on success.
            if (eventBus.getCode() != 200) {

                if (disturbSwitch.isOpen()) {
                    ToastUtils.show(HobbyLabelDisturbActivity.this, "开启不可被搜索失败");
                } else {
                    ToastUtils.show(HobbyLabelDisturbActivity.this, "关闭不可被搜索失败");
                }
                disturbSwitch.setState(!disturbSwitch.isOpen());

            } else {

                PrefsHelper.putBoolean(this, PrefsHelper.USER_PREFS, "hobby_label_disturb", disturbSwitch.isOpen());

                if (disturbSwitch.isOpen()) {
                    ToastUtils.show(HobbyLabelDisturbActivity.this, "已开启不可被搜索");
                } else {
                    ToastUtils.show(HobbyLabelDisturbActivity.this, "已关闭不可被搜索");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_LABEL_USER_INFO == eventBus.getEventOption()) {

            if (eventBus.getCode() == 200 && eventBus.getData() != null && eventBus.getData() instanceof ContentValues) {

                ContentValues cv = (ContentValues) eventBus.getData();

                if (cv != null) {

                    // The server value overrides both the switch and the stored preference, so the
                    // next visit starts from it.
                    boolean isDisturb = cv.getAsBoolean("user_hobby_donot_disturb");
                    disturbSwitch.setState(isDisturb);
                    PrefsHelper.putBoolean(this, PrefsHelper.USER_PREFS, "hobby_label_disturb", isDisturb);

                }
            }
        }

    }

    /**
     * Asks for the user_tag_info key with an empty first argument; onEventMainThread reads the
     * answer from a WB_GET_LABEL_USER_INFO event that carries ContentValues.
     */
    private void requestUserTagInfo() {
        List<String> keys = new ArrayList<String>();
        keys.add("user_tag_info");
        LabelDataManager.requestLabelUserInfo("", keys );
    }

}
