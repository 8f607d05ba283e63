/*
 * Shows and edits an organization's QR code settings: whether the QR code is open, whether
 * scan-to-join needs confirmation, and SMS validation. parseIntent reads the two org ids and sends
 * four read requests, and their replies arrive as WBEventBus events that set the switches. A QR
 * code reply either opens the code display screen and closes this one, or, if the code has
 * expired, shows an alert. Every switch tap sends the switch's state for optOrgId, and the QR
 * switch row is shown only if the user's relation grants the SET_ORG_QR_CODE authority.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 组织二维码信息
 */
public class OrgDetailCodeActivity extends BaseActivity {

    public static final String TAG = OrgDetailCodeActivity.class.getSimpleName();

    /**
     * The last QR code received; it stays null until a reply is handled and is passed on to the
     * create screen.
     */
    private QRCodeDef qrCode;

    private WBSwitchButton qrSwitch;
    private WBSwitchButton confirmSwitch;
    private WBSwitchButton smsSwitch;

    private View qrSwitchLayout;
    private View createLayout;
    private View codeLayout;
    private View smsLayout;

    private TextView qrValidText;

    /**
     * The organization that every request and every switch change targets.
     */
    private String optOrgId = "";

    /**
     * Used only in the relation lookup that decides whether the switch row is visible.
     */
    private String orgId = "";

    /**
     * Must run after parseIntent, because refreshQrSettingVisibility needs orgId and optOrgId.
     */
    private void initView() {
        setHeaderText("组织二维码");
        showHeaderBackBtn(true);

        qrSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_qrcode_switch_cb);
        qrSwitchLayout = findViewById(R.id.org_info_setting_qrcode_switch_layout);
        qrValidText = (TextView) findViewById(R.id.org_qr_valid_tv);

        createLayout = findViewById(R.id.org_qrcode_create_layout);
        codeLayout = findViewById(R.id.org_info_setting_code);
        // The code and SMS rows start hidden; setEditorVisible shows them once the QR switch is
        // open.
        codeLayout.setVisibility(View.GONE);

        confirmSwitch = (WBSwitchButton) findViewById(R.id.org_confirm_button);

        smsLayout = findViewById(R.id.org_qrcode_sms_layout);
        smsLayout.setVisibility(View.GONE);
        smsSwitch = (WBSwitchButton) findViewById(R.id.org_qrcode_sms_switch_cb);

        // Shows or hides the editor rows to match the switch, then sends the same state to the
        // server.
        qrSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditorVisible(qrSwitch.isOpen());
                OrgDataManager.setOrgQRCodeOpen(getMyUid(), optOrgId, qrSwitch.isOpen());
            }
        });

        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgDataManager.setScanQRCodeJoinValidate(getMyUid(), optOrgId, confirmSwitch.isOpen());
            }
        });

        smsSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("mSmsBtn onClick");
                OrgDataManager.setOrgSmsValidate(getMyUid(), optOrgId, smsSwitch.isOpen());
            }
        });

        // Opens QR settings with the current qrCode, which may still be null if the code reply has
        // not been handled.
        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgQRSettingActivity.start(OrgDetailCodeActivity.this, qrCode, optOrgId, true, 0);
            }
        });

        refreshQrSettingVisibility();
    }

    /**
     * Hides the whole QR switch row when the user's relation lacks the SET_ORG_QR_CODE authority.
     */
    private void refreshQrSettingVisibility() {
        OrgRelationDef relation = OrgDataManager.getOrgRelation(getMyUid(), orgId, optOrgId);
        if (relation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_QR_CODE)) {
            qrSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            qrSwitchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_detail_code_activity);
        EventBus.getDefault().register(this);

        // Reads the ids and sends the read requests before the views are set up; their replies are
        // applied through onEventMainThread.
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus busEvent) {

        if (WBEventBus.WBEventOption.WB_GET_ORG_QR_CODE_API == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                // Ignores the code reply unless this activity is in front, since handling it may
                // start another screen and finish this one.
                if (AppContext.currentActivity != this) {
                    return;
                }
                if (busEvent.getData() != null) {
                    handleQrCode((QRCodeDef) busEvent.getData());
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_ORG_QRCODE_OPEN == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                if (busEvent.getData() != null) {
                    // The open state arrives as an int, where 1 means open; any other value turns
                    // the switch off and hides the editor rows.
                    int qrCodeOpen = (int) busEvent.getData();
                    qrSwitch.setState(qrCodeOpen == 1);
                    setEditorVisible(qrSwitch.isOpen());
                }
            } else {
                // A failed open-state read shows an error built from the event tag.
                ToastUtils.showError(this, busEvent.getTag(), "");
            }

        } else if (WBEventBus.WBEventOption.WB_GET_SCAN_ORG_QRCODE_JOIN == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                if (busEvent.getData() != null) {
                    boolean confirm = (boolean) busEvent.getData();
                    confirmSwitch.setState(confirm);
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_SMS_ORG_QRCODE == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                if (busEvent.getData() != null) {
                    boolean smsState = (boolean) busEvent.getData();
                    smsSwitch.setState(smsState);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY == busEvent.getEventOption()) {
            // Another screen can close this one by posting this event.
            finishActivity();
        }
    }


    /**
     * If there is no intent, both ids stay empty strings, but the four requests are still sent.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            optOrgId = intent.getStringExtra("opt_org_id");
        }

        OrgDataManager.getOrgQrCode(getMyUid(), optOrgId);
        OrgDataManager.getOrgQRCodeOpen(getMyUid(), optOrgId);
        OrgDataManager.getScanQRCodeJoinValidate(getMyUid(), optOrgId);
        OrgDataManager.getOrgSmsQRCode(getMyUid(), optOrgId);
    }

    /**
     * The create, code and SMS rows always share one visibility.
     */
    private void setEditorVisible(boolean qrCodeOpen) {
        if (qrCodeOpen) {
            createLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty code string is only stored. An expired code shows the editor rows by switch state
     * and asks the user to create a new code. A valid code opens the display screen and finishes
     * this one, so going back skips this screen.
     */
    private void handleQrCode(QRCodeDef qrCode) {
        if (qrCode == null) {
            return;
        }

        this.qrCode = qrCode;

        if (!TextUtils.isEmpty(qrCode.getQrCode())) {
            if (qrCode.isExpired()) {
                setEditorVisible(qrSwitch.isOpen());
                DialogUtils.showAlertDialog(this, "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", null);
            } else {
                OrgQRCodeActivity.start(this, optOrgId, qrCode, true, true, 0);
                finishActivity();
            }
        }
    }
}
