/*
 * Shows the members of one organisation, named by an org id in the launching intent, with a search
 * box and a search history kept between visits. onCreate registers for bus events and then runs
 * initData before initView. initData fills the list from the in-memory cache, and initView starts
 * loadDataSync, which fetches the list on a worker thread and hands it to refreshList on the UI
 * thread. Search text filters the shown rows by remark or pinyin. Long-pressing a row opens a
 * member menu, sometimes only after a phone lookup answered through onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgContactsAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.MemberOperationMenu;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A single instance owns the full member list (contactsList), the filtered subset and the history
 * list, and changes them only on the UI thread, except the worker-thread assignment in
 * loadDataSync.
 */
public class OrgContactsActivity1 extends BaseActivity{

    /**
     * Returned by getKey and used as the logging tag.
     */
    public static final String TAG = OrgContactsActivity1.class.getSimpleName();

    private OrgListDef org = null;//组织
    /**
     * Holds the unfiltered member list; it is replaced wholesale by loadCachedUsers and
     * loadDataSync rather than edited in place.
     */
    private List<OrgUserListDefRelational> contactsList;

    private ListView                     contactsListView;          // 联系人列表
    private OrgContactsAdapter           contactsAdapter;           // 联系人适配器
    private TextView                     emptyTipView;

    private EditText searchInput;                      // 搜索输入框
    private SearchHistoryAdapter historyAdapter;
    /**
     * Reused across searches: filterContacts clears and refills it, so it only ever holds the
     * result of the latest search.
     */
    private List<OrgUserListDefRelational> filteredList;      // 过滤后用于显示的联系人列表
    /**
     * Shared by reference with historyAdapter, so it is edited in place (clear, add, remove) and
     * never reassigned once initData has run.
     */
    private List<String> searchHistory;             // 搜索记录

    private View historyView;                        // 历史记录容器
    private TextView noHistoryText;                     // 无历史记录时的文字
    private ListView historyListView;                   // 历史记录列表
    private TextView cancelButton;                      // 取消按钮


    /* 聊天SESSION */
    private ChatHistoryController chatSession = null;

    /**
     * Kept in a field because, when a phone lookup is needed, the menu is shown later from
     * onPhoneLoaded when the bus event arrives.
     */
    private MemberOperationMenu phoneDialog = null;

    /**
     * Passed as the last argument to OrgDataManager.getOrgUserList on every background reload.
     */
    private boolean localOnly = false;

    /**
     * Must run before initView, which reads org, contactsList and searchHistory. If the id is
     * unknown, an empty OrgListDef stands in, so later org.getOrgId() and org.getOrgName() calls
     * do not hit null.
     */
    private void initData (){
        contactsList = new ArrayList<>();
        filteredList = new ArrayList<>();

        Intent intent = getIntent();
        String orgId = intent.getStringExtra("weibang.action.intent.ORG_ID");

        org = ContactDataHelper.getOrgListDef(orgId);

        if (org == null) {
            org = new OrgListDef();
        }

        localOnly = UserStatusHelper.isOnlineStyle(getApplicationContext());

        Timber.i("initData >>> orgId = %s", orgId);

        // 加载历史记录
        loadSearchHistory();

        // May show the waiting dialog when the cache holds no members; refreshList hides it once
        // the background load finishes.
        loadCachedUsers(orgId);
    }


    private void initView(){

        showHeaderBackBtn(true);

        // Falls back to a fixed title when the org has no name, for example when the placeholder
        // OrgListDef above was used.
        setHeaderText(!TextUtils.isEmpty(org.getOrgName()) ? org.getOrgName() : "组织成员");

        contactsListView = (ListView) findViewById(R.id.org_contacts_lv);
        contactsAdapter = new OrgContactsAdapter(this, contactsList, org.getOrgId(),
                        null);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setVisibility(View.VISIBLE);

        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A non-empty query is recorded in history only when the user actually opens a
                // result, not on every keystroke.
                String searchValue = searchInput.getText().toString();

                if (!TextUtils.isEmpty(searchValue)) {
                    addSearchHistory(searchValue);
                }

                // The adapter's rows follow whatever list setContacts last gave it, so the
                // position maps into the filtered or full list, whichever is shown.
                OrgUserListDefRelational contacts = (OrgUserListDefRelational) contactsAdapter.getItem(position);

                if (contacts == null) {
                    return;
                }

                if (org != null) {
                    O2OSessionActivity1.start(OrgContactsActivity1.this, contacts.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG, org.getOrgId(), org.getOrgName(), "");
                }
            }
        });
        contactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final OrgUserListDefRelational contact = (OrgUserListDefRelational) contactsAdapter.getItem(position);

                if (contact == null) {
                    return true;
                }
                // A new menu is built on each long press and replaces the previous one in
                // phoneDialog.
                phoneDialog = new MemberOperationMenu(OrgContactsActivity1.this, getMyUid(), contact);
                phoneDialog.setListener(new MemberOperationMenu.MemberOperationListener() {
                    @Override
                    public void onChat() {
                        // The contact's own org id is passed as both the source org and the forced
                        // org, and the user name as null.
                        startChat(contact.getUid(), contact.getOrgId(), null, contact.getOrgId()
                                , org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                    }
                });

                // For a user recorded in BrowseLowerOrgUserDef, the menu is not shown here: the
                // phone request's reply event reaches onPhoneLoaded, which shows it. Any other
                // user gets the menu at once with an empty phone.
                if (BrowseLowerOrgUserDef.isExist(contact.getUid())) {
                    BrowseLowerOrgUserDef def = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(contact.getUid());
                    // 请求下级组织成员的电话，结果通过事件返回
                    ActivityApi.getLowerOrgUserPhone("", getMyUid(), getMyUid(), def.getFromOrgId(), def.getToOrgId(), def.getToUid());
                }else {
                    phoneDialog.showMenu("");
                }

                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        emptyTipView = (TextView) findViewById(R.id.org_contactsl_noting_tv);

        // 查询输入框
        searchInput = (EditText) findViewById(R.id.org_contacts_editer);
        // historyView and cancelButton are only assigned further down in initView; these listeners
        // read them when they fire, which happens after initView has finished.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("mInputEditText addTextChangedListener");

                // Typing hides the history panel and filters the list. Clearing the box restores
                // the full list and hides the no-result tip.
                if (!TextUtils.isEmpty(s.toString())) {
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    searchContacts(s.toString());
                } else {
                    setNoResultTip(View.GONE, "");
                    filteredList.clear();
                    setContacts(contactsList);
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History is shown on focus only when there is at least one saved entry; losing
                // focus always hides it.
                if (hasFocus) {

                    if (searchHistory != null && searchHistory.size() > 0 ) {
                        // 展示搜索历史
                        historyView.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        // 调整高度
                        adjustHistoryHeight();
                    }

                } else {

                    // 隐藏搜索历史
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats the focus behaviour, because clicking a box that already has focus does
                // not fire onFocusChange again.
                if (searchHistory != null && searchHistory.size() > 0 ) {

                    // 展示搜索历史
                    historyView.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);

                    // 调整高度
                    adjustHistoryHeight();
                }
            }
        });

        // 历史记录相关initial
        historyView = findViewById(R.id.org_contacts_history_view);
        historyListView = (ListView) findViewById(R.id.org_contacts_history);
        // The adapter gets the same list instance as searchHistory, so in-place edits show after
        // notifyDataSetChanged.
        historyAdapter = new SearchHistoryAdapter(searchHistory);
        historyListView.setAdapter(historyAdapter);
        noHistoryText = (TextView) findViewById(R.id.org_contacts_no_history_tv);
        historyView.setVisibility(View.GONE);
        cancelButton = (TextView) findViewById(R.id.org_contacts_cancelbtn);
        cancelButton.setVisibility(View.GONE);

        // “没有搜索记录”的监听（清空搜索记录）
        noHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties both the in-memory list and the stored preference value.
                clearSearchHistory();

                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        });

        // 取消按钮的监听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                UIHelper.hideSoftInput(OrgContactsActivity1.this, searchInput.getWindowToken());
            }
        });

        // 调整历史记录的高度
        adjustHistoryHeight();

        // Replaces the cached list with freshly loaded data; the worker thread's result lands in
        // refreshList.
        loadDataSync();

    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // 如果有输入搜索词，则重置
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            UIHelper.hideSoftInput(this, searchInput.getWindowToken());
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);
            searchInput.setText("");
            setContacts(contactsList);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.org_contact_activity);

        // Registered before initData/initView start any loads or requests, so their reply events
        // can reach onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        this.initData();
        this.initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by the greenrobot EventBus on the main thread for every posted WBEventBus.
     */
    public void onEventMainThread(WBEventBus event) {

        // Chat events are forwarded only while this activity is the current one and a chat has
        // been started through startChat.
        if (this.chatSession != null && AppContext.currentActivity == this) {
            this.chatSession.onEvent(event);
        }

        if (WBEventBus.WBEventOption.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventOption()) {
            // 得到下级组织成员电话

            if (event.getCode() != 200) {
                onPhoneLoaded(null);
                return;
            }

            if (event.getData() == null) {
                return;
            }

            onPhoneLoaded((ResBodyGetLowerOrgUserPhone) event.getData());

        } else if (WBEventBus.WBEventOption.WB_SET_ORG_USER_REMARK == event.getEventOption()
                || WBEventBus.WBEventOption.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getEventOption()
                || WBEventBus.WBEventOption.WB_KICK_ORG_USER == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_ORG_USER_LEVEL == event.getEventOption()) {
            // 设置组织成员备注名 || 转让创建者身份 || 删除成员 || 设置用户的组织身份

            if (event.getCode() != 200) {
                return;
            }

            loadDataSync();

        } else if (WBEventBus.WBEventOption.WB_ORG_USER_SYNC_BY_ID == event.getEventOption()) {
            // Reloads whatever the event's code is.
            loadDataSync();
        }
    }

    @Override
    protected void onPause() {
        // History is written to preferences on every pause, so entries added or removed in this
        // session survive a restart.
        saveSearchHistory();
        UIHelper.hideSoftInput(this, searchInput.getWindowToken());
        super.onPause();
    }

    private void loadCachedUsers(String orgId) {
        Timber.i("loadCacheOrgUserList begin");

        // When the app has no session manager, a new OrgUserCache is used for the lookup.
        OrgUserCache sm = AppContext.getInstance().getSessionManager();

        if (sm == null) {
            sm = new OrgUserCache();
        }

        // The cached list is assigned directly to contactsList; an empty or unknown org id leaves
        // the list created in initData.
        if (!TextUtils.isEmpty(orgId) && sm.getOrgUserMap().containsKey(orgId)) {
            contactsList = sm.getOrgUserMap().get(orgId);
        }

        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }

        if (contactsList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = %s", contactsList.size());
    }

    /**
     * 通过name过滤联系人
     *
     */
    private void filterContacts(String name) {

        // Matching is a case-sensitive substring test on the org remark (skipped when null) or the
        // pinyin string. For example, "zh" matches a member whose pinyin is "zhangsan".
        filteredList.clear();

        if (contactsList != null && contactsList.size() > 0) {

            if (TextUtils.isEmpty(name)) {
                filteredList.addAll(contactsList);
            }

            for (OrgUserListDefRelational userDef : contactsList) {

                if ((userDef.getOrgRemark() != null && userDef.getOrgRemark().contains(name)) || userDef.getPinYin().contains(name)) {
                    filteredList.add(userDef);
                }
            }
        }

        // The adapter is pointed at filteredList itself, which is why later searches clear and
        // refill it rather than replacing it.
        setContacts(filteredList);
    }

    /**
     * 清空搜索历史记录
     */
    private void clearSearchHistory() {
        searchHistory.clear();
        PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "search_history", "");
    }

    /**
     * 加载联系人搜索记录列表
     */
    private void loadSearchHistory() {

        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        searchHistory.clear();
        // History is stored as one comma-joined string, most recent first. "b,a" loads back as
        // ["b", "a"], and an empty string gives an empty list.
        String strs = PrefsHelper.getString(this, PrefsHelper.PREF_FILE,
                "search_history", "");
        Logger.debug(TAG, "history list = " + strs);
        if (!TextUtils.isEmpty(strs)) {
            for (String text : strs.split(",")) {
                searchHistory.add(text);
            }
        }
    }

    /**
     * 后台查询联系人
     */
    private void loadDataSync() {

        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Runs off the UI thread; only the reference swap happens here, and all adapter
                // updates wait for refreshList.
                contactsList = OrgDataManager.getOrgUserList(org.getOrgId(), 0, localOnly);

                refreshList();
            }
        }).start();
    }


    private void refreshList() {

        Timber.i("loadDataSync end");

        // Marshals back to the UI thread, because adapters and views may only be touched there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideWaittingDialog();

                // 更新列表
                if (contactsAdapter != null) {
                    contactsAdapter.setContacts(contactsList);
                }

                // Re-applies the current query to the new data, so a search in progress stays
                // filtered after a reload.
                searchContacts(searchInput.getText().toString());
            }
        });
    }

    /**
     * 保存搜索历史记录到偏好设置
     */
    private void saveSearchHistory() {

        String str = "";

        // Joins the entries with commas, no leading separator: ["c", "a", "b"] becomes "c,a,b". An
        // empty list stores "".
        for (String item : searchHistory) {
            if (TextUtils.isEmpty(str)) {
                str += item;
                continue;
            } else {
                str += "," + item;
            }
        }

        PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "search_history", str);
    }

    /**
     * 调整搜索历史列表高度
     */
    private void adjustHistoryHeight() {
        // 调整搜索历史列表的高度
        if (searchHistory != null && searchHistory.size() > 6) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) historyListView
                    .getLayoutParams();
            params.height = DensityUtils
                    .dip2px(216.0F, this);
            historyListView.setLayoutParams(params);

        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) historyListView
                    .getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            historyListView.setLayoutParams(params);

        }
    }

    /**
     * 搜索历史的可见性
     */
    private void updateHistoryVisibility() {

        // Used after a row deletion: hides the panel once the last entry is gone, otherwise keeps
        // it shown and resizes it.
        if (searchHistory != null && searchHistory.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            return;
        }

        adjustHistoryHeight();
    }

    /**
     * 查找联系人
     *
     * @param key 关键词
     */
    private void searchContacts(String key) {

        // An empty key shows the full list. Otherwise the list is filtered, and the "not found"
        // tip appears only when nothing matched, quoting the key.
        if (contactsList == null) {
            contactsList = new ArrayList<OrgUserListDefRelational>();
        }
        setNoResultTip(View.GONE, "");
        if (TextUtils.isEmpty(key)) {
            setContacts(contactsList);
        } else {
            filterContacts(key);

            // 无匹配数据
            if (filteredList == null || filteredList.size() <= 0) {
                setNoResultTip(View.VISIBLE, key);
            }
        }
    }

    /**
     * 搜索框历史列表adapter
     */
    private class SearchHistoryAdapter extends BaseAdapter {

        /**
         * The same list object as searchHistory in the activity.
         */
        List<String> items;

        public SearchHistoryAdapter(List<String> items) {

            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0 ;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return items != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied.
                convertView = LayoutInflater.from(OrgContactsActivity1.this)
                        .inflate(R.layout.search_history_list_item, null);

                holder.nameTv = ((TextView) convertView
                        .findViewById(R.id.search_history_item_name_tv));
                holder.deleteBtn = (PrintButton) convertView
                        .findViewById(R.id.search_history_item_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.nameTv.setText(items.get(position));

            // Listeners are re-attached on every bind, so recycled rows act on their current
            // position, not the one they were created for.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Removes the entry by its text, then refreshes the rows and hides the panel
                    // if none remain.
                    removeHistoryItem(items.get(position));

                    historyAdapter.notifyDataSetChanged();

                    updateHistoryVisibility();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Searches with the saved text without writing it into the search box, so the
                    // text watcher does not fire and the box keeps its old content.
                    searchContacts(items.get(position));

                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    UIHelper.hideSoftInput(OrgContactsActivity1.this,
                            searchInput.getWindowToken());
                }
            });

            return convertView;
        }


        class ViewHolder {
            TextView nameTv;
            PrintButton deleteBtn;
        }
    }



    /**
     * 删除
     *
     * @param value 删除值
     */
    private void removeHistoryItem(String value) {

        // Removes only the first entry equal to the value; a value that is not present changes
        // nothing, but the list height and rows are still refreshed.
        String userId = value;
        Logger.debug(TAG, "delStr = " + userId);
        if (searchHistory != null && searchHistory.contains(userId)) {

            Timber.i("deleteHistory index = %s", searchHistory.indexOf(userId));
            searchHistory.remove(searchHistory.indexOf(userId));
        }

        adjustHistoryHeight();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 打开界面
     *
     * @param activity 上下文
     * @param orgId    组织id
     */
    public static void start4(Activity activity, String orgId) {
        // The extra key must match the one read in initData.
        Intent intent = new Intent(activity, OrgContactsActivity1.class);
        intent.putExtra("weibang.action.intent.ORG_ID", orgId);

        activity.startActivity(intent);
    }

    /**
     * 开始聊天
     */
    public void startChat(String toUserId, String fromOrgId, String userName, String forcedOrgId, String forcedOrgName, PersonChatHistoryListDef.EnterType enterType) {

        // Each call replaces the previous controller; the field is what onEventMainThread forwards
        // chat events to.
        chatSession = new ChatHistoryController(this, forcedOrgId, forcedOrgName, enterType);

        this.chatSession.start(toUserId, fromOrgId, userName);
    }

    /**
     * 设置查询无结果
     *
     * @param visibility 列表可见性
     * @param name       查询名称
     */
    private void setNoResultTip(int visibility, String name) {
        // 无匹配数据
        if (visibility == View.VISIBLE) {
            emptyTipView.setText("没有找到与 \"" + name + "\" 相关的人员");
        }
        emptyTipView.setVisibility(visibility);
    }

    /**
     * 设置要显示的列表数据
     *
     * @param list 联系人列表
     */
    private void setContacts(List<OrgUserListDefRelational> list) {

        // A null list is shown as an empty one, so the adapter always receives a list.
        if (list == null) {
            list = new ArrayList<OrgUserListDefRelational>();
        }

        if (contactsAdapter != null) {
            contactsAdapter.setContacts(list);
        }
    }

    /**
     * 添加搜索历史项
     *
     * @param text 搜索文本
     */
    private void addSearchHistory(String text) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        // An existing entry is left where it is; new text goes to the front. Starting from ["a",
        // "b"], adding "b" changes nothing, and adding "c" gives ["c", "a", "b"]. There is no
        // length limit here.
        if (!searchHistory.contains(text)) {
            // 将这条信息插入到集合的第一条
            searchHistory.add(0, text);
        }

        adjustHistoryHeight();
        historyAdapter.notifyDataSetChanged();
    }

    private void onPhoneLoaded(ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone) {
        // A null reply means the lookup failed; the menu then opens with an empty phone. A menu is
        // shown only if one was created by a long press.
        if (resBodyGetLowerOrgUserPhone != null) {
            if (phoneDialog != null) {
                phoneDialog.showMenu(resBodyGetLowerOrgUserPhone.getData().getToPhone());
            }
        } else {
            if (phoneDialog != null) {
                phoneDialog.showMenu("");
            }
        }
    }
}
