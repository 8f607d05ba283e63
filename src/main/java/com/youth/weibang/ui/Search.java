/*
 * Lets the user type a keyword, look up matching users and add one as a friend. A keyword from the
 * header button or from the Enter or Search key goes to doSearch, which shows the result list and
 * calls ContactDataHelper.searchUsers. Search results and add-friend outcomes come back as
 * WBEventBus events on the main thread, and they are handled only while this activity is
 * AppContext.currentActivity. The adapter reports the chosen user through its request listener,
 * and that id and name are used when a result with request code 256 returns.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSearchAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Search extends BaseActivity {

    private InputMethodManager inputMethodManager;
    private View searchButton;
    private EditText searchEditText;
    private ListViewSearchAdapter searchAdapter;
    private ListView resultListView;

    private String groupId;
    private String selectedUserId;
    private String selectedUserName;
    /**
     * Read from the add_friend_type extra, defaulting to 100. It and groupId are handed to the
     * adapter when the view is built, so initData must run before initView.
     */
    private int addFriendType;

    /**
     * One list instance is shared with the adapter. Search results are copied into it in place, so
     * the adapter sees them after notifyDataSetChanged.
     */
    private List<UserInfoDef> userList = new ArrayList<UserInfoDef>();

    private void initData() {
        addFriendType = getIntent().getIntExtra("add_friend_type", 100);
        // Only type 101 takes group_id from the intent; every other type leaves groupId null.
        if (addFriendType == 101) {
            groupId = getIntent().getStringExtra("group_id");
        } else {
            groupId = null;
        }
    }

    private void initView() {
        setHeaderText("添加好友");
        showHeaderBackBtn(true);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        searchButton = findViewById(R.id.search_header_btn);
        searchEditText = (EditText)findViewById(R.id.search_header_editer);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.log("Search", "search button clicked");

                // Clearing focus fires the focus listener below, which hides the soft keyboard
                // before the search starts.
                searchEditText.clearFocus();
                // All spaces are removed, so input of only spaces becomes empty and doSearch
                // rejects it.
                String key = searchEditText.getText().toString().replaceAll(" " , "");
                doSearch(key);

            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                Logger.log("Search", "Focus Changed");

                if (hasFocus) {
                    inputMethodManager.showSoftInput(v, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {

                    Logger.log("Search", "Key KEYCODE_ENTER || KEYCODE_SEARCH");

                    // A key listener receives both the down and the up event of one press. The tag
                    // flips between 1 and null so that only every other call searches: the down
                    // event searches and sets 1, and the up event clears it.
                    if (v.getTag() == null) {
                        v.setTag(1);
                        // On this path the text is passed with its spaces intact, unlike the
                        // button path.
                        searchEditText.clearFocus();
                        // do search
                        doSearch(searchEditText.getText().toString());
                    } else {
                        v.setTag(null);
                    }

                    // Returning true consumes Enter and Search, so the EditText does not handle
                    // them as well.
                    return true;
                }

                return false;

            }
        });

        searchAdapter = new ListViewSearchAdapter(this, userList, R.layout.search_listitem, addFriendType, groupId);
        resultListView = (ListView)findViewById(R.id.search_listview);
        // The list stays hidden until the first non-empty search.
        resultListView.setVisibility(View.GONE);
        resultListView.setAdapter(searchAdapter);
        // The adapter reports the user picked in a row, and the id and name are kept for
        // onActivityResult.
        searchAdapter.setRequestListener(new ListViewSearchAdapter.FriendRequestListener() {
            @Override
            public void submit(String id, String name) {
                selectedUserId = id;
                selectedUserName = name;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 256 with data is handled. The cid extra is passed to addFriend
        // together with the remembered user, and nothing happens if no user was picked.
        if (requestCode == 256 && data != null) {
            String cid = data.getStringExtra("cid");

            if (!TextUtils.isEmpty(selectedUserId)) {
                ContactDataHelper.addFriend(selectedUserId, selectedUserName, "", cid);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        ActivityTransition.playExitAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // during this activity's lifetime.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return "Search";
    }

    public void onEventMainThread(WBEventBus ev) {

        // Events reach every registered subscriber; this check ignores them unless this activity
        // is in front.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_ADD_FRIEND == ev.getEventOption()) {
            switch (ev.getCode()) {
                // For both event kinds, code 1 shows a failure toast and 200 a success toast;
                // other codes are ignored.
                case 1:
                    ToastUtils.show(this, "添加好友失败");

                    break;
                case 200:
                    ToastUtils.show(this, "添加好友成功");

                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_SEARCH_USERS == ev.getEventOption()) {
            switch (ev.getCode()) {
                case 1:
                    ToastUtils.show(this, "没有找到相关用户");

                    break;
                case 200:

                    List<UserInfoDef> list = null;

                    try {
                        if (ev.getData() != null && ev.getData() instanceof List) {
                            //noinspection unchecked
                            list = (List<UserInfoDef>)ev.getData();
                        }

                        // An empty or non-List payload leaves the previous results on screen.
                        if (list != null && list.size() > 0) {
                            userList.clear();
                            userList.addAll(list);
                            searchAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }
    }

    private void doSearch(String key) {
        // An empty key only shows a prompt, and the list stays as it was.
        if (key.length() <= 0) {
            ToastUtils.show(this, "请输入搜索内容");
            return;
        }

        resultListView.setVisibility(View.VISIBLE);

        // Results arrive later as a WB_SEARCH_USERS event.
        ContactDataHelper.searchUsers(key);
    }

}
