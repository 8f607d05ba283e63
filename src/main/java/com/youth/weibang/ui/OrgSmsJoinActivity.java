/*
 * Lets the user turn on or off joining an organization (type 1) or entering a video (type 2) by
 * text message, and shows the join text and number to send to. On creation it registers on the
 * EventBus, reads the ids and type from the intent, asks OrgDataManager for the current state and
 * shows a wait dialog. The replies arrive in onEventMainThread, which hides the dialog, updates
 * the switch and join text through handleJoinInfo, and shows or hides the verify row. Toggling the
 * main switch asks for confirmation first: confirming sends the switch's new state, and cancelling
 * flips the switch back. For type 1 a second switch sets whether a join needs validation, and its
 * state is loaded from the org open/close reply.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组织的加入配置
 */

public class OrgSmsJoinActivity extends BaseActivity{

    /**
     * Also returned by getKey as this page's key.
     */
    public static final String TAG = OrgSmsJoinActivity.class.getSimpleName();

    private String mOrgId = "";
    private String mNoticeId = "";
    /**
     * Holds the last non-empty sms_text received, so a later reply with an empty text does not
     * hide the join text panel.
     */
    private String mSmsText = "";
    /**
     * Defaults to 1 when the intent lacks the extra. Other values send no request in initData and
     * leave the header text unset.
     */
    private int mSmsType = 1;  //1: 组织短信加入，2：视频短信加入

    private WBSwitchButton smsJoinSwitch;
    private WBSwitchButton verifySwitch;
    private View verify_container;

    /**
     * Panel holding the join text and number. It is visible only once a non-empty sms text has
     * arrived, and long-pressing it offers to copy its text.
     */
    private View dialogLayout;

    /**
     * Text views 2 and 4 receive sms_text and sms_num. Views 1 and 3 keep their layout text and
     * are joined with them when copying.
     */
    private TextView dialogText1;
    private TextView dialogText2;
    private TextView dialogText3;
    private TextView dialogText4;

    /**
     * These lines are shown only while SMS join is off.
     */
    private View dialogLine1;
    private View dialogLine2;
    private TextView contentText;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_sms_join_layout);

        //注册事件
        EventBus.getDefault().register(this);

        // initData must run before initView, because initView reads mSmsType to choose the header
        // and description texts.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {

        //取消注册事件
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mOrgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            this.mNoticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
            this.mSmsType = intent.getIntExtra("weibang.intent.action.SMS_TYPE", 1);
        }

        // Type 1 asks for both the join info and the org open/close state, which feeds the verify
        // switch. Type 2 asks only for the notice's join info.
        if (1 == this.mSmsType) {

            OrgDataManager.getOrgSmsJoinInfo(getMyUid(), this.mOrgId);
            OrgDataManager.getOrgOpenCloseState(getMyUid(), this.mOrgId);

        } else if (2 == this.mSmsType) {
            OrgDataManager.getNoticeSmsJoinInfo(getMyUid(), this.mOrgId, this.mNoticeId, false);
        }

        // Hidden again in onEventMainThread when a join-info or set reply comes back.
        showWaittingDialog();

        Timber.i("initData >>> mOrgId = %s, mNoticeId = %s, mSmsType= %s", mOrgId, mNoticeId, mSmsType);
    }

    private void initView() {

        //显示标题返回按钮
        showHeaderBackBtn(true);

        smsJoinSwitch = (WBSwitchButton) findViewById(R.id.msg_jion_switch);
        verifySwitch = (WBSwitchButton) findViewById(R.id.verif_switch_btn);
        verify_container = findViewById(R.id.verify_container);
        // Starts hidden; updateVerifyContainer shows it only for type 1 with the switch on.
        verify_container.setVisibility(View.GONE);

        //配置动画的切换时间
        smsJoinSwitch.setAnimDuration(100);

        dialogLayout = findViewById(R.id.org_sms_join_dialog_Layout);
        // Stays hidden until handleJoinInfo receives a non-empty sms text.
        dialogLayout.setVisibility(View.GONE);

        dialogText1 = (TextView) findViewById(R.id.org_sms_join_dialog_tv1);
        dialogText2 = (TextView) findViewById(R.id.org_sms_join_dialog_tv2);
        dialogText3 = (TextView) findViewById(R.id.org_sms_join_dialog_tv3);
        dialogText4 = (TextView) findViewById(R.id.org_sms_join_dialog_tv4);

        dialogLine1 = findViewById(R.id.org_sms_join_dialog_line1);
        dialogLine2 = findViewById(R.id.org_sms_join_dialog_line2);

        contentText = (TextView) findViewById(R.id.sms_join_content_tv);

        if (1 == this.mSmsType) {
            setHeaderText("短信加入组织");

            contentText.setText("允许通过发送短信加入本组织");


        }else if (2 == this.mSmsType) {
            setHeaderText("短信进入视频");
            contentText.setText("允许通过发送短信进入本视频");

        }

        //设置切换状态变换回调函数
        smsJoinSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> ");

                smsJoinSwitch.isOpen();

                // While the panel is hidden (no join text received yet), the prompt always asks to
                // allow. Confirming sends true as the verify flag together with the switch's
                // current state.
                if (dialogLayout.getVisibility() == View.GONE) {

                    String msg = "确认允许通过发送短信加入本组织？";

                    if (1 != mSmsType) {
                        msg = "确认允许通过发送短信进入本视频？";
                    }

                    DialogUtils.showConfirmDialog(OrgSmsJoinActivity.this, "温馨提示", msg, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        if (1 == mSmsType) {

                                            OrgDataManager.setOrgSmsJoin(getMyUid(), mOrgId,
                                                    true,
                                                    smsJoinSwitch.isOpen());

                                        } else if (2 == mSmsType) {

                                            OrgDataManager.setNoticeSmsJoin(getMyUid(), mOrgId, mNoticeId,
                                                    true,
                                                    smsJoinSwitch.isOpen());
                                        }

                                        showWaittingDialog();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Cancelling reverts the toggle the user just made, so the
                                    // switch matches the server state again.
                                    smsJoinSwitch.setState(!smsJoinSwitch.isOpen());
                                }
                            });

                } else {

                    String title = "";
                    String content = "";

                    // isOpen is read after the toggle, so false means the user is turning the
                    // feature off. In that case content stays empty.
                    if (!smsJoinSwitch.isOpen()) {
                        title = "确认关闭允许通过发送短信加入本组织功能？";
                        if (1 != mSmsType) {
                            title = "确认关闭允许通过发送短信进入本视频功能";
                        }
                    } else {
                        title = "确认允许通过发送短信加入本组织？";
                        if (1 != mSmsType) {
                            title = "确认允许通过发送短信进入本视频？";
                        }

                        // The explanation that a new code will be generated is shown only when
                        // enabling.
                        content = (1 == mSmsType) ? "新建：由系统生成新的组织加入码，用户需要使用新加入码+姓名发送短信，才能加入本组织。" :
                            "新建：由系统生成新的视频邀请码，用户需要使用新的邀请码+姓名发送短信，才能进入本视频。";
                    }

                    DialogUtils.showConfirmDialog(OrgSmsJoinActivity.this, "温馨提示", title, content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {

                                        // The confirm dialog passes its check view as v, and its
                                        // checked state becomes the verify flag. If v is null,
                                        // false is sent.
                                        boolean needVerify = false;

                                        if (v != null) {
                                            needVerify = ((PrintCheck) v).isChecked();
                                        }

                                        if (1 == mSmsType) {
                                            OrgDataManager.setOrgSmsJoin(getMyUid(), mOrgId,
                                                    needVerify,
                                                    smsJoinSwitch.isOpen());

                                        } else if (2 == mSmsType) {
                                            OrgDataManager.setNoticeSmsJoin(getMyUid(), mOrgId, mNoticeId,
                                                    needVerify,
                                                    smsJoinSwitch.isOpen());
                                        }

                                        // The new state is only applied once the reply arrives; a
                                        // failed reply flips the switch back.
                                        showWaittingDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling reverts the toggle the user just made.
                                    smsJoinSwitch.setState(!smsJoinSwitch.isOpen());
                                }
                            });

                }

            }
        });

        dialogLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // While the switch is off, a long-press does nothing; returning true consumes it.
                if (!smsJoinSwitch.isOpen()) {
                    return true;
                }

                // Joins view 1 and view 2, then a space, then view 3 and view 4. For example, "A",
                // "B", "C", "D" gives "AB CD".
                final String str = dialogText1.getText().toString() + dialogText2.getText().toString() + " " +
                        dialogText3.getText().toString() + dialogText4.getText().toString();

                DialogUtils.showActionDialog(OrgSmsJoinActivity.this, str, "复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 复制到剪贴板
                        ClipboardUtils.copy(OrgSmsJoinActivity.this, str);
                        ToastUtils.show(OrgSmsJoinActivity.this, "内容已复制到剪切板");

                    }
                });

                return false;
            }
        });

        verifySwitch.setClickCallback(v -> {
            // Sends the verify switch's new state as the org's smsJoinOrgNeedValidateOpenClose
            // setting, without a confirmation step.
            OrgDataManager.setOrgOpenClose(getMyUid(), mOrgId, "smsJoinOrgNeedValidateOpenClose", verifySwitch.isOpen());
        });
    }


    /**
     * Join get/set replies hide the wait dialog. On code 200 their data goes to handleJoinInfo;
     * otherwise a failed set flips the switch back and the server message in "ds" is toasted if
     * present. A successful ORG_OPEN_CLOSE_API reply updates the verify switch.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_ORG_SMS_JOIN_INFO_API == event.getEventOption() ||
        WBEventBus.WBEventOption.WB_SET_ORG_SMS_JOIN_API == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_SET_NOTICE_SMS_JOIN_API == event.getEventOption() ||
                WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getEventOption()) {

            hideWaittingDialog();

            if (event.getCode() == 200) {//成功

                if (event.getData() != null) {

                    JSONObject dataObj = (JSONObject) event.getData();
                    handleJoinInfo(dataObj, event.getEventOption());
                }

            } else { //失败
                // Only set requests revert the switch; a failed get leaves it unchanged.
                if (WBEventBus.WBEventOption.WB_SET_ORG_SMS_JOIN_API == event.getEventOption() ||
                        WBEventBus.WBEventOption.WB_SET_NOTICE_SMS_JOIN_API == event.getEventOption()) {
                    smsJoinSwitch.setState(!smsJoinSwitch.isOpen());
                }

                if (event.getData() != null) {
                    JSONObject dataObj = (JSONObject) event.getData();
                    String msg = JsonUtils.getString(dataObj, "ds");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(OrgSmsJoinActivity.this, msg);
                    }
                }

            }

            // Runs after both success and failure, since either can change the switch state.
            updateVerifyContainer();
        }

        if (WBEventBus.WBEventOption.ORG_OPEN_CLOSE_API == event.getEventOption()) {

            if (event.getCode() == 200) {
                handleOpenCloseResult((ContentValues) event.getData());
            }
        }

    }


    /**
     * The verify row is visible only for organization join (type 1) with the main switch on; in
     * every other case it is hidden.
     */
    private void updateVerifyContainer() {
        Timber.i("setVerifyContainerVisiblity >>>> " , smsJoinSwitch.isOpen());
        if (1 == this.mSmsType) {
            if (smsJoinSwitch.isOpen()) {
                verify_container.setVisibility(View.VISIBLE);
            } else {
                verify_container.setVisibility(View.GONE);
            }
        } else {
            verify_container.setVisibility(View.GONE);
        }
    }

    /**
     * Any nonzero data.is_open turns the switch on. When on, the join text and number are shown in
     * the theme color with dark labels. When off, all four texts turn grey and the lines appear,
     * and the text and number are replaced only for an org get-info reply, so a set or notice
     * reply keeps the text already shown.
     */
    private void handleJoinInfo(JSONObject messageObj, WBEventBus.WBEventOption eventOption) {
        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", messageObj);
        boolean isOpen = false;
        JSONObject dataObj = JsonUtils.getJSONObject(messageObj, "data");

        // For example, is_open 2 gives true, and a missing or 0 value gives false.
        isOpen = (JsonUtils.getInt(dataObj, "is_open") == 0) ? false : true;
        String smsText = JsonUtils.getString(dataObj, "sms_text");
        String smsNum = JsonUtils.getString(dataObj, "sms_num");

        smsJoinSwitch.setState(isOpen);

        if (isOpen) {//开启
            dialogLine1.setVisibility(View.GONE);
            dialogLine2.setVisibility(View.GONE);

            int c1 = Color.parseColor("#333333");
            // The theme color highlights the two values (text and number) against the dark labels.
            int c2 = Color.parseColor(ThemeUtils.getThemeColorString(ThemeUtils2.getThemeType(this)));
            dialogText1.setTextColor(c1);
            dialogText2.setTextColor(c2);
            dialogText3.setTextColor(c1);
            dialogText4.setTextColor(c2);

            dialogText2.setText(smsText);
            dialogText4.setText(smsNum);

        } else {//关闭
            dialogLine1.setVisibility(View.VISIBLE);
            dialogLine2.setVisibility(View.VISIBLE);

            int c3 = Color.parseColor("#999999");
            dialogText1.setTextColor(c3);
            dialogText2.setTextColor(c3);
            dialogText3.setTextColor(c3);
            dialogText4.setTextColor(c3);

            if (WBEventBus.WBEventOption.WB_GET_ORG_SMS_JOIN_INFO_API == eventOption) {
                dialogText2.setText(smsText);
                dialogText4.setText(smsNum);
            }
        }

        // An empty sms_text keeps the previous mSmsText, so once any text has arrived the panel
        // stays visible.
        if (!TextUtils.isEmpty(smsText)) {
            this.mSmsText = smsText;
        }

        if (TextUtils.isEmpty(this.mSmsText)) {
            dialogLayout.setVisibility(View.GONE);
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores null values. Any nonzero smsJoinOrgNeedValidateOpenClose turns the verify switch on.
     */
    private void handleOpenCloseResult(ContentValues values) {
        if(values == null) {
            return;
        }
        Timber.i("onOrgOpenCloseResult >>> values = %s", values);

        int smsJoinOrgNeedValidateOpenClose = ContentValuesUtils.getInt(values, "smsJoinOrgNeedValidateOpenClose");
        verifySwitch.setState(smsJoinOrgNeedValidateOpenClose != 0);
    }
}
