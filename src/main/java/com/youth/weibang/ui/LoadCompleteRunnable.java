/*
 * Posted to stop the pull-to-refresh indicator on WalletTradeRecordingActivity's tradeListView.
 */
package com.youth.weibang.ui;

/**
 * 结束交易记录列表的加载状态
 */
class LoadCompleteRunnable implements Runnable {

    final WalletTradeRecordingActivity activity;

    LoadCompleteRunnable(WalletTradeRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tradeListView.onRefreshComplete();
    }
}
