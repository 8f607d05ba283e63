/*
 * Each holder is an empty FrameLayout. On bind, the list adapter's getView fills the frame,
 * receiving the frame's current child as convertView so it can reuse it. A DataSetObserver turns
 * the list adapter's change notifications into a full notifyDataSetChanged on this adapter.
 */
package com.youth.weibang.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the rows of a list adapter (NoticeListAdapter is a BaseAdapter) in the RecyclerView of NoticeSearchActivity:
 * each row view is made by the list adapter, reusing the row it made before for that holder.
 */
class NoticeListRecyclerBridge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseAdapter rows;

    NoticeListRecyclerBridge(BaseAdapter rows) {
        this.rows = rows;
        // Only onChanged is forwarded; onInvalidated is not overridden.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // View types are passed through so that a frame's old row, given back to getView as
        // convertView, always came from a row of the same type.
        return rows.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // On the first bind the frame is empty, so getView receives a null convertView and must
        // create a new row.
        View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        View row = rows.getView(position, old, frame);
        // A reused row is already attached to the frame. A new row replaces the old child, so each
        // frame always holds at most one child.
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }
}
