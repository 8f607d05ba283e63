/*
 * Binds the notice-editing screen's range controls to a small amount of state and turns that state
 * into upload values. The constructor looks up every view, wires each section's listeners, then
 * calls updateOrgList, which fills the lower-org list and, through updateView, writes all three
 * summary texts. Member and org choices live in the PrintCheck boxes and in each OrgListDef's
 * checked and enable flags. Validity lives in overdueCalendar and the switch, and SMS in
 * smsChoice. getValues and getSettingSummary only read that state, so they may be called any
 * number of times.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * 公告的发布范围设置（页面布局里的 notice_edit_config_* 一组视图）：发送给哪些成员（主管、协管、VIP、普通成员，
 * 默认全选）；发布到本组织、所有下级组织或勾选的直属下级组织（直属下级组织列表在 ContactDataHelper 取到后由
 * updateOrgList 读入，已转发过的不再算）；有效期（默认永久，打开后默认一天后，用日、时、分滚轮和左右翻月选择）；
 * 短信推送（setVisibility 控制这一行，默认不发短信）。getValues 把这些交给页面；这里没有的选项（需确认、匿名、
 * 铃声）用新公告的默认值。
 */
public class NoticeBoardHelper {

    /**
     * These strings are both the menu texts shown in the SMS dialog and the values smsChoice is
     * compared against in getValues, so changing one text changes both.
     */
    private static final String SMS_NONE = "不发送短信";
    private static final String SMS_ALL = "向所有成员发送短信";
    private static final String SMS_OFFLINE = "仅向离线成员发送短信";

    private final Activity activity;
    private final String orgId;
    private final ListenerServerNotify.MessageType messageType;
    private final String themeColor;
    /**
     * Shared by OrgAdapter and every listener below. Its OrgListDef objects carry the checked and
     * enable flags the rows show, so it is refilled in place rather than replaced.
     */
    private final List<OrgListDef> orgList = new ArrayList<>();
    private final OrgAdapter adapter = new OrgAdapter();

    private final TextView sendToTv;
    private final PrintButton sendToBtn;
    private final View sendToSubView;
    private final PrintCheck superAdminCb;
    private final PrintCheck adminCb;
    private final PrintCheck vipCb;
    private final PrintCheck normalCb;

    private final View smsView;
    /**
     * Stays null when smsView is not a ViewGroup, because initSmsSection then has nowhere to add
     * it; the dialog callback checks for that.
     */
    private TextView smsTv;
    /**
     * Starts as SMS_NONE, so no SMS is sent unless the user picks another entry.
     */
    private String smsChoice = SMS_NONE;

    private final View overdueRedLine;
    private final TextView overdueTv;
    private final WBSwitchButton overdueSwitch;
    private final View overdueSubView;
    private final TextView monthTv;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    /**
     * Replaced with a fresh instance each time the switch opens. The month buttons and the three
     * wheels then edit its fields, and getValues reads its millis only while the switch is open.
     */
    private Calendar overdueCalendar = Calendar.getInstance();

    private final TextView sendToOrgTv;
    private final PrintButton sendToOrgBtn;
    private final View sendToOrgSubView;
    private final PrintCheck curOrgCb;
    private final View allUnderOrgView;
    private final PrintCheck allUnderOrgCb;
    private final View directOrgView;
    private final PrintCheck directOrgCb;
    private final ListView directOrgListView;

    /** @param theme the app theme (a style resource) for the ticked boxes' colour */
    public NoticeBoardHelper(Activity activity, String orgId, ListenerServerNotify.MessageType messageType, int theme) {
        // The activity's content view must already hold every id looked up below. A missing id
        // gives null from findViewById and fails at its first use, at the latest at setAdapter or
        // in the init methods.
        this.activity = activity;
        this.orgId = orgId;
        this.messageType = messageType;
        this.themeColor = ThemeUtils.getThemeColor(theme);

        sendToTv = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_tv);
        sendToBtn = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_btn);
        sendToSubView = activity.findViewById(R.id.notice_edit_config_sendto_sub_view);
        superAdminCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_superdamin_cb);
        adminCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_admin_cb);
        vipCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_vip_cb);
        normalCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_normal_cb);

        smsView = activity.findViewById(R.id.notice_edit_config_sms_view);

        overdueRedLine = activity.findViewById(R.id.notice_edit_config_overdue_red_line);
        overdueTv = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_tv);
        overdueSwitch = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_overdue_cb);
        overdueSubView = activity.findViewById(R.id.notice_edit_config_overdue_sub_view);
        monthTv = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_sub_month);
        dayWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_day);
        hourWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_hour);
        minuteWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_mins);

        sendToOrgTv = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_org_tv);
        sendToOrgBtn = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_org_btn);
        sendToOrgSubView = activity.findViewById(R.id.notice_edit_config_sendto_org_sub_view);
        curOrgCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_cur_org_cb);
        allUnderOrgView = activity.findViewById(R.id.notice_edit_config_all_under_org_view);
        allUnderOrgCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_all_under_org_cb);
        directOrgView = activity.findViewById(R.id.notice_edit_config_direct_org_view);
        directOrgCb = (PrintCheck) activity.findViewById(R.id.notice_edit_config_direct_org_cb);
        directOrgListView = (ListView) activity.findViewById(R.id.notice_edit_config_direct_lv);
        directOrgListView.setAdapter(adapter);

        Timber.i("NoticeBoardHelper >>> orgId = %s, messageType = %s", orgId, messageType);
        // The sections are wired before updateOrgList runs, so the texts it writes through
        // updateView already reflect the defaults: all four member boxes ticked, own org ticked,
        // switch off.
        initSendToSection();
        initSmsSection();
        initOverdueSection();
        initSendToOrgSection();
        updateOrgList();
    }

    /** The SMS push row (View.VISIBLE / GONE); while it is hidden no SMS is sent. */
    public void setVisibility(int visibility) {
        // smsChoice is kept while the row is hidden, so showing the row again brings the earlier
        // pick back into getValues.
        smsView.setVisibility(visibility);
    }

    /** Reads the directly lower orgs that ContactDataHelper has loaded, then updates the view. */
    public void updateOrgList() {
        // Clears first so repeated calls, e.g. after ContactDataHelper loads more orgs, never
        // duplicate rows. A null result leaves the list empty, which updateView turns into hidden
        // lower-org rows.
        orgList.clear();
        List<OrgListDef> lower = ContactDataHelper.getLowerOrgs(orgId);
        if (lower != null) {
            orgList.addAll(lower);
        }
        // New rows follow the direct-org box: with it ticked, every org not yet relayed to comes
        // in ticked; with it unticked, none do. Relayed orgs always stay unticked here and are
        // shown ticked only by the adapter.
        for (OrgListDef def : orgList) {
            def.setChecked(directOrgCb.isChecked() && !def.isRelayAlready());
        }
        adapter.notifyDataSetChanged();
        updateView();
    }

    /** Lower-org rows shown only when there are lower orgs, the list as tall as its rows, the texts as chosen. */
    public void updateView() {
        // Example: with no lower orgs, the all-lower row, the direct row and the list are all
        // gone, leaving only the own-org choice.
        int visibility = orgList.isEmpty() ? View.GONE : View.VISIBLE;
        allUnderOrgView.setVisibility(visibility);
        directOrgView.setVisibility(visibility);
        directOrgListView.setVisibility(visibility);
        if (!orgList.isEmpty()) {
            // The list is sized to show every row at once, at 56dp per row to match the minimum
            // row height set in OrgAdapter; e.g. three orgs give three times the pixel value of
            // 56dp.
            ViewGroup.LayoutParams params = directOrgListView.getLayoutParams();
            params.height = DensityUtils.dip2px(56.0f, activity) * orgList.size();
            directOrgListView.setLayoutParams(params);
        }
        // All three summary texts are rebuilt here because the org text depends on the list just
        // loaded.
        updateSendToText();
        updateSendToOrgText();
        refreshOverdueText();
    }

    /**
     * iscontainmyorg, noticelevel (NoticeBoardLevel's ordinal), sub_ids (comma-joined ids of the ticked lower orgs not
     * relayed yet), sub_id_count, isDirectOrgAllSelected, to_org_desc, send_to_user_levels (comma-joined levels),
     * overdue_time (0: never), send_sms_open, is_send_sms_all, need_confirm, anonymity_state, whether_ring.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        // Only orgs that are ticked and not yet relayed to are sent, whichever level is chosen.
        List<OrgListDef> relayOrgs = getSelectedRelayOrgs();
        // The all-lower box wins over individual ticks. The direct level is used only when at
        // least one unrelayed org is ticked; otherwise the level stays NONE. Example: three lower
        // orgs, one already relayed, all-lower ticked gives level ALL_LOWER_ORG_USER, and sub_ids
        // holds the other two ids with sub_id_count 2, since ticking all-lower also ticks those
        // rows.
        OrgNoticeBoardListDef1.NoticeBoardLevel level = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
        if (allUnderOrgCb.isChecked()) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
        } else if (relayOrgs.size() > 0) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
        }
        List<String> ids = new ArrayList<>();
        for (OrgListDef def : relayOrgs) {
            ids.add(def.getOrgId());
        }
        values.put("iscontainmyorg", curOrgCb.isChecked());
        values.put("noticelevel", level.ordinal());
        values.put("sub_ids", TextUtils.join(",", ids));
        values.put("sub_id_count", relayOrgs.size());
        values.put("isDirectOrgAllSelected", directOrgCb.isChecked());
        // to_org_desc is the summary text as currently displayed, so it is only as current as the
        // last updateSendToOrgText call.
        values.put("to_org_desc", sendToOrgTv.getText().toString());
        values.put("send_to_user_levels", TextUtils.join(",", getSelectedUserLevels()));
        // 0 marks no expiry. An open switch sends the calendar's millis as they stand; a time
        // already past is only shown in red by refreshOverdueText, not changed here.
        values.put("overdue_time", overdueSwitch.isOpen() ? overdueCalendar.getTimeInMillis() : 0L);
        // Both SMS flags are false while the row is hidden. When it is shown, SMS_NONE gives
        // false/false, SMS_ALL gives true/true and SMS_OFFLINE gives true/false, so
        // is_send_sms_all separates all members from offline members only.
        boolean smsShown = smsView.getVisibility() == View.VISIBLE;
        values.put("send_sms_open", smsShown && !SMS_NONE.equals(smsChoice));
        values.put("is_send_sms_all", smsShown && SMS_ALL.equals(smsChoice));
        // Options this screen has no controls for take the values of a freshly built
        // NoticeParamDef for the current user and org.
        NoticeParamDef defaults = NoticeParamDef.newBaseDef(UserSession.getMyUid(), orgId);
        values.put("need_confirm", defaults.isNeedVerify());
        values.put("anonymity_state", defaults.getAnonymousStatus());
        values.put("whether_ring", defaults.getWhetherTheRing());
        return values;
    }

    /** One line of what getValues gives: members, orgs, validity. */
    public String getSettingSummary() {
        // Joins the three displayed texts with a full-width comma, so it shows exactly what the
        // summary rows show at the time of the call.
        return sendToTv.getText() + "，" + sendToOrgTv.getText() + "，" + overdueTv.getText();
    }

    private void initSendToSection() {
        // All four boxes start ticked. The check listener is attached after setChecked, so these
        // initial ticks trigger no text update, and updateView writes the first text later.
        for (PrintCheck cb : new PrintCheck[]{superAdminCb, adminCb, vipCb, normalCb}) {
            cb.setIconColor(themeColor);
            cb.setChecked(true);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateSendToText();
                }
            });
        }
        // Tapping anywhere on a member row flips its box, which fires the check listener above and
        // so updates the summary.
        linkRow(R.id.notice_edit_config_superdamin_view, superAdminCb);
        linkRow(R.id.notice_edit_config_admin_view, adminCb);
        linkRow(R.id.notice_edit_config_vip_view, vipCb);
        linkRow(R.id.notice_edit_config_normal_view, normalCb);
        // One listener serves the header row and its arrow button. It flips the sub view between
        // VISIBLE and GONE and points the arrow up while the view is open; the starting state
        // comes from the layout.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = sendToSubView.getVisibility() != View.VISIBLE;
                sendToSubView.setVisibility(show ? View.VISIBLE : View.GONE);
                sendToBtn.setIconTextRes(show ? R.string.wb_icon_circlearrow_up : R.string.wb_icon_circlearrow_down);
            }
        };
        activity.findViewById(R.id.notice_edit_config_sendto_view).setOnClickListener(toggle);
        sendToBtn.setOnClickListener(toggle);
    }

    /**
     * The PrintCheck parameter is final so the anonymous listener can capture it, and each row
     * gets its own listener bound to its own box.
     */
    private void linkRow(int rowId, final PrintCheck cb) {
        activity.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.setChecked(!cb.isChecked());
            }
        });
    }

    private void initSmsSection() {
        // The label is added only when the row can hold children. Otherwise the row still opens
        // the dialog but shows no current choice.
        if (smsView instanceof ViewGroup) {
            smsTv = new TextView(activity);
            int padding = DensityUtils.dip2px(12.0f, activity);
            smsTv.setPadding(padding, padding, padding, padding);
            smsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            smsTv.setText(smsChoice);
            ((ViewGroup) smsView).addView(smsTv);
        }
        smsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu texts are built from the same array in the same order, so the clicked
                // position indexes choices directly; e.g. position 2 picks SMS_OFFLINE.
                final String[] choices = {SMS_NONE, SMS_ALL, SMS_OFFLINE};
                List<String> texts = new ArrayList<>();
                for (String choice : choices) {
                    texts.add(choice);
                }
                com.youth.weibang.widget.ListMenuDialog.show(activity, "短信推送", texts,
                        new android.widget.AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                smsChoice = choices[position];
                                if (smsTv != null) {
                                    smsTv.setText(smsChoice);
                                }
                            }
                        });
            }
        });
    }

    private void initOverdueSection() {
        // The section starts closed, with the switch off, the wheels hidden and no red line, so a
        // new notice does not expire unless the user opens the switch.
        overdueRedLine.setVisibility(View.GONE);
        overdueSubView.setVisibility(View.GONE);
        overdueSwitch.setState(false);
        overdueSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening discards any earlier pick and rebinds the wheels to the new calendar;
                // e.g. opening at 31 January 10:15 gives 1 February 10:15, because add rolls the
                // month. Seconds and milliseconds stay those of the moment of opening, since no
                // control sets them.
                if (overdueSwitch.isOpen()) {
                    // 默认一天后
                    overdueCalendar = Calendar.getInstance();
                    overdueCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    overdueSubView.setVisibility(View.VISIBLE);
                    bindWheels();
                } else {
                    // Closing only hides the wheels. The calendar keeps its value, but getValues
                    // ignores it while the switch is off.
                    overdueSubView.setVisibility(View.GONE);
                }
                refreshOverdueText();
            }
        });
        activity.findViewById(R.id.notice_edit_config_overdue_sub_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(-1);
            }
        });
        activity.findViewById(R.id.notice_edit_config_overdue_sub_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1);
            }
        });
        // Wheel positions are 0-based indexes into the adapters built in bindWheels. Day index 0
        // is day 1, so the day is newValue + 1, while hour and minute indexes equal their values;
        // e.g. hour index 9 sets hour 9.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
                refreshOverdueText();
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.HOUR_OF_DAY, newValue);
                refreshOverdueText();
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.MINUTE, newValue);
                refreshOverdueText();
            }
        });
    }

    private void shiftMonth(int months) {
        // Moves to day 1 before adding months so the shift cannot spill over from a long month,
        // then restores the day clamped to the new month's length. Example: 31 January plus one
        // month becomes 1 February, then day min(31, 28) = 28 in a non-leap year, giving 28
        // February. The day wheel is rebuilt because its length changes.
        int day = overdueCalendar.get(Calendar.DAY_OF_MONTH);
        overdueCalendar.set(Calendar.DAY_OF_MONTH, 1);
        overdueCalendar.add(Calendar.MONTH, months);
        overdueCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, overdueCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        bindWheels();
        refreshOverdueText();
    }

    private void bindWheels() {
        // All three adapters are rebuilt on each call because the day count depends on the
        // calendar's month, e.g. 30 items for April. The month title comes from the same calendar.
        monthTv.setText(DateUtils.formatTime(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));
        dayWheel.setViewAdapter(new NumberAdapter(1, overdueCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%d"));
        hourWheel.setViewAdapter(new NumberAdapter(0, 23, "%02d"));
        minuteWheel.setViewAdapter(new NumberAdapter(0, 59, "%02d"));
        // Only the minute wheel wraps around from 59 back to 00.
        minuteWheel.setCyclic(true);
        for (WheelView wheel : new WheelView[]{dayWheel, hourWheel, minuteWheel}) {
            wheel.setVisibleItems(3);
            wheel.setDrawShadows(true);
        }
        // The wheels are positioned from the calendar last, after the new adapters are in place,
        // so the day index stays within the new length.
        int day = overdueCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = overdueCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = overdueCalendar.get(Calendar.MINUTE);
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /** A chosen time already past (by more than a second) is shown in red with the red line. */
    private void refreshOverdueText() {
        // While the switch is off, the text ignores overdueCalendar entirely.
        if (!overdueSwitch.isOpen()) {
            overdueTv.setText("默认永久有效");
            overdueTv.setTextColor(Color.parseColor("#878787"));
            overdueRedLine.setVisibility(View.GONE);
            return;
        }
        long millis = overdueCalendar.getTimeInMillis();
        overdueTv.setText(DateUtils.formatTime(millis, "yyyy-MM-dd HH:mm"));
        // Worked numbers: 1000 ms past gives -1000 + 999 = -1, which counts as expired; 999 ms
        // past gives 0, which does not.
        boolean expired = millis - System.currentTimeMillis() + 999 < 0;
        overdueTv.setTextColor(expired ? Color.RED : Color.parseColor("#878787"));
        overdueRedLine.setVisibility(expired ? View.VISIBLE : View.GONE);
    }

    private void initSendToOrgSection() {
        // The own org starts ticked and the two lower-org boxes unticked, with the section
        // expanded and its arrow up, unlike the member section, whose starting state comes from
        // the layout.
        for (PrintCheck cb : new PrintCheck[]{curOrgCb, allUnderOrgCb, directOrgCb}) {
            cb.setIconColor(themeColor);
        }
        curOrgCb.setChecked(true);
        allUnderOrgCb.setChecked(false);
        directOrgCb.setChecked(false);
        sendToOrgSubView.setVisibility(View.VISIBLE);
        sendToOrgBtn.setVisibility(View.VISIBLE);
        sendToOrgBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);

        // Same open/close behaviour as the member header, acting on this section's sub view and
        // arrow.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = sendToOrgSubView.getVisibility() != View.VISIBLE;
                sendToOrgSubView.setVisibility(show ? View.VISIBLE : View.GONE);
                sendToOrgBtn.setIconTextRes(show ? R.string.wb_icon_circlearrow_up : R.string.wb_icon_circlearrow_down);
            }
        };
        activity.findViewById(R.id.notice_edit_config_sendto_org_view).setOnClickListener(toggle);
        sendToOrgBtn.setOnClickListener(toggle);

        // A click on the box itself only refreshes the text, going by the box's state as it
        // stands; a click on the row flips the box first.
        curOrgCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendToOrgText();
            }
        });
        activity.findViewById(R.id.notice_edit_config_cur_org_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curOrgCb.setChecked(!curOrgCb.isChecked());
                updateSendToOrgText();
            }
        });
        // 所有下级组织：勾选后直属下级组织不能再单独选
        View.OnClickListener allUnder = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row flips the box here; a click on the box itself reads its state
                // as it stands. Ticking it ticks the direct box and every unrelayed org and
                // disables them. Unticking clears those ticks and enables them again.
                if (v != allUnderOrgCb) {
                    allUnderOrgCb.setChecked(!allUnderOrgCb.isChecked());
                }
                boolean all = allUnderOrgCb.isChecked();
                directOrgCb.setChecked(all);
                directOrgCb.setEnabled(!all);
                for (OrgListDef def : orgList) {
                    def.setChecked(all && !def.isRelayAlready());
                    def.setEnable(!all);
                }
                adapter.notifyDataSetChanged();
                updateSendToOrgText();
            }
        };
        allUnderOrgCb.setOnClickListener(allUnder);
        allUnderOrgView.setOnClickListener(allUnder);
        // 直属下级组织：全选或全不选
        View.OnClickListener direct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while all-lower is ticked, since the direct box and the rows are locked
                // to it then.
                if (allUnderOrgCb.isChecked()) {
                    return;
                }
                if (v != directOrgCb) {
                    directOrgCb.setChecked(!directOrgCb.isChecked());
                }
                // The direct box acts as select-all: its state is copied to every unrelayed org,
                // overwriting single ticks made in the list.
                for (OrgListDef def : orgList) {
                    def.setChecked(directOrgCb.isChecked() && !def.isRelayAlready());
                }
                adapter.notifyDataSetChanged();
                updateSendToOrgText();
            }
        };
        directOrgCb.setOnClickListener(direct);
        directOrgView.setOnClickListener(direct);
    }

    private List<Integer> getSelectedUserLevels() {
        // The order super admin, admin, VIP, normal sets the order of levels in
        // send_to_user_levels. No ticks give an empty list and so an empty string.
        List<Integer> levels = new ArrayList<>();
        if (superAdminCb.isChecked()) levels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        if (adminCb.isChecked()) levels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        if (vipCb.isChecked()) levels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        if (normalCb.isChecked()) levels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
        return levels;
    }

    /** Ticked lower orgs that the notice has not been relayed to yet. */
    private List<OrgListDef> getSelectedRelayOrgs() {
        // Relayed orgs are skipped even when ticked, so they never appear in sub_ids or
        // sub_id_count.
        List<OrgListDef> list = new ArrayList<>();
        for (OrgListDef def : orgList) {
            if (def.isChecked() && !def.isRelayAlready()) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Example: with only super admin and VIP ticked the text is 发送给主管、VIP. All four ticked give
     * the all-members text, and none gives the prompt to choose.
     */
    private void updateSendToText() {
        List<String> names = new ArrayList<>();
        if (superAdminCb.isChecked()) names.add("主管");
        if (adminCb.isChecked()) names.add("协管");
        if (vipCb.isChecked()) names.add("VIP");
        if (normalCb.isChecked()) names.add("普通成员");
        if (names.isEmpty()) {
            sendToTv.setText("请选择要发送至的成员");
        } else if (names.size() == 4) {
            sendToTv.setText("发送给所有人");
        } else {
            sendToTv.setText("发送给" + TextUtils.join("、", names));
        }
    }

    private void updateSendToOrgText() {
        // The own org comes first. The all-lower and direct boxes each replace the names with one
        // label, and single ticked orgs are named only when neither box is ticked. Example: own
        // org plus ticked orgs A and B gives 发布到本组织,A,B.
        List<String> targets = new ArrayList<>();
        if (curOrgCb.isChecked()) targets.add("本组织");
        if (allUnderOrgCb.isChecked()) {
            targets.add("所有下级组织");
        } else if (directOrgCb.isChecked()) {
            targets.add("直属下级组织");
        } else {
            for (OrgListDef def : orgList) {
                if (def.isChecked()) targets.add(def.getOrgName());
            }
        }
        sendToOrgTv.setText(targets.isEmpty() ? "请选择发布到组织" : "发布到" + TextUtils.join(",", targets));
    }

    private boolean isAllDirectOrgChecked() {
        // Relayed orgs count as ticked, so an empty list, or one holding only relayed orgs,
        // returns true.
        for (OrgListDef def : orgList) {
            if (!def.isChecked() && !def.isRelayAlready()) return false;
        }
        return true;
    }

    /** Day, hour and minute numbers for the validity wheels. */
    private class NumberAdapter extends AbstractWheelTextAdapter {
        /**
         * min is kept because the adapter turns 0-based indexes back into values.
         */
        private final int min;
        private final String format;

        NumberAdapter(int min, int max, String format) {
            super(activity, min, max);
            this.min = min;
            this.format = format;
            setTextSize(16);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Index 0 gives min, so the day wheel's index 4 shows 5 and the hour wheel's index 5
            // shows 05. Outside the item count the result is null.
            if (index >= 0 && index < getItemsCount()) {
                return String.format(format, min + index);
            }
            return null;
        }
    }

    /** The directly lower orgs, each with a box; orgs already relayed to show ticked and can't be changed. */
    private class OrgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orgList.size();
        }

        @Override
        public Object getItem(int position) {
            return orgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain CheckBoxes. A recycled view is reused only when it is one; otherwise
            // a new one is made.
            android.widget.CheckBox row = convertView instanceof android.widget.CheckBox
                    ? (android.widget.CheckBox) convertView : new android.widget.CheckBox(activity);
            final OrgListDef def = orgList.get(position);
            // The old listener is removed before the row is refilled. Otherwise setChecked would
            // call a listener still bound to the org the recycled row showed before and change
            // that org's flag.
            row.setOnCheckedChangeListener(null);
            row.setText(def.getOrgName() + (def.isRelayAlready() ? "（已下发）" : ""));
            // Relayed orgs always show ticked and disabled, whatever their own checked flag. Other
            // rows follow the flags set by the section listeners, so they are locked while
            // all-lower is ticked.
            row.setChecked(def.isChecked() || def.isRelayAlready());
            row.setEnabled(def.isEnable() && !def.isRelayAlready());
            row.setMinHeight(DensityUtils.dip2px(56.0f, activity));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    def.setChecked(isChecked);
                    // A manual tick keeps the direct box in step: it is ticked when every
                    // unrelayed org is ticked and unticked otherwise. The other rows are
                    // untouched, because only the direct box's click listener rewrites them and
                    // setChecked is not a click.
                    directOrgCb.setChecked(isAllDirectOrgChecked());
                    updateSendToOrgText();
                }
            });
            return row;
        }
    }
}
