/*
 * Shows the user's commonly used videos as a two-column style grid of thumbnails with titles.
 * initData reads the saved video shortcut rows once, and VideoGridAdapter draws each one with a
 * thumbnail sized from the screen width at a 16:9 ratio. A tap raises the stored use count for the
 * video category through addClassifyHotTimes and then starts playback of that row's shortcut id.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommonUseVideoActivity extends BaseActivity {

    private static final String TAG = CommonUseVideoActivity.class.getSimpleName();

    private GridView gridView;
    private VideoGridAdapter adapter;
    /**
     * Read once at creation and shared by reference with the adapter; it is not refreshed while
     * the screen is open.
     */
    private List<ShortcutHistoryDef> videos;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view_activity_layout);

        initData();
        initView();

    }


    private void initData() {
        videos = new ArrayList<ShortcutHistoryDef>();
        // Rows of the VIDEO shortcut type are loaded, with 0 as the second argument.
        videos = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.VIDEO.ordinal(), 0);
    }

    private void initView() {
        setHeaderText("常用视频列表");
        showHeaderBackBtn(true);

        gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new VideoGridAdapter(this, videos);
        gridView.setAdapter(adapter);
    }

    private class VideoGridAdapter extends BaseAdapter {

        private Context context;
        private int itemWidth = 0;
        private int itemHeight = 0;
        private List<ShortcutHistoryDef> items;

        public VideoGridAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
            int screenW = ScreenUtils.getScreenWidth(CommonUseVideoActivity.this);
            // Each cell takes half the screen width minus 32dp in pixels; on a 1080-pixel screen
            // where 32dp is 96 pixels, width is 540 - 96 = 444 and height is 444 * 9 / 16 = 249
            // after integer division.
            this.itemWidth = screenW / 2 - DensityUtils.dip2px(32.0F, CommonUseVideoActivity.this);
            this.itemHeight = itemWidth * 9 / 16;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give zero cells, so getView is never called for
            // them.
            if (this.items != null && this.items.size() > 0) {
                return this.items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (this.items != null && this.items.size() > 0) {
                return this.items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder holder = null;
            if (convertView == null) {
                holder = new VideoViewHolder();
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.comm_video_grid_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.comm_video_item_textview);
                holder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.comm_video_item_imageview);
                // The size is set only at inflation because it is the same for every cell and
                // recycled views keep it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                holder.thumbView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }

            // Not null here, since positions passed in are below a nonzero getCount.
            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(position);

            holder.titleView.setText(item.getTitle());

            Timber.i("width = %s, height = %s", itemWidth, itemHeight);
            AvatarLoader.loadThumbnail(CommonUseVideoActivity.this, holder.thumbView, item.getThumbUrl());

            // Set again on each bind so a recycled cell plays the video it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal());

                    // The row's shortcut id is passed as the video to play, with an empty second
                    // argument.
                    VideoPlayingActivity.startPlaying(CommonUseVideoActivity.this, "", item.getShortcutId());
                }
            });

            return convertView;
        }

        class VideoViewHolder {
            TextView titleView;
            SimpleDraweeView thumbView;
        }
    }

    /**
     * 分类的常用次数加1并保存
     */
    private void addClassifyHotTimes(int shortcutType) {

        // The category row is read and saved under the same id and type, so the save replaces that
        // row; a stored count of 2 becomes 3, and no row gives 1.
        String classifyShortcutId = "";

        ShortcutHistoryDef dbShortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(classifyShortcutId, shortcutType);

        int hotTimesAdd = 1;
        if (dbShortcutHistoryDef != null) {
            hotTimesAdd = dbShortcutHistoryDef.getHotTimes() + 1;
        }

        // values()[shortcutType] requires shortcutType to be a valid ordinal, or the log line
        // throws ArrayIndexOutOfBoundsException before anything is saved.
        Timber.i("classifyHotTimesAdd >>> hotTimes = %s, shortcutType = %s", hotTimesAdd, ShortcutHistoryDef.ShortcutType.values()[shortcutType]);

        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimesAdd);

        ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef, classifyShortcutId, shortcutType);
    }

}
