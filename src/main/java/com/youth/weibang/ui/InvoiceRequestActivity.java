/*
 * Lists the trades of a user, organization or group that have no invoice applied for yet, lets the
 * user tick some of them, and passes the chosen order ids and their summed money on to
 * InvoiceEditActivity. On creation, readIntent fixes the account type and opt id and sends two
 * requests through OrgDataManager: one for invoice data and one for the first page of trades.
 * Their results arrive later as WBEventBus events handled on the main thread. Paging is driven by
 * the load-more container: each load bumps page and requests the next 20-item window, and each
 * result is appended to tradeList, which the adapter shares by reference. Selection lives in
 * selectedList, and every selection change re-syncs the select-all box, the header button and the
 * total text.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.JsonUtils;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 申请发票
 */
public class InvoiceRequestActivity extends BaseActivity {

    private static final String TAG = InvoiceRequestActivity.class.getSimpleName();

    /**
     * Select-all toggle. It is cleared whenever a later page arrives, because the new rows are not
     * in selectedList.
     */
    private PrintCheck allCheckBox;
    private TextView resultText;
    private TextView emptyText;
    private TextView preferentialsText;
    private ListView listView;
    private TradeListAdapter adapter;
    /**
     * Same list object the adapter renders. It is only ever appended to, so it holds every page
     * loaded so far.
     */
    private List<TradeListDef> tradeList;
    /**
     * Orders the user has ticked. Membership tests use TradeListDef equality through contains and
     * remove.
     */
    private List<TradeListDef> selectedList;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;

    private AccountInfoDef.AccountType accountType;
    private String optId;
    /**
     * Zero-based page index. Requests ask for items page*20 up to (page+1)*20, so page 2 asks for
     * 40 to 60.
     */
    private int page = 0;
    /**
     * One Calendar reused by every getMonthOf call instead of a new one per row.
     */
    private Calendar calendar;
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before readIntent sends the first requests, so their result events
        // reach this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.invoice_request_activity);
        readIntent(getIntent());
        // Must follow readIntent, which creates the tradeList that initView hands to the adapter;
        // otherwise the adapter would hold null.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All three trade-list options are handled alike. A non-200 code treats the data as a message
     * String; a 200 code treats it as one page of TradeListDef. Invoice data carries a JSONObject
     * on success. On success with null data nothing is called, so no load-more finish is
     * signalled.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_USER_TRADE_LIST == event.getEventOption()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
                onTradeListError();
            } else {
                if (event.getData() != null) {
                    onTradeListResult((List<TradeListDef>) event.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_ORG_TRADE_LIST == event.getEventOption()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
                onTradeListError();
            } else {
                if (event.getData() != null) {
                    onTradeListResult((List<TradeListDef>) event.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GROUP_TRADE_LIST == event.getEventOption()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
                onTradeListError();
            } else {
                if (event.getData() != null) {
                    onTradeListResult((List<TradeListDef>) event.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_INVOICE_DATA_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
            } else {
                if (event.getData() != null) {
                    onInvoiceDataResult((JSONObject) event.getData());
                }
            }
        }
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            // A missing extra maps to the NONE ordinal, and for NONE requestTradeList sends no
            // request at all.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
        tradeList = new ArrayList<>();
        selectedList = new ArrayList<>();
        calendar = Calendar.getInstance();
        // Both requests go out before initView. Their handlers touch views only when the events
        // are delivered later on the main thread.
        requestInvoiceData();
        requestTradeList();
    }

    private void initView() {
        setHeaderText("开具发票");
        showHeaderBackBtn(true);

        allCheckBox = (PrintCheck) findViewById(R.id.invoice_request_all_box);
        allCheckBox.setChecked(false);
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(allCheckBox.isChecked());
            }
        });
        resultText = (TextView) findViewById(R.id.invoice_request_result_tv);
        emptyText = (TextView) findViewById(R.id.invoice_request_no_relult_tv);
        preferentialsText = (TextView) findViewById(R.id.invoice_request_preferentials_tv);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(0xFFFFFFFF);
        // checkCanDoRefresh always returns false, so pull-to-refresh never starts; new data comes
        // only through load-more paging.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        adapter = new TradeListAdapter(this, tradeList);
        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load-more on, the container calls loadNextPage itself once the list is
        // scrolled to its end.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        emptyText.setVisibility(View.GONE);
    }

    /**
     * Used once the list turns out to be empty, so no selection bar shows when there is nothing to
     * select.
     */
    private void hideBottomLayout() {
        findViewById(R.id.invoice_request_bottomlayout).setVisibility(View.GONE);
    }

    private void requestTradeList() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            requestUserTradeList();
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            requestOrgTradeList();
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            requestGroupTradeList();
        }
    }

    private void requestUserTradeList() {
        Timber.i("doGetUserTradeListBySeqApi >>> ");
        // The last argument is a fixed filter string, the same one sent by the org and group
        // variants.
        OrgDataManager.getUserTradeList(getMyUid(), optId, page * 20, (page + 1) * 20, "ApplyInvoiceNever");
    }

    private void requestOrgTradeList() {
        Timber.i("doGetOrgTradeListBySeqApi >>> ");
        OrgDataManager.getOrgTradeList(getMyUid(), optId, page * 20, (page + 1) * 20, "ApplyInvoiceNever");
    }

    private void requestGroupTradeList() {
        Timber.i("doGetGroupTradeListBySeqApi >>> ");
        OrgDataManager.getGroupTradeList(getMyUid(), optId, page * 20, (page + 1) * 20, "ApplyInvoiceNever");
    }

    /**
     * A non-empty page is appended and reported with hasMore true. An empty page ends paging, and
     * the empty flag is set only if nothing was ever loaded. For example, page 0 returns 20 items,
     * giving a list of 20 and hasMore true; page 1 then returns none, giving
     * notifyLoadMoreFinish(false, false).
     */
    private void onTradeListResult(List<TradeListDef> tempList) {
        Timber.i("getTradeListApiResult >>> ");
        if (tempList != null && tempList.size() > 0) {
            tradeList.addAll(tempList);
            notifyDataSetChanged();
            notifyLoadMoreFinish(false, true);
            // New rows start unselected, so select-all can no longer be true. Earlier picks stay
            // in selectedList.
            if (page > 0) {
                allCheckBox.setChecked(false);
            }
        } else {
            if (tradeList.size() > 0) {
                notifyLoadMoreFinish(false, false);
            } else {
                notifyLoadMoreFinish(true, false);
            }
        }

        if (tradeList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            hideBottomLayout();
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * On error hasMore stays true so loading can be retried, and page steps back so the retry asks
     * for the same window again. For example, a failed page 3 resets page to 2, and the next
     * loadNextPage requests page 3 again.
     */
    private void onTradeListError() {
        Timber.i("getTradeListApiResultError >>> ");
        if (tradeList.size() > 0) {
            notifyLoadMoreFinish(false, true);
        } else {
            notifyLoadMoreFinish(true, true);
        }
        if (page > 0) {
            page--;
        }
    }

    private void requestInvoiceData() {
        Timber.i("doGetInvoiceDataApi >>> ");
        // Asks with an amount of 0.0; the reply only fills the preferentials text.
        OrgDataManager.getInvoiceData(getMyUid(), 0.0);
    }

    private void onInvoiceDataResult(JSONObject jsonObject) {
        Timber.i("getInvoiceDataApiResult >>> ");
        // The preferentials value is shown as it comes, with no formatting.
        String preferentialsStr = JsonUtils.getString(jsonObject, "preferentials");
        preferentialsText.setText(preferentialsStr);
    }

    private void loadNextPage() {
        page ++;
        requestTradeList();
    }

    /**
     * Checking copies the trades loaded so far. Rows loaded afterwards are not selected until
     * picked.
     */
    private void selectAll(boolean isCheck) {
        if (isCheck) {
            if (tradeList != null) {
                selectedList.clear();
                selectedList.addAll(tradeList);
                showNextStepButton();
            }
        } else {
            selectedList.clear();
            dismissRightBtn();
        }
        notifyDataSetChanged();
        updateTotalText();
    }

    /**
     * Sums getMoney over the selection. For example, picks of 12.5 and 7.5 give a count of 2 and a
     * total of 20.00; with no picks a fixed zero-order text is shown.
     */
    private void updateTotalText() {
        if (selectedList != null && selectedList.size() > 0) {
            double total = 0;
            for (TradeListDef tradeListDef : selectedList) {
                total += tradeListDef.getMoney();
            }
            resultText.setText(Html.fromHtml(buildSummaryText(selectedList.size(), total)));
        } else {
            resultText.setText("0个订单");
        }
    }

    /**
     * Builds HTML for Html.fromHtml, wrapping both numbers in font tags that use the theme color's
     * hex value. The total is formatted with "0.00", so 3.456 becomes 3.46 and 20 becomes 20.00.
     */
    private String buildSummaryText(int count, double total) {
        StringBuffer resultString = new StringBuffer();
        DecimalFormat df = new DecimalFormat("0.00");
        resultString.append("<font color=\"" + ThemeUtils.getThemeColorHex(getAppTheme()) + "\">")
                .append(count)
                .append("</font>")
                .append("个订单共")
                .append("<font color=\"" + ThemeUtils.getThemeColorHex(getAppTheme()) + "\">")
                .append(df.format(total))
                .append("</font>")
                .append("元");

        return resultString.toString();
    }

    /**
     * The contains guard keeps the same trade from being added twice.
     */
    private void addSelected(TradeListDef tradeListDef) {
        if (!selectedList.contains(tradeListDef)) {
            selectedList.add(tradeListDef);
        }
    }

    private void removeSelected(TradeListDef tradeListDef) {
        if (selectedList.contains(tradeListDef)) {
            selectedList.remove(tradeListDef);
        }
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyLoadMoreFinish(boolean empty, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", empty, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(empty, hasMore);
        }
    }

    /**
     * Compares sizes only: the box is checked when the selection count equals the number of loaded
     * trades.
     */
    private void syncSelectAllCheck() {
        if (selectedList != null && selectedList.size() == tradeList.size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
    }

    private void refreshRightButton() {
        if (selectedList != null && selectedList.size() > 0) {
            showNextStepButton();
        } else {
            dismissRightBtn();
        }
    }

    /**
     * Each call installs a new listener. The listener reads selectedList when it is clicked, so
     * picks made after the button appeared are included. The account type is passed as an ordinal
     * under the same key that readIntent reads here.
     */
    private void showNextStepButton() {
        TextView nextStepBtn = (TextView) findViewById(R.id.header_right_text);
        nextStepBtn.setVisibility(View.VISIBLE);
        nextStepBtn.setText("下一步");
        nextStepBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceRequestActivity.this, InvoiceEditActivity.class);
                ArrayList<String> orderIds = new ArrayList<>();
                double invoiceAmount = 0;
                for (TradeListDef tradeListDef : selectedList) {
                    invoiceAmount += tradeListDef.getMoney();
                    orderIds.add(tradeListDef.getOrderId());
                }
                intent.putExtra("invoice_ids", orderIds);
                intent.putExtra("invoice_amount", invoiceAmount);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 yields 1 to 12, in the default time zone.
     */
    private int getMonthOf(long timeStamp) {
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Reads and writes the activity's selectedList directly. Click listeners are rebound on every
     * getView because row views are recycled across positions.
     */
    private class TradeListAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> trades;

        public TradeListAdapter(Context context, List<TradeListDef> trades) {
            this.context = context;
            this.trades = trades;
        }

        @Override
        public int getCount() {
            if (trades != null && trades.size() > 0) {
                return trades.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (trades != null && trades.size() > 0) {
                return trades.get(position);
            } else {
                // Only reached if asked for an item while trades is empty, though getCount reports
                // 0 then.
                return new TradeListDef();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            if (convertView == null) {
                h = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_select_item, null);
                h.markText = (TextView) convertView.findViewById(R.id.consume_item_mark_tv);
                h.titleText = (TextView) convertView.findViewById(R.id.consume_item_title_tv);
                h.timeText = (TextView) convertView.findViewById(R.id.consume_item_time_tv);
                h.amountText = (TextView) convertView.findViewById(R.id.consume_item_amount_tv);
                h.checkBox = (PrintCheck) convertView.findViewById(R.id.consume_item_box);
                h.rootLayout = convertView.findViewById(R.id.consume_item_rootlayout);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            final TradeListDef tradeListDef = (TradeListDef) getItem(position);

            h.titleText.setText(tradeListDef.getOrderName());
            h.timeText.setText(DateUtils.formatTime(tradeListDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
            DecimalFormat df = new DecimalFormat("0.00");
            h.amountText.setText(df.format(tradeListDef.getMoney()) + "元");

            // First icon is shown when unchecked, second when checked; the state then comes from
            // selectedList so recycled rows show the right mark.
            h.checkBox.setIconText(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_o);
            if (selectedList.contains(tradeListDef)) {
                h.checkBox.setChecked(true);
            } else {
                h.checkBox.setChecked(false);
            }

            // A month header appears on the first row and wherever the month differs from the row
            // above. For example, rows from March, March and April show headers on rows 0 and 2.
            if (position == 0) {
                h.markText.setVisibility(View.VISIBLE);
                h.markText.setText(DateUtils.formatTime(tradeListDef.getCreateTime(), "yyyy年MM月"));
            } else if (getMonthOf(tradeListDef.getCreateTime()) != getMonthOf(trades.get(position - 1).getCreateTime())) {
                h.markText.setVisibility(View.VISIBLE);
                h.markText.setText(DateUtils.formatTime(tradeListDef.getCreateTime(), "yyyy年MM月"));
            } else {
                h.markText.setVisibility(View.GONE);
                h.markText.setText("");
            }

            // Final copy of the holder so both listeners can reach this row's box.
            final ViewHolder temp = h;
            h.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box's state at click time decides whether to add or remove. A row click
                    // instead flips selection and box by hand; both paths end with the same three
                    // refreshes.
                    if (temp.checkBox.isChecked()) {
                        addSelected(tradeListDef);
                    } else {
                        removeSelected(tradeListDef);
                    }
                    syncSelectAllCheck();
                    refreshRightButton();
                    updateTotalText();
                }
            });

            h.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (temp.checkBox.isChecked()) {
                        removeSelected(tradeListDef);
                        temp.checkBox.setChecked(false);
                    } else {
                        addSelected(tradeListDef);
                        temp.checkBox.setChecked(true);
                    }
                    syncSelectAllCheck();
                    refreshRightButton();
                    updateTotalText();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView markText;
            TextView titleText;
            TextView timeText;
            TextView amountText;
            PrintCheck checkBox;
            View rootLayout;
        }
    }

}
