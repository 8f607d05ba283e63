/*
 * Turns a list of activity chat records into chat rows. getItemViewType picks one of the
 * LayoutType layouts from two facts: whether the sender uid is the logged-in user (right side) or
 * someone else (left side), and the message type. getView inflates that layout once and caches its
 * views in a ViewHolder. It then binds the common header and one of the text, picture, voice or
 * video body binders, and those binders attach listener objects. The listeners are given the
 * adapter itself, so they can call back into the package-private methods showMessageMenu,
 * downloadVoice, forwardMessage and deleteMessage. The three voice download flags are read only in
 * the constructor, so a settings or network change takes effect only in a new adapter instance.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ChatHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.widget.EmojiProcessor;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动聊天记录适配器
 */
public class ActionSessionAdapter1 extends BaseAdapter {

    public static final String TAG = ActionSessionAdapter1.class.getSimpleName();

    Activity activity = null;
    private LayoutInflater inflater = null;
    private EmojiParser textFormatter = null;
    private EmojiProcessor emojiProcessor;
    /**
     * Raw list whose elements getItem and getView cast to ActionChatHistoryListDef, so it must
     * hold only that type. It may be null, in which case getCount reports zero rows.
     */
    private List items = null;
    ActionCallback callback = null;
    ChatHelper helper = null;
    /**
     * Auto-play snapshot. bindVoice uses it only to decide which of the two download flags below
     * governs fetching audio that has no local file yet.
     */
    private boolean isVoiceAutoPlay = false;
    /**
     * Consulted by bindVoice only when auto-play is off; it gates the manual-callback download.
     */
    private boolean isVoiceDownloadAllowed = false;
    /**
     * Consulted by bindVoice only when auto-play is on; it gates the auto-callback download.
     */
    private boolean isVoiceAutoDownload = false;
    /**
     * Passed with each sender uid to UserManager.getDisplayName, both for the row nickname and for
     * the menu title.
     */
    private String currentUid = "";

    /**
     * The activity supplies the inflater and the emoji helpers, and is the context for skin,
     * network and download calls. The voice playback and download flags are captured here once
     * rather than on each bind.
     */
    public ActionSessionAdapter1(Activity activity, String currentUid, List items, ActionCallback callback) {
        this.activity = activity;
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        this.textFormatter = new EmojiParser(activity);
        this.emojiProcessor = EmojiProcessor.getInstance(activity);
        this.callback = callback;
        this.currentUid = currentUid;
        this.isVoiceAutoPlay = AppConfig.isVoiceAutoPlay();
        this.isVoiceDownloadAllowed = NetworkUtils.isDownloadAllowed(this.activity);
        this.isVoiceAutoDownload = NetworkUtils.isAutoDownloadAllowed(this.activity);
        this.helper = new ChatHelper();
    }

    // 活动定义
    private ActionListDef findActionDef(String actionId) {
        // Returns an empty ActionListDef instead of null when no stored record matches. Callers
        // never get null here, and forwardMessage detects the not-found case through an empty
        // action id.
        ActionListDef def = ActionListDef.getDbActionDef(actionId);
        if (def == null) {
            return new ActionListDef();
        }
        return def;
    }

    // 设置表情处理
    private void setEmojiText(TextView tv, String content) {
        // The text is set before process runs because the processor receives the TextView rather
        // than the string. It therefore works on whatever text is already shown.
        tv.setText(textFormatter.format(content));
        emojiProcessor.process(tv);
    }

    // 加载缩略图
    private void loadThumbnail(final ViewHolder holder, String url) {
        // A null holder or empty url makes this a no-op, so no thumbnail request is made.
        if (holder == null || TextUtils.isEmpty(url)) {
            return;
        }

        VoicePlayer.getInstance().loadThumbnail(activity, url, new VideoThumbnailCallback(this, holder));
    }

    // 视频
    private void bindExtraText(final ViewHolder holder, final ActionChatHistoryListDef def) {
        // Binds the video row body. Only the two VIDEO layouts fill videoThumb and videoLayout, so
        // this must be called only for them.
        if (holder == null || def == null) {
            return;
        }
        // The try covers only the description block, so a failing color parse is caught and
        // printed and the video listeners below are still attached.
        try {
            if (TextUtils.isEmpty(def.getExtraTextDesc())) {
                holder.desc.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                setEmojiText(holder.desc, def.getExtraTextDesc());
                if (!TextUtils.isEmpty(def.getExtraDescColor())) {
                    // Own messages under the Weibang6 skin show white text when the stored color
                    // is exactly "#404040". For example, my video with color "#404040" gets
                    // #ffffff, while the same color from another sender stays #404040. An empty
                    // color leaves whatever text color the recycled view already had.
                    if (PrefsHelper.getSkinTheme(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(def.getExtraDescColor(), "#404040")
                            && TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
                        holder.desc.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.desc.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置点击和长按事件
        holder.videoThumb.setOnClickListener(new VideoClickListener(this, def));
        holder.videoThumb.setOnLongClickListener(new VideoLongClickListener(this, def));
        holder.videoLayout.setOnLongClickListener(new VideoLayoutLongClickListener(this, def));
    }

    // 头部（发送时间、头像、发送状态）
    private void bindHeader(final ViewHolder holder, final ActionChatHistoryListDef def, final LayoutType LAYOUT_TYPE) {
        // Fills the parts shared by every layout: time, avatar, and then either the nickname (left
        // rows) or the send status (right rows).
        if (holder == null || def == null) {
            return;
        }

        // 发送时间
        String sendTime = DateUtils.formatTime(def.getMsgTime());
        holder.time.setText(sendTime);

        // 头像
        UserInfoDef user = UserManager.getUserInfo(def.getUid());
        String nickName = UserManager.getDisplayName(def.getUid(), currentUid);
        ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, user.getAvatarThumbnailUrl(),
                holder.avatar);
        // The avatar listener is rebound on each call so it always refers to the message currently
        // shown in this row.
        holder.avatarLayout.setOnClickListener(new AvatarClickListener(this, def));

        // 昵称和发送状态
        if (LAYOUT_TYPE == LayoutType.LAYOUT_LEFT_SMS
                || LAYOUT_TYPE == LayoutType.LAYOUT_LEFT_PIC
                || LAYOUT_TYPE == LayoutType.LAYOUT_LEFT_TEXT
                || LAYOUT_TYPE == LayoutType.LAYOUT_LEFT_VIDEO
                || LAYOUT_TYPE == LayoutType.LAYOUT_LEFT_VOICE) {
            holder.nickname.setText(nickName);
        }
        if (LAYOUT_TYPE == LayoutType.LAYOUT_RIGHT_TEXT
                || LAYOUT_TYPE == LayoutType.LAYOUT_RIGHT_SMS
                || LAYOUT_TYPE == LayoutType.LAYOUT_RIGHT_PIC
                || LAYOUT_TYPE == LayoutType.LAYOUT_RIGHT_VOICE
                || LAYOUT_TYPE == LayoutType.LAYOUT_RIGHT_VIDEO) {
            bindSendStatus(holder, def, LAYOUT_TYPE);
        }

        // desc is set only for picture, voice and video layouts, so text and SMS rows skip this.
        // LinkMovementMethod makes links inside the description tappable.
        if (holder.desc != null) {
            holder.desc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    // 设置消息的长按菜单
    void showMessageMenu(final ActionChatHistoryListDef def) {

        // Builds the long-press menu in a fixed order: copy, share, forward, then delete. Video
        // messages fall outside the outer type check, so they get only the delete item.
        if (def == null) {
            return;
        }

        List menuItems = new ArrayList();
        String nickName = UserManager.getDisplayName(def.getUid(), currentUid);

        CommentType TYPE = CommentType.fromValue(def.getMsgType());
        // Example: a successfully sent text message gets copy, share, forward and delete. A
        // picture that failed to send gets share and delete. A voice message that was sent gets
        // forward and delete.
        if(TYPE == CommentType.MSG_ACTION_TEXT || TYPE == CommentType.MSG_ACTION_PIC || TYPE == CommentType.MSG_ACTION_VOICE
                || TYPE == CommentType.MSG_ACTION_SMS){
            //复制
            if ((TYPE == CommentType.MSG_ACTION_TEXT ||
                    TYPE == CommentType.MSG_ACTION_SMS) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                MenuItem it = new MenuItem("复制", new CopyListener(this, def));
                menuItems.add(it);
            }
            //分享文本
            if(TYPE == CommentType.MSG_ACTION_TEXT || TYPE == CommentType.MSG_ACTION_SMS)
            {
                MenuItem it = new MenuItem("分享", new ShareTextListener(this, def));
                menuItems.add(it);
            }

            //分享图片
            if(TYPE == CommentType.MSG_ACTION_PIC)
            {
                MenuItem it = new MenuItem("分享", new SharePicListener(this, def));
                menuItems.add(it);
            }

            // Forwarding is offered only for messages flagged as sent successfully, since
            // forwardMessage passes the message id on to the contact picker.
            if(def.isMsgSendSucceed()) {
                MenuItem it = new MenuItem("转发", new ForwardListener(this, def, nickName));
                menuItems.add(it);
            }
        }

        // Delete is added for every message type and send state.
        MenuItem it1 = new MenuItem("删除消息", new DeleteListener(this, def));
        menuItems.add(it1);

        if (menuItems.size() > 0) {
            // The dialog title is the sender's display name, computed above from the sender uid
            // and currentUid.
            ListMenuDialog.show(activity, nickName, menuItems);
        }
    }



    // 下载语音
    void downloadVoice(ActionChatHistoryListDef def, ProgressBar pb, DownloadCallback callback) {
        // Fetches the voice file from getVMUrl under the message id as its key. pb may be null;
        // bindVoice always passes null. Completion reaches the caller's callback through a
        // DownloadListener that also holds this adapter.
        if(def == null) return;
        AudioDownloader.getInstance().download(activity, def.getVMUrl(), def.getMsgId(), pb, new DownloadListener(this, callback));
    }

    // 转发消息
    void forwardMessage(ActionChatHistoryListDef def, String nickName) {
        if (def == null) {
            return;
        }

        // Stays empty when no action record is found, so the picker then receives an empty title
        // and an empty enter name.
        String actionTitle = "";
        ActionListDef actionDef = findActionDef(def.getActionId());
        if (actionDef != null && !TextUtils.isEmpty(actionDef.getActionId())) {
            actionTitle = actionDef.getActionTitle();
        }

        // Opens contact selection in transmit mode, carrying the message id and type, the action
        // as source, its title and the sender name.
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // The enum is sent as its ordinal, so the receiver must map it back with the same enum
        // declaration order.
        intent.putExtra(SelectContactActivity.EXTRA_FORWARD_TYPE, SelectContactActivity.Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, def.getMsgId());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, def.getMsgType());
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE, SelectContactActivity.SOURCE_ACTION);
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_TITLE, actionTitle);
        intent.putExtra(SelectContactActivity.EXTRA_SENDER_NAME, nickName);

        // The enter type, id and name describe the action chat the forward came from, using the
        // activity id and the title resolved above.
        intent.putExtra("weibang.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal());
        intent.putExtra("weibang.intent.action.ENTER_ID", def.getActionId());
        intent.putExtra("weibang.intent.action.ENTER_NAME", actionTitle);

        activity.startActivity(intent);
    }

    /**
     * Takes one of two delete paths. A message that has a server id is removed through UserManager
     * as an action-session message. A message without one is deleted directly from the local table
     * by action id and message guid.
     */
    final void deleteMessage(ActionChatHistoryListDef def) {
        if (def == null) {
            return;
        }

        if (!TextUtils.isEmpty(def.getMsgId())) {
            UserManager.deleteMessage(SessionListDef1.SessionType.SESSION_ACTION, def.getActionId(), def.getMsgId());
        } else {
            // The two w_ columns plus a keyword entry of "AND" are handed to getWhereSQL to build
            // the where clause for the local delete.
            ContentValues cv = new ContentValues();
            cv.put("w_actionId", def.getActionId());
            cv.put("w_msgGuid", def.getMsgGuid());
            cv.put("keyword", "AND");
            String whereSQL = ActionChatHistoryListDef.getWhereSQL(cv);
            ActionChatHistoryListDef.deleteByWhere(whereSQL);
            // Posts the single-message delete event with code 200 and the payload "activity", so
            // subscribers can refresh after this local-only delete.
            WBEventBus.post(WBEventOption.WB_DELETE_NORMAL_MSG_ONE, 200, (Object) "activity");
        }

    }

    // 文本
    private void bindText(final ViewHolder holder, final ActionChatHistoryListDef def) {
        // Binds text and SMS rows, which share the same holder fields.
        if (holder == null || def == null) {
            return;
        }
        // Set on every bind so links in the message body stay tappable after the emoji text is
        // applied.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        setEmojiText(holder.content, def.getIMContent());
        // White text is used only under the Weibang6 skin, for my own messages, and never for SMS.
        // The explicit #404040 branch is needed because rows are recycled; without it, a reused
        // row would keep white text meant for a previous own message.
        if (PrefsHelper.getSkinTheme(activity) == R.style.youth_weibang_Skin_Weibang6
                && def.getMsgType() != CommentType.MSG_ACTION_SMS.getValue()
                && TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
            holder.content.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.content.setTextColor(Color.parseColor("#404040"));
        }
        // 设置点击和长按事件
        holder.contentLayout.setOnClickListener(new ContentClickListener(this));
        holder.content.setOnLongClickListener(new ContentLongClickListener(this, def));
    }

    // 发送状态
    private void bindSendStatus(final ViewHolder holder, final ActionChatHistoryListDef def, final LayoutType LAYOUT_TYPE) {
        // Layouts without send views return here. holder and def are not null-checked because
        // bindHeader, the only caller, already rejects nulls.
        if (holder.sendProgress == null || holder.sendError == null) {
            return;
        }
        // Three states. No server id yet and the success flag set shows the spinner, meaning the
        // message is still pending. No server id and the flag cleared shows the error icon. Any
        // message with a server id hides both. Example: a just-sent text with an empty msgId and
        // succeed true shows the spinner.
        if(TextUtils.isEmpty(def.getMsgId()) && def.isMsgSendSucceed()){
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.sendError.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(def.getMsgId()) && !def.isMsgSendSucceed()) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendError.setVisibility(View.VISIBLE);
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendError.setVisibility(View.GONE);
        }
        // Attached in every state. Android does not deliver clicks to a GONE view, so resend can
        // only be triggered while the error icon is visible.
        holder.sendError.setOnClickListener(new ResendListener(this, def));
    }

    // 图片
    private void bindPicture(final ViewHolder holder, final ActionChatHistoryListDef def) {
        // Binds picture rows. The description part repeats the video logic, including the
        // white-on-Weibang6 rule for own "#404040" descriptions.
        if (holder == null || def == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(def.getExtraTextDesc())) {
                holder.desc.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                setEmojiText(holder.desc, def.getExtraTextDesc());
                if (!TextUtils.isEmpty(def.getExtraDescColor())) {
                    if (PrefsHelper.getSkinTheme(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(def.getExtraDescColor(), "#404040")
                            && TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
                        holder.desc.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.desc.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stock placeholder is shown when the message has a server id but no thumbnail url. In
        // every other case the thumbnail url is handed to ImageLoader2.
        if (TextUtils.isEmpty(def.getPMThumbnailUrl()) && !TextUtils.isEmpty(def.getMsgId())) {
            holder.picture.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.displayImage(def.getPMThumbnailUrl(), holder.picture, null);
        }
        // 设置点击和长按事件
        holder.pictureLayout.setOnClickListener(new PictureClickListener(this, def));
        holder.pictureLayout.setOnLongClickListener(new PictureLongClickListener(this, def));
    }

    // 语音
    private void bindVoice(final ViewHolder holder, final ActionChatHistoryListDef def, final LayoutType layoutType) {
        // Binds voice rows: title, unread dot, duration, an optional background download, and the
        // click handlers.
        if (holder == null || def == null) {
            return;
        }

        // 标题
        setEmojiText(holder.desc, def.getExtraTextDesc());
        if (!TextUtils.isEmpty(def.getExtraDescColor())) {
            if (PrefsHelper.getSkinTheme(activity) == R.style.youth_weibang_Skin_Weibang6
                    && TextUtils.equals(def.getExtraDescColor(), "#404040")
                    && TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
                holder.desc.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.desc.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
            }
        }

        // 红点
        if (!def.isVmReaded() && !TextUtils.isEmpty(def.getMsgId())
                && layoutType == LayoutType.LAYOUT_LEFT_VOICE) {
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }

        // 时长
        holder.duration.setText(def.getVMLength() + " ''");

        // 下载
        if (TextUtils.isEmpty(def.getVMLocalUrl())) {
            if (isVoiceAutoPlay) {
                if (isVoiceAutoDownload) {
                    downloadVoice(def, null, new AutoDownloadCallback(this, def));
                }
            } else {
                if (isVoiceDownloadAllowed) {
                    downloadVoice(def, null, new ManualDownloadCallback(this, def));
                }
            }

        }
        // Hidden on each bind, so a recycled row does not keep a spinner from another message.
        holder.voiceProgress.setVisibility(View.GONE);

        // 设置点击事件
        holder.voiceLayout.setOnClickListener(new VoiceClickListener(this, def, holder));
        holder.voiceLayout.setOnLongClickListener(new VoiceLongClickListener(this, def));
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a blank record instead of an exception, which
        // getItemViewType then maps to a left text row.
        return items != null && items.size() > 0 ? items.get(position) : new ActionChatHistoryListDef();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages whose uid equals the logged-in uid use right layouts, and all others use left
        // layouts. Types outside the five listed fall back to the text layout on that side.
        // Example: my picture becomes LAYOUT_RIGHT_PIC, and another user's unknown type becomes
        // LAYOUT_LEFT_TEXT.
        ActionChatHistoryListDef def = (ActionChatHistoryListDef)getItem(position);
        CommentType TYPE = CommentType.fromValue(def.getMsgType());
        if (TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
            switch (TYPE) {
                case MSG_ACTION_TEXT:
                    return LayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                case MSG_ACTION_PIC:
                    return LayoutType.LAYOUT_RIGHT_PIC.ordinal();
                case MSG_ACTION_VOICE:
                    return LayoutType.LAYOUT_RIGHT_VOICE.ordinal();
                case MSG_ACTION_VIDEO:
                    return LayoutType.LAYOUT_RIGHT_VIDEO.ordinal();
                case MSG_ACTION_SMS:
                    return LayoutType.LAYOUT_RIGHT_SMS.ordinal();
                default:
                    return LayoutType.LAYOUT_RIGHT_TEXT.ordinal();
            }
        } else {
            switch (TYPE) {
                case MSG_ACTION_TEXT:
                    return LayoutType.LAYOUT_LEFT_TEXT.ordinal();
                case MSG_ACTION_PIC:
                    return LayoutType.LAYOUT_LEFT_PIC.ordinal();
                case MSG_ACTION_VOICE:
                    return LayoutType.LAYOUT_LEFT_VOICE.ordinal();
                case MSG_ACTION_VIDEO:
                    return LayoutType.LAYOUT_LEFT_VIDEO.ordinal();
                case MSG_ACTION_SMS:
                    return LayoutType.LAYOUT_LEFT_SMS.ordinal();
                default:
                    return LayoutType.LAYOUT_LEFT_TEXT.ordinal();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type ordinal from getItemViewType is mapped back to the enum. Both methods, and
        // getViewTypeCount, depend on the same LayoutType order.
        LayoutType LAYOUT_TYPE = LayoutType.fromOrdinal(getItemViewType(position));
        ViewHolder holder = null;
        // A new row is inflated without a parent, and only the views its layout has are stored in
        // the holder. The other holder fields stay null, which is why bindHeader checks desc and
        // bindSendStatus checks the send views.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (LAYOUT_TYPE) {
                case LAYOUT_LEFT_SMS:
                    convertView = inflater.inflate(R.layout.session_item_sms_left, null);
                    holder.content = (TextView) convertView.findViewById(R.id.session_smsitem_left_tv_content);
                    holder.contentLayout = convertView.findViewById(R.id.session_smsitem_left_sms_content_layout);
                    break;
                case LAYOUT_RIGHT_SMS:
                    convertView = inflater.inflate(R.layout.session_item_sms_right, null);
                    holder.content = (TextView) convertView.findViewById(R.id.session_smsitem_right_tv_content);
                    holder.contentLayout = convertView.findViewById(R.id.session_smsitem_right_content_layout);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_smsitem_right_send_pb);
                    holder.sendError = (ImageView) convertView.findViewById(R.id.session_smsitem_right_send_error_iv);
                    break;
                case LAYOUT_LEFT_TEXT:
                    convertView = inflater.inflate(R.layout.session_item_text_left, null);
                    holder.content = (TextView) convertView.findViewById(R.id.session_textitem_left_tv_content);
                    holder.contentLayout = convertView.findViewById(R.id.session_textitem_left_tv_content_layout);
                    break;
                case LAYOUT_RIGHT_TEXT:
                    convertView = inflater.inflate(R.layout.session_item_text_right, null);
                    holder.content = (TextView) convertView.findViewById(R.id.session_textitem_right_tv_content);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_textitem_right_send_pb);
                    holder.sendError = (ImageView) convertView.findViewById(R.id.session_textitem_right_send_error_iv);
                    holder.contentLayout = convertView.findViewById(R.id.session_textitem_right_tv_content_layout);
                    break;
                case LAYOUT_LEFT_PIC:
                    convertView = inflater.inflate(R.layout.session_item_pic_left, null);
                    holder.pictureLayout = convertView.findViewById(R.id.session_picitem_left_iv_content_layout);
                    holder.picture = (ImageView) convertView.findViewById(R.id.session_picitem_left_iv_content);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_picitem_left_iv_content_desc_tv);
                    holder.divider = convertView.findViewById(R.id.session_picitem_left_iv_content_devider);
                    break;
                case LAYOUT_RIGHT_PIC:
                    convertView = inflater.inflate(R.layout.session_item_pic_right, null);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_picitem_right_iv_content_desc_tv);
                    holder.divider = convertView.findViewById(R.id.session_picitem_right_iv_content_devider);
                    holder.pictureLayout = convertView.findViewById(R.id.session_picitem_right_iv_content_layout);
                    holder.picture = (ImageView) convertView.findViewById(R.id.session_picitem_right_iv_content);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_picitem_right_send_pb);
                    holder.sendError = (ImageView) convertView.findViewById(R.id.session_picitem_right_send_error_iv);
                    break;
                case LAYOUT_LEFT_VOICE:
                    convertView = inflater.inflate(R.layout.session_item_voice_left, null);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_voiceitem_left_vm_desc_tv);
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_left_vm_content_pb);
                    holder.unread = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_unread_iv);
                    holder.duration = (TextView) convertView.findViewById(R.id.session_voiceitem_left_duration_tv);
                    holder.anim = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_anim_iv);
                    holder.animBg = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_anim_bg_iv);
                    holder.voiceLayout = convertView.findViewById(R.id.session_voiceitem_left_vm_content_layout);
                    break;
                case LAYOUT_RIGHT_VOICE:
                    convertView = inflater.inflate(R.layout.session_item_voice_right, null);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_voiceitem_right_vm_desc_tv);
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_right_vm_content_pb);
                    holder.unread = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_unread_iv);
                    holder.duration = (TextView) convertView.findViewById(R.id.session_voiceitem_right_vm_duration_tv);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_right_send_pb);
                    holder.sendError = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_send_error_iv);
                    holder.anim = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_anim_iv);
                    holder.animBg = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_anim_bg_iv);
                    holder.voiceLayout = convertView.findViewById(R.id.session_voiceitem_right_vm_content_layout);
                    break;
                case LAYOUT_LEFT_VIDEO:
                    convertView = inflater.inflate(R.layout.session_item_video_left, null);
                    holder.videoLayout = convertView.findViewById(R.id.session_videoitem_left_iv_content_layout);
                    holder.videoThumb = (ImageView) convertView.findViewById(R.id.session_videoitem_left_iv_content);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_videoitem_left_iv_content_desc);
                    holder.divider = convertView.findViewById(R.id.session_videoitem_left_iv_content_desc_line);
                    break;
                case LAYOUT_RIGHT_VIDEO:
                    convertView = inflater.inflate(R.layout.session_item_video_right, null);
                    holder.desc = (TextView) convertView.findViewById(R.id.session_videoitem_right_iv_content_desc);
                    holder.videoLayout = convertView.findViewById(R.id.session_videoitem_right_iv_content_layout);
                    holder.videoThumb = (ImageView) convertView.findViewById(R.id.session_videoitem_right_iv_content);
                    holder.divider = convertView.findViewById(R.id.session_videoitem_right_iv_content_desc_line);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_videoitem_right_send_pb);
                    holder.sendError = (ImageView) convertView.findViewById(R.id.session_videoitem_right_send_error_iv);
                    break;
            }

            // 头部（发送时间、头像、发送状态）
            holder.nickname = (TextView) convertView.findViewById(R.id.session_item_nickname_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.session_item_avatar_iv);
            holder.avatarLayout = convertView.findViewById(R.id.session_item_avatar_bg_iv);
            holder.time = (TextView) convertView.findViewById(R.id.session_item_nickname_time_tv);


            // The holder is cached on the row. Reuse depends on the list passing back a
            // convertView of the same view type, which it does when getViewTypeCount and
            // getItemViewType agree.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read after any inflation so the same record drives both the header and the body bind.
        ActionChatHistoryListDef def = (ActionChatHistoryListDef)getItem(position);

        // 头部（发送时间、头像、发送状态）
        bindHeader(holder, def, LAYOUT_TYPE);

        // 处理不同的布局
        switch (LAYOUT_TYPE) {
            case LAYOUT_LEFT_SMS:
            case LAYOUT_RIGHT_SMS:
            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindText(holder, def);
                break;
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicture(holder, def);
                break;
            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindVoice(holder, def, LAYOUT_TYPE);
                break;
            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                // Video rows are bound by bindExtraText, which sets the description and the video
                // click and long-click handlers.
                bindExtraText(holder, def);
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must count every ordinal getItemViewType can return. Adding a LayoutType constant
        // changes this count as well.
        return LayoutType.values().length;
    }
}
