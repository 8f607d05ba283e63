package com.youth.weibang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.SearchUserDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Search screen for finding people by display name, char key or string key. It keeps a search
 * history that is saved to preferences when the screen pauses.
 */
public class ContactsSearchFriends extends BaseActivity implements View.OnClickListener{
    
    public final String TAG = "ContactsSearchFriends";

    /**
     * SearchHandler receives this activity; how it uses it is decided in SearchHandler.
     */
    Handler handler = new SearchHandler(this);

    private View searchButton;
    private ListView historyListView;

    /**
     * The search adapter holds this same list object, so it must be cleared and refilled in place,
     * never reassigned.
     */
    List searchResults;
    List allUsers;
    List historyList;

    ListView localListView;
    ContactsSearchFriends$HistoryListViewAdapter historyAdapter;
    ContactsSearchFriends$SearchListViewAdapter searchAdapter;
    EditText searchEdit;
    View historyLayout;
    TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_local);
        // Must run before initViews, because the adapters are built there from searchResults and
        // historyList and keep those list references.
        loadData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 removes the transition animation. It is set before super.onPause so it
        // applies to this pause.
        overridePendingTransition(0, 0); // 取消使用系统默认的动画效果
        super.onPause();
        // History is written on every pause, so entries added or removed during the visit persist
        // even if the activity is then destroyed.
        saveHistory();
    }
    
    /**
     * allUsers starts empty. Until LoadUsersTask fills it, filterUsers finds nothing.
     */
    private void loadData(){
        searchResults = new ArrayList();
        allUsers = new ArrayList();
        // all users are loaded in the background
        new Thread(new LoadUsersTask(ContactsSearchFriends.this)).start();
        loadHistory();
    }
    
    /**
     * Appends matches to searchResults without clearing it; the caller clears first. A user
     * matches when the text is contained in any of its three keys, and the match is
     * case-sensitive. Users keep the order they have in allUsers.
     */
    final void filterUsers(String string){
        // With no users loaded yet, returns and leaves searchResults untouched.
        if(allUsers == null || (!(allUsers.size() > 0))){
            return;
        }
        
        for(Iterator localIterator = allUsers.iterator();  localIterator.hasNext(); ){
           SearchUserDef user = (SearchUserDef)localIterator.next();
           
            if ((!user.getDisplayName().contains(string))
                    && (!user.getCharKey().contains(string))
                    && (!user.getStringKey().contains(string)))
                continue;

            searchResults.add(user);
        }
    }

    private void initViews(){
        historyLayout = findViewById(R.id.search_history_view);
        historyListView = (ListView)findViewById(R.id.search_history_lv);
        localListView = (ListView)findViewById(R.id.search_local_lv);
        searchAdapter = new ContactsSearchFriends$SearchListViewAdapter(this, searchResults);
        historyAdapter = new ContactsSearchFriends$HistoryListViewAdapter(this, historyList);
        
        noResultText = (TextView)findViewById(R.id.search_local_noting_tv);
        localListView.setAdapter(searchAdapter);
        historyListView.setAdapter(historyAdapter);
        
        searchEdit = (EditText)findViewById(R.id.search_header_editer);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        
        searchButton = findViewById(R.id.search_header_btn);
        searchButton.setOnClickListener(this);
        
        setHeaderText("快速找人");
        showHeaderBackBtn(true);
        
        
        if((historyList != null) || (historyList.size() > 0)){
            historyListView.setVisibility(View.VISIBLE);
        } else {
            historyListView.setVisibility(View.GONE);
        }
        localListView.setVisibility(View.GONE);
    }


    /**
     * Empty text shows the history panel. Any other text hides it, rebuilds the results and
     * refreshes the list.
     */
    final void onSearchTextChanged(String params){
        // Hides the no-result layout on every change.
        findViewById(R.id.search_local_noting_layout).setVisibility(View.GONE);
        // Cleared before filtering so results never mix with those of the previous text.
        searchResults.clear();

        if(TextUtils.isEmpty(params)){
            historyLayout.setVisibility(View.VISIBLE);
            localListView.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            localListView.setVisibility(View.VISIBLE);
            filterUsers(params);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads a comma-joined string such as "a,b,c" back into ["a","b","c"]. An empty or missing
     * value leaves the list empty.
     */
    final void loadHistory(){
        if(historyList == null){
            historyList = new ArrayList();
        }

        historyList.clear();
        String str = PrefsHelper.getString(this,PrefsHelper.PREFERENCE_NAME, "search_history", "");

        Logger.d(TAG, "history list = " + str);

        if(TextUtils.isEmpty(str)){
            return;
        }

        // A regex character class matching one comma. An entry that itself contained a comma comes
        // back as two entries.
        String s  = "[,]";
        for(String string : str.split(s)){
            historyList.add(string);
        }
    }

    /**
     * New terms go to the front, newest first. A term already present is neither duplicated nor
     * moved.
     */
    final void addHistory(String params){
        if(historyList == null){
            historyList = new ArrayList();
        }

        if(!historyList.contains(params)){
            historyList.add(0, params);
        }
    }

    /**
     * Joins entries with commas in list order, e.g. ["x","y"] becomes "x,y". An empty list stores
     * "".
     */
    final void saveHistory(){
        String string = "";

        String value;
        for(Iterator iterator1 = historyList.iterator();  iterator1.hasNext(); ){
            value = (String) iterator1.next();

            // The separator is skipped only while the built string is still empty, so a leading
            // empty entry is absorbed without a comma.
            if (TextUtils.isEmpty(string))
                string = string + value;
            else
                string = string + "," + value;
        }

        Logger.d(TAG, "saveHistory list = " + string);

        PrefsHelper.putString(this, PrefsHelper.PREFERENCE_NAME, "search_history", string);
    }

    final void removeHistory(String delStr){
        Logger.d(TAG, "delStr = " + delStr);

        // Removes only the first occurrence; an absent term is ignored.
        if((historyList != null) && (historyList.contains(delStr))) {
            Timber.i("deleteHistory index = %s", historyList.indexOf(delStr));
            historyList.remove(historyList.indexOf(delStr));
        }
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            
        case R.id.search_header_btn:
            // The search button only hides the keyboard, because filtering already happens as the
            // text changes.
            InputMethodUtils.hideInputMethod(this);
            break;
        default:
            break;
        }
    }


    /** Takes the loaded users (message 0, obj = the list) onto the UI thread and re-runs the current search. */
    static class SearchHandler extends Handler {
        private final java.lang.ref.WeakReference<ContactsSearchFriends> ref;

        SearchHandler(ContactsSearchFriends activity) {
            super(android.os.Looper.getMainLooper());
            ref = new java.lang.ref.WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ContactsSearchFriends activity = ref.get();
            if (activity == null || activity.isFinishing() || msg.what != 0) {
                return;
            }
            activity.allUsers.clear();
            activity.allUsers.addAll((List) msg.obj);
            if (activity.searchEdit != null) {
                String text = activity.searchEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    activity.onSearchTextChanged(text);
                }
            }
        }
    }

    /** Reads the contacts of every category from the local database into SearchUserDefs (name, pinyin initials, full pinyin). */
    static class LoadUsersTask implements Runnable {
        private final ContactsSearchFriends activity;

        LoadUsersTask(ContactsSearchFriends activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            List users = new ArrayList();
            List<com.youth.weibang.def.CategoryListDef> categories = com.youth.weibang.def.CategoryListDef.getDbCategoryList();
            if (categories != null) {
                for (com.youth.weibang.def.CategoryListDef category : categories) {
                    List<com.youth.weibang.def.PersonInfoDef> persons = com.youth.weibang.data.ContactDataHelper.getCategoryPersons(category.getCategoryId());
                    if (persons == null) {
                        continue;
                    }
                    for (com.youth.weibang.def.PersonInfoDef person : persons) {
                        SearchUserDef def = new SearchUserDef();
                        String name = com.youth.weibang.data.ContactDataHelper.getDisplayName(person.getUid());
                        def.setUid(person.getUid());
                        def.setDisplayName(name);
                        def.setUserClassify(SearchUserDef.UserOriginClassify.CATEGORY.ordinal());
                        def.setOriginClassifyId(category.getCategoryId());
                        try {
                            def.setCharKey(com.youth.weibang.util.PinyinUtils.getPinyinInitials(name));
                            def.setStringKey(com.youth.weibang.util.PinyinUtils.getPinyin(name));
                        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                        users.add(def);
                    }
                }
            }
            Timber.i("LoadUsersTask >>> users = %s", users.size());
            activity.handler.obtainMessage(0, users).sendToTarget();
        }
    }

    /** Every change of the search text goes to onSearchTextChanged. */
    static class SearchTextWatcher implements android.text.TextWatcher {
        private final ContactsSearchFriends activity;

        SearchTextWatcher(ContactsSearchFriends activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            activity.onSearchTextChanged(s.toString());
        }
    }
}
