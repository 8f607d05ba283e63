/*
 * Sends WeChat login and payment requests through one IWXAPI, created and registered with the
 * Context of the first getInstance call. sendAuth and wxPay store the caller's callback in a
 * static field and check that WeChat is installed; wxPay also checks that WeChat supports payment.
 * They then send a request. Responses arrive later through the static doPayCallback and
 * doAuthCallback, which forward to whichever callback was stored last.
 */
package com.calnovan.payment.wxpay;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.calnovan.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class WxPayPlatform {
    private static WxPayPlatform sInstance;

    private IWXAPI mIwxapi;
    private Context mContext;
    /**
     * The field is static so the static doPayCallback and doAuthCallback can reach it without an
     * instance; each sendAuth or wxPay call replaces it.
     */
    private static WBWxPayCallback mWBWxPayCallback;

    /**
     * Later calls ignore their Context and return the instance built from the first one.
     */
    public static synchronized WxPayPlatform getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WxPayPlatform(context);
        }
        return sInstance;
    }

    protected WxPayPlatform(Context context) {
        mContext = context;
        mIwxapi = WXAPIFactory.createWXAPI(context, null);
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void doPayCallback(PayResp payResp) {
        if (mWBWxPayCallback != null) {
            mWBWxPayCallback.payResult(payResp);
        }
    }

    public static void doAuthCallback(SendAuth.Resp authResp) {
        if (mWBWxPayCallback != null) {
            mWBWxPayCallback.authResult(authResp);
        }
    }

    public void sendAuth(WBWxPayCallback callback) {
        // The callback is stored before the install check, so it is replaced even when no request
        // is sent.
        mWBWxPayCallback = callback;
        if(!mIwxapi.isWXAppInstalled()) {
            ToastUtils.show(mContext, "您还没有安装微信");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "weibang";
        // sendReq is called inside the log statement, so the request is sent here; removing this
        // line would drop the request.
        Timber.i("sendAuth >>> isReq = " + mIwxapi.sendReq(req));
    }

    public void wxPay(ReadableMap payInfo, WBWxPayCallback callback) {
        mWBWxPayCallback = callback;
        if(!mIwxapi.isWXAppInstalled()) {
            ToastUtils.show(mContext, "您还没有安装微信");
            return;
        }

        boolean isPaySupported = mIwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if(!isPaySupported) {
            ToastUtils.show(mContext, "当前微信版本不支持支付功能，请升级到最新版本。");
            return;
        }

        PayReq req = genPayReq(payInfo);
        if(req != null) {
            mIwxapi.sendReq(req);
        } else {
            Timber.d("wxPay >>> PayReq is null.");
        }
    }

    /**
     * Returns null only for a null map. Any missing key becomes an empty string, so a map holding
     * only prepayId still yields a request with the other fields empty.
     */
    private PayReq genPayReq(ReadableMap payInfo) {
        if(payInfo == null) {
            return null;
        }

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payInfo.hasKey("partnerId") ? payInfo.getString("partnerId") : "";
        req.prepayId = payInfo.hasKey("prepayId") ? payInfo.getString("prepayId") : "";
        req.nonceStr = payInfo.hasKey("nonceStr") ? payInfo.getString("nonceStr") : "";
        req.timeStamp = payInfo.hasKey("timeStamp") ? payInfo.getString("timeStamp") : "";
        req.packageValue = payInfo.hasKey("package") ? payInfo.getString("package") : "";
        req.sign = payInfo.hasKey("sign") ? payInfo.getString("sign") : "";

        return req;
    }

    public interface WBWxPayCallback {
        void payResult(PayResp payResp);
        void authResult(SendAuth.Resp authResp);
    }
}
