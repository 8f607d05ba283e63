/*
 * Holds the rows of a currency list in one List that it changes in place and then refreshes with
 * notifyDataSetChanged. updateItems replaces or appends a page, addItems inserts at a clamped
 * index, modifyItems swaps items by id and removeItems drops them by id. onBindViewHolder fills
 * each row from its CurrencyListItem and attaches click and long-click handlers that start the
 * item's actions through UIHelper.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用列表（话题列表、资讯列表……）的条目：图标、标题（置顶、重要标记）、摘要、来源组织、时间与评论数。
 * 点一条执行它的点击动作，长按执行它的长按动作（都是微帮动作 JSON）。
 * 列表按服务器的增、删、改通知就地更新（按条目 id）。
 */
public class CurrencyListAdapter extends RecyclerView.Adapter<CurrencyListAdapter.ItemHolder> {

    protected final Activity activity;
    protected final List<CurrencyListItem> items;

    public CurrencyListAdapter(Activity activity, List<CurrencyListItem> items) {
        this.activity = activity;
        // A given list is shared, not copied: the caller sees every change made here.
        this.items = items != null ? items : new ArrayList<>();
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * 换成一页新数据（append 为 true 时接在后面）
     */
    public void updateItems(List<CurrencyListItem> list, boolean append) {
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 在 index 处插入新条目
     */
    public void addItems(List<CurrencyListItem> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The index is clamped: with 3 items, 10 inserts at 3 (the end) and -2 at 0.
        int at = Math.max(0, Math.min(index, items.size()));
        items.addAll(at, list);
        notifyDataSetChanged();
    }

    /**
     * 按 id 替换已有的条目
     */
    public void modifyItems(List<CurrencyListItem> list) {
        if (list == null) {
            return;
        }
        for (CurrencyListItem changed : list) {
            for (int i = 0; i < items.size(); i++) {
                // Every item with the id is replaced, duplicates included; changed items whose id
                // is absent are ignored, and two null ids count as equal.
                if (TextUtils.equals(items.get(i).getId(), changed.getId())) {
                    items.set(i, changed);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeItems(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        List<String> removed = Arrays.asList(ids);
        // Walking from the end keeps the indexes still to visit valid: removing index 4 does not
        // shift the items at 0 to 3.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (removed.contains(items.get(i).getId())) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_currency_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final CurrencyListItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.descText.setText(item.getText());
        holder.descText.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        // Falls back to the type description when there is no organisation name.
        holder.orgText.setText(TextUtils.isEmpty(item.getOrgName()) ? item.getTypeDesc() : item.getOrgName());
        // Prefers the modification time when positive, else the creation time; with neither, time
        // is 0 and the field stays empty.
        long time = item.getMt() != null && item.getMt() > 0 ? item.getMt() : (item.getCt() != null ? item.getCt() : 0L);
        holder.timeText.setText(time > 0 ? DateUtils.formatDate(time) : "");
        Integer comments = item.getCommentsNumber();
        // A missing or zero comment count shows nothing rather than 0.
        holder.commentText.setText(comments != null && comments > 0 ? String.valueOf(comments) : "");
        holder.topMark.setVisibility(item.getIsTop() != null && item.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        // Both branches set visibility because holders are recycled: a row without an icon must
        // hide one left visible by an earlier row.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            AvatarLoader.loadImage(activity, holder.iconView, item.getIconUrl());
        }
        // Listeners are set on every bind so a recycled holder acts on the item it now shows.
        holder.itemView.setOnClickListener(v -> UIHelper.startWbAction(activity, item.getClickAction()));
        holder.itemView.setOnLongClickListener(v -> {
            if (TextUtils.isEmpty(item.getLongPressAction())) {
                // Returning false leaves the long press unhandled when the item has no long-press
                // action.
                return false;
            }
            UIHelper.startWbAction(activity, item.getLongPressAction());
            return true;
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleText;
        final TextView descText;
        final TextView orgText;
        final TextView timeText;
        final TextView commentText;
        final View topMark;

        ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding does not search the layout
            // again.
            iconView = (ImageView) itemView.findViewById(R.id.currency_item_icon_iv);
            titleText = (TextView) itemView.findViewById(R.id.currency_item_title_tv);
            descText = (TextView) itemView.findViewById(R.id.currency_item_desc_tv);
            orgText = (TextView) itemView.findViewById(R.id.currency_item_org_tv);
            timeText = (TextView) itemView.findViewById(R.id.currency_item_time_tv);
            commentText = (TextView) itemView.findViewById(R.id.currency_item_comment_tv);
            topMark = itemView.findViewById(R.id.currency_item_top_tv);
        }
    }
}
