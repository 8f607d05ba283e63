/*
 * Shows one organization notice together with its comments: a list header built for the notice
 * type (vote, signup, score, or a text, picture, voice, video or file notice), a comment input bar
 * with an emoji pager, and a pull-to-refresh list that switches among newest, praised, replied,
 * hot and flower-ranking comments. onCreate registers on EventBus, reads the intent into
 * noticeDef, builds the views and then fires the first requests. Every answer comes back through
 * onEventMainThread, which updates the shared noticeDef, voteDef, signupDef and scoreListDef
 * objects, the cached per-tab lists and their refresh flags. A tab switch uses those flags and
 * page counters to decide between a new request and the cached list. On back, the comment counts
 * are posted to other screens through WBEventBus when the user acted here.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GridViewEmojiAdapter;
import com.youth.weibang.adapter.NoticeCommentAdapter;
import com.youth.weibang.common.ActivityRouter;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.pomelo.UploadProgressListener;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.webjs.WebViewActivity;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ConfirmDialogUtils;
import com.youth.weibang.widget.ScoreItemView;
import com.youth.weibang.widget.TwoRowLinearlayout;
import com.youth.weibang.widget.VoteItemView;
import com.youth.weibang.widget.print.PrintCheckBox;
import com.github.johnkil.print.PrintView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 业务通知评论Activity
 */
public class NoticeCommentActivity2 extends BaseActivity {

    /**
     * Returned by getKey as this screen's key and used as its simple class name.
     */
    private static final String TAG = NoticeCommentActivity2.class.getSimpleName();

    /** 当前详情列表类型 **/
    private static final int DEF_TYPE = 0;      // 默认的详情列表
    /**
     * The five DEF_* values are what curListType holds and what notifyCommentAdapter passes to
     * NoticeCommentAdapter.setListType; loadMoreComments, findReplyPosition, reloadNetComments and
     * setRadioButtonTextColor all branch on them.
     */
    private static final int DEF_EULOGIZE = 1;  // 赞过的
    private static final int DEF_FLOWER = 2;    // 鲜花排行
    private static final int DEF_REPLY = 3;     // 回复过的
    private static final int DEF_HOT = 4;        // 热门评论

    /**
     * Loaded by loadScoreData, which only runs for score notices, so the score methods assume a
     * score header has been built.
     */
    ScoreListDef scoreListDef;
    EditText commentInput;
    TextView commentSendView;
    private PrintView picCommentView;
    private PrintView voiceCommentView;
    private PrintView videoCommentView;
    private PrintView voiceRoseView;
    private View attachLayout;
    private View downloadProgressLayout;
    private View downloadLayout;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;
    private ImageView downloadCompleteIcon;
    private TextView downloadText;
    ProgressBar voiceProgressBar;
    private TextView voiceLengthText;
    private View statisticsView;
    private TextView contentText;
    private TextView titleText;
    View emojiPanelView;
    /**
     * The five GridView emoji pages built in initEmojiPanel; the ViewPager adapter serves them by
     * index, so page i of the pager is element i here.
     */
    ArrayList emojiGridViews;
    private ViewPager emojiViewPager;
    /**
     * One dot ImageView per emoji page, indexed like emojiGridViews; selectEmojiPage marks exactly
     * one as selected.
     */
    private ArrayList emojiIndicators;
    private PrintView emojiOpenButton;
    private EmojiParser emojiParser;
    private TextView replyPersonText;
    protected InputMethodManager inputMethodManager;
    private TextView signupSettingResultText;
    private ImageView scoreHeaderImage;
    private LinearLayout scoreItemsRoot;
    private Button scoreCommitBtn;
    PrintCheckBox scoreAnonymousCheckBox;
    private TextView scoreEndTimeText;
    private View scoreDetailView;
    private TextView scoreDetailDescText;
    private TextView scoreSettingResultText;
    private View praiseLayout;
    PrintView praiseIcon;
    TextView praiseText;
    private TextView orgNameText;
    private View commentTabLayout;
    private RadioButton radioTime;
    private RadioButton radioPraise;
    private RadioButton radioRose;
    private RadioButton radioReply;
    private RadioButton radioHot;
    private TextView commentTabText;
    String orgName;
    String orgId;
    private TextView replyQuantityText;
    private PrintView replyPersonView;
    private PrintView replyQuantityView;
    private PrintView smsIconView;
    private TextView smsIconText;
    private LinearLayout voteItemsRoot;
    private TwoRowLinearlayout votepicItemRoot;
    PrintCheckBox voteAnonymousCheckBox;
    private ImageView headerImage;
    Button voteCommitBtn;
    private Button signupCommitBtn;
    private View anonymousView;
    private View voteDetailView;
    private TextView voteDetailDescText;
    private TextView voteEndTimeText;
    private TextView voteCountText;
    private View leadOutView;
    private View overdueHintView;
    private TextView signupCountText;
    private TextView signupParticipantText;
    private View signupDetailView;
    private View overdueView;
    private View lifecycleView;
    private TextView lifecycleText;
    private View publishView;
    private TextView voteSettingResultText;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Link rows read from the local database for this notice and drawn as tappable icons by
     * renderExternalLinks.
     */
    private List externalLinks;
    private LinearLayout videoLiveIconsRoot;
    private View videoIconsView;
    private View picTextLiveView;
    AlertDialog passwordDialog;
    private PrintCheckBox passwordCheckBox;
    private TextView roseCountText;
    ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * A single adapter serves every tab; notifyCommentAdapter swaps in the tab's list and list
     * type before notifying it.
     */
    private NoticeCommentAdapter commentAdapter;

    /**
     * The newest list grows page by page using a time cursor, while the praised, replied and hot
     * lists are replaced whole on each answer. flowerComments is only created in
     * appendFlowerComments, so it stays null until the first ranking arrives.
     */
    private List newestComments;
    private List eulogizeComments;
    private List replyComments;
    private List hotComments;
    private List flowerComments;
    /**
     * Vote items currently ticked; submitVote sends their ids, and updateVoteSubmitButton enables
     * the button only while this list is non-empty.
     */
    private List<VoteItemDef> selectedVoteItems;
    /**
     * Built by renderVoteItems; onVoteItemChecked walks it to clear every box when only one choice
     * is allowed.
     */
    private List<VoteItemView> voteItemViews;
    List<ScoreItemView> scoreItemViews;

    /**
     * Taken from the intent, or an empty instance when absent; event handlers update it in place,
     * so every view reads the latest merged values from it.
     */
    OrgNoticeBoardListDef1 noticeDef;
    VoteListDef voteDef;
    SignupListDef signupDef;

    /**
     * The tab now showing; set by the radio group listener and reset to DEF_TYPE by refreshAll.
     */
    int curListType = DEF_TYPE;
    /**
     * Page counters for the tabs that reload from the start: loadMoreComments raises one and asks
     * for page * 10 items, so page 3 requests the first 30 comments, which replace the cached
     * list.
     */
    int eulogizePage = 1;
    int replyPage = 1;
    int hotPage = 1;
    int flowerPage = 1;

    /**
     * Sender labels passed with every comment, praise and flower request; filled in
     * readIntentData.
     */
    String myOrgRemark = "";
    String myUserName = "";
    private boolean manageShorthand = false;
    /**
     * Resolved from the org user relation in readIntentData and left at NONE when no relation
     * exists; it is sent with comments and gates the hot reload in reloadNetComments.
     */
    OrgUserListDefRelational.OrgUserLevels orgUserLevel = OrgUserListDefRelational.OrgUserLevels.NONE;

    /**
     * Zeros typed into the flower count box, reset to 0 by any non-zero value.
     */
    int zeroCount = 0;
    /**
     * Latest counts from the frequent-refresh event; updateCommentCountViews and onBackPressed
     * raise them to noticeDef's values when those are larger.
     */
    int commentUserCount = 0;
    int totalCommentCount = 0;
    private int smsCommentCount = 0;
    int voteTotalCount = 0;

    /**
     * Palette handed out in rank order by sortVoteItems and sortScoreItems: items ranked 0 to 4
     * with votes get their own entry, and every item ranked lower reuses the last entry.
     */
    private String[] scoreItemColors = new String[]{"#f19ec2", "#9cde92", "#facd89", "#81d4fa", "#a0a0a0"};

    private boolean isDoSomething = false; // 评论Activity内，用户是否做过某些操作，作为finish的回传标志
    /**
     * Starts false because onCreate's reloadAllData already requests the newest page; the other
     * tabs start true so their first selection goes to the network.
     */
    private boolean needNewestRefresh = false;
    private boolean needEulogizeRefresh = true;
    private boolean needReplyRefresh = true;
    private boolean needHotRefresh = true;
    private boolean needFlowerRefresh = true;

    /**
     * Id of the comment just sent, taken from the send result by setCommentIdFromResult;
     * findReplyPosition scrolls to it and clears it once a search fails.
     */
    private String pendingCommentId = "";

    /**
     * Time of the last accepted media send, checked by checkSendInterval; 0 lets the first send
     * through.
     */
    private long lastSendTime = 0L;
    /**
     * Raised by every password-validation answer and reset on success; a second failure closes the
     * password dialog.
     */
    private int passwordErrorCount = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 加载更多评论
     */
    final void loadMoreComments() {

        // The newest tab pages by cursor: the time of the last loaded comment is passed, so the
        // server returns the next 10 older ones, and onCommentsResult appends them because the
        // echoed timestamp is not 0.
        if (curListType == DEF_TYPE) {

            if (newestComments != null && newestComments.size() > 0) {
                long lastCommentTime = ((NoticeCommentsDef)newestComments.get(newestComments.size() - 1)).getCommentTime();

                ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, lastCommentTime, 10, "newest", null, "create_time", "", "");
            } else {
                // With nothing loaded there is no cursor, so loading is closed as empty and the
                // user is told every newest comment is shown.
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }

                ToastUtils.show(this, "已加载完所有最新评论");
            }

        } else if (DEF_EULOGIZE == curListType) {

            if (eulogizeComments != null && eulogizeComments.size() > 0) {

                // Praised comments are requested again from the start with a larger limit: page 2
                // asks for 20. onCommentsResult replaces the list and compares its size to that
                // limit to decide whether more exist.
                eulogizePage++;

                ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, eulogizePage * 10, "eulogize", null, "create_time", "", "");

            } else {
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }

        } else if (DEF_REPLY == curListType) {

            if (replyComments != null && replyComments.size() > 0) {

                replyPage++;

                ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, replyPage * 10, "reply", null, "create_time", "", "");

            } else {
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }

        } else if (DEF_HOT == curListType) {

            if (hotComments != null && hotComments.size() > 0) {

                // Hot comments follow the same limit scheme: page 3 asks for 30 and the answer
                // replaces hotComments.
                hotPage++;
                ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, hotPage * 10, "hot", null, "create_time", "", "");

            } else {
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }

        } else if (DEF_FLOWER == curListType) {

            if (flowerComments != null && flowerComments.size() > 0) {

                flowerPage++;
                // Flower rankings come from OrgDataManager with the same page * 10 limit and
                // return through WB_GET_FLOWER_RANKING_LIST_API to onFlowerRankingResult.
                OrgDataManager.getFlowerRankingList(getMyUid(), noticeDef.getOriginalNoticeId(), flowerPage * 10);

            } else {
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }
        }
    }

    /**
     * initNoticeContentView
     */
    private void initNoticeContentView() {

        // Builds the header for every notice that is not a vote, signup or score, reveals the
        // block matching the notice type, then adds it to listView. It must run after listView is
        // found and after emojiParser exists. contentText and titleText are fields shared with the
        // other header builders, so only the header built here feeds them.
        View contentView = LayoutInflater.from(this).inflate(R.layout.notice_content_layout, null);

        contentText = (TextView) contentView.findViewById(R.id.notice_content_tv);
        titleText = (TextView) contentView.findViewById(R.id.notice_header_title_tv);

        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        videoIconsView = contentView.findViewById(R.id.video_icons_view);
        videoLiveIconsRoot = (LinearLayout)contentView.findViewById(R.id.video_live_icons_root);
        // videoIconsView and videoLiveIconsRoot are assigned just above because loadExternalLinks
        // skips its work when they are null.
        loadExternalLinks();

        if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_PIC.getValue() ) {
            ImageView contentImageView = (ImageView) contentView.findViewById(R.id.notice_content_image);

            // A picture notice without an original URL but with an id gets a placeholder drawable
            // instead of a network load.
            if (TextUtils.isEmpty(noticeDef.getPOriginalUrl()) && !TextUtils.isEmpty(noticeDef.getNoticeBoardId())){

                contentImageView.setImageResource(R.drawable.pictrue2_bg);
            } else {
                ImageLoader2.displayImage(noticeDef.getPOriginalUrl(), contentImageView, null);
            }
            contentImageView.setVisibility(View.VISIBLE);
            contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the picture opens the preview screen with the same original URL.
                    ImagePreviewSampleActivity.startWithUrl(NoticeCommentActivity2.this,
                            noticeDef.getPOriginalUrl());
                }
            });

            // For picture, voice, video and file notices the extra description fills contentText;
            // for text and SMS notices the block after setNoticeTitleAndDesc replaces it with the
            // notice body.
            setExtraDesc();

        } else if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VOICE.getValue() ) {
            contentView.findViewById(R.id.notice_content_voicemsg).setVisibility(View.VISIBLE);

            final ImageView contentVoicePlay = (ImageView) contentView.findViewById(R.id.notice_content_voice_play);

            voiceProgressBar = (ProgressBar)contentView.findViewById(R.id.notice_content_progressbar);
            final ProgressBar voiceLoadingProgressBar = (ProgressBar)contentView.findViewById(R.id.notice_content_voice_loadingbar);
            voiceLengthText = (TextView)contentView.findViewById(R.id.notice_content_voice_length);

            contentVoicePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AudioPlayer gets the notice and the three views so it can swap the play
                    // icon, show the loading bar and move the progress bar; onPause stops it.
                    AudioPlayer.getInstance().play(NoticeCommentActivity2.this, noticeDef,
                            contentVoicePlay, voiceLoadingProgressBar, voiceProgressBar);
                }
            });
            // Voice length shown as seconds with a trailing quote mark, e.g. 12 becomes 12'.
            voiceLengthText.setText(noticeDef.getVoiceLength() + "'");
            setExtraDesc();
        } else if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() ) {
            ImageView contentVideoView = (ImageView) contentView.findViewById(R.id.notice_content_video_view);

            contentView.findViewById(R.id.notice_content_video_pic_layout).setVisibility(View.VISIBLE);

            contentVideoView.setVisibility(View.VISIBLE);
            contentVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(NoticeCommentActivity2.this, VideoPlayActivity.class).putExtra(VideoPlayActivity.videoUrlExtra, noticeDef.getVideoUrl()));
                }
            });


            // Without a cover URL the default drawable is shown and the play badge is hidden;
            // tapping still opens VideoPlayActivity with the video URL.
            if (TextUtils.isEmpty(noticeDef.getVideoTopImgUrl())){

                contentVideoView.setImageResource(R.drawable.vedio_def_bg);
                contentView.findViewById(R.id.notice_content_video_play_btn).setVisibility(View.GONE);
            }else{
                // Sizes the cover to a 16:9 box inside 12 dp side margins, using integer division:
                // a 1080 px screen with 24 dp = 72 px gives width 1008 and height 1008 / 16 * 9 =
                // 567.
                int windowWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(24.0F, this);
                // 16:9
                int windowHeight = windowWidth / 16 * 9;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentVideoView.getLayoutParams();
                layoutParams.height = windowHeight;
                layoutParams.width  = windowWidth;
                contentVideoView.setLayoutParams(layoutParams);

                ImageLoader2.displayVideoCover(this, contentVideoView, noticeDef.getVideoTopImgUrl());
                contentView.findViewById(R.id.notice_content_video_play_btn).setVisibility(View.VISIBLE);

            }

            // Only video notices show the flower count; roseCountText is later updated by
            // onReflushFlowerResult.
            initRoseCountView(contentView);
            setExtraDesc();

        } else if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_FILE.getValue() ) {

            View fileView = contentView.findViewById(R.id.notice_content_file_view);
            TextView fileNameText = (TextView) contentView.findViewById(R.id.notice_content_file_name_tv);
            downloadCompleteIcon = (ImageView) contentView.findViewById(R.id.notice_content_download_complete_iv);
            downloadText = (TextView) contentView.findViewById(R.id.notice_content_download_tv);
            downloadProgressLayout = contentView.findViewById(R.id.notice_content_download_progress_layout);
            downloadLayout = contentView.findViewById(R.id.notice_content_download_layout);
            downloadPercentText = (TextView) contentView.findViewById(R.id.notice_content_download_percent_tv);
            downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.notice_content_download_progressBar);

            fileView.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(noticeDef.getFileName())) {
                fileNameText.setText("文件");
            } else {
                fileNameText.setText(noticeDef.getFileName());
            }

            // A stored local path means the file was already downloaded, so the row offers to open
            // it instead of downloading.
            if (TextUtils.isEmpty(noticeDef.getLocalFileUrl())) {
                downloadCompleteIcon.setVisibility(View.GONE);
                downloadText.setText("点击下载");
            } else {
                downloadCompleteIcon.setVisibility(View.VISIBLE);
                downloadText.setText("点击查看");
            }

            fileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIsDoSomething(true);
                    // The local path is checked on each tap, so after FileDownloadCallback stores
                    // it the same row opens the file.
                    if (TextUtils.isEmpty(noticeDef.getLocalFileUrl())) {
                        downloadNoticeFile();
                    } else {
                        FileUtils2.openFile(NoticeCommentActivity2.this, noticeDef.getLocalFileUrl());
                    }
                }
            });

            setExtraDesc();
        }

        setNoticeTitleAndDesc();

        initPraiseView(contentView);

        // Text and SMS notices show their body in contentText, overwriting the extra description
        // set by setNoticeTitleAndDesc, with the same color rule.
        if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_TEXT.getValue() ||
                noticeDef.getNoticeBoardType() == MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()) {
            if (TextUtils.isEmpty(noticeDef.getNoticeBoardContent()) ){
                contentText.setVisibility(View.GONE);
            }else{

                contentText.setVisibility(View.VISIBLE);
                CharSequence charSequence = emojiParser.parse((CharSequence) noticeDef.getNoticeBoardContent());
                if (charSequence != null) contentText.setText(charSequence);
                if (!TextUtils.isEmpty(noticeDef.getExtraDescColor())){
                    contentText.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
                }else{
                    contentText.setTextColor(getResources().getColor(R.color.middle_text_color));
                }
            }
        }

        initAttachView(contentView);

        // Assigns the reply count views and the SMS icon views; the SMS block below depends on
        // them, and updateCommentCountViews uses the count views later.
        setNoticeTimeAndCounts(contentView);

        if (noticeDef.getNoticeBoardType() == MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()) {
            smsIconView.setVisibility(View.VISIBLE);
            smsIconText.setVisibility(View.VISIBLE);
        } else {
            smsIconView.setVisibility(View.GONE);
            smsIconText.setVisibility(View.GONE);
        }

        lifecycleView = contentView.findViewById(R.id.notice_content_over_time_view);
        lifecycleText = (TextView) contentView.findViewById(R.id.notice_content_over_time_tv);
        updateLifecycleView();

        // overdueView is only looked up here when the notice is already overdue; updateOverdueView
        // null-checks it for the other case.
        if (noticeDef.isOverdue()) {
            overdueView = contentView.findViewById(R.id.notice_content_over_due_view);
            overdueView.setVisibility(View.VISIBLE);
        }

        initPanelTabView(contentView);
        initCommentTabView(contentView);

        // Applies the organization rights to the statistics, export and publish entries that exist
        // in this header.
        applyAuthorityControls();

        // Added as a non-selectable header, so list positions are one higher than adapter data
        // indexes; scrollToPosition accounts for that.
        listView.addHeaderView(contentView, null, false);
    }

    /**
     * initSignupDetailHeaderView
     */
    private void initSignupHeaderView() {

        // Builds the signup header: title and body, top image, count, deadline, participant line
        // and signup button, then the lifecycle, tab and authority views, and adds it to listView.
        // Data comes from signupDef, which loadSignupData fills before initViews runs.
        LinearLayout signupHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notice_signup_detail_header_view, null);

        contentText = (TextView) signupHeaderView.findViewById(R.id.signup_header_content_tv);
        titleText = (TextView) signupHeaderView.findViewById(R.id.signup_header_title_tv);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setMovementMethod(LinkMovementMethod.getInstance());

        signupCommitBtn = (Button) signupHeaderView.findViewById(R.id.signup_header_commit_btn);
        headerImage = (ImageView) signupHeaderView.findViewById(R.id.signup_header_image);

        // Assigns the org name, praise icon and praise count views used by updatePraiseState and
        // the eulogize event handler.
        initPraiseView(signupHeaderView);

        initAttachView(signupHeaderView);

        setSignupTitleAndContent();

        ImageView signupDetailImage = (ImageView) signupHeaderView.findViewById(R.id.signup_header_image);
        if (TextUtils.isEmpty(signupDef.getTopImgUrl()) ) {
            signupDetailImage.setVisibility(View.GONE);
        } else {
            signupDetailImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayTopImage(signupDef.getTopImgUrl(), signupDetailImage, null);

            signupDetailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image taps only record that the user acted and ask for a notice refresh.
                    setIsDoSomething(true);
                    markNoticeRead();
                }
            });
        }

        setNoticeTimeAndCounts(signupHeaderView);

        signupSettingResultText = (TextView) signupHeaderView.findViewById(R.id.signup_header_setting_result_tv);

        showSignupResultTypeText();

        signupDetailView = signupHeaderView.findViewById(R.id.signup_header_detail_view);
        signupDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setIsDoSomething(true);
                markNoticeRead();

                // Opens the signup list for this signup id, org and title.
                UIHelper.startNoticeSignupList(NoticeCommentActivity2.this,
                        signupDef.getSignupId(), noticeDef.getOrgId(), signupDef.getTitle());
            }
        });

        signupCountText = (TextView)signupHeaderView.findViewById(R.id.signup_header_count_tv);

        updateSignupCountText();

        TextView signupEndTimeText = (TextView)signupHeaderView.findViewById(R.id.signup_header_endtime_tv);

        // A close time of 0 means the signup never ends.
        if (signupDef.getCloseTime() == 0L) {
            signupEndTimeText.setText("截止日期：永久有效");
        } else {
            signupEndTimeText.setText("截止日期：" + DateUtils.format(signupDef.getCloseTime(), "MM月dd日 HH:mm"));
        }

        signupParticipantText = (TextView)signupHeaderView.findViewById(R.id.signup_header_votedetail_desc_tv);

        updateSignupParticipantText();

        // Sets the button text, color and clickability from signupDef before the click listener is
        // attached.
        updateSignupButton();

        signupCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setIsDoSomething(true);
                markNoticeRead();

                submitSignup();
            }
        });

        lifecycleView = signupHeaderView.findViewById(R.id.notice_content_over_time_view);
        lifecycleText = (TextView) signupHeaderView.findViewById(R.id.notice_content_over_time_tv);
        updateLifecycleView();

        if (noticeDef.isOverdue()) {
            overdueView = signupHeaderView.findViewById(R.id.signup_header_over_due_view);
            overdueView.setVisibility(View.VISIBLE);
        }

        initPanelTabView(signupHeaderView);
        initCommentTabView(signupHeaderView);

        // Uses the signup variant of the authority rules, which also hides the detail entry when
        // the user lacks the signup-detail right.
        applySignupAuthorityControls();

        listView.addHeaderView(signupHeaderView, null, false);

    }

    /**
     * initVoteDetailHeaderView
     */
    private void initVoteHeaderView() {

        // Builds the vote header: title and body, item list, anonymous box, top image, limits,
        // deadline and detail entry, then the lifecycle, tab and authority views. voteDef must be
        // loaded by readIntentData first; the same item views are rebuilt later by the vote-detail
        // event.
        LinearLayout voteHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notice_vote_detail_header_view, null);

        contentText = (TextView) voteHeaderView.findViewById(R.id.vote_header_content_tv);
        titleText = (TextView) voteHeaderView.findViewById(R.id.vote_header_title_tv);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setMovementMethod(LinkMovementMethod.getInstance());

        voteItemsRoot = (LinearLayout) voteHeaderView.findViewById(R.id.vote_header_items_root);

        votepicItemRoot = (TwoRowLinearlayout)voteHeaderView.findViewById(R.id.vote_header_pic_item_root);

        headerImage = (ImageView) voteHeaderView.findViewById(R.id.vote_header_image);

        initPraiseView(voteHeaderView);

        initAttachView(voteHeaderView);

        voteCommitBtn = (Button) voteHeaderView.findViewById(R.id.vote_header_commit_btn);
        anonymousView = voteHeaderView.findViewById(R.id.vote_header_noname_view);
        // The anonymous box starts unticked with empty/ticked glyphs; the anonymous type below may
        // restyle it.
        voteAnonymousCheckBox = (PrintCheckBox) voteHeaderView.findViewById(R.id.vote_header_cb);
        voteAnonymousCheckBox.setChecked(false);
        voteAnonymousCheckBox.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);

        // initVoteItems needs voteCommitBtn, anonymousView and voteAnonymousCheckBox, so those are
        // looked up just before this call.
        initVoteItems();

        setVoteTitleAndContent();

        headerImage = (ImageView) voteHeaderView.findViewById(R.id.vote_header_image);

        if ( TextUtils.isEmpty(voteDef.getVoteTopPicUrl())) {
            headerImage.setVisibility(View.GONE);
        } else {
            headerImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayTopImage(voteDef.getVoteTopPicUrl(), headerImage, null);

            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIsDoSomething(true);
                    markNoticeRead();
                }
            });
        }

        voteCountText = (TextView) voteHeaderView.findViewById(R.id.vote_header_votecount_tv);
        // Shows how many items one voter may pick, from getMaxMultiSelect.
        voteCountText.setText("投票最多选"+ voteDef.getMaxMultiSelect() +"项");
        voteEndTimeText = (TextView) voteHeaderView.findViewById(R.id.vote_header_endtime_tv);
        if (voteDef.getVoteCloseTime() == 0L) {
            voteEndTimeText.setText("截止日期：永久有效");
        } else {
            voteEndTimeText.setText("截止日期：" + DateUtils.format(voteDef.getVoteCloseTime(), "MM月dd日 HH:mm"));
        }

        setNoticeTimeAndCounts(voteHeaderView);

        // The anonymous type is compared with the enum ordinals: no anonymity hides the row,
        // selectable anonymity lets the user tick the box.
        if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal()) {
            voteHeaderView.findViewById(R.id.vote_header_noname_view).setVisibility(View.GONE);
        } else if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()){
            voteHeaderView.findViewById(R.id.vote_header_noname_view).setVisibility(View.VISIBLE);
            voteAnonymousCheckBox.setClickable(true);
        } else if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal()){
            // For fully anonymous votes both glyphs are the ticked one, so the box always looks
            // ticked while its state is set to false and taps are ignored.
            voteAnonymousCheckBox.setVisibility(View.VISIBLE);
            voteAnonymousCheckBox.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
            voteAnonymousCheckBox.setChecked(false);
            voteAnonymousCheckBox.setClickable(false);
        }

        voteSettingResultText = (TextView) voteHeaderView.findViewById(R.id.vote_header_setting_result_tv);

        showVoteResultTypeText();

        voteDetailView = voteHeaderView.findViewById(R.id.vote_header_votedetail_view);
        voteDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setIsDoSomething(true);
                markNoticeRead();

                // 读取投票详情
                UIHelper.startNoticeVoteDetail(NoticeCommentActivity2.this, voteDef.getVoteId());

            }
        });

        voteDetailDescText = (TextView)voteHeaderView.findViewById(R.id.vote_header_votedetail_desc_tv);

        // voteDetailDescText is assigned just above; updateVoteCountText skips the text while it
        // is null.
        updateVoteCountText();

        lifecycleView = voteHeaderView.findViewById(R.id.notice_content_over_time_view);
        lifecycleText = (TextView) voteHeaderView.findViewById(R.id.notice_content_over_time_tv);
        updateLifecycleView();

        if (noticeDef.isOverdue()) {
            overdueView = voteHeaderView.findViewById(R.id.vote_header_over_due_view);
            overdueView.setVisibility(View.VISIBLE);
        }

        initPanelTabView(voteHeaderView);

        initCommentTabView(voteHeaderView);

        applyAuthorityControls();


        listView.addHeaderView(voteHeaderView, null, false);

    }

    /**
     * showVTypeResultText
     */
    private void showVoteResultTypeText() {
        // Maps the result visibility ordinal to the matching notice line; any other value leaves
        // the text from the layout.
        if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            setVoteResultText("*该投票结果始终可见");
        } else if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal()) {
            setVoteResultText("*该投票结果投票后可见");
        } else if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
            setVoteResultText("*该投票结果不可见");
        }
    }

    /**
     * showSUTypeResultText
     */
    private void showSignupResultTypeText() {
        // Same mapping as for votes, using the signup result visibility ordinals.
        if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.VISIBLE.ordinal()) {
            setSignupResultText("*该报名结果始终可见");
        } else if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal()) {
            setSignupResultText("*该报名结果报名后可见");
        } else if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.GONE.ordinal()) {
            setSignupResultText("*该报名结果不可见");
        }
    }

    /**
     * showScoreTypeResultText
     */
    private void showScoreResultTypeText() {
        // Same mapping as for votes, using the score result visibility ordinals.
        if (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {
            setScoreResultText("*该评分结果始终可见");
        } else if (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal()) {
            setScoreResultText("*该评分结果评分后可见");
        } else if (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {
            setScoreResultText("*该评分结果不可见");
        }
    }

    /**
     * 读取公告外链图标
     */
    private void loadExternalLinks() {

        // Reads the link rows from the local database by notice id; it runs when the header is
        // built and again after every notice detail answer.
        externalLinks = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(noticeDef.getNoticeBoardId());
        if (externalLinks != null && externalLinks.size() > 0){

            if (videoIconsView != null) videoIconsView.setVisibility(View.VISIBLE);
            renderExternalLinks();

        }else{
            hideExternalLinks();
        }

    }

    private void hideExternalLinks() {

        // Hides the icon strip; with no strip assigned there is nothing to hide.
        if (videoIconsView != null) videoIconsView.setVisibility(View.GONE);

    }

    /**
     * 渲染公告外链图标
     */
    private void renderExternalLinks() {

        // Redraws the icon strip from externalLinks, one inflated image per link.
        if (externalLinks != null && externalLinks.size() > 0){

            if (videoLiveIconsRoot != null){

                // Clears old icons first so a second call after a detail refresh does not add
                // duplicates.
                videoLiveIconsRoot.removeAllViews();

                Iterator<NoticeExternalLinkDef> iterator = externalLinks.iterator();
                while (iterator.hasNext()){

                    final NoticeExternalLinkDef linkDef = iterator.next();

                    View iconView = LayoutInflater.from(this).inflate(R.layout.image_view, null);
                    ImageView iconImg = (ImageView) iconView.findViewById(R.id.image_view_1);
                    ImageLoader2.displayImage(linkDef.getPicUrl(), iconImg, new ImageLoader2.LoaderListener() {
                        @Override
                        public void beforeLoader() {
                        }

                        @Override
                        public void afterLoader(Bitmap bitmap) {
                        }
                    });

                    // Each icon captures its own target URL; an empty URL makes the tap do
                    // nothing, otherwise it opens WebViewActivity.
                    final String noticeUrl = linkDef.getTargetUrl();
                    linkDef.getTitle();

                    iconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!StringUtils2.isEmpty(noticeUrl)) {
                                startActivity(new Intent(NoticeCommentActivity2.this, WebViewActivity.class).putExtra(WebViewActivity.WEB_URL, noticeUrl));
                            }

                        }
                    });

                    videoLiveIconsRoot.addView(iconView);

                }

            }

        }

    }

    private void updateSignupParticipantText() {
        if (signupParticipantText != null) {
            // Participant count passes through formatCount, so 23456 shows as 2.3万 followed by the
            // participants suffix.
            signupParticipantText.setText(new StringBuilder(formatCount(signupDef.getUserCount())).append("人参与").toString());
        }
    }

    private void updateOverdueView() {
        // Shows or hides the overdue marker from noticeDef; called when the enter-notice answer
        // reports the notice overdue.
        if (noticeDef.isOverdue()) {
            if (overdueView != null) overdueView.setVisibility(View.VISIBLE);
        } else {
            if (overdueView != null) overdueView.setVisibility(View.GONE);
        }
    }

    private void updateLifecycleView() {
        // The expiry line appears only while the notice is not overdue and has a positive
        // lifecycle time; 0 means no expiry, and the text is reset to its bare label otherwise.
        if (!noticeDef.isOverdue() && noticeDef.getLifecycle() > 0L) {

            if (lifecycleView != null)  lifecycleView.setVisibility(View.VISIBLE);
            if (lifecycleText != null) {
                lifecycleText.setText(new StringBuilder()
                        .append("公告过期时间: ")
                        .append(DateUtils.format(noticeDef.getLifecycle(), "yyyy-MM-dd HH:mm"))
                        .toString());
            }

        } else {
            if (lifecycleView != null) lifecycleView.setVisibility(View.GONE);
            if (lifecycleText != null) {
                lifecycleText.setText("公告过期时间: ");
            }
        }
    }

    private void applySignupAuthorityControls() {

        // A missing relation is replaced with an empty OrgRelationDef so the checks below still
        // run and fall back to that object's default rights.
        OrgRelationDef orgRelationDef = ContactDataHelper.getOrgRelation(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());

        if (orgRelationDef == null) {
            orgRelationDef = new OrgRelationDef();
        }

        // The source org is the relay org, or the creating org when there is no relay; when it
        // differs from the notice's org, the notice came in from elsewhere and the detail, result,
        // export and publish entries are hidden whatever the user's rights.
        String tempOrgId = noticeDef.getRelayOrgId();

        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = noticeDef.getCreateOrgId();
        }
        Timber.i("setSignupDetailViewVisible >>> tempOrgId = %s, toOrgId = %s", tempOrgId, noticeDef.getOrgId());
        if (!TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {
            Timber.i("showAuthorityControlView >>> setVisibility gone");
            if (signupDetailView != null) signupDetailView.setVisibility(View.GONE);
            if (signupSettingResultText != null) signupSettingResultText.setVisibility(View.GONE);
            if (leadOutView != null) leadOutView.setVisibility(View.GONE);
            if (publishView != null) publishView.setVisibility(View.GONE);

        } else {
            // Inside the source org, each entry follows one right: signup detail for the detail
            // row and result note, comment export for the export view, publish/remove for the
            // publish view.
            if ( orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SIGNUP_DEATIL) ) {
                Timber.i("getOrgUserAuthorityToBoolean VISIBLE");
                if (signupDetailView != null) signupDetailView.setVisibility(View.VISIBLE);
                if (signupSettingResultText != null) signupSettingResultText.setVisibility(View.VISIBLE);

            } else {
                Timber.i("getOrgUserAuthorityToBoolean GONE");
                if (signupDetailView != null) signupDetailView.setVisibility(View.GONE);
                if (signupSettingResultText != null) signupSettingResultText.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.LEAD_OUT_ORG_NOTICE_COMMENTS)) {
                if (leadOutView != null) leadOutView.setVisibility(View.VISIBLE);
            } else {
                if (leadOutView != null) leadOutView.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)) {
                if (publishView != null) publishView.setVisibility(View.VISIBLE);
            } else {
                if (publishView != null) publishView.setVisibility(View.GONE);
            }
        }
    }

    private void updateSignupCountText() {
        // Zero or negative counts show the zero text; otherwise the count is shown in full, not
        // through formatCount.
        if (signupDef.getUserCount() <= 0) {
            signupCountText.setText("已报名0人");
        } else {
            signupCountText.setText(new StringBuilder("已报名").append(signupDef.getUserCount()).append("人").toString());
        }

        // 只对参与过的人可见
        if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal()) {
            // Under the after-signup visibility rule the count is blanked for users who have not
            // signed up.
            if (!signupDef.isMySignup()) {
                signupCountText.setText("");
            }
        }
    }

    private void updateSignupButton() {
        // Button state is chosen in two steps: first by whether the user signed up and whether the
        // roster is full, then a closed signup overrides the text for users who have not signed
        // up. A limit of 0 means no limit; with limit 50 and 50 signed up the button shows the
        // full-roster text and stops taking taps.
        if (signupCommitBtn != null) {
            signupCommitBtn.setClickable(true);
            if (!signupDef.isMySignup()) {
                // 是否额满员
                if (signupDef.getUserCountLimit() != 0 && signupDef.getUserCount() >= signupDef.getUserCountLimit()) {
                    signupCommitBtn.setClickable(false);
                    signupCommitBtn.setText("报名已满员");
                    // setBackground only exists from API 16, so older devices keep their
                    // background and only change text and color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        signupCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                    }
                    signupCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));
                } else {
                    signupCommitBtn.setClickable(true);
                    signupCommitBtn.setText("我要报名");
                }

            } else {
                signupCommitBtn.setClickable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    signupCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                }
                signupCommitBtn.setText("我已报名");
                signupCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));
            }

            // Closing overrides both the full and the open state for users not yet signed up;
            // users who signed up keep the signed-up text.
            if (signupDef.isClose() && !signupDef.isMySignup()) {
                signupCommitBtn.setClickable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    signupCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                }
                signupCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));
                signupCommitBtn.setText("报名已结束");
            }
        }
    }

    /**
     * Fills the shared title and content views from the notice's title and extra description. Each
     * custom color string is parsed with ThemeUtils, otherwise the theme color is used.
     */
    private void setNoticeTitleAndDesc(){

        if (TextUtils.isEmpty(noticeDef.getNoticeBoardTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) noticeDef.getNoticeBoardTitle());
            titleText.setText(charSequence);
            if (!TextUtils.isEmpty(noticeDef.getTitleColor())){
                titleText.setTextColor(ThemeUtils.parseColor(noticeDef.getTitleColor()));
            }else{
                titleText.setTextColor(getResources().getColor(R.color.hight_text_color));
            }

        }

        if (TextUtils.isEmpty(noticeDef.getExtraTextDesc()) ) {
            contentText.setVisibility(View.GONE);
        }else{

            contentText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) noticeDef.getExtraTextDesc());
            if (charSequence != null) contentText.setText(charSequence);
            if (!TextUtils.isEmpty(noticeDef.getExtraDescColor())){
                contentText.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
            }else{
                contentText.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

        }

    }

    private void updatePraiseState() {
        // Filled thumb for a notice this user praised, outline otherwise; the count comes from
        // noticeDef through formatCount.
        if (noticeDef.isMyEulogized()) {
            if (praiseIcon != null) praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
        } else {
            if (praiseIcon != null) praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up_n);
        }

        if (praiseText != null) praiseText.setText(formatCount(noticeDef.getEulogizeCount()));
    }

    /**
     * 赞业务通知
     */
    final void praiseNotice() {

        // The icon and count were already raised by the praise click; WB_EULOGIZE_NOTICE_API rolls
        // them back on failure.
        NoticeActionApi.eulogizeNotice(getMyUid(), noticeDef.getNoticeBoardId(), noticeDef.getOrgId(), orgName, myOrgRemark);

    }

    private void setSignupTitleAndContent() {

        // Same title and body rules as the notice header, but using signupDef's own title and
        // content colors.
        if (TextUtils.isEmpty(signupDef.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) signupDef.getTitle());
            titleText.setText(charSequence);
            if (!TextUtils.isEmpty(signupDef.getTitleColor())){
                titleText.setTextColor(ThemeUtils.parseColor(signupDef.getTitleColor()));
            }else{
                titleText.setTextColor(getResources().getColor(R.color.hight_text_color));
            }

        }

        if (TextUtils.isEmpty(signupDef.getContent()) ) {
            contentText.setVisibility(View.GONE);
        }else{

            contentText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) signupDef.getContent());
            if (charSequence != null) contentText.setText(charSequence);
            if (!TextUtils.isEmpty(signupDef.getContentColor())){
                contentText.setTextColor(ThemeUtils.parseColor(signupDef.getContentColor()));
            }else{
                contentText.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

        }
    }

    private void setVoteTitleAndContent() {

        // Takes the title and body from voteDef while the colors come from noticeDef's title and
        // description colors.
        if (TextUtils.isEmpty(voteDef.getVoteTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) voteDef.getVoteTitle());
            if (charSequence != null) titleText.setText(charSequence);
            if (!TextUtils.isEmpty(noticeDef.getTitleColor())){
                titleText.setTextColor(ThemeUtils.parseColor(noticeDef.getTitleColor()));
            }else{
                titleText.setTextColor(getResources().getColor(R.color.hight_text_color));
            }

        }

        if (TextUtils.isEmpty(voteDef.getVoteContent()) ) {
            contentText.setVisibility(View.GONE);
        }else{

            contentText.setVisibility(View.VISIBLE);
            CharSequence charSequence = emojiParser.parse((CharSequence) voteDef.getVoteContent());
            if (charSequence != null) contentText.setText(charSequence);
            if (!TextUtils.isEmpty(noticeDef.getExtraDescColor())){
                contentText.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
            }else{
                contentText.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

        }

    }

    private void updateVoteCountText() {
        // Participants are the anonymous plus named voter counts, and votes are summed over every
        // item: 3 anonymous and 7 named voters with items holding 10 and 6 votes give 10
        // participants and 16 votes.
        voteTotalCount = voteDef.getAnoVoteUserCount() + voteDef.getNanoVoteUserCount();
        if (voteDetailDescText != null) {
            voteDetailDescText.setText(voteTotalCount + "人参与,"
                    + "共" + getTotalVoteCount() + "票");
        }
    }

    private int getTotalVoteCount() {
        // Adds anonymous and named votes of every item; an empty or null item list gives 0.
        int totalVoteCount = 0;

        if ( voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            for (Object itemObj : voteDef.voteItemList) {
                VoteItemDef itemDef = (VoteItemDef) itemObj;
                totalVoteCount += itemDef.getAnoVoteCount();
                totalVoteCount += itemDef.getNanoVoteCount();
            }
        }

        return totalVoteCount;
    }

    /**
     * 我在单个投票项上投出的最多票数
     */
    private int getMyVoteCount() {
        // Keeps the largest of this user's per-item counts (anonymous plus named), not their sum:
        // items with 0, 2 and 1 of my votes give 2. initVoteItems compares this with
        // getMaxVoteCount.
        int votedCount = 0;
        if (voteDef != null && voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            for (Object itemObj : voteDef.voteItemList) {
                VoteItemDef itemDef = (VoteItemDef) itemObj;
                int itemVoteCount = itemDef.getMyAnoVoteCount() + itemDef.getMyNanoVoteCount();

                if (itemVoteCount < votedCount) {
                    itemVoteCount = votedCount;
                }
                votedCount = itemVoteCount;
            }
        }

        return votedCount;
    }

    /**
     * 渲染已投票的投票项
     */
    private void renderVotedItems() {

        // Draws the items read-only (last constructor argument true) without check listeners;
        // voteItemViews is not rebuilt here.
        voteItemsRoot.setVisibility(View.VISIBLE);
        votepicItemRoot.setVisibility(View.GONE);
        voteItemsRoot.removeAllViews();

        // Results are shown or hidden per the visibility rule, given whether this user holds any
        // vote.
        boolean isResultVisible = isVoteResultVisible(hasMyVote());

        if (voteDef != null && voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            for (Object itemObj : voteDef.voteItemList) {
                VoteItemDef itemDef = (VoteItemDef) itemObj;
                if (itemDef != null) {
                    VoteItemView itemView = new VoteItemView(this, voteDef, itemDef, true);

                    // The first row added has no top divider.
                    if (voteItemsRoot.getChildCount() == 0) {
                        itemView.setTopDividerVisible(false);
                    }

                    if (isResultVisible) {
                        itemView.setResultVisible(true);
                    } else {
                        itemView.setResultVisible(false);
                    }

                    voteItemsRoot.addView(itemView);
                }
            }
        }
    }

    /**
     * 报名
     */
    final void submitSignup() {
        // The button stops taking taps until WB_NOTICE_SIGNUPING_API makes it clickable again; the
        // org remark is looked up fresh for the request.
        signupCommitBtn.setClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            signupCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.light_theme_btn_shape));
        }
        String orgRemark = ContactDataHelper.getOrgRemark(getMyUid(), orgId);
        NoticeActionApi.noticeSignup(getMyUid(), signupDef.getSignupId(), orgId, orgName, orgRemark);

    }

    /**
     * 选中当前页表情页，取消其他表情页
     *
     * @param currentPosition - 当前表情页的Position
     */
    private void selectEmojiPage(int currentPosition) {

        // Ignores positions without a matching dot, then clears every dot and selects the one at
        // currentPosition.
        if (emojiIndicators != null && currentPosition < emojiIndicators.size()) {

            for (Object indicatorObj : emojiIndicators) {
                View indicatorView = (View)indicatorObj;
                indicatorView.setSelected(false);
            }

            View indicatorView = (View) emojiIndicators.get(currentPosition);
            indicatorView.setSelected(true);

        }
    }

    /**
     * 更新进度
     *
     * @param progress - 进度值
     * @param total    - 总值
     */
    private void updateProgress(int progress, int total) {

        // Percent stays -1 when total is 0, which the format prints as -1%; progress 512 of 2048
        // gives 25 and prints 25%.
        double percent = -1;

        if (total > 0) {
            percent = progress * 1.0 / total * 100.0;
        }

        String pencentNum = String.format(Locale.US, "%2.0f%%", percent);

        // The progress bar replaces the download row while bytes arrive; its max is the total so
        // setProgress needs no scaling.
        downloadProgressLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        downloadProgressBar.setMax(total);
        downloadProgressBar.setProgress(progress);
        downloadPercentText.setText(pencentNum);

        // When progress reaches total the download row comes back with the complete icon and the
        // open text.
        if (total == progress) {
            downloadProgressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadCompleteIcon.setVisibility(View.VISIBLE);

            downloadCompleteIcon.setVisibility(View.VISIBLE);
            downloadText.setText("点击查看");
        }
    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel(final Context context) {

        // Wires the emoji button, input and pager. It only runs for notices that are not overdue,
        // because the input bar is hidden otherwise; initViews creates a second EmojiParser
        // afterwards, replacing this one.
        emojiPanelView = findViewById(R.id.notice_comment_emoji_layout);
        emojiParser = new EmojiParser(this);

        // Tapping the input always closes the emoji panel and asks for the soft keyboard, so both
        // never show at once.
        commentInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(v, 0);
                }
            }
        });
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        emojiOpenButton = (PrintView) findViewById(R.id.notice_comment_emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji button toggles: a hidden panel hides the keyboard and opens the panel;
                // an open panel closes and the keyboard returns on the input.
                if (emojiPanelView != null && emojiPanelView.getVisibility() != View.VISIBLE) {
                    hideKeyboard();
                    showEmojiPanel();
                } else {
                    hideEmojiPanel();
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(commentInput, 0);
                    }
                }
            }
        });

        // Reuses the page list on a second call so pages are not appended twice.
        if (emojiGridViews != null) {
            emojiGridViews.clear();
        } else {
            emojiGridViews = new ArrayList(5);
        }

        // Builds 5 emoji pages; GridViewEmojiAdapter is given the page index, and selectEmojiPage
        // assumes the same count of indicators.
        for (int i = 0; i < 5; i++) {
            GridView gv = (GridView) getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);

            // The adapter is given the page index, so each of the five pages shows its own slice
            // of emojis.
            final GridViewEmojiAdapter emotionAdapter = new GridViewEmojiAdapter(this, i);
            gv.setAdapter(emotionAdapter);

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The input is null on overdue notices; taps on the grid then do nothing.
                    if (commentInput == null) {
                        return;
                    }

                    // 每页最后一格为删除键
                    if (position == emotionAdapter.getCount() - 1) {
                        // Sends a DEL key press so the input deletes exactly as backspace would at
                        // the cursor.
                        deleteLastChar(commentInput);
                    } else {
                        // The emoji's text name comes from the view holder tag; the parser turns
                        // it into the spanned emoji inserted at the cursor.
                        String emojiText = ((GridViewEmojiAdapter.EmojiViewHolder) view.getTag()).name;
                        // 将表情放在正在输入的位置
                        int cursorPos = commentInput.getSelectionStart();
                        commentInput.getText().insert(cursorPos, emojiParser.parse((CharSequence) emojiText));
                    }

                }
            });

            emojiGridViews.add(gv);
        }

        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);

        // The pages are the prebuilt GridViews themselves, so isViewFromObject compares identity
        // and instantiate/destroy only add and remove them.
        PagerAdapter emotionPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return emojiGridViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = (View) emojiGridViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        // Keeps the dot row in step with the visible emoji page.
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectEmojiPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        emojiViewPager.setAdapter(emotionPagerAdapter);

        ViewGroup indicatorLayout = (ViewGroup)findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Removes old dots so repeated calls do not stack more than five.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }

        if (emojiIndicators != null) {
            emojiIndicators.clear();
        }
        emojiIndicators = new ArrayList(5);

        for (int i = 0; i < 5; i++) {

            ImageView imageView = new ImageView(this);

            // Horizontal dot padding is getScreenDensity() truncated to int times four on each
            // side; a value of 3.0 gives 12 px.
            int dPadding = (int) getScreenDensity();

            imageView.setPadding(dPadding * 4, 0, dPadding * 4, 0);
            imageView.setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));
            emojiIndicators.add(imageView);

            indicatorLayout.addView(imageView);
        }

        // Highlights the first dot to match the pager's starting page.
        selectEmojiPage(0);

    }

    /**
     * sendVoiceComment
     * @param data
     */
    private void sendVoiceComment(Intent data) {

        // Sends a recorded voice comment from RecordingActivity1's result extras. The network
        // check comes first, then checkSendInterval, which stamps the send time before the data
        // null check; the input is cleared before sending.
        Timber.i("sendVoice >>> data = %s", data);

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if(!checkSendInterval()) return;

        if (commentInput != null) commentInput.setText("");
        if(data != null) {
            String audioPath =  data.getStringExtra("weibang.intent.action.VOICE_PATH");
            String audioDesc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
            String audioDescColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
            int audioLength = data.getIntExtra("weibang.intent.action.VOICE_LENGTH",0);

            // The answer arrives as WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, handled with the other
            // comment sends.
            ContactDataHelper.sendVoiceComment(noticeDef.getOrgId(), orgUserLevel, noticeDef.getOriginalNoticeId(), "",false,audioPath,audioLength,audioDesc,audioDescColor, orgName, myOrgRemark, myUserName);
        }
    }

    /**
     * initTimeAndCountView
     * @param contentView
     */
    private void setNoticeTimeAndCounts(View contentView) {

        // Fills the creation time and comment counts in whichever header contains these ids, and
        // stores the count and SMS views in fields for updateCommentCountViews and
        // initNoticeContentView.
        TextView noticeTimeText = (TextView) contentView.findViewById(R.id.notice_content_timetv);
        noticeTimeText.setText(DateUtils.format(noticeDef.getNoticeBoardCreateTime(), "MM-dd HH:mm"));

        replyQuantityText = (TextView) contentView.findViewById(R.id.notice_content_reply_quantity_tv);
        replyPersonText = (TextView) contentView.findViewById(R.id.notice_content_reply_person_tv);
        smsIconText = (TextView) contentView.findViewById(R.id.notice_content_sms_icon_tv);

        replyPersonView = (PrintView) contentView.findViewById(R.id.notice_content_reply_person_view);
        replyQuantityView = (PrintView) contentView.findViewById(R.id.notice_content_reply_quantity_view);
        smsIconView = (PrintView) contentView.findViewById(R.id.notice_content_sms_icon);


        // Header counts go through formatCount here, while updateCommentCountViews later writes
        // raw numbers.
        replyQuantityText.setText(formatCount(noticeDef.getTotalCommentCount()));
        replyQuantityText.setVisibility(View.VISIBLE);
        replyQuantityView.setVisibility(View.VISIBLE);

        replyPersonView.setVisibility(View.VISIBLE);
        replyPersonText.setVisibility(View.VISIBLE);
        replyPersonText.setText(formatCount(noticeDef.getCommentUserCount()));

    }

    /**
     * 投票项checked
     * @param itemDef
     * @param boxView
     * @param isChecked
     */
    final void onVoteItemChecked(VoteItemDef itemDef, PrintCheck boxView, boolean isChecked) {
        // Keeps selectedVoteItems in step with the ticked boxes. With a limit of 1 the tapped item
        // replaces the selection and every view is cleared before the tapped box is toggled. With
        // a larger limit a tick is refused once the limit is reached: limit 3 with 3 chosen shows
        // a toast and unticks the fourth.
        if (selectedVoteItems == null) {
            selectedVoteItems = new ArrayList<>();
        }

        if (voteDef.getMaxMultiSelect() == 1) { // <---------------- 单项选择
            selectedVoteItems.clear();
            selectedVoteItems.add(itemDef);

            // 单选时，需要重置所有选择view为初始值
            for (VoteItemView itemView : voteItemViews) {
                if (itemView.isBoxChecked()) {
                    itemView.setCheckBoxState(false);
                }
            }

            boxView.setChecked(!boxView.isChecked());

        } else if (voteDef.getMaxMultiSelect() > 1) { // <---------------- 多项选择

            if (isChecked) {
                if (voteDef.getMaxMultiSelect() > selectedVoteItems.size()) {
                    if (!selectedVoteItems.contains(itemDef)) {
                        selectedVoteItems.add(itemDef);
                    }

                    boxView.setChecked(true);
                } else {
                    ToastUtils.show(NoticeCommentActivity2.this, "投票最多可投"+ voteDef.getMaxMultiSelect() +"项");
                    boxView.setChecked(false);
                }

            } else {
                // Unticking removes the item when present, so repeated unticks leave the list
                // unchanged.
                if (selectedVoteItems.contains(itemDef)) {
                    selectedVoteItems.remove(itemDef);
                }
                boxView.setChecked(false);
            }
        }
    }

    /**
     * 处理评论列表数据
     * @param data
     */
    private void onCommentsResult(Object data) {

        // Handles the comments answer. The map holds one list under the tab key that was
        // requested, plus the echoed timestamp or limit. A null answer closes load-more without
        // marking it empty.
        Timber.i("getCommentsByNoticeIdResult >>>");

        if (data == null) {

            finishLoadMore(false, false);

        } else {

            Map dataMap = (Map) data;

            if (dataMap != null && dataMap.containsKey("newest")) { // <--------------- 最新评论列表数据

                // A timestamp of 0 marks a first-page request, so the list is cleared; a cursor
                // request keeps what is loaded and appends.
                if (0L == (Long) dataMap.get("timestamp")) {
                    newestComments.clear();

                }

                List newestCommentsTemp = (List)dataMap.get("newest");

                if (newestCommentsTemp != null && newestCommentsTemp.size() > 0) {
                    newestComments.addAll(newestCommentsTemp);
                    notifyCommentAdapter(newestComments, DEF_TYPE);
                    // A non-empty newest page always reports that more may follow; the next page
                    // coming back empty ends paging.
                    finishLoadMore(false, true);
                } else {
                    notifyCommentAdapter(newestComments, DEF_TYPE);
                    if (newestComments.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                }

                needNewestRefresh = false;

                Timber.i("getCommentsByNoticeIdResult >>> size = %s", newestComments.size());

                // After a newest or hot reload the list scrolls to the comment just sent, when it
                // is found.
                int selectPosition = findReplyPosition();
                scrollToPosition(selectPosition);

            } else if (dataMap != null && dataMap.containsKey("eulogize")) { // <--------------- 赞过的评论列表数据

                // The limit is the page * 10 requested; a full answer means more may exist: limit
                // 20 and 20 rows allow paging, 14 rows end it.
                int limitNum = (Integer)dataMap.get("limit");

                // The answer covers every page so far, so it replaces the list instead of
                // appending.
                eulogizeComments.clear();

                List eulogizeCommentsTemp = (List)dataMap.get("eulogize");

                if (eulogizeCommentsTemp != null && eulogizeCommentsTemp.size() > 0) {
                    eulogizeComments.addAll(eulogizeCommentsTemp);
                    notifyCommentAdapter(eulogizeComments, DEF_EULOGIZE);

                    if (eulogizeComments.size() < limitNum) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(false, true);
                    }
                } else {

                    notifyCommentAdapter(eulogizeComments, DEF_EULOGIZE);

                    if (eulogizeComments.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                }

                needEulogizeRefresh = false;

                Timber.i("getCommentsByNoticeIdResult >>> size = %s", eulogizeComments.size());

            } else if (dataMap != null && dataMap.containsKey("reply")) { // <--------------- 回复过的评论列表数据

                int limitNum = (Integer)dataMap.get("limit");

                replyComments.clear();

                List replyCommentsTemp = (List)dataMap.get("reply");

                if (replyCommentsTemp != null && replyCommentsTemp.size() > 0) {
                    replyComments.addAll(replyCommentsTemp);
                    notifyCommentAdapter(replyComments, DEF_REPLY);

                    if (replyComments.size() < limitNum) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(false, true);
                    }
                } else {

                    notifyCommentAdapter(replyComments, DEF_REPLY);

                    if (replyComments.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                }

                needReplyRefresh = false;

                Timber.i("getCommentsByNoticeIdResult >>> size = %s", replyComments.size());

            } else if (dataMap != null && dataMap.containsKey("hot")){

                // Hot comments follow the same replace-and-compare-to-limit rule as praised
                // comments.
                int limitNum = (Integer)dataMap.get("limit");

                hotComments.clear();

                List hotCommentsTemp = (List)dataMap.get("hot");

                if (hotCommentsTemp != null && hotCommentsTemp.size() > 0){

                    hotComments.addAll(hotCommentsTemp);
                    notifyCommentAdapter(hotComments, DEF_HOT);

                    if (hotComments.size() < limitNum){
                        finishLoadMore(false, false);
                    }else {
                        finishLoadMore(false, true);
                    }
                }else{

                    notifyCommentAdapter(hotComments, DEF_HOT);

                    if (hotComments.size() > 0){
                        finishLoadMore(false, false);
                    }else {
                        finishLoadMore(true, false);
                    }
                }

                needHotRefresh = false;

                Timber.i("getCommentsByNoticeIdResult >>> size = %s", hotComments.size());

                int selectPosition = findReplyPosition();
                scrollToPosition(selectPosition);
            }

        }

    }

    private void setVoteResultText(String resultText) {
        if (voteSettingResultText != null) voteSettingResultText.setText(resultText);
    }

    private void showRoseDialog (String content, String gold,final String id, final boolean isSetPwd){

        // The dialog is shown before its window content is replaced with the custom layout, so the
        // window exists when setContentView runs.
        final AlertDialog dialog  = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.rose_confirm_dialog);

        TextView contentTextView = (TextView)window.findViewById(R.id.rose_confirm_dlg_content);
        TextView goldTextView    = (TextView)window.findViewById(R.id.rose_confirm_dlg_cast);
        // The content comes from the deduct answer and is rendered as HTML; the second value is
        // shown followed by the yuan sign.
        contentTextView.setText(Html.fromHtml(content));
        goldTextView.setText(gold + "元");
        View btn_sure = window.findViewById(R.id.rose_confirm_dlg_sure_btn);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // With isSetPwd true the password dialog runs validation first; otherwise the gift
                // is sent at once using the deduct id.
                if (isSetPwd) {
                    // 输入密码
                    showPasswordDialog(NoticeCommentActivity2.this,id);
                }else{
                    // 直接发送
                    OrgDataManager.giveFlowerByVideoLive(getMyUid(), id, false);
                }
            }
        });

        View btn_cancel = window.findViewById(R.id.rose_confirm_dlg_cancel_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }


    private void notifyCommentAdapter(final List commentList, final int type) {
        Timber.i("notifyDataSetChanged >>> ");

        // When comments are hidden for this notice, lists are never pushed to the adapter.
        if (noticeDef.isCommentNotDisplay()) {
            return;
        }


        if (commentAdapter != null) {

            commentAdapter.setData(commentList);
            commentAdapter.setListType(type);
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void finishLoadMore(final boolean emptyResult, final boolean hasMore) {
        // Passes both flags to the load-more footer: emptyResult shows the empty state, hasMore
        // allows another load.
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    final void loadNewestList() {

        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", needHotRefresh);

        // A tab switch re-queries the first 10 newest only when flagged; otherwise the cached list
        // is redrawn and paging reopens when it has rows.
        if (needNewestRefresh) {

            ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, "newest", null, "create_time", "", "");

        } else {

            notifyCommentAdapter(newestComments, DEF_TYPE);

            if (newestComments.size() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, true);
            }

        }
    }

    final void loadEulogizeList() {

        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", needHotRefresh);

        // When flagged the page counter restarts at 1 and the first 10 praised comments are
        // requested; else the cached list is redrawn.
        if (needEulogizeRefresh) {

            eulogizePage = 1;

            ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, "eulogize", null, "create_time", "", "");

        } else {

            notifyCommentAdapter(eulogizeComments, DEF_EULOGIZE);

            if (eulogizeComments.size() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, true);
            }
        }
    }

    final void loadReplyList() {

        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", needHotRefresh);

        // Same flagged-or-cached rule for replied comments.
        if (needReplyRefresh) {

            eulogizePage = 1;

            ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, "reply", null, "create_time", "", "");

        } else {

            notifyCommentAdapter(replyComments, DEF_REPLY);

            if (replyComments.size() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, true);
            }
        }
    }

    final void loadHotList() {

        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", needHotRefresh);

        // Same flagged-or-cached rule for hot comments.
        if (needHotRefresh) {

            eulogizePage = 1;

            ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, "hot", null, "create_time", "", "");

        } else {

            notifyCommentAdapter(hotComments, DEF_HOT);

            if (hotComments.size() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, true);
            }
        }
    }

    final void loadFlowerList() {

        Timber.i("loadFlowerList >>> mIsFlowerNeedRefresh = %s", needFlowerRefresh);

        // When flagged the flower page restarts and the top 10 ranking is requested; the cached
        // ranking is redrawn otherwise.
        if (needFlowerRefresh) {

            flowerPage = 1;

            OrgDataManager.getFlowerRankingList(getMyUid(), noticeDef.getOriginalNoticeId(), 10);

        } else {

            notifyCommentAdapter(flowerComments, DEF_FLOWER);

            if (flowerComments.size() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, true);
            }
        }
    }

    /**
     * 按组织权限显示或隐藏详情、导出、发布等入口
     */
    private void applyAuthorityControls() {
        Timber.i("showAuthorityControlView >>> ");

        // A missing relation leaves the statistics view as it is; otherwise the lower-org
        // statistics right decides it.
        OrgRelationDef orgRelationDef = ContactDataHelper.getOrgRelation(UserSession.getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if (orgRelationDef != null) {
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_NOTICE_STATISTICS)) {
                if (statisticsView != null) {
                    statisticsView.setVisibility(View.VISIBLE);
                }
            } else {
                if (statisticsView != null) {
                    statisticsView.setVisibility(View.GONE);
                }
            }
        }


        String tempOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) tempOrgId = noticeDef.getCreateOrgId();
        Timber.i("showAuthorityControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, noticeDef.getOrgId());
        // A notice whose source org differs from its target org hides every detail, result, export
        // and publish entry, whatever the rights.
        if (!TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {
            Timber.i("showAuthorityControlView >>> setVisibility gone");
            if (voteSettingResultText != null) voteSettingResultText.setVisibility(View.GONE);
            if (voteDetailView != null) voteDetailView.setVisibility(View.GONE);
            if (scoreDetailView != null) scoreDetailView.setVisibility(View.GONE);
            if (scoreSettingResultText != null) scoreSettingResultText.setVisibility(View.GONE);
            if (leadOutView != null) leadOutView.setVisibility(View.GONE);
            if (publishView != null) publishView.setVisibility(View.GONE);

        } else {
            Timber.i("showAuthorityControlView >>> else");

            if (orgRelationDef != null) {
                // The shorthand-management right is stored for later use.
                manageShorthand = orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_SHORTHAND);

                // Inside the source org each entry follows its own right: vote detail, comment
                // export, score detail, publish/remove. Views absent from the current header are
                // null and skipped.
                if ( orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_VOTE_DETAIL) ) {
                    if (voteDetailView != null) voteDetailView.setVisibility(View.VISIBLE);
                    if (voteSettingResultText != null) voteSettingResultText.setVisibility(View.VISIBLE);
                } else {
                    if (voteDetailView != null) voteDetailView.setVisibility(View.GONE);
                    if (voteSettingResultText != null) voteSettingResultText.setVisibility(View.GONE);
                }

                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.LEAD_OUT_ORG_NOTICE_COMMENTS)) {
                    if (leadOutView != null) leadOutView.setVisibility(View.VISIBLE);
                } else {
                    if (leadOutView != null) leadOutView.setVisibility(View.GONE);
                }

                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SCORE_DETAIL)) {
                    if (scoreDetailView != null) scoreDetailView.setVisibility(View.VISIBLE);
                    if (scoreSettingResultText != null) scoreSettingResultText.setVisibility(View.VISIBLE);
                } else {
                    if (scoreDetailView != null) scoreDetailView.setVisibility(View.GONE);
                    if (scoreSettingResultText != null) scoreSettingResultText.setVisibility(View.GONE);
                }

                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)) {
                    if (publishView != null) publishView.setVisibility(View.VISIBLE);
                } else {
                    if (publishView != null) publishView.setVisibility(View.GONE);
                }

            }else{
                Timber.i("showAuthorityControlView >>> orgRelationDef = null");

            }

        }
    }

    private void updateShorthandPanel() {
        if (picTextLiveView != null) {
            // The shorthand row is shown only while the notice has a shorthand panel id.
            if (TextUtils.isEmpty(noticeDef.getShorthandPanelId())) {
                picTextLiveView.setVisibility(View.GONE);
            } else {
                picTextLiveView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 发评论
     */
    final void sendComment() {
        // Text comments check only the network, not the send interval; the trimmed input is sent
        // and cleared when WB_SEND_TEXT_COMMENT_BY_NOTICE_ID reports success.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        ContactDataHelper.sendTextComment(noticeDef.getOrgId(), orgUserLevel, noticeDef.getOriginalNoticeId(), "", false, getCommentInputText(), orgName, myOrgRemark, myUserName);
    }

    /**
     * 下载活动文件
     */
    final void downloadNoticeFile() {

        if (noticeDef == null) {
            return;
        }

        // 存放实际文件
        File outFile = FileUtils3.getCacheFile(this, noticeDef.getFileName());

        // A missing cache file ends the download silently apart from a log line.
        if (outFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }

        Timber.i("downloadingFile filePath = %s", outFile.getAbsolutePath());

        // Progress and completion come back through FileDownloadCallback, which updates the file
        // row and stores the local path.
        FileDownloader.download(noticeDef.getHttpFileUrl(), outFile, new FileDownloadCallback(outFile));
    }

    /**
     * 文件下载回调
     */
    private class FileDownloadCallback implements UploadProgressListener {

        /**
         * Kept so onSuccess can record where the file was written.
         */
        File outFile;

        public FileDownloadCallback(File outFile) {
            this.outFile = outFile;
        }

        @Override
        public void onFailure() {
            Timber.e("download failed");
            // Clearing the path makes the next tap on the file row start a new download.
            noticeDef.setLocalFileUrl("");
            ToastUtils.show(NoticeCommentActivity2.this, "文件下载失败，请重新下载");

            if (downloadText != null) downloadText.setText("点击下载");
        }

        @Override
        public void onSuccess() {

            ToastUtils.show(NoticeCommentActivity2.this, "文件下载成功");
            // The stored path turns the next tap on the file row into opening the file.
            noticeDef.setLocalFileUrl(outFile.getAbsolutePath());

            if (downloadText != null) { downloadText.setText("点击查看");}
            if (downloadCompleteIcon != null) { downloadCompleteIcon.setVisibility(View.VISIBLE);}
        }

        @Override
        public void onProgress(long progress, long total) {
            // Longs are cast to int before updateProgress.
            updateProgress((int) progress, (int) total);
        }

    }

    /**
     * 更新评论计数
     */
    private void updateCommentCountViews() {
        // 评论内部统计只取较大值，不随公告数据回退
        if (totalCommentCount < noticeDef.getTotalCommentCount()) {
            // With an event total of 8 and noticeDef holding 10, the views show 10.
            totalCommentCount = noticeDef.getTotalCommentCount();
        }

        if (commentUserCount < noticeDef.getCommentUserCount()) {
            commentUserCount = noticeDef.getCommentUserCount();
        }

        // The tab title shows the count once it is above 0.
        if (commentTabText != null) {
            setCommentTabText(totalCommentCount);
        }

        // These views are assigned by setNoticeTimeAndCounts, which every header builder calls
        // before any event arrives; the counts are written as raw numbers.
        replyQuantityText.setVisibility(View.VISIBLE);
        replyQuantityView.setVisibility(View.VISIBLE);
        replyQuantityText.setText(String.valueOf(totalCommentCount));
        replyPersonView.setVisibility(View.VISIBLE);
        replyPersonText.setVisibility(View.VISIBLE);
        replyPersonText.setText(String.valueOf(commentUserCount));

        // The SMS count only updates for SMS notices.
        if (smsIconText != null && noticeDef.getNoticeBoardType() == MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()) {
            smsIconText.setText(String.valueOf(smsCommentCount));
            smsIconText.setVisibility(View.VISIBLE);

            if (smsIconView != null)smsIconView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取评论输入框的输入文字
     *
     * @return String 输入框文字
     */
    final String getCommentInputText() {
        // Returns the trimmed input text, or an empty string when the input bar was never built.
        return commentInput != null ? commentInput.getText().toString().trim() : "";
    }

    private void loadVoteData() {
        Timber.i("loadVoteDefData >>> ");
        // Loads the vote from the local database by original notice id and replaces its items with
        // sortVoteItems' ordered copy, so most-voted items render first.
        voteDef = VoteListDef.getDbVoteListDef(noticeDef.getOriginalNoticeId());

        if (voteDef.voteItemList != null) {
            voteDef.voteItemList = sortVoteItems(voteDef.voteItemList);
        }

    }

    private void loadSignupData() {
        // An unknown signup falls back to an empty SignupListDef so the header can still be built.
        signupDef = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());

        if (signupDef == null) {
            signupDef = new SignupListDef();
        }
    }

    /**
     * 清空评论
     */
    private void clearCommentInput() {
        if (commentInput != null) {
            commentInput.setText("");
        }
    }

    private void onNoticeDetailResult() {

        // Runs after the detail answer is merged into noticeDef: praise state and link icons are
        // redrawn, then comments are closed or hidden as the notice demands.
        updatePraiseState();
        loadExternalLinks();

        Timber.i("getOrgNoticeBoardDetailResult >>> isCommentClose = %s", noticeDef.isCommentClose());

        // 评论是否关闭
        if (noticeDef.isCommentClose()) {
            disableComments();
        }

        // 评论是否显示
        Timber.i("getOrgNoticeBoardDetailResult >>> isCommentNotDisplay = %s", noticeDef.isCommentNotDisplay());
        if (noticeDef.isCommentNotDisplay()) {
            hideCommentArea();
        }

    }

    /**
     * The input views are only touched when they exist; on an expired notice they are never assigned.
     */
    private void disableComments() {
        if (commentInput != null) {
            commentInput.setClickable(false);
            commentInput.setFocusable(false);
            commentInput.setHint("管理员已设置禁止评论");
            commentSendView.setClickable(false);
            picCommentView.setClickable(false);
            voiceCommentView.setClickable(false);
            videoCommentView.setClickable(false);
            emojiOpenButton.setClickable(false);
        }

        // The adapter is told comments are closed so it can change its rows.
        if (commentAdapter != null) {
            commentAdapter.setCommentClose(true);
            commentAdapter.notifyDataSetChanged();
        }

    }

    private void hideCommentArea() {
        // Hides the input bar and the comment tabs, marks load-more as empty, and flags the
        // adapter; notifyCommentAdapter and the comments event also ignore lists from then on.
        View commentInputLayout = findViewById(R.id.notice_comment_input_layout);
        commentInputLayout.setVisibility(View.GONE);

        if (commentTabLayout != null) {commentTabLayout.setVisibility(View.GONE);}

        if (loadMoreContainer != null) {loadMoreContainer.loadMoreFinish(true, false);}

        if (commentAdapter != null) {
            commentAdapter.setCommentNotDisplay(true);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找刚发送的评论在当前列表中的位置
     * @return 位置，没有则为-1
     */
    private int findReplyPosition() {
        // Searches only the newest or hot list, matching the current tab, and returns the data
        // index of pendingCommentId. A failed search clears the id, so later reloads stop trying;
        // a hit keeps it.
        int position = -1;
        if (!TextUtils.isEmpty(pendingCommentId)) {
            if (curListType == DEF_TYPE) {
                if (newestComments != null && newestComments.size() > 0) {

                    for (int i = 0; i < newestComments.size(); i++) {
                        NoticeCommentsDef itemDef = (NoticeCommentsDef)newestComments.get(i);

                        if (TextUtils.equals(pendingCommentId, itemDef.getCommentId())) {
                            position = i;
                            return position;
                        }
                    }

                }

            } else if (DEF_HOT == curListType){
                if (hotComments != null && hotComments.size() > 0) {

                    for (int i = 0; i < hotComments.size(); i++) {
                        NoticeCommentsDef itemDef = (NoticeCommentsDef)hotComments.get(i);

                        if (TextUtils.equals(pendingCommentId, itemDef.getCommentId())) {
                            position = i;
                            return position;
                        }
                    }

                }
            }

            pendingCommentId = "";
        }

        return position;
    }

    /**
     * 两次发送间隔至少10秒
     */
    final boolean checkSendInterval() {

        // Requires 10 s between media sends: last at 100000 ms and now 105000 ms is refused
        // without restamping, while 111000 ms passes and becomes the new stamp.
        if (System.currentTimeMillis() - lastSendTime < 10000L) {
            ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        lastSendTime = System.currentTimeMillis();
        return true;
    }

    private void showRechargeHint() {

        // Offers a top-up for the user account; the cancel button has no listener.
        ConfirmDialogUtils.showConfirmDialog(this, "温馨提示", "余额不足，发送失败，请先充值", "充值", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.startWalletCharge(NoticeCommentActivity2.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());

            }
        }, null);

    }

    /**
     * 赠送活动现场鲜花弹窗
     */
    final void showSendRoseDialog(){

        // Flower gift dialog: count kept between 1 and 50, remark up to 20 characters, and two
        // boxes choosing nickname or org remark. Confirming requests deduct info, whose answer
        // leads to onRoseDeductResult and the confirm dialog. The layout is set as view, shown,
        // then set again as window content, and the lookups below use the window content.
        final AlertDialog dialog  = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View roseDialogView = inflater.inflate(R.layout.send_rose_dialog, null);
        dialog.setView(roseDialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.send_rose_dialog);

        final EditText countEditText = (EditText) window.findViewById(R.id.send_rose_dlg_et);
        countEditText.setText("1");
        countEditText.setSelection(1);
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // setText calls inside this watcher run it again with the new text, so a
                    // replaced value passes the same checks; an empty box fails to parse and is
                    // only logged.
                    int number = Integer.parseInt(s.toString().trim());
                    if (number == 0)
                    {
                        zeroCount ++;

                        if (zeroCount == 3){

                            ToastUtils.show(NoticeCommentActivity2.this,"请输入合法数量");
                            return;
                        }

                        countEditText.setText("1");
                        countEditText.setSelection(1);

                    }else{

                        zeroCount = 0;

                        // Values above 50 are replaced with 50 and the cursor moved after it.
                        if (number > 50)
                        {
                            countEditText.setText("50");
                            countEditText.setSelection(2);
                            return;
                        }
                        countEditText.setSelection(countEditText.getText().toString().trim().length());
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        });

        final EditText remarkEditText = (EditText) window.findViewById(R.id.send_rose_dlg_edittext);

        // The length filter stops input at 20 characters, so the toast fires when the text reaches
        // exactly 20.
        remarkEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        remarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() == 20){

                    ToastUtils.show(NoticeCommentActivity2.this,"最多可输入20个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The two boxes behave as a radio pair: each box and its row tick one and untick the
        // other, nickname being the default.
        final PrintCheckBox checkBox1 = (PrintCheckBox)window.findViewById(R.id.send_rose_dlg_cb1);
        final PrintCheckBox checkBox2 = (PrintCheckBox)window.findViewById(R.id.send_rose_dlg_cb2);

        checkBox1.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        checkBox1.setChecked(true);

        checkBox2.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        checkBox2.setChecked(false);

        TextView nick_name_tv = (TextView)window.findViewById(R.id.send_rose_dlg_nicktv);
        TextView org_name_tv = (TextView)window.findViewById(R.id.send_rose_dlg_orgremarktv);

        nick_name_tv.setText(UserManager.getNickname(getMyUid()));
        org_name_tv.setText(myOrgRemark + "(" + orgName + ")");

        window.findViewById(R.id.send_rose_dlg_nick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
            }
        });

        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
            }
        });

        window.findViewById(R.id.send_rose_dlg_org_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBox2.setChecked(true);
                checkBox1.setChecked(false);

            }
        });

        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBox2.setChecked(true);
                checkBox1.setChecked(false);
            }
        });

        window.findViewById(R.id.send_rose_dlg_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minus on an empty box restores 1; otherwise the count drops by one but never
                // below 1.
                if (countEditText.getText().toString().trim().isEmpty()) {
                    countEditText.setText("1");
                    countEditText.setSelection(1);
                    return;
                }
                int number = Integer.parseInt(countEditText.getText().toString().trim());
                if (number > 1) {
                    countEditText.setText(--number + "");
                    countEditText.setSelection(countEditText.getText().toString().trim().length());

                } else {
                    countEditText.setText("1");
                    countEditText.setSelection(1);
                }
            }
        });
        window.findViewById(R.id.send_rose_dlg_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plus on an empty box restores 1; otherwise the count rises by one but never
                // above 50.
                if (countEditText.getText().toString().trim().isEmpty()) {
                    countEditText.setText("1");
                    countEditText.setSelection(1);
                    return;
                }
                int number = Integer.parseInt(countEditText.getText().toString().trim());
                if (number < 50) {
                    countEditText.setText(++number + "");
                    countEditText.setSelection(countEditText.getText().toString().trim().length());
                } else {
                    countEditText.setText("50");
                    countEditText.setSelection(2);
                }
            }
        });
        View btn_sure = window.findViewById(R.id.send_rose_dlg_sure_btn);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty count is refused with a toast and reset to 1 instead of being sent.
                if (countEditText.getText().toString().trim().isEmpty()) {
                    countEditText.setText("1");
                    countEditText.setSelection(1);
                    ToastUtils.show(NoticeCommentActivity2.this,"请输入合法数量");
                    return;
                }

                // 是否以组织备注名赠送
                String giveName = !checkBox2.isChecked() ? "0":"1";

                // A count that cannot be parsed is refused with the same toast.
                int count;
                try {
                    count = Integer.parseInt(countEditText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.show(NoticeCommentActivity2.this,"请输入合法数量");
                    return;
                }

                String sendRemark = remarkEditText.getText().toString().trim();

                // The boolean is true when the org-remark box is ticked; the dialog closes once
                // the request is sent.
                OrgDataManager.getGiveFlowerDeductInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), orgName, myUserName, myOrgRemark, orgUserLevel.getValue(), "1".equals(giveName), count, noticeDef.getNoticeBoardTitle(), sendRemark, false);

                dialog.dismiss();

            }
        });

        View btn_cancel = window.findViewById(R.id.send_rose_dlg_cancel_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

    }

    /**
     * 渲染可投票的投票项
     */
    private void renderVoteItems() {
        // Draws editable item views and rebuilds voteItemViews with them; the list stays unchanged
        // when voteDef has no items.
        voteItemsRoot.setVisibility(View.VISIBLE);
        votepicItemRoot.setVisibility(View.GONE);
        voteItemsRoot.removeAllViews();

        boolean isResultVisible = isVoteResultVisible(hasMyVote());

        if (voteDef != null && voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            voteItemViews = new ArrayList<>();

            for (Object itemObj : voteDef.voteItemList) {
                VoteItemDef itemDef = (VoteItemDef) itemObj;
                if (itemDef != null) {
                    final VoteItemView itemView = new VoteItemView(this, voteDef, itemDef, false);

                    // Closed votes get no check listener, so their boxes never change the
                    // selection.
                    if (!voteDef.isClosed()) {
                        itemView.setBoxCheckLinster(new VoteItemView.BoxCheckListener() {
                            @Override
                            public void onBoxChecked(VoteItemDef itemDef, PrintCheck boxView, boolean currentChecked) {

                                // Updates the selection first, then the button, so the button
                                // reflects the new selection.
                                onVoteItemChecked(itemDef, boxView, currentChecked);

                                updateVoteSubmitButton();
                            }
                        });
                    }

                    if (voteItemsRoot.getChildCount() == 0) {
                        itemView.setTopDividerVisible(false);
                    }

                    if (isResultVisible) {
                        itemView.setResultVisible(true);
                    } else {
                        itemView.setResultVisible(false);
                    }

                    voteItemsRoot.addView(itemView);

                    voteItemViews.add(itemView);
                }
            }
        }
    }

    /**
     * initVoteItems
     */
    private void initVoteItems() {

        Timber.i("initVoteItems >>> mVoteListDef.getVoteTopPicUrl() = %s", voteDef.getVoteTopPicUrl());

        // Voters below the maximum get editable items; otherwise the read-only voted view is
        // drawn. With a maximum of 1, one vote on any item gives the voted view.
        int voteCount = getMyVoteCount();

        if (voteCount < voteDef.getMaxVoteCount()) {
            renderVoteItems();

            if (!voteDef.isClosed()) {
                voteCommitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isAnonymous = voteAnonymousCheckBox.isChecked();

                        submitVote(isAnonymous);
                    }
                });
            }

            // The button starts enabled but not clickable until a tick lets updateVoteSubmitButton
            // turn it on.
            voteCommitBtn.setEnabled(true);
            voteCommitBtn.setClickable(false);

        } else {
            renderVotedItems();

            voteCommitBtn.setText("已投票");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                voteCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            voteCommitBtn.setClickable(false);
            voteCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));

            anonymousView.setVisibility(View.GONE);

        }

        // A closed vote overrides either state with the ended text and hides the anonymous row.
        if (voteDef.isClosed()) {
            voteCommitBtn.setText("已结束");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                voteCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            voteCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));

            voteCommitBtn.setClickable(false);

            anonymousView.setVisibility(View.GONE);
        }

    }

    /**
     * updateVoteSubmitButton
     */
    final void updateVoteSubmitButton() {

        // A non-empty selection gives the green background and taps; an empty one the light
        // background and no taps.
        if (voteCommitBtn != null) {
            if (selectedVoteItems != null && selectedVoteItems.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    voteCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.green_btn_shape));
                }

                voteCommitBtn.setClickable(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    voteCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.light_theme_btn_shape));
                }
                voteCommitBtn.setClickable(false);
            }
        }

    }

    /**
     * 更新投票头部信息
     */
    private void updateVoteHeader() {

        // Refreshes the header lines after a vote-detail answer has reloaded voteDef.
        voteCountText.setText("投票最多选"+ voteDef.getMaxMultiSelect() +"项");
        if (voteDef.getVoteCloseTime() == 0L) {
            voteEndTimeText.setText("截止日期：永久有效");
        } else {
            voteEndTimeText.setText("截止日期：" + DateUtils.format(voteDef.getVoteCloseTime(), "MM月dd日 HH:mm"));
        }

        updateVoteCountText();
    }

    /**
     * 是否有我的投票
     * @return
     */
    private boolean hasMyVote() {

        // True as soon as one item holds any of this user's votes, anonymous or named.
        if (voteDef != null && voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            for (Object itemObj : voteDef.voteItemList) {
                VoteItemDef voteItemDef = (VoteItemDef) itemObj;
                int myVoteNumber = voteItemDef.getMyAnoVoteCount();
                myVoteNumber += voteItemDef.getMyNanoVoteCount();

                if (myVoteNumber > 0) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * initScoreDetailHeader
     */
    private void initScoreHeaderView() {


        // Builds the score header: title and body, top image, item list, commit button, anonymous
        // box, deadline, result note and detail entry, then lifecycle, items, button text, tabs
        // and authority. Each view is looked up before the helper that uses it.
        LinearLayout scoreDetailLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notice_score_detail_header_view, null);

        contentText = (TextView) scoreDetailLayout.findViewById(R.id.score_header_content_tv);
        titleText = (TextView) scoreDetailLayout.findViewById(R.id.score_header_title_tv);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setMovementMethod(LinkMovementMethod.getInstance());

        setScoreTitleAndContent();

        scoreHeaderImage = (ImageView) scoreDetailLayout.findViewById(R.id.score_header_image);

        initScoreTopImage();

        scoreItemsRoot = (LinearLayout) scoreDetailLayout.findViewById(R.id.score_header_items_root);

        initPraiseView(scoreDetailLayout);

        initAttachView(scoreDetailLayout);

        scoreCommitBtn = (Button) scoreDetailLayout.findViewById(R.id.score_header_commit_btn);
        // Starts without taps; updateScoreSubmitButton enables it once an item gets a rating.
        scoreCommitBtn.setClickable(false);

        setScoreCommitListener();

        anonymousView = scoreDetailLayout.findViewById(R.id.score_header_noname_view);
        scoreAnonymousCheckBox = (PrintCheckBox) scoreDetailLayout.findViewById(R.id.score_header_cb);

        initScoreAnonymousBox();

        scoreEndTimeText = (TextView) scoreDetailLayout.findViewById(R.id.score_header_endtime_tv);
        if (scoreListDef.getScoreCloseTime() == 0L) {
            scoreEndTimeText.setText("截止日期：永久有效");
        } else {
            scoreEndTimeText.setText("截止日期：" + DateUtils.format(scoreListDef.getScoreCloseTime(), "MM月dd日 HH:mm"));
        }

        setNoticeTimeAndCounts(scoreDetailLayout);

        scoreSettingResultText = (TextView) scoreDetailLayout.findViewById(R.id.score_header_setting_result_tv);

        showScoreResultTypeText();

        scoreDetailView = scoreDetailLayout.findViewById(R.id.score_header_scoredetail_view);//评分详情层
        scoreDetailDescText = (TextView) scoreDetailLayout.findViewById(R.id.score_header_scoredetail_desc_tv);

        setScoreCountText();

        scoreDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the score detail screen for this score id.
                UIHelper.startNoticeScoreDetail(NoticeCommentActivity2.this, scoreListDef.getScoreId());

            }
        });

        lifecycleView = scoreDetailLayout.findViewById(R.id.notice_content_over_time_view);
        lifecycleText = (TextView) scoreDetailLayout.findViewById(R.id.notice_content_over_time_tv);
        updateLifecycleView();

        if (noticeDef.isOverdue()) {
            overdueView = scoreDetailLayout.findViewById(R.id.score_header_over_due_view);
            overdueView.setVisibility(View.VISIBLE);
        }

        // Items are drawn after scoreItemsRoot is assigned; the button text depends on the same
        // per-item scored flags.
        initScoreItems();

        updateScoreButtonText();

        initPanelTabView(scoreDetailLayout);

        initCommentTabView(scoreDetailLayout);

        applyAuthorityControls();

        listView.addHeaderView(scoreDetailLayout, null, false);

    }

    private void setScoreCommitListener() {
        // A tap records the action, asks for a notice refresh, then sends the ratings.
        scoreCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setIsDoSomething(true);
                markNoticeRead();

                submitScore();
            }
        });
    }

    /**
     * 提交评分
     */
    final void submitScore() {
        // Only items with a rating above 0 are sent: ratings 4, 0 and 5 give two entries. The
        // answer arrives as WB_NOTICE_DOSCORE_API, which re-requests the score detail.
        List scores = new ArrayList();

        for (ScoreItemView itemView : scoreItemViews) {
            if (itemView.getCurrentScore() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("score_item_id", itemView.getScoreItemId());
                contentValues.put("score_number", itemView.getCurrentScore());
                scores.add(contentValues);
            }
        }

        NoticeActionApi.noticeDoScore(getMyUid(), orgId, scoreListDef.getScoreId(), scores, scoreAnonymousCheckBox.isChecked(), orgName, ContactDataHelper.getOrgRemark(getMyUid(), orgId));
    }

    private void updateScoreButtonText() {
        // Priority is all items scored, then closed, then open; the open state still starts
        // without taps until an item is rated.
        if (isAllScored()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scoreCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            scoreCommitBtn.setText("已评分");
            scoreCommitBtn.setClickable(false);
            scoreCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));

        } else if (scoreListDef.isClose()) {
            scoreCommitBtn.setText("已结束");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scoreCommitBtn.setBackground(getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            scoreCommitBtn.setTextColor(getResources().getColor(R.color.lightest_gray_text_color));
            scoreCommitBtn.setClickable(false);

        } else {
            scoreCommitBtn.setText("确认评分");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scoreCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.light_theme_btn_shape));
            }
            scoreCommitBtn.setClickable(false);
        }
    }

    final void updateScoreSubmitButton() {
        if (scoreCommitBtn != null) {
            // Any item with a rating above 0 enables the button.
            boolean hasScore = false;
            for (ScoreItemView itemView : scoreItemViews) {
                if (itemView.getCurrentScore() > 0) {
                    hasScore = true;
                }
            }
            if (hasScore) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    scoreCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.green_btn_shape));
                }
                scoreCommitBtn.setClickable(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    scoreCommitBtn.setBackground(ThemeUtils.getAttrDrawable(NoticeCommentActivity2.this, R.attr.light_theme_btn_shape));
                }
                scoreCommitBtn.setClickable(false);
            }
        }

    }

    /**
     * initAnonymousCheckBox
     */
    private void initScoreAnonymousBox() {
        // Runs when the header is built and after each score detail answer. A tap on the row
        // toggles the box. Closed or fully scored lists hide the row; otherwise the anonymous type
        // chooses selectable, forced (ticked glyph both ways, no taps) or hidden.
        anonymousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreAnonymousCheckBox.setChecked(!scoreAnonymousCheckBox.isChecked());
            }
        });

        scoreAnonymousCheckBox.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
        scoreAnonymousCheckBox.setChecked(false);

        if (scoreListDef != null) {
            if (scoreListDef.isClose()) {
                anonymousView.setVisibility(View.GONE);
            } else if (isAllScored()) {
                anonymousView.setVisibility(View.GONE);
            } else {
                if (scoreListDef.getAnonymousType() == ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()) {
                    anonymousView.setVisibility(View.VISIBLE);
                    scoreAnonymousCheckBox.setClickable(true);
                    anonymousView.setClickable(true);
                } else if (scoreListDef.getAnonymousType() == ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal()) {
                    scoreAnonymousCheckBox.setClickable(false);
                    anonymousView.setClickable(false);
                    anonymousView.setVisibility(View.VISIBLE);
                    scoreAnonymousCheckBox.setIcons(NoticeCommentActivity2.this, R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
                    scoreAnonymousCheckBox.setChecked(false);
                } else {
                    anonymousView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * initTopImage
     */
    private void initScoreTopImage() {
        // The top image shows only with a URL; taps record the action and ask for a notice
        // refresh.
        if (TextUtils.isEmpty(scoreListDef.getTopPicUrl())) {
            scoreHeaderImage.setVisibility(View.GONE);
        } else {
            scoreHeaderImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayTopImage(scoreListDef.getTopPicUrl(), scoreHeaderImage, null);
            scoreHeaderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setIsDoSomething(true);
                    markNoticeRead();

                }
            });
        }
    }

    /**
     * setScoreTitleAndContent
     */
    private void setScoreTitleAndContent() {
            // Same title and body rules as the other headers, using scoreListDef's own colors.
            if (scoreListDef != null) {
                if (TextUtils.isEmpty(scoreListDef.getTitle())) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    CharSequence charSequence = emojiParser.parse((CharSequence) scoreListDef.getTitle());
                    if (charSequence != null) titleText.setText(charSequence);
                    if (!TextUtils.isEmpty(scoreListDef.getTitleColor())){
                        titleText.setTextColor(ThemeUtils.parseColor(scoreListDef.getTitleColor()));
                    }else{
                        titleText.setTextColor(getResources().getColor(R.color.hight_text_color));
                    }
                }

                if (TextUtils.isEmpty(scoreListDef.getContent())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    CharSequence charSequence = emojiParser.parse((CharSequence) scoreListDef.getContent());
                    if (charSequence != null) contentText.setText(charSequence);
                    if (!TextUtils.isEmpty(scoreListDef.getContentColor())){
                        contentText.setTextColor(ThemeUtils.parseColor(scoreListDef.getContentColor()));
                    }else{
                        contentText.setTextColor(getResources().getColor(R.color.middle_text_color));
                    }
                }
            }
    }

    /**
     * initScoreItems
     */
    private void initScoreItems() {

        // Rebuilds every score row after each detail answer, reusing the list object.
        if (scoreItemViews == null) {
            scoreItemViews = new ArrayList<>();
        } else {
            scoreItemViews.clear();
        }

        scoreItemsRoot.removeAllViews();

        if (scoreListDef != null && scoreListDef.scoreItemList != null && scoreListDef.scoreItemList.size() > 0) {
            for (Object itemObj : scoreListDef.scoreItemList) {
                ScoreItemDef itemDef = (ScoreItemDef) itemObj;
                ScoreItemView itemView = new ScoreItemView(this, itemDef, scoreListDef.getTotalUserCount(), itemDef.isDoscore());

                // Results show per item when the visibility rule allows them given whether this
                // item was scored.
                if (isScoreResultVisible(itemDef.isDoscore())) {
                    itemView.showScoreResult();
                    itemView.setShowScore(true);
                }

                itemView.setScoreInterface(new ScoreItemView.ScoreInterface() {
                    @Override
                    public void onScored() {

                        updateScoreSubmitButton();
                    }
                });

                // Rating is allowed only on open lists and on items this user has not scored.
                if (!scoreListDef.isClose() && !itemDef.isDoscore()) {
                    itemView.enableScoring();
                }

                scoreItemsRoot.addView(itemView);

                scoreItemViews.add(itemView);

                // The last row hides its divider: with 3 items the third added makes the size 3.
                if (scoreItemViews.size() == scoreListDef.scoreItemList.size()) {
                    itemView.setDividerVisible(false);
                }
            }
        }
    }

    private boolean isOwnOrg() {
        // Same source-org rule as the authority methods: relay org, or creating org when no relay,
        // compared with the notice's org.
        String tempOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) tempOrgId = noticeDef.getCreateOrgId();
        if (TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAllScored() {
        // A null list counts as not scored, while an empty list passes the loop and counts as
        // fully scored.
        if (scoreListDef != null && scoreListDef.scoreItemList != null) {

            for (Object itemObj : scoreListDef.scoreItemList) {
                ScoreItemDef itemDef = (ScoreItemDef) itemObj;
                if (!itemDef.isDoscore()) {
                    return false;
                }
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * setScoreCountText
     */
    private void setScoreCountText() {
        // Shows unique participants and the total taken from getTotalUserCount.
        scoreDetailDescText.setText(new StringBuilder(String.valueOf(scoreListDef.getTotalScoreUserCountNoRepeat())).append("人参与,").append("共").append(scoreListDef.getTotalUserCount()).append("票").toString());
    }

    /**
     * loadScoreData
     */
    private void loadScoreData() {
        // Falls back to an empty ScoreListDef, loads its items by score id and orders them through
        // sortScoreItems, which gives null for an empty list.
        scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeDef.getNoticeBoardId());

        if (scoreListDef == null) {
            scoreListDef = new ScoreListDef();
        }

        scoreListDef.scoreItemList = ScoreItemDef.getDbScoreItemDefs(scoreListDef.getScoreId());

        scoreListDef.scoreItemList = sortScoreItems(scoreListDef.scoreItemList);
    }

    /**
     * reloadAllData
     */
    private void reloadAllData() {
        // Redraws the newest list first, then asks for the first newest page, the enter-notice
        // check (deleted or overdue) and the frequent count refresh.
        notifyCommentAdapter(newestComments, DEF_TYPE);

        ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, "newest", null, "create_time", "", "");

        ContactDataHelper.enterOrgNoticeInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);
        OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getOriginalNoticeId());
    }

    /**
     * setExtraDesc
     */
    private void setExtraDesc() {
        // Returns early while contentText is unassigned; the fallback color is a fixed gray rather
        // than a theme color.
        if (contentText == null)return;

        Timber.i("setExtraDesc >>> descColor = %s", noticeDef.getExtraDescColor());

        if (TextUtils.isEmpty(noticeDef.getExtraTextDesc())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(emojiParser.parse((CharSequence) noticeDef.getExtraTextDesc()));
            if (!StringUtils2.isEmpty(noticeDef.getExtraDescColor())) {
                contentText.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
            } else {
                contentText.setTextColor(Color.parseColor("#404040"));
            }
        }

    }

    /**
     * 初始化输入面板区域
     */
    private void initInputViews() {
        // Looks up and wires the input bar; only called for notices that are not overdue, so these
        // fields stay null otherwise.
        commentInput = (EditText) findViewById(R.id.notice_comment_input_et);
        commentSendView = (TextView) findViewById(R.id.notice_comment_send_iv);
        picCommentView = (PrintView) findViewById(R.id.notice_comment_pic_image_view);
        voiceCommentView = (PrintView) findViewById(R.id.notice_comment_voice_image_view);
        videoCommentView = (PrintView) findViewById(R.id.notice_comment_video_btn);
        voiceRoseView = (PrintView)findViewById(R.id.notice_comment_voice_rose_view);

        commentSendView.setOnClickListener(new View.OnClickListener() {//点击发送
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Send stays disabled until the text watcher sees input.
        commentSendView.setEnabled(false);

        voiceCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NoticeCommentActivity2.this, RecordingActivity1.class);
                intent.putExtra("weibang.intent.action.ACTIVITY_NAME", NoticeCommentActivity2.class.getCanonicalName());
                // The recording comes back in onActivityResult under 1008 and goes to
                // sendVoiceComment.
                startActivityForResult(intent, 1008);
            }
        });

        picCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current input text as the picture caption.
                UIHelper.pickImageWithCaption(NoticeCommentActivity2.this, true, getCommentInputText());
            }
        });

        videoCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeCommentActivity2.this, VideoActivity.class);
                intent.putExtra("weibang.intent.action.ACTIVITY_NAME", NoticeCommentActivity2.class.getCanonicalName());
                // The video comes back in onActivityResult under 1004 and goes to
                // sendVideoComment.
                startActivityForResult(intent, 1004);
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Send is enabled whenever StringUtils2 finds the text non-empty.
                if (StringUtils2.isEmpty(inputText)) {
                    commentSendView.setEnabled(false);
                } else {
                    commentSendView.setEnabled(true);
                }

            }
        });

        // Only video notices show the flower button.
        if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() ){

            voiceRoseView.setVisibility(View.VISIBLE);
            voiceRoseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 送花
                    showSendRoseDialog();
                }
            });
        }else{

            voiceRoseView.setVisibility(View.GONE);
        }

    }

    final void showEmojiPanel() {
        // Assumes the panel exists; the button's selected state only changes when the visibility
        // actually changes.
        if (emojiPanelView != null && emojiPanelView.getVisibility() != View.VISIBLE) {
            emojiOpenButton.setSelected(true);
        }
        emojiPanelView.setVisibility(View.VISIBLE);
    }

    final void hideEmojiPanel() {
        if (emojiPanelView != null && emojiPanelView.getVisibility() == View.VISIBLE) {
            emojiOpenButton.setSelected(false);
        }
        emojiPanelView.setVisibility(View.GONE);
    }

    private void stopRefresh() {
        // Ends the pull-to-refresh animation only while it is running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    private void reloadNetComments() {

        Timber.i("reloadNetCommentsData >>> ");

        // Reloads the current tab after a change. Newest asks for the first page and counts.
        // Praised and replied only refresh counts; callers have already marked them stale, so the
        // next tab switch refetches them. Hot refetches only for super admins, system managers and
        // guests, and flowers go through loadFlowerList.
        if (curListType == DEF_TYPE) {

            reloadCommentsByType("newest");

        } else if (DEF_EULOGIZE == curListType) {

            OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getOriginalNoticeId());

        } else if (DEF_REPLY == curListType) {

            OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getOriginalNoticeId());

        } else if (DEF_HOT == curListType) {

            OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getOriginalNoticeId());

            if( (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == orgUserLevel) ||
                    (OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == orgUserLevel) ||
                    (OrgUserListDefRelational.OrgUserLevels.GUEST == orgUserLevel)) {

                hotPage = 1;

                reloadCommentsByType("hot");
            }

        } else if (DEF_FLOWER == curListType) {

            loadFlowerList();

        }
    }

    /**
     * setRadioGroupBtnTextColor
     */
    final void setRadioButtonTextColor(){
        // Every tab turns gray, then the current one takes the theme color.
        int btnColor = getResources().getColor(ThemeUtils.getThemeColorRes(PrefsHelper.getThemeType(this)));
        int greyColor = Color.parseColor("#cccccc");

        Timber.i("setRadioGroupBtnTextColor >>> mCurListType = %s", curListType);

        radioTime.setTextColor(greyColor);
        radioPraise.setTextColor(greyColor);
        radioReply.setTextColor(greyColor);
        radioHot.setTextColor(greyColor);
        radioRose.setTextColor(greyColor);

        if (curListType == DEF_TYPE) {
            radioTime.setTextColor(btnColor);
        } else if (DEF_EULOGIZE == curListType) {
            radioPraise.setTextColor(btnColor);
        } else if (DEF_REPLY == curListType) {
            radioReply.setTextColor(btnColor);
        } else if (DEF_HOT == curListType) {
            radioHot.setTextColor(btnColor);
        } else if (DEF_FLOWER == curListType) {
            radioRose.setTextColor(btnColor);
        }

    }

    private void setCommentTabText(int count) {
        // Zero or less shows the bare label; otherwise the count follows in parentheses.
        if (count <= 0) {
            commentTabText.setText("评论");
        } else {
            commentTabText.setText("评论" + "(" + totalCommentCount + ")" );

        }
    }

    /**
     * sendPic
     * @param data
     */
    private void sendImageComment(Intent data) {

        // Sends a captioned picture comment from ImageSendActivity's result after the network and
        // interval checks; the input is cleared first.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) return;

        if (commentInput != null) commentInput.setText("");
        if(data != null) {
            String imgPath =  data.getStringExtra("img_path");
            String imgDesc = data.getStringExtra("img_desc");
            String imgDescColor = data.getStringExtra("img_desc_color");
            ContactDataHelper.sendPicComment(noticeDef.getOrgId(), orgUserLevel, noticeDef.getOriginalNoticeId(), "", false, imgPath, imgDesc,imgDescColor, orgName, myOrgRemark, myUserName);
        }
    }

    /**
     * 初始化附件View
     *
     * @param contentView - 内容View
     */
    private void initAttachView(View contentView) {

        // The supplement row appears only when the notice has an explanation, and a tap shows it
        // in a dialog.
        attachLayout = contentView.findViewById(R.id.notice_detail_attach_layout);
        if (TextUtils.isEmpty(noticeDef.getNoticeExplain())) {
            attachLayout.setVisibility(View.GONE);
        } else {
            attachLayout.setVisibility(View.VISIBLE);
            attachLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSupplementDialog(noticeDef.getNoticeExplain());
                }
            });
        }
    }

    private void setCommentIdFromResult(Object data){

        // Takes the first element of the send answer as the new comment and keeps its id for
        // scrolling.
        if (data != null) {
            List list = (List) data;
            if (list != null && list.size() > 0) {
                NoticeCommentsDef itemDef = (NoticeCommentsDef) list.get(0);
                if (itemDef != null) {
                    pendingCommentId = itemDef.getCommentId();
                }
            }
        }

    }

    private void setSignupResultText(String resultText) {
        if (signupSettingResultText != null) signupSettingResultText.setText(resultText);
    }

    private String formatCount(int count) {
        // Counts above 10000 become ten-thousands with at most one decimal: 12345 gives 1.2万,
        // 20000 gives 2万, and exactly 10000 prints as 10000.
        if (count > 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(count/10000.0) + "万";
        }
        return String.valueOf(count);
    }

    private List sortScoreItems(List scoreItemDefList) {
        List tempList = null;
        // Works on a copy in three passes: sort by participant count descending, give palette
        // colors in rank order to items with participants, then a stable sort moving colored items
        // before uncolored ones. Counts 5, 0 and 9 give 9 and 5 colored, then 0. Null or empty
        // input returns null.
        if (scoreItemDefList != null && scoreItemDefList.size() > 0) {
            tempList = new ArrayList(scoreItemDefList);
            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object item1, Object item2) {

                    ScoreItemDef def1 = (ScoreItemDef) item1;
                    ScoreItemDef def2 = (ScoreItemDef) item2;

                    return def2.getTotalScoreUserCount() - def1.getTotalScoreUserCount();
                }
            });

            int index = 0;
            for (Object scoreItemDefObj : tempList) {
                ScoreItemDef scoreItemDef = (ScoreItemDef)scoreItemDefObj;

                if (scoreItemDef.getTotalScoreUserCount() > 0) {
                    if (index < scoreItemColors.length) {
                        scoreItemDef.setScoreItemBgColor(scoreItemColors[index]);
                    } else {
                        scoreItemDef.setScoreItemBgColor(scoreItemColors[scoreItemColors.length - 1]);
                    }
                    index++;
                }
            }

            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object item1, Object item2) {

                    boolean noColor1 = TextUtils.isEmpty(((ScoreItemDef) item1).getScoreItemBgColor());
                    boolean noColor2 = TextUtils.isEmpty(((ScoreItemDef) item2).getScoreItemBgColor());

                    if (noColor1 == noColor2) {
                        return 0;
                    }
                    return noColor1 ? 1 : -1;
                }
            });

        }
        return tempList;
    }

    /**
     * 发视频评论
     * @param data
     */
    private void sendVideoComment(Intent data) {

        // Sends a recorded video comment from VideoActivity's result after the network and
        // interval checks; the input is cleared first.
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) return;

        if (commentInput != null) commentInput.setText("");
        if(data != null) {
            String videoPath = data.getStringExtra("weibang.intent.action.VIDEO_URL");
            String videoDesc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
            String videoDescColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");

            ContactDataHelper.sendVideoComment(noticeDef.getOrgId(), orgUserLevel, noticeDef.getOriginalNoticeId(), "",false,videoDesc,videoDescColor,videoPath, orgName, myOrgRemark, myUserName);
        }
    }

    /**
     * initZanView
     * @param contentView
     */
    private void initPraiseView(View contentView) {

        // Fills the org name and wires the praise row of whichever header contains it, then shows
        // the current praise state.
        orgNameText = (TextView)contentView.findViewById(R.id.notice_detail_org_name_tv);
        orgNameText.setText(noticeDef.getRelayOrgName());

        praiseLayout = contentView.findViewById(R.id.notice_detail_praise_layout);
        praiseIcon = (PrintView)contentView.findViewById(R.id.notice_detail_praise_icon);
        praiseText = (TextView)contentView.findViewById(R.id.notice_detail_praise_tv);

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> Praise_image isEulogized = %s", noticeDef.isMyEulogized());

                // Praise is optimistic: the icon fills and the count rises by one before the
                // request. A count shown in 万 form cannot be parsed, so it stays while the request
                // is still sent.
                if (!noticeDef.isMyEulogized()) {
                    praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
                    try {
                        praiseText.setText(String.valueOf(Integer.valueOf(praiseText.getText().toString()) + 1));
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                    }
                    praiseNotice();
                }
            }
        });

        updatePraiseState();
    }

    /**
     * sortVoteItemsOrderByCount
     * @param voteItemDefList
     * @return
     */
    private List sortVoteItems(List voteItemDefList) {
        // Orders vote items like sortScoreItems, ranking by anonymous plus named votes; null or
        // empty input returns null.
        Timber.i("sortVoteItemsOrderByCount >>> ");
        if (voteItemDefList != null && voteItemDefList.size() > 0) {

            Timber.i("sortVoteItemsOrderByCount >>> itemDefs size = %s", voteItemDefList.size());

            List tempList = new ArrayList(voteItemDefList);
            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object item1, Object item2) {

                    VoteItemDef def1 = (VoteItemDef) item1;
                    VoteItemDef def2 = (VoteItemDef) item2;

                    return (def2.getAnoVoteCount() + def2.getNanoVoteCount()) - (def1.getAnoVoteCount() + def1.getNanoVoteCount());
                }
            });

            int index = 0;
            for (Object itemDefObj : tempList) {
                VoteItemDef itemDef = (VoteItemDef)itemDefObj;

                if (itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount() > 0) {
                    if (index < scoreItemColors.length) {
                        itemDef.setVoteItemBgColor(scoreItemColors[index]);
                    } else {
                        itemDef.setVoteItemBgColor(scoreItemColors[scoreItemColors.length - 1]);
                    }

                    index++;
                }

            }

            Collections.sort(tempList, new Comparator() {
                @Override
                public int compare(Object item1, Object item2) {

                    boolean noColor1 = TextUtils.isEmpty(((VoteItemDef) item1).getVoteItemBgColor());
                    boolean noColor2 = TextUtils.isEmpty(((VoteItemDef) item2).getVoteItemBgColor());

                    if (noColor1 == noColor2) {
                        return 0;
                    }
                    return noColor1 ? 1 : -1;
                }
            });

            voteItemDefList = tempList;
        } else {
            voteItemDefList = null;
        }
        return voteItemDefList;
    }

    private void scrollToPosition(int position) {
        Timber.i("setSelection >>> position = %s", position);
        // Adds one for the list header when there is room in the adapter, else selects the
        // position itself: data index 2 with 10 rows selects row 3.
        if (commentAdapter != null && listView != null && position >= 0) {
            // 列表带一个头部View
            if (position + 1 < commentAdapter.getCount()) {
                listView.setSelection(position + 1);
            } else {
                listView.setSelection(position);
            }
        }
    }

    private void initRoseCountView(View contentView) {
        // Shows the flower icon and count in the video header.
        contentView.findViewById(R.id.notice_content_rose_icon).setVisibility(View.VISIBLE);
        roseCountText = (TextView) contentView.findViewById(R.id.notice_content_rose_tv);
        roseCountText.setVisibility(View.VISIBLE);
        roseCountText.setText(formatCount(noticeDef.getFlowerNumber()));
        Timber.i("rose count = %s", noticeDef.getFlowerNumber());
    }

    /**
     * initPanelTabView
     * @param contentView
     */
    private void initPanelTabView(View contentView) {

        // Wires the shorthand entry: a tap opens PTLiveActivity for this org and notice and stores
        // a preference so the reminder dot stays hidden.
        picTextLiveView = contentView.findViewById(R.id.pic_text_live_view);
        //选择tab
        TextView selectionBarTextView =(TextView)contentView.findViewById(R.id.seleection_bar_textview);
        final ImageView selectionBarRemindIcon = (ImageView)contentView.findViewById(R.id.seleection_bar_remind_icon);
        selectionBarTextView.setText("图文速记");

        contentView.findViewById(R.id.seleection_bar_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(NoticeCommentActivity2.this, PTLiveActivity.class).putExtra("org_id", noticeDef.getOrgId()).putExtra("notice_id", noticeDef.getNoticeBoardId()));

                selectionBarRemindIcon.setVisibility(View.GONE);
                PrefsHelper.putBoolean(NoticeCommentActivity2.this, PrefsHelper.DEFAULT_FILE, "pt_live_remind", true);

            }
        });

        updateShorthandPanel();

        if (PrefsHelper.getBoolean(this, PrefsHelper.DEFAULT_FILE, "pt_live_remind", false)) {
            selectionBarRemindIcon.setVisibility(View.GONE);
        }
    }

    private void appendFlowerComments(List flowerCommentsList) {

        // Replaces flowerComments' contents with the given rows, creating the list on first use;
        // an empty input leaves the old list.
        if (flowerCommentsList != null && flowerCommentsList.size() > 0) {
            if (flowerComments != null) {
                flowerComments.clear();
            } else {
                flowerComments = new ArrayList();
            }

            Iterator iterator = flowerCommentsList.iterator();

            while (iterator.hasNext()) {
                NoticeCommentsDef itemDef = (NoticeCommentsDef)iterator.next();
                flowerComments.add(itemDef);
            }

            notifyCommentAdapter(flowerComments, DEF_FLOWER);
        }
    }

    /**
     * initCommentTabView
     * @param contentView
     */
    private void initCommentTabView(View contentView) {
        // Wires the tab bar. The listener sets curListType before loading so the adapter gets the
        // right list type. The flower tab and its divider are hidden except on video notices.
        commentTabText = (TextView)contentView.findViewById(R.id.notice_comm_textview);
        commentTabLayout = contentView.findViewById(R.id.notice_comment_tab_layout);
        setCommentTabText(totalCommentCount);

        radioTime = (RadioButton)contentView.findViewById(R.id.notice_comm_radio_time);
        radioPraise = (RadioButton)contentView.findViewById(R.id.notice_comm_radio_praise);
        radioReply = (RadioButton)contentView.findViewById(R.id.notice_comm_radio_reply);
        radioHot = (RadioButton)contentView.findViewById(R.id.notice_comm_radio_hot);
        radioRose = (RadioButton)contentView.findViewById(R.id.notice_comm_radio_rose);

        if ( (noticeDef.getNoticeBoardType() != MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) ) {
            radioRose.setVisibility(View.GONE);
            contentView.findViewById(R.id.notice_comm_radio_divider).setVisibility(View.GONE);
        }

        RadioGroup commentRadioGroup = (RadioGroup) contentView.findViewById(R.id.notice_comm_radiogroup);
        commentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.notice_comm_radio_time:
                        curListType = DEF_TYPE;
                        loadNewestList();
                        break;
                    case R.id.notice_comm_radio_praise:
                        curListType = DEF_EULOGIZE;
                        loadEulogizeList();
                        break;
                    case R.id.notice_comm_radio_reply:
                        curListType = DEF_REPLY;
                        loadReplyList();
                        break;
                    case R.id.notice_comm_radio_hot:
                        curListType = DEF_HOT;
                        loadHotList();
                        break;
                    case R.id.notice_comm_radio_rose:
                        curListType = DEF_FLOWER;
                        loadFlowerList();
                        break;
                }
                setRadioButtonTextColor();
            }
        });

        setRadioButtonTextColor();
    }

    private void setScoreResultText(String resultText) {
        if (scoreSettingResultText != null) {
            scoreSettingResultText.setText(resultText);
        }
    }

    /**
     * 按类型重新拉取评论
     * @param type
     */
    private void reloadCommentsByType(String type){
        // Requests the first 10 comments of the given type and a count refresh.
        ContactDataHelper.getCommentsByNoticeId(noticeDef.getOriginalNoticeId(), "", 0, 0L, 10, type, null, "create_time", "", "");

        OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getOriginalNoticeId());
    }

    private boolean isVoteResultVisible(boolean hasVoted) {
        boolean isVisible = false;
        // Members of the source org above the other-member level always see results. Everyone else
        // follows the vote setting: always visible, or visible after voting when hasVoted is true;
        // with after-voting and no vote the result is false.
        OrgUserListDefRelational orgUserDef = ContactDataHelper.getOrgUserRelational(getMyUid(), noticeDef.getOrgId());
        if (orgUserDef == null || !isOwnOrg() ||orgUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            Timber.i("mVoteListDef.getVoteResultVisibleType() = %s ", voteDef.getVoteResultVisibleType());
            if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()
                    || (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal()) && hasVoted) {
                isVisible = true;
            } else if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
                isVisible = false;
            }
        } else {
            isVisible = true;
        }

        return isVisible;
    }

    /**
     * praiseNoticeCommentResult
     * @param reflushNoticeCommentsDataStr
     */
    private void onPraiseResult(String reflushNoticeCommentsDataStr) {
        // Handles a failed comment praise: the answer is split at its first and last commas into
        // notice id and comment id, so "n1,x,c9" gives n1 and c9. The matching newest comment
        // loses its praise flag and one praise, never below 0.
        Timber.i("praiseNoticeCommentResult >>> data = %s", reflushNoticeCommentsDataStr);
        if (TextUtils.isEmpty(reflushNoticeCommentsDataStr)) { return; }

        if (reflushNoticeCommentsDataStr.contains(",")) {

            String noticeId = reflushNoticeCommentsDataStr.substring(0, reflushNoticeCommentsDataStr.indexOf(","));
            String commentId = reflushNoticeCommentsDataStr.substring(reflushNoticeCommentsDataStr.lastIndexOf(",") + 1, reflushNoticeCommentsDataStr.length());

            Timber.i("praiseNoticeCommentResult >>> noticeId = %s, commentId = %s", noticeId, commentId);

            if (newestComments != null && newestComments.size() > 0) {
                Iterator iterator = newestComments.iterator();
                NoticeCommentsDef commentsDef = null;
                while (iterator.hasNext()) {
                    commentsDef = (NoticeCommentsDef)iterator.next();
                    if (TextUtils.equals(commentsDef.getUserOrgNoticeId(), noticeId)
                            && TextUtils.equals(commentsDef.getCommentId(), commentId)) {
                        commentsDef.setIsPraise(false);

                        if (commentsDef.getPraiseCount() > 0) {
                            commentsDef.setPraiseCount(commentsDef.getPraiseCount() - 1);
                        }

                        notifyCommentAdapter(newestComments, DEF_TYPE);

                        return;
                    }
                }
            }
        }
    }

    /**
     * 提交投票
     * @param isAnonymous
     */
    private void submitVote(boolean isAnonymous) {
        // Sends the ids of the ticked items, or shows a toast when nothing is ticked.
        List selectedItemIds = new ArrayList();

        if (selectedVoteItems != null && selectedVoteItems.size() > 0) {
            for (VoteItemDef itemDef : selectedVoteItems) {
                selectedItemIds.add(itemDef.getVoteItemId());
            }

            NoticeActionApi.noticeVote(getMyUid(), voteDef.getVoteId(), selectedItemIds, isAnonymous, noticeDef.getOrgId(), orgName, ContactDataHelper.getOrgRemark(getMyUid(), orgId));

        } else {
            ToastUtils.show(this, "您没有选择投票项");
        }
    }

    private void setVoteTitleText(String voteTitle) {
        // Replaces the title after a modify answer; the text is parsed for emojis first.
        CharSequence charSequence = emojiParser.parse((CharSequence) voteTitle);
        if (titleText != null) {
            titleText.setText(charSequence);
        }
    }

    private boolean isScoreResultVisible(boolean hasScored) {
        // Same rule as isVoteResultVisible, using the score result visibility type.
        boolean isVisible = false;
        OrgUserListDefRelational orgUserDef = ContactDataHelper.getOrgUserRelational(getMyUid(), noticeDef.getOrgId());
        if (orgUserDef == null || !isOwnOrg() || orgUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            if (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()
                    || (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal()) && hasScored) {
                isVisible = true;
            } else if (scoreListDef.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {
                isVisible = false;
            }
        } else {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * modifyNoticeSucceedResult
     * @param data
     */
    private void setNoticeContentText(String data) {
        // Replaces the body after a modify answer, parsed for emojis.
        CharSequence charSequence = emojiParser.parse((CharSequence) data);
        if (contentText != null) {
            contentText.setText(charSequence);
        }
    }

    private void resetLoadFlags(boolean isResetPage){

        // true marks every tab stale and restarts their pages at 1; false only clears the flags.
        needHotRefresh = isResetPage;
        needEulogizeRefresh = isResetPage;
        needReplyRefresh = isResetPage;
        needNewestRefresh = isResetPage;
        needFlowerRefresh = isResetPage;

        if (isResetPage) {
            hotPage = 1;
            eulogizePage = 1;
            replyPage = 1;
            flowerPage = 1;
        }

    }

    /**
     * 显示补充说明dialog
     * @param voteHint
     */
    private void showSupplementDialog(String voteHint) {

        // Shows the notice's explanation in a plain alert.
        ConfirmDialogUtils.showAlertDialog(this, "补充说明", voteHint, "确定", null);

    }

    private void onNoticeReadResult(boolean result) {}

    private void onRoseDeductResult(String reflushNoticeCommentsDataStr){

        // Reads the deduct answer: deduct id, whether a password is asked for, display text and a
        // balance flag. A balance flag of 1 shows the top-up hint and stops; otherwise the stored
        // user balance is shown in the confirm dialog.
        JSONObject dataObj = JsonUtils.getJSONObject(JsonUtils.parse(reflushNoticeCommentsDataStr), "data");

        String deductInfoId = JsonUtils.getString(dataObj, "deduct_info_id");
        int isSetPwd = JsonUtils.getInt(dataObj, "flower_free_password");
        String dialogContent = JsonUtils.getString(dataObj, "display_text");
        int isNoRose = JsonUtils.getInt(dataObj,"not_enough_balance");
        boolean isSetPassword = isSetPwd == 0 ? false:true;

        Timber.i("display_text = %s", dialogContent);

        if (isNoRose == 1){
            showRechargeHint();
            return;
        }

        AccountInfoDef info = AccountInfoDef.getDbAccountInfoDef(getMyUid(), AccountInfoDef.AccountType.USER);
        String balance = String.valueOf(info.getAccountBalanceDouble());

        showRoseDialog(dialogContent,balance,deductInfoId,isSetPassword);

    }

    private void setIsDoSomething(boolean isDoSomething){
        // Marks that the user acted here, so onBackPressed posts the counts.
        Timber.i("setIsDoSomething >>> isDoSomething = %s", isDoSomething);
        this.isDoSomething = isDoSomething;
    }

    /**
     * getNoticeCommentsDataByReflushApiResult
     * @param reflushNoticeCommentsDataStr
     */
    private void onReflushFlowerResult(String reflushNoticeCommentsDataStr) {

            Timber.i("getNoticeCommentsDataByReflushApiResult >>> dataString = %s", reflushNoticeCommentsDataStr);

            // Updates the flower count on the video header from the refresh answer.
            if (TextUtils.isEmpty(reflushNoticeCommentsDataStr)) return;

            JSONObject root = JsonUtils.parse(reflushNoticeCommentsDataStr);
            int flowerNumber = JsonUtils.getInt(root, "flower_number");

            if (roseCountText != null) roseCountText.setText(formatCount(flowerNumber));

    }

    /**
     * onFlowerRankingResult
     * @param reflushNoticeCommentsDataStr
     */
    private void onFlowerRankingResult(String reflushNoticeCommentsDataStr){

        // Turns the ranking answer into comment rows and ends load-more. The client_cmd_id value
        // is read as the request limit. With limit 20: 20 rows keep paging open, 12 rows close it
        // normally, and 3 rows close it with the empty footer. An answer without rows changes
        // nothing.
        JSONObject root = JsonUtils.parse(reflushNoticeCommentsDataStr);
        JSONObject dataObj = JsonUtils.getJSONObject(root, "data");
        int limitNum = JsonUtils.getInt(root, "client_cmd_id");

        JSONArray commentsArray = JsonUtils.getJSONArray(dataObj, "comments");

        if (commentsArray != null && commentsArray.length() > 0){

            List commentList = new ArrayList();

            for (int i = 0; i < commentsArray.length(); i++) {

                JSONObject itemObj = JsonUtils.getArrayObject(commentsArray, i);
                String nickName = JsonUtils.getString(itemObj, "dn");
                String txt = JsonUtils.getString(itemObj, "txt");
                JsonUtils.getInt(itemObj, "n");
                String optorgUserId = JsonUtils.getString(itemObj, "uid");
                String avatarThumbnailUrl = JsonUtils.getString(itemObj, "ab_url");
                Long commentTime = JsonUtils.getLong(itemObj, "ct");

                NoticeCommentsDef def = new NoticeCommentsDef();

                def.setDisplayName(nickName);
                def.setTextContent(txt);
                def.setAvatarThumbnailUrl(avatarThumbnailUrl);
                def.setOptOrgUserId(optorgUserId);
                def.setCommentTime(commentTime);

                commentList.add(def);

            }

            // Rows replace the cached ranking before the load-more footer is updated.
            appendFlowerComments(commentList);

            if (commentList.size() == 0) {
                finishLoadMore(true, false);
            } else if (commentList.size() < limitNum) {

                    if (commentList.size() > 5) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }

            } else {
                finishLoadMore(false, true);
            }

            needFlowerRefresh = false;


        }
    }

    /**
     * readIntentData
     */
    private void readIntentData() {
        // Reads org name, id and the serialized notice, falling back to an empty notice. It
        // creates the comment lists, resolves the user's org level and loads the type's cached
        // data before asking the network for fresh data. It then marks the notice read when
        // needed, requests its detail, and for video notices fetches the account used by the
        // flower dialogs.
        orgName = getIntent().getStringExtra("org_name");
        orgId = getIntent().getStringExtra("org_id");

        myUserName = ContactDataHelper.getDisplayName(getMyUid());

        noticeDef = (OrgNoticeBoardListDef1)getIntent().getSerializableExtra("noticedef");
        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        myOrgRemark = ContactDataHelper.getOrgRemark(getMyUid(), orgId);

        hotComments = new ArrayList();
        newestComments = new ArrayList();
        eulogizeComments = new ArrayList();
        replyComments = new ArrayList();

        OrgUserListDefRelational orgUserDev = ContactDataHelper.getOrgUserRelational(UserSession.getMyUid(), noticeDef.getOrgId());

        if (null != orgUserDev) orgUserLevel = OrgUserListDefRelational.OrgUserLevels.getType(orgUserDev.getOrgUserLevel());

        // The database copy is loaded first so the header can be built at once; the network answer
        // later rebuilds the items.
        if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {

            loadVoteData();
            NoticeActionApi.getVotesByOriNoticeId(getMyUid(), noticeDef.getOriginalNoticeId());

        } else if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {

            loadSignupData();
            NoticeActionApi.getSignupDetail(getMyUid(), signupDef.getSignupId(), noticeDef.getNoticeBoardId());

        } else if (noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_SCORE.getValue()) {

            loadScoreData();
            NoticeActionApi.getScoreDetail(getMyUid(), scoreListDef.getScoreId(), noticeDef.getNoticeBoardId());
        }

        if (!noticeDef.isNoticeRead()) {
            ContactDataHelper.readNoticeBoard(noticeDef.getOrgId(), noticeDef.getOriginalNoticeId());
        }

        OrgDataManager.getOrgNoticeBoardDetail(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId());

        externalLinks = new ArrayList();

        if ( noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() ){

            AccountDataLoader.getUserAccountInfo(getMyUid(), getMyUid());

        }

    }

    /**
     * markNoticeRead
     */
    private void markNoticeRead() {
        // Asks NoticeActionApi.refreshNoticeInfo for this notice; does nothing without a notice.
        if (noticeDef != null) {
            NoticeActionApi.refreshNoticeInfo(getMyUid(), noticeDef.getNoticeBoardId());
        }
    }

    /**
     * initViews
     */
    private void initViews() {

        // Builds the title bar, input bar, refresh layout, list header, load-more footer and
        // adapter, in that order. The header needs listView and emojiParser, so both exist before
        // the header dispatch.
        showHeaderBackBtn(true);
        setHeaderText("公告详情");

        setSecondTextBtn(getString(R.string.wb_title_detail), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // Overdue notices hide the input bar and skip the input and emoji setup, leaving those
        // fields null.
        if (noticeDef.isOverdue()) {
            View commentInputLayout = findViewById(R.id.notice_comment_input_layout);
            commentInputLayout.setVisibility(View.GONE);
        } else {
            initInputViews();

            initEmojiPanel(this);
        }

        // Created unconditionally because every header builder parses titles and bodies with it.
        emojiParser = new EmojiParser(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Keeps the refresh header visible for at least 1000 ms.
        refreshLayout.setLoadingMinTime(1000);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        listView = (ListView)findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0,0,0,0);

        // Exactly one header is built, chosen by notice type; any other type gets the general
        // content header.
        if (noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) { // <-------- 投票
            initVoteHeaderView();

        } else if (noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) { // <-------- 报名

            initSignupHeaderView();

        } else if (noticeDef.getNoticeBoardType() == MessageType.MSG_NOTICE_BOARD_SCORE.getValue()){ // <-------- 评分

            initScoreHeaderView();

        } else {

            initNoticeContentView();
        }

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);

        // Reaching the list end calls loadMoreComments for the current tab.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMoreComments();
            }
        });

        // The adapter starts on the newest list, which reloadAllData fills.
        commentAdapter = new NoticeCommentAdapter(this, newestComments, orgId, noticeDef.isOverdue());

        listView.setAdapter(commentAdapter);
    }

    /**
     * refreshAll
     */
    final void refreshAll(){
        // Returns to the newest tab. Checking radioTime fires the tab listener only when another
        // tab was selected, and its load runs before resetListState clears every list and
        // reloadAllData refetches.
        curListType = DEF_TYPE;
        if (radioTime != null) radioTime.setChecked(true);

        resetListState();
        reloadAllData();

        markNoticeRead();
    }

    /**
     * 重置所有ListView重拉标志
     */
    private void resetListState() {
        // Newest is not flagged because reloadAllData requests it right after; every other tab is
        // flagged stale and restarted at page 1.
        needNewestRefresh = false;
        needHotRefresh = true;
        needEulogizeRefresh = true;
        needReplyRefresh = true;
        needFlowerRefresh = true;

        hotPage = 1;
        eulogizePage = 1;
        replyPage = 1;
        flowerPage = 1;

        if (newestComments != null) newestComments.clear();
        if (eulogizeComments != null) eulogizeComments.clear();
        if (replyComments != null) replyComments.clear();
        if (hotComments != null) hotComments.clear();
        if (flowerComments != null) flowerComments.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for events before readIntentData and reloadAllData send requests, so no answer
        // arrives unheard.
        Timber.i("onCreate >>> ");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_comment_layout);

        EventBus.getDefault().register(this);

        readIntentData();

        initViews();

        reloadAllData();

    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        // Unregisters so this screen receives no more events after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * showPasswordDialog
     * @param act
     * @param roseId
     */
    public void showPasswordDialog(final Activity act, final String roseId) {

        // The dialog is kept in a field so the validation answer can close it; passwordCheckBox is
        // read after success to store the no-password setting.
        passwordDialog = new AlertDialog.Builder(act).create();
        LayoutInflater inflater = LayoutInflater.from(act);
        View pwdDialogView = inflater.inflate(R.layout.input_pwd_dialog, null);
        passwordDialog.setView(pwdDialogView);
        passwordDialog.show();
        passwordDialog.setCanceledOnTouchOutside(true);
        Window window = passwordDialog.getWindow();
        window.setContentView(R.layout.input_pwd_dialog);

        TextView titleTextView = (TextView)window.findViewById(R.id.input_pwd_dialog_header);
        titleTextView.setText("输入登录密码");

        passwordCheckBox = (PrintCheckBox) window.findViewById(R.id.input_pwd_dialog_cb);

        passwordCheckBox.setIcons(act, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
        passwordCheckBox.setChecked(false);

        final EditText editText = (EditText) window.findViewById(R.id.input_pwd_dialog_et);
        View btn_sure = window.findViewById(R.id.input_pwd_dialog_sure_btn);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = editText.getText().toString().trim();
                if (StringUtils2.isEmpty(password)) {
                    ToastUtils.show(act, "请输入账户密码");
                    return;
                }

                // The answer comes back as WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API.
                OrgDataManager.validateGiveFlowerPassword(getMyUid(), roseId, password, false);

            }
        });

        View btn_cancel = window.findViewById(R.id.input_pwd_dialog_cancel_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                passwordDialog.dismiss();
            }
        });

    }

    /**
     * 删除最后一个字符
     * @param editText
     */
    public void deleteLastChar(EditText editText) {

        // Dispatches a DEL key-down so the input deletes as backspace would at the cursor.
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    public void hideKeyboard() {
        // Hides the keyboard using the input's window token; does nothing without an input bar.
        if (commentInput != null) {UIHelper.hideSoftInput(NoticeCommentActivity2.this, commentInput.getWindowToken());}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; each send method acts only when data is non-null.
        switch (requestCode) {
            case 1001:
                sendImageComment(data);
                break;

            case 1004:

                sendVideoComment(data);
                break;

            case 1008:

                sendVoiceComment(data);
                break;

            case 1012:
                Timber.i("onActivityResult >>> data = %s", data);
                break;

            case 3022:
                // The camera case reads ActivityRouter's stored image path; the gallery case
                // resolves the returned URI to a path. Both open the caption screen.
                startSendPicComment(ActivityRouter.cameraImagePath);
                break;

            case 3024:

                if (data != null) {
                    Uri selectedImage = data.getData();

                    startSendPicComment(ActivityRouter.getImagePath(this, selectedImage));
                }

                break;

            default:

                break;
        }
    }

    /** Opens the caption screen for the picture at path; it answers with request code 1001. */
    private void startSendPicComment(String path) {
        Intent intent = new Intent(this, ImageSendActivity.class);
        intent.putExtra("weibang.intent.action.PHOTO_PATH", path);
        intent.putExtra("weibang.intent.action.ACTIVITY_NAME", NoticeCommentActivity2.class.getCanonicalName());
        intent.putExtra("img_desc", getCommentInputText());
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onBackPressed() {
        // A first back press with the emoji panel open only closes it; a later one finishes the
        // screen.
        Timber.i("onBackPressed >>>");

        hideKeyboard();
        if (emojiPanelView != null && emojiPanelView.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        } else {

            Timber.i("onBackPressed >>> mIsDoSomething = %s", isDoSomething);

            if (noticeDef != null && isDoSomething) {
                Timber.i("onBackPressed >>>");

                // Counts are raised to noticeDef's values when those are larger: a local total of
                // 8 and noticeDef's 10 post 10.
                if (totalCommentCount < noticeDef.getTotalCommentCount()) {
                    totalCommentCount = noticeDef.getTotalCommentCount();
                }

                if (commentUserCount <= noticeDef.getCommentUserCount()) {
                    commentUserCount = noticeDef.getCommentUserCount();
                }

                ContentValues item = new ContentValues();
                item.put("result_notice_id", noticeDef.getNoticeBoardId());
                item.put("result_comment_count", totalCommentCount);
                item.put("result_comment_user_count", commentUserCount);
                // Lets the screen that opened this one update its count for this notice.
                WBEventBus.post(WBEventOption.WB_UPDATE_ITEM_VIEW_COMMENT_COUNT, item);
            }

            finish();
        }
    }

    /**
     * Dispatches every event to the screen by option and result code. Handlers for sends, praise
     * and flowers ignore events while another activity is current, so stacked copies of this
     * screen do not all react.
     */
    public void onEventMainThread(WBEventBus event) {

        // 获取评论内容
        if (WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID == event.getEventOption()) {

            // The refresh animation ends whenever a comments answer arrives, whatever its code.
            stopRefresh();

            if (noticeDef.isCommentNotDisplay()) {return;}

            switch (event.getCode()) {

                case 200:

                    onCommentsResult(event.getData());

                    break;

                // Code 691 ends load-more without the empty footer.
                case 691:

                    finishLoadMore(false, false);

                    break;

                default:
                    break;
            }

        } else if (
                (WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getEventOption()) //<-- 发送文字评论
                        || (WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getEventOption()) //<-- 发送图片评论
                        || (WBEventOption.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == event.getEventOption()) //<-- 发送语音评论
                        || (WBEventOption.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == event.getEventOption()) //<-- 发送视频评论
                ) {
            // 当前Activity不在栈顶，不处理事件，防止多个评论Activity同时接收事件
            if (AppContext.currentActivity != this) {
                return;
            }

            // Any send answer, success or failure, counts as the user acting here.
            setIsDoSomething(true);

            switch (event.getCode()) {
                case 200:

                    // On success the input is cleared, the new comment id stored, every tab marked
                    // stale and the current tab reloaded, so a newest or hot reload scrolls to the
                    // new comment.
                    clearCommentInput();
                    setCommentIdFromResult(event.getData());

                    resetLoadFlags(true);
                    reloadNetComments();

                    break;

                default:
                    ToastUtils.show(this, "评论失败");

                    break;
            }

        } else if (WBEventOption.WB_READ_NOTICE_BOARD == event.getEventOption()) {
            switch (event.getCode()) {

                case 200:

                    // Records the read state on noticeDef.
                    noticeDef.setNoticeRead(true);
                    onNoticeReadResult(true);

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_GET_NOTICE_FREQUENT_REFRESH == event.getEventOption()) { // <-- 轮询拉取评论人数和评论数

            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        ContentValues item = (ContentValues)event.getData();
                        if (item != null) {

                            // The answer's counts overwrite the local ones;
                            // updateCommentCountViews then raises them to noticeDef's values when
                            // larger.
                            int commentUserCountTemp = item.getAsInteger("reply_user_count");
                            int totalCommentCountTemp = item.getAsInteger("total_comment_number");
                            int smsCommmentCountTemp = item.getAsInteger("sms_comment_number");

                            commentUserCount = commentUserCountTemp;
                            totalCommentCount = totalCommentCountTemp;
                            smsCommentCount = smsCommmentCountTemp;
                        }
                        updateCommentCountViews();
                    }

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getEventOption()) {

            switch (event.getCode()) {
                case 200:

                    if (event.getData() != null) {
                        // Only the praise, video, comment and shorthand fields are copied into
                        // noticeDef, so everything else from the intent stays.
                        OrgNoticeBoardListDef1 tempNoticeDef = (OrgNoticeBoardListDef1)event.getData();
                        if (tempNoticeDef != null) {
                            Timber.i("WB_GET_ORG_NOTICE_BOARD_DETAIL >>> isMyEulogized = %s", tempNoticeDef.isMyEulogized());
                            noticeDef.setIsMyEulogized(tempNoticeDef.isMyEulogized());
                            noticeDef.setEulogizeCount(tempNoticeDef.getEulogizeCount());
                            noticeDef.setIsVideoClose(tempNoticeDef.isVideoClose());
                            noticeDef.setIsCommentClose(tempNoticeDef.isCommentClose());
                            noticeDef.setIsCommentNotDisplay(tempNoticeDef.isCommentNotDisplay());
                            noticeDef.setShorthandPanelId(tempNoticeDef.getShorthandPanelId());

                            updateShorthandPanel();
                        }
                    }

                    onNoticeDetailResult();

                    break;

                default:
                    break;
            }
        } else if (WBEventOption.WB_ENTER_ORG_NOTICE_INFO == event.getEventOption()) {

            switch (event.getCode()) {
                case 200:

                    // Deletion and expiry are detected by the words appearing anywhere in the raw
                    // response text.
                    boolean isDeleted = false;
                    boolean isOverDue = false;
                    if (event.getData() != null) {
                        String httpResponse = (String)event.getData();
                        isDeleted = httpResponse.contains("is_delete");
                        isOverDue = httpResponse.contains("is_overdue");

                    }

                    // finish() does not leave this handler, so the overdue and authority steps
                    // below still run.
                    if (isDeleted) {
                        WBEventBus.post(WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);
                        ToastUtils.show(NoticeCommentActivity2.this, "该公告已被删除");
                        finish();
                    }

                    // An overdue notice hides the input bar and refreshes the overdue and
                    // lifecycle views.
                    if (isOverDue) {
                        noticeDef.setIsOverdue(isOverDue);
                        View commentInputLayout = findViewById(R.id.notice_comment_input_layout);
                        commentInputLayout.setVisibility(View.GONE);
                        if (overdueHintView != null) overdueHintView.setVisibility(View.GONE);

                        updateOverdueView();
                        updateLifecycleView();
                    }

                    // Both rule sets run for every notice type; each skips views absent from the
                    // current header.
                    applyAuthorityControls();
                    applySignupAuthorityControls();

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_GET_VOTES_BY_ORI_NOTICE_ID == event.getEventOption()) { //  <-- 获取投票详情

            switch (event.getCode()) {
                case 200:

                    // Reloads the vote from the database, drops the selection and rebuilds items
                    // and header.
                    loadVoteData();

                    if (selectedVoteItems != null) selectedVoteItems.clear();

                    initVoteItems();

                    updateVoteHeader();

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_NOTICE_VOTE == event.getEventOption()) {//<-- 进行投票

            setIsDoSomething(true);

            switch (event.getCode()) {
                case 200:

                    ToastUtils.show(NoticeCommentActivity2.this, "投票成功");

                    NoticeActionApi.getVotesByOriNoticeId(getMyUid(), noticeDef.getOriginalNoticeId());

                    break;

                default:

                    // A failed vote makes the button clickable again and shows the server message
                    // when there is one.
                    voteCommitBtn.setClickable(true);
                    if (event.getData() != null) {
                        String httpResponse = (String)event.getData();
                        if (!TextUtils.isEmpty(httpResponse)) {
                            ToastUtils.show(NoticeCommentActivity2.this, httpResponse);
                        } else {
                            ToastUtils.show(NoticeCommentActivity2.this, "投票失败");
                        }
                    } else {
                        ToastUtils.show(NoticeCommentActivity2.this, "投票失败");
                    }
                    break;
            }

        } else if (WBEventOption.WB_PRAISE_NOTICE_COMMENT == event.getEventOption()) {
            // 当前Activity不在栈顶，不处理事件，防止多个评论Activity同时接收事件
            if (AppContext.currentActivity != this) {
                return;
            }

            switch (event.getCode()) {
                case 200:

                    // A praised comment marks every tab stale so the next view refetches.
                    resetLoadFlags(true);

                    break;

                case 80904:
                    ToastUtils.show(this, "您已赞过");
                    break;

                default:

                    if (event.getData() != null) {
                        String httpResponse = (String) event.getData();
                        onPraiseResult(httpResponse);
                    }

                    break;
            }

        } else if (WBEventOption.WB_IS_SEND_COMMENT_REPLY == event.getEventOption()) { // <--------- 重新读取回复内容

            // A sent reply marks every tab stale and reloads the current one.
            resetLoadFlags(true);
            reloadNetComments();

        } else if (WBEventOption.WB_NOTICE_SIGNUPING_API == event.getEventOption()) {// <-- 进行报名

            setIsDoSomething(true);

            // The button is clickable again before the code is checked; on success the count rises
            // locally by one instead of refetching.
            if (signupCommitBtn != null) signupCommitBtn.setClickable(true);

            switch (event.getCode()) {
                case 200:

                    if (signupDef != null) {
                        signupDef.setIsMySignup(true);
                        signupDef.setUserCount(signupDef.getUserCount() + 1);
                    }

                    updateSignupCountText();

                    updateSignupButton();

                    updateSignupParticipantText();

                    break;

                case 68802:

                    ToastUtils.show(NoticeCommentActivity2.this, "您已经报过名了");

                    break;

                default:

                    ToastUtils.show(NoticeCommentActivity2.this, "报名失败");
                    break;
            }
        } else if (WBEventOption.WB_GET_SIGNUP_DETAIL_API == event.getEventOption()) { //  <-- 获取报名详情

            switch (event.getCode()) {
                case 200:

                    // Reloads the signup from the database and refreshes count, button and
                    // participants.
                    loadSignupData();

                    updateSignupCountText();
                    updateSignupButton();
                    updateSignupParticipantText();

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_GET_SCORE_DETAIL_API == event.getEventOption()) {
            Timber.i("WB_GET_SCORE_DETAIL_API >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200:

                    // Reloads the score from the database and rebuilds items, count, button and
                    // anonymous row.
                    loadScoreData();

                    initScoreItems();

                    setScoreCountText();

                    updateScoreButtonText();

                    initScoreAnonymousBox();

                    break;

                default:
                    break;
            }

        } else if (WBEventOption.WB_NOTICE_DOSCORE_API == event.getEventOption()) {//<-- 进行评分

            setIsDoSomething(true);

            // The button takes taps again; on success the detail request leads to
            // WB_GET_SCORE_DETAIL_API, which redraws.
            scoreCommitBtn.setClickable(true);

            switch (event.getCode()) {
                case 200:

                    NoticeActionApi.getScoreDetail(getMyUid(), scoreListDef.getScoreId(), noticeDef.getNoticeBoardId());

                    break;

                default:

                    break;
            }

        } else if (WBEventOption.WB_EULOGIZE_NOTICE_API == event.getEventOption()) { // <--------- 赞业务通知

            setIsDoSomething(true);

            // Success needs no work because the click already raised the count.
            switch (event.getCode()) {

                case 200:

                    break;

                default:
                    String praiseNumberStr = praiseText.getText().toString();

                    // Rolls back the optimistic +1 for any non-200 code, but not below 0. A count
                    // shown in 万 format cannot be parsed and is left as it is.
                    try {
                        if( Integer.valueOf(praiseNumberStr) > 0 ) {
                            praiseText.setText(String.valueOf(Integer.valueOf(praiseNumberStr) - 1));
                        } else {
                            praiseText.setText("0");
                        }
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                    }
                    praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up_n);
                    break;

            }

        } else if (WBEventOption.WB_MODIFY_ORG_NOTICE_API == event.getEventOption()) {

            setIsDoSomething(true);

            switch (event.getCode()) {
                case 200:

                    // Only the first key present is applied: 1 sets the vote title, 2 the body, 3
                    // the explanation, 4 the video URL, 5 the replay URL with its replay flag.
                    ContentValues item = null;
                    if (event.getData() != null) {
                        item = (ContentValues)event.getData();
                        if (item != null && item.containsKey("1")) {
                            String newVoteTitle = item.getAsString("1");
                            setVoteTitleText(newVoteTitle);
                        } else if (item != null && item.containsKey("2")) {
                            String newNoticeContent = item.getAsString("2");
                            setNoticeContentText(newNoticeContent);
                        } else if (item != null && item.containsKey("3")) {
                            String newNoticeExplain = item.getAsString("3");
                            noticeDef.setNoticeExplain(newNoticeExplain);
                        } else if (item != null && item.containsKey("4")) {
                            String newNoticeVideoUrl = item.getAsString("4");
                            noticeDef.setVideoUrl(newNoticeVideoUrl);
                        } else if (item != null && item.containsKey("5")){
                            String newNoticeVideoReplayUrl = item.getAsString("5");
                            noticeDef.setVideoReplayUrl(newNoticeVideoReplayUrl);

                            boolean isReplay = item.getAsBoolean("is_replay");
                            noticeDef.setIsVideoReplay(isReplay);
                        }

                    }

                    break;

                default:

                    break;
            }

        } else if (WBEventOption.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == event.getEventOption()){

            if (AppContext.currentActivity != this) { return; }

            hideKeyboard();
            switch (event.getCode()) {
                case 200:

                    if (event.getData() != null) {
                        String responseMessage = (String)event.getData();
                        // The deduct answer leads to the recharge hint or the confirm dialog.
                        onRoseDeductResult(responseMessage);
                    }

                    break;

                default:

                    ToastUtils.show(this, "获取账单失败，请重新送花");
                    break;
            }

        } else if (WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == event.getEventOption()) {

            if (AppContext.currentActivity != this) { return; }

            // The counter rises before the code is checked: a first wrong password only toasts, a
            // second closes the dialog, and a success resets it to 0.
            passwordErrorCount++;

            switch (event.getCode()) {
                case 200:

                    passwordErrorCount = 0;

                    if (event.getData() != null) {
                        String validateResult = event.getData().toString();
                        // The validation answer is passed as the id for the gift request; when the
                        // box is ticked the no-password setting is stored too.
                        OrgDataManager.giveFlowerByVideoLive(getMyUid(), validateResult, false);
                        passwordDialog.dismiss();

                        if (passwordCheckBox != null && passwordCheckBox.isChecked()){
                            OrgDataManager.setGiveFlowerFreePassword(UserSession.getMyUid(), true, false);
                        }
                    }

                    hideKeyboard();
                    break;

                default:

                    ToastUtils.show(NoticeCommentActivity2.this, "密码输入错误，请重新输入");

                    if (passwordErrorCount > 1) {
                        passwordDialog.dismiss();
                        hideKeyboard();
                    }

                    break;
            }

        } else if (WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == event.getEventOption()){

            if (AppContext.currentActivity != this) { return; }

            switch (event.getCode()) {
                case 200:

                    if (event.getData() != null) {

                        hideKeyboard();

                        // A successful gift marks the ranking stale, reloads the current tab and
                        // records that the user acted.
                        needFlowerRefresh = true;
                        flowerPage = 1;
                        reloadNetComments();

                        markNoticeRead();

                        setIsDoSomething(true);

                    }

                    break;

                default:

                    ToastUtils.show(this, "送花失败");
                    hideKeyboard();
                    break;
            }

        } else if (WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API == event.getEventOption()) {

            if (AppContext.currentActivity != this) { return; }

            switch (event.getCode()) {
                case 200:

                    if (event.getData() != null){
                        String flowerNumberStr = (String) event.getData();
                        // The refresh answer carries the flower count.
                        onReflushFlowerResult(flowerNumberStr);

                    }
                    break;

                default:
                    break;
            }
        } else if (WBEventOption.WB_GET_FLOWER_RANKING_LIST_API == event.getEventOption()){

            if (AppContext.currentActivity != this) { return; }

            switch (event.getCode()) {
                case 200:

                    if(event.getData() != null){

                        String flowerRankingListString = (String)event.getData();
                        // The ranking answer goes to onFlowerRankingResult.
                        onFlowerRankingResult(flowerRankingListString);
                    }

                    break;

                default:

                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        Timber.i("onPause >>> ");
        super.onPause();
        // Stops any voice notice playback when the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        Timber.i("onResume >>> ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Timber.i("onStop >>> ");
        super.onStop();
    }

}
