/*
 * Shows a paged list of invoice orders for a user, organization or group account, chosen by the
 * account_type and opt_id intent extras. onCreate parses the intent, which creates the shared
 * trade list and sends the first request, then builds the views and binds the adapter to that same
 * list. Each request asks OrgDataManager for a ten-row window of page pageIndex. The reply comes
 * back as a WBEventBus event that either appends rows or rolls the page back. Reaching the list
 * footer advances the page and requests again, pull-down refresh is switched off, and tapping a
 * row opens the invoice detail screen for its order.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 开票历史
 */
public class InvoiceHistoryActivity extends BaseActivity {
    private static final String TAG = InvoiceHistoryActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertTextView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;

    private InvoiceHistoryAdapter adapter;

    private AccountInfoDef.AccountType accountType;
    private String optId;
    /**
     * The same list instance is handed to the adapter, and rows are only appended to it, so the
     * adapter's reference stays valid and notifyDataSetChanged is enough to show new rows.
     */
    private List<TradeListDef> tradeList;
    /**
     * Zero-based page number. It is incremented before each load-more request and decremented on a
     * failed reply, so after a failure it names the last page that loaded.
     */
    private int pageIndex = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_enable_pull_down_up);
        // Paired with the unregister in onDestroy, so the activity receives trade-list replies
        // only while it exists.
        EventBus.getDefault().register(this);

        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Replies for all three trade-list options are handled, whichever account type was requested.
     * Code 200 with non-null data is a page of rows, and a 200 with null data is ignored. Any
     * other code may carry a message string in data, which is shown as a toast before the page is
     * rolled back.
     */
    public void onEventMainThread(WBEventBus wbEvent) {
        if (WBEventBus.WBEventOption.WB_USER_TRADE_LIST == wbEvent.getEventOption() ||
                WBEventBus.WBEventOption.WB_ORG_TRADE_LIST == wbEvent.getEventOption() ||
                WBEventBus.WBEventOption.WB_GROUP_TRADE_LIST == wbEvent.getEventOption()) {
            int code = wbEvent.getCode();
            if (code == 200) {
                if (wbEvent.getData() != null) {
                    List<TradeListDef> tradeListBySeqDefList = (List<TradeListDef>)wbEvent.getData();
                    onTradeListLoaded(tradeListBySeqDefList);
                }
            } else {
                if (wbEvent.getData() != null) {
                    String msg = (String) wbEvent.getData();
                    showToast(msg);
                }

                restorePageOnFailure();
            }
        }
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing extra falls back to NONE, and then requestHistoryByAccountType matches no
            // branch and sends no request.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
        // The list is created here, before initView runs, so the adapter receives this instance.
        // Swapping the two calls in onCreate would give the adapter a null list.
        tradeList = new ArrayList<TradeListDef>();
        requestHistoryByAccountType();
    }

    private void initView() {
        setHeaderText("开票历史");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.ptr_listview);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(0xFFFFFFFF);
        // checkCanDoRefresh always returns false, so pull-down never starts a refresh and
        // onRefreshBegin can stay empty.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        adapter = new InvoiceHistoryAdapter(InvoiceHistoryActivity.this, tradeList);
        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load enabled, scrolling to the footer calls onLoadMore without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });
    }

    private void loadNextPage() {
        // The page is incremented before the request so the window is computed for the next page;
        // going from 0 to 1 asks for rows 10 to 20.
        pageIndex++;
        requestHistoryByAccountType();
    }

    private void requestHistoryByAccountType() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            requestUserHistory();
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            requestOrgHistory();
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            requestGroupHistory();
        }
    }

    /**
     * On failure the footer keeps hasMore true so the user can scroll to retry. The empty flag is
     * set only when nothing has loaded yet. The decrement makes the retry ask for the same page
     * again, and the guard keeps a failed first page from pushing the index below zero.
     */
    private void restorePageOnFailure() {
        if (tradeList.size() > 0) {
            loadMoreFinish(false, true);
        } else {
            loadMoreFinish(true, true);
        }

        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    /**
     * 请求个人的开票历史
     */
    private void requestUserHistory() {
        Timber.i("doGetUserHistoryListBySeqApi >>> ");
        String sourceid = getMyUid();
        String targetid = optId;
        // The window runs from pageIndex*10 to (pageIndex+1)*10; for page 2 that is 20 and 30,
        // with the order type fixed to invoice orders.
        int pageStar = pageIndex * 10;
        int pageEnd = (pageIndex + 1) * 10;
        String orderType = "InvoiceOrder";
        OrgDataManager.getUserTradeList(sourceid, targetid, pageStar, pageEnd, orderType);
    }

    /**
     * 请求机构的开票历史
     */
    private void requestOrgHistory() {
        Timber.i("doGetOrgHistoryListBySeqApi >>> ");
        String sourceid = getMyUid();
        String targetid = optId;
        // Same window and order type as the user request; only the OrgDataManager call differs.
        int pageStar = pageIndex * 10;
        int pageEnd = (pageIndex + 1) * 10;
        String orderType = "InvoiceOrder";
        OrgDataManager.getOrgTradeList(sourceid, targetid, pageStar, pageEnd, orderType);
    }

    /**
     * 请求群组的开票历史
     */
    private void requestGroupHistory() {
        Timber.i("doGetGroupHistoryListBySeqApi >>> ");
        String sourceid = getMyUid();
        String targetid = optId;
        int pageStar = pageIndex * 10;
        int pageEnd = (pageIndex + 1) * 10;
        String orderType = "InvoiceOrder";
        OrgDataManager.getGroupTradeList(sourceid, targetid, pageStar, pageEnd, orderType);
    }

    private void onTradeListLoaded(List<TradeListDef> tradeListBySeqDefList) {
        // A null or empty page ends paging with hasMore false. If nothing was loaded at all, the
        // footer is marked empty and a toast reports that all data has loaded.
        if (tradeListBySeqDefList == null || tradeListBySeqDefList.size() <= 0) {
            if (tradeList.size() > 0) {
                loadMoreFinish(false, false);
            } else {
                loadMoreFinish(true, false);
                ToastUtils.showShort(InvoiceHistoryActivity.this, "全部数据加载完毕");
            }
        } else {
            // Any non-empty page, even a short one, leaves hasMore true. The next scroll therefore
            // requests another page, and paging stops when that reply comes back empty.
            tradeList.addAll(tradeListBySeqDefList);
            notifyDataSetChanged();
            loadMoreFinish(false, true);
        }

        // The alert text is visible whenever the list is still empty after a reply and hidden as
        // soon as it holds rows.
        updateEmptyAlert();
    }

    private void loadMoreFinish(boolean empty, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", empty, hasMore);
        // Guards against a reply that arrives before initView has assigned the container.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(empty, hasMore);
        }
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(InvoiceHistoryActivity.this, msg);
        }
    }

    private void updateEmptyAlert() {
        if (tradeList != null && tradeList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
        }
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 开票历史列表Adapter
     */
    private class InvoiceHistoryAdapter extends BaseAdapter {
        private Context context;
        /**
         * This holds the activity's list itself, not a copy, so rows appended by the activity
         * appear after a notify.
         */
        private List<TradeListDef> tradeList;
        private DecimalFormat moneyFormat;

        public InvoiceHistoryAdapter(Context context, List<TradeListDef> tradeList) {
            this.context = context;
            this.tradeList = tradeList;
            // The pattern always gives two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
            this.moneyFormat = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            if (tradeList != null && tradeList.size() > 0) {
                return tradeList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null when the list is empty; getCount is then 0, so getView is not asked for
            // a row.
            if (tradeList != null && tradeList.size() > 0) {
                return tradeList.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.invoice_history_item, null);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.invoice_history_item_time_tv);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.invoice_history_item_title_tv);
                viewHolder.requestNameView = (TextView) convertView.findViewById(R.id.invoice_history_item_request_name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The displayed details come from the local invoice record looked up by the row's
            // order id, not from the TradeListDef fields.
            TradeListDef tradeListDef = (TradeListDef) getItem(i);
            final WalletInvoiceDef invoice = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(tradeListDef.getOrderId());

            // The amount is wrapped in an HTML font tag in the current theme colour and followed
            // by the plain paper-invoice label. Html.fromHtml turns the tag into coloured text.
            String moneyContent = "<font color=\"" + ThemeUtils.getThemeColorHex(getAppTheme()) + "\">" + moneyFormat.format(invoice.getMoney()) + "元</font>";
            viewHolder.titleView.setText(Html.fromHtml(moneyContent + "纸质发票"));

            // The creation time is shown in the pattern year.month.day hour:minute.
            viewHolder.timeView.setText(DateUtils.formatTime(invoice.getCreateTime(), "yyyy.MM.dd HH:mm"));

            if (!TextUtils.isEmpty(invoice.getApplyName())) {
                viewHolder.requestNameView.setText("申请人：" + invoice.getApplyUserName());
            } else {
                viewHolder.requestNameView.setText("申请人：未知");
            }

            // The listener is set again on every bind, so a recycled row opens the invoice of its
            // current position. invoice is final so the anonymous listener can capture it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                    intent.putExtra("order_id", invoice.getOrderId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the three text views on the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView timeView;
            TextView titleView;
            TextView requestNameView;
        }
    }
}
