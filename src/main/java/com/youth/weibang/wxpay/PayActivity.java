/*
 * Creates a WeChat API handle when the activity object is built, then in onCreate registers the
 * app with WeChat using a fixed app id string.
 */
package com.youth.weibang.wxpay;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayActivity extends Activity {

	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	// 将应用注册到微信
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayReq req = new PayReq();
		wxApi.registerApp("*****");
    }
}
