package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.manager.SubscribeManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.webjs.WebIndustryActivity;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ComponentFragment extends BaseFragment {

    private final static String tag = ComponentFragment.class.getSimpleName();

    private ListView listView;

    private ComponentFragment$IndustryListViewAdapter adapter;

    BaseActivity activity;

    private View rootView;

    private List<AppListDef> appList;

    private IndustryActionListener listener = new DefaultIndustryActionListener(this);

    private void openIndustry(AppListDef appDef) {
        // Industries with a map open the tag screen first; only when there is no map does one with
        // a web page open the web screen. Otherwise, or for an unknown id, a toast is shown.
        IndustryDef industryDef = LabelDataManager.getIndustryDef(appDef.getIndustryId());
        if (industryDef != null) {
            if (industryDef.isHasMap()) {
                Intent intent = new Intent(getActivity(), TagIndustryActivity.class);
                intent.putExtra("industry_id", industryDef.getIndustryId());
                Timber.i("appDef.getIndustryId() = %s", appDef.getIndustryId());
                startActivity(intent);
            } else if (industryDef.isHasWeb()) {
                Intent intent = new Intent(getActivity(), WebIndustryActivity.class);
                intent.putExtra("web_title", appDef.getAppTitle());
                intent.putExtra("web_industry_id", appDef.getIndustryId());
                startActivity(intent);
            } else {
                ToastUtils.showToast(getActivity(), "行业信息错误，进入失败");
            }
        } else {
            ToastUtils.showToast(getActivity(), "行业信息错误，进入失败");
        }
    }

    // 供同包中的监听器调用私有方法
    static void accessOpenIndustry(ComponentFragment fragment, AppListDef appDef) {
        fragment.openIndustry(appDef);
    }

    static void accessOpenLabel(ComponentFragment fragment, LabelUsageType labelUsageType) {
        fragment.openLabel(labelUsageType);
    }

    /**
     * 打开标签
     *
     * @param labelUsageType
     */
    private void openLabel(LabelUsageType labelUsageType) {
        Intent intent = new Intent(getActivity(), LabelActivity.class);
        // The label usage goes over as its ordinal, so the receiving side must map it back with
        // the same enum order.
        intent.putExtra("map_usage", labelUsageType.ordinal());
        startActivity(intent);
    }

    /**
     * 打开问答列表
     */
    final void openQuoraList(String parentId) {
        Intent intent = new Intent(getActivity(), com.youth.weibang.webjs.YouthQuoraWebActivity.class);
        intent.putExtra("parent_id", parentId);
        startActivity(intent);
    }

    /**
     * 加载应用列表
     */
    private void loadAppList() {
        Timber.i("loadAppList.");
        // Each call builds a new adapter on a freshly loaded list, so rows always match the
        // current database and no old adapter state is kept.
        appList = AppListDef.getDbSubscribeAppList("0");
        removeInvalidApps();
        adapter = new ComponentFragment$IndustryListViewAdapter(this, getActivity(), appList, listener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void removeInvalidApps() {
        // Entries whose app type is not valid are removed through the iterator, which is the safe
        // way to delete while looping; a null or empty list is left as it is.
        if (appList != null && appList.size() > 0) {
            Iterator<AppListDef> iterator = appList.iterator();
            while (iterator.hasNext()) {
                AppListDef appListDef = iterator.next();
                if (!AppListDef.isAppTypeValid(appListDef.getAppType()))
                    iterator.remove();
            }
        }
    }

    private void clearState() {
        }

    /**
     * 打开朋友地图
     */
    final void openFriendMap() {
        Intent intent = new Intent(getActivity(), FriendMapActivity.class);
        startActivity(intent);
    }

    /**
     * 打开我的地图关注
     */
    final void openMapAttention() {
        Intent intent = new Intent(getActivity(), MapAttentionActivity.class);
        startActivity(intent);
    }

    @Override
    protected String getFragmentTag() {
        return tag;
    }

    /**
     * 设置头部右侧按钮
     *
     * @param sender
     * @param onClickListener
     */
    public void setHeaderRightButton(int sender, View.OnClickListener onClickListener) {
        PrintButton rightBt = (PrintButton) rootView.findViewById(R.id.header_right_iv);
        rightBt.setIconTextRes(sender);
        rightBt.setVisibility(View.VISIBLE);
        // A null listener only shows the button and keeps any listener set before.
        if (null != onClickListener) {
            rightBt.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置头部标题
     *
     * @param sender
     */
    public void setHeaderTitle(String sender) {
        TextView tx = (TextView) rootView.findViewById(R.id.header_title);
        if (tx != null) {
            tx.setText(sender);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is saved before super.onCreate; the fragment registers on EventBus here and
        // unregisters in onDestroy, so events come only while it lives.
        activity = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Timber.e("-------------- do onCreate.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.e("-------------- do onCreateView.");
        rootView = inflater.inflate(R.layout.component_frgment_layout, null);
        setHeaderRightButton(R.string.wb_title_detail, new HeaderRightClickListener(this));
        setHeaderTitle("发现");
        listView = (ListView) rootView.findViewById(R.id.component_applist_listview);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        if (WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventOption() ||
                WBEventOption.WB_GET_APP_LIST == event.getEventOption() ||
                WBEventOption.WB_GET_INDUSTRY_LIST == event.getEventOption()) {
            // Only code 200 reloads the list; other codes for these event types are ignored.
            switch (event.getCode()) {
                case 200:
                    loadAppList();
                    break;
                default:
                    break;
            }
        } else if (WBEventOption.WB_SYNC_APP_LIST == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    // On a successful sync the app list and its industries are synced for the current user,
                    // then subscriptions are refreshed.
                    AppFeatureManager.requestAppList(UserSession.getCurrentUser().getUid(), "");
                    LabelDataManager.requestIndustryList(UserSession.getCurrentUser().getUid());
                    SubscribeManager.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is reloaded each time the fragment is shown again, and it is set as the current
        // fragment; errors are only printed so a bad reload cannot crash the tab switch.
        if (!hidden) {
            try {
                AppContext.currentFragment = this;
                clearState();
                loadAppList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("-------------- do onResume. isHidden = %s", isHidden());
        try {
            // A hidden fragment does not reload on resume; onHiddenChanged does it when it is
            // shown.
            if (!isHidden()) {
                clearState();
                loadAppList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
