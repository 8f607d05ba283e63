/*
 * Builds the screen that sends notice `noticeId` from organisation `orgId` on to chosen member
 * levels and organisations, with an optional expiry time. onCreate registers for EventBus events,
 * reads the two intent extras, asks ContactDataHelper for the lower organisations, and then builds
 * the views. A successful WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST event refills orgList, which
 * the checkbox handlers, the summary-text builders and sendNotice all read. sendNotice validates
 * the choices and opens a confirm dialog. A WB_REPLY_NOTICE_BOARD event with code 200 closes the
 * screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.widget.ConfirmDialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.widget.print.PrintCheckBox;
import com.youth.weibang.widget.timewheel.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class RelayNoticeActivity1 extends BaseActivity implements View.OnClickListener {

    private final static String TAG = RelayNoticeActivity1.class.getSimpleName();

    /**
     * Both start empty, but initIntentData overwrites them with the intent extras, which are null
     * when an extra is absent.
     */
    String orgId = "";
    String noticeId = "";

    private View sendToView;
    private TextView sendToTv;
    private PrintButton sendToBtn;
    private View sendToSubView;
    private PrintCheckBox superAdminCb;
    private PrintCheckBox adminCb;
    private PrintCheckBox vipCb;
    private PrintCheckBox normalCb;

    private View sendToOrgView;
    private TextView sendToOrgTv;
    private PrintButton sendToOrgBtn;
    private View sendToOrgSubView;

    private View curOrgView;
    PrintCheckBox curOrgCb;
    private View allUnderOrgView;
    PrintCheckBox allUnderOrgCb;
    private View directOrgView;
    PrintCheckBox directOrgCb;

    private ListView directOrgListView;
    private RelayOrgListAdapter adapter;
    /**
     * Raw list of OrgListDef. initIntentData creates it before initViews runs, and loadDirectOrgs
     * only clears and refills it, so the same instance lasts for the activity's lifetime.
     */
    List orgList = null;

    private View overdueRedLine;

    private TextView overdueTv;
    private WBSwitchButton overdueSwitch;
    private View overdueSubView;
    private PrintButton overdueLeftBtn;
    private PrintButton overdueRightBtn;
    TextView monthTv;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    /**
     * Holds the chosen expiry time. initOverdueSection and every opening of the switch replace it
     * with a fresh Calendar. getSelectedTimeMillis reads it only while the switch is open.
     */
    Calendar overdueCalendar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_notice_layout);

        // Registration comes before initIntentData, which requests the lower organisations, so a
        // result event delivered after that request can reach onEventMainThread.
        EventBus.getDefault().register(this);

        // initIntentData must run first: initViews ends in updateListVisibility, which calls
        // orgList.size() with no null check.
        initIntentData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Member-level rows flip their checkbox and then rebuild the summary. Clicks on a checkbox
     * itself make no setChecked call here and only rebuild the summary text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_edit_config_sendto_view:
            case R.id.notice_edit_config_sendto_btn:
                toggleSendToSub();
                break;
            case R.id.notice_edit_config_superdamin_view:
                superAdminCb.setChecked(!superAdminCb.isChecked());
                updateSendToText();
                break;
            case R.id.notice_edit_config_admin_view:
                adminCb.setChecked(!adminCb.isChecked());
                updateSendToText();
                break;
            case R.id.notice_edit_config_vip_view:
                vipCb.setChecked(!vipCb.isChecked());
                updateSendToText();
                break;
            case R.id.notice_edit_config_normal_view:
                normalCb.setChecked(!normalCb.isChecked());
                updateSendToText();
                break;
            case R.id.notice_edit_config_superdamin_cb:
            case R.id.notice_edit_config_admin_cb:
            case R.id.notice_edit_config_vip_cb:
            case R.id.notice_edit_config_normal_cb:
                updateSendToText();
                break;

            case R.id.notice_edit_config_sendto_org_view:
            case R.id.notice_edit_config_sendto_org_btn:
                toggleSendToOrgSub();
                break;
            default:
                break;
        }
    }


    /**
     * greenrobot EventBus calls this on the main thread. For the reply event, code 200 closes the
     * screen and any other code shows a failure toast. For the lower-org list, only code 200
     * reloads; other codes leave orgList as it was.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventOption.WB_REPLY_NOTICE_BOARD == event.getEventOption()) {
            
            switch (event.getCode()) {
                case 200 :
                    finish();
                    break;
                default :
                    ToastUtils.showToast(this, "下发发送失败");
                    break;
            }
            
        } else if (WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventOption()) {
            
            switch (event.getCode()) {
                case 200 :
                    loadDirectOrgs();
                    break;
                default :
                    break;
            }
            
        }

    }


    /**
     * Sets an explicit list height of 70 dp per row. For example, 3 rows where dipToPx returns 140
     * px give 420 px. An empty adapter returns early and keeps the old height;
     * updateListVisibility hides the list in that case.
     */
    private void updateListHeight() {
        Timber.i("initListviewHeight >>> ");
        if (directOrgListView == null || adapter.getCount() == 0) return;
        int itemHeight = DensityUtils.dipToPx(70.0F, RelayNoticeActivity1.this) * adapter.getCount();
        ViewGroup.LayoutParams params = directOrgListView.getLayoutParams();
        Timber.i("initListviewHeight >>> item height = %s", itemHeight);
        params.height = itemHeight;
        directOrgListView.setLayoutParams(params);
    }


    /**
     * Builds the day, hour and minute wheels from overdueCalendar. Each wheel shows three rows and
     * uses the same shadow and backgrounds. Only the minute wheel wraps around, and it pads values
     * to two digits.
     */
    final void initOverdueWheels() {
        int curHour = overdueCalendar.get(Calendar.HOUR_OF_DAY);
        int curMin = overdueCalendar.get(Calendar.MINUTE);
        int curDay = overdueCalendar.get(Calendar.DAY_OF_MONTH);
        // Day range follows the calendar's month: 31 for January, 30 for April, 28 or 29 for
        // February.
        int maxDay = overdueCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        monthTv.setText(DateUtils.formatTime(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));

        // Each TimeWheelAdapter gets the range start, the range end and the current value. Days
        // run from 1, while hours and minutes run from 0.
        TimeWheelAdapter dayAdapter = new TimeWheelAdapter(this, this, 1, maxDay, curDay);
        dayAdapter.setTextSize(16);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        TimeWheelAdapter hourAdapter = new TimeWheelAdapter(this, this, 0, 23, curHour);
        hourAdapter.setTextSize(16);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        TimeWheelAdapter minuteAdapter = new TimeWheelAdapter(this, this, 0, 59, curMin, "%02d");
        minuteAdapter.setTextSize(16);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setDrawShadows(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minuteWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // Hour and minute indexes equal their values because those ranges start at 0. For example,
        // 14:05 selects index 14 and index 5.
        hourWheel.setCurrentItem(curHour);
        minuteWheel.setCurrentItem(curMin);

        // Day values start at 1, so day 31 sits at index 30.
        dayWheel.setCurrentItem(curDay - 1);

        // Listeners are attached only after the setCurrentItem calls above, so the initial
        // positioning happens before any listener is registered.
        dayWheel.addChangingListener(new DayWheelScrollListener(this));
        hourWheel.addChangingListener(new HourWheelScrollListener(this));
        minuteWheel.addChangingListener(new MinuteWheelScrollListener(this));
    }

    /**
     * When the switch is open, the function starts from now plus one day. It shows that time and
     * rebuilds the wheels for that date's month. When the switch is closed, it hides the picker
     * and restores the grey "permanent" text. overdueCalendar is left as it was, but
     * getSelectedTimeMillis ignores it while closed.
     */
    final void showOverdueTimePicker() {
        Timber.i("showOverdueTimePickerView >>> ");
        if (overdueSwitch.isOpen()) {

            overdueSubView.setVisibility(View.VISIBLE);

            //默认显示一天后的时间
            overdueCalendar = Calendar.getInstance();
            // Adding to DAY_OF_MONTH rolls into the next month. For example, 31 Jan plus one gives
            // 1 Feb, so the month label and day range are rebuilt for February.
            overdueCalendar.add(Calendar.DAY_OF_MONTH, 1);
            overdueTv.setText(DateUtils.formatTime(overdueCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));


            initOverdueWheels();

        } else {
            overdueSubView.setVisibility(View.GONE);
            overdueTv.setText("默认永久有效");
            overdueTv.setTextColor(Color.parseColor("#878787"));
            overdueRedLine.setVisibility(View.GONE);
        }
    }


    /**
     * Returns 0 to mean no expiry. sendNotice checks the expiry time only when the value is above
     * 0.
     */
    final long getSelectedTimeMillis() {
        long selectTimeInLong = 0;
        if (overdueSwitch.isOpen()) {
            Timber.i("getSelectTimeInLong  time = %s", DateUtils.formatTime(overdueCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
            selectTimeInLong = overdueCalendar.getTimeInMillis();
        }
        return selectTimeInLong;
    }

    /**
     * Switches only between VISIBLE and GONE; an INVISIBLE sub view is left unchanged. An up arrow
     * marks the open state, matching the open start set in initViews.
     */
    final void toggleSendToOrgSub() {
        if (sendToOrgSubView.getVisibility() == View.VISIBLE) {
            sendToOrgBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
            sendToOrgSubView.setVisibility(View.GONE);
        } else if (sendToOrgSubView.getVisibility() == View.GONE) {
            sendToOrgBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
            sendToOrgSubView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Priority is fixed: "all lower organisations" overrides "direct lower organisations", which
     * overrides single organisations. For example, with the current organisation plus checked
     * organisations A and C, the text builds "发布到本组织,A,C," and then loses the trailing comma. With
     * nothing checked, no comma is added, so the placeholder is shown.
     */
    final void updateSendToOrgText() {
        Timber.i("setSendToOrgDesc >>> ");
        StringBuffer sb = new StringBuffer();


        sb.append("发布到");

        if (curOrgCb.isChecked()) sb.append("本组织,");
        if (allUnderOrgCb.isChecked()) {
            sb.append("所有下级组织,");
        } else if (directOrgCb.isChecked()) {
            sb.append("直属下级组织,");
        } else if (orgList != null && orgList.size() > 0) {

            for (Object o : orgList) {
                OrgListDef def = (OrgListDef) o;
                if (def.isChecked()) sb.append(def.getOrgName() + ",");
            }
        }



        String desc = sb.toString();
        if (desc.endsWith(",")) {
            desc = desc.substring(0, desc.length() - 1);
            sendToOrgTv.setText(desc);
        } else {
            sendToOrgTv.setText("请选择发布到组织");
        }
    }

    /**
     * A null or empty list counts as fully checked and returns true. Otherwise the first unchecked
     * organisation returns false.
     */
    private boolean isAllDirectOrgChecked() {
        if (orgList == null || orgList.size() <= 0) return true;
        for (Object o : orgList) {
            OrgListDef def = (OrgListDef) o;
            Timber.i("isDirectOrgAllSelected >>> isChecked = %s", def.isChecked());
            if (!def.isChecked()) return false;
        }
        return true;
    }


    /**
     * Unlike toggleSendToOrgSub, any state that is not VISIBLE, including INVISIBLE, opens the
     * section.
     */
    private void toggleSendToSub() {
        if (sendToSubView.getVisibility() == View.VISIBLE) {
            sendToBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
            sendToSubView.setVisibility(View.GONE);
        } else {
            sendToBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
            sendToSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each label except the last one carries a trailing 、, which is removed at the end.
     * Super-admin plus VIP gives "发送给主管、VIP". All four checked gives "发送给所有人". None checked gives
     * the placeholder.
     */
    private void updateSendToText() {
        StringBuffer sb = new StringBuffer();

        if (superAdminCb.isChecked()) sb.append("主管、");
        if (adminCb.isChecked()) sb.append("协管、");
        if (vipCb.isChecked()) sb.append("VIP、");
        if (normalCb.isChecked()) sb.append("普通成员");

        if (sb.length() > 0) {
            if (superAdminCb.isChecked() && adminCb.isChecked() && vipCb.isChecked() && normalCb.isChecked()) {
                sendToTv.setText("发送给所有人");
            } else {
                String desc = "发送给" + sb.toString();
                if (desc.endsWith("、")) desc = desc.substring(0, desc.length() - 1);
                sendToTv.setText(desc);
            }
        } else {
            sendToTv.setText("请选择要发送至的成员");
        }
    }


    /**
     * Keeps checked organisations in orgList order and skips any marked isRelayAlready. An
     * organisation already relayed is therefore never sent or counted again. The all-under and
     * direct checkboxes are not read here.
     */
    private List getSelectedRelayOrgs() {
        List list = new ArrayList();
        if (orgList != null && orgList.size() > 0) {

            for (Object o : orgList) {
                OrgListDef def = (OrgListDef) o;
                if (!def.isChecked() || def.isRelayAlready()) continue;
                list.add(def);
            }

        }

        return list;
    }

    /**
     * Maps the checkboxes in a fixed order: super-admin to SUPER_ADMIN, admin to SYSTEM_MANAGER,
     * VIP to GUEST and normal to OTHER_MEMBER. With nothing checked it returns an empty list.
     */
    final List getSelectedUserLevels() {
        List userLevels = new ArrayList();
        if (superAdminCb.isChecked()) userLevels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        if (adminCb.isChecked()) userLevels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        if (vipCb.isChecked()) userLevels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        if (normalCb.isChecked()) userLevels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());

        return userLevels;
    }

    /**
     * Checks run in this order: network, member levels, target organisations, then expiry. The
     * first check that fails shows its toast and stops. Only when all pass is the confirm dialog
     * shown; SendConfirmListener receives the joined ids, the current-organisation flag and the
     * level.
     */
    final void sendNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查您的网络连接");
            return;
        }

        boolean sendToCurOrg = curOrgCb.isChecked();
        List relayOrgs = getSelectedRelayOrgs();


        // The level is ALL_LOWER_ORG_USER when "all" is checked. Otherwise it is
        // DIRECTLY_LOWER_ORG_USER when at least one unrelayed organisation is checked, and NONE
        // otherwise. directOrgCb itself is not read here.
        OrgNoticeBoardListDef1.NoticeBoardLevel level = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
        if (allUnderOrgCb.isChecked()) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
        } else if (relayOrgs.size() > 0) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
        }

        long overdueTime = getSelectedTimeMillis();

        StringBuffer orgIds = new StringBuffer();
        // Joins the ids with commas and no trailing comma. For example, ids a and b give "a,b",
        // and a single id gives just "a".
        for (int i = 0; i < relayOrgs.size(); i++) {
            OrgListDef def = (OrgListDef) relayOrgs.get(i);
            orgIds.append(def.getOrgId());

            if (i+1 < relayOrgs.size()) orgIds.append(",");
        }

        List userLevels = getSelectedUserLevels();

        if (userLevels == null || userLevels.size() <= 0) {
            ToastUtils.showToast(this, "请选择要发送至的成员");
            return;
        }

        // Sending requires the current organisation or a lower-org level. An expiry time must be
        // at least 1000 ms in the future: a time 500 ms ahead is refused.
        if (!sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == level) {
            ToastUtils.showToast(this, "请选择发布到组织");
            return;
        } else if (overdueTime > 0 && overdueTime - System.currentTimeMillis() < 1000) {
            ToastUtils.showToast(this, "时间选择有误,请重新选择");
            return;
        }



        // The dialog text counts relayOrgs.size(), so organisations already relayed are left out
        // of the count.
        ConfirmDialogUtils.showConfirmDialog(this, "温馨提示", getConfirmMessage(level, sendToCurOrg, relayOrgs.size()), new SendConfirmListener(this, orgIds, sendToCurOrg, level));
    }

    /**
     * The request is made only when orgId is non-empty. Otherwise orgList stays empty and the
     * lower-org rows stay hidden.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
        }

        if (orgList == null) orgList = new ArrayList();

        if ( ! TextUtils.isEmpty(orgId) ) {
            ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
        }
    }

    /**
     * Refills the existing orgList object rather than replacing it. A null or empty result just
     * clears it. Visibility is updated before height, because updateListHeight returns early on an
     * empty list.
     */
    private void loadDirectOrgs() {
        List list = ContactDataHelper.getLowerOrgs(orgId);
        if (list != null && list.size() > 0) {
            orgList.clear();
            orgList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            orgList.clear();
            adapter.notifyDataSetChanged();
        }

        updateListVisibility();
        updateListHeight();
    }
    
    /**
     * Picks the message from the current-organisation flag and the level. The default text covers
     * "not current and NONE", which sendNotice already refuses before this point. For example,
     * current plus 2 direct organisations gives "该条公告将下发到本组织及2个直属下级组织， 确认发送？".
     */
    private String getConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel level, boolean sendToCurOrg, int listSize) {
        String content = "请选择接收公告的组织！";
        
        if (sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == level) {
            content = "该条公告将下发到本组织， 确认发送？";
        } else if (sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            content = "该条公告将下发到本组织及所有下级组织， 确认发送？";
        } else if (sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            content = "该条公告将下发到本组织及" + listSize + "个直属下级组织， 确认发送？";
        } else if (!sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            content = "该条公告将下发到" + listSize + "个直属下级组织， 确认发送？";
        } else if (!sendToCurOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            content = "该条公告将下发到所有下级组织， 确认发送？";
        }
        
        return content;
    }
    
    /**
     * `pos` indexes orgList. After the item changes, directOrgCb is set to whether every
     * organisation is now checked, and then the summary is rebuilt.
     */
    void setOrgChecked(int pos, boolean isChecked) {
        Timber.i("onOrgListItemClicked >>> isChecked = %s", isChecked);
        ((OrgListDef) orgList.get(pos)).setChecked(isChecked);
        directOrgCb.setChecked(isAllDirectOrgChecked());
        updateSendToOrgText();
    }


    /**
     * Does nothing on an empty list. Otherwise it sets every item and redraws the list once.
     */
    final void setAllOrgChecked(boolean isChecked) {
        if (orgList != null && orgList.size() > 0) {
            for (Object o : orgList) {
                OrgListDef def = (OrgListDef) o;
                def.setChecked(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as setAllOrgChecked, applied to each item's enabled flag.
     */
    final void setAllOrgEnabled(boolean isEnabled) {
        if (orgList != null && orgList.size() > 0) {
            for (Object o : orgList) {
                OrgListDef def = (OrgListDef) o;
                def.setEnable(isEnabled);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Looks up every view, then wires listeners, the expiry section and the organisation section
     * in that order. It ends by sizing and showing the lower-org list from whatever orgList holds
     * at that moment.
     */
    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("下发公告");
        setSecondTextBtn("发布", new SendButtonClickListener(this));


        sendToView = findViewById(R.id.notice_edit_config_sendto_view);
        sendToTv = (TextView) findViewById(R.id.notice_edit_config_sendto_tv);
        sendToBtn = (PrintButton) findViewById(R.id.notice_edit_config_sendto_btn);
        sendToSubView = findViewById(R.id.notice_edit_config_sendto_sub_view);
        superAdminCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_superdamin_cb);
        adminCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_admin_cb);
        vipCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_vip_cb);
        normalCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_normal_cb);

        // The SMS option row is always hidden on this screen.
        findViewById(R.id.notice_edit_config_sms_view).setVisibility(View.GONE);

        overdueRedLine = findViewById(R.id.notice_edit_config_overdue_red_line);
        overdueRedLine.setVisibility(View.GONE);

        overdueTv = (TextView) findViewById(R.id.notice_edit_config_overdue_tv);
        overdueSwitch = (WBSwitchButton) findViewById(R.id.notice_edit_config_overdue_cb);
        overdueSubView = findViewById(R.id.notice_edit_config_overdue_sub_view);
        overdueLeftBtn = (PrintButton) findViewById(R.id.notice_edit_config_overdue_sub_left_btn);
        overdueRightBtn = (PrintButton) findViewById(R.id.notice_edit_config_overdue_sub_right_btn);
        monthTv = (TextView) findViewById(R.id.notice_edit_config_overdue_sub_month);
        dayWheel = (WheelView) findViewById(R.id.notice_edit_config_overdue_sub_day);
        hourWheel = (WheelView) findViewById(R.id.notice_edit_config_overdue_sub_hour);
        minuteWheel = (WheelView) findViewById(R.id.notice_edit_config_overdue_sub_mins);


        sendToOrgView = findViewById(R.id.notice_edit_config_sendto_org_view);
        sendToOrgTv = (TextView) findViewById(R.id.notice_edit_config_sendto_org_tv);
        sendToOrgBtn = (PrintButton) findViewById(R.id.notice_edit_config_sendto_org_btn);
        // The organisation section starts expanded, with the up arrow that toggleSendToOrgSub
        // expects for the open state.
        sendToOrgBtn.setVisibility(View.VISIBLE);
        sendToOrgBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);

        sendToOrgSubView = findViewById(R.id.notice_edit_config_sendto_org_sub_view);
        sendToOrgSubView.setVisibility(View.VISIBLE);

        curOrgView = findViewById(R.id.notice_edit_config_cur_org_view);
        curOrgCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_cur_org_cb);
        allUnderOrgView = findViewById(R.id.notice_edit_config_all_under_org_view);
        allUnderOrgCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_all_under_org_cb);
        directOrgView = findViewById(R.id.notice_edit_config_direct_org_view);
        directOrgListView = (ListView) findViewById(R.id.notice_edit_config_direct_lv);
        directOrgCb = (PrintCheckBox) findViewById(R.id.notice_edit_config_direct_org_cb);

        adapter = new RelayOrgListAdapter(this);
        directOrgListView.setAdapter(adapter);

        bindClickListeners();

        initOverdueSection();

        initSendToSection();

        updateListHeight();
        updateListVisibility();
    }

    /**
     * With no lower organisations, only the current-organisation row remains; the all, direct and
     * list rows are hidden together.
     */
    private void updateListVisibility() {
        if (orgList.size() <= 0 ) {
            allUnderOrgView.setVisibility(View.GONE);
            directOrgView.setVisibility(View.GONE);
            directOrgListView.setVisibility(View.GONE);
        } else {
            allUnderOrgView.setVisibility(View.VISIBLE);
            directOrgView.setVisibility(View.VISIBLE);
            directOrgListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each level is reachable through both its checkbox and its row, and both go to onClick. All
     * four levels start checked, so by default every member level is a recipient.
     */
    private void bindClickListeners() {
        sendToView.setOnClickListener(this);
        sendToBtn.setOnClickListener(this);
        superAdminCb.setOnClickListener(this);
        adminCb.setOnClickListener(this);
        vipCb.setOnClickListener(this);
        normalCb.setOnClickListener(this);

        findViewById(R.id.notice_edit_config_superdamin_view).setOnClickListener(this);
        findViewById(R.id.notice_edit_config_admin_view).setOnClickListener(this);
        findViewById(R.id.notice_edit_config_vip_view).setOnClickListener(this);
        findViewById(R.id.notice_edit_config_normal_view).setOnClickListener(this);

        superAdminCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));
        adminCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));
        vipCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));
        normalCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));

        superAdminCb.setChecked(true);
        adminCb.setChecked(true);
        vipCb.setChecked(true);
        normalCb.setChecked(true);
    }

    /**
     * The switch starts off, meaning no expiry. overdueCalendar is set to now so the month label
     * has a value before the picker is first opened.
     */
    private void initOverdueSection() {
        overdueSwitch.setState(false);
        overdueSwitch.setClickCallback(new OverdueSwitchSlideListener(this));

        overdueCalendar = Calendar.getInstance();
        monthTv.setText(DateUtils.formatTime(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));

        overdueLeftBtn.setOnClickListener(new OverdueLeftButtonClickListener(this));
        overdueRightBtn.setOnClickListener(new OverdueRightButtonClickListener(this));
    }

    /**
     * setChecked on the current organisation runs before updateSendToOrgText, so the initial
     * summary reads "发布到本组织". All and direct start unchecked.
     */
    private void initSendToSection() {
        sendToOrgTv.setText("请选择发布到组织");
        sendToOrgBtn.setOnClickListener(new SendToOrgButtonClickListener(this));
        sendToOrgView.setOnClickListener(new SendToOrgViewClickListener(this));

        curOrgCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));

        curOrgCb.setChecked(true);
        updateSendToOrgText();

        curOrgCb.setOnClickListener(new CurOrgCheckClickListener(this));
        curOrgView.setOnClickListener(new CurOrgViewClickListener(this));

        allUnderOrgCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));
        allUnderOrgCb.setChecked(false);
        allUnderOrgCb.setOnClickListener(new AllUnderOrgCheckClickListener(this));
        allUnderOrgView.setOnClickListener(new AllUnderOrgViewClickListener(this));

        directOrgCb.setupIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p, Color.parseColor(ThemeUtils.getThemeColor(super.getAppTheme())));
        directOrgCb.setChecked(false);
        directOrgCb.setOnClickListener(new DirectOrgViewClickListener(this));
        directOrgView.setOnClickListener(new DirectOrgHeaderClickListener(this));
    }

    /**
     * Shows the chosen time in red with the red line when it is already past, and in grey
     * otherwise. The shown text comes from getSelectedTimeMillis, not from the argument. A grey
     * time can still be refused by sendNotice, which needs at least 1000 ms ahead.
     */
    void refreshOverdueTime(long selectedMillis) {

        if (!isNotExpired(selectedMillis)) {
            overdueRedLine.setVisibility(View.VISIBLE);

            overdueTv.setText(DateUtils.formatTime(getSelectedTimeMillis(), "yyyy-MM-dd HH:mm"));
            overdueTv.setTextColor(getResources().getColor(R.color.red_text_color));
        } else {
            overdueRedLine.setVisibility(View.GONE);

            overdueTv.setText(DateUtils.formatTime(getSelectedTimeMillis(), "yyyy-MM-dd HH:mm"));
            overdueTv.setTextColor(Color.parseColor("#878787"));
        }
    }

    /**
     * Tries the sources in order: the thumbnail URL, then the industry avatar URL. With neither,
     * the Weibang5 theme passes the empty thumbnail URL to the loader. Other themes draw a text
     * avatar from the first character of the organisation name, centred.
     */
    void loadOrgAvatar(ImageView imageView, OrgListDef def) {
        if (imageView == null || def == null) return;

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(def.getOrgAvatarThumbnailImgUrl())) {
            ImageLoader2.displayImage(imageView, def.getOrgAvatarThumbnailImgUrl());
        } else if (!TextUtils.isEmpty(def.getIndustryId())) {
            ImageLoader2.displayImage(imageView, LabelDataManager.getIndustryAvatarUrl(def.getIndustryId()));
        } else {

            if (getAppTheme() == R.style.youth_weibang_Skin_Weibang5) {
                ImageLoader2.displayImage(imageView, def.getOrgAvatarThumbnailImgUrl());
            } else {
                Drawable drawable = ThemeUtils.createTextAvatar(this, def.getOrgName().substring(0,1));
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }

        }
    }
    
    /**
     * Allows up to 999 ms in the past. With now at 10000, a value of 9200 gives 199, so it is not
     * expired; 8900 gives -101, so it is expired.
     */
    private boolean isNotExpired(long millis) {
        return millis - System.currentTimeMillis() + 999  >= 0;
    }
}
