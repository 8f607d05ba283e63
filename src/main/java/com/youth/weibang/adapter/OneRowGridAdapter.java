/*
 * Shows a list of strings as one row of items. Each item is freshly inflated, the "next" marker is
 * hidden on the last item, and a cycle point is shown on the first.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

public class OneRowGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> items;

	public OneRowGridAdapter(Context mContext, List<String> items, int right) {
		super();
		this.items = items;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated on every call, so the first-item and
		// last-item visibility changes below can never leak into other positions.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.one_row_grid_item, null);
		LinearLayout llhor=(LinearLayout)convertView.findViewById(R.id.lly_hor_item);

		TextView tvOrgname=(TextView)convertView.findViewById(R.id.item_tv_orgname);
		TextView tvNext=(TextView)convertView.findViewById(R.id.item_tv_next);

		tvOrgname.setText(items.get(position));

		TextView tvCyclePoint=(TextView)convertView.findViewById(R.id.tv_cyclepoint);
		// With three items, position 0 shows the cycle point and position 2 hides the next marker;
		// a single item gets both changes.
		if(position==items.size()-1){
			tvNext.setVisibility(View.GONE);
		}
		if(position==0){
			tvCyclePoint.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
