/*
 * Passes a tapped search result to the single listener the screen registers. Taps made before a
 * listener is set are dropped.
 */
package com.youth.weibang.adapter;

import android.content.Context;

import com.youth.weibang.swagger.model.MapServiceDef;

import java.util.List;

/** Search results of the map point search screen; a tap hands the picked service back. */
public class MapServiceResultAdapter extends MapServiceItemAdapter {

    /**
     * Null until setOnServiceClickListener is called; a later call replaces the earlier listener.
     */
    private OnServiceClickListener listener;

    public MapServiceResultAdapter(Context context, List<MapServiceDef> items) {
        super(context, items);
    }

    public void setOnServiceClickListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(MapServiceDef def) {
        // With no listener, the tap does nothing.
        if (listener != null) {
            listener.onServiceClick(def);
        }
    }

    public interface OnServiceClickListener {
        void onServiceClick(MapServiceDef def);
    }
}
