/*
 * Collects an invoice title, content, recipient, phone and mailing address for a set of orders,
 * and applies for the invoice with any postage paid from a user, organization or group wallet. The
 * launching intent supplies the amount, account type, operator ID and order IDs. initData requests
 * postage data and reads cached account info, and onResume asks for fresh account data. Server
 * replies arrive as WBEventBus events on the main thread and update the postage, the available
 * balance or the cached account. Submitting checks the fields and shows a confirmation dialog,
 * then either a top-up prompt or a password input whose encoded value goes with the apply request.
 * Success opens the invoice detail screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 申请发票的发票信息编辑页
 */
public class InvoiceEditActivity extends BaseActivity {
	/**
	 * Returned by getKey and also passed as the tag to getOrgAccountInfo.
	 */
	private static final String logTag = InvoiceEditActivity.class.getSimpleName();

	// 发票信息输入框
	private EditText titleEdit;
	private EditText contentEdit;
	private TextView amountText;
	private EditText userEdit;
	private EditText telEdit;
	private EditText addressEdit;
	private View  payStyleLayout;
	private PrintCheck alipayCheck;
	private PrintCheck liandongCheck;
	private TextView alipayPriceText;
	private TextView liandongPriceText;
	private TextView submitButton;
	private TextView postageText;

	/**
	 * Read from the local database by loadAccountInfo, which puts an empty AccountInfoDef in place
	 * of null so that submitForm can read a balance without a null check.
	 */
	private AccountInfoDef accountInfo;

	/**
	 * For USER accounts, loadAccountInfo reads the account by getMyUid() instead of this ID, but
	 * the ID is still passed to getUserAccountInfo and to the wallet charge screen.
	 */
	private String optId; // 操作实体(用户/组织/群) ID

	private AccountType accountType; // 账户类型（个人/组织/群）

	/**
	 * Filled from "postage_desc" in handleInvoiceData and sent unchanged with every apply request.
	 */
	private String postageDesc = "";

	private double invoiceAmount = 0.d; // 发票金额
	/**
	 * Stays 0 until handleInvoiceData parses the server's postage. While it is 0, the confirm
	 * dialog hides its balance rows and the check balance < fee passes for any non-negative
	 * balance.
	 */
	private double postage = 0.d; // 邮费金额
	/**
	 * When this is null or empty, requestInvoice returns without sending anything.
	 */
	private ArrayList<String> invoiceIds = null; // 开发票的订单 ID 集合

	/**
	 * Counts 602 replies for the life of this Activity and is never reset, so only the first one
	 * reopens the password input.
	 */
	private int errorCount602 = 0; // 602 错误次数

	/**
	 * Kept as the string from the available-price reply. submitForm parses it only for USER
	 * accounts, where it replaces the cached account balance.
	 */
	private String availableBalance = "0"; // 可用余额

	@Override
	public String getKey() {
		return logTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_edit_activity);

		// Registered before initData sends the invoice-data request, so this Activity can receive
		// the reply event.
		EventBus.getDefault().register(this);

		initData(getIntent());
		initView();

	}

	@Override
	protected void onDestroy() {

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	/**
	 * EventBus calls this method by its name on the main thread for each WBEventBus post. It
	 * routes by event option to the invoice-data, apply-result, account-info and available-price
	 * handling below.
	 */
	public void onEventMainThread(WBEventBus event) {

		if (WBEventBus.WBEventOption.WB_GET_INVOICE_DATA_API == event.getEventOption()) {

			if (event.getCode() == 200) {

				if (event.getData() != null) {
					// On code 200 the payload is cast to JSONObject. On other codes it is cast to
					// a String message.
					JSONObject dataObject = (JSONObject) event.getData();
					handleInvoiceData(dataObject);
				}

			} else {
				if (event.getData() != null) {
					showMessage((String) event.getData());
				}
			}

		} else if (WBEventBus.WBEventOption.WB_APPLY_INVOICE_BY_QUN_WALLET_API == event.getEventOption()
				||
				WBEventBus.WBEventOption.WB_APPLY_INVOICE_BY_ORG_WALLET_API == event.getEventOption()
				||
				WBEventBus.WBEventOption.WB_APPLY_INVOICE_BY_USER_WALLET_API == event.getEventOption()) {

			switch (event.getCode()) {
				case 200: {

					if (event.getData() != null && event.getData() instanceof TradeListDef) {

						TradeListDef tradeListDef = (TradeListDef) event.getData();

						if (tradeListDef != null) {
							// 开具成功后，进入记录详情
							Intent intent = new Intent(this, InvoiceDetailActivity.class);
							intent.putExtra("order_id", tradeListDef.getOrderId());
							intent.putExtra("back_to_root", true);	//返回首页
							intent.putExtra("show_altrt_dlg", true); //显示发票申请成功提示
							// The account type is sent as its ordinal, the same encoding that
							// initData turns back into a type with AccountType.getType.
							intent.putExtra("account_type", accountType.ordinal());
							intent.putExtra("opt_id", optId);
							startActivity(intent);
						}
					}

					break;
				}
				case 602: {
					// 支付验证码不正确 602

					errorCount602++;

					// Worked case: the first 602 raises the count to 1 and reopens the password
					// input. The second raises it to 2, and only a toast is shown.
					if (errorCount602 >= 2) {
						ToastUtils.showToast(this, "");
					} else {
						showPasswordInput();
						ToastUtils.showToast(this, "");
					}

					break;
				}
				default: {
					// This fallback text is used when a failure reply carries no message.
					String msg = (event.getData() != null) ? (String) event.getData() : "开具发票失败";
					ToastUtils.showToast(this, msg);
				}
			}

		} else if (WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == event.getEventOption()
				|| WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()
				|| WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == event.getEventOption()) {

			// The event payload is ignored, and the account is read again from the local database.
			loadAccountInfo();

		} else if (WBEventBus.WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventOption()) {
			if (event.getCode() == 200) {
				if (event.getData() != null) {
					// Stored as given. It is parsed later in submitForm, not here.
					availableBalance = (String) event.getData();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides the keyboard using the window token from titleEdit, which all views in this window
		// share.
		UIHelper.hideSoftInput(this, titleEdit.getWindowToken());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the wallet charge screen opened by
		// showInsufficientBalanceDialog, so the balance shown at the next submit is fresh.
		refreshAccountData();
	}

	/**
	 * 加载账户信息到 accountInfo
	 */
	private void loadAccountInfo() {
		// If accountType matches none of the three branches, accountInfo keeps its earlier value,
		// or becomes an empty object if that value was null.
		if (accountType == AccountType.ORG) {
			accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, AccountType.ORG);
		} else if (accountType == AccountType.USER) {
			accountInfo = AccountInfoDef.getDbAccountInfoDef(getMyUid(), AccountType.USER);
		} else if (accountType == AccountType.GROUP) {
			accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, AccountType.GROUP);
		}

		if (accountInfo == null) {
			accountInfo = new AccountInfoDef();
		}
	}

	/**
	 * 提交表单
	 */
	private void submitForm() {

		// Values are trimmed, so a field holding only spaces counts as empty. These are the same
		// five checks that updateSubmitButton uses.
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String user = userEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();

		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(this, "请输入发票抬头");
			return;
		}

		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(this, "请输入发票内容");
			return;
		}

		if (TextUtils.isEmpty(user)) {
			ToastUtils.showToast(this, "请输入收件人");
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			ToastUtils.showToast(this, "");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			ToastUtils.showToast(this, "请输入邮寄地址");
			return;
		}

		double balance = accountInfo.getAccountBalanceDouble();
		if (accountType == AccountType.USER) {
			// Example: "12.50" gives 12.5, and an empty string gives 0. A non-numeric string makes
			// parseDouble throw NumberFormatException.
			balance = TextUtils.isEmpty(availableBalance) ? 0 : Double.parseDouble(availableBalance);
		}


		// The "0.00" pattern always prints two decimals, so 5 becomes "5.00".
		DecimalFormat df = new DecimalFormat("0.00");


		// The dialog shows the untrimmed field text, although the checks above used trimmed
		// values.
		showConfirmDialog(titleEdit.getText().toString(), formatAmountHtml(df.format(invoiceAmount)),
				userEdit.getText().toString(), telEdit.getText().toString(),
				addressEdit.getText().toString(), postage, balance);

	}

	/**
	 * 初始化数据
	 */
	private void initData(Intent intent) {

		if (intent != null) {
			// If an extra is missing, the amount defaults to 0 and the account type is built from
			// the ordinal of NONE. optId and invoiceIds stay null.
			invoiceAmount = intent.getDoubleExtra("invoice_amount", 0.d);
			accountType = AccountType.getType(intent.getIntExtra("account_type", AccountType.NONE.ordinal()));
			optId = intent.getStringExtra("opt_id");
			invoiceIds = intent.getStringArrayListExtra("invoice_ids");
		}

		Timber.i("initData >>> mAccountType >>> %s, mOptId= %s", accountType, optId);

		// The invoice-data reply comes back later through handleInvoiceData. loadAccountInfo reads
		// the database right away.
		requestInvoiceData(invoiceAmount);
		loadAccountInfo();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		setHeaderText("");
		showHeaderBackBtn(true);

		titleEdit = (EditText) findViewById(R.id.invoice_edit_title_et);
		contentEdit = (EditText) findViewById(R.id.invoice_edit_content_et);
		amountText = (TextView) findViewById(R.id.invoice_edit_amount_et);
		userEdit = (EditText) findViewById(R.id.invoice_edit_user_et);
		telEdit = (EditText) findViewById(R.id.invoice_edit_tel_et);
		addressEdit = (EditText) findViewById(R.id.invoice_edit_address_et);
		payStyleLayout = findViewById(R.id.invoice_edit_pay_style_layout);
		submitButton = (TextView) findViewById(R.id.invoce_eidt_submit_btn);
		postageText = (TextView) findViewById(R.id.invoice_edit_postage_et);

		DecimalFormat df = new DecimalFormat("0.00");


		// Example: an amount of 12 shows as 12.00 in the theme color, followed by 元.
		amountText.setText(Html.fromHtml(formatAmountHtml(df.format(invoiceAmount))));

		alipayCheck = (PrintCheck) findViewById(R.id.invoce_eidt_alipay_cb);
		liandongCheck = (PrintCheck) findViewById(R.id.invoce_eidt_liandong_cb);

		// The two PrintCheck boxes act as a radio pair. Each click handler checks its own box and
		// unchecks the other, so exactly one stays checked.
		alipayCheck.setChecked(true);
		liandongCheck.setChecked(false);

		alipayCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alipayCheck.setChecked(true);
				liandongCheck.setChecked(false);
			}
		});

		liandongCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipayCheck.setChecked(false);
				liandongCheck.setChecked(true);
			}
		});

		alipayPriceText = (TextView) findViewById(R.id.invoce_eidt_alipay_price_tv);
		liandongPriceText = (TextView) findViewById(R.id.invoce_eidt_liandong_price_tv);

		applyBorderStyle(alipayPriceText);
		applyBorderStyle(liandongPriceText);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});

		// The button starts disabled. The text watchers enable it once all five fields are
		// non-blank.
		submitButton.setEnabled(false);

		payStyleLayout.setVisibility(View.GONE);

		initTextWatchers();

	}

	/**
	 * 显示支付验证码输入框
	 */
	private void showPasswordInput() {
		// The input is masked as a password. The raw value is encoded with PasswordEncoder before
		// requestInvoice is called, and no cancel callback is set.
		DialogUtils.showInputDialog(this, "", "", "",
				"", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				true, new DialogUtils.InputCallback() {
			@Override
			public void onClick(String value) {
				String password = PasswordEncoder.encode(value);
				requestInvoice(password);
			}
		}, null);
	}

	/**
	 * 显示余额不足对话框
	 */
	private void showInsufficientBalanceDialog() {
		DialogUtils.showAlertDialog(this, "", "余额不足，开具发票失败，请先充值",
				"", "",
				true, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the wallet charge screen for the same operator ID and account type
				// ordinal.
				UIHelper.startWalletCharge(InvoiceEditActivity.this, optId, accountType.ordinal());
			}
		}, null);
	}

	/**
	 * 初始化文本输入框监听器
	 */
	private void initTextWatchers() {

		// Each of the five watchers acts only in afterTextChanged, where it re-evaluates the
		// submit button after every edit.
		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

		telEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

		userEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});

	}

	/**
	 * 格式化金额的显示
	 */
	private String formatAmountHtml(String priceStr) {
		// Wraps an already formatted amount in a font tag colored with the theme color and adds 元.
		// For example, "8.00" becomes the colored text "8.00" followed by 元.
		return "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" +
				priceStr +
				"</font>" + "元";
	}

	/**
	 * 格式化金额的显示
	 */
	private String formatAmountText(double priceValue) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Formats the value to two decimals, so 6 becomes 6.00, places it after the theme color
		// text and before the closing font tag, and adds 元. showConfirmDialog passes the result to
		// Html.fromHtml.
		return "" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" +
				df.format(priceValue) +
				"</font>" + "元";
	}

	/**
	 * 显示消息
	 */
	private void showMessage(String msg) {
		// Skips null or empty messages, so no blank toast is shown.
		if (!TextUtils.isEmpty(msg)) {
			ToastUtils.showToast(this, msg);
		}
	}

	/**
	 * 刷新账户信息
	 */
	private void refreshAccountData() {
		// For USER accounts two requests go out: the account info, and the usable amount for the
		// REQUEST_BILL trade type. The reply to the second one sets availableBalance.
		if (accountType == AccountType.ORG) {
			AccountDataLoader.getOrgAccountInfo(getMyUid(), optId, logTag);
		} else if (accountType == AccountType.USER) {

			AccountDataLoader.getUserAccountInfo(getMyUid(), optId);
			AccountDataLoader.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.REQUEST_BILL.ordinal(), false);

		} else if (accountType == AccountType.GROUP) {
			AccountDataLoader.getGroupAccountInfo(getMyUid(), optId);
		}
	}

	/**
	 * 更新提交按钮
	 */
	private void updateSubmitButton() {

		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String user = userEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();

		// The button is enabled only when all five trimmed fields are non-empty.
		if (TextUtils.isEmpty(title)
				|| TextUtils.isEmpty(content)
				|| TextUtils.isEmpty(user)
				|| TextUtils.isEmpty(tel)
				|| TextUtils.isEmpty(address)) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}

	}


	/**
	 * 请求发票数据
	 * @param invoiceAmount 开具金额
	 */
	private void requestInvoiceData(double invoiceAmount) {

		Timber.i("doGetInvoiceDataApi >>> ");

		// The result comes back as a WB_GET_INVOICE_DATA_API event.
		OrgDataManager.getInvoiceData(getMyUid(), invoiceAmount);

	}

	/**
	 * 显示确认信息对话框
	 */
	private void showConfirmDialog(String title, String amount,
								   String recUser, String recTel, String recAddress,
								   double fee, double balance) {

		// The custom layout is set on the dialog window after show(), and the views are then
		// looked up in that window.
		final ConfirmDialog dialog = new ConfirmDialog(InvoiceEditActivity.this);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);

		window.setContentView(R.layout.dialog_invoice_confirm);

		TextView titleTv = (TextView) window.findViewById(R.id.dialog_invoice_title_tv);
		TextView amountTv = (TextView) window.findViewById(R.id.dialog_invoice_amount_tv);
		TextView recUserTv = (TextView) window.findViewById(R.id.dialog_invoice_user_tv);
		TextView recTelTv = (TextView) window.findViewById(R.id.dialog_invoice_tel_tv);
		TextView recAddressTv = (TextView) window.findViewById(R.id.dialog_invoice_address_tv);
		TextView walletTv = (TextView) window.findViewById(R.id.dialog_invoice_fee_tv);
		TextView balanceTv = (TextView) window.findViewById(R.id.dialog_invoice_balance_tv);
		TextView walletNameTv = (TextView) window.findViewById(R.id.dialog_invoice_wallet_tv);

		titleTv.setText(title);
		amountTv.setText(Html.fromHtml(amount));
		recUserTv.setText(recUser);
		recTelTv.setText(recTel);
		recAddressTv.setText(recAddress);

		// Example: a postage of 0 hides the balance layout and leaves the fee and wallet views
		// unset. A postage of 5 shows 5.00 with the matching wallet question and the balance.
		if (fee == 0) {
			window.findViewById(R.id.dialog_invoice_balance_layout).setVisibility(View.GONE);
		} else {
			String s = formatAmountText(fee);

			if (accountType == AccountType.USER) {
				walletNameTv.setText("");
				s += "，确定从您的个人钱包支付？";
			} else if (accountType == AccountType.ORG) {
				walletNameTv.setText("");
				s += "，确定从您的组织钱包支付？";
			} else if (accountType == AccountType.GROUP) {
				walletNameTv.setText("");
				s += "，确定从您的群钱包支付？";
			}

			walletTv.setText(Html.fromHtml(s));
			// The balance appears as the raw double text, so 12.5 shows as "12.5".
			balanceTv.setText(balance + "");
		}

		window.findViewById(R.id.dialog_invoice_sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Example: with a balance of 3 and a fee of 5, the insufficient-balance prompt
				// opens. Equal values go on to the password input.
				if (balance < fee) {
					showInsufficientBalanceDialog();
				} else {
					showPasswordInput();
				}

			}
		});

		window.findViewById(R.id.dialog_invoice_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 对 View 应用边框样式
	 */
	private void applyBorderStyle(TextView view) {
		// The background must be a GradientDrawable, or the cast throws ClassCastException. A 1dp
		// stroke in the theme color is then applied to it.
		GradientDrawable gd = (GradientDrawable) view.getBackground();
		gd.setStroke(DensityUtils.dpToPx(1.0F, this), Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));
	}

	/**
	 * 执行开具发票请求
	 */
	private void requestInvoice(String password) {

		// No request is sent without order IDs, and the password input closes without any further
		// message.
		if (invoiceIds == null || invoiceIds.size() <= 0) {
			return;
		}

		// The trimmed phone number is encrypted, then Base64-encoded from the platform default
		// charset bytes. Both forms are logged.
		String phone = PhoneUtils.encrypt("", telEdit.getText().toString().trim());

		Timber.i("doRequestInvoice >>> phone = %s", phone);
		phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
		Timber.i("doRequestInvoice >>> phone = %s", phone);

		// The three branches call different wallet APIs, and only ORG and GROUP send optId. The
		// reply arrives as the matching WB_APPLY_INVOICE event.
		if (accountType == AccountType.USER) {

			OrgDataManager.applyInvoiceByUserWallet(getMyUid(), titleEdit.getText().toString(), addressEdit.getText().toString(),
					phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(),
					postageDesc, invoiceIds);

		} else if (accountType == AccountType.ORG) {
			OrgDataManager.applyInvoiceByOrgWallet(getMyUid(), optId, titleEdit.getText().toString(), addressEdit.getText().toString(),
					phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(),
					postageDesc, invoiceIds);
		} else if (accountType == AccountType.GROUP) {
			OrgDataManager.applyInvoiceByQunWallet(getMyUid(), optId, titleEdit.getText().toString(), addressEdit.getText().toString(),
					phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(),
					postageDesc, invoiceIds);
		}

	}

	/**
	 * 处理发票相关数据查询结果
	 */
	private void handleInvoiceData(JSONObject dataObject) {

		Timber.i("getInvoiceDataApiResult >>> dataObject = %s", dataObject);

		// The "postage" string is parsed with Double.valueOf, which throws if it is null or not
		// numeric. The raw string, not the parsed value, is shown. For example, "10" shows as a
		// colored 10 followed by 元 and then the preferentials text.
		String postage = JsonUtils.getString(dataObject, "postage");
		String preferentials = JsonUtils.getString(dataObject, "preferentials");
		postageDesc = JsonUtils.getString(dataObject, "postage_desc");
		this.postage = Double.valueOf(postage);

		postageText.setText(Html.fromHtml("<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" +
				postage +
				"</font>" + "元" + preferentials));

	}
}
