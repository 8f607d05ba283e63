/*
 * Forwards payment and sign-in requests from JavaScript to the Alipay and WeChat platform
 * wrappers, and turns their callbacks into plain maps that resolve the JavaScript promise. Each
 * wrapper takes one callback object with several methods; each bridge method fills in only the one
 * that matches its request and leaves the rest empty. A null Alipay input or a null result from
 * either SDK resolves with null, and nothing in this class rejects a promise.
 */
package com.calnovan.react.bridge;

import com.alipay.sdk.util.H5PayResultModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.calnovan.payment.alipay.AuthResult;
import com.calnovan.payment.alipay.PayResult;
import com.calnovan.payment.alipay.WBAliPayPlatform;
import com.calnovan.payment.wxpay.WxPayPlatform;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import timber.log.Timber;

public class RNPaymentModule extends ReactContextBaseJavaModule {

    public RNPaymentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void aliPay(ReadableMap payInfo, final Promise promise) {
        Timber.i("aliPay >>>> ");
        // A null payInfo resolves null at once without calling Alipay, so JavaScript gets null
        // both for missing input and for a missing result.
        if (payInfo == null) {
            promise.resolve(null);
            return;
        }

        // The current activity is handed to the wrapper as is, and only the sign and orderId
        // entries of payInfo are read.
        WBAliPayPlatform.getInstance(getCurrentActivity()).aliPay(
                payInfo.getString("sign"),
                payInfo.getString("orderId"),
                new WBAliPayPlatform.WBAliPayCallback() {
                    @Override
                    public void payResult(PayResult payResult) {
                        if (payResult != null) {
                            // Four PayResult fields are copied as strings; resultStatus is passed
                            // through as the SDK reported it and is not interpreted here.
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("resultStatus", payResult.getResultStatus());
                            writableMap.putString("result", payResult.getResult());
                            writableMap.putString("memo", payResult.getMemo());
                            writableMap.putString("orderId", payResult.getOrderId());
                            promise.resolve(writableMap);
                        } else {
                            promise.resolve(null);
                        }
                    }

                    // Only the pay result is used for this request.
                    @Override
                    public void authResult(AuthResult authResult) { }

                    @Override
                    public void h5PayResult(H5PayResultModel before) { }
                }
        );
    }

    @ReactMethod
    public void aliAuth(ReadableMap authInfo, final Promise promise) {
        if (authInfo == null) {
            promise.resolve(null);
            return;
        }

        // Only the sign entry of authInfo is read.
        WBAliPayPlatform.getInstance(getCurrentActivity()).authV2(
                authInfo.getString("sign"),
                new WBAliPayPlatform.WBAliPayCallback() {
                    @Override
                    public void payResult(PayResult payResult) { }

                    @Override
                    public void authResult(AuthResult authResult) {
                        if (authResult != null) {
                            // Six AuthResult fields are copied as strings, including authCode and
                            // alipayOpenId.
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("resultStatus", authResult.getResultStatus());
                            writableMap.putString("result", authResult.getResult());
                            writableMap.putString("memo", authResult.getMemo());
                            writableMap.putString("resultCode", authResult.getResultCode());
                            writableMap.putString("authCode", authResult.getAuthCode());
                            writableMap.putString("alipayOpenId", authResult.getAlipayOpenId());
                            promise.resolve(writableMap);
                        } else {
                            promise.resolve(null);
                        }
                    }

                    @Override
                    public void h5PayResult(H5PayResultModel before) { }
                }
        );
    }

    @ReactMethod
    public void wxPay(final ReadableMap payInfo, final Promise promise) {
        Timber.i("wxPay >>>> ");
        // The whole payInfo map goes to WxPayPlatform unchanged, null included, since no check is
        // made here.
        WxPayPlatform.getInstance(getCurrentActivity()).wxPay(payInfo, new WxPayPlatform.WBWxPayCallback() {
            @Override
            public void payResult(PayResp payResp) {
                if (payResp != null) {
                    // errCode is copied as an int and the other PayResp fields as strings.
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("prepayId", payResp.prepayId);
                    writableMap.putString("returnKey", payResp.returnKey);
                    writableMap.putString("extData", payResp.extData);
                    writableMap.putInt("errCode", payResp.errCode);
                    writableMap.putString("errStr", payResp.errStr);
                    writableMap.putString("transaction", payResp.transaction);
                    writableMap.putString("openId", payResp.openId);
                    promise.resolve(writableMap);
                } else {
                    promise.resolve(null);
                }
            }

            @Override
            public void authResult(SendAuth.Resp baseResp) { }
        });
    }

    @ReactMethod
    public void wxAuth(final Promise promise) {
        Timber.i("wxAuth >>>> ");
        // sendAuth takes only the callback, and only authResult is filled in.
        WxPayPlatform.getInstance(getCurrentActivity()).sendAuth(new WxPayPlatform.WBWxPayCallback() {
            @Override
            public void payResult(PayResp payResp) { }

            @Override
            public void authResult(SendAuth.Resp authResp) {
                if (authResp != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("code", authResp.code);
                    writableMap.putString("state", authResp.state);
                    // authResult is copied as a boolean and errCode as an int; the other fields
                    // are strings.
                    writableMap.putBoolean("authResult", authResp.authResult);
                    writableMap.putString("url", authResp.url);
                    writableMap.putString("lang", authResp.lang);
                    writableMap.putString("country", authResp.country);
                    writableMap.putInt("errCode", authResp.errCode);
                    writableMap.putString("errStr", authResp.errStr);
                    writableMap.putString("transaction", authResp.transaction);
                    writableMap.putString("openId", authResp.openId);
                    promise.resolve(writableMap);
                } else {
                    promise.resolve(null);
                }
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "RNPaymentModule";
    }
}
