/*
 * Shows the details of one wallet trade record passed in through the intent, plus the
 * question-and-answer history of its order. onCreate registers for events, reads the intent extras
 * in initData, and then initView binds the views and fills them through bindOrderInfo. Each
 * onResume asks AccountDataLoader for the order's questions and answers. The result comes back
 * through onEventMainThread and replaces the list behind OrderAdapter. The refund and ask buttons
 * both open PurchaseFeedbackActivity for the same order id, with mode 0 and 1 respectively.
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
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.widget.DonationSuperView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

/**
 * @desc 账单详情
 */
public class WalletOrderFormDetailActivity extends BaseActivity {

    private TextView nameTv;
    private View balanceLayout;
    private TextView describeTv;
    private TextView payStyleTv;
    private TextView timeTv;
    private TextView numTv;
    private TextView balanceTv;
    private TextView feeTv;
    private TextView commentTv;
    private TextView statusTv;
    private TextView telTv;
    private TextView balanceTitleTv;
    private View commentLayout;
    private ListView billListView;

    private OrderAdapter adapter;
    private List<OrderAQDef> answers;

    /**
     * Simple class name returned by getKey as this page's key.
     */
    private static String pageKey = WalletOrderFormDetailActivity.class.getSimpleName();
    private TradeListDef tradeDef;

    /**
     * Read from the "hideBalance" extra, defaulting to false; it is only consulted in the
     * traffic-purchase branch of bindOrderInfo.
     */
    private boolean hideBalance = false;
    /**
     * Holds the intent's type extra, which may be null. Only an exact match with
     * DonationSuperView.TYPE_DONATION hides the balance row.
     */
    private String fromType = "";

    @Override
    public String getKey() {
        return pageKey;
    }

    //请求购买的问题和答案
    private void requestOrderQuestions() {
        // tradeDef is never null here because initData substitutes an empty TradeListDef. The
        // answer arrives later, through onEventMainThread, not as a return value.
        AccountDataLoader.getOrderAnswerQuestions(getMyUid(), tradeDef.getOrderId());
    }

    private void bindOrderInfo() {
        // TextUtils.equals accepts null, so a missing type extra falls to the else branch and
        // keeps the balance row visible.
        if (TextUtils.equals(fromType, DonationSuperView.TYPE_DONATION)) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
        }

        if (tradeDef != null) {
            // Rounding mode 1 is BigDecimal.ROUND_DOWN, so extra digits are cut off rather than
            // rounded, e.g. 12.345 shows as "12.34". This account balance is a default that the
            // contribution/subscription branch below may replace.
            String balance = new BigDecimal(tradeDef.getAccountBalance()).setScale(2, 1).toString();
            balanceTv.setText(balance + "元");
            // The amount is turned into a BigDecimal from its string form, so the decimal digits
            // it prints as are the ones rounded down to two places.
            String testmy = String.valueOf(tradeDef.getMoney());
            String money = new BigDecimal(testmy).setScale(2, 1).toString();
            // Sign and colour of the amount follow the order type: a charge shows green with "+",
            // a deduction shows red with "-", and a transfer decides by its direction below.
            if (TradeListDef.OrderType.WB_CHARGE.ordinal() == tradeDef.getOrderType()) { //收入
                feeTv.setText("+" + money);
                feeTv.setTextColor(Color.parseColor("#45c01a"));
            } else if (TradeListDef.OrderType.WB_DEDUCT.ordinal() == tradeDef.getOrderType()) { //支出
                feeTv.setText("-" + money);
                feeTv.setTextColor(Color.parseColor("#ff3333"));
            } else if (tradeDef.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()) {
                // The four *_IN transfer types count as income and the four *_OUT types as
                // expense. Any other transfer type leaves the fee text and colour as the layout
                // set them.
                if (tradeDef.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()) {
                    feeTv.setTextColor(Color.parseColor("#45c01a"));
                    feeTv.setText("+" + money);
                } else if (tradeDef.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()) {
                    feeTv.setTextColor(Color.parseColor("#ff3333"));
                    feeTv.setText("-" + money);
                }
                // Only transfers set the remark here; the remark block further down sets or hides
                // it again for every trade.
                commentTv.setText(tradeDef.getRemarks());
            }

            // The balance label takes the share-media title as a prefix when one is present, e.g.
            // title "T" gives "T余额"; otherwise it is plain "余额".
            if (!TextUtils.isEmpty(tradeDef.getShareMediaTitle())) {
                balanceTitleTv.setText(tradeDef.getShareMediaTitle() + "余额");
            } else {
                balanceTitleTv.setText("余额");
            }


            // For contribution and subscription trades and their withdrawals, the share-media
            // balance replaces the account balance shown above, but only when that string is
            // non-empty.
            TradeListDef.TradeType tradeType = TradeListDef.TradeType.getType(tradeDef.getTradeType());
            if (TradeListDef.TradeType.CONTRIBUTION == tradeType
                    || TradeListDef.TradeType.CONTRIBUTION_WITHDRAW == tradeType
                    || TradeListDef.TradeType.SUBSCRIPTION == tradeType
                    || TradeListDef.TradeType.SUBSCRIPTION_WITHDRAW == tradeType) {
                Timber.i("contributionBalance %s, shareMediaBalance = %s", tradeDef.getContributionBalance(), tradeDef.getShareMediaBalance());
                if (!TextUtils.isEmpty(tradeDef.getShareMediaBalance())) {
                    balance = new BigDecimal(tradeDef.getShareMediaBalance()).setScale(2, 1).toString();
                    balanceTv.setText(balance + "元");
                }
            }

            // The contribution payment name takes priority; the order name is used only when it is
            // empty.
            if (!TextUtils.isEmpty(tradeDef.getContributionPaymentName())) {
                nameTv.setText(tradeDef.getContributionPaymentName());
            } else {
                nameTv.setText(tradeDef.getOrderName());
            }
            describeTv.setText(tradeDef.getOrderDesc());
            numTv.setText(tradeDef.getPaymentPlatformOrderId());
            timeTv.setText(DateUtils.formatDate(tradeDef.getCreateTime(), "yyyy-MM-dd HH:mm"));

            // Payment modes are compared by enum ordinal. Any value outside the three known modes
            // shows the "invalid payment method" label.
            if (tradeDef.getPaymentMode() == TradeListDef.PaymentMode.ALIPAY.ordinal()) {
                payStyleTv.setText("支付宝");
            } else if (tradeDef.getPaymentMode() == TradeListDef.PaymentMode.WXPAY.ordinal()) {
                payStyleTv.setText("微信钱包");
            } else if (tradeDef.getPaymentMode() == TradeListDef.PaymentMode.WEIBANG.ordinal()) {
                payStyleTv.setText("微邦");
            } else {
                payStyleTv.setText("无效的支付方式");
            }

            statusTv.setText(tradeDef.getOrderStatusDesc());
            // An empty or null remark hides the whole comment row.
            if (TextUtils.isEmpty(tradeDef.getRemarks())) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentTv.setText(tradeDef.getRemarks());
            }

            // 话费流量
            if (tradeDef.getTradeType() == TradeListDef.TradeType.TRAFFIC_BUY.ordinal()) {
                // Phone-credit/data purchases show the target mobile number and expose the refund
                // entry along with its divider.
                telTv.setText(tradeDef.getMobile());
                findViewById(R.id.order_form_refound_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.VISIBLE);
                // The refund entry opens feedback with mode 0, while the ask button in initView
                // uses mode 1 for the same order id.
                findViewById(R.id.order_form_refound_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 0, tradeDef.getOrderId());
                }
            });

                findViewById(R.id.order_form_tel_layout).setVisibility(View.VISIBLE);
                // With hideBalance set, the fee row is hidden. The balance row is relabelled "金额"
                // and shows the truncated trade amount in red instead of a balance.
                if (hideBalance) {
                    findViewById(R.id.order_form_fee_layout).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.order_form_balance_title_tv)).setText("金额");
                    balanceTv.setText(money);
                    balanceTv.setTextColor(Color.parseColor("#ff3333"));
                }
            } else {
                // Every other trade type hides the refund entry, its divider and the phone row, so
                // views from the layout defaults do not leak through.
                findViewById(R.id.order_form_refound_tv).setVisibility(View.GONE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.GONE);
                findViewById(R.id.order_form_tel_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run before initView, because bindOrderInfo reads fromType, tradeDef and hideBalance.
     */
    private void initData() {
        Intent intent = getIntent();
        fromType = intent.getStringExtra("weibang.intent.extra.TYPE");
        tradeDef = (TradeListDef) intent.getSerializableExtra("trade_def");
        hideBalance = intent.getBooleanExtra("hideBalance", false);

        // The empty fallback lets bindOrderInfo and requestOrderQuestions call getters without
        // null checks when the "trade_def" extra is absent.
        if (tradeDef == null) {
            tradeDef = new TradeListDef();
        }

        Timber.i("initData >>> remark = %s, mFromType = %s", tradeDef.getRemarks(), fromType);
    }

    /**
     * The adapter is built while answers is still null, so the list shows zero rows until the
     * first answer event arrives.
     */
    private void initView() {

        setHeaderText("订单详情");
        showHeaderBackBtn(true);

        balanceLayout = findViewById(R.id.order_balance_layout);
        nameTv = (TextView) findViewById(R.id.order_form_name_tv);
        describeTv = (TextView) findViewById(R.id.order_form_describe_tv);
        payStyleTv = (TextView) findViewById(R.id.order_form_paystyle_tv);
        timeTv = (TextView) findViewById(R.id.order_form_time_tv);
        numTv = (TextView) findViewById(R.id.order_form_num_tv);
        balanceTv = (TextView) findViewById(R.id.order_form_balance_tv);
        balanceTitleTv = (TextView) findViewById(R.id.order_form_balance_title_tv);
        feeTv = (TextView) findViewById(R.id.order_form_fee_tv);
        commentLayout = findViewById(R.id.order_form_comment_layout);
        commentTv = (TextView) findViewById(R.id.order_form_comment_tv);
        statusTv = (TextView) findViewById(R.id.order_form_status_tv);
        telTv = (TextView) findViewById(R.id.order_form_tel_tv);
        billListView = (ListView) findViewById(R.id.bill_detail_list_view);
        adapter = new OrderAdapter(answers, this);
        billListView.setAdapter(adapter);

        findViewById(R.id.order_form_ask_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 1, tradeDef.getOrderId());
            }
        });

        // Called last, after every field view has been looked up, because it writes to all of
        // them.
        bindOrderInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView and onResume, so the answer event from
        // requestOrderQuestions has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.order_form_detail_activity);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a successful (code 200) answer-questions event with non-null data updates the list;
     * other events and failures are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORDER_ANSWER_QUESTIONS_API == event.getEventOption()
                && event.getCode() == 200 && event.getData() != null) {
            // Unchecked cast: the event data is trusted to be a List of OrderAQDef for this
            // option.
            answers = ((List<OrderAQDef>) event.getData());
            adapter.setItems(answers);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume reloads the Q&A list when the user returns, for example from
        // the feedback page.
        requestOrderQuestions();
    }

    /**
     * Puts the trade under "trade_def" and the type under the TYPE extra. It sets no "hideBalance"
     * extra, so pages started this way get false.
     */
    public static void start(Context context, TradeListDef tradeListDef, String fromType) {
        Intent intent = new Intent(context, WalletOrderFormDetailActivity.class);
        intent.putExtra("trade_def", tradeListDef);
        intent.putExtra("weibang.intent.extra.TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Adapter over the order's question/answer entries. Its list is swapped wholesale by setItems,
     * and the caller must call notifyDataSetChanged afterwards.
     */
    private class OrderAdapter extends BaseAdapter {
        Context context;
        List<OrderAQDef> items;

        public OrderAdapter(List<OrderAQDef> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public void setItems(List<OrderAQDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {

            // A null list counts as empty, so getView is never asked for a row before data
            // arrives.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {

            if (items != null) {
                return items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups only happen when a new row is inflated.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_listview_item, null);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.order_detail_aq_time);
                viewHolder.statusTv = (TextView) convertView.findViewById(R.id.order_detail_aq_statu);
                viewHolder.textTv = (TextView) convertView.findViewById(R.id.order_detail_aq_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // items is non-null here, since getCount reports 0 rows while it is null.
            OrderAQDef orderAQDef = items.get(i);
            viewHolder.timeTv.setText(DateUtils.formatDate(orderAQDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
            viewHolder.statusTv.setText(orderAQDef.getAqTypeDesc());
            // Entries written by the current user are prefixed "我："; all others use the author's
            // nickname, e.g. "Nick：text".
            if (TextUtils.equals(getMyUid(), orderAQDef.getMyUid())) {
                viewHolder.textTv.setText("我：" + orderAQDef.getAqText());
            } else {
                viewHolder.textTv.setText(orderAQDef.getMyNickname() + "：" + orderAQDef.getAqText());
            }

            return convertView;
        }

        class ViewHolder {
            TextView timeTv;
            TextView statusTv;
            TextView textTv;
        }
    }
}
