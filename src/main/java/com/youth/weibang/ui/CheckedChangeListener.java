/*
 * On each change of side it clears the map overlays, then stores and saves the new label type. It
 * points currentLabelIds at that side's selected ids and redraws that side's labels. Finally it
 * asks LabelDataManager for labels of that type and reloads the recommended users.
 */
package com.youth.weibang.ui;

import android.widget.RadioGroup;

import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelsDef;

/**
 * The tutoring map's side switch: "do well" shows the user's supply labels and searches people who
 * need them, "needs" the demand labels and people who can help; the side is remembered.
 */
class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final InterestActivity activity;

    CheckedChangeListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LabelsDef.LabelType type;
        if (checkedId == R.id.interest_radio_do_well) {
            type = LabelsDef.LabelType.TUTOR_SUPPLY;
        } else if (checkedId == R.id.interest_radio_needs) {
            type = LabelsDef.LabelType.TUTOR_DEMAND;
        } else {
            // Any other id, including -1 when the group is cleared, changes nothing.
            return;
        }
        if (activity.baiduMap != null) {
            // The map may not exist yet, so clearing it is skipped until it does.
            activity.baiduMap.clear();
        }
        activity.labelType = type;
        activity.saveLabelType(type);
        if (type == LabelsDef.LabelType.TUTOR_SUPPLY) {
            // Assigning shares the reference and copies nothing, so currentLabelIds and the chosen
            // side's set are the same object.
            activity.currentLabelIds = activity.supplySelectedIds;
            activity.showSupplyLabels();
        } else {
            activity.currentLabelIds = activity.demandSelectedIds;
            activity.showDemandLabels();
        }
        LabelDataManager.requestLabels("", type);
        activity.loadRecommendUsers();
    }
}
