/*
 * Renders group chat history as ListView rows and routes taps and long presses on them.
 * getItemViewType sorts each message by sender, the local user's uid against anyone else, and by
 * stored message type into left or right text, picture, voice, video or file layouts. getView
 * inflates a layout only when no recycled view is given and caches its views in a holder tag. It
 * then calls bindHeader and one type-specific bind method, and those set click handlers that call
 * MessageListener, showMessageMenu or playVoice. Voice rows may download audio automatically,
 * based on network flags captured once in the constructor.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.common.ChatHelper;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.SessionListDef1.SessionType;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.SkinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows must be GroupChatHistoryListDef objects, because getItem results are cast to that type in
 * getItemViewType and getView. The adapter keeps the caller's list reference as given, so callers
 * change that list and then call notifyDataSetChanged.
 */
public class GroupSessionAdapter extends BaseAdapter {

    private static final String TAG = GroupSessionAdapter.class.getSimpleName();

    /**
     * Host activity, used as the Context for dialogs, toasts, the clipboard, skin and network
     * lookups, and for starting the forward screen.
     */
    Activity activity = null;
    /**
     * Taken from the activity in the constructor and used by getView to inflate every row layout.
     */
    private LayoutInflater inflater = null;
    /**
     * Formats message and description text before it is placed in a TextView; see
     * setFormattedText.
     */
    private EmojiParser textFormatter = null;
    /**
     * Raw list shared with the caller; getCount treats null as zero rows.
     */
    private List items = null;

    /**
     * The three download flags are read once in the constructor and never refreshed, so a network
     * change after construction does not change which voice messages bindVoiceItem fetches
     * automatically.
     */
    private boolean wifiAutoDownload = false;
    /**
     * True when a mobile connection was up at construction; it triggers automatic download only
     * when wifiAutoDownload is false.
     */
    private boolean mobileAutoDownload = false;
    /**
     * True when Wi-Fi was connected at construction; it gates automatic download only while
     * wifiAutoDownload is true.
     */
    private boolean wifiOnlyDownload = false;

    //消息点击事件的监听接口
    MessageListener listener = null;

    ChatHelper voicePlayer = null;

    /**
     * Skin helper applied to each TextView right after setFormattedText has set its text.
     */
    private SkinHelper  textDecorator;

    /**
     * 创建一个"群聊会话"的Adapter适配器
     */
    public GroupSessionAdapter(Activity activity, List items, MessageListener listener) {
        super();
        this.activity = activity;
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        this.textFormatter = new EmojiParser(activity);
        this.listener = listener;

        this.wifiAutoDownload = com.youth.weibang.util.AppConfig.isWifiAutoDownload();
        this.mobileAutoDownload = com.youth.weibang.utils.NetworkUtils.isMobileConnected(this.activity);
        this.wifiOnlyDownload = com.youth.weibang.utils.NetworkUtils.isWifiConnected(this.activity);

        voicePlayer = new ChatHelper();

        textDecorator = SkinHelper.getInstance(activity);
    }

    /**
     * Substitutes an empty GroupListDef when UserManager has no entry, so callers never get null
     * and must test its fields instead, as forwardMessage does with the group id.
     */
    private GroupListDef getGroup(String groupId) {
        GroupListDef def = com.youth.weibang.data.UserManager.getGroupListDef(groupId);
        if (def == null) {
            def = new GroupListDef();
        }

        return def;
    }

    /**
     * Every description and text body passes through this one step, so formatting and skinning
     * stay the same for all message types.
     */
    private void setFormattedText(TextView textView, String text) {
        textView.setText(textFormatter.format(text));
        textDecorator.apply(textView);
    }

    //**********************************************文件消息***************************************************/

    private void bindFileItem(final MessageViewHolder holder, final GroupChatHistoryListDef item) {

        // Fills a file row with the name, an optional description, the downloaded state and the
        // tap and long-press handlers. Listeners are set again on every bind because holders are
        // recycled, and an older anonymous listener would still hold the previous row's message.
        if (holder == null || item == null) {
            return;
        }

        //文件名称
        if (!TextUtils.isEmpty(item.getFileName())) {
            holder.fileNameTv.setText(item.getFileName());
        } else {
            // Fallback label used when the message carries no file name.
            holder.fileNameTv.setText("\u6587\u4ef6");
        }

        //扩展内容(描述信息)
        try {
            // The description and its divider are shown or hidden together. Any exception from
            // formatting or colour parsing is caught and printed, and the row keeps whatever text
            // and colour were set before the failure.
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);

                setFormattedText(holder.descTv, item.getExtraTextDesc());
                // The text colour is changed only when a colour string is present; otherwise the
                // view keeps its current colour, which on a recycled row is whatever the last bind
                // set.
                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    //当前皮肤为Weibang6并且是自己发送的消息
                    if (PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        // Case trace: with skin Weibang6, colour "#404040" and a sender uid equal
                        // to the local user's uid, the text becomes white. Change any one of the
                        // three, for example the sender, and the stored colour is parsed instead.
                        holder.descTv.setTextColor(Color.parseColor(("#ffffff")));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //文件是否已下载到本地
        if (TextUtils.isEmpty(item.getLocalFileUrl())) {
            // An empty local path means the file is not on the device, so the completion icon is
            // hidden and the not-downloaded label is shown; a present path shows the icon and the
            // other label.
            holder.downloadCompleteIv.setVisibility(View.GONE);
            holder.downloadTv.setText("\u70b9\u51fb\u4e0b\u8f7d");
        } else {
            holder.downloadCompleteIv.setVisibility(View.VISIBLE);
            holder.downloadTv.setText("\u70b9\u51fb\u67e5\u770b");
        }

        // A tap on the file area only passes the message to the listener's onFileClick; with a
        // null listener the tap does nothing.
        holder.fileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileClick(item);
                }
            }
        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        holder.fileLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(item);
                return true;
            }
        });
    }

    /**
     * Binds the parts every layout shares: time, avatar, a nickname for incoming rows, the forward
     * source, and the send status for outgoing rows. getView calls it before the type-specific
     * bind.
     */
    private void bindHeader(final MessageViewHolder holder, final GroupChatHistoryListDef item, final MessageLayoutType type) {

        if (holder == null || item == null) {
            return;
        }

        //消息时间
        String time = com.youth.weibang.utils.DateUtils.formatMsgTime(item.getMsgTime());
        holder.timeTv.setText(time);

        // The user info and display name are looked up from UserManager on every bind by sender
        // uid, and the display name is scoped to this message's group.
        UserInfoDef userInfo = com.youth.weibang.data.UserManager.getUserInfo(item.getUid());
        String displayName = com.youth.weibang.data.UserManager.getGroupMemberDisplayName(item.getUid(), item.getGroupId());

        //头像
        ImageLoader2.displayTypedImage(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), holder.avatarIv);
        // The avatar click is attached to the background view, not to the avatar image itself.
        holder.avatarBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });

        //别人发送的消息显示昵称
        if (type == MessageLayoutType.LAYOUT_LEFT_TEXT
                || type == MessageLayoutType.LAYOUT_LEFT_PIC
                || type == MessageLayoutType.LAYOUT_LEFT_VOICE
                || type == MessageLayoutType.LAYOUT_LEFT_VIDEO
                || type == MessageLayoutType.LAYOUT_LEFT_FILE) {
            // Only incoming layouts show a nickname; right-side rows skip this step.
            holder.nicknameTv.setText(displayName);
        }

        //转发来源
        if (item.isShareMsg()) {
            // Visibility is set in both branches, so a recycled row that showed a forward source
            // does not keep it for an ordinary message.
            holder.forwardTv.setVisibility(View.VISIBLE);
            holder.forwardTv.setText(item.getFromMsgDesc());
        } else {
            holder.forwardTv.setVisibility(View.GONE);
        }

        //自己发送的消息显示发送状态
        if (type == MessageLayoutType.LAYOUT_RIGHT_TEXT
                || type == MessageLayoutType.LAYOUT_RIGHT_PIC
                || type == MessageLayoutType.LAYOUT_RIGHT_VOICE
                || type == MessageLayoutType.LAYOUT_RIGHT_VIDEO
                || type == MessageLayoutType.LAYOUT_RIGHT_FILE) {
            // Only outgoing layouts reach bindSendStatus, and those are exactly the layouts whose
            // holders get sendPb and sendErrorIv in getView.
            bindSendStatus(holder, item, type);
        }

        // Text layouts never assign descTv, so the null check skips them; for the other layouts it
        // makes links in the description clickable.
        if (holder.descTv != null) {
            holder.descTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Plays the audio at path through the VoicePlayer singleton and drives the voice row's
     * animation. On start the animated background image is shown and started; on stop the static
     * image is restored. playVoice calls it once a local path is available.
     */
    private void loadLinkPreview(final MessageViewHolder viewHolder, String path) {

        // An empty path leaves nothing local to play, so no playback is attempted.
        if(viewHolder == null || TextUtils.isEmpty(path)) return;

        VoicePlayer.getInstance().play(this.activity, path, new VoicePlayer.VoicePlayListener(){

            @Override
            public void onPlayStart() {
                viewHolder.animBgIv.setVisibility(View.VISIBLE);
                viewHolder.animIv.setVisibility(View.GONE);

                // The animation is started only if the drawable is an AnimationDrawable; any other
                // drawable is just shown.
                if (viewHolder.animBgIv.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) viewHolder.animBgIv.getDrawable()).start();
                }
            }

            @Override
            public void onPlayStop() {
                viewHolder.animBgIv.setVisibility(View.GONE);
                viewHolder.animIv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 长按显示菜单
     */
    private void showMessageMenu(final GroupChatHistoryListDef msg) {
        // Builds the long-press menu from the message type and send state, then shows it titled
        // with the sender's display name in this group. Text, picture, file and voice messages get
        // type-specific items, and every message, video included, gets the delete item.
        if (msg != null) {
            List<MenuItem> menuItemList = new ArrayList<MenuItem>();
            final String displayName = com.youth.weibang.data.UserManager.getGroupMemberDisplayName(msg.getUid(), msg.getGroupId());

            // The menu branches on the stored message type decoded through CommentType, not on the
            // layout the row uses.
            CommentType commentType = CommentType.fromValue(msg.getMsgType());

            //如果是文字、图片、语音、文件消息
            if (commentType == CommentType.MSG_QUN_TEXT
                    || commentType == CommentType.MSG_QUN_PICTURE
                    || commentType == CommentType.MSG_QUN_FILE
                    || commentType == CommentType.MSG_QUN_AUDIO) {

                //复制
                if (commentType == CommentType.MSG_QUN_TEXT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The copy item is added only for text and only on API 11 and above, where
                    // setPrimaryClip on android.content.ClipboardManager exists.
                    menuItemList.add(new MenuItem("\u590d\u5236", new MenuClickListener() {
                        @Override
                        public void onItemClick() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                //得到剪贴板管理器
                                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the raw message content, not the formatted text shown in
                                // the row, as a plain-text clip with no label.
                                cmb.setPrimaryClip(ClipData.newPlainText(null, msg.getIMContent()));
                            }

                            Toast.makeText(activity, "已复制文字", Toast.LENGTH_SHORT).show();
                        }
                    }));
                }

                //分享
                if (commentType == CommentType.MSG_QUN_TEXT) {

                    // For text, the content handed to forwardMessage is the message body.
                    menuItemList.add(new MenuItem("\u5206\u4eab", new MenuClickListener() {
                        @Override
                        public void onItemClick() {
                            forwardMessage(msg, msg.getIMContent());
                        }
                    }));
                }

                //分享
                if (commentType == CommentType.MSG_QUN_PICTURE) {

                    // For pictures, the content handed to forwardMessage is the local picture
                    // path.
                    menuItemList.add(new MenuItem("\u5206\u4eab", new MenuClickListener() {
                        @Override
                        public void onItemClick() {
                            forwardMessage(msg, msg.getPMLocalUrl());
                        }
                    }));
                }

                //文件路径
                if ((commentType == CommentType.MSG_QUN_FILE) && !TextUtils.isEmpty(msg.getLocalFileUrl())) {
                    // Offered only once the file has a local path; the handler shows that path in
                    // a dialog whose button just closes it.
                    menuItemList.add(new MenuItem("\u6587\u4ef6\u8def\u5f84", new MenuClickListener() {
                        @Override
                        public void onItemClick() {
                            String message = msg.getLocalFileUrl();
                            new AlertDialog.Builder(activity)
                                    .setTitle("文件路径")
                                    .setMessage(message)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }));
                }

                //转发
                if (msg.isMsgSendSucceed()) {
                    // Forwarding is offered only after a successful send, and here the content
                    // passed is the sender's display name rather than the message body.
                    menuItemList.add(new MenuItem("\u8f6c\u53d1", new MenuClickListener() {
                        @Override
                        public void onItemClick() {
                            forwardMessage(msg, displayName);
                        }
                    }));
                }
            }

            //删除消息
            menuItemList.add(new MenuItem("\u5220\u9664\u6d88\u606f", new MenuClickListener() {
                @Override
                public void onItemClick() {

                    // Deletion asks for confirmation first; only the positive button calls
                    // deleteMessage, and the negative button, with a null listener, just closes
                    // the dialog.
                    new AlertDialog.Builder(activity)
                            .setTitle("确认删除")
                            .setMessage("确认删除此消息吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteMessage(msg);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }));


            if (menuItemList.size() > 0) {
                ListMenuDialog.show(activity, displayName, menuItemList);
            }

        }
    }

    private void downloadVoice(final GroupChatHistoryListDef item, final ProgressBar progressBar, final VoiceDownloadListener downloadListener){
        AudioDownloader.getInstance().download(activity, item.getVMUrl(), item.getMsgId(), progressBar, new VoiceDownloadListener(){

            @Override
            public void onDownloaded(String localPath) {
                item.setVMLocalUrl("file://" + localPath);
            }

            @Override
            public void onDownloaded(boolean isSuccess) {
                //如果下载语音成功,通知调用方
                if (isSuccess) {

                    if (downloadListener != null) {
                        downloadListener.onDownloaded(isSuccess);
                    }

                }
            }
        });
    }

    /**
     * 会话界面："转发"消息
     */
    private void forwardMessage(final GroupChatHistoryListDef msg, String content) {

        // Opens SelectContactActivity to pick a target. It passes the message id and type, the
        // source group name and the given content, plus the group entry type, id and name under
        // weibang intent keys. A null message does nothing.
        if (msg != null) {

            String groupName = "";

            // getGroup never returns null, so the real test is the group id. For an unknown group,
            // groupName stays empty and that empty name goes into both name extras.
            GroupListDef gld = getGroup(msg.getGroupId());
            if (gld != null && !TextUtils.isEmpty(gld.getGroupId())) {
                groupName = gld.getGroupName();
            }

            //跳转到转发会话选择页
            //把消息Id,消息的类型,消息的来源,消息的来源id,消息的来源名称一并发出,
            Intent intent = new Intent(activity, SelectContactActivity.class);
            // Enum values travel as ordinals, so the receiving screen must map them back using the
            // same enum order.
            intent.putExtra(SelectContactActivity.EXTRA_FORWARD_TYPE, SelectContactActivity.Usage.TRANSMIT_MSG.ordinal());
            intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, msg.getMsgId());
            intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, msg.getMsgType());
            intent.putExtra(SelectContactActivity.EXTRA_SESSION_TYPE, SelectContactActivity.SOURCE_GROUP);
            intent.putExtra(SelectContactActivity.EXTRA_SOURCE_NAME, groupName);
            intent.putExtra(SelectContactActivity.EXTRA_CONTENT, content);
            intent.putExtra("weibang.intent.action.ENTER_TYPE", EnterType.ENTER_GROUP.ordinal());
            intent.putExtra("weibang.intent.action.ENTER_ID", msg.getGroupId());
            intent.putExtra("weibang.intent.action.ENTER_NAME", groupName);
            activity.startActivity(intent);
        }
    }

    //**********************************************视频消息***************************************************/

    private void bindVideoItem(final MessageViewHolder holder, final GroupChatHistoryListDef item) {

        // Fills a video row with the description, a tap that plays through the listener, and the
        // long-press menu. The menu is attached to both the image and the surrounding layout, so a
        // long press on either opens it.
        if (holder == null || item == null) {
            return;
        }

        //扩展内容(描述信息)
        try {
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);

                setFormattedText(holder.descTv, item.getExtraTextDesc());
                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    //当前皮肤为Weibang6并且是自己发送的消息
                    if (PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        holder.descTv.setTextColor(Color.parseColor(("#ffffff")));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        //播放视频
        holder.videoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(item);
                }
            }
        });

        holder.videoIv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(item);
                return true;
            }
        });

        holder.videoLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(item);
                return true;
            }
        });

    }

    //**********************************************语音消息***************************************************/

    private void bindVoiceItem(final MessageViewHolder holder, final GroupChatHistoryListDef item, final MessageLayoutType type) {

        // Fills a voice row with the description, unread badge, duration, optional automatic
        // download and the tap handlers. Its description is always made visible, whereas the other
        // types hide it when it is empty.
        if (holder == null || item == null) {
            return;
        }

        //扩展内容
        try{
            // The voice description is shown again on every bind, and the click toggle below can
            // hide it until the row is bound again.
            holder.descTv.setVisibility(View.VISIBLE);
            setFormattedText(holder.descTv, item.getExtraTextDesc());
            if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                //当前皮肤为Weibang6并且是自己发送的消息
                if (PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6
                        && TextUtils.equals(item.getExtraDescColor(), "#404040")
                        && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                    holder.descTv.setTextColor(Color.parseColor(("#ffffff")));
                } else {
                    holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //控制未读取语音时的未读状态显示
        if (item.isVmReaded() || TextUtils.isEmpty(item.getMsgId()) || type != MessageLayoutType.LAYOUT_LEFT_VOICE) {
            // The badge shows only for an incoming voice row that has a server id and is not yet
            // marked read. For example, an outgoing voice, or one with an empty id, never shows
            // it.
            holder.unreadIv.setVisibility(View.GONE);
        } else {
            holder.unreadIv.setVisibility(View.VISIBLE);
        }

        //显示语音长度
        holder.durationTv.setText(item.getVMLength() + " ''");
        //隐藏语音下载进度
        holder.voicePb.setVisibility(View.GONE);

        //如果本地不存在语音消息
        if (TextUtils.isEmpty(item.getVMLocalUrl())) {

            //判断wifi情况下是否开启自动下载，并且自动下载
            if (this.wifiAutoDownload) {
                //当前网络状态是否是wifi连接
                if (this.wifiOnlyDownload) {
                    // Automatic download trace: with wifiAutoDownload true and Wi-Fi connected, it
                    // downloads. With wifiAutoDownload true and no Wi-Fi, nothing happens, even on
                    // mobile. With wifiAutoDownload false and mobile connected, it downloads. No
                    // progress bar is passed, and a success redraws the list so the row rebinds
                    // with its new local path.
                    downloadVoice(item, null, new VoiceDownloadListener() {
                        @Override
                        public void onDownloaded(boolean isSuccess) {
                            if (isSuccess) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            //当前网络状态是否是2G/3G网络
            else if (this.mobileAutoDownload) {
                // Reached only when Wi-Fi automatic download is off; the mobile flag then decides
                // on its own.
                downloadVoice(item, null, new VoiceDownloadListener() {
                    @Override
                    public void onDownloaded(boolean isSuccess) {
                        if (isSuccess) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        //播放语音
        holder.voiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bubble marks the message read and then plays or downloads it; see
                // playVoice.
                playVoice(holder, item);
            }
        });

        //显示语音扩展信息
        holder.descTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the description flips it between visible and gone. Each bind resets it
                // from the message, so a recycled row does not keep it.
                if (holder.descTv.getVisibility() == View.VISIBLE) {
                    holder.descTv.setVisibility(View.GONE);
                } else {
                    holder.descTv.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.voiceLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(item);
                return true;
            }
        });

    }

    /**
     * 删除消息
     */
    final void deleteMessage(final GroupChatHistoryListDef item) {
        // A null item does nothing.
        if (item != null) {

            // Messages that have a server id are deleted through the server. Those without one, such
            // as unsent local messages, exist only here and are removed by their local guid.
            if (!TextUtils.isEmpty(item.getMsgId())) {
                // Server-side deletion goes through UserManager with the group session type, the
                // group id and the message id.
                com.youth.weibang.data.UserManager.deleteMessage(SessionType.SESSION_GROUP, item.getGroupId(), item.getMsgId());
            } else {
                GroupChatHistoryListDef.deleteByGuid(item.getGroupId(), item.getMsgGuid(), item.getMsgType());
                // The local branch posts a WB_DELETE_NORMAL_MSG_ONE event carrying 200 and the
                // string "qun"; the server branch posts nothing here.
                WBEventBus.post(WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ONE, 200, (Object) "qun");
            }

        }
    }

    /**
     * 播放语音
     */
    final void playVoice(final MessageViewHolder holder, final GroupChatHistoryListDef msg) {
        //设置为已读
        msg.setVmReaded(true);
        // The read state changes on the in-memory message and the badge before any URL check, so
        // the badge clears even when neither URL is set. It is persisted only by the
        // updateVoiceStatus call in the local branch.
        holder.unreadIv.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(msg.getVMLocalUrl())) {
            // Records the local path with status 1 for this group message before playback starts.
            com.youth.weibang.data.UserManager.updateVoiceStatus(SessionType.SESSION_GROUP, msg.getGroupId(), msg.getMsgId(),
                    msg.getVMLocalUrl(), 1);
            loadLinkPreview(holder, msg.getVMLocalUrl());
        } else if (!TextUtils.isEmpty(msg.getVMUrl())) {
            // With no local copy but a remote URL, the file is downloaded with the row's progress
            // bar and played only on success. With neither URL, nothing plays.
            downloadVoice(msg, holder.voicePb, new VoiceDownloadListener() {
                @Override
                public void onDownloaded(boolean isSuccess) {
                    if (isSuccess) {
                        //下载语音成功后播放
                        loadLinkPreview(holder, msg.getVMLocalUrl());
                    }
                }
            });
        }
    }

    /**
     * Shows sending progress or a failure icon on outgoing rows and wires the failure icon to a
     * resend confirmation.
     */
    private void bindSendStatus(final MessageViewHolder holder, final GroupChatHistoryListDef msg, final MessageLayoutType type) {

        // A holder lacking either view is skipped entirely, click handler included.
        if (holder.sendPb == null || holder.sendErrorIv == null) return;

        //尚无消息Id且未发送失败,显示发送进度
        if (TextUtils.isEmpty(msg.getMsgId()) && msg.isMsgSendSucceed()) {
            // State by field: no message id and send flag true shows only the spinner; no id and
            // flag false shows only the error icon. Any id hides both, whatever the flag says.
            holder.sendPb.setVisibility(View.VISIBLE);
            holder.sendErrorIv.setVisibility(View.GONE);

        }

        //消息发送失败,显示叉叉
        else if (TextUtils.isEmpty(msg.getMsgId()) && !msg.isMsgSendSucceed()) {
            holder.sendPb.setVisibility(View.GONE);
            holder.sendErrorIv.setVisibility(View.VISIBLE);
        }

        else {
            holder.sendPb.setVisibility(View.GONE);
            holder.sendErrorIv.setVisibility(View.GONE);
        }

        //点击发送失败图标,重新发送
        holder.sendErrorIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resend dialog only hands the message to listener.onResendMessage; the
                // adapter itself neither resends it nor changes its state.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onResendMessage(msg);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage("确定要重新发送吗?")
                        .show();
                // A tap outside the dialog also closes it without resending.
                dialog.setCanceledOnTouchOutside((true));

            }
        });
    }

    //**********************************************图片消息***************************************************/

    //绑定图片部件的具体数据
    private void bindPicItem(final MessageViewHolder holder, final GroupChatHistoryListDef item) {

        // Fills a picture row with the description, the thumbnail, a tap that views the picture
        // through the listener, and the long-press menu.
        if (holder == null || item == null) {
            return;
        }

        //扩展内容(描述信息)
        try{
            if (TextUtils.isEmpty(item.getExtraTextDesc())) {
                holder.descTv.setVisibility(View.GONE);
                holder.descDivider.setVisibility(View.GONE);
            } else {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descDivider.setVisibility(View.VISIBLE);

                setFormattedText(holder.descTv, item.getExtraTextDesc());
                if (!TextUtils.isEmpty(item.getExtraDescColor())) {
                    //当前皮肤为Weibang6并且是自己发送的消息
                    if (PrefsHelper.getSkinStyle(this.activity) == R.style.youth_weibang_Skin_Weibang6
                            && TextUtils.equals(item.getExtraDescColor(), "#404040")
                            && TextUtils.equals(item.getUid(), UserSession.getMyUid())) {
                        holder.descTv.setTextColor(Color.parseColor(("#ffffff")));
                    } else {
                        holder.descTv.setTextColor(ThemeUtils.parseColor(item.getExtraDescColor()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //加载缩略图
        if (TextUtils.isEmpty(item.getPMThumbnailUrl()) && !TextUtils.isEmpty(item.getMsgId())) {
            // The placeholder drawable is used only for a message that has an id but no thumbnail
            // URL. A message without an id goes to the image loader even with an empty URL, and
            // any message with a thumbnail always does.
            holder.picIv.setImageResource(R.drawable.pictrue2_bg);
        } else {
            ImageLoader2.displayImage(item.getPMThumbnailUrl(), holder.picIv, null);
        }

        //点击图片，查看原图
        holder.picLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item);
                }
            }
        });

        holder.picLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(item);
                return true;
            }
        });

    }

    //************************************************文字消息***************************************************/

    private void bindTextItem(final MessageViewHolder holder, final GroupChatHistoryListDef msg) {

        // Fills a text row with formatted content and puts the long-press menu on the text view.
        if (holder == null || msg == null) {
            return;
        }

        setFormattedText(holder.contentTv, msg.getIMContent());
        // LinkMovementMethod makes spans in the formatted text clickable; it is set on every bind
        // along with the text.
        holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        holder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The long press is attached to the text view, which also receives the touches used for
        // link handling.
        holder.contentTv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(msg);
                return true;
            }
        });


    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields a fresh empty message instead of indexing into the list.
        return items != null && items.size()>0 ? items.get(position) : new GroupChatHistoryListDef();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    //根据每个item的View布局类型来获取当前具体位置对应的View类型（用于convertView回收和复用）
    @Override
    public int getItemViewType(int position) {

        // Maps sender and message type to a MessageLayoutType ordinal. The local user's messages
        // take right layouts and everyone else's take left layouts, and unlisted types fall back
        // to the text layout of that side. Example: a picture from another uid gives
        // LAYOUT_LEFT_PIC.ordinal().
        int type = MessageLayoutType.LAYOUT_RIGHT_TEXT.ordinal();
        GroupChatHistoryListDef def = (GroupChatHistoryListDef)getItem(position);

        if (def != null) {
            CommentType commentType = CommentType.fromValue(def.getMsgType());
            //如果是自己发出的消息
            if (TextUtils.equals(def.getUid(), UserSession.getMyUid())) {
                switch (commentType) {
                    case MSG_QUN_TEXT:
                        type = MessageLayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                        break;
                    case MSG_QUN_PICTURE:
                        type = MessageLayoutType.LAYOUT_RIGHT_PIC.ordinal();
                        break;
                    case MSG_QUN_AUDIO:
                        type = MessageLayoutType.LAYOUT_RIGHT_VOICE.ordinal();
                        break;
                    case MSG_QUN_VIDEO:
                        type = MessageLayoutType.LAYOUT_RIGHT_VIDEO.ordinal();
                        break;
                    case MSG_QUN_FILE:
                        type = MessageLayoutType.LAYOUT_RIGHT_FILE.ordinal();
                        break;
                    default:
                        type = MessageLayoutType.LAYOUT_RIGHT_TEXT.ordinal();
                        break;
                }
            }
            //别人发送的消息
            else {
                switch (commentType) {
                    case MSG_QUN_TEXT:
                        type = MessageLayoutType.LAYOUT_LEFT_TEXT.ordinal();
                        break;
                    case MSG_QUN_PICTURE:
                        type = MessageLayoutType.LAYOUT_LEFT_PIC.ordinal();
                        break;
                    case MSG_QUN_AUDIO:
                        type = MessageLayoutType.LAYOUT_LEFT_VOICE.ordinal();
                        break;
                    case MSG_QUN_VIDEO:
                        type = MessageLayoutType.LAYOUT_LEFT_VIDEO.ordinal();
                        break;
                    case MSG_QUN_FILE:
                        type = MessageLayoutType.LAYOUT_LEFT_FILE.ordinal();
                        break;
                    default:
                        type = MessageLayoutType.LAYOUT_LEFT_TEXT.ordinal();
                        break;
                }
            }
        }

        return type;
    }

    //返回当前类型中定义了多少种不同的View
    @Override
    public int getViewTypeCount() {
        // Every enum constant counts as a view type, so each ordinal that getItemViewType returns
        // is below this count, as ListView requires.
        return MessageLayoutType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView was built for the same view type, so its cached holder has the
        // fields this layout needs.
        View containView = convertView;
        MessageViewHolder holder = null;

        // This one type value chooses both the layout to inflate and the bind method below.
        MessageLayoutType type = MessageLayoutType.fromOrdinal(getItemViewType(position));

        //若进入此方法则需要创建新的ViewHolder，否则使用复用的ViewHolder
        if (containView == null) {
            // For a fresh holder, each case assigns only the views its layout has, and fields for
            // other layouts stay null; bindHeader and bindSendStatus check for that.
            holder = new MessageViewHolder();

            switch (type) {
                case LAYOUT_LEFT_TEXT:
                    // Inflating with a null parent means the root's layout parameters are not
                    // resolved against the list.
                    containView = inflater.inflate(R.layout.session_item_text_left, null);
                    //左边文本内容
                    holder.contentTv = (TextView) containView.findViewById(R.id.session_textitem_left_tv_content);
                    holder.contentLayout = containView.findViewById(R.id.session_textitem_left_tv_content_layout);
                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_textitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_TEXT:
                    containView = inflater.inflate(R.layout.session_item_text_right, null);
                    //右边文本内容
                    holder.contentTv = (TextView) containView.findViewById(R.id.session_textitem_right_tv_content);
                    holder.sendPb = (ProgressBar) containView.findViewById(R.id.session_textitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) containView.findViewById(R.id.session_textitem_right_send_error_iv);
                    holder.contentLayout = containView.findViewById(R.id.session_textitem_right_tv_content_layout);
                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_textitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_PIC:
                    containView = inflater.inflate(R.layout.session_item_pic_left, null);
                    //左边图片内容
                    holder.picLayout = containView.findViewById(R.id.session_picitem_left_iv_content_layout);
                    //图片
                    holder.picIv = (ImageView) containView.findViewById(R.id.session_picitem_left_iv_content);

                    //图片扩展描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_picitem_left_iv_content_desc_tv);
                    holder.descDivider = containView.findViewById(R.id.session_picitem_left_iv_content_devider);

                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_picitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_PIC:
                    containView = inflater.inflate(R.layout.session_item_pic_right, null);

                    //图片扩展描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_picitem_right_iv_content_desc_tv);
                    holder.descDivider = containView.findViewById(R.id.session_picitem_right_iv_content_devider);

                    //右边图片内容
                    holder.picLayout = containView.findViewById(R.id.session_picitem_right_iv_content_layout);
                    //图片
                    holder.picIv = (ImageView) containView.findViewById(R.id.session_picitem_right_iv_content);
                    holder.sendPb = (ProgressBar) containView.findViewById(R.id.session_picitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) containView.findViewById(R.id.session_picitem_right_send_error_iv);

                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_picitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_VOICE:
                    containView = inflater.inflate(R.layout.session_item_voice_left, null);
                    //语音描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_voiceitem_left_vm_desc_tv);
                    //语音下载进度
                    holder.voicePb = (ProgressBar) containView.findViewById(R.id.session_voiceitem_left_vm_content_pb);
                    //语音的未读状态
                    holder.unreadIv = (ImageView) containView.findViewById(R.id.session_voiceitem_left_unread_iv);
                    //语音播放时长
                    holder.durationTv = (TextView) containView.findViewById(R.id.session_voiceitem_left_duration_tv);
                    //语音播放动画（中间部分）
                    holder.animIv = (ImageView) containView.findViewById(R.id.session_voiceitem_left_anim_iv);
                    //语音播放动画（背景部分）
                    holder.animBgIv = (ImageView) containView.findViewById(R.id.session_voiceitem_left_anim_bg_iv);
                    //左边语音布局
                    holder.voiceLayout = containView.findViewById(R.id.session_voiceitem_left_vm_content_layout);

                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_voiceitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_VOICE:
                    containView = inflater.inflate(R.layout.session_item_voice_right, null);
                    //语音描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_voiceitem_right_vm_desc_tv);
                    //语音下载进度
                    holder.voicePb = (ProgressBar) containView.findViewById(R.id.session_voiceitem_right_vm_content_pb);
                    //语音的未读状态
                    holder.unreadIv = (ImageView) containView.findViewById(R.id.session_voiceitem_right_unread_iv);
                    //语音播放时长
                    holder.durationTv = (TextView) containView.findViewById(R.id.session_voiceitem_right_vm_duration_tv);
                    //语音发送的当前进度
                    holder.sendPb = (ProgressBar) containView.findViewById(R.id.session_voiceitem_right_send_pb);
                    //语音发送失败图标
                    holder.sendErrorIv = (ImageView) containView.findViewById(R.id.session_voiceitem_right_send_error_iv);
                    //语音播放动画（中间部分）
                    holder.animIv = (ImageView) containView.findViewById(R.id.session_voiceitem_right_anim_iv);
                    //语音播放动画（背景部分）
                    holder.animBgIv = (ImageView) containView.findViewById(R.id.session_voiceitem_right_anim_bg_iv);
                    //右边语音布局
                    holder.voiceLayout = containView.findViewById(R.id.session_voiceitem_right_vm_content_layout);
                    //转发
                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_voiceitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_VIDEO:
                    containView = inflater.inflate(R.layout.session_item_video_left, null);
                    //左边视频布局
                    holder.videoLayout = containView.findViewById(R.id.session_videoitem_left_iv_content_layout);
                    //视频
                    holder.videoIv = (ImageView) containView.findViewById(R.id.session_videoitem_left_iv_content);
                    //视频描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_videoitem_left_iv_content_desc);
                    holder.descDivider = containView.findViewById(R.id.session_videoitem_left_iv_content_desc_line);

                    //转发
                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_videoitem_left_forward_tv);
                    break;
                case LAYOUT_RIGHT_VIDEO:
                    containView = inflater.inflate(R.layout.session_item_video_right, null);
                    //视频描述
                    holder.descTv = (TextView) containView.findViewById(R.id.session_videoitem_right_iv_content_desc);

                    //右边视频布局
                    holder.videoLayout = containView.findViewById(R.id.session_videoitem_right_iv_content_layout);
                    //视频
                    holder.videoIv = (ImageView) containView.findViewById(R.id.session_videoitem_right_iv_content);

                    holder.descDivider = containView.findViewById(R.id.session_videoitem_right_iv_content_desc_line);

                    holder.sendPb = (ProgressBar) containView.findViewById(R.id.session_videoitem_right_send_pb);
                    holder.sendErrorIv = (ImageView) containView.findViewById(R.id.session_videoitem_right_send_error_iv);

                    //转发
                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_videoitem_right_forward_tv);
                    break;
                case LAYOUT_LEFT_FILE:
                    containView = inflater.inflate(R.layout.session_item_file_left, null);
                    //文件下载完成图标
                    holder.downloadCompleteIv = (ImageView) containView.findViewById(R.id.session_fileitem_left_download_complete_iv);
                    //文件下载状态文字
                    holder.downloadTv = (TextView) containView.findViewById(R.id.session_fileitem_left_download_tv);
                    //文件下载布局
                    holder.downloadLayout = containView.findViewById(R.id.session_fileitem_left_download_layout);
                    //文件的名称
                    holder.fileNameTv = (TextView) containView.findViewById(R.id.session_fileitem_left_name_tv);
                    //文件内容布局
                    holder.fileLayout = containView.findViewById(R.id.session_fileitem_left_iv_content_layout);
                    //文件描述信息文字
                    holder.descTv = (TextView) containView.findViewById(R.id.session_fileitem_left_iv_content_desc);

                    holder.descDivider = containView.findViewById(R.id.session_fileitem_left_iv_content_desc_line);

                    //进度布局
                    holder.downloadPbLayout = containView.findViewById(R.id.session_fileitem_left_pb_layout);
                    holder.downloadPb = (ProgressBar) containView.findViewById(R.id.session_fileitem_left_download_pb);
                    holder.downloadPercentTv = (TextView) containView.findViewById(R.id.session_fileitem_left_download_percent_tv);

                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_smsitem_left_forward_tv);

                    break;
                case LAYOUT_RIGHT_FILE:
                    containView = inflater.inflate(R.layout.session_item_file_right, null);
                    //文件下载状态文字
                    holder.downloadTv = (TextView) containView.findViewById(R.id.session_fileitem_right_download_tv);
                    //文件下载完成图标
                    holder.downloadCompleteIv = (ImageView) containView.findViewById(R.id.session_fileitem_right_download_complete_iv);
                    //文件下载布局
                    holder.downloadLayout = containView.findViewById(R.id.session_fileitem_right_download_layout);
                    //文件的名称
                    holder.fileNameTv = (TextView) containView.findViewById(R.id.session_fileitem_right_name_tv);
                    //文件内容布局
                    holder.fileLayout = containView.findViewById(R.id.session_fileitem_right_iv_content_layout);
                    //文件描述信息文字
                    holder.descTv = (TextView) containView.findViewById(R.id.session_fileitem_right_iv_content_desc);

                    holder.descDivider = containView.findViewById(R.id.session_fileitem_right_iv_content_desc_line);

                    holder.sendErrorIv = (ImageView) containView.findViewById(R.id.session_fileitem_right_send_error_iv);
                    holder.sendPb = (ProgressBar) containView.findViewById(R.id.session_fileitem_right_send_pb);

                    //进度布局
                    holder.downloadPbLayout = containView.findViewById(R.id.session_fileitem_right_pb_layout);
                    holder.downloadPb = (ProgressBar) containView.findViewById(R.id.session_fileitem_right_download_pb);
                    holder.downloadPercentTv = (TextView) containView.findViewById(R.id.session_fileitem_right_download_percent_tv);

                    holder.forwardTv = (TextView)containView.findViewById(R.id.session_fileitem_right_forward_tv);

                    break;
                default:
                    break;
            }


            // Views shared by all layouts are looked up after the switch; a layout lacking one
            // leaves that field null.
            holder.nicknameTv = (TextView) containView.findViewById(R.id.session_item_nickname_tv);
            // The skin colour is computed once, when the holder is created, so a reused holder
            // keeps the colour from its creation.
            holder.skinColor = ThemeUtils.getSkinColor(PrefsHelper.getSkinStyle(this.activity), true);
            holder.avatarIv = (ImageView) containView.findViewById(R.id.session_item_avatar_iv);
            holder.avatarBgView = containView.findViewById(R.id.session_item_avatar_bg_iv);
            holder.timeTv = (TextView) containView.findViewById(R.id.session_item_nickname_time_tv);

            // Caching the holder in the tag lets later calls skip inflation and the view lookups.
            containView.setTag(holder);

        } else {
            // Recycled row: the holder saved by setTag is reused as is.
            holder = (MessageViewHolder) containView.getTag();
        }

        // Binding runs on every call, for new and recycled rows alike, so every field that can be
        // visible must be set by the bind methods.
        GroupChatHistoryListDef item = (GroupChatHistoryListDef) getItem(position);

        // The header is bound first, then the type-specific part.
        bindHeader(holder, item, type);

        switch (type) {
            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindTextItem(holder, item);
                break;
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicItem(holder, item);
                break;
            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindVoiceItem(holder, item, type);
                break;
            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                bindVideoItem(holder, item);
                break;
            case LAYOUT_LEFT_FILE:
            case LAYOUT_RIGHT_FILE:
                bindFileItem(holder, item);
                break;

            default:
                break;
        }

        return containView;
    }
}
