/*
 * Subclasses choose the cell layout through getItemLayout. replaceTags swaps the whole list and
 * redraws. Each bound cell shows the tag's text and, when the layout has a logo view and the tag a
 * logo URL, loads the logo through ImageLoader2. Taps read the listener at click time, so
 * setOnTagClickListener can be called before or after binding.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.MapTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Map tag cells (a tag's name and, where the cell has one, its logo) for the map screens' tag
 * grids; a tapped cell hands its tag to the {@link OnTagClickListener}.
 */
public abstract class BaseTagAdapter extends RecyclerView.Adapter<BaseTagAdapter.TagHolder> {

    protected Context context;
    protected List<MapTag> tags = new ArrayList<>();
    private OnTagClickListener listener;

    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    /** The layout of one cell: it holds map_tag_item_tv and may hold map_tag_item_iv. */
    protected abstract int getItemLayout();

    protected void replaceTags(List<MapTag> tags) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null becomes an empty list and zero cells.
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<MapTag>();
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final MapTag tag = tags.get(position);
        holder.nameText.setText(tag.getTag());
        // logoImage is null for layouts without map_tag_item_iv, and the logo is skipped too when
        // the tag has no URL.
        if (holder.logoImage != null && !TextUtils.isEmpty(tag.getLogo_url())) {
            ImageLoader2.displayImage(holder.logoImage, tag.getLogo_url());
        }
        // Each bind sets a new listener that captures this position's tag, so a recycled cell
        // reports the tag it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, so a listener cleared with null simply ignores taps.
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            }
        });
    }

    public interface OnTagClickListener {
        void onTagClick(MapTag tag);
    }

    public static class TagHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;

        public TagHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.map_tag_item_tv);
            // findViewById returns null when the layout lacks this id; onBindViewHolder checks for
            // that before loading a logo.
            logoImage = (ImageView) view.findViewById(R.id.map_tag_item_iv);
        }
    }
}
