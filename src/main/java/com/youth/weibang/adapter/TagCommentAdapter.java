/*
 * Binds a list of TagComment rows to views inflated from item_tag_comment. The adapter keeps the
 * list it was given and changes it in place: addItem inserts one row, and updateData either
 * replaces every row or splices a batch in at a start index. The context is also the tap listener
 * when it implements TagCommentClickListener. A tap on a comment's picture goes to that listener's
 * onImagePreview, together with the tapped view.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.TagComment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on a tag, newest first: commenter avatar and name, time, text and, for a picture
 * comment, its picture. A tap on the picture asks the screen (a
 * {@link ViewHolderProvider.TagCommentClickListener}) for the preview.
 */
public class TagCommentAdapter extends RecyclerView.Adapter<TagCommentAdapter.ViewHolder> {

    /**
     * Used for inflating rows and loading images, and checked once in the constructor as the
     * possible picture-tap listener.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy, so any later changes the caller makes to it show up
     * here too.
     */
    private List<TagComment> comments;
    /**
     * Null when the context does not implement the listener interface; picture taps then do
     * nothing.
     */
    private ViewHolderProvider.TagCommentClickListener<TagComment> listener;

    @SuppressWarnings("unchecked")
    public TagCommentAdapter(Context context, List<TagComment> comments) {
        this.context = context;
        // A null list becomes an empty ArrayList, so size, get and add never meet null.
        this.comments = comments != null ? comments : new ArrayList<TagComment>();
        // The listener is read only here, so a screen that is not the context can never receive
        // picture taps.
        if (context instanceof ViewHolderProvider.TagCommentClickListener) {
            listener = (ViewHolderProvider.TagCommentClickListener<TagComment>) context;
        }
    }

    /**
     * Gives the same number as getItemCount, because no rows are added besides the comments.
     */
    public int getDataCount() {
        return comments.size();
    }

    public void addItem(TagComment comment, int index) {
        // The index must lie between 0 and the current size, or List.add throws; the rows at and
        // after it move down by one.
        comments.add(index, comment);
        notifyItemInserted(index);
    }

    /** With append, the list is inserted at start; otherwise it replaces all rows. */
    public void updateData(List<TagComment> list, boolean append, int start) {
        // In replace mode the list is cleared and start is forced to 0, so the caller's start is
        // ignored.
        if (!append) {
            comments.clear();
            start = 0;
        }
        // With append true, start 3 and two new comments, they become rows 3 and 4, and the old
        // row 3 moves to row 5; a null list with append false just empties the adapter.
        if (list != null) {
            comments.addAll(start, list);
        }
        // Every row is redrawn, even for an append, because no range is passed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TagComment comment = comments.get(position);
        // Each bind sets the avatar, name, time and text, so a recycled holder shows none of the
        // previous comment's values.
        AvatarLoader.loadUserAvatar(context, holder.avatar, comment.getAUrl(), true);
        holder.nameText.setText(comment.getAName());
        Long ct = comment.getCt();
        // A missing, zero or negative time gives an empty time text rather than a formatted one.
        holder.timeText.setText(ct != null && ct > 0 ? DateUtils.formatTime(ct) : "");
        // The text is hidden when empty but still set, so a recycled row never shows old text when
        // it becomes visible again.
        holder.contentText.setVisibility(TextUtils.isEmpty(comment.getText()) ? View.GONE : View.VISIBLE);
        holder.contentText.setText(comment.getText());
        if (TextUtils.isEmpty(comment.getOImageUrl())) {
            holder.picture.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row that used to have a picture from opening
            // the old comment's preview.
            holder.picture.setOnClickListener(null);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            AvatarLoader.loadImage(context, holder.picture, comment.getOImageUrl());
            // The comment is captured as final, so the tap previews the comment bound at this
            // time.
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImagePreview(comment, v);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's five views once, so that binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        SimpleDraweeView picture;

        ViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.tag_comment_item_avatar);
            nameText = (TextView) view.findViewById(R.id.tag_comment_item_name_tv);
            timeText = (TextView) view.findViewById(R.id.tag_comment_item_time_tv);
            contentText = (TextView) view.findViewById(R.id.tag_comment_item_content_tv);
            picture = (SimpleDraweeView) view.findViewById(R.id.tag_comment_item_pic_iv);
        }
    }
}
