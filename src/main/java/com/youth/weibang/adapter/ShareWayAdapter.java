/*
 * RecyclerView adapter for share targets: each row binds a ContentValues entry's name and icon,
 * and reports a tap back with that same entry. The list and the listener are given once, in the
 * constructor. The list is read on every count and every bind, so changes to it appear after a
 * notify call.
 */
package com.youth.weibang.adapter;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.utils.ContentValuesUtils;

import java.util.List;

/**
 * The share targets of the share screen: each way is a ContentValues with "text" (its name) and
 * "resId" (its icon); a tapped cell hands its way to the listener.
 */
public class ShareWayAdapter extends RecyclerView.Adapter<ShareWayAdapter.ViewHolder> {

    private List<ContentValues> ways;
    private OnShareWayClickListener listener;

    public ShareWayAdapter(List<ContentValues> ways, OnShareWayClickListener listener) {
        this.ways = ways;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return ways != null ? ways.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_way, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is final so that the click listener below can capture this position's entry.
        final ContentValues way = ways.get(position);
        holder.nameText.setText(ContentValuesUtils.getString(way, "text"));
        holder.iconImage.setImageResource(ContentValuesUtils.getInt(way, "resId"));
        // A fresh listener is set on each bind, which replaces the listener from the row's
        // previous entry when views are recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareWayClick(way);
                }
            }
        });
    }

    public interface OnShareWayClickListener {
        void onShareWayClick(ContentValues way);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        /**
         * The views are looked up once per inflated row and then reused by every later bind.
         */
        ViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.share_way_item_iv);
            nameText = (TextView) view.findViewById(R.id.share_way_item_tv);
        }
    }
}
