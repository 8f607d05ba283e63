/*
 * Starts InterestPersonListActivity with the map's current search: the opposite label type as an
 * ordinal, a copy of the nearby users, the label names and the prompt text.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.view.View;

import com.youth.weibang.def.LabelsDef;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tutoring map's list button: the people found, as a list (InterestPersonListActivity).
 */
class ListClickListener2 implements View.OnClickListener {

    final InterestActivity activity;

    ListClickListener2(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The people of the other side are listed: a supply label looks for demand and so on.
        LabelsDef.LabelType listed = activity.labelType == LabelsDef.LabelType.TUTOR_SUPPLY
                ? LabelsDef.LabelType.TUTOR_DEMAND : LabelsDef.LabelType.TUTOR_SUPPLY;
        Intent intent = new Intent(activity, InterestPersonListActivity.class);
        intent.putExtra("label_type", listed.ordinal());
        // nearbyUsers is copied into a new ArrayList, which is Serializable and not changed by
        // later edits to the activity's list; null becomes an empty list, so the extra is always
        // present.
        intent.putExtra("relation_list", (Serializable) (activity.nearbyUsers == null ? new ArrayList() : new ArrayList(activity.nearbyUsers)));
        intent.putStringArrayListExtra("label_names", activity.labelNames);
        intent.putExtra("text", activity.promptTextView.getText().toString());
        activity.startActivity(intent);
    }
}
