/*
 * Wraps the key/value map returned by an Alipay payment call in typed fields. The constructor
 * copies the four keys it recognises and ignores the rest, and the getters expose them. The
 * "order_Id" key is the one WBAliPayPlatform.aliPay adds under ORDER_ID, so the business order ID
 * comes back with the result.
 */
package com.calnovan.payment.alipay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String orderId;

    /**
     * A null map leaves every field null, and so does a missing key; for example, a map holding
     * only resultStatus gives null memo, result and orderId.
     */
    public PayResult(Map<String, String> rawResult) {
        if(rawResult == null) {
            return;
        }

        for(String key : rawResult.keySet()) {
            if(TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if(TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if(TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            } else if(TextUtils.equals(key, "order_Id")) {
                orderId = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return  订单状态码，参考{@link WBAliPayPlatform#CODE_9000}等等
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 获取返回的状态具体信息
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 返回给业务方的原始数据
     */
    public String getResult() {
        return result;
    }

    /**
     * <p/>
     * 根据上面调用支付宝支付返回的Map<String,String>中值，自定义组装此接口返回。
     * <p/>
     * @return  组装的订单号
     */
    public String getOrderId() {
        return orderId;
    }
}
