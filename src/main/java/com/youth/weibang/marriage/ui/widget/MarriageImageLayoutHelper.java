/*
 * Lays out up to six photos, three per row, inside a given FrameLayout, and rebuilds the whole
 * grid on every refresh. The helper keeps a reference to the caller's URL list, so the caller's
 * edits appear after the next refresh. In editable mode all six cells are drawn, with photos first
 * and gray placeholders after. Otherwise only existing photos are drawn, and the container is
 * hidden when there are none. Tapping a photo opens the preview on the first six URLs, starting at
 * that photo.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚恋用户的照片墙 (放在一个 FrameLayout 里): 每行三张正方形图片, 最多六张, 点击大图预览。
 * 图片地址列表由调用方持有并就地修改, 改完调用 refresh 重新排列。
 */
public class MarriageImageLayoutHelper {

    private static final int COLUMNS = 3;
    private static final int MAX_IMAGES = 6;

    private final Activity activity;
    private final FrameLayout container;
    private final List<String> imageUrls;
    private final boolean editable;

    /**
     * @param editable 是否是自己编辑资料时的照片墙 (此时没有照片的位置也留出空格)
     */
    public MarriageImageLayoutHelper(Activity activity, FrameLayout container, List<String> imageUrls, boolean editable) {
        this.activity = activity;
        this.container = container;
        // For null, a private empty list is used that nobody else can reach. That grid then always
        // shows only placeholders (editable) or nothing.
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
        this.editable = editable;
        // Called from the constructor, which may run before layout; that is why refresh falls back
        // to the screen width.
        refresh();
    }

    public void refresh() {
        container.removeAllViews();
        // At most six URLs are shown; any extra ones are ignored.
        int count = Math.min(imageUrls.size(), MAX_IMAGES);
        int cells = editable ? MAX_IMAGES : count;
        if (cells <= 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        int gap = DensityUtils.dp2px(4f, activity);
        // Before layout getWidth is 0, so the screen width stands in.
        int width = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        // Four gaps: the padding on each side of the rows plus the left margins of the second and
        // third cells. Example: width 1080 and gap 12 give (1080 − 48) / 3 = 344 px squares.
        int size = (width - gap * (COLUMNS + 1)) / COLUMNS;

        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(gap, gap, gap, 0);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            // A new row starts at every third cell. Cell 0 always creates one, so row is never
            // null below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = gap;
                rows.addView(row, rowParams);
            }
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i % COLUMNS != 0) {
                params.leftMargin = gap;
            }
            row.addView(image, params);
            if (i < count) {
                // Copied into a final local so each click handler keeps its own position.
                final int index = i;
                AvatarLoader.loadImage(activity, image, imageUrls.get(i));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewSampleActivity.startWithUrls(activity,
                                new ArrayList<>(imageUrls.subList(0, Math.min(imageUrls.size(), MAX_IMAGES))), index);
                    }
                });
            } else {
                // Empty cells are only colored and have no click handler.
                image.setBackgroundColor(0xFFEEEEEE);
            }
        }
        container.addView(rows, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
