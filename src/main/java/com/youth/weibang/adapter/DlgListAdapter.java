/*
 * Lists ContentValues rows in a dialog, showing each row's "title" value and passing the whole row
 * map to the OnItemClickListener when the row is tapped. Rows are recycled through a TitleHolder
 * stored in the view tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.ContentValuesUtils;

import java.util.List;

/**
 * 文件描述：选择框列表项Adapter
 *
 */
public class DlgListAdapter extends BaseAdapter {

    private Activity activity;
    private List<ContentValues> items = null;
    private OnItemClickListener listener = null;

    public DlgListAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        // An empty list yields a fresh empty map, so the title lookup finds no key.
        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TitleHolder holder;
        if (convertView == null) {
            holder = new TitleHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_list_view_item, null);
            holder.titleView = convertView.findViewById(R.id.dlg_list_view_item_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        final ContentValues values = (ContentValues) getItem(position);

        holder.titleView.setText(ContentValuesUtils.getString(values, "title"));

        // Re-set on every bind so a recycled row reports the map of the position it now shows;
        // with no listener set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(values);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class TitleHolder {
        TextView titleView;
    }

    /**
     * Receives the row's own map from the list, so changes made in the callback stay in the
     * adapter's data.
     */
    public interface OnItemClickListener {
        void onItemClick(ContentValues itemValues);
    }

}
