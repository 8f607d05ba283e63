/*
 * Regroups a LinearLayout's tag views into horizontal rows of equal-width cells. Each
 * setColumnCount call runs layoutTags, which unpacks the rows it built before and detaches every
 * tag. It then builds fresh rows, so tags added to the container later stay loose until the next
 * call.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到标签格子：把容器里的标签视图按每行 columnCount 个排成若干横行（每格等宽）。
 */
public class SignTagHelper {

    private final Activity activity;
    private final LinearLayout container;
    private int columnCount = 1;

    public SignTagHelper(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    /** 每行的格数（至少 1），随后按新的格数重排已有的标签 */
    public void setColumnCount(int count) {
        this.columnCount = Math.max(1, count);
        layoutTags();
    }

    private void layoutTags() {
        List<View> tags = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only rows carrying this marker are unpacked; any other child, even a ViewGroup,
            // counts as one tag.
            if (child.getTag() == SignTagHelper.class && child instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    tags.add(row.getChildAt(j));
                }
                // Each tag must lose its old parent before it can be added to a new row.
                row.removeAllViews();
            } else {
                tags.add(child);
            }
        }
        container.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < tags.size(); i++) {
            if (i % columnCount == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setTag(SignTagHelper.class);
                container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 splits a row evenly. For example, 5 tags in 2 columns give
            // rows of 2, 2 and 1, and the lone last tag fills its whole row.
            row.addView(tags.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
