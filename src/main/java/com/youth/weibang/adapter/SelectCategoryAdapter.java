/*
 * Shows categories as a single-choice list. At most one category id is selected, and tapping the
 * selected one again clears it. The selection lives only in selectedId, and each bind derives its
 * checkbox state from it. Both the checkbox and the whole row toggle it and call
 * notifyDataSetChanged so every visible row redraws. getSelectedCategory resolves the id against
 * the current list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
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

public class SelectCategoryAdapter extends BaseAdapter {

	private List<CategoryListDef> categories = null;
	private Activity activity;
	/**
	 * The empty string means nothing is selected. TextUtils.equals treats two nulls as equal, so a
	 * null id matches a category whose id is null.
	 */
	private String selectedId = "";

	public SelectCategoryAdapter(Activity activity, List<CategoryListDef> categoryListDefs, String selectedId) {
		this.activity = activity;
		this.categories = categoryListDefs;
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields a blank CategoryListDef instead of null.
		return categories != null && categories.size() > 0 ? categories.get(position) : new CategoryListDef();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.select_category_listitem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.select_group_listItem_name);
			holder.checkBox = (PrintCheck) convertView.findViewById(R.id.select_category_item_box);
			holder.checkBox.setChecked(false);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CategoryListDef category = (CategoryListDef) getItem(position);
		holder.nameView.setText(category.getCategoryName());

		// Both branches set the state because a recycled row may still show an earlier check.
		if (TextUtils.equals(selectedId, category.getCategoryId())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the selection. With selectedId "7", tapping category "7" sets it to ""
				// and tapping "9" sets it to "9". The row listener below does the same, so either
				// target works.
				if (!TextUtils.equals(selectedId, category.getCategoryId())) {
					selectedId = category.getCategoryId();
				} else {
					selectedId = "";
				}

				notifyDataSetChanged();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.equals(selectedId, category.getCategoryId())) {
					selectedId = category.getCategoryId();
				} else {
					selectedId = "";
				}

				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public void setCategories(List<CategoryListDef> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setCategories, this does not redraw, so call notifyDataSetChanged afterwards to
	 * update visible checkboxes.
	 */
	public void setSelectedId(String id) {
		this.selectedId = id;
	}

	/**
	 * Returns a blank CategoryListDef, not null, when nothing is selected or the id is no longer
	 * in the list.
	 */
	public CategoryListDef getSelectedCategory() {

		return findCategoryById(selectedId);

	}

	/**
	 * Scans the list in order and returns the first match. An empty id or an empty list goes
	 * straight to the blank result.
	 */
	private CategoryListDef findCategoryById(String categoryId) {

		if (!TextUtils.isEmpty(categoryId) && categories != null && categories.size() > 0) {
			for (CategoryListDef c : categories) {
				if (TextUtils.equals(categoryId, c.getCategoryId())) {
					return c;
				}
			}
		}

		return new CategoryListDef();
	}

	static class ViewHolder {
		TextView nameView;
		PrintCheck checkBox;
	}
}
