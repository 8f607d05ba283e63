/*
 * Drives the wallet's traffic purchase from end to end. Server data turns on the purchase switches
 * and adds a product, and the user signs in again so the client picks up the switch. The test then
 * follows the wallet, the product list and the payment screen in turn. Only the Alipay option may
 * be offered there. Choosing it and charging must end in the unpaid dialog that names the product,
 * and the success text must never appear. Each test makes a new AppDriver and destroys it
 * afterwards, so sign-ins and screens do not carry over between tests.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.UserFuncSwitchDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletPaymentActivityTest {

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
    public void trafficOpenedByTheOperatorIsOfferedByAlipayWhichLeavesItUnpaid() throws Exception {
        // The first sign-in supplies the uid that the server's switch row is keyed to.
        driver.signIn("13700000311", "311311", "流量用户");
        String me = UserSession.getMyUid();
        // the operator opens traffic purchase by Alipay for the user and offers a product
        AppDriver.serverData("userFuncSwitches.create.setFuncSwitch", new JSONObject().put("uid", me)
                .put("open_traffic_purchase", 1).put("show_alipay_traffic_purchase", 1));
        AppDriver.serverData("flowproducts.create.setFlowProduct", new JSONObject().put("name", "全国流量")
                .put("include", new JSONArray().put(new JSONObject().put("name", "100M流量").put("price", 5))));
        // The user signs in again after the server changes. The wait below then holds the test
        // until the local switch reads open, so the wallet is only built once the client holds it.
        driver.signIn("13700000311", "311311", "流量用户");
        AppDriver.await("the user's switches", () -> UserFuncSwitchDef.isFuncSwitch(me,
                UserFuncSwitchDef.FuncSwitchType.OPEN_TRAFFIC_PURCHASE));

        // The wallet takes the account type as an enum ordinal and the owner in opt_id, which here
        // is the user's own id.
        WalletActivity wallet = driver.launch(WalletActivity.class, new Intent(AppDriver.app(), WalletActivity.class)
                .putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", me));
        AppDriver.clickText(wallet, "流量购买");
        WalletDataPurchaseActivity products = driver.follow(WalletDataPurchaseActivity.class);
        // The price of 5 set on the server is shown with two decimals as 5.00, so the test waits
        // for both the name and the formatted price before buying.
        AppDriver.await(products, "the product", () -> AppDriver.shown(products, "全国流量") && AppDriver.shown(products, "5.00"));
        AppDriver.clickText(products, "购买");
        WalletPaymentActivity payment = driver.follow(WalletPaymentActivity.class);
        // With the Alipay switch on, the Alipay option must be visible while payment_wb_view stays
        // hidden.
        assertTrue(payment.findViewById(R.id.payment_alipay_view).isShown());
        assertFalse(payment.findViewById(R.id.payment_wb_view).isShown());
        AppDriver.click(payment, R.id.payment_alipay_view);
        // Alipay is selected before the charge button is pressed, so the order goes to that
        // provider.
        AppDriver.click(payment, R.id.payment_charge_btn);
        // no payment provider signs the order here: it is not bought
        AppDriver.await(payment, "the failure dialog", () -> AppDriver.shown(payment, "订单未支付：100M流量"));
        // Seeing the failure dialog is not enough on its own: the success text must also be
        // absent.
        assertFalse(AppDriver.shown(payment, "购买成功"));
    }
}
