package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：钱包中一项收款（缴费或活动）的余额
 */
public class BanlanceDef implements Serializable {
    private String paymentId = "";      // 缴费或活动的id
    private String title = "";
    private Double banlance = 0.0;

    public BanlanceDef() {
    }

    public BanlanceDef(String paymentId, String title, double banlance) {
        this.paymentId = paymentId;
        this.title = title;
        this.banlance = banlance;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getBanlance() {
        return banlance;
    }

    public void setBanlance(double banlance) {
        this.banlance = banlance;
    }
}
