/*
 * Binds a list of AppListDef entries to rows that each show an icon, a title, a detail line and a
 * subscription switch. getView reuses inflated rows through an AppItemHolder kept in the view's
 * tag. It picks the icon by comparing the entry's app type with AppType ordinals. Industry entries
 * take their text and logo from the IndustryDef looked up by id. Each bind attaches a fresh
 * SwitchClickHandler, which writes the switch state back into the AppListDef and then forwards it
 * to the AdapterCallback.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private Activity activity;
	private List items = null;
	
	AdapterCallback callback = null;
	
	public AppListAdapter(List items, Activity activity, AdapterCallback callback) {
		this.items		= items;
		this.activity	= activity;
		this.callback	= callback;
	}
	
	/**
	 * Only swaps the reference; the list on screen changes only after notifyDataSetChanged is
	 * called.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list simply shows nothing.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemHolder holder = null;
		
		// A holder is built once per inflated row; recycled rows hand it back through their tag.
		if (convertView == null) {
			holder = new AppItemHolder(this);
			convertView = this.activity.getLayoutInflater().inflate(R.layout.application_list_item, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.applist_app_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.applist_app_item_title);
			holder.detail = (TextView) convertView.findViewById(R.id.applist_app_item_detail);
			holder.checkbox = (WBSwitchButton) convertView.findViewById(R.id.applist_app_item_checkbox);
			
			
			convertView.setTag(holder);
		} else {
			holder = (AppItemHolder) convertView.getTag();
		}
		
		
		AppListDef appDef = (AppListDef) this.items.get(position);
		if (appDef != null) {
			holder.detail.setText(appDef.getAppDesc());
			holder.title.setText(((AppListDef)this.items.get(position)).getAppTitle());
			
			// Cancels any image load still bound to this recycled ImageView, so an earlier row's
			// industry logo cannot land on top of the icon set below.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			
			// Types are matched by enum ordinal, so the int stored in AppListDef must follow the
			// AppType declaration order. A type that matches no branch keeps whatever icon the
			// recycled view last showed.
			if(appDef.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {	//官方通知
				holder.icon.setImageResource(R.drawable.wb3_org_news_icon);
			}
			else if(appDef.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {	//智慧问答
				holder.icon.setImageResource(R.drawable.youth_quora_icon);
			}
			else if (appDef.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {	//附近的人
				holder.icon.setImageResource(R.drawable.wb3_friend_icon);
			}
			else if (appDef.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {	//我关注的人
				holder.icon.setImageResource(R.drawable.wb3_map_atten);
			}
			else if (appDef.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {	//标签
				holder.icon.setImageResource(R.drawable.wb3_label_icon);
			}
			else if (appDef.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {	//导师
				holder.icon.setImageResource(R.drawable.wb3_tutor_icon);
			}
			else if (appDef.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {	//志愿者
				holder.icon.setImageResource(R.drawable.wb3_volunteer_image_icon);
			}
			else if (appDef.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {	//行业
				// Industry rows override the title and detail set above with the industry's own
				// name and description. If no definition is found, neither text nor icon is
				// changed here.
				IndustryDef industryDef = LabelDataManager.getIndustryDef(appDef.getIndustryId());
				if (industryDef != null) {
					// 显示图标
					if (TextUtils.isEmpty(industryDef.getIndustryLogo())) {
						holder.icon.setImageResource(R.drawable.industry_icon);
					} else {
						ImageLoader2.displayLogo(holder.icon, industryDef.getIndustryLogo());
					}
					holder.detail.setText(industryDef.getIndustryDesc());
					holder.title.setText(industryDef.getIndustryName());
				}
			}
			else if (appDef.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
				holder.icon.setImageResource(R.drawable.wb_zhibo);
			}
			else if (appDef.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
				holder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.wb_map_service));
			}
			else if (appDef.getAppType() == AppListDef.AppType.TWO_DIMENSION_CODE.ordinal()) {
				holder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.scan_icon));
			}
			
			
			
			
			// A stored subscribe value of 0 means no choice has been made, since the click handler
			// only stores 1 or 2, so the default flag decides. For example, a value of 2 with a
			// default of true leaves the switch off.
			if (appDef.isSubscribe() || (appDef.getSubscribe() == 0 && appDef.isSubscribeDef())) {
				holder.checkbox.setState(true);
			} else {
				holder.checkbox.setState(false);
			}
			
			
			// A new handler is attached on every bind, so a recycled switch reports the entry now
			// shown rather than the one it was first inflated for.
			holder.checkbox.setClickCallback(new SwitchClickHandler(this, holder, position, appDef));
		}
		
		return convertView;
		
	}

	/** Reports a subscription switched on or off in a row. */
	public interface AdapterCallback {
		/**
		 * Called after the new state has already been stored in app through setSubscribe.
		 */
		void onSubscribeChanged(boolean isSubscribe, AppListDef app);
	}

	/**
	 * Row views cached per inflated row, so findViewById runs only once per row.
	 */
	static class AppItemHolder {
		final AppListAdapter adapter;
		ImageView icon;
		TextView title;
		TextView detail;
		WBSwitchButton checkbox;

		AppItemHolder(AppListAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/** The row's switch: stores the choice (1 subscribed, 2 not) and tells the callback. */
	static class SwitchClickHandler implements View.OnClickListener {
		final AppListAdapter adapter;
		final AppItemHolder holder;
		final int position;
		final AppListDef appDef;

		SwitchClickHandler(AppListAdapter adapter, AppItemHolder holder, int position, AppListDef appDef) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
			this.appDef = appDef;
		}

		@Override
		public void onClick(View v) {
			// The state is read from the switch itself when the click arrives, not from the entry.
			boolean isSubscribe = holder.checkbox.isOpen();
			// Storing 1 or 2, never 0, keeps 0 free to mean "no choice yet", which getView then
			// resolves with the default flag.
			appDef.setSubscribe(isSubscribe ? 1 : 2);
			if (adapter.callback != null) {
				adapter.callback.onSubscribeChanged(isSubscribe, appDef);
			}
		}
	}
}
