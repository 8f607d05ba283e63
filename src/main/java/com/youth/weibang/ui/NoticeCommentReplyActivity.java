/*
 * Shows one notice comment with its replies and lets the user like it, play its voice, and post
 * text, photo, voice or video replies to it. Requests go out through static ContactDataHelper
 * calls, and their results come back as WBEventBus events to onEventMainThread. That handler fills
 * commentList (the "all" tab) and importantList (the "important" tab), refreshes the matching
 * adapter and raises the tab-title counts when a list outgrows them. onCreate must run initData
 * before the view setup, because initData creates the lists and adapters that bindListListeners
 * attaches and reads the commentDef that bindHeader and updateTagCounts use. initInput may stop
 * early for overdue notices, so every input field can be null afterwards, and the input-related
 * methods check for that.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GridViewEmojiAdapter;
import com.youth.weibang.adapter.TabPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1.AnonymousType;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.OrgUserListDefRelational.OrgUserLevels;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.widget.print.PrintCheckBox;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import timber.log.Timber;

/**
 * Holds the reply lists, their tab counts, the header views for the parent comment and the input
 * bar state; listener and runnable objects are constructed with this instance.
 */
public class NoticeCommentReplyActivity extends BaseActivity {
    /**
     * Returned by getKey and compared with AppContext.currentUserName before delete results are
     * applied to the lists.
     */
    private static final String TAG = NoticeCommentReplyActivity.class.getSimpleName();

    /**
     * The comment whose replies are shown, read from the "comment_def" extra; its notice id and
     * comment id key every fetch and every send below.
     */
    NoticeCommentsDef commentDef;
    /**
     * Backing list of the "all" tab: "timeasc" pages and newly sent replies are appended at the
     * end, while "timedesc" pages are inserted at the front one item at a time.
     */
    List commentList;
    /**
     * Backing list of the "important" tab, cleared and refilled on every "importantreply" result.
     */
    private List importantList;

    /**
     * Built in initData with 0 as the last argument for the "all" tab, while the important adapter
     * gets 1, matching the tab indexes used by updateTabTitle.
     */
    NoticeCommentReplyAdapter commentAdapter;
    private NoticeCommentReplyAdapter importantCommentAdapter;
    private int mainCount = 0;
    private int importantCount = 0;
    /**
     * Read by scrollToTop to choose between a posted ScrollToTopRunnable and a direct jump to row
     * 0.
     */
    int listPosition = 0;
    int importantListPosition = 0;
    /**
     * Starts in PULL_FROM_END mode; its switch to BOTH after a send marks that the first
     * successful send has already happened.
     */
    PullToRefreshListView mainListView;
    PullToRefreshListView importantListView;
    private View mainTabView;
    private View importantTabView;
    public ViewPager tabPager;
    private TabPagerAdapter tabPagerAdapter;
    TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private TextView replyQuantityTv;
    /**
     * Both counts start from commentDef in updateTagCounts, drop by one per delete (never below
     * zero) and rise to the list size whenever a list grows past them.
     */
    private int allReplyCount = 0;
    private int importantReplyCount = 0;
    String orgId = "";
    /**
     * These three keys are filled in initData from the org name, the user's org remark and the
     * user's display name, and are passed along with every send call.
     */
    private String orgKeyA = "";
    private String userOrgKey = "";
    private String myUserKey = "";
    /**
     * Stays NONE unless initData finds an org-user relation for the current user in orgId.
     */
    private OrgUserListDefRelational.OrgUserLevels orgUserLevel = OrgUserLevels.NONE;
    EmojiParser textParser;

    TextView contentTv;
    TextView praiseCountTv;
    TextView checkAllTv;
    PrintButton praiseBtn;
    ImageView voicePlayBtn;
    ProgressBar voiceProgress;
    TextView voiceLengthTv;

    /**
     * Set after a successful send or like; onBackPressed then posts WB_IS_SEND_COMMENT_REPLY
     * before leaving.
     */
    private boolean isSendCommentReply = false;

    // 输入相关
    EditText inputEdit;
    /**
     * Stays null when the notice is overdue, because initEmojiPanel is never reached then.
     */
    View emojiLayout;
    private ViewPager emojiPager;
    private PrintView emojiOpenBtn;
    protected InputMethodManager inputMethodManager;
    /**
     * Holds the five emoji GridViews built in initEmojiPanel, one per emoji page index.
     */
    ArrayList emojiPages;
    private ArrayList emojiDots;
    private View unnameLayout;
    private PrintCheckBox unnameBox;
    private ImageView picBtn;
    private ImageView voiceBtn;
    private ImageView videoBtn;
    TextView sendBtn;
    boolean isCommentSending = false;
    /**
     * Wall-clock milliseconds of the last accepted send; the starting 0 lets the first send
     * through at once.
     */
    private long lastSendTime = 0L;

    Handler handler = new ActivityHandler(this);
    /**
     * Compared against AnonymousType ordinals in updateAnonymousState; the intent default is 1.
     */
    private int anonymousState;
    /**
     * Defaults to false, so input is disabled unless the intent explicitly passes true.
     */
    private boolean commentEnabled = false;
    /**
     * When true, successful sends only show a pending-review toast and do not add anything to the
     * lists.
     */
    private boolean needVerify = false;
    boolean deleteCommentAuth = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 66 returns a parcelable list under "outputList", 1004 is routed to the
        // video sender and 1008 to the voice sender; resultCode is not examined, so each branch
        // relies on the data it finds.
        switch (requestCode) {
            case 66: {
                if (data != null) {
                    ArrayList object = data.getParcelableArrayListExtra("outputList");
                    if (object != null && object.size() > 0) {
                        // Only the first entry of the returned list is used by sendPhotoComment.
                        sendPhotoComment(object);
                    }
                }
                break;
            }
            case 1004: {
                // 回复视频
                sendVideoComment(data);
                break;
            }
            case 1008: {
                // 回复语音
                sendVoiceComment(data);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press with the emoji panel open only closes the panel and keeps the screen.
        if (emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        } else {
            Timber.i("onBackPressed >>> mIsSendCommentReply = %s", isSendCommentReply);

            hideKeyboard();

            // Posted before super.onBackPressed finishes the screen, so the event goes out while
            // this screen is still alive.
            if (isSendCommentReply) {
                // 发送事件，说明进行了评论回复
                WBEventBus.post(WBEventOption.WB_IS_SEND_COMMENT_REPLY);
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_comment_reply_layout);

        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        // Must run first: it creates the lists, the adapters and commentDef that the later init
        // steps dereference.
        initData();
        initView();
        bindListListeners();
        initViewPager();
        initInput();
        // If the notice is overdue, initInput returns early and leaves inputEdit and the buttons
        // null. This call then leaves those null fields untouched.
        disableInputIfNotAllowed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are broadcast to every registered screen. Handling stops unless AppContext.currentActivity is this
     * exact instance, so a copy of this screen in the background ignores results meant for another
     * one.
     */
    public void onEventMainThread(WBEventBus msg) {
        if (AppContext.currentActivity == null) {
            return;
        }
        if (AppContext.currentActivity != this) {
            return;
        }

        // 获取一通知下的评论列表
        if (WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID == msg.getEventOption()) {
            // Both refresh runnables are posted for every comment-fetch result, whatever the
            // status code.
            hideKeyboard();
            refreshImportantList();
            refreshMainList();

            switch (msg.getCode()) {
                case 200: {
                    if (msg.getData() != null) {
                        // The key present in the map tells which request produced it; "timeasc",
                        // "timedesc" and "importantreply" are the same strings passed as the sort
                        // argument to getCommentsByNoticeId.
                        Map<String, Object> resMap = (Map) msg.getData();

                        // 加载更多
                        if (resMap.containsKey("timeasc")) {
                            List list = (List) resMap.get("timeasc");
                            if (list != null && list.size() > 0) {
                                // A load-more page goes after the existing rows, and the list then
                                // scrolls to the top.
                                commentList.addAll(list);
                                refreshCommentList();
                                scrollToTop();
                            } else {
                                // The "all loaded" toast appears only when rows already exist, so
                                // an empty first page shows nothing.
                                if (commentList.size() > 0) {
                                    ToastUtils.show(this, "已加载完所有回复");
                                }
                            }
                        } else if (resMap.containsKey("timedesc")) {
                            // 获取新评论
                            if (0L == (Long) resMap.get("timestamp")) {
                                commentList.clear();
                            }
                            List list = (List) resMap.get("timedesc");
                            if (list != null && list.size() > 0) {
                                // Inserting each item at index 0 reverses the page: [a, b, c] ends
                                // up as [c, b, a] ahead of the older rows.
                                for (NoticeCommentsDef noticeCommentsDef : (List<NoticeCommentsDef>) list) {
                                    commentList.add(0, noticeCommentsDef);
                                }
                                refreshCommentList();
                            } else {
                                if (commentList.size() > 0) {
                                    ToastUtils.show(this, "已加载完所有回复");
                                }
                            }
                        } else if (resMap.containsKey("importantreply")) {
                            // important list
                            if (importantList != null) {
                                importantList.clear();
                            }
                            List list = (List) resMap.get("importantreply");
                            if (list != null && list.size() > 0) {
                                importantList.addAll(list);
                            } else {
                                // 重要回复标签是当前标签才弹出“已加载完所有重要回复”
                                if (importantList.size() > 0 && TextUtils.equals(currentPageTitle(), "重要回复")) {
                                    ToastUtils.show(this, "已加载完所有重要回复");
                                }
                            }
                            // Runs even when the result is empty, so an empty answer also empties
                            // the important tab.
                            refreshImportantAdapter();
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        } else if (WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == msg.getEventOption()
                || WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == msg.getEventOption()
                || WBEventOption.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == msg.getEventOption()
                || WBEventOption.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == msg.getEventOption()) {
            // The panel and keyboard are closed for every send result, whether it succeeded or
            // failed.
            hideEmojiPanel();
            hideKeyboard();

            switch (msg.getCode()) {
                case 200:
                    // Text is cleared here only on success; the photo, voice and video senders
                    // clear the input before sending.
                    clearInput();

                    isSendCommentReply = true;

                    // When mainListView is not yet in BOTH mode, this is the first successful send
                    // on this screen. The list is switched so both pull directions work, and the
                    // first page plus important replies are fetched again. Later sends append
                    // msg.getData() directly.
                    if (mainListView != null && mainListView.getMode() != PullToRefreshBase.Mode.BOTH) {
                        mainListView.setMode(PullToRefreshBase.Mode.BOTH);
                        // With review required, nothing is added locally; the toast tells the user
                        // where to look instead.
                        if (needVerify) {
                            ToastUtils.show(this, "发送成功，请等待审核，可在“我的”中查看。");
                        } else {
                            // Reloads the first "timedesc" page of 10 rows and the important
                            // replies, so both tabs show the server's current state.
                            ContactDataHelper.getCommentsByNoticeId(commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), 0, 0L, 10, "timedesc", null, "create_time", "", "");
                            requestImportantComments();
                        }
                    } else {
                        if (needVerify) {
                            ToastUtils.show(this, "发送成功，请等待审核，可在“我的”中查看");
                        } else {
                            // On later sends the event data is the list of new replies, which is
                            // appended and scrolled into view before the important tab is fetched
                            // again.
                            if (msg.getData() != null) {
                                List list = (List) msg.getData();
                                if (list != null && list.size() > 0) {
                                    commentList.addAll(list);
                                    refreshCommentList();
                                    scrollToBottom();
                                    requestImportantComments();
                                }
                            }
                        }
                    }
                    break;
                case 691:
                    ToastUtils.show(this, "暂不能对该评论进行回复");
                    break;
                case 1:
                    ToastUtils.show(this, "评论失败");
                    break;
                default:
                    break;
            }
        } else if (WBEventOption.WB_PRAISE_NOTICE_COMMENT == msg.getEventOption()) {
            switch (msg.getCode()) {
                case 200: {
                    // 点赞成功
                    isSendCommentReply = true;
                    break;
                }
                case 80904: {
                    ToastUtils.show(this, "您已赞过该评论");
                    // The shown count drops by one, with a floor of zero: "3" becomes "2" and "0"
                    // stays "0".
                    int praiseCount = Integer.parseInt(praiseCountTv.getText().toString());
                    if (praiseCount >= 1) {
                        praiseCount--;
                        praiseCountTv.setText("" + praiseCount);
                    } else {
                        praiseCountTv.setText("0");
                    }

                    break;
                }
                default: {
                    // Any status other than 200 and 80904 counts as a failed like. msg.getData() then
                    // carries "noticeId,...,commentId", which updateCommentPraise parses.
                    String noticeUserKey = (String) msg.getData();
                    if (msg.getData() != null) {
                        updateCommentPraise(noticeUserKey);
                    }
                }
            }
        } else if (WBEventOption.WB_DELETE_NOTICE_COMMENTS_API == msg.getEventOption()) {
            // Deletes are handled only while this screen is the one recorded in AppContext.currentUserName, so a
            // delete made from a different screen does not change these lists.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }
            switch (msg.getCode()) {
                case 200: {
                    if (msg.getData() != null) {
                        // For a successful delete, the event data is the id of the removed
                        // comment.
                        onDeleteCommentResult((String) msg.getData());
                    }
                    break;
                }
                default: {
                    ToastUtils.show(this, "删除失败");
                    break;
                }
            }
        }
    }

    /**
     * Logs the id and hands it to removeCommentFromLists.
     */
    private void onDeleteCommentResult(String commentId) {
        Timber.i("deleteNoticeCommentsApiResult >>> commentID = %s", commentId);
        removeCommentFromLists(commentId);
    }

    /**
     * Removes the id from both lists, updates both tab titles and refetches any list that became
     * empty; an empty id does nothing.
     */
    private void removeCommentFromLists(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        if (commentList != null) {
            removeCommentById(commentList, commentId);
            // Each count drops by one whenever its list exists, with a floor of zero: a count of 5
            // becomes 4 and 0 stays 0.
            if (allReplyCount > 0) {
                allReplyCount--;
            }
            updateTabTitle(0);
            refreshCommentList();

            // When the last visible row goes, the first "timedesc" page is fetched again so any
            // replies still on the server reappear.
            if (commentList.size() <= 0) {
                ContactDataHelper.getCommentsByNoticeId(commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), 0, 0L, 10, "timedesc",
                        null, "create_time", "", "");
            }
        }

        if (importantList != null) {
            removeCommentById(importantList, commentId);
            if (importantReplyCount > 0) {
                importantReplyCount--;
            }
            updateTabTitle(1);
            refreshImportantAdapter();

            // An empty important list is refilled by a fresh important request.
            if (importantList.size() <= 0) {
                requestImportantComments();
            }
        }
    }

    /**
     * Removes only the first row whose comment id matches; the loop stops right after remove so
     * the for-each does not step on past the changed list.
     */
    private void removeCommentById(List list, String commentId) {
        if (list != null) {
            for (Object object : list) {
                NoticeCommentsDef noticeCommentsDef = (NoticeCommentsDef) object;
                if (TextUtils.equals(noticeCommentsDef.getCommentId(), commentId)) {
                    list.remove(noticeCommentsDef);
                    break;
                }
            }
        }
    }

    /**
     * Stores the title text as the page view's tag (0 is the "all" tab, 1 the important tab) and
     * has the indicator redraw; other positions only trigger the redraw.
     */
    private void updateTabTitle(int position) {
        if (position == 0) {
            mainTabView.setTag("所有回复(" + allReplyCount + ")");
        }
        else if (1 == position) {
            importantTabView.setTag("重要回复(" + importantReplyCount + ")");
        }
        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new unpooled thread running BackgroundTaskRunnable with the given value on every
     * call.
     */
    private void startBackgroundThread(long value) {
        new Thread(new BackgroundTaskRunnable(this, value)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback is stopped whenever the screen leaves the foreground.
        VoicePlayer.getInstance().stop();
    }

    /**
     * Builds five emoji grid pages, each with a GridViewEmojiAdapter for page index i, and five
     * indicator dots. Old pages and dots are cleared first, so calling it again does not duplicate
     * them. inputEdit must already be assigned, which initInput does before calling this.
     */
    private void initEmojiPanel(Context context) {
        //屏幕下方弹出层 表情
        emojiLayout = findViewById(R.id.notice_comment_emoji_layout);
        inputEdit.setOnClickListener(new InputClickListener(this));
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 表情开关按钮
        emojiOpenBtn = (PrintView) findViewById(R.id.notice_comment_emoji_open_btn);
        emojiOpenBtn.setOnClickListener(new EmojiToggleListener(this));

        // 表情手动翻页栏，静态加载表情条目

        if (emojiPages != null) {
            emojiPages.clear();
        } else {
            emojiPages = new ArrayList(5);
        }

        for (int i = 0; i < 5; i++) {
            // Each page gets its own adapter and click listener so the listener knows which page's
            // emoji was picked.
            GridView gv = (GridView) getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);
            GridViewEmojiAdapter emojiAdapter = new GridViewEmojiAdapter(this, i);
            gv.setAdapter(emojiAdapter);
            gv.setOnItemClickListener(new EmojiItemClickListener(this, emojiAdapter, context));
            emojiPages.add(gv);
        }

        emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);


        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this);

        // The page-change listener is set before the adapter is attached.
        emojiPager.setOnPageChangeListener(new EmojiPageChangeListener(this));

        emojiPager.setAdapter(emojiPagerAdapter);

        // 当前页的指示点

        ViewGroup viewpagerIndicator = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Old dots are removed so the indicator holds exactly five.
        if (viewpagerIndicator.getChildCount() != 0) {
            viewpagerIndicator.removeAllViews();
        }

        if (emojiDots != null) {
            emojiDots.clear();
        }

        emojiDots = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            // 按屏幕密度计算指示点间距
            int d = (int) this.getScreenDensity();
            imageView.setPadding(4 * d, 0, 4 * d, 0);
            imageView.setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));
            emojiDots.add(imageView);
            viewpagerIndicator.addView(imageView);
        }

        // 默认初始状态
        selectEmojiDot(0);
    }

    /**
     * Clears the selection on every dot and then marks the one at position; a position at or past
     * the dot count changes nothing.
     */
    void selectEmojiDot(int position) {
        if (emojiDots != null && position < emojiDots.size()) {
            Iterator<View> iterator = emojiDots.iterator();
            while (iterator.hasNext()) {
                View v = iterator.next();
                v.setSelected(false);
            }

            ((View) emojiDots.get(position)).setSelected(true);
        }
    }

    /**
     * Sends the first picked photo with its "path", "desc_text" and "desc_color" values and the
     * anonymity box state; an empty or null selection returns at once.
     */
    private void sendPhotoComment(List object) {
        Timber.i("sendPhoto >>> images = %s", object);

        if (object == null || object.size() <= 0) {
            return;
        }

        // The network check comes before checkSendInterval, because that check stamps
        // lastSendTime, and an offline attempt would otherwise start the 10-second wait.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        // Clears the text box before the request; any typed text is not sent along with the photo.
        clearInput();

        ContentValues cv = (ContentValues) object.get(0);
        String path = cv.getAsString("path");
        String descText = cv.getAsString("desc_text");
        String descColor = cv.getAsString("desc_color");
        // 发送网络消息给服务器
        ContactDataHelper.sendPicComment(orgId, orgUserLevel, commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), unnameBox.isChecked(), path, descText, descColor, orgKeyA, userOrgKey, myUserKey);
    }

    /**
     * Sends a recorded voice reply using the path, description, colour and length extras; a
     * missing length defaults to 0 seconds.
     */
    private void sendVoiceComment(Intent data) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        clearInput();

        // The null check comes after the interval check, which has already stamped lastSendTime.
        if (data == null) {
            return;
        }

        String voicePath = data.getStringExtra("weibang.intent.action.VOICE_PATH");
        String descText = data.getStringExtra("weibang.intent.action.VOICE_DESC");
        String descColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
        int seconds = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

        // Voice replies, like photo and video replies, pass the box's state for anonymity.
        ContactDataHelper.sendVoiceComment(orgId, orgUserLevel, commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), unnameBox.isChecked(), voicePath, seconds, descText, descColor, orgKeyA, userOrgKey, myUserKey);
    }

    /**
     * Sends a video reply from the URL, description and colour extras, with the same network and
     * interval checks as the other media senders.
     */
    private void sendVideoComment(Intent data) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkSendInterval()) {
            return;
        }

        clearInput();

        if (null == data) {
            return;
        }
        String videoUrl = data.getStringExtra("weibang.intent.action.VIDEO_URL");
        String videoDesc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
        String videoDescColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");
        ContactDataHelper.sendVideoComment(orgId, orgUserLevel,
                commentDef.getUserOrgNoticeId(), commentDef.getCommentId(),
                (unnameBox.isChecked()), videoDesc, videoDescColor, videoUrl,
                orgKeyA, userOrgKey, myUserKey);
    }

    /**
     * Reads the intent, builds the lists and adapters and fires the first "timeasc" fetch of 10
     * rows from offset 0. Intent defaults are anonymity 1, comments disabled, no review and no
     * delete right.
     */
    private void initData() {
        commentList = new ArrayList();
        importantList = new ArrayList();
        Intent intent = getIntent();
        if (intent != null) {
            commentDef = (NoticeCommentsDef) intent.getExtras().get("comment_def");
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            Timber.i("initData mOrgId =%s", orgId);
            anonymousState = intent.getIntExtra("anonymity_state", 1);

            commentEnabled = intent.getBooleanExtra("is_comment_enable", false);

            needVerify = intent.getBooleanExtra("need_verify", false);
            deleteCommentAuth = intent.getBooleanExtra("delete_comment_auth", false);
        }

        // The adapters are created even without an intent, so bindListListeners always has
        // something to attach.
        commentAdapter = new NoticeCommentReplyAdapter(this, commentList, this, 0);
        importantCommentAdapter = new NoticeCommentReplyAdapter(this, importantList, this, 1);

        if (commentDef != null) {
            // The org-user level is looked up only when a comment was passed in; otherwise it
            // stays NONE.
            OrgUserListDefRelational entity = ContactDataHelper.getOrgUserRelational(UserSession.getMyUid(), orgId);
            if (entity != null) {
                orgUserLevel = OrgUserLevels.getType(entity.getOrgUserLevel());
            }
            ContactDataHelper.getCommentsByNoticeId(commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), 0, 0L,
                    10, "timeasc", null, "create_time", "", "");
        }

        // These keys are computed even when commentDef is missing and are reused by every send.
        orgKeyA = ContactDataHelper.getOrgName(orgId);
        userOrgKey = ContactDataHelper.getOrgRemark(getMyUid(), orgId);
        myUserKey = ContactDataHelper.getDisplayName(getMyUid());
    }

    /**
     * Inflates two copies of refresh_listview, one per tab, binds the header and sets the
     * anonymity row.
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("评论");

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        mainTabView = layoutInflater.inflate(R.layout.refresh_listview, null);
        importantTabView = layoutInflater.inflate(R.layout.refresh_listview, null);
        mainListView = (PullToRefreshListView) mainTabView.findViewById(R.id.refresh_list_view);
        // The main list starts with pull-from-end only, which is used for loading more;
        // onEventMainThread later widens it to BOTH.
        mainListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mainListView.setPullLabel("");

        importantListView = (PullToRefreshListView) importantTabView.findViewById(R.id.refresh_list_view);

        // 重要回复默认不允许下拉刷新
        importantListView.setMode(PullToRefreshBase.Mode.DISABLED);

        textParser = new EmojiParser(this);

        bindHeader();

        unnameLayout = findViewById(R.id.notice_comment_unname_layout);
        unnameBox = (PrintCheckBox) findViewById(R.id.notice_comment_unname_box);
        unnameBox.setIconText(R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
        unnameBox.setChecked(false);
        // Runs after the box is reset to unchecked, so any anonymity value outside the three known
        // ones leaves it visible, unchecked and clickable.
        updateAnonymousState();
    }

    /**
     * ALL_AMS forces the box checked and makes it unclickable, CAN_AMS shows it unchecked for the
     * user to choose, and NO_AMS hides it unchecked, so sends pass false.
     */
    private void updateAnonymousState() {
        if (anonymousState == AnonymousType.ALL_AMS.ordinal()) {
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(true);
            unnameBox.setClickable(false);
        } else if (anonymousState == AnonymousType.CAN_AMS.ordinal()) {
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(false);
        } else if (anonymousState == AnonymousType.NO_AMS.ordinal()) {
            unnameLayout.setVisibility(View.GONE);
            unnameBox.setChecked(false);
        }
    }

    /**
     * Fills the top card from commentDef. Exactly one content area is shown, chosen by comment
     * type (text, picture, voice or video); the file view and the reply-count text are always
     * hidden.
     */
    private void bindHeader() {
        CircleImageView headerIv = (CircleImageView) findViewById(R.id.notice_comment_item_avatar_iv);
        CircleImageView headerBgIv = (CircleImageView) findViewById(R.id.notice_comment_item_avatar_bg_iv);
        TextView titleTv = (TextView) findViewById(R.id.notice_comment_item_nickname_tv);
        ImageView smsIv = (ImageView) findViewById(R.id.notice_comment_item_sms_property_iv);
        ImageView msgNativeIv = (ImageView) findViewById(R.id.notice_comment_item_msg_native_property_iv);
        ImageView msgRelayIv = (ImageView) findViewById(R.id.notice_comment_item_msg_relay_property_iv);
        TextView timeTv = (TextView) findViewById(R.id.notice_comment_item_time_tv);
        replyQuantityTv = (TextView) findViewById(R.id.notice_comment_reply_quantiay_tv);
        praiseCountTv = (TextView) findViewById(R.id.notice_comment_item_header_zan_tv);
        praiseBtn = (PrintButton) findViewById(R.id.notice_comment_item_header_zan_iv);
        TextView orgNameTv = (TextView) findViewById(R.id.notice_comment_item_header_orgname_tv);

        // Limits the org name to at most five lines.
        orgNameTv.setMaxLines(5);

        TextView goodPlusTv = (TextView) findViewById(R.id.notice_comment_item_header_good_plus_tv);
        checkAllTv = (TextView) findViewById(R.id.notice_content_check_all_tv);

        if (commentDef != null) {
            if (commentDef.myUserInfoDef != null) {
                ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, commentDef.myUserInfoDef.getAvatarThumbnailUrl(), headerIv);
            }
            titleTv.setText(commentDef.getDisplayName());
            msgNativeIv.setVisibility(View.GONE);

            orgNameTv.setText(commentDef.getDisplayOrgName());
            praiseCountTv.setText(String.valueOf(commentDef.getPraiseCount()));

            // The thumbs-up icon and its colour follow the comment's own praised flag.
            if (commentDef.isPraise()) {
                praiseBtn.setIconTextRes(R.string.wb_icon_thumbs_up);
                praiseBtn.setIconColorRes(R.color.red);
            } else {
                praiseBtn.setIconTextRes(R.string.wb_icon_thumbs_up_n);
                praiseBtn.setIconColorRes(R.color.gray);
            }

            // goodPlusTv is handed to the praise listener; this screen does not otherwise touch
            // it.
            praiseBtn.setOnClickListener(new PraiseClickListener(this, goodPlusTv));
        }

        timeTv.setText(DateUtils.format(commentDef.getCommentTime(), "MM-dd HH:mm"));

        // 匿名状态
        if (!commentDef.isAnonymous()) {
            headerBgIv.setOnClickListener(new AvatarClickListener2(this));
        }

        // 不显示私信标志
        smsIv.setVisibility(View.GONE);
        // 不显示转发标志
        msgRelayIv.setVisibility(View.GONE);

        View voiceLayout = findViewById(R.id.notice_content_voicemsg);
        View fileContainer = findViewById(R.id.notice_content_file_view);
        ImageView videoView = (ImageView) findViewById(R.id.notice_content_video_view);
        ImageView picIv = (ImageView) findViewById(R.id.notice_content_image);
        contentTv = (TextView) findViewById(R.id.notice_content_tv);
        fileContainer.setVisibility(View.GONE);


        // Text comments show up to 4 lines; flower comments are parsed as HTML before emoji
        // parsing, and only plain text comments get the long-press listener.
        if (commentDef.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_TEXT.getValue()) {
            // 内容为文字
            voiceLayout.setVisibility(View.GONE);
            picIv.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);

            // 内容为文字时默认最大4行
            contentTv.setMaxLines(4);

            if (commentDef.isFlower()) { // 鲜花
                contentTv.setText(textParser.parse(Html.fromHtml(commentDef.getTextContent())));
            } else {
                contentTv.setText(textParser.parse((CharSequence) commentDef.getTextContent()));
                contentTv.setOnLongClickListener(new ContentLongClickListener(this));
            }

        } else if (commentDef.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_PIC.getValue()) {
            // 内容为图片
            voiceLayout.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            // 载入缩略图
            if (TextUtils.isEmpty(commentDef.getBreviaryImgUrl())) {
                picIv.setImageResource(R.drawable.pictrue2_bg);
            } else {
                ImageLoader2.displayImage(commentDef.getBreviaryImgUrl(), picIv, null);
            }

            picIv.setOnClickListener(new PicClickListener(this));

            showDescText(contentTv);
        } else if (commentDef.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_VOICE.getValue()) {
            // 内容为语音
            voiceLayout.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);

            voicePlayBtn = (ImageView) findViewById(R.id.notice_content_voice_play);
            voiceProgress = (ProgressBar) findViewById(R.id.notice_content_progressbar);
            voiceLengthTv = (TextView) findViewById(R.id.notice_content_voice_length);
            final ProgressBar loadingBar = (ProgressBar) findViewById(R.id.notice_content_voice_loadingbar);
            // The progress maximum is the length times 10: a 12-second clip gives 120, ten steps
            // per second of audio.
            voiceProgress.setMax(commentDef.getAudioLength() * 10);
            // The length label is the seconds followed by an apostrophe, such as "12'".
            voiceLengthTv.setText(commentDef.getAudioLength() + "'");

            voicePlayBtn.setOnClickListener(new VoicePlayClickListener(this, loadingBar));

            showDescText(contentTv);
        } else if (commentDef.getCommentType() == CommentType.MSG_ORG_NOTICE_COMMENT_VIDEO.getValue()) {
            // 视频消息
            voiceLayout.setVisibility(View.GONE);
            picIv.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(new VideoClickListener(this));

            // 输出文本
            showDescText(contentTv);
        }

        replyQuantityTv.setVisibility(View.GONE);

        final PrintView isJingIcon = (PrintView) findViewById(R.id.notice_comment_reply_jing_icon);
        final PrintView isTopping = (PrintView) findViewById(R.id.notice_comment_reply_zhiding_icon);

        // The essence and top icons each follow their flag on commentDef.
        if (commentDef.isEssence()) {
            isJingIcon.setVisibility(View.VISIBLE);
        } else {
            isJingIcon.setVisibility(View.GONE);
        }

        if (commentDef.isTop()) {
            isTopping.setVisibility(View.VISIBLE);
        } else {
            isTopping.setVisibility(View.GONE);
        }
    }

    /**
     * Works on the contentTv field, which is also what every caller passes in. The text is hidden
     * when there is no description; otherwise it is limited to two ellipsized lines, coloured from
     * the description colour.
     */
    private void showDescText(TextView descTv) {
        contentTv.setMaxLines(2);

        if (TextUtils.isEmpty(commentDef.getDescText())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(textParser.parse((CharSequence) commentDef.getDescText()));
            // When StringUtils2.isEmpty finds no colour, the text falls back to the
            // default #404040.
            if (!StringUtils2.isEmpty(commentDef.getDescColor())) {
                contentTv.setTextColor(ThemeUtils.parseColor(commentDef.getDescColor()));
            } else {
                contentTv.setTextColor(Color.parseColor("#404040"));
            }
            contentTv.setEllipsize(TextUtils.TruncateAt.END);
            // Posted so the check runs after layout, when getLineCount reflects the rendered text;
            // more than two lines reveals the "check all" view.
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    if (contentTv.getLineCount() > 2) {
                        checkAllTv.setVisibility(View.VISIBLE);
                    } else {
                        checkAllTv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Parses the failed-like key "noticeId,...,commentId", taking the text before the first comma
     * and after the last one: "n1,u9,c7" gives notice "n1" and comment "c7". A match with the
     * header comment lowers its shown count (floor 0); any other match resets the praised flag of
     * that row in the tab currently shown.
     */
    private void updateCommentPraise(String userKey) {
        if (TextUtils.isEmpty(userKey) || !userKey.contains(",")) {
            return;
        }

        String targetNoticeId = userKey.substring(0, userKey.indexOf(","));
        String targetComId = userKey.substring(userKey.lastIndexOf(",") + 1, userKey.length());
        if (TextUtils.equals(commentDef.getUserOrgNoticeId(), targetNoticeId)
                && TextUtils.equals(commentDef.getCommentId(), targetComId)) {
            int praiseCount = Integer.parseInt(praiseCountTv.getText().toString());
            if (praiseCount >= 1) {
                praiseCount--;
                praiseCountTv.setText("" + praiseCount);
            } else {
                praiseCountTv.setText("0");
            }

            // The icon goes back to gray only when the comment itself is not marked praised.
            if (!commentDef.isPraise()) {
                praiseBtn.setIconTextRes(R.string.wb_icon_thumbs_up_n);
                praiseBtn.setIconColorRes(R.color.gray);
            }
        } else {
            // Only the list of the currently selected tab is searched; a matching row in the other
            // tab is left alone.
            if (tabPager != null && tabPager.getCurrentItem() == 0) {
                if (commentList != null && commentList.size() > 0) {
                    for (Object object : commentList) {
                        NoticeCommentsDef noticeCommentsDef = (NoticeCommentsDef) object;
                        if (TextUtils.equals(noticeCommentsDef.getUserOrgNoticeId(), targetNoticeId)
                                && TextUtils.equals(noticeCommentsDef.getCommentId(), targetComId)) {
                            noticeCommentsDef.setIsPraise(false);

                            commentAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (tabPager != null && tabPager.getCurrentItem() == 1) {
                if (importantList != null && importantList.size() > 0) {
                    for (Object object : importantList) {
                        NoticeCommentsDef noticeCommentsDef = (NoticeCommentsDef) object;
                        if (TextUtils.equals(noticeCommentsDef.getUserOrgNoticeId(), targetNoticeId)
                                && TextUtils.equals(noticeCommentsDef.getCommentId(), targetComId)) {
                            noticeCommentsDef.setIsPraise(false);

                            importantCommentAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a one-item copy menu titled with the commenter's display name; the CopyMenuListener
     * handles the pick.
     */
    final void showCopyMenu() {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem("复制", new CopyMenuListener(this)));
        ListMenuDialog.show((Context) this, (CharSequence) commentDef.getDisplayName(), menuItems);
    }

    /**
     * Sets the tab titles, wraps both list views in the pager and connects the tab and underline
     * indicators. updateTagCounts runs first so the page tags carry counts before the adapter sees
     * them.
     */
    private void initViewPager() {
        Vector pages = new Vector();

        updateTagCounts();

        pages.add(mainTabView);
        pages.add(importantTabView);

        tabPagerAdapter = new TabPagerAdapter(this, pages);
        tabPager = (ViewPager) findViewById(R.id.notice_comment_reply_pager);
        // The offscreen limit equals the page count (2), so neither tab's list view is destroyed
        // on swipe.
        tabPager.setOffscreenPageLimit(pages.size());
        tabPager.setAdapter(tabPagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.notice_comment_reply_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(tabPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.notice_comment_reply_underline_indicator);
        underlineIndicator.setViewPager(tabPager);
        underlineIndicator.setFades(false);
        // Tab changes are observed through the underline indicator's listener.
        underlineIndicator.setOnPageChangeListener(new TabPageChangeListener(this));

        tabPager.setCurrentItem(0);
    }

    /**
     * Seeds both counts from commentDef; for example, an all-reply number of 12 gives the tag
     * "所有回复(12)".
     */
    private void updateTagCounts() {
        allReplyCount = commentDef.getAllReplyNumber();
        mainTabView.setTag("所有回复(" + allReplyCount + ")");
        importantReplyCount = commentDef.getImportantReplyNumber();
        importantTabView.setTag("重要回复(" + importantReplyCount + ")");
    }

    /**
     * The main list gets a refresh listener and a scroll listener; the important list, with
     * pulling disabled, gets only a scroll listener.
     */
    private void bindListListeners() {
        mainListView.setAdapter(commentAdapter);
        importantListView.setAdapter(importantCommentAdapter);

        mainListView.setOnRefreshListener(new MainRefreshListener(this));
        mainListView.setOnScrollListener(new MainScrollListener(this));
        importantListView.setOnScrollListener(new ImportantScrollListener(this));
    }

    /**
     * For an overdue notice the whole input bar is hidden and no input field is assigned.
     * Otherwise the buttons are wired, the send button starts disabled, and the emoji panel is
     * built last because it needs inputEdit.
     */
    private void initInput() {
        boolean noticeIsOverdue = getIntent().getBooleanExtra("weibang.intent.action.isoverdue", false);// 已经过期的通知，不能够发送回复
        if (noticeIsOverdue) {
            findViewById(R.id.notice_comment_relay_input_layout).setVisibility(View.GONE);
            return;//不进行输入框的初始化
        }

        inputEdit = (EditText) findViewById(R.id.notice_comment_input_et);
        sendBtn = (TextView) findViewById(R.id.notice_comment_send_iv);
        picBtn = (ImageView) findViewById(R.id.notice_comment_pic_image_view);
        voiceBtn = (ImageView) findViewById(R.id.notice_comment_voice_image_view);
        videoBtn = (ImageView) findViewById(R.id.notice_comment_video_btn);

        sendBtn.setOnClickListener(new SendClickListener(this));
        sendBtn.setEnabled(false);
        voiceBtn.setOnClickListener(new VoiceInputClickListener(this));
        picBtn.setOnClickListener(new PicInputClickListener(this));
        videoBtn.setOnClickListener(new VideoInputClickListener(this));

        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        initEmojiPanel(this);
    }

    /**
     * Marks the toggle as selected only when the panel was hidden, then shows it. The visibility
     * call dereferences emojiLayout without a check, so the full initInput path must have run
     * first.
     */
    final void showEmojiPanel() {
        if (emojiLayout != null && emojiLayout.getVisibility() != View.VISIBLE) {
            emojiOpenBtn.setSelected(true);
        }
        emojiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the panel is missing or already hidden, so back presses and send results
     * can call it at any time.
     */
    final void hideEmojiPanel() {
        if (emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE) {
            emojiOpenBtn.setSelected(false);
            emojiLayout.setVisibility(View.GONE);
        }
    }

    // 管理员禁止评论时禁用输入区域
    private void disableInputIfNotAllowed() {
        if (!commentEnabled && inputEdit != null) {
            inputEdit.setClickable(false);
            inputEdit.setFocusable(false);
            inputEdit.setHint("管理员已设置禁止评论");
            sendBtn.setClickable(false);
            picBtn.setClickable(false);
            voiceBtn.setClickable(false);
            videoBtn.setClickable(false);
            emojiOpenBtn.setClickable(false);
        }
    }

    /**
     * Does nothing when no input field exists, as with overdue notices.
     */
    public void hideKeyboard() {
        if (inputEdit != null) {
            AppConfig.hideSoftInput(this, inputEdit.getWindowToken());
        }
    }

    /**
     * Opens a person chat in org mode, using the org name as the key.
     */
    public void startOrgChat(Activity activity, String userId) {
        String userKey = ContactDataHelper.getOrgName(orgId);
        AppConfig.openPersonChat(activity, userId, EnterType.ENTER_ORG, orgId, userKey, "");
    }

    /**
     * Returns an empty string until the pager has been set up.
     */
    private String currentPageTitle() {
        return tabPager != null ? (String) tabPager.getAdapter().getPageTitle(tabPager.getCurrentItem()) : "";
    }

    /**
     * The interval check runs first; empty text gets a toast and no request. The box is not
     * cleared here but in the success branch of the send event.
     */
    void sendTextComment(String text) {
        if (!checkSendInterval()) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            ContactDataHelper.sendTextComment(orgId, orgUserLevel, commentDef.getUserOrgNoticeId(),
                    commentDef.getCommentId(), unnameBox.isChecked(),
                    text,
                    orgKeyA, userOrgKey, myUserKey);
        } else {
            ToastUtils.show(this, "评论不能为空");
        }
    }

    private void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * Rejects a send within 10 s of the last accepted one: with a last send at 1000 ms, a try at
     * 9000 ms (8000 elapsed) is refused, while one at 11000 ms passes and becomes the new stamp.
     * Refused attempts leave the stamp unchanged.
     */
    private boolean checkSendInterval() {
        if (System.currentTimeMillis() - lastSendTime < 10 * 1000) { // 每次发言的间隔为10s
            ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        lastSendTime = System.currentTimeMillis();

        return true;
    }

    /**
     * Sends a synthetic delete key press, so the EditText removes text through its normal key
     * handling.
     */
    public void deleteLastChar(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Posted to the list view so it runs after the current UI pass.
     */
    private void refreshMainList() {
        mainListView.post(new MainListPostRunnable(this));
    }

    private void refreshImportantList() {
        importantListView.post(new ImportantListPostRunnable(this));
    }

    /**
     * The count only ever rises to the list size: a count of 10 with 12 rows becomes 12 and the
     * title updates, while 8 rows leave it at 10.
     */
    private void refreshCommentList() {
        if (commentList != null && commentList.size() > allReplyCount) {
            allReplyCount = commentList.size();
            updateTabTitle(0);
        }
        commentAdapter.setItems(commentList);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule for the important tab, updating tab 1's title when the list outgrows the count.
     */
    private void refreshImportantAdapter() {
        if (importantList != null && importantList.size() > importantReplyCount) {
            importantReplyCount = importantList.size();
            updateTabTitle(1);
        }
        importantCommentAdapter.setItems(importantList);
        importantCommentAdapter.notifyDataSetChanged();
    }

    /**
     * With a positive listPosition and rows present, the scroll is posted; otherwise the inner
     * list jumps straight to row 0.
     */
    private void scrollToTop() {
        if (listPosition > 0 && commentAdapter.getCount() > 0) {
            mainListView.post(new ScrollToTopRunnable(this));
        } else {
            mainListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Posted so the jump happens after the newly appended rows are laid out.
     */
    private void scrollToBottom() {
        Timber.i("toListViewBottom >>> ");

        if (mainListView == null) {
            return;
        }

        mainListView.post(new ReplyListScrollToBottomRunnable(this));
    }

    /**
     * Returns the trimmed input text, or an empty string when there is no input bar.
     */
    final String getInputText() {
        return inputEdit != null ? AppConfig.trimInput(inputEdit.getText().toString()) : "";
    }

    /**
     * Without a local copy, the audio is downloaded (with loadingBar shown) and the download
     * callback receives def; with one, it plays straight from the local path with start and end
     * callbacks.
     */
    void playVoice(NoticeCommentsDef def, final ProgressBar loadingBar) {
        if (TextUtils.isEmpty(def.getLocalAudioUrl())) {
            AudioDownloader.getInstance().download(this, def.getAudioUrl(), def.getCommentId(), loadingBar, new VoiceDownloadCallback(this, def));
        } else {
            VoicePlayer.getInstance().play(this, def.getLocalAudioUrl(), new VoicePlayStartCallback(this), new VoicePlayEndCallback(this));
        }
    }

    /**
     * Opens TextContentActivity with a fixed title and the given text as extras.
     */
    private void openTextContent(String content) {
        Intent intent = new Intent(this, TextContentActivity.class);
        intent.putExtra("title", "评论正文");
        intent.putExtra("text", content);
        startActivity(intent);
    }


    /**
     * 请求重要回复
     */
    final void requestImportantComments() {
        // Fetches the first 10 important replies; the "importantreply" sort value comes back as
        // the result key that onEventMainThread handles.
        Timber.i("getImportantComments >>> ");
        ContactDataHelper.getCommentsByNoticeId(commentDef.getUserOrgNoticeId(), commentDef.getCommentId(), 0, 0L,
                10, "importantreply", null, "create_time", "", "");
    }
}
