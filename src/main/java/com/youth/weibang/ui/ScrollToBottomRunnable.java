/*
 * Reads tradeListView and tradeAdapter from the activity only when run, so the target row follows
 * the adapter's count at that moment.
 */
package com.youth.weibang.ui;

/**
 * 滚到交易记录列表的最后一条
 */
class ScrollToBottomRunnable implements Runnable {

    final WalletTradeRecordingActivity activity;

    ScrollToBottomRunnable(WalletTradeRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tradeListView.getRefreshableView().setSelection(activity.tradeAdapter.getCount() - 1);
    }
}
