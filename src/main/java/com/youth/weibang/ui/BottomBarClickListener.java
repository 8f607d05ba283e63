/*
 * Flips the screen's tagViewHidden flag on each tap and then acts on the new value.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.R;

/** The service map's bottom bar: hides the hot tags, or shows them again (asking for them anew). */
class BottomBarClickListener implements View.OnClickListener {

    private final MapServiceActivity activity;

    BottomBarClickListener(MapServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagViewHidden = !activity.tagViewHidden;
        if (activity.tagViewHidden) {
            activity.findViewById(R.id.map_service_bottom_tagview).setVisibility(View.GONE);
        } else {
            activity.requestNearHotTags();
        }
    }
}
