package com.youth.weibang.widget;

/**
 * 缴费捐款页（DonationListActivity）的“上级”一页。TYPE_DONATION 是缴费捐款订单的类型：交易记录页按它
 * 取订单，再带着它打开订单详情（详情页据此不显示余额）。
 */
public class DonationSuperView {

    /** 缴费捐款订单（交易记录的 recordType） */
    public static final String TYPE_DONATION = "ContributionOrder";
}
