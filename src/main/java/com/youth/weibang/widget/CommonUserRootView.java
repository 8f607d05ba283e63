/*
 * Lays out a title, an arrow button and user tiles in two rows. addUserView puts the first five
 * tiles in the main container and every later tile in an overflow container, which becomes visible
 * once it is used. The empty text starts out visible and is hidden as soon as the main container
 * has a child. clearContainers removes the tiles but leaves both visibilities as they were. Arrow
 * clicks are forwarded to a listener that can be set after construction.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;

public class CommonUserRootView extends RelativeLayout {

    private View rootView;
    private LinearLayout container;
    private LinearLayout overflowContainer;
    private TextView noTextView;
    private TextView titleView;
    private PrintButton arrowButton;

    private Context context;
    private View.OnClickListener arrowClickListener = null;

    public CommonUserRootView(Context context) {
        // All constructors chain to the three-argument one, so initViews runs exactly once for
        // each of them.
        this(context, null);
    }

    public void showEmptyText() {
        noTextView.setVisibility(VISIBLE);
    }

    public void setArrowClickListener(OnClickListener arrowClickListener) {
        this.arrowClickListener = arrowClickListener;
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowButton.setVisibility(VISIBLE);
        } else {
            arrowButton.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CommonUserRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUserRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        new ArrayList<>();

        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.horizontal_view_layout, this, true);
        this.noTextView = (TextView) rootView.findViewById(R.id.horizontal_view_notextview);
        this.titleView = (TextView) rootView.findViewById(R.id.horizontal_view_title_tv);
        this.arrowButton = (PrintButton) rootView.findViewById(R.id.horizontal_view_arrow);
        this.arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrowClickListener != null) {
                    arrowClickListener.onClick(v);
                }
            }
        });

        this.container = (LinearLayout) rootView.findViewById(R.id.horizontal_view_container);
        this.overflowContainer = (LinearLayout) rootView.findViewById(R.id.horizontal_view_container1);

        // The empty text stays visible until the first addUserView call.
        this.noTextView.setVisibility(VISIBLE);
    }

    public void addUserView(CommonUserView view) {
        // With five tiles already in the main container, the sixth and any later tile go to
        // overflow. Each tile added to the main container hides overflow again.
        if (this.container.getChildCount() < 5) {
            this.container.addView(view);
            this.overflowContainer.setVisibility(GONE);
        } else {
            this.overflowContainer.setVisibility(VISIBLE);
            this.overflowContainer.addView(view);
        }

        // Only the main container is checked. Since overflow fills only after the main container
        // holds five tiles, any successful add hides the empty text.
        if (container.getChildCount() > 0) {
            noTextView.setVisibility(GONE);
        } else {
            noTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 清空容器
     */
    public void clearContainers() {
        // The empty text and the overflow visibility are not reset here, so call showEmptyText
        // when the list really is empty.
        if (this.container != null) {
            this.container.removeAllViews();
        }

        if (this.overflowContainer != null) {
            this.overflowContainer.removeAllViews();
        }
    }
}
