/*
 * A single process-wide holder for the settings of the current gallery pick. getInstance creates
 * it once and fills in defaults; getCleanInstance restores those defaults on each new pick. The
 * two helper methods turn the raw fields into mode decisions.
 */
package selnerex.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.calnovan.R;

import java.util.List;
import java.util.Set;

import selnerex.matisse.ImageSelectCallBack;
import selnerex.matisse.MimeType;
import selnerex.matisse.engine.ImageEngine;
import selnerex.matisse.filter.Filter;

/**
 * 当前一次选图的全部参数，由 SelectionCreator 设置，图库各页面读取
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public List<Filter> filters;
    public boolean capture;
    public int spanCount;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean editImageable;
    public boolean editdescable;
    public String editDesc;
    /** 单选时按钮显示“扫描”，选中的图片用于识别二维码 */
    public boolean qrcodeable;
    public boolean crop;
    public int cropShape;
    public int cropShapeX;
    public int cropShapeY;
    public ImageSelectCallBack mSelectCallBack;

    private static SelectionSpec sInstance;

    private SelectionSpec() {
    }

    public static synchronized SelectionSpec getInstance() {
        if (sInstance == null) {
            sInstance = new SelectionSpec();
            // A new instance starts with the defaults rather than the Java zero values, so
            // spanCount is 3 and maxSelectable is 1.
            sInstance.reset();
        }
        return sInstance;
    }

    /** 重新开始一次选图：所有参数回到默认值 */
    public static synchronized SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        // Overwrites the shared object in place, so anything still holding the old reference sees
        // the reset values.
        spec.reset();
        return spec;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        themeId = R.style.youth_weibang_Skin_Weibang4;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        countable = false;
        // 1 together with countable false makes singleSelectionModeEnabled return true by default.
        maxSelectable = 1;
        filters = null;
        capture = false;
        spanCount = 3;
        thumbnailScale = 0.5f;
        imageEngine = null;
        editImageable = false;
        editdescable = false;
        editDesc = "";
        qrcodeable = false;
        crop = false;
        cropShape = 0;
        cropShapeX = 0;
        cropShapeY = 0;
        mSelectCallBack = null;
    }

    public boolean singleSelectionModeEnabled() {
        // Single mode needs both conditions: countable true with a maximum of 1, or a maximum of 9
        // with countable false, both count as multi-select.
        return !countable && maxSelectable == 1;
    }

    public boolean needOrientationRestriction() {
        // True for any orientation other than UNSPECIFIED, which is the value reset sets.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
