/*
 * Declares how a load-more host is set up: the footer view and its UI handler, the page loader, a
 * scroll listener passed through, and whether loading starts by itself or for an empty first page.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * A view that asks its LoadMoreHandler for the next page when its list reaches the bottom, and
 * tells its LoadMoreUIHandler (the footer) how loading goes.
 */
public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    void setOnScrollListener(AbsListView.OnScrollListener l);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);
}
