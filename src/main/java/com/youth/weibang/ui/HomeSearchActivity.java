/*
 * Searches local data for the typed text and shows grouped results: a contacts group that combines
 * people, org members, group members, orgs and groups, plus a sessions group. HomeSearchView
 * passes typed text to loadSearchResults, which screens it and runs doSearch on a
 * BackgroundTaskRunner thread. doSearch builds a map from group header item to item list and posts
 * it to the adapter on the UI thread. Clicking a result opens the matching detail screen, and the
 * chat action opens the matching session. exitByBack marks exits by back or cancel so onPause can
 * suppress the closing animation.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HomeSearchAdapter;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.HomeSearchItemDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.ui.orgdetail.OrgDetailSimplifyActivity;
import com.youth.weibang.utils.BackgroundTaskRunner;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.widget.HomeSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class HomeSearchActivity extends BaseActivity {

    private static String TAG = HomeSearchActivity.class.getSimpleName();

    private HomeSearchView searchView;                  // 搜索View
    private HomeSearchAdapter searchAdapter;

    /**
     * Set to true for the whole of doSearch; text that arrives meanwhile is dropped, not queued.
     */
    private boolean searching = false;                  // 是否正在搜索中
    private boolean exitByBack = false;                 // 是否返回退出

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        // From KitKat on, the status bar is made transparent while the content still fits the
        // system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar tintManager = ImmersionBar.with(this);
            tintManager.statusBarColor(R.color.transparent);
            tintManager.fitsSystemWindows(true);
            tintManager.init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search view is released when the screen is destroyed.
        searchView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so the default back handling does not also run.
            exitByBack = true;
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exitByBack) {
            // A zero transition after finishing cancels the closing animation for back and cancel
            // exits.
            overridePendingTransition(0, 0);
        }
    }

    private void initView() {
        searchAdapter = new HomeSearchAdapter(this);
        searchView = HomeSearchView.create(this, (ViewGroup) findViewById(R.id.home_search_root_container));
        searchView.setAdapter(searchAdapter);
        searchView.setListener(new HomeSearchView.SearchViewListener() {
            @Override
            public void onSearch(String text) {
                loadSearchResults(text);
            }

            @Override
            public void onCancel() {
                exitByBack = true;
                finishActivity();
            }

            @Override
            public void onClear() {

            }
        });

        // 搜索结果
        searchAdapter.setListener(new HomeSearchAdapter.SearchItemListener() {
            @Override
            public void onItemClick(HomeSearchItemDef def) {
                searchView.hideSoftInput();
                // Child types are compared by enum ordinal, because the item stores its type as an
                // int.
                if (HomeSearchItemDef.SearchChildType.USER.ordinal() == def.getChildType()) {
                    PersonDetailActivity.start(HomeSearchActivity.this, def.getId(), false,
                            def.getEntryId(), def.getEntryName(), def.getEntryType(), "");
                } else if (HomeSearchItemDef.SearchChildType.ORG.ordinal() == def.getChildType()) {
                    OrgDetailSimplifyActivity.start(HomeSearchActivity.this, def.getId(), def.getId());
                } else if (HomeSearchItemDef.SearchChildType.GROUP.ordinal() == def.getChildType()) {
                    GroupDetailActivity.start(HomeSearchActivity.this, def.getId());
                }
            }

            @Override
            public void onChatClick(HomeSearchItemDef def) {
                searchView.hideSoftInput();
                if (HomeSearchItemDef.SearchChildType.USER.ordinal() == def.getChildType()) {
                    O2OSessionActivity1.start(HomeSearchActivity.this, def.getId(), def.getEntryType(),
                            def.getEntryId(), def.getEntryName());
                } else if (HomeSearchItemDef.SearchChildType.ORG.ordinal() == def.getChildType()) {
                    OrgSessionTabActivity.start(HomeSearchActivity.this, def.getId());
                } else if (HomeSearchItemDef.SearchChildType.GROUP.ordinal() == def.getChildType()) {
                    GroupSessionActivity.openGroupSession(HomeSearchActivity.this, def.getId(), "");
                } else if (HomeSearchItemDef.SearchChildType.THIRD_APP.ordinal() == def.getChildType()) {
                    // The third-app session's unread count is reset to zero before the app is
                    // opened.
                    SessionDataManager.setUnreadCount(def.getId(), SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
                    ActionMenuHelper.openThirdApp(HomeSearchActivity.this,
                            def.getId());
                }
            }
        });
    }

    /**
     * 加载搜索结果
     * */
    private void loadSearchResults(final String text) {
        Timber.i("loadSearchResults >>> text= %s", text);

        if (TextUtils.isEmpty(text) || searching) {
            Timber.i("loadSearchResults >>> text is empty OR mDoSearching is true");
            return;
        }
        // 非中文的输入至少需要两个字符
        if (!StringUtils2.hasChinese(text) && text.length() < 2) {
            Timber.i("loadSearchResults >>> pinYin length() < 2");
            return;
        }
        BackgroundTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doSearch(text);
            }
        });
    }


    // 搜索进行
    private void doSearch(String text) {
        Timber.i("doSearching >>> search begin");
        searching = true;
        // The same ownerIds list is passed to every converter, in this order, with sessions first.
        ArrayList<String> ownerIds = new ArrayList<>();
        Map<HomeSearchItemDef, List<HomeSearchItemDef>> map = new HashMap<>();

        List<HomeSearchItemDef> sessionList = HomeSearchItemDef.convertSessionList(SessionListDef1.listSearch(text), ownerIds);

        List<HomeSearchItemDef> contactList = HomeSearchItemDef.convertPersionList(PersonListDefRelational.listSearch(text), ownerIds);
        // contactList is the base that the other contact-type results are appended to, so a null
        // result is replaced with an empty list.
        if (contactList == null) {
            contactList = new ArrayList<>();
        }

        List<HomeSearchItemDef> orgUserList = HomeSearchItemDef.convertOrgUserList(OrgUserListDefRelational.listSearch(text), ownerIds);
        if (orgUserList != null && orgUserList.size() > 0) {
            contactList.addAll(orgUserList);
        }

        List<HomeSearchItemDef> qunUserList = HomeSearchItemDef.convertQunUserList(GroupUserListDefRelational.listSearch(text), ownerIds);
        if (qunUserList != null && qunUserList.size() > 0) {
            contactList.addAll(qunUserList);
        }

        List<HomeSearchItemDef> orgList = HomeSearchItemDef.convertOrgList(OrgListDef.listSearch(getMyUid(), text), ownerIds);
        if (orgList != null && orgList.size() > 0) {
            contactList.addAll(orgList);
        }

        List<HomeSearchItemDef> qunList = HomeSearchItemDef.convertQunList(GroupListDef.listSearch(text), ownerIds);
        if (qunList != null && qunList.size() > 0) {
            contactList.addAll(qunList);
        }

        // Only non-empty groups get a header entry, so a search with no matches yields an empty
        // map.
        if (contactList != null && contactList.size() > 0) {
            map.put(HomeSearchItemDef.itemDefFactory(HomeSearchItemDef.SearchGroupType.CONTACT_LIST, "\u901a\u8baf\u5f55"), contactList);
        }

        if (sessionList != null && sessionList.size() > 0) {
            map.put(HomeSearchItemDef.itemDefFactory(HomeSearchItemDef.SearchGroupType.SESSION_LIST, "\u4f1a\u8bdd"), sessionList);
        }

        // The flag is cleared before results are posted, so a new search can start while the UI
        // update is still pending.
        searching = false;
        Timber.i("doSearching >>> search end");

        final Map<HomeSearchItemDef, List<HomeSearchItemDef>> resultMap = map;
        // The adapter and view are touched only on the UI thread; an empty map makes setHasResults
        // receive false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchAdapter.setData(resultMap);
                searchView.setHasResults(resultMap.size() > 0);
            }
        });

    }


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeSearchActivity.class));
        // The fade transition pairs with the zero transition used on exit.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 初始化数据
     * */
    private void initData() {

    }
}
