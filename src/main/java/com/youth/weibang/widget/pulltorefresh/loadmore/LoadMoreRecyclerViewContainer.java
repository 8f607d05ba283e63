/*
 * Completes the RecyclerView load-more base by taking the container's first child as the list and
 * delegating footer handling to RecyclerViewUtils.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * RecyclerView 加载更多
 *
 */
public class LoadMoreRecyclerViewContainer extends LoadMoreContainerRecyclerBase {

	public LoadMoreRecyclerViewContainer(Context context) {
		super(context);
	}


	public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected RecyclerView findRecyclerView() {
		// Called from onFinishInflate in the base; the first child must be a RecyclerView.
		View view = getChildAt(0);
		return (RecyclerView)view;
	}

	@Override
	protected void addFooterView(View view) {
		Timber.i("addFooterView >>> ");
		RecyclerViewUtils.setFooterView(recyclerView, view);
	}

	@Override
	protected void removeFooterView(View footerView) {
		Timber.i("removeFooterView >>> ");
		// Only the recycler view is handed on; the footerView argument is not used here.
		RecyclerViewUtils.removeFooterView(recyclerView);
	}

}
