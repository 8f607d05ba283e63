/*
 * A recipient picker screen for forwarding a message, media share, card or exported file, or for
 * choosing one contact to receive a money transfer. onCreate registers for bus events, initData
 * reads the intent extras and fills contacts, organizations, groups, activities and members from
 * the session cache and the forward history, and initView builds one expandable list per tab
 * before starting a worker thread that reloads the same data from the database and posts it to the
 * adapters on the UI thread. Taps from any tab or from the search panel go through onItemChecked
 * into selectedList, which is then handed to every adapter. The confirm button dispatches each
 * selected target, and send results come back as WBEventBus events whose codes drive successCount
 * and failCount, which decide when to show the result dialogs and close.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ContactGroupAdapter;
import com.youth.weibang.adapter.ForwardHistoryAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ActionChatSender;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapterWrapper;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.SearchPanel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 选择联系人页面
 * 或选择通知转发对象
 * 包括组织/群组/联系人/活动
 */
public class SelectContactActivity extends BaseActivity {
    /**
     * Besides tagging log output, this value is what getKey returns as the screen's key.
     */
    public static String TAG = SelectContactActivity.class.getSimpleName();

    /**
     * These values travel in the EXTRA_MSG_SOURCE_PAGE extra; shareDispatch picks the send path
     * from them, buildShareSourceText picks the forwarded-from note, and addSelected and
     * removeSelected switch to single selection for SOURCE_SHARE_CARD.
     */
    public static int SOURCE_FORWARD = 0;   //消息转发
    public static int SOURCE_ORG = 1;   //组织
    public static int SOURCE_GROUP = 2; //群组
    public static int SOURCE_ACTIVITY = 4;   //活动
    public static int SOURCE_NOTICE = 5;    //公告
    public static int SOURCE_SHARE_MEDIA = 6;   //分享媒体
    public static int SOURCE_FILE = 7;  //文件
    /**
     * SOURCE_CARD sends the card straight to each target through apiSendCardMsg, while
     * SOURCE_SHARE_CARD asks for confirmation and then opens the chosen session with
     * schemeCardDef, allowing only one target.
     */
    public static int SOURCE_CARD = 8;  //名片消息 -- 转发名片
    public static int SOURCE_SHARE_CARD = 9;  //名片消息 -- 分享名片给别人

    /**
     * The value stored under this key is a Usage ordinal, turned back into an enum by
     * Usage.getType in initData.
     */
    public static String EXTRA_USAGE = "useage";   //使用目的

    public static String EXTRA_MSG_ID = "msg_id";  //消息ID
    public static String EXTRA_MSG_TYPE = "msg_type";  //消息类型
    public static String EXTRA_MSG_SOURCE_PAGE = "msg_source_page";    //消息来源page
    public static String EXTRA_GROUP_NAME = "group_name";  //群名称
    public static String EXTRA_SENDER_NAME = "sender_name";    //消息发送者名称

    /**
     * Read only when the source page is SOURCE_FILE, first by loadExportFile on a worker thread
     * and again by apiSendFile, which also passes the path itself to the send calls.
     */
    public static String EXTRA_EXPORT_FILE_PATH = "export_file_path";  //文件导出路径

    // 聊天消息转发（O2OSessionAdapter1、GroupSessionAdapter、ActionSessionAdapter1）使用的名称：
    // 转发方式即使用目的（1 = TRANSMIT_MSG），来源类型即来源page，来源名称即群/活动名称
    public static String EXTRA_FORWARD_MODE = EXTRA_USAGE;
    /**
     * These aliases resolve to the same key strings as the names above them, so putting both an
     * alias and its base name into one intent stores a single value and the later put wins.
     */
    public static String EXTRA_FORWARD_TYPE = EXTRA_USAGE;
    public static String EXTRA_SOURCE_TYPE = EXTRA_MSG_SOURCE_PAGE;
    public static String EXTRA_SESSION_TYPE = EXTRA_MSG_SOURCE_PAGE;
    public static String EXTRA_SOURCE = EXTRA_MSG_SOURCE_PAGE;
    public static String EXTRA_SOURCE_NAME = EXTRA_GROUP_NAME;
    public static String EXTRA_SOURCE_TITLE = EXTRA_GROUP_NAME;
    /**
     * Unlike the aliases above, these two keys are distinct strings of their own.
     */
    public static String EXTRA_SOURCE_ID = "source_id";    //来源ID
    public static String EXTRA_CONTENT = "content";    //分享的内容
    /**
     * Same number as SOURCE_ACTIVITY, so code comparing against either name behaves the same.
     */
    public static int SOURCE_ACTION = SOURCE_ACTIVITY;

    /**
     * Only filled when usage is TRANSMIT_MSG; for any other usage it keeps this empty default.
     */
    private String msgId = "";
    private int source = SOURCE_FORWARD;
    private String senderName = "";
    private String groupName = "";
    private String exportFilePath = "";
    /**
     * Written by the loadExportFile worker thread and read on the UI thread by apiSendFile, so
     * volatile makes the finished read visible to the UI thread without a lock.
     */
    private volatile ContentValues contentValues = null;

    /**
     * initData replaces a missing extra with an empty instance, so after initData these three
     * fields are never null and their getters can be called without checks.
     */
    private ShareMediaMsgDef shareMediaDef = null;
    private CardMsgDef cardDef = null;
    private SchemeCardDef schemeCardDef = null;

    /**
     * The ordinal is what travels through the intent, so the constant order is part of the
     * contract: NONE is 0, TRANSMIT_MSG is 1 and TRANSFER_ACCOUNTS is 2, and reordering would
     * change how existing callers are read.
     */
    public enum Usage {
        NONE,
        TRANSMIT_MSG,       //转送消息
        TRANSFER_ACCOUNTS   //转账
        ;

        /**
         * Any int outside the enum's range maps to NONE instead of throwing; for example 2 gives
         * TRANSFER_ACCOUNTS while 3 or -1 give NONE.
         */
        public static Usage getType (int usage) {
            return (usage >= 0 && usage < Usage.values().length) ? Usage.values()[usage] : NONE;
        }
    }

    /**
     * Decides which tabs exist, how many targets may be picked, what the header says and what the
     * confirm button does; with NONE the confirm button does nothing.
     */
    private Usage usage;
    private boolean isOrgEnabled = false;
    /**
     * Created lazily by the first addSelected, so it stays null until something is picked; the
     * same list object is handed to every adapter and to the search panel.
     */
    private List<SimpleUserInfoDef> selectedList = null;
    /**
     * Holds up to four stored forward entries followed by recent sessions not already among them,
     * cut to the first 20 in initData.
     */
    private List<ForwardHistoryDef> historyList;
    private List<ForwardHistoryDef> lastSessionList;


    /**
     * Each list below holds the header entries of one tab, and the map beside it holds that
     * header's member entries keyed by the header id, e.g. a category id maps to the contacts
     * filed under it.
     */
    private List<SimpleUserInfoDef> categoryList;   // 通讯人分类
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> contactMap;  //通讯人

    private List<SimpleUserInfoDef> orgSimpleList;  // 组织
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> orgUserMap; // 组织用户

    private List<SimpleUserInfoDef> groupSimpleList;  // 群组
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> groupUserMap; // 群组用户

    private List<SimpleUserInfoDef> actionSimpleList;  // 活动
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> actionUserMap; // 活动用户

    /**
     * Pages are created in setupTabs from whichever lists are shown for the current usage and
     * data.
     */
    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    public FloatingGroupExpandableListView contactList;
    public FloatingGroupExpandableListView orgList;
    public FloatingGroupExpandableListView groupList;
    public FloatingGroupExpandableListView actionList;
    public ListView recentList;

    /**
     * Set only when usage is TRANSMIT_MSG; convertMessageType and sendToSession read it.
     */
    private ListenerServerNotify.MessageType messageType;

    private ContactGroupAdapter orgAdapter;
    private ContactGroupAdapter groupAdapter;
    private ContactGroupAdapter actionAdapter;
    private UnderlinePageIndicator underlineIndicator;
    private FloatingGroupAdapterWrapper groupListWrapper;
    private FloatingGroupAdapterWrapper orgListWrapper;
    private FloatingGroupAdapterWrapper contactListWrapper;
    private FloatingGroupAdapterWrapper actionListWrapper;
    private ForwardHistoryAdapter forwardHistoryAdapter;
    private ContactGroupAdapter contactAdapter;

    /**
     * successCount is reset by transmitMsg and raised for each result event with code 200;
     * failCount counts failure dialogs still waiting to be closed.
     */
    private int successCount = 0;
    private int failCount = 0;


    /**
     * Returns the class's simple name as this screen's key.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * When dismiss reports that no search panel was closed, back leaves for the home tabs and
     * finishes this screen; when the panel was open, back only closes it.
     */
    @Override
    public void onBackPressed(){
        if (!SearchPanel.dismiss()) {
            HomeTabsActivity.backToHomeTabs(this);
            finishActivity();
        }
    }

    /**
     * Reads the intent, seeds every tab from the session cache, and for forwarding builds the
     * recent list; it must run before initView, which hands these fields to the adapters.
     */
    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives NONE's ordinal, and any unknown number also becomes NONE through
        // getType.
        usage = Usage.getType(intent.getIntExtra(EXTRA_USAGE, Usage.NONE.ordinal()));
        if (usage == Usage.TRANSMIT_MSG) {
            // Without a type extra this becomes whatever MessageType.getType returns for
            // MSG_NONE's value.
            messageType = ListenerServerNotify.MessageType.getType(intent.getIntExtra(EXTRA_MSG_TYPE, ListenerServerNotify.MessageType.MSG_NONE.getValue()));
            msgId = intent.getStringExtra(EXTRA_MSG_ID);
        }
        // A missing source page means SOURCE_FORWARD, which is also what startTransferAccounts
        // leads to since it sets no page.
        source = intent.getIntExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_FORWARD);
        senderName = intent.getStringExtra(EXTRA_SENDER_NAME);
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        exportFilePath = intent.getStringExtra(EXTRA_EXPORT_FILE_PATH);
        // Serializable extras that are absent come back null and are swapped for empty instances
        // so later code can call their getters directly.
        shareMediaDef = (ShareMediaMsgDef) intent.getSerializableExtra("weibang.intent.action.SHARE_MEDIA_MSG_DEF");
        if (shareMediaDef == null) {
            shareMediaDef = new ShareMediaMsgDef();
        }

        cardDef = (CardMsgDef) intent.getSerializableExtra("weibang.intent.action.MSG_CARD_DEF");
        if (cardDef == null) {
            cardDef = new CardMsgDef();
        }

        schemeCardDef = (SchemeCardDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        if (schemeCardDef == null) {
            schemeCardDef = new SchemeCardDef();
        }

        //从缓存中获取数据
        OrgUserCache cache = AppContext.getInstance().getSessionManager();
        // When the application has no session manager, a fresh OrgUserCache instance is used so
        // the setters below still have an object to read from.
        if (cache == null) {
            cache = new OrgUserCache();
        }
        {   //联系人数据
            // Each setter converts the cached records into SimpleUserInfoDef entries, reusing and
            // clearing the field's collection when it already exists.
            setCategoryList(cache.getCategoryList());
            setContactMap(cache.getContactMap());
        }

        {   //组织通讯人数据
            setOrgSimpleList(cache.getOrgList());
            setOrgUserMap(cache.getOrgUserMap());
        }

        //群组通讯人数据
        {
            setGroupSimpleList(cache.getGroupList());
            setGroupUserMap(cache.getGroupUserMap());
        }

        //活动数据
        {
            setActionSimpleList(cache.getActionList());
            setActionUserMap(cache.getActionUserMap());
        }

        // Passed on to OrgDataManager.getOrgUserList when the full organization member lists are
        // loaded.
        isOrgEnabled = UserStatusHelper.isOrgManager(getApplicationContext());
        if (usage == Usage.TRANSMIT_MSG) {
            // loadForwardHistory must come first: it creates historyList, and loadLastSessions
            // both checks entries against it and appends to it.
            loadForwardHistory();
            loadLastSessions();
        }
        // subList keeps a view of the first 20 entries; for example four stored entries plus 30
        // recent sessions give 34 items, of which 20 stay.
        if (historyList != null && historyList.size() > 20) {
            historyList = historyList.subList(0, 20);
        }

        // The file is read on a worker thread. contentValues stays null until that finishes, so
        // sending a file before the read completes makes apiSendFile read the file itself.
        if (SOURCE_FILE == source) {
            loadExportFile();
        }
    }

    /**
     * Builds the header, the recent list and one expandable list per tab, wires every pick into
     * onItemChecked, then starts the background load that fits the usage.
     */
    private void initView() {
        showHeaderBackBtn(true);

        // Starts with a count of zero; addSelected and removeSelected call it again as the
        // selection changes.
        updateHeaderText(0);
        // The confirm button's action depends on usage: forwarding sends to every selected target
        // and transfer opens the transfer screen for the single pick.
        setsecondImageView(ThemeUtils.getConfirmIconRes(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usage == Usage.TRANSMIT_MSG) {
                    transmitMsg();
                } else if (usage == Usage.TRANSFER_ACCOUNTS) {
                    transferAccount();
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // The recent list is always built, but setupTabs only adds it as a page when forwarding.
        recentList = (ListView) inflater.inflate(R.layout.list_view, null);
        // historyList can still be null here when usage is not TRANSMIT_MSG, because only the
        // forwarding branch of initData creates it.
        forwardHistoryAdapter = new ForwardHistoryAdapter(this, getAppTheme(), historyList);
        recentList.setAdapter(forwardHistoryAdapter);
        forwardHistoryAdapter.setForwardListener(new ViewHolderProvider.ForwardListener<ForwardHistoryDef>() {
            @Override
            public void onForward(ForwardHistoryDef forwardHistoryDef) {
                // A history row is converted to a SimpleUserInfoDef so it follows the same select
                // and send path as rows from the other tabs.
                onItemChecked(SimpleUserInfoDef.convert(forwardHistoryDef));
            }
        });
        //联系人
        {
            contactList = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            // The adapter receives the map and list built by initData; the background loads later
            // replace those fields with new objects and push them in through setData.
            contactAdapter = new ContactGroupAdapter(
                    this,
                    contactMap,
                    categoryList);

            contactListWrapper = new FloatingGroupAdapterWrapper(contactAdapter);
            contactList.setAdapter(contactListWrapper);
            contactList.setGroupIndicator(null);
            contactAdapter.setForwardListener(new ViewHolderProvider.ForwardListener<SimpleUserInfoDef>() {
                @Override
                public void onForward(SimpleUserInfoDef forwardEntity) {
                    onItemChecked(forwardEntity);
                }
            });
        }

        //群组
        {
            groupList = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            groupAdapter = new ContactGroupAdapter(
                    this,
                    groupUserMap,
                    groupSimpleList);

            groupListWrapper = new FloatingGroupAdapterWrapper(groupAdapter);
            groupList.setAdapter(groupListWrapper);
            groupList.setGroupIndicator(null);
            groupAdapter.setForwardListener(new ViewHolderProvider.ForwardListener<SimpleUserInfoDef>() {
                @Override
                public void onForward(SimpleUserInfoDef forwardEntity) {
                    onItemChecked(forwardEntity);
                }
            });
        }

        //组织
        {
            orgList = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            orgAdapter = new ContactGroupAdapter(
                    this,
                    orgUserMap,
                    orgSimpleList);

            orgListWrapper = new FloatingGroupAdapterWrapper(orgAdapter);
            orgList.setAdapter(orgListWrapper);
            orgList.setGroupIndicator(null);
            orgAdapter.setForwardListener(new ViewHolderProvider.ForwardListener<SimpleUserInfoDef>() {
                @Override
                public void onForward(SimpleUserInfoDef forwardEntity) {
                    onItemChecked(forwardEntity);
                }
            });
        }

        //活动
        if (usage == Usage.TRANSMIT_MSG && !(messageType == ListenerServerNotify.MessageType.MSG_ORG_FILE || messageType == ListenerServerNotify.MessageType.MSG_USER_FILE || messageType == ListenerServerNotify.MessageType.MSG_QUN_FILE || messageType == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE)
                && !(SOURCE_FILE == source)) {
            // The activity tab exists only when forwarding something other than a file, whether
            // the file is a forwarded file message or an exported file; otherwise actionList stays
            // null and setupTabs and expandAllGroups skip it.
            actionList = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            actionAdapter = new ContactGroupAdapter(
                    this,
                    actionUserMap,
                    actionSimpleList);

            actionListWrapper = new FloatingGroupAdapterWrapper(actionAdapter);
            actionList.setAdapter(actionListWrapper);
            actionList.setGroupIndicator(null);
            actionAdapter.setForwardListener(new ViewHolderProvider.ForwardListener<SimpleUserInfoDef>() {
                @Override
                public void onForward(SimpleUserInfoDef forwardEntity) {
                    onItemChecked(forwardEntity);
                }
            });
        } else {
            //不显示活动时，去除历史记录中的活动项
            removeActionEntries(historyList);
            // removeActionEntries edits historyList in place, and handing it back to the adapter
            // makes the recent tab show the list without activity rows.
            forwardHistoryAdapter.setForwardHistory(historyList);
        }



        // Must run after the activity decision above, since setupTabs checks whether actionList
        // was created.
        setupTabs();

        // Forwarding loads everything including activities with nobody excluded, while transfer
        // loads without activities and leaves the current user out of every member list.
        if (usage == Usage.TRANSMIT_MSG) {
            loadOrgDataAsync();
        } else if (usage == Usage.TRANSFER_ACCOUNTS) {
            loadOrgDataForTransfer();
        }

        // The search field is made unfocusable so a tap opens the SearchPanel overlay instead of
        // typing here; the panel calls back into searchContacts for each keyword and into
        // onItemChecked for each pick.
        findViewById(R.id.search_header_cancel_btn).setVisibility(View.GONE);
        View editText = findViewById(R.id.search_header_editer);
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout container = (FrameLayout) findViewById(R.id.select_contact_search_container);
                // selectedList is passed as it is now and may still be null if nothing has been
                // picked yet.
                SearchPanel.show(SelectContactActivity.this,
                        container,
                        findViewById(R.id.search_header_container),
                        usage,
                        selectedList,
                        new SearchPanel.SearchResultListener() {
                            @Override
                            public void onSearch(String keyword) {
                                searchContacts(keyword);
                            }

                            @Override
                            public void onItemSelected(SimpleUserInfoDef simpleUserInfoDef) {
                                onItemChecked(simpleUserInfoDef);
                            }
                        });
            }
        });
    }

    //添加页面和指示器
    private void setupTabs() {
        // Page order is recent (forwarding only), contacts, organizations (only when
        // ContactDataHelper.isOrgEnabled), groups, then activities (forwarding only, when the
        // database holds at least one activity and the activity list was built).
        Vector<View> viewVector=new Vector<View>();
        if (usage == Usage.TRANSMIT_MSG) {
            viewVector.add(recentList);
            recentList.setTag("最近");
        }
        viewVector.add(contactList);
        contactList.setTag("联系人");
        if (ContactDataHelper.isOrgEnabled()) {
            viewVector.add(orgList);
            orgList.setTag("组织");
        }
        viewVector.add(groupList);
        groupList.setTag("群组");
        if (usage == Usage.TRANSMIT_MSG
                && ActionListDef.getDbActionListCount() > 0 &&
                (actionList != null)) {
            viewVector.add(actionList);
            actionList.setTag("活动");
        }

        ViewPagerAdapter mPagerAdapter=new ViewPagerAdapter(viewVector);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeping as many offscreen pages as there are pages keeps every list alive while swiping;
        // with five pages the limit is five.
        viewPager.setOffscreenPageLimit(viewVector.size());
        viewPager.setAdapter(mPagerAdapter);
        //绑定indicator和viewPager
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Keeps the tab strip in step with the underline indicator by moving the selected tab
        // whenever the underline reports a new page.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first page, which is the recent list when forwarding and the contacts list
        // otherwise.
        viewPager.setCurrentItem(0);
    }

    /**
     * Turns cached contact categories into header entries with session type SESSION_NONE and no
     * avatar; an empty or null input leaves the list empty.
     */
    private void setCategoryList (List<CategoryListDef> list) {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        } else {
            categoryList.clear();
        }
        if (list == null || list.size() <= 0) {
            return;
        }

        for (CategoryListDef def : list) {
            categoryList.add(SimpleUserInfoDef.newGroupDef(def.getCategoryId(),
                    def.getCategoryName(),
                    SessionListDef1.SessionType.SESSION_NONE.ordinal(),
                    "",
                    def.getPinYin()));
        }
    }
    /**
     * Rebuilds the contact map from the cache, one entry per category id; a non-empty personal
     * remark replaces the nickname, so nickname "A" with remark "B" is shown as "B".
     */
    private void setContactMap (ConcurrentHashMap<String, List<PersonInfoDef>> map) {
        if (contactMap == null) {
            contactMap = new ConcurrentHashMap<>();
        } else {
            contactMap.clear();
        }

        if (map == null  || map.size() <= 0) {
            return;
        }

        for (ConcurrentHashMap.Entry<String, List<PersonInfoDef>> ctEntry : map.entrySet()) {
            String ctId = ctEntry.getKey();
            // The category name is looked up once per category id and copied into every member
            // entry under it.
            String ctName = ChatMessageSender.getCategoryName(ctId);
            List<SimpleUserInfoDef> userInfoDefList = new ArrayList<>();
            List<PersonInfoDef> userList = ctEntry.getValue();
            for (PersonInfoDef userDef : userList) {
                String displayUserName = userDef.getNickname();
                String remark = userDef.getPersionRemark();
                if (!TextUtils.isEmpty(remark)) {
                    displayUserName = remark;
                }
                userInfoDefList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                        displayUserName,
                        userDef.getAvatarThumbnailUrl(),
                        ctId,
                        ctName,
                        userDef.getPinYin(),
                        userDef.getIsOrg() != 0,
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
            }
            contactMap.put(ctId, userInfoDefList);
        }
    }
    /**
     * Unlike the other list setters, organization headers here carry the organization's avatar
     * thumbnail from the cache.
     */
    private void setOrgSimpleList (List<OrgListDef> list) {
        if (orgSimpleList != null) {
            orgSimpleList.clear();
        } else {
            orgSimpleList = new ArrayList<>();
        }

        for (OrgListDef def : list) {
            orgSimpleList.add(SimpleUserInfoDef.newGroupDef(def.getOrgId(),
                    def.getOrgName(),
                    SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                    def.getOrgAvatarThumbnailImgUrl(),
                    def.getPinYin()));
        }
    }

    /**
     * Rebuilds the organization member map from the cache, naming each member by organization
     * remark when one is set and marking every entry as an organization user.
     */
    private void setOrgUserMap (ConcurrentHashMap<String, List<OrgUserListDefRelational>> map) {
        if (orgUserMap == null) {
            orgUserMap = new ConcurrentHashMap<>();
        } else {
            orgUserMap.clear();
        }

        if (map == null || map.size() <= 0) {
            return;
        }

        for (ConcurrentHashMap.Entry<String, List<OrgUserListDefRelational>> ctEntry : map.entrySet()) {
            String orgId = ctEntry.getKey();
            String orgName = OrgDataManager.getOrgName(orgId);
            List<SimpleUserInfoDef> userInfoDefList = new ArrayList<>();
            List<OrgUserListDefRelational> userList = ctEntry.getValue();
            for (OrgUserListDefRelational userDef : userList) {
                // Members with organization no-disturb set or not yet approved are left out, so
                // they can't be picked from this tab.
                if (userDef.isOrgNoDisturb() || !userDef.isAgree()) {
                    continue;
                }
                String displayUserName = userDef.getNickname();
                String remark = userDef.getOrgRemark();
                if (!TextUtils.isEmpty(remark)) {
                    displayUserName = remark;
                }
                userInfoDefList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                        displayUserName,
                        userDef.getAvatarThumbnailUrl(),
                        orgId,
                        orgName,
                        userDef.getPinYin(),
                        true,
                        PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
            }
            orgUserMap.put(orgId, userInfoDefList);
        }
    }
    /**
     * Turns cached groups into header entries with session type SESSION_GROUP and no avatar; an
     * empty or null input leaves the list empty.
     */
    private void setGroupSimpleList (List<GroupListDef> list) {
        if (groupSimpleList == null) {
            groupSimpleList = new ArrayList<>();
        } else {
            groupSimpleList.clear();
        }
        if (list == null || list.size() <= 0) {
            return;
        }

        for (GroupListDef def : list) {
            groupSimpleList.add(SimpleUserInfoDef.newGroupDef(def.getGroupId(),
                    def.getGroupName(),
                    SessionListDef1.SessionType.SESSION_GROUP.ordinal(),
                    "",
                    def.getPinYin()));
        }
    }
    /**
     * Rebuilds the group member map from the cache, using the group remark over the nickname when
     * set and the group name looked up once per group id.
     */
    private void setGroupUserMap (ConcurrentHashMap<String, List<GroupUserListDef>> map) {
        if (groupUserMap == null) {
            groupUserMap = new ConcurrentHashMap<>();
        } else {
            groupUserMap.clear();
        }

        if (map == null || map.size() <= 0) {
            return;
        }

        for (ConcurrentHashMap.Entry<String, List<GroupUserListDef>> ctEntry : map.entrySet()) {
            String groupId = ctEntry.getKey();
            String groupName = GroupDataManager.getGroupName(groupId);
            List<SimpleUserInfoDef> userInfoDefList = new ArrayList<>();
            List<GroupUserListDef> userList = ctEntry.getValue();
            for (GroupUserListDef userDef : userList) {
                String displayUserName = userDef.getNickname();
                String remark = userDef.getGroupRemark();
                if (!TextUtils.isEmpty(remark)) {
                    displayUserName = remark;
                }
                userInfoDefList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                        displayUserName,
                        userDef.getAvatarThumbnailUrl(),
                        groupId,
                        groupName,
                        userDef.getPinYin(),
                        userDef.getIsOrg() != 0,
                        PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
            }
            groupUserMap.put(groupId, userInfoDefList);
        }
    }
    /**
     * Turns cached activities into header entries keyed by activity id and titled by the activity
     * title, with session type SESSION_ACTION.
     */
    private void setActionSimpleList (List<ActionListDef> list) {

        if (actionSimpleList == null) {
            actionSimpleList = new ArrayList<>();
        } else {
            actionSimpleList.clear();
        }
        if (list == null || list.size() <= 0) {
            return;
        }

        for (ActionListDef def : list) {
            actionSimpleList.add(SimpleUserInfoDef.newGroupDef(def.getActionId(),
                    def.getActionTitle(),
                    SessionListDef1.SessionType.SESSION_ACTION.ordinal(),
                    "",
                    def.getPinYin()));
        }

    }
    /**
     * Rebuilds the activity member map from the cache; members keep their plain nickname and an
     * empty pinyin, and loadActionData later replaces this map with one named by organization
     * remarks.
     */
    private void setActionUserMap (ConcurrentHashMap<String, List<ActionUserListDef>> map) {
        if (actionUserMap == null) {
            actionUserMap = new ConcurrentHashMap<>();
        } else {
            actionUserMap.clear();
        }

        if (map == null || map.size() <= 0) {
            return;
        }

        for (ConcurrentHashMap.Entry<String, List<ActionUserListDef>> ctEntry : map.entrySet()) {
            String actionId = ctEntry.getKey();
            String actionName = ActionChatSender.getActionTitle(actionId);
            List<SimpleUserInfoDef> userInfoDefList = new ArrayList<>();
            List<ActionUserListDef> userList = ctEntry.getValue();
            for (ActionUserListDef userDef : userList) {
                userInfoDefList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                        userDef.getNickname(),
                        userDef.getAvatarThumbnailUrl(),
                        actionId,
                        actionName,
                        "",
                        true,
                        PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
            }
            actionUserMap.put(actionId, userInfoDefList);
        }
    }

    /**
     * Toggles one target: a match on uid, group id and session type removes it; otherwise
     * removeSelected runs before adding. In forwarding mode that drops the same person reached
     * from another list, so picking user X under group G1 and then under G2 leaves only the G2
     * entry; in transfer or share-card mode it clears the previous pick, so a new tap replaces it.
     */
    private void onItemChecked(SimpleUserInfoDef forwardEntity) {
        Timber.i("onCheckBoxClicked >>> ");
        if (forwardEntity == null) {
            return;
        }
        if (isSelected(forwardEntity.getUid(),
                forwardEntity.getGroupId(),
                forwardEntity.getSessionType())) {
            removeSelected(forwardEntity.getUid(),
                    forwardEntity.getGroupId(),
                    forwardEntity.getSessionType());
        } else {
            removeSelected(forwardEntity.getUid(),
                    forwardEntity.getGroupId(),
                    forwardEntity.getSessionType());
            addSelected(forwardEntity);
        }
        // Every tap ends by pushing the current selection to all adapters and the open search
        // panel.
        notifySelectionChanged();
    }

    /**
     * 加入到“已选择列表”
     */
    private void addSelected(SimpleUserInfoDef forwardEntity) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        if (Usage.TRANSFER_ACCOUNTS == usage
                || SOURCE_SHARE_CARD == source) {
            if (selectedList.size() >= 1) {
                return;
            }
        } else if (Usage.TRANSMIT_MSG == usage) {
            if (selectedList.size() >= 5) {
                ToastUtils.show(this, getString(R.string.error_transmit_limit));
                return;
            }
        }

        // A null entry is dropped only after the limit check, so the list is created even when
        // nothing is added.
        if (forwardEntity == null) {
            return;
        }

        Timber.i("addSelectDef >>> ");
        selectedList.add(forwardEntity);
        updateHeaderText(selectedList.size());
    }
    /**
     * 从”已选择列表“中移除
     */
    private void removeSelected(String uid, String groupId, int sType) {
        Timber.i("removeSelect >>> uid = %s, groupId = %s", uid, groupId);
        if (selectedList == null || selectedList.size() <= 0) {
            return;
        }
        if (Usage.TRANSFER_ACCOUNTS == usage
                || SOURCE_SHARE_CARD == source) {
            selectedList.clear();
        } else if (Usage.TRANSMIT_MSG == usage) {
            for (SimpleUserInfoDef item : selectedList) {
                if (!TextUtils.isEmpty(uid)) {
                    if (TextUtils.equals(item.getUid(), uid) && item.getSessionType() == sType) {
                        // Breaking right after remove ends the for-each loop before its iterator
                        // advances again, so the list is not read after it changed.
                        selectedList.remove(item);
                        break;
                    }
                } else {
                    if (TextUtils.equals(item.getGroupId(), groupId) && item.getSessionType() == sType) {
                        selectedList.remove(item);
                        break;
                    }
                }
            }

            // The header is refreshed only in forwarding mode; the other modes show fixed header
            // text that ignores the count.
            updateHeaderText(selectedList.size());
        }

    }
    /**
     * 是否存在于”已选择列表“
     */
    private boolean isSelected(String uid, String groupId, int sType) {
        Timber.i("isExistInSelects >>> uid = %s, groupId = %s, sType = %s", uid, groupId, sType);
        if (selectedList != null && selectedList.size() > 0) {
            for (SimpleUserInfoDef item : selectedList) {
                if (TextUtils.equals(item.getUid(), uid)
                        && TextUtils.equals(item.getGroupId(), groupId)
                        && item.getSessionType() == sType) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 是否在历史中
     */
    protected boolean isInHistory(String uid, String groupId, String name) {
        Timber.i("isContainInHistoryList >>> name = %s, id = %s， pid= %s", name, uid, groupId);
        if (historyList != null && historyList.size() > 0) {
            for (ForwardHistoryDef def : historyList) {
                if (!TextUtils.isEmpty(uid) && TextUtils.equals(def.getForwardId(), uid)) {
                    return true;
                }
                if (!TextUtils.isEmpty(groupId) && TextUtils.equals(def.getForwardPId(), groupId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes activity entries from the given list in place through its iterator, which also
     * changes any backing list the argument is a view of.
     */
    private void removeActionEntries(List<ForwardHistoryDef> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Iterator<ForwardHistoryDef> iterator = list.iterator();
        while(iterator.hasNext()) {
            ForwardHistoryDef def = iterator.next();
            if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                iterator.remove();
            }
        }
    }

    /**
     * 加载转发历史记录
     */
    private void loadForwardHistory() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        List<ForwardHistoryDef> defList = ForwardHistoryDef.listForwardDefs();
        // 校验群/组织/活动/联系人是否仍存在
        if (defList != null && defList.size() > 0) {
            Iterator<ForwardHistoryDef> iterator = defList.iterator();
            while (iterator.hasNext()) {
                ForwardHistoryDef forwardHistoryDef = iterator.next();
                if (forwardHistoryDef.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    if (!GroupListDef.isGroupExist(forwardHistoryDef.getForwardPId())) {
                        // Group, organization and activity entries are checked and deleted by
                        // parent id, while person entries further down use the forward id.
                        ForwardHistoryDef.deleteDef(forwardHistoryDef.getForwardPId(), forwardHistoryDef.getForwardType());
                        iterator.remove();
                    }
                } else if (forwardHistoryDef.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                    if (!OrgListDef.isOrgExist(forwardHistoryDef.getForwardPId())) {
                        ForwardHistoryDef.deleteDef(forwardHistoryDef.getForwardPId(), forwardHistoryDef.getForwardType());
                        iterator.remove();
                    }
                } else if (forwardHistoryDef.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                    if (!ActionListDef.isExistInActionList(forwardHistoryDef.getForwardPId())) {
                        ForwardHistoryDef.deleteDef(forwardHistoryDef.getForwardPId(), forwardHistoryDef.getForwardType());
                        iterator.remove();
                    }
                } else if (forwardHistoryDef.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    if (!UserInfoDef.isExistInUserInfoList(forwardHistoryDef.getForwardId())) {
                        ForwardHistoryDef.deleteDef(forwardHistoryDef.getForwardId(), forwardHistoryDef.getForwardType());
                        iterator.remove();
                    }
                }
            }
        }

        if (defList != null && defList.size() > 0) {
            Timber.i("loadHistoryDefs >>> size = %s", defList.size());
            for (ForwardHistoryDef def : defList) {
                if (TextUtils.isEmpty(def.getDisplayName())) {
                    continue;
                }
                historyList.add(def);
                // Stops after four entries; with ten valid stored entries only the first four are
                // shown.
                if (historyList.size() >= 4) {
                    break;
                }
            }
        }
    }
    /**
     * Converts recent sessions into history-style entries and appends them after the stored
     * history, skipping any session isInHistory already finds there; person sessions take their
     * avatar from the local user record.
     */
    private void loadLastSessions() {
        Timber.i("loadLastSessionList >>> ");

        if (lastSessionList == null) {
            lastSessionList = new ArrayList<>();
        } else {
            lastSessionList.clear();
        }


        List<SessionListDef1> sessionEntries = SessionDataManager.listLastSessions();
        if (sessionEntries != null && sessionEntries.size() > 0) {
            ForwardHistoryDef forwardHistoryDef = null;
            for (SessionListDef1 session : sessionEntries) {
                if (session.getType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()
                        || session.getType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()
                        || session.getType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    // Organization, activity and group sessions are matched by session id as the
                    // parent id, with an empty uid.
                    if (isInHistory("", session.getSessionId(), session.getTitle())) {
                        continue;
                    }
                    forwardHistoryDef = ForwardHistoryDef.newForwardDef("",
                            session.getSessionId(),
                            SessionListDef1.SessionType.getType(session.getType()),
                            session.getAvatarThumUrl(),
                            session.getTitle(),
                            session.getTime(),
                            session.getEnterId(),
                            session.getEnterName(),
                            PersonChatHistoryListDef.EnterType.getType(session.getEnterType()));

                    lastSessionList.add(forwardHistoryDef);

                } else if (session.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    if (isInHistory(session.getSessionId(), session.getEnterId(), session.getTitle())) {
                        continue;
                    }

                    // The user record is used directly, so a person session needs a local user
                    // record for its avatar.
                    UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(session.getSessionId());
                    forwardHistoryDef = ForwardHistoryDef.newForwardDef(session.getSessionId(),
                            session.getEnterId(),
                            SessionListDef1.SessionType.getType(session.getType()),
                            userInfoDef.getAvatarThumbnailUrl(),
                            session.getTitle(),
                            session.getTime(),
                            session.getEnterId(),
                            session.getEnterName(),
                            PersonChatHistoryListDef.EnterType.getType(session.getEnterType()));

                    lastSessionList.add(forwardHistoryDef);
                }
            }
        }

        if (lastSessionList != null && lastSessionList.size() > 0) {
            Timber.i("loadLastSessionList >>> size = %s", lastSessionList.size());
            // historyList was created by loadForwardHistory, which initData runs just before this
            // method.
            historyList.addAll(lastSessionList);
        }

    }

    /**
     * 加载通讯人数据
     */
    private void loadOrgDataAsync() {
        new Thread(new Runnable(){
            @Override
            public void run(){
                {
                    //联系人分类
                    loadCategoryData("");
                    //联系人数据
                    refreshContactAdapter();

                    //组织列表数据
                    Timber.i("loadDbAllList orglist begin");
                    List<SimpleUserInfoDef> simpleList = new ArrayList<>();
                    List<OrgListDef> orgListDefs = OrgDataManager.getOrgList(getMyUid());
                    if (orgListDefs != null && orgListDefs.size() > 0) {
                        for (OrgListDef orgDef : orgListDefs) {
                            simpleList.add(SimpleUserInfoDef.newGroupDef(orgDef.getOrgId(),
                                    orgDef.getOrgName(),
                                    SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                                    "",
                                    orgDef.getPinYin()));
                        }
                        // The organization list is replaced only when the database returned at
                        // least one organization; otherwise the list built from the cache stays.
                        // These headers carry no avatar, unlike the cached ones.
                        orgSimpleList = simpleList;
                        notifyOrgChanged("orglist");
                    }
                    Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgSimpleList.size());


                    //群组数据
                    loadGroupData("");
                    refreshGroupAdapter();
                    //加载活动数据
                    loadActionData();
                    //活动数据
                    refreshActionAdapter();
                    //组织用户简要数据
                    if (orgUserMap == null || orgUserMap.size() <= 0) {
                        loadOrgUserSimple("", orgListDefs);
                        notifyOrgChanged("orgusersimple");
                    }

                    //组织用户数据
                    loadOrgUserData("", orgListDefs);
                    notifyOrgChanged("orguser");
                }

            }

        }).start();
    }
    /**
     * Reads the export file on its own thread and stores the result in the volatile contentValues
     * field.
     */
    private void loadExportFile () {
        new Thread(new Runnable(){
            @Override
            public void run(){
                contentValues = FileUtils2.readFileToContentValues(exportFilePath);
            }

        }).start();
    }

    /**
     * The transfer variant of the background load: it passes the current user's uid to every
     * loader so the user can't pick themself, and it skips activities since transfer has no
     * activity tab.
     */
    private void loadOrgDataForTransfer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                {   //联系人
                    //联系人分类
                    loadCategoryData(getMyUid());
                    //联系人数据
                    refreshContactAdapter();
                }

                //组织列表数据
                Timber.i("loadDbAllList orglist begin");
                List<SimpleUserInfoDef> simpleList = new ArrayList<>();
                List<OrgListDef> orgListDefs = OrgDataManager.getOrgList(getMyUid());
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    for (OrgListDef orgDef : orgListDefs) {
                        simpleList.add(SimpleUserInfoDef.newGroupDef(orgDef.getOrgId(),
                                orgDef.getOrgName(),
                                SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                                "",
                                orgDef.getPinYin()));
                    }
                    orgSimpleList = simpleList;
                    notifyOrgChanged("orglist");
                }
                Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgSimpleList.size());

                //群组数据
                loadGroupData(getMyUid());
                refreshGroupAdapter();

                //组织用户简要数据
                if (orgUserMap == null || orgUserMap.size() <= 0) {
                    loadOrgUserSimple(getMyUid(), orgListDefs);
                    notifyOrgChanged("orgusersimple");
                }

                //组织用户数据
                loadOrgUserData(getMyUid(), orgListDefs);
                notifyOrgChanged("orguser");
            }
        }).start();
    }

    /**
     * The enter argument only appears in the log; the posted task pushes the current organization
     * list and member map to the adapter, refreshes the wrapper and re-applies the single-group
     * expansion.
     */
    private void notifyOrgChanged(final String enter) {
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", enter);

        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (orgAdapter != null) {
                    orgAdapter.setData(orgSimpleList, orgUserMap);
                }
                if (orgListWrapper != null) {
                    orgListWrapper.notifyDataSetChanged();
                }
                expandAllGroups();
            }
        });

    }
    /**
     * Posts the current group list and member map to the adapter on the UI thread; the null checks
     * cover calls made before the adapter exists.
     */
    private void refreshGroupAdapter() {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (groupAdapter != null) {
                    groupAdapter.setData(groupSimpleList, groupUserMap);
                }
                if (groupListWrapper != null) {
                    groupListWrapper.notifyDataSetChanged();
                }
                expandAllGroups();
            }
        });
    }

    /**
     * The activity adapter is null when the activity tab was not built, in which case only
     * expandAllGroups runs.
     */
    private void refreshActionAdapter() {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (actionAdapter != null) {
                    actionAdapter.setData(actionSimpleList, actionUserMap);
                }
                if (actionListWrapper != null) {
                    actionListWrapper.notifyDataSetChanged();
                }
                expandAllGroups();
            }
        });
    }
    /**
     * Pushes the category list and contact map; setData takes the list first here, unlike the
     * constructor call in initView, which takes the map first.
     */
    private void refreshContactAdapter() {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (contactAdapter != null) {
                    contactAdapter.setData(categoryList, contactMap);
                }
                if (contactListWrapper != null) {
                    contactListWrapper.notifyDataSetChanged();
                }
                expandAllGroups();
            }
        });
    }

    /**
     * Hands the same selectedList reference to every adapter that exists and to the search panel
     * if one is showing, so checkmarks match across all tabs.
     */
    private void notifySelectionChanged() {
        if (forwardHistoryAdapter != null) {
            forwardHistoryAdapter.setSelectedUsers(selectedList);
        }
        if (contactAdapter != null) {
            contactAdapter.setSelectedUsers(selectedList);
        }
        if (orgAdapter != null) {
            orgAdapter.setSelectedUsers(selectedList);
        }
        if (groupAdapter != null) {
            groupAdapter.setSelectedUsers(selectedList);
        }
        if (actionAdapter != null) {
            actionAdapter.setSelectedUsers(selectedList);
        }
        if (SearchPanel.getInstance() != null) {
            SearchPanel.getInstance().setSelectedUsers(selectedList);
        }
    }

    /**
     * Builds a new category header list and contact map from the database, leaving out exUid, and
     * assigns both fields only at the end so the UI thread sees either the old objects or the
     * complete new ones.
     */
    private void loadCategoryData(String exUid) {
        List<SimpleUserInfoDef> simpleList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> simpleMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList Category begin");
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();
        if (categoryListDefs != null && categoryListDefs.size() > 0) {
            for (CategoryListDef categoryDef : categoryListDefs) {
                //分类用户数据
                List<PersonInfoDef> personInfoDefs = ContactDataHelper.getCategoryPersons(categoryDef.getCategoryId());
                List<SimpleUserInfoDef> userList = new ArrayList<>();
                // The member list from ContactDataHelper is iterated directly, so this relies on
                // it returning a list for every category.
                for (PersonInfoDef userDef : personInfoDefs) {
                    if (TextUtils.equals(exUid, userDef.getUid())) {
                        continue;
                    }
                    String displayUserName = userDef.getNickname();
                    String remark = userDef.getPersionRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        displayUserName = remark;
                    }
                    userList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                            displayUserName,
                            userDef.getAvatarThumbnailUrl(),
                            categoryDef.getCategoryId(),
                            categoryDef.getCategoryName(),
                            userDef.getPinYin(),
                            userDef.getIsOrg() != 0,
                            PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                }
                // A category with no members still gets a header and an empty member list.
                simpleMap.put(categoryDef.getCategoryId(), userList);
                simpleList.add(SimpleUserInfoDef.newGroupDef(categoryDef.getCategoryId(),
                        categoryDef.getCategoryName(),
                        SessionListDef1.SessionType.SESSION_NONE.ordinal(),
                        "",
                        categoryDef.getPinYin()));
            }
        }

        categoryList = simpleList;
        contactMap = simpleMap;

        Timber.i("loadDbAllList Category end");
    }
    /**
     * Loads members of every organization, passing 0 and isOrgEnabled to getOrgUserList where the
     * preview load passes 30; no-disturb, unapproved and excluded members are skipped before the
     * whole map replaces orgUserMap.
     */
    private void loadOrgUserData(String exUid, List<OrgListDef> orgListDefs) {
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> simpleMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList orguser begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef orgDef : orgListDefs) {
                //组织用户数据
                List<OrgUserListDefRelational> orgUserDefs = OrgDataManager
                        .getOrgUserList(orgDef.getOrgId(), 0, isOrgEnabled);
                List<SimpleUserInfoDef> userList = new ArrayList<>();
                for (OrgUserListDefRelational userDef : orgUserDefs) {
                    if (userDef.isOrgNoDisturb() || !userDef.isAgree()) {
                        continue;
                    }
                    if (TextUtils.equals(exUid, userDef.getUid())) {
                        continue;
                    }
                    String displayUserName = userDef.getNickname();
                    String remark = userDef.getOrgRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        displayUserName = remark;
                    }
                    userList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                            displayUserName,
                            userDef.getAvatarThumbnailUrl(),
                            orgDef.getOrgId(),
                            orgDef.getOrgName(),
                            userDef.getPinYin(),
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                }
                simpleMap.put(orgDef.getOrgId(), userList);
            }
        }

        orgUserMap = simpleMap;

        Timber.i("loadDbAllList orguser end");
    }
    /**
     * Loads groups for the current user and their members, leaving out exUid. The loop is gated on
     * groupSimpleList being non-null, which setGroupSimpleList in initData guarantees, and the
     * results then replace both fields.
     */
    private void loadGroupData(String exUid) {
        List<SimpleUserInfoDef> simpleList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> simpleMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList group begin");

        List<GroupListDef> groupListDefs = ContactDataHelper.getGroupList(getMyUid());

        if (groupSimpleList != null) {
            for (GroupListDef groupDef : groupListDefs) {
                //群组用户数据
                List<GroupUserListDef> groupUserDefs = ContactDataHelper.getGroupUsers(groupDef.getGroupId());
                List<SimpleUserInfoDef> userList = new ArrayList<>();
                for (GroupUserListDef userDef : groupUserDefs) {
                    if (TextUtils.equals(exUid, userDef.getUid())) {
                        continue;
                    }
                    String displayUserName = userDef.getNickname();
                    String remark = userDef.getGroupRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        displayUserName = remark;
                    }
                    userList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                            displayUserName,
                            userDef.getAvatarThumbnailUrl(),
                            groupDef.getGroupId(),
                            groupDef.getGroupName(),
                            userDef.getPinYin(),
                            userDef.getIsOrg() != 0,
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                }
                simpleMap.put(groupDef.getGroupId(), userList);
                simpleList.add(SimpleUserInfoDef.newGroupDef(groupDef.getGroupId(),
                        groupDef.getGroupName(),
                        SessionListDef1.SessionType.SESSION_GROUP.ordinal(),
                        "",
                        groupDef.getPinYin()));
            }

        }

        groupSimpleList = simpleList;
        groupUserMap = simpleMap;

        Timber.i("loadDbAllList group end");
    }

    /**
     * 只加载前20个组织的部分用户
     * @param exUid 排除登录用户id
     */
    private void loadOrgUserSimple(String exUid, List<OrgListDef> orgListDefs) {
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> simpleMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList orgusersimple begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            int count = 0;
            for (OrgListDef orgDef : orgListDefs) {
                //组织用户数据
                List<OrgUserListDefRelational> orgUserDefs = OrgDataManager
                        .getOrgUserList(orgDef.getOrgId(), 30);
                List<SimpleUserInfoDef> userList = new ArrayList<>();
                for (OrgUserListDefRelational userDef : orgUserDefs) {
                    if (userDef.isOrgNoDisturb() || !userDef.isAgree()) {
                        continue;
                    }
                    if (TextUtils.equals(exUid, userDef.getUid())) {
                        continue;
                    }
                    String displayUserName = userDef.getNickname();
                    String remark = userDef.getOrgRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        displayUserName = remark;
                    }
                    userList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                            displayUserName,
                            userDef.getAvatarThumbnailUrl(),
                            orgDef.getOrgId(),
                            orgDef.getOrgName(),
                            userDef.getPinYin(),
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                }
                simpleMap.put(orgDef.getOrgId(), userList);
                // The count is raised after each organization is stored, so the loop breaks once
                // the 20th entry has been put.
                if (++count >= 20) {
                    break;
                }
            }
        }

        orgUserMap = simpleMap;

        Timber.i("loadDbAllList orgusersimple end");
    }
    /**
     * Loads activities and their members from the database; a member's name is their remark in the
     * organization that created the activity, falling back to the nickname. The loop runs only
     * when actionSimpleList exists, which initData guarantees.
     */
    private void loadActionData() {
        List<SimpleUserInfoDef> simpleList = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> simpleMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList action begin");
        List<ActionListDef> actionListDefs = ActionListDef.getDbActionList();
        if (actionSimpleList != null) {
            for (ActionListDef actionDef : actionListDefs) {
                //活动用户数据
                List<ActionUserListDef> actionUserDefs = ActionUserListDef.getDbActionUserList(actionDef.getActionId());
                List<SimpleUserInfoDef> userList = new ArrayList<>();
                for (ActionUserListDef userDef : actionUserDefs) {
                    String displayUserName = ContactDataHelper.getOrgRemark(userDef.getUid(), actionDef.getCreateOrgId());
                    String nickname = userDef.getNickname();
                    if (!TextUtils.isEmpty(displayUserName)) {
                        nickname = displayUserName;
                    }

                    userList.add(SimpleUserInfoDef.newUserDef(userDef.getUid(),
                            nickname,
                            userDef.getAvatarThumbnailUrl(),
                            actionDef.getActionId(),
                            actionDef.getActionTitle(),
                            "",
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
                }
                simpleMap.put(actionDef.getActionId(), userList);
                simpleList.add(SimpleUserInfoDef.newGroupDef(actionDef.getActionId(),
                        actionDef.getActionTitle(),
                        SessionListDef1.SessionType.SESSION_ACTION.ordinal(),
                        "",
                        actionDef.getPinYin()));
            }

        }

        actionSimpleList = simpleList;
        actionUserMap = simpleMap;

        Timber.i("loadDbAllList action end");
    }

    /**
     * Opens the only group of a tab when it has exactly one. Contact, organization and group
     * adapters are assumed to exist, so this must run after initView; the activity adapter is
     * checked because that tab is optional.
     */
    private void expandAllGroups () {
        //只有一组时展开
        if (contactAdapter.getGroupCount() == 1) {
            contactList.expandGroup(0);
        }
        if (orgAdapter.getGroupCount() == 1) {
            orgList.expandGroup(0);
        }
        if (groupAdapter.getGroupCount() == 1) {
            groupList.expandGroup(0);
        }
        if (actionAdapter != null && actionAdapter.getGroupCount() == 1) {
            actionList.expandGroup(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_activity_layout);
        // Registering before initData means a send result event can reach onEventMainThread for as
        // long as the screen exists.
        EventBus.getDefault().register(this);

        // initData must come before initView, which hands the fields it fills to the adapters and
        // reads usage, source and messageType.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        // Unregistering here matches the registration in onCreate, so no further bus events are
        // delivered to this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The EventBus library delivers methods named onEventMainThread on the main thread. Only
     * send-result options are handled: code 200 adds to successCount, the confirm button is turned
     * back on, and the event tag becomes the failure reason while its data, if it is a
     * SimpleUserInfoDef, names the target.
     */
    public void onEventMainThread(WBEventBus ev) {
        if ((WBEventBus.WBEventOption.WB_SEND_TEXT_BY_ORGID == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SHARE_MSG_API == ev.getEventOption()) ||
                WBEventBus.WBEventOption.WB_SEND_O2O_SHARE_MEDIA_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_QUN_SHARE_MEDIA_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_ORG_SHARE_MEDIA_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_FILE_ORGID == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_FILE_BY_GROUPID == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_FILE_BY_UID == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_O2O_CARD_MSG_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_ACTIVITY_CARD_MSG_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_ORG_CARD_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_QUN_CARD_API == ev.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == ev.getEventOption()) {
            if (ev.getCode() == 200) {
                successCount++;
            }
            setRightBtnEnable(true);
            if (ev.getData() != null && ev.getData() instanceof SimpleUserInfoDef) {
                onShareResult(ev.getCode(),
                        ev.getTag(),
                        (SimpleUserInfoDef) ev.getData());
            } else {
                onShareResult(ev.getCode(), ev.getTag(), null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any open search panel is closed whenever the screen leaves the foreground.
        SearchPanel.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.i("onResume >>> ");

        // Turns the confirm button back on, for instance after returning from the transfer screen
        // that transferAccount opened with the button turned off.
        setRightBtnEnable(true);
    }
    /**
     * 转发消息
     */
    private void sendToSession(SimpleUserInfoDef mSimpleUserInfoDef) {
        ListenerServerNotify.MessageType realMsgType = convertMessageType(messageType, SessionListDef1.SessionType.getType(mSimpleUserInfoDef.getSessionType()));
        String  sourceText = buildShareSourceText();

        String targetId = "";
        if (!TextUtils.isEmpty(mSimpleUserInfoDef.getUid())) {
            targetId = mSimpleUserInfoDef.getUid();
        } else {
            targetId = mSimpleUserInfoDef.getGroupId();
        }
        UserStatusHelper.forwardMessage(getMyUid(),
                msgId,
                messageType.getValue(),
                sourceText,
                realMsgType,
                targetId,
                mSimpleUserInfoDef,
                PersonChatHistoryListDef.EnterType.getType(mSimpleUserInfoDef.getEnterType()),
                mSimpleUserInfoDef.getEnterId(), mSimpleUserInfoDef.getEnterName());
    }
    /**
     * 获取名称
     */
    private String getDisplayName(SimpleUserInfoDef def) {
        String displayName = "";
        if (def != null) {
            displayName = def.getDisplayUserName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = def.getGroupName();
            }
        }
        return displayName;
    }
    /**
     * 分发转发
     */
    private void shareDispatch(SimpleUserInfoDef mSimpleUserInfoDef) {
        Timber.i("shareDispatch >>> ");
        if (mSimpleUserInfoDef == null) {
            return;
        }

        // Only targets with a uid are checked; organization, group and activity targets have no
        // uid and always pass.
        String shareAuth = getShareMsgAuth(mSimpleUserInfoDef.getUid(),
                mSimpleUserInfoDef.getEnterId(),
                mSimpleUserInfoDef.getEnterName(),
                PersonChatHistoryListDef.EnterType.getType(mSimpleUserInfoDef.getEnterType()));
        // The target is flagged as no-disturb exactly when a blocking reason was found.
        mSimpleUserInfoDef.setNoDisturb(!TextUtils.isEmpty(shareAuth));
        Timber.i("shareDispatch >>> shareMsgAuth = %s", shareAuth);
        if (!TextUtils.isEmpty(shareAuth)) {
            onShareResult(0, shareAuth, mSimpleUserInfoDef);
            return;
        }

        if (ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG == messageType
                && !TextUtils.isEmpty(shareMediaDef.getId())) {
            apiSendShareMedia(mSimpleUserInfoDef);
        } else if (SOURCE_FILE == source) {
            apiSendFile(mSimpleUserInfoDef);
        } else if (SOURCE_CARD == source) {
            apiSendCardMsg(mSimpleUserInfoDef);
        } else if (SOURCE_SHARE_CARD == source) {
            confirmSend(mSimpleUserInfoDef);
        } else {
            sendToSession(mSimpleUserInfoDef);
        }

        // History is recorded right after dispatch, before any result arrives, and for share cards
        // before the confirm dialog is answered.
        ForwardHistoryDef.appendForwardHistoryItem(mSimpleUserInfoDef.getUid(),
                mSimpleUserInfoDef.getGroupId(),
                SessionListDef1.SessionType.getType(mSimpleUserInfoDef.getSessionType()),
                mSimpleUserInfoDef.getAvatarUrl(),
                mSimpleUserInfoDef.getDisplayUserName(),
                DateUtils.getCurrentTime(),
                mSimpleUserInfoDef.getEnterId(),
                mSimpleUserInfoDef.getEnterName(),
                PersonChatHistoryListDef.EnterType.getType(mSimpleUserInfoDef.getEnterType()));
    }

    /**
     * 确认后打开对应会话页面分享名片
     */
    private void confirmSend(final SimpleUserInfoDef def) {
        String message;
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            message = String.format("确认发送消息给:%s？", def.getDisplayUserName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            message = String.format("确认发送消息到群:%s？", def.getGroupName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            message = String.format("确认发送消息到组织:%s？", def.getGroupName());
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            message = String.format("确认发送消息到会议活动:%s？", def.getGroupName());
        } else {
            message = "确认发送消息给对方？";
        }
        DialogUtils.showConfirmDialog(this,
                "温馨提示",
                message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                            O2OSessionActivity1.start(SelectContactActivity.this,
                                    def.getUid(),
                                    PersonChatHistoryListDef.EnterType.getType(def.getEnterType()),
                                    def.getEnterId(),
                                    def.getEnterName(),
                                    schemeCardDef,
                                    "flag_activity_clear_top");
                        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                            GroupSessionActivity.start(SelectContactActivity.this,
                                    def.getGroupId(),
                                    schemeCardDef,
                                    "flag_activity_clear_top");
                        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                            OrgSessionTabActivity.start(SelectContactActivity.this,
                                    def.getGroupId(),
                                    0,
                                    schemeCardDef,
                                    "flag_activity_clear_top");
                        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                            ActionSessionActivity1.startWithCard(SelectContactActivity.this,
                                    def.getGroupId(),
                                    schemeCardDef,
                                    "flag_activity_clear_top");
                        }
                        finishActivity();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRightBtnEnable(true);
                    }
                });
    }

    /**
     * 构造转发来源文本提示
     */
    private String buildShareSourceText () {
        String sourceText = "";
        if (source == SOURCE_FORWARD) {
            sourceText = TextUtils.isEmpty(senderName) ? "消息来自于转发" : "消息转自于 " + senderName;
        } else if (source == SOURCE_ORG) {

            sourceText = "消息转自于组织" + formatSourceTag(groupName, senderName);
        } else if (source == SOURCE_GROUP) {
            sourceText = "消息转自于群组" + formatSourceTag(groupName, senderName);
        } else if (source == SOURCE_ACTIVITY) {
            sourceText = "消息转自于活动" + formatSourceTag(groupName, senderName);
        } else if (source == SOURCE_NOTICE) {
            sourceText = "消息转自于公告" + formatSourceTag(groupName, senderName);
        }
        return sourceText;
    }
    /**
     * 获取转发信息的提示信息
     */
    public String formatSourceTag (String orgName, String noticName) {
        if (TextUtils.isEmpty(orgName) && TextUtils.isEmpty(noticName)) {
            return "";
        }

        if (!TextUtils.isEmpty(orgName) && TextUtils.isEmpty(noticName)) {
            return " [" + orgName + "]";
        }

        if (TextUtils.isEmpty(orgName) && !TextUtils.isEmpty(noticName)) {
            return" [" + noticName + "]";
        }

        return " [" + orgName + "-" + noticName + "]";
    }
    /**
     * An empty string means sending is allowed. Only targets with a uid reached through an
     * organization-type enter path are checked, in this order: membership in that organization,
     * approval, the target's no-disturb and the user's own no-disturb; the first failing check
     * returns a reason naming the organization.
     */
    public String getShareMsgAuth (String mOptUid, String mEnterId, String mEnterName, PersonChatHistoryListDef.EnterType mEnterType) {
        String shareMsgAuth = "";
        if (TextUtils.isEmpty(mOptUid)) {
            return shareMsgAuth;
        }

        Timber.i("getShareMsgAuth >>> optuid = %s, enterType = %s", mOptUid, mEnterType);
        if (mEnterType == PersonChatHistoryListDef.EnterType.ENTER_ORG
                || mEnterType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
                || mEnterType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            boolean isExistInOrg = OrgUserListDefRelational.isExistInMyOrg(mOptUid, mEnterId);
            boolean isUserAgree = OrgDataManager.isUserAgree(mOptUid, mEnterId);
            boolean optUserNoDisturb = ContactDataHelper.isOrgNoDisturb(mOptUid, mEnterId);
            boolean userNoDisturb = ContactDataHelper.isOrgNoDisturb(getMyUid(), mEnterId);
            Timber.i("getShareMsgAuth >>> isExistInOrg = %s, userAgree = %s, optNoDisturb = %s, myNoDisturb = %s",
                    isExistInOrg, isUserAgree, optUserNoDisturb, userNoDisturb);
            if (!isExistInOrg) {
                shareMsgAuth = "由于对方不在" + "[" + mEnterName + "]" + "组织里";
            } else if (!isUserAgree) {
                shareMsgAuth = "由于对方在" + "[" + mEnterName + "]" + "组织中处于待验证状态，您无法与TA一对一聊天或打电话";
            } else if (optUserNoDisturb) {
                shareMsgAuth = "由于对方在" + "[" + mEnterName + "]" + "组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            } else if (userNoDisturb) {
                shareMsgAuth = "由于您在" + "[" + mEnterName + "]" + "组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            }
        }
        return shareMsgAuth;
    }

    /**
     * 显示更新标题
     */
    private void updateHeaderText (int size) {
        if (SOURCE_SHARE_CARD == source) {
            setHeaderText("选择");
        } else if (usage == Usage.TRANSFER_ACCOUNTS) {
            setHeaderText("转账到");
        } else if (usage == Usage.TRANSMIT_MSG) {
            if (size > 0) {
                setHeaderText("转发给(" + size + ")");
            } else {
                setHeaderText("转发给");
            }
        }

    }

    /**
     * 构造失败提示文本
     */
    private String buildFailText(String displayName, String ds) {
        String failText = "";
        if (!TextUtils.isEmpty(displayName)) {
            if (!TextUtils.isEmpty(ds)) {
                failText = String.format("转发给【%s】失败，失败原因：%s", displayName, ds);
            } else {
                failText = String.format("转发给【%s】失败", displayName);
            }
        } else {
            if (!TextUtils.isEmpty(ds)) {
                failText = String.format("转发失败，失败原因：%s", ds);
            } else {
                failText = "转发失败";
            }
        }
        return failText;
    }

    /**
     * 转发结果
     */
    private void onShareResult (int code, String ds, SimpleUserInfoDef mSimpleUserInfoDef) {
        Timber.i("onApiShareMsgResult >>> code = %s, ds = %s", code, ds);
        if (200 != code) {
            failCount++;
            String displayName = getDisplayName(mSimpleUserInfoDef);
            String failText = buildFailText(displayName, ds);
            DialogUtils.showAlertDialog(SelectContactActivity.this,
                    getString(R.string.dialog_wb_title),
                    failText,
                    getString(R.string.dialog_sure_btn),
                    false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            failCount--;
                            if (failCount <= 0) {
                                finishActivity();
                            }
                        }
                    });
        } else {
            if (selectedList != null && selectedList.size() == successCount) {
                // 所有都转发成功后，显示“转发成功”对话框
                DialogUtils.showAlertDialog(SelectContactActivity.this,
                        getString(R.string.dialog_wb_title),
                        "转发成功",
                        getString(R.string.dialog_sure_btn),
                        false, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishActivity();
                            }
                        });
            }
        }
    }

    /**
     * 转换消息类型
     */
    private ListenerServerNotify.MessageType convertMessageType (ListenerServerNotify.MessageType parent , SessionListDef1.SessionType current) {
        ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.MSG_NONE;
        switch (parent) {
            //文字
            case MSG_USER_TEXT:
            case MSG_QUN_TEXT:
            case MSG_ORG_TEXT:
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ACTION_SMS:
            case MSG_ACTION_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS: {
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_USER_TEXT;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_TEXT;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_TEXT;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTION_TEXT;
                }
                break;
            }
            //图片
            case MSG_USER_PICTURE:
            case MSG_QUN_PICTURE:
            case MSG_ORG_PICTURE:
            case MSG_NOTICE_BOARD_PIC:
            case MSG_ACTION_PIC:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_USER_PICTURE;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_PICTURE;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_PICTURE;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTION_PIC;
                }
                break;
            case MSG_USER_AUDIO:
            case MSG_QUN_AUDIO:
            case MSG_ORG_AUDIO:
            case MSG_NOTICE_BOARD_VOICE:
            case MSG_ACTION_VOICE:
                //音频
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_USER_AUDIO;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_AUDIO;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_AUDIO;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTION_VOICE;
                }
                break;
            case MSG_USER_FILE:
            case MSG_QUN_FILE:
            case MSG_ORG_FILE:
            case MSG_NOTICE_BOARD_FILE:
                //文件
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_USER_FILE;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_FILE;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_FILE;
                }
                break;
            case MSG_ACTIVITY_POS:    //活动位置
            case MSG_SEND_O2O_POS:    //个人位置
            case MSG_SEND_ORG_POS:    //组织位置
            case MSG_SEND_QUN_POS:    //群组位置
            case MSG_SEND_TAG_GROUP_POS:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_O2O_POS;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_QUN_POS;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_ORG_POS;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTIVITY_POS;
                }
                break;
            case MSG_USER_VIDEO:    //视频
            case MSG_ORG_VIDEO:    //视频
            case MSG_QUN_VIDEO:    //视频
            case MSG_ACTION_VIDEO:    //视频
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_USER_VIDEO;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_VIDEO;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_VIDEO;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTION_VIDEO;
                }
                break;
            case MSG_ACTIVITY_SHARE_MEDIA:
            case MSG_QUN_SHARE_MEDIA:
            case MSG_ORG_SHARE_MEDIA:
            case MSG_O2O_SHARE_MEDIA:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_O2O_SHARE_MEDIA;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_SHARE_MEDIA;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTIVITY_SHARE_MEDIA;
                }
                break;
            case MSG_ACTIVITY_CARD:
            case MSG_SEND_O2O_CARD:
            case MSG_SEND_ORG_CARD:
            case MSG_SEND_QUN_CARD:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_O2O_CARD;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_QUN_CARD;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_ORG_CARD;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTIVITY_CARD;
                }
                break;
            case MSG_SEND_O2O_IMG:
            case MSG_SEND_ORG_IMG:
            case MSG_SEND_QUN_IMG:
            case MSG_ACTIVITY_IMG:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_O2O_IMG;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_QUN_IMG;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_SEND_ORG_IMG;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTIVITY_IMG;
                }
                break;
            case MSG_O2O_STANDARD_SHARE:
            case MSG_ORG_STANDARD_SHARE:
            case MSG_QUN_STANDARD_SHARE:
            case MSG_ACTIVITY_STANDARD_SHARE:
                if (current == SessionListDef1.SessionType.SESSION_PERSON) {
                    messageType = ListenerServerNotify.MessageType.MSG_O2O_STANDARD_SHARE;
                } else if (current == SessionListDef1.SessionType.SESSION_GROUP) {
                    messageType = ListenerServerNotify.MessageType.MSG_QUN_STANDARD_SHARE;
                } else if (current == SessionListDef1.SessionType.SESSION_ORG) {
                    messageType = ListenerServerNotify.MessageType.MSG_ORG_STANDARD_SHARE;
                } else if (current == SessionListDef1.SessionType.SESSION_ACTION) {
                    messageType = ListenerServerNotify.MessageType.MSG_ACTIVITY_STANDARD_SHARE;
                }
                break;
            default:
                break;
        }
        return messageType;
    }

    /**
     * 点击转发事件
     */
    private void transmitMsg() {
        Timber.i("transmitMsg >>> ");
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.show(SelectContactActivity.this, "请选择转发对象");
            return;
        }
        setRightBtnEnable (false);

        successCount = 0;
        for (SimpleUserInfoDef mSimpleUserInfoDef : selectedList) {

            shareDispatch(mSimpleUserInfoDef);
        }
    }

    /**
     * Sends the exported file by path together with its base64 data and size. A read done here is
     * stored back in contentValues, so later targets in the same send reuse it.
     */
    private void apiSendFile (SimpleUserInfoDef sessionDef) {
        Timber.i("apiSendFile >>> uid = %s, groupId = %s, sType = %s", sessionDef.getUid(), sessionDef.getGroupId(), sessionDef.getSessionType());
        // Reads fields from the file loaded in the background, or reads the file here if that load
        // has not finished. Activity targets are not handled, and nothing is sent to them.
        ContentValues fileValues = contentValues;
        if (fileValues == null) {
            fileValues = FileUtils2.readFileToContentValues(exportFilePath);
            contentValues = fileValues;
        }
        // The size, name and base64 data are read from the file values under fixed keys.
        final int fileSize = ContentValuesUtils.getInt(fileValues, "file_size");
        String fileName = ContentValuesUtils.getString(fileValues, "file_name");
        String data64 = ContentValuesUtils.getString(fileValues, "data64");

        if (sessionDef.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatMessageSender.sendFile(getMyUid(),
                    sessionDef.getUid(),
                    exportFilePath,
                    data64,
                    fileSize, "", "",
                    sessionDef.getEnterId(),
                    sessionDef.getEnterName(),
                    PersonChatHistoryListDef.EnterType.getType(sessionDef.getEnterType()),
                    null);
        } else if (sessionDef.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupDataManager.sendFile(getMyUid(),
                    sessionDef.getGroupId(),
                    exportFilePath,
                    data64,
                    fileSize,
                    "",
                    "",
                    null);
        } else if (sessionDef.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgDataManager.sendFile(getMyUid(),
                    sessionDef.getGroupId(),
                    exportFilePath,
                    data64,
                    fileSize,
                    "",
                    "",
                    null);
        }
    }

    /**
     * 转账
     */
    private void transferAccount () {
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.show(SelectContactActivity.this, "请选择联系人");
            return;
        }
        setRightBtnEnable(false);

        SimpleUserInfoDef simpleUserInfoDef = selectedList.get(0);
        if (simpleUserInfoDef != null) {

            WalletTransferHistoryDef.append(getMyUid(),
                    AccountInfoDef.AccountType.USER.ordinal(),
                    simpleUserInfoDef.getUid(),
                    AccountInfoDef.AccountType.USER.ordinal(),
                    simpleUserInfoDef.getAvatarUrl(),
                    simpleUserInfoDef.getDisplayUserName(),
                    "",
                    System.currentTimeMillis());

            WalletTransferActivity.start(
                    SelectContactActivity.this,
                    getMyUid(),
                    simpleUserInfoDef.getUid(),
                    simpleUserInfoDef.getDisplayUserName(),
                    AccountInfoDef.AccountType.USER.ordinal(),
                    AccountInfoDef.AccountType.USER.ordinal());
        }
    }

    /**
     * Sends the card's id and type through the sender for the target's session kind; person
     * targets also pass their enter path, and activity targets pass MSG_ACTIVITY_CARD's value
     * explicitly.
     */
    private void apiSendCardMsg (SimpleUserInfoDef def) {
        Timber.i("apiSendCardMsg >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatMessageSender.sendCard(getMyUid(),
                    def.getUid(),
                    cardDef.getCardId(),
                    cardDef.getType(),
                    def.getEnterId(),
                    def.getEnterName(),
                    def.getEnterType(),
                    def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupDataManager.sendCard(getMyUid(),
                    def.getGroupId(),
                    cardDef.getCardId(),
                    cardDef.getType(),
                    def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgDataManager.sendCard(getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionChatSender.sendCard(getMyUid(), def.getGroupId(),
                    cardDef.getCardId(), cardDef.getType(),
                    ListenerServerNotify.MessageType.MSG_ACTIVITY_CARD.getValue(), def);
        }
    }
    /**
     * Opens the picker in forwarding mode with SOURCE_SHARE_CARD, so one target can be picked and
     * confirming opens that session with the card; no message type is passed.
     */
    public static void startShareCard (Activity src, SchemeCardDef cardDef) {
        Timber.i("startShareCard >>> ");
        Intent intent = new Intent(src, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_SHARE_CARD);
        intent.putExtra("weibang.intent.extra.DEF", cardDef);
        src.startActivity(intent);
    }

    /**
     * Sends the shared media by id through the sender for the target's session kind; shareDispatch
     * calls this only for MSG_ORG_SHARE_MEDIA_NOTICE_MSG with a non-empty media id.
     */
    private void apiSendShareMedia (SimpleUserInfoDef def) {
        Timber.i("apiSendShareMedia >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ChatMessageSender.sendShareMedia(getMyUid(),
                    def.getUid(),
                    shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupDataManager.sendShareMedia(getMyUid(), def.getGroupId(),
                    shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgDataManager.sendShareMedia(getMyUid(),
                    def.getGroupId(),
                    shareMediaDef.getId(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionChatSender.sendShareMedia(getMyUid(),
                    def.getGroupId(),
                    ListenerServerNotify.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getValue(),
                    shareMediaDef.getId(), def);
        }
    }

    /**
     * Fills the search panel with entries whose name or pinyin contains the keyword, matched
     * case-sensitively by String.contains. Contact, organization member and group member entries
     * are searched in every mode, whole organizations and groups only when forwarding, and
     * activities are not searched; an empty keyword clears the results.
     */
    private void searchContacts(String arg) {
        List<SimpleUserInfoDef> resultData = new ArrayList<SimpleUserInfoDef>();
        if (TextUtils.isEmpty(arg)) {
            SearchPanel.getInstance().setSearchResults(resultData);
            return;
        }
        //联系人
        if (contactMap != null && contactMap.size() > 0) {
            Collection<List<SimpleUserInfoDef>> values = contactMap.values();
            for (List<SimpleUserInfoDef> singleCategoryList : values) {
                if (singleCategoryList != null && singleCategoryList.size() > 0) {
                    for (SimpleUserInfoDef userInfoDef : singleCategoryList) {
                        if (userInfoDef.getDisplayUserName().contains(arg)
                                || userInfoDef.getPinYin().contains(arg)) {
                            // Each result gets a key from ids plus a suffix naming its list, so
                            // uid "u1" in category "c2" becomes "u1_c2_category" and the same
                            // person found in two lists gives two distinct results.
                            resultData.add(SimpleUserInfoDef.newSearchDef(userInfoDef.getUid() + "_" + userInfoDef.getGroupId() + "_category",
                                    userInfoDef.getUid(),
                                    userInfoDef.getAvatarUrl(),
                                    userInfoDef.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal(),
                                    userInfoDef.getGroupName(),
                                    userInfoDef.getGroupId(),
                                    userInfoDef.isOrgUser(),
                                    userInfoDef.getPinYin(),
                                    userInfoDef.getSessionType(),
                                    userInfoDef.getEnterId(),
                                    userInfoDef.getEnterName(),
                                    userInfoDef.getEnterType()));
                        }
                    }
                }
            }
        }

        //组织List
        if (Usage.TRANSMIT_MSG == usage && orgSimpleList != null && orgSimpleList.size() > 0) {
            for (SimpleUserInfoDef orgInfoDef : orgSimpleList) {
                if (orgInfoDef.getGroupName().contains(arg)
                        || orgInfoDef.getPinYin().contains(arg)) {
                    // Whole organizations are returned with an empty uid and marked as non-member
                    // entries, so picking one selects the organization itself.
                    resultData.add(SimpleUserInfoDef.newSearchDef(orgInfoDef.getGroupId() + "_org",
                            "",
                            orgInfoDef.getAvatarUrl(),
                            orgInfoDef.getGroupName(),
                            SearchUserDef.UserOriginClassify.ORG.ordinal(),
                            orgInfoDef.getGroupName(),
                            orgInfoDef.getGroupId(),
                            false,
                            orgInfoDef.getPinYin(),
                            orgInfoDef.getSessionType(),
                            orgInfoDef.getEnterId(),
                            orgInfoDef.getEnterName(),
                            orgInfoDef.getEnterType()));
                }
            }
        }

        //组织
        if (orgUserMap != null && orgUserMap.size() > 0) {
            Collection<List<SimpleUserInfoDef>> oValues = orgUserMap.values();
            for (List<SimpleUserInfoDef> singleOrgList : oValues) {
                if (singleOrgList != null && singleOrgList.size() > 0) {
                    for (SimpleUserInfoDef userInfoDef : singleOrgList) {
                        if (userInfoDef.getDisplayUserName().contains(arg)
                                || userInfoDef.getPinYin().contains(arg)) {
                            resultData.add(SimpleUserInfoDef.newSearchDef(userInfoDef.getUid() + "_" + userInfoDef.getGroupId() + "_org_user",
                                    userInfoDef.getUid(),
                                    userInfoDef.getAvatarUrl(),
                                    userInfoDef.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.ORG_USER.ordinal(),
                                    userInfoDef.getGroupName(),
                                    userInfoDef.getGroupId(),
                                    userInfoDef.isOrgUser(),
                                    userInfoDef.getPinYin(),
                                    userInfoDef.getSessionType(),
                                    userInfoDef.getEnterId(),
                                    userInfoDef.getEnterName(),
                                    userInfoDef.getEnterType()));
                        }
                    }
                }
            }
        }

        //群组List
        if (Usage.TRANSMIT_MSG == usage && groupSimpleList != null && groupSimpleList.size() > 0) {
            for (SimpleUserInfoDef groupInfoDef : groupSimpleList) {
                if (groupInfoDef.getGroupName().contains(arg)
                        || groupInfoDef.getPinYin().contains(arg)) {
                    resultData.add(SimpleUserInfoDef.newSearchDef(groupInfoDef.getGroupId() + "_group",
                            "",
                            groupInfoDef.getAvatarUrl(),
                            groupInfoDef.getGroupName(),
                            SearchUserDef.UserOriginClassify.GROUP.ordinal(),
                            groupInfoDef.getGroupName(),
                            groupInfoDef.getGroupId(),
                            false,
                            groupInfoDef.getPinYin(),
                            groupInfoDef.getSessionType(),
                            groupInfoDef.getEnterId(),
                            groupInfoDef.getEnterName(),
                            groupInfoDef.getEnterType()));
                }
            }
        }

        //群组
        if (groupUserMap != null && groupUserMap.size() > 0) {
            Collection<List<SimpleUserInfoDef>> gValues = groupUserMap.values();
            for (List<SimpleUserInfoDef> singleGroupList : gValues) {
                if (singleGroupList != null && singleGroupList.size() > 0) {
                    for (SimpleUserInfoDef userInfoDef : singleGroupList) {
                        if (userInfoDef.getDisplayUserName().contains(arg)
                                || userInfoDef.getPinYin().contains(arg)) {
                            resultData.add(SimpleUserInfoDef.newSearchDef(userInfoDef.getUid() + "_" + userInfoDef.getGroupId() + "_group_user",
                                    userInfoDef.getUid(),
                                    userInfoDef.getAvatarUrl(),
                                    userInfoDef.getDisplayUserName(),
                                    SearchUserDef.UserOriginClassify.GROUP_USER.ordinal(),
                                    userInfoDef.getGroupName(),
                                    userInfoDef.getGroupId(),
                                    userInfoDef.isOrgUser(),
                                    userInfoDef.getPinYin(),
                                    userInfoDef.getSessionType(),
                                    userInfoDef.getEnterId(),
                                    userInfoDef.getEnterName(),
                                    userInfoDef.getEnterType()));
                        }
                    }
                }
            }

        }

        // SearchPanel.getInstance is used without a null check, so this relies on the panel still
        // being open when the search callback runs.
        SearchPanel.getInstance().setSearchResults(resultData);

    }

    /**
     * 启动转发多媒体页面
     */
    public static void startForwardShareMedia (Activity src, int messageType, ShareMediaMsgDef shareMediaDef) {
        Timber.i("startForwardShareMedia >>> msgType = %s", messageType);
        Intent intent = new Intent(src, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, messageType);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_SHARE_MEDIA);
        intent.putExtra("weibang.intent.action.SHARE_MEDIA_MSG_DEF", shareMediaDef);
        src.startActivity(intent);
    }

    /**
     * 启动转发卡片页面
     */
    public static void startForwardCard (Activity src, int messageType, CardMsgDef cardDef) {
        Timber.i("startForwardCard >>> msgType = %s", messageType);
        Intent intent = new Intent(src, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, messageType);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_CARD);
        intent.putExtra("weibang.intent.action.MSG_CARD_DEF", cardDef);
        src.startActivity(intent);
    }
    /**
     * 启动转发文件
     */
    public static void startForwardFile (Activity src, String filePath) {
        Timber.i("startForwardFile >>> filePath = %s", filePath);
        Intent intent = new Intent(src, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_FILE);
        intent.putExtra(EXTRA_EXPORT_FILE_PATH, filePath);
        src.startActivity(intent);
    }
    /**
     * 启动转发消息
     * @param msgId  消息ID
     * @param messageType 消息类型
     * @param pageType 消息来源
     * @param groupName 来源群名称/组织名称
     * @param displayName 来源发送人姓名
     */
    public static void startForwardMessage (Context context, String msgId, int messageType, int pageType, String groupName, String displayName) {
        Timber.i("startForwardMessage >>> groupName = %s, displayName = %s", groupName, displayName);
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_MSG_TYPE, messageType);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, pageType);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_SENDER_NAME, displayName);
        context.startActivity(intent);
    }

    /**
     * Opens single-pick transfer mode; with no source page the source defaults to SOURCE_FORWARD,
     * and no message extras are set.
     */
    public static void startTransferAccounts (Context context) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, Usage.TRANSFER_ACCOUNTS.ordinal());
        context.startActivity(intent);
    }
}
