/*
 * Shows the user's subscribed applications in a grid, followed by one extra blank entry, and
 * reloads them when a screen started from a grid click returns. onCreate loads the list before
 * building the adapter from it. onActivityResult refills that same list object, so the adapter and
 * the click listener go on reading one shared list.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ApplicationGridViewAdapter;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.AppListDef;

import java.util.ArrayList;
import java.util.List;

public class ApplicationsActivity extends BaseActivity implements View.OnClickListener{

	private GridView gridView;
	
	/**
	 * Holds the loaded entries plus one appended blank entry. It is handed to the adapter and read
	 * by position in the click listener.
	 */
	List appList;
	
	private ApplicationGridViewAdapter adapter;
	
	/**
	 * 初始化头部控件
	 */
	private void initHeader() {
		setHeaderText("应用订阅");
		showHeaderBackBtn(true);
		setHeaderRightVisible(false);
	}
	
	/**
	 * 加载应用列表
	 */
	private void loadAppList() {
		// Both branches end with one new AppListDef appended, so the grid is never empty: three
		// stored apps give four cells, and none gives one.
		appList = AppListDef.getDbSubscribeAppList("");
		if (appList != null && appList.size() > 0) {
			AppListDef s = new AppListDef();
			appList.add(s);
		} else {
			appList = new ArrayList<AppListDef>();
			AppListDef s = new AppListDef();
			appList.add(s);
		}
	}
	
	/**
	 * 初始化应用GridView
	 */
	private void initGridView() {
		
		gridView = (GridView) findViewById(R.id.applications_gridview);
		adapter = new ApplicationGridViewAdapter(appList, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ApplicationItemClickListener(this));
	}
	
	@Override
	public String getKey() {
		return "ApplicationsActivity";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled and resultCode is not checked, so the grid reloads
		// however the started screen finished.
		if (requestCode == 1) {
			
			Logger.info("ApplicationsActivity", "onActivityResult requestCode is ok");
			List<AppListDef> appListDefs = AppListDef.getDbSubscribeAppList("");
			// The list is cleared and refilled rather than replaced, so appList stays the same
			// object that was handed to the adapter.
			appList.clear();
			
			if (appListDefs != null && appListDefs.size() > 0) {
				
				Logger.info("ApplicationsActivity", "appListDefs size = " + appListDefs.size());
				appList.addAll(appListDefs);
				AppListDef  s = new AppListDef();
				appList.add(s);
			} else {
				AppListDef s = new AppListDef();
				appList.add(s);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initGridView looks up the grid. loadAppList must run
		// before initGridView because the adapter is built from appList, which is null until then.
		setContentView(R.layout.activity_applications);
		initHeader();
		loadAppList();
		initGridView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * The trailing empty entry opens the application list to subscribe more; the org news app opens
	 * its content. Both come back with request code 1, which reloads the grid.
	 */
	static class ApplicationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		final ApplicationsActivity activity;

		ApplicationItemClickListener(ApplicationsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The position is used directly as an index into appList. An entry that has an app id
			// but is not the org news type does nothing on click.
			AppListDef def = (AppListDef) activity.appList.get(position);
			if (android.text.TextUtils.isEmpty(def.getAppId())) {
				activity.startActivityForResult(new Intent(activity, ApplicationListActivity.class), 1);
			} else if (def.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
				activity.startActivityForResult(new Intent(activity, ApplicationContentActivity.class), 1);
			}
		}
	}
}
