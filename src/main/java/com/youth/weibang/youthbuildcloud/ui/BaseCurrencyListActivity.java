/*
 * Shows a paged, pull-to-refresh list of currency items described by an EnterListDef from the
 * launching intent, and applies list-change events to it. onCreate registers on EventBus, reads
 * the definition and requests the first page, then builds the header and list. List replies arrive
 * as SWG_CURRENCY_GET_CURRENCY_LIST events and changes arrive as MODIFY_LIST_ITEMS events, and
 * onEventMainThread routes both. Subclasses supply the row adapter through initRecyclerView and
 * bindAdapter.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.youthbuildcloud.internal.model.EnterListDef;
import com.youth.weibang.youthbuildcloud.internal.model.ModifyListItemsDef;
import com.youth.weibang.youthbuildcloud.ui.adapter.CurrencyListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class BaseCurrencyListActivity extends HeaderBaseActivity {

    /**
     * Passed as the first argument of every list request and compared with each reply's client
     * command id in onCurrencyListLoaded.
     */
    public static final String TAG2 = BaseCurrencyListActivity.class.getSimpleName();


    protected PtrClassicFrameLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected LoadMoreRecyclerViewContainer loadMoreContainer;
    protected CurrencyListAdapter adapter;
    protected TextView emptyTextView;
    protected List<CurrencyListItem> items = new ArrayList<>();
    /**
     * Set in initData before any view code reads it, and not null afterwards, since a missing
     * extra is replaced by an empty EnterListDef.
     */
    protected EnterListDef listDef = null;
    /**
     * Paging cursor: empty means start from the top, and each reply that carries data replaces it
     * with that reply's own tag.
     */
    protected String syncTag = "";

    @Override
    public String getKey() {
        return TAG2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ImmersionBar.setFitsSystemWindows(this);

        // Registered before initData sends the first request, so the reply has a subscriber.
        EventBus.getDefault().register(this);

        // initData must come before initView, because initView reads listDef for the title, the
        // back button and the top buttons.
        initData();

        initView();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView () {

        initHeader();
        setHeaderText(listDef.getTitle());
        setBackBtnVisiable(listDef.getShowBackBtn() != 0);

        setRightMenuItems(listDef.getmTopButtonDefs());

        emptyTextView = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The reload is posted to run 500 ms later on this thread's looper instead of
                // inside the callback; requestList("first") clears syncTag so the list restarts
                // from the top.
                new Handler().postDelayed(() -> requestList("first"), 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when recyclerView itself is scrolled to the top, not
                // the content view handed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must be bound here; showEmptyText below calls adapter.getDataSize().
        initRecyclerView();

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        // Auto load-more asks for the next page with "history", which keeps the current syncTag.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                requestList("history");
            }
        });

        // The loading text shows only while the adapter reports no rows; the first reply replaces
        // it with the empty-list text.
        showEmptyText("数据加载中...");


    }


    /**
     * Subclasses create their CurrencyListAdapter here and pass it to bindAdapter; it runs before
     * the load-more footer is set up and before showEmptyText.
     */
    protected abstract void initRecyclerView();



    protected void initData () {

        Intent intent = getIntent();

        if (intent != null) {
            listDef = (EnterListDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        }

        if (listDef == null) {
            listDef = new EnterListDef();
        }

        requestList("first");

    }

    protected void requestList (String model) {

        // Only "first" and "refresh" restart paging; any other mode, such as "history", reuses the
        // tag from the last reply.
        if (TextUtils.equals(model, "first") || TextUtils.equals(model, "refresh")) {
            syncTag = "";
        }

        ActivityApi.getCurrencyList(TAG2, getMyUid(), listDef.getOrgId(), syncTag, model, listDef.getCategoryType(), listDef.getCurrencyId(), listDef.getCurrencyType(), 10);

    }

    protected void stopRefresh () {
        // The check means replies for load-more or the first load, when no pull is active, do not
        // call refreshComplete.
        if (refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
    }



    /**
     * The text is always set but is shown only when the adapter has no rows; otherwise the list is
     * shown and the text hidden.
     */
    protected void showEmptyText (String text) {
        emptyTextView.setText(text);
        if (adapter.getDataSize() > 0) {
            emptyTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(WBEventBus eventBus){

        if (WBEventBus.WBEventOption.MODIFY_LIST_ITEMS == eventBus.getEventOption()) {

            if (eventBus.getData() != null && eventBus.getData() instanceof ModifyListItemsDef) {
                onListItemsModified((ModifyListItemsDef) eventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_CURRENCY_GET_CURRENCY_LIST == eventBus.getEventOption()) {
            // Any non-200 reply for this event counts as a failure here:
            // onCurrencyListLoaded(null) stops the refresh and ends load-more with no new rows,
            // without checking the command id.
            if (eventBus.getCode() != 200) {
                onCurrencyListLoaded(null);
                return;
            }
            if (eventBus.getData() != null && eventBus.getData() instanceof ResBodyGetCurrencyList) {
                onCurrencyListLoaded((ResBodyGetCurrencyList) eventBus.getData());
            }
        }


    }

    /**
     * Keeps the raw adapter for data calls and getDataSize, while the RecyclerView gets it wrapped
     * in a WrapperAdapter.
     */
    protected void bindAdapter (CurrencyListAdapter adapter) {
        this.adapter = adapter;

        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);

        recyclerView.setAdapter(wrapperAdapter);

    }

    protected void onListItemsModified (ModifyListItemsDef itemsDef) {

        if (itemsDef != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s", itemsDef.getCurrencyId(), itemsDef.getCurrencyType(), itemsDef.getCategoryType());
            Timber.i("onModifyListItems >>> enterCurrencyId =%s, enterCurrencyType = %s， enterCategoryType = %s", listDef.getCurrencyId(), listDef.getCurrencyType(), listDef.getCategoryType());
        }

        // A change applies only when the currency id, currency type and category type all equal
        // this screen's; changes for other lists are ignored.
        if (itemsDef == null || !TextUtils.equals(itemsDef.getCurrencyId(), listDef.getCurrencyId()) || !TextUtils.equals(itemsDef.getCurrencyType(), listDef.getCurrencyType()) || !TextUtils.equals(itemsDef.getCategoryType(), listDef.getCategoryType())) {
            return;
        }

        // Removal uses the id array, edits and additions use the full items, and RefreshList
        // reloads from the top; any other action type does nothing.
        if (TextUtils.equals(itemsDef.getActionType(), "RemoveListItems")) {
            adapter.removeItems(itemsDef.getItemIds());
        } else if (TextUtils.equals(itemsDef.getActionType(), "ModifyListItems")) {
            adapter.modifyItems(itemsDef.getItemDefs());
        } else if (TextUtils.equals(itemsDef.getActionType(), "AddListItems")) {
            adapter.addItems(itemsDef.getItemDefs(), 0);
        } else if (TextUtils.equals(itemsDef.getActionType(), "RefreshList")) {
            requestList("first");
        }
    }

    /**
     * Null means the request failed. Responses tagged with another client command id are another
     * screen's and are skipped.
     */
    protected void onCurrencyListLoaded (ResBodyGetCurrencyList bodyGetCurrencyList) {
        Timber.i("onGetCurrencyList >>> ");

        if (bodyGetCurrencyList != null && !TextUtils.equals(TAG2, bodyGetCurrencyList.getClientCmdId())) {
            return;
        }
        stopRefresh();

        List<CurrencyListItem> modelItems = null;
        if (bodyGetCurrencyList != null && TextUtils.equals(TAG2, bodyGetCurrencyList.getClientCmdId())) {
            if (bodyGetCurrencyList.getData() != null) {
                modelItems = bodyGetCurrencyList.getData().getCurrencyItems();

                // The flag is true when syncTag is non-empty at this point: a first load sent with
                // an empty tag gives false, and the following "history" page, sent with the
                // returned tag, gives true.
                adapter.updateItems(modelItems, !TextUtils.isEmpty(syncTag));
                // Replaced only after updateItems, so the flag above reflects the tag held when
                // the request went out.
                syncTag = bodyGetCurrencyList.getData().getSyncTag();
            }
        }

        // The first argument is true while the adapter holds fewer than 3 rows; the second is
        // false when this reply brought no rows or failed. With 5 rows held and an empty page, the
        // call is onLoadFinished(false, false).
        if (modelItems == null || modelItems.size() <= 0) {
            loadMoreContainer.onLoadFinished(adapter.getDataSize() < 3, false);
        } else {
            loadMoreContainer.onLoadFinished(adapter.getDataSize() < 3, true);
        }

        showEmptyText("暂无内容");

    }
}
