package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.TradeListManager;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class WalletTradeRecordingActivity extends BaseActivity {
    private static String TAG = WalletTradeRecordingActivity.class.getSimpleName();

    private AccountType accountType;
    private String optId;
    private List tradeList;

    /**
     * Index of the page last requested. It is stepped back by one when a request fails or returns
     * no more data, so the next pull asks for that page again.
     */
    int pageOffset = 0;
    int scrollTarget = 0;

    // View
    PullToRefreshListView tradeListView;

    TradeListManager tradeManager;
    WalletTradeRecordingActivity$MyTradeAdapter tradeAdapter;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 加载传入的数据
     */
    private void loadIntentData() {

        Intent intent = getIntent();

        // A missing extra falls back to AccountType.NONE.
        accountType = AccountType.getType(intent.getIntExtra("account_type", AccountType.NONE.ordinal()));

        optId = intent.getStringExtra("opt_id");

        tradeManager = new TradeListManager(accountType, optId, 20);

        // Stored trades are loaded first so the list shows at once, and then page 0 is requested
        // from the server.
        tradeManager.loadTrades();
        tradeList = tradeManager.getTradeList();
        tradeManager.requestPage(pageOffset);
    }

    private void initViews() {
        setHeaderText("交易记录");
        showHeaderBackBtn(true);

        tradeListView = (PullToRefreshListView) findViewById(R.id.trade_recording_listview);

        tradeAdapter = new WalletTradeRecordingActivity$MyTradeAdapter(this, this, tradeList);

        // Pulling only from the end loads more; the label shown on release is "加载更多".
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
        // Scrolling is posted so it runs after the list has laid out the new rows.
        if (scrollTarget >= 0 && tradeAdapter.getCount() > 0) {
            tradeListView.post(new ScrollToBottomRunnable(this));
        }
    }

    /**
     * 请求前一页
     */
    private void requestPreviousPage() {
        // 移除一个offset 再请求
        if (pageOffset > 0) {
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
        tradeListView.post(new LoadCompleteRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trade_recording_layout);

        // Registered before loadIntentData because that call fires the first page request, whose
        // result arrives through onEventMainThread.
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

            // The loading indicator is cleared for every result, success or failure.
            onLoadComplete();

            switch (event.getCode()) {
                case 200:
                {
                    // Returns whether new trades were added; the list jumps to the bottom only in
                    // that case.
                    boolean isAdd = tradeManager.loadTrades();
                    tradeAdapter.notifyDataSetChanged();

                    if (isAdd) {
                        scrollToBottom();
                    }

                }
                    break;

                case 3:
                    // Status 3 means there are no more records; the offset is rolled back so the
                    // next pull does not skip past the end.
                    ToastUtils.show(this, "已加载完所有消息");
                    requestPreviousPage();
                    break;

                default:
                    requestPreviousPage();
                    break;
            }
        }
    }
}
