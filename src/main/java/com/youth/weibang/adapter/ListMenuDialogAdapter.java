/*
 * Feeds a menu dialog whose rows each come from a ListMenuItem: title, description, an optional
 * action button with icon, a remind dot and a divider. Colours come from the item when it gives
 * them, otherwise from the current theme or black. A row tap runs the item's own callback and then
 * the adapter-wide ItemClickListener, in that order. The action button uses the item's own click
 * listener instead.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.ButtonDrawableFactory;

import java.util.List;

import timber.log.Timber;

/**
 * @desc 列表菜单对话框适配器
 */
public class ListMenuDialogAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ListMenuItem> items;
    /**
     * Optional; it runs after each item's callback on any row tap.
     */
    private ItemClickListener listener = null;

    static class ViewHolder {
        TextView titleText;
        TextView descText;
        PrintButton actionButton;
        View divider;
        View remindDot;

    }

    public ListMenuDialogAdapter(List<ListMenuItem> items, Context context, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created once per inflated row and read back later, so every field below is
        // set on each bind for recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_list_item, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.dialog_list_item_tv);
            viewHolder.divider = convertView.findViewById(R.id.dialog_list_item_divider_view);
            viewHolder.actionButton = (PrintButton) convertView.findViewById(R.id.dialog_list_item_btn);
            viewHolder.remindDot = convertView.findViewById(R.id.dialog_list_item_remind_dot);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.dialog_list_item_desc_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the last row drops its divider; for example, with 3 items, positions 0 and 1 show
        // it and position 2 hides it.
        if (position != getCount() - 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        ListMenuItem listMenuItem = items.get(position);

        if (listMenuItem.getBtnShow()) {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // Icon text is only set when non-empty, so an empty value leaves the button's current
            // icon text unchanged.
            if (!TextUtils.isEmpty(listMenuItem.getIconText())) {
                Timber.i("setIconText >>> iconText = %s", listMenuItem.getIconText());
                viewHolder.actionButton.setIconText(listMenuItem.getIconText());
            }
            // The button's clicks go to the item's listener, not to the row click below.
            viewHolder.actionButton.setOnClickListener(listMenuItem.getListener());
        } else {
            viewHolder.actionButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listMenuItem.getIconColor())) {
            // Both selector states get the same colour, so the icon does not change when pressed;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            viewHolder.actionButton.setIconColor(ButtonDrawableFactory
                    .createColorSelector(Color.parseColor(listMenuItem.getIconColor()), Color.parseColor(listMenuItem.getIconColor())));
        } else {
            // With no item colour, the icon follows the current theme's colour.
            String color = ThemeUtils.getThemeColor(ThemeUtils2.getCurrentTheme(context));
            viewHolder.actionButton.setIconColor(ButtonDrawableFactory.createColorSelector(Color.parseColor(color),
                    Color.parseColor(color)));
        }

        if (listMenuItem.isShowDot()) {
            viewHolder.remindDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remindDot.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(listMenuItem.getItemTitle());
        // A non-zero title colour is read as a colour resource id; zero means the item set none,
        // and black is used.
        if (listMenuItem.getTitleColor() != 0) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(listMenuItem.getTitleColor()));
        } else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.black));
        }

        viewHolder.descText.setText(listMenuItem.getItemDesc());
        if (!TextUtils.isEmpty(listMenuItem.getDescColor())) {
            // The description colour string is normalised by ThemeUtils.formatColor before
            // parsing.
            viewHolder.descText.setTextColor(Color.parseColor(ThemeUtils.
                    formatColor(listMenuItem.getDescColor())));
        } else {
            viewHolder.descText.setTextColor(Color.parseColor(ThemeUtils.getDescTextColor(context)));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the captured position at click time, so the list is
                // read as it stands then.
                items.get(position).getItemCallback().onItemClick();
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });

        return convertView;
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
