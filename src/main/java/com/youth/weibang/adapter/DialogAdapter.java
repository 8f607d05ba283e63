/*
 * Supplies the rows of a dialog list from a string array. The array comes either from an array
 * resource or from a list of strings copied into an array. Each row shows one string, and its
 * background and divider depend on whether the row is the last one.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private String[] items = null;
	
	public DialogAdapter(Context context,int itemsId){
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = context.getResources().getStringArray(itemsId);
	}
	
	public DialogAdapter(Context context,List<String> items){
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items.toArray(new String[items.size()]);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	/**
	 * Returns null for every row, and getItemId returns 0, so click handlers have to use the
	 * position to find the string.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialog_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.dialog_list_item_tv);
			holder.divider = convertView.findViewById(R.id.dialog_list_item_divider_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
        // Rows before the last get the middle background and a visible divider. The last row gets
        // the bottom background and no divider, so with three items only rows 0 and 1 show a
        // divider.
        if(position != (getCount() - 1)){
        	convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
        	holder.divider.setVisibility(View.VISIBLE);
        }else {
        	convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
        	holder.divider.setVisibility(View.GONE);
        }
        
        holder.text.setText(items[position]);

		return convertView;
	}

	class ViewHolder{
		TextView text;
		View divider;
	}
}
