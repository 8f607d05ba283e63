/*
 * Searches the local contacts by name or pinyin and keeps a list of past search terms. On create,
 * a background task reads every category's contacts and hands them to the main thread through a
 * handler, while the saved history is read from preferences. The views are then bound to those
 * same list objects, so later searches refill the lists in place and only notify the adapters.
 * Each edit of the search field either filters the loaded users or, when the field is empty, shows
 * the history instead. Picking a result adds the search text to the history and opens the person's
 * page; the history is written back on pause.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.UserInfoDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Activity for the quick person search; it holds the shared state for the nested handler, task,
 * watcher and adapters, which read and write its fields directly.
 */
public class ContactsSearchFriends extends BaseActivity implements View.OnClickListener{
    
    /**
     * Log tag, also returned by getKey.
     */
    public final String TAG = "ContactsSearchFriends";

    /**
     * Bound to the main looper, so user lists posted by the loading thread are applied on the UI
     * thread.
     */
    Handler handler = new SearchHandler(this);

    private View searchButton;
    private ListView historyListView;

    /**
     * Filtered matches; the same list object is handed to the search adapter, so it is cleared and
     * refilled, never replaced.
     */
    List searchResults;
    /**
     * Every loaded user; empty until the background task's message arrives.
     */
    List allUsers;
    /**
     * Past search terms, newest first, shared with the history adapter in the same way as the
     * results list.
     */
    List historyList;

    ListView localListView;
    HistoryListViewAdapter historyAdapter;
    SearchListViewAdapter searchAdapter;
    EditText searchEdit;
    View historyLayout;
    TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_local);
        loadData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Zero resources turn off the transition animation when leaving; this runs before
        // super.onPause and before the history is persisted.
        overridePendingTransition(0, 0); // 取消使用系统默认的动画效果
        super.onPause();
        // Persists the history each time the page leaves the foreground, so terms added or removed
        // since then survive.
        saveHistory();
    }
    
    private void loadData(){
        // Both lists must exist before the thread starts: the handler adds into allUsers, and
        // initViews hands searchResults to its adapter.
        searchResults = new ArrayList();
        allUsers = new ArrayList();
        // all users are loaded in the background
        new Thread(new LoadUsersTask(ContactsSearchFriends.this)).start();
        // Runs before initViews, which passes historyList to the history adapter.
        loadHistory();
    }
    
    /**
     * Appends to searchResults each user whose display name, pinyin initials or full pinyin
     * contains the text; for example "li" matches a user if any one of the three keys holds "li".
     * The test is case-sensitive, the caller clears the list first, and matches keep the load
     * order, which the section labels rely on.
     */
    final void filterUsers(String string){
        // Nothing is added while users have not been loaded yet; the handler re-runs the search
        // once they arrive.
        if(allUsers == null || (!(allUsers.size() > 0))){
            return;
        }
        
        for(Iterator iterator = allUsers.iterator();  iterator.hasNext(); ){
           SearchUserDef user = (SearchUserDef)iterator.next();
           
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
        // The adapters keep these exact list references; later updates work by mutating the lists
        // and calling notifyDataSetChanged.
        searchAdapter = new SearchListViewAdapter(this, searchResults);
        historyAdapter = new HistoryListViewAdapter(this, historyList);
        
        noResultText = (TextView)findViewById(R.id.search_local_noting_tv);
        localListView.setAdapter(searchAdapter);
        historyListView.setAdapter(historyAdapter);
        
        searchEdit = (EditText)findViewById(R.id.search_header_editer);
        // Every text change filters again, including text set by tapping a history row.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        
        searchButton = findViewById(R.id.search_header_btn);
        // The header button only hides the keyboard, since the search already runs as the user
        // types.
        searchButton.setOnClickListener(this);
        
        setHeaderText("快速找人");
        showHeaderBackBtn(true);
        
        
        if((historyList != null) || (historyList.size() > 0)){
            historyListView.setVisibility(View.VISIBLE);
        } else {
            historyListView.setVisibility(View.GONE);
        }
        // Results stay hidden until text is entered.
        localListView.setVisibility(View.GONE);
    }


    /**
     * Called for every edit of the search field and by the handler once users are loaded.
     */
    final void onSearchTextChanged(String params){
        // The no-result layout is hidden on each change.
        findViewById(R.id.search_local_noting_layout).setVisibility(View.GONE);
        // Old matches are dropped before either branch, so an empty field leaves an empty result
        // list.
        searchResults.clear();

        // Empty text brings the history back in place of the results.
        if(TextUtils.isEmpty(params)){
            historyLayout.setVisibility(View.VISIBLE);
            localListView.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            localListView.setVisibility(View.VISIBLE);
            filterUsers(params);
            // searchResults was filled in place, so notifying the adapter is enough to redraw.
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds historyList from the comma-separated string stored under "search_history"; a
     * missing or empty value leaves it empty.
     */
    final void loadHistory(){
        if(historyList == null){
            historyList = new ArrayList();
        }

        // Cleared rather than replaced, keeping the list object an adapter may already hold.
        historyList.clear();
        String str = PrefsHelper.getString(this,PrefsHelper.PREFERENCE_NAME, "search_history", "");

        Logger.d(TAG, "history list = " + str);

        if(TextUtils.isEmpty(str)){
            return;
        }

        // A regex character class matching a single comma, the separator saveHistory writes.
        String s  = "[,]";
        for(String string : str.split(s)){
            historyList.add(string);
        }
    }

    /**
     * Puts a new term at the top of the history; a term already present keeps its old position
     * rather than moving up.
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
     * Joins the history with commas in list order, newest first, and stores it; for example ["b",
     * "a"] becomes "b,a", which loadHistory splits back into the same list.
     */
    final void saveHistory(){
        String string = "";

        String value;
        for(Iterator iterator = historyList.iterator();  iterator.hasNext(); ){
            value = (String) iterator.next();

            // The first value goes in without a leading comma.
            if (TextUtils.isEmpty(string))
                string = string + value;
            else
                string = string + "," + value;
        }

        Logger.d(TAG, "saveHistory list = " + string);

        PrefsHelper.putString(this, PrefsHelper.PREFERENCE_NAME, "search_history", string);
    }

    /**
     * Drops one term from the in-memory history; the stored copy changes on the next saveHistory.
     */
    final void removeHistory(String delStr){
        Logger.d(TAG, "delStr = " + delStr);

        if((historyList != null) && (historyList.contains(delStr))) {
            Timber.i("deleteHistory index = %s", historyList.indexOf(delStr));
            // remove(int) takes the index found by equality; since addHistory keeps terms unique,
            // this drops the only copy.
            historyList.remove(historyList.indexOf(delStr));
        }
    }


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Back simply finishes the page.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            
        case R.id.search_header_btn:
            // Hides the soft keyboard; the button has no other action.
            InputMethodUtils.hideInputMethod(this);
            break;
        default:
            break;
        }
    }


    /** Takes the loaded users (message 0, obj = the list) onto the UI thread and re-runs the current search. */
    static class SearchHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep a closed page alive; a cleared
         * reference makes the message a no-op.
         */
        private final java.lang.ref.WeakReference<ContactsSearchFriends> ref;

        SearchHandler(ContactsSearchFriends activity) {
            super(android.os.Looper.getMainLooper());
            ref = new java.lang.ref.WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ContactsSearchFriends activity = ref.get();
            // Messages are ignored when the page is gone or finishing, or when their code is not
            // 0.
            if (activity == null || activity.isFinishing() || msg.what != 0) {
                return;
            }
            // Replaces rather than appends, so a repeated load would not duplicate users.
            activity.allUsers.clear();
            activity.allUsers.addAll((List) msg.obj);
            if (activity.searchEdit != null) {
                String text = activity.searchEdit.getText().toString();
                // Text typed before loading finished is searched again now, because filterUsers
                // found nothing earlier.
                if (!TextUtils.isEmpty(text)) {
                    activity.onSearchTextChanged(text);
                }
            }
        }
    }

    /** Reads the contacts of every category from the local database into SearchUserDefs (name, pinyin initials, full pinyin). */
    static class LoadUsersTask implements Runnable {
        /**
         * The page whose handler receives the loaded list.
         */
        private final ContactsSearchFriends activity;

        LoadUsersTask(ContactsSearchFriends activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Built off the main thread and handed over whole, so allUsers itself is only touched
            // on the UI thread.
            List users = new ArrayList();
            List<com.youth.weibang.def.CategoryListDef> categories = com.youth.weibang.def.CategoryListDef.getDbCategoryList();
            if (categories != null) {
                for (com.youth.weibang.def.CategoryListDef category : categories) {
                    List<com.youth.weibang.def.PersonInfoDef> persons = com.youth.weibang.data.ContactDataHelper.getCategoryPersons(category.getCategoryId());
                    if (persons == null) {
                        // Categories without a person list are skipped.
                        continue;
                    }
                    for (com.youth.weibang.def.PersonInfoDef person : persons) {
                        SearchUserDef def = new SearchUserDef();
                        String name = com.youth.weibang.data.ContactDataHelper.getDisplayName(person.getUid());
                        def.setUid(person.getUid());
                        def.setDisplayName(name);
                        // Every user from this task is marked CATEGORY, with the category id as
                        // its origin, which buildContentValues reads later.
                        def.setUserClassify(SearchUserDef.UserOriginClassify.CATEGORY.ordinal());
                        def.setOriginClassifyId(category.getCategoryId());
                        // If pinyin conversion throws, the stack trace is printed and the user is
                        // still added with whatever keys were set before the failure.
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
            // Message code 0 with the list as obj, matching what SearchHandler accepts.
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
            // Runs after the field has changed, with its full current text.
            activity.onSearchTextChanged(s.toString());
        }
    }

    /**
     * Shows the history terms; each row has a delete button and is itself clickable.
     */
    static class HistoryListViewAdapter extends BaseAdapter {

        final ContactsSearchFriends activity;
        List items;

        public HistoryListViewAdapter(ContactsSearchFriends friends, List list){
            super();
            activity = friends;
            items = list;
        }

        public int getCount(){
            // A null list reads as empty.
            return items != null ? items.size() : 0;
        }

        public Object getItem(int i){
            return items != null ? items.get(i) : null;
        }

        public long getItemId(int i){
            // The row id is simply the position.
            return items != null ? i : 0L;
        }

        public View getView(int i, View view, ViewGroup viewgroup){
            HistoryViewHolder viewholder;
            if(view == null){
                viewholder = new HistoryViewHolder(this);
                // Inflated once per row view; recycled views reuse the holder stored in the tag.
                view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
                viewholder.nameText = (TextView)view.findViewById(R.id.search_history_item_name_tv);
                viewholder.printButton = (PrintButton)view.findViewById(R.id.search_history_item_btn);
                view.setTag(viewholder);
            } else {
                viewholder = (HistoryViewHolder)view.getTag();
            }
            viewholder.nameText.setText((CharSequence)items.get(i));
            // Listeners are created on every bind with the current position, so a recycled view
            // never keeps an earlier row's position.
            viewholder.printButton.setOnClickListener(new HistoryDeleteClickListener(this, i));
            view.setOnClickListener(new HistoryItemClickListener(this, i));
            return view;
        }

        /**
         * Caches the row's views so rebinding needs no findViewById.
         */
        static class HistoryViewHolder {
            final HistoryListViewAdapter adapter;
            TextView nameText;
            PrintButton printButton;

            HistoryViewHolder(HistoryListViewAdapter adapter) {
                this.adapter = adapter;
            }
        }

        /** Removes the row's term from the history and refreshes the list. */
        static class HistoryDeleteClickListener implements View.OnClickListener {
            final HistoryListViewAdapter adapter;
            final int position;

            HistoryDeleteClickListener(HistoryListViewAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                adapter.activity.removeHistory((String) adapter.items.get(position));
                // Positions shift after removal; the refresh rebinds the rows so each listener
                // gets its new position.
                adapter.notifyDataSetChanged();
            }
        }

        /** Searches the row's term again: it goes into the search field, whose watcher runs the search. */
        static class HistoryItemClickListener implements View.OnClickListener {
            final HistoryListViewAdapter adapter;
            final int position;

            HistoryItemClickListener(HistoryListViewAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                String term = (String) adapter.items.get(position);
                adapter.activity.searchEdit.setText(term);
                // Places the cursor at the end of the inserted term.
                adapter.activity.searchEdit.setSelection(term.length());
            }
        }
    }

    /**
     * Shows matched users with avatar, name and a section label at the start of each
     * classification group.
     */
    static class SearchListViewAdapter extends BaseAdapter {

        final ContactsSearchFriends activity;
        private List users;
        public SearchListViewAdapter(ContactsSearchFriends friends, List list){
            super();
            activity = friends;
            users = list;
        }

        /**
         * Builds the values for opening a user's page from where they were found: user_id,
         * enter_type as a PersonChatHistoryListDef.EnterType ordinal, and, when the source is
         * found, enter_id, enter_name and diaplay_name. A null user yields empty values.
         */
        private ContentValues buildContentValues(SearchUserDef user){

            ContentValues values = null;
            if(user == null)
                values = new ContentValues();
            else {
                values = new ContentValues();
                values.put("user_id", user.getUid());
                OrgListDef org = null;
                GroupListDef group = null;
                if(user.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()){
                    values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                    // For a category, the entry point is the current user's own contacts, and the
                    // category name becomes the shown suffix.
                    CategoryListDef dbCategoryListDef = CategoryListDef.getDbCategoryListDef(user.getOriginClassifyId());
                    if (dbCategoryListDef != null) {
                        values.put("enter_id", activity.getMyUid());
                        values.put("enter_name", "联系人");
                        values.put("diaplay_name", dbCategoryListDef.getCategoryName());
                    }
                } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                    org = UserManager.getOrgListDef(user.getOriginClassifyId());
                    // A missing org is replaced by an empty one, so the org branch always writes
                    // its three keys.
                    if (org == null)
                        org = new OrgListDef();
                    values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
                    if (org != null) {
                        values.put("enter_id", org.getOrgId());
                        values.put("enter_name", org.getOrgName());
                        values.put("diaplay_name", org.getOrgName());
                    }
                } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                    values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());
                    // A missing group leaves only user_id and enter_type, so the row shows the
                    // plain name.
                    group = UserManager.getGroupListDef(user.getOriginClassifyId());
                    if (group != null) {
                        values.put("enter_id", group.getGroupId());
                        values.put("enter_name", group.getGroupName());
                        values.put("diaplay_name", group.getGroupName());
                    }
                }
            }
            return values;
        }

        public int getCount(){
            return users != null ? users.size() : 0;
        }

        public Object getItem(int i){
            return users != null ? users.get(i) : null;
        }

        public long getItemId(int i){
            return users != null ? i : 0L;
        }

        public View getView(int i, View view, ViewGroup viewgroup){
            SearchViewHolder holder;
            if(view == null){
                holder = new SearchViewHolder(this);
                view = LayoutInflater.from(activity).inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarView = (ImageView)view.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameText = (TextView)view.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelText = (TextView)view.findViewById(R.id.orgmemmber_manage_org_level);
                view.setTag(holder);
            } else {
                holder = (SearchViewHolder)view.getTag();
            }

            SearchUserDef searchUserDef = (SearchUserDef)users.get(i);
            // The avatar comes from cached user info; without it the view keeps whatever image it
            // already had.
            UserInfoDef userInfoDef = UserManager.getUserInfo(searchUserDef.getUid());

            if(userInfoDef != null) {
                ImageLoader2.display(ImageLoader2.KIND_USER,userInfoDef.getAvatarThumbnailUrl(), holder.avatarView);
            }

            // a section label is shown on the first row of each user classification
            if(i == 0) {
                holder.levelText.setVisibility(View.VISIBLE);
                // Row 0 always starts a section.
                switch(((SearchUserDef)users.get(0)).getUserClassify()){
                    case 0:
                        holder.levelText.setText("联系人");
                        break;
                    case 1:
                        holder.levelText.setText("组织成员");
                        break;
                    case 2:
                        holder.levelText.setText("群组成员");
                        break;
                }
            } else {
                // A label is shown only where the classification differs from the row above; for
                // example classifications 0, 0, 1 label row 0 and row 2 and hide the label on row
                // 1. This relies on matches being grouped by classification, which the load order
                // gives.
                if (((SearchUserDef)users.get(i - 1)).getUserClassify() != searchUserDef.getUserClassify()) {
                    holder.levelText.setVisibility(View.VISIBLE);

                    switch(((SearchUserDef)users.get(i)).getUserClassify()){
                        case 0:
                            holder.levelText.setText("联系人");
                            break;
                        case 1:
                            holder.levelText.setText("组织成员");
                            break;
                        case 2:
                            holder.levelText.setText("群组成员");
                            break;
                    }
                } else
                    holder.levelText.setVisibility(View.GONE);
            }

            ContentValues values = buildContentValues(searchUserDef);
            // diaplay_name holds the category, org or group name when one was found.
            String name = values.getAsString("diaplay_name");

            if(!TextUtils.isEmpty(name)) {
                // For example display name "A" found in category "Friends" shows as "A (Friends)".
                holder.nameText.setText(searchUserDef.getDisplayName() + " (" +name + ")");
            } else {
                holder.nameText.setText(searchUserDef.getDisplayName());
            }

            // Values are built once per bind and shared by both listeners.
            holder.avatarView.setOnClickListener(new AvatarClickListener(this, values));
            view.setOnClickListener(new UserRowClickListener(this, searchUserDef, values));
            return view;
        }



        static class SearchViewHolder {
            final SearchListViewAdapter adapter;
            ImageView avatarView;
            TextView nameText;
            TextView levelText;

            SearchViewHolder(SearchListViewAdapter adapter) {
                this.adapter = adapter;
            }
        }

        /** Opens the person's detail page, entered from where the user was found. */
        static void openPersonDetail(ContactsSearchFriends activity, ContentValues values) {
            // enter_type is stored as an ordinal and maps back through values(); it becomes NONE
            // when the key is absent.
            Integer enterType = values.getAsInteger("enter_type");
            PersonChatHistoryListDef.EnterType type = enterType != null
                    ? PersonChatHistoryListDef.EnterType.values()[enterType] : PersonChatHistoryListDef.EnterType.NONE;
            com.youth.weibang.utils.UIHelper.startNewPersonDetail(activity, values.getAsString("user_id"), type,
                    values.getAsString("enter_id"), values.getAsString("enter_name"), "");
        }

        /**
         * Tapping the avatar opens the page without touching the history.
         */
        static class AvatarClickListener implements View.OnClickListener {
            final SearchListViewAdapter adapter;
            final ContentValues values;

            AvatarClickListener(SearchListViewAdapter adapter, ContentValues values) {
                this.adapter = adapter;
                this.values = values;
            }

            @Override
            public void onClick(View v) {
                openPersonDetail(adapter.activity, values);
            }
        }

        /** Keeps the searched text in the history, then opens the person's detail page. */
        static class UserRowClickListener implements View.OnClickListener {
            final SearchListViewAdapter adapter;
            final SearchUserDef user;
            final ContentValues values;

            UserRowClickListener(SearchListViewAdapter adapter, SearchUserDef user, ContentValues values) {
                this.adapter = adapter;
                this.user = user;
                this.values = values;
            }

            @Override
            public void onClick(View v) {
                // Only non-empty text is recorded, and the history adapter is refreshed at once
                // even though the history is hidden while text is present.
                String text = adapter.activity.searchEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    adapter.activity.addHistory(text);
                    adapter.activity.historyAdapter.notifyDataSetChanged();
                }
                openPersonDetail(adapter.activity, values);
            }
        }
    }
}
