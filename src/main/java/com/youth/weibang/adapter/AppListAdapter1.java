package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.AppVisibilityChecker;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.AppListUnreadDef;
import com.youth.weibang.def.IndustryDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 小程序列表适配器
 * </pre>
 */
public class AppListAdapter1 extends BaseAdapter {

    private Activity activity = null;
    private LayoutInflater inflater;
    private AppClickListener listener = null;
    private List<AppListDef> data = null;
    private boolean editMode = false;

    public interface AppClickListener {
        /**
         * 单击事件
         * @param info AppListDef
         */
        void onAppClick(AppListDef info);

        /**
         * 订阅事件
         * @param isSubscribe 是否订阅
         * @param info AppListDef
         */
        void onSubscribeChanged(boolean isSubscribe, AppListDef info);
    }


    /**
     * The caller's list is filtered and sorted in place, so the caller sees those changes too.
     */
    public AppListAdapter1(Activity activity, List<AppListDef> list, boolean editMode) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.editMode = editMode;
        sortByGroup(list);
        this.data = list;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields a blank AppListDef instead of throwing. Positions beyond a
        // non-empty list still throw.
        if (data != null && data.size() > 0) {
            return data.get(position);
        }

        return new AppListDef();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;

        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.industry_list_item_layout, null);

            holder.itemView = convertView.findViewById(R.id.app_item_view);

            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.industry_list_item_imageview);
            holder.nameText = (TextView) convertView.findViewById(R.id.industry_list_item_name);
            holder.descText = (TextView) convertView.findViewById(R.id.industry_list_item_describe_tv);
            holder.gpsIcon = (PrintView) convertView.findViewById(R.id.industry_list_item_gps_icon);
            holder.groupDivider = convertView.findViewById(R.id.group_divider);
            holder.fontIcon = (PrintView) convertView.findViewById(R.id.app_item_font_icon);
            holder.subscribeSwitch = (WBSwitchButton) convertView.findViewById(R.id.app_item_checkbox);

            holder.normalIcon = (ImageView) convertView.findViewById(R.id.app_item_normal_iv);

            holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.industry_list_divider_lly);
            holder.unreadText = (TextView) convertView.findViewById(R.id.industry_list_item_unread_tv);
            holder.redPoint = convertView.findViewById(R.id.industry_list_item_unread_iv);

            holder.subView = convertView.findViewById(R.id.app_item_sub_view);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.app_item_sub_title_tv);
            holder.subSwitch = (WBSwitchButton) convertView.findViewById(R.id.app_item_sub_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // The edit-mode switch is shown or hidden on every bind because rows are recycled.
        if (editMode) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.subscribeSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.subscribeSwitch.setVisibility(View.GONE);
        }

        // The GPS icon, unread count and red point start hidden. bindUnread and bindIcon show only
        // what applies, so a recycled row never keeps a stale badge.
        holder.gpsIcon.setVisibility(View.GONE);
        holder.unreadText.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);

        final AppListDef app = (AppListDef) getItem(position);
        holder.descText.setText(app.getAppDesc());
        holder.nameText.setText(app.getAppTitle());

        bindUnread(holder, app.getAppId());

        // Divider rule, which relies on the list being sorted by group sequence. A row followed by
        // a different group shows the group divider instead of the normal one. For example, seqs
        // 1,1,2 give a normal divider after row 0 and a group divider after row 1. The last row
        // shows neither.
        holder.groupDivider.setVisibility(View.GONE);
        holder.dividerLayout.setVisibility(View.VISIBLE);
        if (position < getCount() - 1) {
            AppListDef nextApp = (AppListDef) getItem(position + 1);
            if (app.getGroupSeq() != nextApp.getGroupSeq()) {
                holder.groupDivider.setVisibility(View.VISIBLE);
                Timber.i("appListAdapter1 getView position--->%s", position);
                holder.dividerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.dividerLayout.setVisibility(View.GONE);
        }

        // The item counts as subscribed when explicitly set (1), or when still unset (0) and
        // subscribed by default. This is the same rule used for the linked app in bindSubscribe.
        if (app.isSubscribe() || (app.getSubscribe() == 0 && app.isSubscribeDef())) {
            holder.subscribeSwitch.setState(true);
        } else {
            holder.subscribeSwitch.setState(false);
        }

        holder.avatarImage.setTag(app.getIconUrl());

        if (holder.avatarImage.getTag() != null && holder.avatarImage.getTag().equals(app.getIconUrl())) {
            bindIcon(holder, app);
        }

        bindSubscribe(holder, app);

        // Turning the switch on stores 1 and turning it off stores 2, so an explicit choice
        // overrides the default from then on.
        holder.subscribeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSubscribe = false;
                if (v != null && v instanceof WBSwitchButton) {
                    WBSwitchButton subSwitch = (WBSwitchButton) v;
                    if (subSwitch != null) {
                        isSubscribe = subSwitch.isOpen();
                    }
                }

                if (isSubscribe) {
                    app.setSubscribe(1);
                } else {
                    app.setSubscribe(2);
                }

                if (listener != null) {
                    listener.onSubscribeChanged(isSubscribe, app);
                }

                // When unsubscribing, the linked home-conversation app, if it exists and has an
                // id, is reported unsubscribed as well. The listener then fires twice.
                AppListDef appListDef = AppListDef.getDbAppDef(app.getConversationChildId());

                if (!isSubscribe && appListDef != null && !TextUtils.isEmpty(appListDef.getAppId())) {
                    if (listener != null) {
                        listener.onSubscribeChanged(isSubscribe, appListDef);
                    }
                }
            }
        });

        // The row click is rebound on each bind so it always carries the app currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppClick(app);
                }
            }
        });

        return convertView;
    }

    static class AppViewHolder {
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView descText;
        PrintView gpsIcon;
        View groupDivider;
        PrintView fontIcon;
        ImageView normalIcon;
        WBSwitchButton subscribeSwitch;
        LinearLayout dividerLayout;
        TextView unreadText;
        View redPoint;
        View subView;
        TextView subTitleText;
        WBSwitchButton subSwitch;
        View itemView;
    }

    /**
     * Hidden apps are removed before sorting, so the divider rule in getView only sees visible
     * apps.
     */
    private void sortByGroup(List<AppListDef> list) {

        removeHiddenApps(list);

        if (list == null || list.size() <= 0) {
            return;
        }

        // Collections.sort is stable, so apps in the same group keep their incoming relative
        // order.
        Collections.sort(list, new Comparator<AppListDef>() {
            @Override
            public int compare(AppListDef o1, AppListDef o2) {
                return Integer.valueOf(o1.getGroupSeq()).compareTo(Integer.valueOf(o2.getGroupSeq()));
            }
        });

    }

    /**
     * Only the listed types can be hidden, each by its own visibility check. ORG_NEWS and every
     * unlisted type are always kept.
     */
    private void removeHiddenApps(List<AppListDef> list) {

        if (list == null || list.size() <= 0) {
            return;
        }

        Iterator<AppListDef> iterator = list.iterator();
        // Removal goes through the iterator, which avoids a ConcurrentModificationException while
        // walking the list.
        while (iterator.hasNext()) {
            AppListDef info = iterator.next();
            if (info.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
                continue;
            } else if (info.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
                if (AppVisibilityChecker.isYouthQuoraHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                if (AppVisibilityChecker.isNearbyFriendHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                if (AppVisibilityChecker.isFootprintHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
                if (AppVisibilityChecker.isVideoLiveHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                if (AppVisibilityChecker.isMapServiceHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.WEB_URL.ordinal() || info.getAppType() == AppListDef.AppType.APP_SUBS.ordinal()) {
                if (AppVisibilityChecker.isWebAppHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal()) {
                if (AppVisibilityChecker.isContributionHidden(activity)) {
                    iterator.remove();
                }
                continue;
            } else if (info.getAppType() == AppListDef.AppType.MARRIAGE.ordinal()) {
                if (AppVisibilityChecker.isMarriageHidden(activity)) {
                    iterator.remove();
                }
                continue;
            }
        }
    }

    /**
     * Same in-place filter and sort as the constructor, applied to the new list before it is
     * shown.
     */
    public void setData(List<AppListDef> list) {
        sortByGroup(list);
        this.data = list;
        this.notifyDataSetChanged();
    }

    /**
     * For known types, a bundled font or drawable icon is used unless the app asks for its server
     * icon. Any other type always loads the server icon.
     */
    private void bindIcon(AppViewHolder holder, AppListDef app) {
        if (app.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
            if (!app.isUseServerIcon()) {
                holder.avatarImage.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);
                holder.fontIcon.setVisibility(View.VISIBLE);
                holder.fontIcon.setBackgroundResource(R.drawable.wb3_org_news_icon);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_youth, R.color.list_youth);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
            // 附近好友
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_nearby_friend, R.color.list_nearby_friend);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_footprint, R.color.list_footprint);
            } else {
                loadAvatar(holder, app);
            }

            // The GPS marker on the footprint app follows whether footprint upload is running at
            // bind time.
            if (FootprintUploadServer.isUploading()) {
                holder.gpsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.gpsIcon.setVisibility(View.GONE);
            }
        } else if (app.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_hobby, R.color.list_hobby);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_nearest_tutor, R.color.list_nearest_tutor);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_volunteers, R.color.list_volunteers);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
            Timber.i("adapter getIndustryId() = %s", app.getIndustryId());
            if (!app.isUseServerIcon()) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.fontIcon.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);

                // If the industry is unknown, the avatar view stays visible without a new image,
                // and the app's own title and description remain.
                IndustryDef industryDef = LabelDataManager.getIndustryDef(app.getIndustryId());
                if (industryDef != null) {
                    Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.industry_icon);
                    AvatarLoader.loadImage(activity, holder.avatarImage, industryDef.getIndustryLogo(), defaultDrawable, defaultDrawable,
                            ScalingUtils.ScaleType.CENTER_CROP);
                    holder.descText.setText(industryDef.getIndustryDesc());
                    holder.nameText.setText(industryDef.getIndustryName());
                }
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
            // 视频直播
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_live, R.color.list_live);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_map_service, R.color.list_map_service);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
            // 特色地图
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_specialist_maps, R.color.list_specialist_maps);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_list_web_quiz, R.color.list_web_quiz);
            } else {
                loadAvatar(holder, app);
            }
        } else if (app.getAppType() == AppListDef.AppType.QR_CODE.ordinal()) {
            // 扫一扫
            if (!app.isUseServerIcon()) {
                bindFontIcon(holder, R.string.wb_scan, R.color.list_scan);
            } else {
                loadAvatar(holder, app);
            }
        } else {
            loadAvatar(holder, app);
        }
    }

    /**
     * 事件监听
     * @param listener AppClickListener
     */
    public void setListener(AppClickListener listener) {
        this.listener = listener;
    }

    /**
     * The sub-row for the linked home conversation is shown only in edit mode when the app has a
     * conversation child id.
     */
    protected void bindSubscribe(final AppViewHolder holder, final AppListDef app) {
        holder.subView.setBackgroundColor(Color.parseColor("#ffffff"));

        if (editMode && !TextUtils.isEmpty(app.getConversationChildId())) {
            holder.dividerLayout.setVisibility(View.VISIBLE);
            holder.subView.setVisibility(View.VISIBLE);
        } else {
            holder.subView.setVisibility(View.GONE);
        }
        // The title and switch are reset first, so a recycled row with no linked app shows nothing
        // stale.
        holder.subTitleText.setText("");
        holder.subSwitch.setState(false);

        final AppListDef dbApp = AppListDef.getDbAppDef(app.getConversationChildId());
        if (dbApp != null) {
            holder.subTitleText.setText("首页会话" + dbApp.getAppTitle());

            if (dbApp.isSubscribe() || (dbApp.getSubscribe() == 0 && dbApp.isSubscribeDef())) {
                holder.subSwitch.setState(true);
            } else {
                holder.subSwitch.setState(false);
            }
        }

        // The sub-switch can only slide while the main switch is on. The click check below repeats
        // this, because the main switch can change after binding.
        if (holder.subscribeSwitch.isOpen()) {
            holder.subSwitch.setSlideable(true);
        } else {
            holder.subSwitch.setSlideable(false);
        }

        holder.subSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.subscribeSwitch.isOpen()) {
                    ToastUtils.showToast(activity, "不能设置");
                    return;
                }

                boolean isSub = false;
                if (v != null && v instanceof WBSwitchButton) {
                    WBSwitchButton subSwitch = (WBSwitchButton) v;
                    if (subSwitch != null) {
                        isSub = subSwitch.isOpen();
                    }
                }

                // Same 1/2 encoding as the main switch, stored on the linked app.
                if (isSub) {
                    dbApp.setSubscribe(1);
                } else {
                    dbApp.setSubscribe(2);
                }

                if (listener != null) {
                    listener.onSubscribeChanged(isSub, dbApp);
                }
            }
        });
    }

    protected void bindUnread(AppViewHolder holder, String appId) {
        AppListUnreadDef appListUnreadDef = AppListUnreadDef.getDbAppListUnreadDef(appId);
        if (appListUnreadDef != null) {
            // A count badge appears only for the "UnreadCount" type with a positive count. The red
            // point appears only for "RedPoint" with a non-zero flag. Any other case leaves both
            // hidden, as getView reset them.
            if (TextUtils.equals(appListUnreadDef.getShowType(), "UnreadCount") && appListUnreadDef.getAppUnreadCount() > 0) {
                holder.unreadText.setVisibility(View.VISIBLE);
                holder.unreadText.setText(String.valueOf(appListUnreadDef.getAppUnreadCount()));
            } else if(TextUtils.equals(appListUnreadDef.getShowType(), "RedPoint") && appListUnreadDef.getShowAppRedPoint() != 0) {
                holder.redPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows only the font icon and hides the two image views, so exactly one icon view is visible.
     */
    private void bindFontIcon(AppViewHolder holder,int resource,int color) {
        Timber.i("loadFontIcon >>> ");

        holder.avatarImage.setVisibility(View.GONE);
        holder.normalIcon.setVisibility(View.GONE);
        holder.fontIcon.setVisibility(View.VISIBLE);
        holder.fontIcon.setIconTextRes(resource);
        holder.fontIcon.setIconColor(color);
    }

    private void loadAvatar(AppViewHolder holder, AppListDef app) {
        Timber.i("loadAppAvatarUrl >>> title = %s", app.getAppTitle());

        // An explicit normal icon URL takes precedence. Without one, the avatar URL is loaded into
        // the drawee view instead.
        String url = AppFeatureManager.getNormalIconUrl(activity, app);
        if (!TextUtils.isEmpty(url)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.fontIcon.setVisibility(View.GONE);
            holder.normalIcon.setVisibility(View.VISIBLE);

            ImageLoader2.loadImage(activity, holder.normalIcon, url);
        } else {
            holder.fontIcon.setVisibility(View.GONE);
            holder.normalIcon.setVisibility(View.GONE);
            holder.avatarImage.setVisibility(View.VISIBLE);

            String defaultUrl = AppFeatureManager.getAvatarUrl(activity, app);

            AvatarLoader.loadAvatar(activity, holder.avatarImage, defaultUrl);
        }
    }
}
