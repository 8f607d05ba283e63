/*
 * Lists text rows held as ContentValues in a dialog, drawing them in one of two styles chosen by
 * the mode string. In "dlgConfirmMultiSelect" mode each row shows a selection icon driven by the
 * "selected" and "already_select" flags; in any other mode it shows a theme-colored dot and a
 * divider between rows. A row tap goes through toggleSelection, which edits the flags in the
 * shared maps and redraws, and getSelectedPositions reads the same flags back. Because hideViews
 * runs first on every bind, each style only turns on the views it uses.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DlgMultiTextAdapter extends BaseAdapter {

    private Activity activity;
    private List<ContentValues> items = null;
    /**
     * Only the exact value "dlgConfirmMultiSelect" selects the icon style; the empty string from
     * the short constructor gives the dot style.
     */
    private String mode = "";

    public DlgMultiTextAdapter(Activity activity, List<ContentValues> items) {
        this(activity, items, "", null);
    }

    /**
     * Collects, in list order, the indexes of rows whose "selected" flag is true; e.g. flags
     * false, true, true give [1, 2]. Every row must carry the key.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>();
        for(int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsBoolean("selected")) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    public DlgMultiTextAdapter(Activity activity, List<ContentValues> items, String mode, SelectionCallback callback) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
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
        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_multi_text_item, null);
            holder.circleDot = convertView.findViewById(R.id.item_circle_dot);
            holder.contentView = convertView.findViewById(R.id.item_content_tv);
            holder.dividerView = convertView.findViewById(R.id.item_divider_line_view);
            holder.printView = convertView.findViewById(R.id.printview_box);
            holder.itemLayout = convertView.findViewById(R.id.layout_text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears the dot, divider and icon left over from whatever style the recycled row last
        // used.
        hideViews(holder);

        final ContentValues itemValue = (ContentValues) getItem(position);

        if (TextUtils.equals("dlgConfirmMultiSelect", mode)) {

            if (itemValue.getAsBoolean("selected")) {
                holder.printView.setIconTextRes(R.string.wb_icon_circle_certain_n);
            } else {
                holder.printView.setIconTextRes(R.string.wb_icon_circle);
            }

            // Rows marked already_select get the light text color instead of the theme color, and
            // toggleSelection ignores their taps.
            if (itemValue.getAsBoolean("already_select")) {
                holder.printView.setIconColorRes(R.color.light_text_color);
            } else {
                holder.printView.setIconColorRes(ThemeUtils.getThemeColorId(activity));
            }

            holder.printView.setVisibility(View.VISIBLE);
            holder.contentView.setText(itemValue.getAsString("text"));

        } else {
            // The dot's background must be a GradientDrawable; it is recolored to the current
            // theme color on each bind.
            GradientDrawable drawable = (GradientDrawable) holder.circleDot.getBackground();
            drawable.setColor(holder.circleDot.getResources().getColor(ThemeUtils.getThemeColorId(holder.circleDot.getContext())));

            holder.circleDot.setVisibility(View.VISIBLE);
            holder.contentView.setText(ContentValuesUtils.getString(itemValue, "text"));

            // The last row hides its divider: with 3 rows, position 2 gives 2 + 1 == 3.
            if (position + 1 == getCount()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        // The tap target is the inner item layout, not the whole row view.
        holder.itemLayout.setOnClickListener((v) -> {
            // 已选择的不能点击
            toggleSelection(itemValue);
        });

        return convertView;
    }

    /**
     * When the tapped row's own "isMultiple" is false, all rows are cleared before the flip, so
     * the list acts as single choice and tapping even a selected row leaves it selected, since its
     * flag was just reset to false. With isMultiple true only the tapped flag flips, so a second
     * tap unselects it.
     */
    private void toggleSelection(ContentValues itemValue) {
        Timber.i("onItemClick >>> itemValue = %s", itemValue);
        if (itemValue.getAsBoolean("already_select")) {
            return;
        }
        if (!itemValue.getAsBoolean("isMultiple")) {
            // 重置所有项都选中的标记
            for (ContentValues values : items) {
                values.put("selected", false);
            }
        }
        itemValue.put("selected", !itemValue.getAsBoolean("selected"));

        Timber.i("onItemClick >>> end itemValue = %s", itemValue);

        notifyDataSetChanged();
    }

    static class ViewHolder {
        PrintView printView;
        View circleDot;
        TextView contentView;
        View dividerView;
        View itemLayout;
    }

    private void hideViews(ViewHolder holder) {
        holder.circleDot.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
        holder.printView.setVisibility(View.GONE);
    }

    public interface SelectionCallback {

    }
}
