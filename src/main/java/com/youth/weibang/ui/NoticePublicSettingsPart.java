/*
 * Panel for composing a notice: it inflates a settings layout with rows for recipient member
 * levels, SMS push mode, ring mode, expiry time, target organizations and draft visibility. Each
 * row opens a picker dialog whose choice updates both a label and the backing fields.
 * initPublicSettings loads a NoticeParamDef into fields and labels, and collectPublicSettings
 * writes them back, re-deriving the SMS and ring choices by matching label text, so those strings
 * must stay identical everywhere. Organization choice is delegated through the callback and
 * applied only via onActivityResult with request code 12. setMessageType should be called before
 * initPublicSettings or the SMS dialog, since both branch on it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SmsInfoDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ExpiredTimeDialog;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 显示公告内容的公共设置部分
 *
 */

public class NoticePublicSettingsPart extends LinearLayout {

    /**
     * Owner of the inflated layout and of every dialog; assigned in the three-argument constructor
     * before initViews runs, which needs it.
     */
    private Activity activity;

    /**
     * Icon swaps between the packup glyph when the settings body is hidden and the expand glyph
     * when it is shown.
     */
    private PrintButton arrowButton;

    /**
     * Clicking headerView toggles settingView; the two are kept in step with the arrow icon.
     */
    private View headerView;
    private View settingView;

    private View sendToUserView;
    private TextView sendToUserTextView;

    private View smsView;
    private TextView smsTextView;

    private View ringView;
    private TextView ringTextView;

    private View overdueView;
    /**
     * Hidden when the expiry is cleared from the dialog; otherwise shown or hidden only by the
     * host through setRedLineVisible.
     */
    private View redLineView;
    private TextView overdueTextView;

    private View sendToOrgView;
    private TextView sendToOrgTextView;

    /**
     * collectPublicSettings reads the switch state, not draftTextView, so the label is display
     * only.
     */
    private WBSwitchButton draftSwitch;
    private TextView draftTextView;
    private View draftView;

    /**
     * May be null; every call site checks before use.
     */
    private NoticeSettingsCallback callback;

    //消息类型,默认为0
    private int  messageType = 0;

    /**
     * 发送给组织用户的类别
     */
    private List<Integer> toOrgUserLevels = null;

    //是否开启短信推送
    private boolean openSmsPush = false;
    //短信设置
    SmsInfoDef smsDef =new SmsInfoDef();


    /**
     * 公告有效到期的时间
     */
    private long overdueTime = 0;

    /**
     * Filled by defaults, by handleOrgResult or by initPublicSettings; subIds stays null until one
     * of the last two supplies it, and collectPublicSettings then leaves subids untouched.
     */
    private boolean       containThisOrg  = false;
    private int           noticeLevel     = 0;
    private List<String> subIds           = null;




    /**
     * Compared with the SMS-notice type to decide whether the "no SMS" option exists and whether
     * SMS push is forced on.
     */
    public void setMessageType(int  messageType) {
        this.messageType = messageType;
    }


    public void setCallback(NoticeSettingsCallback callback) {
        this.callback = callback;
    }


    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setDraftViewVisible(int visible) {
        draftView.setVisibility(visible);
    }

    public void setDraftVisibleText(String txt) {
        draftTextView.setText(txt);
    }

    public void setOverdueText(String txt) {
        overdueTextView.setText(txt);
    }

    public void setOverdueVisible(int visible) {
        overdueView.setVisibility(visible);
    }

    /**
     * Collapses the body like a header click but does not notify the callback.
     */
    public void setPackup() {
        settingView.setVisibility(View.GONE);
        arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
    }

    public void setRedLineVisible(int visible) {
        redLineView.setVisibility(visible);
    }

    public void setRingText(String txt) {
        ringTextView.setText(txt);
    }

    public void setSMSText(String txt) {
        smsTextView.setText(txt);
    }


    public void setSendSMSVisible(int visible) {
        smsView.setVisibility(visible);
    }

    public void setSendToOrgText(String txt) {
        sendToOrgTextView.setText(txt);
    }

    public void setSendToOrgVisible(int visible) {
        sendToOrgView.setVisibility(visible);
    }

    public void setSendToUserText(String txt) {
        sendToUserTextView.setText(txt);
    }

    public void setSendToUserVisible(int visible) {
        sendToUserView.setVisibility(visible);
    }

    /**
     * Both shorter constructors chain to the three-argument one, which stores the activity and
     * builds the views.
     */
    public NoticePublicSettingsPart(Activity activity) {
        this(activity, null);
    }

    public NoticePublicSettingsPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this panel, so the
     * findViewById calls below resolve against it.
     */
    private void initViews() {

        LayoutInflater.from(activity).inflate(R.layout.public_setting_part, NoticePublicSettingsPart.this, true);

        arrowButton = (PrintButton) findViewById(R.id.public_setting_part_arrow);
        headerView = findViewById(R.id.public_setting_part_header);
        settingView = findViewById(R.id.public_setting_setting_view);

        sendToUserView = findViewById(R.id.public_setting_sendto_view);
        sendToUserTextView = (TextView) findViewById(R.id.public_setting_sendto_tv);

        smsView = findViewById(R.id.public_setting_sms_view);
        smsTextView = (TextView) findViewById(R.id.public_setting_send_msg_tv);

        ringView = findViewById(R.id.public_setting_ring_view);
        ringTextView = (TextView) findViewById(R.id.public_setting_ring_tv);

        overdueView = findViewById(R.id.public_setting_overdue_view);
        redLineView = findViewById(R.id.public_setting_overdue_red_line);
        overdueTextView = (TextView) findViewById(R.id.public_setting_overdue_tv);

        sendToOrgView = findViewById(R.id.public_setting_sendto_org_view);
        sendToOrgTextView = (TextView) findViewById(R.id.public_setting_sendto_org_tv);

        draftSwitch = (WBSwitchButton) findViewById(R.id.public_setting_draft_visible_cb);
        draftTextView = (TextView) findViewById(R.id.public_setting_draft_visible_tv);
        draftView = findViewById(R.id.public_setting_draft_visible_view);

        sendToUserView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectUserDialog();
            }
        });

        smsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSmsDialog();
            }
        });

        ringView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingDialog();
            }
        });

        overdueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverdueDialog();
            }
        });

        // The organization row does not open a dialog itself; the host reacts to
        // onSelectUserClick, and the result comes back through onActivityResult.
        sendToOrgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectUserClick();
                }
            }
        });

        // Only the expanding branch reports to the callback, passing getY() cast to int so the
        // host can scroll to the panel; collapsing reports nothing.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingView.getVisibility() == View.VISIBLE) {
                    settingView.setVisibility(View.GONE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_packup);
                } else {
                    settingView.setVisibility(View.VISIBLE);
                    arrowButton.setIconTextRes(R.string.wb_icon_list_path_expand);
                    //callback
                    if (callback != null) {
                        callback.onSettingExpanded(true, (int) getY());
                    }
                }
            }
        });

        // Keeps the label in step with the switch after each click; the stored state is read later
        // by collectPublicSettings.
        draftSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (draftSwitch.isOpen()) {
                    draftTextView.setText("开启");
                } else {
                    draftTextView.setText("关闭");
                }
            }
        });

        // Runs last because it writes into labels that must already be found.
        setDefaultValues();

    }

    /**
     * Defaults: all four member levels, no SMS, publish to this organization, permanent expiry (0)
     * and no ring. The default labels still parse in collectPublicSettings: "默认不发送短信" contains
     * "不发送短信" and so gives openSmsPush false, and "不响铃" gives ring 0. The draft label changes here
     * but the switch state does not.
     */
    private void setDefaultValues() {
        setSendToUserText("默认发送给所有人");
        toOrgUserLevels = new ArrayList<>();
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());

        setSMSText("默认不发送短信");
        openSmsPush = false;

        setSendToOrgText("默认发布到本组织");
        containThisOrg = true;

        setOverdueText("默认永久有效");
        overdueTime = 0;

        setDraftVisibleText("默认关闭");
        setRingText("不响铃");
    }

    private void showOverdueDialog() {
        // A time of 0 from the dialog means permanent; any other value is shown in "yyyy-MM-dd
        // HH:mm" form. Selecting a time leaves the red line as it is, while clearing hides it;
        // cancelling changes nothing.
        ExpiredTimeDialog.show(activity, "选择公告有效期", 0, 0, new ExpiredTimeDialog.ExpiredTimeListener() {
            @Override
            public void onTimeSelected(long time) {
                if (time == 0) {
                    setOverdueText("永久有效");
                } else {
                    setOverdueText(DateUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
                }
                overdueTime = time;
                if (callback != null) {
                    callback.onOverdueChanged(time);
                }
            }

            @Override
            public void onClear() {
                // Clearing restores the same state as the defaults and reports 0 so the host sees
                // a permanent expiry.
                overdueTime = 0;
                setOverdueText("默认永久有效");
                setRedLineVisible(View.GONE);
                if (callback != null) {
                    callback.onOverdueChanged(0);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only the label changes here; collectPublicSettings maps it to a number: "不响铃" to 0, "仅本组织响铃"
     * to 1, "全部响铃" to 2.
     */
    private void showRingDialog() {
        List<ContentValues> valuesList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("item_str", "不响铃");
        valuesList.add(values);

        values = new ContentValues();
        values.put("item_str", "仅本组织响铃");
        valuesList.add(values);

        values = new ContentValues();
        values.put("item_str", "全部响铃");
        valuesList.add(values);

        DialogUtils.showListDialog(activity, valuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues value) {
                String selectStr = value.getAsString("item_str");
                setRingText(selectStr);
            }
        });
    }

    /**
     * For the SMS-notice message type the list has two options and the "no SMS" choice cannot be
     * picked; other types get all three.
     */
    private void showSmsDialog() {

        List<ContentValues> valuesList = new ArrayList<>();
        // 通知短信类型的消息不提供"不发送短信"选项
        if(ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() != messageType) {

            ContentValues values1 = new ContentValues();
            values1.put("item_str", "不发送短信");
            valuesList.add(values1);
            openSmsPush = false;
        }

        ContentValues values2 = new ContentValues();
        values2.put("item_str", "向所有成员发送短信");
        valuesList.add(values2);

        ContentValues values = new ContentValues();
        values.put("item_str", "仅向离线成员发送短信");
        valuesList.add(values);

        DialogUtils.showListDialog(activity, valuesList, new DialogUtils.ItemPickerListener() {

            @Override

            public void onItemPicked(ContentValues value) {
                // The picked text becomes the label, and the push flag and notify-all setting
                // follow it. The "no SMS" branch leaves the notify-all setting as it was.
                String selectStr = value.getAsString("item_str");
                setSMSText(selectStr);
                if (TextUtils.equals(selectStr, "不发送短信")) {
                    openSmsPush = false;
                } else if (TextUtils.equals(selectStr, "向所有成员发送短信")) {
                    openSmsPush = true;
                    smsDef.setNotifyAllUsers(true);
                }
                else if (TextUtils.equals(selectStr, "仅向离线成员发送短信")) {
                    openSmsPush = true;
                    smsDef.setNotifyAllUsers(false);
                }
            }
        });
    }

    public NoticePublicSettingsPart(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    /**
     * Builds four entries, each with a label, a checked state taken from the current levels, and
     * the level value under "type_int" so the picked items can be mapped back.
     */
    public void showSelectUserDialog() {
        if (toOrgUserLevels == null) {
            toOrgUserLevels = new ArrayList<>();
        }
        Timber.i("onSelectUserClick >>> toOrgUsers = %s", toOrgUserLevels);
        List<ContentValues> lst = new ArrayList<>();
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("item_str", "主管");
        contentValues1.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()));
        contentValues1.put("type_int", OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        lst.add(contentValues1);

        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("item_str", "协管");
        contentValues2.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()));
        contentValues2.put("type_int", OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        lst.add(contentValues2);

        ContentValues contentValues3 = new ContentValues();
        contentValues3.put("item_str", "VIP");
        contentValues3.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()));
        contentValues3.put("type_int", OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        lst.add(contentValues3);

        ContentValues contentValues4 = new ContentValues();
        contentValues4.put("item_str", "普通成员");
        contentValues4.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()));
        contentValues4.put("type_int", OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
        lst.add(contentValues4);

        DialogUtils.showMultiChoiceDialog(activity, lst, new DialogUtils.MultiChoiceListener() {
            @Override
            public void onSelectDone(List<ContentValues> values) {
                // The callback gets the chosen entries. A list of four is treated as every level
                // and stored in canonical order; otherwise the labels are joined in the order
                // received. For example, picking 主管 and VIP gives levels [SUPER_ADMIN, GUEST] and
                // the label "发送给主管、VIP". An empty or null result stores an empty list, not null,
                // and shows a prompt.
                Timber.i("onSelectDone >>> list = %s", values);
                List<Integer>  sendToOrgUsers = new ArrayList<>();
                if (values != null && values.size() > 0) {

                    if (values.size() == 4) {
                        sendToOrgUsers.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                        sendToOrgUsers.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                        sendToOrgUsers.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                        sendToOrgUsers.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
                        setSendToUserText("发送给所有人");
                    } else {
                        StringBuffer sb = new StringBuffer();
                        for (ContentValues item : values) {
                            sendToOrgUsers.add(item.getAsInteger("type_int"));
                            sb.append(item.getAsString("item_str") + "、");
                        }

                        String txt = "发送给" + sb.toString();
                        // Drops the trailing "、" left by the join; when the buffer is empty the
                        // text is "发送给" and nothing is removed.
                        txt = txt.endsWith("、") ? txt.substring(0, txt.length() - 1) : txt;
                        setSendToUserText(txt);
                    }

                } else {
                    setSendToUserText("请选择要发送的成员");
                }

                Timber.i("onSelectDone >>> toOrgUsers = %s", sendToOrgUsers);
                // The field is replaced by a new list rather than changed in place.
                toOrgUserLevels = sendToOrgUsers;
            }
        });
    }

    /**
     * 将公共设置写入参数
     */
    public void collectPublicSettings(NoticeParamDef p) {
        // A null target is ignored; otherwise every public setting is written into it.
        if (p == null) return;
        p.setToOrgUserLevels(toOrgUserLevels);
        p.setOverdueTime(overdueTime);
        p.setContainThisOrg(containThisOrg);
        p.setNoticeLevel(noticeLevel);
        if (subIds != null) {
            // Written as the list's toString() form, and only when some organization result or
            // parameter supplied ids.
            p.setSubids(subIds.toString());
        }
        // The description sent is whatever the organization label shows, including the default
        // text when nothing was chosen.
        p.setToSubidsDesc(sendToOrgTextView.getText().toString());
        p.setShowDraft(draftSwitch.isOpen());

        /**
         * p.setOpenSmsPush();这个值从上面界面的初始化和选择值改变而来
         */
        String smsTxt = smsTextView.getText().toString();
        // Matching uses contains so the default label also counts as "no SMS". No two of the three
        // phrases contain one another, so the branch order does not matter; a label matching none
        // leaves the flag as it was.
        if (smsTxt.contains("不发送短信")) {
            openSmsPush = false;
        } else if (smsTxt.contains("向所有成员发送短信")) {
            openSmsPush = true;
            smsDef.setNotifyAllUsers(true);
        }
        else if (smsTxt.contains("仅向离线成员发送短信")) {
            openSmsPush = true;
            smsDef.setNotifyAllUsers(false);
        }

        // The order id is always reset to an empty string.
        p.setOrderId("");

        // The panel's own smsDef instance is handed over, carrying the notify-all choice made
        // above.
        p.setSmsDef(smsDef);
        p.setOpenSmsPush(openSmsPush);

        String ringTxt = ringTextView.getText().toString();
        // A ring label matching none of the three phrases leaves the target's ring value unset.
        if (ringTxt.contains("不响铃")) {
            p.setWhetherTheRing(0);
        } else if (ringTxt.contains("仅本组织响铃")) {
            p.setWhetherTheRing(1);
        } else if (ringTxt.contains("全部响铃")) {
            p.setWhetherTheRing(2);
        }
    }

    /**
     * A null intent changes nothing. Missing extras fall back to false, 0 or null, so a result
     * without "subOrgIds" clears subIds and subids is then not written.
     */
    private void handleOrgResult(Intent data) {
        Timber.i("selectOrgResult >>> data = %s", data);
        if (data == null) return;
        containThisOrg = data.getBooleanExtra("iscontainmyorg", false);
        noticeLevel = data.getIntExtra("noticelevel", 0);
        subIds = data.getStringArrayListExtra("subOrgIds");
        String txt = data.getStringExtra("toOrgDesc");
        Timber.i("selectOrgResult >>> mSubOrgIds = %s", subIds);
        setSendToOrgText(txt);
    }

    /**
     * Only request code 12 is handled; the result code is not consulted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            handleOrgResult(data);
        }
    }

    /**
     * 用参数初始化公共设置部分
     */
    public void initPublicSettings(NoticeParamDef p) {
        // A null source is ignored. The existing level list is cleared and refilled rather than
        // replaced.
        if (p == null) return;
        if (toOrgUserLevels == null) {
            toOrgUserLevels = new ArrayList<>();
        } else {
            toOrgUserLevels.clear();
        }
        if (p.getToOrgUserLevels() != null &&p.getToOrgUserLevels().size() > 0) {
            Timber.i("initPublicSettings >>> list = %s", p.getToOrgUserLevels());
            // Four levels show the "all" label and are stored in canonical order; otherwise each
            // value is copied as given and labelled, so [SYSTEM_MANAGER, OTHER_MEMBER] gives
            // "发送给协管、普通成员". An unknown value is still stored but adds no label text.
            if (p.getToOrgUserLevels().size() == 4) {
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
                setSendToUserText("发送给所有人");
            } else {
                StringBuffer sb = new StringBuffer();
                for (Integer i : p.getToOrgUserLevels()) {
                    toOrgUserLevels.add(i);
                    if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() == i) {
                        sb.append("主管、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() == i) {
                        sb.append("协管、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() == i) {
                        sb.append("VIP、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue() == i) {
                        sb.append("普通成员、");
                    }
                }

                String txt = "发送给" + sb.toString();
                txt = txt.endsWith("、") ? txt.substring(0, txt.length() - 1) : txt;
                setSendToUserText(txt);
            }

        } else {
            // A null or empty level list leaves the field empty and shows the prompt to choose
            // members.
            setSendToUserText("请选择要发送的成员");
        }

        // The notify-all choice below is written into this instance, so it must exist.
        if(smsDef ==null){
            smsDef =new SmsInfoDef();
        }
        // 通知短信类型总是发送短信,其他类型按参数决定是否推送短信
        if(ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()  == messageType) {
            setSMSText("仅向离线成员发送短信");
            openSmsPush = true;
            if(p.getSmsDef() != null && p.getSmsDef().isNotifyAllUsers()){
                setSMSText("向所有成员发送短信");
                smsDef.setNotifyAllUsers(true);
            }
            else{
                setSMSText("仅向离线成员发送短信");
                smsDef.setNotifyAllUsers(false);
            }
        }
        else {
            if (! p.isOpenSmsPush()) {
                setSMSText("不发送短信");
                openSmsPush = false;
            } else {
                openSmsPush = true;
                if(p.getSmsDef() != null && p.getSmsDef().isNotifyAllUsers()){
                    setSMSText("向所有成员发送短信");
                    smsDef.setNotifyAllUsers(true);
                }
                else{
                    setSMSText("仅向离线成员发送短信");
                    smsDef.setNotifyAllUsers(false);
                }
            }
        }


        // subIds is replaced only when the source has non-empty subids, so an earlier value
        // survives otherwise.
        containThisOrg = p.isContainThisOrg();
        noticeLevel = p.getNoticeLevel();
        if (!TextUtils.isEmpty(p.getSubids())) {
            subIds = NoticeParamDef.parseVideoTags(p.getSubids());
        }
        // The fallback label is "发布到本组织" when this organization is included and "发布到" otherwise;
        // it is shown only when the source has no stored description.
        StringBuffer sb = new StringBuffer();
        if (containThisOrg) {
            sb.append("本组织、");
        }
        String text = "发布到" + sb.toString();
        String result = text.endsWith("、") ? text.substring(0, text.length() - 1) : text;
        setSendToOrgText(TextUtils.isEmpty(p.getToSubidsDesc()) ? result : p.getToSubidsDesc());

        // An expiry of 0 shows "永久有效", the same meaning the dialog uses.
        overdueTime = p.getOverdueTime();
        if (p.getOverdueTime() == 0) {
            setOverdueText("永久有效");
        } else {
            setOverdueText(DateUtils.formatDate(p.getOverdueTime(), "yyyy-MM-dd HH:mm"));
        }

        // The switch and its label are set together because the switch's click callback is not
        // involved here.
        draftSwitch.setState(p.isShowDraft());
        if (p.isShowDraft()) {
            draftTextView.setText("开启");
        } else {
            draftTextView.setText("关闭");
        }

        // Values 0, 1 and 2 match the mapping in collectPublicSettings; any other value leaves the
        // current ring label.
        if(0 == p.getWhetherTheRing()) {
            setRingText("不响铃");
        }else if(1 == p.getWhetherTheRing()){
            setRingText("仅本组织响铃");
        }else if(2 == p.getWhetherTheRing()){
            setRingText("全部响铃");
        }
    }

    /**
     * onSelectUserClick is fired by the organization row, onOverdueChanged carries the chosen time
     * or 0 after a clear, and onSettingExpanded is called only on expanding, with true and the
     * panel's Y position.
     */
    public interface NoticeSettingsCallback {
        void onSelectUserClick();
        void onOverdueChanged(long time);
        void onSettingExpanded(boolean show, int scrollY);
    }

}
