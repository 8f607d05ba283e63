/*
 * Adds load-more paging to a RecyclerView that a subclass finds among the container's children.
 * After inflation a scroll listener watches for the list reaching its last items. When scrolling
 * stops there, a load is either started or, with auto-load off, the UI handler is asked to show a
 * click-to-load prompt. A load sets a busy flag and notifies the UI handler, then the data
 * handler. The owner must answer with onLoadFinished, which clears the flag and passes the result
 * to the UI handler. A footer view can be supplied, and tapping it also starts a load.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** RECYCLER VIEW **/
public abstract class LoadMoreContainerRecyclerBase extends LinearLayout implements LoadMoreContainer {
    /**
     * Set only in onFinishInflate and null until then, which is why setLoadMoreView only stores a
     * footer given earlier.
     */
    protected RecyclerView recyclerView;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;
    private View footerView;
    /**
     * True from the start of a load until onLoadFinished; it blocks overlapping loads.
     */
    private boolean loading;
    private boolean empty = false;
    private boolean autoLoadMore = true;
    private boolean paused = false;
    private boolean hasMore = true;
    /**
     * Lets a load start while hasMore is false, as long as the last result was empty.
     */
    private boolean showLoadingForFirstPage = false;

    public LoadMoreContainerRecyclerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerRecyclerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void attachScrollListener() {
        // A footer set before inflation was only stored; calling setLoadMoreView again now that
        // the list exists attaches it and wires its click.
        if (footerView != null) {
            setLoadMoreView(footerView);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (atBottom) {
                        tryAutoLoad();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass of it; any other layout
                // manager throws here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int mVisibleItemCount = LoadMoreContainerRecyclerBase.this.recyclerView.getChildCount();
                int mPastVisiblesItems = layoutManager.getItemCount();
                // At bottom when first visible position plus visible child count reaches item
                // count minus one, e.g. 20 items, first visible 12, 7 children: 12 + 7 = 19 >= 19.
                if (layoutManager.findFirstVisibleItemPosition() + mVisibleItemCount >= mPastVisiblesItems - 1){
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            }
        });
    }

    private void tryAutoLoad() {
        if (paused) {
            return;
        }
        if (autoLoadMore) {
            loadMore();
        } else {
            if (hasMore && loadMoreUIHandler != null) {
                loadMoreUIHandler.onClickToLoadMore(this);
            }
        }
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        // With nothing more to load this stops, except when the last result was empty and
        // first-page loading is enabled.
        if (!hasMore && !(empty && showLoadingForFirstPage)) {
            return;
        }
        // The flag stays set until onLoadFinished, so a handler that never reports back stops all
        // further loads.
        loading = true;
        if(loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(LoadMoreContainerRecyclerBase.this);
        }
        if(loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(LoadMoreContainerRecyclerBase.this);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findRecyclerView();
        attachScrollListener();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setDefaultFooterText(String text) {
        if (footerView != null && footerView instanceof LoadMoreDefaultFooterView) {
            ((LoadMoreDefaultFooterView)footerView).setDefaultFooterText(text);
        }
    }

    public void setDefaultFooterTextSize(float size) {
        if (footerView != null && footerView instanceof LoadMoreDefaultFooterView) {
            ((LoadMoreDefaultFooterView)footerView).setDefaultFooterTextSize(size);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.loadMoreUIHandler = handler;
    }

    public void setLoadMoreView(View view) {
        if (view == null) {
            return;
        }
        // Before inflation there is no list to add to, so the view is only remembered and attached
        // later by attachScrollListener.
        if (recyclerView == null) {
            footerView = view;
            return;
        }
        if (footerView != null && footerView != view) {
            // A different footer replaces the old one; passing the same view again skips the
            // removal.
            removeFooterView(footerView);
        }
        footerView = view;
        // A tap calls loadMore directly, so it skips the paused and auto-load checks of
        // tryAutoLoad but still obeys the loading and hasMore guards.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(view);
    }

    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
    }

    public void onLoadFinished(boolean emptyResult, boolean hasMore) {
        // Clearing these flags reopens loading; hasMore and empty decide whether the next loadMore
        // proceeds.
        paused = false;
        this.hasMore = hasMore;
        loading = false;
        empty = emptyResult;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        //recycler view not support OnScrollListener
    }

    protected abstract RecyclerView findRecyclerView();

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View footerView);

    public void useDefaultFooter() {
        // Starts hidden and shows itself on its first UI callback, since it is also registered as
        // the UI handler.
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }
}
