/*
 * Supplies the preview pager's pages. The count is read from ImagePreviewActivity's previewList on
 * every call, and each page is a new ImagePreviewFragment given only its position, so the fragment
 * must look up its image by that index.
 */
package com.youth.weibang.widget.multiimageselect.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 预览页：每张图一个 ImagePreviewFragment
 */
class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private final ImagePreviewActivity activity;

    PreviewPagerAdapter(ImagePreviewActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePreviewFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return activity.previewList.size();
    }
}
