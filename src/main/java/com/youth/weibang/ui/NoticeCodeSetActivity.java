/*
 * Shows the QR-code open/close switch for one notice and a row that leads to creating a code.
 * parseIntent reads the extras and at once requests the stored open/close state. That reply, and
 * the result of toggling the switch, both arrive as WBEventBus events on the main thread, which
 * set the switch and show or hide the create row. Tapping the row forwards every intent value to
 * NoticeCodeCreateActivity. The screen also adds itself to ActivityStack, so the create screen's
 * finishAll closes it too.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 公告二维码设置界面
 */
public class NoticeCodeSetActivity extends BaseActivity {
    private static final String TAG = NoticeCodeSetActivity.class.getSimpleName();
    private LinearLayout createLayout;
    private WBSwitchButton validSwitch;
    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle;
    private QRCodeDef codeDef;
    private int msgType;
    private boolean isDraft = false;


    private void initView() {
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);

        createLayout = (LinearLayout) findViewById(R.id.notice_code_create_layout);
        validSwitch = (WBSwitchButton) findViewById(R.id.notice_code_valid_switch_btn);


        // When codeDef already holds a code string, the create row and an alert appear at once.
        // With no code, the row stays hidden until the open/close state arrives.
        if (TextUtils.isEmpty(codeDef.getQrCode())) {
            hideCreateLayout();
        } else {
            showExpiredDialog();
        }



        validSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends 1 when the switch reports open and 0 otherwise; the outcome comes back as
                // WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API.
                OrgDataManager.setNoticeQrCodeOpenClose(getMyUid(), orgId, noticeId, msgType, validSwitch.isOpen() ? 1 : 0);

            }
        });

        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NoticeCodeCreateActivity.start(NoticeCodeSetActivity.this, orgId, noticeId, noticeTitle, codeDef, msgType, isDraft);

            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_code_set);
        // Registered before parseIntent sends its request, so the reply event has a subscriber.
        EventBus.getDefault().register(this);

        ActivityStack.getInstance().addActivity(this);

        parseIntent(this.getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        // Reply to the request made in parseIntent; only code 200 changes the switch or the row.
        if ((WBEventBus.WBEventOption.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventOption() )) {

            if (event.getCode() == 200) {

                if (event.getData() != null) {

                    // The data must be the text of an integer: 1 turns the switch on, and any
                    // other number, e.g. 0 or 2, turns it off.
                    int isShow = Integer.parseInt(event.getData().toString());

                    if (isShow == 1) {
                        validSwitch.setState(true);
                    } else {
                        validSwitch.setState(false);
                    }

                }

                // Also runs when the data is null, and the row then follows whatever state the
                // switch already has.
                if (validSwitch.isOpen()) {
                    createLayout.setVisibility(View.VISIBLE);
                } else {
                    hideCreateLayout();
                }

            }

        }

        if ((WBEventBus.WBEventOption.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventOption() )) {

            if (event.getCode() == 200) {

                // Unlike the get branch, a null payload here leaves the row as it was.
                if (event.getData() != null) {

                    if (validSwitch.isOpen()) {
                        createLayout.setVisibility(View.VISIBLE);

                        // Turning the switch on while the def has no code also shows an alert
                        // whose button has an empty click handler.
                        if (TextUtils.isEmpty(codeDef.getQrCode())) {
                            DialogUtils.showAlertDialog(this, "温馨提示", "公告暂无二维码，请先创建公告二维码", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }

                    } else {
                        hideCreateLayout();
                    }



                }


            }

        }

    }

    /**
     * @param isDraft 是否是草稿
     */
    public static void start(Activity act, String orgId, String noticeId, String noticeTitle,
                             QRCodeDef def, int msgType, boolean isDraft) {
        Intent i = new Intent();
        i.setClass(act, NoticeCodeSetActivity.class);
        i.putExtra("notice_id", noticeId);
        i.putExtra("code_def", def);
        i.putExtra("msg_type", msgType);
        i.putExtra("org_id", orgId);
        i.putExtra("notice_title", noticeTitle);
        i.putExtra("weibang.intent.action.IS_DRAFT", isDraft);
        act.startActivity(i);

    }


    /**
     * GONE also removes the row's space from the layout.
     */
    private void hideCreateLayout() {
        createLayout.setVisibility(View.GONE);
    }

    private void parseIntent(Intent intent) {

        if (intent != null) {

            noticeId = intent.getStringExtra("notice_id");
            orgId = intent.getStringExtra("org_id");
            noticeTitle = intent.getStringExtra("notice_title");
            codeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            msgType = intent.getIntExtra("msg_type", 0);
            isDraft = intent.getBooleanExtra("weibang.intent.action.IS_DRAFT", false);
        }


        // The request carries only the user id and notice id, not the org id.
        OrgDataManager.getNoticeQrCodeOpenClose(getMyUid(), noticeId);
    }

    /**
     * Makes the create row visible and shows an alert; initView calls it when codeDef already has
     * a code string.
     */
    private void showExpiredDialog() {
        createLayout.setVisibility(View.VISIBLE);
        DialogUtils.showAlertDialog(NoticeCodeSetActivity.this, "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
