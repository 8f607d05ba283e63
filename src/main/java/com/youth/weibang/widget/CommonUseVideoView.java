/*
 * Shows a titled grid of video shortcuts with an optional arrow button and an empty-state text.
 * The constructor loads an emoji parser and a text helper, then initView inflates the layout and
 * binds a VideoAdapter to the same list that setData later refills in place. Tapping a grid cell
 * passes that cell's org id and shortcut id to the OnVideoClickListener, and tapping the arrow is
 * forwarded to arrowClickListener. Both listeners are read at click time, so they can be set after
 * construction. The context must be an Activity, because of the cast in the constructor.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonUseVideoView extends LinearLayout {

    private Context context;

    private View rootView;
    private WBGridView gridView;
    private TextView noTextView;

    private TextView titleView;
    private PrintButton arrowButton;

    private View.OnClickListener arrowClickListener = null;

    private VideoAdapter adapter;
    /**
     * The adapter holds this same list instance, so setData must change its contents rather than
     * assign a new list, or the grid would keep showing the old rows.
     */
    private List<ShortcutHistoryDef> items;

    private EmojiParser nameResolver;
    private EmojiTextHelper skinManager;
    private OnVideoClickListener videoClickListener = null;

    public interface OnVideoClickListener{
        void onVideoClick(String orgId, String shortcutId);
    }

    private class VideoAdapter extends BaseAdapter{

        private int itemWidth = 0;
        private int itemHeight = 0;



        private Context context;
        private List<ShortcutHistoryDef> items;

        public VideoAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;

            // Each cell is half the screen width minus 32dp, and its height is 16:9. For example,
            // a 1080 px screen at density 3 gives 540 - 96 = 444 px wide and 9 * 444 / 16 = 249 px
            // high, with the integer division dropping .75.
            this.itemWidth = ScreenUtils.getScreenWidth(CommonUseVideoView.this.context)/2 - DensityUtils.dipToPx(32.0F, CommonUseVideoView.this.context);
            this.itemHeight = 9 * itemWidth / 16;
        }

        @Override
        public int getCount() {
            // A null or empty list both count as zero cells, so the grid shows nothing.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // The image size is set only when a cell is first inflated; recycled cells keep
                // the layout params they already carry.
                convertView = LayoutInflater.from(context).inflate(R.layout.comm_video_grid_item, null);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.comm_video_item_imageview);
                holder.nameView = (TextView) convertView.findViewById(R.id.comm_video_item_textview);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                holder.imageView.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions come from the grid and are always below getCount, so the shortcut is
            // non-null here.
            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef) getItem(position);

            bindTitle(holder.nameView, shortcut.getTitle());
            AvatarLoader.displayRoundedImage(context, holder.imageView, shortcut.getThumbUrl(), 10.0F);


            // The listener is set again on every bind so that a recycled cell reports the shortcut
            // now shown in it, not the one it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoClickListener != null) {
                        videoClickListener.onVideoClick(shortcut.getOrgId(), shortcut.getShortcutId());
                    }
                }
            });


            return convertView;
        }

        /**
         * The raw title is passed through the emoji parser first, and then the text helper is
         * applied to the TextView.
         */
        private void bindTitle(TextView v, String name) {
            v.setText(nameResolver.parseEmoji(name));

            skinManager.applyTo(v);
        }

        class ViewHolder {
            SimpleDraweeView imageView;
            TextView nameView;
        }
    }

    public CommonUseVideoView(Context context) {
        super(context);
        this.context = context;
        this.nameResolver = EmojiParser.getInstance(context);
        // The cast throws ClassCastException when the view is created with a context that is not
        // an Activity.
        this.skinManager = EmojiTextHelper.getInstance((Activity) context);
        initView();
    }

    public void setArrowClickListener(OnClickListener arrowClickListener) {
        this.arrowClickListener = arrowClickListener;
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowButton.setVisibility(VISIBLE);
        } else {
            arrowButton.setVisibility(GONE);
        }
    }

    /**
     * The argument must be non-null, because addAll needs it. Its elements are copied and the
     * caller's list is not kept. This does not toggle the empty text; call setEmptyVisible
     * separately.
     */
    public void setData(List<ShortcutHistoryDef> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnVideoClickListener(OnVideoClickListener onClickListener) {
        this.videoClickListener = onClickListener;
    }



    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void initView() {
        this.items = new ArrayList<>();
        this.adapter = new VideoAdapter(this.context, this.items);

        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.common_use_video_layout, this, true);
        this.noTextView = (TextView) rootView.findViewById(R.id.commvideo_view_notextview);
        this.gridView = (WBGridView) rootView.findViewById(R.id.commvideo_view_grid);
        this.gridView.setFocusable(false);
        this.titleView = (TextView) rootView.findViewById(R.id.commvideo_view_title_tv);
        this.arrowButton = (PrintButton) rootView.findViewById(R.id.commvideo_view_arrow);

        this.gridView.setAdapter(adapter);

        // A fixed wrapper is attached here so that arrowClickListener can be set or replaced at
        // any time, including to null.
        this.arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowClickListener != null) {
                    arrowClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置空信息显示
     */
    public void setEmptyVisible(boolean isVisius) {
        // Shows exactly one of the two views: true shows the empty text and removes the grid from
        // layout, and false does the reverse.
        if (isVisius) {
            noTextView.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
        } else {
            noTextView.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
        }
    }

}
