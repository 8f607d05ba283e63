/*
 * Keeps the preview title in step with the pager: on each page selection it writes the one-based
 * index over the size of ImagePreviewActivity's previewList, e.g. position 0 of 5 shows "1/5".
 */
package com.youth.weibang.widget.multiimageselect.view;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时标题显示“第几张/共几张”
 */
class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ImagePreviewActivity activity;

    PreviewPageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleView.setText((position + 1) + "/" + activity.previewList.size());
    }
}
