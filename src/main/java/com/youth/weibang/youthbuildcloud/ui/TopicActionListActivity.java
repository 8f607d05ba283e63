/*
 * Lists existing resources of an organization that can be linked to a topic, lets the user tick
 * some, and submits the ticked ones after a confirmation dialog. List pages are fetched through
 * ActivityApi and arrive as WBEventBus events. syncTag carries the paging position from one
 * response to the next request, and the load-more footer asks for further "history" pages. Each
 * tick or untick updates selectedResources, then rebuilds the header title and the confirm button.
 * A successful add-activities event closes the screen.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.youthbuildcloud.ui.adapter.CurrencySelectListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicActionListActivity extends TopicBaseActivity {

    public static final String TAG = TopicActionListActivity.class.getSimpleName();

    private CurrencySelectListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;

    /**
     * Stays null until the first tick, so every reader checks for null before size.
     */
    private List<TopicActivityBaseRes> selectedResources = null; // 选择的资源

    private String extraId = "";
    private String orgId = "";
    /**
     * Empty means the next response replaces the list. Non-empty means it is appended after what
     * is shown.
     */
    private String syncTag = "";

    public static void start(Activity context, String orgId, String topicId) {
        Intent intent = new Intent(context, TopicActionListActivity.class);
        intent.putExtra("weibang.intent.extra.ID", topicId);
        intent.putExtra("weibang.intent.extra.ORG_ID", orgId);
        context.startActivity(intent);
    }

    /**
     * The outcome is not handled here. It comes back as an SWG_ADD_TOPIC_ACTIVITIES event in
     * onEventMainThread.
     */
    private void submitSelected() {
        ActivityApi.addTopicActivities(getMyUid(), extraId, selectedResources);
    }

    protected void updateHeaderTitle(int num) {
        // With three items selected the title reads "关联已有资源(3)". At zero the count is dropped.
        if(num > 0) {
            setHeaderText(String.format("关联已有资源(%d)", num));
        } else {
            setHeaderText("关联已有资源");
        }
    }

    protected void showAddDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.topic_dlg_action_add_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelected();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_action_list);
        ImmersionBar.setFitsSystemWindows(this);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_CURRENCY_GET_CURRENCY_LIST == event.getEventOption()) {

            // A failed fetch still goes through showCurrencyList with null, so the footer stops
            // loading and the empty state is refreshed.
            if (event.getCode() != 200) {
                showCurrencyList((ResBodyGetCurrencyList) null);
            } else {
                if (event.getData() != null && event.getData() instanceof ResBodyGetCurrencyList) {
                    showCurrencyList((ResBodyGetCurrencyList) event.getData());
                }
            }

        } else if (WBEventBus.WBEventOption.SWG_ADD_TOPIC_ACTIVITIES == event.getEventOption()) {
            // Only a successful add closes the screen. On failure the selection is kept, so the
            // user can confirm again.
            if (event.getCode() == 200) {
                finishActivity();
            }
        }
    }

    protected void initViews() {
        setHeaderText("关联已有资源");
        showHeaderBackBtn(true);
        // At this point nothing is selected, so the button is shown dimmed and without a click
        // listener.
        updateHeaderButton();
        emptyView = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CurrencySelectListAdapter(this,null);
        WrapperAdapter adapterWrapper = new WrapperAdapter(adapter);
        recyclerView.setAdapter(adapterWrapper);

        loadMoreContainer = (LoadMoreRecyclerViewContainer)findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                loadData("history");
            }
        });

        // bind item event
        bindSelectListener();
    }

    protected void bindSelectListener(){
        // bind select event
        adapter.setOnSelectListener(new CurrencySelectListAdapter.OnSelectListener() {
            @Override
            public void onSelect(CurrencyListItem item, Boolean isSelect) {
                Timber.i("onSelectClick >>> isSelect = %s", isSelect);

                // A fresh object is built on each tap, so remove only finds the earlier entry if
                // TopicActivityBaseRes.equals matches on id and msgType. Otherwise unticking
                // leaves a stale entry and the count does not drop.
                if (null == selectedResources) selectedResources = new ArrayList<>();
                TopicActivityBaseRes resource = new TopicActivityBaseRes();
                resource.setId(item.getId());
                resource.setMsgType(item.getMsgType());
                if (isSelect) {
                    selectedResources.add(resource);
                } else {
                    selectedResources.remove(resource);
                }

                updateHeaderTitle(selectedResources.size());
                updateHeaderButton();
            }
        });
    }

    protected void initData() {
        extraId = getIntent().getStringExtra("weibang.intent.extra.ID");
        orgId = getIntent().getStringExtra("weibang.intent.extra.ORG_ID");

        loadData("first");
    }

    protected void updateHeaderButton() {
        PrintButton rightBtn = (PrintButton) findViewById(R.id.header_right_iv);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setIconTextRes(R.string.wb_title_ok);
        // The button is fully opaque and clickable only while at least one resource is selected.
        // Otherwise it is half transparent and its listener is cleared.
        if (null != selectedResources && selectedResources.size() > 0) {
            rightBtn.setAlpha(1.0F);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the selection again at click time, in case it changed after this
                    // listener was attached.
                    if (null == selectedResources || selectedResources.size() <= 0) {
                        ToastUtils.showToast(TopicActionListActivity.this, "未选择资源");
                        return;
                    }
                    showAddDialog();
                }
            });
        } else {
            rightBtn.setAlpha(0.5F);
            rightBtn.setOnClickListener(null);
        }

    }

    protected void updateEmptyState() {
        // Whether the list or the "暂无资源" text shows depends on what the adapter holds, not on the
        // last response. A failed page keeps earlier items visible.
        if (adapter.getDataCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无" + "资源");
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void loadData(String type) {
        // A "first" or "refresh" load clears syncTag so the server starts from the beginning.
        // "history" keeps the tag from the last response to fetch the next page.
        if (TextUtils.equals(type, "first")
                || TextUtils.equals(type, "refresh")) {
            syncTag = "";
        }

        ActivityApi.getCurrencyList(
                TAG,
                getMyUid(),
                orgId,
                syncTag,
                type,
                "CanConnectActivities",
                extraId,
                "CanConnectActivities",
                0);
    }

    protected void showCurrencyList(ResBodyGetCurrencyList result) {
        // The footer is first marked finished with its second flag false. It is set to true only
        // below, when the page actually brought items.
        loadMoreContainer.onLoadFinished(adapter.getDataCount() > 0, false);
        // Responses from other screens that use the same event option are dropped by comparing the
        // client command id with TAG.
        if (null != result && TextUtils.equals(TAG, result.getClientCmdId()) && null != result.getData()) {
            List<CurrencyListItem> items = result.getData().getCurrencyItems();
            // The append flag is read before syncTag is overwritten. On the first load syncTag is
            // "", so the items replace the list. The server's tag is then stored, so the next
            // history page is appended. If the server returns an empty tag, the following page
            // replaces the list instead.
            adapter.setItems(items, !TextUtils.isEmpty(syncTag));
            syncTag = result.getData().getSyncTag();

            if (null != items && items.size() > 0) {
                loadMoreContainer.onLoadFinished(false, true);
            }
        }

        updateEmptyState();
    }
}
