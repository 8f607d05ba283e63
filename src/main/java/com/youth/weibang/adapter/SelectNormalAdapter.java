/*
 * Presents map icons as a single-choice list keyed by each icon's getEnName value and labelled
 * with getCnName. The chosen name lives in selectedName. Tapping a row or its checkbox selects
 * that icon and redraws all rows, and tapping the current choice keeps it selected. Each image is
 * loaded through Glide, from a bundled resource found by name or else from the icon's URL.
 */
package com.youth.weibang.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.BaseActivity;

import java.util.List;

public class SelectNormalAdapter extends BaseAdapter {

	/**
	 * An empty or null name passed to the constructor becomes "it_default", so an icon with that
	 * name starts checked if the list has one.
	 */
	private String selectedName = "";
	private List<ResDataICONIOSGetMapIcon> icons = null;
	private BaseActivity activity;

	public SelectNormalAdapter(BaseActivity activity, List<ResDataICONIOSGetMapIcon> icons, String selectedName) {
		this.activity = activity;
		this.icons = icons;
		this.selectedName = selectedName;

		if (TextUtils.isEmpty(selectedName)) {
			this.selectedName = "it_default";
		}
	}

	@Override
	public int getCount() {
		return icons != null ? icons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list getCount is zero, so getView never reaches the cast of this fallback
		// value.
		return icons != null ? icons.get(position) : new ContentValues();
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_select_icon_type, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.select_item_title_tv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.select_item_icon_iv);
			holder.checkBox = (PrintCheck) convertView.findViewById(R.id.select_item_cb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ResDataICONIOSGetMapIcon item = (ResDataICONIOSGetMapIcon) getItem(position);
		holder.nameView.setText(item.getCnName());

		// The name is mapped to a resource id on the activity. A result of 0 falls back to loading
		// the icon URL.
		int iconId = activity.getResourceId(item.getEnName());

		if (iconId == 0) {
			Glide.with(activity).load(item.getIconUrl()).into(holder.iconView);
		} else {
			Glide.with(activity).load(iconId).into(holder.iconView);
		}
		// Cleared first so a recycled row drops its old check, then set only for the selected
		// name.
		holder.checkBox.setChecked(false);

		// Captured as final so both listeners select this position's icon.
		final String enName = item.getEnName();

		if (TextUtils.equals(enName, selectedName)) {
			holder.checkBox.setChecked(true);
		}

		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectIcon(enName);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectIcon(enName);
			}
		});

		return convertView;
	}

	public void setIcons(List<ResDataICONIOSGetMapIcon> icons) {
		this.icons = icons;
		notifyDataSetChanged();
	}

	/**
	 * Returns the first icon whose name equals selectedName. It returns null when none matches,
	 * for example when "it_default" is not in the list.
	 */
	public ResDataICONIOSGetMapIcon getSelectedIcon() {

		if (icons != null && icons.size() > 0) {
			for (ResDataICONIOSGetMapIcon icon : icons) {
				if (TextUtils.equals(icon.getEnName(), selectedName)) {
					return icon;
				}
			}
		}

		return null;
	}

	/**
	 * Selecting the icon that is already chosen leaves it selected, but the redraw still runs.
	 */
	private void selectIcon(String name) {
		selectedName = name;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView nameView;
		ImageView iconView;
		PrintCheck checkBox;
	}
}
