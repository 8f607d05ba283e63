/*
 * Lists the recent danmu of one channel and video, with pull-to-refresh, automatic loading of
 * further pages, and banning of a sender by long-pressing an item. Pages come from
 * loadRecentDanmu: an empty cursor replaces the list through setData, while a saved cursor appends
 * the next page. Each non-empty reply stores data.nextPageCursorId in nextPageCursor for the
 * following loadMore. A long press opens a menu whose entries show a confirm dialog, send a ban
 * request through BarrageApi, and remove the item from the adapter when the reply has data.ok
 * true.
 */
package com.youth.weibang.live.BarrageManage.View;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.player.barrage.BarrageAdapter;
import com.youth.weibang.barrage.core.BarrageItem;
import com.youth.weibang.barrage.core.api.BarrageApi;
import com.youth.weibang.player.theme.ThemeAware;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class RencentBarrageLayout extends FrameLayout implements ThemeAware {

    private RecyclerView recyclerView;
    private BarrageAdapter adapter;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private String channelId = "";
    private String videoId = "";
    private BaseActivity activity;
    /**
     * Empty until a reply with items arrives. It only moves forward on non-empty pages, so an
     * empty page leaves the previous cursor in place.
     */
    private String nextPageCursor= "";

    /**
     * Sends no request itself. Loading starts through loadRecentDanmu or through the pull and
     * load-more gestures set up in init.
     */
    public RencentBarrageLayout(BaseActivity activity, String channelId, String videoId) {
        super(activity);
        this.channelId = channelId;
        this.videoId = videoId;
        init(activity);
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        if (theme == AliyunVodPlayerView.Theme.Blue) {

        } else if (theme == AliyunVodPlayerView.Theme.Green) {

        } else if (theme == AliyunVodPlayerView.Theme.Orange) {

        } else if (theme == AliyunVodPlayerView.Theme.Red) {

        }
        // Asks the adapter to rebind every visible row after a theme change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMore() {
        // Example: after a first page whose reply carries nextPageCursorId "c1", this calls
        // loadRecentDanmu("c1"), and the results are appended.
        loadRecentDanmu(nextPageCursor);
    }

    private void refresh() {
        // An empty cursor makes loadRecentDanmu replace the adapter contents instead of appending.
        loadRecentDanmu("");
    }

    private void confirmGlobalBan(BarrageItem barrageBean) {
        // Only the confirm handler sends the request; the cancel handler is empty.
        DialogUtils.showConfirmDialog(activity, "温馨提示", "确定在全局禁言" +barrageBean.getName()+"吗？禁言后他将不能再在所有视频公告发送弹幕。", "全局禁言", "取消", false, false, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true for the two flags that BannedPersonDetailLayout sets false when
                // lifting a global ban. It sends no channelId, so the ban is not tied to this
                // channel.
                BarrageApi.updateGlobalBan(activity.getMyUid(), true, true, videoId, barrageBean.getUid(), barrageBean.getName(), barrageBean.getContent(), barrageBean.getTime(), activity.getMyNickname(), new ResponseListener() {
                    @Override
                    public void responseData(JSONObject message) {

                        JSONObject data = JsonUtils.getJsonObject(message, "data");
                        Boolean isOk = JsonUtils.getBoolean(data, "ok");
                        if (isOk) {
                            // The sender's item leaves the list only on success. A reply without
                            // ok leaves the list unchanged and shows nothing.
                            adapter.removeItem(barrageBean);
                        }
                    }
                });
            }
        },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    /**
     * The video ban entry is always offered. The global ban entry is added only when
     * isBannedToPost returns true for the current user.
     */
    private void showItemMenu(BarrageItem barrageItem) {

                ArrayList<ListMenuItem> arrayList = new ArrayList<>();
                arrayList.add(new ListMenuItem("本视频禁言", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {

                        confirmVideoBan(barrageItem);
                    }
                }));

                if (isBannedToPost()) {
                    arrayList.add(new ListMenuItem("全局禁言", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {

                            confirmGlobalBan(barrageItem);
                        }
                    }));
                }

        ListMenuDialog.show(activity, "功能", arrayList);
         }

    private void init(BaseActivity activity) {
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_with_header_and_footer_layout, this, true);
        recyclerView = findViewById(R.id.ptr_recyclerView);
        emptyText = findViewById(R.id.ptr_recyclerView_empty_tv);
        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts without data. The long-press listener set next is what routes items
        // to showItemMenu.
        adapter = new BarrageAdapter(this.activity, null);
        recyclerView.setAdapter(adapter);

        adapter.setItemListener(new BarrageAdapter.BarrageItemListener() {
            @Override
            public void onItemLongClicked(BarrageItem barrageItem) {

                showItemMenu(barrageItem);
            }
        });
        ptrFrame = findViewById(R.id.ptr_recyclerView_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this.activity);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh request goes out 500 ms after the refresh begins, on a Handler bound
                // to the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the RecyclerView cannot scroll further up, so
                // a pull in mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        loadMoreContainer = findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load enabled, reaching the end of the list calls onLoadMore, which requests
        // the page after nextPageCursor.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
    }

    /**
     * 加载数据完成
     *
     * @param isEmpty now is empty
     * @param hasMore has more data to load
     */
    private void finishLoadMore(boolean isEmpty, boolean hasMore) {

        // Both callers in this class pass hasMore true, so the footer keeps allowing further loads
        // after every page.
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.onLoadFinished(isEmpty, hasMore);
        }
    }
    /**
     * Reads the stored user record for the current uid. A missing record counts as false.
     */
    private boolean isBannedToPost() {
        UserInfoDef user = UserInfoDef.getDbUserDef(activity.getMyUid());
        return user != null && user.isBannedToPostByNoticeComment();
    }

    /**
     * Same confirm, request and removal flow as confirmGlobalBan, but the ban is scoped to
     * channelId and this video.
     */
    private void confirmVideoBan(BarrageItem barrage) {

        DialogUtils.showConfirmDialog(activity, "温馨提示", "确定在本视频禁言" + barrage.getName() + "吗？禁言后 他将不能再在该视频发送弹幕。", "本视频禁言", "取消", false, false, new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BarrageApi.updateBan(activity.getMyUid(), channelId, true, true, videoId, barrage.getUid(), barrage.getName(), barrage.getContent(), barrage.getTime(), activity.getMyNickname(), new ResponseListener() {
                            @Override
                            public void responseData(JSONObject message) {

                                JSONObject data = JsonUtils.getJsonObject(message, "data");
                                Boolean isOk = JsonUtils.getBoolean(data, "ok");
                                if (isOk) {
                                    adapter.removeItem(barrage);
                                }
                            }
                        });
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }


    /**
     * list must not be null. This replaces the adapter contents rather than appending, toggles the
     * empty text by this list's size, and ends the pull-to-refresh header if a refresh is running.
     */
    public void setData(List<BarrageItem> list) {
        adapter.setData(list, false, false);

        if (list.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(GONE);

        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }


    /**
     * The token comes from the shared PomeloClient instance, and the reply is parsed with
     * BarrageItem.parseList(false, message).
     */
    public void loadRecentDanmu(String cursor) {
        // an empty cursor loads the first page, 20 items per page
        BarrageApi.getRecentDanmu(activity.getMyUid(), PomeloClient.getInstance().getToken(), channelId, cursor, 20, true, new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {

                Timber.i("getRecentDanmu >>> message = ");

                List<BarrageItem> barrageBeanList = BarrageItem.parseList(false, message);
                // The cursor captured by this call, not the current field, decides whether to
                // replace or append. A reply therefore lands in the right mode even if
                // nextPageCursor changed in the meantime.
                if (TextUtils.isEmpty(cursor)) {
                    setData(barrageBeanList);
                    finishLoadMore(barrageBeanList.size() != 0, true);
                } else {
                    adapter.setData(barrageBeanList, true, false);
                    finishLoadMore(barrageBeanList.size() != 0, true);
                }
                // Advancing only on a non-empty page keeps loadMore pointed at the last cursor the
                // server returned.
                if (barrageBeanList!=null && barrageBeanList.size() >0) {
                    JSONObject data = JsonUtils.getJsonObject(message, "data");
                    nextPageCursor = JsonUtils.getString(data,"nextPageCursorId");
                }
            }
        });
    }
}
