/*
 * The SDK decodes the launching or new intent in handleIntent and calls back onReq or onResp.
 * onResp forwards payment responses to WxPayPlatform.doPayCallback, and every path closes the
 * activity.
 */
package com.youth.weibang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovan.payment.wxpay.WxPayPlatform;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns a payment's outcome to this activity (the SDK finds it by the name
 * &lt;package&gt;.wxapi.WXPayEntryActivity); the outcome goes on to WxPayPlatform, whose caller is
 * waiting for it, and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIwxapi = WXAPIFactory.createWXAPI(this, null);
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance gets the new result here; setIntent keeps getIntent current.
        mIwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are forwarded, and this type check is what makes the cast to
        // PayResp valid; other responses are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayPlatform.doPayCallback((PayResp) resp);
        }
        finish();
    }
}
