/*
 * A list adapter that shows each item's name in a recycled TextView row and highlights one
 * selected row. setSelectedPosition changes the highlight and triggers a redraw, and getView
 * colours every row as selected or unselected.
 */
package com.youth.weibang.videolive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

public class ProgramAdapter extends BaseAdapter{
    private List items;
    /**
     * Defaults to 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public ProgramAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * With four items, -2 is clamped to 0 and selected, while 4 is ignored and the old selection
     * stays; on an empty list every call is ignored.
     */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position < getCount()) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null past the end; a negative position still reaches List.get and throws.
        return position < getCount() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The holder is created only when a row is first inflated and is stored as its tag, so
            // recycled rows skip findViewById.
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.selectplayerapater, parent, false);
            holder.title = ((TextView)convertView.findViewById(R.id.title));
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The raw list must hold ProgramItem objects, or the cast throws ClassCastException.
        ProgramItem item = (ProgramItem)this.items.get(position);
        holder.title.setText(item.name);

        // Both branches set a background because a recycled row may still carry the previous
        // highlight.
        if (this.selectedPosition == position) {
            holder.title.setBackgroundResource(R.color.selectplay_selected);
        } else {
            holder.title.setBackgroundResource(R.color.info_panel_bg);
        }

        return convertView;
    }

    static class ViewHolder {
        final ProgramAdapter adapter;
        TextView title;

        ViewHolder(ProgramAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
