/*
 * Lets the user pick a city from a list read out of the bundled JSON asset "city_list.txt", either
 * from the indexed full list or by filtering with the search field, and returns the choice to the
 * caller. initData takes the starting city from the intent and rebuilds cityList. initView hangs
 * two list views, the alphabet index bar and the search field on cityList and searchResults.
 * Typing refills searchResults by substring match on each sort key. Tapping the search field swaps
 * the content layout for the search list, and Back swaps it back. Every pick ends in
 * setResultAndFinish, which returns code, name, longitude and latitude under RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.CityListAdapter;
import com.youth.weibang.adapter.SearchCityListAdapter;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.widget.AlphaIndexBar;
import com.youth.weibang.widget.ProgressHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城区的界面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public String tag = CityListActivity.class.getSimpleName();

	//原城市传过来的cityCode和城市名称
	private String cityCode,cityName;
	//当前城市名称
	private TextView currentCityView;
	//存放城市列表
	private List<CityMapInfo> cityList = new ArrayList<CityMapInfo>();
	//存放全局搜索出来的列表
	private List<CityMapInfo> searchResults = new ArrayList<CityMapInfo>();

	private CityListAdapter cityAdapter;
	private SearchCityListAdapter searchAdapter;

	private ListView cityListView;
	private ListView searchListView;

	private LinearLayout contentLayout;
	private AlphaIndexBar indexBar;
	private TextView searchEditText;

	/**
	 * Read from the intent with a default of 0.0. start() does not put these extras, so a screen
	 * opened through it returns 0.0 for both when the current-city label is tapped.
	 */
	private double longitude;
	private double latitude;

	/**
	 * Reads the starting city extras, then empties both lists and rebuilds cityList from the
	 * asset, a JSON array of objects with cityCode, cityName, lat, lon and sortKey. Runs in
	 * onCreate, again when the search field is tapped, and again on Back from search, so each call
	 * also drops earlier search results. On an IO or JSON error the loop stops and cities added
	 * before the failure stay in the list.
	 */
	private void initData() {
		Intent intent = getIntent();
		cityCode = intent.getStringExtra("cityCode");
		cityName = intent.getStringExtra("cityName");
		longitude = intent.getDoubleExtra("Longitude",0.0);
		latitude = intent.getDoubleExtra("Latitude",0.0);
		cityList.clear();
		searchResults.clear();

		try{
			InputStream inputStream = getResources().getAssets().open("city_list.txt");
			// available() is taken as the whole asset size, and the asset is read with a single
			// read call into that buffer.
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			inputStream.close();
			String str = EncodingUtils.getString(buffer,"UTF-8");
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				CityMapInfo city = new CityMapInfo();
				JSONObject oj = (JSONObject) jsonArray.get(i);
				// A missing or non-numeric field makes the getter throw JSONException, which ends
				// the loop at this city.
				city.setCityCode(oj.getInt("cityCode"));
				city.setCityName(oj.getString("cityName"));
				city.setLat(oj.getDouble("lat"));
				city.setLon(oj.getDouble("lon"));
				city.setSortKey(oj.getString("sortKey"));
				cityList.add(city);
			}
		}catch(IOException e){
			e.printStackTrace();
		}catch(JSONException e){
			Logger.log(tag,"json error");
			e.printStackTrace();
		}

	}

	private void initView(){
		searchListView = (ListView) findViewById(R.id.citylist_searchlist_lv);
		contentLayout = (LinearLayout) findViewById(R.id.citylist_linearlayout);
		indexBar = (AlphaIndexBar) findViewById(R.id.citylist_indexbar);

		searchEditText = (TextView) findViewById(R.id.citylist_search_et);
		cityListView = (ListView) findViewById(R.id.activity_citylist_city_lv);
		cityAdapter = new CityListAdapter(this,cityList);
		searchAdapter = new SearchCityListAdapter(searchResults,this);
		searchListView.setAdapter(searchAdapter);
		// Search rows index into searchResults, not cityList, because the search list shows the
		// filtered list.
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(searchResults,position);
			}
		});
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);

		currentCityView = (TextView) findViewById(R.id.activity_citylist_curcity_tv);
		currentCityView.setOnClickListener(this);
		// Null or empty cityName shows "未确定" instead of a blank label.
		if(TextUtils.isEmpty(cityName)) {
			currentCityView.setText("未确定");
		}else {
			currentCityView.setText(cityName);
		}

		// The index bar drives cityListView, and the adapter reports its sections back through the
		// bar's interface.
		indexBar.setListView(cityListView);
		cityAdapter.sectionListener = indexBar.getSectionInterface();

		searchEditText.setOnClickListener(this);
		// Done, or a hardware Enter key event, is consumed and does nothing more, because
		// filtering already happens on each text change.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					return true;
				}

				if(event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
				}

				return false;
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
				// Lowercases only the query, not the sort key. For example, "Bei" becomes "bei"
				// and matches a sort key containing "bei" but not one containing only "Bei".
				searchResults.clear();
				String str = s.toString().toLowerCase();
				if(str.length() > 0) {
					if(searchResults != null) {
						for (CityMapInfo city : cityList) {
							String name = city.getSortKey();
							if(name.contains(str)) {
								searchResults.add(city);
							}
						}
					}
					searchAdapter.notifyDataSetChanged();
					searchListView.smoothScrollToPosition(0);
				}else {
					// An empty query leaves searchResults cleared, so the search list shows no
					// rows.
					searchAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public String getKey() {
		return tag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_citylist_curcity_tv:
				// Returns the starting values unchanged. String.valueOf turns a null cityCode into
				// the string "null".
				setResultAndFinish(String.valueOf(cityCode),cityName,longitude,latitude);
				break;
			case R.id.citylist_search_et:
				// Reloading clears stale results before the search list replaces the full list.
				initData();
				searchAdapter.notifyDataSetChanged();
				contentLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				break;
			case R.id.citylist_search_btn:
				if(!searchEditText.getText().toString().equals("")) {
					showLoading(searchEditText.getText().toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		setHeaderText("选择地区");
		showHeaderBackBtn(true);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		cityList = null;
		searchResults = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		selectCity(cityList,position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (first press, not a key repeat) while search is shown returns to the full list and
		// consumes the key. Otherwise Back follows the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(searchListView.getVisibility() == View.VISIBLE) {
				searchListView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				initData();
				cityAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 进入城区切换界面
	 * @param activity
	 * @param cityCode
	 * @param cityName
	 */
	public static void start(Activity activity,String cityCode,String cityName) {
		// The caller gets the result under request code 0x2e (46).
		Intent intent = new Intent(activity,CityListActivity.class);
		intent.putExtra("cityCode",cityCode);
		intent.putExtra("cityName",cityName);
		activity.startActivityForResult(intent,0x2e);
	}

	ProgressHelper loadingDialog = new ProgressHelper();

	private void showLoading(String msg) {
		loadingDialog.show(this,"位置转换中...", true);
	}

	/**
	 * position must come from the view backed by list. Both click handlers pass their own list.
	 */
	public void selectCity(List<CityMapInfo> list, int position) {
		CityMapInfo city = list.get(position);
		if(city != null) {
			double latitude = city.getLat();
			double longitude = city.getLon();
			setResultAndFinish(String.valueOf(city.getCityCode()),city.getCityName(),longitude,latitude);
		}
	}

	/**
	 * The result keys are the same ones initData reads, so a returned intent's extras match what
	 * this screen reads at start.
	 */
	private void setResultAndFinish(String code,String name,double lon,double lat) {
		Intent intent = new Intent();
		intent.putExtra("cityCode",code);
		intent.putExtra("cityName",name);
		intent.putExtra("Longitude",lon);
		intent.putExtra("Latitude",lat);
		setResult(Activity.RESULT_OK,intent);
		finishActivity();
	}
}
