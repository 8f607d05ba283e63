/*
 * Handles a tap on one label in InterestActivity's label box. The add button only opens the label
 * manager. Any other label flips its checked state, updates the activity's selected-id list for
 * its side and the box's selectCount, then saves the selection and reruns the user search through
 * the activity.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.widget.BigLabelView;

import java.util.List;

/**
 * A label on the tutoring map (InterestActivity): the add button opens the label manager; a label
 * is picked or dropped from the search, which is saved and run again.
 */
class LabelClickListener implements View.OnClickListener {

    final InterestActivity activity;
    final BigLabelView labelView;
    final LabelsDef.LabelType labelType;

    LabelClickListener(InterestActivity activity, BigLabelView labelView, LabelsDef.LabelType labelType) {
        this.activity = activity;
        this.labelView = labelView;
        this.labelType = labelType;
    }

    @Override
    public void onClick(View v) {
        if (labelView.isAddButton()) {
            activity.openLabelManage();
            return;
        }
        // Supply labels edit supplySelectedIds and every other type edits demandSelectedIds; the
        // list belongs to the activity, so saveSelectedLabels sees these changes.
        List ids = labelType == LabelsDef.LabelType.TUTOR_SUPPLY ? activity.supplySelectedIds : activity.demandSelectedIds;
        String labelId = labelView.getmLabelId();
        if (labelView.isBigLabelChecked()) {
            labelView.setBigLabelChecked(false);
            ids.remove(labelId);
            activity.labelViewGroup.selectCount--;
        } else {
            labelView.setBigLabelChecked(true);
            // The contains check keeps each id in the list at most once.
            if (!ids.contains(labelId)) {
                ids.add(labelId);
            }
            activity.labelViewGroup.selectCount++;
        }
        activity.saveSelectedLabels();
        activity.loadRecommendUsers();
    }
}
