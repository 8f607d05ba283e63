/*
 * A plain holder: the adapter fills and reads the package-private text views, and only the adapter
 * reference is set when it is created.
 */
package com.youth.weibang.ui;

import android.widget.TextView;

/**
 * 交易记录条目的控件（WalletTradeRecordingActivity.MyTradeAdapter 的 ViewHolder）
 */
class TradeItemHolder {

    final WalletTradeRecordingActivity.MyTradeAdapter adapter;

    TextView describeTv;
    TextView feeTv;
    TextView balanceTv;
    TextView timeTv;
    TextView statusTv;

    TradeItemHolder(WalletTradeRecordingActivity.MyTradeAdapter adapter) {
        this.adapter = adapter;
    }
}
