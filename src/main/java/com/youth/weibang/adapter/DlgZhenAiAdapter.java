/*
 * Lists form fields held as ContentValues in a dialog, showing each field's "title" and marking
 * required ones from the "must" flag. A row tap hands the row's map to the OnZhenAiClickListener,
 * if one is set. Rows reuse a ZhenAiHolder kept in the view tag.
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
 * 文件描述：对话框列表项Adapter
 *
 */
public class DlgZhenAiAdapter extends BaseAdapter {

    private Activity activity;
    private List<ContentValues> items = null;
    private OnZhenAiClickListener listener = null;

    public DlgZhenAiAdapter(Activity activity, List<ContentValues> items) {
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
        // An empty list yields a fresh empty map, so the title and flag lookups find no key.
        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZhenAiHolder holder;
        if (convertView == null) {
            holder = new ZhenAiHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_zhenai_item, null);
            holder.mustView = convertView.findViewById(R.id.dlg_zhenai_item_must_tv);
            holder.titleView = convertView.findViewById(R.id.dlg_zhenai_item_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ZhenAiHolder) convertView.getTag();
        }

        final ContentValues values = (ContentValues) getItem(position);

        String title = ContentValuesUtils.getString(values, "title");
        boolean must = ContentValuesUtils.getBoolean(values, "must");

        // A required field gets both the visible marker view and a "(必填)" suffix on its title;
        // e.g. title "Name" becomes "Name(必填)". Both branches set the visibility, so a recycled
        // row never keeps the previous field's marker.
        if (must) {
            holder.mustView.setVisibility(View.VISIBLE);
            title += "(必填)";
        } else {
            holder.mustView.setVisibility(View.GONE);
        }

        holder.titleView.setText(title);

        // Rebound each time so the listener receives the map for the position this recycled row
        // now shows.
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

    public void setOnZhenAiClickListener(OnZhenAiClickListener listener) {
        this.listener = listener;
    }

    static class ZhenAiHolder {
        TextView titleView;
        TextView mustView;
    }

    /**
     * Receives the row's own map from the list.
     */
    public interface OnZhenAiClickListener {
        void onItemClick(ContentValues values);
    }

}
