/*
 * Serves as the default load-more footer. It inflates a layout holding one text view and, acting
 * as the UI handler, switches that text and its own visibility as the container reports loading,
 * finished or click-to-load states.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;

import timber.log.Timber;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView footerText;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_load_more_default_footer, this);
        footerText = findViewById(R.id.cube_views_load_more_default_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        // Made visible because the footer may have been hidden by an earlier empty result or by
        // its initial GONE state.
        footerText.setText(R.string.ptr_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        Timber.i("onLoadFinish >>> " + "empty = %s, hasMore= %s", empty, hasMore);
        // With no more data, the footer shows the end-of-list text, or hides entirely when the
        // result was empty. With more data it becomes INVISIBLE, which keeps its space in the
        // list.
        if(!hasMore) {
            setVisibility(View.VISIBLE);
            if(empty) {
                setVisibility(View.GONE);
            } else {
                footerText.setText(R.string.ptr_load_more_loaded_no_more);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        // Shown when auto-loading is off and the list reached its end, prompting a tap, which the
        // container turns into a load.
        footerText.setText(R.string.ptr_load_more_click_to_load_more);
    }

    public void setDefaultFooterText(String text) {
        // footerText is null only if the inflated layout lacks that id.
        if (footerText != null) {
            footerText.setText(text);
        }
    }

    public void setDefaultFooterTextSize(float textSize) {
        if (footerText != null) {
            footerText.setTextSize(textSize);
        }
    }
}
