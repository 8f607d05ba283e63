/*
 * Shows OrgNewsListDef news entries as rows with a formatted creation date, a title, and an icon
 * and title colour that depend on whether the entry has been read. getView inflates the row layout
 * only when no recycled view is given and keeps the child views in a NewsViewHolder stored as the
 * view's tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgNewsListDef;

import java.util.List;

public class ApplicationContentAdapter extends BaseAdapter {

	private Activity activity = null;
	private List<OrgNewsListDef> newsList = null;

	public ApplicationContentAdapter(Activity act, List<OrgNewsListDef> list) {
		this.activity = act;
		this.newsList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView index the list without this check.
		return (null == newsList) ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NewsViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.application_content_item, null);
			viewHolder.statusIcon = (ImageView) convertView
					.findViewById(R.id.application_content_item_image);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.application_content_item_date);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.application_content_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}

		// The creation time is turned into a string and split with dashes, so 12345678 becomes
		// "1234-5678" and then "1234-56-78"; the second insert is at 7 because the first one
		// shifted the later characters by one, and a string shorter than six characters makes
		// insert throw StringIndexOutOfBoundsException.
		String dateTemp = String.valueOf(newsList.get(position)
				.getCreateTime());
		StringBuffer dateBuffer = new StringBuffer(dateTemp);
		dateBuffer.insert(4, "-");
		dateBuffer.insert(7, "-");

		viewHolder.dateText.setText(dateBuffer.toString());
		viewHolder.titleText.setText(newsList.get(position).getNewsTitle());

		/*根据新闻的阅读状态，设置图标颜色和文字颜色变化*/
		if (newsList.get(position).isNewsReaded()) {
			viewHolder.statusIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.read_icon));
			viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.app_content_titile_read));
		} else {
			viewHolder.statusIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.not_read_icon));
			viewHolder.titleText.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	static class NewsViewHolder {
		private ImageView statusIcon;
		private TextView dateText;
		private TextView titleText;
	}

}
