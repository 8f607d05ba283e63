/*
 * Binds a chat's found or listed messages to rows and reports taps through one Listener. Section
 * type 1 marks contact rows, which have no content, no time and never a check box. In select mode
 * a tap on the row or its box tells the listener the new state and the row's position, but the
 * adapter never writes the checked flag back itself. The listener must update the data, or the
 * next bind shows the old state.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one chat, found or listed for managing (sender avatar and name, content, time).
 * Contact rows (section type 1) show a user only: a tap opens that user. In select mode every
 * message row has a check box showing its checked flag; a tap on the row or the box reports the
 * new state with the row's index.
 */
public class MsgManageAdapter extends RecyclerView.Adapter<MsgManageAdapter.ViewHolder> {

    private Context context;
    private List<MsgManageDef> items;
    /**
     * Off by default, so check boxes stay hidden until setSelectMode(true).
     */
    private boolean selectMode = false;
    private Listener listener;

    public MsgManageAdapter(Context context, List<MsgManageDef> items) {
        this.context = context;
        // The list passed in is kept, not copied, and addData clears and fills that same list in
        // place.
        this.items = items != null ? items : new ArrayList<MsgManageDef>();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row so that the check boxes appear or disappear at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items.size();
    }

    /** Appends the rows, or replaces them when append is false. */
    public void addData(List<MsgManageDef> list, boolean append) {
        // Replace mode clears first, so addData(null, false) leaves no rows at all.
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Shows the user's current name and avatar on the rows that user sent. */
    public void updateUserInfo(UserInfoDef userInfoDef) {
        // Changes every row sent by that uid in place, and then redraws them all.
        for (MsgManageDef def : items) {
            if (TextUtils.equals(def.getUid(), userInfoDef.getUid())) {
                def.setTitle(userInfoDef.getNickname());
                def.setAvatarUrl(userInfoDef.getAvatarThumbnailUrl());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MsgManageDef def = items.get(position);
        // Section type 1 is a contact row; every other value is a message row.
        final boolean contactRow = def.getSectionType() == 1;
        AvatarLoader.loadUserAvatar(context, holder.avatar, def.getAvatarUrl(), true);
        holder.titleText.setText(def.getTitle());
        if (contactRow) {
            holder.contentText.setVisibility(View.GONE);
            // Clears the time explicitly, because the holder may be recycled from a message row.
            holder.timeText.setText("");
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(def.getContent());
            // A time of 0 or less shows no time.
            holder.timeText.setText(def.getTime() > 0 ? DateUtils.formatMsgTime(def.getTime()) : "");
        }
        // Contact rows never get a box, even in select mode.
        final boolean checkable = selectMode && !contactRow;
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // The box shows the data's flag even while hidden, so it is correct as soon as select mode
        // turns on.
        holder.checkBox.setChecked(def.isChecked());

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(def);
                }
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the box's state as read after the tap, with the holder's current
                    // adapter position. That position is -1 (NO_POSITION) when the row is no
                    // longer in the adapter.
                    listener.onCheckChanged(holder.getAdapterPosition(), holder.checkBox.isChecked());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // A tap on a contact row acts like a tap on its avatar.
                if (contactRow) {
                    listener.onAvatarClick(def);
                } else if (checkable) {
                    // Sets the box to the opposite of the data flag and reports that value: an
                    // unchecked message turns its box on and sends true. The data flag itself
                    // stays unchanged here.
                    holder.checkBox.setChecked(!def.isChecked());
                    listener.onCheckChanged(holder.getAdapterPosition(), holder.checkBox.isChecked());
                } else {
                    listener.onItemClick(def);
                }
            }
        });
    }

    public interface Listener {
        void onKeywordRemove(String keyword);

        void onItemClick(MsgManageDef msgDef);

        void onAvatarClick(MsgManageDef msgDef);

        /**
         * Receives the row position, which may be -1, and a boxed Boolean.
         */
        void onCheckChanged(int index, Boolean isChecked);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView titleText;
        TextView contentText;
        TextView timeText;
        PrintCheck checkBox;

        ViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.msg_manage_item_avatar);
            titleText = (TextView) view.findViewById(R.id.msg_manage_item_title_tv);
            contentText = (TextView) view.findViewById(R.id.msg_manage_item_content_tv);
            timeText = (TextView) view.findViewById(R.id.msg_manage_item_time_tv);
            checkBox = (PrintCheck) view.findViewById(R.id.msg_manage_item_cb);
        }
    }
}
