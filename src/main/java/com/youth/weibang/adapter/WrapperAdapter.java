/*
 * Shows a list of header views above the items of another RecyclerView adapter. Positions below
 * the header count are headers, and every later position belongs to the inner adapter, shifted
 * down by that count. An observer on the inner adapter passes its change notices on with the same
 * shift. Each header gets its own view type, which leads back to its view when a holder is
 * created. Headers are never bound, so they show their views as they were given.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter so header views can stand above its items. Item positions and change
 * notices of the wrapped adapter are shifted by the number of headers.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has type base plus i; the inner adapter's view types must stay out of this range,
     * or its rows would be built from headers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter inner;
    /**
     * Headers can only be added, so a header's index and its view type never change.
     */
    private final List<View> headers = new ArrayList<>();

    public WrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // The observer stays registered for the inner adapter's whole life, so its changes always
        // reach this adapter.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change to inner items 0 to 2 is reported at positions 2 to 4.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new header is the last header, above every item, so its position is the old header
        // count.
        notifyItemInserted(headers.size() - 1);
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers: position 1 has type base plus 1, and position 5 asks the inner
        // adapter for item 3.
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subtracting the base gives the header index back; for inner types far from the base the
        // result falls outside 0 to size minus 1.
        int header = viewType - TYPE_HEADER_BASE;
        if (header >= 0 && header < headers.size()) {
            View view = headers.get(header);
            // A view can have only one parent, so the header is detached from any previous one
            // before it goes into a new holder.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
            // view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions get no binding; item positions are shifted back before the inner
        // adapter binds them.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
