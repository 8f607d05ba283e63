/*
 * Shows a wallet account's transaction records as a paged list. start packs account info, balance
 * and record type into extras; onCreate registers with EventBus, initData reads the extras with
 * empty objects as fallbacks, and initView builds the list and requests page 0. loadTrades asks
 * for a 20-row range by account type, and the reply arrives as a WBEventBus event handled in
 * onEventMainThread, which feeds showTrades to fill the adapter and set the load-more footer.
 * Reaching the list end calls loadNextPage, which raises pageIndex and requests the next range.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TradingRecordAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.def.TradeListDef;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class WalletTradingRecordActivity extends BaseActivity {

	public static String tag = WalletTradingRecordActivity.class.getSimpleName();
	
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private LoadMoreListViewContainer loadMoreContainer;
	private TradingRecordAdapter adapter;
	
	private TextView titleView;
	private TextView moneyView;
	private View topLayout;
	private View dividerView;

    private TextView emptyText;
	private AccountInfoDef accountInfo = null;
	private BanlanceDef balance = null;

	/**
	 * Starts at 0 and is only ever increased, by loadNextPage.
	 */
	private int pageIndex = 0; 	// 分页的页码
	/**
	 * Decides whether the balance header shows, is sent with org trade requests and is passed to
	 * the order detail screen.
	 */
	private String recordType = "";
	
	/***
	 * 按页加载
	 */
	private void loadTrades(int pageIndex) {
		// Negative page numbers are ignored.
		if (pageIndex < 0) return;
		
		// Only USER, ORG and GROUP send a request; any other type sends nothing.
		AccountInfoDef.AccountType type = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());
		
		switch (type) {
		case USER:
			// Rows are addressed by start and end offsets of 20 per page, e.g. page 2 requests 40
			// to 60.
			AccountDataLoader.requestUserTradeList(getMyUid(), accountInfo.getRelationId(), 
					pageIndex * 20, (pageIndex + 1) * 20);
			break;
		case ORG:
			// Org requests also carry recordType and the payment id of the balance passed in.
			AccountDataLoader.requestOrgTradeList(getMyUid(), accountInfo.getRelationId(), 
					pageIndex * 20, (pageIndex + 1) * 20, recordType, balance.getPaymentId());
			break;
		case GROUP: 
			AccountDataLoader.requestGroupTradeList(getMyUid(), accountInfo.getRelationId(), 
					pageIndex * 20, (pageIndex + 1) * 20);
			break;
		default:
			break;
		}
		
	}
	
	/***
	 * 加载下一页
	 */
	private void loadNextPage() {
		// The page number is raised before the request and is not rolled back if the reply is
		// empty or fails.
		pageIndex += 1;
		loadTrades(pageIndex);
	}


	
	private void initData() {
		Intent intent = getIntent();
		recordType = intent.getStringExtra("weibang.intent.extra.TYPE");
		accountInfo = (AccountInfoDef) intent.getSerializableExtra("weibang.intent.extra.ACCOUNT_INFO");
		// Empty objects stand in for missing extras, so later getters on accountInfo and balance
		// do not hit null.
		if (accountInfo == null) {
			accountInfo = new AccountInfoDef();
		}
		balance = (BanlanceDef) intent.getSerializableExtra("weibang.intent.extra.SHAREPAYMENT");
		if (balance == null) {
			balance = new BanlanceDef();
		}
	}
	
	
	private void initView() {
		setHeaderText(getString(R.string.wallet_trading_record_header_title));
		showHeaderBackBtn(true);
		topLayout = findViewById(R.id.trade_recording_top_layout);
		titleView = (TextView) findViewById(R.id.trade_recording_top_title_tv);
		moneyView = (TextView) findViewById(R.id.trade_recording_top_money_tv);
		dividerView = findViewById(R.id.trade_drivder);

        emptyText = (TextView) findViewById(R.id.no_message_text);
		
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
		refreshLayout.setBackgroundColor(Color.WHITE);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		// Any refresh animation lasts at least 1000 ms.
		refreshLayout.setLoadingMinTime(1000);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Returning false means a pull never starts a refresh, so onRefreshBegin is never
				// reached.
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
		// With auto load, reaching the list end calls onLoadMore, which fetches the next page.
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadNextPage();
			}
		});


		adapter = new TradingRecordAdapter(this);
		listView.setAdapter(adapter);

		adapter.setItemClickListener(new ViewHolderProvider.ForwardListener<TradeListDef>() {
			@Override
			public void onForward(TradeListDef data) {
				// A tapped record opens its order detail, together with the current record type.
				WalletOrderFormDetailActivity.start(WalletTradingRecordActivity.this, data, recordType);
			}
		});
		
		//显示账户余额的顶部布局
		titleView.setText(balance.getTitle());
		if (balance.getBanlance() != null){
			// The balance is converted through its string form and truncated, not rounded, to two
			// decimals: 12.345 becomes "12.34" and -1.239 becomes "-1.23". When it is null, the
			// money text is left as laid out.
			BigDecimal b = new BigDecimal(balance.getBanlance().toString());
			String finalBanlance = b.setScale(2, BigDecimal.ROUND_DOWN).toString();
			moneyView.setText(finalBanlance);
		}

		// The balance header and divider show only for these three record types; TextUtils.equals
		// accepts null, so a missing type hides them.
		if (TextUtils.equals("ContributionOrder", recordType) || TextUtils.equals("CanUseBalanceOrder", recordType) || TextUtils.equals("SubscriptionOrder", recordType)) {
			topLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}

		// The first request; results arrive later through onEventMainThread.
		loadTrades(pageIndex);
	}
	
	@Override
	public String getKey() {
		return WalletTradingRecordActivity.tag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.trade_recording_layout);
		
		// Registered before initView sends the first request, and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		initData();
		initView();
		
	}
	

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}
	
	/**
	 * 事件处理
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(WBEventBus wbEventBus) {
		// The three trade-list events are handled alike: code 200 with data shows the list, and
		// any other code or null data is passed on as no result.
		if (WBEventBus.WBEventOption.WB_USER_TRADE_LIST == wbEventBus.getEventOption()
				|| WBEventBus.WBEventOption.WB_ORG_TRADE_LIST == wbEventBus.getEventOption() 
				|| WBEventBus.WBEventOption.WB_GROUP_TRADE_LIST == wbEventBus.getEventOption()) {
			if (wbEventBus.getCode() == 200) {
				if (wbEventBus.getData() != null) {
					showTrades((List<TradeListDef>) wbEventBus.getData());
				} else {
					showTrades(null);
				}
			} else {
				showTrades(null);
			}
		} else if (WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == wbEventBus.getEventOption()
				|| WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == wbEventBus.getEventOption() 
				|| WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == wbEventBus.getEventOption()) {
			wbEventBus.getCode();
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Packs the three values into the extras that initData reads back.
	 */
	public static void start(Activity activity, AccountInfoDef accountInfo, BanlanceDef banlance, String type) {
		Intent intent = new Intent(activity, WalletTradingRecordActivity.class);
		intent.putExtra("weibang.intent.extra.ACCOUNT_INFO", accountInfo);
		intent.putExtra("weibang.intent.extra.SHAREPAYMENT", banlance);
		intent.putExtra("weibang.intent.extra.TYPE", type);
		activity.startActivity(intent);
	}
	
	/**
	 * Tells the footer whether the last load was empty and whether more pages exist; it is skipped
	 * before the container is set up.
	 */
	private void setLoadMoreState(boolean emptyResult, boolean hasMore) {		
		Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
		if (loadMoreContainer != null) {		
		    loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
		}
	}

	private void showTrades(List<TradeListDef> list) {
		if (list != null && list.size() > 0) {
			adapter.bindData(list, true);
			// A page shorter than 20 rows is taken as the last one.
			if (list.size() < 20) {
				setLoadMoreState(false, false);
			} else {
				setLoadMoreState(false, true);
			}
		} else {
            // With no rows returned, existing rows just end loading; with none at all the list is
            // marked empty and the empty-state text is shown.
            int count = adapter.getCount();
            if (count > 0) {
                setLoadMoreState(false, false);
            } else {
                setLoadMoreState(true, false);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
		// 总条数不足20条时，不显示加载更多
		if (adapter.getCount() < 20) {
			setLoadMoreState(true, false);
		}
	}
}
