/*
 * Lists wallet trade records for one account, loaded page by page through a TradeListManager and
 * updated when trade-list events arrive on the EventBus. onCreate registers for events, reads the
 * account type and opt id from the intent, builds the manager with 20 as its size argument, loads
 * stored trades and requests page pageOffset. It then builds the list around the list that
 * getTradeList returned. Each user, org or group trade-list event completes the loading indicator.
 * It then either reloads trades and scrolls to the bottom when rows were added, or steps
 * pageOffset back and reloads that page.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.TradeListManager;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class WalletTradeRecordingActivity extends BaseActivity {
    private static String TAG = WalletTradeRecordingActivity.class.getSimpleName();

    private AccountType accountType;
    private String optId;
    private List tradeList;

    /**
     * The page offset last requested. requestPreviousPage decrements it but never below 0.
     */
    int pageOffset = 0;
    /**
     * scrollToBottom posts its scroll only while this is non-negative; it starts at 0.
     */
    int scrollTarget = 0;

    // View
    PullToRefreshListView tradeListView;

    TradeListManager tradeManager;
    MyTradeAdapter tradeAdapter;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 加载传入的数据
     */
    private void loadIntentData() {

        Intent intent = getIntent();

        // A missing extra falls back to NONE's ordinal.
        accountType = AccountType.getType(intent.getIntExtra("account_type", AccountType.NONE.ordinal()));

        optId = intent.getStringExtra("opt_id");

        tradeManager = new TradeListManager(accountType, optId, 20);

        // Stored trades are loaded before the page request. The adapter built in initViews then
        // displays the list getTradeList returned here, so initViews must run after this method.
        tradeManager.loadTrades();
        tradeList = tradeManager.getTradeList();
        tradeManager.requestPage(pageOffset);
    }

    private void initViews() {
        setHeaderText("交易记录");
        showHeaderBackBtn(true);

        tradeListView = (PullToRefreshListView) findViewById(R.id.trade_recording_listview);

        tradeAdapter = new MyTradeAdapter(this, this, tradeList);

        // Only pulling up from the end of the list loads more, and the release label says so.
        tradeListView.setMode(Mode.PULL_FROM_END);
        tradeListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        tradeListView.setAdapter(tradeAdapter);

        tradeListView.setOnRefreshListener(new TradeRefreshListener(this));
        tradeListView.setOnScrollListener(new TradeScrollListener(this));
    }

    /**
     * 滚到到底部
     */
    final void scrollToBottom() {
        if (scrollTarget >= 0 && tradeAdapter.getCount() > 0) {
            // Posted to the list view's queue so the scroll runs after pending layout work.
            tradeListView.post(new ScrollToBottomRunnable(this));
        }
    }

    /**
     * 请求前一页
     */
    private void requestPreviousPage() {
        // 移除一个offset 再请求
        if (pageOffset > 0) {
            // Stepping back before reloading means a failed or exhausted page is retried at the
            // previous offset: 3 becomes 2, while 0 stays 0 and page 0 is reloaded.
            pageOffset -= 1;
        }

        if (tradeManager != null) {
            tradeManager.reloadPage(pageOffset);
        }
    }

    /**
     * 加载完成
     */
    private void onLoadComplete() {
        // Posted to the list view's queue, so completion runs on a later pass instead of inside
        // the event handler.
        tradeListView.post(new LoadCompleteRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trade_recording_layout);

        // Registered before loadIntentData requests a page, since that result arrives as an event.
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        loadIntentData();

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventOption.WB_USER_TRADE_LIST == event.getEventOption()
                || WBEventOption.WB_ORG_TRADE_LIST == event.getEventOption()
                || WBEventOption.WB_GROUP_TRADE_LIST == event.getEventOption()) {
            Timber.i("=== onEventMainThread WB_ORG_TRADE_LIST ===");

            // The loading indicator is completed for every code, before the result is examined.
            onLoadComplete();

            switch (event.getCode()) {
                case 200:
                {
                    // loadTrades reports whether rows were added; only then does the list scroll
                    // to the bottom.
                    boolean isAdd = tradeManager.loadTrades();
                    tradeAdapter.notifyDataSetChanged();

                    if (isAdd) {
                        scrollToBottom();
                    }

                }
                    break;

                case 3:
                    ToastUtils.show(this, "已加载完所有消息");
                    // Code 3 tells the user all records are loaded and also steps the offset back,
                    // the same as other failures.
                    requestPreviousPage();
                    break;

                default:
                    requestPreviousPage();
                    break;
            }
        }
    }

    /**
     * 交易记录适配器
     */
    static class MyTradeAdapter extends BaseAdapter {

        final WalletTradeRecordingActivity activity;
        private Context context;
        private List trades;

        public MyTradeAdapter(WalletTradeRecordingActivity activity, Context context, List tradeList) {
            this.activity = activity;
            this.context = context;
            this.trades = tradeList;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is never asked for an index.
            return null != trades ? trades.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null != trades ? trades.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return null !=trades ? i : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final TradeItemHolder holder;
            if (null == view) {
                holder = new TradeItemHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);
                holder.describeTv = (TextView) view.findViewById(R.id.trade_record_item_describe_tv);
                holder.feeTv = (TextView) view.findViewById(R.id.trade_record_item_fee_tv);
                holder.balanceTv = (TextView) view.findViewById(R.id.trade_record_item_balance_tv);
                holder.timeTv = (TextView) view.findViewById(R.id.trade_record_item_time_tv);
                holder.statusTv = (TextView) view.findViewById(R.id.trade_record_item_status_tv);
                view.setTag(holder);
            } else {
                holder = (TradeItemHolder) view.getTag();
            }

            // Reads trades directly; getCount keeps i within range.
            TradeListDef def = (TradeListDef) trades.get(i);

            // The amount goes through its string form into a BigDecimal and is truncated to two
            // places, not rounded. 12.349 shows as 12.34, and ROUND_DOWN truncates toward zero, so
            // -1.239 shows as -1.23.
            BigDecimal b1 = new BigDecimal(String.valueOf(def.getMoney()));
            String money = b1.setScale(2, BigDecimal.ROUND_DOWN).toString();
            Timber.i("BigDecimal money = %s, %s", def.getMoney(), money);


            // 交易金额
            holder.feeTv.setText("");
            // The fee text was just cleared, so an order type other than charge, deduct or
            // transfer leaves a recycled row blank instead of showing the previous amount.
            // Incoming amounts show green with +, and outgoing amounts red with -.
            if (def.getOrderType() == TradeListDef.OrderType.WB_CHARGE.ordinal()) {
                holder.feeTv.setTextColor(Color.parseColor("#45c01a"));
                holder.feeTv.setText("+" + money + "元");
            } else if (def.getOrderType() == TradeListDef.OrderType.WB_DEDUCT.ordinal()) {
                holder.feeTv.setTextColor(Color.parseColor("#ff3333"));
                holder.feeTv.setText("-" + money + "元");
            } else if (def.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()) {
                // Only the listed IN and OUT transfer types set the fee text. Any other transfer type
                // leaves the fee view empty.
                if (def.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()) {
                    // 转入
                    holder.feeTv.setTextColor(Color.parseColor("#45c01a"));
                    holder.feeTv.setText("+" + money + "元");
                } else if (def.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                        || def.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()) {
                    // 转出
                    holder.feeTv.setTextColor(Color.parseColor("#ff3333"));
                    holder.feeTv.setText("-" + money + "元");
                }
            }

            holder.describeTv.setText(def.getOrderName());


            // 交易后的余额
            BigDecimal b2 = new BigDecimal(def.getAccountBalance());
            // The post-trade balance is truncated to two places the same way and shown after a
            // slash, for example 8.5 becomes "/余8.50元".
            String balance = b2.setScale(2, BigDecimal.ROUND_DOWN).toString();
            Timber.i("BigDecimal balance = %s, %s", def.getAccountBalance(), balance);
            holder.balanceTv.setText("/余" + balance + "元");

            // 交易时间
            holder.timeTv.setText(DateUtils.format(def.getCreateTime(), "yyyy-MM-dd HH:mm"));

            // 交易状态
            if (def.getOrderStatus() == TradeListDef.OrderStatus.NONE.ordinal()) {
                // Each of the eight checked statuses maps to a fixed label. Any other status
                // leaves the text set by the last row this recycled view showed.
                holder.statusTv.setText("未处理");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_PROCESSING.ordinal()) {
                holder.statusTv.setText("付款处理中");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_SUCCEED.ordinal()) {
                holder.statusTv.setText("确认付款成功");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_FAIL.ordinal()) {
                holder.statusTv.setText("确认付款失败");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.INSUFFICIENT_BALANCE.ordinal()) {
                holder.statusTv.setText("余额不足");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_SUCCEED.ordinal()) {
                holder.statusTv.setText("支付成功");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_FAIL.ordinal()) {
                holder.statusTv.setText("支付失败");
            } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_ABORT.ordinal()) {
                holder.statusTv.setText("放弃支付");
            }

            // A new listener on each bind ties the click to this row's trade.
            view.setOnClickListener(new TradeItemClickListener(this, def));
            return view;
        }
    }
}
