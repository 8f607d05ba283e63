package com.youth.weibang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.module.UploadMapAttentionGpsInfo;
import com.github.johnkil.print.PrintView;

import java.util.List;

import timber.log.Timber;

class ComponentFragment$IndustryListViewAdapter extends BaseAdapter {

    final ComponentFragment fragment;

    private Context context;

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
        // Position is not range checked; an index past the end throws as List.get does.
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

        // The GPS icon is hidden first because views are reused; only the map-attention row with
        // upload on shows it again.
        holder.gpsIcon.setVisibility(View.GONE);

        AppListDef appDef = (AppListDef) items.get(position);
        if (appDef != null) {
            holder.describeView.setText(appDef.getAppDesc());
            holder.nameView.setText(appDef.getAppTitle());
            // Any pending image load on a reused icon is cancelled, so an old industry logo cannot
            // land on a row of another type.
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            // App types are compared by ordinal, so the stored values depend on the AppType enum
            // order; a type not listed keeps the icon the reused view had before.
            if (appDef.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
                holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_org_news_icon));
            } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
                holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.youth_quora_icon));
            } else if (appDef.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_friend_icon));
            } else if (appDef.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                holder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.wb3_map_atten));
                UploadMapAttentionGpsInfo info = AppContext.getInstance().getUploadMapAttentionInfo();

                if (info != null) {
                    // Three states: upload not allowed shows the welcome text, allowed but no
                    // animation shows paused, otherwise the upload text with the GPS icon. A null
                    // info counts as not allowed.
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
                IndustryDef industryDef = LabelDataManager.getIndustryDef(appDef.getIndustryId());
                // An unknown industry id keeps the name and description from the app entry; the
                // industry values replace them only when it is found.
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

        // A new click listener is set each time so a reused view opens the row it shows now; a
        // null entry is passed as it is.
        convertView.setOnClickListener(new IndustryItemClickListener(this, appDef));


        return convertView;
    }

    public ComponentFragment$IndustryListViewAdapter(ComponentFragment fragment, Context ctx, List as, IndustryActionListener l) {
        super();
        this.fragment = fragment;
        this.items = as;
        this.context = ctx;
        this.listener = l;
    }
}
