/*
 * Lets the user type a keyword to search service points on the map, showing past service-type
 * searches as a list with a clear-history footer. The intent supplies the map state (corner
 * points, zoom, pin and own position), which initData stores. startSearch checks the text, sends
 * one request through NoticeActionApi, records the keyword and reloads the history list. The reply
 * arrives as a bus event on the main thread; it clears the searching flag and either shows a toast
 * or opens MapServicePointsActivity with the parsed points. onCreate registers on the bus and
 * calls initData before initViews, since the adapter and footer read historyList.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.def.OrgServiceHistoryDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.WBListView;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 服务地图查询搜索页面
 */
public class MapServiceSearchActivity extends BaseActivity {

    private PrintButton backButton;
private TextView noResultView;

private PrintButton searchButton;

private View moreView;


EditText searchEditText;

WBListView resultListView;
SearchResultAdapter adapter;

Button headerSearchButton;

private TextView clearHistoryView;


    private static final String TAG = MapServiceSearchActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Rows from the local history table for the service type. initData replaces a null result with
     * an empty list, while reloadHistory assigns the query result as it is and leaves null
     * handling to refreshFooter.
     */
    List historyList;//历史搜索列表

    /**
     * Corner points received from the map screen, forwarded unchanged as the last argument of the
     * search request.
     */
    private List udlrPoints;

    private LatLng pinLatLng;
    private LatLng myPointLatLng;
    private int searchSeq = 0;
    String searchKey = "";
    private float zoomLevel = 0;
    /**
     * Set when a request goes out and cleared only when a WB_SEARCH_ORG_SERVICE_POS_API event
     * arrives, so further searches are ignored until the reply comes.
     */
    private boolean searching = false;

    /**
     * 加载搜索历史
     */
    private List loadServiceHistory(){
        return OrgServiceHistoryDef.getDbOrgServiceHistoryDefs(OrgServiceHistoryDef.HistoryType.SERVICE_TYPE);
    }

    /**
     * Reads the map state passed by the caller and loads history. Missing positions default to
     * LatLng(0, 0) so requestSearch can read latitude and longitude without null checks.
     */
    private void initData(Intent intent){
        if (null != intent){
            udlrPoints = (List) intent.getSerializableExtra("udlr_point_latlng");
            zoomLevel = intent.getFloatExtra("zoom_level", 0);
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");
        }
        historyList = loadServiceHistory();
        if (null == historyList) historyList = new ArrayList();
        if (null == pinLatLng) pinLatLng = new LatLng(0, 0);
        if (null == myPointLatLng) myPointLatLng = new LatLng(0, 0);

        if (null != pinLatLng){
            Timber.i("initData >>> mPinLL = %s, mMyPointLL = %s", pinLatLng.toString(), myPointLatLng.toString());
        }
    }

    /**
     * 请求搜索
     * @param searchKey 搜索关键字
     */
    private void requestSearch(String searchKey){
        // Drops the call while an earlier request is still pending; the flag is reset in
        // onEventMainThread.
        if (searching) return;
        searching = true;
        // The zoom level is sent as text, so 15.0f becomes "15.0". Both positions are wrapped in
        // PosDef as latitude then longitude.
        NoticeActionApi.searchOrgServicePos(getMyUid(), searchKey, "search", String.valueOf(zoomLevel), 0, new PosDef(myPointLatLng.latitude, myPointLatLng.longitude)
        , new PosDef(pinLatLng.latitude, pinLatLng.longitude), udlrPoints);
    }

    /**
     * Stores the keyword with the current time under the service history type, then updates the
     * footer; an empty key stores nothing.
     */
    private void saveHistory(String key, String address){
        if (TextUtils.isEmpty(key)) return;

        OrgServiceHistoryDef historyDef = OrgServiceHistoryDef.newInstance(address, key, DateUtils.currentTimeMillis(), OrgServiceHistoryDef.HistoryType.SERVICE_TYPE.ordinal());
        OrgServiceHistoryDef.saveSafelyByWhere(historyDef);

        refreshFooter();
    }

    /**
     * 判断关键字是否有效
     */
    private boolean isValidKey(String key){
        // Spaces are stripped before the emptiness test, so "   " is rejected while " a " passes.
        // The original text, spaces included, is what gets searched and saved.
        if (TextUtils.isEmpty(key.replace(" ", ""))) return false;
        return true;
    }

    private void initViews(){

        backButton = (PrintButton) findViewById(R.id.map_service_search_header_left_iv);
        searchEditText = (EditText) findViewById(R.id.map_service_search_header_et);
        searchButton = (PrintButton) findViewById(R.id.map_service_search_header_serach_btn);
        noResultView = (TextView) findViewById(R.id.map_service_search_noresult_tv);
        moreView = findViewById(R.id.map_service_search_more_view);
        resultListView = (WBListView) findViewById(R.id.map_service_search_listview);

        headerSearchButton = (Button) findViewById(R.id.map_service_search_header_searchbtn);

        // The adapter gets the same list object held in historyList; reloadHistory later swaps in
        // a new adapter instead of changing this one.
        adapter = new SearchResultAdapter(this, this, historyList);
        resultListView.setAdapter(adapter);

        //对View动作处理

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        // Clears the input only; the history list stays as shown.
        headerSearchButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to the default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId){
                    startSearch();
                    return true;
                }

                return false;
            }
        });

        noResultView.setVisibility(View.GONE);

        setupListeners();
        initFooter();
    }

    /**
     * Walks data.points in the reply JSON and parses it into OrgServicePointDef items. A null
     * parse result becomes an empty list, so callers never get null.
     */
    private List parsePoints(String dataString){
        JSONObject jsonObject = JsonUtils.toJsonObject(dataString);
        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
        JSONArray pointsArray = JsonUtils.getJsonArray(dataObject, "points");
        List orgServiceListDefs = OrgServicePointDef.parseArray(pointsArray);

        if (null == orgServiceListDefs) orgServiceListDefs = new ArrayList();

        return orgServiceListDefs;

    }

    /**
     * Builds the clear-history row once and lets refreshFooter decide whether it is attached. It
     * must run after resultListView has been found.
     */
    private void initFooter() {
        clearHistoryView = new TextView(this);
        clearHistoryView.setText("-清除历史记录-");
        clearHistoryView.setTextSize(16);
        clearHistoryView.setTextColor(Color.parseColor("#888888"));
        // setBackground exists only from API 16, so older devices keep the default background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            clearHistoryView.setBackground(ThemeUtils.getAttrDrawable(this, R.attr.expandable_sub_list_item_bg));
        }
        clearHistoryView.setGravity(android.view.Gravity.CENTER);

        // The row height is 36dp converted to pixels for the current screen density.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(36, this));
        clearHistoryView.setLayoutParams(lp);
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Empties the in-memory list and deletes every service-type history row from
                // storage. It then removes the footer and reloads, so the list shows the empty
                // state.
                if (null != historyList) {
                    historyList.clear();
                    OrgServiceHistoryDef.delAllByWhere(OrgServiceHistoryDef.HistoryType.SERVICE_TYPE);
                }
                resultListView.removeFooterView(clearHistoryView);

                reloadHistory();
            }
        });

        refreshFooter();
    }

    /**
     * 更新底部
     */
    final void refreshFooter(){
        // The footer is added only when none is attached, so repeated calls never stack a second
        // copy; a null or empty history removes it.
        if (null != historyList && historyList.size() > 0){
            if (resultListView.getFooterViewsCount() == 0){
                resultListView.addFooterView(clearHistoryView);
            }

        }else {
            resultListView.removeFooterView(clearHistoryView);
        }
    }


    /**
     * Runs the search flow: the request goes out first, then the keyword is saved and the list
     * reloaded so the new entry shows, and the keyboard is hidden. Text that fails isValidKey is
     * only logged.
     */
    final void startSearch(){
        searchKey = searchEditText.getText().toString();
        if (isValidKey(searchKey)) {
            requestSearch(searchKey);
            saveHistory(searchKey, "");
            reloadHistory();

            UIHelper.hideSoftInput(MapServiceSearchActivity.this, searchEditText.getWindowToken());
        }
        Timber.i("startSearch >>> mSearchKey = %s", searchKey);
    }

    /**
     * 重新加载历史内容
     */
    final void reloadHistory(){
        // Queries storage again, so the list includes entries written by saveHistory or removed by
        // the clear footer.
        historyList = loadServiceHistory();

        // The null check keeps this from creating an adapter before initViews has run.
        if (null != adapter){
            adapter = new SearchResultAdapter(MapServiceSearchActivity.this, MapServiceSearchActivity.this, historyList);
            resultListView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }

        refreshFooter();
    }

    private void setupListeners(){
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard, using the input's window token, after the default back
        // handling.
        UIHelper.hideSoftInput(MapServiceSearchActivity.this, searchEditText.getWindowToken());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_search_activity);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event){
        // Every registered instance receives bus events; only the foreground one reacts. A covered
        // instance only resets searching and does not open a second results screen.
        if (this != AppContext.currentActivity) {
            if (WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventOption()) searching = false;
            return;
        }

        if (WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventOption()){
                searching = false;

                switch (event.getCode()){
                    case 200:{
                        // On success the event data is the raw JSON string of the reply.
                        String resultJson = (String) event.getData();

                        //关闭输入法
                        UIHelper.hideSoftInput(MapServiceSearchActivity.this, searchEditText.getWindowToken());

                        List orgServiceListDefList = parsePoints(resultJson);

                        // parsePoints never returns null, so this branch fires when the reply has
                        // no points.
                        if (null == orgServiceListDefList || orgServiceListDefList.size() <= 0){
                            //查询结果为空
                            ToastUtils.showToast(MapServiceSearchActivity.this, "未找到符合条件的结果");
                        }else {
                            // The input is cleared before the results screen opens, so coming back
                            // here shows an empty box.
                            searchEditText.setText("");
                            Intent intent = new Intent(MapServiceSearchActivity.this, MapServicePointsActivity.class);
                            intent.putExtra("mode", MapServicePointsActivity.LIST_MODE);
                            intent.putExtra("pin_latlng", pinLatLng);
                            intent.putExtra("my_point_latlng", myPointLatLng);
                            intent.putExtra("search_key", searchKey);
                            // The points travel as a Serializable extra, next to the mode, both
                            // positions and the key.
                            intent.putExtra("service_pos_list", (Serializable)orgServiceListDefList);
                            startActivity(intent);
                        }


                    }break;

                    // Any non-200 code only shows a failure toast; searching was already cleared
                    // above.
                    default: {
                        ToastUtils.showToast(MapServiceSearchActivity.this, "搜索失败");
                    }
                }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

}
