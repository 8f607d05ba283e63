package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnovan.payment.wxpay.WxPayPlatform;
import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelpay.PayResp;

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

    @Test
    public void wxPayIsUnpaidUntilWeChatAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        RNPaymentModule module = new RNPaymentModule(context);

        TestPromise promise = new TestPromise();
        module.wxPay(JavaOnlyMap.of("prepayId", "wx201", "sign", "s"), promise);
        // WeChat is not installed: the user is told, no request goes out, nothing is paid.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(promise.settled);

        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx201";
        WxPayPlatform.doPayCallback(resp);
        assertTrue(promise.settled);
        ReadableMap answer = (ReadableMap) promise.value;
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, answer.getInt("errCode"));
        assertEquals("wx201", answer.getString("prepayId"));
    }
}
