package com.youth.weibang.ui;

import static org.junit.Assert.assertFalse;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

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
    public void aPurchaseThatAlipayCantTakeSaysItStaysUnpaid() throws Exception {
        driver.signIn("13700000311", "311311", "流量用户");
        // the traffic purchase as WalletDataPurchaseActivity opens it
        WalletPaymentActivity.launch(driver.host(), new JSONObject().put("name", "100M流量").put("price", "5").toString(),
                "13700000311", "100M流量", "流量充值");
        WalletPaymentActivity payment = driver.follow(WalletPaymentActivity.class);
        AppDriver.click(payment, R.id.payment_alipay_view);
        AppDriver.click(payment, R.id.payment_charge_btn);
        // no payment provider signs the order here: it is not bought
        AppDriver.await(payment, "the failure dialog", () -> AppDriver.shown(payment, "订单未支付：100M流量"));
        assertFalse(AppDriver.shown(payment, "购买成功"));
    }
}
