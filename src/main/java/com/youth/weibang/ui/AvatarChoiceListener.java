package com.youth.weibang.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.youth.weibang.utils.FileUtils2;

import java.io.File;

import timber.log.Timber;

/**
 * LoginFirstSettingsActivity 的头像来源选择（"发送图片"列表）：第一项拍照（结果码 2，之后裁剪），
 * 第二项从相册选一张并裁剪成 100x100（结果以 "data" 位图回来，结果码 6）。
 */
class AvatarChoiceListener implements DialogInterface.OnClickListener {

    private final LoginFirstSettingsActivity activity;

    AvatarChoiceListener(LoginFirstSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Timber.i("onClick >>> which = %s", which);
        dialog.dismiss();
        if (which == 0) {
            if (!LoginFirstSettingsActivity.CAMERA_DIR.exists() && !LoginFirstSettingsActivity.CAMERA_DIR.mkdirs()) {
                Timber.w("onClick >>> cannot create %s", LoginFirstSettingsActivity.CAMERA_DIR);
            }
            activity.photoUri = Uri.fromFile(new File(LoginFirstSettingsActivity.CAMERA_DIR, activity.createImageFileName()));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // photoUri keeps the plain file form for the crop and the saved path; the camera gets
            // the provider URI of the same file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(activity, new File(activity.photoUri.getPath())));
            activity.startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 6);
        }
    }
}
