/*
 * Pull-down handler for VideoRecommendWidget. A refresh is allowed only when the content is at its
 * top. Starting one saves the current row count in widget.pendingCount and requests the history
 * page through RecommendApi.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.RecommendApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * VideoRecommendWidget's pull down (at the top of its bottom-stacked list): loads older videos
 * ("history"), noting how many rows were shown so onRefreshComplete keeps the user's place.
 */
class PullRefreshHandler implements PtrHandler {
    private final VideoRecommendWidget widget;

    PullRefreshHandler(VideoRecommendWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // pendingCount holds the row count before the load, or 0 when no adapter is set yet.
        widget.pendingCount = widget.adapter != null ? widget.adapter.getCount() : 0;
        // The category tag is read from the preferences key home_video_recommend_list on every
        // pull, so a changed tag applies to the next one.
        String tag = PrefsHelper.getString(widget.activity, PrefsHelper.PREF_NAME, "home_video_recommend_list");
        RecommendApi.getThirdCategoryPushCollection(widget.ownerId, tag, "history");
    }
}
