/*
 * Starts the camera app to take a photo into a new timestamped JPEG file, and keeps that file's
 * path and Uri so the caller can read them once the activity result arrives. The result goes to
 * the Activity given to the constructor. The Context given to dispatchCaptureIntent supplies the
 * package manager and the directory, and the getters return null until a capture has been
 * dispatched.
 */
package selnerex.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calnovan.common.utils.WBFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用相机拍照：照片写到应用的图片目录，拍完后由 getCurrentPhotoUri / getCurrentPhotoPath 取得
 */
public class MediaStoreCompat {

    private final Activity mActivity;
    private Uri mCurrentPhotoUri;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        mActivity = activity;
    }

    /** 没有相机应用时什么也不做 */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(context.getPackageManager()) == null) {
            // With no camera app, the previously stored path and Uri stay as they were.
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Falls back to internal storage when the external pictures directory is unavailable.
            dir = context.getFilesDir();
        }
        // Locale.US keeps the digits ASCII. Names differ only to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File photoFile = new File(dir, "JPEG_" + timeStamp + ".jpg");
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        mCurrentPhotoUri = WBFileUtils.getUriForFile(context, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(captureIntent, requestCode);
    }

    public Uri getCurrentPhotoUri() {
        return mCurrentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
