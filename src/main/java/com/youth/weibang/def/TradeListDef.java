/*
 * Represents a payment order or trade record, turning server order JSON into rows of the
 * trade_list table and reading them back. parseArray and parseObject flatten the top-level order
 * and its nested payment_info, order_current_account_info and order_detail objects into fields,
 * and keep the raw JSON as well. The nested enums turn the stored ints back into named types.
 * Stored rows are found by where-strings or raw SQL, and saveSafelyByWhere keys writes on orderId,
 * with single quotes doubled before values go into a where-string. Every static database helper
 * prints and swallows its exceptions, and the list lookups return an empty list rather than null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "trade_list")
public class TradeListDef implements Serializable {
	
	/**
	 * orderType holds the raw int and getType decodes it by position, so the constants must keep
	 * this declaration order for stored values to decode the same way.
	 */
	public static enum OrderType {
		NONE, 
		WB_CHARGE,           // 微帮充值[入（第三方支付->微帮账户）]
		WB_DEDUCT,           // 微帮扣费[出（微帮账户->第三方支付）]
		THIRD_PAY_OTHER,     // 【非当前用户账户】第三方支付[他人的入（第三方支付->第三方支付）]
		WB_DEDUCT_OTHER,     // 【非当前用户账户】微帮扣费[他人的出（微帮账户->微帮账户）]
		THIRD_PAY_MY,        // 【当前用户账户】第三方支付[自己的入（第三方支付->第三方支付）]
		WB_DEDUCT_MY,        // 【当前用户账户】微帮扣费[自己的入（微帮账户->微帮账户）]
		WB_TRANSFER,		 // 微帮转账
		;

		public static OrderType getType(int orderType) {

			// Any int outside 0..7 maps to NONE: getType(1) gives WB_CHARGE, while getType(8) or
			// getType(-1) gives NONE.
			if (orderType < 0 || orderType >= OrderType.values().length) {
				return OrderType.NONE;
			}

			return OrderType.values()[orderType];
		}
	}

	/**
	 * Decoded by position from the raw transfer_type int kept in transferType.
	 */
	public static enum TransferType {
		NONE, 	                // 不是转账
		P2P_IN,			        // 账户间转入
		P2P_OUT,                // 账户间转出
		O2O_IN,                 // 账户间转入
		O2O_OUT,                // 账户间转出
		P2O_IN,                 // 对公转帐时，个人给组织转账
		P2O_OUT,                // 对公转帐时，个人给组织转账
		O2P_IN,                 // 对公转帐时，组织给个人转账
		O2P_OUT,                // 对公转帐时，组织给个人转账
		;

		public static TransferType getType(int transferType) {
			// The valid range is 0..8; for example, 3 gives O2O_IN and 9 gives NONE.
			if (transferType < 0 || transferType >= TransferType.values().length) {
				return TransferType.NONE;
			}

			return TransferType.values()[transferType];
		}
	}

	/**
	 * parseObject sets these ordinals from the payment_mode string, not from an int, and
	 * recognises only alipay, wxpay and weibang.
	 */
	public static enum PaymentMode {
		NONE, 
		ALIPAY,
		WXPAY,
		WEIBANG,
		;

		public static PaymentMode getType(int paymentMode) {
			// getType(3) returns WEIBANG; 4 or more, or a negative value, returns NONE.
			if (paymentMode < 0 || paymentMode >= PaymentMode.values().length) {
				return PaymentMode.NONE;
			}

			return PaymentMode.values()[paymentMode];
		}
	}

	/**
	 * order_status is stored raw and decoded by position: getType(5) gives PAYMENT_SUCCEED, and
	 * anything outside 0..8 gives NONE.
	 */
	public static enum OrderStatus {
		NONE,
		PAYMENT_PROCESSING,            //  支付中
		CONFIRM_PAYMENT_SUCCEED,       //  支付成功，确认中
		CONFIRM_PAYMENT_FAIL,          //  支付失败，确认中
		INSUFFICIENT_BALANCE,          //  余额不足
		PAYMENT_SUCCEED,               //  支付成功，已确认
		PAYMENT_FAIL,                  //  支付失败，已确认
		PAYMENT_ABORT,                 //  放弃支付
		WB_SERVICE_LOGIC_FAIL,        // 微帮服务器端逻辑失败
		;

		public static OrderStatus getType(int orderStatus) {
			if (orderStatus < 0 || orderStatus >= OrderStatus.values().length) {
				return OrderStatus.NONE;
			}

			return OrderStatus.values()[orderStatus];
		}
	}
	
	/**
	 * Unlike the other enums, the constants carry explicit values that skip 18 to 21, so lookups
	 * go by value and not by ordinal; VIDEO_PAID has ordinal 18 but value 22.
	 */
	public static enum TradeType {
		/**new_group 不是订单*/
		NONE(0),
		/**new_group 联系人 拨打电话*/
		RECALL_PHONE(1),
		/**new_group 联系人 发送短信*/
		ACTION_SMS(2),
		/**new_group 组织群发邀请短信*/
		ORG_NOTICE_SMS(3),
		/**new_group 组织群发请帖短信*/
		REQUEST_BILL(4),
		/**new_group 组织群发报名短信*/
		ORG_SIGNUP_SMS(5),
		/**new_group  组织群发短信*/
		ORG_SMS(6),
		/**new_group 流量购买*/
		TRAFFIC_BUY(7),
		/**new_group 动态消息发送(短信+彩信)*/
		SHARE_MEDIA_SMS(8),
		/**new_group 带回执的通知阅读短信*/
		NOTICE_READED_SMS(9),
		/**new_group 商品购买*/
		PRODUCT_BUY(10),
		/**new_group 礼物购买*/
		FLOWER_BUY(11),
		/**new_group 转账*/
		TRANSFER(12),
		/**new_group 返利*/
		REBATE(13),
		/**new_group 打赏*/
		CONTRIBUTION(14),
		/**new_group 打赏提现*/
		CONTRIBUTION_WITHDRAW(15),
		/**new_group 订阅*/
		SUBSCRIPTION(16),
		/**new_group 订阅提现*/
		SUBSCRIPTION_WITHDRAW(17),
		/**new_group 视频点播付费*/
		VIDEO_PAID(22),

		;
		
		private int mValue = 0;
		
		private TradeType(int value) {
			this.mValue = value;
		}
		
		private int getValue() {
			return this.mValue;
		}

		/**
		 * Scans every constant for a matching value: getType(22) returns VIDEO_PAID, and an
		 * unknown value such as 19 returns NONE.
		 */
		public static TradeType getType(int value) {
			for(TradeType type : values()) {
				if (type.getValue() == value) {
					return type;
				}
			}

			return TradeType.NONE;
		}
	}

	@Transient
	private static final long serialVersionUID = 1L;
	
	private int id = 0;				// 数据库ID
	/**
	 * parseObject never sets relationId or accountType, so both keep their defaults unless a
	 * setter is called.
	 */
	private String relationId = "";			// 相关ID
	private int accountType = AccountInfoDef.AccountType.NONE.ordinal();       // 账户类型
	private String orderId = "";            // 订单ID（服务器返回）
	private String myUid = "";              // 我的用户ID
	private String myAccountId = "";        // 我的账户ID
	private String optAccountId = "";       // 操作账户ID
	private String relationAccountId = "";       // 相关账户ID
	private String invoiceId = "";          // 账单ID
	/**
	 * Raw order_type int from the server; decode it with OrderType.getType.
	 */
	private int orderType = OrderType.NONE.ordinal();         // 账单类型
	/**
	 * Holds the server's app_type, which is a TradeType value and not an ordinal, so decode it
	 * with TradeType.getType; the default of 0 equals NONE's value too.
	 */
	private int tradeType = TradeType.NONE.ordinal();         // 交易类型
	private int paymentMode = PaymentMode.NONE.ordinal();     // 支付方式
	private String alipaySign = "";         // alipay签名
	private String wxSign = "";             // wxpay签名
	private String paymentPlatformOrderId = "";  // 支付平台账单ID（支付宝、微信的返回）
	private double money = 0;               // 交易金额
	/**
	 * Balances are kept as decimal strings that default to "0"; getAccountBalanceDouble parses
	 * this one on demand.
	 */
	private String accountBalance = "0";       // 账户余额
	private String orderName = "";          // 账单名称
	private String orderDesc = "";          // 账单描述
	private String orderStatusDesc = "";    // 订单状态描述
	private int orderStatus = OrderStatus.NONE.ordinal();       // 订单状态
	private boolean isDelete = false;				// 是否已删除
	private long createTime = 0;					// 创建时间
	private long modifyTime = 0;					// 修改时间
	private String mobile = "";					    // 目标手机号
	private int transferType = TransferType.NONE.ordinal();      // 转账类型
	private String preferentialDes = "";            // 优惠描述
	private String remarks = "";          			// 备注信息
	private boolean isApplyInvoice = false;         // 是否申请了发票
	private String contributionPaymentName = "";    // 打赏的名称
	private String contributionBalance = "0";       // 账户打赏金额余额
	private String shareMediaBalance = "0";			// 动态消息发送条数
	private String shareMediaTitle = "0";			// 动态消息标题
	private String orderJsonStr = "";				// 订单原JSON字符串
	private String videoIdsStr = "";				// 在视频点播交易时，存放视频的列表
	
	@Transient
	public PreferentialDef preferentialDef = null;
	
	/**
	 * 按条件删除账单记录<br>
	 * @param strWhere<br>
	 * 
	 */
	public static void deleteByWhere(String strWhere) {
		
		try {
			DbHelper.deleteByWhere(TradeListDef.class, strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 按条件查询对应账单、批量查找<br>
	 * @param strSql
	 * 
	 */
	public static List<TradeListDef> findAllBySql(String strSql) {
		
		if (TextUtils.isEmpty(strSql)) {
			new ArrayList<TradeListDef>();
		}
		
		List<TradeListDef> list = null;
		
		try {
			list = DbHelper.findAllBySql(TradeListDef.class, strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Never null: a null result or any exception from DbHelper becomes a new empty list.
		return list == null ? new ArrayList<TradeListDef>() : list;
	}
	
	/**
	 * Same contract as findAllBySql, but passes a where clause rather than a full statement to
	 * DbHelper.findAllByWhere.
	 */
	public static List<TradeListDef> findAllByWhere(String strWhere) {
		
		if (TextUtils.isEmpty(strWhere)) {
			new ArrayList<TradeListDef>();
		}
		
		List<TradeListDef> list = null;
		
		try {
			list = DbHelper.findAllByWhere(TradeListDef.class, strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list == null ? new ArrayList<TradeListDef>() : list;
	}
	
	
	public static List<TradeListDef> getDbTradeListByInvoiceId(String invoiceId) {
		
		// A null or empty invoiceId returns an empty list without querying.
		if (TextUtils.isEmpty(invoiceId)) {
			return new ArrayList<>();
		}
		
		// 单引号转义，防止拼接 SQL 时被注入
		List<TradeListDef> list = TradeListDef.findAllByWhere("invoiceId = '" + invoiceId.replace("'", "''") + "' ORDER BY modifyTime");
		// For invoiceId a'b the clause is invoiceId = 'a''b' ORDER BY modifyTime, so rows come
		// back in ascending modifyTime order, and an empty result is still replaced by a new empty
		// list.
		if (null != list && list.size() > 0) {
			return list;
		} else {
			return new ArrayList<>();
		}
	}
	
	/**
	 * 解析交易对象列表<br>
	 * @param array
	 * 
	 */
	public static List<TradeListDef> parseArray(JSONArray array) {
		// Delegates with an empty invoiceId, so the parsed records carry no invoice link.
		return parseArray(array, "");
	}
	
	/**
	 * 解析交易对象列表<br>
	 * @param array
	 * @param invoiceId
	 * 
	 */
	public static List<TradeListDef> parseArray(JSONArray array, String invoiceId) {
		
		// A null or empty array returns null rather than an empty list.
		if (array == null || array.length() <= 0) {
			return null;
		}
		
		List<TradeListDef> list = new ArrayList<TradeListDef>();
		for (int i = 0; i < array.length(); i++) {
			
			// 解析交易对象
			TradeListDef def = TradeListDef.parseObject(JsonUtils.getJSONObjectAt(array, i), invoiceId);
			// Objects that parse to null are dropped, so the list can be shorter than the array.
			if (def == null) {
				continue;
			}
			
			list.add(def);
		}
		
		return list;
	}
	
	public static TradeListDef parseObject(JSONObject object) {
		// Same as the two-argument form with an empty invoiceId.
		return parseObject(object, "");
	}
	
	/**
	 * 解析交易详情<br>
	 * @param object
	 * @param invoiceId
	 * 
	 */
	public static TradeListDef parseObject(JSONObject object, String invoiceId) {
		
		if (object == null) {
			return null;
		}
		
		TradeListDef def = new TradeListDef();
		
		// 解析详情对象
		def.setOrderJsonStr(object.toString());
		def.setOrderId(JsonUtils.getString(object, "_id"));
		def.setMyUid(JsonUtils.getString(object, "my_uid"));
		def.setMyAccountId(JsonUtils.getString(object, "my_account_id"));
		def.setOptAccountId(JsonUtils.getString(object, "opt_account_id"));
		def.setRelationAccountId(JsonUtils.getString(object, "relation_account_id"));
		def.setOrderType(JsonUtils.getInt(object, "order_type"));
		def.setPaymentPlatformOrderId(JsonUtils.getString(object, "payment_platform_order_id"));
		def.setMoney(JsonUtils.getDouble(object, "money"));
		def.setOrderName(JsonUtils.getString(object, "order_name"));
		def.setOrderDesc(JsonUtils.getString(object, "order_description"));
		def.setOrderStatusDesc(JsonUtils.getString(object, "order_status_description"));
		def.setOrderStatus(JsonUtils.getInt(object, "order_status"));
		def.setCreateTime(JsonUtils.getLong(object, "create_time"));
		def.setModifyTime(JsonUtils.getLong(object, "modify_time"));
		// Unlike TagIndustryRelationDef, is_delete and is_apply_invoice are read here as JSON
		// booleans rather than compared with 0.
		def.setDelete(JsonUtils.getBoolean(object, "is_delete"));
		def.setTradeType(JsonUtils.getInt(object, "app_type"));
		def.setPreferentialDes(JsonUtils.getString(object, "current_preferential_des"));
		def.setApplyInvoice(JsonUtils.getBoolean(object, "is_apply_invoice"));
		// invoiceId does not come from the JSON; the caller supplies it and it is copied in
		// unchanged.
		def.setInvoiceId(invoiceId);

		// payment_mode is a string matched without regard to case, so "AliPay" also gives ALIPAY;
		// any other value leaves paymentMode at NONE's ordinal.
		if ("alipay".equalsIgnoreCase(JsonUtils.getString(object, "payment_mode"))) {
			def.setPaymentMode(PaymentMode.ALIPAY.ordinal());
		} else if ("wxpay".equalsIgnoreCase(JsonUtils.getString(object, "payment_mode"))) {
			def.setPaymentMode(PaymentMode.WXPAY.ordinal());
		} else if ("weibang".equalsIgnoreCase(JsonUtils.getString(object, "payment_mode"))) {
			def.setPaymentMode(PaymentMode.WEIBANG.ordinal());
		}
		// The signatures sit two levels deep, at payment_info.ali_payment_info.alipay_sign and
		// payment_info.wx_payment_info.wxpay_sign.
		JSONObject paymentObj = JsonUtils.getJSONObject(object, "payment_info");
		def.setAlipaySign(JsonUtils.getString(JsonUtils.getJSONObject(paymentObj, "ali_payment_info"), "alipay_sign"));
		def.setWxSign(JsonUtils.getString(JsonUtils.getJSONObject(paymentObj, "wx_payment_info"), "wxpay_sign"));

		AccountInfoDef aiDef = AccountInfoDef.parseObject(JsonUtils.getJSONObject(object, "order_current_account_info"));
		// Balances are copied only when the account snapshot parses; otherwise both stay at "0".
		if (null != aiDef) {
			def.setAccountBalance(aiDef.getAccountBalance());
			def.setContributionBalance(aiDef.getContributionBalance());
		}

		JSONObject detailObj = JsonUtils.getJSONObject(object, "order_detail");
		// transfer_type and the fields after it come from order_detail, except remarks, which is
		// read from the top-level object.
		def.setTransferType(JsonUtils.getInt(detailObj, "transfer_type"));
		def.setRemarks(JsonUtils.getString(object, "remarks"));
		def.setMobile(JsonUtils.getString(detailObj, "mobile"));
		def.setContributionPaymentName(JsonUtils.getString(detailObj, "contributionPaymentName"));
		def.setShareMediaBalance(JsonUtils.getString(detailObj, "shareMediaBalance"));
		def.setShareMediaTitle(JsonUtils.getString(detailObj, "shareMediaTitle"));
		def.setVideoIdsStr(JsonUtils.getString(detailObj, "videoIds"));
		return def;
	}
	
	/**
	 * 保存交易
	 * 
	 * 保存或更新数据库<br>
	 * @param def<br>
	 * 
	 */
	public static void save(TradeListDef def) {
		// A null def is ignored, and a failed write is printed and swallowed.
		if (def == null) return;
		
		try {
			DbHelper.save(def);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按订单ID保存或更新交易
	 * @param def<br>
	 * 
	 */
	public static void saveSafelyByWhere(TradeListDef def) {
		
		// An empty orderId leaves no key to match, so nothing is written; def must be non-null
		// because getOrderId is called first.
		if (TextUtils.isEmpty(def.getOrderId())) {
			return;
		}
		
		// 单引号转义，防止拼接 SQL 时被注入
		saveSafelyByWhere(def, "orderId = '" + def.getOrderId().replace("'", "''") + "'");
	}
	
	/**
	 * 按条件保存或更新交易
	 * @param def<br>
	 * @param strWhere<br>
	 * 
	 */
	public static void saveSafelyByWhere(TradeListDef def, String strWhere) {
		// Logs the where-clause and then hands it to DbHelper.saveSafelyByWhere together with def;
		// errors are printed and swallowed.
		Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);
		try {
			DbHelper.saveSafelyByWhere(def, strWhere, TradeListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新数据库<br>
	 * 根据条件更新数据库<br>
	 * @param def
	 * @param strWhere
	 * 
	 */
	public static void update(TradeListDef def, String strWhere) {
		// A null def is ignored; strWhere goes to DbHelper.update as given, without any quote
		// doubling.
		if (def == null) return;
		
		try {
			DbHelper.update(def, strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two records are equal when myAccountId, myUid, optAccountId, orderId, orderStatus,
	 * relationAccountId and paymentPlatformOrderId all match, with null equal only to null. Money,
	 * times and the other fields are ignored, so the same order in a new status counts as a
	 * different element.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object == null) {
			return false;
		} else if (TradeListDef.class != object.getClass()) {
			return false;
		} else {
			final TradeListDef other = (TradeListDef) object;
			if (myAccountId == null) {
				if (other.myAccountId != null) {
					return false;
				}
			} else if (!myAccountId.equals(other.myAccountId)) {
				return false;
			}
			
			if (myUid == null) {
				if (other.myUid != null) {
					return false;
				}
			} else if (!myUid.equals(other.myUid)) {
				return false;
			}
			
			if (optAccountId == null) {
				if (other.optAccountId != null) {
					return false;
				}
			} else if (!optAccountId.equals(other.optAccountId)) {
				return false;
			}
			
			if (orderId == null) {
				if (other.orderId != null) {
					return false;
				}
			} else if (!orderId.equals(other.orderId)) {
				return false;
			}
			
			if (orderStatus != other.orderStatus) {
				return false;
			}
			
			if (relationAccountId == null) {
				if (other.relationAccountId != null) {
					return false;
				}
			} else if (!relationAccountId.equals(other.relationAccountId)) {
				return false;
			}
			
			if (paymentPlatformOrderId == null) {
				if (other.paymentPlatformOrderId != null) {
					return false;
				}
			} else if (!paymentPlatformOrderId.equals(other.paymentPlatformOrderId)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Combines the same seven fields as equals, in the same order and with the usual multiplier of
	 * 31, so equal records always get equal hash codes; orderStatus is added as its plain int.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (myAccountId == null ? 0 : myAccountId.hashCode());
		result = prime * result + (myUid == null ? 0 : myUid.hashCode());
		result = prime * result + (optAccountId == null ? 0 : optAccountId.hashCode());
		result = prime * result + (orderId == null ? 0 : orderId.hashCode());
		result = prime * result + orderStatus;
		result = prime * result + (relationAccountId == null ? 0 : relationAccountId.hashCode());
		result = prime * result + (paymentPlatformOrderId == null ? 0 : paymentPlatformOrderId.hashCode());

		return result;
	}

	public String getAccountBalance() {
		return accountBalance;
	}
	
	/**
	 * Parses accountBalance on every call; Double.parseDouble throws NumberFormatException for a
	 * non-numeric string, the empty string included, and NullPointerException for null.
	 */
	public double getAccountBalanceDouble() {
		return Double.parseDouble(accountBalance);
	}

	public int getAccountType() {
		return accountType;
	}

	public String getAlipaySign() {
		return alipaySign;
	}

	public String getContributionBalance() {
		return contributionBalance;
	}

	public String getContributionPaymentName() {
		return contributionPaymentName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	public String getMobile() {
		return mobile;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public double getMoney() {
		return money;
	}

	public String getMyAccountId() {
		return myAccountId;
	}

	public String getMyUid() {
		return myUid;
	}

	public String getOptAccountId() {
		return optAccountId;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getOrderJsonStr() {
		return orderJsonStr;
	}

	public String getOrderName() {
		return orderName;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusDesc() {
		return orderStatusDesc;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getPaymentMode() {
		return paymentMode;
	}

	public String getPaymentPlatformOrderId() {
		return paymentPlatformOrderId;
	}

	public String getPreferentialDes() {
		return preferentialDes;
	}

	public String getRelationAccountId() {
		return relationAccountId;
	}

	public String getRelationId() {
		return relationId;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getShareMediaBalance() {
		return shareMediaBalance;
	}

	public String getShareMediaTitle() {
		return shareMediaTitle;
	}

	public int getTradeType() {
		return tradeType;
	}

	public int getTransferType() {
		return transferType;
	}

	public String getVideoIdsStr() {
		return videoIdsStr;
	}

	public String getWxSign() {
		return wxSign;
	}

	public boolean isApplyInvoice() {
		return isApplyInvoice;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setAlipaySign(String alipaySign) {
		this.alipaySign = alipaySign;
	}

	public void setApplyInvoice(boolean isApplyInvoice) {
		this.isApplyInvoice = isApplyInvoice;
	}

	public void setContributionBalance(String contributionBalance) {
		this.contributionBalance = contributionBalance;
	}

	public void setContributionPaymentName(String contributionPaymentName) {
		this.contributionPaymentName = contributionPaymentName;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setMyAccountId(String myAccountId) {
		this.myAccountId = myAccountId;
	}

	public void setMyUid(String myUid) {
		this.myUid = myUid;
	}

	public void setOptAccountId(String optAccountId) {
		this.optAccountId = optAccountId;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderJsonStr(String orderJsonStr) {
		this.orderJsonStr = orderJsonStr;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatusDesc(String orderStatusDesc) {
		this.orderStatusDesc = orderStatusDesc;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setPaymentMode(int paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setPaymentPlatformOrderId(String paymentPlatformOrderId) {
		this.paymentPlatformOrderId = paymentPlatformOrderId;
	}

	public void setPreferentialDes(String preferentialDes) {
		this.preferentialDes = preferentialDes;
	}

	public void setRelationAccountId(String relationAccountId) {
		this.relationAccountId = relationAccountId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setShareMediaBalance(String shareMediaBalance) {
		this.shareMediaBalance = shareMediaBalance;
	}

	public void setShareMediaTitle(String shareMediaTitle) {
		this.shareMediaTitle = shareMediaTitle;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public void setVideoIdsStr(String videoIdsStr) {
		this.videoIdsStr = videoIdsStr;
	}

	public void setWxSign(String wxSign) {
		this.wxSign = wxSign;
	}
	
}
