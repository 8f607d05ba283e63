/*
 * Lets the user search map services near given positions, by typing a keyword or picking a tag,
 * and hands the choice back to the caller. start() opens it for result with two anchors. initData
 * reads them, loads the saved history and requests the tag list, then initView wires the widgets.
 * Tag and search replies come back as WBEventBus events that onEventMainThread filters by the
 * current user name and routes to parseTags or showSearchResult. The tag RecyclerView doubles as
 * the result list: it shows tag cells until a search result swaps in the result adapter, and
 * clearing the text swaps the tags back, while the history list is kept in memory and written to
 * preferences only in onDestroy.
 */
package com.youth.weibang.ui.mapservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.BaseTagAdapter;
import com.youth.weibang.adapter.GroupedSearchAdapter;
import com.youth.weibang.adapter.MapServiceResultAdapter;
import com.youth.weibang.adapter.TagAdapter;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.MapTag;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResDataSearchMapServicesCollection390;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapterWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapPointSearchActivity extends BaseActivity {

    public static String logTag = MapPointSearchActivity.class.getSimpleName();

    private PrintButton clearButton;
    private TextView emptyTextView;
    private EditText searchEdit;
    private FloatingGroupExpandableListView resultListView;
    private TextView searchButton;
    private PrintButton backButton;

    /**
     * Holds the most recent search first. It is shared by the history adapter (through
     * refreshHistory), the history click handler, deleteHistory and saveHistory.
     */
    private List<String> searchHistory;
    private FloatingGroupAdapterWrapper groupAdapter;
    private GroupedSearchAdapter historyAdapter;
    private RecyclerView tagRecyclerView;
    private TagAdapter tagAdapter;
    private GridLayoutManager tagLayoutManager;

    private LinearLayoutManager resultLayoutManager;
    private MapServiceResultAdapter resultAdapter;

    @Override
    public String getKey() {
        return logTag;
    }

    /**
     * 获取所有tags
     */
    private void fetchTags() {
        Timber.i("apiGetTags >>> ");
        // Only sends the request; the tags arrive as a WB_GET_TAGS_API event and are applied in
        // parseTags.
        OrgDataManager.requestTags(getMyUid(), logTag);
    }

    private LatLng myAnchorLatLng;
    private LatLng anchorLatLng;
    /**
     * 初始化数据
     */
    private void initData() {
        // Either extra may be absent, in which case the field stays null and is passed on as null
        // to the search request.
        myAnchorLatLng = getIntent().getParcelableExtra("my_anchor_latlng");
        anchorLatLng = getIntent().getParcelableExtra("anchor_latlng");

        // History loads before initView runs, because initView's refreshHistory hands
        // searchHistory to the history adapter.
        loadHistory();
        fetchTags();
    }

    private void initView() {
        clearButton = (PrintButton) findViewById(R.id.icon_search_clear);
        emptyTextView = (TextView) findViewById(R.id.empty_tv);
        searchEdit = (EditText) findViewById(R.id.map_serach_edt);
        resultListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);
        searchButton = (TextView) findViewById(R.id.map_serach_tv);
        backButton = (PrintButton) findViewById(R.id.map_serach_back_ptn);
        resultListView.setGroupIndicator(null);

        tagRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_tags);
        // Tags use a four-column grid; the same RecyclerView later receives resultLayoutManager
        // when results are shown.
        tagLayoutManager = new GridLayoutManager(this, 4);
        tagRecyclerView.setLayoutManager(tagLayoutManager);
        tagAdapter = new TagAdapter(this);
        tagRecyclerView.setAdapter(tagAdapter);

        resultLayoutManager = new LinearLayoutManager(this);
        // Created here but not attached until showSearchResult swaps it in.
        resultAdapter = new MapServiceResultAdapter(this, null);

        // 设置Group的adapter
        historyAdapter = new GroupedSearchAdapter(this);
        groupAdapter = new FloatingGroupAdapterWrapper(historyAdapter);
        resultListView.setAdapter(groupAdapter);

        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The keyboard's search key is labelled "完成" but still reports IME_ACTION_SEARCH, which
        // the editor action listener below handles.
        searchEdit.setImeActionLabel("完成", EditorInfo.IME_ACTION_SEARCH);

        // The adapter gets its groups before expandAllGroups counts rows, so the history group is
        // there to expand.
        refreshHistory();
        showKeyboardDelayed();
        expandAllGroups();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text is first recorded in history, then searched. search rejects empty text
                // with a toast, and addToHistory skips text that is empty or already listed.
                String searchStr = searchEdit.getText().toString();
                addToHistory();

                search(searchStr);
                hideKeyboard();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never searches. It only toggles the clear button and, when the text
                // becomes empty, restores history and tags.
                onSearchTextChanged();
            }
        });

        // Follows the same path as the search button; any other editor action returns false so
        // default handling still applies.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)  {
                String searchStr = searchEdit.getText().toString();
                addToHistory();
                search(searchStr);
                hideKeyboard();
                return true;
            }

            return false;
        });

        historyAdapter.setOnHistoryListener(new GroupedSearchAdapter.OnHistoryListener() {

            @Override
            public void onHistoryDelete(String delStr) {
                deleteHistory(delStr);
            }

            // index must match the entry's position in searchHistory for the remove below to take
            // the right entry.
            @Override
            public void onHistoryClick(String searchStr, int index) {
                //点击一下历史
                searchEdit.setText(searchStr);
                searchEdit.setSelection(searchStr.length());
                hideKeyboard();

                //点击历史记录, 将该项放在第一
                //也就是先删除, 再添加
                searchHistory.remove(index);
                searchHistory.add(0, searchStr);

                search(searchStr);

            }

        });

        // Clearing the text fires afterTextChanged, which switches back to history and tags.
        clearButton.setOnClickListener(view -> searchEdit.setText(""));

        // A tag pick returns its tag text with no service; a result pick returns an empty key with
        // the chosen service.
        tagAdapter.setOnTagClickListener(tag -> finishWithResult(tag.getTag(), null));

        resultAdapter.setOnServiceClickListener(def -> finishWithResult("", def));

    }

    /**
     * 刷新历史数列表
     */
    private void refreshHistory() {
        // The history appears as a single group titled 历史搜索 whose children are the searchHistory
        // entries.
        HashMap<String, List<String>> items = new HashMap<>();
        items.put("历史搜索", searchHistory);
        historyAdapter.setGroups(items);
    }

    /**
     * 展开所有历史记录
     */
    private void expandAllGroups() {
        // Calls expandGroup for each index below the list view's current item count; an empty list
        // expands nothing.
        if (resultListView.getCount() > 0)
        {
            for (int i = 0; i < resultListView.getCount(); i++) {
                resultListView.expandGroup(i);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        UIHelper.hideSoftInput(this, searchEdit.getWindowToken());
    }

    /**
     * 加载历史记录
     */
    private void loadHistory()
    {
        // The existing list object is reused and emptied, so repeated loads do not stack entries.
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        searchHistory.clear();

        // The stored value is the comma-joined string written by saveHistory. An empty or missing
        // value leaves the history empty.
        String history = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "search_history");
        Timber.i("loadHistory >>> history list = %s", history);

        if (TextUtils.isEmpty(history)) {
            return;
        }

        String[] array = history.split(",");
        for (String his : array) {
            searchHistory.add(his);
            // The check follows the add, so loading stops once 21 entries are held and any later
            // ones in the string are dropped.
            if (searchHistory.size() > 20) {//20的长度限制
                break;
            }
        }
    }

    /**
     * 监听文字改变
     */
    private void onSearchTextChanged()
    {
        final String inputText = searchEdit.getText().toString();
        Timber.i("onAfterTextChanged >>> inputText = %s", inputText);

        // Empty text brings back the history view: the history adapter returns to the expandable
        // list, and the tag grid replaces any result list. The empty message and the clear button
        // are hidden.
        if (TextUtils.isEmpty(inputText))
        { // 文本框为空的时候显示历史列表
            resultListView.setAdapter(groupAdapter);
            expandAllGroups();
            resultListView.setVisibility(View.VISIBLE);
            tagRecyclerView.setLayoutManager(tagLayoutManager);
            tagRecyclerView.setAdapter(tagAdapter);
            setEmptyMessage(View.GONE, "");
            clearButton.setVisibility(View.GONE);
        } else
        {

            clearButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 延迟弹出键盘
     */
    private void showKeyboardDelayed() {
        // The keyboard opens 500 ms later, after initView has requested focus on the edit text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.showSoftInput(searchEdit);
            }
        }, 500);
    }

    /**
     * 将字符串添加到历史列表中
     */
    public void addToHistory() {
        final String addStr = searchEdit.getText().toString();
        Timber.i("addToHistory >>> addStr = %s", addStr);

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        // New text goes to the front. Empty text, or text already present, leaves both the list
        // and the adapter as they are.
        if (!TextUtils.isEmpty(addStr) && !searchHistory.contains(addStr)) {
            searchHistory.add(0, addStr);
            refreshHistory();
        }

    }

    /**
     * 保存历史记录
     */
    public void saveHistory() {
        // Joins the entries with commas, e.g. ["b","a"] becomes "b,a". An empty list stores an
        // empty string, which loadHistory treats as no history.
        String history = "";
        for (String his : searchHistory) {
            if (TextUtils.isEmpty(history)) {
                history += his;
            } else {
                history += ("," + his);
            }
        }

        Timber.i("saveHistory >>> history list = %s", history);
        PrefsHelper.setString(this, PrefsHelper.PREFS_NAME, "search_history", history);
    }


    @Override
    protected void initSystemBarTint() {
        // On KitKat and later, the status bar is made transparent and the layout is set to fit
        // system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.statusBarColor(R.color.transparent);
            bar.fitsSystemWindows(true);
            bar.init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_searach);

        // Registration comes before initData, which sends the tag request whose reply must find
        // this subscriber.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // History is saved here, so entries added during the visit are kept only once the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        saveHistory();
        super.onDestroy();

    }

    public void onEventMainThread(WBEventBus wbEventBus) {

        // Events whose text is not the current user name are dropped before the option is checked.
        // Replies with a code other than 200, or with null data, are also ignored.
        if (!TextUtils.equals(AppContext.currentUserName, wbEventBus.getText())) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_GET_TAGS_API == wbEventBus.getEventOption()) {
            if (wbEventBus.getCode() == 200 && wbEventBus.getData() != null) {
                parseTags((JSONObject) wbEventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API == wbEventBus.getEventOption()) {
            if (wbEventBus.getCode() == 200 && wbEventBus.getData() != null) {
                showSearchResult((String) wbEventBus.getData());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves through finishActivity, the same exit as the back button, without setting a
        // result here.
        if (keyCode == KeyEvent.KEYCODE_BACK ) { //返回键
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void showSearchResult(String json){
        // An empty reply is ignored, keeping whatever is currently shown.
        if (TextUtils.isEmpty(json)){
            return;
        }

        // Results are shown when the parsed collection holds at least one map service. Otherwise
        // the adapter is emptied and the message quotes the current search text.
        ResDataSearchMapServicesCollection390 collection = CollectMsgParser.parseSearchMapServicesCollection(json);
        if (collection != null && collection.getMapServices() != null && collection.getMapServices().size() > 0) {
            resultAdapter.setData(collection.getMapServices(), false);
            setEmptyMessage(View.GONE, "");
        } else {
            resultAdapter.setData(null, false);
            setEmptyMessage(View.VISIBLE, "没有找到到\"" + searchEdit.getText().toString() + "\"相关的活动");
        }

        // Switches from the tag cells to the result list; results already shown were refreshed
        // by setData above.
        if (tagRecyclerView.getAdapter() instanceof BaseTagAdapter) {
            tagRecyclerView.setLayoutManager(resultLayoutManager);
            tagRecyclerView.setAdapter(resultAdapter);
        }

        // The history list stays hidden while results or the empty message are shown.
        resultListView.setVisibility(View.GONE);
    }

    /**
     * 标签接口返回结果解析
     * @param dataObj 返回的Json数据
     */
    private void parseTags(JSONObject dataObj) {

        Timber.i("onGetTagApiResult >>>  dataObj = %s", dataObj);
        if (dataObj == null) {
            return;
        }

        // Tags are read from data.result.nodes. When nodesArr is null or empty, an empty list is
        // passed on and still replaces the adapter's tags.
        JSONObject dataJsonObj = JsonUtils.getJsonObject(dataObj, "data");
        JSONObject resObj = JsonUtils.getJsonObject(dataJsonObj, "result");

        JSONArray nodesArr = JsonUtils.getJsonArray(resObj, "nodes");

        ArrayList<MapTag> tags = new ArrayList<>();
        if (nodesArr != null && nodesArr.length() > 0) {
            for (int i = 0; i < nodesArr.length(); i++) {
                MapTag tag = new MapTag();
                // Each node yields one MapTag carrying its logo_url, tag and tagId strings.
                JSONObject jobj = JsonUtils.getObjectAt(nodesArr, i);
                tag.setLogo_url(JsonUtils.getString(jobj, "logo_url"));
                tag.setTag(JsonUtils.getString(jobj, "tag"));
                tag.setTagId(JsonUtils.getString(jobj, "tagId"));
                tags.add(tag);
            }
        }

        tagAdapter.setTags(tags);
    }

    public static void start(Activity activity, LatLng my_anchor_latlng, LatLng anchor_latlng){
        Intent intent = new Intent(activity, MapPointSearchActivity.class);
        intent.putExtra("my_anchor_latlng", my_anchor_latlng);
        intent.putExtra("anchor_latlng", anchor_latlng);
        // Opens with request code 0x34; finishWithResult replies with the same value as its result
        // code. The fade animations replace the default transition.
        activity.startActivityForResult(intent, 0x34);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 删除单个历史搜索项
     * @param delLabel 要删除项的文本
     */
    private void deleteHistory(String delLabel){
        // Removes only the first matching entry; a label that is not in the list changes nothing.
        if (searchHistory != null && searchHistory.contains(delLabel)) {
            Timber.i("deleteHistory index = %s", searchHistory.indexOf(delLabel));
            searchHistory.remove(searchHistory.indexOf(delLabel));
            refreshHistory();
        }
    }

    /**
     * 发起检索的网络请求
     */
    private void search(String searchLabel){
        if (TextUtils.isEmpty(searchLabel)){
            ToastUtils.showToast(this, "请输入关键字搜索");
            return;
        }

        // The request carries the user, logTag, the keyword, the mode "search" and both anchors;
        // the reply arrives as WB_SEARCH_ORG_SERVICE_POS_API.
        MapSearchStore.searchMapServices(getMyUid(), logTag, searchLabel, "search", myAnchorLatLng, anchorLatLng, null);
    }

    /**
     * 设置空列表时界面
     * @param viewMode 要设置的状态 eg: View.VISIBLE
     * @param message 用户提示
     */
    private void setEmptyMessage(int viewMode, String message){
        emptyTextView.setText(message);
        emptyTextView.setVisibility(viewMode);
    }

    /**
     * 将要过滤的标签参数返回上一页
     */
    private void finishWithResult(String searchKey, MapServiceDef def){

        Intent intent = new Intent();
        // Both extras are always set, with the key empty or the service null depending on what was
        // picked.
        intent.putExtra("serachKey", searchKey);
        intent.putExtra("MapServiceDef", def);

        setResult(0x34, intent);
        finishActivity();
    }

}
