/*
 * Shows a list of MarriageUserAttribute entries as rows with a title (the attribute name) and a
 * value. Each row's views are looked up once and kept in an ItemViewHolder stored in the row's
 * tag, so reused rows skip the lookups. Clicks on a row are passed on to onItemClickListener
 * together with the clicked row view.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.youth.weibang.R;

import java.util.List;

import timber.log.Timber;

public class ItemAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener onItemClickListener;
    private List<MarriageUserAttribute> attributes;
    /**
     * Copied from list.size() once, in the constructor. getCount returns this copy, so adding to
     * or removing from the list afterwards does not change the number of rows.
     */
    private int count;

    public ItemAdapter(Context context, List<MarriageUserAttribute> list) {
        this.context = context;
        this.attributes = list;
        this.count = list.size();
    }

    @Override
    public int getCount() {
        if (attributes != null)
            return this.count;
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ItemViewHolder holder = null;
        // A null view means nothing can be reused, so a row is inflated and its holder is stored
        // in the tag. Otherwise the holder cached in the reused view's tag is taken back.
        if (view == null) {
            // Empty name or value clears the text below, so a recycled row does not keep the text
            // from its previous item.
            view = LayoutInflater.from(context).inflate(R.layout.info_item, null);
            holder = new ItemViewHolder();
            holder.titleView = view.findViewById(R.id.info_item_title);
            holder.valueView = view.findViewById(R.id.info_item_value);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder)view.getTag();
        }
        // The index comes from the list view and must be below the stored count.
        MarriageUserAttribute AtItem = getItem(index);
        Timber.i("getView name--->%s", AtItem.getAttrName());
        if (!TextUtils.isEmpty(AtItem.getAttrName()))
            holder.titleView.setText(AtItem.getAttrName());
        else
            holder.titleView.setText("");
        if (!TextUtils.isEmpty(AtItem.getAttrValue()))
            holder.valueView.setText(AtItem.getAttrValue());
        else
            holder.valueView.setText("");
        // A new listener is set on every bind. It reads onItemClickListener when the click
        // happens, so a listener assigned later still gets clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(v);

            }
        });
        return view;
    }

    @Override
    public MarriageUserAttribute getItem(int index) {
        return this.attributes.get(index);
    }
    private static class  ItemViewHolder {
        public TextView  titleView;
        public TextView valueView;
    }
    @Override
    public long getItemId(int index) {
        // The id is just the position, so ids are not stable when the list changes.
        return index;
    }
}
