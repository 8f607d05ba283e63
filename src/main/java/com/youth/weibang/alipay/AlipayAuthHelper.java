/*
 * Runs Alipay's blocking SDK calls and hands each outcome to one AuthCallback on the main thread.
 * These calls are order payment, account authorization and payment urls caught in web pages. pay
 * and auth each start a fresh thread, call the SDK, wrap its raw map in PayResult or AuthResult
 * and post to mMainHandler. interceptUrl lets the SDK run the payment and posts from its result
 * listener. Payment outcomes pass through toOrderStatus, so every path reports the app's own order
 * states.
 */
package com.youth.weibang.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.calnovan.payment.alipay.AuthResult;
import com.calnovan.payment.alipay.PayResult;
import com.calnovan.payment.alipay.WBAliPayPlatform;
import com.youth.weibang.def.TradeListDef;

import java.util.Map;

import timber.log.Timber;

/**
 * Alipay payment and account authorization for the wallet screens and the web pages. The SDK calls
 * block, so they run on their own thread; the callback is called on the main thread.
 */
public class AlipayAuthHelper {

    /**
     * Implemented by the screen; in the code here both methods are only invoked from runnables
     * posted to mMainHandler.
     */
    public interface AuthCallback {
        /** The auth code of a granted authorization. */
        void authResult(String authCode);

        /**
         * @param orderId the business order
         * @param status  what the Alipay client answered, as the app's order status
         * @param message Alipay's message (memo)
         * @param result  Alipay's raw result
         */
        void payResult(String orderId, TradeListDef.OrderStatus status, String message, String result);
    }

    private final Activity mActivity;
    /**
     * Bound to the main looper so callbacks reach UI code even though the SDK answers on a worker
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final and read only when a posted result runs. A callback swapped with setCallback, or
     * set to null to stop hearing, takes effect for results still in flight.
     */
    private AuthCallback mCallback;

    public AlipayAuthHelper(Activity activity, AuthCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void setCallback(AuthCallback callback) {
        mCallback = callback;
    }

    /**
     * Alipay's result codes as order states: 9000 paid, 8000 and 6004 still being processed, 6001
     * given up by the user, anything else failed.
     */
    private static TradeListDef.OrderStatus toOrderStatus(String resultStatus) {
        // TextUtils.equals treats null against a code as unequal, so a missing status falls
        // through every branch to PAYMENT_FAIL.
        if (TextUtils.equals(resultStatus, WBAliPayPlatform.CODE_9000)) {
            return TradeListDef.OrderStatus.PAYMENT_SUCCEED;
        } else if (TextUtils.equals(resultStatus, WBAliPayPlatform.CODE_8000) || TextUtils.equals(resultStatus, "6004")) {
            return TradeListDef.OrderStatus.PAYMENT_PROCESSING;
        } else if (TextUtils.equals(resultStatus, WBAliPayPlatform.CODE_6001)) {
            return TradeListDef.OrderStatus.PAYMENT_ABORT;
        }
        return TradeListDef.OrderStatus.PAYMENT_FAIL;
    }

    /**
     * Pays the signed order sign of the business order orderId through the Alipay client.
     */
    public void pay(final String sign, final String orderId) {
        Timber.i("pay >>> orderId = %s", orderId);
        new Thread(() -> {
            // payV2 blocks until the Alipay client or its page returns, which is why it runs on
            // its own thread rather than the caller's.
            Map<String, String> raw = new PayTask(mActivity).payV2(sign, true);
            PayResult result = new PayResult(raw);
            // The result is read on the worker thread; only the callback call itself is moved to
            // the main thread.
            mMainHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.payResult(orderId, toOrderStatus(result.getResultStatus()),
                            result.getMemo(), result.getResult());
                }
            });
        }).start();
    }

    /**
     * Asks the user to authorize the app with the signed request authInfo; a granted authorization
     * reaches the callback with its auth code.
     */
    public void auth(final String authInfo) {
        Timber.i("auth >>> ");
        new Thread(() -> {
            Map<String, String> raw = new AuthTask(mActivity).authV2(authInfo, true);
            AuthResult result = new AuthResult(raw, true);
            // Both must match: status 9000 alone is not taken as a grant, and the result code must
            // also be "200".
            boolean granted = TextUtils.equals(result.getResultStatus(), WBAliPayPlatform.CODE_9000)
                    && TextUtils.equals(result.getResultCode(), "200");
            Timber.i("auth >>> resultStatus = %s, resultCode = %s", result.getResultStatus(), result.getResultCode());
            // A refused or failed authorization posts nothing and leaves only the log line, so a
            // caller must not wait for an answer after a failure.
            if (granted) {
                mMainHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.authResult(result.getAuthCode());
                    }
                });
            }
        }).start();
    }

    /** The authorization under the name BindAlipayActivity calls. */
    public void startAuth(String authInfo) {
        auth(authInfo);
    }

    /**
     * Lets the Alipay SDK take over a web page's payment url. A page it pays for ends on the
     * page's return url, and the callback hears the outcome.
     *
     * @return true when the url was a payment the SDK handles
     */
    public boolean interceptUrl(final WebView view, String url) {
        // The boolean goes back to the WebView client. For urls the SDK takes, the listener runs
        // later with the H5 result, and its work is posted because loadUrl and the callback are UI
        // calls.
        return new PayTask(mActivity).payInterceptorWithUrl(url, true, h5Result -> {
            final String returnUrl = h5Result.getReturnUrl();
            final String resultCode = h5Result.getResultCode();
            mMainHandler.post(() -> {
                // Only a non-empty return url is loaded, so the page stays where it is when the
                // SDK gives none.
                if (!TextUtils.isEmpty(returnUrl)) {
                    view.loadUrl(returnUrl);
                }
                if (mCallback != null) {
                    // No business order is known here, so orderId is "". The H5 result code serves
                    // both as the status input and as the message, and the return url serves as
                    // the raw result.
                    mCallback.payResult("", toOrderStatus(resultCode), resultCode, returnUrl);
                }
            });
        });
    }
}
