/*
 * Delete callback for one label view: it only passes the label type and the user's label id to
 * LabelDataManager.removeLabel and leaves the view and the selected lists alone.
 */
package com.youth.weibang.ui;

import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.widget.BigLabelView;

/**
 * A label's delete button on the tutoring map: removes the user's label (WB_REMOVE_LABEL redraws
 * the labels).
 */
class LabelDeleteListener implements BigLabelView.LabelDelListener {

    final InterestActivity activity;
    final LabelsDef.LabelType labelType;
    final String userLabelId;

    LabelDeleteListener(InterestActivity activity, LabelsDef.LabelType labelType, String userLabelId) {
        this.activity = activity;
        this.labelType = labelType;
        this.userLabelId = userLabelId;
    }

    @Override
    public void delLabel() {
        LabelDataManager.removeLabel(labelType, userLabelId);
    }
}
