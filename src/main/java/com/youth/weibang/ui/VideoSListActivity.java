/*
 * Shows a pull-to-refresh list of system live videos that grows as the user scrolls. requestVideos
 * creates the backing list and sends the fetch before initViews hands that same list to
 * VideoListAdapter, so the order of calls in onCreate matters. Replies come back as
 * WB_GET_SYSTEM_VIDEOS_API bus events. handleVideoListResult reads client_cmd_id from the JSON to
 * tell a refresh (1) from a load-more page (2), then replaces or extends the list in place and
 * tells the refresh and load-more widgets the work is done.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.utils.JsonUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VideoSListActivity extends BaseActivity {
    public static final String TAG = VideoSListActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    ListView listView;
    private VideoListAdapter videoAdapter;
    /**
     * Owned here and shared with the adapter. After initViews it is cleared and refilled rather
     * than replaced, so the adapter keeps seeing the current data.
     */
    private List videoList;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private int pageNo = 0;

    /**处理获取系统视频列表的结果**/
    private void handleVideoListResult(String dataString){
        Timber.i("getSystemVideosApiResult >>> dataString = %s", dataString);

        // Empty data returns early, so neither widget is told to finish in that case.
        if (TextUtils.isEmpty(dataString)) return;

        try {
            JSONObject dataObject = new JSONObject(dataString);
            int clientCmdId = JsonUtils.getInt(dataObject, "client_cmd_id");
            JSONArray jsonArray = JsonUtils.getJsonArray(dataObject, "data");
            List list = SVideoListDef.parseArray(jsonArray);

            // Any other command id is ignored, and a malformed JSON string only has its stack
            // trace printed.
            if(1 == clientCmdId){
                onRefreshList(list);
                finishRefresh();
            }
            else if(2 == clientCmdId){
                appendList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**上拉加载完成处理**/
    private void onLoadMoreFinish(boolean isNone, boolean isHasMore){
        // The first flag says the result was empty and the second whether more pages may follow.
        // Nothing happens if the container has not been set up yet.
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore= %s",
                isNone, isHasMore);

        if (null != loadMoreContainer){
            loadMoreContainer.loadMoreFinish(isNone, isHasMore);
        }
    }

    /**获取直播列表**/
    private void requestVideos(){
        videoList = new ArrayList();

        NoticeActionApi.getSystemVideos(getMyUid(), "", 1, 0L, 0L);
    }

    /**下拉刷新**/
    private void onRefreshList(List list){
        if (null != videoList){
            videoList.clear();
        }

        // A null or empty page leaves the list empty, and the load-more footer is told there is no
        // data and nothing more.
        if (null != list && list.size() > 0){
            videoList.addAll(list);
        }

        notifyAdapter();

        if (null != list && list.size() > 0){
            onLoadMoreFinish(false, true);
        }else {
            onLoadMoreFinish(true, false);
        }
    }

    /**上拉加载，追加列表**/
    private void appendList(List list){
        if (null != list && list.size() > 0){
            videoList.addAll(list);
        }
        notifyAdapter();

        if (null != list && list.size() > 0){

            onLoadMoreFinish(false, true);
        }else {
            onLoadMoreFinish(false, false);
        }
        // If the whole list holds exactly one item after appending, the footer is told the result
        // is empty with nothing more, which overrides the call just above.
        if (videoList.size() == 1){
            onLoadMoreFinish(true, false);
        }
    }

    /**初始化view**/
    private void initViews(){
        this.setHeaderText("直播列表");
        this.showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.ptr_listview);
        // Disabling transcript mode keeps the list from scrolling to the bottom when items are
        // added.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.setBackgroundColor(Color.WHITE);
        loadMoreContainer.useDefaultFooter();
        // With auto load-more on, the handler fires when the list is scrolled to its end.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new VideoLoadMoreHandler(this));

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        // Ties the last-update time shown in the refresh header to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new VideoRefreshHandler(this));

        videoAdapter = new VideoListAdapter(this, this, videoList);
        listView.setAdapter(videoAdapter);
    }

    /**获取直播列表最后一条**/
    final SVideoListDef getLastVideo(){
        // Returns the last loaded item, or null when the list is empty. The cast means the list
        // must hold only SVideoListDef items.
        if (null != videoList && videoList.size() > 0){
            Object obj = videoList.get(videoList.size() - 1);
            return (SVideoListDef) obj;
        }
        return null;
    }

    /**结束刷新**/
    private void finishRefresh(){
        Timber.i("onRefreshComplete >>> ");

        // Completes the pull-to-refresh only while it is running, so a refresh reply that arrives
        // without a pull leaves the header alone.
        if (null != refreshLayout && null != videoAdapter && refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
    }

    /**通知列表刷新**/
    private void notifyAdapter(){
        if (null != videoAdapter){
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_s_list_activity);
        EventBus.getDefault().register(this);

        requestVideos();
        initViews();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event){

        if (WBEventOption.WB_GET_SYSTEM_VIDEOS_API == event.getEventOption()){
            // Events of this option without data are dropped.
            if (null == event.getData()) return;

            handleVideoListResult((String) event.getData());

        }
    }

}
