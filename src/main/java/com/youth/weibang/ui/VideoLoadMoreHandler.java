/*
 * Handles the list's load-more gesture by asking the server for the videos that come after the
 * last one shown. Paging keys on that video's push id and push time; with no video shown yet it
 * sends an empty id and time 0.
 */
package com.youth.weibang.ui;

import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;

/** VideoSListActivity's load-more: asks for the videos after the last one shown (client_cmd_id 2). */
class VideoLoadMoreHandler implements LoadMoreHandler {
    private final VideoSListActivity activity;

    VideoLoadMoreHandler(VideoSListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        SVideoListDef last = activity.getLastVideo();
        NoticeActionApi.getSystemVideos(activity.getMyUid(), last != null ? last.getPushId() : "", 2,
                last != null ? last.getPushTime() : 0L, 0L);
    }
}
