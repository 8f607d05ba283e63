/*
 * Backs a popup menu of text rows built from a string array, either passed directly or loaded from
 * a resource. Each row is inflated fresh with its image hidden. Clicks go through
 * PopMenuItemClickListener to the PopMenuCallback with the row's position.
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
import com.youth.weibang.ui.BaseActivity;

public class PopMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * A placeholder that the constructor replaces with the given texts.
	 */
	protected String[] items = new String[]{"item1","item2","item3"};
	PopMenuCallback listener;
	BaseActivity activity;

	public PopMenuAdapter(BaseActivity activity, int textArrayResId, int[] imageResId, PopMenuCallback listener){
		// Resolves the string-array resource, then delegates to the String[] constructor.
		this(activity, activity.getResources().getStringArray(textArrayResId), imageResId, listener);
	}

	public PopMenuAdapter(BaseActivity actuvoty, String[] texts, int[] imageResId, PopMenuCallback listener){
		
		this.inflater = (LayoutInflater)
		        actuvoty.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		items = texts;
		this.listener = listener;
		 this.activity = actuvoty;
	}


	@Override
	public int getCount() {

		return items.length;
	}


	@Override
	public Object getItem(int position) {
		Object obj = null;
		if(items != null && items.length > 0) {
			obj = items[position];
		}
		return obj;
	}


	@Override
	public long getItemId(int position) {

		// Every id is 0, so the callback always receives 0 as the id.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row.
		View view = inflater.inflate(R.layout.popemenu_item, null);
		((TextView)view.findViewById(R.id.popmenu_item_tv)).setText(items[position]);
		((ImageView)view.findViewById(R.id.popmenu_item_iv)).setVisibility(View.GONE);


		view.setOnClickListener(new PopMenuItemClickListener(this, position));

		return view;
	}

	/** A menu row's click: reports the row's position to the menu's callback. */
	static class PopMenuItemClickListener implements View.OnClickListener {
		final PopMenuAdapter adapter;
		final int position;

		PopMenuItemClickListener(PopMenuAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapter.listener != null) {
				// Passes null as the parent AdapterView, so the callback must rely on the view and
				// position instead.
				adapter.listener.onItemClick(null, v, position, adapter.getItemId(position));
			}
		}
	}
}
