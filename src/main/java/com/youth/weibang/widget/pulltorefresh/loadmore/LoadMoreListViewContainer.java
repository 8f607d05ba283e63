/*
 * Binds the load-more base to a plain ListView, using its built-in footer support for the
 * load-more footer.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {
	private ListView listView;
	
	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView findAbsListView() {
		// The first child must be a ListView, or this cast throws; the field is kept for the
		// footer methods below.
		View view = getChildAt(0);
		listView = (ListView)view;
		return listView;
	}

	@Override
	protected void addFooterView(View view) {
		listView.addFooterView(view);
	}

	@Override
	protected void removeFooterView(View footerView) {
		listView.removeFooterView(footerView);
	}

}
