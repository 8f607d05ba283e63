/*
 * Delivers the loader's result to the selector. It hides the waiting dialog, gives every folder to
 * the popup, and shows the first folder (all images) in the grid with its name. An empty or null
 * list leaves the grid and title untouched.
 */
package com.youth.weibang.widget.multiimageselect.view;

import com.youth.weibang.widget.multiimageselect.model.ImageFolder;
import com.youth.weibang.widget.multiimageselect.utils.ImageFolderLoader;

import java.util.List;

/**
 * 图片读完：填目录弹窗，网格显示第一个目录（所有图片）
 */
class ImageLoadCallback implements ImageFolderLoader.LoadCallback {
    private final ImageSelectorActivity activity;

    ImageLoadCallback(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<ImageFolder> folders) {
        activity.hideWaittingDialog();
        activity.folderWindow.bindFolders(folders);
        if (folders != null && folders.size() > 0) {
            activity.folderNameView.setText(folders.get(0).getName());
            activity.folderAdapter.bindImages(folders.get(0).getImages());
        }
    }
}
