/*
 * On the pull-up gesture, advances the activity's shared pageOffset and asks tradeManager for that
 * page.
 */
package com.youth.weibang.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉加载更多：请求下一页交易记录（失败或没有更多时 WalletTradeRecordingActivity 把页码退回）
 */
class TradeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final WalletTradeRecordingActivity activity;

    TradeRefreshListener(WalletTradeRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request, so with pageOffset at 0 the request is for page 1.
        activity.pageOffset += 1;
        activity.tradeManager.requestPage(activity.pageOffset);
    }
}
