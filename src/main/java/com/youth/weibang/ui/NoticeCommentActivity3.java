/*
 * Shows one organization notice together with its comment lists, and lets the user comment,
 * praise, delete, copy and give paid flowers. Start-up reads the notice from the launching intent
 * and requests its detail. When the detail event arrives, the cached notice is replaced and the
 * remaining requests are fired. Every server reply comes back through onEventMainThread, which
 * routes it to a result handler. Six comment lists are cached side by side, selected by
 * curListType (0 newest, 1 praised, 2 flowers, 3 replies, 4 hot, 5 mine), each with a
 * needs-refresh flag. notifyListChanged hands whichever list is current to the adapter and sets
 * the header hint.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.support.listener.OnCommentTabChangedListener;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.NoticeHeaderHelper;
import com.youth.weibang.widget.TitleBar;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the tab callback; onCommentTabChanged maps each tab radio id to a list type code and
 * loads that list.
 */
public class NoticeCommentActivity3 extends BaseActivity implements OnCommentTabChangedListener {

    /**
     * Serves as the request tag for the org account-info call and as the value getKey returns.
     */
    public static final String TAG = NoticeCommentActivity3.class.getSimpleName();

    private NoticeHeaderHelper headerHelper;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private NoticeCommentAdapter3 adapter;
    /**
     * Bottom input bar. initView creates it before any request result can be delivered, and the
     * result handlers call it directly on that basis.
     */
    private ChatInputBar inputHelper;
    /**
     * Added to the list as a header view, so a list row is one position past the matching adapter
     * item. scrollToPosition compensates for this.
     */
    private LinearLayout headerContainer;

    /**
     * Created by startReadNoticeTimer; onDestroy removes its pending callback so the read report
     * does not fire after the screen is gone.
     */
    private Handler readNoticeHandler;
    /**
     * Never left null after initData. getOrgNoticeBoardDetailResult swaps in the server copy, and
     * most methods dereference it directly.
     */
    OrgNoticeBoardListDef1 noticeDef = null;
    /**
     * Cached lists for the newest, praised and reply tabs; result handlers clear and refill these
     * same instances.
     */
    private List<NoticeCommentsDef> timeComments, praiseComments, replyComments;
    /**
     * Cached lists for the hot, flower and mine tabs; a flower entry is built from the ranking
     * JSON rather than from a comment record.
     */
    private List<NoticeCommentsDef> hotComments, flowerComments, mineComments;
    /**
     * Time in ms of the last send accepted by checkOperateFrequency. Starting at 0 lets the first
     * send always pass.
     */
    private long lastActionTime = 0;
    private String orgDisplayName = "";
    private String userOrgName = "";
    private String myDisplayName = "";
    /**
     * Taken from each newest-list response and sent back with older-page requests. It is cleared
     * whenever the newest list is loaded fresh.
     */
    private String syncTag = "";
    /**
     * Id of the comment just sent. The next newest or hot result scrolls to that comment and then
     * clears the id.
     */
    private String pendingCommentId = "";
    /**
     * Balance string shown in the pay confirmation. It stays "0" until the can-use-price event
     * delivers a value.
     */
    private String accountBalance = "0";
    /**
     * Description and colour picked with a file are kept here because the file comment is only
     * sent once its upload result event arrives.
     */
    private String fileDesc = "";
    private String fileDescColor = "";

    /**
     * Recomputed from the detail result and sent with every comment and flower request.
     */
    private OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.OrgUserLevels.NONE;
    /**
     * Code of the list being shown: 0 newest, 1 praised, 2 flowers, 3 replies, 4 hot, 5 mine. Many
     * branches and the adapter depend on these values.
     */
    private int curListType = 0;
    /**
     * Counts password-check results for the flower payment; it is reset to 0 only when a check
     * succeeds.
     */
    private int pwdErrorCount = 0;

    /**
     * Set after any change the calling list should reflect; onBackPressed posts a comment-count
     * update when it is true.
     */
    private boolean noticeListNeedRefresh = false;

    /**
     * Page counters for the paged tabs. A request asks for page * 10 rows from the start, so each
     * next page widens the window by 10 instead of fetching an offset.
     */
    private int praisePage = 1, replyPage = 1, hotPage = 1, flowerPage = 1, minePage = 1;
    /**
     * Each needs-refresh flag starts true so the first visit to a tab fetches from the server. A
     * result handler clears the flag and resetRefreshFlags sets it again.
     */
    private boolean timeNeedRefresh = true;
    private boolean praiseNeedRefresh = true;
    private boolean replyNeedRefresh = true;
    private boolean hotNeedRefresh = true;
    private boolean flowerNeedRefresh = true;
    private boolean mineNeedRefresh = true;
    /**
     * Both flags come from the my-notice-data result. The first controls the delete menu item and
     * the second is passed to the adapter and to the reply screen.
     */
    private boolean allowDeleteComment = false;
    private boolean downloadCommentsFile = false;
    /**
     * Kept as fields because the password-check event handler dismisses the dialog and reads the
     * checkbox after the dialog's own listeners have returned.
     */
    private ConfirmDialog pwdDialog;
    private PrintCheck pwdCheckBox;


    /**
     * Wraps the header in a non-selectable list header. The helper receives the notice only when
     * its type is known (> 0); otherwise refreshHeaderView sets it after the detail arrives.
     */
    private void initHeaderView() {
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerContainer, null, false);

        headerHelper = new NoticeHeaderHelper(this);
        if (noticeDef.getNoticeBoardType() > 0) {
            headerHelper.setNoticeType(noticeDef.getNoticeBoardType());
            headerHelper.setNoticeDef(noticeDef);
        }
    }

    /**
     * Runs at init and again on each enter-info result, so the title button follows the latest
     * draft and authority state. The relation is read from the local store with the org id passed
     * twice.
     */
    private void initRightMenu() {
        Timber.i("initRightMenuView >>> isDraft = %s", noticeDef.isDraft());
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        String tempOrgId = noticeDef.getRelayOrgId();
        tempOrgId = TextUtils.isEmpty(tempOrgId) ? noticeDef.getCreateOrgId() : tempOrgId;
        // The edit button appears only when three conditions hold: the notice's source org (the
        // relay org, or else the creating org) is this org, the user may publish or remove
        // notices, and the notice is a draft. In every other case the detail button opens the
        // manage screen.
        if (TextUtils.equals(tempOrgId, noticeDef.getOrgId()) && orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE) && noticeDef.isDraft()) {
            setSecondTextBtn("编辑", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NoticeEditActivity.launch(NoticeCommentActivity3.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardType(), true, noticeDef.getNoticeBoardId(), "", "");
                }
            });
        } else {
            setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NoticeManageActivity.start(NoticeCommentActivity3.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef);
                }
            });
        }
    }

    /**
     * Returns whether the current user holds the BANNED_TO_POST_BY_NOTICE_COMMENT authority in
     * this org. showCommentMenu offers the ban item only when it does.
     */
    private boolean isBannedToPostComment() {
        Timber.i("isBtpCommentAuth >>> mNoticeDef.getOrgId() = %s", noticeDef.getOrgId());
        return OrgDataManager.hasOrgAuthority(getMyUid(), noticeDef.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT);
    }

    /**
     * Commenting needs all three conditions: comments not closed, comments not hidden, and
     * commenting allowed by the server's my-notice-data flag.
     */
    private boolean isCommentEnabled() {
        Timber.i("isCommentClose >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s", noticeDef.isCommentClose(), noticeDef.isCommentNotDisplay(), noticeDef.isAllowComment());
        return !noticeDef.isCommentClose() && !noticeDef.isCommentNotDisplay() && noticeDef.isAllowComment();
    }

    /**
     * Ten-second throttle on sends. Example: last accepted send at t=1000 ms and a new send at
     * t=8000 gives an interval of 7000, so it is rejected with a toast. A rejection does not move
     * lastActionTime, so the window still counts from the last accepted send.
     */
    private boolean checkOperateFrequency() {

        long interval = System.currentTimeMillis() - lastActionTime;
        if (interval < 10L * 1000) {
            ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        lastActionTime = System.currentTimeMillis();

        return true;
    }

    /**
     * Called when the flower tab is selected. The footer state and the hint are first set from the
     * cached list, and a server fetch follows only if the list is marked stale.
     */
    private void loadFlowerList() {
        Timber.i("loadFlowerList >>> mIsFlowerNeedRefresh = %s", flowerNeedRefresh);
        if (flowerComments == null) {
            flowerComments = new ArrayList<>();
        }

        // Footer state from the cached size: 0 means an empty result; 1 to 9 means no more pages;
        // 10 or more means more may exist (10 being the page size).
        if (flowerComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (flowerComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        // With refresh true, an empty list shows the loading hint instead of the empty hint while
        // the request is in flight.
        if (flowerNeedRefresh) {
            notifyListChanged(flowerComments, 2, true);
            doGetFlowerCommentsApi(false);
        } else {
            notifyListChanged(flowerComments, 2, false);
        }
    }

    /**
     * Same pattern as the flower tab for hot comments (type 4); the fetch restarts from page 1.
     */
    private void loadHotList() {
        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", hotNeedRefresh);
        if (hotComments == null) {
            hotComments = new ArrayList<>();
        }

        if (hotComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (hotComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        if (hotNeedRefresh) {
            notifyListChanged(hotComments, 4, true);
            doGetHotCommentsApi(false);
        } else {
            notifyListChanged(hotComments, 4, false);
        }
    }

    /**
     * Same pattern for the user's own comments (type 5).
     */
    private void loadMineList() {
        Timber.i("loadMineList >>> mIsMinerNeedRefresh = %s", mineNeedRefresh);
        if (mineComments == null) {
            mineComments = new ArrayList<>();
        }

        if (mineComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (mineComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        if (mineNeedRefresh) {
            notifyListChanged(mineComments, 5, true);
            doGetMineCommentsApi(false);
        } else {
            notifyListChanged(mineComments, 5, false);
        }
    }

    /**
     * Triggered by the auto load-more footer. The newest list pages by a time cursor; the other
     * tabs re-request with the next page counter. An empty list marks the footer empty instead of
     * requesting.
     */
    private void loadMore() {
        Timber.i("loadMore >>> ");
        if (curListType == 0) {
            if (timeComments != null && timeComments.size() > 0) {
                // The commentTime of the last cached item is the cursor, so the server returns
                // comments older than it.
                doGetTimeCommentsApi(timeComments.get(timeComments.size() - 1).getCommentTime());
            } else {
                loadMoreFinish(true, false);

                ToastUtils.show(this, "已加载完所有最新评论");
            }

        } else if (1 == curListType) {
            if (praiseComments != null && praiseComments.size() > 0) {
                doGetPraiseCommentsApi(true);
            } else {
                loadMoreFinish(true, false);
            }

        } else if (3 == curListType) {
            if (replyComments != null && replyComments.size() > 0) {
                doGetReplyCommentsApi(true);
            } else {
                loadMoreFinish(true, false);
            }

        } else if (4 == curListType) {
            if (hotComments != null && hotComments.size() > 0) {
                doGetHotCommentsApi(true);
            } else {
                loadMoreFinish(true, false);
            }

        } else if (2 == curListType) {
            if (flowerComments != null && flowerComments.size() > 0) {
                doGetFlowerCommentsApi(true);
            } else {
                loadMoreFinish(true, false);
            }

        } else if (5 == curListType) {
            if (mineComments != null && mineComments.size() > 0) {
                doGetMineCommentsApi(true);
            } else {
                loadMoreFinish(true, false);
            }
        }
    }

    /**
     * Shows the header from the intent-supplied notice straight away, provided it carries an id;
     * the server detail later replaces it.
     */
    private void loadNoticeCache() {
        if (noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            return;
        }

        Timber.i("loadNoticeCache >>> ");

        refreshHeaderView();
    }


    /**
     * Praised-comments tab (type 1), same cached-then-fetch pattern.
     */
    private void loadPraiseList() {
        Timber.i("loadPraiseList >>> mIsPraiseNeedRefresh = %s", praiseNeedRefresh);
        if (praiseComments == null) {
            praiseComments = new ArrayList<>();
        }

        if (praiseComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (praiseComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        if (praiseNeedRefresh) {
            notifyListChanged(praiseComments, 1, true);
            doGetPraiseCommentsApi(false);
        } else {
            notifyListChanged(praiseComments, 1, false);
        }
    }

    /**
     * Replies tab (type 3), same pattern.
     */
    private void loadReplyList() {
        Timber.i("loadReplyList >>> mIsReplyNeedRefresh = %s", replyNeedRefresh);
        if (replyComments == null) {
            replyComments = new ArrayList<>();
        }

        if (replyComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (replyComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        if (replyNeedRefresh) {
            notifyListChanged(replyComments, 3, true);
            doGetReplyCommentsApi(false);
        } else {
            notifyListChanged(replyComments, 3, false);
        }
    }

    /**
     * Newest tab (type 0). A stale list is fetched with timestamp 0, which clears the sync tag and
     * replaces the cache.
     */
    private void loadTimeList() {
        Timber.i("loadTimeList >>> mIsTimeNeedRefresh = %s", timeNeedRefresh);
        if (timeComments == null) {
            timeComments = new ArrayList<>();
        }

        if (timeComments.size() <= 0) {
            loadMoreFinish(true, false);
        } else if (timeComments.size() < 10) {
            loadMoreFinish(false, false);
        } else {
            loadMoreFinish(false, true);
        }

        if (timeNeedRefresh) {
            notifyListChanged(timeComments, 0, true);
            doGetTimeCommentsApi(0L);
        } else {
            notifyListChanged(timeComments, 0, false);
        }
    }

    /**
     * Ends the pull-to-refresh animation only when one is running.
     */
    private void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 下拉加载评论列表
     */
    private void pullToRefreshList() {

        // Pull-to-refresh always returns to the newest tab. It marks every tab stale and asks the
        // header to reload, then refetches enter-info, counters and comment data.
        Timber.i("pullToRefreshList >>> ");

        curListType = 0;
        if (headerHelper != null) {
            headerHelper.setNeedRefresh(true);
        }
        resetRefreshFlags();


        loadTimeList();

        doEnterOrgNoticeInfoApi();
        doGetNoticeFrequentRefreshDataApi();
        doGetNoticeCommentsDataByReflushApi();
    }

    /**
     * Reads the delay in seconds from theme settings. For example, 5 posts the read report after
     * 5000 ms; a missing value of 0 posts it at once.
     */
    private void startReadNoticeTimer() {
        int inverval = ThemeUtils2.getInt(this, "read_activity_time_inverval");
        Timber.i("readNotice >>> inverval = %s", inverval);
        readNoticeHandler = new Handler();
        readNoticeHandler.postDelayed(readNoticeRunnable, inverval * 1000);
    }

    /**
     * Re-renders the current tab from its cache without any request; updateCommentState uses it so
     * that hidden comments are cleared from view.
     */
    private void refreshCurrentList() {
        if (curListType == 0) {
            notifyListChanged(timeComments, curListType, false);
        } else if (1 == curListType) {
            notifyListChanged(praiseComments, curListType, false);
        } else if (3 == curListType) {
            notifyListChanged(replyComments, curListType, false);
        } else if (4 == curListType) {
            notifyListChanged(hotComments, curListType, false);
        } else if (2 == curListType) {
            notifyListChanged(flowerComments, curListType, false);
        } else if (5 == curListType) {
            notifyListChanged(mineComments, curListType, false);
        }
    }

    /**
     * Refetches the counters plus the first page of the current tab; the page counter of that tab
     * goes back to 1.
     */
    private void reloadNetCommentsData() {
        Timber.i("reloadNetCommentsData >>> ");
        doGetNoticeCommentsDataByReflushApi();
        doGetNoticeFrequentRefreshDataApi();
        if (curListType == 0) {
            doGetTimeCommentsApi(0L);
        } else if (1 == curListType) {
            doGetPraiseCommentsApi(false);
        } else if (3 == curListType) {
            doGetReplyCommentsApi(false);
        } else if (4 == curListType) {
            doGetHotCommentsApi(false);
        } else if (2 == curListType) {
            doGetFlowerCommentsApi(false);
        } else if (5 == curListType) {
            doGetMineCommentsApi(false);
        }

    }


    // 在读取间隔到时后执行
    Runnable readNoticeRunnable = () -> {
        // Reports the notice as read once the delay has passed.
        FileDownloader.readNotice(getMyUid(), noticeDef.getNoticeBoardId());
    };

    private void removeReadNoticeHandler() {
        if (readNoticeHandler != null) {
            Timber.i("removeReadNoticeHander >>>");
            readNoticeHandler.removeCallbacks(readNoticeRunnable);
        }
    }

    /**
     * Rebuilds the header from the current notice. The helper's type is updated only when it
     * changed, and the old child view is removed before the new one is added.
     */
    private void refreshHeaderView() {
        if (noticeDef == null || headerHelper == null) {
            return;
        }

        if (noticeDef.getNoticeBoardType() != headerHelper.getNoticeType()) {
            headerHelper.setNoticeType(noticeDef.getNoticeBoardType());
        }

        headerHelper.setNoticeDef(noticeDef);
        if (headerContainer != null && headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
        }

        View view = headerHelper.getView();
        if (view != null) {
            headerContainer.addView(view);
        }
    }

    /**
     * Marks every tab stale and sets the paged tabs back to page 1. The newest tab has no page
     * counter because it pages by time cursor.
     */
    private void resetRefreshFlags() {
        timeNeedRefresh = true;
        hotNeedRefresh = true;
        praiseNeedRefresh = true;
        replyNeedRefresh = true;
        flowerNeedRefresh = true;
        mineNeedRefresh = true;
        hotPage = 1;
        praisePage = 1;
        replyPage = 1;
        flowerPage = 1;
        minePage = 1;
    }

    /**
     * Picks a title prefix from the notice type; an unmatched type leaves only the suffix. The
     * title's third click asks for a handler id, which comes back as WB_SYSTEM_HANDLER_GET_ID_API
     * and opens the id dialog.
     */
    private void setHeaderTitleByType() {
        String headerText = "";
        if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue()) {
            headerText = "文本";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue()) {
            headerText = "图片";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue()) {
            headerText = "短信";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue()) {
            headerText = "语音";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            headerText = "视频";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue()) {
            headerText = "文件";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
            headerText = "投票";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
            headerText = "报名";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue()) {
            headerText = "评分";
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue()) {
            headerText = "分享";
        }
        setHeaderText(headerText + "公告详情");

        TitleBar.TitleBarBuilder builder = new TitleBar.TitleBarBuilder();
        builder.setTitleView(findViewById(R.id.header_title));
        builder.setThirdClickListener(new TitleBar.ThirdClickListener() {
            @Override
            public void onThirdClick() {
                UserStatusHelper.requestHandlerId(getMyUid(), 1, noticeDef.getNoticeBoardId());
            }
        });
    }

    /**
     * Accepts either a whole notice or separate org and notice ids. In the id case a bare notice
     * is built so later calls always have an id.
     */
    private void initData() {
        String orgId = "";
        String noticeId = "";
        Intent intent = getIntent();
        if (intent != null) {
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("weibang.intent.action.NOTICE_DEF");
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
        }

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setOrgId(orgId);
            noticeDef.setNoticeBoardId(noticeId);
        }

        // The lists must exist before initView, because the adapter is constructed with
        // timeComments.
        hotComments = new ArrayList<>();
        timeComments = new ArrayList<>();
        praiseComments = new ArrayList<>();
        replyComments = new ArrayList<>();
        mineComments = new ArrayList<>();
        flowerComments = new ArrayList<>();

        Timber.i("initData >>> orgId = %s, noticeId = %s", noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
        // The detail request is what later drives executeApis; the visit request also logs a
        // discovery event with the notice type.
        doGetOrgNoticeBoardDetail40Api();
        doVisitOrgNoticeApi();
    }

    /**
     * Builds the title, the pull-to-refresh frame, the list with its load-more footer and header,
     * and the input bar, in that order, then shows the cached header.
     */
    private void initView() {
        showHeaderBackBtn(true);

        setHeaderTitleByType();

        //右上角菜单选项初始化，即右上角的编辑命令
        initRightMenu();

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Keeps the refresh indicator visible for at least 1000 ms.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                //录音播放停止
                AudioPlayerManager.getInstance().stop();

                // Stops audio first, then waits 500 ms before reloading.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshList();
                    }
                }, 500L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // The callback reads listView when the user pulls, after the field has been
                // assigned below.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        // Transcript mode is disabled so that new rows do not pull the list to the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load enabled, reaching the footer calls loadMore without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer container) {
                Timber.i("initView >>> onLoadMore.");
                loadMore();
            }
        });

        //界面顶部拓展界面初始化
        initHeaderView();

        // The adapter starts on the newest list with type 0.
        adapter = new NoticeCommentAdapter3(this, timeComments, curListType, commentListener);
        listView.setAdapter(adapter);

        LinearLayout inputBarContainer = (LinearLayout) findViewById(R.id.notice_comment_input_container);
        inputHelper = new ChatInputBar(this, inputBarContainer);
        inputHelper.setMode(ChatInputBar.MODE_NOTICE_COMMENT);
        // The initial state comes from the intent-supplied notice; the detail result calls this
        // again with server values.
        inputHelper.setNoticeState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
        inputHelper.initInputView();
        inputHelper.setListener(new ChatInputBar.CommentInputListener() {
            @Override
            public void onTextCommitted(String text) {

            }

            @Override
            public void onPictureClick() {
                // A picture comment needs a connection, so the picker is not opened while offline.
                if (!NetworkUtils.isConnected(NoticeCommentActivity3.this)) {
                    ToastUtils.show(NoticeCommentActivity3.this, "请检查网络连接");
                    return;
                }
                openSendMenu();
            }

            @Override
            public void onInputFocus() {

            }

            @Override
            public void onAttachClick() {
                if (!NetworkUtils.isConnected(NoticeCommentActivity3.this)) {
                    ToastUtils.show(NoticeCommentActivity3.this, "请检查您的网络连接");
                    return;
                }
                // The current input text is passed along with the request, and the result returns
                // as request code 1004.
                UIHelper.startVideoActivity(NoticeCommentActivity3.this, NoticeCommentActivity3.class.getCanonicalName(), inputHelper.getText());
            }

            @Override
            public void onFlowerClick() {
                showGiveFlowerDialog();
            }

            @Override
            public void onPanelShown() {

            }

            @Override
            public void onPanelHidden() {

            }

            @Override
            public void onRecordClick() {
                UIHelper.startRecordingActivity(NoticeCommentActivity3.this, NoticeCommentActivity3.class.getCanonicalName(), inputHelper.getText());
            }

            @Override
            public void onSendClick() {
                // The send click always hides the keyboard, even when the text is rejected or
                // throttled.
                doSendTextApi(inputHelper.getText());
                closeInputMethod();
            }

            @Override
            public void onSystemFileClick() {
                // Request code 14 brings back a chosen file URI, which is then handed to the
                // upload screen.
                UIHelper.chooseFile(NoticeCommentActivity3.this, 14);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // Shows the header at once from intent data while the detail request is pending.
        loadNoticeCache();

    }

    /**
     * The result is handled by code that is keyed by TAG.
     */
    private void doGetUserAccountInfoApi() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        AccountDataLoader.getOrgAccountInfo(getMyUid(), noticeDef.getOrgId(), TAG);
    }

    /**
     * Wallet balance and usable flower price are fetched only for video notices; the price event
     * stores the balance shown in the flower pay dialog.
     */
    private void doGetVideoAccountInfo() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            AccountDataLoader.getUserAccountInfo(getMyUid(), getMyUid());
            AccountDataLoader.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.FLOWER_BUY.ordinal(), false);
        }
    }

    /**
     * Marks the notice as read on the server as soon as the detail arrives, separately from the
     * delayed read report.
     */
    private void doReadNoticeBoardApi() {
        Timber.i("doReadNoticeBoardApi >>> ");
        //通知公告已读接口
        ContactDataHelper.readNoticeBoard(noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    /**
     * Searches only the newest and hot lists, which are the two whose results call it. The id is
     * cleared whether or not a match is found, so each sent comment causes at most one scroll.
     */
    private int findPendingCommentIndex() {
        if (TextUtils.isEmpty(pendingCommentId)) {
            return -1;
        }

        if (curListType == 0) {
            if (timeComments != null && timeComments.size() > 0) {
                for (int i = 0; i < timeComments.size(); i++) {
                    NoticeCommentsDef def = timeComments.get(i);
                    if (TextUtils.equals(pendingCommentId, def.getCommentId())) {
                        pendingCommentId = "";
                        return i;
                    }
                }
            }

        } else if (4 == curListType) {
            if (hotComments != null && hotComments.size() > 0) {
                for (int i = 0; i < hotComments.size(); i++) {
                    NoticeCommentsDef def = hotComments.get(i);
                    if (TextUtils.equals(pendingCommentId, def.getCommentId())) {
                        pendingCommentId = "";
                        return i;
                    }
                }
            }
        }

        // This path also covers ids not found and any other tab.
        pendingCommentId = "";
        return -1;
    }

    /**
     * After a successful flower gift, marks the caller for refresh and every tab stale, refreshes
     * wallet data for video notices and reloads the current tab.
     */
    private void refreshAfterGiveFlower() {
        closeInputMethod();
        setNoticeListNeedRefresh(true);
        resetRefreshFlags();
        doGetVideoAccountInfo();
        reloadNetCommentsData();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 14:
                onUploadFileResult(data);
                break;
            case 12293:
                onSelectFileResult(data);
                break;
            case 27:
                // Only the first parsed entry is sent; see sendPhotos.
                sendPhotos(MatisseResultParser.parseResult(data));
                break;
            case 1008:
                doSendVoiceApi(data);
                break;
            case 1004:
                doSendVideoApi(data);
                break;
            case 17:
                if (data == null) {
                    return;
                }
                // A modified notice refetches the detail, which runs executeApis again, and marks
                // the calling list for refresh.
                boolean isModified = data.getBooleanExtra("modified", false);
                if (isModified) {
                    setNoticeListNeedRefresh(true);
                    doGetOrgNoticeBoardDetail40Api();
                }
                break;
            case 20:
                if (data == null) {
                    return;
                }
                boolean isNoticeEditModified = data.getBooleanExtra("modified", false);
                if (isNoticeEditModified) {
                    setNoticeListNeedRefresh(true);
                    doGetOrgNoticeBoardDetail40Api();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The comment-count update is posted before the activity finishes so the previous screen
        // can refresh.
        closeInputMethod();
        Timber.i("onBackPressed >>> mIsNoticeListNeedRefresh = %s", noticeListNeedRefresh);
        if (noticeListNeedRefresh) {
            WBEventBus.post(WBEventBus.WBEventOption.WB_UPDATE_ITEM_VIEW_COMMENT_COUNT);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_comment_layout3);

        EventBus.getDefault().register(this);

        initData();
        initView();

        startReadNoticeTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no event reaches a finishing activity. The shortcut history is
        // saved from the latest notice data.
        EventBus.getDefault().unregister(this);

        saveShortcutHistory();

        AudioPlayerManager.getInstance().release();
        removeReadNoticeHandler();
        super.onDestroy();
    }

    /**
     * The input bar and the header see every event. Most replies are handled only while this
     * screen is the current activity; the blocks after the current-activity check run whichever
     * screen is in front.
     */
    public void onEventMainThread(WBEventBus event) {
        inputHelper.onEvent(event);

        // Guards the request-reply events so that a result meant for another open screen is not
        // applied here.
        if (this == AppContext.currentActivity) {

            if (WBEventBus.WBEventOption.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getEventOption()) {

                if (event.getCode() == 200) {
                    getOrgNoticeBoardDetailResult(event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_ENTER_ORG_NOTICE_INFO == event.getEventOption()) {

                if (event.getCode() == 200 && event.getData() != null) {
                    enterOrgNoticeInfoApiResult((String) event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_GET_MY_NOTICE_DATA_API == event.getEventOption()) {

                if (event.getCode() == 200 && event.getData() != null) {
                    getMyNoticeDataApiResult((JSONObject) event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID == event.getEventOption()) {

                // The refresh indicator is stopped before any early return. While comments are
                // hidden, the result is dropped entirely.
                stopRefresh();
                if (noticeDef.isCommentNotDisplay()) {
                    return;
                }
                if (event.getCode() != 200) {
                    // Code 691 only sets the footer to no more pages. Other failures show the
                    // map's "ds" text when present.
                    if (event.getCode() == 691) {
                        loadMoreFinish(false, false);
                    } else {
                        if (event.getData() != null) {
                            Map<String, String> map = (Map<String, String>) event.getData();
                            if (map != null) {
                                String errorStr = map.get("ds");
                                if (!TextUtils.isEmpty(errorStr)) {
                                    ToastUtils.showOrDefault(this, errorStr, "");
                                }
                            }
                        }
                    }
                } else {
                    getCommentsByNoticeIdApiResult(event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getEventOption()
                    || WBEventBus.WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getEventOption()
                    || WBEventBus.WBEventOption.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == event.getEventOption()
                    || WBEventBus.WBEventOption.WB_SEND_FILE_COMMENT_BY_NOTICE_ID == event.getEventOption()
                    || WBEventBus.WBEventOption.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == event.getEventOption()) {

                // All five comment media types share one success path.
                if (event.getCode() != 200) {
                    ToastUtils.showOrDefault(NoticeCommentActivity3.this, event.getTag(), "评论失败");
                } else {
                    sendCommentApiResult(event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_GET_FLOWER_RANKING_LIST_API == event.getEventOption()) {

                if (event.getCode() == 200 && event.getData() != null) {
                    parseFlowerComments((String) event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == event.getEventOption()) {
                if (event.getCode() != 200) {
                    ToastUtils.show(this, "获取账单失败，请重新送花");
                } else {
                    if (event.getData() != null) {
                        showDeductInfoDialog((String) event.getData());
                    }
                }
            } else if (WBEventBus.WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == event.getEventOption()) {
                // Counted before the result check. A first failure only shows a toast; on the
                // second (count 2) the dialog closes. Success resets the count and pays the flower
                // order.
                pwdErrorCount++;
                if (event.getCode() != 200) {
                    ToastUtils.show(this, "密码输入错误，请重新输入");
                    if (pwdErrorCount > 1) {
                        pwdDialog.dismiss();
                        closeInputMethod();
                    }
                } else {
                    pwdErrorCount = 0;
                    if (event.getData() != null) {
                        doGiveFlowerByVideoLiveApi(event.getData().toString());
                        pwdDialog.dismiss();
                        // Ticking the checkbox switches on password-free giving for later gifts.
                        if (pwdCheckBox != null && pwdCheckBox.isChecked()) {
                            setGiveFlowerFreePsd(true);
                        }
                    }
                    closeInputMethod();
                }

            } else if (WBEventBus.WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == event.getEventOption()) {
                if (event.getCode() != 200) {
                    ToastUtils.showOrDefault(this, event.getTag(), "送花失败");
                    closeInputMethod();
                } else {
                    ToastUtils.show(this, "送花成功");
                    refreshAfterGiveFlower();
                }
            } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_COMMENTS_API == event.getEventOption()) {

                if (event.getCode() != 200) {
                    ToastUtils.show(this, "删除失败");
                } else {
                    if (event.getData() != null) {
                        deleteNoticeCommentsApiResult((String) event.getData());
                    }
                }

            } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_FLOWER_API == event.getEventOption()) {

                if (event.getCode() != 200) {
                    ToastUtils.show(this, "删除失败");
                } else {
                    if (event.getData() != null) {
                        deleteNoticeFlowerApiResult((String) event.getData());
                    }
                }

            } else if (WBEventBus.WBEventOption.WB_PRAISE_NOTICE_COMMENT == event.getEventOption()) {

                // 200 only marks tabs stale. 80904 shows a toast. Any other code undoes the
                // optimistic praise for the comment named in the data.
                switch (event.getCode()) {
                    case 200:
                        resetRefreshFlags();
                        break;
                    case 80904:
                        ToastUtils.show(this, "您已赞过该评论");
                        break;
                    default:
                        if (event.getData() != null) {
                            praiseNoticeCommentApiResult((String) event.getData());
                        }
                        break;
                }

            } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {

                if (event.getCode() == 200 && event.getData() != null) {
                    onUploadResApiResult((JSONObject) event.getData());
                }

            } else if (WBEventBus.WBEventOption.WB_SYSTEM_HANDLER_GET_ID_API == event.getEventOption()) {

                if (event.getCode() == 200 && event.getData() != null) {
                    showNoticeIdDialog(event.getData().toString());
                }

            }

        } else if (WBEventBus.WBEventOption.WB_IS_SEND_COMMENT_REPLY == event.getEventOption()) {

            // A reply sent from the reply screen arrives here even when another screen is in
            // front, so the lists are stale on return.
            resetRefreshFlags();
            reloadNetCommentsData();

        } else if (WBEventBus.WBEventOption.WB_SEND_ORG_NOTICE_MSG == event.getEventOption()) {
            // Closes this screen when the notice-message event arrives.
            finishActivity();
        } else if (WBEventBus.WBEventOption.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "");
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_FREQUENT_REFRESH == event.getEventOption()) {

            // Only the total comment count is stored on the notice; the reply and SMS counts are
            // read but not applied.
            if (event.getCode() == 200 && event.getData() != null) {
                ContentValues values = (ContentValues) event.getData();

                if (values != null) {
                    int replyCount = values.getAsInteger("reply_user_count");
                    int count = values.getAsInteger("total_comment_number");
                    int smsCount = values.getAsInteger("sms_comment_number");
                    if (noticeDef != null) {
                        noticeDef.setTotalCommentCount(count);
                    }
                }
            }

        } else if (WBEventBus.WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // Cached for the pay confirmation dialog built in showDeductInfoDialog.
                accountBalance = (String) event.getData();
            }

        }

        // The header sees every event, after this screen's own handling.
        if (headerHelper != null) {
            headerHelper.onEvent(event);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The audio player may consume a key first, for example while playing.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Audio stops whenever the screen leaves the foreground.
        super.onPause();
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * The first page asks for 10 rows; each further page raises the limit, for example to 30 on
     * page 3. The result handler clears and refills the list, so the request restarts from the top
     * each time.
     */
    private void doGetReplyCommentsApi(boolean isNextPage) {

        Timber.i("doGetRelayCommentsByNoticeIdApi >>> ");

        if (!isNextPage) {
            replyPage = 1;
        } else {
            replyPage++;
        }

        // The "reply" type selects the reply list; its result arrives under the "reply" key.
        ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, replyPage * 10, "reply", null, "create_time", "", "");
    }

    private void doGetMineCommentsApi(boolean isNextPage) {

        Timber.i("doGetMineCommentsByNoticeIdApi >>> ");

        if (!isNextPage) {
            minePage = 1;
        } else {
            minePage++;
        }

        // The "mycomment" value is sent twice, as list type and as the extra argument, and the
        // result comes back under the "mycomment" key.
        ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, minePage * 10, "mycomment", null, "create_time", "mycomment", "");
    }

    private void doGetHotCommentsApi(boolean isNextPage) {

        Timber.i("doGetHotCommentsByNoticeIdApi >>> ");

        if (!isNextPage) {
            hotPage = 1;
        } else {
            hotPage++;
        }

        // Hot list, same widening limit; the result is keyed "hot".
        ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, hotPage * 10, "hot", null, "create_time", "", "");
    }

    private void setGiveFlowerFreePsd(boolean enable) {
        Timber.i("doSetGiveFlowerByVideoLiveFreePsdApi >>> freePsd = %s", enable);
        // Enables or disables password-free flower giving on the server.
        OrgDataManager.setGiveFlowerFreePassword(getMyUid(), enable, false);
    }

    /**
     * Keeps the id of the first comment in the send result so the next list load can scroll to it.
     */
    private void savePendingCommentId(Object data) {
        if (data == null) {
            return;
        }

        List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) data;
        if (defs != null && defs.size() > 0) {
            NoticeCommentsDef def = defs.get(0);
            if (def != null) {
                pendingCommentId = def.getCommentId();
            }
        }
    }

    /**
     * Records the notice in shortcut history on exit. The hot count grows by one per visit (an
     * existing 3 becomes 4; a new entry starts at 1), and the cover image depends on the notice
     * type.
     */
    private void saveShortcutHistory() {
        if (TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            return;
        }

        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        int hotTimes = 1;
        if (def != null) {
            hotTimes = def.getHotTimes() + 1;
        }
        String topImg = "";
        String topThumbImg = "";

        if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            topImg = noticeDef.getVideoTopImgUrl();
            topThumbImg = noticeDef.getVideoTopImgUrl();
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue()) {
            topImg = noticeDef.getPThumbnailUrl();
            topThumbImg = noticeDef.getPOriginalUrl();
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue()) {
            // For signup, vote and score notices the cover comes from the local record; a blank
            // record stands in when none is stored, so the image is whatever it holds by default.
            SignupListDef signupDef = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());
            if (signupDef == null) {
                signupDef = new SignupListDef();
            }
            topImg = signupDef.getTopImgUrl();
            topThumbImg = signupDef.getTopImgUrl();
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue()) {
            VoteListDef voteDef = VoteListDef.getDbVoteListDef(noticeDef.getNoticeBoardId());
            if (voteDef == null) {
                voteDef = new VoteListDef();
            }
            topImg = voteDef.getVoteTopPicUrl();
            topThumbImg = voteDef.getVoteTopPicUrl();
        } else if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue()) {
            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeDef.getNoticeBoardId());
            if (scoreListDef == null) {
                scoreListDef = new ScoreListDef();
            }
            topImg = scoreListDef.getTopPicUrl();
            topThumbImg = scoreListDef.getTopPicUrl();
        }
        // Saved by matching the notice id and type, so revisiting the notice updates the existing
        // entry.
        ShortcutHistoryDef hisDef = ShortcutHistoryDef.newNoticeDef(noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), topImg, topThumbImg, noticeDef.getNoticeBoardTitle(), noticeDef.getNoticeBoardContent(), noticeDef.getCreateOrgName(), noticeDef.getTypeDesc(), noticeDef.getShareMediaInfo(), hotTimes, noticeDef.getNoticeBoardType(), noticeDef.getNoticeBoardTime());
        ShortcutHistoryDef.saveSafelyByWhere(hisDef, noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
    }

    /**
     * Shown when the deduct info reports not enough balance; confirming opens the wallet charge
     * screen for the user account.
     */
    private void showBalanceNotEnoughDialog() {
        DialogUtils.showConfirmDialog(this, "温馨提示", "余额不足，发送失败，请先充值", "充值", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startWalletCharge(NoticeCommentActivity3.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
            }
        }, null);
    }

    /**
     * Clears the input after a successful send.
     */
    private void resetInputView() {
        if (inputHelper != null) {
            inputHelper.clearInput();
        }
    }

    /**
     * Opens the image picker with the current text as caption; the result comes back as request
     * code 27.
     */
    private void openSendMenu() {
        UIHelper.pickImageWithCaption(this, true, inputHelper.getText());
    }

    private void doGetMyNoticeDataApi() {
        Timber.i("doGetMyNoticeDataApi >>> ");
        // Its result sets the permission flags in getMyNoticeDataApiResult.
        OrgDataManager.getMyNoticeData(getMyUid(), noticeDef.getNoticeBoardId(), false);
    }

    public void doEnterOrgNoticeInfoApi() {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        // Its result, routed to enterOrgNoticeInfoApiResult, may close this screen if the notice
        // was deleted or expired.
        ContactDataHelper.enterOrgNoticeInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);
    }

    public void doGetNoticeFrequentRefreshDataApi() {
        Timber.i("doGetNoticeFrequentRefreshDataApi >>> ");
        // Fetches the comment counters that arrive as WB_GET_NOTICE_FREQUENT_REFRESH.
        OrgDataManager.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getNoticeBoardId());
    }

    public void doGetOrgNoticeBoardDetail40Api() {
        Timber.i("doGetOrgNoticeBoardDetail40Api >>> ");
        // Its result replaces noticeDef and runs executeApis.
        OrgDataManager.getOrgNoticeBoardDetail(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    public void doVisitOrgNoticeApi() {
        Timber.i("doVisitOrgNoticeApi >>> ");
        OrgDataManager.visitOrgNotice(getMyUid(), noticeDef.getNoticeBoardId());
        discoverWeibangVisit("EnterNoticeDetail", String.valueOf(noticeDef.getNoticeBoardType()), "");
    }

    /**
     * Runs after each detail result. It needs headerHelper and inputHelper from initView, and ends
     * by loading the newest tab.
     */
    public void executeApis() {
        Timber.i("executeApis >>> ");
        doGetNoticeFrequentRefreshDataApi();
        doGetNoticeCommentsDataByReflushApi();
        doEnterOrgNoticeInfoApi();
        doGetVideoAccountInfo();
        doGetUserAccountInfoApi();
        doGetMyNoticeDataApi();
        doReadNoticeBoardApi();
        headerHelper.requestData();
        loadTimeList();
    }

    public void closeInputMethod() {
        if (inputHelper != null) {
            inputHelper.hideSoftInput();
        }
    }

    /**
     * 群公告评论回调
     */
    private NoticeCommentAdapter3.OnCommentActionListener commentListener = new NoticeCommentAdapter3.OnCommentActionListener() {
        @Override
        public void onPraise(String noticeId, String commentId) {
            praiseNoticeComment(noticeId, commentId);
        }

        @Override
        public void onCommentLongClick(NoticeCommentsDef comment) {
            showCommentMenu(comment);
        }

        @Override
        public void onCommentClick(NoticeCommentsDef comment) {
            // The reply screen gets the notice state and this user's permissions as values instead
            // of re-fetching them.
            ContentValues values = new ContentValues();
            values.put("is_over_due", noticeDef.isOverdue());
            values.put("org_id", noticeDef.getOrgId());
            values.put("is_comment_enable", isCommentEnabled());
            values.put("anonymity_state", noticeDef.getAnonymousStatus());
            values.put("need_verify", noticeDef.isNeedVerify());
            values.put("delete_comment_auth", allowDeleteComment);
            values.put("download_comments_file", downloadCommentsFile);
            values.put("extra_notice_title", noticeDef.getNoticeBoardTitle());
            NoticeCommentReplyActivity3.start2(NoticeCommentActivity3.this, values, comment);
        }

        @Override
        public void onAvatarClick(String orgId, String uid) {
            Timber.i("onAvatarClick >>> orgId = %s, uid = %s", orgId, uid);
            // The org name is looked up locally for the person detail screen.
            String orgName = OrgDataManager.getOrgName(orgId);

            UIHelper.startNewPersonDetail(NoticeCommentActivity3.this, uid, PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, orgId, orgName,"");
        }

        @Override
        public void onImageClick(String imageUrl) {

            // A GIF opens alone in the GIF viewer; any other image opens a gallery of every
            // picture comment in the current tab.
            if (imageUrl.endsWith(".gif")) {
                ImgPreviewDef def = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_NONE ,"",0, "", imageUrl);
                GifPreviewActivity.start(NoticeCommentActivity3.this, def);
                return;
            }

            List<String> imgPreviewList = new ArrayList<>();

            if (curListType == 0) {
                if (timeComments != null && timeComments.size() > 0) {
                    for (NoticeCommentsDef def : timeComments) {
                        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());
                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            imgPreviewList.add(def.getOriginalImgUrl());
                        }
                    }
                }
            } else if (1 == curListType) {
                if (praiseComments != null && praiseComments.size() > 0) {

                    for (NoticeCommentsDef def : praiseComments) {
                        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());
                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            imgPreviewList.add(def.getOriginalImgUrl());
                        }
                    }
                }

            } else if (3 == curListType) {
                if (replyComments != null && replyComments.size() > 0) {

                    for (NoticeCommentsDef def : replyComments) {
                        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());

                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            imgPreviewList.add(def.getOriginalImgUrl());
                        }

                        // The reply tab also adds the first reply's picture. getFirstReplyComment
                        // returns an empty comment when there are no replies, whose type matches
                        // no picture.
                        NoticeCommentsDef replyDef = getFirstReplyComment(def);
                        ListenerServerNotify.MessageType replyType = ListenerServerNotify.MessageType.getType(replyDef.getCommentType());
                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == replyType) {
                            imgPreviewList.add(replyDef.getOriginalImgUrl());
                        }
                    }
                }

            } else if (4 == curListType) {
                if (hotComments != null && hotComments.size() > 0) {

                    for (NoticeCommentsDef def : hotComments) {
                        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());
                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            imgPreviewList.add(def.getOriginalImgUrl());
                        }
                    }
                }

            } else if (5 == curListType) {
                if (mineComments != null && mineComments.size() > 0) {

                    for (NoticeCommentsDef def : mineComments) {
                        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());
                        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            imgPreviewList.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }

            // The start position is the first index of the tapped URL in the collected list. The
            // flower tab collects nothing, so no gallery opens there.
            if (imgPreviewList.size() > 0) {
                int pos = imgPreviewList.indexOf(imageUrl);
                ImagePreviewSampleActivity.startWithUrls(NoticeCommentActivity3.this, imgPreviewList, pos);
            }
        }
    };

    /**
     * Never returns null; without replies, an empty comment is returned so callers can read its
     * type.
     */
    private NoticeCommentsDef getFirstReplyComment(NoticeCommentsDef origin) {
        if (origin != null) {
            List<NoticeCommentsDef> list = origin.replyCommentDefs;
            if (list != null && list.size() > 0) {
                return origin.replyCommentDefs.get(0);
            }
        }

        return new NoticeCommentsDef();
    }

    /**
     * Praised list, same widening limit as the other paged tabs; the result is keyed "eulogize".
     */
    private void doGetPraiseCommentsApi(boolean isNextPage) {

        Timber.i("doGetPraiseCommentsByNoticeIdApi >>> ");

        if (!isNextPage) {
            praisePage = 1;
        } else {
            praisePage++;
        }


        ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, praisePage * 10, "eulogize", null, "create_time", "", "");
    }

    /**
     * Undoes a praise in the newest list when the server rejects it. The data is text with the
     * notice id before the first comma and the comment id after the last comma.
     */
    private void praiseNoticeCommentApiResult(String data) {

        Timber.i("praiseNoticeCommentApiResult >>> data = %s", data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (data.contains(",")) {
            // Example: "n1,c9" gives noticeId "n1" and commentId "c9". Text without a comma is
            // ignored.
            String noticeId = data.substring(0, data.indexOf(","));
            String commentId = data.substring(data.lastIndexOf(",") + 1, data.length());

            Timber.i("praiseNoticeCommentApiResult >>> noticeId = %s, commentId = %s", noticeId, commentId);

            if (timeComments != null && timeComments.size() > 0) {
                for (NoticeCommentsDef def : timeComments) {

                    if (TextUtils.equals(def.getUserOrgNoticeId(), noticeId) && TextUtils.equals(def.getCommentId(), commentId)) {
                        def.setIsPraise(false);
                        // The count is decremented only when positive, so it never goes below 0.
                        if (def.getPraiseCount() > 0) {
                            def.setPraiseCount(def.getPraiseCount() - 1);
                        }
                        notifyListChanged(timeComments, 0, false);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the flower entry identified by the given id; the server reply arrives as
     * WB_DELETE_NOTICE_FLOWER_API.
     */
    void doDeleteNoticeFlowerApi(String id) {

        Timber.i("doDeleteNoticeFlowerApi >>> optuid = %s", id);

        OrgDataManager.deleteNoticeFlower(getMyUid(), id, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), myDisplayName, true, false);
    }

    /**
     * Wraps a single id in a list for the batch delete call.
     */
    void doDeleteNoticeCommentsApi(String commentId) {

        Timber.i("doDeleteNoticeCommentsApi >>> ");

        List<String> commentIds = new ArrayList<>();
        commentIds.add(commentId);
        OrgDataManager.deleteNoticeComments(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), commentIds, true, myDisplayName, false);
    }

    /**
     * Called with the uploaded file URL. The description fields were filled by onSelectFileResult.
     */
    private void doSendFileApi(String url) {

        Timber.i("doSendFileApi >>> url = %s", url);

        if (!checkOperateFrequency()) {
            return;
        }

        ContactDataHelper.sendFileComment(getMyUid(), noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputHelper.isAnonymous(), fileDesc, fileDescColor, orgDisplayName, userOrgName, myDisplayName, url);
    }

    /**
     * Throttled before the text is checked, so an empty send also uses up the 10-second window.
     */
    private void doSendTextApi(String text) {
        Timber.i("doSendTextApi >>> inputtext = %s", text);

        if (!checkOperateFrequency()) {
            return;
        }

        // Trimming rejects text made only of whitespace.
        if (!TextUtils.isEmpty(text.trim())) {
            ContactDataHelper.sendTextComment(false, noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "", inputHelper.isAnonymous(), text, orgDisplayName, userOrgName, myDisplayName);
        } else {
            ToastUtils.show(NoticeCommentActivity3.this, "评论不能为空");
        }
    }

    /**
     * Replaces the notice with the server copy. A failed cast leaves the previous object in place,
     * and null becomes a blank notice. Derived names and the level are then recomputed before
     * executeApis.
     */
    private void getOrgNoticeBoardDetailResult(Object data) {

        if (data == null) {
            return;
        }

        Timber.i("getOrgNoticeBoardDetailResult >>> ");

        try {
            noticeDef  = (OrgNoticeBoardListDef1) data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // These four values are sent with every comment and flower request; they are refreshed
        // here because the org id may only be known from the detail.
        myDisplayName = ContactDataHelper.getDisplayName(getMyUid());
        userOrgName = ContactDataHelper.getOrgRemark(getMyUid(), noticeDef.getOrgId());
        orgDisplayName = OrgListDef.getOrgDisplayName(noticeDef.getOrgId());
        userLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());

        if (adapter != null) {
            adapter.setOrgNoticeBoard(noticeDef);
        }

        inputHelper.setNoticeState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
        refreshHeaderView();

        executeApis();
    }

    /**
     * Request code 18 lets the caller receive this screen's result.
     */
    public static void startWithDef(Activity context, OrgNoticeBoardListDef1 def) {

        Intent intent = new Intent(context, NoticeCommentActivity3.class);
        intent.putExtra("weibang.intent.action.NOTICE_DEF", def);

        context.startActivityForResult(intent, 18);
    }

    /**
     * Starts with ids only; initData then builds a bare notice from them.
     */
    public static void startWithIds(Activity context, String orgId, String noticeId) {

        Intent intent = new Intent(context, NoticeCommentActivity3.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);

        context.startActivityForResult(intent, 18);
    }

    private void setNoticeListNeedRefresh(boolean refresh) {
        Timber.i("setIsNoticeListNeedToRefresh >>> refresh = %s", refresh);
        noticeListNeedRefresh = refresh;
    }

    /**
     * The result map carries exactly one list key naming the tab it belongs to. Branches test
     * newest, eulogize, reply, hot and mycomment in that order, and the first key found wins.
     */
    private void getCommentsByNoticeIdApiResult(Object data) {

        Timber.i("getCommentsByNoticeIdApiResult >>>");

        if (data == null) {
            loadMoreFinish(false, false);
            return;
        }

        Map<String, Object> commentsMap = (Map<String, Object>) data;

        if (commentsMap != null && commentsMap.containsKey("newest")) {

            int limit = (int) commentsMap.get("limit");
            syncTag = (String) commentsMap.get("sync_tag");

            Timber.i("getCommentsByNoticeIdResult >>> mTimeListSyncTag = %s", syncTag);

            // A zero timestamp in the result clears the cache, so a fresh load replaces rather
            // than extends the list; doGetTimeCommentsApi sends 0 for fresh loads.
            if (0 == (long) commentsMap.get("timestamp")) {
                timeComments.clear();
            }

            List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) commentsMap.get("newest");
            if (defs != null && defs.size() > 0) {
                // 去重
                if (timeComments != null && timeComments.size() > 0) {
                    // Removes cached items equal to incoming ones, by NoticeCommentsDef equality,
                    // so overlapping pages do not show a comment twice.
                    for (NoticeCommentsDef def : defs) {
                        if (timeComments.contains(def)) {
                            timeComments.remove(def);
                        }
                    }
                }

                timeComments.addAll(defs);
                notifyListChanged(timeComments, 0, false);

                // More may exist only when a full page came back. For example, with limit 10, 10
                // rows leaves load-more on and 7 turns it off.
                if (defs.size() < limit) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(false, true);
                }
            } else {
                notifyListChanged(timeComments, 0, false);

                if (timeComments.size() > 0) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(true, false);
                }
            }

            timeNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", timeComments.size());
            // Scrolls to a just-sent comment if its id is pending.
            scrollToPosition(findPendingCommentIndex());
        } else if (commentsMap != null && commentsMap.containsKey("eulogize")) {
            // 查询赞评论列表
            int limit = (int) commentsMap.get("limit");
            // The paged tabs refetch from the top, so the list is cleared and fully replaced. A
            // full window (size equal to limit) keeps load-more on.
            praiseComments.clear();

            List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) commentsMap.get("eulogize");
            if (defs != null && defs.size() > 0) {

                praiseComments.addAll(defs);
                notifyListChanged(praiseComments, 1, false);

                if (praiseComments.size() < limit) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(false, true);
                }
            } else {
                notifyListChanged(praiseComments, 1, false);

                if (praiseComments.size() > 0) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(true, false);
                }
            }

            praiseNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", praiseComments.size());
        } else if (commentsMap != null && commentsMap.containsKey("reply")) {
            // 查询回复评论列表
            int limit = (int) commentsMap.get("limit");
            replyComments.clear();

            List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) commentsMap.get("reply");
            if (defs != null && defs.size() > 0) {

                replyComments.addAll(defs);
                notifyListChanged(replyComments, 3, false);

                if (replyComments.size() < limit) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(false, true);
                }
            } else {
                notifyListChanged(replyComments, 3, false);

                if (replyComments.size() > 0) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(true, false);
                }
            }

            replyNeedRefresh = false;

            Timber.i("getCommentsByNoticeIdResult >>> size = %s", replyComments.size());
        } else if (commentsMap != null && commentsMap.containsKey("hot")) {

            // Hot list, same replace-and-compare logic; after the update it also scrolls to a
            // pending comment.
            int limit = (int)commentsMap.get("limit");
            hotComments.clear();
            List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) commentsMap.get("hot");

            if (defs != null && defs.size() > 0) {

                hotComments.addAll(defs);
                notifyListChanged(hotComments, 4, false);

                if (hotComments.size() < limit) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(false, true);
                }
            } else {
                notifyListChanged(hotComments, 4, false);

                if (hotComments.size() > 0) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(true, false);
                }
            }

            hotNeedRefresh = false;

            Timber.i("getCommentsByNoticeIdResult >>> size = %s", hotComments.size());
            scrollToPosition(findPendingCommentIndex());
        } else if (commentsMap != null && commentsMap.containsKey("mycomment")) {
            int limit = (int)commentsMap.get("limit");

            // Mine list, same replace-and-compare logic, without scrolling.
            if (mineComments != null) {
                mineComments.clear();
            }
            List<NoticeCommentsDef> defs = (List<NoticeCommentsDef>) commentsMap.get("mycomment");

            if (defs != null && defs.size() > 0) {

                mineComments.addAll(defs);
                notifyListChanged(mineComments, 5, false);

                if (mineComments.size() < limit) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(false, true);
                }
            } else {
                notifyListChanged(mineComments, 5, false);

                if (mineComments.size() > 0) {
                    loadMoreFinish(false, false);
                } else {
                    loadMoreFinish(true, false);
                }
            }

            mineNeedRefresh = false;
        }
    }

    /**
     * Checks data, network and throttle in that order; reads path, description, colour and length
     * from the recording result.
     */
    private void doSendVoiceApi(Intent data) {

        Timber.i("doSendVoiceApi >>> data = %s", data);

        if (data == null) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkOperateFrequency()) {
            return;
        }

        String localUrl = data.getStringExtra("weibang.intent.action.VOICE_PATH");
        String voiceDesc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
        String voiceColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
        // Length defaults to 0 when the extra is absent.
        int duration = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

        ContactDataHelper.sendVoiceComment(noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "", inputHelper.isAnonymous(), localUrl, duration, voiceDesc, voiceColor, orgDisplayName, userOrgName, myDisplayName);
    }

    /**
     * Shows the id with a copy button; an empty id shows nothing.
     */
    private void showNoticeIdDialog(String noticeId) {
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        DialogUtils.showSingleButtonDialog(this, "公告ID：" + noticeId , "复制", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtils.copy(NoticeCommentActivity3.this, noticeId);
                ToastUtils.show(NoticeCommentActivity3.this, "内容已复制到剪切板");

            }
        });
    }

    /**
     * After any successful send the input is cleared and every tab marked stale. Moderated notices
     * are not reloaded; unmoderated ones reload and scroll to the new comment.
     */
    private void sendCommentApiResult(Object data) {
        Timber.i("sendCommentByNoticeIdApiResult >>> ");

        setNoticeListNeedRefresh(true);

        resetInputView();

        resetRefreshFlags();

        if (noticeDef.isNeedVerify()) {
            // Only the mine tab is refetched, as the comment awaiting review would not yet appear
            // in the public tabs.
            if (5 == curListType) {
                doGetMineCommentsApi(false);
            }
            if (inputHelper.isAnonymous()) {
                ToastUtils.show(this, "发送成功，请等待审核。");
            } else {
                ToastUtils.show(this, "发送成功，请等待审核，可在“我的”中查看");
            }
        } else {
            savePendingCommentId(data);
            reloadNetCommentsData();
        }
    }

    /*
    查询最新评论
     */

    private void doGetTimeCommentsApi(long timestamp) {

        // A timestamp of zero or less starts over with an empty sync tag and the "timereflush"
        // mode. A positive one pages older with the saved sync tag and the "timehistory" mode, 10
        // rows each time.
        Timber.i("doGetTimeCommentsByNoticeIdApi >>> ");

        if (timestamp <= 0L) {
            syncTag = "";
            ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, 10, "newest", null, "create_time", "timereflush", "");
        } else {
            ContactDataHelper.getCommentsByNoticeId(noticeDef.getNoticeBoardId(), "", 0, timestamp, 10, "newest", null, "create_time", "timehistory", syncTag);
        }
    }

    /**
     * The data is the id of the user whose flower entry was removed; it matches entries by their
     * opt org user id, and only while the flower tab is shown.
     */
    private void deleteNoticeFlowerApiResult(String optuid) {

        Timber.i("deleteNoticeFlowerApiResult >>> optuid = %s", optuid);

        if (TextUtils.isEmpty(optuid)) {
            return;
        }

        resetRefreshFlags();

        if (flowerComments != null && curListType == 2) {
            for (NoticeCommentsDef def : flowerComments) {
                if (TextUtils.equals(def.getOptOrgUserId(), optuid)) {
                    flowerComments.remove(def);
                    break;
                }
            }

            notifyListChanged(flowerComments, curListType, false);
        }

        // An emptied list reloads the current tab from the server.
        if (flowerComments.size() <= 0) {
            reloadNetCommentsData();
        }

        doGetNoticeCommentsDataByReflushApi();
    }


    /**
     * Fetches the notice comment data without the flag the first argument turns off; called on
     * most refresh paths.
     */
    private void doGetNoticeCommentsDataByReflushApi() {
        Timber.i("doGetNoticeCommentsDataByReflushApi >>> ");
        OrgDataManager.getNoticeCommentsData(false, getMyUid(), noticeDef.getNoticeBoardId());
    }

    /**
     * Passes the picked file URI and the current text to the upload screen, whose result returns
     * as code 12293.
     */
    private void onUploadFileResult(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                UIHelper.startUploadFileActivity(this, uri.toString(), inputHelper.getText());
            }
        }
    }

    /**
     * Keeps description and colour for the later send, then uploads the file under a random id.
     */
    private void onSelectFileResult(Intent data) {
        Timber.i("onSelectFileResult >>> data = %s", data);

        if (data == null) {
            return;
        }

        String path = data.getStringExtra("file_path");
        fileDesc = data.getStringExtra("file_desc");
        fileDescColor = data.getStringExtra("file_color");

        uploadNoZip(UUID.randomUUID().toString(), path, "");
    }

    /**
     * Accounts for the one list header. For example, with 5 items and a target index of 2 it
     * selects row 3; for the last index 4, 5 is not below 5, so it selects 4. Negative positions
     * mean nothing is pending.
     */
    private void scrollToPosition(int position) {
        Timber.i("setSelection >>> position = %s", position);

        if (adapter == null || listView == null || position < 0) {
            return;
        }
        if (position + 1 < adapter.getCount()) {
            listView.setSelection(position + 1);
        } else {
            listView.setSelection(position);
        }
    }

    /**
     * Flower ranking uses the same widening limit. Its result arrives as
     * WB_GET_FLOWER_RANKING_LIST_API rather than through the comment map.
     */
    private void doGetFlowerCommentsApi(boolean isNextPage) {

        Timber.i("doGetFlowerCommentsByNoticeIdApi >>> ");

        if (!isNextPage) {
            flowerPage = 1;
        } else {
            flowerPage++;
        }

        OrgDataManager.getFlowerRankingList(getMyUid(), noticeDef.getNoticeBoardId(), flowerPage * 10);
    }

    /**
     * A notice that is not overdue can always be shown. An overdue one can be shown only when its
     * source org (relay org, or else creating org) is this org and the user has
     * MANAGE_OVERDUE_NOTICE authority; a missing relation counts as no authority.
     */
    private boolean checkOverdueAuth(boolean isOverdue) {
        Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);
        String orgId = noticeDef.getRelayOrgId();
        boolean canDisplay;
        orgId = TextUtils.isEmpty(orgId) ? noticeDef.getCreateOrgId() : orgId;
        OrgRelationDef rdef = ContactDataHelper.getOrgRelation(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if (rdef == null) {
            rdef = new OrgRelationDef();
        }
        if (!isOverdue) {
            canDisplay = true;
        } else if (TextUtils.equals(orgId, noticeDef.getOrgId()) && rdef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
            canDisplay = true;
            Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
        } else {
            canDisplay = false;
        }

        return canDisplay;
    }

    /**
     * The delete and overdue flags are true when the response text contains those key names.
     */
    private void enterOrgNoticeInfoApiResult(String data) {

        initRightMenu();

        boolean isDelete = data.contains("is_delete");
        boolean isOverdue = data.contains("is_overdue");

        Timber.i("enterOrgNoticeInfoApiResult >>> is_delete = %s, is_overdue = %s", isDelete, isOverdue);
        // A deleted notice, or an overdue one the user may not manage, is dropped from both
        // shortcut history types. An error event is posted and the screen closes after a toast.
        if (isDelete || !checkOverdueAuth(isOverdue)) {

            ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
            ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());

            WBEventBus.post(WBEventBus.WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);

            if (isDelete) {
                ToastUtils.show(this, "该公告已被删除");
            } else if (isOverdue) {
                ToastUtils.show(this, "该公告已过期");
            }

            finish();
        } else {
            // An overdue notice that a manager may still see stays open, with the input bar and
            // header switched to overdue state.
            if (isOverdue) {
                noticeDef.setIsOverdue(isOverdue);
                inputHelper.setNoticeState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
                headerHelper.setNoticeDef(noticeDef);
            }
        }
    }


    /**
     * Validates the list, the network and the throttle in that order, then compresses and sends
     * only the first entry's path, description and colour.
     */
    private void sendPhotos(final List<ContentValues> valuesArrayList) {
        Timber.i("doSendPhotoApi >>> images = %s", valuesArrayList);

        if (valuesArrayList == null || valuesArrayList.size() <= 0) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkOperateFrequency()) {
            return;
        }

        ContentValues values = valuesArrayList.get(0);

        String filePath = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");
        uploadFile(filePath, desc, descColor);

    }

    /**
     * Reads the file and its base64 data on a worker thread so the UI thread is not blocked. The
     * upload result arrives as WB_UPLOAD_RES_API and sends the file comment.
     */
    private void uploadNoZip(final String id, final String path, final String format) {
        Timber.i("doUploadNoZipApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = FileUtils2.getFileInfo(path);
                int length = ContentValuesUtils.getInteger(values, "file_size");
                String fileName = ContentValuesUtils.getString(values, "file_name");
                String data64 = ContentValuesUtils.getString(values, "data64");
                OrgDataManager.uploadRes(getMyUid(), id, 1, "noticeCommentsFile", fileName, data64, path, format, null);
            }
        }).start();
    }

    /**
     * Builds flower entries from the ranking JSON: "dn" into the display name, "txt" into the
     * text, "ab_url" into the avatar, "uid" into the opt user id, and "ct" into the time.
     */
    private void parseFlowerComments(String data) {
        JSONObject dataJson = JsonUtils.parse(data);
        JSONObject bodyJson = JsonUtils.getJSONObject(dataJson, "data");

        // The footer compares the list size with this top-level value.
        int count = JsonUtils.getInt(dataJson, "client_cmd_id");

        JSONArray flowerArray = JsonUtils.getJSONArray(bodyJson, "comments");
        // An empty or missing array leaves the old list and the stale flag unchanged, and only
        // re-renders.
        if (flowerArray != null && flowerArray.length() > 0) {
            if (flowerComments != null) {
                flowerComments.clear();
            } else {
                flowerComments = new ArrayList<>();
            }

            for (int i = 0; i < flowerArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getArrayItem(flowerArray, i);
                String dn = JsonUtils.getString(jsonObject, "dn");
                String txt = JsonUtils.getString(jsonObject, "txt");
                int n = JsonUtils.getInt(jsonObject, "n");
                String uid = JsonUtils.getString(jsonObject, "uid");
                String ab = JsonUtils.getString(jsonObject, "ab_url");
                Long cTime = JsonUtils.getLong(jsonObject, "ct");

                NoticeCommentsDef def = new NoticeCommentsDef();

                def.setDisplayName(dn);
                def.setTextContent(txt);
                def.setAvatarThumbnailUrl(ab);
                def.setOptOrgUserId(uid);
                def.setCommentTime(cTime);

                flowerComments.add(def);
            }
            // 通知界面更新
            notifyListChanged(flowerComments, 2, false);

            // Zero entries marks the footer empty; fewer than the count turns load-more off;
            // otherwise load-more stays on.
            if (flowerComments.size() == 0) {
                loadMoreFinish(true, false);
            } else if (flowerComments.size() < count) {
                loadMoreFinish(false, false);
            } else {
                loadMoreFinish(false, true);
            }

            flowerNeedRefresh = false;
        } else {
            notifyListChanged(flowerComments, 2, false);
        }
    }

    @Override
    public void onCommentTabChanged(int id) {
        switch (id) {
            case R.id.notice_comm_radio_time:
                curListType = 0;
                loadTimeList();
                break;

            case R.id.notice_comm_radio_praise:
                curListType = 1;
                loadPraiseList();
                break;

            case R.id.notice_comm_radio_reply:
                curListType = 3;
                loadReplyList();
                break;

            case R.id.notice_comm_radio_hot:
                curListType = 4;
                loadHotList();
                break;
            case R.id.notice_comm_radio_rose:
                curListType = 2;
                loadFlowerList();
                break;
            case R.id.notice_comm_radio_mine:
                curListType = 5;
                loadMineList();
                break;

            default:
                break;
        }
    }

    /**
     * The data is the deleted comment's id; it is removed from the current tab, every tab is
     * marked stale and the counters are refetched.
     */
    private void deleteNoticeCommentsApiResult(String taskid) {

        Timber.i("deleteNoticeCommentsApiResult >>> commentId = %s", taskid);
        deleteLocalCommentItem(taskid);

        resetRefreshFlags();

        doGetNoticeFrequentRefreshDataApi();
    }

    /**
     * Compression runs first. Only an existing compressed file is sent, with its size, name and
     * base64 content; errors are dropped silently.
     */
    private void uploadFile(final String path, final String desc, final String descColor) {

        ImageCompressor.compress(NoticeCommentActivity3.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ContactDataHelper.sendPicComment(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputHelper.isAnonymous(), path, desc, descColor, file.length(), file.getName(), FileUtils2.encodeFile(file), orgDisplayName, userOrgName, myDisplayName, false);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only the "o_url" value is used, as the file URL for the file comment.
     */
    private void onUploadResApiResult(JSONObject object) {

        if (object == null) {
            return;
        }

        Timber.i("onUploadResApiResult >>> object = %s", object);

        String oUrl = JsonUtils.getString(object, "o_url");
        String bUrl = JsonUtils.getString(object, "b_url");
        String tag = JsonUtils.getString(object, "tag");
        String path = JsonUtils.getString(object, "path");
        String type = JsonUtils.getString(object, "type");
        doSendFileApi(oUrl);
    }

    /**
     * Checks data, network and throttle; reads the video URL, description and colour from the
     * recorder result.
     */
    private void doSendVideoApi(Intent data) {

        Timber.i("doSendVideoApi >>> data = %s", data);

        if (data == null) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (!checkOperateFrequency()) {
            return;
        }

        String localUrl = data.getStringExtra("weibang.intent.action.VIDEO_URL");
        String videoDesc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
        String videoColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");

        ContactDataHelper.sendVideoComment(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputHelper.isAnonymous(), videoDesc, videoColor, localUrl, orgDisplayName, userOrgName, myDisplayName);
    }

    /**
     * Requests the bill for a flower gift. The note is trimmed, and the reply opens the pay or
     * balance dialog.
     */
    private void getGiveFlowerDeductInfo(boolean broadCase, int number, String videoDesc) {
        Timber.i("getGiveGlowerByVideoLiveDeductInfoApi >>> orgChecked = %s, count = %s, note = %s", broadCase, number, videoDesc);
        OrgDataManager.getGiveFlowerDeductInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), orgDisplayName, myDisplayName, userOrgName, userLevel.getValue(),broadCase, number, noticeDef.getNoticeBoardTitle(), videoDesc.trim(), false);

    }

    /**
     * Reads the bill from the "data" object. A not-enough-balance value of 1 offers a top-up;
     * otherwise the pay confirmation shows the cached balance.
     */
    private void showDeductInfoDialog(String data) {
        JSONObject dataJson = JsonUtils.getJSONObject(JsonUtils.parse(data), "data");
        String deductInfoId = JsonUtils.getString(dataJson, "deduct_info_id");
        // A nonzero value lets the confirmation pay without asking for the password.
        boolean freePsd = JsonUtils.getInt(dataJson, "flower_free_password") != 0;
        String displayText = JsonUtils.getString(dataJson, "display_text");
        int notEnoughBalance = JsonUtils.getInt(dataJson, "not_enough_balance");
        Timber.i("display_text = %s", displayText);
        if (notEnoughBalance == 1) {
            showBalanceNotEnoughDialog();
        } else {
            showDeleteConfirm(displayText, accountBalance, deductInfoId, freePsd);
        }
    }

    /**
     * The reply is handled under WB_PRAISE_NOTICE_COMMENT.
     */
    private void praiseNoticeComment(String noticeId, String commentId) {

        Timber.i("doPraiseNoticeCommentApi >>> noticeID = %s, commentID = %s", noticeId, commentId);
        ContactDataHelper.praiseNoticeComment(false, noticeId, commentId);
    }

    /**
     * A null list becomes empty. When comments are hidden, the given list, which may be a cached
     * tab list, is cleared before reaching the adapter.
     */
    private void notifyListChanged(List<NoticeCommentsDef> list, int type, boolean refresh) {

        Timber.i("notifyDataSetChanged >>> mCurListType = %s", type);

        if (list == null) {
            list = new ArrayList<>();
        }

        if (noticeDef.isCommentNotDisplay()) {
            list.clear();
        }

        if (adapter != null) {
            adapter.updateData(list, type);
        }

        // Hint choice: hidden comments show the closed text. Otherwise an empty list shows a
        // loading or empty text, worded for flowers when type is 2, and any rows clear the hint.
        if (noticeDef.isCommentNotDisplay()) {
            headerHelper.setCommentHint("评论功能已关闭");
        } else if (list.size() <= 0) {
            if (2 == type) {
                headerHelper.setCommentHint(refresh ? "送花记录加载中" : "暂无送花记录");
            } else {
                headerHelper.setCommentHint(refresh ? "评论加载中" : "暂无评论");
            }
        } else {
            headerHelper.setCommentHint("");
        }

    }

    /**
     * Forwards to the load-more container when it exists; the first flag marks an empty result and
     * the second says whether more can load.
     */
    private void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }

    }

    /**
     * Deletes from the tab being shown; the flower tab (2) has its own removal path.
     */
    private void deleteLocalCommentItem(String id) {

        Timber.i("doLocalDeleteCommentItem >>> commentId = %s", id);

        if (curListType == 0) {
            deleteLocalItemById(timeComments, id);

        } else if (curListType == 1) {
            deleteLocalItemById(praiseComments, id);

        } else if (curListType == 3) {
            deleteLocalItemById(replyComments, id);

        } else if (curListType == 4) {
            deleteLocalItemById(hotComments, id);
        } else if (curListType == 5) {
            deleteLocalItemById(mineComments, id);
        }
    }

    /**
     * Removes the first comment with the id, re-renders, and reloads from the server once the list
     * is empty. An empty id changes nothing.
     */
    private void deleteLocalItemById(List<NoticeCommentsDef> list, String id) {

        Timber.i("doDeleteLocalItemByID >>> mCurListType = %s", curListType);

        if (list != null) {

            if (TextUtils.isEmpty(id)) {
                return;
            }

            for (NoticeCommentsDef def : list) {
                if (TextUtils.equals(def.getCommentId(), id)) {
                    list.remove(def);
                    // Breaking right after the removal ends the loop before it can iterate the
                    // changed list.
                    break;
                }
            }

            notifyListChanged(list, curListType, false);

            if (list.size() <= 0) {
                reloadNetCommentsData();
            }
        }
    }

    /**
     * Builds the long-press menu from the comment and this user's rights. The dialog is titled
     * with the commenter's name and is shown even when no item applies.
     */
    private void showCommentMenu(final NoticeCommentsDef comment) {
        if (comment == null) {
            return;
        }

        List<ListMenuItem> items = new ArrayList<>();
        // Flower entries have no copy item. Picture, video and voice comments copy their
        // description, text comments copy their text, and other types copy nothing.
        if (!comment.isFlower()) {
            ListMenuItem copy = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if (comment.getCommentType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getValue() || comment.getCommentType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getValue() || comment.getCommentType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getValue()) {
                        ClipboardUtils.copy(NoticeCommentActivity3.this, comment.getDescText());
                        ToastUtils.show(NoticeCommentActivity3.this, "内容已复制到剪切板");

                    } else if (comment.getCommentType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getValue()) {
                        ClipboardUtils.copy(NoticeCommentActivity3.this, comment.getTextContent());
                        ToastUtils.show(NoticeCommentActivity3.this, "内容已复制到剪切板");
                    }
                }
            });
            items.add(copy);
        }

        // Ban and blacklist are offered only for other users' comments.
        if (isBannedToPostComment() && !TextUtils.equals(comment.getMyuid(), getMyUid())) {
            ListMenuItem banned = new ListMenuItem("禁言", new SendMenuItemCallback(this, comment));
            items.add(banned);
        }

        // Blacklisting requires the "GlobalAuditor" role on the locally stored user and a
        // confirmation tip first.
        if (UserInfoDef.getDbUserDef(getMyUid()).getRoleNames().contains("GlobalAuditor") && !TextUtils.equals(comment.getMyuid(), getMyUid())) {
            ListMenuItem backlist = new ListMenuItem("加入黑名单", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtils.showTipDialog(NoticeCommentActivity3.this, "温馨提示", "将该用户加入微邦黑名单以后，该用户将被立即下线并无法登录微邦", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserStatusHelper.addToBlacklist(getMyUid(), comment.getMyuid(), false);
                        }
                    });
                }
            });
            items.add(backlist);
        }

        // Delete follows the server's allow-delete flag from the my-notice-data result.
        if (allowDeleteComment) {
            ListMenuItem delComment = new ListMenuItem("删除该条评论", new DeleteCommentMenuItemCallback(this, comment));

            items.add(delComment);
        }

        ListMenuDialog.show(this, comment.getDisplayName(), items);
    }

    /**
     * The flower dialog receives the comment state and names; confirming requests the bill with
     * the org option, count and note.
     */
    private void showGiveFlowerDialog() {
        DialogUtils.showFlowerInputDialog(this, isCommentEnabled(), myDisplayName, userOrgName, orgDisplayName, new DialogUtils.InputCallback() {

            @Override
            public void onConfirm(String videoDesc, int number, boolean orgChecked) {
                getGiveFlowerDeductInfo(orgChecked, number, videoDesc);
            }
        });
    }

    /**
     * Confirming payment either asks for the login password or, when password-free giving is on,
     * gives the flower at once.
     */
    private void showDeleteConfirm(String message, String balance, final String deductInfoID, final boolean freePsd) {
        DialogUtils.showPayConfirmDialog(this, message, balance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freePsd) {
                    showPwdDialog(NoticeCommentActivity3.this, deductInfoID);
                } else {
                    doGiveFlowerByVideoLiveApi(deductInfoID);
                }
            }
        });
    }

    /**
     * The dialog is stored in a field so the validation event can dismiss it. The checkbox starts
     * unticked for each new dialog.
     */
    public void showPwdDialog(final Activity context, final String deductInfoID) {

        pwdDialog = new ConfirmDialog(context);
        pwdDialog.show();
        pwdDialog.setCanceledOnTouchOutside(true);

        Window window = pwdDialog.getWindow();
        window.setContentView(R.layout.input_pwd_dialog);
        TextView Header = (TextView) window.findViewById(R.id.input_pwd_dialog_header);
        Header.setText("输入登录密码");

        pwdCheckBox = (PrintCheck)window.findViewById(R.id.input_pwd_dialog_cb);
        pwdCheckBox.setChecked(false);
        final EditText passwordEt = (EditText) window.findViewById(R.id.input_pwd_dialog_et);

        window.findViewById(R.id.input_pwd_dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd = passwordEt.getText().toString();
                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.show(context, "请输入登录密码");
                } else {
                    // The password is encoded before it is sent; the check result arrives as
                    // WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API.
                    psd = PasswordEncoder.encode(psd);
                    OrgDataManager.validateGiveFlowerPassword(UserSession.getMyUid(), deductInfoID, psd, false);
                }
                // The field is cleared after each tap, whether or not anything was sent.
                passwordEt.setText("");
            }
        });

        window.findViewById(R.id.input_pwd_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
            }
        });
    }

    /**
     * Completes the gift for the given bill id; success triggers refreshAfterGiveFlower.
     */
    private void doGiveFlowerByVideoLiveApi(String deductInfoId) {
        Timber.i("doGiveFlowerByVideoLiveApi >>> orderId = %s", deductInfoId);
        OrgDataManager.giveFlowerByVideoLive(getMyUid(), deductInfoId, false);

    }

    /**
     * Copies the server's per-user flags onto the notice and into fields: comment and flower
     * permission, praise state, delete right and download right. The comment state is then
     * refreshed.
     */
    private void getMyNoticeDataApiResult(JSONObject data) {

        if (data == null) {
            return;
        }

        Timber.i("getMyNoticeDataApiResult >>> ");

        int myFlower = JsonUtils.getInt(data, "my_flower_number");
        boolean isMyPraise = JsonUtils.getInt(data, "is_my_eulogized") != 0;
        boolean isMyCollect = JsonUtils.getInt(data, "is_my_collect") != 0;
        boolean allowComment = JsonUtils.getInt(data, "allow_comment") != 0;
        boolean allowFlower = JsonUtils.getInt(data, "allow_flower") != 0;
        allowDeleteComment = JsonUtils.getInt(data, "allow_delete_comment") != 0;
        downloadCommentsFile = JsonUtils.getInt(data, "whether_download_comments_file") != 0;
        noticeDef.setAllowComment(allowComment);
        noticeDef.setAllowFlower(allowFlower);

        noticeDef.setIsMyEulogized(isMyPraise);
        if (adapter != null) {
            adapter.setDownloadAuth(downloadCommentsFile);
        }

        updateCommentState();
    }

    /**
     * Hidden comments clear the current tab from view. The input bar and header then get the
     * hidden, enabled and flower flags.
     */
    private void updateCommentState() {
        if (noticeDef.isCommentNotDisplay()) {
            refreshCurrentList();
        }
        inputHelper.setCommentState(noticeDef.isCommentNotDisplay(), isCommentEnabled(), noticeDef.isAllowFlower(), noticeDef.getAnonymousStatus());
        headerHelper.setCommentState(noticeDef.isCommentNotDisplay(), isCommentEnabled(), noticeDef.isAllowFlower());

    }
}
