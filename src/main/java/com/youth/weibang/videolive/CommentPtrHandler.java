/*
 * Lets PtrFrameLayout start a pull only when the content can be pulled down, then loads according
 * to refreshMode: 0 runs beginRefresh, and any other value runs beginRefreshMy.
 */
package com.youth.weibang.videolive;

import android.view.View;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Pulling the comment list down: loads the older comments of the list shown. */
class CommentPtrHandler implements PtrHandler {
    private final VideoLiveActivity activity;

    CommentPtrHandler(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.refreshMode == 0) {
            activity.beginRefresh();
        } else {
            activity.beginRefreshMy();
        }
    }
}
