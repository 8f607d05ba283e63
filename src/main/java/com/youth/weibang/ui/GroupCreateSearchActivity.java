/*
 * Local friend search used while creating a group. loadSearchData calls getFriendList, which
 * builds two caches. userMap holds one SearchFriendItem per stored user, keyed by uid and
 * excluding the user's own uid, with lower-case pinyin and initials. sortedUsers lists the users
 * with status 1 first. Typing, the keyboard's search or done key, and the search button all call
 * SearchTextWatcher2.search, which filters allFriends into searchResults. The adapter holds that
 * same searchResults list, so it is refilled in place, and loadSearchData must run before
 * initViews creates the adapter.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SearchFriendAdapter;
import com.youth.weibang.adapter.SearchFriendItem;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 群组创建搜索流程
 */
public class GroupCreateSearchActivity extends BaseActivity implements View.OnClickListener {
    // log tag
    public final String key = "GroupCreateSearchActivity";

    /** 所有的好友数据 */
    List allFriends;

    /** 搜索结果 */
    public List searchResults;

    /** 用户列表适配器 */
    SearchFriendAdapter friendAdapter;

    /** 结果显示列表 */
    private ListView resultListView;

    /** 键盘输入，开始搜索 */
    private EditText searchEditText;

    /** 搜索按钮 */
    private View searchButton;

    private HashMap userMap;
    private List sortedUsers;

    /**
     * allFriends is the cached sortedUsers list itself, not a copy, so clearing sortedUsers in
     * onDestroy also empties allFriends.
     */
    private void loadSearchData() {
        allFriends = getFriendList();
        Logger.debug(key, "mSearchdata count=" + allFriends.size());

        // Starts empty, so the list shows nothing until text is entered.
        searchResults = new ArrayList();
    }

    private void initViews() {


        resultListView = (ListView) findViewById(R.id.search_local_lv);
        friendAdapter = new SearchFriendAdapter(this, searchResults);
        resultListView.setAdapter(friendAdapter);

        searchEditText = (EditText) findViewById(R.id.search_header_editer);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher2(this));

        searchButton = findViewById(R.id.search_header_btn);
        searchButton.setOnClickListener(this);

        setHeaderText("查找好友");
        showHeaderBackBtn(true);

        findViewById(R.id.search_header_btn).setOnClickListener(new SearchClickListener(this));
    }

    public List getFriendList() {
        // Rebuilt only when missing or empty, so with no stored users the scan is repeated on
        // every call.
        if (null == userMap || userMap.size() <= 0) {
            userMap = new HashMap();
            List tmpList = UserInfoDef.findAll();

            if (tmpList != null) {
                for (Object aTmpList : tmpList) {
                    UserInfoDef contactPerson = (UserInfoDef) aTmpList;
                    // The first record for a uid wins; later duplicates are skipped.
                    if (userMap.containsKey(contactPerson.getUid()))
                        continue;
                    if (contactPerson.getUid().equals(UserSession.getMyUid())) {
                        continue;
                    }

                    SearchFriendItem newChild = new SearchFriendItem();
                    newChild.uid = contactPerson.getUid();
                    newChild.avatarUrl = contactPerson.getAvatarThumbnailUrl();
                    newChild.nickname = contactPerson.getNickname();
                    newChild.status = contactPerson.getStatus();

                    try {

                        // If pinyin conversion throws, pinyin and pinyinInitials stay null, and
                        // search then matches on nickname only.
                        newChild.pinyin = PinyinUtils.getPinyin(
                                newChild.nickname).toLowerCase(Locale.ENGLISH);
                        newChild.pinyinInitials = PinyinUtils.getPinyinInitials(
                                newChild.nickname).toLowerCase(Locale.ENGLISH);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }

                    userMap.put(contactPerson.getUid(), newChild);
                }
            }
        }

        // Each status-1 user is inserted at sortedIndex, which keeps those users in encounter
        // order ahead of everyone else; other users are appended. For example, if iteration yields
        // A(0), B(1), C(1), D(0), the result is B, C, A, D. HashMap iteration order is not fixed,
        // so the order inside each group can vary.
        if (null == sortedUsers || sortedUsers.size() <= 0) {
            sortedUsers = new LinkedList();
            // status 为 1 的用户排在前面
            int sortedIndex = 0;
            for (Object o : userMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                SearchFriendItem info = (SearchFriendItem) userMap.get(entry.getKey());

                if (info.status == 1) {
                    sortedUsers.add(sortedIndex, info);
                    sortedIndex++;
                } else {
                    sortedUsers.add(info);
                }
            }
        }

        return sortedUsers;
    }

    @Override
    public String getKey() {
        return "GroupCreateSearchActivity";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_header_btn:
                InputMethodUtils.toggleSoftInput(GroupCreateSearchActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_local);
        loadSearchData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Clears both caches before the activity is destroyed.
        if (null != userMap) {
            userMap.clear();
        }

        if (null != sortedUsers) {
            sortedUsers.clear();
        }
        super.onDestroy();
    }

    /** Refills searchResults (the list the adapter holds) with the friends whose name, pinyin or initials contain the text. */
    static class SearchTextWatcher2 implements android.text.TextWatcher {
        final GroupCreateSearchActivity activity;

        SearchTextWatcher2(GroupCreateSearchActivity activity) {
            this.activity = activity;
        }

        /**
         * The key is trimmed and lower-cased. An empty key leaves no results; otherwise a friend
         * matches when the key is a substring of the lower-cased nickname, the pinyin or the
         * initials. For example, "om" matches the nickname "Tom". The adapter is notified in every
         * case, so clearing the text also clears the list.
         */
        static void search(GroupCreateSearchActivity activity, String text) {
            activity.searchResults.clear();
            String key = text.trim().toLowerCase(Locale.ENGLISH);
            if (key.length() > 0 && activity.allFriends != null) {
                for (Object o : activity.allFriends) {
                    SearchFriendItem item = (SearchFriendItem) o;
                    if ((item.nickname != null && item.nickname.toLowerCase(Locale.ENGLISH).contains(key))
                            || (item.pinyin != null && item.pinyin.contains(key))
                            || (item.pinyinInitials != null && item.pinyinInitials.contains(key))) {
                        activity.searchResults.add(item);
                    }
                }
            }
            activity.friendAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            search(activity, s.toString());
        }
    }

    /** The keyboard's search key runs the search and hides the keyboard. */
    static class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
        final GroupCreateSearchActivity activity;

        SearchEditorActionListener(GroupCreateSearchActivity activity) {
            this.activity = activity;
        }

        /**
         * Only the search and done actions are handled and consumed; other actions return false so
         * the default behavior runs.
         */
        @Override
        public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
                    || actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                SearchTextWatcher2.search(activity, v.getText().toString());
                InputMethodUtils.hideInputMethod(activity);
                return true;
            }
            return false;
        }
    }

    /** The search button searches the current text and hides the keyboard. */
    static class SearchClickListener implements View.OnClickListener {
        final GroupCreateSearchActivity activity;

        SearchClickListener(GroupCreateSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SearchTextWatcher2.search(activity, activity.searchEditText.getText().toString());
            InputMethodUtils.hideInputMethod(activity);
        }
    }
}
