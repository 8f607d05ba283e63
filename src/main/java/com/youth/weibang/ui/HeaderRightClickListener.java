/*
 * Handles the discovery page's header button by starting ApplicationListActivity from the
 * ComponentFragment's host activity.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.view.View;

/**
 * The discovery page's header button: opens the app list, where apps are subscribed or cancelled.
 */
class HeaderRightClickListener implements View.OnClickListener {

    final ComponentFragment fragment;

    HeaderRightClickListener(ComponentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ApplicationListActivity.class));
    }
}
