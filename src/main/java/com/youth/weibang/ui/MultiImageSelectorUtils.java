/*
 * Holds a starter for the shared image selector, with the settings used for message pictures.
 */
package com.youth.weibang.ui;

import android.app.Activity;

import com.youth.weibang.widget.multiimageselect.adapter.FolderGridAdapter;
import com.youth.weibang.widget.multiimageselect.view.ImageSelectorActivity;

/** Opens the app's picture picker; the pictures come back to the activity under request code 66 ("outputList"). */
class MultiImageSelectorUtils {

    /** Pictures for a message: up to maxCount, with the camera, preview and a description for each. */
    static void openMsgMultiImageSelector1(Activity activity, int maxCount) {
        // maxCount caps the selection and multiple mode is fixed. The remaining booleans and
        // strings are passed to ImageSelectorActivity.start as constant values.
        ImageSelectorActivity.start(activity, maxCount, FolderGridAdapter.MODE_MULTIPLE, true, true, false, "", "完成", true);
    }
}
