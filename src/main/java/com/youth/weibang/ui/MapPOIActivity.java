/*
 * Lets the user search for points of interest by keyword within a city given by the caller, and
 * returns the chosen point's coordinates. start launches the screen for a result and passes the
 * city name as an extra, which initView reads. Each edit of the search box, and each press of the
 * search button, sends a city search through one PoiSearch that is created in onCreate and
 * destroyed in onDestroy. On success, its listener puts a new adapter on the result list. Tapping
 * a row that has a location sets lat and lng as the activity result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.youth.weibang.R;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapPOIActivity extends BaseActivity {
    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = MapPOIActivity.class.getSimpleName();

    private EditText    searchEditText;
    private Button      searchButton;

    private ListView resultListView;
    private ListView historyListView;
    private TextView clearHistoryView;

    /**
     * Created in initPoiSearch during onCreate and released in onDestroy; it is null before
     * onCreate runs.
     */
    private PoiSearch poiSearch = null;
    /**
     * Read from the intent in initView and used as the city filter of every search.
     */
    private String cityName = "";

    /**
     * Replaced rather than changed in place: each successful search, and each clearing of the box,
     * swaps in both a new list and a new adapter.
     */
    private List<PoiInfo> poiList;
    private PoiResultAdapter poiAdapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so the no-title and
        // fullscreen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.enableSystemBarTint(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_poi_activity);

        // The search object exists before the views are wired. Its listener touches resultListView
        // only when a result arrives, and by then initView has set it.
        initPoiSearch();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        poiSearch.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard whenever the screen leaves the foreground, using the search box's
        // window token.
        UIHelper.hideSoftInput(this, searchEditText.getWindowToken());
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                Timber.i("onGetPoiResult");
                // A failed search leaves the current list and adapter as they are. Searches are
                // asynchronous, so when several are in flight, the list shows whichever successful
                // response arrives last.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The adapter counts a null or empty list as zero rows, so the list is not
                    // checked here.
                    poiList = result.getAllPoi();
                    poiAdapter = new PoiResultAdapter(MapPOIActivity.this, poiList);
                    resultListView.setAdapter(poiAdapter);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {

            }
        });
    }

    private void doSearch() {
        // The text is trimmed here, but afterTextChanged tests the untrimmed text. Input that is
        // only whitespace therefore neither starts a search nor clears the list.
        String str = searchEditText.getText().toString().trim();

        if (TextUtils.isEmpty(str)) {
            return;
        }

        Timber.i("doSearch >>> str = %s", str);
        // Asks for the first page (page 0) of at most 50 hits for the keyword in cityName. Results
        // come back through the listener set in initPoiSearch.
        poiSearch.searchInCity((new PoiCitySearchOption())
                .pageCapacity(50)
                .city(cityName)
                .keyword(str)
                .pageNum(0));
    }

    private void initView() {

        // The key "city_name" must match the extra that start writes.
        cityName = getIntent().getStringExtra("city_name");
        poiList = new ArrayList<>();

        findViewById(R.id.map_poi_search_header_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchEditText = (EditText) findViewById(R.id.map_poi_search_header_et);
        searchButton = (Button) findViewById(R.id.map_poi_search_header_searchbtn);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.hideSoftInput(MapPOIActivity.this, searchEditText.getWindowToken());
                doSearch();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit, so typing "cafe" sends four requests, one for each
                // of "c", "ca", "caf" and "cafe".
                if (!TextUtils.isEmpty(s.toString())) {
                    doSearch();
                } else {
                    // Clearing the box empties the results by setting an adapter over a new empty
                    // list.
                    poiList = new ArrayList<>();
                    poiAdapter = new PoiResultAdapter(MapPOIActivity.this, poiList);
                    resultListView.setAdapter(poiAdapter);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for some IME actions that do not come from a hardware key, so
                // it is checked before getKeyCode. Returning true for Enter consumes the key.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // These lookups come after the listeners above are attached; those listeners use
        // resultListView only once the user types or a result arrives.
        resultListView = (ListView)     findViewById(R.id.map_poi_result_listview);
        historyListView = (ListView)    findViewById(R.id.map_poi_history_listview);

        clearHistoryView = (TextView)   findViewById(R.id.map_poi_history_clear);

        clearHistoryView = (TextView)   findViewById(R.id.map_poi_history_clear);
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Starts over an empty list, so no rows show until the first successful search.
        poiAdapter = new PoiResultAdapter(this, poiList);

        resultListView.setAdapter(poiAdapter);
    }

    public static void start(Activity context, String cityName) {
        Intent intent = new Intent(context, MapPOIActivity.class);
        intent.putExtra("city_name", cityName);
        // The caller gets the result in onActivityResult under request code 41.
        context.startActivityForResult(intent, 41);
    }


    /**
     * The coordinates are returned as double extras under "lat" and "lng", together with
     * RESULT_OK.
     */
    private void returnLocation(double lat, double lng) {
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Read-only adapter over the list it was built with; the activity replaces the whole adapter
     * instead of updating this one.
     */
    private class PoiResultAdapter extends BaseAdapter {

        private List<PoiInfo> poiList;
        private Activity activity;

        public PoiResultAdapter(Activity activity, List<PoiInfo> poiList) {
            this.activity = activity;
            this.poiList = poiList;
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows, so the list view never asks getView for a
            // row of it.
            if (null == poiList || poiList.size() <= 0) {
                return 0;
            }
            return poiList.size();
        }

        @Override
        public Object getItem(int position) {
            if (null == poiList || poiList.size() <= 0) {
                return null;
            }
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class PoiItemViewHolder {
            TextView nameView;
            TextView addressView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiItemViewHolder holder;
            View convert;
            // Rows are inflated once and then recycled. The holder stored as the view's tag keeps
            // both text views, so findViewById runs only for new rows.
            if (null == convertView) {
                holder = new PoiItemViewHolder();
                convert = LayoutInflater.from(activity).inflate(R.layout.map_poi_search_item, null);
                holder.nameView = (TextView) convert.findViewById(R.id.map_poi_item_name_tv);
                holder.addressView = (TextView) convert.findViewById(R.id.map_poi_item_address_tv);
                convert.setTag(holder);
            } else {
                holder = (PoiItemViewHolder) convertView.getTag();
                convert = convertView;
            }

            final PoiInfo poiInfo = (PoiInfo) getItem(position);

            holder.nameView.setText(poiInfo.name);
            holder.addressView.setText(poiInfo.address);

            // The listener is set on every bind, so a recycled row returns the PoiInfo at its
            // current position, not the one it was first built for.
            convert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is read only on tap; a hit that has no location is ignored.
                    if (poiInfo.location == null) {
                        return;
                    }
                    returnLocation(poiInfo.location.latitude, poiInfo.location.longitude);
                }
            });

            return convert;
        }
    }
}
