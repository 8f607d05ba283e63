/*
 * Renders PopMenuItem entries as pop-up menu rows, each with an optional icon, a title and a red
 * reminder dot. The icon is either a remote image or an icon-font resource, chosen per item. A row
 * click first runs the item's own callback and then the adapter-wide callback set through
 * setItemCallback. Either callback may be absent.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.AvatarLoader;

import java.util.List;

public class PopMenuItemAdapter extends BaseAdapter {

    /**
     * Adapter-wide callback that runs after the per-item callback on any row click. It may be
     * null.
     */
    private ItemClickCallback itemCallback;
    private Context context;
    private List<PopMenuItem> items;

    public PopMenuItemAdapter(Context context, List<PopMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a new empty PopMenuItem instead of null. An out-of-range
        // position on a non-empty list still throws.
        return items != null && items.size() > 0 ? items.get(position) : new PopMenuItem();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popemenu_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.popmenu_item_tv);
            holder.redDotView = (ImageView) convertView.findViewById(R.id.popmenu_remind_dot_iv);
            holder.icon = (PrintView) convertView.findViewById(R.id.popmenu_item_icon);
            holder.iconImage = (SimpleDraweeView) convertView.findViewById(R.id.popmenu_item_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each visibility below is set in every branch because convertView may be a recycled row
        // that showed a different icon or dot.
        final PopMenuItem item = (PopMenuItem) getItem(position);

        // icon
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            // A non-empty icon URL wins over an icon-font resource. With neither, both icon views
            // are hidden.
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            AvatarLoader.loadIcon(parent.getContext(), holder.iconImage, item.getIconUrl());
        } else if (item.getIconText() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.GONE);
            // getIconText is used as a resource id, and only values above zero are applied.
            holder.icon.setIconTextRes(item.getIconText());
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.GONE);
        }

        // title
        holder.titleView.setText(item.getItemTitle());

        // red dot
        if (item.isShowRedDot()) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind so the captured item matches this position after
        // recycling. The item's callback runs before the adapter's.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.getItemCallback() != null) {
                    item.getItemCallback().onItemClick();
                }

                if (itemCallback != null) {
                    itemCallback.onItemClick();
                }

            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView redDotView;
        PrintView icon;
        SimpleDraweeView iconImage;
    }

    /**
     * Replaces any earlier adapter-wide callback. Passing null turns it off.
     */
    public void setItemCallback(ItemClickCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public interface ItemClickCallback {
        void onItemClick();
    }
}
