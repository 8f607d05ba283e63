/*
 * Shows a paged list of items fetched with ActivityApi.getCurrencyList, scoped by the EnterListDef
 * passed in the launch intent. The first load and pull-to-refresh request the "first" page with an
 * empty sync tag; scrolling to the end asks for "history" with the tag saved from the previous
 * response. Both list responses and list-change notices arrive over EventBus in onEventMainThread.
 * Responses are filtered by clientCmdId and fed to the adapter, and notices that match the
 * screen's currency id, currency type and category type edit the adapter in place.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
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

public class TopicListActivity extends HeaderBaseActivity {

    public static final String LOG_TAG = TopicListActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    /**
     * The EnterListDef travels as a serializable extra that initData reads back; without it a
     * default EnterListDef is used.
     */
    public static void start(Activity activity, EnterListDef enterListDef) {
        Intent intent = new Intent(activity, TopicListActivity.class);
        intent.putExtra("weibang.intent.extra.DEF", enterListDef);
        activity.startActivity(intent);
    }

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected PtrClassicFrameLayout refreshLayout;
    protected LoadMoreRecyclerViewContainer loadMoreContainer;
    protected CurrencyListAdapter listAdapter;
    protected TextView emptyText;
    /**
     * Backing list handed to CurrencyListAdapter in initListViews.
     */
    protected List<CurrencyListItem> items = new ArrayList<>();
    protected EnterListDef enterDef = null;
    /**
     * Paging cursor: empty before the first page and after a "first" or "refresh" request,
     * otherwise the tag the server returned with the last page, sent with the next "history"
     * request.
     */
    protected String syncTag = "";

    /**
     * The description is always set but shown only when the adapter is empty, in which case the
     * list is hidden.
     */
    protected void showEmptyState(String description) {
        emptyText.setText(description);
        if (listAdapter.getDataSize() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs enterDef, so onCreate calls initData first. A showBackBtn value of 0 hides the back
     * button and any other value shows it.
     */
    protected void initListViews() {
        super.initHeader();

        setHeaderText(this.enterDef.getTitle());
        setBackBtnVisiable(this.enterDef.getShowBackBtn() == 0 ? false : true);
        setRightMenuItems(this.enterDef.getmTopButtonDefs());

        emptyText = findViewById(R.id.ptr_recyclerView_empty_tv);

        refreshLayout = findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The first-page request is posted 500 ms after the pull starts.
                new Handler().postDelayed(() -> startWbAction("first"), 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // Pull-to-refresh is allowed only when the recycler view can be pulled down, that
                // is, when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, content);
            }
        });
        recyclerView = findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        recyclerView.setLayoutManager(layoutManager);

        listAdapter = new CurrencyListAdapter(this, items);
        WrapperAdapter wrapperAdapter = new WrapperAdapter(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        loadMoreContainer = findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        // With auto load more on, reaching the footer requests the next page as "history", which
        // keeps syncTag.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                startWbAction("history");
            }
        });

        // Shown until the first handled response replaces it with the empty-list text.
        showEmptyState("数据加载中...");
    }

    /**
     * Completes the refresh only if one is running, since responses also arrive from the first
     * load and from load-more.
     */
    protected void stopRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Falls back to a default EnterListDef when the extra is missing, then sends the first-page
     * request before the views are built; the response is applied later through onEventMainThread.
     */
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            enterDef = (EnterListDef) intent.getSerializableExtra("weibang.intent.extra.DEF");
        }

        if (enterDef == null) {
            enterDef = new EnterListDef();
        }

        startWbAction("first");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // 适配状态栏
        ImmersionBar.setFitsSystemWindows(this);
        EventBus.getDefault().register(this);

        initData();
        initListViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.MODIFY_LIST_ITEMS == event.getEventOption()) {
            if (event.getData() != null && event.getData() instanceof ModifyListItemsDef) {
                onListItemsModified((ModifyListItemsDef) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_CURRENCY_GET_CURRENCY_LIST == event.getEventOption()) {
            // A non-200 list response is handled as a null body, so the refresh and load-more
            // indicators still stop.
            if (event.getCode() != 200) {
                onCurrencyListLoaded(null);
            } else if (event.getData() != null && event.getData() instanceof ResBodyGetCurrencyList) {
                onCurrencyListLoaded((ResBodyGetCurrencyList) event.getData());
            }
        }
    }

    /**
     * "first" and "refresh" clear syncTag so the server returns the top page; other types such as
     * "history" send the stored tag. LOG_TAG goes as the client command id that
     * onCurrencyListLoaded checks, and each page asks for 10 items.
     */
    protected void startWbAction(String actionType) {

        if (TextUtils.equals(actionType, "first")
                || TextUtils.equals(actionType, "refresh")) {
            syncTag = "";
        }

        ActivityApi.getCurrencyList(LOG_TAG,
                getMyUid(),
                this.enterDef.getOrgId(),
                syncTag,
                actionType,
                enterDef.getCategoryType(),
                enterDef.getCurrencyId(),
                enterDef.getCurrencyType(),
                10);
    }

    /**
     * A null body, which is what a failed request is passed as, gets past this check and only
     * stops the indicators and updates the empty state.
     */
    protected void onCurrencyListLoaded(ResBodyGetCurrencyList resBody) {
        if (resBody != null && !TextUtils.equals(LOG_TAG, resBody.getClientCmdId())) {
            return;
        }
        stopRefresh();

        List<CurrencyListItem> listItems = null;

        // The screens share the LOG_TAG key, so only responses whose clientCmdId equals LOG_TAG
        // are applied. Any other response is another screen's and is skipped above.
        if (resBody != null
                && TextUtils.equals(LOG_TAG, resBody.getClientCmdId())) {
            if (resBody.getData() != null) {
                listItems = resBody.getData().getCurrencyItems();
                // The flag is true only when the request carried a sync tag, so a first page is
                // passed with false and a history page with true. The new tag is stored afterwards
                // for the next request; a body without data leaves the tag unchanged.
                listAdapter.updateItems(listItems, !TextUtils.isEmpty(syncTag));
                syncTag = resBody.getData().getSyncTag();
            }
        }

        if (listItems != null && listItems.size() > 0) {
            // The first argument is true while the adapter holds fewer than 3 items, and the
            // second says whether this page returned any. For example, a 10-item first page gives
            // (false, true), and an empty history page after it gives (false, false).
            loadMoreContainer.onLoadFinished(listAdapter.getDataSize() < 3, true);
        } else {
            loadMoreContainer.onLoadFinished(listAdapter.getDataSize() < 3, false);
        }

        // Runs on every handled response, so the empty text appears only when the adapter ends up
        // with no items.
        showEmptyState("暂无内容");

    }

    /**
     * A notice applies only if its currency id, currency type and category type all equal those of
     * enterDef; TextUtils.equals treats two nulls as equal. Action types other than the four below
     * are ignored.
     */
    protected void onListItemsModified(ModifyListItemsDef modifyListItemsDef) {

        if (modifyListItemsDef != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s",
                    modifyListItemsDef.getCurrencyId(),
                    modifyListItemsDef.getCurrencyType(),
                    modifyListItemsDef.getCategoryType());

            Timber.i("onModifyListItems >>> enterCurrencyId =%s, enterCurrencyType = %s， enterCategoryType = %s",
                    enterDef.getCurrencyId(),
                    enterDef.getCurrencyType(),
                    enterDef.getCategoryType());
        }

        if (modifyListItemsDef == null) {
            return;
        }
        if (TextUtils.equals(modifyListItemsDef.getCurrencyId(), enterDef.getCurrencyId())
                && TextUtils.equals(modifyListItemsDef.getCurrencyType(), enterDef.getCurrencyType())
                && TextUtils.equals(modifyListItemsDef.getCategoryType(), enterDef.getCategoryType())) {
            if (TextUtils.equals(modifyListItemsDef.getActionType(), "RemoveListItems")) {
                listAdapter.removeItems(modifyListItemsDef.getItemIds());
            } else if (TextUtils.equals(modifyListItemsDef.getActionType(), "ModifyListItems")) {
                listAdapter.modifyItems(modifyListItemsDef.getItemDefs());
            } else if (TextUtils.equals(modifyListItemsDef.getActionType(), "AddListItems")) {
                // New items are inserted at position 0, the top of the list.
                listAdapter.addItems(modifyListItemsDef.getItemDefs(), 0);
            } else if (TextUtils.equals(modifyListItemsDef.getActionType(), "RefreshList")) {
                // Reloads from the first page, which clears syncTag.
                startWbAction("first");
            }
        }
    }
}
