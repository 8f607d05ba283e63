/*
 * Shows a group's QR-code settings: one switch opens or closes the group code, one sets whether
 * joining by scan needs validation, and a row leads to creating a code. On start it reads the
 * group id and any QRCodeDef passed in, then asks the server for the open state and the current
 * code. The screen is filled from the WBEventBus replies. Each switch change is sent to the server
 * at once, and a failed reply shows a toast. A current code that is still valid opens the code
 * screen and closes this one, while an expired code keeps this screen open with the create row
 * visible.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class GroupDetailCodeActivity extends BaseActivity {

    public static final String TAG = GroupDetailCodeActivity.class.getSimpleName();

    private LinearLayout qrcodeLayout;
    private WBSwitchButton qrSwitch;
    private WBSwitchButton confirmButton;

    /**
     * Starts as the def from the intent and is replaced by each code reply. It is handed on when
     * the create row is tapped.
     */
    private QRCodeDef qrCodeDef;
    private String groupId;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_code_activity);
        // Registered before readIntent, because the open-state request sent there replies by
        // event.
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        setHeaderText("群二维码");
        showHeaderBackBtn(true);
        qrcodeLayout = (LinearLayout) findViewById(R.id.group_info_create_qrcode_layout);

        qrSwitch = (WBSwitchButton) findViewById(R.id.group_info_setting_qrcode_switch_cb);

        confirmButton = (WBSwitchButton) findViewById(R.id.group_code_confirm_button);

        qrcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current code and the group id to the settings screen, then closes this
                // one.
                OrgQRSettingActivity.start(GroupDetailCodeActivity.this, qrCodeDef, groupId, true, 1);
                finish();
            }
        });
        qrSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are toggled locally before the request goes out, so they follow the
                // switch even if the server call fails.
                setQrCodeVisible(qrSwitch.isOpen());
                GroupDataManager.setQunQRCodeOpen(getMyUid(), groupId, qrSwitch.isOpen());
            }
        });
        confirmButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validate request sends the state of confirmButton, independent of the open
                // switch.
                setQrCodeVisible(qrSwitch.isOpen());
                GroupDataManager.setScanQRCodeJoinValidate(getMyUid(), groupId, confirmButton.isOpen());
            }
        });
        // The reply is WB_GET_QUN_QR_CODE_API, which is passed to handleQrCode.
        GroupDataManager.requestQrCode(getMyUid(), groupId);
        placeholder();
    }

    /**
     * 通过该方法启动本页面
     *
     * @param origin 源
     * @param groupId 群ID
     * @param qrCode 群二维码
     */
    public static void start(Activity origin, String groupId, QRCodeDef qrCode) {
        Intent in = new Intent();
        in.setClass(origin, GroupDetailCodeActivity.class);
        in.putExtra("code_def", qrCode);
        in.putExtra("weibang.intent.action.GROUP_ID", groupId);

        origin.startActivity(in);
    }

    /**
     * 解析Intent数据
     *
     * @param intent Intent数据
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            groupId = intent.getStringExtra("weibang.intent.action.GROUP_ID");
        }

        // Runs even when the intent is null, in which case groupId is null.
        GroupDataManager.getQunQRCodeOpen(getMyUid(), groupId);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_QUN_QRCODE_OPEN == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "");
            } else {
                if (event.getData() != null) {
                    // The payload is an Integer. 1 sets the switch open and any other value sets
                    // it closed, and the rows follow.
                    int openOrClose = (int) event.getData();
                    qrSwitch.setState(openOrClose == 1);
                    setQrCodeVisible(qrSwitch.isOpen());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getEventOption()) {
            // For both validate events only failures are reported, and the switch keeps its state.
            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "");
            }
        } else if (WBEventBus.WBEventOption.WB_GET_QUN_QR_CODE_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, event.getTag());
            } else {
                // A code reply that arrives while another screen is current is dropped, so the
                // code screen is not opened from the background.
                if (AppContext.currentActivity != this) {
                    return;
                }
                if (event.getData() != null) {
                    handleQrCode((QRCodeDef) event.getData());
                }
            }
        }
    }

    /**
     * 设置二维码可见性
     * @param isVisible true为可见，false为不可见
     */
    private void setQrCodeVisible(boolean isVisible) {
        if (isVisible) {
            qrcodeLayout.setVisibility(View.VISIBLE);
            // The need-auth row is shown and hidden together with the create row.
            findViewById(R.id.group_info_setting_need_auth).setVisibility(View.VISIBLE);
        } else {
            qrcodeLayout.setVisibility(View.GONE);
            findViewById(R.id.group_info_setting_need_auth).setVisibility(View.GONE);
        }
    }

    /**
     * 处理二维码
     *
     * @param def       二维码
     */
    private void handleQrCode(QRCodeDef def) {
        if (def == null) {
            return;
        }

        qrCodeDef = def;

        // A def with an empty code changes nothing on screen, but it is still kept in qrCodeDef.
        if (!TextUtils.isEmpty(def.getQrCode())) {

            if (def.isExpired()) {
                // For an expired code the create row is kept visible and a warning is shown. The
                // dialog's button has no action of its own.
                setQrCodeVisible(true);
                DialogUtils.showSingleButtonDialog(GroupDetailCodeActivity.this, "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // For a valid code this opens the code display and leaves this screen.
                OrgQRCodeActivity.start(GroupDetailCodeActivity.this, groupId, def, true, true, 1);
                finishActivity();
            }
        }
    }

    private void placeholder() {
    }
}
