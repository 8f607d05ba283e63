/*
 * Shows which members of an organisation read or replied to a notice, split across up to four
 * swipeable tabs: read, unread, replied and unreplied. onCreate registers on the EventBus, reads
 * the extras that start puts in the intent, and fires the member and account requests. It then
 * builds the tabs with empty lists. When the member event arrives, onEventMainThread sorts the
 * members into the four lists and rebuilds the whole pager. Each member object carries an
 * isChecked flag that the row boxes, the select-all boxes and getCheckedUids all read and write. A
 * send button opens showSendDialog, which hands its result to OrgDataManager, and send results
 * come back as further events handled in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SmsMode;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 通知已读未读页面
 */
public class NoticeReadOrUnreadActivity extends BaseActivity {

    /**
     * Used both as this screen's key and as the tag on the org account info request.
     */
    private static final String TAG = NoticeReadOrUnreadActivity.class.getSimpleName();

    /**
     * Organisation whose members' read status is queried; sends, SMS info, recharge and profile
     * links use originalOrgId instead.
     */
    private String                          orgId;
    private String                          noticeId;
    private TabPageIndicator                tabIndicator;
    private UnderlinePageIndicator          underlineIndicator;
    private String                          orgName;
    private ListView                        readList;
    private ListView                        unreadList;
    private ListView                        repliedList;
    private ListView                        unrepliedList;
    private MemberListAdapter               readAdapter;
    private MemberListAdapter               unreadAdapter;
    private MemberListAdapter               repliedAdapter;
    private MemberListAdapter               unrepliedAdapter;
    /**
     * Filled only in onEventMainThread. Each member lands in exactly one of read/unread and
     * exactly one of replied/unreplied, so the same object sits in two lists. Checking it in one
     * tab therefore also checks it in the other.
     */
    private List<OrgUserListDefRelational>  readMembers;
    private List<OrgUserListDefRelational>  unreadMembers;
    private List<OrgUserListDefRelational>  repliedMembers;
    private List<OrgUserListDefRelational>  unrepliedMembers;
    private String                          originalOrgId;
    /**
     * Select-all boxes, one per tab. setupViewPager replaces all four on every call, and the tab
     * setup methods attach listeners to these fields.
     */
    private PrintCheck                      readCheck;
    private PrintCheck                      unreadCheck;
    private PrintCheck                      repliedCheck;
    private PrintCheck                      unrepliedCheck;
    /**
     * Labels showing "全选(n)", where n is the size of that tab's whole list, not the number
     * checked.
     */
    private TextView                        readAllCheckText;
    private TextView                        unreadAllCheckText;
    private TextView                        repliedAllCheckText;
    private TextView                        unrepliedAllCheckText;
    public ViewPager viewPager;
    /**
     * Missing extra defaults to 0. setupViewPager compares it with two MessageType values to
     * decide whether the reply tabs appear.
     */
    private int                             noticeBoardType;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_read_unread_layout);

        EventBus.getDefault().register(this);

        initData();
        // initView only sets the header, so orgName must already have been read by initData.
        initView();
        // First build shows the tabs with empty lists; the member event calls this again once data
        // has arrived.
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The extra keys read here must match the ones written in start.
     */
    private void initData() {
        readMembers = new ArrayList<>();
        unreadMembers = new ArrayList<>();
        repliedMembers = new ArrayList<>();
        unrepliedMembers = new ArrayList<>();
        orgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
        noticeId = getIntent().getStringExtra("noticeId");
        originalOrgId = getIntent().getStringExtra("originalOrgId");
        noticeBoardType = getIntent().getIntExtra("noticeBoardType", 0);

        // Asynchronous. The result returns as a WB_GET_ORG_USERS_BY_NOTICE_READ event handled in
        // onEventMainThread.
        ContactDataHelper.getOrgUsersByNoticeRead(orgId, noticeId);
        // Requests account info for originalOrgId, tagged with TAG.
        AccountDataLoader.getOrgAccountInfo(getMyUid(), originalOrgId, TAG);

    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText(orgName);
    }

    /**
     * Called on the main thread by EventBus. Handles four event options; any other option is
     * ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_USERS_BY_NOTICE_READ == event.getEventOption()) {
            // Only code 200 fills the lists; other codes leave the tabs as they are.
            if (event.getCode() == 200 && event != null) {
                List<OrgUserListDefRelational> members =  (List<OrgUserListDefRelational>)event.getData();
                // The two tests are independent. For example, a member who read but did not reply
                // goes into readMembers and unrepliedMembers. The lists are appended to, not
                // cleared first.
                for(OrgUserListDefRelational relational : members) {
                    if(relational.isHadReadNotice()){
                        readMembers.add(relational);
                    }else{
                       unreadMembers.add(relational);
                    }
                    if(relational.isReplyNotice()) {
                        repliedMembers.add(relational);
                    }else{
                        unrepliedMembers.add(relational);
                    }
                }
                // These hand the same list objects to the old adapters; the setupViewPager call
                // below then builds new adapters on those lists anyway.
                readAdapter.setMembers(readMembers);
                unreadAdapter.setMembers(unreadMembers);
                repliedAdapter.setMembers(repliedMembers);
                unrepliedAdapter.setMembers(unrepliedMembers);
                // Rebuilding is what updates the "全选(n)" counts, since they are only written in
                // the tab setup methods.
                setupViewPager();
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API == event.getEventOption()) {
            // Failure shows the event tag with an empty message; success shows a fixed
            // confirmation.
            if (event.getCode() != 200) {
                ToastUtils.showMessage(this, event.getTag(), "");
            } else {
                ToastUtils.showMessage(this, event.getTag(), "已发送微邦通知");
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API == event.getEventOption()) {
            int code = event.getCode();
            switch (code) {
                case 200:
                    ToastUtils.showMessage(this, event.getTag(), "已发送短信通知");
                    break;
                // This code opens the org recharge dialog instead of a toast; every other non-200
                // code falls to the default branch.
                case 73102:
                    showRechargeDialog();
                    break;
                default:
                    ToastUtils.showMessage(this, event.getTag(), "");
                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_GET_SMS_DEDUCT_INFO_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showMessage(this, event.getTag(), "");
            } else {
                // A success event with null data is ignored silently.
                if (event.getData() != null) {
                    handleSmsDeductInfo((ContentValues) event.getData());
                }
            }
        }
    }

    /**
     * Only tab that keeps both send buttons and leaves the empty view as inflated. Relies on
     * unreadCheck having been assigned by setupViewPager before this call.
     */
    private void setupUnreadTab(View view) {

        unreadCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the box's current state to every unread member, then redraws so each
                // row's box shows the new flag.
                setAllChecked(unreadMembers, unreadCheck.isChecked());
                unreadAdapter.notifyDataSetChanged();
            }
        });

        unreadAllCheckText = (TextView)view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        unreadAllCheckText.setText("全选(" + unreadMembers.size() + ")");

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collected at click time and held final, so the confirm callback sends to this
                // set even if checks change while the dialog is open.
                final List<String> uids = getCheckedUids(unreadMembers);
                // An empty selection stops here with a prompt and no dialog.
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                // false means the dialog shows no input count limit for this in-app notice.
                showSendDialog("发送微邦通知", "到\"未读成员\"分组共" + uids.size() + "人", false, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, boolean hasInput) {

                        // The in-app path ignores using and hasInput and sends only the ids and
                        // the typed content.
                        OrgDataManager.sendNoticeSystemNotify(getMyUid(), originalOrgId, uids, content);

                    }
                });

            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(unreadMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog("发送短信通知", "到\"未读成员\"分组共" + uids.size() + "人", true, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, final boolean hasInput) {

                        // The org SMS info is read at confirm time, not when the tab is built.
                        String orgSmsInfo = OrgDataManager.getOrgSmsInfo(getMyUid(), originalOrgId);
                        // using is the SMS mode key chosen in showSendDialog, and hasInput is true
                        // when the dialog flag was above 0.
                        OrgDataManager.sendNoticeSmsNotify(getMyUid(), originalOrgId, noticeId, 9, content, orgName, orgSmsInfo, hasInput,  uids, using);
                    }
                });
            }
        });
    }

    /**
     * Same layout as the unread tab, but the empty view and SMS button are hidden and the in-app
     * button is widened to fill the row.
     */
    private void setupUnrepliedTab(View view) {

        unrepliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(unrepliedMembers, unrepliedCheck.isChecked());
                // Redraws the rows so each row's box matches the updated flags.
                unrepliedAdapter.notifyDataSetInvalidated();
            }
        });

        unrepliedAllCheckText = (TextView)view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        unrepliedAllCheckText.setText("全选(" + unrepliedMembers.size() + ")");

        // Hidden unconditionally on this tab, whatever the list size.
        view.findViewById(R.id.notice_read_empty_view).setVisibility(View.INVISIBLE);

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        // The cast requires the button's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weibangBtn.getLayoutParams();
        // Weight 3 widens the in-app button, since the SMS button beside it is made invisible.
        layoutParams.weight = 3;
        weibangBtn.setLayoutParams(layoutParams);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        smsBtn.setVisibility(View.INVISIBLE);
        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(unrepliedMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog( "发送微邦通知", "到\"未回复成员\"分组共" + uids.size() + "人", false, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, boolean hasInput) {

                        OrgDataManager.sendNoticeSystemNotify(getMyUid(), originalOrgId, uids, content);

                    }
                });

            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(unrepliedMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog( "发送短信通知", "到\"未回复成员\"分组共" + uids.size() + "人", true, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, final boolean hasInput) {

                        String orgSmsInfo = OrgDataManager.getOrgSmsInfo(getMyUid(), originalOrgId);
                        OrgDataManager.sendNoticeSmsNotify(getMyUid(), originalOrgId, noticeId, 9, content, orgName, orgSmsInfo, hasInput,  uids, using);
                    }
                });
            }
        });
    }

    /**
     * 设置页
     */
    private void setupViewPager() {

        // Builds new views, check boxes, lists and adapters on every call, replacing the fields
        // from any earlier call.
        final Vector<View> tabViewList = new Vector<View>();

        LayoutInflater inflater = LayoutInflater.from(this);

        // Four copies of one page layout, inflated without a parent, so each tab has its own
        // widgets.
        View viewReadTab        = inflater.inflate( R.layout.notice_read_static_vp_item, null);
        View viewUnreadTab      = inflater.inflate( R.layout.notice_read_static_vp_item, null);
        View viewRepliedTab     = inflater.inflate( R.layout.notice_read_static_vp_item, null);
        View viewUnrepliedTab   = inflater.inflate( R.layout.notice_read_static_vp_item, null);

        // The check fields must be set before the setup calls below, because those methods attach
        // click listeners to them.
        readCheck = (PrintCheck) viewReadTab.findViewById(R.id.notice_read_static_vp_item_cb);
        unreadCheck = (PrintCheck) viewUnreadTab.findViewById(R.id.notice_read_static_vp_item_cb);
        repliedCheck = (PrintCheck) viewRepliedTab.findViewById(R.id.notice_read_static_vp_item_cb);
        unrepliedCheck = (PrintCheck) viewUnrepliedTab.findViewById(R.id.notice_read_static_vp_item_cb);

        setupReadTab(viewReadTab);
        setupUnreadTab(viewUnreadTab);
        setupRepliedTab(viewRepliedTab);
        setupUnrepliedTab(viewUnrepliedTab);

        readList = (ListView)viewReadTab.findViewById(R.id.notice_read_static_vp_item_listview);
        unreadList = (ListView)viewUnreadTab.findViewById(R.id.notice_read_static_vp_item_listview);
        repliedList = (ListView)viewRepliedTab.findViewById(R.id.notice_read_static_vp_item_listview);
        unrepliedList = (ListView)viewUnrepliedTab.findViewById(R.id.notice_read_static_vp_item_listview);

        readList.setDivider( ContextCompat.getDrawable(this, R.drawable.list_divider) );
        // Divider height is 0.6dp converted to pixels for this screen's density.
        readList.setDividerHeight(DensityUtils.dpToPx( 0.6f, this));
        unreadList.setDivider( ContextCompat.getDrawable(this, R.drawable.list_divider) );
        unreadList.setDividerHeight(DensityUtils.dpToPx( 0.6f, this));
        repliedList.setDivider( ContextCompat.getDrawable(this, R.drawable.list_divider) );
        repliedList.setDividerHeight(DensityUtils.dpToPx( 0.6f, this));
        unrepliedList.setDivider( ContextCompat.getDrawable(this, R.drawable.list_divider) );
        unrepliedList.setDividerHeight(DensityUtils.dpToPx( 0.6f, this));

        tabViewList.add(viewReadTab);
        // Each page gets its tab label as its view tag.
        viewReadTab.setTag("已读成员");

        tabViewList.add(viewUnreadTab);
        viewUnreadTab.setTag("未读成员");

        //如果是公告共享不显示回复节点
        if (noticeBoardType != ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue() &&
                noticeBoardType != ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue()) {
            // Only reached for types other than the two share types. For those share types the
            // pager has two pages, and the reply views and adapters are built but never shown.
            tabViewList.add(viewRepliedTab);
            viewRepliedTab.setTag("回复成员");
            tabViewList.add(viewUnrepliedTab);
            viewUnrepliedTab.setTag("未回复成员");
        }

        // Adapters wrap the same list objects the event handler fills, so they share the members'
        // isChecked flags.
        readAdapter = new MemberListAdapter(readMembers, this);
        unreadAdapter = new  MemberListAdapter(unreadMembers, this);
        repliedAdapter = new  MemberListAdapter(repliedMembers, this);
        unrepliedAdapter = new  MemberListAdapter(unrepliedMembers, this);

        // Ignores the passed state and recomputes select-all from the list. For example, with 3
        // members and 2 checked, checking the third makes isAllChecked true and ticks the box.
        readAdapter.setCheckListener(new CheckListener() {

            @Override
            public void onCheckChanged(boolean isChecked) {

                readCheck.setChecked( isAllChecked(readMembers));
            }
        });
        unreadAdapter.setCheckListener(new CheckListener() {

            @Override
            public void onCheckChanged(boolean isChecked) {
                unreadCheck.setChecked( isAllChecked(unreadMembers));
            }
        });
        repliedAdapter.setCheckListener(new CheckListener() {

            @Override
            public void onCheckChanged(boolean isChecked) {
                repliedCheck.setChecked( isAllChecked(repliedMembers));
            }
        });
        unrepliedAdapter.setCheckListener(new CheckListener() {

            @Override
            public void onCheckChanged(boolean isChecked) {
                unrepliedCheck.setChecked( isAllChecked(unrepliedMembers));
            }
        });

        readList.setAdapter(readAdapter);
        unreadList.setAdapter(unreadAdapter);
        repliedList.setAdapter(repliedAdapter);
        unrepliedList.setAdapter(unrepliedAdapter);

        // The page order is the order views were added: read, unread, then, if present, replied
        // and unreplied.
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(tabViewList);


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps every page (2 or 4) alive off-screen, so lists and check states are not torn down
        // while swiping.
        viewPager.setOffscreenPageLimit(tabViewList.size());
        viewPager.setAdapter(mPagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);

        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Forwards the selected page to the tab strip so the highlighted tab follows swipes.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int num) {
                tabIndicator.setCurrentItem(num);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        // Each rebuild returns to the first, read, tab.
        viewPager.setCurrentItem(0);
    }

    //显示充值对话框
    private void showRechargeDialog() {
        // Passes the ordinal of the ORG account type as the account type code.
        DialogUtils.showRechargeDialog(this, originalOrgId, AccountInfoDef.AccountType.ORG.ordinal());
    }

    /**
     * Same shape as the unreplied tab: no empty view, no visible SMS button, and a widened in-app
     * button acting on repliedMembers.
     */
    private void setupRepliedTab(View view) {

        repliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(repliedMembers, repliedCheck.isChecked());
                repliedAdapter.notifyDataSetChanged();
            }
        });

        repliedAllCheckText = (TextView)view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        repliedAllCheckText.setText("全选(" + repliedMembers.size() + ")");

        // Hidden unconditionally on this tab, as on the read and unreplied tabs.
        view.findViewById(R.id.notice_read_empty_view).setVisibility(View.INVISIBLE);

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weibangBtn.getLayoutParams();
        layoutParams.weight = 3;
        weibangBtn.setLayoutParams(layoutParams);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        smsBtn.setVisibility(View.INVISIBLE);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of the checked replied members, taken on click and used by the confirm
                // callback.
                final List<String> uids = getCheckedUids(repliedMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog("发送微邦通知", "到\"回复成员\"分组共" + uids.size() + "人", false, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, boolean hasInput) {

                        OrgDataManager.sendNoticeSystemNotify(getMyUid(), originalOrgId, uids, content);
                    }
                });

            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS button on this tab is invisible, so this listener is set up the same way
                // as on the unread tab.
                final List<String> uids = getCheckedUids(repliedMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog("发送短信通知", "到\"回复成员\"分组共" + uids.size() + "人", true, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, final boolean hasInput) {

                        String orgSmsInfo = OrgDataManager.getOrgSmsInfo(getMyUid(), originalOrgId);
                        OrgDataManager.sendNoticeSmsNotify(getMyUid(), originalOrgId, noticeId, 9, content, orgName, orgSmsInfo, hasInput,  uids, using);
                    }
                });
            }
        });
    }

    /**
     * Static launcher. Its extra keys must stay in step with initData; noticeBoardType is compared
     * with MessageType values in setupViewPager.
     */
    public static void start(Activity activity, String orgId, String noticeId, String orgName, String originalOrgId, int noticeBoardType) {

        Intent intent = new Intent(activity, NoticeReadOrUnreadActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("originalOrgId", originalOrgId);
        intent.putExtra("noticeBoardType", noticeBoardType);
        activity.startActivity(intent);
    }

    /**
     * Same shape as the replied and unreplied tabs, acting on readMembers.
     */
    private void setupReadTab(View view) {

        readCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(readMembers, readCheck.isChecked());
                readAdapter.notifyDataSetChanged();
            }
        });

        readAllCheckText = (TextView)view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        readAllCheckText.setText("全选(" + readMembers.size() + ")");

        // Hidden unconditionally on this tab, as on the replied and unreplied tabs.
        view.findViewById(R.id.notice_read_empty_view).setVisibility(View.INVISIBLE);

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weibangBtn.getLayoutParams();
        layoutParams.weight = 3;
        weibangBtn.setLayoutParams(layoutParams);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        smsBtn.setVisibility(View.INVISIBLE);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(readMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog("发送微邦通知", "到\"已读成员\"分组共" + uids.size() + "人", false, new SendConfirmListener() {
                    @Override
                    public void onSendConfirmed(String using, final String content, boolean hasInput) {

                        OrgDataManager.sendNoticeSystemNotify(getMyUid(), originalOrgId, uids, content);

                    }
                });

            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of checked read members for the SMS path, which this tab's hidden
                // button carries as well.
                final List<String> uids = getCheckedUids(readMembers);
                if(uids.size() == 0) {
                    ToastUtils.show(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

               showSendDialog("发送短信通知", "到\"已读成员\"分组共" + uids.size() + "人", true, new SendConfirmListener() {
                   @Override
                   public void onSendConfirmed(String using, final String content, final boolean hasInput) {

                        String orgSmsInfo = OrgDataManager.getOrgSmsInfo(getMyUid(), originalOrgId);
                        OrgDataManager.sendNoticeSmsNotify(getMyUid(), originalOrgId, noticeId, 9, content, orgName, orgSmsInfo, hasInput,  uids, using);
                   }
               });

            }
        });
    }

    /**
     * Returns false for null or empty, so an empty tab's select-all box stays unchecked. Otherwise
     * it is true only when every member is checked: 3 of 3 gives true, 2 of 3 gives false.
     */
    private boolean isAllChecked(List<OrgUserListDefRelational> mArrayLists) {
        if(mArrayLists == null || mArrayLists.size() <= 0) {
            return false;
        }
        for(OrgUserListDefRelational orgUserListIde : mArrayLists) {

            if(!orgUserListIde.isChecked) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the uids of checked members in list order, and an empty list for null input. Callers
     * treat size 0 as "nothing chosen".
     */
    private List<String> getCheckedUids(List<OrgUserListDefRelational> mArrayLists) {
        List<String> uids = new ArrayList<>();
        if(mArrayLists == null) return uids;
        for(OrgUserListDefRelational orgUserListIde : mArrayLists) {

            if(orgUserListIde.isChecked) {
                uids.add(orgUserListIde.getUid());
            }
        }

        return uids;
    }

    /**
     * Writes the flag on every member in the list. Since members are shared between the
     * read/unread and replied/unreplied lists, this also changes checks shown on another tab.
     */
    private void setAllChecked(List<OrgUserListDefRelational> mArrayLists, boolean isAllCheck) {
        if(mArrayLists == null) return;
        for(OrgUserListDefRelational orgUserListIde : mArrayLists) {
            orgUserListIde.isChecked = isAllCheck;
        }
    }

    /**
     * An exact match on "发送微邦通知" picks the in-app path; any other sendType is treated as SMS. Both
     * paths end by calling listener with a mode key, the typed content, and whether the dialog
     * flag was above 0.
     */
    private void showSendDialog(String sendType, String receiveSmsUserCount, boolean isShowInputCountLimit, final SendConfirmListener listener) {

        //微邦通知
        if (TextUtils.equals("发送微邦通知", sendType)) {


            Timber.i("showSendNoticeDlg >>> ");
            // In-app dialog has no mode text and always allows input; the mode key passed on is
            // "".
            DialogUtils.showSendNoticeDialog(
                    this,
                    sendType,
                    receiveSmsUserCount,
                    "",
                    "",
                    true,
                    isShowInputCountLimit,
                    new DialogUtils.InputCallback() {
                        @Override
                        public void onCallback(String content, int flag) {
                            if (listener != null) {
                                listener.onSendConfirmed( "", content, flag>0);
                            }
                        }
                    }
            );
        //短信通知
        } else {
            // Fetches the SMS mode for "NoticeUnreadRemind" on this notice asynchronously; the
            // dialog opens only from the response.
            FileDownloader.getSmsMode(getMyUid(), "NoticeUnreadRemind", noticeId, "", new ResponseListener() {
                @Override
                public void responseData(JSONObject object) {
                    final SmsMode mode = SmsMode.parseObject(JsonUtils.getJSONObject(object, "data"));
                    // If the data cannot be parsed into a mode, no dialog appears and nothing is
                    // sent.
                    if (mode != null) {
                        Timber.i("showSendNoticeDlg >>> ");
                        DialogUtils.showSendNoticeDialog(
                                NoticeReadOrUnreadActivity.this,
                                sendType,
                                receiveSmsUserCount,
                                mode.getModeText(),
                                "",
                                mode.isHasInput(),
                                isShowInputCountLimit,
                                new DialogUtils.InputCallback() {
                                    @Override
                                    public void onCallback(String content, int flag) {
                                        if (listener != null) {
                                            // The mode key from the server becomes the using
                                            // argument that the SMS send passes on.
                                            listener.onSendConfirmed(mode.getModeKey(), content, flag>0);
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        }



    }

    /**
     * Sends the SMS notice by the order id produced by the deduction info step.
     */
    private void sendOrgNotice(String orderId) {

        OrgDataManager.sendNoticeSmsByOrder(getMyUid(), originalOrgId, orderId);

    }

    //处理短信扣费接口返回的结果
    private void handleSmsDeductInfo(final ContentValues values) {
        // Reads the deduction result fields from the values delivered with
        // WB_GET_SMS_DEDUCT_INFO_API.
        final String receiveSmsUserCount = values.getAsString("receive_sms_user_count");
        final String sendSmsCount = values.getAsString("send_sms_count");
        final String deductMoney = values.getAsString("deduct_money");
        final String orderId = values.getAsString("order_id");
        final boolean isCharge = values.getAsBoolean("is_charge");
        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(originalOrgId, AccountInfoDef.AccountType.ORG);
        // Balance falls back to "0" when no stored account info exists for the org.
        String balance = "0";
        if (accountInfoDef != null) {
            balance = accountInfoDef.getAccountBalance();
        }

        // When is_charge is true the user must confirm a dialog showing cost and balance;
        // otherwise the order is sent at once.
        if (isCharge) {
            DialogUtils.showSmsDeductDialog(this, receiveSmsUserCount,
                    sendSmsCount,
                    deductMoney,
                    OrgDataManager.getOrgName(originalOrgId),
                    balance,
                    "确定发送通知？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A recipient count of "0", after trimming, skips sending. For example
                            // " 0 " sends nothing, while "3" sends the order.
                            if (!TextUtils.equals("0", receiveSmsUserCount.trim())) {
                                sendOrgNotice(orderId);
                            }

                        }
                    });
        } else {


            if (!TextUtils.equals("0", receiveSmsUserCount.trim())) {
                sendOrgNotice(orderId);
            }

        }

    }

    /**
     * List adapter for one tab. Each row shows an avatar, a name and a check box bound to the
     * member's isChecked flag; a box click updates the flag and then tells the CheckListener.
     */
    private class MemberListAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> members = null;
        private Activity activity;

        private CheckListener checkListener;

        public MemberListAdapter(List<OrgUserListDefRelational> members, Activity a) {
            this.members = members;
            this.activity = a;
        }

        @Override
        public int getCount() {
            // members must not be null; it is never null here because the activity passes lists
            // built in initData.
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {

            TextView nameView;
            PrintCheck checkBox;
            SimpleDraweeView avatarView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrgUserListDefRelational member = members.get(position);
            ViewHolder holder;
            View view = convertView;
            // A new row is inflated only when there is no recycled view to reuse; reused views get
            // their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = this.activity.getLayoutInflater().inflate(R.layout.user_list_item_enble_check, null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.user_list_item_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.user_list_item_tv);
                holder.checkBox = (PrintCheck)view.findViewById(R.id.user_list_item_cb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Whether the member's status is nonzero is passed to AvatarLoader as its last
            // argument.
            AvatarLoader.loadAvatar(NoticeReadOrUnreadActivity.this, holder.avatarView, member.getAvatarThumbnailUrl(), member.getStatus() != 0);

            // The org remark is preferred; the nickname is used when the remark is empty or null.
            String remName = member.getOrgRemark();
            if (TextUtils.isEmpty(remName)) {
                remName = member.getNickname();
            }
            
            holder.nameView.setText(remName);
            // Reset from the model on every bind, because recycled rows would otherwise keep
            // another member's check state.
            holder.checkBox.setChecked(member.isChecked);


            // Listeners are set on every bind so each one captures the member now shown in this
            // row, not the one the view held before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (member != null) {
                        String mCurrentOrgType = ContactDataHelper.getOrgName(originalOrgId);
                        UIHelper.startNewPersonDetail(NoticeReadOrUnreadActivity.this, member.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, originalOrgId, mCurrentOrgType, "");
                    }
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The model is updated before the listener runs, so isAllChecked in the
                    // listener already sees this change.
                    member.isChecked = holder.checkBox.isChecked();
                    if(checkListener != null) {
                        checkListener.onCheckChanged(holder.checkBox.isChecked());
                    }

                }
            });

            return view;
        }

        /**
         * Only swaps the list reference and does not notify; the list refreshes when
         * setupViewPager builds new adapters.
         */
        public void setMembers(List<OrgUserListDefRelational> members) {
            this.members = members;
        }

        public void setCheckListener(CheckListener l) {
            this.checkListener = l;
        }
    }

    /**
     * Called after a row's box is clicked; the implementations here ignore the argument and
     * recompute from the list.
     */
    private interface CheckListener{
        void onCheckChanged(boolean isChecked);
    }

    /**
     * The first argument receives the SMS mode key, or "" for in-app notices. The third receives
     * whether the dialog flag was above 0, which the SMS send passes on as hasInput.
     */
    private interface SendConfirmListener{
        void onSendConfirmed(String unUsingReason, String content, boolean isShowInputCountLimit);
    }

}
