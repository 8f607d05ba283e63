/*
 * Runs a payment from a serialized QRActionDef without showing a layout, then closes. start() puts
 * the def into the intent under "weibang.intent.extra.DEF", and onCreate calls startPayment to
 * read it back. If the def or its sign info is missing, the screen closes at once. Otherwise the
 * sign info and currency ID go to AlipayAuthHelper. Its pay callback reports the order result
 * under the current user ID and then finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.TradeListDef;

import timber.log.Timber;

/**
 * scheme 支付跳转的Activity
 *
 */
public class SchemePaymentActivity extends Activity {

    private QRActionDef qrAction = null;
    private AlipayAuthHelper payer = null;

    private void startPayment() {
        qrAction = (QRActionDef) getIntent().getSerializableExtra("weibang.intent.extra.DEF");
        // An empty sign info string is treated like a missing def.
        if (qrAction == null || TextUtils.isEmpty(qrAction.getSignInfo())) {
            finish();
            return;
        }

        payer = new AlipayAuthHelper(this, new AlipayAuthHelper.AuthCallback() {
            @Override
            public void payResult(String orderNo, TradeListDef.OrderStatus orderStatus, String message, String extraInfo) {
                // The status is sent as its enum ordinal, so reordering TradeListDef.OrderStatus
                // would change the numbers reported.
                AccountDataLoader.reportPayResult("api3", getPayUserId(), orderNo, orderStatus.ordinal(), message);
                finish();
            }

            @Override
            public void authResult(String message) {
            }
        });
        payer.pay(qrAction.getSignInfo(), qrAction.getCurrencyId());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("onCreate >>> ");

        startPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Timber.i("onDestroy >>>");
    }

    /**
     * 启动支付跳转页面
     */
    public static void start(Activity activity, QRActionDef qrActionDef) {
        Intent intent = new Intent(activity, SchemePaymentActivity.class);
        intent.putExtra("weibang.intent.extra.DEF", qrActionDef);
        activity.startActivity(intent);
    }

    /**
     * 获取用户ID
     */
    private String getPayUserId() {
        return UserSession.getMyUid();
    }

}
