/*
 * Turns a list of chat defs of mixed types into RecyclerView rows. Message.of reads each item into
 * one flat Message, and getItemViewType uses it to pick a tip, sent or received row.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. The session type
 * given to the constructor decides where a sender's name and avatar come from. Row clicks go to
 * whichever listener kind the context implements, found once in the constructor; when it
 * implements both only OnChatItemListener is used, and when it implements neither, taps do
 * nothing.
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
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ActionChatSender;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;

import java.util.List;

/**
 * Message rows of a one-to-one chat (session type 0, PersonChatHistoryListDef), a group chat (1,
 * GroupChatHistoryListDef), an org chat (2, OrgChatHistoryListDef) or an action chat (3,
 * ActionChatHistoryListDef) or a discussion group chat (4, LabelDiscussionGroupChatsDef): the other
 * side's messages on the left, the user's own on the right, with avatar, time, text or picture, and a
 * resend button on a message that failed to send; group, org, action and discussion group chats also
 * name each sender. The new-messages marker and revoked messages are
 * tip rows. Row events go to the screen, which is an {@link ChatItemAdapter.OnChatItemListener} or
 * a {@link ViewHolderProvider.ChatMsgListener}.
 */
public class ChatMsgAdapter<T> extends ChatItemAdapter<T> {

    /**
     * Row kinds. The tip type must stay 0: ChatRowAdapter tests for 0 to keep tip rows, and puts
     * its own types at 100 and up.
     */
    private static final int TYPE_TIP = 0;
    private static final int TYPE_RECEIVED = 1;
    private static final int TYPE_SENT = 2;

    private Context context;
    private int sessionType;
    /**
     * At most one of the two listeners is set, both from the context in the constructor, and every
     * click handler tries itemListener first.
     */
    private OnChatItemListener itemListener;
    private ViewHolderProvider.ChatMsgListener<T> msgListener;

    /** items is the screen's own list of chat defs, taken as it is (raw: the screens' T may differ from it). */
    @SuppressWarnings("unchecked")
    public ChatMsgAdapter(Context context, int sessionType, List items) {
        super((List<T>) items);
        this.context = context;
        this.sessionType = sessionType;
        if (context instanceof OnChatItemListener) {
            itemListener = (OnChatItemListener) context;
        } else if (context instanceof ViewHolderProvider.ChatMsgListener) {
            msgListener = (ViewHolderProvider.ChatMsgListener<T>) context;
        }
    }

    /**
     * The signed-in user's uid when the context is a BaseActivity. Otherwise it is empty, and then
     * only messages whose sender uid is also empty count as sent.
     */
    private String myUid() {
        return context instanceof BaseActivity ? ((BaseActivity) context).getMyUid() : "";
    }

    @Override
    public int getItemViewType(int position) {
        // Message.of is run again on every call, so the type follows the item's revoke and sender
        // state at that moment.
        Message msg = Message.of(getItem(position));
        // Revoked messages and the new-messages marker are tip rows whoever sent them. Every other
        // row is sent or received, by comparing the sender uid with myUid.
        if (msg.revoke || ListenerServerNotify.MessageType.MSG_PAROLE_NEW_MSGS_TIP
                == ListenerServerNotify.MessageType.getType(msg.msgType)) {
            return TYPE_TIP;
        }
        return TextUtils.equals(msg.senderUid, myUid()) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TIP) {
            // attachToRoot is false so the parent's layout params apply while RecyclerView
            // attaches the view itself.
            return new TipHolder(inflater.inflate(R.layout.item_chat_msg_tip, parent, false));
        }
        int layout = viewType == TYPE_SENT ? R.layout.item_chat_msg_right : R.layout.item_chat_msg_left;
        return new MsgHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T item = getItem(position);
        Message msg = Message.of(item);
        // Tip rows show only text: the def's revoke text for a revoked message, otherwise the
        // fixed new-messages string.
        if (holder instanceof TipHolder) {
            ((TipHolder) holder).tipText.setText(msg.revoke ? msg.revokeText : context.getString(R.string.chat_new_msgs_tip));
            return;
        }
        final MsgHolder h = (MsgHolder) holder;
        // A time of 0 or less leaves the time blank instead of being formatted. 0 is also the
        // default when Message.of knows no field for the item.
        h.timeText.setText(msg.time > 0 ? DateUtils.formatChatTime(msg.time) : "");
        // Discussion group messages carry their own nickname and avatar. Group, org and action
        // rows look both up by sender uid. One-to-one and any other session type hide the name and
        // take the avatar from ChatMessageSender.
        if (sessionType == 4) {
            h.nameText.setVisibility(View.VISIBLE);
            h.nameText.setText(msg.senderName);
            AvatarLoader.loadUserAvatar(context, h.avatar, msg.senderAvatarUrl, true);
        } else if (sessionType == 1 || sessionType == 2 || sessionType == 3) {
            h.nameText.setVisibility(View.VISIBLE);
            h.nameText.setText(senderName(msg));
            AvatarLoader.loadUserAvatar(context, h.avatar, UserInfoDef.getDbUserDef(msg.senderUid).getAvatarThumbnailUrl(), true);
        } else {
            h.nameText.setVisibility(View.GONE);
            AvatarLoader.loadUserAvatar(context, h.avatar, ChatMessageSender.getAvatarUrl(msg.senderUid), true);
        }
        // A non-empty thumbnail url makes this a picture row and hides the text. Both branches set
        // both visibilities because a recycled holder keeps the last row's state.
        if (!TextUtils.isEmpty(msg.thumbnailUrl)) {
            h.contentText.setVisibility(View.GONE);
            h.picture.setVisibility(View.VISIBLE);
            AvatarLoader.loadImage(context, h.picture, msg.thumbnailUrl);
        } else {
            h.picture.setVisibility(View.GONE);
            h.contentText.setVisibility(View.VISIBLE);
            h.contentText.setText(EmojiParser.getInstance(context).parse(msg.content));
        }
        // Resend shows only on the user's own messages that failed to send. getItemViewType is
        // called again here instead of reading the holder's type, so a subclass override of it
        // decides this too.
        h.resendButton.setVisibility(getItemViewType(position) == TYPE_SENT && !msg.sendSucceed ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind so a recycled holder reports the item now at its
        // position; item is final so the handlers can capture it.
        h.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onAvatarClick(item);
                } else if (msgListener != null) {
                    msgListener.onAvatarClick(item);
                }
            }
        });
        h.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onMsgClick(item);
                } else if (msgListener != null) {
                    msgListener.onItemTap(item);
                }
            }
        });
        h.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onActionMenu(item, v);
                } else if (msgListener != null) {
                    msgListener.onMessageLongClick(item, v);
                }
                // Returning true consumes the long press, so the bubble's click listener does not
                // also fire.
                return true;
            }
        });
        h.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onImgPreview(item, v);
                } else if (msgListener != null) {
                    msgListener.onImageClick(item, v);
                }
            }
        });
        h.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onResendClick(item);
                } else if (msgListener != null) {
                    msgListener.onResendRequest(item);
                }
            }
        });
    }

    /** The sender's name as the session shows it: his name in the group, the org or the action. */
    private String senderName(Message msg) {
        if (sessionType == 1) {
            return GroupDataManager.getSenderName(msg.senderUid, msg.groupId);
        } else if (sessionType == 2) {
            return ContactDataHelper.getDisplayName(msg.senderUid, msg.orgId);
        }
        // Session 3, and any other value, falls through to the action lookup. onBindViewHolder
        // calls this only for 1, 2 and 3.
        return ActionChatSender.getSenderName(msg.senderUid, msg.actionId);
    }

    /** The fields a row shows, read from any kind of chat def. */
    static class Message {
        /**
         * These defaults are what a row shows when the item matches none of the known def types:
         * blank text, no picture, time 0, sent successfully and not revoked.
         */
        String senderUid = "";
        String actionId = "";
        String groupId = "";
        String orgId = "";
        /** 讨论组消息自带发送者的昵称与头像 */
        String senderName = "";
        String senderAvatarUrl = "";
        String content = "";
        String thumbnailUrl = "";
        long time = 0;
        int msgType = 0;
        boolean sendSucceed = true;
        boolean revoke = false;
        String revokeText = "";

        /**
         * Copies fields from the first matching def type. Each type names its fields differently,
         * so a new kind of chat def needs its own branch here or its rows come out blank.
         */
        static Message of(Object item) {
            Message m = new Message();
            if (item instanceof PersonChatHistoryListDef) {
                PersonChatHistoryListDef def = (PersonChatHistoryListDef) item;
                m.senderUid = def.getFromUId();
                m.content = def.getIMContent();
                m.thumbnailUrl = def.getPMThumbnailUrl();
                m.time = def.getMsgTime();
                m.msgType = def.getMsgType();
                m.sendSucceed = def.isMsgSendSucceed();
                m.revoke = def.isRevoke();
                m.revokeText = def.getRevokeText();
            } else if (item instanceof ActionChatHistoryListDef) {
                ActionChatHistoryListDef def = (ActionChatHistoryListDef) item;
                m.senderUid = def.getUid();
                m.actionId = def.getActionId();
                m.content = def.getIMContent();
                m.thumbnailUrl = def.getPMThumbnailUrl();
                m.time = def.getMsgTime();
                m.msgType = def.getMsgType();
                m.sendSucceed = def.isMsgSendSucceed();
                m.revoke = def.isRevoke();
                m.revokeText = def.getRevokeText();
            } else if (item instanceof LabelDiscussionGroupChatsDef) {
                LabelDiscussionGroupChatsDef def = (LabelDiscussionGroupChatsDef) item;
                m.senderUid = def.getUid();
                m.senderName = def.getNickname();
                m.senderAvatarUrl = def.getAvatarThumbnailUrl();
                m.content = def.getTextContent();
                m.thumbnailUrl = def.getThumbnailImgUrl();
                m.time = def.getMsgTime();
                m.msgType = def.getMsgType();
                m.sendSucceed = def.isMsgSendSucceed();
            } else if (item instanceof ChatMessage) {
                // Only ChatMessage carries group and org ids; senderName needs them for sessions 1
                // and 2.
                ChatMessage def = (ChatMessage) item;
                m.senderUid = def.getUid();
                m.groupId = def.getGroupId();
                m.orgId = def.getOrgId();
                m.content = def.getIMContent();
                m.thumbnailUrl = def.getPMThumbnailUrl();
                m.time = def.getMsgTime();
                m.msgType = def.getMsgType();
                m.sendSucceed = def.isMsgSendSucceed();
                m.revoke = def.isRevoke();
                m.revokeText = def.getRevokeText();
            }
            return m;
        }
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        TextView tipText;

        TipHolder(View view) {
            super(view);
            tipText = (TextView) view.findViewById(R.id.chat_msg_tip_tv);
        }
    }

    /**
     * One holder class serves both the left and right layouts, so every id here is looked up in
     * either one, and onBindViewHolder uses all of them.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        TextView timeText;
        View bubble;
        TextView contentText;
        SimpleDraweeView picture;
        TextView resendButton;

        MsgHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.chat_msg_avatar);
            nameText = (TextView) view.findViewById(R.id.chat_msg_name_tv);
            timeText = (TextView) view.findViewById(R.id.chat_msg_time_tv);
            bubble = view.findViewById(R.id.chat_msg_bubble);
            contentText = (TextView) view.findViewById(R.id.chat_msg_content_tv);
            picture = (SimpleDraweeView) view.findViewById(R.id.chat_msg_pic_iv);
            resendButton = (TextView) view.findViewById(R.id.chat_msg_resend_btn);
        }
    }
}
