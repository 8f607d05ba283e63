/*
 * MapServiceItemAdapter subclass whose tap handler is empty, so tapping one of its rows does
 * nothing.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.youth.weibang.swagger.model.MapServiceDef;

import java.util.List;

/**
 * The map services (points, activities, share media) that one organization can manage. The rows
 * are all of that organization, so they leave out the org name; the manage screen sets no tap
 * action.
 */
public class ShareActionAdapter extends MapServiceItemAdapter {

    public ShareActionAdapter(Context context, List<MapServiceDef> actions) {
        super(context, actions);
    }

    /**
     * Replaces the rows through setData, passing true as the second argument.
     */
    public void setActions(List<MapServiceDef> actions) {
        setData(actions, true);
    }

    @Override
    protected void onItemClick(MapServiceDef def) {
    }
}
