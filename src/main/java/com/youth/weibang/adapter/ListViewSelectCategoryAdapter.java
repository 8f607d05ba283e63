/*
 * Shows categories as a single-choice list in which tapping a row or its check box selects that
 * category or clears the choice. The selection is held only as selectedId, and each tap triggers
 * notifyDataSetChanged so getView redraws every check mark from that id. getView also records the
 * name of the selected category while it binds that row, which getSelectedName later returns.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

public class ListViewSelectCategoryAdapter extends BaseAdapter {

    private List<CategoryListDef> categories;
    private LayoutInflater inflater;
    /**
     * An empty string means nothing is selected. It is compared with category ids through
     * TextUtils.equals, which also accepts null.
     */
    private String selectedId = "";
    /**
     * Written only by getView while binding the row whose id matches, so it is updated only once
     * that row has been drawn.
     */
    private String selectedName = "";

    public ListViewSelectCategoryAdapter(Context context, List<CategoryListDef> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    public String getSelectedName() {
        return this.selectedName;
    }

    @Override
    public int getCount() {

        // A null list is shown as an empty list.
        if (categories == null)
            return 0;

        return categories.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a null or empty list; otherwise the category at that position.
        if (categories == null || categories.size() <= 0)
            return null;

        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_category_listitem, null);
            viewHolder = new CategoryViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.select_group_listItem_name);
            viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.select_category_item_box);
            viewHolder.checkBox.setChecked(false);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        final CategoryListDef category = categories.get(position);
        viewHolder.nameView.setText(category.getCategoryName());
        viewHolder.nameView.setTag(category);

        // Set in both branches because a reused holder may still show the previous row's check
        // state.
        if (TextUtils.equals(selectedId, category.getCategoryId())) {
            viewHolder.checkBox.setChecked(true);
            this.selectedName = category.getCategoryName();
        }else {
            viewHolder.checkBox.setChecked(false);
        }

        // Toggles the selection. For example, with nothing selected, tapping id "7" selects it,
        // and tapping "7" again clears it back to "".
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(selectedId, category.getCategoryId())) {
                    selectedId = category.getCategoryId();
                }else {
                    selectedId = "";
                }

                notifyDataSetChanged();
            }
        });

        // Same toggle as the check box, so tapping anywhere on the row behaves the same way.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(selectedId, category.getCategoryId())) {
                    selectedId = category.getCategoryId();
                }else {
                    selectedId = "";
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Does not redraw the list; the check marks follow after the next notifyDataSetChanged or
     * bind.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    /**
     * Swaps the list without a refresh; the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setCategories(List<CategoryListDef> categories) {
        this.categories = categories;
    }

    public String getSelectedId() {
        return selectedId;
    }

    static class CategoryViewHolder {
        private TextView nameView;
        private PrintCheck checkBox;
    }
}
