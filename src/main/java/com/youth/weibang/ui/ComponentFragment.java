/*
 * Shows the subscribed application list in a ListView, drops entries with an invalid app type, and
 * renders each row with a type-specific icon and description. The list is reloaded with a fresh
 * adapter whenever the fragment resumes or becomes visible again. It is also reloaded whenever an
 * EventBus event for map attention, app list or industry list arrives with code 200, while a
 * successful sync event sends new requests instead. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. Row clicks go to an IndustryItemClickListener, and the
 * static access methods let same-package listeners reach the private methods that open industries
 * and labels.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.manager.SubscribeManager;
import com.youth.weibang.module.UploadMapAttentionGpsInfo;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.webjs.WebIndustryActivity;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ComponentFragment extends BaseFragment {

    private final static String tag = ComponentFragment.class.getSimpleName();

    private ListView listView;

    private IndustryListViewAdapter adapter;

    /**
     * Set from getActivity() in onCreate and null before that.
     */
    BaseActivity activity;

    private View rootView;

    /**
     * Replaced on every loadAppList and filtered in place before the new adapter is built from it.
     */
    private List<AppListDef> appList;

    /**
     * Created once with the fragment and passed to every adapter built in loadAppList.
     */
    private IndustryActionListener listener = new DefaultIndustryActionListener(this);

    /**
     * Map support wins over web support. An industry with both flags opens TagIndustryActivity
     * with only the industry id, while a web-only industry opens WebIndustryActivity with the app
     * title and industry id. An unknown industry id and an industry with neither flag show the
     * same error toast.
     */
    private void openIndustry(AppListDef appDef) {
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

    /**
     * Forwards to the private openLabel for listeners in this package.
     */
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
        // The enum travels as its ordinal, so the receiving screen must map it back by position;
        // reordering the LabelUsageType constants changes what a sent value means.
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
        // Needs listView from onCreateView, so this must not run before the view exists.
        appList = AppListDef.getDbSubscribeAppList("0");
        removeInvalidApps();
        adapter = new IndustryListViewAdapter(this, getActivity(), appList, listener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Iterator.remove deletes entries during the traversal without a
     * ConcurrentModificationException, which requires the stored list to support removal. A null
     * or empty list is left as is. For example, three entries where one type fails isAppTypeValid
     * leave two.
     */
    private void removeInvalidApps() {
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
        // The sender value is used as a string resource for the button's icon text. rootView must
        // already be inflated, and the button is looked up again on every call. A null listener
        // leaves any earlier click listener in place.
        PrintButton rightBt = (PrintButton) rootView.findViewById(R.id.header_right_iv);
        rightBt.setIconTextRes(sender);
        rightBt.setVisibility(View.VISIBLE);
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
        // Does nothing if the header title view is absent from the layout.
        TextView tx = (TextView) rootView.findViewById(R.id.header_title);
        if (tx != null) {
            tx.setText(sender);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; the fragment is already attached at this point, so
        // getActivity() returns its activity.
        activity = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; greenrobot EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
        Timber.e("-------------- do onCreate.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.e("-------------- do onCreateView.");
        // The header setup and list lookup below depend on rootView being set here.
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

    /**
     * greenrobot EventBus delivers this on the main thread, which the list and adapter updates
     * require. Only code 200 acts, and any other code or event option is ignored. The reload path
     * needs listView, which is set in onCreateView, not in onCreate where registration happens.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventOption() ||
                WBEventOption.WB_GET_APP_LIST == event.getEventOption() ||
                WBEventOption.WB_GET_INDUSTRY_LIST == event.getEventOption()) {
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
        // Showing a fragment that was hidden by a transaction does not call onResume, so the
        // reload also happens here, after currentFragment is pointed at this fragment. Any
        // exception is printed and swallowed.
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
            // A fragment resumed while hidden skips the reload; onHiddenChanged reloads it once it
            // is shown.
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

    /**
     * Binds AppListDef rows, taking type-specific icons from the fragment's resources and map
     * attention state from AppContext.
     */
    static class IndustryListViewAdapter extends BaseAdapter {

        final ComponentFragment fragment;

        private Context context;

        /**
         * Set to the list passed to the constructor; getCount treats null as empty.
         */
        private List items = null;

        IndustryActionListener listener = null;

        /* (non-Javadoc)
                 * @see android.widget.Adapter#getCount()
                 */
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /* (non-Javadoc)
                 * @see android.widget.Adapter#getItem(int)
                 */
        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; otherwise the position must be within range.
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        /* (non-Javadoc)
                 * @see android.widget.Adapter#getItemId(int)
                 */
        @Override
        public long getItemId(int position) {
            return items != null ? position : 0;
        }

        /* (non-Javadoc)
                 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
                 */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new view gets a ViewHolder stored as its tag, and a reused view
            // returns the holder from its tag, so each field set below must be reset on every
            // bind.
            if (convertView == null) {
                holder = new ViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.industry_list_item_layout, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.industry_list_item_imageview);
                holder.nameView = (TextView) convertView.findViewById(R.id.industry_list_item_name);
                holder.describeView = (TextView) convertView.findViewById(R.id.industry_list_item_describe_tv);
                holder.gpsIcon = (PrintView) convertView.findViewById(R.id.industry_list_item_gps_icon);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset first because a recycled view may come from a map attention row that showed
            // the GPS icon; only that branch turns it back on.
            holder.gpsIcon.setVisibility(View.GONE);

            AppListDef appDef = (AppListDef) items.get(position);
            if (appDef != null) {
                holder.describeView.setText(appDef.getAppDesc());
                holder.nameView.setText(appDef.getAppTitle());
                // Cancels any pending asynchronous image load tied to this recycled ImageView, so
                // a logo started for an earlier row cannot overwrite the icon set now.
                ImageLoader.getInstance().cancelDisplayTask(holder.icon);
                if (appDef.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_org_news_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.youth_quora_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_friend_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_map_atten));
                    // The description set here overrides the app's own text. Null info or upload
                    // not allowed gives the welcome text, and allowed without animation gives the
                    // paused text. Allowed with animation shows the GPS icon and the uploading
                    // text.
                    UploadMapAttentionGpsInfo info = AppContext.getInstance().getUploadMapAttentionInfo();

                    if (info != null) {
                        if (!info.checkUploadAllowed()) {
                            // 用户还未开启我的地图关注的服务
                            holder.describeView.setText("欢迎使用地图关注");
                            holder.gpsIcon.setVisibility(View.GONE);
                        } else {
                            if (!info.isShowAnimationView()) {
                                // 不允许上传地理位置信息
                                holder.describeView.setText("已暂停位置信息上传");
                                holder.gpsIcon.setVisibility(View.GONE);
                            } else {
                                holder.gpsIcon.setVisibility(View.VISIBLE);
                                holder.describeView.setText("您的位置信息定时上传中");
                            }
                        }

                    } else {
                        holder.describeView.setText("欢迎使用地图关注");
                        holder.gpsIcon.setVisibility(View.GONE);
                    }


                } else if (appDef.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_label_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_tutor_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_volunteer_image_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
                    Timber.i("adapter getIndustryId() = %s", appDef.getIndustryId());
                    // When the industry is found, its name, description and logo replace the app's
                    // own, and a blank logo falls back to the bundled industry icon. When it is
                    // not found, the app title and description stay.
                    IndustryDef industryDef = LabelDataManager.getIndustryDef(appDef.getIndustryId());
                    if (industryDef != null) {
                        if (!TextUtils.isEmpty(industryDef.getIndustryLogo())) {
                            ImageLoader2.displayImage(holder.icon, industryDef.getIndustryLogo());
                        } else {
                            holder.icon.setImageResource(R.drawable.industry_icon);
                        }
                        holder.describeView.setText(industryDef.getIndustryDesc());
                        holder.nameView.setText(industryDef.getIndustryName());
                    }
                } else if (appDef.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb_zhibo));
                } else if (appDef.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb_map_service));
                } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.youth_map_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.youth_web_icon));
                } else if (appDef.getAppType() == AppListDef.AppType.TWO_DIMENSION_CODE.ordinal()) {
                    holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.scan_icon));
                }
            }

            // A new listener is attached on every bind and captures this position's entry, so a
            // recycled view does not keep the previous row's target; appDef may be null here.
            convertView.setOnClickListener(new IndustryItemClickListener(this, appDef));


            return convertView;
        }

        /**
         * Stores references only, so items is the same list object the caller passed in.
         */
        public IndustryListViewAdapter(ComponentFragment fragment, Context ctx, List as, IndustryActionListener l) {
            super();
            this.fragment = fragment;
            this.items = as;
            this.context = ctx;
            this.listener = l;
        }
    }
}
