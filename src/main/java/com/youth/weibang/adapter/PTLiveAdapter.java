/*
 * Binds graphic live entries to a vertical timeline of rows. getView picks one of three row kinds
 * by message type: a text note, a picture with optional text, or a time marker. Shared steps in
 * getView then handle the first row's start label, the last row's end marker and the long-press
 * callbacks, which go to an optional ItemActionListener. The connecting line's height is set after
 * layout through a post to the main view. Text rows post it directly, and picture rows post it
 * through ImageLoadListener once a load finishes or fails.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.GraphicLiveDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.EmojiTextHelper;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class PTLiveAdapter extends BaseAdapter {

    private Context context;
    private List<GraphicLiveDef> items;
    /**
     * Start of the current year, fixed at construction; entries created at or after it count as
     * current-year in isInCurrentYear.
     */
    private long yearStartMillis;
    private EmojiTextHelper viewHelper;
    private EmojiParser textHelper;
    private ItemActionListener listener;
    /**
     * When false, the first row hides its top lines and shows its creation time as the start
     * label.
     */
    private boolean headerEnabled = true;

    /**
     * Child views of one inflated row, stored as the row's tag so a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder {
        ImageView picView; // 图片
        TextView contentText; // 内容
        PrintView dotView; // 时间轴上的点
        TextView timeText; // 时间
        View mainView; // 主体布局
        View startLine; // 时间轴装饰线 - 开始
        View endView; // 时间轴装饰线 - 结束
        TextView endTimeText; // 结束时间显示
        View line; // 连接线
        View timeContainer; // 时间布局
        View timeTopLine; // 时间轴顶部连接线

        private ViewHolder() {}
    }

    public interface ItemActionListener {
        void onItemLongClick(GraphicLiveDef def);
        void onPicClick(String uri);
    }

    /**
     * context must be an Activity, because it is cast for EmojiTextHelper; items may be null,
     * which getCount treats as empty.
     */
    public PTLiveAdapter(Context context, List<GraphicLiveDef> items, boolean headerEnabled) {
        this.context = context;
        this.items = items;
        this.headerEnabled = headerEnabled;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int y = calendar.get(Calendar.YEAR);
        // Month 0 is January; set leaves MILLISECOND untouched, so the result carries the current
        // time's 0 to 999 ms past midnight.
        calendar.set(y,0,1,0,0,0);
        this.yearStartMillis = calendar.getTimeInMillis();

        Timber.i("time = %s", DateUtils.format(yearStartMillis, "yyyy-MM-dd HH:mm"));

        this.textHelper = EmojiParser.getInstance(context);
        this.viewHelper = EmojiTextHelper.getInstance((Activity) context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0 rows.
        return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null && this.items.size() > 0 ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return this.items != null && this.items.size() > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its holder, so every bind step below must set visibility
        // explicitly rather than rely on the inflated defaults.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pt_live_list_item, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.pt_live_item_imageview);
            holder.contentText = (TextView) convertView.findViewById(R.id.pt_live_item_textview);
            holder.dotView = (PrintView) convertView.findViewById(R.id.pt_live_item_time_dot);
            holder.endView = convertView.findViewById(R.id.pt_live_item_end_view);
            holder.timeText = (TextView) convertView.findViewById(R.id.pt_live_item_time_tv);
            holder.timeContainer = convertView.findViewById(R.id.pt_live_item_time_view);
            holder.mainView = convertView.findViewById(R.id.pt_live_item_main_view);
            holder.startLine = convertView.findViewById(R.id.pt_live_item_start_line);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.pt_live_item_end_timetv);
            holder.line = convertView.findViewById(R.id.pt_live_item_line);
            holder.timeTopLine = convertView.findViewById(R.id.pt_live_item_time_top_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GraphicLiveDef def = (GraphicLiveDef) getItem(position);
        if (def.getMsgType() == ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getValue()) { // 纯文字
            bindTextItem(holder, def);
        } else if (def.getMsgType() == ListenerServerNotify.MessageType.MSG_NOTICE_PIC_SHORTHAND.getValue()) { // 图片（可有文字）
            bindPicItem(holder, def);
        } else if (def.getMsgType() == ListenerServerNotify.MessageType.MSG_SHORTHAND_TIME_LINE.getValue()) { // 时间线
            bindTimeItem(holder, def);
        }
        /** 下面是通用设置 */
        // 设置超链接可点击
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // 首项在 headerEnabled 为 false 时显示图文开始时间
        if (position == 0 && !headerEnabled) {
            // This overrides the bind step above: for the first row with headerEnabled false, even
            // a text or picture row shows the time container.
            holder.startLine.setVisibility(View.GONE);
            holder.timeTopLine.setVisibility(View.GONE);
            holder.timeContainer.setVisibility(View.VISIBLE);
            if (isInCurrentYear(def.getCreateTime())) {
                holder.timeText.setText(DateUtils.formatTime(def.getCreateTime()) + " 图文开始");
            } else {
                holder.timeText.setText(DateUtils.formatTime(def.getCreateTime()) + " 图文开始");
            }
        } else {
            holder.startLine.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the end marker, and its end time text is cleared.
        if (position == this.items.size() - 1) {
            holder.endView.setVisibility(View.VISIBLE);
            holder.endTimeText.setText("");
        } else {
            holder.endView.setVisibility(View.GONE);
        }

        // 长按监听
        holder.mainView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long-press handler returns true to consume the press, even when no listener
                // is set, and each reports the same entry.
                if (listener != null) {
                    listener.onItemLongClick(def);
                }
                return true;
            }
        });
        holder.picView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(def);
                }
                return true;
            }
        });
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(def);
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * Shows only the text body with the default text color; no image load follows, so the line
     * resize is posted here directly.
     */
    private void bindTextItem(ViewHolder holder, GraphicLiveDef def) {

        holder.mainView.setVisibility(View.VISIBLE);
        holder.timeContainer.setVisibility(View.GONE);
        holder.picView.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);

        setFormattedText(holder.contentText, def.getText());

        holder.contentText.setTextColor(context.getResources().getColor(R.color.middle_text_color));

        (holder.mainView).post(new Runnable() {
            @Override
            public void run() {

                // This runs after the posted turn, so getHeight reflects the text just set rather
                // than the recycled row's previous content.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
                Timber.i("MainView.getHeight()-->%s", holder.mainView.getHeight());
                params.height = holder.mainView.getHeight();
                holder.line.setLayoutParams(params);
            }
        });
    }

    /**
     * Sizes the picture to a 16:9 box as wide as the screen less 52dp. It then loads the origin
     * URL, or shows a placeholder when there is none.
     */
    private void bindPicItem(final ViewHolder holder, final GraphicLiveDef def) {

        holder.mainView.setVisibility(View.VISIBLE);
        holder.timeContainer.setVisibility(View.GONE);
        holder.picView.setVisibility(View.VISIBLE);

        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(52.0F, context);
        // Integer division truncates before multiplying: a width of 1028 gives 1028 / 16 = 64,
        // then 64 * 9 = 576, not 578.
        int height = width / 16 * 9;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picView.getLayoutParams();
        params.height = height;
        params.width = width;
        holder.picView.setLayoutParams(params);

        if (TextUtils.isEmpty(def.getText())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            setFormattedText(holder.contentText, def.getText());
            // An empty textColor falls back to the default middle color; otherwise ThemeUtils
            // parses the string.
            if (TextUtils.isEmpty(def.getTextColor())) {
                holder.contentText.setTextColor(context.getResources().getColor(R.color.middle_text_color));
            } else {
                holder.contentText.setTextColor(ThemeUtils.parseColor(def.getTextColor()));
            }
        }

        // For picture rows the line resize happens only through ImageLoadListener, so a row with
        // no URL gets no posted resize.
        if (TextUtils.isEmpty(def.getOriginUrl())) {
            holder.picView.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.displayImage(def.getOriginUrl(), holder.picView, new ImageLoadListener(this, holder));
        }

        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick(def.getOriginUrl());
                }
            }
        });
    }

    /**
     * Time-marker rows hide the body and show the formatted creation time with the top connecting
     * line.
     */
    private void bindTimeItem(ViewHolder holder, GraphicLiveDef def) {
        holder.mainView.setVisibility(View.GONE);
        holder.timeContainer.setVisibility(View.VISIBLE);
        holder.timeTopLine.setVisibility(View.VISIBLE);

        if (isInCurrentYear(def.getCreateTime())) {
            holder.timeText.setText(DateUtils.formatTime(def.getCreateTime()));
        } else {
            holder.timeText.setText(DateUtils.formatTime(def.getCreateTime()));
        }
    }

    /**
     * 判断是否是今年时间
     */
    private boolean isInCurrentYear(long time) {
        // Compares against the yearStartMillis fixed at construction, so an adapter that lives
        // past New Year keeps the old year's boundary.
        return time - yearStartMillis >= 0;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next getView; nothing here triggers a refresh.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    /**
     * Sets the text returned by textHelper.parse, then runs viewHelper.apply on the same view.
     */
    private void setFormattedText(TextView textView, String s) {
        textView.setText(textHelper.parse(s));
        viewHelper.apply(textView);
    }
}
