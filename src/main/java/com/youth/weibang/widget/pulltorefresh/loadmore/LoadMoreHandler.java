/*
 * A single callback that is handed the container asking for more, so one handler can serve several
 * lists.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

/** Loads the next page when a LoadMoreContainer asks for it. */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
