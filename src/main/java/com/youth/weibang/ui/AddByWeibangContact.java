/*
 * Lets the user pick people from their own contact categories, organizations and groups and add
 * them to a contact category, an organization or a group, as chosen by the type and target id in
 * the launching intent. Loading runs on background threads. First the ids already in the target,
 * plus the user's own id, are collected so those people can be left out. Then cached organization
 * members, contact categories, groups and full organization member lists are read and handed to
 * three expandable-list adapters on the main thread. Checkbox ticks and search-row taps go into
 * one shared selection list, capped at 20 and mirrored by a strip of removable chips. The confirm
 * button either opens a friend-adding screen or submits the uids and waits for a result event that
 * closes this screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapterWrapper;
import com.youth.weibang.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 微邦通讯录
 */
public class AddByWeibangContact extends BaseActivity {



    /**
     * Returned by getKey as this screen's key and used as its simple class name.
     */
    public static final String TAG = AddByWeibangContact.class.getSimpleName();

    /**分类列表*/
    public static int CATEGORY_TYPE = 0;
    /**组织列表*/
    public static int ORG_TYPE = 1;
    /**群组列表*/
    public static int GROUP_TYPE = 2;


    /**
     * Search field; every text change reruns the local search over the members already loaded into
     * the three tabs.
     */
    private EditText searchEditText;

    private ListView searchListView;

    /**
     * Overlay shown when the search field is tapped; its empty click listener consumes taps so the
     * pager behind it can't be used until typing starts and updateSearchResults hides it.
     */
    private View coverView;

    /**
     * Shown, with a message naming the query, only when a non-empty search finds no member.
     */
    private View noResultView;

    /**
     * Filled with the query text by updateSearchResults when nothing matches.
     */
    private TextView noResultText;

    private SearchAdapter searchAdapter;

    /**
     * Visible while search mode is open; onBackPressed checks it to decide whether back closes
     * search or finishes the screen.
     */
    private View searchLayout;

    /**
     * Tab strip hidden while search mode is open and restored by onBackPressed.
     */
    private View tabsView;

    /**
     * Blocking dialog shown after submitting org or group additions; the result event cancels it,
     * and its dismiss listener then calls onBackPressed.
     */
    private ConfirmDialog waitDialog;

    /**
     * Target kind read from the intent and compared with CATEGORY_TYPE, ORG_TYPE and GROUP_TYPE;
     * it stays 0 when the extra is missing, which takes the category path.
     */
    private int type;
    /**
     * Id of the organization or group being added to; the loaders also use it to leave that same
     * organization or group out of the source tabs.
     */
    private String targetId;

    /**已经存在的用户id*/
    private List<String> originIds;

    /**
     * Category tab data: members keyed by category id. The loaders replace this map rather than
     * fill it, so the adapter only sees new data after updateData.
     */
    private HashMap<String, List<Member>> categoryUsers;
    /**
     * Ordered category headers; each header's id is the key into categoryUsers for its members.
     */
    private List<GroupItem> categoryGroups;

    /**
     * Organization tab data keyed by org id. loadCacheOrgUsers fills this map in place, while
     * loadSimpleOrgUsers and loadOrgUsers replace it.
     */
    private HashMap<String, List<Member>> orgUsers;
    /**
     * Ordered organization headers, set only by loadSimpleOrgUsers and loadOrgUsers.
     */
    private List<GroupItem> orgGroups;

    /**
     * Group tab data keyed by group id, replaced wholesale by loadGroupData.
     */
    private HashMap<String, List<Member>> groupUsers;
    /**
     * Ordered group headers matching the keys of groupUsers.
     */
    private List<GroupItem> groupGroups;

    /**
     * Current search hits, always in category, org, group order; searchUsers swaps in a new list
     * on every search.
     */
    public List<SearchUserDef> searchResults;

    /**
     * Pager holding one page per enabled tab, built in initTabs.
     */
    public ViewPager viewPager;

    /**
     * Three independent list instances inflated from the same layout, one per source kind, each
     * with its own adapter.
     */
    public FloatingGroupExpandableListView categoryListView;
    public FloatingGroupExpandableListView orgListView;
    public FloatingGroupExpandableListView groupListView;


    /**
     * Each wrapper adds floating headers around its adapter and must be notified together with it,
     * as notifyAllAdapters and the refresh methods do.
     */
    private FloatingGroupAdapterWrapper categoryWrapper;
    private FloatingGroupAdapterWrapper orgWrapper;
    private FloatingGroupAdapterWrapper groupWrapper;

    /**
     * Adapters built over the empty collections from initData and later pointed at loaded data
     * through updateData.
     */
    private MemberExpandableAdapter categoryAdapter;
    private MemberExpandableAdapter orgAdapter;
    private MemberExpandableAdapter groupAdapter;

    /**
     * Tab strip bound to the pager; the underline indicator's page listener keeps its selected tab
     * in step.
     */
    private TabPageIndicator tabPageIndicators;

    /**
     * Horizontal scroller around the chip strip, shown only while at least one member is selected.
     */
    private View bottomHs;

    /**
     * Container that holds one chip view per selected member.
     */
    private ViewGroup bottomLayout;

    /**
     * Picks shared by all three tabs and the search list. Member.equals compares uids only, so a
     * person reached through two sources counts once. The click handlers stop adding at 20.
     */
    private List<Member> selectedMembers;

    /**
     * Chip view for each selected uid, so removeSelected can find and detach the right one.
     */
    private HashMap<String, View> selectedViews;

    /**是否包含隐藏用户*/
    private boolean includeHidden = false;

    /**
     * Registers for result events before loading starts. initData launches the background id load,
     * and its main-thread follow-up is posted to the queue behind this method, so the adapters
     * built in initView already exist when that follow-up runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibang_connects_layout);
        // Matched by the unregister in onDestroy; onEventMainThread receives the add-result
        // events.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }


    @Override
    protected void onDestroy() {
        // Unregisters first so no result event reaches the screen while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * Reads the target from the intent, creates the empty collections the adapters are first built
     * on, and starts the background id load.
     */
    private void initData() {

        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to 0, the category type, when the launching intent lacks the extra.
            type = intent.getIntExtra("weibang.intent.action.contacts.TYPE", 0);
            targetId = intent.getStringExtra("weibang.intent.action.contacts.ID");
        }

        // Empty maps and lists give the adapters something to hold before any data loads;
        // getGroupCount then returns 0.
        categoryUsers = new HashMap<>();
        orgUsers = new HashMap<>();
        groupUsers = new HashMap<>();

        categoryGroups = new ArrayList<>();
        orgGroups = new ArrayList<>();
        groupGroups = new ArrayList<>();

        searchResults = new ArrayList<>();

        // Passed only to the full organization member query in loadOrgUsers.
        includeHidden = UserStatusHelper.isOnlineStyle(getApplicationContext());

        // 加载已存在的用户id
        loadOriginUserIds();
    }


    private void initView() {
        // Header with a back button and a confirm icon whose listener follows.
        showHeaderBackBtn(true);
        setHeaderText("微邦通讯录添加");

        // Confirm action: an empty selection only shows a toast; the category type hands the picks
        // to another screen; the org and group types submit them here.
        setsecondImageView(ThemeUtils.getConfirmIconRes(ThemeUtils2.getTheme(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning on an empty selection also keeps submitSelected from trimming a
                // character off an empty uid buffer.
                if (selectedMembers.size() <= 0) {
                    ToastUtils.showShort(AddByWeibangContact.this, "您没有选择人员");
                } else {
                    // Adding to contacts builds one ContentValues row per pick with id, name,
                    // avatar and a sex label, and opens no wait dialog.
                    if (type == CATEGORY_TYPE) {
                        ArrayList<ContentValues> lists = new ArrayList<>();
                        for (Member member : selectedMembers) {
                            ContentValues values = new ContentValues();
                            values.put("friend_id", member.getUid());
                            values.put("nick_name", member.getNickname());
                            values.put("avatar_url", member.getAvatarUrl());
                            // The stored user's sex value "1" gives 男; any other value gives 女.
                            if (TextUtils.equals("1", UserInfoDef.getDbUserDef(member.getUid()).getSex())) {
                                values.put("sex", "男");
                            } else {
                                values.put("sex", "女");
                            }
                            lists.add(values);
                        }

                        // Hands the rows to the friend-adding screen and closes this one; the
                        // WB_ADD_FRIENDS event path also finishes on code 200.
                        AddFriendSimpleActivity.start(AddByWeibangContact.this, 4, lists);
                        finishActivity();
                    } else {
                        // For org or group targets the request is sent and the wait dialog is
                        // shown.
                        submitSelected();
                        // Disables confirm so a second tap can't resend the batch while the
                        // request is pending.
                        setHeaderRightEnable(false);
                        // Only batches over 20 get the notice that the request is being processed.
                        if (selectedMembers.size() > 20) {
                            ToastUtils.showShort(AddByWeibangContact.this, "请求已发送，正在处理");
                        }
                    }
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the pager, not a layout, will host the view.
        categoryListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        categoryAdapter = new MemberExpandableAdapter(categoryUsers, categoryGroups, CATEGORY_TYPE);
        categoryWrapper = new FloatingGroupAdapterWrapper(categoryAdapter);
        // The list gets the wrapper, not the bare adapter, so both must be notified whenever data
        // changes.
        categoryListView.setAdapter(categoryWrapper);
        // Removes the built-in arrow; group rows draw their own expand and collapse icons.
        categoryListView.setGroupIndicator(null);

        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new MemberExpandableAdapter(groupUsers, groupGroups, GROUP_TYPE);
        groupWrapper = new FloatingGroupAdapterWrapper(groupAdapter);
        groupListView.setAdapter(groupWrapper);
        groupListView.setGroupIndicator(null);

        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        orgAdapter = new MemberExpandableAdapter(orgUsers, orgGroups, ORG_TYPE);
        orgWrapper = new FloatingGroupAdapterWrapper(orgAdapter);
        orgListView.setAdapter(orgWrapper);
        orgListView.setGroupIndicator(null);

        // initTabs needs the three list views created above, and the bottom strip must exist
        // before any selection can be made.
        initTabs();
        initBottomViews();

        initSearchViews();
    }


    /**
     * Wires search mode: tapping the field opens an overlay and results panel, each edit reruns
     * the search, and back closes the panel.
     */
    private void initSearchViews() {
        // Starts with an empty list so the search adapter has a non-null source before any search
        // runs.
        searchResults = new ArrayList<>();

        tabsView = findViewById(R.id.select_contact_mem_tabs);
        noResultView = findViewById(R.id.select_contact_search_noting_layout);
        noResultText = (TextView) findViewById(R.id.select_contact_search_noting_tv);

        searchLayout = findViewById(R.id.select_contact_search_layout);

        searchListView = (ListView) findViewById(R.id.select_contact_search_listview);

        coverView = findViewById(R.id.select_contact_viewpage_cover_bg);
        // Empty listener: being clickable is enough to keep taps from reaching the pager under the
        // overlay.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.search_header_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button only hides the keyboard; the search itself is already driven
                // by text changes.
                InputMethodUtils.hideSoftInput(AddByWeibangContact.this);
            }
        });

        // The adapter keeps its own reference, so later result lists reach it through
        // updateResults.
        searchListView.setAdapter(searchAdapter = new SearchAdapter(searchResults));

        searchEditText = (EditText) findViewById(R.id.search_header_editer);
        // Switches into search mode: tabs hidden, overlay and results panel shown.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabsView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        // Consumes Done and the Enter key so the keyboard action does nothing more; results
        // already follow each edit.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSearchResults();
            }
        });


    }

    /**
     * Hides the overlay and no-result message, then either searches the trimmed-down member lists
     * or, for an empty query, clears the results. For example, typing "zh" with no match shows
     * 没有找到与 "zh" 相关的对象 and an empty list.
     */
    private void updateSearchResults() {
        coverView.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);

        // Guards against a null field before clear is called on it below.
        if (null == searchResults) {
            searchResults = new ArrayList<>();
        }

        String inputText = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            searchUsers(inputText);
            // A non-empty query with zero hits is the only case that shows the no-result view.
            if (searchResults.size() <= 0) {
                noResultView.setVisibility(View.VISIBLE);
                noResultText.setText("没有找到与 \"" + inputText + "\" 相关的对象");
            }
        } else {
            searchResults.clear();
        }

        // searchUsers replaced the field with a new list, so the adapter must be handed this
        // reference to see the hits.
        searchAdapter.updateResults(searchResults);

    }

    /**
     * Shows the chip strip while anything is selected and hides it once the last pick is removed.
     */
    private void updateBottomVisibility() {

        Timber.i("showSelectedLayout >>> mSelectedChilds.size() = %s", selectedMembers.size());

        if (selectedMembers != null && selectedMembers.size() > 0) {
            bottomHs.setVisibility(View.VISIBLE);
        } else {
            bottomHs.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a blocking loading dialog that an outside touch can't close. When the result event
     * cancels it, the dismiss listener calls onBackPressed, which closes the search panel if it is
     * open and otherwise finishes the screen.
     */
    private void showWaitDialog() {

        waitDialog = new LoadingDialog(this, "").showDialog();
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Timber.i("onDismiss >>> ");
                onBackPressed();
            }
        });
    }


    /**
     * Builds the pager pages in order: contacts (left out when the target itself is a contact
     * category), organizations (only when enabled) and groups (always). It then binds both
     * indicators to the pager.
     */
    private void initTabs() {
        Vector<View> views = new Vector<>();

        // 通讯录
        if (type != CATEGORY_TYPE) {
            // When adding to contacts, the contacts tab is omitted, matching loadCategoryData,
            // which loads no categories for that type.
            views.add(categoryListView);
            categoryListView.setTag("联系人");
        }

        // 组织
        if (ContactDataHelper.isOrgEnabled()) {
            // The organization tab appears only when organizations are enabled; the org data is
            // still loaded either way.
            views.add(orgListView);
            orgListView.setTag("组织");
        }

        // 群组
        views.add(groupListView);
        // The tag string set on each page goes to the pager adapter along with the page views.
        groupListView.setTag("群组");

        // 设置viewpage适配器
        ViewPagerAdapter viewPageApdapter = new ViewPagerAdapter(views);
        viewPager = (ViewPager) findViewById(R.id.select_contact_pager);
        // A limit equal to the page count keeps every page alive, so scroll and expansion state
        // survive swiping between tabs.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(viewPageApdapter);

        tabPageIndicators = (TabPageIndicator) findViewById(R.id.select_contact_tab_indicator);
        tabPageIndicators.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        // The tab strip reads pages from the pager; calling notifyDataSetChanged afterwards makes
        // it rebuild its tabs from the adapter.
        tabPageIndicators.setViewPager(viewPager);
        tabPageIndicators.setOnPageChangeListener(underlinePageIndicator);
        tabPageIndicators.notifyDataSetChanged();

        // The underline indicator is bound to the same pager, and its page listener forwards each
        // selected page to the tab strip so both stay in step.
        underlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.select_contact_underline_indicator);
        underlinePageIndicator.setViewPager(viewPager);
        underlinePageIndicator.setFades(false);
        underlinePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                tabPageIndicators.setCurrentItem(arg0);
            }
        });

        // Opens on the first page, which is contacts unless that tab was omitted.
        viewPager.setCurrentItem(0);

    }

    private UnderlinePageIndicator underlinePageIndicator;


    /**
     * Scans every loaded member of all three sources with a case-sensitive substring test on
     * nickname or pinyin key. Hits are appended in category, org, group order, which the search
     * adapter relies on for its section labels. Someone in several sources matches once per
     * source; for example, a person in one category and one org gives two rows, classified
     * category then org.
     */
    private void searchUsers(String inputText) {

        Timber.i("loadSearchResults >>> inputText= %s", inputText);

        // An empty query clears the hits and skips the scan.
        if (TextUtils.isEmpty(inputText)) {
            searchResults.clear();
            return;
        }

        Timber.i("loadSearchResults >>> search begin");

        // Built in a temporary list and swapped in at the end, so the field is never seen half
        // filled.
        List<SearchUserDef> searchResultsTemp = new ArrayList<>();

        if (null != categoryUsers && categoryUsers.size() > 0) {
            // 联系人
            for (List<Member> members : categoryUsers.values()) {
                if (null != members && members.size() > 0) {
                    for (Member member : members) {
                        // The nickname here is the remark-or-nickname picked by the loader, so a
                        // matching remark also finds the person.
                        if (member.getNickname().contains(inputText) || member.getPinYin().contains(inputText)) {

                            // Records the category id as the source so the result row can show the
                            // category name.
                            searchResultsTemp.add(createSearchUser(member.getUid(), member.getOriginId(), SearchUserDef.UserOriginClassify.CATEGORY.ordinal(), member.getNickname(), member.getPinYin()));

                        }
                    }
                }
            }
        }

        if (null != orgUsers && orgUsers.size() > 0) {
            // 组织
            for (List<Member> members : orgUsers.values()) {
                if (null != members && members.size() > 0) {
                    for (Member member : members) {
                        if (member.getNickname().contains(inputText) || member.getPinYin().contains(inputText)) {

                            // Records the org id so the result row can show the organization name.
                            searchResultsTemp.add(createSearchUser(member.getUid(), member.getOriginId(), SearchUserDef.UserOriginClassify.ORG.ordinal(), member.getNickname(), member.getPinYin()));

                        }
                    }
                }
            }
        }

        if (null != groupUsers && groupUsers.size() > 0) {
            // 群组
            for (List<Member> members : groupUsers.values()) {
                if (null != members && members.size() > 0) {
                    for (Member member : members) {
                        if (member.getNickname().contains(inputText) || member.getPinYin().contains(inputText)) {

                            // Records the group id so the result row can show the group name.
                            searchResultsTemp.add(createSearchUser(member.getUid(), member.getOriginId(), SearchUserDef.UserOriginClassify.GROUP.ordinal(), member.getNickname(), member.getPinYin()));

                        }
                    }
                }
            }
        }
        // Replaces the field reference; updateSearchResults passes it on to the adapter.
        searchResults = searchResultsTemp;

        Timber.i("loadSearchResults >>> search end");

    }


    /**
     * Flat list of search hits. Each row shows the avatar, the display name with its source name,
     * a section label on the first row of each source kind, and a tap that adds the person to the
     * selection.
     */
    private class SearchAdapter extends BaseAdapter {

        private List<SearchUserDef> results;

        public SearchAdapter(List<SearchUserDef> results) {
            this.results = results;
        }

        /**
         * Takes the new list reference, because searchUsers builds a fresh list for each query,
         * and redraws.
         */
        public void updateResults(List<SearchUserDef> results) {
            this.results = results;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe so the list can show zero rows before any results exist.
            return null != results ? results.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != results ? results.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return null != results ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row views are recycled via the holder stored in the tag, so every field below is
            // reset on each bind.
            SearchViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new SearchViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(AddByWeibangContact.this);
                convertView = layoutInflater.inflate(R.layout.org_memmber_manage_item, null);
                viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                viewHolder.levelText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchViewHolder) convertView.getTag();
            }

            SearchUserDef userDef = results.get(position);

            // The avatar comes from the local user record and is loaded only when that record
            // exists.
            UserInfoDef childDef = ContactDataHelper.getUserInfo(userDef.getUid());
            if (null != childDef) {
                AvatarLoader.loadAvatar(AddByWeibangContact.this, viewHolder.avatarView, childDef.getAvatarThumbnailUrl(), true);
            }

            // Section labels rely on the category, org, group order of the results: a label shows
            // on row 0 and wherever the classify value differs from the row before. Example:
            // classify values [0, 0, 1, 2] give labels on rows 0, 2 and 3.
            if (position == 0) {
                viewHolder.levelText.setVisibility(View.VISIBLE);
                switch (results.get(0).getUserClassify()) {
                    case 0:
                        viewHolder.levelText.setText("好友");
                        break;
                    case 1:
                        viewHolder.levelText.setText("组织");
                        break;
                    case 2:
                        viewHolder.levelText.setText("群组");
                        break;
                }
            } else {
                // Same source as the row above means the row continues the current section, so the
                // label is hidden.
                if (results.get(position - 1).getUserClassify() != userDef.getUserClassify()) {
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    switch (results.get(position).getUserClassify()) {
                        case 0:
                            viewHolder.levelText.setText("好友");
                            break;
                        case 1:
                            viewHolder.levelText.setText("组织");
                            break;
                        case 2:
                            viewHolder.levelText.setText("群组");
                            break;
                    }
                } else {
                    viewHolder.levelText.setVisibility(View.GONE);
                }
            }

            // Source name looked up from the id recorded at search time; it stays empty when the
            // lookup finds nothing.
            String originName = "";

            if (results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()) {
                CategoryListDef categoryListDef = CategoryListDef.getDbCategoryListDef(userDef.getOriginClassifyId());
                if (null != categoryListDef) {
                    originName = categoryListDef.getCategoryName();
                }
            } else if (results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                OrgListDef orgListDef = ContactDataHelper.getOrgListDef(userDef.getOriginClassifyId());
                if (null != orgListDef) {
                    originName = orgListDef.getOrgName();
                }
            } else if (results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupListDef groupListDef = ContactDataHelper.getGroupListDef(userDef.getOriginClassifyId());
                if (null != groupListDef) {
                    originName = groupListDef.getGroupName();
                }
            }

            // Example: display name "Li" found in org "Team A" shows as "Li (Team A)"; with no
            // source name only "Li" is shown.
            if (!TextUtils.isEmpty(originName)) {
                viewHolder.nameText.setText(userDef.getDisplayName() + " (" + originName + ")");
            } else {
                viewHolder.nameText.setText(userDef.getDisplayName());
            }

            // toMember reads the avatar from getUserInfo with a null check, like the avatar
            // load above.
            final Member member = toMember(results.get(position));
            // Tapping a row adds the person unless the cap is reached or they are already picked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The 20-person cap is checked before the duplicate check, so a full list
                    // reports the cap even for someone already picked.
                    if (selectedMembers.size() >= 20) {
                        ToastUtils.showShort(AddByWeibangContact.this, "单次添加不超过20人");
                        return;
                    }

                    // isSelected matches by uid, so a person picked from a tab is recognised here
                    // even though this Member is a different object.
                    if (!isSelected(member)) {
                        addSelected(member);
                    } else {
                        ToastUtils.showShort(AddByWeibangContact.this, "已存在于选择列表中");
                    }
                }
            });

            return convertView;
        }

        /**
         * Builds a minimal Member with uid, display name and avatar only; origin and pinyin are
         * left empty, and equality and chips don't need them.
         */
        private Member toMember(SearchUserDef searchUserDef) {
            Member member = new Member();
            UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(searchUserDef.getUid());
            if (null != userInfoDef) {
                member.setAvatarUrl(userInfoDef.getAvatarThumbnailUrl());
            }
            member.setUid(searchUserDef.getUid());
            member.setNickname(searchUserDef.getDisplayName());
            return member;
        }

        /**
         * Cached row children stored in the row's tag.
         */
        class SearchViewHolder {
            SimpleDraweeView avatarView;
            TextView nameText;
            TextView levelText;
        }
    }



    /**
     * Serves all three tabs; mode picks which remark lookup names a child and whether the org
     * consent label shows. It holds a header list and a map from header id to members. The loaders
     * replace those collections, so updateData must be called to point the adapter at the new
     * ones.
     */
    private class MemberExpandableAdapter extends BaseExpandableListAdapter {

        private HashMap<String, List<Member>> usersByGroup;
        private List<GroupItem> groups;

        /**
         * Takes CATEGORY_TYPE, ORG_TYPE or GROUP_TYPE, set once at construction.
         */
        private int mode = CATEGORY_TYPE;

        public MemberExpandableAdapter(HashMap<String, List<Member>> usersByGroup, List<GroupItem> groups, int mode) {
            this.usersByGroup = usersByGroup;
            this.groups = groups;
            this.mode = mode;
        }


        /**
         * Swaps in new header and member collections and redraws; the wrapper still needs its own
         * notify, which the refresh methods send.
         */
        public void updateData(List<GroupItem> groups, HashMap<String, List<Member>> usersByGroup) {
            this.groups = groups;
            this.usersByGroup = usersByGroup;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A header id missing from the map, or an index out of range, throws inside and yields
            // null instead of crashing.
            try {
                return usersByGroup.get(groups.get(groupPosition).getId()).get(childPosition);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positional ids, consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Rows are recycled, so text, label, avatar, checkbox state and listener are all set
            // again below.
            ChildViewHolder viewHolder;
            if (null == convertView) {
                LayoutInflater layoutInflater = LayoutInflater.from(AddByWeibangContact.this);
                convertView = layoutInflater.inflate(R.layout.select_org_member_foraction, null);
                viewHolder = new ChildViewHolder();
                viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                viewHolder.oauthText = (TextView) convertView.findViewById(R.id.org_listview_item_oauth_tv);
                viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            // The header supplies the org or group id that the remark lookups need.
            final Member member = (Member) getChild(groupPosition, childPosition);
            final GroupItem groupDef = (GroupItem) getGroup(groupPosition);

            // Each mode names the child by the remark stored for that context, falling back to the
            // loader's name when the remark is empty.
            if (mode == CATEGORY_TYPE) {
                // 联系人
                String remarkName = ContactDataHelper.getPersonRemark(member.getUid());
                String inputName = TextUtils.isEmpty(remarkName) ? member.getNickname() : remarkName;
                viewHolder.nameText.setText(inputName);
            } else if (mode == ORG_TYPE) {
                // 组织
                String remarkName = ContactDataHelper.getOrgRemark(member.getUid(), groupDef.getId());
                String inputName = TextUtils.isEmpty(remarkName) ? member.getNickname() : remarkName;
                viewHolder.nameText.setText(inputName);

                // In org mode, members who have not agreed show the extra label; the category and
                // group modes never change its visibility.
                if (!member.isAgreed()) {
                    viewHolder.oauthText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.oauthText.setVisibility(View.GONE);
                }
            } else if (mode == GROUP_TYPE) {
                // 群组
                String remarkName = ContactDataHelper.getGroupRemark(member.getUid(), groupDef.getId());
                String inputName = TextUtils.isEmpty(remarkName) ? member.getNickname() : remarkName;
                viewHolder.nameText.setText(inputName);
            }


            // The avatar comes from the URL stored when the member was loaded.
            AvatarLoader.loadAvatar(AddByWeibangContact.this, viewHolder.avatarView, member.getAvatarUrl(), true);


            // Set from the shared selection on every bind, because picks can change through search
            // or chips while the row is off screen.
            if (isSelected(member)) {
                viewHolder.checkBox.setChecked(true);

            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // At click time the checkbox has already toggled, so isChecked reports the new state
            // the user asked for.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    if (null != checkBox) {
                        if (checkBox.isChecked()) {

                            // At the cap the tick is reverted so the box matches the unchanged
                            // selection.
                            if (selectedMembers.size() >= 20) {
                                ToastUtils.showShort(AddByWeibangContact.this, "单次添加不超过20人");
                                checkBox.setChecked(false);
                            } else {
                                addSelected(member);
                            }
                        } else {
                            // Unticking removes both the pick and its chip; no adapter refresh is
                            // needed since this box already shows the change.
                            removeSelected(member);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A missing header or member list counts as zero children, which also keeps a header
            // with no map entry from expanding to anything.
            try {
                return usersByGroup.get(groups.get(groupPosition).getId()).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            try {
                return groups.get(groupPosition);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            // Returns 0 for a null or empty header list.
            return (null != groups && groups.size() > 0) ? groups.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positional ids; the headers are rebuilt on every load.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Header rows are recycled like child rows, so icons and text are reset each time.
            GroupViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(AddByWeibangContact.this);
                convertView = layoutInflater.inflate(R.layout.group_select_item, null);
                viewHolder = new GroupViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
                viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.group_expand_iv);
                viewHolder.collapseIcon = (ImageView) convertView.findViewById(R.id.group_collaps_iv);
                viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.group_item_cb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            GroupItem element = (GroupItem) getGroup(groupPosition);

            // Only one of the two icons is visible, chosen by the expanded state.
            if (isExpanded) {
                viewHolder.expandIcon.setVisibility(View.VISIBLE);
                viewHolder.collapseIcon.setVisibility(View.GONE);

            } else {

                viewHolder.expandIcon.setVisibility(View.GONE);
                viewHolder.collapseIcon.setVisibility(View.VISIBLE);

            }
            // Example: a header named "Team A" with 3 members shows "Team A ( 3 ) ".
            viewHolder.nameText.setText(element.getName() + " ( " +
                    getChildrenCount(groupPosition) + " ) ");

            // Header checkboxes are always hidden; whole headers can't be picked at once.
            viewHolder.checkBox.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; picks go only through the checkbox listener.
            return false;
        }
    }


    /**
     * Cached header row children stored in the row's tag.
     */
    private class GroupViewHolder {
        TextView nameText;
        ImageView expandIcon;
        ImageView collapseIcon;
        PrintCheck checkBox;
    }

    /**
     * Cached child row children stored in the row's tag.
     */
    private class ChildViewHolder {
        TextView oauthText;
        TextView nameText;
        SimpleDraweeView avatarView;
        PrintCheck checkBox; 
    }

    /**
     * One header in a tab; its id keys the member map and its name is shown with a count.
     */
    private class GroupItem {
        private String id = "";
        private String name = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    
    /**
     * A selectable person. Identity is by uid alone, so the same person loaded from a category, an
     * org and a group counts as one pick.
     */
    public class Member {
        private String uid = "";
        private String nickname = "";
        private String avatarUrl = "";
        /**
         * Set from the org member record; only org mode reads it, to show the consent label.
         */
        private boolean agreed = false;
        /**
         * Id of the category, org or group the member was loaded under; search keeps it to show
         * the source name.
         */
        private String originId = "";
        /**
         * Pinyin key that search matches against alongside the nickname.
         */
        private String pinYin = "";

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOriginId() {
            return originId;
        }

        public String getPinYin() {
            return pinYin;
        }

        public String getUid() {
            return uid;
        }

        /**
         * Equality by uid lets contains and remove on the selection list match members built from
         * different sources or by toMember.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Member)) return false;

            Member member = (Member) o;

            return getUid().equals(member.getUid());

        }

        public boolean isAgreed() {
            return agreed;
        }

        /**
         * Consistent with equals, since both use only the uid.
         */
        @Override
        public int hashCode() {
            return getUid().hashCode();
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAgreed(boolean agreed) {
            this.agreed = agreed;
        }
    }
    

    /**
     * Sets up the chip strip and the empty selection state; it must run before any pick is made.
     */
    private void initBottomViews() {
        bottomHs = findViewById(R.id.select_contact_bottom_hs);
        bottomLayout = (ViewGroup) findViewById(R.id.select_contact_bottom_layout);

        selectedMembers = new ArrayList<>();
        selectedViews = new HashMap<>();

    }

    /**
     * Adds a pick and its chip. The 20-person cap is not checked here, so callers enforce it
     * first; a uid already selected is ignored.
     */
    public void addSelected(final Member member) {
        if (selectedMembers.contains(member)) return;

        selectedMembers.add(member);

        LayoutInflater layoutInflater = getLayoutInflater();
        View selectedView = layoutInflater.inflate(R.layout.group_edit_mem_bottom_item, null);
        // Tapping a chip unpicks the member and refreshes every list so the matching checkbox
        // unticks.
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelected(member);
                notifyAllAdapters();
            }
        });
        TextView nameTv = (TextView) selectedView.findViewById(R.id.group_edit_mem_bottom_item_tv);
        nameTv.setText(member.getNickname());

        ImageView avatarView = (ImageView) selectedView.findViewById(R.id.group_edit_mem_bottom_item_iv);
        // The chip image is loaded from the member's stored avatar URL.
        ImageLoader2.displayImage(ImageLoader2.KIND_USER, member.getAvatarUrl(), avatarView);

        // Keyed by uid so removeSelected can find the chip from any Member with the same uid.
        selectedViews.put(member.getUid(), selectedView);
        bottomLayout.addView(selectedView);

        // Scrolls the strip toward its end so the newest chip comes into view.
        bottomHs.scrollTo(bottomLayout.getWidth() + selectedView.getWidth(), 0);

        // Shows the strip now that at least one member is selected.
        updateBottomVisibility();
    }

    /**
     * Redraws all three tabs and their wrappers on the main thread so checkbox states match the
     * selection.
     */
    private void notifyAllAdapters() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
                orgAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();

                categoryWrapper.notifyDataSetChanged();
                groupWrapper.notifyDataSetChanged();
                orgWrapper.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a Member from loader fields; callers pass the remark-or-nickname as the name and the
     * category, org or group id as the origin.
     */
    private Member createMember(String uid, String nickname, String avatarUrl, boolean agree, String pinYin, String originId) {
        final Member member = new Member();
        member.setUid(uid);
        member.setNickname(nickname);
        member.setAvatarUrl(avatarUrl);
        member.setAgreed(agree);
        member.setOriginId(originId);
        member.setPinYin(pinYin);
        return member;
    }

    /**
     * The classify value records which source the hit came from; the pinyin goes in as the string
     * key.
     */
    private SearchUserDef createSearchUser(String uid, String originId, int category, String displayName, String pingyin) {
        SearchUserDef searchUserDef = new SearchUserDef();
        searchUserDef.setUid(uid);
        searchUserDef.setOriginClassifyId(originId);
        searchUserDef.setUserClassify(category);
        searchUserDef.setDisplayName(displayName);
        searchUserDef.setStringKey(pingyin);
        return searchUserDef;
    }

    /**
     * Builds a tab header from an id and display name.
     */
    private GroupItem createGroupItem(String groupId, String groupName) {
        GroupItem groupItem = new GroupItem();
        groupItem.setId(groupId);
        groupItem.setName(groupName);
        return groupItem;
    }


    /**
     * Tolerates a member that isn't selected: the list removal is skipped, and the chip is still
     * looked up by uid and removed if present.
     */
    public void removeSelected(Member member) {
        if (selectedMembers.contains(member)) {
            selectedMembers.remove(member);
        }
        View selectedView = selectedViews.get(member.getUid());
        if (null != selectedView) {
            selectedViews.remove(member.getUid());
            bottomLayout.removeView(selectedView);
        }

        updateBottomVisibility();
    }

    /**
     * Matches by uid through Member.equals.
     */
    public boolean isSelected(Member member) {
        return selectedMembers.contains(member);
    }

    /**
     * Called from the loader thread; the update is posted to the main thread. updateData is needed
     * because loadCategoryData replaced the collections the adapter held.
     */
    private void refreshCategoryList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != categoryAdapter) {
                    categoryAdapter.updateData(categoryGroups, categoryUsers);
                }
                if (null != categoryWrapper) {
                    categoryWrapper.notifyDataSetChanged();
                }

                // Re-checked after each refresh so a tab that ends up with one header opens it.
                expandSingleGroups();
            }
        });
    }

    /**
     * The label only tells apart the three call sites in the log.
     */
    private void refreshOrgList(String log) {
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", log);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != orgAdapter) {
                    orgAdapter.updateData(orgGroups, orgUsers);
                }

                if (null != orgWrapper) {
                    orgWrapper.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    private void refreshGroupList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != groupAdapter) {
                    groupAdapter.updateData(groupGroups, groupUsers);
                }
                if (null != groupWrapper) {
                    groupWrapper.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    /**
     * Opens the header of any tab that has exactly one, sparing a tap; tabs with zero or several
     * headers are left alone.
     */
    private void expandSingleGroups() {
        if (categoryAdapter.getGroupCount() == 1) {
            categoryListView.expandGroup(0);
        }
        if (groupAdapter.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }
        if (orgAdapter.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }
    }

    /**
     * Sends the picks to the target. For example, uids "a" and "b" become "a,b," and then "a,b"
     * for the group call, while the org call takes the member list directly. Both paths then show
     * the wait dialog, and the result arrives as an event.
     */
    private void submitSelected() {
        StringBuffer uidBuffer = new StringBuffer();
        for (Member member : selectedMembers) {
            uidBuffer.append(member.getUid()).append(",");
        }
        // Drops the trailing comma; this assumes at least one pick, which the confirm handler
        // guarantees.
        uidBuffer.deleteCharAt(uidBuffer.length() - 1);
        String uidStr = uidBuffer.toString();
        // Only the org and group types reach here; the category type is handled in the confirm
        // listener.
        if (type == ORG_TYPE) {
            // 组织
            JSONArray jsonArray = new JSONArray();
            for (Member member : selectedMembers) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", member.getUid());
                    jsonObject.put("org_remark", member.getNickname());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The org request is built from the user's uid, the target org id and the selected
            // members.
            OrgDataManager.addOrgUsers(OrgParamDef.newRemarkDef(getMyUid(), targetId, selectedMembers));
            showWaitDialog();
        } else if (type == GROUP_TYPE) {
            // 群
            ContactDataHelper.addGroupUsers(uidStr, targetId, "");
            // Group invites go by the comma-joined uid string and the target group id.
            showWaitDialog();
        }
    }


    /**
     * Runs on a new thread. It loads categories, then groups, then organization members,
     * refreshing each tab on the main thread as its data is ready, and finally reruns the search
     * over the loaded data. If the cache left no org members, a short pass over the first 20 orgs
     * runs before the full pass so the org tab fills sooner.
     */
    private void loadAllData() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Category data is loaded and shown first.
                loadCategoryData();
                refreshCategoryList();

                Timber.i("loadDbAll orglist begin");

                /**
                 * 组织分类列表
                 */
                List<GroupItem> groupItems = new ArrayList<>();
                /**
                 * 根据uid，获取组织列表
                 */
                List<OrgListDef> orgListDefs = OrgDataManager.getOrgList(getMyUid());
                // The org tab is refreshed here only when the user belongs to at least one
                // organization.
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    for (OrgListDef orgListDef : orgListDefs) {
                        groupItems.add(createGroupItem(orgListDef.getOrgId(), orgListDef.getOrgName()));
                    }
                    refreshOrgList("orglist");
                }

                Timber.i("loadDbAll orglist end mOrgListDefs size = %s", orgGroups.size());

                // Groups are loaded before the slower full organization member pass.
                loadGroupData();
                refreshGroupList();

                // Skipped when loadCacheOrgUsers already filled the map from the session cache.
                if (orgUsers == null || orgUsers.size() <= 0) {
                    loadSimpleOrgUsers(orgListDefs);
                    refreshOrgList("simpleorguserlist");
                }

                // The full pass always runs and replaces whatever the cache or the short pass
                // produced.
                loadOrgUsers(orgListDefs);
                refreshOrgList("allorguserlist");

                // Any query typed while loading is rerun against the complete lists.
                postSearchUpdate();
            }
        }).start();
    }

    /**
     * Search touches views, so it is posted to the main thread from the loader thread.
     */
    private void postSearchUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSearchResults();
            }
        });
    }

    /**
     * Builds category headers and members, leaving out anyone in originIds. When the target is a
     * contact category, nothing is loaded, matching the omitted contacts tab. The results replace
     * the fields, so refreshCategoryList must follow.
     */
    private void loadCategoryData() {
        Timber.i("loadDbAll CategoryList >>> begin");
        List<GroupItem> categoryGroups = new ArrayList<>();
        HashMap<String, List<Member>> categoryUsers = new HashMap<>();
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();
        if (null != categoryListDefs && categoryListDefs.size() > 0 && type != CATEGORY_TYPE) {
            for (CategoryListDef categoryListDef : categoryListDefs) {
                List<PersonInfoDef> cpersonInfoDefs = ContactDataHelper.getCategoryPersons(categoryListDef.getCategoryId());
                List<Member> children = new ArrayList<>();
                for (PersonInfoDef cpersonInfoDef : cpersonInfoDefs) {
                    // People already in the target, and the user themself, are left out.
                    if (originIds.contains(cpersonInfoDef.getUid())) {
                    } else {
                        // The personal remark wins over the nickname when it is set.
                        String userName = TextUtils.isEmpty(cpersonInfoDef.getPersionRemark()) ? cpersonInfoDef.getNickname() : cpersonInfoDef.getPersionRemark();
                        children.add(createMember(cpersonInfoDef.getUid(), userName, cpersonInfoDef.getAvatarThumbnailUrl(), false, cpersonInfoDef.getPinYin(), categoryListDef.getCategoryId()));
                    }
                }
                // Every category gets a map entry even when all its members were filtered out, so
                // its header shows a count of 0.
                categoryUsers.put(categoryListDef.getCategoryId(), children);
                categoryGroups.add(createGroupItem(categoryListDef.getCategoryId(), categoryListDef.getCategoryName()));
            }
        }
        // New collections are swapped in; the adapter keeps the old ones until updateData.
        this.categoryGroups = categoryGroups;
        this.categoryUsers = categoryUsers;

        Timber.i("loadDbAll CategoryList >>> end");
    }

    /**
     * Builds group headers and members the same way; when adding to a group, that group itself is
     * left out.
     */
    private void loadGroupData() {
        Timber.i("loadDbAll grouplist begin");
        List<GroupItem> groupGroups = new ArrayList<>();
        HashMap<String, List<Member>> groupUsers = new HashMap<>();
        List<GroupListDef> groupListDefs = ContactDataHelper.getGroupList(getMyUid());
        if (null != groupListDefs && groupListDefs.size() > 0) {
            for (GroupListDef groupListDef : groupListDefs) {
                // The target group is skipped so its own members aren't offered back to it.
                if (type == GROUP_TYPE && TextUtils.equals(groupListDef.getGroupId(), targetId)) {
                } else {
                    List<GroupUserListDef> grupersonInfoDefs = ContactDataHelper.getGroupUsers(groupListDef.getGroupId());
                    List<Member> children = new ArrayList<>();
                    for (GroupUserListDef gpersonInfoDef : grupersonInfoDefs) {
                        if (originIds.contains(gpersonInfoDef.getUid())) {
                        } else {
                            // The group remark wins over the nickname when it is set.
                            String userName = TextUtils.isEmpty(gpersonInfoDef.getGroupRemark()) ? gpersonInfoDef.getNickname() : gpersonInfoDef.getGroupRemark();
                            children.add(createMember(gpersonInfoDef.getUid(), userName, gpersonInfoDef.getAvatarThumbnailUrl(), false, gpersonInfoDef.getPinYin(), groupListDef.getGroupId()));
                        }
                    }
                    groupUsers.put(groupListDef.getGroupId(), children);
                    groupGroups.add(createGroupItem(groupListDef.getGroupId(), groupListDef.getGroupName()));
                }
            }
        }

        this.groupGroups = groupGroups;
        this.groupUsers = groupUsers;

        Timber.i("loadDbAll grouplist end");
    }

    /**
     * Quick partial org load that stops after 20 kept orgs and uses the shorter member query,
     * leaving out the target org, excluded people and members with no-disturb set. Example: with
     * 25 orgs and the target third, orgs 1, 2 and 4 through 21 are kept.
     */
    private void loadSimpleOrgUsers(List<OrgListDef> orgListDefs) {
        HashMap<String, List<Member>> orgUsers = new HashMap<>();
        List<GroupItem> groupItems = new ArrayList<>();
        Timber.i("loadDbAll simpleorguserlist begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            int index = 0;
            for (OrgListDef orgListDef : orgListDefs) {
                // Skipped orgs don't advance the counter, so the target org doesn't use up one of
                // the 20 places.
                if (type == ORG_TYPE && TextUtils.equals(orgListDef.getOrgId(), targetId)) {
                } else {
                    List<OrgUserListDefRelational> orgUserListDefs = OrgDataManager.getOrgUserList(orgListDef.getOrgId(), 30);
                    List<Member> children = new ArrayList<>();
                    for (OrgUserListDefRelational def : orgUserListDefs) {
                        // 去除已存在的人和免打扰的人
                        if (originIds.contains(def.getUid())) {
                            continue;
                        } else if (def.isOrgNoDisturb()) {
                            continue;
                        }
                        String userName = def.getNickname();
                        if (!TextUtils.isEmpty(def.getOrgRemark())) {
                            userName = def.getOrgRemark();
                        }
                        children.add(createMember(def.getUid(), userName, def.getAvatarThumbnailUrl(), def.isAgree(), def.getPinYin(), orgListDef.getOrgId()));
                    }
                    orgUsers.put(orgListDef.getOrgId(), children);
                    groupItems.add(createGroupItem(orgListDef.getOrgId(), orgListDef.getOrgName()));
                    // The counter counts only orgs actually added.
                    if (++index >= 20) {
                        break;
                    }
                }
            }
        }
        // Replaces both org collections; refreshOrgList must follow for the tab to show them.
        this.orgGroups = groupItems;
        this.orgUsers = orgUsers;

        Timber.i("loadDbAll simpleorguserlist end");
    }

    /**
     * Full org load over every org except the target. It uses the query with includeHidden and the
     * same exclusions as the short pass, and replaces both org collections.
     */
    private void loadOrgUsers(List<OrgListDef> orgListDefs) {
        HashMap<String, List<Member>> orgUsers = new HashMap<>();
        Timber.i("loadDbAll orguserlist begin");
        List<GroupItem> groupItems = new ArrayList<>();
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef orgListDef : orgListDefs) {
                if (type == ORG_TYPE && TextUtils.equals(orgListDef.getOrgId(), targetId)) {
                } else {
                    // includeHidden comes from the user's online-style setting read in initData.
                    List<OrgUserListDefRelational> orgUserListDefs = OrgDataManager.getOrgUserList(orgListDef.getOrgId(), 0, includeHidden);
                    List<Member> children = new ArrayList<>();
                    for (OrgUserListDefRelational def : orgUserListDefs) {
                        // 去除已存在的人和免打扰的人
                        if (originIds.contains(def.getUid())) {
                        } else if (def.isOrgNoDisturb()) {
                        } else {
                            String userName = def.getNickname();
                            if (!TextUtils.isEmpty(def.getOrgRemark())) {
                                userName = def.getOrgRemark();
                            }
                            children.add(createMember(def.getUid(), userName, def.getAvatarThumbnailUrl(), def.isAgree(), def.getPinYin(), orgListDef.getOrgId()));
                        }
                    }
                    // Every kept org gets a map entry, empty when all its members were filtered
                    // out.
                    orgUsers.put(orgListDef.getOrgId(), children);
                    groupItems.add(createGroupItem(orgListDef.getOrgId(), orgListDef.getOrgName()));
                }
            }
        }

        // Replaces the headers too, so the tab lists every kept org, not just the first 20.
        orgGroups = groupItems;
        this.orgUsers = orgUsers;

        Timber.i("loadDbAll orguserlist end");
    }

    /**
     * Fills orgUsers in place from the session cache, keyed by org id, with the same exclusions as
     * the database loads. Headers are not touched, so these members stay hidden in the tab until a
     * later load sets orgGroups. They are still visible to search.
     */
    private void loadCacheOrgUsers(ConcurrentHashMap<String, List<OrgUserListDefRelational>> usersMap) {

        Timber.i("loadCacheOrgUserList >>> begin");

        // Clears rather than replaces, so the map reference the org adapter holds stays the same.
        if (null == orgUsers) {
            orgUsers = new HashMap<>();
        } else {
            orgUsers.clear();
        }

        if (null != usersMap && usersMap.size() > 0) {
            for (Map.Entry<String, List<OrgUserListDefRelational>> entry : usersMap.entrySet()) {
                String orgId = entry.getKey();
                List<Member> tempChildList = new ArrayList<>();
                List<OrgUserListDefRelational> orgUserListDefs = entry.getValue();
                for (OrgUserListDefRelational def : orgUserListDefs) {
                    // 去除已存在的人和免打扰的人
                    if (originIds.contains(def.getUid())) {
                    } else if (def.isOrgNoDisturb()) {
                    } else {
                        // The org remark wins over the nickname when it is set.
                        String userName = TextUtils.isEmpty(def.getOrgRemark()) ? def.getNickname() : def.getOrgRemark();
                        tempChildList.add(createMember(def.getUid(), userName, def.getAvatarThumbnailUrl(), def.isAgree(), def.getPinYin(), orgId));
                    }
                }
                orgUsers.put(orgId, tempChildList);
            }
        }

        Timber.i("loadCacheOrgUserList >>> end usersMap size = %s", orgUsers.size());
    }

    // 加载已在通讯录、组织、群组里的人
    private void loadOriginUserIds() {
        // Collects, on a new thread, the uids already in the target (contacts, the target org or
        // the target group) and adds the user's own uid. All member loading then starts from
        // loadCurrentUserThenAll, because every loader filters against these ids.
        Timber.i("loadOriginUserIds >>> begin");

        // Gives the loaders a non-null list even before the thread below replaces it.
        if (originIds == null) {
            originIds = new ArrayList<>();
        } else {
            originIds.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loader's new list replaces the field; only the branch matching type runs.
                if (type == CATEGORY_TYPE) {
                    originIds = loadContactUserIds();
                } else if (ORG_TYPE == type) {
                    originIds = loadOrgUserIds(targetId);
                } else if (GROUP_TYPE == type) {
                    originIds = loadGroupUserIds(targetId);
                }

                // 把自己也算上
                originIds.add(getMyUid());

                // Started only after the ids are ready, so no loader filters against a partial
                // list.
                loadCurrentUserThenAll();
            }
        }).start();

    }

    /**
     * Posts to the main thread to read the session's cached org members, then starts the database
     * loads on another thread.
     */
    private void loadCurrentUserThenAll() {

        Timber.i("loadOriginUserIds >>> end");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to a freshly made cache object when the session has none, so the
                // cache read below still has an object to call.
                OrgUserCache orgUserCache = AppContext.getInstance().getSessionManager();
                orgUserCache = null == orgUserCache ? new OrgUserCache() : orgUserCache;

                // 加载缓存的组织成员列表数据
                loadCacheOrgUsers(orgUserCache.getOrgUserMap());

                // Starts only after the cache pass, so loadAllData can see whether the cache
                // already supplied org members.
                loadAllData();
            }
        });
    }


    /**
     * Uids of all contacts, with empty uids skipped and duplicates dropped while keeping
     * first-seen order.
     */
    public List<String> loadContactUserIds() {
        List<String> uids = new ArrayList<>();
        List<PersonListDefRelational> defs = ContactDataHelper.getPersonList();
        if (null != defs && defs.size() > 0) {
            for (PersonListDefRelational def : defs) {
                if (!TextUtils.isEmpty(def.getUid()) && !uids.contains(def.getUid())) {
                    uids.add(def.getUid());
                }
            }
        }
        return uids;
    }

    /**
     * Uids already in the given org, with empty uids skipped and duplicates dropped.
     */
    public List<String> loadOrgUserIds(String orgId) {
        List<String> uids = new ArrayList<>();
        List<OrgUserListDefRelational> defs = ContactDataHelper.getOrgUserRelationals(orgId);
        if (null != defs && defs.size() > 0) {
            for (OrgUserListDefRelational def : defs) {
                if (!TextUtils.isEmpty(def.getUid()) && !uids.contains(def.getUid())) {
                    uids.add(def.getUid());
                }
            }
        }
        return uids;
    }

    /**
     * Uids already in the given group, with empty uids skipped and duplicates dropped.
     */
    public List<String> loadGroupUserIds(String groupId) {
        List<String> uids = new ArrayList<>();
        List<GroupUserListDefRelational> defs = ContactDataHelper.getGroupUserRelationals(groupId);
        if (null != defs && defs.size() > 0) {
            for (GroupUserListDefRelational def : defs) {
                if (!TextUtils.isEmpty(def.getUid()) && !uids.contains(def.getUid())) {
                    uids.add(def.getUid());
                }
            }
        }
        return uids;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Delivered on the main thread by EventBus, which picks this method by its onEventMainThread
     * name. It handles the results of adding friends, org users or group users.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_ADD_FRIENDS == event.getEventOption()) {

            // A successful friend add closes the screen; other codes leave it open.
            if (event.getCode() == 200) {
                finishActivity();

            }


        } else if (WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()) {
            // 邀请加入群组或组织

            if (null != waitDialog) {
                // Cancelling also dismisses, which runs the dismiss listener and so calls
                // onBackPressed before the finish below.
                waitDialog.cancel();
            }
            
            // The event payload, when present, is a message from the server shown in place of the
            // default text.
            String desc = "";
            if (null != event.getData()) {
                desc = (String) event.getData();
            }

            // 200 is success. 651 shows a limit message only for group adds and is silent for org
            // adds. Any other code is shown as a failure.
            switch (event.getCode()) {
                case 200:
                    if (!TextUtils.isEmpty(desc)) {
                        ToastUtils.show(this, desc, Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showShort(this, "发送邀请成功");
                    }
                    break;
                // For group adds, code 651 means the group's member limit was reached.
                case 651:
                    if (WBEventBus.WBEventOption.WB_ADD_GROUP_USERS == event.getEventOption()) {
                        ToastUtils.showShort(this, "群用户成员数量已达到上限，添加失败。");
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(desc)) {
                        ToastUtils.show(this, desc, Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showShort(this, "发送邀请失败");
                    }
                    break;
            }

            // The screen closes after any org or group result, whether it succeeded or failed.
            finishActivity();
        }
    }

    @Override
    public String getKey() {
        // The key returned is the class's simple name.
        return TAG;
    }


    /**
     * With search open, back closes it and clears the query, which empties the results through the
     * text watcher; otherwise it finishes the screen.
     */
    @Override
    public void onBackPressed() {

        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            tabsView.setVisibility(View.VISIBLE);
            searchEditText.setText("");
        } else {
            finish();
        }

    }

}
