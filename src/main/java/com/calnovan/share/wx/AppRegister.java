/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, creating a fresh
 * IWXAPI from the receiving context each time.
 */
package com.calnovan.share.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

/**
 * 微信注册广播
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The API object is created without an app id, which is supplied afterwards through
        // registerApp.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        Timber.i("onReceive: weixin registerApp.");
    }
}
