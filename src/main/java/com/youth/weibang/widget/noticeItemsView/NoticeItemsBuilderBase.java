/*
 * Base of the item builders. It holds the context the views are made in and the item limit, which
 * it only stores and reports, while subclasses choose the view class.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.view.View;

/** Makes the item views of a NoticeItemsRootView, which holds at most maxCount of them. */
public abstract class NoticeItemsBuilderBase {

    protected final Context context;
    private final int maxCount;

    protected NoticeItemsBuilderBase(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /** A new, empty item. */
    public abstract View createItemView();

    public int getMaxCount() {
        return maxCount;
    }
}
