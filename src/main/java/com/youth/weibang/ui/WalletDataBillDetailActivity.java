/*
 * Shows one order's details from the serializable "trade_def" extra and, below them, the order's
 * question-and-answer entries. The order is loaded before initView fills the fields. Each onResume
 * requests the entries from AccountDataLoader, and the reply arrives as a WBEventBus event that
 * replaces the adapter's list. Two buttons open PurchaseFeedbackActivity for the order, with type
 * 1 or 0.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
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

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletDataBillDetailActivity extends BaseActivity {

	private static final String TAG = WalletDataBillDetailActivity.class.getSimpleName();

	private TextView nameView;
	private TextView describeView;
	private TextView payStyleView;
	private TextView timeView;
	private TextView numView;
	private TextView feeView;
	private TextView telView;
	private TextView statusView;
	private TextView remarkView;
	private ListView detailListView;
	private BillDetailAdapter adapter;
	private TradeListDef order;
	/**
	 * Starts as an empty list from loadOrderFromIntent and is replaced by each successful reply.
	 */
	private List<OrderAQDef> aqList;

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		setContentView(R.layout.data_bill_detail_layout);
		// Must run before initView, which reads order; it guarantees order is non-null.
		loadOrderFromIntent(getIntent());
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** EventBus接收方法 */
	public void onEventMainThread(WBEventBus wbEventBus) {

		if (WBEventBus.WBEventOption.WB_GET_ORDER_ANSWER_QUESTIONS_API == wbEventBus.getEventOption()) {
			int code = wbEventBus.getCode();
			if (code == 200 && wbEventBus.getData() != null) {
				// On code 200 the payload is cast unchecked to a list of OrderAQDef and replaces
				// the adapter's data; other codes leave the list unchanged.
				aqList = (List<OrderAQDef>) wbEventBus.getData();
				adapter.setData(aqList);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so order is set; the entries are reloaded each time the
		// screen returns, such as after the feedback screen closes.
		loadOrderQuestions();
	}

	private void loadOrderQuestions() {
		AccountDataLoader.getOrderAnswerQuestions(getMyUid(), order.getOrderId());
	}

	/**
	 * 给订单详情初始化数据
	 */
	private void initView() {

		setHeaderText("订单详情");
		showHeaderBackBtn(true);

		nameView = (TextView) findViewById(R.id.data_bill_name_tv);
		describeView = (TextView) findViewById(R.id.data_bill_describe_tv);
		payStyleView = (TextView) findViewById(R.id.data_bill_paystyle_tv);
		timeView = (TextView) findViewById(R.id.data_bill_time_tv);
		numView = (TextView) findViewById(R.id.data_bill_num_tv);
		feeView = (TextView) findViewById(R.id.data_bill_fee_tv);
		telView = (TextView) findViewById(R.id.data_bill_tel_tv);
		statusView = (TextView) findViewById(R.id.data_bill_status_tv);
		remarkView = (TextView) findViewById(R.id.data_bill_remark_tv);


		detailListView = (ListView) findViewById(R.id.bill_detail_list_view);
		adapter = new BillDetailAdapter(aqList, this);
		detailListView.setAdapter(adapter);

		// The money goes through its string form into BigDecimal and is truncated to two decimals:
		// 12.999 gives "12.99" and 5.0 gives "5.00".
		String feeStr = new BigDecimal(String.valueOf(order.getMoney()))
				.setScale(2, BigDecimal.ROUND_DOWN).toString();
		feeView.setText(feeStr + "元");
		nameView.setText(order.getOrderName());
		describeView.setText(order.getOrderDesc());
		numView.setText(order.getPaymentPlatformOrderId());
		timeView.setText(DateUtils.formatTime(order.getCreateTime(), "yyyy-MM-dd HH:mm"));
		// The payment mode is an int compared with enum ordinals; any other value shows the
		// invalid-method text.
		if (order.getPaymentMode() == TradeListDef.PaymentMode.ALIPAY.ordinal()) {
			payStyleView.setText("支付宝");
		} else if (order.getPaymentMode() == TradeListDef.PaymentMode.WXPAY.ordinal()) {
			payStyleView.setText("微信钱包");
		} else if (order.getPaymentMode() == TradeListDef.PaymentMode.WEIBANG.ordinal()) {
			payStyleView.setText("微邦");
		} else {
			payStyleView.setText("无效的支付方式");
		}
		telView.setText(order.getMobile());
		statusView.setText(order.getOrderStatusDesc());
		remarkView.setText(order.getRemarks());

		findViewById(R.id.data_bill_comment_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment view opens feedback with type 1, and the refund view below uses type
				// 0.
				PurchaseFeedbackActivity.start(WalletDataBillDetailActivity.this,
						1, order.getOrderId());
			}
		});

		findViewById(R.id.data_bill_refound_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseFeedbackActivity.start(WalletDataBillDetailActivity.this,
						0, order.getOrderId());
			}
		});
	}

	private void loadOrderFromIntent(Intent intent) {
		if (intent != null) {
			order = (TradeListDef) intent.getExtras().getSerializable("trade_def");
		}
		// A blank TradeListDef stands in when the extra is absent, so later reads of order do not
		// hit null.
		if (order == null) {
			order = new TradeListDef();
		}
		aqList = new ArrayList<>();

	}

	/**
	 * Renders each OrderAQDef as time, type description and text; a null list counts as empty.
	 */
	private class BillDetailAdapter extends BaseAdapter{
		List<OrderAQDef> items;
		Context context;

		public BillDetailAdapter(List<OrderAQDef> items, Context context) {
			this.items = items;
			this.context = context;
		}

		public void setData(List<OrderAQDef> items) {
			// Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
			this.items = items;
		}

		@Override
		public int getCount() {
			if(items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (items != null) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows keep their views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_listview_item, null);
				holder.timeView = (TextView) convertView.findViewById(R.id.order_detail_aq_time);
				holder.statusView = (TextView) convertView.findViewById(R.id.order_detail_aq_statu);
				holder.contentView = (TextView) convertView.findViewById(R.id.order_detail_aq_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrderAQDef orderAQDef = items.get(position);
			holder.timeView.setText(DateUtils.formatTime(orderAQDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
			holder.statusView.setText(orderAQDef.getAqTypeDesc());
			// Entries written by the current user are prefixed "我：" ("me"), others with the
			// writer's nickname.
			if(TextUtils.equals(getMyUid(), orderAQDef.getMyUid())) {
				holder.contentView.setText("我：" + orderAQDef.getAqText());
			} else {
				holder.contentView.setText(orderAQDef.getMyNickname() + "：" + orderAQDef.getAqText());
			}

			return convertView;
		}

		class ViewHolder {
			TextView contentView;
			TextView statusView;
			TextView timeView;

		}

	}
}
