/*
 * Lists the map service points for one organization. The launch extras carry the organization id,
 * a search key, the user's location and a pin location. initData stores them, puts (0,0) in place
 * of any missing location, and sends the search at once. The reply comes back as a WBEventBus
 * event on the main thread. The activity acts on it only while AppContext.currentUserName equals
 * its class name. handleMapPoints then loads the parsed "points" into the adapter and shows or
 * hides the "desc" summary line.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.utils.JsonUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePosListActivity extends BaseActivity {

	/**
	 * Returned by getKey, and also compared against AppContext.currentUserName to decide whether a
	 * bus event belongs to this screen.
	 */
	private static final String className = MapServicePosListActivity.class.getSimpleName();

	/**
	 * Page counter; initData resets it to 0 before the first request.
	 */
	private int page = 0;
	/**
	 * Created in initData and handed to the adapter in initView, so initData has to run first.
	 */
	private List<MapServiceDef> services;
	/**
	 * Read from the "udlr_point_latlng" extra. start does not set that extra, so a launch through
	 * start ends up with an empty list here.
	 */
	private List<PosDef> points;
	private MapServicesAdapter adapter;
	private String searchKey;
	private LatLng pinLatLng;
	private LatLng myLatLng;
	/**
	 * Nothing in this class assigns it, so it stays 0.
	 */
	private int headerCount;
	/**
	 * Starts as "", but initData overwrites it with the extra, which can be null.
	 */
	private String orgId = "";
	private PtrClassicFrameLayout ptrFrame;
	private ListView listView;
	private LoadMoreListViewContainer loadMoreContainer;
	private TextView statisticsText;

	@Override
	public String getKey() {
		return className;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before initData sends the request, so the reply already has a
		// subscriber.
		EventBus.getDefault().register(this);
		setContentView(R.layout.map_service_pos_list_activity);
		// initData must come before initView, because initView passes services and pinLatLng to
		// the adapter.
		initData(getIntent());
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(WBEventBus event) {
		// The bus is shared by every screen, and this filter drops events while another screen is
		// marked current.
		if (!TextUtils.equals(AppContext.currentUserName, className)) {
			return;
		}

		WBEventBus.WBEventOption eventOption = event.getEventOption();

		if (WBEventBus.WBEventOption.GET_MAP_POINTS_BY_ORGID == eventOption) {
			// Runs before the status check, so a failed reply also ends a refresh in progress.
			finishRefresh();
			if (event.getCode() == 200) {
				// Only a JSONObject payload is parsed; any other payload type is ignored.
				if (event.getData() != null && event.getData() instanceof JSONObject) {
					JSONObject jsonData = (JSONObject) event.getData();
					handleMapPoints(jsonData);
				}
			}
		}
	}

	/**
	 * 启动当前activity
	 */
	public static void start(Context context, String orgId, String headerTitle, String searchKey, LatLng myLatLng, LatLng pinLatLng) {
		// These extra keys must match the ones initData and initView read back.
		Intent starter = new Intent(context, MapServicePosListActivity.class);
		starter.putExtra("weibang.intent.action.ORG_ID", orgId);
		starter.putExtra("weibang.intent.action.HEADER_TITLE", headerTitle);
		starter.putExtra("pin_latlng", pinLatLng);
		starter.putExtra("my_point_latlng", myLatLng);
		starter.putExtra("search_key", searchKey);
		context.startActivity(starter);
	}

	private void initData(Intent intent) {
		if (intent != null) {
			points     = (List<PosDef>) intent.getSerializableExtra("udlr_point_latlng");
			intent.getFloatExtra("zoom_level", 0f);
			searchKey  = intent.getStringExtra("search_key");
			pinLatLng  = intent.getParcelableExtra("pin_latlng");
			myLatLng = intent.getParcelableExtra("my_point_latlng");
			orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
		}
		// Missing locations become (0,0), so the search and the adapter always get non-null
		// coordinates.
		if (pinLatLng == null) {
			pinLatLng = new LatLng(0, 0);
		}
		if (myLatLng == null) {
			myLatLng = new LatLng(0, 0);
		}
		if (services == null) {
			services = new ArrayList<>();
		}
		if (points == null) {
			points = new ArrayList<>();
		}
		Timber.i("initData >>> mSearchKey  = %s", searchKey);
		page = 0;
		requestMapServices("");
	}

	private void initView() {
		setHeaderText(getIntent().getStringExtra("weibang.intent.action.HEADER_TITLE"));
		showHeaderBackBtn(true);
		statisticsText = (TextView) findViewById(R.id.map_service_point_list_statistics_tv);
		listView = (ListView) findViewById(R.id.ptr_listview);
		// With transcript mode disabled, the list does not jump to the bottom when items change.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
		listView.setPadding(0, 0, 0, 0);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}
		});

		// 加载更多
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
		loadMoreContainer.useDefaultFooter();
		// The footer fires onLoadMore by itself when the list is scrolled to its end.
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadNextPage();
			}
		});

		adapter = new MapServicesAdapter(this, services, getMyUid(), pinLatLng, true, true);
		listView.setAdapter(adapter);
	}

	private void requestMapServices(String orgid) {
		// Sends the organization search using the stored orgId, searchKey and both locations. The
		// result arrives later as a GET_MAP_POINTS_BY_ORGID event.
		Timber.i("apiSearchMapServicesCollection >>> mOrgId = %s", orgId);
		MapSearchStore.searchByOrg(getMyUid(), orgId, searchKey, myLatLng, pinLatLng);
	}

	private void loadNextPage() {
		page++;
		if (services != null) {
			services.size();
		}
	}

	private void finishRefresh() {
		// Acts only while a refresh is running. It completes the refresh and then scrolls to item
		// adapter.getCount() - headerCount, offset by the header height.
		if (ptrFrame != null && adapter != null && ptrFrame.isRefreshing()) {
			ptrFrame.refreshComplete();
			restoreScrollPosition(adapter.getCount() - headerCount, ptrFrame.getHeaderHeight());
		}
	}

	private void restoreScrollPosition(final int position, final int offset) {
		Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);
		if (listView == null || adapter == null) {
			return;
		}
		// Out-of-range requests are skipped. For example, with 10 items, position 3 at offset 40
		// is applied, while position -1, position 10 or any negative offset is ignored.
		if (position < 0 || adapter.getCount() <= position || offset < 0) {
			return;
		}
		listView.setSelectionFromTop(position, offset);
	}

	private void handleMapPoints(JSONObject dataObj) {
		Timber.i("onGetMapPointsByOrgid >>> ");
		// When "points" is absent, the adapter keeps its current items; otherwise setItems
		// replaces them all.
		JSONArray jsonPoints = JsonUtils.getJsonArray(dataObj, "points");
		if (jsonPoints != null) {
			List<MapServiceDef> mapServices = CollectMsgParser.parseMapServiceList(jsonPoints.toString());
			adapter.setItems(mapServices);
		}

		String desc = JsonUtils.getJsonString(dataObj, "desc");
		// A missing or empty "desc" hides the statistics line completely, so it takes up no space.
		if (!TextUtils.isEmpty(desc)) {
			statisticsText.setText(desc);
			statisticsText.setVisibility(View.VISIBLE);
		} else {
			statisticsText.setVisibility(View.GONE);
		}
	}

}
