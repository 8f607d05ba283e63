/*
 * Plays a video notice on one screen and surrounds the player with a live comment stream, a
 * danmaku overlay, flower gifts, praise, collection, a detail page, a text-and-picture page and a
 * ranking page. onCreate registers for bus events and asks for the video detail. When the detail
 * arrives, onGetVideoDetailResult picks a playback source through videoControl, builds a
 * VideoProgram in playVideoLive and sends the follow-up requests in apiEnterVideo. Every server
 * answer comes back as a WBEventBus event on the main thread, and onEventMainThread routes it by
 * option to a result method that updates noticeDef, the comment lists and the counters. The
 * comments list is shared by the comment adapter, the polling timer, the append timer and the
 * praise helpers, while danmakuOpen and lastActionTime gate danmaku and repeated sends across
 * several paths. initData has to run before initView, and onPause cancels the three timers and
 * saves learning progress while onResume starts them again.
 */
package com.youth.weibang.zqplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CommentInputPanel;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.RankPanel;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.PTLivePresenter;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.TextEscaper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.QRShareDialog;
import com.youth.weibang.widget.EmojiTextHelper;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.VideoSmallLabel;
import com.youth.weibang.widget.danmaku.MarqueeView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.tabsview.WBTabsGroup;
import com.youth.weibang.zqplayer.bean.DanmakuBean;
import com.youth.weibang.zqplayer.bean.MarqueeItem;
import com.youth.weibang.zqplayer.bean.VideoADDef;
import com.youth.weibang.zqplayer.bean.VideoLine;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;
import com.youth.weibang.zqplayer.bean.VideoPlayerController;
import com.youth.weibang.zqplayer.bean.VideoProgram;
import com.youth.weibang.zqplayer.player.IVideoLive;
import com.youth.weibang.zqplayer.player.MSVideoView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registers itself as a global layout listener on the content view in bindListeners and removes
 * itself in unregisterLayoutListener during onDestroy; the callback body is empty.
 */
public class VideoPlayingActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Returned by getKey and compared with AppContext.currentUserName at the top of
     * onEventMainThread, so bus events are handled only while that value equals this screen's TAG.
     */
    public static final String TAG = VideoPlayingActivity.class.getSimpleName();

    private View           commentTabView;
    private LableViewGroup tagGroup;                         // 视频标签GroupView
    private View unnamedLayout;
    private View           commentEmptyView;
    private LinearLayout   iconsContainer;                   // 外链容器
    private WBTabsGroup    commentTabs;
    private ListView       commentList;                      // 评论列表视图
    private MarqueeView marqueeView;           // 广告滚动条
    private View adView;                      // 广告视图
    private TextView replyCountTv;                    // 回复数
    private TextView viewerCountTv;                   // 观看人数
    private EmojiTextHelper emojiTextHelper;
    private EmojiParser emojiParser;                                          // emoj表情解析
    private PrintView  praiseView;                     // 点赞
    private PrintCheck showDanmakuCb;
    private PrintCheck autoRefreshCb;                   // 是否自动刷新
    private Animation hotTextOutAnim;                 // 热词栏慢慢退出的动画
    private PrintView roseView;                        // 送花
    private PrintView collectView;                     // 收藏
    private RelativeLayout hotTextLayout;                   // 热词栏布局
    private ListView       hotTextList;                     // 热词列表视图
    ArrayAdapter<String> hotTextAdapter;            // 热词Adapter
    /**
     * Holds four pages in the order comments, detail, text-and-picture and ranking; the indexes 0
     * to 3 in the page-change switch depend on that order.
     */
    public ViewPager viewPager;

    private PtrClassicFrameLayout commentPtr;
    private VideoLiveAdapter commentAdapter;
    private TextView emptyCommentTv;

    private TextView collectCountTv;
    private TextView praiseCountTv;
    private TextView roseCountTv;

    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private ViewPagerAdapter pagerAdapter;
    private View             detailTabView;

    private View                commentTabsView;
    private VideoLiveAdapter    myCommentAdapter;
    /**
     * Built anew by each showPwdDialog call; the password-validation event branch dismisses the
     * instance shown most recently.
     */
    private ConfirmDialog       pwdDialog;
    /**
     * Read when password validation succeeds: if ticked, setGiveFlowerFreePassword is requested so
     * that later gifts can skip the password step.
     */
    private PrintCheck pwdCheckBox;
    /**
     * Drives the text-and-picture page and receives the three shorthand events from
     * onEventMainThread.
     */
    private PTLivePresenter shorthandPanel;
    private View                rankTabView;

    /**
     * Created in initTabViews and shared by the ranking page, the rose danmaku timer (through
     * getRoseComments) and several event branches, most of which check it for null before use.
     */
    private RankPanel rankPanel = null;
    private CommentInputPanel commentInput = null;
    /**
     * Created in initView; onDestroy, onResume and many event branches call it without a null
     * check, so they rely on initView having run.
     */
    private VideoPlayerController playerController = null;

    /**
     * Registered in onCreate for connectivity broadcasts and unregistered in onDestroy; it reacts
     * only while the app is in the foreground.
     */
    protected BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.w("Connectivity Changed: subtypeName = %s, netTypeName = %s",
                    NetworkUtils.getSubtypeName(VideoPlayingActivity.this),
                    NetworkUtils.getNetTypeName(VideoPlayingActivity.this));

            if (!AppVersion.isAppForeground(VideoPlayingActivity.this)) {
                Timber.i("isAppForeground return");
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(VideoPlayingActivity.this)) {
                ToastUtils.show(VideoPlayingActivity.this, "网络异常，请检查网络连接！");
                Timber.i("isNetworkAvailable return");
                return;
            }

            // Only a player in PLAY state is paused and asked about mobile data; the dialog's
            // confirm button resumes it, and a paused or stopped player is left as it is.
            if (!NetworkUtils.isWifi(VideoPlayingActivity.this) && playerController != null) {
                if (IVideoLive.PlayStatus.PLAY == playerController.getPlayStatus()) {
                    playerController.pause();
                    DialogUtils.showConfirm(VideoPlayingActivity.this, "温馨提示", "您当前正在使用移动流量，是否继续播放。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playerController.resume();
                        }
                    });
                }
            }
        }
    };

    /**
     * Periodic comment and ranking poll started by startAutoRefreshTimer. Each of the three timers
     * is cancelled and set to null before a new one is made, so a restart replaces the old
     * schedule instead of adding a second one.
     */
    private Timer autoRefreshTimer = null;
    /**
     * Feeds one queued comment at a time into the list; see appendCommentsTimer.
     */
    private Timer appendTimer = null;
    /**
     * Cycles flower comments into the danmaku layer every 8 seconds; see startRoseDanmakuTimer.
     */
    private Timer roseTimer = null;
    /**
     * Adapter counts taken when a pull-to-refresh begins. When the pull ends, the list is
     * positioned at the new count minus this one: with 20 rows before and 25 after, the view lands
     * on row 5, the first row that was already loaded.
     */
    private int refreshBeforeCount = 0;
    private int myRefreshBeforeCount = 0;
    /**
     * 0 for the all-comments sub-tab and 1 for my comments; it selects which refresh runs on a
     * pull and which adapter is repositioned when the pull completes.
     */
    private int currentTabIndex = 0;
    private String orgId = "";
    private String noticeId = "";
    /**
     * Index into roseComments of the next flower comment to show as danmaku; the rose timer wraps
     * it to 0 at 5 or at the list size.
     */
    private int roseIndex = 0;
    /**
     * Starts as an empty OrgNoticeBoardListDef1 in initData and is replaced by
     * onGetVideoDetailResult, which substitutes a new empty one if the detail is null, so later
     * code reads it without null checks.
     */
    OrgNoticeBoardListDef1 noticeDef = null;
    private String orgName = "";
    private String userOrgName = "";
    private String myDisplayName = "";
    private String shareSmsText = "";
    private String videoUrl = "";
    /**
     * Balance text shown in the flower bill dialog; replaced by the
     * WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API result that refreshUserAccount triggers.
     */
    private String accountBalance = "0";       // 当前余额
    /**
     * Gates sendDanmaku and the rose timer. playVideoLive sets it false and turns it back on only
     * for a CMCC link or an rtmp live stream; the player's danmaku toggle and the auto-refresh
     * checkbox also change it.
     */
    private boolean danmakuOpen = true;                      // 是否开启弹幕
    /**
     * Comment ids the user has praised on this screen. The same list object is handed to the
     * comment adapter and the ranking panel, so adding to it changes what they show after their
     * next notify.
     */
    private List<String> praiseIds = null;                   // 点赞的评论
    /**
     * Loaded comments, with the oldest at index 0 and the newest at the end: pull-to-refresh asks
     * the server relative to the first entry's id, polling relative to the last entry's id, and
     * refreshCommentAdapter scrolls to the last row.
     */
    private List<VideoLiveCommentDef> comments = null;       // 评论列表
    /**
     * Filled by getMyNoticeCommentsResult and shown through myCommentAdapter on the second comment
     * sub-tab.
     */
    private List<VideoLiveCommentDef> myComments = null;       // 我的评论
    /**
     * Taken from the ranking panel on each rose timer tick; loadRoseComments never leaves it null.
     */
    private List<VideoLiveCommentDef> roseComments = null;   // 送花评论

    /**
     * Loaded from the local database by notice id in onGetVideoDetailResult and rendered as image
     * buttons by showExternalLinks.
     */
    private List<NoticeExternalLinkDef> externalLinks = null;           // 外链
    /**
     * Read back from the local database after the statistics response saves the advertisements
     * array; it feeds both the marquee bar and the player's notice items.
     */
    private List<NoticeMarqueeDef> marqueeDefs = null;           // 广告信息
    /**
     * One-based cursor used by nextMarquee; starting at 1 means that the first text supplied is
     * the second entry when there is more than one.
     */
    private int                      marqueeIndex = 1;
    private QRCodeDef qrCodeDef = null;
    /**
     * Set once the marquee starts scrolling, so later updateMarquee calls only toggle visibility
     * and do not call startScroll again.
     */
    private boolean marqueeStarted = false;
    /**
     * Numerator of the append delay: the seconds between queued comments are this value divided by
     * the queue length, clamped to the range 1 to 2.
     */
    private int      appendIntervalBase = 15;
    /**
     * Decides whether the share menu offers the QR code entry; set from the
     * WB_GET_VIDEO_QRCODE_OPEN_API result.
     */
    private boolean qrCodeOpen = true;

    /**
     * Flowers this user gave; shown in parentheses after the total on the rose label.
     */
    private int myFlowerCount = 0;
    /**
     * Total flowers the video received; shown before the parentheses and in the rose toast.
     */
    private long flowerCount = 0;
    private String myUserId = "";
    /**
     * Timestamp of the last accepted text comment or photo send. sendComment and
     * checkRepeatOperation share it, so one kind of send blocks the other kind for 10 seconds.
     */
    private long lastActionTime = 0;
    /**
     * Set when the comment list becomes idle after scrolling; refreshCommentAdapter skips its
     * scroll-to-bottom for 5 seconds after this time.
     */
    private long lastScrollTime = 0;
    private String uploadExtra = "";
    /**
     * Taken from the user's notice data; adds the delete entry to the comment long-press menu.
     */
    private boolean allowDeleteComment = false;
    private OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.OrgUserLevels.NONE;
    /**
     * Counts validation answers since the last success. The first wrong password only shows a
     * toast, and the second (count 2) also dismisses the dialog; success resets the count to 0.
     */
    private int pwdErrorCount = 0;

    /**
     * The NoticeParamDef whose node times have already been turned into milliseconds;
     * getVideoNodes compares it by identity.
     */
    private NoticeParamDef scaledNodesParam = null;
    private long videoLastWatchTime = 0;                     // 最后一次学习时间
    private long videoMaxWatchTime = 0;                      // 最大学习时间

    // 阅读计时统计
    private Handler watchHandler;
    /**
     * Source screen taken from the launch intent; decides which visit record watchRunnable sends.
     */
    private String fromActivityName = "";

    /**
     * Runs once after the delay set in watchVideo. A source of marriageEmotional sends the
     * marriage record, NoticeCommentActivity3 sends nothing, and every other source sends the
     * notice record. cancelWatchTimer removes the runnable if the screen is destroyed first.
     */
    Runnable watchRunnable = () -> {
        if (TextUtils.equals("marriageEmotional", fromActivityName)) {
            FileDownloader.downloadMarriage(getMyUid(), noticeId);
        } else if (!TextUtils.equals(NoticeCommentActivity3.TAG, fromActivityName)) {
            FileDownloader.downloadNotice(getMyUid(), noticeId);
        }
    };

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar _barConfig = ImmersionBar.with(this);
            _barConfig.statusBarColor(R.color.black);
            _barConfig.init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 27:
                sendPhotos(MatisseResultParser.parseResult(data));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The comment input always closes first. An open hot-text panel is then hidden instead of
        // leaving; otherwise the player may consume the press, and only if it does not does the
        // activity go back.
        closeCommentInput();

        if (hotTextLayout.getVisibility() == View.VISIBLE) {
            hideHotText();
        } else if (!playerController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>>> ");

        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views; the window background is
        // dropped and the screen is kept on while the video shows.
        setContentView(R.layout.activity_video_playing);
        getWindow().setBackgroundDrawable(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registration comes before initData because initData asks for the video detail, and the
        // answer is delivered as a bus event.
        EventBus.getDefault().register(this);

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // initData resets the lists and noticeDef that initView's adapters and panels are built
        // on, so it must run first; watchVideo then starts the visit-record delay.
        initData();
        initView();
        watchVideo();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: unregisters the bus and the connectivity receiver, cancels the three
        // timers and the visit delay, and releases the player.
        Timber.i("onDestroy >>> ");

        EventBus.getDefault().unregister(this);

        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }

        cancelAutoRefreshTimer();
        cancelAppendCommentTimer();
        cancelRoseTimer();

        playerController.release();

        unregisterLayoutListener();
        cancelWatchTimer();
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus) {
        if (! TextUtils.equals(AppContext.currentUserName, TAG)) return;

        // The comment input sees every accepted event before the option dispatch below.
        commentInput.onEvent(eventBus);

        if (WBEventBus.WBEventOption.WB_GET_VIDEO_DETAIL_API == eventBus.getEventOption()) {

            if (eventBus.getCode() != 200) {
                // Code 6870 is reported as a deleted notice and leaves the screen through
                // exitVideo; other failures of the detail request are ignored.
                if (eventBus.getCode() == 6870) {
                    ToastUtils.show(this, "该公告已被删除");
                    exitVideo();
                }
            } else {
                try {
                    // Exceptions thrown while the detail is applied are printed and not rethrown.
                    onGetVideoDetailResult((OrgNoticeBoardListDef1) eventBus.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_NOTICE_CMCC_URL_API == eventBus.getEventOption()){
            // Answer to the CMCC URL request made in videoControl: a non-empty URL is stored on
            // noticeDef and played as type 5, and an empty one shows a toast.
            if (eventBus.getData() != null) {
                String url = (String) eventBus.getData();

                if (!TextUtils.isEmpty(url)) {
                    noticeDef.setCmccUrl(url);
                    playVideoLive(5);
                } else {
                    ToastUtils.show(this, "获取播放链接失败，请稍后再试");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_EULOGIZE_NOTICE_API == eventBus.getEventOption()) {

            // Rolls back the optimistic +1 from praiseVideo when praising the video fails. The
            // text is parsed only when it has no 万: "12" becomes "11", an empty or non-positive
            // value is set to "0", and "1.2万" is left unchanged.
            if (eventBus.getCode() != 200) {
                String prair = praiseCountTv.getText().toString();

                if (TextUtils.isEmpty(prair) || (!prair.contains("万") && Integer.valueOf(prair) <= 0)) {
                    praiseCountTv.setText("0");
                } else {
                    if (!praiseCountTv.getText().toString().contains("万")) {
                        praiseCountTv.setText(String.valueOf(Integer.valueOf(praiseCountTv.getText().toString()) - 1));
                    }
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == eventBus.getEventOption()) {

            // The deduct info holds the bill text and deduct id for the gift requested in
            // giveFlower; onGiveFlowerDeductInfo shows the bill or the low-balance prompt.
            if (eventBus.getCode() != 200) {
                ToastUtils.show(this, "获取账单失败，请重新送花");
            } else {
                if (eventBus.getData() != null) {
                    onGiveFlowerDeductInfo((String) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == eventBus.getEventOption()) {
            // After a successful gift, onGiveFlowerSuccess polls for new comments, this user's
            // flower count and the account balance.
            if (eventBus.getCode() != 200) {

                ToastUtils.showWithCode(this, eventBus.getTag(), "送花失败");
            } else {
                ToastUtils.show(this, "送花成功");
                onGiveFlowerSuccess((String) eventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MY_GIVE_FLOWER_NUMBER_API == eventBus.getEventOption()) {
            // Updates the rose label to the current total with the new personal count in
            // parentheses, then stores that count for the rose toasts.
            if (eventBus.getCode() == 200 && eventBus.getData() != null) {
                int flowerNum = (Integer) eventBus.getData();

                if (roseCountTv != null) {
                    setCountText(flowerCount, flowerNum);
                }

                this.myFlowerCount = flowerNum;
            }
        } else if (WBEventBus.WBEventOption.WB_PRAISE_NOTICE_COMMENT == eventBus.getEventOption()) {
            // Code 80904 is reported as an already praised comment and is treated as a success
            // without raising the count. Any other failure unmarks the comment, and success parses
            // the returned id and raises that comment's count by one.
            if (eventBus.getCode() != 200) {

                if (eventBus.getCode() != 80904) {
                    onPraiseResult((String) eventBus.getData());
                } else {
                    ToastUtils.show(this, "您已赞过该评论");
                    onPraiseSuccess((String) eventBus.getData());
                }
            } else {
                if (eventBus.getData() != null) {
                    onPraiseNoticeCommentResult((String) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_FLOWER_API == eventBus.getEventOption()) {
            // Flower deletions concern only the ranking panel, which handles the event itself.
            if (rankPanel != null) {
                rankPanel.onEvent(eventBus);
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_COMMENTS_API == eventBus.getEventOption()) {
            // Comment deletions go to the ranking panel and also remove the comment from both
            // local lists through onDeleteComment.
            if (rankPanel != null) {
                rankPanel.onEvent(eventBus);
            }

            if (eventBus.getCode() != 200) {
                ToastUtils.show(this, "删除失败");
            } else {
                if (eventBus.getData() != null) {
                    onDeleteComment((String) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_QRCODE_OPEN_API == eventBus.getEventOption()){
            if (eventBus.getCode() != 200) {
                ToastUtils.showWithCode(this, eventBus.getTag(), "");
            } else {
                // Only a Boolean payload is accepted; it becomes qrCodeOpen, which showShareMenu
                // reads.
                if (eventBus.getData() != null && eventBus.getData() instanceof Boolean) {
                    qrCodeOpen = (Boolean) eventBus.getData();
                    playerController.setQRCodeEnabled(true);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == eventBus.getEventOption()) {

            // On success the input is cleared. When the notice needs review, nothing is fetched
            // and a toast says the comment awaits review; otherwise a type 1 poll fetches comments
            // after the last loaded one, so the new comment is appended with its danmaku.
            if (eventBus.getCode() != 200) {
                ToastUtils.showWithCode(this, eventBus.getTag(), "评论失败");
            } else {
                commentInput.clearInput();

                if (noticeDef.isNeedVerify()) {
                    if (commentInput.isAnonymous()) {
                        ToastUtils.showWithCode(this, eventBus.getTag(), "发送成功，请等待审核。");
                    } else {
                        ToastUtils.showWithCode(this, eventBus.getTag(), "发送成功，请等待审核，可在“我的”中查看");
                    }
                } else {
                    apiGetNoticeCommentsByReflush(1);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API == eventBus.getEventOption()) {

            // Whether or not the poll succeeded, the pull-to-refresh is released and the list is
            // made visible, so a failed request never leaves the header spinning.
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    getNoticeCommentsByReflushApiResult((String) eventBus.getData());
                }
            }

            onRefreshComplete();
            showCommentList();
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API == eventBus.getEventOption()) {
            // Statistics answer: getNoticeCommentsDataResult applies the counters, the close flags
            // and the advertisements.
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    getNoticeCommentsDataResult((String) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == eventBus.getEventOption()) {
            if (rankPanel != null) {
                rankPanel.onEvent(eventBus);
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MY_NOTICE_COMMENTS_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    getMyNoticeCommentsResult((String) eventBus.getData());
                }
            }

            // Only the my-comments sub-tab finishes a pull here; a pull on tab 0 is released by
            // the comment-poll branch above.
            if (currentTabIndex == 1) {
                onRefreshComplete();
            }
        } else if (WBEventBus.WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == eventBus.getEventOption()) {
            // Every answer is counted, including a success, and the count is then reset on
            // success.
            pwdErrorCount++;

            if (eventBus.getCode() != 200) {
                ToastUtils.show(this, "密码输入错误，请重新输入");
                if (pwdErrorCount > 1) {
                    pwdDialog.dismiss();
                }
            } else {
                pwdErrorCount = 0;
                // The payload is the deduct id; the gift is sent with it and the dialog is closed.
                if (eventBus.getData() != null) {
                    String commentID = eventBus.getData().toString();
                    OrgDataManager.giveFlowerByVideoLive(getMyUid(), commentID, true);
                    pwdDialog.dismiss();

                    if (pwdCheckBox != null && pwdCheckBox.isChecked()) {
                        OrgDataManager.setGiveFlowerFreePassword(getMyUid(), true, true);
                    }
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    Boolean needPWD = (Boolean) eventBus.getData();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == eventBus.getEventOption()){
            if (rankPanel != null) {
                rankPanel.onEvent(eventBus);
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_SHORTHANDS_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_REMOVE_NOTICE_SHORTHANDS_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API == eventBus.getEventOption()){
            // All three shorthand events go straight to the text-and-picture panel.
            shorthandPanel.onEvent(eventBus);
        } else if (WBEventBus.WBEventOption.WB_GET_MY_NOTICE_DATA_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                try {
                    if (eventBus.getData() != null) {
                        // The user's notice data decides permissions, the praise and collect icons
                        // and the personal flower count; a failure leaves the defaults set in
                        // onGetVideoDetailResult.
                        getMyNoticeDataResult((JSONObject) eventBus.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_ADD_COLLECT_VIDEO_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.show(this, "收藏失败");
            } else {
                ToastUtils.show(this, "收藏成功，请到\"更多-我的收藏\"中查看");
                // Re-enables the star that collectVideo disabled, switches it to the filled icon
                // and keeps the player's collect button in step; the statistics refresh updates
                // the collect count.
                collectView.setClickable(true);
                collectView.setIconTextRes(R.string.wb_star_p);
                apiRefreshVideoStats();
                playerController.setCollected(true);
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_COLLECT_VIDEO_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.show(this, "取消失败");
            } else {
                ToastUtils.show(this, "取消收藏");
                // Mirror of the add branch, with the empty star.
                collectView.setClickable(true);
                collectView.setIconTextRes(R.string.wb_star_n);
                apiRefreshVideoStats();
                playerController.setCollected(false);
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_SMS_JOIN_INFO_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    getOrgSmsJoinInfoResult((JSONObject) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_QR_CODE_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    qrCodeDef = (QRCodeDef) eventBus.getData();
                    // A stored code is reused unless it is empty or expired; in that case a new
                    // one is generated with the definition's default expiry and arrives through
                    // WB_GEN_VIDEO_QR_CODE_API.
                    if (qrCodeDef == null || TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
                        OrgDataManager.genVideoQRCode(getMyUid(), noticeId, noticeDef.getOrgId(),
                                qrCodeDef.getDefExpiredTime(), true);
                    }
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GEN_VIDEO_QR_CODE_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    qrCodeDef = (QRCodeDef) eventBus.getData();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_TAG_ACTION_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.showWithCode(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    QRActionDef def = (QRActionDef) eventBus.getData();
                    // An action type of DoNothing is skipped; any other type is carried out by
                    // UIHelper.handleQRAction.
                    if (def != null && !TextUtils.equals("DoNothing", def.getActionType())) {
                        UIHelper.handleQRAction(this, def);
                    }
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    // Kept as text for showBanDialog; nothing here parses it.
                    accountBalance = (String) eventBus.getData();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_SYSTEM_HANDLER_GET_ID_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (eventBus.getData() != null) {
                    String id = eventBus.getData().toString();
                    // An id returned by the system handler is offered in a copy dialog.
                    showCopyId(id);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>>> ");
        super.onNewIntent(intent);

        // setIntent comes first so that initData reads the new notice and org ids. The views are
        // rebuilt, but watchVideo is not called again, so only the delay from onCreate is pending.
        setIntent(intent);
        initData();
        initView();
    }

    @Override
    protected void onPause() {
        Timber.i("onPause >>> ");

        super.onPause();
        // Closing the input, cancelling the timers, pausing the player and saving progress also
        // run when showShareMenu calls onPause directly while the QR dialog is open.
        closeCommentInput();

        cancelAutoRefreshTimer();
        cancelAppendCommentTimer();
        cancelRoseTimer();

        if (playerController != null) {
            playerController.pause();
        }

        saveLearnProgress();
    }

    @Override
    protected void onResume() {
        Timber.i("onResume >>> ");
        super.onResume();

        // Re-applies the comment sub-tab selection 500 ms after resuming.
        commentTabs.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentTabs.refreshSelection();
            }
        }, 500);

        if (rankPanel != null) {
            rankPanel.onResume();
        }

        // Refreshes the balance, restarts the poll if its checkbox is ticked and restarts the rose
        // cycle, which undoes what onPause cancelled.
        refreshUserAccount();
        applyAutoRefresh();
        startRoseDanmakuTimer();

        // The showview checkbox controls the video itself: when it is unticked, a playing video is
        // stopped; when it is ticked, a stopped or paused video resumes.
        if (!showDanmakuCb.isChecked()) {
            if (IVideoLive.PlayStatus.PLAY == playerController.getPlayStatus()) {
                playerController.stop();
            }
        } else {
            if (IVideoLive.PlayStatus.STOP == playerController.getPlayStatus() ||
                    IVideoLive.PlayStatus.PAUSE == playerController.getPlayStatus()) {
                playerController.resume();
            }
        }
    }

    private void applyAutoRefresh() {
        // The checkbox state survives pause and resume, and this is the only place where resuming
        // restarts polling.
        if (autoRefreshCb != null && autoRefreshCb.isChecked()) {
            startAutoRefreshTimer();
        }
    }

    private void saveLearnProgress() {
        // Runs only in learn mode. The last time is the current position and the maximum never
        // goes down: with a stored maximum of 120000 and a position of 90000 only the last time
        // changes, while a position of 150000 raises both.
        if (noticeDef != null && noticeDef.getNoticeParamDef() != null && noticeDef.getNoticeParamDef().isOpenLearnMode()) {
            long position = playerController.getCurrentPosition();
            videoLastWatchTime = position;
            if (position > videoMaxWatchTime) {
                videoMaxWatchTime = position;
            }
            noticeDef.setVideoMaxWatchTime(videoLastWatchTime);
            OrgDataManager.saveVideoWatchTime(getMyUid(), noticeId, videoLastWatchTime, videoMaxWatchTime);
        }
    }
    
    private void updateMarquee() {
        // Shows the ad bar whenever entries exist and hides it otherwise; scrolling starts at most
        // once per screen instance.
        Timber.i("runAdView >>> mStartingMarquee = %s", marqueeStarted);
        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            Timber.i("runAdView >>> mMarqueeDefs size = %s", marqueeDefs.size());
            adView.setVisibility(View.VISIBLE);

            if (! marqueeStarted) {
                marqueeView.startScroll();
                marqueeStarted = true;
            }
        } else {
            Timber.i("initAdView >>> mMarqueeDefs size = 0");
            adView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Intent extras may be absent, which leaves the ids null; the detail request below is then
        // skipped.
        if (getIntent() != null) {
            noticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
            orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            fromActivityName = getIntent().getStringExtra("weibang.intent.extra.FROM_ACTIVITYNAME");
        }

        // All lists are recreated, so onNewIntent starts from an empty state for the new notice.
        praiseIds = new ArrayList<>();
        externalLinks = new ArrayList<>();
        marqueeDefs = new ArrayList<>();
        comments = new ArrayList<>();
        myComments = new ArrayList<>();
        roseComments = new ArrayList<>();
        noticeDef = new OrgNoticeBoardListDef1();
        emojiParser = EmojiParser.getInstance(this.getApplicationContext());
        emojiTextHelper = EmojiTextHelper.getInstance(this);
        myUserId = ContactDataHelper.getDisplayName(getMyUid());
        // noticeDef is still the empty one created above, so these values are looked up with its
        // default org id; onGetVideoDetailResult later replaces userOrgName using the notice's
        // real org.
        userOrgName = ContactDataHelper.getOrgRemark(getMyUid(), noticeDef.getOrgId());
        myUserId = ContactDataHelper.getDisplayName(getMyUid());
        userLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());

        Timber.i("initData >>> mNoticeId = %s, mFromOrgId = %s", noticeId, orgId);

        // The detail answer, WB_GET_VIDEO_DETAIL_API, drives everything else through
        // onGetVideoDetailResult.
        if (!TextUtils.isEmpty(noticeId)) {
            OrgDataManager.getVideoDetail(true, getMyUid(), noticeId);
        }

        discoverWeibangVisit("EnterVideoPlayer", noticeId, "");
    }
    
    private void initView() {

        // The video view is sized before the controller is attached to it; setVideoViewHeight
        // gives it a third of the screen height.
        MSVideoView videoView = findViewById(R.id.player_msvideoview);
        setVideoViewHeight(videoView);

        // A new controller is made on every initView call, and it must exist before bindListeners
        // sets its callback.
        playerController = new VideoPlayerController();
        playerController.init(this, videoView);
        playerController.setVideoInfo(getMyUid(), noticeId);

        replyCountTv = findViewById(R.id.video_live_reply_quantity_tv);
        viewerCountTv = findViewById(R.id.video_live_reply_person_tv);
        praiseCountTv = findViewById(R.id.video_live_zan_tv);
        collectCountTv = findViewById(R.id.video_live_collect_tv);
        roseCountTv = findViewById(R.id.video_live_rose_tv);
        
        praiseView = findViewById(R.id.video_live_zan_view);
        roseView = findViewById(R.id.video_live_rose_view);
        collectView = findViewById(R.id.video_live_collect_view);

        unnamedLayout = findViewById(R.id.video_live_unname_layout);
        hotTextList = findViewById(R.id.player_hot_text_listview);
        hotTextLayout = findViewById(R.id.player_hot_text_rely);

        autoRefreshCb = findViewById(R.id.video_live_auto_refresh_cb);
        // Auto refresh starts off until playVideoLive or the danmaku toggle turns it on; the
        // showview box starts ticked so that the video is visible.
        autoRefreshCb.setChecked(false);
        autoRefreshCb.setIconSize(R.dimen.space_28);
        autoRefreshCb.setIconColor(ThemeUtils.getThemeColor(getApplicationContext()));

        showDanmakuCb = findViewById(R.id.video_live_showview_cb);
        showDanmakuCb.setIconSize(R.dimen.space_22);
        showDanmakuCb.setIconColor(ThemeUtils.getThemeColor(getApplicationContext()));
        showDanmakuCb.setChecked(true);

        // initTabViews inflates the pages that initViewPager then puts into the pager, so this
        // order is required; bindListeners needs the checkboxes and the controller found above.
        initTabViews();
        initViewPager();
        initCommentLayer();
        initMarquee();
        bindListeners();
        initHotText();
        // Starts every counter at zero, which shows "0" and "0 (0)" until statistics arrive.
        updateCounts(0L, 0L, 0L, 0L, 0L);
    }

    private void initTabViews() {
        // Inflates the four pages. The shorthand and ranking panels are built from the still-empty
        // noticeDef and receive the real ids later, in onGetVideoDetailResult.
        LayoutInflater inflater = LayoutInflater.from(this);

        // 评论Tab
        commentTabView = inflater.inflate(R.layout.video_comm_tab_layout, null);
        // Wires up the comment page right after it is inflated, before the pager receives it.
        initCommentTabs();

        // 详情Tab
        commentTabsView = inflater.inflate(R.layout.video_detail_tag_layout, null);

        // 图文Tab
        detailTabView = inflater.inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
        PtrClassicFrameLayout commentPtrFrameLayout = detailTabView.findViewById(R.id.ptr_listview_frame);
        shorthandPanel = new PTLivePresenter(this, commentPtrFrameLayout, getMyUid(),
                noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);

        // 排行Tab
        rankTabView = inflater.inflate(R.layout.video_rank_tab_layout, null);
        rankPanel = new RankPanel(this, rankTabView, getAppTheme(), noticeDef, getMyUid());
        // A long press or a praise on the ranking page goes through the same menu and praise paths
        // as the comment list.
        rankPanel.setListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onCommentLongPress(VideoLiveCommentDef def, int position) {
                showCommentMenu(def, position);
            }

            @Override
            public void onPraiseClick(VideoLiveCommentDef def) {
                praiseComment(def);
            }
        });
    }

    private void initViewPager() {
        Vector<View> views = new Vector<>();

        commentTabView.setTag("评论");
        views.add(commentTabView);

        commentTabsView.setTag("详情");
        views.add(commentTabsView);

        detailTabView.setTag("图文");
        views.add(detailTabView);

        rankTabView.setTag("排行");
        views.add(rankTabView);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new ViewPagerAdapter(views);
        // An offscreen limit equal to the page count keeps all four pages alive, so the panels
        // keep their state while the user swipes.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Timber.i("initTabsView >>> onPageSelected %s", position);
                // Keeps the tab row in step with the underline indicator, which owns this
                // listener.
                tabIndicator.setCurrentItem(position);

                // The input panel is closed on every page change and reopened only for the
                // all-comments sub-tab of page 0.
                closeCommentInput();

                switch (position) {
                    case 0:
                        if (commentTabs.getCurrentItem() == 0) {
                            setCommentMode(View.VISIBLE);
                        } else {
                            setCommentMode(View.GONE);
                        }
                        break;
                    case 1:
                        setCommentMode(View.GONE);
                        // The detail page is rebuilt from noticeDef each time it is selected.
                        fillDetailTab();
                        break;
                    case 2:
                        setCommentMode(View.GONE);
                        // Records that the text-and-picture page has been seen, then reloads it
                        // for the current notice id.
                        PrefsHelper.putBoolean(VideoPlayingActivity.this, PrefsHelper.USER_FILE, "pt_live_remind", true);
                        if (shorthandPanel != null) {
                            shorthandPanel.refresh(noticeId);
                        }
                        break;
                    case 3:
                        setCommentMode(View.GONE);

                        if (rankPanel != null) {
                            rankPanel.refresh();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setCurrentItem(0);
    }
    
    /**
     * The bar pulls one text at a time from the supplier below. Each call advances nextMarquee and
     * points the click listener at the entry just returned, so a click opens the link of the text
     * on screen. Entries with a target URL get a 图标 prefix before emoji parsing, and an empty list
     * yields empty text.
     */
    private void initMarquee() {

        adView = findViewById(R.id.video_live_ad_view);
        marqueeView = adView.findViewById(R.id.marquee_textview);
        marqueeView.setTextSize(18);
        marqueeView.setTextColor(Color.parseColor(ThemeUtils.getColorString(getAppTheme())));

        marqueeView.setGetNewCallback(new MarqueeView.TextSupplier() {
            @Override
            public CharSequence getText() {
                final NoticeMarqueeDef marqueeDef = nextMarquee();
                final CharSequence msp;

                if (marqueeDef != null) {

                    if (TextUtils.isEmpty(marqueeDef.getTargetUrl())) {
                        msp = EmojiParser.getInstance(getApplicationContext()).parse(marqueeDef.getTitle());
                    } else {
                        String marqueeStr = "图标" + marqueeDef.getTitle();
                        msp = EmojiParser.getInstance(getApplicationContext()).parse(marqueeStr);
                    }

                    marqueeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(marqueeDef.getTargetUrl())) {
                                UIHelper.handleQRAction(VideoPlayingActivity.this, QRActionDef.newInsDef("浏览", "JsUrl", marqueeDef.getTargetUrl(), marqueeDef.getOutUrl()));
                            }
                        }
                    });
                } else {
                    msp = "";
                }

                return msp;
            }
        });
    }

    private void initCommentTabs() {
        // Two sub-tabs share one ListView and one pull-to-refresh frame; switching tabs swaps the
        // adapter rather than the list.
        commentEmptyView = commentTabView.findViewById(R.id.video_comm_empty_tv);
        commentTabs = commentTabView.findViewById(R.id.video_comm_tab_group);
        commentTabs.setTheme(getAppTheme());

        String[] commentTabTitles = new String[] {"全部", "我的"};
        commentTabs.setTitles(commentTabTitles);
        commentTabs.setChedkchandeListener(new WBTabsGroup.CheckedChangeListener() {
            @Override
            public void onCheckedChange(int checkedID) {
                if (checkedID == 0) {
                    currentTabIndex = 0;
                    commentList.setAdapter(commentAdapter);
                    setCommentMode(View.VISIBLE);
                    refreshCommentAdapter();
                } else if (1 == checkedID) {
                    commentList.setAdapter(myCommentAdapter);
                    currentTabIndex = 1;
                    loadMyComments(false);
                    setCommentMode(View.GONE);
                    refreshMyAdapter();
                }

                // Any pull still in progress is released after a switch.
                onRefreshComplete();
            }
        });
        commentTabs.setChecked(0);

        commentList = commentTabView.findViewById(R.id.ptr_listview);
        commentList.setBackgroundColor(Color.WHITE);
        commentList.setStackFromBottom(false);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only the idle state matters here: it stamps lastScrollTime, which holds back
                // automatic scrolling for 5 seconds.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Timber.i("setOnScrollListener >>> SCROLL_STATE_IDLE");
                        lastScrollTime = System.currentTimeMillis();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Timber.i("setOnScrollListener >>> SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Timber.i("setOnScrollListener >>> SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        commentPtr = commentTabView.findViewById(R.id.ptr_listview_frame);
        commentPtr.setBackgroundColor(Color.WHITE);
        commentPtr.setLastUpdateTimeRelateObject(this);
        commentPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");

                // The request starts 500 ms after the pull; the tab index is read when the delay
                // ends, not when the pull began.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTabIndex == 0) {
                            refreshComments();
                        } else if (currentTabIndex == 1){
                            refreshMyComments();
                        }
                    }
                }, 500);
            }
        });

        // 主帖子列表ListView适配
        commentAdapter = new VideoLiveAdapter(this, comments, 0);
        commentAdapter.setPraiseIds(praiseIds);
        commentAdapter.setListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onCommentLongPress(VideoLiveCommentDef def, int position) {
                showCommentMenu(def, position);
            }

            @Override
            public void onPraiseClick(VideoLiveCommentDef def) {
                praiseComment(def);
            }
        });

        commentList.setAdapter(commentAdapter);

        // Type 2 adapter for the user's own comments; unlike the main adapter, it is not given
        // praiseIds.
        myCommentAdapter = new VideoLiveAdapter(this, myComments, 2);
        myCommentAdapter.setListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onCommentLongPress(VideoLiveCommentDef def, int position) {
                showCommentMenu(def, position);
            }

            @Override
            public void onPraiseClick(VideoLiveCommentDef def) {
                praiseComment(def);
            }
        });
    }

    private void initHotText() {
        // The exit animation hides the whole hot-text layout only when it ends, so the slide-out
        // stays visible while it plays.
        hotTextOutAnim = AnimationUtils.loadAnimation(this, R.anim.down_out);
        hotTextOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hotTextLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        String hotTextJson = PrefsHelper.getVideoHotTexts(this);
        // Hot texts are stored as a JSON string array in preferences; a missing or unparsable
        // value becomes an empty list.
        String[] hotTexts = JsonUtils.parseStringArray(hotTextJson, (String[]) null);
        if (hotTexts == null) {
            hotTexts = new String[]{};
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hotTextList.getLayoutParams();
        // The list takes two fifths of the screen height: on a screen 2000 px tall it is 800 px.
        lp.height = getScreenHeight() * 2 / 5;
        hotTextList.setLayoutParams(lp);
        hotTextAdapter = new ArrayAdapter<>(this, R.layout.item_video_hot_text, hotTexts);
        hotTextList.setAdapter(hotTextAdapter);

        final String[] finalHotTexts = hotTexts;
        hotTextList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped hot text is sent as an ordinary comment, so the 10 second throttle in
                // sendComment applies.
                String text = finalHotTexts[position];
                sendComment(text);
                hideHotText();
            }
        });

        // Touching the layout outside the list closes the panel.
        hotTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideHotText();
            }
        });
    }
    
    private void initCommentLayer() {
        // The input panel raises four callbacks: sending text (empty text shows a toast), opening
        // the flower dialog, opening the hot-text panel and picking a picture.
        commentInput = new CommentInputPanel(this, emojiParser);
        commentInput.setInputListener(new CommentInputPanel.InputListener() {
            @Override
            public void onSendComment(String comment) {
                if (!TextUtils.isEmpty(comment)) {
                    sendComment(comment);
                } else {
                    ToastUtils.show(VideoPlayingActivity.this, "评论不能为空");
                }
            }

            @Override
            public void onFlowerClick(String comment) {
                showFlowerDialog();
            }

            @Override
            public void onHotTextClick() {
                // Shows the hot-text panel from its first entry, with a slide-in from the top.
                hotTextList.setSelection(0);

                hotTextLayout.setVisibility(View.VISIBLE);
                hotTextList.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(VideoPlayingActivity.this, R.anim.slide_in_top);
                hotTextList.setAnimation(animation);
                hotTextList.startAnimation(animation);
            }

            @Override
            public void onPictureClick() {
                startLiveIfOnline();
            }
        });
    }

    private void hideHotText() {
        // The list is hidden at once and the layout later, by the animation's end callback; a call
        // while the list is already hidden does nothing.
        if (hotTextList.getVisibility() == View.VISIBLE) {
            hotTextList.setVisibility(View.GONE);
            hotTextList.setAnimation(hotTextOutAnim);
            hotTextList.startAnimation(hotTextOutAnim);
        }
    }

    private void hideIcons() {
        View view = findViewById(R.id.video_live_icons_view);
        view.setVisibility(View.GONE);
    }

    private void showLowBalance() {
        DialogUtils.showConfirmWithButtons(VideoPlayingActivity.this, "温馨提示", "余额不足，发送失败，请先充值", "充值", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startWalletCharge(VideoPlayingActivity.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
            }
        }, null);
    }

    public void unregisterLayoutListener() {
        // Removes this activity from the content view's layout observer, using the pre-JellyBean
        // method name on older versions.
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    /**
     * Chooses the source. A replay with a usable replay URL plays as type 4; a CMCC notice plays
     * its stored URL as type 5 or first requests one; anything else plays as type 6 if getVideoUrl
     * finds a URL. A notice without a board id stops here with a toast.
     */
    private void videoControl() {
        Timber.i("videoLiveControl >>> isCmcc = %s, cmccurl = %s", noticeDef.isCmcc(), noticeDef.getCmccUrl());

        if (noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            ToastUtils.show(this, "视频链接为空，播放失败！");
            return;
        }

        if (noticeDef.isVideoReplay() && !TextUtils.isEmpty(getReplayUrl())) {
            playVideoLive(4);
        } else if (noticeDef.isCmcc()) {
            if (TextUtils.isEmpty(noticeDef.getCmccUrl())) {
                // The URL arrives later as WB_GET_VIDEO_NOTICE_CMCC_URL_API, whose branch stores
                // it and calls playVideoLive(5).
                OrgDataManager.getVideoCmccUrl(getMyUid(), noticeDef.getNoticeBoardId(), getOrgIdIfMember(noticeDef.getOrgId()),
                        orgName, userOrgName, true);
            } else {
                playVideoLive(5);
            }

        } else {
            if (!TextUtils.isEmpty(getVideoUrl())) {
                playVideoLive(6);
            } else {
                ToastUtils.show(this, "视频链接为空，播放失败！");
            }
        }
    }

    private void startLiveIfOnline() {
        // Picking needs a network; the chosen images come back through onActivityResult and
        // sendPhotos.
        if (NetworkUtils.isNetworkAvailable(this)) {
            UIHelper.pickImageWithCaption(this, true, commentInput.getPickerConfig());
        } else {
            ToastUtils.show(this, "请检查网络连接");
        }
    }

    private void updateExternalLinks() {
        // The icon bar is shown only when links exist. iconsContainer is looked up here, so
        // showExternalLinks does nothing until this has run with links.
        if (externalLinks != null && externalLinks.size() > 0) {
            View view = findViewById(R.id.video_live_icons_view);
            view.setVisibility(View.VISIBLE);
            iconsContainer = view.findViewById(R.id.video_live_icons_root);
            showExternalLinks();
        } else {
            hideIcons();
        }
    }

    // type: 4 重播, 5 CMCC链接, 6 直播链接
    private void playVideoLive(int type) {

        // The type sets the label and danmaku. Type 4 is labelled replay with danmaku off. Type 5
        // keeps the live label and turns danmaku and auto refresh on. Type 6 becomes replay for a
        // replay notice, live with danmaku for a URL starting with rtmp, and unlabelled otherwise.
        // An empty label also hides the replay badge.
        Timber.i("playVideoLive >>> originType = %s", type);

        // Danmaku starts off, and each live case turns it back on.
        danmakuOpen = false;

        String shortTips = "直播";

        if (4 == type) {
            shortTips = "重播";
        } else if (5 == type) {
            danmakuOpen = true;
            setAutoRefresh(true);
        } else if (6 == type) {
            String url = getVideoUrl();
            Timber.i("playVideoLive >>> videoUrl = %s", url);

            // For type 6, any rtmp URL counts as live; other schemes are treated as recorded video
            // with no label.
            boolean isRtmpLive = url.startsWith("rtmp") || url.startsWith("rtmps");

            if (noticeDef.isVideoReplay()) {
                shortTips = "重播";
            } else if (isRtmpLive) {
                danmakuOpen = true;
                setAutoRefresh(true);
            } else {
                shortTips = "";
            }
        } else {
            shortTips = "";
        }

        VideoProgram videoProgram = new VideoProgram();
        // getVideoLines also sets videoUrl from the chosen source.
        videoProgram.lines = getVideoLines(type);
        videoProgram.nodes = getVideoNodes();
        videoProgram.advs = getVideoADDefs();
        videoProgram.notices = buildMarqueeItems();
        videoProgram.title = noticeDef.getNoticeBoardTitle();
        videoProgram.themeColor = ThemeUtils.getThemeColorString(getApplicationContext());
        videoProgram.pressedColor = "#bfbfbf";
        videoProgram.typeLabel = shortTips;
        videoProgram.replayVisibility = TextUtils.isEmpty(shortTips) ? View.GONE : View.VISIBLE;
        videoProgram.danmakuOpen = danmakuOpen;
        videoProgram.id = noticeId;

        // getConnectShareMedia never returns null, so only whether the description is empty
        // decides whether it is shown.
        ShareMediaInfo info = getConnectShareMedia();

        if (info != null && !TextUtils.isEmpty(info.getTypeDesc())) {
            videoProgram.typeDesc = info.getTypeDesc();
            videoProgram.typeDescVisibility = View.VISIBLE;
        } else {
            videoProgram.typeDescVisibility = View.GONE;
        }

        Timber.i("playVideoLive typeDesc = %s", videoProgram.typeDesc);

        playerController.setVideoProgram(videoProgram);

        // On Wi-Fi, playback starts at once; on any other network, the mobile-data dialog's
        // confirm button starts it.
        if (NetworkUtils.isWifi(getApplicationContext())) {
            playerController.play();
        } else {
            showMobileDataWarning();
        }
    }

    // 开始加载自动刷新数据
    private void startAutoRefreshTimer() {

        // The period in seconds comes from configuration and defaults to 15, and zero or negative
        // values fall back to 15. The first poll runs one period after starting: with 15 that is
        // 15000 ms, then every 15000 ms, on the Timer's own thread.
        int timeInterval = PrefsHelper.getInt(this, PrefsHelper.CONFIG_FILE, "video_live_autorefresh_timeinterval", 15);
        if (timeInterval <= 0) {
            timeInterval = 15;
        }

        Timber.i("startAutoRefreshTimer >>> timeinterval = %s", timeInterval);

        cancelAutoRefreshTimer();
        autoRefreshTimer = new Timer();
        autoRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick polls for comments after the last loaded one (type 1) and reloads the
                // ranking.
                apiGetNoticeCommentsByReflush(1);
                reloadRankList();
            }
        }, timeInterval * 1000, timeInterval * 1000);
    }

    // 取消自动刷新定时器
    private void cancelAutoRefreshTimer() {
        Timber.i("cancelAutoRefreshTimer >>> ");

        if (null != autoRefreshTimer) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    private void showMobileDataWarning() {
        // Shown before any playback that is not on Wi-Fi; only the confirm button starts the
        // player.
        DialogUtils.showConfirm(this, "温馨提示", "您当前正在使用移动流量，是否继续播放。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.play();
            }
        });
    }

    private void showCommentsEmpty(int visibility) {
        Timber.i("showCommsEmptyTV >>> visibility = %s", visibility);

        if (commentEmptyView != null) {
            commentEmptyView.setVisibility(visibility);
        }
    }

    // 刷新评论列表
    private void refreshComments() {

        // Pulling down asks for type 2 comments relative to the oldest loaded id; with nothing
        // loaded there is nothing to page from, so the pull ends at once.
        refreshBeforeCount = commentAdapter.getCount();
        Timber.i("refreshBegin >>> mRefreshBeforeCount = %s", refreshBeforeCount);

        if (comments != null && comments.size() > 0) {
            OrgDataManager.getNoticeCommentsByReflush(getMyUid(),
                    noticeDef.getNoticeBoardId(),
                    comments.get(0).getCommentId(),
                    2, true);
        } else {
            onRefreshComplete();
        }
    }

    private void showCommentList() {
        // Called after every comment poll.
        if (emptyCommentTv != null) {
            emptyCommentTv.setVisibility(View.GONE);
        }

        if (commentList != null) {
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the comment area with a closed message and tells the ranking panel; called when the
     * notice hides its comments.
     */
    private void showCommentsClosed() {
        if (commentTabView != null) {
            View commentsClosedView = commentTabView.findViewById(R.id.video_comm_textview);
            commentsClosedView.setVisibility(View.VISIBLE);
            ((TextView) commentsClosedView).setText("评论功能已关闭");
            commentTabView.findViewById(R.id.video_comm_layout).setVisibility(View.GONE);
        }

        if (rankPanel != null) {
            rankPanel.onCommentClosed();
        }
    }

    // 刷新评论列表
    private void refreshCommentAdapter() {
        // When comments are set not to display, the list is emptied and even the empty hint stays
        // hidden. Otherwise the hint follows the list size, and the adapter is notified on the UI
        // thread, scrolling to the last row unless the list went idle less than 5000 ms ago. For
        // example, idle at 10000 and refreshed at 13000 gives 3000, so there is no scroll; a
        // refresh at 16000 scrolls.
        if (noticeDef.isCommentNotDisplay()) {
            comments.clear();
        }

        if (noticeDef.isCommentNotDisplay()) {
            showCommentsEmpty(View.GONE);
            return;
        }

        if (comments.size() <= 0) {
            showCommentsEmpty(View.VISIBLE);
        } else {
            showCommentsEmpty(View.GONE);
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();

                // 要是最近用户有拖拽操作，则不做滚动到底操作
                if (System.currentTimeMillis() - lastScrollTime > 5000) {
                    scrollCommentsTo(commentAdapter.getCount() - 1);
                }
            }
        });
    }

    /**
     * Unlike the main list, this always scrolls to the last row after notifying.
     */
    private void refreshMyAdapter() {
        if (myComments.size() <= 0) {
            showCommentsEmpty(View.VISIBLE);
        } else {
            showCommentsEmpty(View.GONE);
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myCommentAdapter.notifyDataSetChanged();
                scrollMyCommentsTo(myCommentAdapter.getCount() - 1);
            }
        });
    }

    // 用户刷新完成之后的处理
    private void onMyRefreshComplete() {
        // Releases a pull on the my-comments tab and places the first newly loaded row at the top,
        // below the header height.
        Timber.i("onMyRefreshComplete >>> ");

        if (commentPtr != null && commentAdapter != null) {
            // 释放上下拉刷新
            if (commentPtr.isRefreshing()) {
                commentPtr.refreshComplete();
                setMySelectionFromTop(myCommentAdapter.getCount() - myRefreshBeforeCount, commentPtr.getHeaderHeight());
            }
        }
    }

    // 用户刷新完成之后的处理
    private void onRefreshComplete() {
        // Dispatches on the current sub-tab; a pull is released only if one is in progress, so
        // calling this when no pull is running changes nothing.
        Timber.i("onRefreshComplete >>> ");

        if (currentTabIndex == 0) {
            if (commentPtr != null && commentAdapter != null) {
                // 释放上下拉刷新
                if (commentPtr.isRefreshing()) {
                    commentPtr.refreshComplete();
                    // The position is the number of rows the refresh added: 20 before and 25 after
                    // puts row 5 at the top.
                    setSelectionFromTop(commentAdapter.getCount() - refreshBeforeCount, commentPtr.getHeaderHeight());
                }
            }
        } else {
            onMyRefreshComplete();
        }
    }

    private void setSelectionFromTop(int position, int y) {
        // Positions outside the adapter's range and negative offsets are ignored; this covers a
        // negative count difference when the list shrank during a refresh.
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);

        if (commentList != null && commentAdapter != null && position >= 0 && commentAdapter.getCount() > position && y >= 0) {
            commentList.setSelectionFromTop(position, y);
        }
    }

    private void scrollMyCommentsTo(int position) {
        Timber.i("setSelection >>> position = %s", position);
        setMySelectionFromTop(position, 0);
    }

    private void scrollCommentsTo(int position) {
        Timber.i("setSelection >>> position = %s", position);
        setSelectionFromTop(position, 0);
    }

    private void showExternalLinks() {
        // Rebuilds the icon row from scratch on each call; each icon opens its target URL through
        // a JsUrl browse action.
        if (externalLinks != null && externalLinks.size() > 0 && iconsContainer != null) {

            iconsContainer.removeAllViews();

            for (NoticeExternalLinkDef def : externalLinks) {
                View view = LayoutInflater.from(this).inflate(R.layout.image_view, null);

                SimpleDraweeView img = view.findViewById(R.id.image_view_1);
                AvatarLoader.loadImage(this, img, def.getPicUrl());

                final String targetUrl = def.getTargetUrl();

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.handleQRAction(VideoPlayingActivity.this, QRActionDef.newInsDef("浏览", "JsUrl", targetUrl , ""));
                    }
                });

                iconsContainer.addView(view);
            }
        }
    }

    public void apiEnterOrgNotice() {
        Timber.i("apiEnterOrgNoticeInfo >>> ");

        // The org id from the launch intent takes precedence over the one in the notice.
        String oId = TextUtils.isEmpty(orgId) ? noticeDef.getOrgId() : orgId;
        ContactDataHelper.enterOrgNoticeInfo(getMyUid(), oId, noticeDef.getNoticeBoardId(), true);
    }

    private void addShortcutHistory() {
        // A missing notice id records nothing.
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }

        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());

        // The visit count grows by one per entry: a stored count of 3 is saved as 4, and a first
        // visit is saved as 1.
        int hotTimes = 1;
        if (shortcutHistoryDef != null) {
            hotTimes = shortcutHistoryDef.getHotTimes() + 1;
        }

        Timber.i("addShortcutHistory >>> title = %s", noticeDef.getNoticeBoardTitle());

        ShortcutHistoryDef def = ShortcutHistoryDef.newVideoDef(noticeDef.getOrgId(),
                noticeId,
                noticeDef.getVideoTopImgUrl(),
                noticeDef.getNoticeBoardTitle(),
                noticeDef.getNoticeBoardContent(),
                hotTimes);

        ShortcutHistoryDef.saveSafelyByWhere(def, noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
    }

    private void renderTags() {
        if (tagGroup != null) {
            tagGroup.removeAllViews();
            // The tags field is array-like text. The brackets and quotes are stripped and the rest
            // is split on commas, so ["a","b"] gives a and b; empty pieces are skipped.
            String[] tags = noticeDef.getVideoTags().replace("[", "").replace("]", "").replaceAll("\"", "") .split(",");
            if (tags != null) {
                for (int i = 0; i < tags.length; i++) {
                    final String tag = tags[i];
                    if (!TextUtils.isEmpty(tag)) {
                        int lableColor = Color.parseColor(ThemeUtils.getColorString(getAppTheme()));
                        View labelView = new VideoSmallLabel(this, lableColor, tag);
                        labelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tag tap asks the server for an action, which the
                                // WB_GET_VIDEO_TAG_ACTION_API branch handles.
                                OrgDataManager.getVideoTagAction(getMyUid(), noticeDef.getNoticeBoardId(), tag, true);
                            }
                        });
                        tagGroup.addView(labelView);
                    }
                }
            }
        }
    }

    private void apiPraiseVideo() {
        // The org id is sent only if the user belongs to that org; the answer matters only on
        // failure, when the optimistic count is rolled back.
        OrgDataManager.eulogizeNotice(true, getMyUid(), noticeDef.getNoticeBoardId(), getOrgIdIfMember(noticeDef.getOrgId()), orgName, userOrgName);
    }

    private void apiCheckVideoStatus() {
        // Answered by WB_GET_MY_GIVE_FLOWER_NUMBER_API.
        OrgDataManager.getMyGiveFlowerNumber(getMyUid(), noticeDef.getNoticeBoardId(), true);
    }

    private void apiRefreshVideoStats() {
        // Fetches the counters, close flags and advertisements; answered by
        // WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API.
        OrgDataManager.getNoticeCommentsData(true, getMyUid(), noticeDef.getNoticeBoardId());
    }

    private void refreshUserAccount() {
        // The usable balance arrives through WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API and is stored in
        // accountBalance.
        AccountDataLoader.getUserAccountInfo(getMyUid(), getMyUid());
        AccountDataLoader.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.FLOWER_BUY.ordinal(), true);
    }

    private void apiEnterVideo() {
        // Runs once the detail has set noticeDef. Each request below is answered by its own bus
        // event, and the type 2 comment load fills the list.
        OrgDataManager.getVideoQRCodeOpen(getMyUid(), noticeId, true);
        apiEnterOrgNotice();
        OrgDataManager.getVideoQRCode(getMyUid(), noticeDef.getNoticeBoardId(), true);
        OrgDataManager.getMyNoticeData(getMyUid(), noticeDef.getNoticeBoardId(), true);
        OrgDataManager.getNoticeSmsJoinInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), true);
        OrgDataManager.getNoticeHotComments(getMyUid(), noticeId, true);
        apiGetNoticeCommentsByReflush(2);
        reloadRankPanel();
    }

    private void reloadRankList() {
        if (rankPanel != null) {
            rankPanel.loadRanking(true);
        }
    }

    private void loadRoseComments() {
        if (rankPanel != null) {
            // Takes the panel's current flower comments on every timer tick, so the cycle follows
            // ranking reloads.
            roseComments = rankPanel.getRoseComments();
        }

        if (roseComments == null) {
            roseComments = new ArrayList<>();
        }

    }

    // 取消评论送花队列定时器
    private void cancelRoseTimer() {
        if (roseTimer != null) {
            roseTimer.cancel();
            roseTimer = null;
        }
    }

    private void startRoseDanmakuTimer() {
        // The first tick comes after 2 s, then every 8 s, on the Timer thread. With danmaku off,
        // the index resets and nothing is shown. Otherwise at most the first five flower comments
        // rotate: with 7 the order is 0 to 4 and back to 0, and with 3 it is 0, 1, 2, 0.
        Timber.i("loopRoseDanmakuTimer >>> do");
        roseIndex = 0;
        cancelRoseTimer();
        roseTimer = new Timer();
        roseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Timber.i("loopRoseDanmakuTimer >>> mRoseIndex = %s", roseIndex);
                if (!danmakuOpen) {
                    Timber.i("loopRoseDanmakuTimer >>> return shown");
                    roseIndex = 0;
                    return;
                }

                loadRoseComments();

                Timber.i("loopRoseDanmakuTimer >>> mRoseCommentList size = %s", roseComments.size());
                if (roseIndex >= 5 || (roseIndex >= roseComments.size())) {
                    roseIndex = 0;
                }

                if (roseComments != null && roseComments.size() > 0) {
                    VideoLiveCommentDef def = roseComments.get(roseIndex);
                    sendDanmaku(TextEscaper.unescape(def.getText()), def.getUid(), true);
                    roseIndex++;
                } else {
                    roseIndex = 0;
                }
            }
        }, 2000, 8000);
    }

    private void reloadRankPanel() {
        if (rankPanel != null) {
            rankPanel.loadRanking(true);
        }
    }

    private void updateAnonymousStatus() {
        Timber.i("AnonymousType = %s", noticeDef.getAnonymousStatus());

        // The notice's anonymous mode sets what the input panel offers.
        commentInput.setAnonymousStatus(noticeDef.getAnonymousStatus());
    }

    private void showCommentView() {
        // Runs 300 ms later. Hidden comments get the closed message, and input in both the panel
        // and the player is enabled only when canComment holds.
        Timber.i("showCommentView >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s",
                noticeDef.isCommentClose(), noticeDef.isCommentNotDisplay(), noticeDef.isAllowComment());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noticeDef.isCommentNotDisplay()) {
                    showCommentsClosed();
                }

                boolean clickable = canComment();

                setCommentClosed(clickable);
            }
        }, 300);
    }

    private void updatePraiseIcon() {
        if (noticeDef.isMyEulogized()) {
            praiseView.setIconTextRes(R.string.wb_icon_thumbs_up);
        } else {
            praiseView.setIconTextRes(R.string.wb_icon_thumbs_up_n);
        }
    }

    private void bindListeners() {
        // Registers the empty global layout callback; unregisterLayoutListener removes it in
        // onDestroy.
        getWindow().getDecorView()
                .findViewById(android.R.id.content)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(this);

        autoRefreshCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking starts polling; unticking stops polling and also turns danmaku off in
                // both the activity and the player.
                if (autoRefreshCb.isChecked()){
                    startAutoRefreshTimer();
                    ToastUtils.show(VideoPlayingActivity.this, "已开启自动刷新评论");
                }else {
                    cancelAutoRefreshTimer();
                    danmakuOpen = false;
                    playerController.setDanmakuEnabled(false);
                    ToastUtils.show(VideoPlayingActivity.this, "已关闭自动刷新评论及弹幕");
                }
            }
        });

        showDanmakuCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Timber.i("onCheckedChanged >>> b = %s", b);

                // Unticking hides and pauses the video; ticking shows and resumes it.
                if (b) {
                    playerController.setVideoVisibility(View.VISIBLE);
                    playerController.resume();
                } else {
                    playerController.setVideoVisibility(View.GONE);
                    playerController.pause();
                }
            }
        });

        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A video already praised is not praised twice; praiseVideo updates the count
                // optimistically.
                if (noticeDef.isMyEulogized()) {
                    ToastUtils.show(VideoPlayingActivity.this, "您已赞过该视频");
                } else {
                    praiseVideo();
                }
            }
        });

        roseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the count both show the same toast with the total and the personal
                // count.
                ToastUtils.show(VideoPlayingActivity.this, "本视频收到鲜花" + flowerCount + "朵,您送出" + myFlowerCount + "朵");
            }
        });

        roseCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(VideoPlayingActivity.this, "本视频收到鲜花" + flowerCount + "朵,您送出" + myFlowerCount + "朵");
            }
        });

        findViewById(R.id.video_live_reply_person_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String viewerCount = viewerCountTv.getText().toString();
                ToastUtils.show(VideoPlayingActivity.this, "观看人次" + viewerCount);
            }
        });

        findViewById(R.id.video_live_reply_quantity_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyCount = replyCountTv.getText().toString();
                ToastUtils.show(VideoPlayingActivity.this, "当前评论数" + replyCount);
            }
        });

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The star stays unclickable until the add or remove answer re-enables it; the
                // icon text decides which request is made.
                collectView.setClickable(false);
                if (TextUtils.equals(collectView.getIconText(),
                        getResources().getString(R.string.wb_star_n))) {
                    collectVideo(true);
                } else if (TextUtils.equals(collectView.getIconText(),
                        getResources().getString(R.string.wb_star_p))) {
                    collectVideo(false);
                }
            }
        });

        // Player overlay actions are routed into the same methods as the activity's own buttons.
        playerController.setCallback(new IVideoLive.VideoLiveCallback() {
            @Override
            public void onComment(String message) {
                Timber.i("onComment >>> message = %s", message);
                if (!TextUtils.isEmpty(message)) {
                    sendComment(message);
                } else {
                    ToastUtils.show(VideoPlayingActivity.this, "评论不能为空");
                }
            }

            @Override
            public void onVideoADBtnClickListener(String url) {
                Timber.i("onVideoADBtnClickListener >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    UIHelper.handleQRAction (VideoPlayingActivity.this, QRActionDef.newInsDef("浏览", "JsUrl", url, ""));
                }
            }

            @Override
            public void onVideoADMuteBtnClickListener(boolean isMute) {
                Timber.i("onVideoADMuteBtnClickListener >>> isMute = %s", isMute);
            }

            @Override
            public void onShareClickListener() {
                Timber.i("onShareClickListener >>> ");
                showShareMenu();
            }

            @Override
            public void onRobTicketClickListener() {
                Timber.i("onRobTicketClickListener >>> ");
                openShareMedia();
            }

            @Override
            public void onMarqueeADClickListener(String url) {
                Timber.i("onMarqueeADClickListener >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    UIHelper.handleQRAction (VideoPlayingActivity.this, QRActionDef.newInsDef("浏览", "JsUrl", url , ""));
                }
            }

            @Override
            public void onFlowerClickListener() {
                Timber.i("onFlowerClickListener >>> ");
                showFlowerDialog();
            }

            @Override
            public void onCommentClickListener(String message) {
                // Resets the player and picks the source again through videoControl.
                playerController.reset();
                videoControl();
            }

            @Override
            public void onPraiseClickListener(boolean isPraise) {
                Timber.i("onPraiseClickListener >>> isPraise = %s", isPraise);

                if (noticeDef.isMyEulogized()) {
                    ToastUtils.show(VideoPlayingActivity.this, "您已赞过该视频");
                } else {
                    praiseVideo();
                }
            }

            @Override
            public void onCollectClickListener(boolean isCollect) {
                Timber.i("onPraiseClickListener >>> isCollect = %s", isCollect);

                collectVideo(isCollect);
            }

            @Override
            public void onDanmakuShowClickListener(boolean isShow) {
                // Turning danmaku on also starts auto refresh, so new comments keep arriving;
                // turning it off leaves polling running.
                danmakuOpen = isShow;
                if (isShow) {
                    ToastUtils.show(VideoPlayingActivity.this, "已开启弹幕及自动刷新评论");
                    setAutoRefresh(true);
                } else {
                    ToastUtils.show(VideoPlayingActivity.this, "已关闭弹幕");
                }
            }

            @Override
            public void onVideoSeekWhenLeaning() {
                // In learn mode a seek is refused: playback pauses until the alert is confirmed.
                playerController.pause();
                DialogUtils.showAlert(VideoPlayingActivity.this,
                        getString(R.string.dialog_wb_title),
                        getString(R.string.video_seek_in_study_mode),
                        getString(R.string.dialog_sure_btn),
                        false,
                        false,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerController.resume();
                    }
                });
            }

            @Override
            public void onVideoPlayError(String url, String msg) {
                Timber.i("onVideoPlayError >>> url = %s, message = %s", url, msg);

                // Any playback error triggers a retry without telling the user.
                playerController.retry();
            }
        });
    }

    private void showFlowerDialog() {
        // The dialog is told whether commenting is allowed and returns text, count and a gift
        // flag; the text is passed as giveFlower's third argument.
        DialogUtils.showFlowerDialog(this, canComment(), myDisplayName, userOrgName, orgName, new DialogUtils.ShareFlowerCallback() {
            @Override
            public void onGiveFlower(String text, int count, boolean gift) {
                giveFlower(gift, count, text);
            }
        });
    }

    private void giveFlower(boolean gift, int count, String password) {

        // Only asks for the bill; the gift itself is sent after the user confirms it in
        // showBanDialog.
        final OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.
                getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());

        OrgDataManager.getGiveFlowerDeductInfo(getMyUid(), getOrgIdIfMember(noticeDef.getOrgId()),
                noticeDef.getNoticeBoardId(), orgName,
                myDisplayName, userOrgName, orgUserListDefRelational.getOrgUserLevel(), gift, count,
                noticeDef.getNoticeBoardTitle(), password, true);
    }

    private void getNoticeCommentsDataResult(String messageObj) {
        // Applies the statistics answer: counters (keeping the current personal flower count),
        // collect count, close flags, comment availability and advertisements. A closed video
        // stops the player and leaves when the alert is confirmed.
        Timber.i("getNoticeCommentsDataByReflushApiResult >>> dataString = %s", messageObj);

        if (TextUtils.isEmpty(messageObj)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(messageObj);
            int reply_user_count = JsonUtils.getInt(jsonObject, "reply_user_count");
            long total_comment_number = JsonUtils.getInt(jsonObject, "total_comment_number");
            int total_read_count = JsonUtils.getInt(jsonObject, "total_read_count");
            long watch_user_count = JsonUtils.getInt(jsonObject, "watch_user_count");
            long eulogizeCount = JsonUtils.getInt(jsonObject, "eulogize_count");
            long flower_number = JsonUtils.getInt(jsonObject, "flower_number");
            long collect_count = JsonUtils.getInt(jsonObject, "collect_count");

            updateCounts(watch_user_count, total_comment_number, eulogizeCount, flower_number, myFlowerCount);


            collectCountTv.setText(formatCount(collect_count));

            this.flowerCount = flower_number;

            boolean isVideoClose = JsonUtils.getInt(jsonObject, "is_video_close") != 0;
            boolean isCommentClose = JsonUtils.getInt(jsonObject, "is_comment_close") != 0;
            boolean isCommentNotDisplay = JsonUtils.getInt(jsonObject, "is_comment_not_display") != 0;

            noticeDef.setIsVideoClose(isVideoClose);

            if (isVideoClose) {
                showVideoClosed();
            }

            showCommentView();

            // 更新广告信息
            OrgDataManager.saveNoticeMarquees(JsonUtils.getJSONArray(jsonObject, "advertisements"), noticeDef.getNoticeBoardId());
            // The advertisements are saved first and then read back from the database, so the
            // marquee shows what is stored for this notice.
            marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDef.getNoticeBoardId());
            updateMarquee();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean canComment() {
        // Commenting needs the notice to be open for comments, its comments to be displayed and
        // the user to be allowed to comment.
        return !noticeDef.isCommentClose() && !noticeDef.isCommentNotDisplay() && noticeDef.isAllowComment();
    }

    private void showVideoClosed() {
        // The player is released here; the alert's button leaves through exitVideo.
        playerController.stop();
        playerController.release();

        DialogUtils.showAlert(VideoPlayingActivity.this,
                "温馨提示",
                "视频已关闭\n如有需要，请与管理员联系",
                "确定",
                false,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitVideo();
                        finish();
                    }
                });
    }

    private void getNoticeCommentsByReflushApiResult(String messageObj) {
        Timber.i("onGetNoticeCommentsByReflushApi >>> dataString = %s", messageObj);

        if (TextUtils.isEmpty(messageObj)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(messageObj);
            // client_cmd_id selects the handling: 1 trickles the batch in through
            // appendCommentsTimer, and 2 merges it at the front through updateComments; other
            // values are ignored.
            int type = JsonUtils.getInt(jsonObj, "client_cmd_id");
            List<VideoLiveCommentDef> defs = VideoLiveCommentDef.parseArray(JsonUtils.getJSONArray(jsonObj, "data"));

            if (defs == null) {
                defs = new ArrayList<>();
            }

            if (1 == type) {
                appendCommentsTimer(defs);
            } else if (2 == type) {
                updateComments(defs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateCounts(long viewer, long reply, long praise, long rose, long myRose) {
        // Null views are skipped, so this works before or after the views are found; the rose
        // label shows "total (mine)".
        if (replyCountTv != null) {
            replyCountTv.setText(formatCount(reply));
        }

        if (viewerCountTv != null) {
            viewerCountTv.setText(formatCount(viewer));
        }

        if (praiseCountTv != null) {
            praiseCountTv.setText(formatCount(praise));
        }

        this.flowerCount = rose;

        setCountText(rose, myRose);
    }

    private void updateComments(List<VideoLiveCommentDef> defs) {

        // Entries already loaded are removed first, using VideoLiveCommentDef's equality, so a
        // reloaded comment is not listed twice. Each new entry is then inserted at index 0, which
        // reverses the batch: [A, B, C] onto [X] gives [C, B, A, X].
        if (defs == null) {
            defs = new ArrayList<>();
        } else if (defs != null && defs.size() > 0) {
            if (comments != null && comments.size() > 0) {
                for (VideoLiveCommentDef holder : defs) {
                    holder.setNeedVerify(noticeDef.isNeedVerify());

                    if (comments.contains(holder)) {
                        comments.remove(holder);
                    }
                }
            }
        }

        for (VideoLiveCommentDef def : defs) {
            comments.add(0, def);
        }

        refreshCommentAdapter();
    }

    private void collectVideo(boolean collect) {
        // Adding sends the org's id, name, avatar and industry from the local database; removing
        // needs only the notice id.
        collectView.setClickable(false);

        if (collect) {
            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(noticeDef.getOrgId());

            OrgDataManager.addCollectVideo(true, getMyUid(),
                    noticeId, orgListDef.getOrgId(), orgListDef.getOrgName(),
                    orgListDef.getOrgAvatarOriginalImgUrl(), orgListDef.getIndustryId());
        } else {
            OrgDataManager.removeCollectVideo(true, getMyUid(),
                    noticeId);
        }
    }

    private void praiseComment(VideoLiveCommentDef def) {
        Timber.i("apiPraiseNoticeComment >>> ");

        if (def != null) {
            // Answered by WB_PRAISE_NOTICE_COMMENT, which carries the comment id.
            ContactDataHelper.praiseNoticeComment(true, noticeId, def.getCommentId());
        }
    }

    private void sendComment(String comment) {

        // A send within 10 seconds of the last accepted one is refused without moving the
        // timestamp. For example, after a send accepted at 100000, a try at 105000 gives 5000 and
        // is refused, and one at 110001 is accepted.
        if ((System.currentTimeMillis() - lastActionTime) < 10 * 1000) {
            ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
            return;
        } else {
            lastActionTime = System.currentTimeMillis();
        }

        final OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.
                getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());

        // The org id is sent only for members; the user level and the anonymous flag come from the
        // local relation and the input panel.
        ContactDataHelper.sendTextComment(true, getOrgIdIfMember(noticeDef.getOrgId()),
                OrgUserListDefRelational.OrgUserLevels.getType(orgUserListDefRelational.getOrgUserLevel()),
                noticeDef.getNoticeBoardId(), "", commentInput.isAnonymous(), comment,
                orgName, userOrgName, myDisplayName);
    }

    private void apiGetNoticeCommentsByReflush(int type) {
        Timber.i("apiGetNoticeCommentsByReflush >>> type = %s", type);

        // Asks relative to the newest loaded comment, or with an empty id when nothing is loaded;
        // the answer's client_cmd_id decides how the batch is merged. Statistics are refreshed
        // alongside every poll.
        if (comments != null && comments.size() > 0) {
            OrgDataManager.getNoticeCommentsByReflush(getMyUid(),
                    noticeDef.getNoticeBoardId(),
                    comments.get(comments.size() - 1).getCommentId(),
                    type, true);
        } else {
            OrgDataManager.getNoticeCommentsByReflush(getMyUid(),
                    noticeDef.getNoticeBoardId(),
                    "",
                    type, true);
        }

        apiRefreshVideoStats();
    }

    private void setCountText(long gived_flower_number, long give_flower_number) {
        if (roseCountTv != null) {
            // For example, 12345 received and 3 given shows "1.2万 (3)"; the personal count is
            // never shortened.
            roseCountTv.setText(formatCount(gived_flower_number) + " (" + give_flower_number + ")");
        }
    }

    private void getMyNoticeDataResult(JSONObject messageObj) {

        if (messageObj == null) {
            return;
        }

        // Applies the per-user flags. If a personal count was already known, the total moves by
        // the difference: a total of 50, old 3 and new 5 gives 52. With a known count of 0, the
        // total is left alone. Permissions, the praise icon, the star and the player's buttons are
        // then brought in line.
        int myFlowerCount = JsonUtils.getInt(messageObj, "my_flower_number");
        boolean isMyEulogized = JsonUtils.getInt(messageObj, "is_my_eulogized") != 0;
        boolean isMyCollected = JsonUtils.getInt(messageObj, "is_my_collect") != 0;
        boolean allowComment = JsonUtils.getInt(messageObj, "allow_comment") != 0;
        boolean allowFlower = JsonUtils.getInt(messageObj, "allow_flower") != 0;
        allowDeleteComment = JsonUtils.getInt(messageObj, "allow_delete_comment") != 0;

        noticeDef.setAllowComment(allowComment);
        noticeDef.setAllowFlower(allowFlower);

        if (roseCountTv != null) {
            if (this.myFlowerCount != 0) {
                flowerCount = flowerCount + myFlowerCount - this.myFlowerCount;
            }
            setCountText(flowerCount, myFlowerCount);
        }

        this.myFlowerCount = myFlowerCount;
        noticeDef.setIsMyEulogized(isMyEulogized);
        updatePraiseIcon();

        if (isMyCollected) {
            collectView.setIconTextRes(R.string.wb_star_p);
        } else {
            collectView.setIconTextRes(R.string.wb_star_n);
        }

        // The input panel's flower button follows the permission just stored.
        commentInput.setAllowFlower(noticeDef.isAllowFlower());
        showCommentView();

        playerController.setCollected(isMyCollected);
        playerController.setPraised(isMyEulogized);
    }

    private String getOrgIdIfMember(String orgId) {

        // Returns the org id only when it is non-empty and the user is listed in that org;
        // otherwise it returns an empty string, so the request carries no org.
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        if (!OrgUserListDefRelational.isExistInOrg(getMyUid(), orgId)) {
            return "";
        }

        return orgId;
    }

    private void onDeleteComment(String commentId) {
        Timber.i("onDeleteNoticeCommentsApi >>> commentID = %s", commentId);

        // Local removal comes first, so the list changes at once; the statistics refresh then
        // updates the counts.
        deleteCommentLocally(commentId);
        apiRefreshVideoStats();
    }

    private void deleteCommentLocally(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        // The comment is removed from whichever lists hold it, and a list emptied by the removal
        // is reloaded from the server.
        if (myComments != null && myComments.size() > 0) {
            removeCommentById(commentId, myComments);
            refreshMyAdapter();

            if (myComments.size() <= 0) {
                loadMyComments(false);
            }
        }

        if (comments != null && comments.size() > 0) {
            removeCommentById(commentId, comments);
            refreshCommentAdapter();

            if (comments.size() <= 0) {
                apiGetNoticeCommentsByReflush(2);
            }
        }
    }

    private void removeCommentById(String commentId, List<VideoLiveCommentDef> defs) {
        if (defs == null) {
            return;
        }

        // Removes only the first match and stops iterating at once, because continuing a for-each
        // after a removal would throw ConcurrentModificationException.
        for (VideoLiveCommentDef def : defs) {
            if (TextUtils.equals(def.getCommentId(), commentId)) {
                defs.remove(def);
                break;
            }
        }
    }

    private void confirmDeleteFromRose(final VideoLiveCommentDef def) {
        if (def == null) {
            return;
        }

        // Flower entries are deleted by the giver's uid rather than by comment id, along with the
        // deleter's nickname.
        DialogUtils.showConfirm(VideoPlayingActivity.this,
                "温馨提示", "您确认删除该条评论吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nick = ChatMessageSender.getNickname(getMyUid());
                        OrgDataManager.deleteNoticeFlower(getMyUid(), def.getUid(), noticeDef.getOrgId(),
                                noticeDef.getNoticeBoardId(), nick, true, false);
                    }
                });
    }

    private void confirmDeleteComment(final VideoLiveCommentDef def) {
        if (def == null) {
            return;
        }

        // Sends a one-element id list; the answer comes as WB_DELETE_NOTICE_COMMENTS_API.
        DialogUtils.showConfirm(VideoPlayingActivity.this,
                "温馨提示", "您确认删除该条评论吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> commentIds = new ArrayList<>();
                        commentIds.add(def.getCommentId());
                        String nick = ChatMessageSender.getNickname(getMyUid());
                        OrgDataManager.deleteNoticeComments(getMyUid(), noticeDef.getOrgId(),
                                noticeDef.getNoticeBoardId(), commentIds, true, nick, true);
                    }
                });
    }

    private void onGetVideoDetailResult(OrgNoticeBoardListDef1 def) {
        noticeDef = def;

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // Commenting and flowers start out allowed and are narrowed by getMyNoticeDataResult when
        // the user's notice data arrives.
        noticeDef.setAllowComment(true);
        noticeDef.setAllowFlower(true);

        Timber.i("onGetVideoDetailApiResult >>> noticeId = %s", noticeDef.getNoticeBoardId());

        NoticeParamDef paramDef = noticeDef.getNoticeParamDef();
        if (paramDef != null) {
            Timber.i("onGetVideoDetailApiResult >>> highDefinitionUrl = %s", paramDef.getHighDefinitionUrl());
        }

        // Overdue notices leave the screen unless isOverdueAuthDisplay grants the user the right
        // to see them.
        if (! isOverdueAuthDisplay(noticeDef.isOverdue())) {
            ToastUtils.show(this, "该公告已过期");
            exitVideo();
            return;
        }

        orgName = OrgDataManager.getOrgName(noticeDef.getOrgId());
        // The org name lookup may return 未知; in that case an empty name is sent instead.
        if (TextUtils.equals(orgName, "未知")) {
            orgName = "";
        }

        userOrgName = OrgDataManager.getUserNameInOrg(getMyUid(), noticeDef.getOrgId());
        myDisplayName = ChatMessageSender.getDisplayName(getMyUid());

        // Marquee entries stored earlier for this notice are shown at once; the statistics answer
        // later saves and reloads them.
        marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDef.getNoticeBoardId());
        updateMarquee();

        // Playback starts before the follow-up requests; videoControl reads only noticeDef.
        videoControl();

        externalLinks = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(noticeDef.getNoticeBoardId());
        updateExternalLinks();

        if (shorthandPanel != null) {
            shorthandPanel.setOrgId(noticeDef.getOrgId());
            shorthandPanel.setNoticeId(noticeDef.getNoticeBoardId());
        }

        if (rankPanel != null) {
            rankPanel.setNoticeDef(noticeDef);
        }

        fillDetailTab();

        // The remaining steps need the real notice ids: the rose cycle, the follow-up requests,
        // the recent-history entry and the anonymous mode.
        startRoseDanmakuTimer();
        apiEnterVideo();
        addShortcutHistory();
        updateAnonymousStatus();

        videoLastWatchTime = noticeDef.getVideoLastWatchTime();
        videoMaxWatchTime = noticeDef.getVideoMaxWatchTime();

        // Learn mode and the stored maximum watch time let the controller limit seeking.
        playerController.setLearnMode(paramDef != null && paramDef.isOpenLearnMode());
        playerController.setMaxWatchTime(noticeDef.getVideoMaxWatchTime());
    }

    private void fillDetailTab() {
        // Views are looked up on each call, so this can run both after the detail arrives and
        // whenever the detail page is selected.
        tagGroup = commentTabsView.findViewById(R.id.video_detail_tab_labelgroup);
        tagGroup.setSingleLine(false);
        renderTags();
        updateExternalLinks();

        SimpleDraweeView avatarIv = commentTabsView.findViewById(R.id.video_detail_tab_avatar_iv);
        AvatarLoader.loadOrgAvatar(this, avatarIv, noticeDef.getCreateOrgThumbnailUrl(), noticeDef.getCreateOrgName(), getAppTheme());

        TextView orgTv = commentTabsView.findViewById(R.id.video_detail_tab_name_tv);
        orgTv.setText(noticeDef.getCreateOrgName());

        TextView titleTv = commentTabsView.findViewById(R.id.video_detail_tab_video_title);
        if (!TextUtils.isEmpty(noticeDef.getNoticeBoardTitle())) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(emojiParser.parseWithLinks(noticeDef.getNoticeBoardTitle()));
            emojiTextHelper.apply(titleTv);

            if (!TextUtils.isEmpty(noticeDef.getTitleColor())) {
                titleTv.setTextColor(ThemeUtils.parseColor(noticeDef.getTitleColor()));
            } else {
                titleTv.setTextColor(getResources().getColor(R.color.hight_text_color));
            }
        } else {
            titleTv.setVisibility(View.GONE);
        }

        TextView checkMoreTv = commentTabsView.findViewById(R.id.video_detail_tab_checkmore_tv);
        final TextView contentTv = commentTabsView.findViewById(R.id.video_detail_tab_textview);
        setDetailContent(contentTv);

        // A long press offers copying the whole description to the clipboard.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                List<ListMenuItem> menuItems = new ArrayList<>();
                menuItems.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        String str = contentTv.getText().toString();
                        ClipboardUtils.copy(VideoPlayingActivity.this, str);
                        ToastUtils.show(VideoPlayingActivity.this, "内容已复制到剪切板");
                    }
                }));
                ListMenuDialog.show(VideoPlayingActivity.this, "请选择", menuItems);
                return true;
            }
        });

        TextView timeTv = commentTabsView.findViewById(R.id.video_detail_tab_timetv);
        timeTv.setText(DateUtils.formatDate(noticeDef.getNoticeBoardCreateTime()));
    }

    private void setDetailContent(TextView contentTv) {
        // An empty description hides the text; otherwise its colour comes from the notice or from
        // the default middle text colour.
        if (TextUtils.isEmpty(noticeDef.getNoticeBoardContent())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, noticeDef.getNoticeBoardContent());

            if (!TextUtils.isEmpty(noticeDef.getExtraDescColor())) {
                contentTv.setTextColor(ThemeUtils.parseColor(noticeDef.getExtraDescColor()));
            } else {
                contentTv.setTextColor(getResources().getColor(R.color.middle_text_color));
            }
        }
    }

    private void setLinkText(TextView textView, String text) {
        textView.setText(emojiParser.parseWithLinks(text));
        textView.setLinkTextColor(getResources().getColor(R.color.link_text_color));
        emojiTextHelper.apply(textView);
    }

    private void praiseVideo() {
        // Optimistic update: the icon, the flag and the count change before the request. A numeric
        // count rises by one, "99" to "100", while a 万 count stays as shown. A failure answer
        // rolls back only the count.
        praiseView.setIconTextRes(R.string.wb_icon_thumbs_up);

        noticeDef.setIsMyEulogized(true);

        String praiseCount = praiseCountTv.getText().toString();
        if (!TextUtils.isEmpty(praiseCount) && !praiseCount.contains("万")) {
            praiseCountTv.setText(String.valueOf(Integer.valueOf(praiseCount) + 1));
        }

        apiPraiseVideo();
    }

    private void onPraiseResult(String dataString) {
        // Failure path for praising a comment: the comment is unmarked, and praiseIds is passed to
        // the adapter again but not changed.
        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        commentAdapter.setPraiseIds(praiseIds);
        unmarkPraised(dataString);
        refreshCommentAdapter();
    }

    private void onGiveFlowerSuccess(String messageObj) {

        // Polls for new comments so that the gift's comment appears, then refreshes the personal
        // flower count and the balance.
        apiGetNoticeCommentsByReflush(1);

        apiCheckVideoStatus();
        refreshUserAccount();
    }

    private void getMyNoticeCommentsResult(String messageObj) {
        // An empty last_comment_id means a full load and clears the list; otherwise entries
        // already present are removed. Each entry is then inserted at index 0, reversing the batch
        // as in updateComments, and flagged with the notice's review setting.
        Timber.i("getMyNoticeCommentsApiResult >>> dataString = %s", messageObj);

        if (TextUtils.isEmpty(messageObj)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(messageObj);
            String last_comment_id = JsonUtils.getString(jsonObject, "last_comment_id");
            List<VideoLiveCommentDef> defs = VideoLiveCommentDef.parseArray(JsonUtils.getJSONArray(jsonObject, "data"));

            if (TextUtils.isEmpty(last_comment_id)) {
                myComments.clear();
            } else if (defs != null && defs.size() > 0 && myComments != null && myComments.size() > 0) {
                for (VideoLiveCommentDef holder : defs) {
                    holder.setNeedVerify(noticeDef.isNeedVerify());

                    if (myComments.contains(holder)) {
                        myComments.remove(holder);
                    }
                }

            }

            if (defs != null && defs.size() > 0) {
                for (VideoLiveCommentDef def : defs) {
                    def.setNeedVerify(noticeDef.isNeedVerify());
                    myComments.add(0, def);
                }

                refreshMyAdapter();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setMySelectionFromTop(int position, int y) {
        Timber.i("setMySelectionFromTop >>> position = %s, y = %s", position, y);

        // Bounds are checked against myCommentAdapter, though both adapters share commentList.
        if (commentList != null && myCommentAdapter != null && position >= 0 && myCommentAdapter.getCount() > position && y >= 0) {
            commentList.setSelectionFromTop(position, y);
        }
    }

    private void loadMyComments(boolean isRefresh) {

        if (myComments != null && myComments.size() > 0) {
            if (isRefresh) {
                OrgDataManager.getMyNoticeComments(getMyUid(), noticeDef.getNoticeBoardId(), myComments.get(0).getCommentId(), true);
            } else {
                OrgDataManager.getMyNoticeComments(getMyUid(), noticeDef.getNoticeBoardId(), "", true);
            }
        } else {
            OrgDataManager.getMyNoticeComments(getMyUid(), noticeDef.getNoticeBoardId(), "", true);
        }
    }

    public static void startPlaying(Activity context, String orgId, String noticeId) {
        // Launches without a source screen name, so watchRunnable sends the notice visit record.
        startVideoPlaying(context, orgId, noticeId, "");
    }

    private void setAutoRefresh(boolean autoRefresh) {
        // Turning it on ticks the checkbox and starts polling; turning it off only unticks the box
        // and leaves any running timer alone.
        if (autoRefreshCb != null) {
            autoRefreshCb.setChecked(autoRefresh);
        }

        if (autoRefresh) {
            startAutoRefreshTimer();
        }
    }

    private void setCommentClosed(boolean clickable) {
        // true enables input in both the panel and the player overlay; the anonymous status is
        // passed along with it.
        Timber.i("videoCommentClose >>> clickable= %s", clickable);

        commentInput.setCommentEnabled(clickable, noticeDef.getAnonymousStatus());
        playerController.setCommentEnabled(clickable);
    }

    private void setCommentMode(int visibility) {
        commentInput.setInputVisibility(visibility);
    }

    // type: 0 全部评论, 3 送花评论
    private void showCommentMenu(final VideoLiveCommentDef def, final int type) {
        // The int argument is whatever the adapter or ranking listener passes; 0 enables quoting,
        // and 3 routes deletion to the flower delete. Copy needs Honeycomb or newer and a
        // non-flower comment, a ban needs the org authority and another user's comment, the
        // blacklist needs the GlobalAuditor role, and delete needs allowDeleteComment. With no
        // entries, no dialog is shown.
        List<ListMenuItem> menuItems = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                !def.isFlower()) {
            menuItems.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    String str = def.getName() + ":" +def.getText();
                    ClipboardUtils.copy(VideoPlayingActivity.this, str);
                    ToastUtils.show(VideoPlayingActivity.this, "内容已复制到剪切板");
                }
            }));
        }

        if (type == 0 && canComment() && !def.isFlower()) {
            menuItems.add(new ListMenuItem("引用", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    String str = "[引用]" + def.getName() + ":" +def.getText();
                    commentInput.setQuoteText(str);
                }
            }));
        }

        Timber.i("dlgLongClick >>> mNoticeDef.getOrgId() = %s", noticeDef.getOrgId());

        // The org id from the launch intent takes precedence over the notice's for the authority
        // check and the ban request.
        final String orgId = TextUtils.isEmpty(this.orgId) ? noticeDef.getOrgId() : this.orgId;

        if (OrgDataManager.hasOrgAuthority(getMyUid(), orgId,
                OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT) &&
                !TextUtils.equals(getMyUid(), def.getUid())) {
            menuItems.add(new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    OrgDataManager.bannedToPostByNoticeComment(getMyUid(), orgId, def.getUid(), true);
                }
            }));
        }

        UserInfoDef myUserInfo = UserInfoDef.getDbUserDef(getMyUid());
        if (myUserInfo.getRoleNames().contains("GlobalAuditor") && !TextUtils.equals(def.getUid(), getMyUid())) {
            menuItems.add(new ListMenuItem("加入黑名单", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtils.showConfirm(VideoPlayingActivity.this, "温馨提示", "将该用户加入星联黑名单以后，该用户将被立即下线并无法登录星联", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserStatusHelper.addToBlacklist(getMyUid(), def.getUid(), true);
                        }
                    });
                }
            }));
        }

        if (allowDeleteComment) {
            menuItems.add(new ListMenuItem("删除该条评论", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if (3 == type) {
                        confirmDeleteFromRose(def);
                    } else {
                        confirmDeleteComment(def);
                    }
                }
            }));
        }

        if (menuItems.size() > 0) {
            ListMenuDialog.show(this, "请选择", menuItems);
        }
    }

    private void showBanDialog(String display, String balance, final String deductId, final boolean needVerifyPWD) {
        // The bill shows the text and the balance. When needVerifyPWD is true, which
        // onGiveFlowerDeductInfo derives from a nonzero flower_free_password, confirming sends the
        // gift directly with the deduct id; otherwise the password dialog opens first.
        DialogUtils.showFlowerBill(this, display, balance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needVerifyPWD) {
                    OrgDataManager.giveFlowerByVideoLive(getMyUid(), deductId, true);
                } else {
                    showPwdDialog(deductId);
                }
            }
        });
    }

    private void onGiveFlowerDeductInfo(String messageObj) {
        // not_enough_balance equal to 1 shows the top-up prompt instead of the bill; any other
        // value leads to the bill.
        JSONObject jsonData = JsonUtils.parseObject(messageObj);
        JSONObject data = JsonUtils.getJSONObject(jsonData, "data");
        String deduct_info_id = JsonUtils.getString(data, "deduct_info_id");
        // 免密送花时无需输入密码
        boolean needVerifyPWD = JsonUtils.getInt(data, "flower_free_password") != 0;
        String display_text = JsonUtils.getString(data, "display_text");
        int not_enough_balance = JsonUtils.getInt(data, "not_enough_balance");

        Timber.i("display_text = %s", display_text);

        if (not_enough_balance == 1) {
            showLowBalance();
        } else {
            showBanDialog(display_text, accountBalance, deduct_info_id, needVerifyPWD);
        }
    }

    private void showPwdDialog(final String deductId) {
        // A new dialog is made per call, and its content view is replaced with the password layout
        // after show; the keyboard request is posted so that it runs once the field is attached.
        pwdDialog = new ConfirmDialog(this);
        pwdDialog.show();
        pwdDialog.setCanceledOnTouchOutside(true);
        Window win = pwdDialog.getWindow();
        win.setContentView(R.layout.input_pwd_dialog);

        TextView headerTv = win.findViewById(R.id.input_pwd_dialog_header);
        headerTv.setText("输入登录密码");

        pwdCheckBox = win.findViewById(R.id.input_pwd_dialog_cb);
        pwdCheckBox.setChecked(false);

        final EditText passwordEt = win.findViewById(R.id.input_pwd_dialog_et);

        passwordEt.post(new Runnable() {
            @Override
            public void run() {
                passwordEt.requestFocus();

                InputMethodManager imm = (InputMethodManager) passwordEt.getContext().getSystemService(INPUT_METHOD_SERVICE);

                imm.showSoftInput(passwordEt, 0);
            }
        });

        win.findViewById(R.id.input_pwd_dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty password is encoded with PasswordEncoder before validation, and the
                // field is cleared after every press, empty or not. The validation answer is
                // handled in the WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API branch.
                String password = passwordEt.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    String cipherPwd = PasswordEncoder.encode(password);
                    OrgDataManager.validateGiveFlowerPassword(getMyUid(), deductId, cipherPwd, true);
                    UIHelper.hideSoftInput(VideoPlayingActivity.this, passwordEt.getWindowToken());
                } else {
                    ToastUtils.show(VideoPlayingActivity.this, "请输入登录密码");
                }
                passwordEt.setText("");
            }
        });

        win.findViewById(R.id.input_pwd_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.hideSoftInput(VideoPlayingActivity.this, passwordEt.getWindowToken());
                pwdDialog.dismiss();
            }
        });
    }

    private String formatCount(long count) {

        // Negative counts are shown as their absolute value. Up to 10000 the plain number is
        // shown; above it, one decimal of 万 is used. So 10000 shows "10000", 12345 shows "1.2万",
        // and 100000 shows "10万" because #.# drops a trailing zero.
        long countAbs = Math.abs(count);

        if (countAbs > 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(countAbs / 10000.0) + "万";
        } else {
            return String.valueOf(countAbs);
        }
    }

    private List<VideoLine> getVideoLines(int type) {
        Timber.i("getVideoUrlDefs >>> originType = %s", type);

        // Builds quality lines for the chosen type and sets videoUrl. Only the first line added
        // gets the label tag: for type 6 with standard, high and voice URLs the flags are true,
        // false, false, and with only high and voice they are true, false. The qualities carry ids
        // 1, 2 and 3, and type 5 has a single standard line.
        List<VideoLine> lines = new ArrayList<>();

        if (5 == type) {
            videoUrl = noticeDef.getCmccUrl();
            lines.add(VideoLine.create("标清", noticeDef.getCmccUrl(), true, 1));

        } else if (4 == type) {
            boolean labelTagEnabled = true;

            videoUrl = getReplayUrl();

            if (!TextUtils.isEmpty(noticeDef.getVideoReplayUrl())) {
                labelTagEnabled = false;
                lines.add(VideoLine.create("标清", noticeDef.getVideoReplayUrl(), true, 1));
            }

            NoticeParamDef paramDef = noticeDef.getNoticeParamDef();
            if (paramDef != null) {
                if (!TextUtils.isEmpty(paramDef.getReplayHighDefinitionUrl())) {
                    lines.add(VideoLine.create("高清", paramDef.getReplayHighDefinitionUrl(), labelTagEnabled, 2));
                    labelTagEnabled = false;
                }

                if (!TextUtils.isEmpty(paramDef.getReplayOnlyVoiceUrl())) {
                    lines.add(VideoLine.create("仅声音", paramDef.getReplayOnlyVoiceUrl(), labelTagEnabled, 3));
                }
            }

        } else if (6 == type) {
            boolean labelTagEnabled = true;

            videoUrl = getVideoUrl();

            if (!TextUtils.isEmpty(noticeDef.getVideoUrl())) {
                labelTagEnabled = false;
                lines.add(VideoLine.create("标清", noticeDef.getVideoUrl(), true, 1));
            }

            NoticeParamDef paramDef = noticeDef.getNoticeParamDef();

            if (paramDef != null) {

                if (!TextUtils.isEmpty(paramDef.getHighDefinitionUrl())) {
                    lines.add(VideoLine.create("高清", paramDef.getHighDefinitionUrl(), labelTagEnabled, 2));
                    labelTagEnabled = false;
                }

                if (!TextUtils.isEmpty(paramDef.getOnlyVoiceUrl())) {
                    lines.add(VideoLine.create("仅声音", paramDef.getOnlyVoiceUrl(), labelTagEnabled, 3));
                }
            }
        }

        // videoUrl is normalised once, whichever type set it; other types leave the previous value
        // in place.
        videoUrl = StringUtils2.normalizeUrl(videoUrl);

        return lines;
    }

    public static void startVideoPlaying(Activity context, String orgId, String noticeId, String fromActivityName) {

        Timber.i("startPlaying >>>> ");

        Intent intent = new Intent(context, VideoPlayingActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("weibang.intent.extra.FROM_ACTIVITYNAME", fromActivityName);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance in the task
        // rather than stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    private void showCopyId(String id) {
        // An empty id shows nothing; the dialog's button copies the id to the clipboard.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        DialogUtils.showCopyDialog(VideoPlayingActivity.this,
                "ID：" + id,
                "复制",
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copy(VideoPlayingActivity.this, id);

                ToastUtils.show(VideoPlayingActivity.this, "内容已复制到剪切板");
            }
        });
    }

    /**
     * 撤销点赞的评论
     */
    private void unmarkPraised(String commentID) {

        // Finds the first comment with the id and clears its praised flag without touching its
        // count.
        for (int i = 0; i < comments.size(); i++) {
            VideoLiveCommentDef holder = comments.get(i);
            if (TextUtils.equals(commentID, holder.getCommentId())) {
                holder.setMyPraise(false);
                break;
            }
        }
    }

    private void markPraised(String commentID) {
        // Sets the flag only; the count is not raised.
        for (int i = 0; i < comments.size(); i++) {
            VideoLiveCommentDef holder = comments.get(i);
            if (TextUtils.equals(commentID, holder.getCommentId())) {
                holder.setMyPraise(true);
                break;
            }
        }
    }

    private void markPraisedWithCount(String commentID) {
        // Sets the flag and adds one to the count; used when the server accepts a new praise.
        for (int i = 0; i < comments.size(); i++) {
            VideoLiveCommentDef holder = comments.get(i);
            if (TextUtils.equals(commentID, holder.getCommentId())) {
                holder.setMyPraise(true);
                holder.setEuCount(holder.getEuCount() + 1);
                break;
            }
        }
    }

    private void onPraiseSuccess(String commentID) {

        if (TextUtils.isEmpty(commentID)) {
            return;
        }

        // The already-praised answer: the id is recorded and the comment is marked, but the count
        // stays the same.
        praiseIds.add(commentID);
        commentAdapter.setPraiseIds(praiseIds);
        markPraised(commentID);

        refreshCommentAdapter();
    }

    private void onPraiseNoticeCommentResult(String dataString) {

        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        // The answer is comma-separated, and the comment id is its last piece: "a,b,c123" gives
        // c123. An answer with no comma is ignored.
        if (dataString.contains(",")){
            dataString.substring(0, dataString.indexOf(","));
            // 最后一段为被点赞的评论ID
            String commentId =  dataString.substring(dataString.lastIndexOf(",")+1, dataString.length());

            praiseIds.add(commentId);
            markPraisedWithCount(commentId);
            commentAdapter.setPraiseIds(praiseIds);

            // The ranking panel gets the new id list and the praised id, so its copy of the
            // comment updates as well.
            rankPanel.updatePraiseIds(praiseIds);
            if (rankPanel != null) {
                rankPanel.setPraiseIds(praiseIds);
                rankPanel.onCommentPraised(commentId);
            }

            refreshCommentAdapter();
        }
    }

    private boolean isOverdueAuthDisplay(boolean isOverdue) {
        // A notice that is not overdue is always shown. An overdue one is shown only when its
        // relay org, or the creating org if there is none, is the notice's own org and the user
        // holds MANAGE_OVERDUE_NOTICE there; a missing relation record is replaced by an empty
        // OrgRelationDef before the check.
        Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);

        String relayOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(relayOrgId)) {
            relayOrgId = noticeDef.getCreateOrgId();
        }

        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());

        if (relationDef == null) {
            relationDef = new OrgRelationDef();
        }

        if (isOverdue) {
            if (TextUtils.equals(relayOrgId, noticeDef.getOrgId()) &&
                    relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
                Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void cancelAppendCommentTimer() {
        Timber.i("cancelAppendCommentTimer >>> ");

        if (appendTimer != null) {
            appendTimer.cancel();
            appendTimer = null;
        }
    }

    // 追加评论数据
    private void appendCommentsTimer(final List<VideoLiveCommentDef> defs) {
        // Merges a polled batch by consuming it from its end. Entries already loaded are removed
        // first; the last entry is shown at once and the rest follow on a timer. A new batch
        // cancels the previous batch's timer, so any entries still left in the old batch are
        // dropped.
        Timber.i("appendCommentListTimer >>> defs = %s", defs);

        if (defs != null && defs.size() > 0) {
            if (comments != null && comments.size() > 0) {
                for (VideoLiveCommentDef def : defs) {
                    def.setNeedVerify(noticeDef.isNeedVerify());
                    if (comments.contains(def)) {
                        comments.remove(def);
                    }
                }
            }
        }

        if (defs != null && defs.size() > 0) {
            final VideoLiveCommentDef holder = defs.get(defs.size() - 1);

            // Flower comments appear as danmaku with the giver's name and a full-width colon
            // before the unescaped text; other comments show their raw text.
            if (holder.isFlower()) {
                sendDanmaku(holder.getName() + "：" + TextEscaper.unescape(holder.getText()), holder.getUid(), true);
            } else {
                sendDanmaku(holder.getText(), holder.getUid(), false);
            }
            comments.add(holder);
            refreshCommentAdapter();

            // The shown entry is removed from the end of defs, which is the caller's list and is
            // changed in place.
            defs.remove(defs.size() - 1);
        }

        if (defs != null && defs.size() > 0) {
            // The gap between appended comments is appendIntervalBase divided by the number still
            // waiting, capped at 2 seconds. With a base of 15 and 3 waiting, 15/3 = 5 is capped to
            // 2. With 10 waiting, 15/10 = 1 in integer division. With more than 15 waiting, the
            // result is 0, and that 0 is raised to 1 second.
            int timeInterval = appendIntervalBase / defs.size();

            if (timeInterval > 2) {
                timeInterval = 2;
            }

            if (timeInterval < 1) {
                timeInterval = 1;
            }

            Timber.i("appendCommentListTimer >>> timeInterval = %s", timeInterval);

            // For example, with 4 entries one is shown now and 3 remain: 15 / 3 = 5 is capped to
            // 2, so they follow at 1 s, 3 s and 5 s, and the tick at 7 s finds the list empty and
            // cancels the timer.
            cancelAppendCommentTimer();
            appendTimer = new Timer();
            // Fires on a Timer thread, but the work is posted to the UI thread, so the comments
            // list is changed only there.
            appendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    Timber.i("appendCommentListTimer >>> append");
                    if (defs != null && defs.size() > 0) {
                        final VideoLiveCommentDef holder = defs.get(defs.size() - 1);

                        if (holder.isFlower()) {
                            sendDanmaku(holder.getName() + "：" + TextEscaper.unescape(holder.getText()), holder.getUid(), true);
                        } else {
                            sendDanmaku(holder.getText(), holder.getUid(), false);
                        }
                        comments.add(holder);
                        refreshCommentAdapter();

                        defs.remove(defs.size() - 1);
                    } else {
                        cancelAppendCommentTimer();
                    }
                        }
                    });
                }
            }, 1000, timeInterval * 1000);
        } else {
            cancelAppendCommentTimer();
        }
    }

    /**
     * Drops the text when danmaku is off or comments are not displayed; the /鲜花 token is removed
     * from the text before it goes to the player.
     */
    private void sendDanmaku(String text, String uid, boolean isFlower) {
        Timber.i("sendDamaku >>> text = %s, mIsDanmuOpen = %s", text, danmakuOpen);

        if (!danmakuOpen) {
            Timber.i("sendDamaku >>> mIsDanmuOpen return");
            return;
        }

        if (noticeDef.isCommentNotDisplay()) {
            Timber.i("sendDamaku >>> return.");
            return;
        }

        String danmakuText = text.contains("/鲜花") ? text.replace("/鲜花", "") : text;
        playerController.addDanmaku(DanmakuBean.create(danmakuText, isFlower));
    }

    private void showShareMenu() {
        List<ListMenuItem> menuItems = new ArrayList<>();
        // Forwarding sends the video as a card to the chosen contacts.
        menuItems.add(new ListMenuItem("转发视频", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                SelectContactActivity.startForwardCard(VideoPlayingActivity.this,
                        0,
                        CardMsgDef.newDef(noticeDef.getNoticeBoardId(), "NoticeVideo", "视频"));
            }
        }));

        if (qrCodeOpen) {
            menuItems.add(new ListMenuItem("分享二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // onPause is called directly to stop playback and the timers while the QR
                    // dialog is open; the dialog's dismiss calls onResume to restart them.
                    onPause();

                    OrgListDef orgDef = OrgListDef.getDbOrgListDef(noticeDef.getOrgId());

                    QRShareDialog.show(VideoPlayingActivity.this,
                            noticeDef.getNoticeBoardTitle(), qrCodeDef, orgDef, getAppTheme(), new DialogUtils.QRDialogCallback() {
                                @Override
                                public void onLongClick(View imgView) {
                                    shareQRCode(imgView);
                                }

                                @Override
                                public void onShareClick(View imgView) {
                                    shareQRCode(imgView);
                                }

                                @Override
                                public void onPreviewClick(View imgView) {
                                    saveQRCode(imgView);
                                }

                                @Override
                                public void onDismiss() {
                                    onResume();
                                }
                            }
                    );
                }
            }));
        }

        ListMenuDialog.show(this, "分享", menuItems);
    }

    private void saveQRCode(View imgView) {
        // The view is captured as a bitmap and opened in the image preview as a VideoQRCode card
        // for this notice.
        final Bitmap bitmap = ImageCompressor.captureView(imgView);
        final File file = FileUtils3.createImageFile(this);

        // When capture fails, no image is written. The preview is still opened with the file
        // path, unless no file could be created.
        if (file != null && bitmap != null) {
            BitmapFileUtils.save(file, bitmap);
        }

        if (file == null) {
            return;
        }

        List<ContentValues> values = new ArrayList<>();
        ContentValues value = new ContentValues();
        value.put("uri", file.getAbsolutePath());
        value.put("card_id", noticeId);
        value.put("card_type", "VideoQRCode");
        value.put("card_desc", "视频二维码");

        values.add(value);

        ImagePreviewSampleActivity.startWithContentValues(this, values, 0);
    }

    private void shareQRCode(View imgView) {
        // The bitmap is captured once when the menu opens and shared by all four actions; sharing
        // writes it to a temporary file first.
        final Bitmap bitmap = ImageCompressor.captureView(imgView);

        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                String path = ImageCompressor.saveToTempFile(VideoPlayingActivity.this, bitmap);
                ShareMainActivity.startShare(VideoPlayingActivity.this, path, 5, "", "");
            }
        }));

        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                SelectContactActivity.startForwardCard(VideoPlayingActivity.this,
                        0,
                        CardMsgDef.newDef(noticeId, "VideoQRCode", "视频二维码"));
            }
        }));

        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveImage(VideoPlayingActivity.this, bitmap, ImageCompressor.SAVE_TO_ALBUM);
            }
        }));

        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ImageCompressor.saveImage(VideoPlayingActivity.this, bitmap, ImageCompressor.SAVE_TO_DOWNLOADS);
            }
        }));

        ListMenuDialog.show(this, "二维码", menuItems);
    }

    public List<MarqueeItem> buildMarqueeItems() {
        // Builds the player's notice items with the same 图标 prefix rule as the activity's own
        // marquee; each item keeps its link and the theme colour.
        List<MarqueeItem> items = new ArrayList<>();

        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            for (final NoticeMarqueeDef marqueeDef : marqueeDefs) {
                MarqueeItem item = new MarqueeItem();
                marqueeDef.getDes();
                item.color = ThemeUtils.getThemeColorString(this);

                if (TextUtils.isEmpty(marqueeDef.getTargetUrl())) {
                    item.text = EmojiParser.getInstance(this.getApplicationContext()).parse(marqueeDef.getTitle());
                } else {
                    String marqueeTitleStr = "图标" + marqueeDef.getTitle();
                    item.text = EmojiParser.getInstance(this.getApplicationContext()).parse(marqueeTitleStr);
                }

                item.link = marqueeDef.getTargetUrl();
                items.add(item);
            }
        }

        return items;
    }

    // 轮流取下一条广告，到末尾后从头开始
    private NoticeMarqueeDef nextMarquee() {
        // Trace with three entries and the starting index of 1: calls return entries 1, 2, 0, 1,
        // 2, 0, while with one entry it always returns entry 0. An empty list returns null, which
        // the supplier turns into empty text.
        if (marqueeDefs != null && marqueeDefs.size() > 0) {
            if (marqueeIndex < marqueeDefs.size()) {
                marqueeIndex++;
                return marqueeDefs.get(marqueeIndex - 1);
            }

            marqueeIndex = 1;
            return marqueeDefs.get(0);
        }

        return null;
    }

    private String getVideoUrl() {
        // Fallback order: the plain URL, then high definition, then voice only; an empty string
        // when none is set.
        if (! TextUtils.isEmpty(noticeDef.getVideoUrl())) return noticeDef.getVideoUrl();

        NoticeParamDef paramDef = noticeDef.getNoticeParamDef();

        if (paramDef != null && !TextUtils.isEmpty(paramDef.getHighDefinitionUrl())) {
            return paramDef.getHighDefinitionUrl();
        } else if (paramDef != null && !TextUtils.isEmpty(paramDef.getOnlyVoiceUrl())) {
            return paramDef.getOnlyVoiceUrl();
        }

        return "";
    }

    private String getReplayUrl() {
        // Same fallback as getVideoUrl, over the replay URLs.
        if (! TextUtils.isEmpty(noticeDef.getVideoReplayUrl())) return noticeDef.getVideoReplayUrl();

        NoticeParamDef paramDef = noticeDef.getNoticeParamDef();

        if (paramDef != null && !TextUtils.isEmpty(paramDef.getReplayHighDefinitionUrl())) {
            return paramDef.getReplayHighDefinitionUrl();
        } else if (paramDef != null && !TextUtils.isEmpty(paramDef.getReplayOnlyVoiceUrl())) {
            return paramDef.getReplayOnlyVoiceUrl();
        }

        return "";
    }

    private List<VideoADDef> getVideoADDefs() {
        // Returns null rather than an empty list when there are no ads.
        NoticeParamDef paramDef = noticeDef.getNoticeParamDef();

        if (paramDef != null && paramDef.getVideoADDefs().size() > 0) {
            return paramDef.getVideoADDefs();
        }

        return null;
    }

    private List<VideoNodeDef> getVideoNodes() {
        // Returns the node list, never null. The first call for a given NoticeParamDef multiplies
        // each node time by 1000, so 30 becomes 30000; later calls for the same object leave the
        // times alone, and a new detail object is scaled again.
        NoticeParamDef paramDef = noticeDef.getNoticeParamDef();
        List<VideoNodeDef> defs = null;

        if (paramDef != null) {
            defs = paramDef.getVideoNodes();
        }

        if (defs == null) {
            defs = new ArrayList<>();
        }

        boolean alreadyScaled = paramDef != null && paramDef == scaledNodesParam;
        for (VideoNodeDef def : defs) {
            // Node times are converted from seconds to milliseconds in place on the objects held
            // by paramDef. A second call on the same NoticeParamDef leaves the times as they are.
            if (!alreadyScaled) {
                def.setNodeTime(def.getNodeTime() * 1000);
            }
            Timber.i("getVideoNodeDefs >>> nodeTime = %s, desc = %s", def.getNodeTime(), def.getNodeDesc());
        }
        if (paramDef != null) {
            scaledNodesParam = paramDef;
        }

        return defs;
    }

    private void exitVideo() {
        // Drops the notice from recent history under both the video and notice types, tells
        // listeners with WB_GET_COMMENTS_BY_NOTICE_ID_ERROR, then closes.
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        WBEventBus.post(WBEventBus.WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);

        finish();
    }

    private void refreshMyComments() {
        // Like refreshComments, for the user's own list: with entries it pages from the first id,
        // and otherwise the pull ends at once.
        myRefreshBeforeCount = myCommentAdapter.getCount();

        Timber.i("refreshBeginByMy >>> mMyRefreshBeforeCount = %s", myRefreshBeforeCount);

        if (myComments != null && myComments.size() > 0) {
            loadMyComments(true);
        } else {
            onMyRefreshComplete();
        }
    }

    private void setVideoViewHeight(MSVideoView vv) {

        if (vv != null) {
            int height = ScreenUtils.getScreenHeight(getApplicationContext());
            int width = ScreenUtils.getScreenWidth(getApplicationContext());

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vv.getLayoutParams();
            int videoHeight = params.height = height / 3;
            params.width = width;

            Timber.i("setVideoViewHeight >>> params.height = %s", videoHeight);

            vv.setLayoutParams(params);
        }
    }

    private void watchVideo() { 
        Timber.i("watchVideo >>> mFromActivityName = %s", fromActivityName);

        // The delay is read in seconds from ThemeUtils2 under read_activity_time_inverval, so a
        // value of 15 gives 15000 ms.
        int inverval = ThemeUtils2.getInt(VideoPlayingActivity.this, "read_activity_time_inverval");
        Timber.i("watchVideo >>> inverval = %s", inverval);
        watchHandler = new Handler();
        watchHandler.postDelayed(watchRunnable, inverval * 1000);

    }

    private void cancelWatchTimer() {
        // Removes only the pending visit runnable; a record already sent is not affected.
        if (watchHandler != null) {
            Timber.i("removeWatchVideoHander >>>");
            watchHandler.removeCallbacks(watchRunnable);
        }
    }

    public void closeCommentInput() {
        commentInput.hide();
    }

    private void openShareMedia() {
        // Opens the linked share media's detail page with its org id; nothing happens when no
        // media with an id is linked.
        ShareMediaInfo info = getConnectShareMedia();
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            ContentValues cv = new ContentValues();
            cv.put("orgid", info.getOrgId());

            UIHelper.openUrlDetail(this, info.getUrlDetail(), cv);
        }
    }

    private ShareMediaInfo getConnectShareMedia() {
        // Returns the first parsed entry only if it has an id; otherwise it returns a new empty
        // ShareMediaInfo, so callers never get null and test getId instead.
        if (! TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> infos = CollectMsgParser.parseShareMediaInfos(noticeDef.getConnectShareMediaInfos());

            if (infos != null && infos.size() > 0 && !TextUtils.isEmpty(infos.get(0).getId())) {
                return infos.get(0);
            }
        }

        return new ShareMediaInfo();
    }

    private void sendPhotos(List<ContentValues> values) {
        Timber.i("doSendPhotoApi >>> images = %s", values);

        // Only the first picked image is sent, and only when there is a network and the 10 second
        // throttle allows it.
        if (values == null || values.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkRepeatOperation()) {
            return;
        }

        ContentValues value = values.get(0);
        sendPhotoApi(value.getAsString("path"), value.getAsString("desc"), value.getAsString("descColor"));
    }

    private boolean checkRepeatOperation() {
        // Shares lastActionTime with sendComment: it returns false and leaves the timestamp
        // unchanged when called within 10 seconds of the last accepted send.
        if ((System.currentTimeMillis() - lastActionTime) < 10 * 1000) {
            ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
            return false;
        } else {
            lastActionTime = System.currentTimeMillis();
            return true;
        }
    }

    private void sendPhotoApi(final String path, final String desc, final String descColor) {
        // The image is compressed first, and the compressed file's size, name and hash are sent
        // with the picked image's path; nothing is sent if compression fails or produces no file.
        ImageCompressor.compress(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {

                    ContactDataHelper.sendPicComment(noticeDef.getOrgId(), userLevel,
                            noticeDef.getOriginalNoticeId(), "", commentInput.getAnonymousType(),
                            path, desc, descColor, file.length(), file.getName(),
                            FileUtils2.getFileHash(file), uploadExtra, userOrgName,
                            myUserId, true);

                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void getOrgSmsJoinInfoResult(JSONObject messageObj) {
        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", messageObj);

        // Builds the share SMS text only when joining by SMS is open and both the text and the
        // number are present; otherwise the text is emptied. Locale.US keeps the formatting the
        // same on every device locale.
        JSONObject data = JsonUtils.getJSONObject(messageObj, "data");
        boolean isOpen = JsonUtils.getInt(data, "is_open") != 0;
        String sms_text = JsonUtils.getString(data, "sms_text");
        String sms_num = JsonUtils.getString(data, "sms_num");

        if (!isOpen || TextUtils.isEmpty(sms_text) || TextUtils.isEmpty(sms_num)) {
            shareSmsText = "";
        } else {
            shareSmsText = String.format(Locale.US,
                    "(您可以编辑短信\"%s\"发送到%s，快速注册星联，登录观看本视频)", sms_text, sms_num);
        }

        Timber.i("getOrgSmsJoinInfoApiResult >>> mShareExtraSmsText = %s", shareSmsText);
    }
}
