/*
 * Click handler for the delete dialog's confirm button: it asks LabelDataManager to remove the
 * label whose type and user-label id the wrapped DeleteLabelListener holds.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.data.LabelDataManager;

class ConfirmDeleteListener implements View.OnClickListener {

    final DeleteLabelListener deleteListener;

    ConfirmDeleteListener(DeleteLabelListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        LabelDataManager.removeLabel(deleteListener.labelType,
                deleteListener.userLabelId);
    }
}
