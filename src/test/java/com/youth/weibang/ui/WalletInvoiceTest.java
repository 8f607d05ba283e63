/*
 * Tests the wallet's preferential ad and the invoice flow: requesting an invoice, filling the edit
 * form, paying the postage from the balance with the pay password, and then the detail and history
 * screens. Server state is seeded through AppDriver.serverData (invoice settings, charges and
 * settled balances) and read back through it to check what was paid and stored. The
 * InvoiceActivity opened first stays alive and is clicked again later to reach the history and a
 * fresh request list. Confirmation and password prompts are dialogs fetched with latestDialog, so
 * each click is followed by idling before the next dialog is read.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The wallet's preferential ad (WalletPreferentialAdActivity) and invoices (InvoiceActivity's request, edit, history). */
@RunWith(RobolectricTestRunner.class)
public class WalletInvoiceTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void thePreferentialAdLeadsToTheCharge() {
        // The ad is opened for an ORG account with a given opt id; the charge screen must receive
        // both extras unchanged, and the ad must finish.
        WalletPreferentialAdActivity ad = driver.launch(WalletPreferentialAdActivity.class,
                new Intent(AppDriver.app(), WalletPreferentialAdActivity.class)
                        .putExtra("account_type", AccountType.ORG.ordinal()).putExtra("opt_id", "map-org-15220"));
        AppDriver.click(ad, R.id.perferential_ad_btn);
        Intent charge = driver.awaitStarted(WalletChargeActivity.class);
        assertEquals(AccountType.ORG.ordinal(), charge.getIntExtra("account_type", -1));
        assertEquals("map-org-15220", charge.getStringExtra("opt_id"));
        assertTrue(ad.isFinishing());
    }

    /**
     * Opens the invoice screen for the user's own USER account; the same instance is later reused
     * to reach the history and the request list again.
     */
    private InvoiceActivity openInvoices(String me) {
        return driver.launch(InvoiceActivity.class, new Intent(AppDriver.app(), InvoiceActivity.class)
                .putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", me));
    }

    @Test
    public void anInvoiceIsAppliedForOnceTheBalancePaysThePostageAndIsInTheHistory() throws Exception {
        driver.signIn("15220000013", "mapinv01", "报销");
        String me = UserSession.getMyUid();
        // the operator's invoice settings
        AppDriver.serverData("invoiceSettings.create.settings", new JSONObject().put("postage", "10")
                .put("postage_desc", "(快递)").put("preferentials", ""));

        // nothing to invoice yet
        InvoiceActivity invoices = openInvoices(me);
        AppDriver.clickText(invoices, "开具发票");
        InvoiceRequestActivity request = driver.follow(InvoiceRequestActivity.class);
        // No trades were seeded for this user, so the request list shows its empty-state text.
        AppDriver.await(request, "the empty list", () -> request.findViewById(R.id.invoice_request_no_relult_tv).getVisibility() == View.VISIBLE);

        // what the request screen hands on for the chosen trades
        Intent edit = new Intent(AppDriver.app(), InvoiceEditActivity.class)
                .putExtra("invoice_ids", new ArrayList<>(java.util.Arrays.asList("map-trade-15220-1", "map-trade-15220-2")))
                .putExtra("invoice_amount", 30.0).putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", me);
        // Opened through a controller with the extras the request screen would pass, because there
        // is nothing to pick: two trade ids totalling 30.0.
        ActivityController<InvoiceEditActivity> controller = driver.controller(InvoiceEditActivity.class, edit);
        InvoiceEditActivity form = controller.get();
        View submit = form.findViewById(R.id.invoce_eidt_submit_btn);
        AppDriver.type(form, R.id.invoice_edit_title_et, "某某公司");
        AppDriver.type(form, R.id.invoice_edit_content_et, "办公用品");
        AppDriver.type(form, R.id.invoice_edit_user_et, "张三");
        AppDriver.type(form, R.id.invoice_edit_tel_et, "15220000099");
        assertFalse("no address yet", submit.isEnabled());
        AppDriver.type(form, R.id.invoice_edit_address_et, "某路1号");
        // Submit is enabled only once all five fields are filled; the address, typed last,
        // completes them.
        assertTrue(submit.isEnabled());

        // the postage (10) is more than the balance (0)
        submit.performClick();
        // Idling lets the confirmation dialog show before latestDialog reads it.
        AppDriver.idle();
        Dialog confirm = AppDriver.latestDialog();
        assertEquals("某某公司", ((TextView) confirm.findViewById(R.id.dialog_invoice_title_tv)).getText().toString());
        confirm.findViewById(R.id.dialog_invoice_sure_btn).performClick();
        AppDriver.idle();
        // The balance of 0 is below the postage of 10, so confirming puts the failure text on the
        // form.
        assertTrue(AppDriver.shown(form, "余额不足，开具发票失败，请先充值"));
        // Dismissed so that this dialog is no longer the one latestDialog returns.
        AppDriver.latestDialog().dismiss();

        // the payment provider settles a charge; back on the form, it is paid with the password
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", me).put("account_type", AccountType.USER.ordinal()))
                .put("account_balance", "50.00").put("total_asset", "50.00"));
        // Resuming makes the form read the balance again, which is now the settled 50.00.
        controller.pause().resume();
        // the confirmation shows the balance the screen has read
        AppDriver.await(form, "the new balance", () -> {
            // Each poll opens a new confirmation that shows the balance the form last read,
            // written as 50.0 with one decimal. A dialog still showing the old balance is
            // dismissed, so the next poll's dialog becomes the latest.
            submit.performClick();
            AppDriver.idle();
            Dialog shown = AppDriver.latestDialog();
            if ("50.0".equals(((TextView) shown.findViewById(R.id.dialog_invoice_balance_tv)).getText().toString())) {
                return true;
            }
            shown.dismiss();
            return false;
        });
        // Confirms on the dialog left open by the poll that passed.
        AppDriver.latestDialog().findViewById(R.id.dialog_invoice_sure_btn).performClick();
        AppDriver.idle();
        // a wrong pay password is refused (602): the screen asks for it again, and nothing is paid
        Dialog asked = AppDriver.latestDialog();
        AppDriver.type(asked, R.id.dialog_input_et, "123456");
        asked.findViewById(R.id.dialog_left_btn).performClick();
        // A new password dialog, different from the one just used, shows that the refusal was
        // handled by asking again.
        AppDriver.await(form, "the password asked again", () -> AppDriver.latestDialog() != asked
                && AppDriver.latestDialog().findViewById(R.id.dialog_input_et) != null);
        JSONObject account = new JSONObject().put("relation_id", me).put("account_type", AccountType.USER.ordinal());
        // The balance is still 50.00 after the refused password.
        assertEquals("50.00", ((JSONObject) AppDriver.serverData("accounts.get.account", account)).optString("account_balance"));
        // The sign-in password is the one accepted as the pay password.
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "mapinv01");
        AppDriver.latestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent detail = driver.awaitStarted(InvoiceDetailActivity.class);
        // The detail screen is started with show_altrt_dlg set to true.
        assertTrue(detail.getBooleanExtra("show_altrt_dlg", false));
        // the right one pays the postage from the balance
        assertEquals("40.00", ((JSONObject) AppDriver.serverData("accounts.get.account", account)).optString("account_balance"));
        // The order id from the detail intent is the key of the stored trade, which holds the
        // title, the receiver and both invoice ids in their original order.
        String orderId = detail.getStringExtra("order_id");
        JSONObject kept = (JSONObject) AppDriver.serverData("trades.get.trade", new JSONObject().put("_id", orderId));
        assertEquals("某某公司", kept.optString("order_name"));
        assertEquals("张三", kept.optString("receiver"));
        assertEquals(new JSONArray().put("map-trade-15220-1").put("map-trade-15220-2").toString(), kept.optJSONArray("invoice_ids").toString());
        // Launched from the same intent to check that the form's title, content and address come
        // through to the detail.
        InvoiceDetailActivity shown = driver.launch(InvoiceDetailActivity.class, detail);
        assertEquals("某某公司", ((TextView) shown.findViewById(R.id.invoice_detail_title_et)).getText().toString());
        assertEquals("办公用品", ((TextView) shown.findViewById(R.id.invoice_detail_content_et)).getText().toString());
        assertEquals("某路1号", ((TextView) shown.findViewById(R.id.invoice_detail_address_tv)).getText().toString());

        // the history lists it and opens it
        AppDriver.clickText(invoices, "开票历史");
        InvoiceHistoryActivity history = driver.follow(InvoiceHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.ptr_listview);
        AppDriver.await(history, "the invoice", () -> AppDriver.shown(history, "申请人：报销"));
        // The first child is the invoice just created.
        list.getChildAt(0).performClick();
        assertEquals(orderId, driver.awaitStarted(InvoiceDetailActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void theChosenTradesAreInvoicedAndLeaveTheRequestList() throws Exception {
        driver.signIn("15820000001", "mapinv02", "开票人");
        String me = UserSession.getMyUid();
        // Postage is 0, so the payment goes through without the balance being charged.
        AppDriver.serverData("invoiceSettings.create.settings", new JSONObject().put("postage", "0")
                .put("postage_desc", "(包邮)").put("preferentials", ""));
        // two charges of the user's wallet, as the server keeps them
        long now = System.currentTimeMillis();
        // Two amounts with different decimals, 12.50 and 7.5, which sum to 20.00.
        String[][] trades = {{"充值15820甲", "12.50"}, {"充值15820乙", "7.5"}};
        for (String[] trade : trades) {
            // Each entry is a successful WB_CHARGE on the user's own USER account, the kind of
            // trade the request list offers for invoicing.
            AppDriver.serverData("trades.create.chargeWallet", new JSONObject().put("_idKey", "_id").put("relation_id", me)
                    .put("account_type", AccountType.USER.ordinal()).put("my_uid", me).put("order_type", TradeListDef.OrderType.WB_CHARGE.ordinal())
                    .put("money", trade[1]).put("order_name", trade[0]).put("order_status", TradeListDef.OrderStatus.PAYMENT_SUCCEED.ordinal()).put("payment_mode", "alipay")
                    .put("create_time", now).put("modify_time", now));
        }

        InvoiceActivity invoices = openInvoices(me);
        AppDriver.clickText(invoices, "开具发票");
        InvoiceRequestActivity request = driver.follow(InvoiceRequestActivity.class);
        AppDriver.await(request, "the two trades", () -> AppDriver.shown(request, "充值15820甲") && AppDriver.shown(request, "充值15820乙"));
        TextView total = (TextView) request.findViewById(R.id.invoice_request_result_tv);
        View next = request.findViewById(R.id.header_right_text);
        // nothing chosen, or one chosen and let go again: nothing to go on with
        assertEquals(View.GONE, next.getVisibility());
        AppDriver.clickNear(request, "充值15820甲", R.id.consume_item_rootlayout);
        assertEquals(View.VISIBLE, next.getVisibility());
        // A second click on the same row deselects it, which hides the next action again and
        // brings the count back to 0.
        AppDriver.clickNear(request, "充值15820甲", R.id.consume_item_rootlayout);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals("0个订单", total.getText().toString());
        AppDriver.clickNear(request, "充值15820甲", R.id.consume_item_rootlayout);
        AppDriver.clickNear(request, "充值15820乙", R.id.consume_item_rootlayout);
        // 12.50 plus 7.5 is 20.00, shown with two decimals.
        assertEquals("2个订单共20.00元", total.getText().toString());
        next.performClick();

        InvoiceEditActivity form = driver.follow(InvoiceEditActivity.class);
        // The edit form receives the chosen total with two decimals.
        assertEquals("20.00元", ((TextView) form.findViewById(R.id.invoice_edit_amount_et)).getText().toString());
        AppDriver.type(form, R.id.invoice_edit_title_et, "某某学校");
        AppDriver.type(form, R.id.invoice_edit_content_et, "培训费");
        AppDriver.type(form, R.id.invoice_edit_user_et, "李四");
        AppDriver.type(form, R.id.invoice_edit_tel_et, "15820000099");
        AppDriver.type(form, R.id.invoice_edit_address_et, "某路2号");
        AppDriver.click(form, R.id.invoce_eidt_submit_btn);
        // Confirm, then idle so the password dialog exists before the password is typed into it.
        AppDriver.latestDialog().findViewById(R.id.dialog_invoice_sure_btn).performClick();
        AppDriver.idle();
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "mapinv02");
        AppDriver.latestDialog().findViewById(R.id.dialog_left_btn).performClick();
        InvoiceDetailActivity detail = driver.follow(InvoiceDetailActivity.class);
        // The detail shows the amount with one decimal, 20.0, unlike the form's 20.00.
        assertEquals("20.0元", ((TextView) detail.findViewById(R.id.invoice_detail_amount_et)).getText().toString());
        // it includes the two trades
        assertEquals("2", ((TextView) detail.findViewById(R.id.invoice_detail_includs_tv)).getText().toString());
        assertTrue(AppDriver.shown(detail, "充值15820甲"));

        // in the history with its amount, the only row: the charges are no invoices
        AppDriver.clickText(invoices, "开票历史");
        InvoiceHistoryActivity history = driver.follow(InvoiceHistoryActivity.class);
        AppDriver.await(history, "the invoice", () -> AppDriver.shown(history, "申请人：开票人"));
        // The history row shows the invoice's amount with two decimals.
        assertTrue(AppDriver.shown(history, "20.00元纸质发票"));
        // No row has an unknown applicant, so the two charges are not listed as invoices.
        assertFalse(AppDriver.shown(history, "申请人：未知"));
        // opened from there, it still counts its trades
        ((ListView) history.findViewById(R.id.ptr_listview)).getChildAt(0).performClick();
        InvoiceDetailActivity reopened = driver.follow(InvoiceDetailActivity.class);
        // Opened from the history, the detail still counts both trades.
        assertEquals("2", ((TextView) reopened.findViewById(R.id.invoice_detail_includs_tv)).getText().toString());

        // the invoiced trades are no longer offered
        AppDriver.clickText(invoices, "开具发票");
        InvoiceRequestActivity again = driver.follow(InvoiceRequestActivity.class);
        // Both trades are now invoiced, so the request list is empty.
        AppDriver.await(again, "the empty list", () -> again.findViewById(R.id.invoice_request_no_relult_tv).getVisibility() == View.VISIBLE);
        assertFalse(AppDriver.shown(again, "充值15820甲"));
        assertFalse(AppDriver.shown(again, "充值15820乙"));
    }
}
