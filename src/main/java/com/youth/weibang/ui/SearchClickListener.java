/*
 * Serves two hosts, chosen by the constructor. With a ContactSearchWidget it reveals the widget's
 * search views; with a MapServiceActivity it hands the tap to that activity instead.
 */
package com.youth.weibang.ui;

import android.view.View;

/** A tap on the search field opens the search: the result panel and the cancel button show. */
class SearchClickListener implements View.OnClickListener {

    final ContactSearchWidget widget;

    /** The service map's search button (then widget is null): opens the search screen. */
    private MapServiceActivity mapServiceActivity;

    SearchClickListener(ContactSearchWidget widget) {
        this.widget = widget;
    }

    SearchClickListener(MapServiceActivity activity) {
        this.widget = null;
        this.mapServiceActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked first because the map constructor leaves widget null, so only the widget
        // constructor reaches the lines below.
        if (mapServiceActivity != null) {
            mapServiceActivity.startSearchActivity();
            return;
        }
        widget.searchLayout.setVisibility(View.VISIBLE);
        widget.cancelButton.setVisibility(View.VISIBLE);
    }
}
