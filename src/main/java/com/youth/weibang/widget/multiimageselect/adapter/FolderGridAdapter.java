/*
 * Feeds a RecyclerView grid of one folder's images, with an optional camera cell at position 0
 * that shifts every image position by one. Selection is a list of ImageItem matched by path, not
 * by identity. The checkbox and, in multi-select mode without preview, the cell click both go
 * through toggleSelection, which enforces maxSelectNum and reports changes to ItemListener. The
 * adapter keeps the lists passed to bindImages and setSelectedImages by reference and changes the
 * selected list in place.
 */
package com.youth.weibang.widget.multiimageselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录的图片网格。showCamera 时第一格是拍照。多选（selectMode 1）时点右上角的选择框选图，
 * 最多 maxSelectNum 张，点图片本身预览；单选时点图片即选中这一张。
 */
public class FolderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;
    /**
     * Backing lists are never null; the setters replace null with a new empty list.
     */
    private List<ImageItem> images = new ArrayList<>();
    private List<ImageItem> selectedImages = new ArrayList<>();
    private ItemListener itemListener;

    public interface ItemListener {
        void onCameraClick();

        /**
         * 多选时选中的图片变了
         */
        void onSelectChanged(List<ImageItem> selectedImages);

        /**
         * 点了图片：可预览时预览，单选时就是选中了它
         */
        void onPictureClick(ImageItem image, int position);

        /**
         * 多选已满 maxSelectNum 时还想再选
         */
        void onSelectLimit(int maxSelectNum);
    }

    public FolderGridAdapter(Context context, int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = selectMode;
        this.showCamera = showCamera;
        this.enablePreview = enablePreview;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void bindImages(List<ImageItem> images) {
        this.images = images != null ? images : new ArrayList<ImageItem>();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list itself, so later toggles change that same list. It reports the new
     * selection at once so the listener can update its done button.
     */
    public void setSelectedImages(List<ImageItem> selected) {
        this.selectedImages = selected != null ? selected : new ArrayList<ImageItem>();
        notifyDataSetChanged();
        if (itemListener != null) {
            itemListener.onSelectChanged(selectedImages);
        }
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Linear scan by path. Two ImageItem objects with the same path count as the same picture.
     */
    public boolean isSelected(ImageItem image) {
        for (ImageItem item : selectedImages) {
            if (TextUtils.equals(item.getPath(), image.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // Example: with 10 images and showCamera the grid has 11 cells.
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.folder_grid_camera_item : R.layout.folder_grid_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views are
        // found again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCameraClick();
                    }
                }
            });
            return;
        }
        // Converts the grid position to an index into images. Example: with the camera cell, grid
        // position 5 is images[4], and that index is what onPictureClick receives.
        final int imagePosition = showCamera ? position - 1 : position;
        final ImageItem image = images.get(imagePosition);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.itemView.findViewById(R.id.folder_grid_item_iv);
        AvatarLoader.loadImage(context, imageView, "file://" + image.getPath());

        final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.folder_grid_item_check);
        checkBox.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isSelected(image));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(image);
            }
        });
        // Listeners are set again on every bind because holders are recycled. Each new listener
        // captures the image bound at that moment.
        checkBox.setClickable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select mode with preview disabled, tapping the picture toggles it like
                // the checkbox. In every other case the tap is reported as a picture click.
                if (selectMode == MODE_MULTIPLE && !enablePreview) {
                    toggleSelection(image);
                } else if (itemListener != null) {
                    itemListener.onPictureClick(image, imagePosition);
                }
            }
        });
    }

    private void toggleSelection(ImageItem image) {
        if (isSelected(image)) {
            // Walks backwards so remove(i) does not skip entries. It drops every item with a
            // matching path, including duplicates.
            for (int i = selectedImages.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedImages.get(i).getPath(), image.getPath())) {
                    selectedImages.remove(i);
                }
            }
        } else if (selectedImages.size() >= maxSelectNum) {
            // Rebinds even though nothing changed. The CheckBox already toggled itself to checked
            // on the click, and rebinding sets it back from isSelected.
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onSelectLimit(maxSelectNum);
            }
            return;
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
        if (itemListener != null) {
            itemListener.onSelectChanged(selectedImages);
        }
    }
}
