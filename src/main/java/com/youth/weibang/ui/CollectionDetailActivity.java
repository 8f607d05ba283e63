/*
 * Displays one saved message passed in the launching Intent as a CollectMsgListDef: a header with
 * avatar, sender name, optional recipient name and save time, then a content block chosen by
 * message type. onCreate must run initData before initView, because initView and every init*View
 * method read collectMsg, localFilePath, contentWidth/contentHeight and textStyler, which initData
 * sets. Most content builders inflate a layout and add it to rootLayout; the text, unsupported and
 * position views use views already in the activity layout instead. File, voice and QR content
 * reach the network or local caches on demand through downloadFile, downloadVoice and
 * QrCodeImageLoader, and the shared AudioPlayerManager singleton is paused and released with this
 * screen's lifecycle.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.weibang.swaggerclient.model.Pos;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.download.FileDownloader;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.ui.card.SchemeCardView;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.QrCodeImageLoader;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 收藏详情界面
 */
public class CollectionDetailActivity extends BaseActivity{


    /**
     * Also returned by getKey, so the key this screen reports is its simple class name.
     */
    private static final String TAG = CollectionDetailActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Voice widgets, set only by initVoiceView and updated by the playVoice listener as playback
     * moves.
     */
    private ImageView voicePlayIv;
    private ProgressBar voiceProgressBar;
    /**
     * File widgets, set only by initFileView; refreshFileIcon and updateDownloadProgress use them,
     * so those two may only run for file messages.
     */
    private TextView fileNameTv;
    private View fileDownloadLayout;
    private View fileDownloadCompleteIv;
    private TextView fileDownloadCompleteTv;
    private View fileDownloadProgressLayout;
    private ProgressBar fileDownloadProgressBar;
    private TextView fileDownloadPercentTv;
    private TextView descTv;
    private SimpleDraweeView videoIv;
    private SimpleDraweeView avatarIv;
    private SimpleDraweeView fileDefBgSiv;
    private PrintView fileDefBgIcon;
    /**
     * Path of a local copy of the message's file. Empty means none is known: the file view then
     * offers a download, and downloadFile's onSuccess fills it so the next tap opens the file.
     */
    private String localFilePath = "";
    /**
     * Last progress percentage that was logged by downloadFile's onProgress, used to throttle its
     * log output; starts at 0 so the first callback always logs.
     */
    private int downloadPercent = 0;

    private FrameLayout rootLayout;

    /**
     * Formats emoji in user text before it is placed in a TextView; obtained in initView before
     * any content builder runs.
     */
    private EmojiParser textFormatter;

    private TextView collectTimeTv;
    private TextView userNameTv;
    private TextView userSubnameTv;
    private View collectTimeLine;
    /**
     * The message being shown. initData replaces a missing extra with an empty def, so after
     * onCreate this is not null.
     */
    private CollectMsgListDef collectMsg = null;


    /**
     * Registration with EventBus comes first so onEventMainThread can receive removal results for
     * the lifetime of the screen, and initData must precede initView because the views read the
     * fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_detail_layout);
        EventBus.getDefault().register(this);

        initData(getIntent());

        initView();


    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away so no further events reach a destroyed screen,
        // then releases the shared audio player used by playVoice.
        EventBus.getDefault().unregister(this);
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Closes the screen when a WB_REMOVE_COLLECT_MSG_MANY_API event reports code 200; any other
     * code, or any other event option, leaves the screen open. The "取消收藏" menu item is the code on
     * this screen that calls UserStatusHelper.removeCollectMsgs.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_REMOVE_COLLECT_MSG_MANY_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                this.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared audio player gets the key first; only when it reports the key unhandled does
        // normal activity key handling (such as Back) run.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground, so audio does not keep
        // playing behind another activity.
        AudioPlayerManager.getInstance().pause();
    }

    /**
     * Size for QR card images, computed in initData as screen width minus 60dp and a 16:9 height.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    /**
     * Emoji styling helper applied to the plain text view in initTextView.
     */
    private EmojiTextHelper textStyler = null;

    /**
     * Loads the message from the "collection_def" extra and derives the values the views need; it
     * must run before initView.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            collectMsg = (CollectMsgListDef) intent.getSerializableExtra("collection_def");
        }

        // A null Intent or a missing or mistyped extra falls through to an empty def, so later
        // getters are called on an object rather than on null.
        if (collectMsg == null) {
            collectMsg = new CollectMsgListDef();
        }

        // Logs the message id and type, which decide the content builder chosen in initView.
        Timber.i("initData >>> msgid = %s, type = %s", collectMsg.getMsgId(), collectMsg.getMsgType());

        textStyler = EmojiTextHelper.getInstance(this);
        // Looks up a cached local path for the original URL; a non-empty result lets the file view
        // open the file without downloading.
        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(collectMsg.getOUrl());

        // Width in pixels available for card content, screen width less 60dp of side space.
        contentWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(60, this);
        // Integer division happens before the multiply: for contentWidth 1020, 1020 / 16 = 63 and
        // 63 * 9 = 567, so the height can be a few pixels below an exact 16:9.
        contentHeight = contentWidth / 16 * 9;

    }

    /**
     * The view must sit in a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams; margins are in pixels, not dp.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }


    /**
     * Fills the header, builds the overflow menu, then picks exactly one content builder from the
     * message type; types in none of the lists fall to initUnsupportedView.
     */
    private void initView() {
        setHeaderText("详情");
        showHeaderBackBtn(true);

        // The menu is built on each tap, so its items reflect the current collectMsg.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<PopMenuItem> menuItems = new ArrayList<>();

                // Notice-board videos get no forward item; every other type offers "转发", which
                // goes through forwardMessage.
                if (collectMsg.getMsgType() != ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
                    menuItems.add(PopMenuItem.newItem("转发", new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            forwardMessage();
                        }
                    }));
                }

                menuItems.add(PopMenuItem.newItem("取消收藏", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        // The removal request carries a single entry mapping the collect id to its
                        // message type; the result comes back as an event handled in
                        // onEventMainThread.
                        ContentValues cv = new ContentValues();
                        cv.put(collectMsg.getCollectId(), collectMsg.getMsgType());
                        UserStatusHelper.removeCollectMsgs(getMyUid(), cv);
                    }
                }));

                showPopupMenuView(menuItems);
            }
        });

        rootLayout = (FrameLayout) findViewById(R.id.collection_detail_root);
        avatarIv = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        collectTimeTv = (TextView) findViewById(R.id.collection_detail_collect_time_tv);
        collectTimeLine = findViewById(R.id.collection_detail_collect_time_line);
        userNameTv = (TextView) findViewById(R.id.collection_item_user_name_tv);

        textFormatter = EmojiParser.getInstance(getApplicationContext());
        userSubnameTv = (TextView) findViewById(R.id.collection_item_user_subname_tv);

        // The save time is shown in the pattern yyyy.MM.dd HH:mm, for example 2 and a half hours
        // past noon shows as HH:mm 14:30.
        collectTimeTv.setText("收藏于" + DateUtils.format(collectMsg.getCollectTime(), "yyyy.MM.dd HH:mm"));
        userNameTv.setText(collectMsg.getDsName());
        userNameTv.setTextColor(Color.parseColor("#404040"));

        int msgType = collectMsg.getMsgType();

        // Only org-scoped types (org text, picture, audio, file, video, card, standard share and
        // position) show the recipient name under the sender; all others hide the subname line
        // entirely.
        if ( ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_CARD.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_STANDARD_SHARE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == msgType) {
            userSubnameTv.setText(collectMsg.getRecipientName());
            userSubnameTv.setVisibility(View.VISIBLE);
        } else {
            userSubnameTv.setText("");
            userSubnameTv.setVisibility(View.GONE);
        }

        // Notice-board videos show the organisation avatar with its name and the app theme; every
        // other type shows the sender's user avatar.
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType) {
            AvatarLoader.loadOrgAvatar(this,
                    avatarIv,
                    collectMsg.getOrgAvatar(),
                    collectMsg.getOrgName(),
                    getAppTheme());
        } else {
            AvatarLoader.loadUserAvatar(CollectionDetailActivity.this, avatarIv, collectMsg.getDsAvatarUrl(), true);
        }

        // Text-like types, including SMS actions, go to the plain text view.
        if ( ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_SMS.getValue() == msgType ) {

            initTextView();

        } else if ( ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_O2O_IMG.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_IMG.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_IMG.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_IMG.getValue() == msgType ) {
            // Picture types from users, orgs, groups, notice boards, sends and activities share
            // one image builder.
            initPicView();
        } else if ( ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == msgType ) {
            // Voice types; the builder expects getAudioLength to hold a parseable number.
            initVoiceView();

        }  else if ( ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue() == msgType ) {
            // Non-notice videos open their URL externally; notice-board videos are handled by
            // initVideoPartView further down.
            initVideoView();

        } else if ( ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_TAG_GROUP_POS.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue() == msgType ) {
            // Position messages use the position view built into the activity layout.
            initPosView();

        } else if (ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == msgType ) {
            // File messages support local opening or on-demand download.
            initFileView();

        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType) {
            // Checked after the other branches, but MSG_NOTICE_BOARD_VIDEO appears in none of
            // them, so the order does not change which builder runs.
            initVideoPartView();
        } else if (ListenerServerNotify.MessageType.MSG_SEND_O2O_CARD.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_CARD.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_CARD.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_CARD.getValue() == msgType) {
            // Card messages, which may hold either a QR code or a plain image.
            initCardView();
        } else if (ListenerServerNotify.MessageType.MSG_O2O_STANDARD_SHARE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_STANDARD_SHARE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_STANDARD_SHARE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getValue() == msgType){
            // Scheme-based standard share cards.
            initStandardCard();
        }


        else {
            // 不支持的类型
            initUnsupportedView();
        }

    }

    /**
     * Reuses the picture detail layout for a card: the plain image view is hidden and the drawee
     * view shows either a generated QR code or the card's top picture.
     */
    private void initCardView() {
        CollectMsgListDef collectMsgListDef = collectMsg;

        // Parses the card JSON stored on the message; the QR branches below read its action def,
        // type and title.
        final CardMsgDef cardDef = CardMsgDef.newDef(collectMsgListDef != null ? collectMsgListDef.getCardMsgJson() : "");

        View contentLayout;

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout params of its root are not applied until it is
        // added to rootLayout.
        contentLayout = inflater.inflate(R.layout.collection_pic_detail_view, null);

        View headerLayout = contentLayout.findViewById(R.id.collection_detail_imgview_inner_header_view);
        SimpleDraweeView avatar = (SimpleDraweeView) contentLayout.findViewById(R.id.collection_detail_qrcode_avatar);
        TextView name = (TextView) contentLayout.findViewById(R.id.collection_detail_qrcode_name_tv);
        TextView expired = (TextView) contentLayout.findViewById(R.id.collection_detail_qrcode_expired_tv);
        TextView func = (TextView) contentLayout.findViewById(R.id.collection_detail_qrcode_func_tv);
        View line = contentLayout.findViewById(R.id.collection_detail_qrcode_line);
        View innerView = contentLayout.findViewById(R.id.collection_detail_imgview_inner_view);
        innerView.setVisibility(View.VISIBLE);

        // The ImageView used for picture messages is hidden so only the drawee view shows the card
        // image.
        View pic_content = contentLayout.findViewById(R.id.collection_detail_pic_content_iv);
        pic_content.setVisibility(View.GONE);
        SimpleDraweeView cardView = (SimpleDraweeView) contentLayout.findViewById(R.id.collection_detail_drawee_view);
        cardView.setVisibility(View.VISIBLE);

        // All QR-specific parts start hidden; only the BuildQRCode branch below turns the header,
        // function text and divider back on.
        avatar.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        func.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        expired.setVisibility(View.GONE);


        // 如果是二维码，需要添加一个二维码外框
        if (cardDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {

            // The rounded background frames the QR code; the plain-image branch uses a transparent
            // background instead.
            innerView.setBackgroundResource(R.drawable.dialog_backg_corner);

            // 机构、视频、通知二维码
            if (TextUtils.equals("OrgQRCode", cardDef.getType())
                    || TextUtils.equals("VideoQRCode", cardDef.getType())
                    || TextUtils.equals("Notice", cardDef.getType())) {
                // The expiry text is made visible for org, video and notice QR codes only; for
                // user and group codes it stays hidden though its text is still set below.
                expired.setVisibility(View.VISIBLE);


                AvatarLoader.loadQrCodeOrgAvatar(this, avatar, cardDef.getActionDef().getQrCodeAvatar());


            }
            // 用户二维码
            else if (TextUtils.equals("UserQRCode", cardDef.getType())) {
                AvatarLoader.loadQrCodeUserAvatar(this, avatar, cardDef.getActionDef().getQrCodeAvatar(), true);


            }
            // 群组二维码
            else if (TextUtils.equals("QunQRCode", cardDef.getType())) {
                // Group QR avatars are loaded with an empty source string.
                AvatarLoader.loadQrCodeQunAvatar(CollectionDetailActivity.this, avatar, "");

            }


            // 设置内容
            name.setText(cardDef.getTitle());
            // Expiry and function descriptions come from the action def, which is known to be
            // non-null in this branch.
            expired.setText(cardDef.getActionDef().getExpiredDesc());
            func.setText(cardDef.getActionDef().getFuncDesc());

            headerLayout.setVisibility(View.VISIBLE);
            func.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // QR cards get a fixed 16:9 box of contentWidth by contentHeight from initData.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            params.width = contentWidth;
            params.height = contentHeight;
            cardView.setLayoutParams(params);

            // A cache name is derived from the QR payload plus its avatar, so the same code with a
            // different avatar maps to a different image.
            String fileId = com.youth.weibang.wxpay.StringHasher.hash(cardDef.getActionDef().getQrCode() + cardDef.getActionDef().getQrCodeAvatar(), "");
            String encodeUrl = fileId+ ".JPEG";

            String localPath = AudioCacheManager.getInstance().getLocalPath(encodeUrl);
            Timber.i("initCardView >>> localPath = %s", localPath);
            // A non-empty cached path is loaded directly; otherwise QrCodeImageLoader renders the
            // code from the payload, avatar and card type.
            if (!TextUtils.isEmpty(localPath)) {
                AvatarLoader.loadImage(this, cardView, localPath);
            } else {
                QrCodeImageLoader.loadQrCode(this, cardView, cardDef.getActionDef().getQrCode(), cardDef.getActionDef().getQrCodeAvatar(), cardDef.getType(), null);
            }
        }
        // 只有图片
        else {

            // Cards whose action is not BuildQRCode just show their top picture, keeping the
            // drawee view's layout size.
            innerView.setBackgroundColor(Color.TRANSPARENT);
            AvatarLoader.loadImage(this, cardView, cardDef.getTopPicUrl());


        }



        // 标题
        TextView desc_tv = (TextView) contentLayout.findViewById(R.id.collection_detail_pic_desc_tv);
        // The title is formatted for emoji and allowed unlimited lines.
        desc_tv.setText(this.textFormatter.formatEmoji(cardDef.getTitle()));
        desc_tv.setTextColor(Color.parseColor("#404040"));
        desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc_tv.setMaxLines(Integer.MAX_VALUE);


        rootLayout.addView(contentLayout);


        // Taps use the same BuildQRCode test as above: QR cards open QRPreviewActivity with the
        // raw card JSON, other cards run their action JSON through UIHelper.startWbAction.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
                    QRPreviewActivity.start(CollectionDetailActivity.this, ImgPreviewDef.newCardDef(collectMsg.getCardMsgJson()));
                } else {
                    UIHelper.startWbAction(CollectionDetailActivity.this, cardDef.getActionJson());
                }
            }
        });
    }


    /**
     * Builds the file view, storing its widgets in fields so refreshFileIcon and
     * updateDownloadProgress can update them during and after a download.
     */
    private void initFileView() {

        View fileLayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        fileLayout = inflater.inflate(R.layout.notice_file_bean, null);
        fileLayout.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);

        descTv = (TextView) fileLayout.findViewById(R.id.notice_item_desc_tv);
        descTv.setMaxLines(10000);
        fileNameTv = (TextView) fileLayout.findViewById(R.id.notice_item_file_name_tv);
        fileDownloadLayout = fileLayout.findViewById(R.id.notice_item_file_download_layout);
        fileDownloadCompleteIv = fileLayout.findViewById(R.id.notice_item_file_download_complete_iv);
        fileDownloadCompleteTv = (TextView) fileLayout.findViewById(R.id.notice_item_file_download_complete_tv);
        fileDownloadProgressLayout = fileLayout.findViewById(R.id.notice_item_file_download_progress_layout);
        fileDownloadProgressBar = (ProgressBar) fileLayout.findViewById(R.id.notice_item_file_download_progress_bar);
        fileDownloadPercentTv = (TextView) fileLayout.findViewById(R.id.notice_item_file_download_percent_tv);
        fileDefBgSiv = (SimpleDraweeView) fileLayout.findViewById(R.id.notice_item_file_def_bg_siv);
        fileDefBgIcon = (PrintView) fileLayout.findViewById(R.id.notice_item_file_def_bg_icon);

        // Runs after the icon fields are bound, since it writes to fileDefBgIcon and fileDefBgSiv.
        refreshFileIcon();

        fileNameTv.setText(textFormatter.formatEmoji(collectMsg.getFileName()));
        descTv.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));

        // With a local copy already known, the progress area is hidden and "点击查看" is shown;
        // otherwise the layout's own initial state stays.
        if (!TextUtils.isEmpty(localFilePath)) {
            fileDownloadProgressLayout.setVisibility(View.GONE);
            fileDownloadLayout.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setText("点击查看");
            fileDownloadCompleteIv.setVisibility(View.VISIBLE);

        }

        descTv.setTextColor(Color.parseColor("#404040"));
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        descTv.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(fileLayout);

        // The whole file block is tappable. A known local path opens the file directly; with none,
        // a confirm dialog is shown and only its confirm button starts downloadFile.
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(localFilePath)) {
                    FileUtils2.openFile(CollectionDetailActivity.this, localFilePath);
                } else {
                    DialogUtils.showConfirmDialog(
                            CollectionDetailActivity.this,
                            "",
                            "是否下载文件",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    downloadFile(collectMsg.getFileName(), collectMsg.getOUrl());
                                }
                            });
                }
            }
        });

    }

    /**
     * Shows the original image at full width with its height matched to the image's aspect ratio
     * once Glide has decoded it.
     */
    private void initPicView() {

        View picLayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        picLayout = inflater.inflate(R.layout.collection_pic_detail_view, null);
        final ImageView picView = (ImageView) picLayout.findViewById(R.id.collection_detail_pic_content_iv);

        // Loading is asynchronous; the listener below resizes the view when the image arrives,
        // before Glide puts it on the view.
        ImageLoader2.loadWithListener(
                CollectionDetailActivity.this,
                picView,
                collectMsg.getOUrl(),
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (picView == null) {
                            return false;
                        }

                        // FIT_XY stretches the image to the view, which is safe here only because
                        // the height is set to match the aspect ratio just below.
                        if (picView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            picView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // 按图片宽高比调整控件高度
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) picView.getLayoutParams();

                        // Scale is the view's inner width over the image's own width: a
                        // 1000px-wide view with no padding and a 500x300 image gives scale 2.0.
                        float scale = (float) (picView.getWidth() - picView.getPaddingLeft() - picView.getPaddingRight()) / resource.getIntrinsicWidth();
                        // Continuing that example, 300 * 2.0 = 600, plus vertical padding, becomes
                        // the new view height, keeping the 5:3 shape.
                        int viewHeight = Math.round(resource.getIntrinsicHeight() * scale) + picView.getPaddingTop() + picView.getPaddingBottom();
                        params2.height = viewHeight;
                        picView.setLayoutParams(params2);

                        // Returning false lets Glide set the resource on the target itself.
                        return false;
                    }
                }
        );

        // 标题
        TextView desc_tv = (TextView) picLayout.findViewById(R.id.collection_detail_pic_desc_tv);
        desc_tv.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));
        desc_tv.setTextColor(Color.parseColor("#404040"));
        desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc_tv.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(picLayout);

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIFs, matched by a lower-cased ".gif" ending, open in the GIF preview;
                // everything else opens the image preview with a one-item list at index 0.
                if (collectMsg.getOUrl().toLowerCase().endsWith(".gif")) {
                    GifPreviewActivity.start(CollectionDetailActivity.this, ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_NONE, "", 0, "", collectMsg.getOUrl()));
                } else {
                    List<String > urls = new ArrayList<>();
                    urls.add(collectMsg.getOUrl());
                    ImagePreviewSampleActivity.startWithUrls(CollectionDetailActivity.this, urls, 0);
                }

            }
        });

    }

    /**
     * Shows the position block that lives in the activity layout itself; nothing is added to
     * rootLayout for this type, and getPos must be non-null.
     */
    private void initPosView() {
        findViewById(R.id.collection_detail_pos_view).setVisibility(View.VISIBLE);

        TextView nameTv = (TextView) findViewById(R.id.collection_detail_name_tv);
        TextView subnameTv = (TextView) findViewById(R.id.collection_detail_subname_tv);

        // An empty address title hides the title line, leaving only the address.
        if (!TextUtils.isEmpty(collectMsg.getPos().getAddressTitle())) {
            nameTv.setText(collectMsg.getPos().getAddressTitle());
        } else {
            nameTv.setVisibility(View.GONE);
        }

        subnameTv.setText(collectMsg.getPos().getAddress());

        findViewById(R.id.collection_detail_pos_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // GPS values are converted on each tap; missing coordinates become 0.0, 0.0 via
                // toLatLng.
                LatLng latLng = toLatLng(collectMsg.getPos());
                UIHelper.requestLocationShare(CollectionDetailActivity.this,
                        collectMsg.getPos().getAddressTitle(), collectMsg.getPos().getAddress(),
                        latLng.latitude, latLng.longitude);

            }
        });

    }

    /**
     * Builds a scheme share card; if the JSON does not parse, nothing is shown below the header.
     */
    private void initStandardCard(){
        Timber.i("initStandardCard >>> ");

        CollectMsgListDef collectMsgListDef = collectMsg;

        SchemeCardDef def = SchemeCardDef.parseJson(collectMsgListDef != null ? collectMsgListDef.getCardMsgJson() : "");

        // parseJson returning null ends the method before the time line or card view is touched.
        if(def == null){
            return;
        }
        // 显示标题时间条
        collectTimeLine.setVisibility(View.VISIBLE);
        // 12 is in pixels because setMargins takes pixels, giving the save time a little space
        // above the card.
        setViewMargins( collectTimeTv, 0, 0, 0, 12);
        // The card view is handed rootLayout and the parsed def; its header is hidden because this
        // screen already shows the sender header.
        SchemeCardView schemeCardView = new SchemeCardView(this, rootLayout, def);
        schemeCardView.setHeaderVisibility(View.GONE);
        schemeCardView.setMaxLines(Integer.MAX_VALUE);

    }

    /**
     * Shows the message text in the activity layout's own text view; the second setText replaces
     * the first with the emoji-formatted version.
     */
    private void initTextView() {
        TextView textView = (TextView) findViewById(R.id.collection_textview);
        textView.setText(collectMsg.getTextContent());
        textView.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));
        textStyler.applyTo(textView);
        textView.setVisibility(View.VISIBLE);
        // rootLayout is hidden because nothing is added to it for text messages.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses the text view to tell the user this message type cannot be shown, hiding rootLayout
     * as the text view does.
     */
    private void initUnsupportedView() {
        TextView textView = (TextView) findViewById(R.id.collection_textview);
        textView.setText("当前版本不支持该类型消息，请升级到最新版本");
        textView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a default video picture and a description; tapping hands the URL to whatever app
     * handles ACTION_VIEW.
     */
    private void initVideoView() {
        View fileLayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        fileLayout = inflater.inflate(R.layout.notice_video_bean, null);
        TextView titleTv = (TextView) fileLayout.findViewById(R.id.notice_item_title_tv);
        titleTv.setVisibility(View.GONE);
        videoIv = (SimpleDraweeView) fileLayout.findViewById(R.id.notice_item_video_iv);
        // A fixed placeholder drawable is used; no thumbnail is loaded for these videos.
        videoIv.setImageResource(R.drawable.vedio_def_bg);
        rootLayout.addView(fileLayout);

        TextView desc_tv = (TextView) fileLayout.findViewById(R.id.notice_item_desc_tv);
        desc_tv.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));
        desc_tv.setTextColor(Color.parseColor("#404040"));
        desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc_tv.setMaxLines(Integer.MAX_VALUE);

        // An empty description hides the text view so no blank gap is left.
        if (TextUtils.isEmpty(collectMsg.getTextContent())) {
            desc_tv.setVisibility(View.GONE);
        }

        videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = collectMsg.getOUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }

                    // If no installed app can handle the Intent, startActivity throws
                    // ActivityNotFoundException, which is not caught here.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Empty URLs show an invalid-link toast instead of starting anything.
                    ToastUtils.show(CollectionDetailActivity.this, "链接不合法");
                }

            }
        });

    }

    /**
     * Notice-board videos replace the header text set in initView: the org name replaces the
     * sender name, and the channel name, if any, replaces the subname.
     */
    private void initVideoPartView() {
        userNameTv.setText(collectMsg.getOrgName());

        if (TextUtils.isEmpty(collectMsg.getChannelName())) {
            userSubnameTv.setVisibility(View.GONE);
        } else {
            userSubnameTv.setText(collectMsg.getChannelName());
            userSubnameTv.setVisibility(View.VISIBLE);
        }

        View picLayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        picLayout = inflater.inflate(R.layout.collection_item_pic_part, null);
        SimpleDraweeView picView = (SimpleDraweeView) picLayout.findViewById(R.id.collection_item_pic_imageview);

        // Thumbnail width is screen width minus 24dp; height uses the same integer 16:9 step as
        // initData, so a 1056px width gives 1056 / 16 * 9 = 594.
        int width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(24, this);
        int height = width / 16 * 9;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
        params.width = width;
        params.height = height;

        // 8dp above and below separates the thumbnail from the header and the title.
        params.topMargin = DensityUtils.dp2px(8, this);
        params.bottomMargin = DensityUtils.dp2px(8, this);

        picView.setLayoutParams(params);
        // Placeholder and error drawables are both 16:9, matching the box, and FIT_CENTER keeps
        // the image's shape inside it.
        AvatarLoader.loadImageWithPlaceholder(
                CollectionDetailActivity.this,
                picView,
                collectMsg.getOUrl(),
                R.drawable.loading16_9_noblank,
                R.drawable.loading_error16_9_noblank,
                ScalingUtils.ScaleType.FIT_CENTER);

        TextView titleTv = (TextView) picLayout.findViewById(R.id.collection_item_pic_titletv);
        titleTv.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));
        titleTv.setTextColor(Color.parseColor("#404040"));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setMaxLines(Integer.MAX_VALUE);

        // The title is made visible only when there is text; otherwise it keeps the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(collectMsg.getTextContent())) {
            titleTv.setVisibility(View.VISIBLE);
        }

        rootLayout.addView(picLayout);

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback goes by message id with an empty first argument, not by the thumbnail
                // URL.
                VideoPlayingActivity.startPlaying(CollectionDetailActivity.this, "", collectMsg.getMsgId());


            }
        });

    }

    /**
     * Builds the voice view: tapping play downloads the audio first and then starts it, and the
     * description and length are shown beside the button.
     */
    private void initVoiceView() {
        View voiceLayout;
        LayoutInflater inflater = LayoutInflater.from(this);
        voiceLayout = inflater.inflate(R.layout.notice_voice_bean, null);
        voiceLayout.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        voicePlayIv = (ImageView) voiceLayout.findViewById(R.id.notice_item_voice_play);
        voiceProgressBar = (ProgressBar) voiceLayout.findViewById(R.id.notice_item_voice_progressbar);
        rootLayout.addView(voiceLayout);

        voicePlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL cannot be downloaded, so a playback-failed toast is shown instead.
                if (!TextUtils.isEmpty(collectMsg.getOUrl())) {
                    downloadVoice();
                } else {
                    ToastUtils.show(CollectionDetailActivity.this, "语音播放失败");
                }
            }
        });

        TextView desc_tv = (TextView) voiceLayout.findViewById(R.id.notice_item_desc_tv);
        desc_tv.setText(textFormatter.formatEmoji(collectMsg.getTextContent()));
        desc_tv.setTextColor(Color.parseColor("#404040"));
        desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc_tv.setMaxLines(Integer.MAX_VALUE);



        // getAudioLength must be a numeric string; null throws NullPointerException and
        // non-numeric text throws NumberFormatException from parseDouble.
        double aLength = Double.parseDouble(collectMsg.getAudioLength());
        TextView voiceLength = (TextView) voiceLayout.findViewById(R.id.notice_item_voice_length);
        // The length is truncated, not rounded: "12.7" shows as 12''.
        voiceLength.setText(((int) aLength) + "''");
    }

    /**
     * Turns the position's GPS list into a LatLng, reading index 0 as latitude and index 1 as
     * longitude.
     */
    private LatLng toLatLng(Pos pos) {
        // A null position, a null list, or fewer than two values all give 0.0, 0.0 rather than
        // throwing.
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return new LatLng(0.00, 0.00);
        }

        return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
    }

    /**
     * Picks the file icon colour and text from the local path, and for image files shows a
     * thumbnail instead; called at setup and again after a download so the icon can change once
     * the file exists.
     */
    private void refreshFileIcon() {
        fileDefBgIcon.setIconColor(FileUtils2.getFileIconColor(this, localFilePath));
        fileDefBgIcon.setIconText(FileUtils2.getFileIconText(this, localFilePath));

        //判断当前文件是否是图片
        if (FileUtils2.isImageFile(localFilePath)) {
            // The icon is made INVISIBLE rather than GONE, so it keeps its space while the
            // thumbnail shows.
            fileDefBgSiv.setVisibility(View.VISIBLE);
            AvatarLoader.loadFileThumbnail(this, fileDefBgSiv, localFilePath);
            fileDefBgIcon.setVisibility(View.INVISIBLE);
        } else {
            fileDefBgSiv.setVisibility(View.GONE);
            fileDefBgIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards by message id and type, passing the contact-picker source from getSelectContactType
     * along with the recipient and sender names.
     */
    private void forwardMessage () {
        int stype = getSelectContactType(collectMsg.getMsgType());
        SelectContactActivity.startForwardMessage(this, collectMsg.getMsgId(), collectMsg.getMsgType(), stype, collectMsg.getRecipientName(), collectMsg.getDsName());
    }

    /**
     * Maps a message type to the contact-picker source: user and one-to-one position types give
     * SOURCE_FORWARD, org types SOURCE_ORG, notice-board types SOURCE_NOTICE, group types
     * SOURCE_GROUP and action or activity-position types SOURCE_ACTIVITY.
     */
    private int getSelectContactType(int msgType) {
        if (ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_FORWARD;
        }

        if (ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_ORG;
        }

        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType) {
            return SelectContactActivity.SOURCE_NOTICE;
        }

        if (ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_GROUP;
        }

        if (ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_ACTIVITY;
        }

        // Types in none of the lists, such as cards, files other than user and org files, and
        // standard shares, get 0.
        return 0;
    }

    /**
     * Downloads the voice file named by the message and plays it from the returned path once
     * AudioDownloader reports it ready.
     */
    private void downloadVoice() {

        AudioDownloader.getInstance().download(CollectionDetailActivity.this, collectMsg.getOUrl(), collectMsg.getFileName(), null, new AudioDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(String path) {
                Timber.i("downloadVoice >>> loaclAudioUrl = %s", path);

                playVoice(path);
            }
        });
    }

    /**
     * Plays a local audio file through the shared player and mirrors its state on the play icon
     * and progress bar.
     */
    private void playVoice(String localUrl) {

        AudioPlayerManager.getInstance().play(localUrl, new AudioPlayer.AudioPlayListener() {
            @Override
            public void onPrepared() {
                voicePlayIv.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onStop() {
                voicePlayIv.setImageResource(R.drawable.wb3_record_play);
            }

            @Override
            public void onProgress(int max, int current) {
                // Updates with current above max are skipped, so the bar never receives a progress
                // beyond its max.
                if (max >= current) {
                    if (voiceProgressBar != null) {
                        voiceProgressBar.setMax(max);
                        voiceProgressBar.setProgress(current);
                    }
                }

            }

            @Override
            public void onCompletion() {
                // On completion and on error the bar is reset to 0, and the play icon returns so a
                // new tap replays from the start.
                voicePlayIv.setImageResource(R.drawable.wb3_record_play);
                voiceProgressBar.setProgress(0);
            }

            @Override
            public void onError() {
                voicePlayIv.setImageResource(R.drawable.wb3_record_play);
                voiceProgressBar.setProgress(0);
                ToastUtils.show(CollectionDetailActivity.this, "语音播放失败");
            }
        });
    }

    /**
     * Downloads the file into the app's cache directory and, on success, records the URL-to-path
     * mapping so later visits find the local copy.
     */
    private void downloadFile(String fileName, final String url) {
        // A hash of the URL goes before the file name, so two files with the same name but
        // different URLs map to different cache files.
        final File cacheFile = FileUtils3.getCacheFile(this,
                Integer.toHexString(String.valueOf(url).hashCode()) + "_" + fileName);

        // Without a cache file there is nowhere to write, so the download is not started and no
        // message is shown.
        if (cacheFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }

        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());

        FileDownloader.download(url, cacheFile, new UploadCallback() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is in percent; an unknown total (0 or less) gives -1. For 300 of 1000
                // bytes this is 30.0.
                double progress = totalSize > 0 ? (double) bytesWritten * 1.0 / (double) totalSize * 100.0 : -1.00;

                // 进度每增加超过 5% 才记录一次日志
                if (downloadPercent == 0 || (int)progress - downloadPercent > 5) {
                    // Logs only the first time and then when progress climbs more than 5 points
                    // past the last logged value: from 3, a callback at 7 is not logged (4) but
                    // one at 9 is (6), and 9 becomes the new reference.
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    downloadPercent = (int)progress;

                    updateDownloadProgress(bytesWritten, totalSize);
                } else {
                    // The UI is updated on every callback; only logging is throttled.
                    updateDownloadProgress(bytesWritten, totalSize);
                }
            }

            @Override
            public void onSuccess() {
                // A zero-length file counts as a failure, so an empty response is not recorded as
                // a cached copy.
                if (cacheFile != null && cacheFile.length() > 0) {
                    // Saving the mapping lets initData's getSourceFilePathOfUrl find this file the
                    // next time the screen opens.
                    FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(url, cacheFile.getAbsolutePath()));
                    // Setting the path makes the next tap on the file view open it instead of
                    // asking to download again.
                    localFilePath = cacheFile.getAbsolutePath();
                    refreshFileIcon();
                } else {
                    ToastUtils.show(CollectionDetailActivity.this, "下载文件失败");
                }

            }

            @Override
            public void onFailure() {
                ToastUtils.show(CollectionDetailActivity.this, "下载文件失败");
            }
        });

    }

    /**
     * Shows download progress in the file view and switches back to the "点击查看" state once all
     * bytes are written.
     */
    private void updateDownloadProgress(long bytesWritten, long totalSize) {
        double progress = totalSize > 0 ? (double) bytesWritten * 1.0 / (double) totalSize * 100.0 : -1.00;
        // The percentage is formatted with no decimals in US locale: 512 of 2048 bytes gives 25.0,
        // shown as "25%"; an unknown total shows "-1%".
        String progressDesc = String.format(Locale.US, "%2.0f%%", progress);

        fileDownloadProgressLayout.setVisibility(View.VISIBLE);
        fileDownloadLayout.setVisibility(View.GONE);
        // The bar uses raw byte counts as max and progress, so it needs no percentage.
        fileDownloadProgressBar.setMax((int) totalSize);
        fileDownloadProgressBar.setProgress((int) bytesWritten);
        fileDownloadPercentTv.setText(progressDesc);

        // When written bytes reach the total, the progress area gives way to the completed state;
        // a total of 0 or less meets this test on the first callback.
        if (bytesWritten >= totalSize) {
            fileDownloadProgressLayout.setVisibility(View.GONE);
            fileDownloadLayout.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setVisibility(View.VISIBLE);
            fileDownloadCompleteTv.setText("点击查看");
            fileDownloadCompleteIv.setVisibility(View.VISIBLE);

            refreshFileIcon();

        }
    }

}
