/*
 * Searches organizations by keyword under a given parent org id and pages through the results in a
 * list. The search button resets pageIndex to 0 and calls ContactDataHelper.findHigherLevelOrgs,
 * and reaching the end of the list triggers loadNextPage, which asks for the following page.
 * Replies come back as WBEventBus events on onEventMainThread, which replaces or extends orgList
 * and tells the load-more footer whether more rows may follow. orgList is the same list object the
 * adapter reads, so changes show once the adapter is notified; tapping a row opens the org detail
 * screen with the SEARCH relation.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgSearchActivity extends BaseActivity {

    private static String TAG = "OrgSearchActivity";

    /**
     * Read from EXTRA_MY_ORG_ID in initView and sent with every page request and every detail
     * launch.
     */
    private String parentOrgId = "";                   //上级机构ID

    private EditText searchEditor = null;                        //搜索输入框
    private LinearLayout searchButton = null;                    //搜索按钮

    private ListView listView = null;                            //机构列表
    private PtrClassicFrameLayout refreshLayout = null;
    private LoadMoreListViewContainer loadMoreContainer = null;

    private OrgSearchAdapter adapter = null;                     //机构列表适配器
    /**
     * The same instance the adapter holds, so clearing or appending here changes the rows
     * directly.
     */
    private List<OrgListDef> orgList;                             //机构列表数据

    /**
     * 0 marks a fresh search; handleSearchResult and the code-3 branch use it to decide whether to
     * replace the rows or append to them.
     */
    private int pageIndex = 0;                                   //当前搜索到的页码
    private int pageSize = 20;                                   //页码大小

    /**
     * Saved when the search button is pressed, so later pages reuse it even if the editor text has
     * changed since.
     */
    private String keyword = "";                                //搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.org_search_list);

        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also drops this screen from ActivityStack after the normal back handling.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onEventMainThread(WBEventBus eventBus) {

        // Events are ignored unless this screen is the current activity, so results that arrive
        // while another screen is in front are not applied.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == eventBus.getEventOption()) {
            // Code 200 carries a page of results; code 1 shows an empty-result toast; code 3
            // clears the rows on page 0 and otherwise reports that all results are loaded; every
            // non-200 branch finishes the footer with hasMore false.
            switch (eventBus.getCode()) {
                case 200:
                {
                    handleSearchResult(eventBus.getData());
                    break;
                }
                case 1:
                {
                    ToastUtils.showToast(this, "\u641c\u7d22\u7ed3\u679c\u4e3a\u7a7a");

                    // emptyResult is true only when no rows are shown at all, so earlier pages
                    // stay visible with a finished footer.
                    if (orgList.size() > 0) {
                        showLoadMoreState(false ,false);
                    } else {
                        showLoadMoreState(true ,false);
                    }

                    break;
                }
                case 3:
                {
                    // On a fresh search the previous keyword's rows are cleared so that old
                    // results do not remain under the new query.
                    if (pageIndex == 0) {
                        orgList.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(this, "\u641c\u7d22\u7ed3\u679c\u4e3a\u7a7a");
                    } else {
                        ToastUtils.showToast(this, "\u5df2\u52a0\u8f7d\u6240\u6709\u641c\u7d22\u7ed3\u679c");
                    }

                    if (orgList.size() > 0) {
                        showLoadMoreState(false ,false);
                    } else {
                        showLoadMoreState(true ,false);
                    }

                    break;
                }
                default:
                {
                    if (orgList.size() > 0) {
                        showLoadMoreState(false ,false);
                    } else {
                        showLoadMoreState(true ,false);
                    }
                    break;
                }
            }
        }
    }

    public void  hideKeyboard() {
        if (searchEditor != null) {
            // Hides the soft keyboard using the editor's window token; it does nothing before the
            // editor is bound.
            UIHelper.hideSoftInput(this, searchEditor.getWindowToken());
        }
    }

    public static final void start(Context context, String parentOrgId) {
        Intent intent = new Intent(context, OrgSearchActivity.class);
        // The parent id travels under OrgDetailActivity's extra key, which initView reads back.
        intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, parentOrgId);
        context.startActivity(intent);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Incremented before the request, so with pages 0 and 1 loaded the next call asks for page
        // 2 using the saved keyword, not the editor text.
        this.pageIndex ++;
        ContactDataHelper.findHigherLevelOrgs(parentOrgId, keyword, pageIndex, pageSize);
    }

    /**
     * 处理搜索结果
     * 
     * @param data 搜索到的机构列表
     */
    @SuppressWarnings("unchecked")
    private void handleSearchResult(Object data) {
        // Null data leaves both the rows and the footer state untouched.
        if (data == null) {
            return;
        }

        // Page 0 replaces the previous rows; later pages append to them.
        if (this.pageIndex == 0) {
            orgList.clear();
        }

        List<OrgListDef> orgListDef = (List<OrgListDef>)data;

        // Any non-empty page reports hasMore true, so the end is learned only from a later empty
        // reply: with 45 matches and pageSize 20, pages 0 to 2 return 20, 20 and 5 rows, and only
        // the request for page 3 ends the loading.
        if (orgListDef != null && orgListDef.size() > 0) {
            orgList.addAll(orgListDef);
            showLoadMoreState(false ,true);
        } else {
            if (orgList.size() > 0) {
                showLoadMoreState(false ,false);
            } else {
                showLoadMoreState(true ,false);
            }
        }

        notifyDataSetChanged();

        // Only a fresh search jumps back to the top; appended pages keep the current scroll
        // position.
        if (this.pageIndex == 0) {
            //滚动至顶部
            scrollToPosition(0 ,0);
        }
    }

    private void initView() {

        setHeaderText("\u5bfb\u627e\u4e0a\u7ea7\u7ec4\u7ec7");
        showHeaderBackBtn(true);

        Intent intent = getIntent();
        parentOrgId = intent.getStringExtra(OrgDetailActivity.EXTRA_MY_ORG_ID);

        searchEditor = (EditText) findViewById(R.id.search_header_editer);
        searchButton = (LinearLayout) findViewById(R.id.search_header_btn);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String text = searchEditor.getText().toString();
                // Empty input only shows a toast and leaves keyword and pageIndex as they were.
                if(TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(OrgSearchActivity.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57\uff01");
                } else {
                    keyword = text;
                    pageIndex = 0;
                    ContactDataHelper.findHigherLevelOrgs(parentOrgId, keyword, pageIndex, pageSize);
                }
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        // Transcript mode is disabled so that appending a page does not scroll the list to the
        // bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideKeyboard();

                OrgListDef orgDef = (OrgListDef) adapter.getItem(position);
                if (orgDef != null) {
                    // Opens the detail screen with the parent id, the tapped org's id and the
                    // SEARCH relation passed as its ordinal.
                    OrgDetailSimplifyActivity.startWithRelation(
                            OrgSearchActivity.this,
                            parentOrgId,
                            orgDef.getOrgId(),
                            false,
                            OrgListDef.OrgRelationType.SEARCH.ordinal(),
                            null,
                            0);
                }

            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        refreshLayout.setLastUpdateTimeRelateObject(this);

        // checkCanDoRefresh always returns false, so pull-to-refresh never starts and
        // onRefreshBegin is never reached; paging happens only through the load-more container.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        ///////////////////////////////////////////////////////////////////////////
        // 配置加载更多
        ///////////////////////////////////////////////////////////////////////////

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // With auto-load on, reaching the footer calls onLoadMore, which in turn calls
        // loadNextPage.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#f0f0f0"));
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        // Created last and handed to the adapter by reference; orgList stays null until initView
        // reaches this point.
        orgList = new ArrayList<OrgListDef>();
        adapter = new OrgSearchAdapter(orgList, this);
        listView.setAdapter(adapter);
    }

    /**
     * 通知刷新机构列表
     */
    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示加载更多状态
     *
     * @param emptyResult 是否空结果
     * @param hasMore 是否有更多
     */
    private void showLoadMoreState(boolean emptyResult, boolean hasMore) {
        // Logs both flags before forwarding them, then passes them to the footer only if it is
        // bound.
        Timber.i("loadMoreFinish >>> emptyResult =%s , hasMore = %s", emptyResult, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * 滚动列表到指定位置
     */
    private void scrollToPosition(int position, int top) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, top);
        // The scroll runs only for an index inside the adapter's range and a non-negative top
        // offset, so an empty list after a fresh search skips it.
        if (listView != null && adapter != null && (position >=0 && adapter.getCount() > position) && top >= 0) {
            listView.setSelectionFromTop(position, top);
        }
    }

    /**
     * 机构列表适配器
     */
    private class OrgSearchAdapter extends BaseAdapter {
        /**
         * The activity's orgList, not a copy; the adapter never modifies it.
         */
        private List<OrgListDef> orgs = null;
        private Activity activity = null;

        class ViewHolder {
            ImageView avatarView;                    //机构头像
            TextView nameView;                       //机构名称
            TextView administrationView;             //所属行政区域
        }

        public OrgSearchAdapter(List<OrgListDef> orgs, Activity activity) {
            this.orgs = orgs;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return orgs == null ? 0 : orgs.size();
        }

        @Override
        public Object getItem(int position) {
            if (orgs != null || orgs.size() > 0) {
                return orgs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Item views are inflated once and reused, with the ViewHolder stored in the view's
            // tag to skip repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.org_search_list_item, null);
                holder.avatarView = (ImageView)convertView.findViewById(R.id.org_search_list_org_atatar);
                holder.nameView = (TextView)convertView.findViewById(R.id.org_search_list_org_name);
                holder.administrationView = (TextView)convertView.findViewById(R.id.org_search_item_administration_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            bindView(holder, position);

            return convertView;
        }

        /**
         * 绑定机构数据
         *
         * @param holder 列表项视图
         * @param position 列表位置
         */
        private void bindView(ViewHolder holder, int position) {
            // Any exception while binding is printed, and the row keeps whatever a recycled view
            // last showed.
            try {

                OrgListDef orgDef = (OrgListDef) getItem(position);

                if (orgDef != null) {

                    // 设置机构名称
                    holder.nameView.setText(orgDef.getOrgName());

                    // 设置所属行政区域
                    if (TextUtils.equals("无", orgDef.getOrgAdministrationName())) {
                        // A region name equal to the literal "无" is shown as empty text, yet the
                        // visibility check below tests the original name, so that row stays
                        // VISIBLE with blank text.
                        holder.administrationView.setText("");
                    } else {
                        holder.administrationView.setText(orgDef.getOrgAdministrationName());
                    }

                    if (TextUtils.isEmpty(orgDef.getOrgAdministrationName())) {
                        holder.administrationView.setVisibility(View.GONE);
                    } else {
                        holder.administrationView.setVisibility(View.VISIBLE);
                    }

                    // The scale type is reset on every bind because the text-avatar branch
                    // switches it to CENTER and views are recycled.
                    holder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Avatar fallback order: the thumbnail URL, then the industry icon, then the
                    // default avatar under the Weibang5 skin, then a text avatar.
                    if (!TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) { //有机构头像时直接加载
                        ImageLoader2.displayAvatar(holder.avatarView, orgDef.getOrgAvatarThumbnailImgUrl());
                    } else if (!TextUtils.isEmpty(orgDef.getIndustryId())) { //没有图片，就请求行业图标
                        String iconUrl = LabelDataManager.getIndustryAvatarUrl(orgDef.getIndustryId());
                        ImageLoader2.displayIndustryIcon(holder.avatarView, iconUrl);
                    } else if (ThemeUtils2.getSkinStyle(OrgSearchActivity.this) == R.style.youth_weibang_Skin_Weibang5) { //Weibang5皮肤下显示默认头像
                        // The thumbnail URL is empty in this branch, so the loader is given no
                        // image address.
                        ImageLoader2.displayAvatar(holder.avatarView, orgDef.getOrgAvatarThumbnailImgUrl());
                    } else {
                        // An empty org name makes substring throw here; the exception is caught by
                        // the surrounding catch and the avatar stays unchanged.
                        String name = orgDef.getOrgName().substring(0, 1); // 获取组织名称的第一个字
                        holder.avatarView.setImageDrawable(ThemeUtils.createTextAvatar(OrgSearchActivity.this, name));
                        holder.avatarView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
