package com.youth.weibang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.def.SVideoListDef.PushType;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.DateUtils;

import java.util.List;

/**
 * Video列表适配器
 */
class VideoRecommendWidget$VideoListAdapter extends BaseAdapter {
    final VideoRecommendWidget widget;
    private Context               context;
    private List items;

    public VideoRecommendWidget$VideoListAdapter(VideoRecommendWidget widget, Context context, List items) {
        this.widget = widget;
        this.context = context;
        this.items = items;
    }

    private void bindTitle(TextView titleTv, String body) {
        titleTv.setText(widget.emojiParser.format(body));
        widget.skinHelper.apply(titleTv);
    }

    /**
     * 跳转到指定类型的目标
     */
    final void openPushTarget (SVideoListDef def) {
        if (def != null) {
            // Push types that match none of these three cases are ignored, so clicking such an
            // item does nothing.
            if (PushType.WEB_NORMAL_URL == PushType.getType(def.getPushType())) {
                AppConfig.openWebUrl((Context) widget.activity, def.getTargetUrl(), def.getTitle());
            } else if (PushType.WEB_JS_URL == PushType.getType(def.getPushType())) {
                AppConfig.openJsWebUrl((Context) widget.activity, def.getTargetUrl(), def.getTitle());
            } else if (PushType.VIDEO == PushType.getType(def.getPushType())) {
                AppConfig.openVideoList(widget.activity, def.getOrgId(), def.getCategoryId());
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list. The list is the widget's own
        // videoList, so its changes show after notifyDataSetChanged.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A blank SVideoListDef is returned when there are no items, so getView never receives
        // null.
        return items != null && items.size() > 0 ? items.get(position) : new SVideoListDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VideoItemHolder holder;

        if (convertView == null) {
            holder = new VideoItemHolder(this);

            convertView = LayoutInflater.from(context).inflate(R.layout.video_s_list_item, null);
            holder.createdTime = (TextView) convertView.findViewById(R.id.video_s_createtime_tv);
            holder.pushTime = (TextView) convertView.findViewById(R.id.video_s_push_time_tv);
            holder.title = (TextView) convertView.findViewById(R.id.video_s_title_tv);
            holder.channelName = (TextView) convertView.findViewById(R.id.video_channel_name_tv);
            // Video部分
            holder.videoImageView = (ImageView) convertView.findViewById(R.id.video_s_video_iv);
            holder.videoPlayBtn = convertView.findViewById(R.id.video_s_video_play_btn);
            holder.enterinfoTitle = (TextView) convertView.findViewById(R.id.video_s_enter_info_tv);

            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }

        SVideoListDef item = (SVideoListDef) getItem(position);
        bindTitle(holder.title, item.getTitle());
        holder.createdTime.setText(DateUtils.format(item.getCreateTime(), "MM月dd日"));
        if (!TextUtils.isEmpty(item.getChannelName())) {
            holder.channelName.setText("《" + item.getChannelName() + "》");
        } else {
            holder.channelName.setText("");
        }
        holder.pushTime.setText(DateUtils.format(item.getPushTime(), "MM-dd HH:mm"));
        if (!TextUtils.isEmpty(item.getTopImgUrl())) {
            // 有图片
            int w = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(36.0F, context);
            int h = w / 16 * 9;
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) holder.videoImageView.getLayoutParams();
            fl.height = h;
            fl.width = w;
            holder.videoImageView.setLayoutParams(fl);

            ImageLoader2.loadImage(context, holder.videoImageView, item.getTopImgUrl());
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.videoPlayBtn.setVisibility(View.VISIBLE);
        } else {
            // Both image and play button are hidden when there is no cover image, so a recycled
            // row never keeps a previous item's picture.
            holder.videoImageView.setVisibility(View.GONE);
            holder.videoPlayBtn.setVisibility(View.GONE);
        }
        holder.enterinfoTitle.setText(item.getEnterDes());

        // A fresh listener is set on every bind, because the view may be recycled for another
        // item.
        convertView.setOnClickListener(new VideoItemClickListener(this, item));
        return convertView;
    }
}
