/*
 * Keeps three lists for the rank tab: roseComments from the flower ranking reply, hotComments from
 * the hot comments reply, and items. rebuild fills items with the roses followed by the hot
 * comments for the adapter. Requests are sent through OrgDataManager, and the host page must pass
 * their replies to onEvent. roseComments is the only list read and written under its own lock.
 * Once commentClosed is set, hot comments are kept out and the empty text changes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 视频播放页的 "排行" 页: 送花排行在前 (每人送花总数从多到少), 点赞最多的评论在后。
 * 数据的应答由页面转给 onEvent; 送花排行也供页面轮播送花弹幕 (getRoseComments)。
 */
public class RankPanel {

    /** 送花排行取的人数 */
    private static final int ROSE_RANK_COUNT = 10;

    private final Activity activity;
    private final String myUid;
    /**
     * Replaceable through setNoticeDef. Every request reads the notice id from it at call time,
     * and a null def gives an empty id, which stops requests.
     */
    private OrgNoticeBoardListDef1 noticeDef;

    private final ListView listView;
    private final TextView emptyView;
    private final VideoLiveAdapter adapter;

    private final List<VideoLiveCommentDef> items = new ArrayList<>();
    private final List<VideoLiveCommentDef> roseComments = new ArrayList<>();
    private final List<VideoLiveCommentDef> hotComments = new ArrayList<>();
    /**
     * Shared with the adapter by reference; setPraiseIds replaces both together.
     */
    private List<String> praiseIds = new ArrayList<>();
    /**
     * This class only ever sets it to true; nothing here reopens comments.
     */
    private boolean commentClosed = false;

    public RankPanel(Activity activity, View rankTabView, int theme, OrgNoticeBoardListDef1 noticeDef, String myUid) {
        this.activity = activity;
        this.noticeDef = noticeDef;
        this.myUid = myUid;

        listView = rankTabView.findViewById(R.id.video_rank_listview);
        emptyView = rankTabView.findViewById(R.id.video_rank_empty_tv);
        emptyView.setTextColor(Color.parseColor(ThemeUtils.getThemeColor(theme)));

        // 模式 1: 显示点赞数, 送花条目带彩色名字
        adapter = new VideoLiveAdapter(activity, items, 1);
        adapter.setPraiseIds(praiseIds);
        listView.setAdapter(adapter);
        // Runs before any data arrives, so the empty text shows at once.
        updateView();
    }

    public void setListener(VideoLiveAdapter.OnCommentActionListener listener) {
        adapter.setListener(listener);
    }

    public void setNoticeDef(OrgNoticeBoardListDef1 noticeDef) {
        this.noticeDef = noticeDef;
    }

    private String getNoticeId() {
        return noticeDef != null ? noticeDef.getNoticeBoardId() : "";
    }

    /** 重新取送花排行 */
    public void loadRanking(boolean fromPlayer) {
        if (TextUtils.isEmpty(getNoticeId())) {
            return;
        }
        // Asks for the top ROSE_RANK_COUNT (10) senders; the reply reaches onRoseRanking through
        // onEvent.
        OrgDataManager.getFlowerRankingListSample(myUid, getNoticeId(), ROSE_RANK_COUNT);
    }

    /** 切到排行页: 送花排行和热门评论都重新取 */
    public void refresh() {
        if (TextUtils.isEmpty(getNoticeId())) {
            return;
        }
        loadRanking(true);
        // Once comments are closed the hot comments are skipped, but the ranking still reloads.
        if (!commentClosed) {
            OrgDataManager.getNoticeHotComments(myUid, getNoticeId(), true);
        }
    }

    public void onResume() {
        // Only the flower ranking reloads on resume; the hot comments keep their last state.
        loadRanking(true);
    }

    /** 评论不显示时, 排行里也不再列出评论 */
    public void onCommentClosed() {
        // Also clears the hot comments already shown and redraws, so the list keeps only the
        // roses, or shows 评论功能已关闭 when there are none.
        commentClosed = true;
        hotComments.clear();
        rebuild();
    }

    /** 送花排行 (计时器线程也会读, 给出副本) */
    public List<VideoLiveCommentDef> getRoseComments() {
        synchronized (roseComments) {
            return new ArrayList<>(roseComments);
        }
    }

    public void setPraiseIds(List<String> praiseIds) {
        // Null becomes a new empty list, so the adapter always gets a list.
        this.praiseIds = praiseIds != null ? praiseIds : new ArrayList<String>();
        adapter.setPraiseIds(this.praiseIds);
        adapter.notifyDataSetChanged();
    }

    public void updatePraiseIds(List<String> praiseIds) {
        setPraiseIds(praiseIds);
    }

    /** 某条评论被我点赞成功: 热门评论里的点赞数加一并重排 */
    public void onCommentPraised(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // Every hot comment with that id gets one more praise and is marked as mine; the roses are
        // not touched. Example: with counts 5, 4, 4 and the second one praised, it becomes 5 and
        // stays after the first, because the sort is stable.
        for (VideoLiveCommentDef def : hotComments) {
            if (TextUtils.equals(commentId, def.getCommentId())) {
                def.setEuCount(def.getEuCount() + 1);
                def.setMyPraise(true);
            }
        }
        sortHotComments();
        rebuild();
    }

    /**
     * Handles the four replies this panel needs and ignores the rest. Failures are silent, except
     * for deleting flowers, which shows a toast.
     */
    public void onEvent(WBEventBus event) {
        if (event == null) {
            return;
        }
        WBEventBus.WBEventOption option = event.getEventOption();
        if (WBEventBus.WBEventOption.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == option) {
            if (event.getCode() == 200 && event.getData() != null) {
                onRoseRanking(event.getData().toString());
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == option) {
            if (event.getCode() == 200 && event.getData() != null) {
                onHotComments(event.getData().toString());
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_COMMENTS_API == option) {
            if (event.getCode() == 200 && event.getData() != null) {
                // The reply data is taken as the deleted comment's id.
                removeHotComment(event.getData().toString());
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_NOTICE_FLOWER_API == option) {
            if (event.getCode() != 200) {
                ToastUtils.show(activity, "删除失败");
            } else if (event.getData() != null) {
                // The data is a uid, and every rose entry from that sender is removed.
                removeRoses(event.getData().toString());
            }
        }
    }

    /**
     * Expects the reply to hold data.comments. The whole ranking is replaced under the lock rather
     * than merged.
     */
    private void onRoseRanking(String text) {
        JSONObject root = JsonUtils.parse(text);
        JSONObject data = JsonUtils.getJSONObject(root, "data");
        List<VideoLiveCommentDef> roses = VideoLiveCommentDef.parseFlowerArray(JsonUtils.getJSONArray(data, "comments"));
        Timber.i("onRoseRanking >>> size = %s", roses.size());
        synchronized (roseComments) {
            roseComments.clear();
            roseComments.addAll(roses);
        }
        rebuild();
    }

    private void onHotComments(String text) {
        // A reply that arrives after comments closed, or for a notice marked not to display
        // comments, is dropped so closed comments do not come back.
        if (commentClosed || (noticeDef != null && noticeDef.isCommentNotDisplay())) {
            return;
        }
        JSONObject root = JsonUtils.parse(text);
        List<VideoLiveCommentDef> defs = VideoLiveCommentDef.parseArray(JsonUtils.getJSONArray(root, "data"));
        Timber.i("onHotComments >>> size = %s", defs.size());
        // Replaced as a whole, then sorted by praise count before the redraw.
        hotComments.clear();
        hotComments.addAll(defs);
        sortHotComments();
        rebuild();
    }

    private void removeHotComment(String commentId) {
        // Removes through the iterator, which is how an ArrayList can be changed while it is being
        // looped over.
        Iterator<VideoLiveCommentDef> it = hotComments.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(commentId, it.next().getCommentId())) {
                it.remove();
            }
        }
        rebuild();
    }

    private void removeRoses(String uid) {
        synchronized (roseComments) {
            Iterator<VideoLiveCommentDef> it = roseComments.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(uid, it.next().getUid())) {
                    it.remove();
                }
            }
        }
        rebuild();
    }

    private void sortHotComments() {
        // Sorts by euCount in descending order: 3, 9, 5 becomes 9, 5, 3, and equal counts keep
        // their order.
        Collections.sort(hotComments, (a, b) -> b.getEuCount() - a.getEuCount());
    }

    /**
     * Rebuilds items from scratch on every change: the roses first, copied under the lock, then
     * the hot comments. The adapter holds items itself, so the notify must follow.
     */
    private void rebuild() {
        items.clear();
        synchronized (roseComments) {
            items.addAll(roseComments);
        }
        items.addAll(hotComments);
        adapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * The empty text depends on commentClosed: 评论功能已关闭 when closed, otherwise 暂无排行. The list and
     * the empty text are never shown together.
     */
    private void updateView() {
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(commentClosed ? "评论功能已关闭" : "暂无排行");
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
