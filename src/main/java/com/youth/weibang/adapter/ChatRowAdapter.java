/*
 * Lets a ListView-style BaseAdapter draw message rows inside a RecyclerView. setRows attaches the
 * row adapter, and getItemViewType shifts its types above 100. onCreateViewHolder makes an empty
 * frame for those types, and onBindViewHolder fills the frame with the row adapter's view for the
 * same position. Tip rows, revoked messages and everything bound before setRows still go through
 * ChatMsgAdapter. As SessionCallback, MessageListener and ActionCallback it receives the row
 * adapter's clicks and forwards them to the screen's listener, with OnChatItemListener tried
 * first.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.utils.UIHelper;

import java.util.List;

/**
 * A chat screen's message list whose message rows are drawn by the chat's row adapter
 * (O2OSessionAdapter1, GroupSessionAdapter, ActionSessionAdapter1: text, picture, voice, video and
 * file rows over the same list of messages); tip rows stay ChatMsgAdapter's. The row adapter's
 * events go to the screen, an {@link ChatItemAdapter.OnChatItemListener} or a
 * {@link ViewHolderProvider.ChatMsgListener}; a screen that is neither opens the sender's page
 * from his avatar.
 */
public class ChatRowAdapter<T> extends ChatMsgAdapter<T> implements SessionCallback, MessageListener, ActionCallback {

    /** View types of rows drawn by the row adapter start here (ChatMsgAdapter's own are below). */
    private static final int ROW_TYPE_BASE = 100;

    /**
     * These are its own copies of the context and listeners, set the same way as ChatMsgAdapter's
     * private ones, which this class cannot see.
     */
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BaseAdapter rows;
    private OnChatItemListener itemListener;
    private ViewHolderProvider.ChatMsgListener<T> msgListener;

    @SuppressWarnings("unchecked")
    public ChatRowAdapter(Context context, int sessionType, List items) {
        super(context, sessionType, items);
        this.context = context;
        if (context instanceof OnChatItemListener) {
            itemListener = (OnChatItemListener) context;
        } else if (context instanceof ViewHolderProvider.ChatMsgListener) {
            msgListener = (ViewHolderProvider.ChatMsgListener<T>) context;
        }
    }

    /** rows draws the messages of this list (it was made over the same list); returns this. */
    public ChatRowAdapter<T> setRows(BaseAdapter rows) {
        this.rows = rows;
        // Each notifyDataSetChanged of the row adapter becomes a deferred RecyclerView redraw.
        // Each call to setRows adds another observer.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // the row adapter may say so while the list is laying out (a voice found already
                // downloaded while its row is bound): redraw after that
                main.post(ChatRowAdapter.this::notifyDataSetChanged);
            }
        });
        // Redraws at once so rows already bound as ChatMsgAdapter rows switch to the row adapter's
        // views.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Tips (type 0) and revoked messages stay ChatMsgAdapter rows. Other rows take 100 plus
        // the row adapter's type; its type 3, for example, becomes 103. A position must mean the
        // same item in both adapters, which holds while both read one list.
        if (rows == null || Message.of(getItem(position)).revoke || type == 0) {
            return type;
        }
        return ROW_TYPE_BASE + rows.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types below 100 are ChatMsgAdapter's tip, received and sent kinds.
        if (viewType < ROW_TYPE_BASE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The frame is empty here; the row adapter's view goes into it on bind.
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RowHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        // The frame's current child is passed back as the convert view so the row adapter can
        // reuse it. RecyclerView recycles holders by view type, so that child was made for the
        // same row type. If a different view comes back it replaces the child; if the same one
        // comes back it is left in place.
        View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        View row = rows.getView(position, old, frame);
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row);
        }
    }

    @SuppressWarnings("unchecked")
    private void avatar(Object item, String uid, EnterType enterType, String enterId) {
        if (itemListener != null) {
            itemListener.onAvatarClick(item);
        } else if (msgListener != null) {
            msgListener.onAvatarClick((T) item);
        } else if (context instanceof Activity) {
            UIHelper.startNewPersonDetail((Activity) context, uid, enterType, enterId, "", "");
        }
    }

    @SuppressWarnings("unchecked")
    private void picture(Object item, View view) {
        if (itemListener != null) {
            itemListener.onImgPreview(item, view);
        } else if (msgListener != null) {
            msgListener.onImageClick((T) item, view);
        }
    }

    @SuppressWarnings("unchecked")
    private void tap(Object item) {
        if (itemListener != null) {
            itemListener.onMsgClick(item);
        } else if (msgListener != null) {
            msgListener.onItemTap((T) item);
        }
    }

    @SuppressWarnings("unchecked")
    private void resend(Object item) {
        if (itemListener != null) {
            itemListener.onResendClick(item);
        } else if (msgListener != null) {
            msgListener.onResendRequest((T) item);
        }
    }

    @Override
    public void onAvatarClick(PersonChatHistoryListDef def) {
        // One-to-one chats open the sender with no entry context.
        avatar(def, def.getFromUId(), EnterType.NONE, "");
    }

    @Override
    public void onPictureClick(PersonChatHistoryListDef def, View view) {
        picture(def, view);
    }

    @Override
    public void onVideoClick(PersonChatHistoryListDef def) {
        tap(def);
    }

    @Override
    public void onFileClick(PersonChatHistoryListDef def) {
        tap(def);
    }

    @Override
    public void onResendMessage(PersonChatHistoryListDef def) {
        resend(def);
    }

    @Override
    public void onAvatarClick(GroupChatHistoryListDef msg) {
        // Group and action avatars open the sender as seen from that group or action, given by its
        // id.
        avatar(msg, msg.getUid(), EnterType.ENTER_GROUP, msg.getGroupId());
    }

    @Override
    public void onPictureClick(GroupChatHistoryListDef msg) {
        picture(msg, null);
    }

    @Override
    public void onVideoClick(GroupChatHistoryListDef msg) {
        tap(msg);
    }

    @Override
    public void onFileClick(GroupChatHistoryListDef msg) {
        tap(msg);
    }

    @Override
    public void onResendMessage(GroupChatHistoryListDef msg) {
        resend(msg);
    }

    @Override
    public void onAvatarClick(ActionChatHistoryListDef def) {
        avatar(def, def.getUid(), EnterType.ENTER_ACTION, def.getActionId());
    }

    @Override
    public void onPictureClick(ActionChatHistoryListDef def, View view) {
        picture(def, view);
    }

    @Override
    public void onVideoClick(ActionChatHistoryListDef def) {
        tap(def);
    }

    @Override
    public void onResendMessage(ActionChatHistoryListDef def) {
        resend(def);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }
}
