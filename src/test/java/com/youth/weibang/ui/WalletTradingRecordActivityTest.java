package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The wallet's trading records (WalletTradingRecordActivity) and an order's detail: transfers and charges. */
@RunWith(RobolectricTestRunner.class)
public class WalletTradingRecordActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** The user's wallet as the settings open it, its balance shown. */
    private ActivityController<WalletActivity> wallet(String uid, String balance) {
        ActivityController<WalletActivity> controller = driver.controller(WalletActivity.class, new Intent(AppDriver.app(),
                WalletActivity.class).putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", uid));
        TextView shown = controller.get().findViewById(R.id.wallet_balance_tv);
        // the screen shows 0.00 at once; the account is opened on the server by the screen's request, and the
        // screen takes it when the reply reaches it (kept before that), so its buttons hand the account on
        AppDriver.await(controller.get(), "the balance", () -> balance.equals(shown.getText().toString())
                && !TextUtils.isEmpty(accountOf(controller.get()).getAccountId()));
        return controller;
    }

    /** The account that the wallet screen holds. */
    private static AccountInfoDef accountOf(WalletActivity wallet) {
        try {
            Field field = WalletActivity.class.getDeclaredField("accountInfo");
            field.setAccessible(true);
            return (AccountInfoDef) field.get(wallet);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The wallet's records, opened from the wallet, once the text is listed. */
    private WalletTradingRecordActivity records(WalletActivity wallet, String text) {
        AppDriver.click(wallet, R.id.wallet_charge_record_layout);
        WalletTradingRecordActivity records = driver.follow(WalletTradingRecordActivity.class);
        AppDriver.await(records, text, () -> AppDriver.shown(records, text));
        return records;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTransferIsInBothUsersRecordsWithTheBalanceAfterIt() throws Exception {
        driver.signIn("13816000071", "600071", "收款人");
        String payee = UserSession.getMyUid();
        driver.signIn("13816000072", "600072", "付款人");
        String me = UserSession.getMyUid();
        ActivityController<WalletActivity> controller = wallet(me, "0.00");
        // the payment provider settles a charge of 10.00
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", me).put("account_type", AccountType.USER.ordinal()))
                .put("account_balance", "10.00").put("total_asset", "10.00"));
        controller.pause().resume();
        AppDriver.await(controller.get(), "the charged balance", () -> AppDriver.shown(controller.get(), "10.00"));

        // 3.00 to the payee, as the contact picker opens the transfer
        WalletTransferActivity.start(controller.get(), me, payee, "收款人", AccountType.USER.ordinal(), AccountType.USER.ordinal());
        WalletTransferActivity transfer = driver.follow(WalletTransferActivity.class);
        AppDriver.type(transfer, R.id.wallet_transfer_amount_et, "3");
        AppDriver.type(transfer, R.id.wallet_transfer_comment_et, "午饭钱");
        AppDriver.click(transfer, R.id.wallet_transfer_btn);
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "600072");
        AppDriver.clickText(transfer, "确定");
        AppDriver.await(transfer, "the transfer", () -> AppDriver.shown(transfer, "转账成功"));

        // out of the payer's wallet, 7.00 left; its detail
        WalletTradingRecordActivity records = records(controller.get(), "-3.00元");
        assertEquals("/余7.00元", text(records, R.id.trade_record_item_balance_tv));
        assertEquals("支付成功", text(records, R.id.trade_record_item_status_tv));
        View row = AppDriver.findText(records.getWindow().getDecorView(), "-3.00元");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        WalletOrderFormDetailActivity detail = driver.follow(WalletOrderFormDetailActivity.class);
        assertEquals("微邦", text(detail, R.id.order_form_paystyle_tv));
        assertEquals("7.00元", text(detail, R.id.order_form_balance_tv));
        assertEquals("-3.00", text(detail, R.id.order_form_fee_tv));
        assertEquals("午饭钱", text(detail, R.id.order_form_comment_tv));

        // into the payee's
        driver.signIn("13816000071", "600071", "收款人");
        records = records(wallet(payee, "3.00").get(), "+3.00元");
        assertEquals("/余3.00元", text(records, R.id.trade_record_item_balance_tv));
        assertEquals("午饭钱", text(records, R.id.trade_record_item_describe_tv));
    }

    @Test
    public void aChargeLeftUnpaidShowsItAndIsNoInvoiceToRequest() throws Exception {
        driver.signIn("13816000073", "600073", "充值人");
        String me = UserSession.getMyUid();
        WalletActivity wallet = wallet(me, "0.00").get();
        AppDriver.serverData("invoiceSettings.create.settings", new JSONObject().put("postage", "0")
                .put("postage_desc", "(包邮)").put("preferentials", ""));

        // a charge of 5, which the payment app leaves unpaid
        AppDriver.click(wallet, R.id.wallet_charge_layout);
        WalletChargeActivity charge = driver.follow(WalletChargeActivity.class);
        AppDriver.type(charge, R.id.wallet_balance_et, "5");
        AppDriver.click(charge, R.id.wallet_charge_btn);
        // the server pushes the result it records: the screen says so
        AppDriver.awaitToast("充值失败");

        WalletTradingRecordActivity records = records(wallet, "+5.00元");
        assertEquals("确认付款失败", text(records, R.id.trade_record_item_status_tv));

        // not offered for an invoice
        InvoiceActivity invoices = driver.launch(InvoiceActivity.class, new Intent(AppDriver.app(), InvoiceActivity.class)
                .putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", me));
        AppDriver.clickText(invoices, "开具发票");
        InvoiceRequestActivity request = driver.follow(InvoiceRequestActivity.class);
        AppDriver.await(request, "the empty list", () -> request.findViewById(R.id.invoice_request_no_relult_tv).getVisibility() == View.VISIBLE);
        assertFalse(AppDriver.shown(request, "充值"));
    }
}
