/*
 * Shows one switch that turns on the "cannot be searched" setting for tutor or youth-Q&A labels,
 * and keeps it in step with both the server and a local preference cache. onCreate registers for
 * bus events, reads the label type from the intent, and shows the cached state at once. It then
 * asks the server for the current tag info. A tap sends the new value through LabelDataManager.
 * The answers arrive in onEventMainThread: WB_LABEL_DISTURB confirms or rejects a change, and
 * WB_GET_LABEL_USER_INFO overwrites the switch and cache with the server's value.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestDisturbSetActivity extends BaseActivity{

    /**
     * Serves as both the activity key returned by getKey and the log tag.
     */
    private static String tagName = InterestDisturbSetActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return tagName;
    }

    private WBSwitchButton switchButton;
    /**
     * Chosen once in onCreate from the intent. It decides which server fields are sent and which
     * preference key is read or written. Any type other than the tutor and youth pairs matches no
     * branch.
     */
    private LabelsDef.LabelType labelType;

    // selects the youth_quora setting instead of youth_problem
    private boolean isYouthQuora = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);

        EventBus.getDefault().register(this);

        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);
        // Read once and reused by the click handler and the event handler, so all three pick the
        // same pair of fields and the same preference key.
        isYouthQuora = ContactDataHelper.isYouthUser(UserSession.getMyUid());

        switchButton = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);
        // The callback sends switchButton.isOpen() as the requested state. The failure branch of
        // onEventMainThread treats that same value as the state to undo.
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(tagName, "set mCheckBox isChecked = " + switchButton.isOpen());
                HashMap<String, Boolean> params = new HashMap<String, Boolean>();
                // Demand and supply both get the same value, so one switch covers both tutor
                // directions.
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    params.put("user_tag_tutor_demand_donot_disturb", switchButton.isOpen());
                    params.put("user_tag_tutor_supply_donot_disturb", switchButton.isOpen());
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    // Youth users set both the problem and answer flags. Other users set only the
                    // problem flag. For any label type outside these branches the map stays empty
                    // and is still passed on.
                    if (isYouthQuora) {
                        params.put("user_tag_qnzs_problem_donot_disturb", switchButton.isOpen());
                        params.put("user_tag_qnzs_answer_donot_disturb", switchButton.isOpen());
                    } else {
                        params.put("user_tag_qnzs_problem_donot_disturb", switchButton.isOpen());
                    }
                }

                // Nothing is written locally here. The preference is updated only when a
                // WB_LABEL_DISTURB event with code 200 arrives.
                LabelDataManager.updateUserSettings(params);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, the default is HOBBY, which matches none of the branches below, so
            // the switch keeps its initial state. If the intent is null, labelType stays null with
            // the same effect.
            labelType = LabelsDef.LabelType.getType(intent.getIntExtra("enter_label_type", LabelsDef.LabelType.HOBBY.ordinal()));
        }

        // The cached value lets the switch show the last confirmed state before the server reply
        // from loadUserTagInfo arrives.
        boolean switchState = false;
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            switchState = PrefsHelper.getBoolean(this, PrefsHelper.prefsName, "label_disturb");
            switchButton.setState(switchState);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                || labelType == LabelsDef.LabelType.YOUTH_ANS) {
            if (isYouthQuora) {
                switchState = PrefsHelper.getBoolean(this, PrefsHelper.prefsName, "youth_quora_disturb");
                switchButton.setState(switchState);
            } else {
                switchState = PrefsHelper.getBoolean(this, PrefsHelper.prefsName, "youth_problem_disturb");
                switchButton.setState(switchState);
            }
        }

        loadUserTagInfo();
    }

    /**
     * Asks only for the "user_tag_info" key with an empty first argument. The answer comes back as
     * a WB_GET_LABEL_USER_INFO event.
     */
    private void loadUserTagInfo() {
        List<String> listKey = new ArrayList<String>();
        listKey.add("user_tag_info");

        LabelDataManager.requestLabelUserInfo("", listKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so a destroyed screen no longer receives bus
        // events.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        // Events are broadcast, so any event that arrives while another activity is in front is
        // ignored.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_LABEL_DISTURB == event.getEventOption()) {
            if (event.getCode() == 200) {

                // On success the switch state is stored under the same key that onCreate reads, so
                // the next visit opens with the confirmed value.
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                        || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "label_disturb", switchButton.isOpen());
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                        || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    if (isYouthQuora) {
                        PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "youth_quora_disturb", switchButton.isOpen());
                    } else {
                        PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "youth_problem_disturb", switchButton.isOpen());
                    }
                }

                if (switchButton.isOpen()) {
                    ToastUtils.showToast(this, "已开启不可被搜索");
                } else {
                    ToastUtils.showToast(this, "已关闭不可被搜索");
                }

            } else {

                if (switchButton.isOpen()) {
                    ToastUtils.showToast(this, "开启不可被搜索失败");
                } else {
                    ToastUtils.showToast(this, "关闭不可被搜索失败");
                }
                // The change failed and the cache was left untouched, so the switch is flipped
                // back to the state it had before the tap.
                boolean checkState = switchButton.isOpen();
                switchButton.setState(!checkState);
            }

        } else if (WBEventBus.WBEventOption.WB_GET_LABEL_USER_INFO == event.getEventOption()) {
            if (event.getCode() == 200) {
                // The instanceof test also rules out null data.
                if (event.getData() != null && event.getData() instanceof ContentValues) {
                    ContentValues contentValues = (ContentValues) event.getData();
                    if (contentValues != null) {
                        boolean touchState = false;
                        // The server value replaces both the switch and the cached preference. For
                        // tutors, only "tutor_demand" is read even though a tap writes both the
                        // demand and supply fields.
                        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                                || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                            touchState = contentValues.getAsBoolean("tutor_demand");
                            switchButton.setState(touchState);
                            PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "label_disturb", touchState);
                        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                                || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                            if (isYouthQuora) {
                                touchState = contentValues.getAsBoolean("youth_quora");
                                switchButton.setState(touchState);
                                PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "youth_quora_disturb", touchState);
                            } else {
                                touchState = contentValues.getAsBoolean("youth_problem");
                                switchButton.setState(touchState);
                                PrefsHelper.putBoolean(this, PrefsHelper.prefsName, "youth_problem_disturb", touchState);
                            }
                        }
                    }
                }

            }
        }
    }
}
