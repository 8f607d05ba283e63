/*
 * MapServiceItemAdapter subclass whose row tap passes only the tapped service's share media info
 * to a listener that the screen sets.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.swagger.model.MapServiceDef;

import java.util.List;

/** The services standing at one tapped map position; a tap hands on the row's share media. */
public class PointListAdapter extends MapServiceItemAdapter {

    private OnItemClickListener listener;

    public PointListAdapter(Context context, List<MapServiceDef> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(MapServiceDef def) {
        // The listener is read on every tap and can be replaced at any time; with none set, the
        // tap is dropped.
        if (listener != null) {
            listener.onItemClick(def.getShareMediaInfo());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShareMediaInfo info);
    }
}
