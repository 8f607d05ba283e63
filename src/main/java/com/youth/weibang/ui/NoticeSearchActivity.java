/*
 * Searches one organization's notices by keyword and keeps a search history that is stored in
 * preferences as one comma-joined string. A search starts from the search button, the Enter key or
 * a history tap. It sends the editor text and the shared pageIndex to
 * OrgDataManager.searchOrgNotice. The reply comes back later as a WB_SEARCH_ORG_NOTICE_API event
 * on the EventBus, and showSearchResult turns it into the result list, the empty text or a toast.
 * Auto load-more raises pageIndex before each later request, so requests and replies read the same
 * field. History is loaded in initData before initView builds its adapter, and it is written back
 * in onPause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.NoticeListAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeSearchActivity extends BaseActivity implements ViewHolderProvider.MsgEventListener {

    public static final String TAG = NoticeSearchActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    private PtrClassicFrameLayout pullRefreshLayout; //下拉控件
    private RecyclerView recyclerView; //列表控件
    private LinearLayoutManager layoutManager; //列表布局管理器
    private LoadMoreRecyclerViewContainer loadMoreContainer;//加载更多容器

    private View searchButton;
    private EditText searchEditor;
    private View historyView;
    private ListView historyListView;
    private TextView emptyTextView;
    private HistoryListViewAdapter historyAdapter;
    private List<String> searchHistory;

    private String orgId = "";
    /**
     * Zero-based page of the current query. Each new search resets it to 0. showSearchResult
     * passes pageIndex > 0 to addNotices, and shows the empty text only when it is 0 and nothing
     * came back.
     */
    int pageIndex = 0;

    private NoticeListAdapter noticeAdapter = null;
    /**
     * Created in initData and handed to NoticeListAdapter in initView, so initData must run first.
     */
    private List<OrgNoticeBoardListDef1> noticeDefs = null; //列表列

    /**
     * Returns nothing; results arrive only through onEventMainThread. Callers set pageIndex before
     * calling.
     */
    private void searchNotice(){
        OrgDataManager.searchOrgNotice(getMyUid(),orgId,searchEditor.getText().toString(),pageIndex);
    }

    /**
     * Clears and refills the existing list rather than replacing it. The stored string is split on
     * commas, and a missing or empty preference leaves the list empty. The size check runs after
     * each add, so at most 21 entries load: with 25 stored, the 21st add makes the size 21 > 20
     * and the loop breaks.
     */
    private void loadHistory(){
        if(searchHistory == null){
            searchHistory = new ArrayList<>();
        }
        searchHistory.clear();
        String history = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "notice_search_history");
        Timber.i("loadHistory >>> history list = %s",history);
        if(!TextUtils.isEmpty(history)){
            String[] strings = history.split(",");
            for(String string:strings){
                searchHistory.add(string);
                if(searchHistory.size() > 20){
                    break;
                }
            }
        }
    }

    /**
     * The index is raised before the request and is not lowered if that page comes back empty.
     */
    private void loadNextPage(){
        pageIndex += 1;
        searchNotice();
    }

    /**
     * getStringExtra returns null when the extra is absent, so orgId can be null here and is
     * passed as is to the search.
     */
    private void initData(){
        noticeDefs = new ArrayList<>();
        if(getIntent() != null){
            orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
        }
        loadHistory();
    }

    private void initView(){

        setHeaderText("");
        showHeaderBackBtn(true);

        //下拉刷新控件
        pullRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);

        // 关联上次更新时间的对象
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        // checkCanDoRefresh always returns false, so pulling down never starts a refresh. The
        // layout is used only as the results container whose visibility is switched.
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               Timber.i("initView >>> onRefreshBegin");
            }
        });

        //列表控件
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter = new NoticeListAdapter(this, noticeDefs, null);
        // addNotices is called on noticeAdapter, while the RecyclerView sees it only through this
        // wrapper and bridge.
        final WrapperAdapter wrapperAdapter = new WrapperAdapter(new NoticeListRecyclerBridge(noticeAdapter));
        recyclerView.setAdapter(wrapperAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));

        // Reaching the end of the list calls loadNextPage. showSearchResult reports each outcome
        // back through finishLoadMore.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                 loadNextPage();
            }

        });

        searchButton = findViewById(R.id.search_header_btn);
        searchEditor = (EditText) findViewById(R.id.search_header_editer);
        historyView = findViewById(R.id.search_history_view);
        // Initial state: history shown, while the empty text and the result list are hidden until
        // a reply arrives.
        historyView.setVisibility(View.VISIBLE);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        historyAdapter = new HistoryListViewAdapter(this,searchHistory);
        historyListView.setAdapter(historyAdapter);
        emptyTextView = (TextView) findViewById(R.id.notice_search_empty_tv);
        emptyTextView.setVisibility(View.GONE);

        pullRefreshLayout.setVisibility(View.GONE);
        // Must follow the creation of historyAdapter, since bindListeners sets a listener on it.
        bindListeners();

        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchEditor.getText().toString();
                // Clearing the text returns to the history view. Non-empty text changes nothing
                // until a search is triggered.
                if(TextUtils.isEmpty(text)){
                    historyView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                    pullRefreshLayout.setVisibility(View.GONE);

                }
            }
        });

        searchEditor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditor.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditor.setImeActionLabel("",EditorInfo.IME_ACTION_SEARCH);
        searchEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The search runs only when the input method is active, but Enter is consumed
                    // either way.
                    if (imm.isActive()) {
                        addToHistory(searchEditor.getText().toString());
                        pageIndex = 0;
                        searchNotice();
                        UIHelper.hideSoftInput(NoticeSearchActivity.this,
                                searchEditor.getWindowToken());
                    }
                    return true;
                }
                // Other keys go on to normal EditText handling.
                return false;
            }
        });

    }

    private void bindListeners(){
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToHistory ignores empty and already-listed keywords, but the search still
                // runs with the empty text.
                addToHistory(searchEditor.getText().toString());
                pageIndex = 0;
                searchNotice();
                UIHelper.hideSoftInput(NoticeSearchActivity.this,
                        searchEditor.getWindowToken());
            }
        });

        historyAdapter.setListener(new HistoryListViewAdapter.HistoryItemListener() {
            @Override
            public void onHistoryClick(String keyword) {
                // A history tap reuses the keyword without calling addToHistory, so the history
                // order does not change.
                if(!TextUtils.isEmpty(keyword)){
                    searchEditor.setText(keyword);
                    searchEditor.setSelection(keyword.length());
                    pageIndex = 0;
                    searchNotice();
                    UIHelper.hideSoftInput(NoticeSearchActivity.this,
                            searchEditor.getWindowToken());
                }
            }

            @Override
            public void onHistoryDelete(String keyword) {
                // Changes only the in-memory list; the preference is rewritten on the next
                // onPause.
                deleteHistory(keyword);
            }
        });
    }

    /**
     * Joins the entries with commas, with no separator before the first: ["b","a"] becomes "b,a".
     * This is the format loadHistory splits back.
     */
    private void saveHistory(){
        String history = "";
        for(String string:searchHistory){
            if(TextUtils.isEmpty(history)){
                history += string;
            }else{
                history += "," + string;
            }
        }
        Timber.i("saveHistory >>> history list = %s",history);
        PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "notice_search_history",history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);
        // Needed for onEventMainThread to receive search replies; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Together with pause() in onPause and onKeyDown, this passes the activity lifecycle on to
        // AudioPlayerManager.
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Handles only WB_SEARCH_ORG_NOTICE_API with code 200. Any other code leaves the list and the
     * load-more footer as they were. Null data is treated as an empty page.
     */
    public void onEventMainThread(WBEventBus result) {
        if (null == result.getEventOption()) {
            return;
        }

        WBEventBus.WBEventOption option = result.getEventOption();

        switch (option) {
            case WB_SEARCH_ORG_NOTICE_API:
                //搜索网络机构公告板列表
                if(result.getCode() == 200){
                    if(result.getData()  != null){
                        // Unchecked cast: the event payload for this option is taken to be a
                        // notice list.
                        List<OrgNoticeBoardListDef1> tempList = (List<OrgNoticeBoardListDef1>)result.getData();
                        showSearchResult(tempList);
                    }else{
                        showSearchResult(null);
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AudioPlayerManager gets the key first; a consumed key skips the default handling.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Saving on every pause persists adds and deletes made since the last pause, even if the
        // screen is never resumed.
        saveHistory();
        super.onPause();
        AudioPlayerManager.getInstance().pause();
    }

    /**
     * The org id extra is read back by initData under the same key.
     */
    public static void launch(Activity activity,String orgId){
        Intent intent = new Intent(activity,NoticeSearchActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID",orgId);
        activity.startActivity(intent);
    }

    /**
     * Removes the first match by index; a null list or an absent keyword is a no-op.
     */
    private void deleteHistory(String keyword) {
        if(searchHistory != null && searchHistory.contains(keyword)){
            Timber.i("deleteHistory index = %s",searchHistory.indexOf(keyword));
            searchHistory.remove(searchHistory.indexOf(keyword));
        }
    }

    /**
     * The newest keyword goes to the front, and duplicates keep their old position: ["a","b"] plus
     * "c" gives ["c","a","b"], while adding "b" leaves it unchanged. There is no size cap here;
     * the cap of 21 applies on the next loadHistory.
     */
    private void addToHistory(String addStr) {
        Timber.i("addToHistory >>> addStr = %s",addStr);
        if(searchHistory == null){
            searchHistory = new ArrayList<>();
        }
        if (!searchHistory.contains(addStr) && !TextUtils.isEmpty(addStr)) {
            searchHistory.add(0, addStr);
        }
    }

    private void finishLoadMore(boolean isEmpty,boolean hasMore){
        if(loadMoreContainer != null){
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s",isEmpty,hasMore);
            loadMoreContainer.onLoadFinished(isEmpty,hasMore);
        }
    }

    /**
     * Always hides the history. A non-empty page shows the list and reports hasMore true. An empty
     * first page clears the adapter and shows the empty text. An empty later page keeps the list,
     * shows a toast and reports hasMore false, which stops auto load-more.
     */
    private void showSearchResult(List<OrgNoticeBoardListDef1> tempList){
        Timber.i("onSearchOrgNoticeApi >>> ");
        historyView.setVisibility(View.GONE);
        if (tempList != null && tempList.size() > 0) {
            Timber.i("onSearchOrgNoticeApi >>> noticeDefs.size() = %s", tempList.size());
            emptyTextView.setVisibility(View.GONE);
            pullRefreshLayout.setVisibility(View.VISIBLE);
            // The third argument is the adapter's item count before this page is added.
            noticeAdapter.addNotices(tempList, pageIndex > 0,noticeAdapter.getItemCount());
            // The empty flag is true while the adapter holds five or fewer items after the add.
            // For example, a first page of 3 notices passes true with hasMore true.
            finishLoadMore(noticeAdapter.getItemCount() <= 5,true);

        }else{
            Timber.i("onSearchOrgNoticeApi >>> mPageIndex = %s",pageIndex);
            if(pageIndex == 0 ){
                noticeAdapter.addNotices(new ArrayList<OrgNoticeBoardListDef1>(), false, 0);
                pullRefreshLayout.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText("" + searchEditor.getText().toString() +
                        "");
            }else{
                ToastUtils.showMessage(this,"");
            }

            finishLoadMore(noticeAdapter.getItemCount() <= 5,false);
        }
    }

    /**
     * Lets ViewHolderProvider reach live rows. This is null for a position that is not currently
     * laid out.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolderAt(int index) {
        return recyclerView.findViewHolderForAdapterPosition(index);
    }
}
