/*
 * Shows the app list cached in the local database and lets the user subscribe to or unsubscribe
 * from each entry. onCreate registers for EventBus events, then initData loads the cached list and
 * requests fresh app and industry lists, and initView binds the list to an adapter whose subscribe
 * callback sends subscribe or cancel requests. Every reply comes back through onEventMainThread as
 * a WBEventBus event. On success the list is re-read from the database and pushed into the
 * adapter; a failed subscribe or cancel shows a toast. The registration in onCreate is undone in
 * onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表页面
 */
public class ApplicationListActivity extends BaseActivity {

    private String keyName = ApplicationListActivity.class.getSimpleName();

    private List<AppListDef> appList = null;
    private AppListAdapter1 adapter = null;

    private ListView listView = null;


    private void initData() {
        // A null result from the database is replaced with an empty list, so the adapter is always
        // built over a non-null list.
        appList = AppListDef.getDbAppList();
        if (appList == null) {
            appList = new ArrayList<>();
        }

        // These requests finish asynchronously; their results reach onEventMainThread, which
        // reloads the list from the database rather than using the event payload.
        AppFeatureManager.requestAppList(getMyUid(), "");
        LabelDataManager.requestIndustryList(UserSession.getMyUid());
    }

    private void initHeader() {
        setHeaderText("应用列表");
        showHeaderBackBtn(true);
        setHeaderRightVisible(false);
    }

    private void initView() {
        initHeader();

        adapter = new AppListAdapter1(this, appList, true);

        listView = (ListView) findViewById(R.id.activity_applist_listview);
        listView.setAdapter(adapter);
        // A true flag subscribes using both the user id and the app id; a false flag cancels using
        // the app id alone.
        adapter.setListener(new AppListAdapter1.AppClickListener() {
            @Override
            public void onSubscribeChanged(boolean hasSubscribe, AppListDef appListDef) {
                if (hasSubscribe) {
                    AppFeatureManager.subscribeApp(getMyUid(), appListDef.getAppId());
                } else {
                    AppFeatureManager.cancelApp(appListDef.getAppId());
                }
            }

            @Override
            public void onAppClick(AppListDef appListDef) {
            }
        });
    }

    @Override
    public String getKey() {
        return keyName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {

        // Only the four options whose requests this screen sends get through; every other event on
        // the bus is ignored.
        if(WBEventBus.WBEventOption.WB_GET_APP_LIST != event.getEventOption()
                && WBEventBus.WBEventOption.WB_GET_INDUSTRY_LIST != event.getEventOption()
                && WBEventBus.WBEventOption.WB_SUBSCRIBE_APP != event.getEventOption()
                && WBEventBus.WBEventOption.WB_APP_CANCEL != event.getEventOption()){
            return;
        }

        // Any code other than 200 counts as a failure, but only subscribe and cancel failures show
        // a toast; failed list fetches stay silent.
        if (event.getCode() != 200) {
            if (WBEventBus.WBEventOption.WB_SUBSCRIBE_APP == event.getEventOption()) {
                ToastUtils.showToast(this, "订阅失败");
            } else if (WBEventBus.WBEventOption.WB_APP_CANCEL == event.getEventOption()) {
                ToastUtils.showToast(this, "取消订阅失败");
            }
        } else {

            // All four successful options reload the whole list from the database, so a subscribe
            // change is shown only after it has been stored there.
            appList = AppListDef.getDbAppList();

            if(this.adapter != null) {
                this.adapter.setData(appList);
            }

            // For an app-list reply, the String payload is saved as the app-list flag in
            // preferences; a null payload skips the save.
            if (WBEventBus.WBEventOption.WB_GET_APP_LIST == event.getEventOption()) {
                if (event.getData() == null) {
                    return;
                }

                String flag = (String) event.getData();

                PrefsHelper.saveAppListFlag(getApplicationContext(), flag);
            }
        }

    }

}
