/*
 * Turns a list of group chat messages into list rows, picking one of the ChatLayoutType layouts
 * for each message. The side depends on whether the sender uid is the current user's: the current
 * user's messages go right and everyone else's go left. The message type then selects the picture,
 * voice, video, file or text layout, with text as the fallback. getView inflates or reuses a row,
 * caches its views in a SessionViewHolder, runs bindCommonItem, and then runs the binder for that
 * type; each binder installs listener objects that hold this adapter and the item. Voice settings
 * are read once in the constructor and decide whether voice clips download before they are tapped.
 * The message list is held by reference and read on every call.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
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
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.SkinHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 群组聊天消息适配器
 */
public class OrgSessionAdapter extends BaseAdapter {

    private static final String TAG = OrgSessionAdapter.class.getSimpleName();
    /**
     * Used as the context for inflating, skin and setting lookups, downloads, voice playback, the
     * menu dialog and starting the forward screen.
     */
    Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Every string shown through bindText first passes through this parser's format call.
     */
    private EmojiParser avatarLoader = null;
    /**
     * Raw list that the caller passed in; getCount, getItem and getItemViewType read it directly,
     * so it must hold OrgChatHistoryListDef entries or null.
     */
    private List messages = null;
    /**
     * Snapshot of the app's earpiece setting taken at construction; bindVoiceItem reads it to
     * decide whether to fetch voice clips before they are tapped, so a later change in settings
     * only applies to a new adapter.
     */
    private boolean earpieceMode = false;
    /**
     * Speaker-mode snapshot; pre-download only uses it when earpiece mode is off.
     */
    private boolean speakerMode = false;
    /**
     * Proximity snapshot; in earpiece mode, voice clips are pre-downloaded only when this is true.
     */
    private boolean proximityEnabled = false;

    ItemActionListener itemListener = null;
    ChatHelper sessionTimer = null;

    /**
     * Skin singleton that bindText applies after setting text, so every bound message or
     * description follows the current skin.
     */
    private SkinHelper textStyler;

    /**
     * Captures the voice-related settings once, so every row bound by this adapter uses the same
     * snapshot.
     */
    public OrgSessionAdapter(Activity activity, List messages, ItemActionListener itemListener) {
        this.activity = activity;
        this.messages = messages;
        this.inflater = activity.getLayoutInflater();
        this.avatarLoader = new EmojiParser(activity);
        this.itemListener = itemListener;
        this.earpieceMode = AppConfig.isEarpieceMode();
        this.speakerMode = NetworkUtils.isSpeakerMode(this.activity);
        this.proximityEnabled = NetworkUtils.isProximityEnabled(this.activity);
        this.sessionTimer = new ChatHelper();
        this.textStyler = SkinHelper.getInstance(activity);
    }

    /**
     * 设置文本
     * @param content
     * @param message
     */
    private void bindText(TextView content, String message) {
        // Text is formatted and set first, and the skin style is applied afterwards, so the style
        // acts on the final content of the view.
        content.setText(avatarLoader.format(message));
        textStyler.applyStyle(content);
    }

    /**
     * 设置文件消息
     */
    private void bindFileItem(SessionViewHolder holder, OrgChatHistoryListDef item) {
        // Null guard; a null holder or item leaves the recycled row showing whatever it showed
        // before.
        if (holder == null || item == null) {
            return;
        }
        // An empty or null file name falls back to the generic file label instead of leaving the
        // previous row's name.
        if (!TextUtils.isEmpty(item.getFileName())) {
            holder.fileNameTv.setText(item.getFileName());
        } else {
            holder.fileNameTv.setText("文件");
        }

        // Any exception while binding the description is printed and swallowed, so the download
        // label and the click listeners below are still bound.
        try {
            // With no description, both the text and its divider are hidden; both must be reset
            // here because the row may be recycled from an item that had one.
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);
                bindText(holder.descTv, item.getExtraTextDesc());

                // When the item has no colour, the text colour is left untouched, so a recycled
                // view keeps the colour set for an earlier item.
                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    // Under skin Weibang6, the current user's own messages whose colour is exactly
                    // "#404040" are drawn white. A colour of "#404040" from another sender, or any
                    // other colour, is parsed and used as given.
                    if (PrefsHelper.getSkin(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }

        } catch (Exception e) {
            // 不报错
            e.printStackTrace();
        }

        // An empty local path means the file has not been fetched: the done icon is hidden and the
        // label asks for a download. Any non-empty path shows the done icon and the view label.
        if (TextUtils.isEmpty(item.getLocalFileUrl())) {
            holder.downloadDoneIv.setVisibility(View.GONE);
            holder.downloadTv.setText("点击下载");
        } else {
            holder.downloadDoneIv.setVisibility(View.VISIBLE);
            holder.downloadTv.setText("点击查看");
        }

        // Listeners are rebuilt on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.fileLayout.setOnClickListener(new FileClickListener(this, item));

        holder.fileLayout.setOnLongClickListener(new FileLongClickListener(this, item));
    }

    /**
     * @param item
     */
    final void markAsRead(OrgChatHistoryListDef item) {

        // A null item is ignored, so nothing is marked.
        if (item == null) {
            return;
        }

        // The item is marked read by its message id when it has one; otherwise the message guid
        // identifies it. Both calls are scoped to this group's org id.
        if (!TextUtils.isEmpty(item.getMsgId())) {
            UserManager.markReadByMsgId(SessionListDef1.SessionType.SESSION_ORG, item.getOrgId(), item.getMsgId());
        } else {
            UserManager.markReadByGuid(SessionListDef1.SessionType.SESSION_ORG, item.getOrgId(), item.getMsgGuid());
        }
    }

    /**
     * 设置消息类型所有类型都有
     * 所有在类型中要执行
     */
    private void bindCommonItem(SessionViewHolder holder, OrgChatHistoryListDef item, final ChatLayoutType layout) {
        if (holder == null || item == null) {
            return;
        }

        // The formatted time is written on every bind because the time view is shared by all
        // layouts.
        String timeStr = DateUtils.formatTime(item.getMsgTime());

        holder.timeTv.setText(timeStr);

        // The sender's profile is fetched on each bind; its thumbnail URL feeds the avatar below.
        UserInfoDef userInfo = UserManager.getUserInfo(item.getUid());

        // The name is resolved with both uid and org id, so the same user can show a different
        // name in different groups; it is also reused for the long-press action.
        String nickname = UserManager.getDisplayName(item.getUid(), item.getOrgId());

        ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), holder.avatarIv);
        // Tapping the avatar background is wired for both sides; long-press is only added for left
        // rows below.
        holder.avatarBgIv.setOnClickListener(new AvatarClickListener(this, item));

        // Only rows from other users set the nickname text and the avatar long-press; right rows
        // leave nicknameTv alone.
        if (layout == ChatLayoutType.LAYOUT_LEFT_TEXT
                || layout == ChatLayoutType.LAYOUT_LEFT_PIC
                || layout == ChatLayoutType.LAYOUT_LEFT_VOICE
                || layout == ChatLayoutType.LAYOUT_LEFT_VIDEO
                || layout == ChatLayoutType.LAYOUT_LEFT_FILE) {
            holder.nicknameTv.setText(nickname);
            holder.avatarBgIv.setOnLongClickListener(new NameLongClickListener(this, nickname));
        }

        // 显示转发来源，非转发消息时隐藏来源view
        if (item.isShareMsg()) {
            holder.forwardTv.setVisibility(View.VISIBLE);
            holder.forwardTv.setText(item.getFromMsgDesc());
        } else {
            holder.forwardTv.setVisibility(View.GONE);
        }


        //设置消息的发送状态
        if(layout == ChatLayoutType.LAYOUT_RIGHT_TEXT
                || layout == ChatLayoutType.LAYOUT_RIGHT_PIC
                || layout == ChatLayoutType.LAYOUT_RIGHT_VOICE
                || layout == ChatLayoutType.LAYOUT_RIGHT_VIDEO
                || layout == ChatLayoutType.LAYOUT_RIGHT_FILE){
             bindSendStatus(holder, item, layout);
        }

        //可点击描述文字为链接
        if (holder.descTv != null) {
            holder.descTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 根据不同的类型加载不同类型的布局
     * @param position
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // result is the row to return; holder caches its child views so findViewById runs only
        // once per inflated row.
        View result = null;
        SessionViewHolder holder = null;

        // The layout comes from the same ordinal getItemViewType returns. Because getViewTypeCount
        // reports one type per layout, ListView only passes back a convertView of the same type,
        // so the tagged holder always matches the layout.
        ChatLayoutType layout = ChatLayoutType.fromIndex(getItemViewType(position));

        // A new row is inflated for the layout, and only the views that layout contains are looked
        // up; holder fields for other layouts stay null, which later null checks rely on.
        if (convertView == null) {

            holder = new SessionViewHolder();
            switch (layout) {

                case LAYOUT_LEFT_TEXT:
                    // Received text rows need only content, a content layout and the forward
                    // label; they have no send status views.
                    result = inflater.inflate(R.layout.session_item_text_left, null);
                    holder.contentTv = (TextView) result.findViewById(R.id.session_textitem_left_tv_content);
                    holder.contentLayout = result.findViewById(R.id.session_textitem_left_tv_content_layout);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_textitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_TEXT:
                    // Sent text rows add the send progress and error icon that bindSendStatus
                    // toggles.
                    result = inflater.inflate(R.layout.session_item_text_right, null);
                    holder.contentTv = (TextView) result.findViewById(R.id.session_textitem_right_tv_content);
                    holder.sendProgress = (ProgressBar) result.findViewById(R.id.session_textitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) result.findViewById(R.id.session_textitem_right_send_error_iv);
                    holder.contentLayout = result.findViewById(R.id.session_textitem_right_tv_content_layout);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_textitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_PIC:
                    // Received picture rows carry an optional description with a divider in
                    // addition to the image.
                    result = inflater.inflate(R.layout.session_item_pic_left, null);
                    holder.picLayout = result.findViewById(R.id.session_picitem_left_iv_content_layout);
                    holder.picIv = (ImageView) result.findViewById(R.id.session_picitem_left_iv_content);
                    holder.descTv = (TextView) result.findViewById(R.id.session_picitem_left_iv_content_desc_tv);
                    holder.descDivider = result.findViewById(R.id.session_picitem_left_iv_content_devider);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_picitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_PIC:
                    // Sent picture rows mirror the received ones and add the send status views.
                    result = inflater.inflate(R.layout.session_item_pic_right,null);
                    holder.descTv = (TextView) result.findViewById(R.id.session_picitem_right_iv_content_desc_tv);
                    holder.descDivider = result.findViewById(R.id.session_picitem_right_iv_content_devider);
                    holder.picLayout = result.findViewById(R.id.session_picitem_right_iv_content_layout);
                    holder.picIv = (ImageView) result.findViewById(R.id.session_picitem_right_iv_content);
                    holder.sendProgress =  (ProgressBar) result.findViewById(R.id.session_picitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) result.findViewById(R.id.session_picitem_right_send_error_iv);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_picitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_VOICE:
                    // Received voice rows include the unread dot, duration label, playback
                    // animation views and a download progress bar.
                    result = inflater.inflate(R.layout.session_item_voice_left, null);
                    holder.descTv = (TextView) result.findViewById(R.id.session_voiceitem_left_vm_desc_tv);
                    holder.voiceProgress = (ProgressBar) result.findViewById(R.id.session_voiceitem_left_vm_content_pb);
                    holder.unreadIv = (ImageView) result.findViewById(R.id.session_voiceitem_left_unread_iv);
                    holder.durationTv = (TextView) result.findViewById(R.id.session_voiceitem_left_duration_tv);
                    holder.animIv = (ImageView) result.findViewById(R.id.session_voiceitem_left_anim_iv);
                    holder.animBgIv = (ImageView) result.findViewById(R.id.session_voiceitem_left_anim_bg_iv);
                    holder.voiceLayout = result.findViewById(R.id.session_voiceitem_left_vm_content_layout);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_voiceitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_VOICE:
                    // Sent voice rows hold the same voice views plus send status; bindVoiceItem
                    // keeps the unread dot hidden for them.
                    result = inflater.inflate(R.layout.session_item_voice_right, null);
                    holder.descTv = (TextView) result.findViewById(R.id.session_voiceitem_right_vm_desc_tv);
                    holder.voiceProgress = (ProgressBar) result.findViewById(R.id.session_voiceitem_right_vm_content_pb);
                    holder.unreadIv = (ImageView) result.findViewById(R.id.session_voiceitem_right_unread_iv);
                    holder.durationTv = (TextView) result.findViewById(R.id.session_voiceitem_right_vm_duration_tv);
                    holder.sendProgress = (ProgressBar) result.findViewById(R.id.session_voiceitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) result.findViewById(R.id.session_voiceitem_right_send_error_iv);
                    holder.animIv = (ImageView) result.findViewById(R.id.session_voiceitem_right_anim_iv);
                    holder.animBgIv = (ImageView) result.findViewById(R.id.session_voiceitem_right_anim_bg_iv);
                    holder.voiceLayout = result.findViewById(R.id.session_voiceitem_right_vm_content_layout);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_voiceitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_VIDEO:
                    // Received video rows hold a thumbnail, its container and an optional
                    // description.
                    result = inflater.inflate(R.layout.session_item_video_left, null);
                    holder.videoLayout = result.findViewById(R.id.session_videoitem_left_iv_content_layout);
                    holder.videoIv = (ImageView) result.findViewById(R.id.session_videoitem_left_iv_content);
                    holder.descTv = (TextView) result.findViewById(R.id.session_videoitem_left_iv_content_desc);
                    holder.descDivider = result.findViewById(R.id.session_videoitem_left_iv_content_desc_line);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_videoitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_VIDEO:
                    // Sent video rows add the send status views to the video views.
                    result = inflater.inflate(R.layout.session_item_video_right, null);
                    holder.descTv = (TextView) result.findViewById(R.id.session_videoitem_right_iv_content_desc);
                    holder.videoLayout = result.findViewById(R.id.session_videoitem_right_iv_content_layout);
                    holder.videoIv = (ImageView) result.findViewById(R.id.session_videoitem_right_iv_content);
                    holder.descDivider = result.findViewById(R.id.session_videoitem_right_iv_content_desc_line);
                    holder.sendProgress = (ProgressBar) result.findViewById(R.id.session_videoitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) result.findViewById(R.id.session_videoitem_right_send_error_iv);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_videoitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_FILE:
                    // Received file rows hold the name, description, download label, done icon and
                    // a download progress group with a percent label.
                    result = inflater.inflate(R.layout.session_item_file_left, null);
                    holder.downloadDoneIv = (ImageView) result.findViewById(R.id.session_fileitem_left_download_complete_iv);
                    holder.downloadTv = (TextView) result.findViewById(R.id.session_fileitem_left_download_tv);
                    holder.downloadLayout = result.findViewById(R.id.session_fileitem_left_download_layout);
                    holder.fileNameTv = (TextView) result.findViewById(R.id.session_fileitem_left_name_tv);
                    holder.fileLayout = result.findViewById(R.id.session_fileitem_left_iv_content_layout);
                    holder.descTv = (TextView) result.findViewById(R.id.session_fileitem_left_iv_content_desc);
                    holder.descDivider = result.findViewById(R.id.session_fileitem_left_iv_content_desc_line);

                    holder.pbLayout = result.findViewById(R.id.session_fileitem_left_pb_layout);
                    holder.downloadPb = (ProgressBar) result.findViewById(R.id.session_fileitem_left_download_pb);
                    holder.percentTv = (TextView) result.findViewById(R.id.session_fileitem_left_download_percent_tv);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_smsitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_FILE:
                    // Sent file rows hold the same file views plus send status.
                    result = inflater.inflate(R.layout.session_item_file_right, null);
                    holder.downloadTv = (TextView) result.findViewById(R.id.session_fileitem_right_download_tv);
                    holder.downloadDoneIv = (ImageView) result.findViewById(R.id.session_fileitem_right_download_complete_iv);
                    holder.downloadLayout = result.findViewById(R.id.session_fileitem_right_download_layout);
                    holder.fileNameTv = (TextView) result.findViewById(R.id.session_fileitem_right_name_tv);
                    holder.fileLayout = result.findViewById(R.id.session_fileitem_right_iv_content_layout);
                    holder.descTv = (TextView) result.findViewById(R.id.session_fileitem_right_iv_content_desc);
                    holder.descDivider = result.findViewById(R.id.session_fileitem_right_iv_content_desc_line);
                    holder.sendErrorIv = (ImageView) result.findViewById(R.id.session_fileitem_right_send_error_iv);
                    holder.sendProgress = (ProgressBar) result.findViewById(R.id.session_fileitem_right_send_pb);

                    holder.pbLayout = result.findViewById(R.id.session_fileitem_right_pb_layout);
                    holder.downloadPb = (ProgressBar) result.findViewById(R.id.session_fileitem_right_download_pb);
                    holder.percentTv = (TextView) result.findViewById(R.id.session_fileitem_right_download_percent_tv);
                    holder.forwardTv = (TextView) result.findViewById(R.id.session_fileitem_right_forward_tv);
                    break;
                default:
                    break;
            }
            // These views use the same ids in every layout, so they are looked up once after the
            // switch. The skin colour is computed only when a row is inflated, so a reused row
            // keeps the colour from when it was created.
            holder.nicknameTv = (TextView) result.findViewById(R.id.session_item_nickname_tv);
            holder.skinColor = ThemeUtils.getSkinColor(PrefsHelper.getSkin(this.activity), true);
            holder.avatarIv = (ImageView) result.findViewById(R.id.session_item_avatar_iv);
            holder.avatarBgIv = result.findViewById(R.id.session_item_avatar_bg_iv);
            holder.timeTv = (TextView) result.findViewById(R.id.session_item_nickname_time_tv);
            // The holder is stored on the row so a reused convertView can get it back without
            // further lookups.
            result.setTag(holder);
        } else {
            // Reuse path: the view and its holder already match this layout, so only rebinding is
            // needed.
            result = convertView;
            holder = (SessionViewHolder) convertView.getTag();
        }


        // The cast assumes every list entry is an OrgChatHistoryListDef.
        final OrgChatHistoryListDef item = (OrgChatHistoryListDef)getItem(position);

        //先设置通用的消息类型
        bindCommonItem(holder, item, layout);

        //设置不同类型消息的布局
        switch (layout) {
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicItem(holder, item);
                break;

            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                bindVideoItem(holder, item);
                break;

            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindVoiceItem(holder, item, layout);
                break;
            case LAYOUT_LEFT_FILE:
            case LAYOUT_RIGHT_FILE:
                bindFileItem(holder, item);
                break;

            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindTextItem(holder, item);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 设置视频消息
     */
    private void bindVideoItem(final SessionViewHolder holder, OrgChatHistoryListDef item) {
        // A null holder or item leaves the row unchanged.
        if (holder == null || item == null) {
            return;
        }

        // Description binding follows the same hide, show and colour rules as the file and picture
        // rows, and errors are swallowed so the listeners below are still set.
        try {
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);
                bindText(holder.descTv, item.getExtraTextDesc());

                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    // Under skin Weibang6, the current user's own "#404040" descriptions are drawn
                    // white; any other colour is parsed as given.
                    if (PrefsHelper.getSkin(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 不报错
        }

        // Tap and long-press go on the thumbnail, and a second long-press listener goes on its
        // container, so a long press on either one reaches the item.
        holder.videoIv.setOnClickListener(new VideoClickListener(this, item));

        holder.videoIv.setOnLongClickListener(new VideoLongClickListener(this, item));

        holder.videoLayout.setOnLongClickListener(new VideoLayoutLongClickListener(this, item));
    }

    /**
     * 语音消息
     * @param holder
     * @param item
     */
    private void bindVoiceItem(final SessionViewHolder holder, OrgChatHistoryListDef item, ChatLayoutType layout) {
        if (holder == null || item == null) {
            return;
        }

        // Logs the description colour each time a voice row is bound.
        Timber.i("initVoiceView >>> getExtraDescColor = %s", item.getExtraDescColor());

        // Unlike the other types, the voice description is bound unconditionally and its
        // visibility is never changed here.
        bindText(holder.descTv, item.getExtraTextDesc());

        if (!TextUtils.isEmpty(item.getExtraDescColor())) {
            // Same skin override as the other binders: Weibang6, "#404040" and the current user's
            // uid together give white text.
            if (PrefsHelper.getSkin(activity) == R.style.youth_weibang_Skin_Weibang6
                    && TextUtils.equals(item.getExtraDescColor(), "#404040")
                    && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                holder.descTv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
            }
        }

        // The unread dot shows only on received voice rows that have a message id and have not
        // been played. For example, an unplayed left clip with id "m1" shows the dot, while the
        // same clip sent by the current user never does.
        if (!item.isVmReaded()
                && !TextUtils.isEmpty(item.getMsgId())
                && layout == ChatLayoutType.LAYOUT_LEFT_VOICE) {
            holder.unreadIv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadIv.setVisibility(View.GONE);
        }

        // The download spinner is hidden on every bind. The duration is the raw length followed by
        // " ''", so a length of 7 reads "7 ''".
        holder.voiceProgress.setVisibility(View.GONE);
        holder.durationTv.setText(item.getVMLength() + " ''");

        // Pre-download runs only when no local file exists. In earpiece mode it needs proximity
        // enabled; otherwise it needs speaker mode. With neither setting, the clip is fetched only
        // when tapped. No progress bar is passed, so these background fetches show no spinner.
        if (TextUtils.isEmpty(item.getVMLocalUrl())) {
            if (this.earpieceMode) {
                if (this.proximityEnabled) {
                    downloadVoice(item, null, new ProximityDownloadListener(this, item));
                }
            } else if (this.speakerMode) {
                downloadVoice(item, null, new SpeakerDownloadListener(this, item));
            }
        }

        // Tapping the bubble and tapping its description both get listeners holding the holder and
        // item, so either one can start playback on this row.
        holder.voiceLayout.setOnClickListener(new VoiceClickListener(this, holder, item));

        //语音描述添加点击，点击播放语音
        holder.descTv.setOnClickListener(new VoiceDescClickListener(this, holder, item));

        // Long-pressing the bubble opens the item's actions through its own listener.
        holder.voiceLayout.setOnLongClickListener(new VoiceLongClickListener(this, item));
    }

    /**
     * 下载语音文件
     * @param item
     * @param progressBar
     * @param callback
     */
    private void downloadVoice(final OrgChatHistoryListDef item, ProgressBar progressBar, final VoiceDownloadCallback2 callback) {
        // Downloads the clip from its remote URL, keyed by message id, and shows progress in the
        // given bar when one is passed. The caller's callback is wrapped together with this
        // adapter in a VoiceDownloadHandler.
        AudioDownloader.getInstance().download(activity, item.getVMUrl(), item.getMsgId(), progressBar, new VoiceDownloadHandler(this, callback));
    }

    /**
     * 播放语音消息，本地没有文件时先下载
     * @param item
     */
    final void playVoiceMessage(final SessionViewHolder holder, final OrgChatHistoryListDef item) {
        // The item is marked played in memory and its dot is hidden before any playback starts, so
        // even a clip with no local or remote source ends up marked read.
        item.setVmReaded(true);
        holder.unreadIv.setVisibility(View.GONE);

        // If the file is already local, its status is stored as 1 along with the local path before
        // playing. If only a remote URL exists, the clip is downloaded using the row's spinner,
        // and the listener receives the item and holder.
        if (!TextUtils.isEmpty(item.getVMLocalUrl())) {
            UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_ORG, item.getOrgId(), item.getMsgId(), item.getVMLocalUrl(), 1);
            playVoiceFile(holder, item.getVMLocalUrl());
        } else if (!TextUtils.isEmpty(item.getVMUrl())) {
            downloadVoice(item, holder.voiceProgress, new VoiceDownloadedListener(this, item, holder));
        }
    }

    /**
     * 播放语音文件
     * @param holder
     * @param filePath
     */
    private void playVoiceFile(final SessionViewHolder holder, final String filePath) {
        // Nothing plays without a holder or a non-empty path.
        if (holder == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        // Playback goes through the shared player singleton; the callback gets the holder so it
        // can update this row's views.
        VoicePlayer.getInstance().play(activity, filePath, new VoicePlayCallback(this, holder));
    }

    /**
     * 设置文本
     * @param holder
     * @param item
     */
    private void bindTextItem(SessionViewHolder holder, OrgChatHistoryListDef item) {
        if (holder == null || item == null) {
            return;
        }

        //设置内容
        holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Message content goes through the same parser and skin styling as descriptions.
        bindText(holder.contentTv, item.getIMContent());

        //设置长按
        holder.contentTv.setOnLongClickListener(new TextLongClickListener(this, item));
    }

    /**
     * 显示消息状态
     * @param holder
     * @param item
     */
    private void bindSendStatus(SessionViewHolder holder, final OrgChatHistoryListDef item, ChatLayoutType layout) {
        //设置消息的状态
        if (holder.sendProgress != null && holder.sendErrorIv != null) {
            // An empty message id with the send-succeeded flag set shows the spinner. An empty id
            // without the flag shows the error icon. Any item with a message id shows neither,
            // whatever its flag.
            if (TextUtils.isEmpty(item.getMsgId()) && item.isMsgSendSucceed()) {
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.sendErrorIv.setVisibility(View.GONE);
            } else if(TextUtils.isEmpty(item.getMsgId()) && !item.isMsgSendSucceed()){
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendErrorIv.setVisibility(View.VISIBLE);
            }else {
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendErrorIv.setVisibility(View.GONE);
            }

            //点击重新发送
            holder.sendErrorIv.setOnClickListener(new ResendListener(this, item));
        }
    }

    /**
     * 设置图片
     * @param holder
     * @param item
     */
    private void bindPicItem(final SessionViewHolder holder, OrgChatHistoryListDef item) {
        if (holder == null || item == null) {
            return;
        }

        // Description errors are printed and swallowed so the image and listeners below are still
        // bound.
        try {
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);
                bindText(holder.descTv, item.getExtraTextDesc());

                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    // Same rule as the other binders: Weibang6 skin, exact "#404040" colour and
                    // the current user's uid together give white text.
                    if (PrefsHelper.getSkin(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 不报错
        }

        // A message with an id but no thumbnail URL gets the placeholder drawable. Any other case
        // loads the thumbnail, including an item with no id whose thumbnail URL is empty.
        if (TextUtils.isEmpty(item.getPMThumbnailUrl())
                && !TextUtils.isEmpty(item.getMsgId())) {
            holder.picIv.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.loadImage(item.getPMThumbnailUrl(), holder.picIv, null);
        }

        // Tap and long-press listeners are rebuilt for the current item.
        holder.picLayout.setOnClickListener(new PicClickListener(this, item));

        holder.picLayout.setOnLongClickListener(new PicLongClickListener(this, item));
    }

    /**
     * 显示操作菜单
     *
     * @param item
     */
    final void showMessageMenu(OrgChatHistoryListDef item) {

        // A null item shows no menu.
        if (item == null) {
            return;
        }

        List menuItems = new ArrayList();

        // The sender's display name is the dialog title and is also given to the forward entry.
        final String sessionName = UserManager.getDisplayName(item.getUid(), item.getOrgId());

        CommentType msg = CommentType.fromValue(item.getMsgType());

        // Only text, picture, file and audio messages get the extra entries; video and any other
        // type get just delete.
        if (msg == CommentType.MSG_ORG_TEXT
                || msg == CommentType.MSG_ORG_PICTURE
                || msg == CommentType.MSG_ORG_FILE
                || msg == CommentType.MSG_ORG_AUDIO) {

            // Copy is offered for text only, and only on Honeycomb (API 11) or later.
            if (msg == CommentType.MSG_ORG_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                menuItems.add(new MenuItem("复制", new CopyListener(this, item)));
            }

            if (msg == CommentType.MSG_ORG_TEXT) {
                menuItems.add(new MenuItem("分享", new ShareTextListener(this, item)));
            }

            // Text and picture messages each get a share entry, and each uses its own listener.
            if (msg == CommentType.MSG_ORG_PICTURE) {
                menuItems.add(new MenuItem("分享", new SharePicListener(this, item)));
            }

            // The file path entry appears only once the file has a local path, meaning it has been
            // downloaded.
            if (msg == CommentType.MSG_ORG_FILE
                    && !TextUtils.isEmpty(item.getLocalFileUrl())) {
                menuItems.add(new MenuItem("文件路径", new FilePathListener(this, item)));
            }

            // Forwarding is offered only for messages whose send-succeeded flag is set.
            if (item.isMsgSendSucceed()) {
                menuItems.add(new MenuItem("转发", new ForwardListener(this, item, sessionName)));
            }
        }

        // Delete is appended last for every message type, so the list always has at least one
        // entry when it is checked.
        menuItems.add(new MenuItem("删除消息", new DeleteListener(this, item)));

        if (menuItems.size() > 0) {

            // The entries are shown in a list dialog titled with the sender's name.
            ListMenuDialog.show(this.activity, sessionName, menuItems);

        }
    }

    /**
     * 转发消息
     *
     * @param item
     * @param text
     */
    private void forwardMessage(OrgChatHistoryListDef item, String text) {

        // A null item starts nothing.
        if (item == null) {
            return;
        }

        // An unknown org falls back to an empty definition so the name lookups below still run,
        // possibly passing a null name.
        OrgListDef orgDef = UserManager.getOrgListDef(item.getOrgId());

        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        // Opens the contact picker and marks the group as the source. The message id, message
        // type, forward text and the group's id, name and enter-type ordinal go with it.
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_TYPE, SelectContactActivity.SOURCE_ORG);
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, item.getMsgId());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, item.getMsgType());
        intent.putExtra(SelectContactActivity.EXTRA_MODE, 1);
        intent.putExtra(SelectContactActivity.EXTRA_ORG_NAME, orgDef.getOrgName());
        intent.putExtra(SelectContactActivity.EXTRA_FORWARD_TEXT, text);//设置文字
        intent.putExtra("weibang.intent.action.ENTER_ID", item.getOrgId());
        intent.putExtra("weibang.intent.action.ENTER_NAME", orgDef.getOrgName());
        intent.putExtra("weibang.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());

        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return this.messages != null ? this.messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns an empty definition instead of throwing; otherwise it is a
        // direct list lookup.
        return this.messages != null ? this.messages.get(position) : new OrgChatHistoryListDef();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ChatLayoutType constant, so every ordinal returned by getItemViewType
        // is within the range ListView expects.
        return ChatLayoutType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Right-side text is the result used when the entry is null.
        int result = ChatLayoutType.LAYOUT_RIGHT_TEXT.ordinal();
        OrgChatHistoryListDef item = (OrgChatHistoryListDef) this.messages.get(position);

        if (item != null) {
            CommentType type = CommentType.fromValue(item.getMsgType());
            // The sender uid is compared with the current user's uid: equal puts the message on
            // the right, anything else on the left.
            if (TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                // 右边的消息项
                switch (type) {
                    case MSG_ORG_PICTURE:
                        result = ChatLayoutType.LAYOUT_RIGHT_PIC.ordinal();
                        break;
                    case MSG_ORG_AUDIO:
                        result = ChatLayoutType.LAYOUT_RIGHT_VOICE.ordinal();
                        break;
                    case MSG_ORG_VIDEO:
                        result = ChatLayoutType.LAYOUT_RIGHT_VIDEO.ordinal();
                        break;
                    case MSG_ORG_FILE:
                        result = ChatLayoutType.LAYOUT_RIGHT_FILE.ordinal();
                        break;
                    case MSG_ORG_TEXT:
                    // Text and any type not listed fall back to the right text layout; for
                    // example, an unknown type sent by the current user shows as a right text row.
                    default:
                        result = ChatLayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                        break;
                }
            } else {
                // 左边的消息项
                switch (type) {
                    case MSG_ORG_PICTURE:
                        result = ChatLayoutType.LAYOUT_LEFT_PIC.ordinal();
                        break;
                    case MSG_ORG_AUDIO:
                        result = ChatLayoutType.LAYOUT_LEFT_VOICE.ordinal();
                        break;
                    case MSG_ORG_VIDEO:
                        result = ChatLayoutType.LAYOUT_LEFT_VIDEO.ordinal();
                        break;
                    case MSG_ORG_FILE:
                        result = ChatLayoutType.LAYOUT_LEFT_FILE.ordinal();
                        break;
                    case MSG_ORG_TEXT:
                    // Same fallback on the left: a picture from another user maps to
                    // LAYOUT_LEFT_PIC, and an unrecognised type maps to LAYOUT_LEFT_TEXT.
                    default:
                        result = ChatLayoutType.LAYOUT_LEFT_TEXT.ordinal();
                        break;
                }
            }
        }

        return result;
    }
}
