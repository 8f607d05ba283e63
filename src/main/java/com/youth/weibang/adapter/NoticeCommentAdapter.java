/*
 * Builds ListView rows from a raw list of NoticeCommentsDef items, reusing each row's views
 * through a holder kept in the view's tag. How much each row shows depends on three flags: the
 * list type (only type 2, the flower list, shows fewer fields), comments closed, and notice
 * overdue. A fourth flag hides every row while the list stays kept. None of the setters redraw, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a notice in the list the screen picks (newest, praised, flowers, replied, hot):
 * avatar (none when anonymous), name, org, time, text, and the essence/top marks; the flower list
 * (type 2) shows only avatar, name, time and text. Praise and reply counts are left out once the
 * comments are closed or the notice is overdue. Hidden comments give no rows.
 */
public class NoticeCommentAdapter extends BaseAdapter {

    /**
     * The only list type that drops the org, praise and reply fields.
     */
    private static final int LIST_TYPE_FLOWER = 2;

    private Activity activity;
    /**
     * A raw List: getView casts each item to NoticeCommentsDef, so any other item type throws
     * ClassCastException.
     */
    private List comments;
    private int listType = 0;
    private boolean overdue;
    private boolean commentClose = false;
    private boolean commentNotDisplay = false;

    /** orgId is the notice's organization; the rows need nothing from it. */
    public NoticeCommentAdapter(Activity activity, List comments, String orgId, boolean overdue) {
        this.activity = activity;
        this.comments = comments != null ? comments : new ArrayList();
        this.overdue = overdue;
    }

    /**
     * Only swaps the list; notifyDataSetChanged is up to the caller.
     */
    public void setData(List comments) {
        this.comments = comments != null ? comments : new ArrayList();
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    @Override
    public int getCount() {
        // Hiding reports zero rows but keeps the list, so clearing the flag brings the rows back.
        return commentNotDisplay ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, even while hidden.
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Finds the views once per new row and keeps them in the tag; a reused row takes them from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_notice_comment, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.notice_comment_item_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.notice_comment_item_name_tv);
            holder.orgText = (TextView) convertView.findViewById(R.id.notice_comment_item_org_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.notice_comment_item_time_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.notice_comment_item_content_tv);
            holder.essenceText = (TextView) convertView.findViewById(R.id.notice_comment_item_essence_tv);
            holder.topText = (TextView) convertView.findViewById(R.id.notice_comment_item_top_tv);
            holder.praiseText = (TextView) convertView.findViewById(R.id.notice_comment_item_praise_tv);
            holder.replyText = (TextView) convertView.findViewById(R.id.notice_comment_item_reply_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeCommentsDef def = (NoticeCommentsDef) getItem(position);
        // An anonymous comment passes an empty URL, so its own avatar URL is never loaded.
        AvatarLoader.loadAvatar(activity, holder.avatar, def.isAnonymous() ? "" : def.getAvatarThumbnailUrl(), true);
        holder.nameText.setText(def.getDisplayName());
        holder.timeText.setText(DateUtils.formatTime(def.getCommentTime()));
        // The text is parsed as HTML first, and emoji are then replaced in the result.
        holder.contentText.setText(EmojiParser.getInstance(activity).parse(Html.fromHtml(def.getTextContent())));
        holder.essenceText.setVisibility(def.isEssence() ? View.VISIBLE : View.GONE);
        holder.topText.setVisibility(def.isTop() ? View.VISIBLE : View.GONE);

        // Only the flower list (type 2) loses the org and counts; every other type shows them.
        boolean full = listType != LIST_TYPE_FLOWER;
        holder.orgText.setVisibility(full ? View.VISIBLE : View.GONE);
        holder.orgText.setText(full ? def.getDisplayOrgName() : "");
        // Counts need the full layout, open comments and a notice not overdue. For example, type
        // 0, open and not overdue shows them, while type 0 with an overdue notice hides both.
        boolean counts = full && !commentClose && !overdue;
        holder.praiseText.setVisibility(counts ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a later redraw with the counts shown
        // has nothing stale.
        holder.praiseText.setText(String.valueOf(def.getPraiseCount()));
        holder.replyText.setVisibility(counts ? View.VISIBLE : View.GONE);
        holder.replyText.setText(String.valueOf(def.getAllReplyNumber()));
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        TextView orgText;
        TextView timeText;
        TextView contentText;
        TextView essenceText;
        TextView topText;
        TextView praiseText;
        TextView replyText;
    }
}
