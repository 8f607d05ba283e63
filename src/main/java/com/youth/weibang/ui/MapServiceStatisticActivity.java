/*
 * Shows service statistics for one area: totals for services, service points, activities and
 * workers, plus a list of child areas. The data comes from the launch extras. When
 * "do_statistic_api" is true, it is fetched instead through a province statistics request, whose
 * reply arrives as a WB_GET_SERVICE_STATISTICS_PROVINCE_API event. handleStatistics parses that
 * reply, copies the requested tag name onto the total and onto every child, and rebinds the views.
 * Tapping a child opens either the province statistics screen or the city screen, passing both
 * locations along.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ProvinceCheckHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceStatisticActivity extends BaseActivity {

	private static final String className = MapServiceStatisticActivity.class.getSimpleName();

	/**
	 * Never null after initData. handleStatistics replaces it with the parsed total.
	 */
	private ServiceStatisticsDef totalStatistic;
	/**
	 * Never null after initData or handleStatistics, so bindStatistics can read its size directly.
	 */
	private List<ServiceStatisticsDef> childStatistics;

	private TextView serviceCountText;
	private TextView pointCountText;
	private TextView workerCountText;
	private TextView activityCountText;
	private ListView listView;
	private ServiceStatisticsAdapter adapter;

	private String headerTitle;
	/**
	 * Saved when the request is sent, so handleStatistics can copy it onto the parsed totals and
	 * children.
	 */
	private String tagName;
	/**
	 * When false, the screen shows the extras as they are and sends no request.
	 */
	private boolean doStatisticApi = false;
	private boolean fromMapView = false;
	private LatLng pinLatLng;
	private LatLng myLatLng;

	@Override
	public String getKey() {
		return className;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before initData, which may send the statistics request.
		EventBus.getDefault().register(this);
		setContentView(R.layout.map_service_statistic_layout);
		initData(getIntent());
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(WBEventBus event) {

		WBEventBus.WBEventOption eventOption = event.getEventOption();

		if (WBEventBus.WBEventOption.WB_GET_SERVICE_STATISTICS_PROVINCE_API == eventOption) {
			// An instance that is not the foreground activity ignores the reply.
			if (AppContext.currentActivity != this) {
				return;
			}
			if (event.getCode() == 200) {
				if (event.getData() != null) {
					// The cast assumes the payload for this option is always a JSONObject.
					JSONObject obj = (JSONObject) event.getData();
					handleStatistics(obj);
				}
			}
		}
	}

	private void initData(Intent intent) {
		Timber.i("initData >>> ");
		if (intent != null) {
			totalStatistic  = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
			childStatistics = (List<ServiceStatisticsDef>) intent.getSerializableExtra("child_statistic");
			doStatisticApi = intent.getBooleanExtra("do_statistic_api", false);
			pinLatLng = intent.getParcelableExtra("pin_latlng");
			myLatLng = intent.getParcelableExtra("my_point_latlng");
			fromMapView = intent.getBooleanExtra("from_map_view", false);
		}
		// A blank default lets bindStatistics read fields without null checks.
		if (totalStatistic == null) {
			totalStatistic = new ServiceStatisticsDef();
		}

        if (childStatistics == null) {
            childStatistics = new ArrayList<>();
        }

		if (doStatisticApi) {
			requestStatistics(totalStatistic);
		}
	}

	private void initView() {
		Timber.i("initView >>> ");
		showHeaderBackBtn(true);
		serviceCountText  = (TextView) findViewById(R.id.service_statistic_tv1);
		pointCountText    = (TextView) findViewById(R.id.service_statistic_tv2);
		activityCountText = (TextView) findViewById(R.id.service_statistic_tv3);
		workerCountText   = (TextView) findViewById(R.id.service_statistic_tv4);
		listView          = (ListView) findViewById(R.id.service_statistic_list_view);
		// The adapter starts with the initial list. Because handleStatistics later assigns a new
		// list object, bindStatistics has to call setItems again.
		adapter = new ServiceStatisticsAdapter(this, childStatistics);
		listView.setAdapter(adapter);

		setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the screen was opened from the map, back returns there; otherwise the map
				// screen is started with the current totals.
				if (fromMapView) {
					onBackPressed();
				} else {
					MapServiceActivity2.start(MapServiceStatisticActivity.this, "FLAG_ACTIVITY_CLEAR_TOP", totalStatistic);
				}
			}
		});

		bindStatistics();
	}

	private void bindStatistics() {

		headerTitle = "地图服务" + "-"+totalStatistic.areaName;

		serviceCountText.setText(Html.fromHtml(totalStatistic.areaName + "提供" + highlight("" + totalStatistic.serviceCount) +"种服务"));

		// With a tag set, the service count line is hidden and the point line names the tag. For
		// example, area X with tag T and 5 points renders as X共有T相关服务点5个, with T and 5
		// highlighted.
		if (!TextUtils.isEmpty(totalStatistic.tagName)) {
			serviceCountText.setVisibility(View.GONE);
			pointCountText.setText(Html.fromHtml(totalStatistic.areaName + "共有" + highlight(totalStatistic.tagName) + "相关服务点"+highlight(""+totalStatistic.servicePointCount)+"个"));
		} else {
			serviceCountText.setVisibility(View.VISIBLE);
			pointCountText.setText(Html.fromHtml("共有服务点" + highlight(""+totalStatistic.servicePointCount) +"个"));
		}

		activityCountText.setText(Html.fromHtml("活动" + highlight(""+totalStatistic.activityCount) + "个"));

		workerCountText.setText(Html.fromHtml("工作人员" + highlight(""+totalStatistic.customerCount) + "人"));

		setHeaderText(headerTitle);

		// childStatistics is never null here, so the only case that matters is an empty list,
		// which hides the list view entirely.
		if (childStatistics != null && childStatistics.size() <= 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(childStatistics);
			adapter.notifyDataSetChanged();
		}
	}

	private void requestStatistics(ServiceStatisticsDef item) {

		// A null item sends no request, and tagName keeps its previous value.
		if (item == null) {
			return;
		}

		String areaName   = item.areaName;

		Timber.i("dispatchApi >>> provienceName = %s", areaName);

		tagName = item.tagName;

		// The reply comes back through onEventMainThread as
		// WB_GET_SERVICE_STATISTICS_PROVINCE_API.
		OrgDataManager.getProvinceServiceStatistics(getMyUid(), item.tagName, item.areaName);
	}

	private String highlight(String html) {
		// Wraps text in the theme color and in <big>, for use inside Html.fromHtml. The text is
		// inserted unescaped.
		return "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\"><big>" + html + "</big></font>";
	}

	private String highlightBetween(String html1, String html2, String html3) {
		// Colors only the middle part, without <big>, and leaves the first and last parts plain.
		return html1 + "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\">" + html2 + "</font>" + html3;
	}

	/**
	 * 处理省市统计
	 */
	private void handleStatistics(JSONObject dataObj) {
		totalStatistic = ServiceStatisticsDef.parseObject(dataObj);
		// The tag name is restored from the request, so the header lines keep the tag wording.
		totalStatistic.tagName = tagName;

		JSONArray jsonArray = JsonUtils.getJsonArray(dataObj, "child_statistics");
		childStatistics = ServiceStatisticsDef.parseArray(jsonArray);
		// A null result from parseArray becomes an empty list, which bindStatistics then hides.
		if (childStatistics == null) {
			childStatistics = new ArrayList<>();
		}

		if (childStatistics != null && childStatistics.size() > 0) {
			for (ServiceStatisticsDef item : childStatistics) {
				item.tagName = tagName;
			}
		}

		bindStatistics();
	}

	private class ServiceStatisticsAdapter extends BaseAdapter {

		private Context context;
		private List<ServiceStatisticsDef> items;

		public ServiceStatisticsAdapter(Context context, List<ServiceStatisticsDef> items) {
			this.context = context;
			this.items = items;
		}

		public void setItems(List<ServiceStatisticsDef> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// When items is null, getCount returns 0, so this fallback only shields direct
			// callers.
			return items != null ? items.get(position) : new ServiceStatisticsDef();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.service_statictic_list_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.statistic_item_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ServiceStatisticsDef def = (ServiceStatisticsDef) getItem(position);

			String servicePointCount = highlightBetween(def.areaName + "服务点", String.valueOf(def.servicePointCount), "个");
			String activityCount = highlightBetween("活动", String.valueOf(def.activityCount), "个");

			// The activity part is added only when the count is above 0. For example, area A with
			// 3 points and 0 activities shows just A服务点3个.
			if (def.activityCount > 0) {
				holder.nameText.setText(Html.fromHtml(servicePointCount+"，"+activityCount));
			}else {
				holder.nameText.setText(Html.fromHtml(servicePointCount));
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Province names open this statistics screen again; any other area opens the
					// city screen.
					if (ProvinceCheckHelper.getInstance(MapServiceStatisticActivity.this).isProvince(def.areaName)) {
						UIHelper.startMapServiceStatistic(MapServiceStatisticActivity.this, def, null, true, myLatLng, pinLatLng, false);
					} else {
						UIHelper.startMapServiceStatisticCity(MapServiceStatisticActivity.this, def, myLatLng, pinLatLng, false);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
		}
	}
}
