/*
 * Hosts the home screen. A radio group switches between the React Native square page, the local
 * session list and the discovery fragment, all held in one layout and shown or hidden by showTab.
 * onCreate records in preferences that the home screen was shown. It then builds the three pages,
 * posts the app-list sync event and selects the square tab. The session list is reloaded on resume
 * and on every bus event. Tapping a session opens the page that matches its type.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.shell.MainReactPackage;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SessionAdapter1;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.rn.modules.YouthReactPackage;
import com.youth.weibang.rn.ui.base.ReactFragmentActivity;
import com.youth.weibang.rn.ui.loader.BundleLoader;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * 首页（原 FragmentTabs）：底部一排单选按钮切换页面。
 * <ul>
 * <li>广场：React Native 的 "wbsquare" 模块，放在本页的 React 根视图里（fragment 方式加载；
 * JS 通过 RNEmitterModule.hiddenHomeTabBar 隐藏/显示底部按钮栏）；</li>
 * <li>消息：会话列表（SessionAdapter1：最后一条消息与未读数），点一行进入会话；</li>
 * <li>发现：ComponentFragment（应用与行业列表），按类名创建，show/hide 切换。</li>
 * </ul>
 * 显示过首页后记下 show_fragment_tag，启动页据此才会自动登录进入首页。
 */
public class HomeTabsActivity extends ReactFragmentActivity {

    public static final String TAG = HomeTabsActivity.class.getSimpleName();

    /** 广场页的 React Native 模块 */
    private static final String SQUARE_MODULE = "wbsquare";

    /** 发现页（ui.ComponentFragment） */
    private static final String DISCOVER_FRAGMENT = ComponentFragment.class.getName();
    private static final String DISCOVER_TAG = "ComponentFragment";

    private View radioContainer;
    private RadioGroup radioGroup;
    private FrameLayout squareContainer;
    private BundleLoader bundleLoader;
    private ListView sessionListView;
    private SessionAdapter1 sessionAdapter;

    /**
     * 登录后、启动页等进入首页
     */
    public static void startHomeTabs(Context context) {
        Timber.i("startHomeTabs >>> ");
        Intent intent = new Intent(context, HomeTabsActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running home screen and closes the pages above
        // it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 回到首页：关闭首页之上的页面
     */
    public static void backToHomeTabs(Context context) {
        Timber.i("backToHomeTabs >>> ");
        startHomeTabs(context);
    }

    public static void start(Context context) {
        startHomeTabs(context);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页签状态不恢复：每次都从广场页开始
        super.onCreate(null);
        setContentView(R.layout.activity_home_tabs);

        // Both flags are written on every creation, before any page is built.
        PrefsHelper.putBoolean(this, PrefsHelper.PREFS_NAME, PrefsHelper.KEY_SHOW_FRAGMENT_TAG, true);
        PrefsHelper.setHomeStarted(this, true);

        radioContainer = findViewById(R.id.home_tabs_radio_container);
        radioGroup = (RadioGroup) findViewById(R.id.home_tabs_radio_group);
        squareContainer = (FrameLayout) findViewById(R.id.home_tabs_square_container);

        initSquare();
        initSessions();
        initDiscover();
        // opened once the sync after the login is done: the discover tab syncs the apps the server holds
        WBEventBus.post(WBEventBus.WBEventOption.WB_SYNC_APP_LIST, 200);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        ((RadioButton) findViewById(R.id.home_tab_square)).setChecked(true);
        showTab(R.id.home_tab_square);
    }

    /**
     * 广场页：React 根视图放进页面容器，取到模块的 JS 包后启动
     */
    private void initSquare() {
        ReactRootView rootView = getReactRootView();
        squareContainer.addView(rootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        bundleLoader = new BundleLoader(this, SQUARE_MODULE);
        // The loader's callback is moved onto the UI thread before startSquare runs. The callback
        // is registered before start, so no result is missed.
        bundleLoader.loadBundle(path -> runOnUiThread(() -> startSquare(path)));
        bundleLoader.start();
    }

    private void startSquare(final String jsBundleFile) {
        // The bundle can arrive after the page has started closing; in that case the square is not
        // started.
        if (isFinishing()) {
            return;
        }
        // Without a bundle path the square container keeps only the empty root view.
        if (TextUtils.isEmpty(jsBundleFile)) {
            Timber.w("startSquare >>> no bundle for %s", SQUARE_MODULE);
            return;
        }
        Timber.i("startSquare >>> jsBundleFile = %s", jsBundleFile);
        // The host reads the downloaded bundle file with developer support off. It loads the main
        // and app React packages and uses "index" as the main module.
        setReactNativeHost(new ReactNativeHost(getApplication()) {
            @Override
            protected String getJSBundleFile() {
                return jsBundleFile;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new MainReactPackage(), new YouthReactPackage());
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        });
        Bundle localData = new Bundle();
        // The current uid reaches the JS module as initial props, under localData.uid.
        localData.putString("uid", getMyUid());
        Bundle initProps = new Bundle();
        initProps.putBundle("localData", localData);
        setInitialProps(initProps);
        loadFragment(SQUARE_MODULE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSessions();
    }

    @Override
    protected void onDestroy() {
        // Registration happened in initSessions, which onCreate always calls.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 消息页：本地会话（最近的在前）；点一行或拖走未读数进入会话
     */
    private void initSessions() {
        sessionListView = (ListView) findViewById(R.id.home_tabs_session_lv);
        // The adapter's own click callback and the row click below both go through openSession.
        sessionAdapter = new SessionAdapter1(this, SessionDataManager.listLastSessions());
        sessionAdapter.setOnSessionClickListener(this::openSession);
        sessionListView.setAdapter(sessionAdapter);
        sessionListView.setOnItemClickListener((parent, view, position, id) -> {
            SessionListDef1 session = (SessionListDef1) sessionAdapter.getItem(position);
            // The stored int type is mapped back to the enum before opening.
            openSession(SessionListDef1.SessionType.getType(session.getType()), session.getSessionId());
        });
        EventBus.getDefault().register(this);
    }

    private void refreshSessions() {
        if (sessionAdapter != null) {
            sessionAdapter.setSessions(SessionDataManager.listLastSessions());
            sessionAdapter.notifyDataSetChanged();
        }
    }

    /** 进入会话：按会话类型打开聊天、通知或通话记录页 */
    private void openSession(SessionListDef1.SessionType type, String sessionId) {
        Timber.i("openSession >>> type = %s, sessionId = %s", type, sessionId);
        switch (type) {
            case SESSION_PERSON:
                // A person session reopens with the enter type, id and name stored on the matching
                // session. If no stored session has this type and id, it opens with 0 and empty
                // strings.
                for (SessionListDef1 s : SessionDataManager.listLastSessions()) {
                    if (s.getType() == type.ordinal() && TextUtils.equals(s.getSessionId(), sessionId)) {
                        O2OSessionActivity1.start(this, sessionId, s.getEnterType(), s.getEnterId(), s.getEnterName());
                        return;
                    }
                }
                O2OSessionActivity1.start(this, sessionId, 0, "", "");
                break;
            case SESSION_GROUP:
                GroupSessionActivity.openGroupSession(this, sessionId, "");
                break;
            case SESSION_ORG:
                OrgSessionTabActivity.start(this, sessionId);
                break;
            case SESSION_ACTION:
                ActionSessionActivity1.start(this, sessionId, "");
                break;
            case SESSION_DISCUSS_GROUP:
                com.youth.weibang.utils.UIHelper.startHobbyDiscussGroupMsg(this, sessionId, "");
                break;
            case SESSION_PHONE_CALL:
                com.youth.weibang.utils.UIHelper.startCallRecords(this);
                break;
            case SESSION_MARR_SYSTEM:
                NotifyListActivity.startWithType(this, NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM.ordinal());
                break;
            case SESSION_MARR_INTERACTIVE:
                NotifyListActivity.startWithType(this, NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE.ordinal());
                break;
            case SESSION_MATCHMAKER:
                NotifyListActivity.startWithType(this, NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER.ordinal());
                break;
            case SESSION_NOTIFY:
            case SESSION_MARR_HEARTBEAT:
                NotifyListActivity.start(this);
                break;
            default:
                break;
        }
    }

    /** 会话随收到的消息、已读与刷新等事件更新 */
    public void onEventMainThread(WBEventBus event) {
        // Every bus event reloads all sessions, whatever its option.
        refreshSessions();
    }

    /**
     * 发现页：按类名创建；类不在时不显示这个按钮
     */
    private void initDiscover() {
        FragmentManager fm = getSupportFragmentManager();
        // If a fragment with this tag already exists, it is kept and no second one is added.
        if (fm.findFragmentByTag(DISCOVER_TAG) != null) {
            return;
        }
        try {
            Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), DISCOVER_FRAGMENT);
            // The fragment is added hidden and committed at once, so showTab can find it by tag
            // right away.
            fm.beginTransaction().add(R.id.home_tabs_content, fragment, DISCOVER_TAG).hide(fragment).commitNow();
        } catch (Fragment.InstantiationException e) {
            Timber.w(e, "initDiscover >>> %s", DISCOVER_FRAGMENT);
            // If the class cannot be created, the discover button is hidden and no fragment
            // exists. showTab then skips the fragment step.
            findViewById(R.id.home_tab_discover).setVisibility(View.GONE);
        }
    }

    private void showTab(int checkedId) {
        Timber.i("showTab >>> checkedId = %s", checkedId);
        // Example: checking the session tab makes the square GONE, the list VISIBLE, and hides the
        // discovery fragment.
        boolean square = checkedId == R.id.home_tab_square;
        squareContainer.setVisibility(square ? View.VISIBLE : View.GONE);
        sessionListView.setVisibility(checkedId == R.id.home_tab_session ? View.VISIBLE : View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        Fragment discover = fm.findFragmentByTag(DISCOVER_TAG);
        if (discover != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (checkedId == R.id.home_tab_discover) {
                ft.show(discover);
            } else {
                ft.hide(discover);
            }
            // The tab can change after the state has been saved, so a commit that allows state
            // loss is used to avoid an exception.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示或隐藏底部按钮栏（RNEmitterModule.hiddenHomeTabBar）
     */
    public void setRadioContainerVisibility(int visibility) {
        // Does nothing when called before onCreate has found the container.
        if (radioContainer != null) {
            radioContainer.setVisibility(visibility);
        }
    }
}
