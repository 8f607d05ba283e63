/*
 * Shows an image, whose path is passed in the intent, inside a CropImageView. When the header
 * confirm button is pressed, it writes the cropped bitmap to a new file and returns that file's
 * path to the caller. initData reads the source path and a class name from the intent. initView
 * decodes and displays the image. The confirm handler calls saveCroppedPhoto before it builds the
 * result.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.widget.CropImageView;

import java.io.File;

import timber.log.Timber;

/**
 * 裁剪图片的公用Activity
 */

public class CropPhotoActivity extends BaseActivity {

    public static final String TAG = CropPhotoActivity.class.getSimpleName();

    private String activityName = "";  // 返回的Activity名称
    private String photoPath = "";  // 图片路径
    private String croppedPhotoPath = "";  // 裁剪后的图片路径

    private CropImageView cropImageView;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_photo_layout);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            photoPath = intent.getStringExtra("weibang.intent.action.PHOTO_PATH");  // 图片路径
            // getStringExtra can replace the empty default with null, which the confirm handler
            // treats as having no caller to return to.
            activityName = intent.getStringExtra("weibang.intent.action.ACTIVITY_NAME");  // 目标Activity
        }

        Timber.i("initData >>> mPhotoPath = %s, mActivityName = %s", photoPath, activityName);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedPhoto();  // 保存图片

                // Without a class name the screen closes with no result set, though the cropped
                // file has already been written.
                if (activityName == null) {
                    finish();
                    return;
                }

                // 跳转回原页面并传回写入图片的路径
                try {
                    // The class name only builds the result Intent. If it cannot be resolved, no
                    // result is set and the screen still closes.
                    Intent intent = new Intent(CropPhotoActivity.this, Class.forName(activityName));
                    intent.putExtra("weibang.intent.action.CROPED_PHOTO_PATH", croppedPhotoPath);  // 图片路径
                    setResult(RESULT_OK, intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        // A missing path or an undecodable file leaves the view empty.
        if (!TextUtils.isEmpty(photoPath)) {
            Bitmap bitmap = ImageCompressor.decodeBitmap(photoPath);
            if (bitmap != null) {
                cropImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 保存裁剪后的图片
     */
    private void saveCroppedPhoto() {
        // If no file can be created, croppedPhotoPath keeps its previous value (empty at first)
        // and nothing is written.
        File file = FileUtils3.createCroppedPhotoFile(this);
        if (file != null) {
            croppedPhotoPath = file.getAbsolutePath();
            BitmapFileUtils.saveBitmap(file, cropImageView.getCroppedBitmap());
        }

        Timber.i("cropPhoto >>> mCropedPhotoPath = %s", croppedPhotoPath);
    }
}
