/*
 * Shows PersonInfoDef people in a row layout chosen by the caller, each row with a nickname and an
 * add button. The row's person is stored as the tag of both the name view and the add button. The
 * one shared addListener can therefore read the tag of the clicked view to tell which person was
 * tapped.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PersonInfoDef;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<PersonInfoDef> items;
	private LayoutInflater inflater;
	private View.OnClickListener addListener;
	/**
	 * Row layout resource. It must contain the three view ids looked up in getView.
	 */
	private int layoutRes;

	public SearchAdapter(Context context, List<PersonInfoDef> items, int layoutRes, View.OnClickListener addListener) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.addListener = addListener;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId for every position, so callers get the person
		// from the view tags instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.search_listitem_username);
			holder.professionView = (TextView) view.findViewById(R.id.search_listitem_profession);
			holder.addButton = (ImageView) view.findViewById(R.id.search_listitem_add);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PersonInfoDef item = items.get(position);
		holder.nameView.setText(item.getNickname());
		// Tags are reset on each bind so a recycled row carries the person at its current
		// position.
		holder.nameView.setTag(item);
		holder.addButton.setTag(item);
		holder.addButton.setOnClickListener(addListener);
		return view;
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView professionView;
		public ImageView addButton;
	}
}
