/*
 * Binds the shared load-more behaviour of LoadMoreContainerBase to an ExpandableListView, adding
 * and removing the footer through the list's own footer methods.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class LoadMoreExpandListViewContainer extends LoadMoreContainerBase {
	private ExpandableListView expandableListView;
	
	public LoadMoreExpandListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreExpandListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView findAbsListView() {
		// The first child must be an ExpandableListView, or this cast fails; the field is kept so
		// the footer methods can reach it.
		View view = getChildAt(0);
		expandableListView = (ExpandableListView)view;
		return expandableListView;
	}

	@Override
	protected void addFooterView(View view) {
		expandableListView.addFooterView(view);
	}

	@Override
	protected void removeFooterView(View footerView) {
		expandableListView.removeFooterView(footerView);
	}

}
