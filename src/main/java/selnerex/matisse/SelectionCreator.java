/*
 * Fluent setter chain over the shared SelectionSpec; each method writes one field and returns this
 * for chaining. forResult starts MatisseActivity with an Intent that carries no extras, so the
 * settings reach that screen only through the shared SelectionSpec instance.
 */
package selnerex.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Set;

import selnerex.matisse.engine.ImageEngine;
import selnerex.matisse.filter.Filter;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.ui.MatisseActivity;

/**
 * 选图参数的构建器：每次 choose 都从一份全新的 SelectionSpec 开始，forResult 打开 MatisseActivity。
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        // getCleanInstance resets the single shared spec, so every choose call drops all earlier
        // settings, and two creators alive at once write into the same object.
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** 选图页面的主题 */
    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /** 已选图片上显示序号 */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    /** 网格首格为拍照 */
    public SelectionCreator capture(boolean enable) {
        mSpec.capture = enable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        mSpec.spanCount = spanCount;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    /** 缩略图相对网格大小的比例 */
    public SelectionCreator thumbnailScale(float scale) {
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator editImageable(boolean editImageable) {
        mSpec.editImageable = editImageable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        // reset sets filters to null, so the list is created on the first addFilter; each call
        // appends, and duplicates are kept.
        if (mSpec.filters == null) {
            mSpec.filters = new ArrayList<>();
        }
        mSpec.filters.add(filter);
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /** 预览时可为图片输入描述 */
    public SelectionCreator editdescable(boolean editdescable) {
        mSpec.editdescable = editdescable;
        return this;
    }

    /** 描述的初始文字 */
    public SelectionCreator editDesc(String editDesc) {
        mSpec.editDesc = editDesc;
        return this;
    }

    /** 单选时按钮显示“扫描”，选中的图片用于识别二维码 */
    public SelectionCreator qrcodeable(boolean qrcodeable) {
        mSpec.qrcodeable = qrcodeable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator setSelectCallBack(ImageSelectCallBack callBack) {
        mSpec.mSelectCallBack = callBack;
        return this;
    }

    /** 选中后直接裁剪（单张） */
    public SelectionCreator crop(boolean crop) {
        mSpec.crop = crop;
        return this;
    }

    /** 裁剪形状：CropImageView.CropShape 的序号（1 为圆形） */
    public SelectionCreator cropShape(int cropShape) {
        // Stores the raw number as given; with the defaults left alone it stays 0.
        mSpec.cropShape = cropShape;
        return this;
    }

    /** 矩形裁剪的宽高比（两者都大于 0 时生效） */
    public SelectionCreator cropShapeX(int cropShapeX) {
        // The ratio applies only when both cropShapeX and cropShapeY are set above zero; both
        // start at 0 after reset.
        mSpec.cropShapeX = cropShapeX;
        return this;
    }

    public SelectionCreator cropShapeY(int cropShapeY) {
        mSpec.cropShapeY = cropShapeY;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        // When the activity has been collected, the call returns silently and no result ever
        // arrives.
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
