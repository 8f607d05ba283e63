/*
 * Copies the first visible position of every scroll into the activity's scrollTarget field;
 * changes of scroll state are ignored.
 */
package com.youth.weibang.ui;

import android.widget.AbsListView;

/**
 * 记下列表当前第一条可见的位置；新数据加到末尾后 ScrollToBottomRunnable 据此决定滚动
 */
class TradeScrollListener implements AbsListView.OnScrollListener {

    final WalletTradeRecordingActivity activity;

    TradeScrollListener(WalletTradeRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on each scroll callback, so scrollTarget always holds the latest top row, e.g. 12
        // while row 12 is at the top.
        activity.scrollTarget = firstVisibleItem;
    }
}
