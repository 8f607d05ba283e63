/*
 * Covers the trade list def in two steps. It first parses a server order reply, including nested,
 * missing, null and malformed fields. It then saves, updates and deletes that order in a fresh
 * database by its order id. Both tests use the same reply, tagged with invoice id inv1.
 */
package com.youth.weibang.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.common.DbHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TradeListDefTest {

    /**
     * The order status is not a number, remarks is JSON null, and there is no alipay branch and no
     * account info, so each default is exercised.
     */
    private static final String REPLY = "{\"_id\":\"o1\",\"money\":\"12.5\",\"order_status\":\"paid?\","
            + "\"payment_mode\":\"WxPay\",\"is_delete\":1,\"remarks\":null,"
            + "\"payment_info\":{\"wx_payment_info\":{\"wxpay_sign\":\"s1\"}},"
            + "\"order_detail\":{\"transfer_type\":2,\"mobile\":\"139\"}}";

    @Test
    public void orderParsedFromServerReply() throws Exception {
        // The second argument attaches the invoice id that is used later to find the order.
        TradeListDef def = TradeListDef.parseObject(new JSONObject(REPLY), "inv1");

        assertEquals("o1", def.getOrderId());
        assertEquals(12.5, def.getMoney(), 0.0);                 // a number sent as text
        // The text mode WxPay is stored as the ordinal of PaymentMode.WXPAY.
        assertEquals(TradeListDef.PaymentMode.WXPAY.ordinal(), def.getPaymentMode());
        assertEquals("s1", def.getWxSign());                     // two levels down
        assertEquals("", def.getAlipaySign());                   // missing branch
        assertEquals("", def.getRemarks());                      // JSON null
        assertEquals(2, def.getTransferType());
        assertTrue(def.isDelete());
        // malformed status reads 0, and an unknown code maps to NONE
        assertEquals(0, def.getOrderStatus());
        assertEquals(TradeListDef.OrderStatus.NONE, TradeListDef.OrderStatus.getType(99));
        // no account info: the balance keeps its default
        assertEquals("0", def.getAccountBalance());
        // A null object gives a null def rather than an exception.
        assertNull(TradeListDef.parseObject(null));
    }

    @Test
    public void orderSavedByIdUpdatedAndDeleted() throws Exception {
        // A separate database file, so rows from other tests do not count here.
        DbHelper.create(RuntimeEnvironment.getApplication(), "trade.db", 200);
        TradeListDef def = TradeListDef.parseObject(new JSONObject(REPLY), "inv1");
        TradeListDef.saveSafelyByWhere(def);
        def.setOrderName("book");
        TradeListDef.saveSafelyByWhere(def);                     // same order id: one row

        // One row for invoice inv1, because the second save replaced the first.
        assertEquals(1, TradeListDef.getDbTradeListByInvoiceId("inv1").size());
        assertEquals("book", TradeListDef.findAllByWhere("orderId = 'o1'").get(0).getOrderName());

        def.setMoney(3);
        // Only rows matching the where clause are rewritten; the money goes from 12.5 to 3.
        TradeListDef.update(def, "orderId = 'o1'");
        assertEquals(3.0, TradeListDef.findAllBySql("SELECT * FROM trade_list").get(0).getMoney(), 0.0);

        TradeListDef.deleteByWhere("orderId = 'o1'");
        // After deleting by order id, nothing is left to find.
        assertTrue(TradeListDef.findAllByWhere("orderId = 'o1'").isEmpty());
    }
}
