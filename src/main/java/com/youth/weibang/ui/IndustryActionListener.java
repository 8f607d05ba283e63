/*
 * Callback the discovery page's app list uses to report a clicked app.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.AppListDef;

/**
 * What the discovery page (ComponentFragment) does when one of its app rows is clicked.
 */
interface IndustryActionListener {
    void onAppClick(AppListDef appDef);
}
