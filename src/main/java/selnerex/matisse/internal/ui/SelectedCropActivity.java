/*
 * Shows one picked image in a cropping view and returns the cropped image as a file path. onCreate
 * takes the theme and crop shape from the shared SelectionSpec singleton, then loads the item's
 * content URI asynchronously. The apply button crops on a worker thread, writes the bitmap to a
 * cache file and sets RESULT_OK with that path under EXTRA_RESULT_CROP. The back button leaves
 * without setting a result.
 */
package selnerex.matisse.internal.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calnovan.R;
import com.calnovan.common.utils.WBStorageUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.internal.utils.Platform;
import selnerex.utils.BitmapUtils;

public class SelectedCropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result intent key whose value is the absolute path of the saved crop.
     */
    public static final String EXTRA_RESULT_CROP = "extra_result_crop";
    /**
     * Intent key for the Parcelable Item whose content URI onCreate loads into the crop view.
     */
    public static final String EXTRA_ITEM = "extra_item";
    public static final String TAG = "SelectedCropActivity";

    private CropImageView mCropImageView;
    private SelectionSpec mSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterward.
        setTheme(SelectionSpec.getInstance().themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        if (Platform.hasKitKat()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mSpec = SelectionSpec.getInstance();

        findViewById(R.id.header_layout).setVisibility(View.GONE);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_apply).setOnClickListener(this);

        mCropImageView = findViewById(R.id.cropImageView);
        mCropImageView.setShowProgressBar(true);

        // cropShape is stored as a CropShape ordinal, so any value other than OVAL's ordinal gives
        // a rectangle.
        if (mSpec.cropShape == CropImageView.CropShape.OVAL.ordinal()) {
            // 设置展示形状 圆形 or 矩形
            mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
            // 圆形不支持自定义 宽高比
            mCropImageView.setAspectRatio(1, 1);
            // 不显示坐标线
            mCropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        } else {
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            // A ratio is locked only when both parts are positive: 16 and 9 fixes 16:9, while 0 in
            // either part leaves the crop box free.
            if (mSpec.cropShapeX > 0 && mSpec.cropShapeY > 0 ) {
                mCropImageView.setAspectRatio(mSpec.cropShapeX, mSpec.cropShapeY);
            }else {
                mCropImageView.clearAspectRatio();
            }
        }

        Item parcelableExtra = getIntent().getParcelableExtra(EXTRA_ITEM);
        // 进行裁剪页面 展示
        mCropImageView.setImageUriAsync(parcelableExtra.getContentUri());
    }

    private void onBackClicked() {
        onBackPressed();
    }

    private void onApplyClicked() {

        // The dialog is indeterminate and not cancelable, so the user cannot act while the crop is
        // being saved.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.saving_image), true, false);
        // Cropping and writing the bitmap run off the main thread.
        new Thread(() -> {
            // 切割结果保存 信息
            File individualCacheFile = WBStorageUtils.getIndividualCacheFile(this);
            if (individualCacheFile != null) {
                BitmapUtils.saveBitmap(mCropImageView.getCroppedImage(), individualCacheFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CROP, individualCacheFile.getAbsolutePath()));
                finish();
            }else {
                // 提示需在主线程进行
                runOnUiThread(() -> {
                    dialog.dismiss();
                    Toast.makeText(getBaseContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id to back or apply, and ignores any other id.
        switch (v.getId()) {
            case R.id.button_back:
                onBackClicked();
                break;
            case R.id.button_apply:
                onApplyClicked();
                break;
            default:
                break;
        }

    }
}
