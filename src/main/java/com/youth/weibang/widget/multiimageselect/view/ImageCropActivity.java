/*
 * Lets the user crop one local image and returns the crop as a JPEG file. start passes the path
 * and a tag through the intent, and onCreate reads them. initView sets up the crop view and loads
 * the decoded bitmap. The confirm button writes the cropped bitmap to a new file, sets the result
 * and closes the screen. The tag "avatar" locks the frame to a square; any other tag, or none,
 * allows a free frame.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.widget.CropImageView;
import com.youth.weibang.widget.common.io.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * 图片编辑
 */
public class ImageCropActivity extends BaseActivity {

    public static final String TAG = ImageCropActivity.class.getSimpleName();
    private CropImageView cropImageView;
    /**
     * Overwritten in onCreate by the intent extra, which may be null; TextUtils.equals treats null
     * as not matching "avatar".
     */
    private String extraTag = "";
    private Uri sourceUri;
    /**
     * Set only when confirm is pressed; saveBitmap writes to it and reports its path.
     */
    private Uri outputUri;
    private final Handler handler = new Handler();


    /** Opens the crop screen for one picture; the result (request code 69) carries "outputPath". */
    public static void start(Activity activity, String path, String extraTag) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("extraPath", path);
        intent.putExtra("extratag", extraTag);
        activity.startActivityForResult(intent, 69);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // Colors the status bar black through ImmersionBar on KitKat and later, matching the black
        // header set in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar tintManager = ImmersionBar.with(this);
            tintManager.statusBarColor(R.color.black);
            tintManager.init();
        }
    }

    public void initView() {
        showHeaderBackBtn(true);
        setHeaderText("裁剪图片");
        findViewById(R.id.header_layout).setBackgroundColor(Color.BLACK);
        findViewById(R.id.crop_bottom_layout).setVisibility(View.GONE);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        cropImageView.setHandleSizeInDp(10);

        if (TextUtils.equals(extraTag, "avatar")) {
            cropImageView.setDefaultFrameRectMode(CropImageView.CropMode.RATIO_1_1);
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        } else {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
        }
        Bitmap bitmap = ImageCompressor.decodeBitmap(sourceUri.getPath());
        // If the file cannot be decoded, the crop view is left without an image.
        if (bitmap == null) {
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    public void setupConfirmButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled and no reference to it is kept; it stays up until
                // finish closes the screen.
                ProgressDialog.show(ImageCropActivity.this, null, getString(R.string.save_ing), true, false);
                File tempFile = FileUtils3.createCropOutputFile(ImageCropActivity.this);
                outputUri = Uri.fromFile(tempFile);
                saveBitmap(cropImageView.getCroppedBitmap());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        String imageUrl = getIntent().getStringExtra("extraPath");
        extraTag = getIntent().getStringExtra("extratag");
        sourceUri = Uri.fromFile(new File(imageUrl));
        Timber.i("mExtraTag = %s, path = %s", extraTag, imageUrl);
        initView();
        setupConfirmButton();
    }

    private void saveBitmap(Bitmap b) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // Written as JPEG at quality 90. If no stream opens or the write throws,
                    // nothing is saved, yet the result below is still set with the output path.
                    b.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }
            setResult(RESULT_OK, new Intent().putExtra("outputPath", outputUri.getPath()));
        }

        // Recycling is posted instead of done here, so it runs after the current click handling
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                b.recycle();
            }
        });

        // Closes the screen even when no result was set, in which case the caller receives the
        // default cancelled result.
        finish();
    }

}
