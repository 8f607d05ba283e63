/*
 * Binds a raw list of SVideoListDef items to rows of video_s_list_item. getView reuses a recycled
 * row when it gets one and otherwise inflates a new one. Every field is set again on each bind, so
 * no old data stays on a reused row. The activity starts the player, and the context is used only
 * for inflating.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.videolive.VideoLiveSimpleActivity;
import com.youth.weibang.utils.DateUtils;

import java.util.List;

/** The rows of VideoSListActivity's live list: title, channel, times; a tap plays the live (VideoLiveSimpleActivity). */
class VideoListAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final Context context;
    private final List items;

    VideoListAdapter(BaseActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row's place, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_s_list_item, parent, false);
        }
        // Every element must be an SVideoListDef, or this cast throws ClassCastException. Creation
        // time is shown as "MM月dd日" and push time as "MM-dd HH:mm" through DateUtils.
        final SVideoListDef item = (SVideoListDef) getItem(position);
        ((TextView) convertView.findViewById(R.id.video_s_title_tv)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.video_channel_name_tv)).setText(item.getChannelName());
        ((TextView) convertView.findViewById(R.id.video_s_createtime_tv)).setText(DateUtils.format(item.getCreateTime(), "MM月dd日"));
        ((TextView) convertView.findViewById(R.id.video_s_push_time_tv)).setText(DateUtils.format(item.getPushTime(), "MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.video_s_enter_info_tv)).setText(item.getEnterDes());
        // The picture and play button are hidden on every bind, so even a recycled row never shows
        // them.
        convertView.findViewById(R.id.video_s_video_iv).setVisibility(View.GONE);
        convertView.findViewById(R.id.video_s_video_play_btn).setVisibility(View.GONE);
        // The listener is replaced on each bind and holds this row's item, so a recycled row opens
        // its current item; the player gets the item under "video_def".
        convertView.setOnClickListener(v -> activity.startActivity(new Intent(activity, VideoLiveSimpleActivity.class)
                .putExtra("video_def", item)));
        return convertView;
    }
}
