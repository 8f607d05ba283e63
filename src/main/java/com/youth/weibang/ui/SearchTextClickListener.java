/*
 * Only forwards the tap to startSearchActivity, the same call SearchClickListener's map
 * constructor makes, so both open the same search screen.
 */
package com.youth.weibang.ui;

import android.view.View;

/** The service map's search text: opens the search screen for the map's area. */
class SearchTextClickListener implements View.OnClickListener {

    private final MapServiceActivity activity;

    SearchTextClickListener(MapServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSearchActivity();
    }
}
