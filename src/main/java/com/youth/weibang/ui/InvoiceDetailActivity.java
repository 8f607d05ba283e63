/*
 * Shows one invoice from the local database, chosen by the order_id extra, with the trades filed
 * under that invoice listed beneath it. onCreate registers on EventBus. initData then loads the
 * invoice, its trades and the navigation flags, and initView binds the invoice fields and may
 * schedule a one-second delayed success alert. Tapping a trade row opens
 * WalletOrderFormDetailActivity with that trade, and pressing back can reopen InvoiceActivity with
 * the stored account type and opt id. Failed WB_GET_INVOICE_DATA_API events show their message as
 * a toast.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class InvoiceDetailActivity extends BaseActivity{
    private static final String TAG = InvoiceDetailActivity.class.getSimpleName();

    private TextView applyNameView;
    private TextView receiverView;
    private TextView addressView;
    private TextView titleView;
    private TextView contentView;
    private TextView amountView;
    private TextView timeView;
    private TextView feeView;
    private TextView includesView;
    private ListView listView;

    private TradeAdapter adapter;
    private List<TradeListDef> trades;
    /**
     * Null when no invoice matches orderId; bindData then leaves every field unset.
     */
    private WalletInvoiceDef invoice = null;
    private String orderId = "";
    /**
     * From the back_to_root extra; when true, onBackPressed reopens InvoiceActivity.
     */
    private boolean backToRoot = false;
    /**
     * From the show_altrt_dlg extra; when true, scheduleAlert shows the alert dialog.
     */
    private boolean showAlert = false;
    /**
     * Stays null when there is no intent, but backToRoot then stays false, so onBackPressed never
     * reads it.
     */
    private AccountInfoDef.AccountType accountType;
    /**
     * Only forwarded to InvoiceActivity on back.
     */
    private String optId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invoice_detail_activity);

        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initData(Intent intent) {
        // Starts empty, so the adapter and trades.size() in bindData have a list when no invoice
        // is found.
        trades = new ArrayList<>();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            invoice = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(orderId);

            if (invoice != null) {
                //更新
                trades = TradeListDef.getDbTradeListByInvoiceId(invoice.getInvoiceId());
            }

            // The key is read exactly as spelled; a caller using any other spelling gets the false
            // default and no alert.
            showAlert = intent.getBooleanExtra("show_altrt_dlg", false);

            backToRoot = intent.getBooleanExtra("back_to_root", false);

            // The int extra is an AccountType ordinal defaulting to NONE's; onBackPressed writes
            // it back with ordinal() under the same key.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
    }

    /**
     * The views must be found before bindData writes into them; the alert is scheduled last.
     */
    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        applyNameView = (TextView) findViewById(R.id.invoice_detail_applyname_et);
        receiverView = (TextView) findViewById(R.id.invoice_detail_receive_user_tv);
        addressView = (TextView) findViewById(R.id.invoice_detail_address_tv);
        titleView = (TextView) findViewById(R.id.invoice_detail_title_et);
        contentView = (TextView) findViewById(R.id.invoice_detail_content_et);
        amountView = (TextView) findViewById(R.id.invoice_detail_amount_et);
        timeView = (TextView) findViewById(R.id.invoice_detail_time_et);
        feeView = (TextView) findViewById(R.id.invoice_detail_fee_et);
        includesView = (TextView) findViewById(R.id.invoice_detail_includs_tv);
        listView = (ListView) findViewById(R.id.invoice_detail_lv);

        adapter = new TradeAdapter(this, trades);
        listView.setAdapter(adapter);

        bindData();

        scheduleAlert();
    }

    /**
     * 展示提示发开发票成功提示
     */
    private void scheduleAlert() {
        // Does nothing unless the show_altrt_dlg extra was true.
        if (showAlert) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    // The task runs on the Timer's own background thread, so the dialog is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            DialogUtils.showAlertDialog(InvoiceDetailActivity.this, "", "发票申请成功，我们将在5个工作日内寄出，并短信发送订单号至收件人，请注意查收！", "", null);
                        }
                    });
                }
            };

            Timer timer = new Timer();
            // The delay is in milliseconds: 1 * 1000 gives one second after initView.
            timer.schedule(task, 1 * 1000); //延迟1秒
        }
    }

    private void bindData() {
        if (invoice != null) {
            Timber.i("decodeBase64 encode phone num = %s", invoice.getPhone());

            // Precondition: the stored phone is Base64 text. The decoded bytes become a String in
            // the platform default charset.
            String addresseePhone = new String(Base64.decode(invoice.getPhone(), Base64.DEFAULT));
            Timber.i("decodeBase64 decode phone num = %s", addresseePhone);

            // The decoded number is reformatted by PhoneUtils before it is shown after the
            // addressee name.
            addresseePhone= PhoneUtils.formatPhone("", addresseePhone);

            applyNameView.setText(invoice.getApplyUserName());
            receiverView.setText(invoice.getAddressee()+" "+addresseePhone);
            addressView.setText(invoice.getAddress());
            titleView.setText(invoice.getInvoiceTitle());
            // formatMoney returns HTML that Html.fromHtml styles; for money 12.5 the text reads
            // 12.5元 with 12.5 in the theme colour, since plain double concatenation keeps no fixed
            // decimals.
            amountView.setText(Html.fromHtml(formatMoney(invoice.getMoney())));
            timeView.setText(formatDate(invoice.getCreateTime()));
            contentView.setText(invoice.getInvoiceContent());
            // The postage description is appended after the closing font tag, so only the price is
            // coloured.
            feeView.setText(Html.fromHtml(formatMoney(invoice.getOrderTotalPrice()) + invoice.getPostageDesc()));
            // Shows how many trades the invoice covers, which is 0 when none were found.
            includesView.setText("" + trades.size() + "");
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. With backToRoot set,
        // FLAG_ACTIVITY_CLEAR_TOP then brings an existing InvoiceActivity in the task forward and
        // clears whatever sits above it; otherwise a new one is started.
        super.onBackPressed();

        if (backToRoot) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The account type goes back as its ordinal, matching how initData read it.
            intent.putExtra("account_type", accountType.ordinal());
            intent.putExtra("opt_id", optId);
            startActivity(intent);
        }
    }

    /**
     * Read-only list of the invoice's trades; it holds the same list reference as the activity's
     * trades.
     */
    class TradeAdapter extends BaseAdapter {

        private List<TradeListDef> trades;
        private Context context;
        private DecimalFormat moneyFormat = null;

        public TradeAdapter(Context context, List<TradeListDef> trades){
            this.context = context;
            this.trades = trades;

            // The "0.00" pattern prints exactly two decimals: 3 becomes "3.00" and 12.5 becomes
            // "12.50".
            moneyFormat = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            if(trades != null && trades.size() > 0){
                return trades.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for a null or empty list; otherwise the index must be in range.
            if(trades != null && trades.size() > 0){
                return trades.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Timber.i("============== >>> getView");
            TradeViewHolder holder;
            // Inflates once and caches the child views in the tag, so recycled rows skip
            // findViewById.
            if(view == null){
                holder = new TradeViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.consume_select_item, null);
                holder.markView = (TextView) view.findViewById(R.id.consume_item_mark_tv);
                holder.titleView = (TextView) view.findViewById(R.id.consume_item_title_tv);
                holder.timeView = (TextView) view.findViewById(R.id.consume_item_time_tv);
                holder.amountView = (TextView) view.findViewById(R.id.consume_item_amount_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.consume_item_box);
                holder.arrowView = (ImageView) view.findViewById(R.id.consume_item_arrow);
                holder.rootLayout = view.findViewById(R.id.consume_item_rootlayout);
                view.setTag(holder);
            }else{
                holder = (TradeViewHolder) view.getTag();
            }


            // getItem returns null only for an empty list, and getCount then reports no rows to
            // bind.
            final TradeListDef trade = (TradeListDef) getItem(i);
            holder.titleView.setText(trade.getOrderName());
            // Creation time is shown to the minute.
            holder.timeView.setText(DateUtils.format(trade.getCreateTime(),"yyyy-MM-dd HH:mm"));
            holder.amountView.setText(moneyFormat.format(trade.getMoney()) + "");
            // The shared item layout is shown without its checkbox and mark but with the arrow,
            // because rows here navigate rather than select.
            holder.checkBox.setVisibility(View.GONE);
            holder.markView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);

            // The listener is set again on each bind, so it opens the trade at this position.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(InvoiceDetailActivity.this, WalletOrderFormDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable requires TradeListDef to be Serializable; the trade travels
                    // under the trade_def key.
                    bundle.putSerializable("trade_def", trade);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }

        class TradeViewHolder{
            TextView markView;
            TextView titleView;
            TextView timeView;
            TextView amountView;
            PrintCheck checkBox;
            ImageView arrowView;
            View rootLayout;
        }
    }

    /**
     * Seven entries indexed by Calendar.DAY_OF_WEEK minus one: Sunday (1) maps to index 0 and
     * Saturday (7) to index 6.
     */
    private static String[] WEEKDAY_NAMES = {"","","","","","",""};
    /**
     * Builds the date as yyyy.MM.dd, a space, the weekday entry, a space, then DateUtils.format
     * with the second pattern; the Calendar uses the default time zone.
     */
    private String formatDate(long time2x) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time2x);
        String time = DateUtils.format(time2x, "yyyy.MM.dd") + " ";
        time += (WEEKDAY_NAMES[cal.get(Calendar.DAY_OF_WEEK) - 1] + " ");
        time += DateUtils.format(time2x, "");
        return time;
    }

    /**
     * The colour comes from the current app theme. The value is concatenated as a double, so 100
     * prints as 100.0.
     */
    private String formatMoney(double money) {
        return "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" + money + "</font>元";
    }

    /**
     * Only failed WB_GET_INVOICE_DATA_API events that carry data are handled, and success events
     * are ignored. The data must be a String.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_INVOICE_DATA_API == event.getEventOption()
                && event.getCode() != 200 && event.getData() != null) {
            showToast((String) event.getData());
        }
    }

    /**
     * Null or empty messages are dropped without a toast.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(InvoiceDetailActivity.this, msg);
        }
    }
}
