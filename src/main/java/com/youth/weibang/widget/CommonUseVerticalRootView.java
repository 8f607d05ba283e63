/*
 * Section container with a title, an optional arrow button, a vertical list of content views, an
 * empty-state text and a bottom view. The empty text starts visible and hides once content is
 * added, and the bottom view starts hidden. Callers set the title, add rows with addContent and
 * may remove them with clearContent.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;

/**
 * 常用模块 container
 */

public class CommonUseVerticalRootView extends RelativeLayout {
    private Context context;
    
    private View rootView;
    private TextView titleView;
    private PrintButton arrowButton;
    private LinearLayout container;
    private View bottomView;
    private TextView emptyView;

    /**
     * Read at click time by the arrow button's fixed handler, so it can be set or replaced any
     * time after construction; null means clicks do nothing.
     */
    private OnClickListener arrowClickListener = null;

    public CommonUseVerticalRootView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        new ArrayList<>();

        rootView = LayoutInflater.from(context).inflate(R.layout.common_vertical_layout, this, true);
        emptyView = (TextView) rootView.findViewById(R.id.vertical_view_notextview);
        titleView = (TextView) rootView.findViewById(R.id.vertical_view_title_tv);
        arrowButton = (PrintButton) rootView.findViewById(R.id.vertical_view_arrow);
        container = (LinearLayout) rootView.findViewById(R.id.vertical_view_container);
        bottomView = rootView.findViewById(R.id.vertical_view_bottomview);
        bottomView.setVisibility(GONE);

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowClickListener != null) {
                    arrowClickListener.onClick(view);
                }
            }
        });

        emptyView.setVisibility(VISIBLE);
    }

    public void showEmptyText() {
        emptyView.setVisibility(VISIBLE);
    }

    public void setArrowClickListener(OnClickListener clickListener) {
        this.arrowClickListener = clickListener;
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowButton.setVisibility(VISIBLE);
        } else {
            arrowButton.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addContent(View contentView) {
        container.addView(contentView);
        // After addView the container has at least one child, so the empty-state text is hidden
        // here.
        if (container.getChildCount() > 0) {
            emptyView.setVisibility(GONE);
        }
    }

    public void setBottomViewVisible(boolean visible) {
        if (visible) {
            bottomView.setVisibility(VISIBLE);
        } else {
            bottomView.setVisibility(GONE);
        }
    }

    /**
     * Removes every row but does not show the empty text again; call showEmptyText when the
     * section should appear empty.
     */
    public void clearContent() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
