/*
 * Runs one checkout screen that pays for a product either from the in-app wallet or through
 * Alipay, in a mode read from the launching intent: settingType 1 uses the traffic-purchase calls
 * and is started by launch, and settingType 2 uses the product and associator calls and is started
 * by startPayment for a result. The charge button either sends an Alipay order request or opens a
 * password dialog. That dialog checks the typed text against the stored login password before it
 * calls the wallet purchase. Server replies arrive as WBEventBus events on the main thread; an
 * Alipay reply that carries a sign is passed to AlipayAuthHelper, whose payResult callback reports
 * the order status back. The screen registers with EventBus in onCreate, unregisters in onDestroy,
 * and asks for the usable balance again in every onResume.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONObject;

import timber.log.Timber;

public class WalletPaymentActivity extends BaseActivity {

    /**
     * Returned as the screen key, and compared with AppContext.currentUserName to decide whether a
     * bus event belongs to this screen.
     */
    private static final String tag = WalletPaymentActivity.class.getSimpleName();

    private TextView billDetailText;
    private TextView balanceText;
    private TextView paymentBalanceText;
    /**
     * The two check boxes are kept mutually exclusive by the click handlers: choosing one always
     * unchecks the other. The charge button reads only alipayCheckBox, so the wallet is the path
     * taken whenever Alipay is not checked.
     */
    private PrintCheck walletCheckBox;
    private PrintCheck alipayCheckBox;
    private TextView chargeButton;
    private View alipayView;
    private View wbView;

    /**
     * Set only by the launch entry point; payOrderByBalance and payOrderByAlipay encrypt it and
     * Base64-encode it before sending it.
     */
    private String mobile;

    private AlipayAuthHelper payManager = null;

    private String orderInfo = "";
    private String headerTitle = "";
    private String productId = "";
    private String productInfo = "";

    /**
     * Shared between the local password check in showInputDialog and the server's 602 reply. A
     * match, a 200 reply or a 73102 reply resets it to 0, and any value above 1 closes the screen.
     */
    private int passwordErrorCount = 0;

    /**
     * 1 selects the traffic-purchase switches, trade type and calls, and 2 selects the product and
     * associator ones. It defaults to 1 when the extra is absent, and it picks the branch in price
     * display, switches, balance request, click handling and finishing.
     */
    private int settingType = 1;

    /**
     * Shown when Alipay reports PAYMENT_SUCCEED. It is replaced by the server message that came
     * with a non-empty sign, so the success dialog shows the text for the latest order.
     */
    private String successMessage = "支付成功, 购买的流量预计在24小时内到账，可稍后向运营商查询。若迟迟未到账，可在\"购买流量包\"->\"我的充值记录\"->\"订单详情\"->\"我有疑问\"咨询";

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * Reads the launch extras and builds the Alipay helper. It must run before initView, which
     * renders productInfo and orderInfo and reads settingType.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            productInfo = intent.getStringExtra("weibang.intent.action.PRODUCT_INFO");
            headerTitle = intent.getStringExtra("weibang.intent.action.HEADER_TITLE");
            mobile = intent.getStringExtra("mobile");
            orderInfo = intent.getStringExtra("orderinfo");
            settingType = intent.getIntExtra("weibang.intent.action.SETTING_TYPE", 1);
        }

        // productId is taken from the JSON only when productInfo is present; otherwise it stays
        // empty, and both purchase calls send it as it is.
        if (!TextUtils.isEmpty(productInfo)) {
            productId = JsonUtils.getStringFromJson(productInfo, "productId");
        }

        Timber.i("initData >>> mProductId = %s", productId);

        // The payResult callback ends an Alipay payment that payManager.pay started in
        // onEventMainThread.
        payManager = new AlipayAuthHelper(this, new AlipayAuthHelper.AuthCallback() {
            @Override
            public void authResult(String resultInfo) {

            }

            @Override
            public void payResult(String pOrderId, TradeListDef.OrderStatus pOrderStatus, String pOrderInfo, String pOutTradeNo) {
                // Lets the charge button accept clicks again once Alipay returns, whatever the
                // status.
                if (chargeButton != null) {
                    chargeButton.setClickable(true);
                }
                // Only success opens the dialog, and its OK button finishes the screen. Other
                // statuses leave the user on the page, but every status is still reported.
                if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == pOrderStatus) {
                    showFailureDialog(buildColoredHtml("", successMessage));
                }

                reportOrderStatus(pOrderId, pOrderStatus, pOrderInfo);
            }
        });
    }

    /**
     * Binds the views and sets the starting state: the wallet is selected and the balance reads
     * 0.00 until the usable-price reply arrives. The payment rows are then shown or hidden by the
     * user's function switches.
     */
    private void initView() {

        setHeaderText(headerTitle);
        showHeaderBackBtn(true);

        billDetailText = (TextView) findViewById(R.id.payment_billdetail_tv);
        balanceText = (TextView) findViewById(R.id.payment_balance_tv);
        paymentBalanceText = (TextView) findViewById(R.id.payment_payment_balance_tv);

        walletCheckBox = (PrintCheck) findViewById(R.id.payment_wallet_cb);
        alipayCheckBox = (PrintCheck) findViewById(R.id.payment_alipay_cb);
        chargeButton = (TextView) findViewById(R.id.payment_charge_btn);
        alipayView = findViewById(R.id.payment_alipay_view);
        wbView = findViewById(R.id.payment_wb_view);

        walletCheckBox.setChecked(true);
        alipayCheckBox.setChecked(false);

        showPriceInfo();
        initCheckBoxListeners();
        initClickListeners();
        showPaymentBalance("0");

        applyFuncSwitches();
    }

    /**
     * Each payment row's visibility follows the current user's function switch for that method in
     * the active mode. A settingType other than 1 or 2 leaves both rows as the layout defines
     * them.
     */
    private void applyFuncSwitches() {
        UserFuncSwitchDef funcSwitch = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());

        if (1 == settingType) {
            if (funcSwitch.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_TRAFFIC_PURCHASE)) {
                alipayView.setVisibility(View.VISIBLE);
            } else {
                alipayView.setVisibility(View.GONE);
            }

            if (funcSwitch.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_TRAFFIC_PURCHASE)) {
                wbView.setVisibility(View.VISIBLE);
            } else {
                wbView.setVisibility(View.GONE);
            }
        } else if (2 == settingType) {
            if (funcSwitch.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_ASSOCIATOR_BUY)) {
                wbView.setVisibility(View.VISIBLE);
            } else {
                wbView.setVisibility(View.GONE);
            }

            if (funcSwitch.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_ASSOCIATOR_BUY)) {
                alipayView.setVisibility(View.VISIBLE);
            } else {
                alipayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In mode 2 it asks for the user's info again before closing the screen.
     */
    private void finishPayment() {

        if (2 == settingType) {
            ContactDataHelper.requestUserInfo(getMyUid());
        }

        Intent intent = new Intent();
        intent.setFlags(0XFFFFFFFF);
        finish();
    }

    /**
     * Mode 1 shows the product price and the caller's orderInfo text. Mode 2 shows the product
     * title and the price: discountPrice when hasDiscount is non-zero, otherwise originalPrice.
     * Amounts are cut to two places, not rounded, so 9.999 becomes 9.99. If productInfo does not
     * parse, the fields are left untouched.
     */
    private void showPriceInfo() {

        if (1 == settingType) {
            JSONObject productJson = JsonUtils.parse(productInfo);
            if (productJson == null) {
                return;
            }
            double price = JsonUtils.getDouble(productJson, "price");
            BigDecimal b = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN);
            String value = b.toString();
            balanceText.setText(Html.fromHtml(buildFontHtml(value, "")));

            billDetailText.setText(orderInfo);

        } else {
            JSONObject productJson = JsonUtils.parse(productInfo);
            if (productJson == null) {
                return;
            }

            String title = JsonUtils.getString(productJson, "productTitle");
            billDetailText.setText(title);

            double originalPrice = JsonUtils.getDouble(productJson, "originalPrice");
            boolean hasDiscount = JsonUtils.getInt(productJson, "hasDiscount") == 0 ? false : true;
            double realPrice = hasDiscount ? JsonUtils.getDouble(productJson, "discountPrice") : originalPrice;

            BigDecimal b = new BigDecimal(realPrice).setScale(2, BigDecimal.ROUND_DOWN);
            String value = b.toString();
            balanceText.setText(Html.fromHtml(buildFontHtml(value, "")));
        }
    }

    /**
     * Mode 1 gets an empty message. Confirming opens the wallet charge screen for the user
     * account; when the user returns, onResume refreshes the balance.
     */
    private void showInsufficientBalanceDialog() {

        String message = "";
        if (2 == settingType) {
            message = "余额不足，购买会员失败，请先充值";
        }

        DialogUtils.showConfirmDialog(this, "", message, "", "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startWalletCharge(WalletPaymentActivity.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                },
                null);

    }

    /**
     * Opens the masked input dialog; the typed text is checked in showInputDialog's OK handler.
     */
    private void showPasswordDialog() {
        showInputDialog("", "", "", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);

        // Registering here, with unregister in onDestroy, keeps onEventMainThread receiving
        // replies for the whole life of the screen, including replies to the requests sent from
        // onResume.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles replies for this screen's requests, which EventBus delivers on the main thread. Each
     * branch except the wallet-purchase one returns early unless AppContext.currentUserName equals
     * this screen's key.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()) {
            if (!AppContext.currentUserName.equals(tag)) {
                return;
            }


        } else if (WBEventBus.WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventOption()) {
            if (!AppContext.currentUserName.equals(tag)) {
                return;
            }

            // A 200 reply with data holds the usable balance as a decimal string; for example,
            // "12.345" is shown as 12.34.
            if (event.getCode() == 200 && event.getData() != null) {
                String price = (String)event.getData();
                showPaymentBalance(price);
            }

        } else if (WBEventBus.WBEventOption.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ALIPAY_BUY_VIP_MEMBER_API == event.getEventOption()) {
            if (!AppContext.currentUserName.equals(tag)) {
                return;
            }
            // A success reply with a non-empty sign hands the signed order to Alipay, and
            // payResult then ends the flow. A success reply without a sign, or any failure, shows
            // the message in the dialog whose OK button closes the screen.
            if (event.getCode() == 200) {
                if (event.getData() != null && event.getData() instanceof ContentValues) {
                    ContentValues cv = (ContentValues) event.getData();
                    String sign = ContentValuesUtils.getString(cv, "sign");
                    String msg = ContentValuesUtils.getString(cv, "");
                    String orderId = ContentValuesUtils.getString(cv, "orderId");

                    if (!TextUtils.isEmpty(sign)) {
                        successMessage = msg;
                        payManager.pay(sign, orderId);
                    } else {
                        showFailureDialog(buildColoredHtml("", msg));
                    }
                }
            } else {
                if (event.getData() != null && event.getData() instanceof ContentValues) {
                    ContentValues cv = (ContentValues) event.getData();
                    String msg = ContentValuesUtils.getString(cv, "");
                    showFailureDialog(buildColoredHtml("", msg));
                }
            }
        } else if (WBEventBus.WBEventOption.WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_WEIBANG_BUY_VIP_MEMBER_API == event.getEventOption()) {

            // Wallet purchase codes: 200 shows the returned text and clears the password counter,
            // and 602 counts as a wrong password. 73102 offers a recharge through
            // showInsufficientBalanceDialog, and any other code shows the returned text.
            switch (event.getCode()) {
                case 200:

                    if (event.getData() != null) {
                        showFailureDialog(buildColoredHtml("", (String)event.getData()));
                    }
                    passwordErrorCount = 0;
                    break;

                case 602:

                    // This shares the counter with the local check, which resets it to 0 on every
                    // matching entry before the request is sent.
                    passwordErrorCount += 1;

                    if (passwordErrorCount > 1) {
                        finishActivity();
                    }

                    break;

                case 73102:

                    showInsufficientBalanceDialog();
                    passwordErrorCount = 0;

                    break;

                default:

                    if (event.getData() != null) {
                        showFailureDialog(buildColoredHtml("", (String)event.getData()));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen comes back to the front, so the balance and account info are
        // fresh, for example after recharging from the insufficient-balance dialog.
        requestCanUsePrice();

        AccountDataLoader.getUserAccountInfo(getMyUid(), getMyUid());
    }

    /**
     * Mode 2 wallet purchase; the password has already been encoded by the input dialog's OK
     * handler.
     */
    private void buyProductByPassword(String password) {

        AccountDataLoader.buyProductByWallet(getMyUid(), password, productId);
    }

    /**
     * Mode 2 Alipay purchase; no password is sent.
     */
    private void buyProduct() {

        AccountDataLoader.buyProductByAlipay(getMyUid(), productId);
    }

    /**
     * 请求用户可用余额
     */
    private void requestCanUsePrice() {

        Timber.i("apiGetMyAccountCanUsePrice >>> ");

        // The balance is requested for the trade type that matches the mode; other settingType
        // values send no request.
        if (2 == settingType) {
            //获取可用余额
            AccountDataLoader.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.PRODUCT_BUY.ordinal(), false);
        } else if (1 == settingType) {

            //获取可用余额
            AccountDataLoader.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.TRAFFIC_BUY.ordinal(), false);
        }
    }

    private void initClickListeners() {
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In mode 1 with Alipay, the stored login password is encoded and sent without
                // asking the user. The wallet path in either mode asks for the password first, and
                // mode 2 with Alipay sends no password.
                if (1 == settingType) {

                    if (alipayCheckBox.isChecked()) {

                        String password = PrefsHelper.getPassword(getApplicationContext());

                        String newPassword = PasswordEncoder.encode(password);
                        payOrderByAlipay(newPassword);

                    } else {
                        showPasswordDialog();
                    }

                } else if (2 == settingType) {

                    if (alipayCheckBox.isChecked()) {
                        buyProduct();
                    } else {
                        showPasswordDialog();
                    }
                }
            }
        });

        findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showAlertDialog(WalletPaymentActivity.this, "", "会员充值所返金额，不可用于流动转账提现", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });

        // Tapping a whole row selects its method, the same as tapping its check box.
        wbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                walletCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
            }
        });

        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alipayCheckBox.setChecked(true);
                walletCheckBox.setChecked(false);
            }
        });
    }

    private void initCheckBoxListeners() {

        walletCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                walletCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
            }
        });

        alipayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alipayCheckBox.setChecked(true);
                walletCheckBox.setChecked(false);
            }
        });
    }

    /**
     * Mode 1 wallet purchase: the mobile number is encrypted, Base64-encoded, and sent with the
     * encoded password and the full productInfo JSON.
     */
    private void payOrderByBalance(String password) {

        String newMobile = Base64.encodeToString(PhoneUtils.encrypt("", mobile).getBytes(), Base64.DEFAULT);

        AccountDataLoader.trafficPurchaseByWallet(getMyUid(), newMobile, password, productInfo);
    }

    /**
     * Called with "0" at start and with server strings later; new BigDecimal(String) throws
     * NumberFormatException for text that is not a number.
     */
    private void showPaymentBalance(String price) {
        BigDecimal b = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN);
        String value = b.toString();

        paymentBalanceText.setText(value + "");
    }

    /**
     * Used for both success and failure messages, and pMessage is read as HTML. The OK button
     * dismisses the dialog and calls finishPayment, so any outcome confirmed with OK ends the
     * screen. Back or an outside touch only dismisses the dialog.
     */
    private void showFailureDialog(String pMessage) {

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        Button okBtn = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);
        TextView titleTv = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        titleTv.setText("");
        contentTv.setText(Html.fromHtml(pMessage));

        okBtn.setText("");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishPayment();
            }
        });
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }


    /**
     * Mode 1 entry point; it uses startActivity, so no result is returned to the caller.
     */
    public static void launch(Context context, String productInfo, String mobile, String orderInfo, String headerTitle) {

        Intent intent = new Intent(context, WalletPaymentActivity.class);
        intent.putExtra("weibang.intent.action.PRODUCT_INFO", productInfo);
        intent.putExtra("mobile", mobile);
        intent.putExtra("orderinfo", orderInfo);
        intent.putExtra("weibang.intent.action.HEADER_TITLE", headerTitle);
        intent.putExtra("weibang.intent.action.SETTING_TYPE", 1);

        context.startActivity(intent);
    }

    /**
     * Wraps pLeftStr in a font tag in the theme colour and appends pRightStr without styling. The
     * callers pass an empty left part, so only the right text shows.
     */
    private String buildColoredHtml(String pLeftStr, String pRightStr) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"").append(ThemeUtils.getColorString(getAppTheme())).append("\">").append(pLeftStr).append("</font>")
                .append(pRightStr);

        return sb.toString();
    }

    /**
     * Mode 2 entry point, started for a result with request code 29 so the calling activity's
     * onActivityResult runs when this screen closes.
     */
    public static void startPayment(Activity context, String headerTitle, String productInfo) {

        Timber.i("startPay >>> title = %s, productInfo = %s", headerTitle, productInfo);

        Intent intent = new Intent(context, WalletPaymentActivity.class);
        intent.putExtra("weibang.intent.action.PRODUCT_INFO", productInfo);
        intent.putExtra("weibang.intent.action.HEADER_TITLE", headerTitle);
        intent.putExtra("weibang.intent.action.SETTING_TYPE", 2);

        context.startActivityForResult(intent, 29);
    }

    /**
     * 上报支付宝订单状态
     */
    private void reportOrderStatus(String pOrderId, TradeListDef.OrderStatus pOrderStatus, String pMessage) {

        // Sends the status as its enum ordinal, together with the order id and message from
        // Alipay's result.
        AccountDataLoader.reportPayResult("", getMyUid(), pOrderId, pOrderStatus.ordinal(), pMessage);
    }

    private void payOrderByAlipay(String password) {

        // Mode 1 Alipay order request; the mobile number is encoded the same way as in
        // payOrderByBalance.
        String newMobile = Base64.encodeToString(PhoneUtils.encrypt("", mobile).getBytes(), Base64.DEFAULT);

        AccountDataLoader.trafficPurchaseByAlipay(getMyUid(), newMobile, password, productInfo);
    }

    /**
     * Builds the same markup as buildColoredHtml; it is used for the price, so "12.00" shows as
     * 12.00 in the theme colour.
     */
    private String buildFontHtml(String pLeftStr, String pRightStr) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"").append(ThemeUtils.getColorString(getAppTheme())).append("\">").append(pLeftStr).append("</font>")
                .append(pRightStr);

        return sb.toString();
    }

    /**
     * Password prompt built on ConfirmDialog; a touch outside the dialog does not close it. The
     * inputType is applied only when it is positive.
     */
    public void showInputDialog(String title, String okStr, String cancelStr,
                                String editHint, int inputType) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dialog_layout);
        TextView titleTv = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText editTv = (EditText) window.findViewById(R.id.input_dialog_et);
        Button okBtn = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        View delView = window.findViewById(R.id.input_dialog_delete_btn);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTv.setText("");
            }
        });
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }else{
            titleTv.setText("");
        }
        if (!TextUtils.isEmpty(okStr)) {
            okBtn.setText(okStr);
        }else{
            okBtn.setText("");
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelBtn.setText(cancelStr);
        }else{
            cancelBtn.setText("");
        }
        // With no hint, the field is cleared instead.
        if (!TextUtils.isEmpty(editHint)) {
            editTv.setHint(editHint);
        }else{
            editTv.setText("");
        }
        if (inputType > 0) {
            editTv.setInputType(inputType);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = PrefsHelper.getPassword(getApplicationContext());

                // Compares the typed text with the login password stored on the device. The server
                // is called only on a match, and it receives the encoded password.
                if (TextUtils.equals(editTv.getText().toString(), password)) {

                    passwordErrorCount = 0;

                    String newPassword = PasswordEncoder.encode(password);

                    if (1 == settingType) {

                        payOrderByBalance(newPassword);

                    } else if (2 == settingType) {

                        buyProductByPassword(newPassword);
                    }

                    UIHelper.hideSoftInput(WalletPaymentActivity.this, editTv.getWindowToken());
                    dialog.dismiss();

                } else {
                    // The first mismatch shows a toast and keeps the dialog open. The second in a
                    // row closes the screen: wrong, then wrong again, gives a count of 2, which is
                    // above 1, so finish runs.
                    passwordErrorCount += 1;

                    if (passwordErrorCount > 1) {
                        UIHelper.hideSoftInput(WalletPaymentActivity.this, editTv.getWindowToken());
                        finish();
                    } else {
                        ToastUtils.show(WalletPaymentActivity.this, "");
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.hideSoftInput(WalletPaymentActivity.this, editTv.getWindowToken());
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }
}
