/*
 * Checks the order detail screen against a trade the app keeps locally. A wallet charge is
 * requested through AccountDataLoader, and the test polls the local database until a TradeListDef
 * named 充值 exists. It then launches the detail with that trade's order id and reads the text
 * views. A second launch with an id no trade has must show empty fields rather than fail.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.TradeListDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** An order's detail (OrderFormDetailActivity, opened with the order's id): the kept trade, or nothing for an unknown id. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormDetailActivityTest {

    /**
     * Created per test in setUp and destroyed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Reads a view's current text; the id must name a TextView or the cast throws.
     */
    private static String text(OrderFormDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aChargeShowsItsNameAmountAndPaymentAndAnUnknownOrderShowsNothing() throws Exception {
        driver.signIn("13816000001", "600001", "钱出纳");
        String uid = UserSession.getMyUid();
        // a charge of the wallet by Alipay, as the wallet's charge screen asks for it
        AccountDataLoader.chargeUserWallet(uid, uid, "10.5");
        // A one-element array because the lambda cannot assign a local; each poll stores its
        // result, so the last, non-empty list stays here for the launch.
        List<TradeListDef>[] kept = new List[1];
        AppDriver.await("the charge to be kept", () -> !(kept[0] = DbHelper.findAllByArgs(TradeListDef.class,
                "orderName = ?", "充值")).isEmpty());

        OrderFormDetailActivity detail = driver.launch(OrderFormDetailActivity.class,
                new Intent(AppDriver.app(), OrderFormDetailActivity.class).putExtra("order_id", kept[0].get(0).getOrderId()));
        assertEquals("充值", text(detail, R.id.order_form_name_tv));
        // The amount is shown signed and with two decimals: the requested "10.5" reads "+10.50".
        assertEquals("+10.50", text(detail, R.id.order_form_fee_tv));
        assertEquals("支付宝", text(detail, R.id.order_form_paystyle_tv));
        // The balance field is expected at 0.00元, not at the charged amount.
        assertEquals("0.00元", text(detail, R.id.order_form_balance_tv));

        OrderFormDetailActivity unknown = driver.launch(OrderFormDetailActivity.class,
                new Intent(AppDriver.app(), OrderFormDetailActivity.class).putExtra("order_id", "no-such-order"));
        // An unknown id opens the screen without error and leaves the fields empty.
        assertEquals("", text(unknown, R.id.order_form_name_tv));
        assertEquals("", text(unknown, R.id.order_form_paystyle_tv));
    }
}
