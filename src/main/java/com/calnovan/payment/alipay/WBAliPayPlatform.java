/*
 * Runs Alipay payment and authorisation on background threads and delivers the results to one
 * stored callback. aliPay and authV2 store the callback and start a thread that calls the SDK. The
 * thread posts the result map to mAliHandler, which wraps it in PayResult or AuthResult and passes
 * it on. aliH5Pay reports through the same stored callback. The Activity and the callback are
 * shared fields, so each call replaces what earlier calls set.
 */
package com.calnovan.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.Map;

import timber.log.Timber;

/**
 * Process-wide singleton: the Activity passed to the latest getInstance call is used for every
 * later PayTask and AuthTask.
 */
public class WBAliPayPlatform {
    public static final String PAY_INFO = "pay_info";
    public static final String ORDER_ID = "order_Id";

    /**
     * These Message.what values tell the handler which result type msg.obj carries.
     */
    private static final int SDK_AUTH_FLAG = 2;
    public static final int SDK_PAY_FLAG = 1;

    public static final String CODE_9000 = "9000";
    public static final String CODE_8000 = "8000";
    public static final String CODE_4000 = "4000";
    public static final String CODE_5000 = "5000";
    public static final String CODE_6001 = "6001";
    public static final String CODE_6002 = "6002";

    private static WBAliPayPlatform sInstance;

    private Activity mActivity;
    private WBAliPayCallback mWBAliPayCallback;

    /**
     * Later calls return the existing instance, switched to the given Activity.
     */
    public static synchronized WBAliPayPlatform getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new WBAliPayPlatform(activity);
        } else {
            sInstance.mActivity = activity;
        }
        return sInstance;
    }

    protected WBAliPayPlatform(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the first instance, so
     * handleMessage and the callbacks run there rather than on the worker threads.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The callback is read when the message is handled, so a callback set by a
                    // later aliPay, authV2 or regCallback receives this result.
                    if (mWBAliPayCallback != null) {
                        mWBAliPayCallback.payResult(payResult);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    if (mWBAliPayCallback != null) {
                        mWBAliPayCallback.authResult(authResult);
                    }
                }
            }
        }
    };

    public void regCallback(WBAliPayCallback callback) {
        this.mWBAliPayCallback = callback;
    }

    /**
     * 支付宝支付业务，以独立线程调用
     * @param payInfo   支付宝支付参数
     * @param orderId   业务订单ID
     */
    public void aliPay(final String payInfo, final String orderId, WBAliPayCallback callback) {
        this.mWBAliPayCallback = callback;
        Timber.i("aliPay: payInfo = %s, orderId = %s", payInfo, orderId);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mActivity is read when the worker runs, so this uses the Activity from the
                // latest getInstance call at that moment.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // A null result is still posted, and PayResult then leaves all fields null.
                // Otherwise the order ID is added under the key that PayResult reads as orderId.
                if (result != null) {
                    result.put(ORDER_ID, orderId);
                }

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAliHandler.sendMessage(msg);
            }
        };

        // payV2 returns its result synchronously, so it runs on a new thread and the result
        // travels back through mAliHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝账户授权业务, 以独立线程调用
     *
     * @param authInfo 授权参数
     */
    public void authV2(final String authInfo, WBAliPayCallback callback ) {
        this.mWBAliPayCallback = callback;
        Timber.i("authV2 >>> authInfo = %s", authInfo);
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // Unlike aliPay, the result map is posted unchanged, even when it is null.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mAliHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public boolean aliH5Pay(final String url) {
        PayTask payTask = new PayTask(mActivity);
        // Returns the SDK's boolean for the URL as it is. The result arrives later through
        // whichever callback was stored last, and it is dropped if none was set.
        return payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                if (mWBAliPayCallback != null) {
                    mWBAliPayCallback.h5PayResult(result);
                }
            }
        });
    }

    public interface WBAliPayCallback {
        void payResult(PayResult payResult);
        void authResult(AuthResult authResult);
        void h5PayResult(H5PayResultModel h5PayResult);
    }
}
