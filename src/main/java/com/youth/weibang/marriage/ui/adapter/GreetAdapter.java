/*
 * Shows greeting messages as list rows, each with an avatar, an HTML-rendered title, a formatted
 * time and the message text. Taps on a row and on its avatar are passed to an optional
 * GreetListener together with that row's item. setItems stores the given list reference as-is and
 * refreshes, so later changes to that list appear after the next notification.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.SayHelloItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;

import java.util.List;

/**
 * 消息列表适配器
 */
public class GreetAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems, and null reads as zero rows.
     */
    List<SayHelloItem> items;
    private GreetListener listener;

    public GreetAdapter(Context context, GreetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public SayHelloItem getItem(int position) {
        // A null or empty list, or a position at or past the end, returns a fresh empty
        // SayHelloItem.
        if (items != null && items.size() > 0 && position < items.size()) {
            return items.get(position);
        }

        return new SayHelloItem();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GreetViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.marriage_greet_item, null);
            holder = new GreetViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.greet_content_avatar_siv);
            holder.usernameText = (TextView) convertView.findViewById(R.id.greet_content_username);
            holder.timeText = (TextView) convertView.findViewById(R.id.greet_content_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.greet_content);
            convertView.setTag(holder);
        } else {
            holder = (GreetViewHolder) convertView.getTag();
        }
        final SayHelloItem  item = getItem(position);

        // The title may carry HTML markup, which Html.fromHtml renders into styled text.
        holder.usernameText.setText(Html.fromHtml(item.getTitle()));
        holder.timeText.setText(StringUtils2.formatDisplayTime(DateUtils.convertTime(item.getTime())));
        holder.contentText.setText(item.getText());

        AvatarLoader.loadAvatar(context, holder.avatar, item.getAvatarUrl(), true);

        // Both listeners are set again on every bind so that they capture this row's item rather
        // than the one a recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null ) {
                    listener.onAvatarClick(item);
                }
            }
        });


        return convertView;
    }
    //设置数据
    public void setItems(List<SayHelloItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    private static class GreetViewHolder {
        public TextView contentText;
        public TextView timeText;
        public TextView usernameText;
        public SimpleDraweeView avatar;
    }

    /**
     * Callbacks for row and avatar taps. Either may be skipped when no listener was given.
     */
    public interface GreetListener {
        void onItemClick(SayHelloItem item);
        void onAvatarClick(SayHelloItem item);
    }
}
