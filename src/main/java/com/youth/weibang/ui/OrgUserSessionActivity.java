/*
 * Shows one organization member's messages in a list that loads page by page. On creation it reads
 * orgId and uid from the intent, syncs the org info, and requests the first page with an empty
 * sync tag. Each WB_SEARCH_ORG_MSG_API reply is parsed into MsgManageDef items appended to the
 * adapter, and the reply's sync_tag is stored so the next load-more request continues from there.
 * After every reply, success or failure, the load-more footer and the "no messages" text are
 * updated.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MsgManageAdapter;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgUserSessionActivity extends BaseActivity {

    public static final String TAG = OrgUserSessionActivity.class.getSimpleName();

    private String orgId = "";
    private String uid = "";

    private RecyclerView recyclerView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private LinearLayoutManager layoutManager;
    private TextView emptyText;

    /**
     * Empty for the first page, then replaced by each parsed reply's data.sync_tag.
     */
    private String syncTag = "";

    private MsgManageAdapter messageAdapter = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_user_session);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        uid = intent.getStringExtra("uid");

        ContactDataHelper.syncOrgInfo(orgId);

    }

    private void initView() {

        setHeaderText("消息");
        showHeaderBackBtn(true);

        emptyText = (TextView) findViewById(R.id.empty_tv);
        recyclerView = (RecyclerView)findViewById(R.id.ptr_recyclerView);

        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with no data; items are added only by handleSearchResult.
        messageAdapter = new MsgManageAdapter(this, null);

        WrapperAdapter wrapperAdapter = new WrapperAdapter(messageAdapter);

        recyclerView.setAdapter(wrapperAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // Reaching the end of the list calls loadMore automatically.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        requestMessages("");

    }

    /**
     * Continues from the tag stored by the last parsed reply.
     */
    private void loadMore() {
        requestMessages(syncTag);
    }

    public static void start(Context context, String orgId, String uid) {
        Intent startIntent = new Intent(context, OrgUserSessionActivity.class);
        startIntent.putExtra("orgId", orgId);
        startIntent.putExtra("uid", uid);

        context.startActivity(startIntent);
    }

    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_SEARCH_ORG_MSG_API == event.getEventOption()) {

            if (event.getCode() == 200) {
                handleSearchResult((JSONObject) event.getData());
            } else {
                // After a failure the footer is still told more may follow. isEmpty is true when
                // the adapter holds 5 or fewer items: 3 gives true, 6 gives false.
                loadMoreFinish(messageAdapter.getDataCount() > 5 ? false : true, true);
                if (messageAdapter.getDataCount() <= 0) {
                    emptyText.setText("暂无消息");
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void requestMessages(String syncTag) {

        // The reply is handled in onEventMainThread; this method does not update the list itself.
        OrgDataManager.searchOrgMessages(getMyUid(), orgId, uid, "", syncTag);
    }

    /**
     * Does nothing if the container has not been set up yet.
     */
    private void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMore);
            loadMoreContainer.onLoadFinished(isEmpty, hasMore);
        }
    }

    private void handleSearchResult(JSONObject messageObj) {
        // Replies are dropped unless this activity is current, leaving the list and sync tag
        // unchanged.
        if (null == messageObj || AppContext.currentActivity != OrgUserSessionActivity.this) {
            return;
        }

        JSONObject dataObj = JsonUtils.getJSONObject(messageObj, "data");

        if (dataObj != null) {

            JSONArray msgList = JsonUtils.getJSONArray(dataObj, "msg_list");

            List<MsgManageDef> msgDefList = MsgManageDef.parseArray(msgList, orgId);

            // A non-empty page is appended and more pages are assumed. An empty page reports no
            // more, which stops automatic loading.
            if (msgDefList != null && msgDefList.size() > 0) {

                messageAdapter.addData(msgDefList, true);

                loadMoreFinish(messageAdapter.getDataCount() > 5 ? false : true, true);
            } else {
                loadMoreFinish(messageAdapter.getDataCount() > 5 ? false : true, false);
            }

            // Stored even for an empty page, so the next request uses the newest tag.
            syncTag = JsonUtils.getString(dataObj, "sync_tag");

        } else {
            // With no data object, the sync tag is kept and more pages are still assumed.
            loadMoreFinish(messageAdapter.getDataCount() > 5 ? false : true, true);
        }

        // The empty text depends on the total item count, not on this page alone.
        if (messageAdapter.getDataCount() > 0) {
            // 有数据则不显示空列表文案
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setText("暂无消息");
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
