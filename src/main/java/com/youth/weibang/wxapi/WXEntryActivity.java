/*
 * The SDK decodes the launching intent in handleIntent and calls back onReq or onResp; every path
 * ends in finish, so the activity only relays results. Sign-in results go to
 * WxPayPlatform.doAuthCallback and all other responses, shares included, go to
 * WxShare.doShareCallback.
 */
package com.youth.weibang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovan.payment.wxpay.WxPayPlatform;
import com.calnovan.share.wx.WxShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns sign-in and share outcomes to this activity (the SDK finds it by the name
 * &lt;package&gt;.wxapi.WXEntryActivity): a sign-in goes on to WxPayPlatform, a share to WxShare, and
 * the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIwxapi = WXAPIFactory.createWXAPI(this, null);
        // The result arrives in the intent that starts the activity, so it is handled right away
        // in onCreate.
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when the running activity is
        // reused.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WxPayPlatform.doAuthCallback((SendAuth.Resp) resp);
        } else {
            // Any response that is not a sign-in is treated as a share outcome.
            WxShare.doShareCallback(resp);
        }
        finish();
    }
}
