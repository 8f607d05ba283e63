/*
 * Answers grid events for ImageSelectorActivity. The camera cell opens the camera, and selection
 * changes update the done button's enabled state and count. A picture tap is handled by mode:
 * multi-select opens the preview on the current folder; single-select prefers cropping, then a
 * one-image preview, and otherwise finishes with the path. Selecting past the limit shows a toast.
 */
package com.youth.weibang.widget.multiimageselect.view;

import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.multiimageselect.adapter.FolderGridAdapter;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格的点击：拍照；多选时更新完成按钮、预览；单选时剪裁、预览或直接返回
 */
class FolderAdapterListener implements FolderGridAdapter.ItemListener {
    private final ImageSelectorActivity activity;

    FolderAdapterListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraClick() {
        activity.openCamera();
    }

    @Override
    public void onSelectChanged(List<ImageItem> selectedImages) {
        // The button is enabled only when at least one image is selected, and its text shows the
        // count against maxSelectNum.
        activity.rightButton.setEnabled(selectedImages.size() > 0);
        activity.rightButton.setText(activity.buildDoneText(selectedImages.size(), activity.maxSelectNum));
    }

    @Override
    public void onPictureClick(ImageItem image, int position) {
        if (activity.selectMode == FolderGridAdapter.MODE_MULTIPLE) {
            // Previews the whole current folder with the live selection, starting at the tapped
            // image. The adapter has already removed the camera offset from position.
            activity.previewImages(activity.folderAdapter.getImages(), activity.folderAdapter.getSelectedImages(),
                    position, activity.maxSelectNum, activity.folderNameView.getText().toString());
        } else if (activity.enableCrop) {
            activity.cropImage(image.getPath());
        } else if (activity.enablePreview) {
            List<ImageItem> images = new ArrayList<>();
            images.add(image);
            // The single image is wrapped as both preview list and selection, with a limit of 1
            // and no folder title.
            activity.previewImages(images, new ArrayList<>(images), 0, 1, "");
        } else {
            activity.finishWithPath(image.getPath());
        }
    }

    @Override
    public void onSelectLimit(int maxSelectNum) {
        ToastUtils.show(activity, "最多只能选" + maxSelectNum + "张图片");
    }
}
