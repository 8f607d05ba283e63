/*
 * Holds the state of the load cycle. loading blocks a new request until loadMoreFinish, and
 * listEmpty and hasMore, both set by that call, decide whether another request may start.
 * onFinishInflate finds the list, installs the scroll listener and attaches any footer set
 * earlier; subclasses supply the search and the footer add and remove for their list type. Each
 * request notifies the UI handler first, then the load handler.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Load-more container for an AbsListView (ListView, GridView, ExpandableListView): subclasses find
 * the list among their children and add or remove its footer. A page is asked for when the list
 * stops scrolling at its last item, or when the footer is clicked.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;
    private AbsListView absListView;
    private View footerView;

    private boolean loading;
    /**
     * The starting state is an empty list with nothing more, so with showLoadingForFirstPage off
     * no load starts until loadMoreFinish reports more.
     */
    private boolean listEmpty = true;
    private boolean hasMore = false;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage = false;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        absListView = findAbsListView();
        init();
    }

    private void init() {
        if (footerView != null) {
            setLoadMoreView(footerView);
        }
        // Takes over the list's scroll listener, so a caller's own listener must be given through
        // setOnScrollListener, and this one forwards to it.
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Recomputed on every scroll event and read when scrolling stops.
            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Loading starts only when a scroll comes to rest at the bottom, not while the
                // list flings past it.
                if (scrollState == SCROLL_STATE_IDLE && atBottom) {
                    tryAutoLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // True when the last item or the one before it is visible, e.g. with 20 items,
                // first visible 15 and 4 visible, 19 ≥ 19.
                atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void tryAutoLoad() {
        if (autoLoadMore) {
            loadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            loadMoreUIHandler.onClickToLoadMore(this);
        }
    }

    private void loadMore() {
        // A request in flight blocks another one, so loadMoreFinish must be called after every
        // onLoadMore or no further load will start.
        if (loading) {
            return;
        }
        // nothing more to load, unless the first page is still wanted
        if (!hasMore && !(listEmpty && showLoadingForFirstPage)) {
            return;
        }
        // Set before the handlers run, so a handler that calls loadMoreFinish at once leaves it
        // false again.
        loading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /** Ends a load: emptyResult tells the page was empty, hasMore that another page follows. */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // These two values gate the next loadMore call.
        this.listEmpty = emptyResult;
        this.hasMore = hasMore;
        loading = false;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        // Starts hidden; the same view serves both as the footer and as the UI handler.
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        // Before inflation finishes there is no list yet, so the view is only stored and init
        // attaches it later.
        if (absListView == null) {
            footerView = view;
            return;
        }
        // Replacing a footer removes the old one from the list.
        if (footerView != null && footerView != view) {
            removeFooterView(footerView);
        }
        footerView = view;
        // A tap runs the same guarded loadMore as the scroll trigger.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footerView);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView findAbsListView();
}
