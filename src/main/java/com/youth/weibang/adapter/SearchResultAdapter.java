/*
 * MapServiceItemAdapter subclass that passes the whole tapped MapServiceDef to a listener that the
 * screen sets.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.youth.weibang.swagger.model.MapServiceDef;

import java.util.List;

/** Search results under the map of the map service screen; a tap opens the service. */
public class SearchResultAdapter extends MapServiceItemAdapter {

    private OnItemClickListener listener;

    public SearchResultAdapter(Context context, List<MapServiceDef> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(MapServiceDef def) {
        // The listener is read on each tap; without one, the tap does nothing.
        if (listener != null) {
            listener.onItemClick(def);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MapServiceDef def);
    }
}
