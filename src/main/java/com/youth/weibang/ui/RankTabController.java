/*
 * Adapts RankPanel to the method names the live screen calls. Each public method forwards to one
 * RankPanel method: clear maps to onCommentClosed and addLikedId to onCommentPraised. It keeps no
 * state of its own, so every effect and every ordering rule lives in RankPanel.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.view.View;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.List;

/** The rank tab of the live screen: RankPanel under the names VideoLiveActivity calls. */
public class RankTabController extends RankPanel {

    public RankTabController(Activity activity, View rankTabView, int theme, OrgNoticeBoardListDef1 noticeDef, String myUid) {
        super(activity, rankTabView, theme, noticeDef, myUid);
    }

    /** The rose givers of the rank, which the screen shows in turn as danmaku. */
    public List getHotComments() {
        return getRoseComments();
    }

    public void clear() {
        onCommentClosed();
    }

    public void setNotice(OrgNoticeBoardListDef1 noticeDef) {
        setNoticeDef(noticeDef);
    }

    public void setLikedIds(List likedIds) {
        setPraiseIds(likedIds);
    }

    public void updateLikedIds(List likedIds) {
        updatePraiseIds(likedIds);
    }

    public void addLikedId(String commentId) {
        onCommentPraised(commentId);
    }

    /**
     * Only true triggers a refresh. False does nothing, so no call here ever stops refreshing.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (enabled) {
            refresh();
        }
    }
}
