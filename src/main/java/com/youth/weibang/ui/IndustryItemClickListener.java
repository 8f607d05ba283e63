/*
 * Forwards a click on one discovery app row to the listener held by ComponentFragment's
 * IndustryListViewAdapter, passing that row's app.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.AppListDef;

/**
 * A row of the discovery page's app list: hands its app to the adapter's action listener.
 */
class IndustryItemClickListener implements View.OnClickListener {

    final ComponentFragment.IndustryListViewAdapter adapter;
    final AppListDef appDef;

    IndustryItemClickListener(ComponentFragment.IndustryListViewAdapter adapter, AppListDef appDef) {
        this.adapter = adapter;
        this.appDef = appDef;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the row was bound still receives
        // the click. A null listener means the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onAppClick(appDef);
        }
    }
}
