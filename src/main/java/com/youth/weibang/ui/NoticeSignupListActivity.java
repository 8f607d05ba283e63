/*
 * Shows the people signed up for one notice on four swipeable pages of expandable lists grouped by
 * organization name, and lets the user tick people, send them an in-app message, an SMS or a
 * receipt notice, or move one person to another reconfirm status. On create it reads the signup
 * and org ids from the intent, requests the user list and the org account info, then builds the
 * header and the four pages; server replies come back as WBEventBus events handled on the main
 * thread. handleUsersResult rebuilds four map/list pairs (all, status 2, status 0 or 1, status 3),
 * and refreshPage binds the pair for the visible page to that page's adapter. Tick state lives on
 * the SignupUserDef objects themselves, and the group toggle, child toggle and select-all helpers
 * keep headers, children and the select-all box in step. Page index and pair number differ: page 0
 * uses pair 1, page 1 pair 3, page 2 pair 2 and page 3 pair 4.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupUserDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapterWrapper;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NoticeSignupListActivity extends BaseActivity {

    public static final String TAG = NoticeSignupListActivity.class.getSimpleName();

    /**
     * 报名id
     */
    private String signupId = "";
    /**
     * Org whose account pays for SMS and whose name and remark go with every message sent from
     * this screen; null when the intent lacks the extra.
     */
    private String orgId;
    private String signupTitle = "";

    /**
     * Local record of the signup, read only for its title when sending; initData puts an empty
     * instance here when the lookup finds nothing.
     */
    private SignupListDef signupDef = null;

    /**
     * Its current item decides which of the four map/list pairs every toggle, refresh, send count
     * and status menu works on.
     */
    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * Suffix numbers follow the map/list pairs, not the page order: 1 sits on page 0, 3 on page 1,
     * 2 on page 2 and 4 on page 3.
     */
    private FloatingGroupExpandableListView expandList1;
    private FloatingGroupExpandableListView expandList2;
    private FloatingGroupExpandableListView expandList3;
    private FloatingGroupExpandableListView expandList4;
    private FloatingGroupAdapterWrapper adapterWrapper1;
    private FloatingGroupAdapterWrapper adapterWrapper2;
    private FloatingGroupAdapterWrapper adapterWrapper3;
    private FloatingGroupAdapterWrapper adapterWrapper4;
    private SignupUserAdapter adapter1;
    private SignupUserAdapter adapter2;
    private SignupUserAdapter adapter3;
    private SignupUserAdapter adapter4;

    /**
     * Each map goes from org name to the child rows of that org; each list holds one separate
     * header row per org, in first-seen order, whose tick mirrors all of its children.
     */
    private HashMap<String, List<SignupUserDef>> userMap1; // 全部报名
    private HashMap<String, List<SignupUserDef>> userMap2; // 表示确认参加
    private HashMap<String, List<SignupUserDef>> userMap3; // 表示二次确认
    private HashMap<String, List<SignupUserDef>> userMap4; // 表示不参加
    /**
     * Header rows copy the uid of the first member of their org, but getCheckedUids and the
     * counters read only the map children, so a header never adds an extra uid.
     */
    private List<SignupUserDef> userList1;
    private List<SignupUserDef> userList2;
    private List<SignupUserDef> userList3;
    private List<SignupUserDef> userList4;

    /**
     * Panel shown and hidden by taps on settingView.
     */
    private View sortTypeView;
    private View settingView;

    /**
     * The four groups of bottom-bar fields below are the send buttons, select-all box, bar and
     * count label of one page each; only the pair-3 page also has notifyBtn3.
     */
    private TextView weibangBtn1;
    private TextView smsBtn1;
    private PrintCheck checkAll1;
    private View bottomBar1;
    private TextView allCheckText1;

    private TextView weibangBtn3;
    private TextView smsBtn3;
    private TextView notifyBtn3;
    private PrintCheck checkAll3;
    private View bottomBar3;
    private TextView allCheckText3;

    private TextView weibangBtn2;
    private TextView smsBtn2;
    private PrintCheck checkAll2;
    private View bottomBar2;
    private TextView allCheckText2;


    private TextView weibangBtn4;
    private TextView smsBtn4;
    private PrintCheck checkAll4;
    private View bottomBar4;
    private TextView allCheckText4;

    /**
     * Reads the intent extras and fires the requests whose answers arrive later through
     * onEventMainThread. clearLists runs at the end so that countUsers and refreshPage find empty
     * collections rather than null before any result lands.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            signupId = intent.getStringExtra("weibang.intent.action.SIGNUP_ID");
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            signupTitle = intent.getStringExtra("weibang.intent.action.title");
        }

        // Without a signup id no request is made and signupDef stays null.
        if (null != signupId) {
            signupDef = SignupListDef.getDbSignupListDefBySigId(signupId);

            if (null == signupDef) {
                signupDef = new SignupListDef();
            }

            // The reply comes back as WB_GET_NOTICE_SIGNUP_USERS_API and is parsed by
            // handleUsersResult.
            OrgDataManager.getNoticeSignupUsers(getMyUid(), signupId);

            // Requests the org account info under this screen's key; the SMS cost dialog later
            // shows the balance stored for this org.
            AccountDataLoader.getOrgAccountInfo(getMyUid(), orgId, TAG);

        }

        clearLists();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewpager_activity_layout);

        // Registering before initData lets replies to the requests it fires reach this activity.
        EventBus.getDefault().register(this);

        initData();
        // Builds the pages and indicators; handleUsersResult goes through viewPager and the page
        // views, so a user-list reply has to be handled after this has run.
        initHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so that replies to requests still in flight no longer reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes each server reply by its option: user list, SMS cost quote, SMS send result, in-app
     * message results and status change results. Only code 200 counts as success; options not
     * listed here are ignored.
     */
    public void onEventMainThread(WBEventBus e) {
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_SIGNUP_USERS_API == e.getEventOption()) {
            if (e.getCode() == 200 && e.getData() != null) {
                handleUsersResult((String) e.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API == e.getEventOption()) {
            if (e.getCode() == 200) {
                // The quote leads either to a confirm dialog or straight to the paid SMS send; see
                // handleSmsDeductResult.
                handleSmsDeductResult(e.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_SIGNUP_RECONFIRM_SMS_API == e.getEventOption()) {
            switch (e.getCode()) {
                case 200:
                    ToastUtils.showToast(this, "发送成功");
                    break;
                // This code opens the recharge dialog for the org account instead of the plain
                // failure toast.
                case 73102:
                    // 余额不足
                    showRechargeAlert();
                    break;
                default:
                    ToastUtils.showToast(this, "发送失败");
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_SIGNUP_RECEIPT_MSG_API == e.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_SIGNUP_RECONFIRM_MSG_API == e.getEventOption()) {
            if(e.getCode() != 200) {
                ToastUtils.showToast(this, "发送失败");
            }else {
                ToastUtils.showToast(this, "发送成功");
            }
        } else if (WBEventBus.WBEventOption.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API == e.getEventOption()) {
            // Closes the waiting dialog that the status menu opened, whatever the outcome.
            hideWaittingDialog();
            if(e.getCode() != 200) {
                ToastUtils.showToast(this, "标记失败");
            }else {
                // On success the whole list is fetched again, because a status change moves the
                // person to another page, and every select-all box is cleared since the reload
                // builds new, separate row objects.
                OrgDataManager.getNoticeSignupUsers(getMyUid(), signupId);

                checkAll1.setChecked(false);
                checkAll2.setChecked(false);
                checkAll3.setChecked(false);
                checkAll4.setChecked(false);
            }
        }
    }

    /**
     * Sums the child rows of every org in the map, skipping null lists; an empty map gives 0,
     * which the select-all labels show as 全选(0).
     */
    private int countUsers(HashMap<String, List<SignupUserDef>> map){
        int count = 0;
        for(Map.Entry<String, List<SignupUserDef>> entry : map.entrySet()){
            List<SignupUserDef> list = entry.getValue();
            if(list != null) {
                count += list.size();
            }
        }
        return count;
    }

    /**
     * 组是否已全部选中
     * @param checkType
     * @return
     */
    private boolean isGroupAllChecked(int checkType) {
        // checkType is the page index, so 1 tests userList3 and 2 tests userList2. Only header
        // rows are tested, and a null or empty list counts as all ticked; refreshPage clears the
        // box for an empty page instead.
        if (0 == checkType) {
            if (null != userList1 && userList1.size() > 0) {
                for (SignupUserDef userDef : userList1) {
                    if (!userDef.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(2 == checkType){
            if(null != userList2 && userList2.size() > 0) {
                for (SignupUserDef userDef : userList2) {
                    if (!userDef.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(1 == checkType){
            if(null != userList3 && userList3.size() > 0) {
                for (SignupUserDef userDef : userList3) {
                    if (!userDef.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(3 == checkType){
            if(null != userList4 && userList4.size() > 0) {
                for (SignupUserDef userDef : userList4) {
                    if (!userDef.isChecked()) {
                        return false;
                    }
                }
            }
        }
        // Also returned for any checkType outside 0 to 3.
        return true;
    }

    /**
     * 刷新页面
     * @param page
     */
    private void refreshPage(int page) {
        Timber.i("notifyDataSetChanged pageSelected = %s", page);
        // The pair is handed over before notifying because the adapters start with no data; they
        // get the very list and map objects that clearLists empties and handleUsersResult refills.
        if (0 == page && null != adapter1) {
            adapter1.setData(userMap1, userList1);
            adapter1.notifyDataSetChanged();

            // With no org on the page the bottom bar hides and its select-all is cleared, so a
            // stale tick does not outlive an emptied list.
            if (null != userList1 && userList1.size() > 0) {
                bottomBar1.setVisibility(View.VISIBLE);
            } else {
                bottomBar1.setVisibility(View.GONE);

                checkAll1.setChecked(false);
            }
            // With exactly one org its group opens by itself, so the people show without a tap.
            if(userList1.size() == 1){
                expandList1.expandGroup(0);
            }

        } else if (2 == page && null != adapter2) {
            adapter2.setData(userMap2, userList2);
            adapter2.notifyDataSetChanged();

            if (null != userList2 && userList2.size() > 0) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);

                checkAll2.setChecked(false);
            }
            if(userList2.size() == 1){
                expandList2.expandGroup(0);
            }

        } else if (1 == page && null != adapter3) {
            adapter3.setData(userMap3, userList3);
            adapter3.notifyDataSetChanged();

            if (null != userList3 && userList3.size() > 0) {
                bottomBar3.setVisibility(View.VISIBLE);
            } else {
                bottomBar3.setVisibility(View.GONE);

                checkAll3.setChecked(false);
            }
            if(userList3.size() == 1){
                expandList3.expandGroup(0);
            }

        } else if (3 == page && null != adapter4) {
            adapter4.setData(userMap4, userList4);
            adapter4.notifyDataSetChanged();

            if (null != userList4 && userList4.size() > 0) {
                bottomBar4.setVisibility(View.VISIBLE);
            } else {
                bottomBar4.setVisibility(View.GONE);

                checkAll4.setChecked(false);
            }
            if(userList4.size() == 1){
                expandList4.expandGroup(0);
            }
        }

        // All four labels are redone, not just this page's, because one reply refills every map.
        updateAllCheckTexts();
    }

    /**
     * 切换选中组
     *
     * @param groupPosition
     */
    private void toggleGroupChecked(int groupPosition) {

        // groupPosition is a row of the visible page; after that org flips, the select-all box is
        // set from all header rows and the page is redrawn. Example: on page 1 with two orgs,
        // ticking one leaves checkAll3 off and ticking the second turns it on.
        if (viewPager.getCurrentItem() == 0){
            toggleUserChecked(userList1, userMap1, groupPosition);
            checkAll1.setChecked(isGroupAllChecked(0));
            refreshPage(0);

        }else if(2 == viewPager.getCurrentItem()){
            toggleUserChecked(userList2, userMap2, groupPosition);
            checkAll2.setChecked(isGroupAllChecked(2));
            refreshPage(2);

        }else if(1 == viewPager.getCurrentItem()){
            toggleUserChecked(userList3, userMap3, groupPosition);
            checkAll3.setChecked(isGroupAllChecked(1));
            refreshPage(1);

        }else if(3 == viewPager.getCurrentItem()){
            toggleUserChecked(userList4, userMap4, groupPosition);
            checkAll4.setChecked(isGroupAllChecked(3));
            refreshPage(3);
        }
    }

    /**
     * 设置全选事件
     */
    private void initCheckListeners() {

        // Each box applies its state after the click to every header and child of its own pair,
        // then the visible page is redrawn; the box sits on that page, so the page redrawn is the
        // pair just changed.
        checkAll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(userList1, userMap1, checkAll1.isChecked());
                Timber.i("initCheckBoxEvent >>> checked = %s", checkAll1.isChecked());
                refreshPage(viewPager.getCurrentItem());
            }
        });

        checkAll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(userList2, userMap2, checkAll2.isChecked());
                refreshPage(viewPager.getCurrentItem());
            }
        });

        checkAll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(userList3, userMap3, checkAll3.isChecked());
                refreshPage(viewPager.getCurrentItem());
            }
        });

        checkAll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(userList4, userMap4, checkAll4.isChecked());
                refreshPage(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Each send button counts and collects the ticked children of its own pair and opens
     * showSendDialog with the page index and the channel: 1 in-app message, 2 SMS, 0 the receipt
     * notice that only the second-confirm page offers.
     */
    private void initTabActions() {

        weibangBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: two ticked people under all signups give the text 到"全部报名"分组共2人.
                String content = "到\"全部报名\"分组" + "共" + countCheckedUsers(userMap1) + "人";
                List<String> checkedUids = getCheckedUids(userMap1);
                showSendDialog("发送微邦通知", content,  0,1, checkedUids);
            }
        });

        smsBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"全部报名\"分组" + "共" + countCheckedUsers(userMap1) + "人";
                List<String> checkedUids = getCheckedUids(userMap1);
                showSendDialog("发送短信通知", content,  0,2, checkedUids);
            }
        });

        weibangBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"确认参加\"分组" + "共" + countCheckedUsers(userMap2) + "人";
                List<String> checkedUids = getCheckedUids(userMap2);
                showSendDialog("发送微邦通知", content,  2,1, checkedUids);
            }
        });

        smsBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"确认参加\"分组" + "共" + countCheckedUsers(userMap2) + "人";
                List<String> checkedUids = getCheckedUids(userMap2);
                showSendDialog("发送短信通知", content, 2,2, checkedUids);
            }
        });

        weibangBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "发送微邦通知";
                String content = "到\"二次确认\"分组" + "共" + countCheckedUsers(userMap3) + "人";
                List<String> checkedUids = getCheckedUids(userMap3);
                showSendDialog(title, content,  1,1, checkedUids);
            }
        });

        smsBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"二次确认\"分组" + "共" + countCheckedUsers(userMap3) + "人";
                List<String> checkedUids = getCheckedUids(userMap3);
                showSendDialog("发送短信通知", content, 1,2, checkedUids);
            }
        });

        // Only this page has the receipt-notice button; sendWay 0 makes showSendDialog call
        // sendSignupReceiptMsg.
        notifyBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "发送确认报名通知";
                String content = "到\"二次确认\"分组" + "共" + countCheckedUsers(userMap3) + "人";
                List<String> checkedUids = getCheckedUids(userMap3);
                showSendDialog(title, content,  1,0, checkedUids);
            }
        });

        weibangBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"不参加\"分组" + "共" + countCheckedUsers(userMap4) + "人";
                List<String> checkedUids = getCheckedUids(userMap4);
                showSendDialog("发送微邦通知", content,  3,1, checkedUids);
            }
        });

        smsBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "到\"不参加\"分组" + "共" + countCheckedUsers(userMap4) + "人";
                List<String> checkedUids = getCheckedUids(userMap4);
                showSendDialog("发送短信通知", content, 3,2, checkedUids);
            }
        });
    }

    /**
     * Inflates four copies of one layout and binds each copy's widgets to one pair. The order the
     * views are added to the pager decides the page indices, which is where the page-to-pair
     * mapping used everywhere else comes from.
     */
    private void initPages() {
        Vector<View> pageViews = new Vector<>();
        View viewAll = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View viewSure = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View viewSure2 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View viewSure3 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);

        // Only the second-confirm page shows the receipt-notice row.
        viewSure2.findViewById(R.id.register_viewpager_notify_view).setVisibility(View.VISIBLE);

        notifyBtn3 = (TextView) viewSure2.findViewById(R.id.register_viewpager_notify_btn);

        expandList1 = (FloatingGroupExpandableListView) viewAll.findViewById(R.id.floating_group_expandable_list_view);
        weibangBtn1 = (TextView) viewAll.findViewById(R.id.register_viewpager_weibang_btn);
        smsBtn1 = (TextView) viewAll.findViewById(R.id.register_viewpager_sms_btn);

        checkAll1 = (PrintCheck) viewAll.findViewById(R.id.register_viewpager_item_cb);
        bottomBar1 = viewAll.findViewById(R.id.register_viewpager_setting_view);
        allCheckText1 = (TextView) viewAll.findViewById(R.id.register_viewpager_allcheck_tv);

        expandList2 = (FloatingGroupExpandableListView) viewSure.findViewById(R.id.floating_group_expandable_list_view);
        weibangBtn2 = (TextView) viewSure.findViewById(R.id.register_viewpager_weibang_btn);
        smsBtn2 = (TextView) viewSure.findViewById(R.id.register_viewpager_sms_btn);
        checkAll2 = (PrintCheck) viewSure.findViewById(R.id.register_viewpager_item_cb);
        bottomBar2 = viewSure.findViewById(R.id.register_viewpager_setting_view);
        allCheckText2 = (TextView) viewSure.findViewById(R.id.register_viewpager_allcheck_tv);


        expandList3 = (FloatingGroupExpandableListView) viewSure2.findViewById(R.id.floating_group_expandable_list_view);
        weibangBtn3 = (TextView) viewSure2.findViewById(R.id.register_viewpager_weibang_btn);
        smsBtn3 = (TextView) viewSure2.findViewById(R.id.register_viewpager_sms_btn);
        checkAll3 = (PrintCheck) viewSure2.findViewById(R.id.register_viewpager_item_cb);
        bottomBar3 = viewSure2.findViewById(R.id.register_viewpager_setting_view);
        allCheckText3 = (TextView) viewSure2.findViewById(R.id.register_viewpager_allcheck_tv);

        expandList4 = (FloatingGroupExpandableListView) viewSure3.findViewById(R.id.floating_group_expandable_list_view);
        weibangBtn4 = (TextView) viewSure3.findViewById(R.id.register_viewpager_weibang_btn);
        smsBtn4 = (TextView) viewSure3.findViewById(R.id.register_viewpager_sms_btn);
        checkAll4 = (PrintCheck) viewSure3.findViewById(R.id.register_viewpager_item_cb);
        bottomBar4 = viewSure3.findViewById(R.id.register_viewpager_setting_view);
        allCheckText4 = (TextView) viewSure3.findViewById(R.id.register_viewpager_allcheck_tv);

        // Each list gets its own adapter, wrapped for floating group headers; the adapters stay
        // empty until refreshPage hands them data.
        adapter1 = new SignupUserAdapter();
        adapter2 = new SignupUserAdapter();
        adapter3 = new SignupUserAdapter();
        adapter4 = new SignupUserAdapter();

        adapterWrapper1 = new FloatingGroupAdapterWrapper(adapter1);
        adapterWrapper2 = new FloatingGroupAdapterWrapper(adapter2);
        adapterWrapper3 = new FloatingGroupAdapterWrapper(adapter3);
        adapterWrapper4 = new FloatingGroupAdapterWrapper(adapter4);

        expandList1.setAdapter(adapterWrapper1);
        expandList2.setAdapter(adapterWrapper2);
        expandList3.setAdapter(adapterWrapper3);
        expandList4.setAdapter(adapterWrapper4);

        // The listeners use the checkAll views found above, so this call has to come after the
        // lookups.
        initCheckListeners();

        // Adding order fixes the page indices: 0 all signups, 1 second confirm, 2 confirmed, 3 not
        // attending.
        viewAll.setTag("全部报名");
        pageViews.add(viewAll);
        viewSure2.setTag("二次确认");
        pageViews.add(viewSure2);
        viewSure.setTag("确认参加");
        pageViews.add(viewSure);
        viewSure3.setTag("不参加");
        pageViews.add(viewSure3);

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);

        viewPager = (ViewPager) findViewById(R.id.vpactivity_viewpager);

        // A limit equal to the page count keeps all four pages alive, so every list and bottom bar
        // stays in place while paging.
        viewPager.setOffscreenPageLimit(pageViews.size());
        viewPager.setAdapter(vpAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.vpactivity_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.vpactivity_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        // Selecting a page syncs the tab and rebinds that page's adapter, so a page is drawn from
        // current data whenever it is shown.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                tabIndicator.setCurrentItem(i);
                refreshPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Sets the labels from whatever the maps hold at this point, empty ones when no reply has
        // arrived yet.
        updateAllCheckTexts();
    }

    /**
     * Sets up the title bar, the export action and the sort panel toggle, then builds the pages
     * and wires the send buttons; initTabActions needs the buttons that initPages looks up, so the
     * order matters.
     */
    private void initHeader() {

        setHeaderText("报名详情");

        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export asks for confirmation first, then passes the signup id, type 2 and the
                // title to the export screen.
                DialogUtils.showConfirmDialog(NoticeSignupListActivity.this, "温馨提示", "确认导出所有报名数据为Excel文件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //导出数据
                        NoticeExportDataActivity1.startExport(NoticeSignupListActivity.this, signupId, 2, signupTitle);
                    }
                });
            }
        });

        sortTypeView = findViewById(R.id.vpactivity_sorttype_list);

        settingView = findViewById(R.id.vpactivity_setting_view);

        // Each tap on settingView flips the sort panel between shown and gone.
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortTypeView.getVisibility() == View.VISIBLE) {
                    sortTypeView.setVisibility(View.GONE);
                } else {
                    sortTypeView.setVisibility(View.VISIBLE);
                }
            }
        });

        initPages();
        initTabActions();

    }

    /**
     * Empties each collection in place instead of replacing it, so adapters already given these
     * objects see the new content; on the first call, from initData, it creates them.
     */
    private void clearLists() {
        if (null != userList1) {
            userList1.clear();
        } else {
            userList1 = new ArrayList<>();
        }

        if (null != userList2) {
            userList2.clear();
        } else {
            userList2 = new ArrayList<>();
        }

        if (null != userList3) {
            userList3.clear();
        } else {
            userList3 = new ArrayList<>();
        }

        if (null != userList4) {
            userList4.clear();
        } else {
            userList4 = new ArrayList<>();
        }

        if (null != userMap1) {
            userMap1.clear();
        } else {
            userMap1 = new HashMap<>();
        }

        if (null != userMap2) {
            userMap2.clear();
        } else {
            userMap2 = new HashMap<>();
        }

        if (null != userMap3) {
            userMap3.clear();
        } else {
            userMap3 = new HashMap<>();
        }

        if (null != userMap4) {
            userMap4.clear();
        } else {
            userMap4 = new HashMap<>();
        }
    }

    /**
     * Each label shows the total children of its pair; for example three people in two orgs give
     * 全选(3).
     */
    private void updateAllCheckTexts() {
        String fStr1 = "全选(" + countUsers(userMap1) + ")";
        allCheckText1.setText(fStr1);

        String fStr3 = "全选(" + countUsers(userMap3) + ")";
        allCheckText3.setText(fStr3);

        String fStr2 = "全选(" + countUsers(userMap2) + ")";
        allCheckText2.setText(fStr2);

        String fStr4 = "全选(" + countUsers(userMap4) + ")";
        allCheckText4.setText(fStr4);
    }

    /**
     * Opens the recharge dialog for the org account when the server reports that the balance is
     * too low.
     */
    private void showRechargeAlert() {
        DialogUtils.showRechargeDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
    }

    /**
     * Walks only the children, so header rows are never collected; the order follows the HashMap
     * iteration, not the order on screen.
     */
    private List<String> getCheckedUids(HashMap<String, List<SignupUserDef>> userMap) {
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {
            List<SignupUserDef> list = entry.getValue();
            if (list != null) {
                for (SignupUserDef userDef : list) {
                    Timber.i("getCheckedUids >>> isChecked = %s", userDef.isChecked());
                    if (userDef.isChecked()) {
                        uids.add(userDef.getMyUid());
                    }
                }
            }
        }

        return uids;
    }

    /**
     * Counts the same rows that getCheckedUids collects, so the number in the send dialog matches
     * the uid list that is sent.
     */
    private int countCheckedUsers(HashMap<String, List<SignupUserDef>> userMap) {
        int count = 0;
        for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {
            List<SignupUserDef> list = entry.getValue();
            if (list != null) {
                for (SignupUserDef userDef : list) {
                    if (userDef.isChecked()) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Receives the order id from the SMS cost quote and asks for the paid SMS send; the result
     * comes back as WB_SEND_SIGNUP_RECONFIRM_SMS_API.
     */
    private void saveSignupRemark(String sinupRemark){
        OrgDataManager.sendSignupReconfirmSms(getMyUid(), orgId, sinupRemark);
    }

    /**
     * 设置组全部选中
     *
     * @param checked
     */
    private void setAllChecked(List<SignupUserDef> groupList,
                               HashMap<String, List<SignupUserDef>> childMap,
                               boolean checked) {

        // Children are set first and headers second; both passes are needed because headers are
        // separate objects and the adapter draws the header boxes from them. Null or empty inputs
        // are skipped.
        if (null != childMap && childMap.size() > 0) {
            for (Map.Entry<String, List<SignupUserDef>> entry : childMap.entrySet()) {
                List<SignupUserDef> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    for (SignupUserDef userDef : list) {
                        userDef.setChecked(checked);
                    }
                }
            }
        }

        if (null != groupList && groupList.size() > 0) {
            for (SignupUserDef userDef : groupList) {
                userDef.setChecked(checked);
            }
        }
    }

    /**
     * 选中某组
     *
     * @param groupList
     * @param childMap
     * @param checkPosition
     */
    private void toggleUserChecked(List<SignupUserDef> groupList,
                                   HashMap<String, List<SignupUserDef>> childMap,
                                   int checkPosition) {

        // The header's previous state decides the new state of the whole org. Example: header off
        // with children on, off, on gives header on and all three children on. An empty list
        // leaves orgName empty, so no children change.
        boolean isChecked = false;
        String orgName = "";

        if (null != groupList && groupList.size() > 0) {
            isChecked = groupList.get(checkPosition).isChecked();
            orgName = groupList.get(checkPosition).getOrgName();

            groupList.get(checkPosition).setChecked(!isChecked);
        }

        // containsKey skips a header whose org has no child list in this map.
        if (null != childMap && childMap.size() > 0 && childMap.containsKey(orgName)) {
            for (SignupUserDef childUserDef : childMap.get(orgName)) {
                childUserDef.setChecked(!isChecked);
            }
        }
    }

    /**
     * Expandable adapter over one pair: groups are the header rows, and children come from the map
     * under the header's org name. Positions serve as ids, and bad positions give an empty row or
     * a count of 0 instead of throwing.
     */
    private class SignupUserAdapter extends BaseExpandableListAdapter {

        private List<SignupUserDef> groups;
        private HashMap<String, List<SignupUserDef>> childMap;

        public SignupUserAdapter() {
        }

        /**
         * Keeps the references, not copies, so changes made in place show on the next notify.
         */
        public void setData(HashMap<String, List<SignupUserDef>> map, List<SignupUserDef> groups) {
            this.childMap = map;
            this.groups = groups;
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            Object childNode;
            // Any failure, such as no data yet or a missing org, is logged and replaced by an
            // empty SignupUserDef so the row can still be drawn.
            try {
                childNode = childMap.get(groups.get(groupPosition).getOrgName()).get(childPosition);
            } catch (Exception e) {
                e.printStackTrace();
                childNode = new SignupUserDef();
            }
            return childNode;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (view == null) {
                // Views are looked up once per inflated row and then reused through the tag.
                view = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.user_list_item_with_sex, null);
                childHolder = new ChildHolder();
                childHolder.sexIcon = (PrintView) view.findViewById(R.id.user_list_item_sexview);
                childHolder.nameText = (TextView) view.findViewById(R.id.user_list_item_name_tv);
                childHolder.checkBox = (PrintCheck) view.findViewById(R.id.user_list_item_cb);
                view.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) view.getTag();
            }

            final SignupUserDef userDef = (SignupUserDef) getChild(groupPosition, childPosition);
            childHolder.nameText.setText(userDef.getOrgRemark());

            Timber.i("getChildView >>> userDef.isChecked = %s, orgRemark = %s", userDef.isChecked(), userDef.getOrgRemark());

            childHolder.checkBox.setChecked(userDef.isChecked());
            // The box only shows state; taps go to the row listener, which updates the model and
            // redraws.
            childHolder.checkBox.setClickable(false);

            // Sex 1 draws the male icon; every other value, including an unset one, draws the
            // female icon.
            if (userDef.getSex() == 1){
                childHolder.sexIcon.setIconColorRes(R.color.male_icon_color);
                childHolder.sexIcon.setIconTextRes(R.string.wb_male);
            }else {
                childHolder.sexIcon.setIconColorRes(R.color.female_icon_color);
                childHolder.sexIcon.setIconTextRes(R.string.wb_female);
            }

            // Listeners are set again on every bind because a recycled row can stand for another
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChildAt(groupPosition, childPosition);
                }
            });

            // A long press opens the status menu for this person; showStatusMenu does nothing on
            // page 0.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showStatusMenu(userDef.getOrgRemark(), userDef.getMyUid());
                    return true;
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            // Child rows handle their own clicks, so the list does not select them.
            return false;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                // Counts the children for the header's org; missing data gives 0, so the header
                // shows (0) instead of failing.
                return childMap.get(groups.get(groupPosition).getOrgName()).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (null != groups && groups.size() > 0) {
                return groups.get(groupPosition);
            } else {
                return new OrgListDef();
            }
        }

        /**
         * 获取组数
         *
         * @return
         */
        @Override
        public int getGroupCount() {
            return (null != groups && groups.size() > 0) ? groups.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpand, View view, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (view == null) {
                view = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.group_select_item, null);
                groupHolder = new GroupHolder();
                groupHolder.nameText = (TextView) view.findViewById(R.id.group_item_name);
                groupHolder.expandIcon = (ImageView) view.findViewById(R.id.group_expand_iv);
                groupHolder.collapseIcon = (ImageView) view.findViewById(R.id.group_collaps_iv);
                groupHolder.checkBox = (PrintCheck) view.findViewById(R.id.group_item_cb);
                view.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) view.getTag();
            }

            groupHolder.checkBox.setIconText(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
            boolean isExpanded = isExpand;
            if (isExpanded) {
                groupHolder.expandIcon.setVisibility(View.VISIBLE);
                groupHolder.collapseIcon.setVisibility(View.GONE);
            } else {
                groupHolder.expandIcon.setVisibility(View.GONE);
                groupHolder.collapseIcon.setVisibility(View.VISIBLE);
            }

            final SignupUserDef userDef = (SignupUserDef) getGroup(groupPosition);

            // Example: org name X with three children shows X(3).
            String orgUserName = userDef.getOrgName() + "(" + getChildrenCount(groupPosition) + ")";
            groupHolder.nameText.setText(orgUserName);
            groupHolder.checkBox.setChecked(userDef.isChecked());

            // Tapping the header box flips the whole org through toggleGroupChecked, which works
            // on the visible page.
            groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroupChecked(groupPosition);
                }
            });

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they do not stay the same across reloads.
            return false;
        }

        private class GroupHolder {
            TextView nameText;
            ImageView expandIcon;
            ImageView collapseIcon;
            PrintCheck checkBox;
        }

        private class ChildHolder {
            TextView nameText;
            PrintCheck checkBox;
            PrintView sexIcon;
        }
    }

    /**
     * Flips one person, then sets the org header from whether all of its children are now ticked
     * and the select-all box from all headers, then redraws. Example: an org with two people, one
     * ticked; ticking the other turns the header on.
     */
    private void toggleChildAt(int groupPosition, int childPosition) {
        if (viewPager.getCurrentItem() == 0) {
            String orgName = userList1.get(groupPosition).getOrgName();
            toggleChildChecked(userMap1, orgName, childPosition);
            userList1.get(groupPosition).setChecked(isOrgAllChecked(0, orgName));
            checkAll1.setChecked(isGroupAllChecked(0));

            refreshPage(0);
        }else if(2 == viewPager.getCurrentItem()){
            String orgName = userList2.get(groupPosition).getOrgName();
            toggleChildChecked(userMap2, orgName, childPosition);
            userList2.get(groupPosition).setChecked(isOrgAllChecked(2, orgName));
            checkAll2.setChecked(isGroupAllChecked(2));

            refreshPage(2);
        }else if(1 == viewPager.getCurrentItem()){
            String orgName = userList3.get(groupPosition).getOrgName();
            toggleChildChecked(userMap3, orgName, childPosition);
            userList3.get(groupPosition).setChecked(isOrgAllChecked(1, orgName));
            checkAll3.setChecked(isGroupAllChecked(1));

            refreshPage(1);
        }else if(3 == viewPager.getCurrentItem()){
            String orgName = userList4.get(groupPosition).getOrgName();
            toggleChildChecked(userMap4, orgName, childPosition);
            userList4.get(groupPosition).setChecked(isOrgAllChecked(3, orgName));
            checkAll4.setChecked(isGroupAllChecked(3));

            refreshPage(3);
        }
    }

    private void toggleChildChecked(HashMap<String, List<SignupUserDef>> userMap,
                                    String orgName,
                                    int childPosition) {
        // Positions come from the adapter bound to this same map, so orgName and childPosition
        // point at rows that existed when refreshPage last ran.
        boolean isChildChecked = userMap.get(orgName).get(childPosition).isChecked();
        Timber.i("childChecked >>> isChildChecked = %s", isChildChecked);
        userMap.get(orgName).get(childPosition).setChecked(!isChildChecked);
    }

    /**
     * 部落是否全部选中
     * @param groupPosition
     * @param orgName
     * @return
     */
    private boolean isOrgAllChecked(int groupPosition, String orgName) {
        // The first argument is the page index, mapped to pairs as in isGroupAllChecked. An org
        // with no list or an empty list counts as all ticked.
        if(0 == groupPosition) {
            if (null == userMap1.get(orgName) || userMap1.get(orgName).size() <= 0) {
                return true;
            }
            for (SignupUserDef userDef : userMap1.get(orgName)) {
                if (!userDef.isChecked()) {
                    return false;
                }
            }
        }else if(2 == groupPosition) {
            if (null == userMap2.get(orgName) || userMap2.get(orgName).size() <= 0) {
                return true;
            }
            for (SignupUserDef userDef : userMap2.get(orgName)) {
                if (!userDef.isChecked()) {
                    return false;
                }
            }
        }else if(1 == groupPosition) {
            if (null == userMap3.get(orgName) || userMap3.get(orgName).size() <= 0) {
                return true;
            }
            for (SignupUserDef userDef : userMap3.get(orgName)) {
                if (!userDef.isChecked()) {
                    return false;
                }
            }
        }else if(3 == groupPosition) {
            if (null == userMap4.get(orgName) || userMap4.get(orgName).size() <= 0) {
                return true;
            }
            for (SignupUserDef userDef : userMap4.get(orgName)) {
                if (!userDef.isChecked()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 显示短信发送提示信息
     * @param data
     */
    private void handleSmsDeductResult(Object data){
        // Reads the quote the server returned as ContentValues: how many people will receive it,
        // how many SMS, the cost, an order id and whether money is charged.
        if (null != data) {
            ContentValues values = (ContentValues) data;
            final String receiveCount = values.getAsString("receive_sms_user_count");
            String sendCount = values.getAsString("send_sms_count");
            String deductMoney = values.getAsString("deduct_money");
            final String orderId = values.getAsString("order_id");
            boolean isCharge = values.getAsBoolean("is_charge");

            AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            // The balance comes from the stored org account, or "0" when none is stored.
            String currentBalance = (accountInfoDef != null) ? accountInfoDef.getAccountBalance() : "0";

            // When charging applies the user confirms in a dialog that shows the cost and the
            // balance; otherwise the SMS goes out at once. In both paths a receive count of "0"
            // sends nothing.
            if (isCharge) {
                DialogUtils.showSmsDeductDialog(this, receiveCount, sendCount,
                        deductMoney, ContactDataHelper.getOrgName(orgId), currentBalance, "确定发送通知？",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.equals("0", receiveCount.trim())) {
                            saveSignupRemark(orderId);
                        }
                    }
                });
            } else {
                if (!TextUtils.equals("0", receiveCount.trim())) {
                    saveSignupRemark(orderId);
                }
            }
        }
    }

    private void handleUsersResult(String dataArray){
        Timber.i("getNoticeSignupUsersResult >>> dataArray = %s", dataArray);

        // An empty reply returns before clearing, so the previous lists stay on screen.
        if (TextUtils.isEmpty(dataArray)) {
            return;
        }

        // Clearing in place keeps the references held by the adapters valid.
        clearLists();

        try {
            JSONArray jsonArray = new JSONArray(dataArray);
            // Every entry goes into pair 1 and into at most one other pair by reconfirm_status: 2
            // into pair 2, 0 or 1 into pair 3, 3 into pair 4; any other status shows only under
            // all signups.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                String myUid = JsonUtils.getString(jsonObject, "my_uid");
                String temOrgName = JsonUtils.getString(jsonObject, "org_name");
                JsonUtils.getString(jsonObject, "org_id");
                String orgRemark = JsonUtils.getString(jsonObject, "org_remark");
                int reconfirmStatus = JsonUtils.getInt(jsonObject, "reconfirm_status");
                JsonUtils.getString(jsonObject, "signup_id");
                int sex = JsonUtils.getInt(jsonObject, "sex");

                // The first person of an org also creates the header row, which copies that
                // person's uid, name, remark and status but not sex, plus a fresh child list.
                if (!userMap1.containsKey(temOrgName)) {
                    SignupUserDef userDef = new SignupUserDef();
                    userDef.setMyUid(myUid);
                    userDef.setOrgName(temOrgName);
                    userDef.setOrgRemark(orgRemark);
                    userDef.setReconfirmStatus(reconfirmStatus);
                    userList1.add(userDef);

                    // Each pair builds its own SignupUserDef objects, so ticking someone on one
                    // page does not tick them on another.
                    List<SignupUserDef> userContents = new ArrayList<>();
                    SignupUserDef userContent = new SignupUserDef();
                    userContent.setMyUid(myUid);
                    userContent.setOrgName(temOrgName);
                    userContent.setOrgRemark(orgRemark);
                    userContent.setReconfirmStatus(reconfirmStatus);
                    userContent.setSex(sex);
                    userContents.add(userContent);

                    userMap1.put(temOrgName, userContents);
                } else {
                    SignupUserDef userContent = new SignupUserDef();
                    userContent.setMyUid(myUid);
                    userContent.setOrgName(temOrgName);
                    userContent.setOrgRemark(orgRemark);
                    userContent.setSex(sex);
                    userContent.setReconfirmStatus(reconfirmStatus);
                    userMap1.get(temOrgName).add(userContent);
                }

                // Example: A (org X, status 2), B (org X, status 0) and C (org Y, status 3) give
                // pair 1 X:[A,B], Y:[C]; pair 2 X:[A]; pair 3 X:[B]; pair 4 Y:[C], each pair with
                // its own header per org.
                if (2 == reconfirmStatus) {
                    if (!userMap2.containsKey(temOrgName)) {
                        SignupUserDef userDef = new SignupUserDef();
                        userDef.setMyUid(myUid);
                        userDef.setOrgName(temOrgName);
                        userDef.setOrgRemark(orgRemark);
                        userDef.setReconfirmStatus(reconfirmStatus);

                        userList2.add(userDef);

                        List<SignupUserDef> userContents = new ArrayList<>();
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setReconfirmStatus(reconfirmStatus);
                        userContent.setSex(sex);
                        userContents.add(userContent);

                        userMap2.put(temOrgName, userContents);
                    } else {
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setSex(sex);
                        userContent.setReconfirmStatus(reconfirmStatus);

                        userMap2.get(temOrgName).add(userContent);
                    }
                }

                if (1 == reconfirmStatus || 0 == reconfirmStatus) {
                    if (!userMap3.containsKey(temOrgName)) {
                        SignupUserDef userDef = new SignupUserDef();
                        userDef.setMyUid(myUid);
                        userDef.setOrgName(temOrgName);
                        userDef.setOrgRemark(orgRemark);
                        userDef.setReconfirmStatus(reconfirmStatus);

                        userList3.add(userDef);

                        List<SignupUserDef> userContents = new ArrayList<>();
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setSex(sex);
                        userContent.setReconfirmStatus(reconfirmStatus);
                        userContents.add(userContent);

                        userMap3.put(temOrgName, userContents);
                    } else {
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setSex(sex);
                        userContent.setReconfirmStatus(reconfirmStatus);
                        userMap3.get(temOrgName).add(userContent);
                    }
                }

                if (3 == reconfirmStatus) {
                    if (!userMap4.containsKey(temOrgName)) {
                        SignupUserDef userDef = new SignupUserDef();
                        userDef.setMyUid(myUid);
                        userDef.setOrgName(temOrgName);
                        userDef.setOrgRemark(orgRemark);
                        userDef.setReconfirmStatus(reconfirmStatus);

                        userList4.add(userDef);

                        List<SignupUserDef> userContents = new ArrayList<>();
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setSex(sex);
                        userContent.setReconfirmStatus(reconfirmStatus);
                        userContents.add(userContent);

                        userMap4.put(temOrgName, userContents);
                    } else {
                        SignupUserDef userContent = new SignupUserDef();
                        userContent.setMyUid(myUid);
                        userContent.setOrgName(temOrgName);
                        userContent.setSex(sex);
                        userContent.setOrgRemark(orgRemark);
                        userContent.setReconfirmStatus(reconfirmStatus);
                        userMap4.get(temOrgName).add(userContent);
                    }
                }
            }

            // Only the visible page is rebound here; the others are rebound when selected, while
            // updateAllCheckTexts redoes every count.
            refreshPage(viewPager.getCurrentItem());
        } catch (JSONException e) {
            // A malformed reply leaves the pairs filled as far as parsing got and redraws nothing.
            e.printStackTrace();
        }
    }

    /**
     * 显示发送界面
     * @param title
     * @param content
     * @param checkType
     * @param sendWay
     * @param checkedUids
     */
    private void showSendDialog(String title, String content, final int checkType, final int sendWay, final List<String> checkedUids) {

        // With nobody ticked no dialog opens, only a toast.
        if ((null == checkedUids || checkedUids.size() <= 0)) {
            ToastUtils.showToast(this, "请选择发送对象");
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView titleText = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView contentText = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dlg_et);
        // Input is capped at 140 characters; the length filter drops extra typing without notice,
        // so the watcher shows a toast once the cap is reached.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(editText.getText().toString())) {
                    if(editText.getText().toString().length() >= 140)
                        ToastUtils.showToast(NoticeSignupListActivity.this, "确认内容最多输入140个字");
                }
            }
        });
        final View offlineSendLayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        final View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offlineSendMsg = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allSendMsg = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);
        // Only the SMS channel shows the two send-range rows, which work as a pair: tapping one
        // ticks it and unticks the other, and allSendMsg's state goes with the SMS request.
        if(sendWay == 2){
            offlineSendLayout.setVisibility(View.VISIBLE);
            allSendLayout.setVisibility(View.VISIBLE);

            offlineSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSendMsg.setChecked(true);
                    allSendMsg.setChecked(false);
                }
            });
            allSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSendMsg.setChecked(false);
                    allSendMsg.setChecked(true);
                }
            });
        }

        titleText.setText(title);
        // An empty title falls back to 发送通知.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("发送通知");
        }

        contentText.setText(content);

        View okButton = window.findViewById(R.id.input_dlg_sure_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showToast(NoticeSignupListActivity.this, "请输入内容");
                    return;
                }

                // The keyboard is hidden before dismissing so it does not stay over the list.
                UIHelper.hideSoftInput(NoticeSignupListActivity.this, editText.getWindowToken());

                dialog.dismiss();

                // 获取org_name
                String orgName = "";
                // orgName stays empty when the org is not in the local contacts.
                OrgListDef orgListDef = ContactDataHelper.getOrgListDef(orgId);
                if (orgListDef != null)
                    orgName = orgListDef.getOrgName();

                String orgLogOO = ContactDataHelper.getOrgRemark(getMyUid(), orgId);

                // sendWay picks the call: 0 the receipt notice, 1 the in-app reconfirm message, 2
                // the SMS cost quote, whose reply handleSmsDeductResult turns into a send.
                if (sendWay == 0){
                    OrgDataManager.sendSignupReceiptMsg(getMyUid(), signupId, orgId, signupDef.getTitle(), checkedUids,
                            orgName, orgLogOO, editText.getText().toString());
                } else if (sendWay == 1) {
                    OrgDataManager.sendSignupReconfirmMsg(getMyUid(), signupId, signupDef.getTitle(), checkedUids,
                            orgId, orgName, orgLogOO, editText.getText().toString());
                } else if (sendWay == 2) {
                    OrgDataManager.getSignupReconfirmSmsDeductInfo(getMyUid(),  orgId, signupId, checkedUids,
                            orgName, orgLogOO, editText.getText().toString(),
                            allSendMsg.isChecked());
                }
            }
        });

        View cancelButton = window.findViewById(R.id.input_dlg_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.hideSoftInput(NoticeSignupListActivity.this, editText.getWindowToken());

                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a two-item menu that moves one person to another reconfirm status; page 0 has no
     * menu. Page 2 offers statuses 1 and 3, page 1 offers 2 and 3, and page 3 offers 2 and 1.
     */
    private void showStatusMenu(String orgRemark, final String chanageUid) {
        // The page is captured now, so both callbacks act on the page the menu was opened on.
        final int pageType = viewPager.getCurrentItem();

        if (pageType == 0) {
            return;
        }

        List<ListMenuItem> menus = new ArrayList<>();

        String firstItemText = "标记为确认参加";
        String secondItemText = "标记为不参加";

        if (pageType == 2) {
            firstItemText = "标记为二次确认";
        } else if (pageType == 3) {
            secondItemText = "标记为二次确认";
        } else if (pageType != 1) {
            firstItemText = "";
            secondItemText = "";
        }

        menus.add(new ListMenuItem(firstItemText, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                List<String> uids = new ArrayList<>();
                uids.add(chanageUid);

                // The waiting dialog is closed by the WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API
                // branch of onEventMainThread, which also reloads the lists.
                showWaittingDialog();
                if (pageType == 2) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);
                } else if (pageType == 1) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 2);
                } else if (pageType == 3) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 2);
                }

            }
        }));

        menus.add(new ListMenuItem(secondItemText, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                List<String> uids = new ArrayList<>();
                uids.add(chanageUid);

                // Same flow as the first item, with the second status for this page.
                showWaittingDialog();
                if (pageType == 2) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 3);
                } else if (pageType == 1) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 3);
                } else if (pageType == 3) {
                    OrgDataManager.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);
                }
            }
        }));

        // The person's remark is the menu title, so the user sees whose status changes.
        ListMenuDialog.showListMenu(NoticeSignupListActivity.this, orgRemark, menus);
    }
}
