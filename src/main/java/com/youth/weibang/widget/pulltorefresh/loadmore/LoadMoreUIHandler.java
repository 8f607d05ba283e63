/*
 * Three footer callbacks: loading has begun, loading has ended (with whether the result was empty
 * and whether more remain), and the footer is waiting for a tap to load.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

/** Shows the load state of a LoadMoreContainer (the footer view). */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onClickToLoadMore(LoadMoreContainer container);
}
