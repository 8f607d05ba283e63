/*
 * Renders a label discussion group's messages as ListView rows, choosing one of ten layouts from
 * the message type and whether the current user sent it. getView inflates or reuses a row and
 * caches its views in a ViewHolder. It then runs bindHeader for time, avatar, nickname and send
 * state, plus one type-specific binder for the body. Voice rows pass taps to AudioClickListener,
 * which calls back into playAudio and downloadAudio; these report through AudioUrlCallback and
 * drive the shared AudioAnimator. Long-presses open showMessageMenu, and avatar, image and resend
 * taps go out through ChatItemListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.AudioAnimator;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.ui.AudioPlayerManager;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签讨论组适配器
 */

public class HobbyDiscussGroupAdapter extends BaseAdapter {

    /**
     * Package-private so AudioClickListener and AudioDownloadCallback can show toasts on it; it is
     * also used to inflate rows, load images and start activities.
     */
    Activity activity;
    /**
     * Kept as the reference the constructor received; if it is null, getCount reports zero rows.
     */
    private List<LabelDiscussionGroupChatsDef> chats;
    /**
     * Receives resend, image and avatar taps; every call site checks it for null, so a null
     * listener only turns those taps off.
     */
    private ChatItemListener listener;
    /**
     * One animator shared by all rows; it starts when playback is prepared and stops on error,
     * stop or completion.
     */
    private AudioAnimator audioAnimator;

    /**
     * In bindVoice these three flags decide whether audio with no local file is downloaded in the
     * background when its row is bound; autoPlayVoice selects which of the other two flags
     * applies.
     */
    private boolean autoPlayVoice;
    private boolean preloadVoice;
    private boolean autoDownloadVoice;
    /**
     * Attached to every text view filled by setFormattedText, and switched off while the message
     * menu dialog is open.
     */
    private EmojiTextHelper popupController;
    /**
     * Turns raw message text into the displayed CharSequence inside setFormattedText.
     */
    private EmojiParser resourceHelper;

    /**
     * The row layouts, one for each LocationViewType in its order.
     */
    private static final int[] ROW_LAYOUTS = {
            R.layout.hobby_discuss_item_text_left, R.layout.hobby_discuss_item_text_right,
            R.layout.hobby_discuss_item_pic_left, R.layout.hobby_discuss_item_pic_right,
            R.layout.hobby_discuss_item_voice_left, R.layout.hobby_discuss_item_voice_right,
            R.layout.hobby_discuss_item_video_left, R.layout.hobby_discuss_item_video_right,
            R.layout.hobby_discuss_item_pos_left, R.layout.hobby_discuss_item_pos_right};

    /**
     * The emoji helpers come from their getInstance factories for this activity; the listener may
     * be null.
     */
    public HobbyDiscussGroupAdapter(Activity activity, List<LabelDiscussionGroupChatsDef> chats, ChatItemListener listener) {
        this.activity = activity;
        this.chats = chats;
        this.listener = listener;
        this.audioAnimator = new AudioAnimator();
        this.resourceHelper = EmojiParser.getInstance(activity);
        this.popupController = EmojiTextHelper.getInstance(activity);
    }

    @Override
    public int getCount() {
        return chats != null ? chats.size() : 0;
    }

    /**
     * With no data this returns a new empty message instead of throwing, so callers can still read
     * its fields; with data, the position must be in range.
     */
    @Override
    public Object getItem(int position) {
        if (chats != null && chats.size() > 0) {
            return chats.get(position);
        }
        return new LabelDiscussionGroupChatsDef();
    }

    /**
     * Row ids are just positions, so a row's id changes whenever messages are inserted above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps each message to a LocationViewType ordinal, which is also its index into ROW_LAYOUTS;
     * the current user's messages go right and all others go left. For example, the current user's
     * audio message gives LAYOUT_RIGHT_VOICE, ordinal 5, the voice_right layout. A type not listed
     * falls back to the text layout of that side.
     */
    @Override
    public int getItemViewType(int position) {

        LabelDiscussionGroupChatsDef chat = (LabelDiscussionGroupChatsDef) getItem(position);
        MessageType messageType = MessageType.getType(chat.getMsgType());
        // TextUtils.equals accepts nulls, so a message with no uid counts as someone else's unless
        // the session uid is also null.
        boolean isMe = TextUtils.equals(chat.getUid(), UserSession.getMyUid());
        if (isMe) {
            switch (messageType) {
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    return LocationViewType.LAYOUT_RIGHT_TEXT.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    return LocationViewType.LAYOUT_RIGHT_VOICE.ordinal();
                case MSG_SEND_TAG_GROUP_POS:
                    return LocationViewType.LAYOUT_RIGHT_POS.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    return LocationViewType.LAYOUT_RIGHT_VIDEO.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    return LocationViewType.LAYOUT_RIGHT_PIC.ordinal();
            }
            return LocationViewType.LAYOUT_RIGHT_TEXT.ordinal();
        } else {
            switch (messageType) {
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    return LocationViewType.LAYOUT_LEFT_TEXT.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    return LocationViewType.LAYOUT_LEFT_VOICE.ordinal();
                case MSG_SEND_TAG_GROUP_POS:
                    return LocationViewType.LAYOUT_LEFT_POS.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    return LocationViewType.LAYOUT_LEFT_VIDEO.ordinal();
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    return LocationViewType.LAYOUT_LEFT_PIC.ordinal();
            }
            return LocationViewType.LAYOUT_LEFT_TEXT.ordinal();
        }
    }

    /**
     * getItemViewType and getViewTypeCount tell the ListView which layout each row uses, so a
     * recycled convertView comes from the same layout and its cached ViewHolder matches it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The ordinal goes back through getType, which clamps an out-of-range value to
        // LAYOUT_LEFT_TEXT.
        LocationViewType viewType = LocationViewType.getType(getItemViewType(position));
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // The view type's ordinal selects the layout, so ROW_LAYOUTS must list its layouts in
            // enum order.
            convertView = LayoutInflater.from(activity).inflate(ROW_LAYOUTS[viewType.ordinal()], parent, false);

            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.session_item_nickname_tv);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.session_item_avatar_iv);
            viewHolder.avatarBackground = convertView.findViewById(R.id.session_item_avatar_bg_iv);
            // Hidden once at inflation; no binder shows it again.
            viewHolder.avatarBackground.setVisibility(View.GONE);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.session_item_nickname_time_tv);
            // A row's layout holds only its own type's views; the others stay null and its
            // binder does not read them.
            viewHolder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.hobby_discuss_item_send_pb);
            viewHolder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.hobby_discuss_item_send_error_iv);
            viewHolder.contentContainer = convertView.findViewById(R.id.hobby_discuss_item_content_layout);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.hobby_discuss_item_content_tv);
            viewHolder.picContainer = convertView.findViewById(R.id.hobby_discuss_item_pic_layout);
            viewHolder.picture = (SimpleDraweeView) convertView.findViewById(R.id.hobby_discuss_item_pic_iv);
            viewHolder.descContainer = convertView.findViewById(R.id.hobby_discuss_item_desc_layout);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.hobby_discuss_item_desc_tv);
            viewHolder.voiceContainer = convertView.findViewById(R.id.hobby_discuss_item_voice_layout);
            viewHolder.voiceIconLeft = (ImageView) convertView.findViewById(R.id.hobby_discuss_item_voice_left_iv);
            viewHolder.voiceIconRight = (ImageView) convertView.findViewById(R.id.hobby_discuss_item_voice_right_iv);
            viewHolder.audioLengthText = (TextView) convertView.findViewById(R.id.hobby_discuss_item_voice_length_tv);
            viewHolder.unreadDot = (ImageView) convertView.findViewById(R.id.hobby_discuss_item_voice_unread_iv);
            viewHolder.audioProgress = (ProgressBar) convertView.findViewById(R.id.hobby_discuss_item_voice_pb);
            viewHolder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.hobby_discuss_item_video_play_iv);
            viewHolder.locationContainer = convertView.findViewById(R.id.hobby_discuss_item_location_layout);
            viewHolder.addressTitleText = (TextView) convertView.findViewById(R.id.hobby_discuss_item_address_title_tv);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.hobby_discuss_item_address_tv);
            viewHolder.mapImage = (SimpleDraweeView) convertView.findViewById(R.id.hobby_discuss_item_map_iv);

            // Stored on the row so that reusing it skips every findViewById call.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LabelDiscussionGroupChatsDef chat = (LabelDiscussionGroupChatsDef) getItem(position);

        // The header is bound for every row before the type-specific binder fills the message
        // body.
        bindHeader(viewHolder, chat, viewType);
        switch (viewType) {
            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindText(viewHolder, chat);
                break;
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicture(viewHolder, chat);
                break;
            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindVoice(viewHolder, chat, viewType);
                break;
            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                bindVideo(viewHolder, chat);
                break;
            case LAYOUT_LEFT_POS:
            case LAYOUT_RIGHT_POS:
                bindLocation(viewHolder, chat, viewType);
                break;
        }
        return convertView;
    }

    /**
     * Must match the number of distinct values getItemViewType can return, here all ten enum
     * constants; otherwise recycled rows could come back with the wrong layout.
     */
    @Override
    public int getViewTypeCount() {
        return LocationViewType.values().length;
    }

    /**
     * Package-private entry point used by AudioClickListener and AudioDownloadCallback. A null
     * holder or an empty uri does nothing. Otherwise playback goes through the shared
     * AudioPlayerManager, and its callbacks animate this holder's voice icons.
     */
    void playAudio(final ViewHolder holder, String uri) {
        if (holder == null || TextUtils.isEmpty(uri)) {
            return;
        }

        AudioPlayerManager.getInstance().play(uri, new AudioPlayer.AudioPlayListener() {
            @Override
            public void onPrepared() {
                // The animation starts only once the player is prepared, so the icon stays still
                // while the audio loads.
                audioAnimator.start(holder.voiceIconLeft, holder.voiceIconRight);
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onError() {
                // Each end path stops the animation on the same icons it started on; only the
                // error path also tells the user.
                audioAnimator.stop(holder.voiceIconLeft, holder.voiceIconRight);
                ToastUtils.show(activity, "语音播放失败");
            }

            @Override
            public void onStop() {
                audioAnimator.stop(holder.voiceIconLeft, holder.voiceIconRight);
            }

            @Override
            public void onComplete() {
                audioAnimator.stop(holder.voiceIconLeft, holder.voiceIconRight);
            }

        });
    }

    /**
     * Fills a text bubble with emoji-parsed content; a long-press on the text opens the copy and
     * share menu.
     */
    private void bindText(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {

        if (holder == null || chat == null) {
            return;
        }

        // Lets links inside the parsed text respond to taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        setFormattedText(holder.contentText, chat.getTextContent());

        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅拦截点击，不做处理
            }
        });
        // Returning true consumes the long-press, so no click fires after the menu opens.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(chat);
                return true;
            }
        });
    }

    /**
     * Binds an optional description and a play icon that opens the video url in another app.
     */
    private void bindVideo(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {

        if (holder == null || chat == null) return;

        // Any exception from the description and color parsing is logged and dropped, so the play
        // icon below still gets its listener.
        try {
            if (TextUtils.isEmpty(chat.getDescText())) {
                holder.descText.setVisibility(View.GONE);
                holder.descContainer.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descContainer.setVisibility(View.VISIBLE);
                setFormattedText(holder.descText, chat.getDescText());
                // 设置描述文本的字体颜色
                if (!TextUtils.isEmpty(chat.getDescColor())) {
                    // Only on the Weibang6 skin, and only for the current user's own message whose
                    // description color equals that literal exactly, the text turns white; every
                    // other color string goes through ThemeUtils.parseColor.
                    if (ThemeUtils2.getSkinStyle(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(chat.getDescColor(), "#404040")
                            && TextUtils.equals(chat.getUid(), UserSession.getMyUid())) {
                        holder.descText.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descText.setTextColor(ThemeUtils.parseColor(chat.getDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty url shows an invalid-link toast and opens nothing.
        holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(chat.getVideoUrl())) {
                    ToastUtils.show(activity, "链接不合法");
                    return;
                }
                final String url = chat.getVideoUrl();
                if (!TextUtils.isEmpty(url)) {
                    // 缺少协议头时补全 http://
                    final String newUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
                    // ACTION_VIEW hands the completed url to whichever app the system picks for
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(newUrl));
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, "链接不合法");
                }
            }
        });
    }

    /**
     * Binds an optional description, the thumbnail image, and the tap and long-press handlers on
     * the picture area.
     */
    private void bindPicture(ViewHolder holder, final LabelDiscussionGroupChatsDef chat) {

        if (holder == null || chat == null) return;

        try {
            if (TextUtils.isEmpty(chat.getDescText())) {
                holder.descText.setVisibility(View.GONE);
                holder.descContainer.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descContainer.setVisibility(View.VISIBLE);
                setFormattedText(holder.descText, chat.getDescText());

                if (!TextUtils.isEmpty(chat.getDescColor())) {
                    if (ThemeUtils2.getSkinStyle(activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(chat.getDescColor(), "#404040")
                            && TextUtils.equals(chat.getUid(), UserSession.getMyUid())) {
                        holder.descText.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.descText.setTextColor(ThemeUtils.parseColor(chat.getDescColor()));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置图片
        AvatarLoader.loadThumbnail(activity, holder.picture, chat.getThumbnailImgUrl());

        // A tap passes the original image url to the listener, not the thumbnail shown in the row.
        holder.picContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(chat.getOriginalImgUrl());
                }
            }
        });

        // The long-press menu for pictures offers only share.
        holder.picContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(chat);
                return true;
            }
        });
    }

    /**
     * Binds a location message from its stored PosMsgDef record, looked up by server msgId, or by
     * guid when the message has no msgId yet.
     */
    private void bindLocation(ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LocationViewType type) {

        if (holder == null || chat == null) return;

        PosMsgDef pos = null;
        if (!TextUtils.isEmpty(chat.getMsgId())) {
            pos = PosMsgDef.getDbPosMsgDefByMsgId(chat.getMsgId(), chat.getMsgType());
        } else if (!TextUtils.isEmpty(chat.getMsgGuid())) {
            pos = PosMsgDef.getDbPosMsgDefByMsgGuid(chat.getMsgGuid(), chat.getMsgType());
        }

        // With a title, the title and address fill their own lines and an empty address line is
        // hidden. Without a title, the address moves into the title line and the second line is
        // cleared and hidden. For example, a title with an empty address shows a single line
        // holding the title.
        if (!TextUtils.isEmpty(pos.getAddressTitle())) {
            holder.addressTitleText.setText(pos.getAddressTitle());
            holder.addressText.setText(pos.getAddress());

            if (TextUtils.isEmpty(pos.getAddress())) {
                holder.addressText.setVisibility(View.GONE);
            } else {
                holder.addressText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.addressTitleText.setText(pos.getAddress());
            holder.addressText.setText("");
            holder.addressText.setVisibility(View.GONE);
        }

        // Right rows take the address color from the skin and keep the layout's title color; left
        // rows set fixed address and title colors.
        if (type == LocationViewType.LAYOUT_RIGHT_POS) {
            if (ThemeUtils2.getSkinStyle(activity) == R.style.youth_weibang_Skin_Weibang6) {
                holder.addressText.setTextColor(Color.parseColor("#dae9ff"));
            } else {
                holder.addressText.setTextColor(Color.parseColor("#4c4c4c"));
            }
        } else {
            holder.addressText.setTextColor(Color.parseColor("#888888"));
            holder.addressTitleText.setTextColor(activity.getResources().getColor(R.color.wb4_session_detail_right_text_color));
        }

        AvatarLoader.loadMapImage(activity, holder.mapImage, pos.getImageUrl());

        // Copied into a final local because pos is reassigned above, and the anonymous listener
        // can capture only an effectively final variable.
        final PosMsgDef finalPos = pos;
        holder.locationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.requestLocationShare(activity, finalPos.getAddress(), finalPos.getAddressTitle(), finalPos.getLatitude(), finalPos.getLongitude());
            }
        });

        holder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(chat);
                return true;
            }
        });
    }

    /**
     * Binds a voice row: the description, unread dot, duration, an optional background download,
     * and the click handler that plays the audio.
     */
    private void bindVoice(ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LocationViewType type) {

        if (holder == null || chat == null) return;

        setFormattedText(holder.descText, chat.getDescText());

        if (!TextUtils.isEmpty(chat.getDescColor())) {
            if (ThemeUtils2.getSkinStyle(activity) == R.style.youth_weibang_Skin_Weibang6
                    && TextUtils.equals(chat.getDescColor(), "#404040")
                    && TextUtils.equals(chat.getUid(), UserSession.getMyUid())) {
                holder.descText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.descText.setTextColor(ThemeUtils.parseColor(chat.getDescColor()));
            }
        }

        // The unread dot shows only on other users' unread messages that already have a server
        // msgId; own messages and unsent ones never show it.
        if (!chat.isAudioReaded() && !TextUtils.isEmpty(chat.getMsgId()) && type == LocationViewType.LAYOUT_LEFT_VOICE) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }

        // The duration is followed by a space and two apostrophes, so a length of 12 reads as 12
        // ''.
        holder.audioLengthText.setText(chat.getAudioLength() + " \'\'");

        // 本地语音不存在时，按设置预先下载
        if (TextUtils.isEmpty(chat.getLocalAudioUrl())) {
            // When there is no local file, autoPlayVoice set means a download only if
            // autoDownloadVoice is set; otherwise a download happens only if preloadVoice is set.
            // A finished download stores the path on the message and records it with final
            // argument 0, unlike the tap path's 1. Nothing is played.
            if (autoPlayVoice) {
                if (autoDownloadVoice) {
                    downloadAudio(chat, null, new AudioUrlCallback() {
                        @Override
                        public void onUrlReady(String uri) {
                            chat.setLocalAudioUrl(uri);
                            LabelDataManager.updateAudioMsg(chat.getDiscussionGroupId(), chat.getMsgId(), uri, 0);
                        }
                    });
                }
            } else {
                if (preloadVoice) {
                    downloadAudio(chat, null, new AudioUrlCallback() {
                        @Override
                        public void onUrlReady(String uri) {
                            chat.setLocalAudioUrl(uri);
                            LabelDataManager.updateAudioMsg(chat.getDiscussionGroupId(), chat.getMsgId(), uri, 0);
                        }
                    });
                }
            }
        }

        // Cleared on every bind, since a recycled row may still show the bar from another
        // message's download.
        holder.audioProgress.setVisibility(View.GONE);
        // A new listener on each bind ties taps to the message the row holds now.
        holder.voiceContainer.setOnClickListener(new AudioClickListener(this, chat, holder));
    }

    /**
     * Fills the parts shared by all layouts: the time, the avatar and its tap, and the nickname on
     * left rows. On right rows it sets the sending or failed state and its resend tap.
     */
    private void bindHeader(ViewHolder holder, final LabelDiscussionGroupChatsDef chat, LocationViewType viewType) {
        if (holder == null || chat == null) return;

        String time = DateUtils.formatMsgTime(chat.getMsgTime());
        holder.timeText.setText(time);

        String avatarUrl = chat.getAvatarThumbnailUrl();
        // When the message carries no avatar thumbnail, the url comes from the sender's stored
        // user record.
        if (TextUtils.isEmpty(avatarUrl)) {
            UserInfoDef user = UserInfoDef.getDbUserDef(chat.getUid());
            avatarUrl = user.getAvatarThumbnailUrl();
        }

        AvatarLoader.loadAvatar(activity, holder.avatar, avatarUrl, true);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(chat.getUid());
                }
            }
        });

        // Only left layouts show a nickname; right layouts show the send state instead.
        if (viewType == LocationViewType.LAYOUT_LEFT_PIC
                || viewType == LocationViewType.LAYOUT_LEFT_TEXT
                || viewType == LocationViewType.LAYOUT_LEFT_VIDEO
                || viewType == LocationViewType.LAYOUT_LEFT_VOICE
                || viewType == LocationViewType.LAYOUT_LEFT_POS) {
            holder.nicknameText.setText(chat.getNickname());
        }

        if (viewType == LocationViewType.LAYOUT_RIGHT_TEXT
                || viewType == LocationViewType.LAYOUT_RIGHT_POS
                || viewType == LocationViewType.LAYOUT_RIGHT_PIC
                || viewType == LocationViewType.LAYOUT_RIGHT_VOICE
                || viewType == LocationViewType.LAYOUT_RIGHT_VIDEO) {
            // A message with no server msgId is not yet confirmed. If its send-succeed flag is
            // still set it shows the sending spinner, and if the flag is cleared it shows the
            // failed icon. A message with a msgId shows neither.
            if (TextUtils.isEmpty(chat.getMsgId()) && chat.isMsgSendSucceed()) {
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.sendFailedIcon.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(chat.getMsgId()) && !chat.isMsgSendSucceed()) {
                holder.sendingProgress.setVisibility(View.GONE);
                holder.sendFailedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.sendingProgress.setVisibility(View.GONE);
                holder.sendFailedIcon.setVisibility(View.GONE);
            }
            // Set for every right row, but it can only be tapped while the icon is visible, that
            // is after a failed send.
            holder.sendFailedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResend(chat);
                    }
                }
            });
        }
        // descText is null in layouts that have no description view, so it is checked before use.
        if (holder.descText != null) {
            holder.descText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Builds the long-press menu for a message. Text gets copy and share, pictures get share, and
     * any other type gets no items, so no dialog appears.
     */
    private void showMessageMenu(final LabelDiscussionGroupChatsDef chat) {
        if (chat == null) return;
        List<ListMenuItem> items = new ArrayList<>();
        MessageType type = MessageType.getType(chat.getMsgType());

        if (type == MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT || type == MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {
            // Copy is offered only on API level 11 (Honeycomb) or later.
            if (type == MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                items.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ClipboardUtils.copyText(activity, chat.getTextContent());
                        ToastUtils.show(activity, "内容已复制到剪切板");
                    }
                }));
            }

            // Text shares its content with an empty last argument; a picture shares its thumbnail
            // url with its description as the last argument, and each passes its own type number.
            if (type == MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT) {
                items.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        UIHelper.startShareMain(activity, chat.getTextContent(), 1, "");
                    }
                }));
            } else if (type == MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {
                items.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        UIHelper.startShareMain(activity, chat.getThumbnailImgUrl(), 2, chat.getDescText());
                    }
                }));
            }
        }

        if (items.size() > 0) {
            // The emoji popup helper stays off while the dialog is open and is turned back on only
            // in the dismiss listener.
            popupController.setEnabled(false);
            ListMenuDialog.show(activity, chat.getNickname(), items, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popupController.setEnabled(true);
                }
            });
        }
    }

    /**
     * Package-private so AudioClickListener can reuse it. It starts an AudioDownloader job for the
     * message's remote url and file name, showing progress on the given bar if there is one;
     * background downloads pass null. The finished file path goes to the callback when one is
     * given.
     */
    void downloadAudio(LabelDiscussionGroupChatsDef chat, ProgressBar progress, final AudioUrlCallback callback) {
        if (chat == null) {
            return;
        }
        AudioDownloader.getInstance().download(activity, chat.getAudioUrl(), chat.getFileName(), progress,
                new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onComplete(String filePath) {
                        if (callback != null) {
                            callback.onUrlReady(filePath);
                        }
                    }
                });
    }

    /**
     * All message text this adapter shows passes through here, so emoji parsing and the popup
     * helper apply to content and descriptions alike.
     */
    private void setFormattedText(TextView textView, String text) {
        CharSequence formatedText = resourceHelper.parse(text);
        textView.setText(formatedText);
        popupController.attach(textView);
    }

    /**
     * Receives the local path of a downloaded audio file; AudioDownloadCallback treats an empty
     * path as a failure.
     */
    public interface AudioUrlCallback {
        void onUrlReady(String uri);
    }

    /**
     * Implemented by the screen that hosts the list; every call site in the adapter checks it for
     * null first.
     */
    public interface ChatItemListener {
        void onResend(LabelDiscussionGroupChatsDef chat);

        void onImageClick(String url);

        void onAvatarClick(String sendId);
    }

    // 定义枚举类型
    public enum LocationViewType {

        /**
         * Order matters: each ordinal indexes ROW_LAYOUTS and is the view type handed to the
         * ListView, so a new constant needs a layout at the same position.
         */
        LAYOUT_LEFT_TEXT,
        LAYOUT_RIGHT_TEXT,

        LAYOUT_LEFT_PIC,
        LAYOUT_RIGHT_PIC,

        LAYOUT_LEFT_VOICE,
        LAYOUT_RIGHT_VOICE,

        LAYOUT_LEFT_VIDEO,
        LAYOUT_RIGHT_VIDEO,

        LAYOUT_LEFT_POS,
        LAYOUT_RIGHT_POS;

        /**
         * Turns a view type back into its constant; any value outside 0 to 9 falls back to
         * LAYOUT_LEFT_TEXT, so both -1 and 10 give the left text layout.
         */
        public static LocationViewType getType(int position){
            if (position < 0 || position >= LocationViewType.values().length) {
                position = 0;
            }
            return LocationViewType.values()[position];
        }
    }

    /**
     * Per-row cache of views kept in the row's tag so reused rows skip lookups; the voice icons
     * and the audio progress bar are also read later by the playback and download paths.
     */
    public static class ViewHolder {

        public SimpleDraweeView avatar;
        public View avatarBackground;

        public TextView timeText;
        public TextView nicknameText;
        public ProgressBar sendingProgress;
        public ImageView sendFailedIcon;

        public View contentContainer;
        public TextView contentText;

        public View picContainer;
        public SimpleDraweeView picture;

        public TextView descText;
        public View descContainer;
        public ProgressBar audioProgress;

        public ImageView unreadDot;
        public TextView audioLengthText;
        public ImageView voiceIconLeft;
        public ImageView voiceIconRight;
        public View voiceContainer;

        public ImageView videoPlayIcon;

        public TextView addressTitleText;
        public TextView addressText;
        public SimpleDraweeView mapImage;
        public View locationContainer;
    }

}
