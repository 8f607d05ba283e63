/*
 * Backs a bottom dialog list with the strings of one string-array resource, loaded once in the
 * constructor; each row shows one string, and inflated rows are reused through an ItemHolder kept
 * in the view tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

public class DialogListAdapterBottom extends BaseAdapter {

    private Activity activity;
    private String[] items;
    private LayoutInflater inflater;

    /**
     * The resource id must name a string array; it is read once here, and getCount and getItem
     * then serve every row from this array.
     */
    public DialogListAdapterBottom(Activity activity, int dataResourceId) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = activity.getResources().getStringArray(dataResourceId);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty array yields the empty string instead of an element.
        if (items != null && items.length > 0) {
            return items[position];
        }
        return "";

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            // Inflated without a parent, so layout parameters declared on the item layout's root
            // are not applied.
            convertView = inflater.inflate(R.layout.dialog_list_bottom_item, null);
            holder.text = convertView.findViewById(R.id.dialog_list_bottom_item_tv);
            holder.divider = convertView.findViewById(R.id.dialog_list_bottom_item_divider_view);
            // The holder travels in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final String text = (String) getItem(position);

        holder.text.setText(text);

        return convertView;
    }

    /**
     * Caches the row's text view and divider for reuse; only the text is updated per position.
     */
    class ItemHolder {
        TextView text;
        View divider;
    }
}
