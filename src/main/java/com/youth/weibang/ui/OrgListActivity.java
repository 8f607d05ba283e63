/*
 * Shows the direct higher or direct lower organisations of one organisation, chosen by a relation
 * type passed in the launching intent; for lower organisations it adds member statistics, a
 * horizontal strip of organisation names and a keyword search. onCreate registers with EventBus,
 * then initData reads the extras and fills the list from locally held data. initView then binds
 * the list adapter and requests fresh data, and initSearchView wires the search controls; both
 * read fields that initData sets, so the order matters. Replies arrive as WBEventBus events on the
 * main thread and refresh the list, the statistics text or the search results, but only while this
 * instance is the current activity. Search mode and list mode swap two layouts and the header's
 * right-hand button.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 组织的下级或上级列表Activity
 */

public class OrgListActivity extends BaseActivity {

    /**
     * Identifier handed out by getKey for this activity.
     */
    private static String key = "OrgListActivity";

    /**
     * Keys of the intent extras that start writes and initData reads back; the organisation-name
     * array travels under its own literal key in both places.
     */
    public static String EXTRA_MY_ORG_ID        = "my_org_id";
    public static String EXTRA_OPT_ORG_ID       = "opt_org_id";
    public static String EXTRA_ORG_TYPE         = "org_type";
    public static String EXTRA_ORG_NAME         = "org_name";

    /**
     * Only DIRECT_HIGHER_ORG_TYPE and DIRECT_LOWER_ORG_TYPE change the header, data source and
     * layout; with any other value orgList stays null until initView substitutes an empty list.
     */
    private OrgListDef.OrgRelationType relationType = OrgListDef.OrgRelationType.NONE;                  // 数据类型
    private OrgListAdapter orgAdapter;
    private ListView orgListView;
    /**
     * For lower organisations the statistics handler clears and refills this same object, so the
     * adapter holding the reference sees the change; the higher-organisation handler instead gives
     * the adapter a new list through setData.
     */
    private List<OrgListDef> orgList;
    /**
     * myOrgId is only forwarded to the detail screen on a row click, while optOrgId is the
     * organisation whose relatives are listed and the id sent with every data request.
     */
    private String myOrgId;
    private String optOrgId;
    private String orgName = "";
    private TextView allUnderQuantityText;
    private TextView directUnderQuantityText;
    private View allUnferLayout;
    private View directUnderLayout;
    private HorizontalListView orgNameListView;
    private LinearLayout orgNameListLayout;
    /**
     * After initData this is never null: it holds the extra, or an empty list when the extra is
     * absent.
     */
    private ArrayList<String> orgNameArray = new ArrayList<>();
    private TextView searchNoText;
    private EditText searchEditText;
    private View searchLayout;
    private View orgListLayout;
    private View searchButton;
    private ListView searchListView;
    /**
     * Created empty in initData and shared with searchAdapter, so search results must be copied
     * into this object rather than replacing it.
     */
    private List<OrgListDef> searchResultList;
    private OrgListAdapter searchAdapter;
    /**
     * Selects which statistics entry showOptionMenu offers and which statistics request that entry
     * sends; false means the ordinary statistics are the ones shown.
     */
    private boolean removeDuplicate = false;                     // 是否去重


    /**
     * The name strip appears only with two or more names; its content width is summed by hand and
     * passed to the horizontal list.
     */
    private void initOrgNameList() {
        orgNameListView = (HorizontalListView) this.findViewById(R.id.hlist_orgname);
        orgNameListLayout = (LinearLayout) findViewById(R.id.org_namelist_rlly);
        if (orgNameArray.size() > 1) {                  // 组织名称多于一个时显示顶部的组织名称列表
            orgNameListLayout.setVisibility(View.VISIBLE);
            this.findViewById(R.id.hlist_orgname_line).setVisibility(View.VISIBLE);
            OneRowGridAdapter adapter = new OneRowGridAdapter(this, orgNameArray, 2);
            orgNameListView.setAdapter(adapter);

            // 所有子项的宽度相加即相当于水平ListView内部子控件的总宽度
            int totalWidth = 0;
            // measure(0, 0) passes UNSPECIFIED specs, so each freshly inflated item reports its
            // natural width; items of 120, 90 and 150 px give a content width of 360.
            for (int i = 0; i < adapter.getCount(); i ++) {
                View listItem = adapter.getView(i, null, orgNameListView);
                listItem.measure(0, 0);
                totalWidth += listItem.getMeasuredWidth();
            }
            orgNameListView.setContentWidth(totalWidth);
        }
    }

    /**
     * Returning true for the Done action or an Enter key marks the event handled, so the editor's
     * default handling is skipped; a search only starts from the search button.
     */
    private EditText.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return true;
            }

            // The event is null when the call comes from an IME action rather than a key press,
            // hence the check before reading its key code.
            if (event != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Must run after initData, because the adapter below is built on searchResultList and the menu
     * button depends on relationType.
     */
    private void initSearchView() {
        orgListLayout = findViewById(R.id.org_list_layout);
        searchLayout = findViewById(R.id.org_list_search_layout);

        searchEditText = (EditText) this.findViewById(R.id.search_header_editer);
        searchButton = this.findViewById(R.id.search_header_btn);
        searchListView = (ListView) this.findViewById(R.id.org_list_search_lv);
        searchNoText = (TextView) findViewById(R.id.org_list_search_no_tv);
        searchEditText.setOnEditorActionListener(editorActionListener);

        // 搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast; otherwise the request is sent for optOrgId
                // and the loading indicator stays until the search-result event hides it.
                String keyword = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(OrgListActivity.this, "请输入关键字");
                } else {
                    ContactDataHelper.searchLowerOrgs(optOrgId, keyword);
                    // 显示等待框
                    showHeaderLoading(true);
                }
            }
        });

        searchAdapter = new OrgListAdapter(searchResultList, OrgListActivity.this);
        searchListView.setAdapter(searchAdapter);

        // 显示弹出菜单
        if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionMenu();
                }
            });
        }
    }

    /**
     * False until initSearchView has looked up the layout.
     */
    private boolean isSearchVisible(){
        return searchLayout != null && searchLayout.getVisibility() == View.VISIBLE;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The relation type travels as an enum ordinal, with NONE's ordinal as the default,
            // and getType turns it back into the enum.
            int type = intent.getIntExtra(EXTRA_ORG_TYPE, OrgListDef.OrgRelationType.NONE.ordinal());
            relationType = OrgListDef.OrgRelationType.getType(type);
            myOrgId = intent.getStringExtra(EXTRA_MY_ORG_ID);
            optOrgId = intent.getStringExtra(EXTRA_OPT_ORG_ID);
            orgName = intent.getStringExtra(EXTRA_ORG_NAME);

            orgNameArray = intent.getStringArrayListExtra("org_name_array");
            if (orgNameArray == null) {
                orgNameArray = new ArrayList<>();
            }
        }
        Timber.i("initData >>> mListOrgName = %s", orgNameArray);

        // Higher organisations get a fixed title, lower ones the passed organisation name or a
        // default title; either way the list starts from cached data that may be null.
        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            this.setHeaderText("上级组织");
            orgList = ContactDataHelper.getHigherOrgs(optOrgId);
        } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            if (! TextUtils.isEmpty(orgName)) {
                this.setHeaderText(orgName);
            } else {
                this.setHeaderText("下级组织");
            }
            orgList = ContactDataHelper.getLowerOrgs(optOrgId);
        }

        searchResultList = new ArrayList<>();
    }

    /**
     * Shows the loading indicator first; the matching branch of onEventMainThread hides it when
     * the requested data arrives.
     */
    private void initView() {
        // 显示等待框
        showHeaderLoading(true);
        // 显示返回按钮
        this.showHeaderBackBtn(true);
        allUnferLayout = findViewById(R.id.org_list_allunfer_layout);
        directUnderLayout = findViewById(R.id.org_list_directunder_layout);
        allUnderQuantityText = (TextView) findViewById(R.id.org_list_allunder_quantity);
        directUnderQuantityText = (TextView) findViewById(R.id.org_list_direct_under_org_quantity);
        this.orgListView = (ListView) this.findViewById(R.id.org_memmber_manage_lv);

        // Guarantees the adapter a list object, which the statistics handler later clears and
        // refills.
        if (orgList == null) {
            orgList = new ArrayList<OrgListDef>();
        }
        orgAdapter = new OrgListAdapter(orgList, OrgListActivity.this);
        orgListView.setAdapter(orgAdapter);

        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            allUnferLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.GONE);
        } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            allUnferLayout.setVisibility(View.VISIBLE);
            directUnderLayout.setVisibility(View.VISIBLE);
            this.initOrgNameList();
        }
        // Cached statistics are shown at once; the statistics event later overwrites both texts
        // with values from getLowerOrgStatisticsDef.
        OrgListDef orgListDef = ContactDataHelper.getOrgListDef(optOrgId);
        if (orgListDef != null) {
            // With counts 50, 4 and 30 the first text reads 总成员50人，其中下级组织4个，成员30人.
            allUnderQuantityText.setText("总成员"+orgListDef.getOrgUserCountAll()+"人，其中下级组织"+orgListDef.getDirectlyAllLowerOrgCount()+"个，成员"+orgListDef.getDirectlyAllLowerOrgUserCount()+"人");
            directUnderQuantityText.setText("直属下级组织"+orgListDef.getDirectlyLowerOrgCount()+"个，组织成员"+orgListDef.getDirectlyLowerOrgUserCount()+"人");
        }

        // Asks for fresh data matching the relation type; onEventMainThread then reloads the list
        // from ContactDataHelper when the reply event reports code 200.
        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            ContactDataHelper.requestHigherOrgs(optOrgId);
        } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            ContactDataHelper.requestLowerOrgStatistics(optOrgId);
        }
    }


    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void hideHeaderButton() {
        // INVISIBLE rather than GONE keeps the button's space in the header, so the title does not
        // shift in search mode.
        View imageView = findViewById(R.id.header_right_iv);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In search mode Back does not close the screen: it returns to the list and clears the
        // keyword and previous results, so the next search starts empty.
        if(isSearchVisible()){
            setSearchMode(false);
            // 清空搜索项
            searchEditText.setText("");
            searchResultList.clear();
            searchAdapter.notifyDataSetChanged();
        } else{
            super.onBackPressed();
        }

        // For lower-organisation lists this instance is taken off ActivityStack on every Back
        // press, including one that only leaves search mode.
        if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            ActivityStack.getInstance().removeActivity(this);
        }

        // Runs after either branch, so the keyboard is dismissed whether the screen closes or only
        // search mode ends.
        UIHelper.hideSoftInput(OrgListActivity.this, searchEditText.getWindowToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        // The content view must be set before initView and initSearchView look up views, and
        // registration comes before any request that could produce an event.
        setContentView(R.layout.activity_org_memmber_manager);
        EventBus.getDefault().register(this);
        this.initData();
        this.initView();
        this.initSearchView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so a destroyed instance stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {
        // Events are dropped unless this instance is the one recorded as current, so when several
        // instances exist only that one reacts, and replies arriving while another screen is
        // current are lost.
        if (AppContext.currentActivity != this) {
            return;
        }

        // Higher organisations: any reply hides the indicator, but only code 200 reloads the
        // cached list and swaps it into the adapter.
        if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == event.getEventOption()) {
            showHeaderLoading(false);
            if (event.getCode() == 200) {
                List<OrgListDef> list = ContactDataHelper.getHigherOrgs(optOrgId);
                orgAdapter.setData(list);
                orgAdapter.notifyDataSetChanged();
            }
        } else if (WBEventBus.WBEventOption.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventOption()) {
            // 关闭等待框
            showHeaderLoading(false);

            UIHelper.hideSoftInput(this, searchEditText.getWindowToken());

            // 显示搜索结果
            switch (event.getCode()) {
                case 1: {
                    setSearchEmptyVisible(true);
                    break;
                }

                case 200: {
                    if (event.getData() != null) {
                        List<OrgListDef> list = (List<OrgListDef>)event.getData();
                        if (list != null && list.size() > 0) {
                            if (searchResultList == null) {
                                searchResultList = new ArrayList<>();
                            } else {
                                searchResultList.clear();
                            }

                            searchResultList.addAll(list);
                            searchAdapter.notifyDataSetChanged();
                            setSearchEmptyVisible(false);
                        } else {
                            setSearchEmptyVisible(true);
                        }
                    } else {
                        setSearchEmptyVisible(true);
                    }
                    break;
                }

                default: {
                    setSearchEmptyVisible(true);
                    break;
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS == event.getEventOption()) {
            showHeaderLoading(false);
            // Lower organisations: on code 200 the same orgList object is refilled from the cache,
            // or left empty when the cache has none, and then the statistics texts are rebuilt.
            if (event.getCode() == 200) {
                List<OrgListDef> orgListDefs = ContactDataHelper.getLowerOrgs(optOrgId);
                orgList.clear();
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    Timber.i("orgListDefs.size = %s", orgListDefs.size());
                    orgList.addAll(orgListDefs);
                } else {
                    Timber.i("orgListDefs.size = 0");
                }
                orgAdapter.notifyDataSetChanged();

                // Statistics come from getLowerOrgStatisticsDef here, unlike the getOrgListDef
                // values shown first by initView.
                OrgListDef orgListDef = ContactDataHelper.getLowerOrgStatisticsDef(optOrgId);
                if (orgListDef != null) {
                    allUnderQuantityText.setText("总成员"+orgListDef.getOrgUserCountAll()+"人，其中下级组织"+orgListDef.getDirectlyAllLowerOrgCount()+"个，成员"+orgListDef.getDirectlyAllLowerOrgUserCount()+"人");
                    directUnderQuantityText.setText("直属下级组织"+orgListDef.getDirectlyLowerOrgCount()+"个，组织成员"+orgListDef.getDirectlyLowerOrgUserCount()+"人");
                }
            }
        }

    }

    /**
     * Launches this screen with the extras initData expects; orgNames is cast to ArrayList, so
     * callers must pass an ArrayList or null, and orgRelationType should be an OrgRelationType
     * ordinal.
     */
    public static final void start(Context context, String myOrgId, String optOrgId, int orgRelationType, String orgName, List<String> orgNames) {
        Intent intent = new Intent(context, OrgListActivity.class);
        intent.putExtra(EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(EXTRA_OPT_ORG_ID, optOrgId);
        intent.putExtra(EXTRA_ORG_TYPE, orgRelationType);
        intent.putExtra(EXTRA_ORG_NAME, orgName);
        intent.putStringArrayListExtra("org_name_array", (ArrayList<String>) orgNames);
        context.startActivity(intent);
    }

    // 组织适配器
    private class OrgListAdapter extends BaseAdapter {
        private List<OrgListDef> data;
        private Activity activity;

        public OrgListAdapter(List<OrgListDef> data, Activity activity) {
            this.data = data;
            this.activity = activity;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
         */
        public void setData(List<OrgListDef> orgListDefs) {
            this.data = orgListDefs;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows rather than failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (data == null && data.size() <= 0) return new OrgListDef();
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when there is no view to reuse, and
            // its looked-up children are kept in the tag so reused rows skip findViewById.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                vh = new ViewHolder();
                vh.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_creater_item_user_avatar);
                vh.name = (TextView) convertView.findViewById(R.id.org_creater_item_user_name);
                vh.content = (TextView) convertView.findViewById(R.id.org_creater_item_content);
                vh.arrow = (ImageView) convertView.findViewById(R.id.org_creater_right_arrow);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final OrgListDef org = (OrgListDef) getItem(position);
            // The arrow is made visible on every bind, since a reused row keeps whatever state its
            // previous item left.
            vh.arrow.setVisibility(View.VISIBLE);
            if (org != null) {
                vh.name.setText(org.getOrgName());
                String orgAvatarAddr = OrgDataManager.getOrgAvatarUrl(org.getOrgId());
                AvatarLoader.displayAvatar(OrgListActivity.this, vh.avatar, orgAvatarAddr,
                        org.getOrgName(), getAppTheme());
                vh.content.setText("所有组织成员"+org.getOrgUserCountAll()+"人，所有下级组织"+org.getDirectlyAllLowerOrgCount()+"个");

            }

            // The summary line is set on every bind for the same reason; with a relation type that
            // is neither higher nor lower the recycled row keeps its old visibility.
            if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
                vh.content.setVisibility(View.GONE);
            } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
                vh.content.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on each bind so the click opens the detail screen for
            // this row's organisation, passing the relation type's ordinal and the name array
            // along.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgDetailSimplifyActivity.startWithRelation(OrgListActivity.this, myOrgId, org.getOrgId(), false,
                            relationType.ordinal(), orgNameArray, 0);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            SimpleDraweeView avatar;
            TextView name;
            TextView content;
            ImageView arrow;
        }
    }

    private boolean isNoRepeatFuncDisabled() {
        // Reads the current user's stored function switches for the no-repeat statistics entry.
        return UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid()).isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT);
    }

    /**
     * 显示选项菜单
     */
    private void showOptionMenu() {
        List<PopMenuItem> items = new ArrayList<>();
        PopMenuItem searchItem = PopMenuItem.newItem("搜索下级组织", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                setSearchMode(true);
            }
        });
        items.add(searchItem);             // 搜索子项

        // 是否显示去重复统计
        if (isNoRepeatFuncDisabled()) {
            if (removeDuplicate) {
                PopMenuItem noRepeatItem = PopMenuItem.newItem("非去重统计", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        removeDuplicate = false;
                        // 显示等待框
                        showHeaderLoading(true);
                        ContactDataHelper.requestLowerOrgStatistics(optOrgId);
                    }
                });
                items.add(noRepeatItem);
            } else {
                PopMenuItem noRepeatItem = PopMenuItem.newItem("去重统计", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        removeDuplicate = true;
                        // 显示等待框
                        showHeaderLoading(true);
                        ContactDataHelper.requestLowerOrgStatisticsNoRepeat(optOrgId);
                    }
                });
                items.add(noRepeatItem);
            }
        }
        showPopupMenuView(items);
    }

    /**
     * 设置搜索模式
     */
    private void setSearchMode(boolean isSearchMode){
        if(isSearchMode){
            searchLayout.setVisibility(View.VISIBLE);
            orgListLayout.setVisibility(View.GONE);
            this.hideHeaderButton();
        } else {
            searchLayout.setVisibility(View.GONE);
            orgListLayout.setVisibility(View.VISIBLE);

            // 显示弹出菜单
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionMenu();
                }
            });
        }
    }


    /**
     * 设置搜索为空界面的显示
     * @param isVisible
     */
    private void setSearchEmptyVisible(boolean isVisible) {
        if (isVisible) {
            searchNoText.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else {
            searchNoText.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

}
