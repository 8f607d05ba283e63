/*
 * Shows the details of one user who is barred from posting in an organization, and lets the
 * operator lift the ban. onCreate registers for EventBus and reads a BtpUserDef from the intent;
 * initView then fills in the header fields and builds one content block chosen by the banned
 * message's type (text, picture, voice, video, file or position). Voice and file blocks download
 * on demand, and localAudioPath and localFilePath keep the downloaded paths so later taps play or
 * open the file directly. The lift-ban request goes out through OrgDataManager, and its result
 * comes back as a WBEventBus event handled in onEventMainThread. The shared AudioPlayerManager is
 * paused in onPause and released in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.EmojiTextHelper;
import com.youth.weibang.widget.PrintAnimImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Opened through start(); all per-screen state sits in the fields below and is filled during
 * onCreate.
 */
public class BtpUserDetailActivity extends BaseActivity {

    /**
     * Also returned by getKey, so the activity's key is its simple class name.
     */
    private static final String TAG = BtpUserDetailActivity.class.getSimpleName();

    /**
     * Never null once loadBtpUser has run, because it falls back to an empty def when the intent
     * carries none.
     */
    private BtpUserDef btpUser;

    private SimpleDraweeView avatarIv;
    private TextView userNameTv;
    private TextView userSubnameTv;
    private TextView sourceTv;
    private TextView timeTv;
    private TextView msgTimeTv;
    private TextView operaterTv;
    private LinearLayout rootLayout;

    /**
     * Views of the inflated file block; only addFilePart assigns them, so updateDownloadProgress
     * depends on addFilePart having run first.
     */
    private TextView descTv;
    private TextView fileNameTv;
    private View downloadLayout;
    private TextView completeTv;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView percentTv;
    private ImageView completeIv;


    /**
     * Empty means no local copy is known; set from the file cache in loadBtpUser and again after a
     * successful download in downloadFile.
     */
    private String localFilePath = "";
    /**
     * Set by playVoice on the first playback, so later taps on the voice block skip the download.
     */
    private String localAudioPath = "";
    /**
     * Percent at the last logged progress update; starting at 0 makes the first update always log.
     */
    private int lastPercent = 0;

    /**
     * Applied to each description and message TextView after its text is set.
     */
    private EmojiTextHelper textStyler = null;

    /**
     * Converts message text into spannable text with emoji before display.
     */
    private EmojiParser textHelper;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must pair with the unregister in onDestroy, or the bus keeps a reference to
        // a destroyed activity; it is needed so the lift-ban result reaches onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.banned_user_detail_layout);
        // Must run before initView, because initView reads btpUser and addFilePart reads
        // localFilePath.
        loadBtpUser(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the shared player so audio started here does not keep playing after the screen
        // is gone.
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Only the lift-ban result is handled and other event options are ignored. Both outcomes toast
     * the event's data, but only code 200 closes the screen, so after a failure the user stays
     * here and can retry.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showToast(this, event.getData(), "");
            } else {
                ToastUtils.showToast(this, event.getData(), "");
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The audio player gets first refusal on key events; when it consumes one, the default
        // handling is skipped.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; onDestroy later releases the
        // player.
        AudioPlayerManager.getInstance().pause();
    }

    /**
     * The extra key must match the one read in loadBtpUser.
     */
    public static void start(Activity from, BtpUserDef btpUser) {
        Intent intent = new Intent(from, BtpUserDetailActivity.class);
        intent.putExtra("btp_def", btpUser);
        from.startActivity(intent);
    }

    private void loadBtpUser(Intent data) {

        if (data != null) {
            // getParcelableExtra returns null when the extra is absent, and the null check below
            // covers that.
            btpUser = data.getParcelableExtra("btp_def");

        }

        if (btpUser == null) {
            btpUser = new BtpUserDef();
        }

        // Looks up a cached local path for the message's original URL; addFilePart and its click
        // handler treat an empty result as not yet downloaded.
        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(btpUser.getBtpMsgDef().getOurl());

    }

    private void initView() {
        setHeaderText("被禁言人员详情");
        showHeaderBackBtn(true);

        this.textStyler = EmojiTextHelper.create(this);

        textHelper = EmojiParser.getInstance(getApplicationContext());

        avatarIv = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        userNameTv = (TextView) findViewById(R.id.collection_item_user_name_tv);
        userSubnameTv = (TextView) findViewById(R.id.collection_item_user_subname_tv);
        sourceTv = (TextView) findViewById(R.id.banned_user_source_tv);
        timeTv = (TextView) findViewById(R.id.banned_user_time_tv);
        operaterTv = (TextView) findViewById(R.id.banned_user_operater_tv);
        rootLayout = (LinearLayout) findViewById(R.id.bannec_user_rootview);
        msgTimeTv = (TextView) findViewById(R.id.banned_user_msgtime_tv);

        // The final argument is passed straight to AvatarLoader.
        AvatarLoader.loadAvatar(this, avatarIv, btpUser.getBtpUserAvatar(), true);
        userNameTv.setText(btpUser.getBtpUserName());
        // The organization line is hidden when the def has no organization name.
        if (TextUtils.isEmpty(btpUser.getBtpOrgName())) {
            userSubnameTv.setVisibility(View.GONE);
        } else {
            userSubnameTv.setText(btpUser.getBtpOrgName());
            userSubnameTv.setVisibility(View.VISIBLE);
        }

        String sourceTitle = btpUser.getEnterTitle();
        sourceTv.setText(EmojiParser.getInstance(getApplicationContext()).parseTitle(sourceTitle));

        // The ban time and the message send time use the same display pattern.
        timeTv.setText(DateUtils.format(btpUser.getBtpTime(), "yyyy.MM.dd HH:mm"));
        msgTimeTv.setText(DateUtils.format(btpUser.getBtpMsgDef().getSendTime(), "yyyy.MM.dd HH:mm"));

        operaterTv.setText(btpUser.getDisposeUserName());

        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // For anonymous messages the tap does nothing, so the sender's identity is not
                // exposed through the profile screen.
                if (!btpUser.getBtpMsgDef().isAnonymous()) {
                    // The user's remark for this organization is passed as the session argument of
                    // the person detail screen.
                    String sessionId = ContactDataHelper.getOrgRemark(getMyUid(), btpUser.getOrgId());
                    UIHelper.startNewPersonDetail(BtpUserDetailActivity.this, btpUser.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, btpUser.getOrgId(), sessionId, "");
                }

            }
        });

        // The ban-lift request is sent only after the confirmation dialog is accepted; its result
        // arrives asynchronously in onEventMainThread.
        findViewById(R.id.banned_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(BtpUserDetailActivity.this, "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在本组织发起消息和评论，可以在本组织修改自己的备注名", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrgDataManager.cancelBannedToPost(getMyUid(), btpUser.getOrgId(), btpUser.getBtpUid());
                    }
                });
            }
        });


        // The message type decides which content block is built below.
        int msgType = btpUser.getBtpMsgDef().getMsgType();

        // For enter type 1 no message block is built: the static message view shows a placeholder
        // and the message time is hidden.
        if (btpUser.getEnterType() == 1) {

            TextView textView = (TextView) findViewById(R.id.banned_user_msg_tv);
            textView.setText("无");
            textView.setVisibility(View.VISIBLE);
            msgTimeTv.setVisibility(View.GONE);

        } else {

            // Each branch groups the organization, notice-board, notice-comment, service-point,
            // service-point-activity and shared-media variants of one media kind; a type that
            // matches no branch leaves the content area empty.
            if (MessageType.MSG_ORG_TEXT.getValue() == msgType
                    || MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == msgType
                    || MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_COMMENT_TEXT.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT.getValue() == msgType
                    || MessageType.MSG_SHARE_MEDIA_COMMENT_TEXT_MSG.getValue() == msgType
                    ) {
                addTextPart();
            } else if (MessageType.MSG_ORG_PICTURE.getValue() == msgType
                    || MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType
                    || MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_COMMENT_PIC.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC.getValue() == msgType
                    || MessageType.MSG_SHARE_MEDIA_COMMENT_PIC_MSG.getValue() == msgType
                    ) {
                addPicPart();
            } else if (MessageType.MSG_ORG_AUDIO.getValue() == msgType
                    || MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == msgType
                    || MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_COMMENT_VOICE.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE.getValue() == msgType
                    || MessageType.MSG_SHARE_MEDIA_COMMENT_VOICE_MSG.getValue() == msgType
                   ) {
                addVoicePart();
            } else if (MessageType.MSG_ORG_VIDEO.getValue() == msgType
                    || MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType
                    || MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_COMMENT_VIDEO.getValue() == msgType
                    || MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO.getValue() == msgType
                    || MessageType.MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG.getValue() == msgType
                    ) {

                addVideoPart();

            } else if (MessageType.MSG_ORG_FILE.getValue() == msgType
                    || MessageType.MSG_NOTICE_BOARD_FILE.getValue() == msgType
                    ) {

                // Only organization and notice-board messages have a file variant here.
                addFilePart();
            } else if (MessageType.MSG_SEND_ORG_POS.getValue() == msgType) {
                addPosPart();
            }
        }


    }

    /**
     * Unlike the other media blocks, the position view is already in the layout and is only made
     * visible, not inflated.
     */
    private void addPosPart() {
        findViewById(R.id.banned_user_pos_view).setVisibility(View.VISIBLE);

        TextView posTitleTv = (TextView) findViewById(R.id.banned_user_name_tv);
        TextView posSubTitleTv = (TextView) findViewById(R.id.banned_user_subname_tv);

        // The title row is hidden when there is no address title, but the address line is always
        // set.
        if (!TextUtils.isEmpty(btpUser.getBtpMsgDef().getPosMsgDef().getAddressTitle())) {
            posTitleTv.setText(btpUser.getBtpMsgDef().getPosMsgDef().getAddressTitle());
        } else {
            posTitleTv.setVisibility(View.GONE);
        }

        posSubTitleTv.setText(btpUser.getBtpMsgDef().getPosMsgDef().getAddress());

        findViewById(R.id.banned_user_pos_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the title, address and coordinates to the shared location screen.
                UIHelper.requestLocationShare(BtpUserDetailActivity.this, btpUser.getBtpMsgDef().getPosMsgDef().getAddressTitle(), btpUser.getBtpMsgDef().getPosMsgDef().getAddress(), btpUser.getBtpMsgDef().getPosMsgDef().getLatitude(), btpUser.getBtpMsgDef().getPosMsgDef().getLongitude());
            }
        });
    }

    /**
     * Stores the block's views in fields so that download progress callbacks can update them
     * later.
     */
    private void addFilePart() {

        // Inflated without a parent; rootLayout.addView supplies the layout params when the view
        // is attached.
        View v = LayoutInflater.from(this).inflate(R.layout.file_view_part, null);


        descTv = (TextView) v.findViewById(R.id.file_part_desc_tv);
        fileNameTv = (TextView) v.findViewById(R.id.file_part_name_tv);
        downloadLayout = v.findViewById(R.id.file_part_download_layout);
        completeTv = (TextView) v.findViewById(R.id.file_part_download_complete_tv);
        progressLayout = v.findViewById(R.id.file_part_download_progress_layout);
        progressBar = (ProgressBar) v.findViewById(R.id.file_part_download_progress_bar);
        percentTv = (TextView) v.findViewById(R.id.file_part_download_percent_tv);
        completeIv = (ImageView) v.findViewById(R.id.file_part_download_complete_iv);

        fileNameTv.setText(textHelper.parse(btpUser.getBtpMsgDef().getFileName()));

        if (TextUtils.isEmpty(btpUser.getBtpMsgDef().getTextContent())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(textHelper.parse(btpUser.getBtpMsgDef().getTextContent()));
        }

        // Applied even when the description is hidden, which is harmless because the view is GONE.
        this.textStyler.applyTo(descTv);

        // A file that is already cached starts in the done state with its open prompt; otherwise
        // the layout's initial visibility shows the download state.
        if (!TextUtils.isEmpty(localFilePath)) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            completeTv.setVisibility(View.VISIBLE);
            completeTv.setText("点击查看");
            completeIv.setVisibility(View.VISIBLE);
        }

        rootLayout.addView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // localFilePath is set when the activity is created. A file downloaded on this
                // screen goes into the cache database and also updates this field.
                if (!TextUtils.isEmpty(localFilePath)) {
                    // Opens the cached file through FileUtils2 instead of downloading it again.
                    FileUtils2.openFile(BtpUserDetailActivity.this, localFilePath);
                } else {
                    // Downloading always asks first; declining leaves the block unchanged.
                    DialogUtils.showConfirmDialog(BtpUserDetailActivity.this, "", "是否下载文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            downloadFile(btpUser.getBtpMsgDef().getFileName(), btpUser.getBtpMsgDef().getOurl());

                        }
                    });
                }
            }
        });

    }

    private void addPicPart() {

        // Reuses the notice picture layout, with its title row hidden because a banned message has
        // no title.
        View v = LayoutInflater.from(this).inflate(R.layout.notice_pic_bean, null);

        TextView noticeTitleTv = (TextView) v.findViewById(R.id.notice_item_title_tv);
        noticeTitleTv.setVisibility(View.GONE);

        SimpleDraweeView noticeIv = (SimpleDraweeView) v.findViewById(R.id.notice_item_content_iv);

        // The image is two thirds of the screen width at 16:9, using integer division: for a 1080
        // px screen, 1080 / 3 * 2 = 720 wide and 720 / 16 * 9 = 405 high.
        int width = ScreenUtils.getScreenWidth(this);
        int itemWidth = width / 3 * 2;
        int itemHeight = itemWidth / 16 * 9;

        LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) noticeIv.getLayoutParams();
        iconLp.height = itemHeight;
        iconLp.width = itemWidth;
        iconLp.gravity = Gravity.LEFT;
        noticeIv.setLayoutParams(iconLp);

        AvatarLoader.load(this, noticeIv, btpUser.getBtpMsgDef().getOurl(), ScalingUtils.ScaleType.CENTER_CROP);

        TextView descTv = (TextView) v.findViewById(R.id.notice_item_desc_tv);
        if (TextUtils.isEmpty(btpUser.getBtpMsgDef().getTextContent())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(textHelper.parse(btpUser.getBtpMsgDef().getTextContent()));
        }

        this.textStyler.applyTo(descTv);

        // Lifts any line limit from the notice layout so the full banned text is visible.
        descTv.setMaxLines(Integer.MAX_VALUE);
        descTv.setTextColor(Color.parseColor("#404040"));

        rootLayout.addView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The preview gets a one-element list and opens at index 0, the only image.
                List<String> urlList = new ArrayList<>();
                urlList.add(btpUser.getBtpMsgDef().getOurl());
                ImagePreviewSampleActivity.startWithUrls(BtpUserDetailActivity.this, urlList, 0);

            }
        });

    }

    /**
     * Builds the voice block; a tap plays the cached audio or downloads it first.
     */
    private void addVoicePart() {

        View voiceView = LayoutInflater.from(BtpUserDetailActivity.this).inflate(R.layout.voice_msg_view, null);

        TextView voiceDescTv = (TextView) voiceView.findViewById(R.id.voice_msg_desc_tv);
        final PrintAnimImageView voiceIv = (PrintAnimImageView) voiceView.findViewById(R.id.voice_msg_icon);
        // The icon cycles through three glyph strings while playing, and the last one doubles as
        // the resting icon.
        voiceIv.setTextArray(new int[]{R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2});
        voiceIv.setColor(Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));
        voiceIv.setBackgroundIconId(R.string.wb_audio_play_2);

        if (TextUtils.isEmpty(btpUser.getBtpMsgDef().getTextContent())) {
            voiceDescTv.setVisibility(View.GONE);
        } else {
            voiceDescTv.setText(textHelper.parse(btpUser.getBtpMsgDef().getTextContent()));
        }

        voiceDescTv.setMaxLines(Integer.MAX_VALUE);
        this.textStyler.applyTo(voiceDescTv);

        TextView voiceDuringTv = (TextView) voiceView.findViewById(R.id.voice_msg_during_tv);
        // Shows the voice size followed by two apostrophes, so a size of 12 reads as 12''.
        voiceDuringTv.setText(btpUser.getBtpMsgDef().getVoiceSize() + "''");

        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the path saved by an earlier playback, so the audio is fetched at most once
                // per screen.
                if (!TextUtils.isEmpty(localAudioPath)) {
                    playVoice(localAudioPath, voiceIv);
                } else {

                    downloadVoice(voiceIv);
                }
            }
        });

        rootLayout.addView(voiceView);

    }

    /**
     * Builds the video block; only the icon is clickable, and it hands the URL to another app
     * instead of playing inline.
     */
    private void addVideoPart() {
        View videoView = LayoutInflater.from(BtpUserDetailActivity.this).inflate(R.layout.banned_video_part, null);
        ImageView imageView = (ImageView) videoView.findViewById(R.id.banned_item_video_icon);
        videoView.setBackgroundColor(Color.WHITE);
        rootLayout.addView(videoView);

        TextView view = (TextView) videoView.findViewById(R.id.banned_item_video_textview);

        if (TextUtils.isEmpty(btpUser.getBtpMsgDef().getTextContent())) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(textHelper.parse(btpUser.getBtpMsgDef().getTextContent()));
        }

        this.textStyler.applyTo(view);
        view.setMaxLines(Integer.MAX_VALUE);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String ourl = btpUser.getBtpMsgDef().getOurl();

                // An empty URL stops here with a toast and no intent is sent.
                if (TextUtils.isEmpty(ourl)) {
                    ToastUtils.showShortToast(BtpUserDetailActivity.this, "链接不合法");
                    return;
                }

                if (!ourl.startsWith("http://") && !ourl.startsWith("https://")) {
                    ourl = "http://" + ourl;
                }

                // ACTION_VIEW lets the system pick an app that can handle the URL.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(ourl));
                startActivity(webIntent);
            }
        });
    }

    /**
     * Fills the static message TextView, converting the HTML first and then parsing emoji on the
     * result.
     */
    private void addTextPart() {

        TextView textView = (TextView) findViewById(R.id.banned_user_msg_tv);
        textView.setText(textHelper.parse(Html.fromHtml(btpUser.getBtpMsgDef().getTextContent())));
        this.textStyler.applyTo(textView);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the voice file and plays it once the callback delivers a local path; playVoice also
     * records that path for later taps.
     */
    private void downloadVoice(PrintAnimImageView voiceIv) {


        AudioDownloader.getInstance().download(this, btpUser.getBtpMsgDef().getOurl(), btpUser.getBtpMsgDef().getFileName(), null, new AudioDownloader.DownloadCallback() {

            @Override
            public void onDownloaded(String loaclAudioUrl) {
                Timber.i("downloadVoice >>> loaclAudioUrl = %s", loaclAudioUrl);
                playVoice(loaclAudioUrl, voiceIv);
            }
        });
    }

    /**
     * The path is stored before playback starts, so even a failed playback is retried from the
     * same file instead of downloading again. The icon animates from onPrepared and returns to the
     * static icon on error, stop or completion.
     */
    private void playVoice(String loaclAudioUrl, final PrintAnimImageView voiceIv) {

        localAudioPath = loaclAudioUrl;
        AudioPlayerManager.getInstance().play(loaclAudioUrl, new AudioPlayer.AudioPlayListener() {

            @Override
            public void onPrepared() {
                voiceIv.playFrames(false);
            }

            @Override
            public void onError() {
                voiceIv.showIcon();
                ToastUtils.showShortToast(BtpUserDetailActivity.this, "语音播放失败");
            }

            @Override
            public void onStop() {
                voiceIv.showIcon();
            }

            @Override
            public void onComplete() {
                voiceIv.showIcon();
            }

            @Override
            public void onProgress(int currentPosition, int duration) {
            }

        });
    }

    /**
     * The cache file is named after the message's file name; when none can be obtained the
     * download is skipped and only logged.
     */
    private void downloadFile(String fileName, final String ourl) {

        final File cacheFile = FileUtils3.getCacheFile(this, fileName);
        if (cacheFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }

        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());

        FileDownloader.download(ourl, cacheFile, new UploadCallback() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                // A non-positive total size means the size is unknown, and the percentage becomes
                // -1.
                double percentage;
                if (totalSize > 0) {
                    percentage = bytesWritten * 1.0 / totalSize * 100;
                } else {
                    percentage = -1;
                }

                // The cast truncates, so 37.9 becomes 37.
                int percentInt = (int) percentage;
                // log only on the first update and whenever progress moved by more than 5 percent
                if (lastPercent == 0 || percentInt - lastPercent > 5) {
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    lastPercent = percentInt;
                    updateDownloadProgress(bytesWritten, totalSize);

                } else {
                    updateDownloadProgress(bytesWritten, totalSize);
                }
            }

            @Override
            public void onSuccess() {

                // A missing or zero-length file counts as a failure. On success the URL-to-path
                // mapping goes into the cache database and localFilePath is updated, so the next
                // tap opens the file.
                if (cacheFile != null && cacheFile.length() > 0) {

                    FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(ourl, cacheFile.getAbsolutePath());
                    FileCacheIdDef.saveDB(fileCacheIdDef);
                    localFilePath = cacheFile.getAbsolutePath();
                } else {
                    ToastUtils.showShortToast(BtpUserDetailActivity.this, "下载文件失败");
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast(BtpUserDetailActivity.this, "下载文件失败");
            }
        });

    }

    /**
     * Recomputes the percentage on its own and switches the file block between its progress and
     * done states.
     */
    private void updateDownloadProgress(long bytesWritten, long totalSize) {

        double percentage;
        if (totalSize > 0) {
            percentage = bytesWritten * 1.0 / totalSize * 100;
        } else {
            percentage = -1;
        }

        // Rounds to whole numbers, so 512 of 2048 bytes shows as 25%; an unknown total shows -1%.
        String percent = String.format(Locale.US, "%2.0f%%", percentage);

        progressLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        // The bar uses bytes as units, with the total as max and the bytes written as progress.
        progressBar.setMax((int) totalSize);
        progressBar.setProgress((int) bytesWritten);
        percentTv.setText(percent);

        // When the total is zero or negative, this holds for any non-negative byte count, so the
        // done state appears on the first update.
        if (bytesWritten >= totalSize) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            completeTv.setVisibility(View.VISIBLE);
            completeTv.setText("点击查看");
            completeIv.setVisibility(View.VISIBLE);
        }
    }

}
