/*
 * Renders a one-to-one chat history as a ListView, one row per message, in ten row layouts: text,
 * picture, voice, video and file, each in a left and a right form. getItemViewType puts a message
 * on the right when its sender is the current user and on the left otherwise, and getView inflates
 * that row's layout and caches its child views in a ViewHolder. Each row then gets the shared
 * parts (time, avatar, nickname, forwarded label, send status) from bindCommonItem and its
 * kind-specific parts from one bind method. Rows hand user actions to listener objects built with
 * this adapter, which call back into playVoice, showMessageMenu, forwardMessage and deleteMessage.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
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
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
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

public class O2OSessionAdapter1 extends BaseAdapter {

    private static final String logTag = O2OSessionAdapter1.class.getSimpleName();

    Activity activity = null;
    private LayoutInflater layoutInflater = null;
    private EmojiParser textFormatter = null;
    /**
     * Raw list of PersonChatHistoryListDef. The caller's list is stored as given, not copied, and
     * getItem casts each element to that type.
     */
    private List items =  null;

    /**
     * The three network flags are read once in the constructor and never refreshed, so a settings
     * change only affects adapters created after it.
     */
    private boolean wifiVoiceAutoLoad = false;
    private boolean mobileVoiceAutoLoad = false;
    private boolean mobileNetworkAllowed = false;

    SessionCallback sessionCallback = null;

    ChatHelper chatHelper = null;

    private SkinHelper skinManager = null;

    /**
     * In the shown code these three entry values are read only by forwardMessage, which passes
     * them on to the contact picker.
     */
    String enterId = "";
    String enterName = "";
    PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    public O2OSessionAdapter1(Activity con, List items, PersonChatHistoryListDef.EnterType enterType,
                             String enterId, String enterName, SessionCallback callback) {
        this.activity = con;
        this.items = items;

        this.layoutInflater = con.getLayoutInflater();
        this.textFormatter = new EmojiParser(con);

        this.sessionCallback = callback;

        this.enterId = enterId;
        this.enterName = enterName;
        this.enterType = enterType;

        // These calls run once here. bindVoiceItem later uses the cached results to decide whether
        // to start a voice download when a row is bound.
        this.wifiVoiceAutoLoad = AppConfig.isWifiVoiceAutoLoad();
        this.mobileVoiceAutoLoad = NetworkUtils.isMobileVoiceAutoLoad(this.activity);
        this.mobileNetworkAllowed = NetworkUtils.isMobileNetworkAllowed(this.activity);

        this.chatHelper = new ChatHelper();

        this.skinManager = SkinHelper.getInstance(this.activity);
    }

    /**
     * Every formatted text goes through this helper, so emoji parsing and the current skin reach
     * the text and picture descriptions and the voice and file captions alike.
     */
    private void applyText(TextView textView, String content) {
        textView.setText(this.textFormatter.format(content));
        this.skinManager.apply(textView);
    }

    /**
     * 文件
     */
    private void bindFileItem(final ViewHolder holder, final PersonChatHistoryListDef def) {
        if (holder ==  null || def == null) return;

        // An empty or missing file name falls back to the fixed label "文件", so the name field is
        // never left showing text from the recycled row.
        if (!TextUtils.isEmpty(def.getFileName())) {
            holder.fileNameTv.setText(def.getFileName());
        } else {
            holder.fileNameTv.setText("文件");
        }

        //描述
        try{
            // An empty description hides both the caption and its divider. Any exception in this
            // block is printed and swallowed, so the download state and click listeners below are
            // still bound.
            if(TextUtils.isEmpty(def.getExtraTextDesc())){
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            }else{
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);
                applyText(holder.descTv, def.getExtraTextDesc());
                if(!TextUtils.isEmpty(def.getExtraDescColor()))
                {
                    // Special case: with skin style Weibang6, a description colour of exactly
                    // "#404040" on a message sent by the current user is drawn white. Any other
                    // non-empty colour string goes through ThemeUtils.parseColor. An empty colour
                    // leaves the colour the view already has.
                    if((PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6) && TextUtils.equals(def.getExtraDescColor(),"#404040") && TextUtils.equals(def.getFromUId(), UserSession.getMyUid()))
                    {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
                    }
                }
            }
        }catch (Exception e){
                e.printStackTrace();
        }


        /** 文件下载状态 */

        if(TextUtils.isEmpty(def.getLocalFileUrl())){
            holder.downloadCompleteIv.setVisibility(View.GONE);
            holder.downloadTv.setText("点击下载");

        }else{

            holder.downloadCompleteIv.setVisibility(View.VISIBLE);
            holder.downloadTv.setText("点击查看");

        }

        // Listeners are created again on every bind because the view may be recycled from another
        // message, and a stale listener would act on that message.
        holder.fileLayout.setOnClickListener(new FileClickListener(this,def));
        holder.fileLayout.setOnLongClickListener(new FileLongClickListener(this,def));
    }

    /**
     * 语音
     */
    private void bindVoiceItem(final ViewHolder holder, final PersonChatHistoryListDef def, LayoutType layoutType) {
        if (holder == null || def == null) return;

        // The session is the other party: for my own message it is the receiver, and otherwise it
        // is the sender. For example, with my uid A and a message A→B, sessionId is B.
        String sessionId = "";

        if (TextUtils.equals(UserSession.getMyUid(), def.getFromUId())) {
            sessionId = def.getToUId();
        } else {
            sessionId = def.getFromUId();
        }

        // The voice caption has no visibility toggle or try block, unlike the other kinds. It is
        // always formatted, even when the description is empty.
        applyText(holder.descTv, def.getExtraTextDesc());
        if(!TextUtils.isEmpty(def.getExtraDescColor()))
        {
            if((PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6) && TextUtils.equals(def.getExtraDescColor(),"#404040") && TextUtils.equals(def.getFromUId(), UserSession.getMyUid()))
            {
                holder.descTv.setTextColor(Color.parseColor("#ffffff"));
            }
            else {
                holder.descTv.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
            }
        }

        // The unread dot shows only on incoming (left) voice rows that have a server msgId and
        // have not been played. Outgoing rows, rows not yet sent and rows already played stay
        // hidden.
        if (def.isVmReaded() || TextUtils.isEmpty(def.getMsgId()) || layoutType != LayoutType.LAYOUT_LEFT_VOICE) {
            holder.unreadIv.setVisibility(View.GONE);
        } else {
            holder.unreadIv.setVisibility(View.VISIBLE);
        }

        // The length is shown followed by a space and two apostrophes; a VMLength of 5 becomes "5
        // ''".
        holder.durationTv.setText("" + def.getVMLength() + " ''");

        // The download spinner is hidden on each bind. playVoice passes this bar to the downloader
        // only when a tap starts a download.
        holder.voiceProgress.setVisibility(View.GONE);

        // Auto-download starts only when no local file exists yet. With wifiVoiceAutoLoad set, it
        // also needs mobileNetworkAllowed and uses VoiceAutoDownloadListener. With it unset, it
        // needs mobileVoiceAutoLoad and uses the fallback listener. No progress bar is passed in
        // either case.
        if (TextUtils.isEmpty(def.getVMLocalUrl())) {
            if (this.wifiVoiceAutoLoad) {
                if (this.mobileNetworkAllowed) {
                    downloadVoice(def, null, new VoiceAutoDownloadListener(this,def,sessionId));
                }
            } else {
                if (this.mobileVoiceAutoLoad) {
                    downloadVoice(def, null, new VoiceAutoDownloadFallbackListener(this,def,sessionId));
                }
            }
        }

        // Both the bubble and the caption get click listeners with the same holder and session.
        // The holder lets a later playback reach this row's unread dot and animation views.
        holder.voiceLayout.setOnClickListener(new VoiceClickListener(this,holder,def,sessionId));

        holder.descTv.setOnClickListener(new VoiceTextClickListener(this,holder,def,sessionId));

        holder.voiceLayout.setOnLongClickListener(new VoiceLongClickListener(this,def));

    }

    /**
     * Marks the message as read in memory and hides the dot first, so the row changes at once even
     * if a download is still needed. Nothing is played when neither a local nor a remote URL is
     * set.
     */
    void playVoice(final ViewHolder holder, PersonChatHistoryListDef def, final String sessionId) {

        def.setVmReaded(true);
        holder.unreadIv.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(def.getVMLocalUrl())) {
            // A local copy exists, so the voice status for this message in the person session is
            // updated with the value 1 and playback starts right away.
            UserManager.updateVoiceStatus(SessionListDef1.SessionType.SESSION_PERSON, sessionId, def.getMsgId(), def.getVMLocalUrl(), 1);
            startVoiceAnimation(holder, def.getVMLocalUrl());
        } else if (!TextUtils.isEmpty(def.getVMUrl())) {
            // No local file yet: the remote file is downloaded with this row's progress bar shown,
            // and VoicePlayCompleteListener gets the def, session and holder for the step that
            // follows.
            downloadVoice(def, holder.voiceProgress,new VoicePlayCompleteListener(this,def,sessionId,holder));
        }
    }

    void startVoiceAnimation(final ViewHolder holder, String filePath) {
        if (holder != null && !TextUtils.isEmpty(filePath)) {
            // Playback goes through the shared VoicePlayer instance. The holder is handed to the
            // ImageLoadCallback so that callback works on this row's views.
            VoicePlayer.getInstance().play(activity, filePath, new ImageLoadCallback(this,holder));
        }
    }



    final void showMessageMenu(final PersonChatHistoryListDef def) {
        if (def == null) return;

        // Menu items are added in a fixed order: copy, share, file path, forward, delete. Only
        // text, picture, audio and file messages get any item other than delete.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        String name = UserManager.getDisplayName(def.getFromUId());
        CommentType commentType = CommentType.fromValue(def.getMsgType());

        if (commentType == CommentType.MSG_USER_TEXT
                || commentType == CommentType.MSG_USER_PICTURE
                || commentType == CommentType.MSG_USER_AUDIO
                || commentType == CommentType.MSG_USER_FILE
                ) {

            // 文字消息的复制操作
            if (commentType == CommentType.MSG_USER_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Copy is offered only for text messages on Honeycomb or later.
                menuItems.add(new MenuItem("复制", new CopyMenuListener(this,def)));
            }

            // 分享文本和图片
            if (commentType == CommentType.MSG_USER_TEXT) {
                menuItems.add(new MenuItem("分享", new ShareTextMenuListener(this,def)));
            }

            if (commentType == CommentType.MSG_USER_PICTURE) {
                menuItems.add(new MenuItem("分享", new SharePicMenuListener(this,def)));
            }

            // 文件消息的文件路径
            if (commentType == CommentType.MSG_USER_FILE) {
                // The file-path item appears only after a local copy exists, the same condition
                // that switches the file row to its open label.
                if (!TextUtils.isEmpty(def.getLocalFileUrl())) {
                    menuItems.add(new MenuItem("文件路径", new FilePathMenuListener(this,def)));
                }
            }

            // 转发
            if (def.isMsgSendSucceed()) {
                menuItems.add(new MenuItem("转发", new ForwardMenuListener(this,def,name)));
            }
        }

        // 删除消息
        menuItems.add(new MenuItem("删除消息", new DeleteMenuListener(this,def)));

        if (menuItems.size() > 0) {
            // The dialog title is the sender's display name from UserManager, so for my own
            // message it shows my name.
            ListMenuDialog.show((Context) activity, (CharSequence) name, menuItems);
        }
    }

    /**
     * 下载语音
     */
    private void downloadVoice(PersonChatHistoryListDef def, final ProgressBar pb,VoiceDownloadCallback callback) {
        // Every voice download goes through the AudioDownloader instance, keyed by the message's
        // msgId. The adapter's own VoiceDownloadListener wraps the caller's callback, and the bar
        // may be null for background downloads.
        AudioDownloader.getInstance().download(this.activity, def.getVMUrl(), def.getMsgId(), pb,
                new VoiceDownloadListener(this,callback));
    }

    /**
     * 转发消息
     */
    void forwardMessage(PersonChatHistoryListDef def, String msgType) {
        if (def == null) return;

        // Opens the contact picker in message-forwarding mode, sending the msgId and msgType so
        // the picker can identify the message.
        Intent intent = new Intent(this.activity, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_FORWARD_MODE, SelectContactActivity.Usage.TRANSMIT_MSG.ordinal());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, def.getMsgId());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, def.getMsgType());
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_TYPE, SelectContactActivity.SOURCE_FORWARD);
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_ID, "");
        // The source id is sent as an empty string, and the msgType argument travels as the source
        // name, not as a type extra. The entry type, id and name received in the constructor are
        // passed through unchanged.
        intent.putExtra(SelectContactActivity.EXTRA_SOURCE_NAME, msgType);
        intent.putExtra("weibang.intent.action.ENTER_TYPE", enterType);
        intent.putExtra("weibang.intent.action.ENTER_ID", enterId);
        intent.putExtra("weibang.intent.action.ENTER_NAME", enterName);
        activity.startActivity(intent);
    }

    /**
     * 视频
     */
    private void bindVideoItem(ViewHolder holder, PersonChatHistoryListDef def) {
        if (holder == null || def == null) return;

        //  描述

        try{
            if(TextUtils.isEmpty(def.getExtraTextDesc())){
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            }else{
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);
                applyText(holder.descTv, def.getExtraTextDesc());

                if(!TextUtils.isEmpty(def.getExtraDescColor()))
                {
                    if((PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6) && TextUtils.equals(def.getExtraDescColor(),"#404040") && TextUtils.equals(def.getFromUId(), UserSession.getMyUid()))
                    {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                    }
                    else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
                    }
                }
            }
             }catch (Exception e){
                 e.printStackTrace();
             }


        // Video rows bind only the description and listeners. The thumbnail image is not set here,
        // and long-press is handled on both the image and the outer layout.
        holder.videoIv.setOnClickListener(new VideoClickListener(this,def));

        holder.videoIv.setOnLongClickListener(new VideoLongClickListener(this,def));

        holder.videoLayout.setOnLongClickListener(new VideoCoverLongClickListener(this,def));

    }

    private void bindCommonItem(ViewHolder holder, final PersonChatHistoryListDef def, LayoutType layoutType) {
        if (holder == null || def == null) return;

        // The time label is set on every row, whichever layout it uses.
        String sendTimeStr = DateUtils.formatChatTime(def.getMsgTime());
        holder.timeTv.setText(sendTimeStr);

        UserInfoDef userInfo = UserManager.getUserInfo(def.getFromUId());
        String name = UserManager.getDisplayName(def.getFromUId());

        // The avatar is loaded from the user record returned for the sender uid, so it follows
        // that record's current thumbnail URL rather than anything stored in the message.
        ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), holder.avatarIv);

        holder.avatarBg.setOnClickListener(new AvatarClickListener(this,def));

        // Only left (incoming) layouts set the nickname. Right layouts keep whatever their layout
        // gives that view.
        if(layoutType == LayoutType.LAYOUT_LEFT_TEXT || layoutType == LayoutType.LAYOUT_LEFT_PIC
                || layoutType == LayoutType.LAYOUT_LEFT_VOICE || layoutType == LayoutType.LAYOUT_LEFT_VIDEO
                || layoutType == LayoutType.LAYOUT_LEFT_FILE) {
            holder.nicknameTv.setText(name);
        }

        // Shared messages show their source description above the bubble. The view is hidden again
        // otherwise, so a recycled row does not keep a stale label.
        if (def.isShareMsg()) {
            holder.forwardTv.setVisibility(View.VISIBLE);
            holder.forwardTv.setText(def.getFromMsgDesc());
        } else {
            holder.forwardTv.setVisibility(View.GONE);
        }

        // Send status applies only to right layouts, because only those layouts look up the send
        // progress bar and error icon.
        if(layoutType == LayoutType.LAYOUT_RIGHT_TEXT || layoutType == LayoutType.LAYOUT_RIGHT_PIC
                || layoutType == LayoutType.LAYOUT_RIGHT_VOICE || layoutType == LayoutType.LAYOUT_RIGHT_VIDEO
                || layoutType == LayoutType.LAYOUT_RIGHT_FILE) {
            bindSendStatus(holder, def);
        }
    }

    /**
     * The same other-party rule as in bindVoiceItem picks the session. A message with a server msgId
     * is deleted through the server, and one still without it is removed here by its local guid.
     */
    final void deleteMessage(PersonChatHistoryListDef def) {
        if (def == null) return;

        String sessionId = "";
        if (TextUtils.equals(UserSession.getMyUid(), def.getFromUId())) {
            sessionId = def.getToUId();
        } else {
            sessionId = def.getFromUId();
        }

        if (!TextUtils.isEmpty(def.getMsgId())) {
            UserManager.deleteMessage(SessionListDef1.SessionType.SESSION_PERSON, sessionId, def.getMsgId());
        } else {
            PersonChatHistoryListDef.deleteByGuid(def.getMsgGuid(), def.getMsgType());
            // The server path posts nothing here, but the local guid path posts a delete event
            // right away with code 200 and an empty payload.
            WBEventBus.post(WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ONE, 200, (Object) "");
        }
    }

    private void bindPicItem(ViewHolder holder, PersonChatHistoryListDef def) {
        if (holder == null || def == null) return;

        // 描述

        try{
            if(TextUtils.isEmpty(def.getExtraTextDesc())){
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            }else{
                        holder.descTv.setVisibility(View.VISIBLE);
                        holder.descDivider.setVisibility(View.VISIBLE);
                        applyText(holder.descTv, def.getExtraTextDesc());
                if(!TextUtils.isEmpty(def.getExtraDescColor()))
                        {
                        if((PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6) && TextUtils.equals(def.getExtraDescColor(),"#404040") && TextUtils.equals(def.getFromUId(), UserSession.getMyUid()))
                        {
                        holder.descTv.setTextColor(Color.parseColor("#ffffff"));
                        }
                        else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(def.getExtraDescColor()));
                        }
                        }
            }
            }catch(Exception e){
                e.printStackTrace();
            }


        // A missing thumbnail gets the placeholder drawable only when the message already has a
        // msgId. A message not yet sent (no msgId) still goes to loadImage with whatever thumbnail
        // URL it holds.
        if (TextUtils.isEmpty(def.getPMThumbnailUrl()) && !TextUtils.isEmpty(def.getMsgId())) {

            holder.picIv.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.loadImage(def.getPMThumbnailUrl(), holder.picIv, null);

        }

        holder.picLayout.setOnClickListener(new PicClickListener(this,def));

        holder.picLayout.setOnLongClickListener(new PicLongClickListener(this,def));
    }

    private void bindTextItem(ViewHolder holder, final PersonChatHistoryListDef def) {
        if (holder == null || def == null) return;

        // Text content goes through the same emoji and skin formatting as descriptions. Only
        // long-press is attached, and it opens the message actions.
        applyText(holder.contentTv, def.getIMContent());

        holder.contentTv.setOnLongClickListener(new TextLongClickListener(this,def));
    }

    private void bindSendStatus(ViewHolder holder, final PersonChatHistoryListDef def) {
        // Left layouts never set these two views, so this guard returns early for them.
        if (holder.sendProgress == null || holder.sendErrorIv == null) return;

        // No msgId means the server has not yet confirmed the message. If it is still marked as
        // sent successfully, the spinner shows; if it is marked failed, the error icon shows. Once
        // a msgId is present, both are hidden. Example: msgId empty and isMsgSendSucceed false
        // gives the error icon only.
        if (TextUtils.isEmpty(def.getMsgId()) && def.isMsgSendSucceed()) {
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.sendErrorIv.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(def.getMsgId()) && !def.isMsgSendSucceed()) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendErrorIv.setVisibility(View.VISIBLE);
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendErrorIv.setVisibility(View.GONE);
        }

        // The retry listener is attached whatever the state, but the icon can only be tapped while
        // it is visible, which is only in the failed state.
        holder.sendErrorIv.setOnClickListener(new SendRetryClickListener(this,def));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list, any position gives a new empty def so callers never receive
        // null. With a non-empty list, an out-of-range position still throws from List.get.
        return this.items != null && this.items.size() > 0 ? this.items.get(position) : new PersonChatHistoryListDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned is a LayoutType ordinal. getViewTypeCount returns the number of
        // LayoutType values, so every type returned here lies in the range ListView expects.
        int type = LayoutType.LAYOUT_RIGHT_TEXT.ordinal();

        PersonChatHistoryListDef def = (PersonChatHistoryListDef) getItem(position);
        if (def == null) return type;

        CommentType commentType = CommentType.fromValue(def.getMsgType());

        // Side is decided only by comparing the sender with the current uid, so a message with an
        // empty sender uid counts as incoming unless the current uid is empty too.
        boolean isRightLayout = TextUtils.equals(def.getFromUId(), UserSession.getMyUid());
        if (isRightLayout) {
            switch (commentType) {
                case MSG_USER_TEXT:
                    type = LayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                    break;
                case MSG_USER_PICTURE:
                    type = LayoutType.LAYOUT_RIGHT_PIC.ordinal();
                    break;
                case MSG_USER_AUDIO:
                    type = LayoutType.LAYOUT_RIGHT_VOICE.ordinal();
                    break;
                case MSG_USER_VIDEO:
                    type = LayoutType.LAYOUT_RIGHT_VIDEO.ordinal();
                    break;
                case MSG_USER_FILE:
                    type = LayoutType.LAYOUT_RIGHT_FILE.ordinal();
                    break;
                // Any message type outside these five, such as a system or unknown type, is drawn
                // as a plain text row on the matching side.
                default:
                    type = LayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                    break;
            }
        } else {
            switch (commentType) {
                case MSG_USER_TEXT:
                    type = LayoutType.LAYOUT_LEFT_TEXT.ordinal();
                    break;
                case MSG_USER_PICTURE:
                    type = LayoutType.LAYOUT_LEFT_PIC.ordinal();
                    break;
                case MSG_USER_AUDIO:
                    type = LayoutType.LAYOUT_LEFT_VOICE.ordinal();
                    break;
                case MSG_USER_VIDEO:
                    type = LayoutType.LAYOUT_LEFT_VIDEO.ordinal();
                    break;
                case MSG_USER_FILE:
                    type = LayoutType.LAYOUT_LEFT_FILE.ordinal();
                    break;
                default:
                    type = LayoutType.LAYOUT_LEFT_TEXT.ordinal();
                    break;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is worked out again from the item, not from convertView. Recycling stays
        // consistent only because ListView hands back a view of the same type from
        // getItemViewType.
        LayoutType layoutType = LayoutType.fromOrdinal(getItemViewType(position));

        ViewHolder holder = null;
        // A new view is inflated only when none is recycled. Each case fills just the holder
        // fields its layout has, and the rest stay null. For example, the left voice row has no
        // descDivider and no send views.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (layoutType) {
                case LAYOUT_LEFT_TEXT: {
                    convertView = layoutInflater.inflate(R.layout.session_item_text_left, null);
                    holder.contentTv = (TextView) convertView.findViewById(R.id.session_textitem_left_tv_content);
                    holder.contentLayout = convertView.findViewById(R.id.session_textitem_left_tv_content_layout);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_textitem_left_forward_tv);
                    break;
                }
                case LAYOUT_RIGHT_TEXT: {
                    convertView = layoutInflater.inflate(R.layout.session_item_text_right, null);
                    holder.contentTv = (TextView) convertView.findViewById(R.id.session_textitem_right_tv_content);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_textitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) convertView.findViewById(R.id.session_textitem_right_send_error_iv);
                    holder.contentLayout = convertView.findViewById(R.id.session_textitem_right_error_layout);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_textitem_right_forward_tv);
                    break;
                }
                case LAYOUT_LEFT_PIC: {
                    convertView = layoutInflater.inflate(R.layout.session_item_pic_left, null);

                    holder.picLayout = convertView.findViewById(R.id.session_picitem_left_iv_content_layout);
                    holder.picIv = (ImageView) convertView.findViewById(R.id.session_picitem_left_iv_content);

                    holder.descTv = (TextView) convertView.findViewById(R.id.session_picitem_left_iv_content_desc_tv);
                    holder.descDivider = convertView.findViewById(R.id.session_picitem_left_iv_content_devider);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_picitem_left_forward_tv);
                    break;
                }
                case LAYOUT_RIGHT_PIC: {
                    convertView = layoutInflater.inflate(R.layout.session_item_pic_right, null);
                    holder.descTv = (TextView) convertView.findViewById(R.id.session_picitem_right_iv_content_desc_tv);
                    holder.descDivider = convertView.findViewById(R.id.session_picitem_right_iv_content_devider);
                    holder.picLayout = convertView.findViewById(R.id.session_picitem_right_iv_content_layout);
                    holder.picIv = (ImageView) convertView.findViewById(R.id.session_picitem_right_iv_content);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_picitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) convertView.findViewById(R.id.session_picitem_right_send_error_iv);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_picitem_right_forward_tv);
                    break;
                }
                case LAYOUT_LEFT_VOICE: {
                    convertView = layoutInflater.inflate(R.layout.session_item_voice_left, null);

                    holder.descTv = (TextView) convertView.findViewById(R.id.session_voiceitem_left_vm_desc_tv);
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_left_vm_content_pb);
                    holder.unreadIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_unread_iv);
                    holder.durationTv = (TextView) convertView.findViewById(R.id.session_voiceitem_left_duration_tv);

                    holder.animIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_anim_iv);
                    holder.animBgIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_left_anim_bg_iv);
                    holder.voiceLayout = convertView.findViewById(R.id.session_voiceitem_left_vm_content_layout);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_voiceitem_left_forward_tv);
                    break;
                }
                case LAYOUT_RIGHT_VOICE: {
                    convertView = layoutInflater.inflate(R.layout.session_item_voice_right, null);

                    holder.descTv = (TextView) convertView.findViewById(R.id.session_voiceitem_right_vm_desc_tv);
                    
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_right_vm_content_pb);
                    holder.unreadIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_unread_iv);
                    holder.durationTv = (TextView) convertView.findViewById(R.id.session_voiceitem_right_vm_duration_tv);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_voiceitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_send_error_iv);

                    holder.animIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_anim_iv);
                    holder.animBgIv = (ImageView) convertView.findViewById(R.id.session_voiceitem_right_anim_bg_iv);
                    holder.voiceLayout = convertView.findViewById(R.id.session_voiceitem_right_vm_content_layout);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_voiceitem_right_forward_tv);
                    break;
                }
                case LAYOUT_LEFT_VIDEO: {
                    convertView = layoutInflater.inflate(R.layout.session_item_video_left, null);
                    holder.videoLayout = convertView.findViewById(R.id.session_videoitem_left_iv_content_layout);
                    holder.videoIv = (ImageView) convertView.findViewById(R.id.session_videoitem_left_iv_content);
                    holder.descTv = (TextView) convertView.findViewById(R.id.session_videoitem_left_iv_content_desc);
                    holder.descDivider = convertView.findViewById(R.id.session_videoitem_left_iv_content_desc_line);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_videoitem_left_forward_tv);
                    break;
                }
                case LAYOUT_RIGHT_VIDEO: {
                    convertView = layoutInflater.inflate(R.layout.session_item_video_right, null);
                    holder.descTv = (TextView) convertView.findViewById(R.id.session_videoitem_right_iv_content_desc);
                    holder.videoLayout = convertView.findViewById(R.id.session_videoitem_right_iv_content_layout);
                    holder.videoIv = (ImageView) convertView.findViewById(R.id.session_videoitem_right_iv_content);
                    holder.descDivider = convertView.findViewById(R.id.session_videoitem_right_iv_content_desc_line);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_videoitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) convertView.findViewById(R.id.session_videoitem_right_send_error_iv);
                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_videoitem_right_forward_tv);
                    break;
                }

                case LAYOUT_LEFT_FILE: {
                    convertView = layoutInflater.inflate(R.layout.session_item_file_left, null);

                    holder.downloadCompleteIv = (ImageView) convertView.findViewById(R.id.session_fileitem_left_download_complete_iv);
                    holder.downloadTv = (TextView) convertView.findViewById(R.id.session_fileitem_left_download_tv);
                    holder.downloadLayout = convertView.findViewById(R.id.session_fileitem_left_download_layout);
                    holder.fileNameTv = (TextView) convertView.findViewById(R.id.session_fileitem_left_name_tv);


                    holder.fileLayout = convertView.findViewById(R.id.session_fileitem_left_iv_content_layout);
                    holder.descTv = (TextView) convertView.findViewById(R.id.session_fileitem_left_iv_content_desc);
                    holder.descDivider = convertView.findViewById(R.id.session_fileitem_left_iv_content_desc_line);

                    holder.fileProgressLayout = convertView.findViewById(R.id.session_fileitem_left_pb_layout);
                    holder.fileProgress = (ProgressBar) convertView.findViewById(R.id.session_fileitem_left_download_pb);
                    holder.filePercentTv = (TextView) convertView.findViewById(R.id.session_fileitem_left_download_percent_tv);

                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_smsitem_left_forward_tv);
                    break;
                }
                case LAYOUT_RIGHT_FILE: {
                    convertView = layoutInflater.inflate(R.layout.session_item_file_right, null);

                    holder.downloadTv = (TextView) convertView.findViewById(R.id.session_fileitem_right_download_tv);
                    holder.downloadCompleteIv = (ImageView) convertView.findViewById(R.id.session_fileitem_right_download_complete_iv);
                    holder.downloadLayout = convertView.findViewById(R.id.session_fileitem_right_download_layout);
                    holder.fileNameTv = (TextView) convertView.findViewById(R.id.session_fileitem_right_name_tv);

                    holder.fileLayout = convertView.findViewById(R.id.session_fileitem_right_iv_content_layout);
                    holder.descTv = (TextView) convertView.findViewById(R.id.session_fileitem_right_iv_content_desc);
                    holder.descDivider = convertView.findViewById(R.id.session_fileitem_right_iv_content_desc_line);
                    holder.sendErrorIv = (ImageView) convertView.findViewById(R.id.session_fileitem_right_send_error_iv);
                    holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.session_fileitem_right_send_pb);

                    holder.fileProgressLayout = convertView.findViewById(R.id.session_fileitem_right_pb_layout);
                    holder.fileProgress = (ProgressBar) convertView.findViewById(R.id.session_fileitem_right_download_pb);
                    holder.filePercentTv = (TextView) convertView.findViewById(R.id.session_fileitem_right_download_percent_tv);

                    holder.forwardTv = (TextView) convertView.findViewById(R.id.session_fileitem_right_forward_tv);
                    break;
                }
            }

            // These ids are looked up in every layout. A layout without one of them leaves that
            // holder field null.
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.session_item_nickname_tv);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.session_item_avatar_iv);
            holder.avatarBg = convertView.findViewById(R.id.session_item_avatar_bg_iv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.session_item_nickname_time_tv);

            // The holder is stored as the view's tag, so a recycled view reuses its cached
            // children without further findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding always runs, for new and recycled views alike. The common part runs first, then
        // exactly one kind-specific binder picked by the same layout type.
        PersonChatHistoryListDef def = (PersonChatHistoryListDef) this.getItem(position);
        bindCommonItem(holder, def, layoutType);

        switch (layoutType) {
            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT: {
                bindTextItem(holder, def); break;
            }
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC: {
                bindPicItem(holder, def); break;
            }
            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE: {
                bindVoiceItem(holder, def, layoutType); break;
            }
            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO: {
                bindVideoItem(holder, def); break;
            }
            case LAYOUT_LEFT_FILE:
            case LAYOUT_RIGHT_FILE: {
                bindFileItem(holder, def); break;
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per LayoutType value. This must stay in step with the ordinals returned by
        // getItemViewType, because ListView keeps recycled views per type index.
        return LayoutType.values().length;
    }
}
