/*
 * Tests the payment module's WeChat and Alipay paths on a device with neither app installed. The
 * WeChat payment stays pending until a response is fed through the entry activity, which then
 * resolves the promise with that response's fields. The Alipay payment settles with a non-success
 * status and carries the order id it was given.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calnovan.payment.alipay.WBAliPayPlatform;
import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.youth.weibang.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowArguments.class,
        instrumentedPackages = "com.facebook.react.bridge")
public class RNPaymentModuleTest {

    private RNPaymentModule module;

    @Before
    public void setUp() {
        // Each test gets a fresh resumed activity and module.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        module = new RNPaymentModule(context);
    }

    @Test
    public void wxPayIsUnpaidUntilWeChatAnswers() {
        TestPromise promise = new TestPromise();
        module.wxPay(JavaOnlyMap.of("prepayId", "wx201", "sign", "s"), promise);
        // WeChat is not installed: the user is told, no request goes out, nothing is paid.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(promise.settled);

        PayResp resp = new PayResp();
        // A user cancel, so the answer cannot be mistaken for success.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx201";
        // WeChat answers through the entry activity it starts by name.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        assertTrue(promise.settled);
        ReadableMap answer = (ReadableMap) promise.value;
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, answer.getInt("errCode"));
        // The answer echoes errCode and the prepayId the payment was started with.
        assertEquals("wx201", answer.getString("prepayId"));
    }

    @Test
    public void aliPayIsAnsweredUnpaidAndKeepsTheOrderId() throws Exception {
        TestPromise promise = new TestPromise();
        // No Alipay app and no Alipay service here: the served SDK answers without a payment.
        module.aliPay(JavaOnlyMap.of("sign", "app_id=1&biz_content=x&sign=y", "orderId", "o1"), promise);
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper so a result posted
        // there can settle the promise.
        for (int i = 0; i < 500 && !promise.settled; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ReadableMap answer = (ReadableMap) promise.value;
        // The orderId given in the request comes back in the answer.
        assertEquals("o1", answer.getString("orderId"));
        // Any status other than CODE_9000 passes.
        assertNotEquals(WBAliPayPlatform.CODE_9000, answer.getString("resultStatus"));
    }
}
