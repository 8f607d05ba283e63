/*
 * Applies a chosen folder by showing its name and handing its image list, the same list object, to
 * the grid adapter.
 */
package com.youth.weibang.widget.multiimageselect.view;

import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.util.List;

/**
 * 选了一个目录：显示它的图片
 */
class FolderSelectListener implements FolderWindow.OnFolderSelectListener {
    private final ImageSelectorActivity activity;

    FolderSelectListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(String folderName, List<ImageItem> images) {
        activity.folderNameView.setText(folderName);
        activity.folderAdapter.bindImages(images);
    }
}
