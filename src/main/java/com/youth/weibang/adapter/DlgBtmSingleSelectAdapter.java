/*
 * Shows a single-choice list of ContentValues rows in a bottom dialog, where each row's checked
 * state lives in the row's own "item_checked" key rather than in the adapter. getView reads name,
 * type_desc, creator_desc, is_open, sid and spid to decide which description, help and detail
 * views appear. Tapping the check box or the row clears "item_checked" on every item, sets it on
 * the tapped one, and calls notifyDataSetChanged so all rows redraw from the maps. Help and detail
 * taps go to the OnMenuActionListener from setListener, if one is set.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;

import java.util.List;

/**
 * 文件描述：底部单选列表Adapter
 *
 */
public class DlgBtmSingleSelectAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Shared with the caller; the adapter writes "item_checked" into these same maps, so the
     * caller can read the selection from its own list.
     */
    private List<ContentValues> items = null;
    private OnMenuActionListener listener = null;

    public DlgBtmSingleSelectAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
        DensityUtils.dipToPx(24f, activity);
        ThemeUtils.getThemeColor(ThemeUtils.getThemeIndex(this.activity));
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
        // An empty list yields a fresh empty map, so the key lookups below find nothing.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItemHolder holder;
        if (convertView == null) {
            holder = new MenuItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_common_bottom_list_menu_item, null);
            holder.checkBox = convertView.findViewById(R.id.btm_menu_item_cb);
            holder.titleView = convertView.findViewById(R.id.btm_menu_item_title_tv);
            holder.descView = convertView.findViewById(R.id.btm_menu_item_desc_view);
            holder.descLeftView = convertView.findViewById(R.id.btm_menu_item_desc_l_tv);
            holder.descRightView = convertView.findViewById(R.id.btm_menu_item_desc_r_tv);
            holder.helpView = convertView.findViewById(R.id.btm_menu_item_help_view);
            holder.desc1View = convertView.findViewById(R.id.btm_menu_item_desc1_tv);
            holder.detailView = convertView.findViewById(R.id.btm_menu_item_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        final ContentValues values = (ContentValues) getItem(position);

        String name = ContentValuesUtils.getString(values, "name");
        String typeDesc = ContentValuesUtils.getString(values, "type_desc");
        String creatorDesc = ContentValuesUtils.getString(values, "creator_desc");
        boolean isOpen = ContentValuesUtils.getBoolean(values, "is_open");

        String sid = ContentValuesUtils.getString(values, "sid");
        String spid = ContentValuesUtils.getString(values, "spid");

        holder.titleView.setText(name);

        // The bracketed creator text appears only when type_desc is exactly "service" and
        // creator_desc is non-empty; e.g. creator_desc "X" with is_open false shows "(X" followed
        // by ",已关闭)".
        if (!TextUtils.isEmpty(creatorDesc) && TextUtils.equals("service", typeDesc)) {
            holder.descView.setVisibility(View.VISIBLE);

            // The help icon is shown only when the creator description contains "上级".
            if (creatorDesc.contains("上级")) {
                holder.helpView.setVisibility(View.VISIBLE);
            } else {
                holder.helpView.setVisibility(View.GONE);
            }

            if (isOpen) {
                holder.descLeftView.setText("(" + creatorDesc);
                holder.descRightView.setText(")");
            } else {
                holder.descLeftView.setText("(" + creatorDesc);
                holder.descRightView.setText(",已关闭)");
            }

        } else {
            holder.descView.setVisibility(View.GONE);
        }

        // For "point" rows the closed state goes into a separate label instead of the bracketed
        // description.
        if (TextUtils.equals("point", typeDesc) && !isOpen) {
            holder.desc1View.setVisibility(View.VISIBLE);
            holder.desc1View.setText("(已关闭)");
        } else {
            holder.desc1View.setVisibility(View.GONE);
        }

        // The detail link is hidden when a row lacks the id its type needs, sid for "service" and
        // spid for "point"; rows of any other type show it.
        if (TextUtils.equals("service", typeDesc) && TextUtils.isEmpty(sid)) {
            holder.detailView.setVisibility(View.GONE);
        } else if (TextUtils.equals("point", typeDesc) && TextUtils.isEmpty(spid)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
        }


        // containsKey is checked first because a row that was never toggled has no "item_checked"
        // entry.
        if (values.containsKey("item_checked") && values.getAsBoolean("item_checked")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is attached on each bind so it closes over the map of the position this
        // recycled row now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This loop variable shadows the captured row map; after the loop, values again
                // means the tapped row's map. Clearing every row first keeps at most one item
                // checked.
                for (ContentValues values : items) {
                    values.put("item_checked", false);
                }

                if (v != null) {
                    PrintCheck cb = (PrintCheck) v;
                    // Stores the check box's state as read at click time into the tapped row's
                    // map.
                    values.put("item_checked", cb.isChecked());
                }

                // The redraw makes every visible row re-read item_checked, so the previously
                // selected row shows unchecked.
                notifyDataSetChanged();

            }
        });

        holder.helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHelpClick();
                }
            }
        });

        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(values);
                }
            }
        });

        // Row taps go through bindRowClick, which toggles the same check box as a direct tap on
        // it.
        bindRowClick(convertView, holder, values);

        return convertView;
    }

    public void setListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears all maps, flips the row's check box, then copies the new state into this row's map;
     * tapping a row that is already checked therefore leaves nothing checked. The loop variable
     * shadows the parameter, so the final put targets the tapped row.
     */
    private void bindRowClick(View convertView, final MenuItemHolder holder, final ContentValues values) {

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ContentValues values : items) {
                    values.put("item_checked", false);
                }
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                values.put("item_checked", holder.checkBox.isChecked());
                notifyDataSetChanged();
            }
        });

    }

    class MenuItemHolder {
        PrintCheck checkBox;
        TextView titleView;
        TextView descLeftView;
        TextView descRightView;
        TextView desc1View;
        View descView;
        View helpView;
        TextView detailView;
    }

    /**
     * Callbacks for the help icon and the detail link; onDetailClick receives the same map the row
     * was bound to.
     */
    public interface OnMenuActionListener {
        void onHelpClick();
        void onDetailClick(ContentValues values);
    }

}
