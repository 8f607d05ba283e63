/*
 * Lets the user pick an expiry time and a scan-to-join validation setting for a QR code, then
 * hands them to OrgQRCodeActivity. start packs a QRCodeDef, an id, the initial validation flag and
 * a usage value into the intent. onCreate registers for events, readIntent unpacks the extras and
 * initView fills the views, wires the listeners and requests the current validation flag, whose
 * reply reaches onEventMainThread. The expiry is held only as text in periodText until the build
 * button parses it back into codeDef, so the display pattern and the no-expiry label are state
 * shared by both click handlers.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.ExpiredTimeDialog;

import de.greenrobot.event.EventBus;

/**
 * 机构二维码设置界面
 */

public class OrgQRSettingActivity extends BaseActivity {

    public static final String TAG = OrgQRSettingActivity.class.getSimpleName();

    /**
     * Picks the labels and the data manager: 0 routes to OrgDataManager, 1 to GroupDataManager,
     * and any other value sets no labels and sends no validation request.
     */
    private int usage = 0; // 用途 0组织 1群组

    private WBSwitchButton confirmSwitch;
    private TextView periodText; // 二维码失效时间
    private Button buildButton;

    /**
     * Passed unchanged to the validation get and set calls and to OrgQRCodeActivity.
     */
    private String optId;
    /**
     * Initial switch state supplied by the caller; the reply to the get request started in
     * initView can replace it.
     */
    private boolean needConfirm;
    /**
     * Read from the intent; its default expiry seeds periodText and restores it on cancel, and its
     * expiry field is overwritten just before building.
     */
    private QRCodeDef codeDef;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.org_qrcode_setting_activity);
        // Registered before initView so that the reply to the validation request sent at the end
        // of initView can be received.
        EventBus.getDefault().register(this);

        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered so that events posted after destruction no longer reach this screen's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus) {

        // Get replies for the group and the org variant are handled alike: only code 200 with a
        // payload moves the switch, otherwise it keeps its current state.
        if (WBEventBus.WBEventOption.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_GET_SCAN_ORG_QRCODE_JOIN == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200 && eventBus.getData() != null) {
                // The payload must be a Boolean; the cast unboxes it as the server's validation
                // flag.
                boolean open = (Boolean) eventBus.getData();
                confirmSwitch.setState(open);
            }
        } else if (WBEventBus.WBEventOption.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_SET_SCAN_ORG_QRCODE_JOIN == eventBus.getEventOption()) {
            // A failed set only shows the event tag as a toast; the switch is left where the user
            // put it.
            if (eventBus.getCode() != 200) {
                ToastUtils.showToastWithDefault(this, eventBus.getTag(), "");
            }
        }
    }

    /**
     * The extra keys written here must match the ones readIntent reads; the caller receives the
     * result under request code 4102.
     */
    public static void start(Activity act, QRCodeDef codeDef, String optId, boolean needConfirm, int usage){
        Intent intent = new Intent();
        intent.setClass(act, OrgQRSettingActivity.class);
        intent.putExtra("code_def", codeDef);
        intent.putExtra("need_confirm", needConfirm);
        intent.putExtra("opt_id", optId);
        intent.putExtra("usage", usage);
        act.startActivityForResult(intent, 4102);
    }

    private void readIntent(Intent intent) {
        // With a null intent every field keeps its default: usage 0, needConfirm false, optId and
        // codeDef null.
        if (intent != null) {
            needConfirm = intent.getBooleanExtra("need_confirm", false);
            codeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            usage = intent.getIntExtra("usage", 0);
            optId = intent.getStringExtra("opt_id");
        }
    }

    private void initView() {

        showHeaderBackBtn(true);

        confirmSwitch = (WBSwitchButton) findViewById(R.id.org_confirm_button);

        periodText = (TextView) findViewById(R.id.qrcode_set_priod_tv);

        buildButton = (Button) findViewById(R.id.org_qrcode_build_btn);
        TextView descText = (TextView) findViewById(R.id.org_qrcode_set_confirm_desc_tv); //扫码加入验证描述

        // A default expiry of 0 or less means no expiry and shows the same label that the build
        // handler maps back to 0.
        if (codeDef.getDefExpiredTime() > 0) {
            periodText.setText(DateUtils.formatTime(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
        } else {
            periodText.setText("\u6c38\u4e45\u6709\u6548");
        }

        confirmSwitch.setState(needConfirm);

        // Header, description and button text follow usage; for any value other than 0 or 1 they
        // keep their layout defaults.
        if (usage == 0) {
            setHeaderText("\u521b\u5efa\u7ec4\u7ec7\u4e8c\u7ef4\u7801");
            descText.setText("\u626b\u63cf\u4e8c\u7ef4\u7801\u52a0\u5165\u7ec4\u7ec7\u9700\u8981\u9a8c\u8bc1");
            buildButton.setText("\u521b\u5efa\u7ec4\u7ec7\u4e8c\u7ef4\u7801");
        } else if (usage == 1) {
            setHeaderText("\u521b\u5efa\u7fa4\u7ec4\u4e8c\u7ef4\u7801");
            descText.setText("\u626b\u63cf\u4e8c\u7ef4\u7801\u52a0\u5165\u7fa4\u7ec4\u9700\u8981\u9a8c\u8bc1");
            buildButton.setText("\u521b\u5efa\u7fa4\u7ec4\u4e8c\u7ef4\u7801");
        }

        // 设置二维码的有效时间
        findViewById(R.id.org_qrcode_set_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String periodStr = periodText.getText().toString();
                // Seeds the picker: the shown time if it is still in the future, otherwise now
                // plus 24 * 60 * 60 * 1000 = 86,400,000 ms, one day ahead.
                long currMillis = 0L;
                if (TextUtils.equals(periodStr, "\u6c38\u4e45\u6709\u6548") ||
                        TextUtils.isEmpty(periodStr)) { // 永久有效
                    currMillis = DateUtils.getCurrentTime();
                    currMillis += 24 * 60 * 60 * 1000;
                } else {
                    // Parsed with the same pattern formatTime uses, so the round trip keeps
                    // minutes but drops seconds.
                    currMillis = DateUtils.parseTime(periodStr, "yyyy-MM-dd HH:mm");
                    if (currMillis <= DateUtils.getCurrentTime()) { // 当前选择的时间已经过期了，默认使用1天的时间
                        currMillis = DateUtils.getCurrentTime();
                        currMillis += 24 * 60 * 60 * 1000;
                    }
                }

                // The dialog is bounded by codeDef's maximum duration; each listener outcome
                // writes periodText, which is the only place the selection is kept.
                ExpiredTimeDialog.show(OrgQRSettingActivity.this,
                        "\u6c38\u4e45\u6709\u6548",
                        codeDef.getMaxExpiredDuration(),
                        currMillis,
                        new ExpiredTimeDialog.ExpiredTimeListener() {
                            @Override
                            public void onTimeSelected(long timeInMillis) {

                                // A time at or before now is rejected with a toast, and periodText
                                // keeps its previous text.
                                if (timeInMillis <= DateUtils.getCurrentTime()) {
                                    ToastUtils.showToast(OrgQRSettingActivity.this, "\u65f6\u95f4\u5df2\u8fc7\u671f\uff0c\u8bf7\u4ece\u65b0\u9009\u62e9");
                                    return;
                                }

                                periodText.setText(DateUtils.formatTime(timeInMillis, "yyyy-MM-dd HH:mm"));
                            }

                            @Override
                            public void onForeverSelected() {
                                periodText.setText("\u6c38\u4e45\u6709\u6548");
                            }

                            @Override
                            public void onCancel() {
                                // Cancel restores codeDef's default expiry, not the last time
                                // picked on this screen.
                                if (codeDef.getDefExpiredTime() > 0) {
                                    periodText.setText(DateUtils.formatTime(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
                                } else {
                                    periodText.setText("\u6c38\u4e45\u6709\u6548");
                                }
                            }
                        });
            }
        });

        // 生成二维码
        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Converts the shown text into codeDef: the no-expiry label or empty text becomes
                // 0, and any other text is parsed with the display pattern.
                String periodStr = periodText.getText().toString();
                if (TextUtils.equals(periodStr, "\u6c38\u4e45\u6709\u6548") ||
                        TextUtils.isEmpty(periodStr)) { // 永久有效
                    codeDef.setExpiredTime(0L);
                } else {
                    long currMillis = DateUtils.parseTime(periodStr, "yyyy-MM-dd HH:mm");
                    codeDef.setExpiredTime(currMillis);
                }

                // Expiry 0 passes; a positive time not after now is refused, which catches a
                // picked time that has gone by while the screen stayed open.
                if (codeDef.getExpiredTime() > 0 && codeDef.getExpiredTime() <= DateUtils.getCurrentTime()) {
                    ToastUtils.showToast(OrgQRSettingActivity.this, "\u65f6\u95f4\u5df2\u8fc7\u671f\uff0c\u8bf7\u4ece\u65b0\u9009\u62e9");
                    return;
                }

                // The stored code string is cleared before codeDef is handed on, so the next
                // screen receives the settings without the earlier code.
                codeDef.setQrCode("");
                // The validation flag is read from the switch at this moment, not from
                // needConfirm.
                OrgQRCodeActivity.start(OrgQRSettingActivity.this,
                        optId,
                        codeDef,
                        confirmSwitch.isOpen(),
                        false,
                        usage);

                // The removal event is posted before this screen finishes, so subscribers can
                // react while the new code screen starts.
                WBEventBus.post(WBEventBus.WBEventOption.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY);

                finishActivity();
            }
        });

        // Each toggle sends the new state at once, independent of the build button; a failure
        // comes back as a set event and is shown as a toast.
        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usage == 0) {
                    OrgDataManager.setScanQRCodeJoinValidate(getMyUid(),
                            optId,
                            confirmSwitch.isOpen());
                } else if (usage == 1) {
                    GroupDataManager.setScanQRCodeJoinValidate(getMyUid(),
                            optId,
                            confirmSwitch.isOpen());
                }
            }
        });

        // Asks for the current validation flag; when it arrives, onEventMainThread overrides the
        // state that came from the intent.
        if (usage == 0) {
            OrgDataManager.getScanQRCodeJoinValidate(getMyUid(), optId);
        } else if (usage == 1) {
            GroupDataManager.getScanQRCodeJoinValidate(getMyUid(), optId);
        }
    }

}
