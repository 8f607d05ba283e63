/*
 * Binds the load-more base to a GridViewWithHeaderAndFooter, whose own footer methods carry the
 * load-more footer.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase {
	private GridViewWithHeaderAndFooter gridView;
	
	public LoadMoreGridViewContainer(Context context) {
		super(context);
	}

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView findAbsListView() {
		// The layout's first child must be a GridViewWithHeaderAndFooter, or the cast fails; the
		// stored field is what the footer methods use.
		View view = getChildAt(0);
		gridView = (GridViewWithHeaderAndFooter)view;
		return gridView;
	}

	@Override
	protected void addFooterView(View view) {
		gridView.addFooterView(view);
	}

	@Override
	protected void removeFooterView(View footerView) {
		gridView.removeFooterView(footerView);
	}

}
