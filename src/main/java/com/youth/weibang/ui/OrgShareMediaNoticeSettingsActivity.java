/*
 * Lets a user choose where an organisation notice about a shared media item is published, and then
 * sends it. The static start method passes four intent extras. onCreate registers for events, then
 * initData builds the shared noticeParam and the SMS deduction widget, and initView adds the
 * settings panel and the publish button. Publishing first collects the panel's settings into
 * noticeParam and checks them. It then either requests an SMS deduction, whose callback continues
 * the flow, or asks for confirmation before calling sendNotice. The send result comes back as an
 * event in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 组织共享分享通知设置
 */
public class OrgShareMediaNoticeSettingsActivity extends BaseActivity {

    public static final String TAG = OrgShareMediaNoticeSettingsActivity.class.getSimpleName();

    /**
     * Created in initData, and every event received by this activity is forwarded to it in
     * onEventMainThread.
     */
    private SmsDeductWidget noticeSender = null;
    private NoticePublicSettingsPart publicSettingsPart;
    private LinearLayout settingsLayout;
    /**
     * One request object shared by the settings panel, the deduction callback, the confirmation
     * text and the send call; each of them reads or mutates it in place.
     */
    private NoticeParamDef noticeParam = null;

    private String orgId = "";
    private String shareMediaId = "";
    private String webTitle = "";
    private String settingType = "";

    /**
     * Must run after noticeSender is constructed, which is why initData calls it immediately
     * afterwards.
     */
    private void bindDeductListener() {

        if (null != noticeSender) {
            noticeSender.setDeductCallback(new SmsDeductWidget.DeductCallback() {

                @Override
                public void onDeductId(String deductId, boolean isWarn) {
                    // The deduction id is stored before sending so the notice request carries it;
                    // a warning adds a confirmation step instead of sending at once.
                    noticeParam.setOrderId(deductId);

                    if (!isWarn) {
                        sendNotice();
                    } else {
                        showSendConfirm();
                    }
                }

                @Override
                public void onDeductText(String templateId, String text) {
                    // Content that is empty after trimming is rejected with a toast. Otherwise it
                    // is stored on the SMS part of noticeParam and submitted through
                    // OrgDataManager rather than through sendNotice.
                    String cont = text.trim();
                    if (TextUtils.isEmpty(cont)) {
                        ToastUtils.show(OrgShareMediaNoticeSettingsActivity.this, "请输入短信内容");
                        return;
                    }
                    noticeParam.getSmsDef().setSmsContent(cont);
                    OrgDataManager.submitNoticeSms(noticeParam);
                }
            });
        }
    }

    private void sendNotice() {
        // The call's outcome arrives as an event with option
        // SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC, handled in onEventMainThread.
        ActivityApi.sendOrgShareMediaNotice(noticeParam);
    }

    private void initData() {
        // These keys must match the ones written by start.
        orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
        shareMediaId = getIntent().getStringExtra("weibang.intent.action.SHARE_MEDIA_ID");
        webTitle = getIntent().getStringExtra("weibang.intent.action.WEB_TITLE");
        settingType = getIntent().getStringExtra("weibang.intent.action.SETTING_TYPE");

        noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
        // Attaching the share id ties the notice to the media item being published.
        noticeParam.setShareId(shareMediaId);

        // Uses the same message type that initView gives the settings panel.
        noticeSender = new SmsDeductWidget(this, getMyUid(), orgId, ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue());
        bindDeductListener();

        Timber.i("initData >>> mOrgID = %s, mShareMediaId = %s, mShareMediaTitle = %s, mShareMediaTypeDesc = %s", orgId, shareMediaId, webTitle, settingType);
    }

    private void initView() {
        setHeaderText("公告设置");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != publicSettingsPart) {
                    // Copies the panel's current choices into noticeParam so the checks below see
                    // what is on screen.
                    publicSettingsPart.collectPublicSettings(noticeParam);
                }
                // A null or empty recipient level list stops publishing with a toast.
                if (noticeParam.getToOrgUserLevels() == null ||
                        noticeParam.getToOrgUserLevels().size() <= 0) {
                    ToastUtils.show(OrgShareMediaNoticeSettingsActivity.this, "请选择要发送至的成员");
                } else {
                    // Excluding the own organisation while noticeLevel is 0 leaves no target, so
                    // nothing is sent.
                    if (!noticeParam.isContainThisOrg() && noticeParam.getNoticeLevel() == 0) {
                        // 未包含本组织且未选择下级组织时不发送
                        ToastUtils.show(OrgShareMediaNoticeSettingsActivity.this, "请选择发布到组织");
                        return;
                    }

                    if (noticeParam.isOpenSmsPush()) {
                        // The flow continues in the deduction callback, which either sends or
                        // confirms once an order id exists.
                        noticeSender.requestSmsDeduct(webTitle, settingType);
                    } else {
                        showSendConfirm();
                    }

                }

            }
        });

        settingsLayout = (LinearLayout) findViewById(R.id.org_share_media_notice_settings_layout);

        publicSettingsPart = new NoticePublicSettingsPart(this);
        // The panel is added to the layout before it is configured.
        settingsLayout.addView(publicSettingsPart);
        publicSettingsPart.setMessageType(ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue());
        publicSettingsPart.setSMSText("不发送短信");
        publicSettingsPart.setDraftViewVisible(View.GONE);
        publicSettingsPart.setCallback(new NoticePublicSettingsPart.NoticeSettingsCallback() {
            @Override
            public void onOverdueChanged(long organId) {

            }

            @Override
            public void onSelectUserClick() {
                if (null != publicSettingsPart) {
                    // Collects the settings first so the selection screen receives the current
                    // state of noticeParam.
                    publicSettingsPart.collectPublicSettings(noticeParam);
                }

                SelectOrgForNoticeActivity.start(OrgShareMediaNoticeSettingsActivity.this, noticeParam);

            }

            @Override
            public void onSettingExpanded(boolean isExpand, int height) {

            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != publicSettingsPart) {
            // Results from screens the panel launched are handed on to it, so it can update its
            // selections.
            publicSettingsPart.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_share_media_notice_settings_activity);
        // Registration happens before initData so no deduction event is missed; it is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (null != noticeSender) {
            // Every event reaches the widget first, whatever its option.
            noticeSender.onEvent(event);
        }

        if (WBEventBus.WBEventOption.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == event.getEventOption()) {
            // Code 200 closes the screen. Other results are inspected only when they carry a
            // response body with an error.
            if (event.getCode() == 200) {
                finishActivity();
            } else if (event.getData() != null) {
                ResBodySendOrgShareMediaNotice resBodySendOrgNotice = (ResBodySendOrgShareMediaNotice) event.getData();

                if (resBodySendOrgNotice == null || resBodySendOrgNotice.getError() == null) {
                    return;
                }

                // Error code 73102 opens the recharge dialog for the organisation account; other
                // error codes produce no reaction here.
                if (73102 == resBodySendOrgNotice.getError().getCode()) {
                    DialogUtils.showRechargeDialog(OrgShareMediaNoticeSettingsActivity.this, noticeParam.getOrgId(), AccountInfoDef.AccountType.ORG.ordinal());
                }
            }
        }
    }

    /**
     * 启动此Activity
     */
    public static void start(Activity activity, String orgId, String shareMediaId, String title, String desc) {
        // Opens the settings screen with the four extras that initData reads back.
        Intent intent = new Intent(activity, OrgShareMediaNoticeSettingsActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.SHARE_MEDIA_ID", shareMediaId);
        intent.putExtra("weibang.intent.action.WEB_TITLE", title);
        intent.putExtra("weibang.intent.action.SETTING_TYPE", desc);
        activity.startActivity(intent);
    }

    private void showSendConfirm() {
        // The subordinate count is the number of comma-separated ids, so "a,b,c" gives 3.
        String confirmStr = buildConfirmMessage(noticeParam.getNoticeLevel(), noticeParam.isContainThisOrg(), noticeParam.getSubids().split(",").length);
        // An empty message means the level and the own-organisation flag give no valid target, so
        // a toast is shown instead of a dialog.
        if (!TextUtils.isEmpty(confirmStr)) {
            DialogUtils.showConfirmDialog(this, "温馨提示", confirmStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sendNotice();
                }
            });
        } else {
            ToastUtils.show(this, "请选择发布到组织");
        }
    }

    /**
     * Maps the notice level and the own-organisation flag to a confirmation text, and returns an
     * empty string for unmatched combinations. For example, isContainThisOrg false, level
     * DIRECTLY_LOWER_ORG_USER and subCount 2 produce the "2个直属下级组织" text. NONE without the own
     * organisation stays empty.
     */
    private String buildConfirmMessage(int level, boolean isContainThisOrg, int subCount) {
        String confirm = "";
        if (isContainThisOrg) {
            if (OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal() == level) {
                confirm = "该条公告将发布到本组织， 确认发布？";
            } else if (OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == level) {
                confirm = "该条公告将发布到本组织及所有下级组织， 确认发布？";
            } else if (OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == level) {
                confirm = "该条公告将发布到本组织及" + subCount + "个直属下级组织， 确认发布？";
            }

        } else {
            if (OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == level) {
                confirm = "该条公告将发布到" + subCount + "个直属下级组织， 确认发布？";
            } else if (OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == level) {
                confirm = "该条公告将发布到所有下级组织， 确认发布？";
            }
        }

        return confirm;
    }
}
