/*
 * Presents hobbies as a single-choice list of checkboxes and writes the chosen hobby name back to
 * the host activity as its result. selectItem unticks the row selected before, ticks the new one,
 * stores its name in the static currentHobby, and sets an OK result with extra "curhobby". getView
 * keeps selectedPosition in step with whichever item is flagged as selected.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.ui.ChoicePreferenceActivity;

import java.util.ArrayList;

public class ChoicePreferencelvAdapter extends BaseAdapter {
	ArrayList<ChoicePreferenceActivity.HobbyChoiceItem> items;
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Index of the selected row, or -1 when there is none. getView sets it from the items' own
	 * flags, so it matches them only once the selected row has been bound or selectItem has run.
	 */
	int selectedPosition = -1;
	public ChoicePreferencelvAdapter(Activity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Must be called before the list is shown, because getCount reads items without a null check.
	 * It does not notify the list.
	 */
	public void setItems(ArrayList<ChoicePreferenceActivity.HobbyChoiceItem> items) {
		this.items = items;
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
	
	/**
	 * Shared by all instances and overwritten on every selection.
	 */
	public static String currentHobby;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View currentView;
		if (convertView == null) {
			holder = new ViewHolder();
			currentView = inflater.inflate(R.layout.listview_choicepreference_item, null);
			holder.checkBox = (CheckBox)currentView.findViewById(R.id.choicepreference_item_cb);
			holder.hobbyName = (TextView)currentView.findViewById(R.id.choicepreference_item_tv);
			currentView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			currentView = convertView;
		}
		
		ChoicePreferenceActivity.HobbyChoiceItem temp = items.get(position);
		HobbyListDef curHobbyTemp = temp.getHobby();
		
		holder.checkBox.setChecked(temp.isSelected());
		if(temp.isSelected()){
			selectedPosition = position;
		}

		holder.checkBox.setOnClickListener(new ItemClickListener(position));
		holder.hobbyName.setText(curHobbyTemp.getHobbyName());
		
		return currentView;
	}
	
	class ItemClickListener implements View.OnClickListener{
		int position;
		public ItemClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			selectItem(position);
		}
	}

	public void selectItem(int position){
		// With row 0 selected, tapping row 2 clears row 0's flag, sets row 2's, records its name
		// and redraws. Tapping the row that is already selected clears and sets the same item, so
		// it stays selected.
		ChoicePreferenceActivity.HobbyChoiceItem tempItem = items.get(position);
		if(selectedPosition != -1){
			items.get(selectedPosition).setSelected(false);
		}
		selectedPosition = position;
		currentHobby = tempItem.getHobby().getHobbyName();
		Intent intent = new Intent();
		intent.putExtra("curhobby", currentHobby);
		activity.setResult(Activity.RESULT_OK, intent);
		tempItem.setSelected(true);
		notifyDataSetChanged();
	}


	
	class ViewHolder{
		CheckBox checkBox;
		TextView hobbyName;
	}
}
