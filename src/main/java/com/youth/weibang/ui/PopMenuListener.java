/*
 * Closes the preview's popup menu on any row click, then saves the image only when the first row
 * was chosen.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.AdapterView;

import com.youth.weibang.adapter.PopMenuCallback;

/** The preview's menu (R.array.image_preview_menu): "保存到手机" saves the picture; the menu closes. */
class PopMenuListener implements PopMenuCallback {

    final ImagePreviewActivity activity;

    PopMenuListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so the menu closes even for rows that have no action.
        activity.dismissPopupMenu();
        if (position == 0) {
            activity.saveImage();
        }
    }
}
