/*
 * Lists the current user's traffic purchase orders. They are fetched in pages and appended to one
 * shared list as trade-list events arrive on the main thread. onCreate registers for events before
 * initData requests page 0, and initView then wraps that same list in TradeAdapter, so rows appear
 * only after appendTrades adds to it and notifies. Reaching the footer calls loadNextPage, which
 * raises page before requesting. Tapping a row opens that order's detail screen.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WalletDataPurchaseHistoryActivity extends BaseActivity {
    private static final String TAG = WalletDataPurchaseHistoryActivity.class.getSimpleName();

    private ListView listView;
    private PtrClassicFrameLayout refreshFrame;
    private LoadMoreListViewContainer loadMoreContainer;

    private TradeAdapter adapter;
    /**
     * Shared by reference with TradeAdapter. Only appendTrades adds to it, and nothing here
     * removes entries.
     */
    private List<TradeListDef> trades;

    /**
     * Zero-based index of the last page requested. It is raised before each load-more request and
     * lowered again when a request fails.
     */
    private int page = 0;

    private void loadHistory() {

        Timber.i("doGetHistoryListBySeqApi >>> ");

        // Both bounds are derived from page and are ten apart: page 0 sends 0 and 10, and page 2
        // sends 20 and 30. The answer is not returned here; it is handled in onEventMainThread.
        OrgDataManager.getUserTradeList(getMyUid(), getMyUid(), page * 10, (page + 1) * 10, "TrafficPurchaseOrder");

    }

    private void updateLoadState() {

        // The footer stays in its "more available" state in both branches. Only the empty-result
        // flag differs, and it is true when nothing has loaded yet.
        if (trades.size() > 0) {

            showLoadMoreState(false, true);

        } else {

            showLoadMoreState(true, true);

        }

        // the requested page failed, so step back to let the next load retry it
        if (page > 0) {
            page--;
        }

    }

    private void loadNextPage() {

        // Incremented first so that loadHistory computes the bounds of the following page. For
        // example, page 1 becomes 2 and sends 20 and 30.
        page++;

        loadHistory();

    }

    private void initData() {

        // Must be created before initView, because the adapter is built over this very list.
        trades = new ArrayList<>();

        loadHistory();

    }



    private void initView() {

        setHeaderText("流量充值记录");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.ptr_listview);

        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        refreshFrame.setBackgroundColor(Color.WHITE);

        // checkCanDoRefresh returns false, so the pull-down gesture never starts a refresh and
        // onRefreshBegin has nothing to do. New rows arrive only through load-more.
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return false;

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);

        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        listView.setPadding(0, 0, 0, 0);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);

        loadMoreContainer.useDefaultFooter();

        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));

        // With auto load-more on, scrolling to the footer calls onLoadMore, which requests the
        // next page.
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                loadNextPage();

            }
        });

        adapter = new TradeAdapter(this, trades);

        listView.setAdapter(adapter);

    }

    private void notifyDataSetChanged() {

        // The first request goes out from initData before initView builds the adapter, so this
        // null check covers a response handled before the adapter exists.
        if (adapter != null) {

            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before initData sends the first request, so that request's response can be
        // received.
        EventBus.getDefault().register(this);

        setContentView(R.layout.list_view_enable_pull_down_up);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread (WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_USER_TRADE_LIST == event.getEventOption()) {

            // Any code other than 200 counts as failure. Its data, if present, is cast to a
            // message string and shown, and updateLoadState steps the page back. A 200 response
            // with null data changes nothing.
            if (event.getCode() != 200) {

                if (event.getData() != null) {

                    String msg = (String) event.getData();

                    showToast(msg);

                }

                updateLoadState();

                return;

            }

            if (event.getData() != null) {

                List<TradeListDef> tl = (List<TradeListDef>) event.getData();

                appendTrades(tl);

            }

        }

    }

    private void showLoadMoreState(boolean emptyResult, boolean hasMore) {

        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);

        if (loadMoreContainer != null) {

            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);

        }

    }

    private void appendTrades(List<TradeListDef> tl) {


        // A null or empty page means there is no more data, so the footer is told so. When the
        // list is still empty, the footer also shows its empty state and a toast says everything
        // has loaded.
        if (tl == null || tl.size() <= 0) {

            if (trades.size() > 0) {

                showLoadMoreState(false, false);

            } else {

                showLoadMoreState(true, false);

                ToastUtils.showToast(this, "全部数据加载完毕");

            }

            return;

        }

        // New rows go after the existing ones in request order. The list is then refreshed and
        // load-more stays enabled for the next page.
        trades.addAll(tl);

        notifyDataSetChanged();

        showLoadMoreState(false, true);

    }

    private void showToast(String msg) {

        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {

            ToastUtils.showToast(this, msg);

        }

    }

    private class TradeAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> trades;

        public TradeAdapter(Context context, List<TradeListDef> trades) {
            this.context = context;
            this.trades = trades;
        }

        @Override
        public int getCount() {
            return trades != null ? trades.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return trades != null ? trades.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return trades != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            View v;

            // Rows are recycled. A new row is inflated and its text views cached in a ViewHolder
            // tag only when there is no convertView to reuse.
            if (convertView == null) {

                holder = new ViewHolder();

                v = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);

                holder.describeText = (TextView) v.findViewById(R.id.trade_record_item_describe_tv);
                holder.feeText = (TextView) v.findViewById(R.id.trade_record_item_fee_tv);
                holder.balanceText = (TextView) v.findViewById(R.id.trade_record_item_balance_tv);
                holder.timeText = (TextView) v.findViewById(R.id.trade_record_item_time_tv);
                holder.statusText = (TextView) v.findViewById(R.id.trade_record_item_status_tv);

                v.setTag(holder);

            } else {

                v = convertView;

                holder = (ViewHolder) v.getTag();

            }

            final TradeListDef trade = trades.get(position);

            // Truncates to two decimals instead of rounding: 12.345 shows as 12.34 and 5 as 5.00,
            // followed by the yuan sign.
            String amount = new BigDecimal(String.valueOf(trade.getMoney())).setScale(2, BigDecimal.ROUND_DOWN).toString();

            holder.feeText.setText(amount + "元");

            holder.describeText.setText(trade.getOrderName());

            // The balance column is hidden for every row in this list.
            holder.balanceText.setVisibility(View.GONE);

            holder.timeText.setText(DateUtils.formatDate(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));

            holder.statusText.setText(trade.getOrderStatusDesc());

            // The listener is set again on each bind, so a recycled row opens the trade it now
            // shows, captured in the final variable trade.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent orderFormIntent = new Intent(WalletDataPurchaseHistoryActivity.this, WalletOrderFormDetailActivity.class);

                    // The detail screen receives hideBalance as true and the order under the key
                    // trade_def, which requires TradeListDef to be serializable.
                    orderFormIntent.putExtra("hideBalance", true);

                    Bundle bundle = new Bundle();

                    bundle.putSerializable("trade_def", trade);

                    orderFormIntent.putExtras(bundle);

                    startActivity(orderFormIntent);

                }
            });

            return v;
        }

        class ViewHolder {

            TextView describeText;
            TextView feeText;
            TextView balanceText;
            TextView timeText;
            TextView statusText;

        }

    }

}
