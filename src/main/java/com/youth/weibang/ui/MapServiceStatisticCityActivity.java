/*
 * Shows one city-level area. The totals from the "total_statistic" extra sit in a list header, and
 * a paged list of service points matching the area, province and tag sits below. Each page is
 * requested with the current page number. The reply arrives as a SEARCH_MAP_POINTS_BY_STATISTICS
 * event, and handleSearchResult appends the parsed services and tells the load-more footer whether
 * more may follow. A failed reply moves the counter back one step, so the next load-more asks for
 * the same page again. Pull-to-refresh is turned off.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResDataSearchMapServicesCollection390;
import com.youth.weibang.utils.ThemeUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServiceStatisticCityActivity extends BaseActivity {

	private static final String className = MapServiceStatisticCityActivity.class.getSimpleName();

	private ServiceStatisticsDef totalStatistic;
	/**
	 * Handed to the adapter. Its size decides whether a finished load is reported to the footer as
	 * an empty result.
	 */
	private List<MapServiceDef> services;

	private TextView serviceCountText;
	private TextView pointCountText;
	private TextView workerCountText;
	private TextView activityCountText;
	private PtrClassicFrameLayout ptrFrame;
	private ListView listView;
	private MapServicesAdapter adapter;
	private LatLng pinLatLng;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * The first request uses page 0, and each load-more increases it by one.
	 */
	private int page = 0;
	/**
	 * Taken from each parsed reply and handed to requestMapServices on load-more.
	 */
	private String syncTag = "";
	private boolean fromMapView = false;

	@Override
	public String getKey() {
		return className;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_service_statistic_city_layout);
		EventBus.getDefault().register(this);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(WBEventBus event) {

		WBEventBus.WBEventOption eventOption = event.getEventOption();

		if (WBEventBus.WBEventOption.SEARCH_MAP_POINTS_BY_STATISTICS == eventOption) {
			if (event.getCode() == 200) {
				if (event.getData() != null) {
					String data = (String) event.getData();
					handleSearchResult(data);
				}
			} else {
				// The guard keeps page from going below 0. For example, a failure on page 3 sets
				// it back to 2, and the next load-more requests page 3 again.
				if (page > 0) {
					page--;
				}
				// When items are already shown, the footer is left able to load more, so scrolling
				// to the end retries the request.
				if (services.size() > 0) {
					finishLoadMore(false, true);
				} else {
					finishLoadMore(true, false);
				}
			}
		}

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			totalStatistic  = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
			pinLatLng = intent.getParcelableExtra("pin_latlng");
			LatLng myLatLng = intent.getParcelableExtra("my_point_latlng");
			fromMapView = intent.getBooleanExtra("from_map_view", false);
		}
		if (totalStatistic == null) {
			totalStatistic = new ServiceStatisticsDef();
		}

		// A fresh list on each launch, shared with the adapter created in initView.
		services = new ArrayList<>();

		syncTag = "";
	}

	private void initView() {
		showHeaderBackBtn(true);

		setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromMapView) {
					onBackPressed();
				} else {
					MapServiceActivity2.start(MapServiceStatisticCityActivity.this, "FLAG_ACTIVITY_CLEAR_TOP", totalStatistic);
				}
			}
		});

		listView = (ListView) findViewById(R.id.ptr_listview);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Returning false means a pull-down never starts a refresh.
				return false;
			}
		});

		// The totals sit in a list header, so they scroll together with the service rows.
		View listViewHeader = LayoutInflater.from(this).inflate(R.layout.map_service_list_header, null);

		serviceCountText  = (TextView) listViewHeader.findViewById(R.id.service_statistic_city_tv1);
		pointCountText    = (TextView) listViewHeader.findViewById(R.id.service_statistic_city_tv2);
		activityCountText = (TextView) listViewHeader.findViewById(R.id.service_statistic_city_tv3);
		workerCountText   = (TextView) listViewHeader.findViewById(R.id.service_statistic_city_tv4);

		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(listViewHeader);

		// 加载更多
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadNextPage();
			}
		});

		// The pin location is given to the adapter together with the shared services list.
		adapter = new MapServicesAdapter(this, services, getMyUid(), pinLatLng, true, true);
		listView.setAdapter(adapter);

		// Runs after the header TextViews are found, since bindStatistics writes into them.
		bindStatistics();

		// 请求地图服务
		requestMapServices("");

	}

	/**
	 * 绑定数据
	 */
	private void bindStatistics() {
		setHeaderText("地图服务" + "-"+totalStatistic.areaName);

		serviceCountText.setText(Html.fromHtml(totalStatistic.areaName + "提供" + highlight("" + totalStatistic.serviceCount) +"种服务"));

		if (!TextUtils.isEmpty(totalStatistic.tagName)) {
			serviceCountText.setVisibility(View.GONE);
			pointCountText.setText(Html.fromHtml(totalStatistic.areaName + "共有" + highlight(totalStatistic.tagName) + "相关服务点"+highlight(""+totalStatistic.servicePointCount)+"个"));
		} else {
			serviceCountText.setVisibility(View.VISIBLE);
			pointCountText.setText(Html.fromHtml("共有服务点" + highlight(""+totalStatistic.servicePointCount) +"个"));
		}

		// A zero or negative service count hides that line even when no tag is set.
		if (totalStatistic.serviceCount <= 0) {
			serviceCountText.setVisibility(View.GONE);
		}

		activityCountText.setText(Html.fromHtml("活动" + highlight(""+totalStatistic.activityCount) + "个"));

		workerCountText.setText(Html.fromHtml("工作人员" + highlight(""+totalStatistic.customerCount) + "人"));
	}

	private void requestMapServices(String orgid) {

		String areaName   = totalStatistic.areaName;
		String tagName    = totalStatistic.tagName;
		String areaId     = totalStatistic.areaId;
		String provinceName = totalStatistic.provinceName;

		// Sends the page request; the reply arrives as a SEARCH_MAP_POINTS_BY_STATISTICS event.
		MapSearchStore.searchByStatistics(getMyUid(), page, tagName, provinceName, areaName, pinLatLng);
	}

	private String highlight(String html) {
		return "<font color=\"" + ThemeUtils.getThemeColor(getAppTheme()) + "\"><big>" + html + "</big></font>";
	}

	private void handleSearchResult(String result) {
		Timber.i("onSearchOrgServicePosApi >>> ");

		// An empty reply ends paging, and it is reported as an empty result only when nothing is
		// shown yet.
		if (TextUtils.isEmpty(result)) {
			if (services.size() > 0) {
				finishLoadMore(false, false);
			} else {
				finishLoadMore(true, false);
			}
			return;
		}

		ResDataSearchMapServicesCollection390 resBody = CollectMsgParser.parseSearchMapServicesCollection(result);

		if (resBody != null) {
			syncTag = resBody.getSyncTag();
			Timber.i("resBody.getData().getMapServices().size() = %s",
					resBody.getMapServices() != null ? resBody.getMapServices().size() : 0);
			// A non-empty page is appended and keeps paging open, while an empty page closes it.
			// For example, page 2 returning 0 items with 20 already shown calls
			// finishLoadMore(false, false).
			if (resBody.getMapServices() != null && resBody.getMapServices().size() > 0) {
				adapter.appendItems(resBody.getMapServices());

				finishLoadMore(false, true);
			} else {
				if (services.size() > 0) {
					finishLoadMore(false, false);
				} else {
					finishLoadMore(true, false);
				}
			}
		} else {
			// A reply that cannot be parsed ends paging, just as an empty reply does.
			if (services.size() > 0) {
				finishLoadMore(false, false);
			} else {
				finishLoadMore(true, false);
			}
		}
	}

	private void loadNextPage() {
		// The page advances before the request, and a failed reply moves it back again.
		page++;
		requestMapServices(syncTag);
	}

	private void finishLoadMore(boolean emptyResult, boolean hasMore) {
		// emptyResult marks that nothing is listed, and hasMore controls whether the footer allows
		// another load.
		Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
		if (loadMoreContainer != null) {
			loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
		}
	}
}
