/*
 * Charges money into a user, org or group wallet through Alipay. onCreate registers on the
 * EventBus, builds the pay helper, and reads the account type and "opt_id" from the intent before
 * wiring the amount field, payment checkboxes and charge button. The button asks AccountDataLoader
 * for a charge order for the matching account type. The reply comes back as a WBEventBus event on
 * the main thread, and its signed order goes to AlipayAuthHelper.pay; the helper's payResult
 * callback re-enables the button and reports the status back. A later account-info notify event
 * carrying a confirmed charge shows the success dialog.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WeibangVisitTracker;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.PayPasswordDialog;

import de.greenrobot.event.EventBus;

/**
 * 钱包充值界面
 */
public class WalletChargeActivity extends BaseActivity {
	/**
	 * Also returned by getKey as this screen's key.
	 */
	private static String TAG = WalletChargeActivity.class.getSimpleName();
	private AlipayAuthHelper   payManager;
	private AccountInfoDef.AccountType accountType;
	/**
	 * Taken from the "opt_id" extra; used to look up the org or group name and passed to every
	 * charge request and to the success dialog.
	 */
	private String optId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_charge_activity);
		// Registration here is paired with the unregister in onDestroy, so charge replies reach
		// onEventMainThread only while the activity exists.
		EventBus.getDefault().register(this);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public String getKey() {
		return TAG;
	}

	private void initData() {
		// authResult is left empty, so only payResult drives this screen.
		payManager = new AlipayAuthHelper(this, new AlipayAuthHelper.AuthCallback() {
			@Override
			public void authResult(String callback) {

			}

			@Override
			public void payResult(String orderId, TradeListDef.OrderStatus status, String name, String price) {
				// initData runs before initView assigns chargeButton, so the button can still be
				// null when this callback fires.
				if (chargeButton != null) {
					chargeButton.setClickable(true);
				}
				// The third callback argument, the order name, is forwarded as the order number
				// parameter.
				reportPayResult(orderId, status, name);
			}
		});
	}

	private void initView() {
		setHeaderText("钱包充值");
		showHeaderBackBtn(true);
		// 获取账户类型
		accountType = AccountInfoDef.AccountType.getType(getIntent() != null ? getIntent().getIntExtra("account_type", 0) : 0);

		optId = getIntent().getStringExtra("opt_id");

		// finish() only schedules the close, so the rest of initView still runs and sets up the
		// views.
		if (TextUtils.isEmpty(optId) || accountType == AccountInfoDef.AccountType.NONE) {
			ToastUtils.showToast(this, "出现异常，充值界面退出");
			finish();
		}

		targetNameView = (TextView) findViewById(R.id.wallet_chargeto_tv);

		// For NONE or any other type no target name is set and no visit is tracked; for an org or
		// group missing from ContactDataHelper the layout's default text stays.
		if (accountType == AccountInfoDef.AccountType.USER) {
			targetNameView.setText("我的钱包");
			WeibangVisitTracker.trackVisit(getMyUid(), "EnterPersonalWalletCharge");
		} else if (accountType == AccountInfoDef.AccountType.ORG) {
			OrgListDef orgListDef = ContactDataHelper.getOrgListDef(optId);
			if (orgListDef != null) {
				targetNameView.setText(orgListDef.getOrgName());
			}
			WeibangVisitTracker.trackVisitWithTarget(getMyUid(), "EnterOrgWalletCharge", optId, "");
		} else if (accountType == AccountInfoDef.AccountType.GROUP) {
			GroupListDef groupListDef = ContactDataHelper.getGroupListDef(optId);
			if (groupListDef != null) {
				targetNameView.setText(groupListDef.getGroupName());
			}
			WeibangVisitTracker.trackVisitWithTarget(getMyUid(), "EnterGroupWalletCharge", optId, "");
		}

		amountInput = (EditText) findViewById(R.id.wallet_balance_et);
		//输入长度不超过10位
		amountInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		//限制输入框小数点不能超过2位
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Three rules, each rewriting the text through setText, which re-enters this watcher
			// until the text passes unchanged: "12.345" has its dot at index 2 and 6-1-2=3
			// decimals, so it is cut to "12.34"; a lone "." becomes "0." with the cursor at 2;
			// "05" starts with 0 and its second character is not a dot, so it is reset to "0".
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(s.toString().contains(".")) {
					if(s.length()-1-s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
						amountInput.setText(s);
						amountInput.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so this matches only when the entire
				// input is a single dot.
				if(s.toString().trim().substring(0).equals(".")) {
					s = "0"+s;
					amountInput.setText(s);
					amountInput.setSelection(2);
				}

				// "0.5" passes, since its second character is the dot.
				if(s.toString().startsWith("0")&&s.toString().trim().length()>1) {
					if(!s.toString().substring(1, 2).equals(".")) {
						amountInput.setText(s.subSequence(0, 1));
						amountInput.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		alipayCheck = (PrintCheck) findViewById(R.id.wallet_alipay_cb);
		weixinCheck = (PrintCheck) findViewById(R.id.wallet_weixin_cb);
		// Alipay starts checked and cannot be clicked directly; the two listeners below keep the
		// pair opposite, so selecting WeChat unchecks Alipay.
		alipayCheck.setChecked(true);
		weixinCheck.setChecked(false);
		alipayCheck.setClickable(false);

		alipayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the other box fires its listener, which sets this box to the value it
                // already has, so the chain stops after one round.
                weixinCheck.setChecked(!isChecked);
            }
        });

		weixinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alipayCheck.setChecked(!isChecked);
            }
        });

		chargeButton = (TextView) findViewById(R.id.wallet_charge_btn);
		chargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断群账户是否有权限充值
				if (accountType == AccountInfoDef.AccountType.GROUP && !(ContactDataHelper.hasGroupChargeAuth(optId))) {
					ToastUtils.showToast(WalletChargeActivity.this, getResources()
                            .getString(R.string.wallet_group_user_charge_auth));
					return;
				}

				// The watcher turns "." into "0.", so Double.valueOf only sees digit forms here;
				// "0" or "0.00" parse to 0 and are rejected.
				if (TextUtils.isEmpty(amountInput.getText().toString()) || (Double.valueOf(amountInput.getText().toString()) <= 0)) {
					ToastUtils.showToast(WalletChargeActivity.this, "请输入充值金额");
				} else if (alipayCheck.isChecked()) {
					// The button stays disabled until a failure reply or the Alipay payResult
					// callback re-enables it, which stops repeated order requests.
					chargeButton.setClickable(false);
					chargePending = false;

					hideKeyboard();
					//请求充值接口
					if (accountType == AccountInfoDef.AccountType.ORG) {
						AccountDataLoader.chargeOrgWallet(getMyUid(), optId, amountInput.getText().toString());
					} else if (accountType == AccountInfoDef.AccountType.USER) {
						AccountDataLoader.chargeUserWallet(getMyUid(), optId, amountInput.getText().toString());
					} else if (accountType == AccountInfoDef.AccountType.GROUP) {
						AccountDataLoader.chargeGroupWallet(getMyUid(), optId, amountInput.getText().toString());
					} else {
						chargeButton.setClickable(true);
					}
				} else {
					ToastUtils.showToast(WalletChargeActivity.this, "请选择支付方式");
				}
			}
		});

	    // Delayed 500 ms so the soft keyboard opens after the layout is shown.
	    new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.showSoftInput(getApplicationContext(), amountInput);
            }
        }, 500);
	}

	public void onEventMainThread(WBEventBus wbEventBus) {
		if (WBEventBus.WBEventOption.WB_ALI_USER_CHARGE == wbEventBus.getEventOption()
				|| WBEventBus.WBEventOption.WB_ALI_ORG_CHARGE == wbEventBus.getEventOption()
				|| WBEventBus.WBEventOption.WB_ALI_GROUP_CHARGE == wbEventBus.getEventOption()) {
			// The pay password dialog is dismissed for every charge reply, whatever its code.
			PayPasswordDialog.dismissDialog();
			switch (wbEventBus.getCode()) {
				case 200:
					// Only a TradeListDef carries the Alipay sign and order id that pay needs.
					if (wbEventBus.getData() == null || !(wbEventBus.getData() instanceof TradeListDef)) {
						return;
					}

					TradeListDef tradeListDef = (TradeListDef) wbEventBus.getData();
					if (tradeListDef != null) {
						payManager.pay(tradeListDef.getAlipaySign(), tradeListDef.getOrderId());
					}
					break;
				// Both 500 and 556 are shown to the user as a missing charge permission.
				case 500:
				case 556:
					chargeButton.setClickable(true);
					ToastUtils.showToast(WalletChargeActivity.this, "您没有权限充值");
					break;
				default:
					chargeButton.setClickable(true);
					ToastUtils.showToast(WalletChargeActivity.this, "充值失败");
					break;
			}
		} else if (WBEventBus.WBEventOption.WB_ACCOUNT_INFO_NOTIFY == wbEventBus.getEventOption() && wbEventBus.getCode() == 200 && wbEventBus.getData() != null && wbEventBus.getData() instanceof TradeListDef) {
			TradeListDef def = (TradeListDef) wbEventBus.getData();
			// The input is cleared for every TradeListDef notification, before the type and status
			// are checked.
			amountInput.setText("");
			// Order type and status are stored as ints, so they are compared with the enum
			// ordinals. The success dialog needs a charge order, a confirmed payment and the
			// current user; a failed status shows the toast whatever the type or owner.
			if (def.getOrderType() == TradeListDef.OrderType.WB_CHARGE.ordinal()
					&& def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_SUCCEED.ordinal()
					&& TextUtils.equals(def.getMyUid(), UserSession.getMyUid())) {
				if (!TextUtils.isEmpty(def.getPreferentialDes())) {
					PayPasswordDialog.showChargeSucceedWithDes(this, def.getPreferentialDes(), optId, accountType.ordinal());
				} else {
					PayPasswordDialog.showChargeSucceed(this, optId, accountType.ordinal());
				}
			} else if (def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_FAIL.ordinal()) {
				ToastUtils.showToast(WalletChargeActivity.this, "充值失败");
			}
		}
	}


	private EditText amountInput;
	private PrintCheck alipayCheck;
	private PrintCheck weixinCheck;
	private TextView chargeButton;
	private boolean chargePending;
	private TextView targetNameView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (null != inputMethodManager) {
			inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
		}
	}

	/**
	 * The status enum is sent as its ordinal, and the first argument is passed as an empty string.
	 */
	private void reportPayResult(String orderId, TradeListDef.OrderStatus status, String orderNo) {
		AccountDataLoader.reportPayResult("", getMyUid(), orderId, status.ordinal(), orderNo);
	}

}
