/*
 * One click listener for three screens, chosen by the constructor used. The service map and the
 * tutoring map ask their activity to locate again, and CreateOrganization opens location
 * selection.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.utils.UIHelper;

/**
 * 建组织页的"组织位置"：打开位置选择，结果按请求码 119（city_name、city_code、address、lat、lng）回到 CreateOrganization。
 * 组织还未建，没有组织 id，按新地址打开。
 */
class LocationClickListener implements View.OnClickListener {

    private final CreateOrganization activity;
    /** 就近家教地图（InterestActivity）的定位按钮：重新定位 */
    private InterestActivity interestActivity;
    /** The service map's location button: locates the user anew. */
    private MapServiceActivity mapServiceActivity;

    LocationClickListener(CreateOrganization activity) {
        this.activity = activity;
    }

    LocationClickListener(MapServiceActivity activity) {
        // activity is final and stays null here; onClick returns before reaching it because
        // mapServiceActivity is set.
        this.activity = null;
        this.mapServiceActivity = activity;
    }

    LocationClickListener(InterestActivity interestActivity) {
        this.activity = null;
        this.interestActivity = interestActivity;
    }

    @Override
    public void onClick(View v) {
        if (mapServiceActivity != null) {
            mapServiceActivity.requestLocation();
            return;
        }
        // The map fields are checked first, so the last line runs only for the CreateOrganization
        // constructor.
        if (interestActivity != null) {
            interestActivity.startMapLocation();
            return;
        }
        UIHelper.startSelectLocation(activity, CreateOrganization.class.getSimpleName(), "", "", true);
    }
}
