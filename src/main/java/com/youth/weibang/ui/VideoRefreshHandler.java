/*
 * Wires VideoSListActivity's pull-to-refresh to a fresh server request for the list from its
 * start, with an empty push id and both times 0. The new list comes back through the activity, not
 * through this handler.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.api.NoticeActionApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** VideoSListActivity's pull-to-refresh: asks for the list from its start again (client_cmd_id 1). */
class VideoRefreshHandler implements PtrHandler {
    private final VideoSListActivity activity;

    VideoRefreshHandler(VideoSListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, so a pull starts only when the content view cannot
        // scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        NoticeActionApi.getSystemVideos(activity.getMyUid(), "", 1, 0L, 0L);
    }
}
