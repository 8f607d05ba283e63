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
        WalletPreferentialAdActivity ad = driver.launch(WalletPreferentialAdActivity.class,
                new Intent(AppDriver.app(), WalletPreferentialAdActivity.class)
                        .putExtra("account_type", AccountType.ORG.ordinal()).putExtra("opt_id", "map-org-15220"));
        AppDriver.click(ad, R.id.perferential_ad_btn);
        Intent charge = driver.awaitStarted(WalletChargeActivity.class);
        assertEquals(AccountType.ORG.ordinal(), charge.getIntExtra("account_type", -1));
        assertEquals("map-org-15220", charge.getStringExtra("opt_id"));
        assertTrue(ad.isFinishing());
    }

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
        AppDriver.await(request, "the empty list", () -> request.findViewById(R.id.invoice_request_no_relult_tv).getVisibility() == View.VISIBLE);

        // what the request screen hands on for the chosen trades
        Intent edit = new Intent(AppDriver.app(), InvoiceEditActivity.class)
                .putExtra("invoice_ids", new ArrayList<>(java.util.Arrays.asList("map-trade-15220-1", "map-trade-15220-2")))
                .putExtra("invoice_amount", 30.0).putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", me);
        ActivityController<InvoiceEditActivity> controller = driver.controller(InvoiceEditActivity.class, edit);
        InvoiceEditActivity form = controller.get();
        View submit = form.findViewById(R.id.invoce_eidt_submit_btn);
        AppDriver.type(form, R.id.invoice_edit_title_et, "某某公司");
        AppDriver.type(form, R.id.invoice_edit_content_et, "办公用品");
        AppDriver.type(form, R.id.invoice_edit_user_et, "张三");
        AppDriver.type(form, R.id.invoice_edit_tel_et, "15220000099");
        assertFalse("no address yet", submit.isEnabled());
        AppDriver.type(form, R.id.invoice_edit_address_et, "某路1号");
        assertTrue(submit.isEnabled());

        // the postage (10) is more than the balance (0)
        submit.performClick();
        AppDriver.idle();
        Dialog confirm = AppDriver.latestDialog();
        assertEquals("某某公司", ((TextView) confirm.findViewById(R.id.dialog_invoice_title_tv)).getText().toString());
        confirm.findViewById(R.id.dialog_invoice_sure_btn).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shown(form, "余额不足，开具发票失败，请先充值"));
        AppDriver.latestDialog().dismiss();

        // the payment provider settles a charge; back on the form, it is paid with the password
        AppDriver.serverData("accounts.modify.settle", new JSONObject()
                .put("_where", new JSONObject().put("relation_id", me).put("account_type", AccountType.USER.ordinal()))
                .put("account_balance", "50.00").put("total_asset", "50.00"));
        controller.pause().resume();
        // the confirmation shows the balance the screen has read
        AppDriver.await(form, "the new balance", () -> {
            submit.performClick();
            AppDriver.idle();
            Dialog shown = AppDriver.latestDialog();
            if ("50.0".equals(((TextView) shown.findViewById(R.id.dialog_invoice_balance_tv)).getText().toString())) {
                return true;
            }
            shown.dismiss();
            return false;
        });
        AppDriver.latestDialog().findViewById(R.id.dialog_invoice_sure_btn).performClick();
        AppDriver.idle();
        AppDriver.type(AppDriver.latestDialog(), R.id.dialog_input_et, "123456");
        AppDriver.latestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent detail = driver.awaitStarted(InvoiceDetailActivity.class);
        assertTrue(detail.getBooleanExtra("show_altrt_dlg", false));
        String orderId = detail.getStringExtra("order_id");
        JSONObject kept = (JSONObject) AppDriver.serverData("trades.get.trade", new JSONObject().put("_id", orderId));
        assertEquals("某某公司", kept.optString("order_name"));
        assertEquals("张三", kept.optString("receiver"));
        assertEquals(new JSONArray().put("map-trade-15220-1").put("map-trade-15220-2").toString(), kept.optJSONArray("invoice_ids").toString());
        InvoiceDetailActivity shown = driver.launch(InvoiceDetailActivity.class, detail);
        assertEquals("某某公司", ((TextView) shown.findViewById(R.id.invoice_detail_title_et)).getText().toString());
        assertEquals("办公用品", ((TextView) shown.findViewById(R.id.invoice_detail_content_et)).getText().toString());
        assertEquals("某路1号", ((TextView) shown.findViewById(R.id.invoice_detail_address_tv)).getText().toString());

        // the history lists it and opens it
        AppDriver.clickText(invoices, "开票历史");
        InvoiceHistoryActivity history = driver.follow(InvoiceHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.ptr_listview);
        AppDriver.await(history, "the invoice", () -> AppDriver.shown(history, "申请人：报销"));
        list.getChildAt(0).performClick();
        assertEquals(orderId, driver.awaitStarted(InvoiceDetailActivity.class).getStringExtra("order_id"));
    }
}
