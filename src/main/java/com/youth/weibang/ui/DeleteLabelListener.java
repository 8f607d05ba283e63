/*
 * Click handler for a label's delete button: it opens a confirmation dialog warning that deleting
 * the label also deletes all its reviews and comments, and it hands the dialog a
 * ConfirmDeleteListener that performs the removal.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.widget.DialogUtils;

class DeleteLabelListener implements View.OnClickListener {
    /**
     * The activity is the dialog's context, and the type and id are read later by
     * ConfirmDeleteListener.
     */
    final YouthQuoraLabelManageActivity activity;
    final LabelType labelType;
    final String userLabelId;

    DeleteLabelListener(YouthQuoraLabelManageActivity activity,
            LabelType labelType, String userLabelId){
        this.activity = activity;
        this.labelType = labelType;
        this.userLabelId = userLabelId;
    }
    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(
                activity,
                "温馨提示",
                "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？",
                new ConfirmDeleteListener(this));
    }
}
