/*
 * Each trade row gets one of these, bound to that row's TradeListDef. A tap starts
 * WalletDataBillDetailActivity from the adapter's activity, with the def in the extras.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.def.TradeListDef;

/**
 * 点击一条交易记录：打开该笔账单的详情（WalletDataBillDetailActivity 读 "trade_def"）
 */
class TradeItemClickListener implements View.OnClickListener {

    final WalletTradeRecordingActivity.MyTradeAdapter adapter;
    final TradeListDef tradeDef;

    TradeItemClickListener(WalletTradeRecordingActivity.MyTradeAdapter adapter, TradeListDef tradeDef) {
        this.adapter = adapter;
        this.tradeDef = tradeDef;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WalletDataBillDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen reads the def back by this key, so both sides must use the same
        // string.
        bundle.putSerializable("trade_def", tradeDef);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
