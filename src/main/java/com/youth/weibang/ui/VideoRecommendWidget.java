/*
 * Shows a pull-to-refresh list of recommended pushes. The newest entries sit at the bottom, and
 * results from a push-collection API arrive through onApiEvent. loadRecommendList starts a "first"
 * request at most once every three minutes and sends the sync tag saved in preferences. onApiEvent
 * hands successful JSON to handleCategoryResult, which stores the new sync tag, merges entries
 * into videoList according to get_type, toggles the empty view and the red-dot flag, and scrolls
 * to the latest row. The adapter reads the same videoList instance the widget changes, so
 * notifyAdapter must follow every change; each API result also posts a RefreshCompleteRunnable
 * half a second later.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.RecommendApi;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.def.SVideoListDef.PushType;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.SkinHelper;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class VideoRecommendWidget {

    private View rootView;
    ListView listView;

    private TextView   emptyView;

    private PtrClassicFrameLayout ptrFrame;

    /**
     * Shared by reference with the adapter. scrollToLatest treats the last index as the newest
     * entry, which matches the bottom-stacked list.
     */
    private List videoList;
    VideoListAdapter adapter;

    SkinHelper       skinHelper;
    BaseActivity    activity;
    EmojiParser emojiParser;

    /**
     * Read once from the session at construction; every later request sends this value.
     */
    String ownerId = "";
    /**
     * onRefreshComplete subtracts this from the adapter count to pick the row to restore. At 0 the
     * target equals the count, so the bounds check skips the scroll. With 30 rows and a value of
     * 10, row 20 is selected.
     */
    int pendingCount = 0;

    /**
     * videoList, emojiParser and skinHelper must exist before initViews, because the adapter built
     * there keeps the list and reads the parser and skin helper when it binds rows.
     */
    public VideoRecommendWidget(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.ownerId = UserSession.getMyUid();
        videoList = new ArrayList();
        this.emojiParser = new EmojiParser(activity);
        this.skinHelper = SkinHelper.getInstance(activity);
        initViews();
    }

    /**
     * 定位到指定位置
     * @param position 位置
     */
    private void scrollToPosition(int position) {
        Timber.i("setSelection >>> position = %s", position);

        scrollToPositionFromTop(position, 0);
    }

    /**
     * 定位到指定位置顶部的offset
     * @param position 位置
     * @param offset 顶部的offset
     */
    private void scrollToPositionFromTop(int position, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);
        // A position outside 0..count-1 or a negative offset is dropped instead of reaching the
        // list view. For example, with 5 rows, position 5 is ignored.
        if (this.listView != null && this.adapter != null && position >= 0 && adapter.getCount() > position && offset >= 0) {
            this.listView.setSelectionFromTop(position, offset);
        }
    }

    /**
     * The sync tag is saved and the red dot is cleared before any merging. A type of 1 keeps sync
     * results from setting the red dot again.
     */
    private void handleCategoryResult(JSONObject result, int type) {
        Timber.i("getThirdCategoryPushCollectionApiResult >>> ");
        if (result == null) {
            return;
        }
        String getType = JsonUtils.getString(result, "get_type");
        JSONObject data = JsonUtils.getJSONObject(result, "data");
        String syncTag = JsonUtils.getString(data, "sync_tag");
        JSONArray array = JsonUtils.getJSONArray(data, "my_third_category_push_list");
        // 保存sync tag
        PrefsHelper.putString(activity, PrefsHelper.PREF_NAME, "home_video_recommend_list", syncTag);
        // The red dot is cleared on every result. It is set again below only for a non-empty sync
        // result when type is not 1.
        PrefsHelper.putBoolean(activity, PrefsHelper.PREF_NAME, "home_video_rec_red_dot", false);

        // A first load replaces the list instead of merging into it.
        if (TextUtils.equals(getType, "first")) {
            this.videoList.clear();
        }

        Timber.i("getThirdCategoryPushCollectionApiResult >>> get_type = %s", getType);
        List tempList = SVideoListDef.parseArray(array);
        if (tempList != null && tempList.size() > 0) {
            Timber.i("getThirdCategoryPushCollectionApiResult >>> first tempList size = %s", tempList.size());
            if (TextUtils.equals(getType, "first") || TextUtils.equals(getType, "history")) {
                // Inserting each entry at index 0 reverses the parsed order. Parsed [A, B, C]
                // becomes [C, B, A] ahead of the existing rows, so a history page lands above what
                // is already shown.
                for (SVideoListDef def : (List<SVideoListDef>) tempList) {
                    this.videoList.add(0, def);
                }

            } else if (TextUtils.equals(getType, "sync")) {
                Timber.i("getThirdCategoryPushCollectionApiResult >>> sync tempList size = %s", tempList.size());
                // Walks the parsed entries backwards and appends only those not already present,
                // so parsed [A, B, C] is appended as C, B, A. The duplicate test uses
                // SVideoListDef's equals through List.contains.
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    SVideoListDef def = (SVideoListDef) tempList.get(i);
                    if (!videoList.contains(def)) {
                        Timber.i("getThirdCategoryPushCollectionApiResult >>> contains false");
                        this.videoList.add(def);
                    }
                }
            }
            if (TextUtils.equals(getType, "sync") && 1 != type) {
                // 显示红点
                PrefsHelper.putBoolean(activity, PrefsHelper.PREF_NAME, "home_video_rec_red_dot", true);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            // 可能没数据了
            if (TextUtils.equals(getType, "history")) {
                if (emptyView.getVisibility() == View.GONE) {
                    // An empty history page while rows are visible does not show the empty view at
                    // once. It schedules HistoryEmptyCheck 500 ms later instead.
                    new Handler().postDelayed(new HistoryEmptyCheck(this), 500);
                }
            } else if (TextUtils.equals(getType, "first")) {
                Timber.i("getThirdCategoryPushCollectionApiResult >>> empty tv visible");
                // Only an empty first load shows the empty view; an empty sync leaves it as it
                // was.
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        notifyAdapter();

        // History loads keep the current position so older rows stay in view, while first and sync
        // loads jump to the newest row.
        if (TextUtils.equals(getType, "first") || TextUtils.equals(getType, "sync")) {
            scrollToLatest();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        emptyView = (TextView) rootView.findViewById(R.id.video_recommend_empty_tv);

        listView = (ListView) rootView.findViewById(R.id.ptr_listview);

        // Bottom stacking keeps short lists anchored at the bottom, next to the newest entry.
        listView.setStackFromBottom(true);

        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this.activity);
        ptrFrame.setPtrHandler(new PullRefreshHandler(this));

        // Because the adapter holds the same list instance, later changes to videoList appear once
        // notifyAdapter runs.
        adapter = new VideoListAdapter(this, activity, videoList);
        listView.setAdapter(adapter);
    }

    /**
     * 刷新完成
     */
    final void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> ");
        if (ptrFrame == null || adapter == null) {
            return;
        }
        // Acts only while a refresh is running, so a second call after completion does nothing.
        // The header height is used as the top offset so the restored row sits just below the
        // header.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
            // 加载更多完成时，回到原先的定位位置
            scrollToPositionFromTop(adapter.getCount() - pendingCount, ptrFrame.getHeaderHeight());

        }
    }

    /**
     * 通知适配器
     */
    private void notifyAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新请求数据
     */
    public void loadRecommendList() {
        // 清除红点显示
        PrefsHelper.putBoolean(activity, PrefsHelper.PREF_NAME, "home_video_rec_red_dot", false);
        // Throttled through the app-wide last request time: a call within 180000 ms (3 * 60 *
        // 1000) of the previous one only logs. The timestamp is stored before the request is sent,
        // so a request that later fails still counts.
        if ((System.currentTimeMillis() - AppContext.getInstance().getLastRecommendRequestTime()) > 3 * 60 * 1000) {
            AppContext.getInstance().setLastRecommendRequestTime(System.currentTimeMillis());
            String tag = PrefsHelper.getString(activity, PrefsHelper.PREF_NAME, "home_video_recommend_list");
            RecommendApi.getThirdCategoryPushCollection(ownerId, tag, "first");
        } else {
            Timber.i("getThirdCategoryPushCollectionApi >>> < 3 * 60 * 1000");
        }
    }

    /**
     * type is passed through to handleCategoryResult, where a value of 1 keeps sync results from
     * setting the red dot.
     */
    public void onApiEvent(WBEventBus event, int type) {
        if (WBEventOption.WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    // The success time is recorded for any 200 response, even one whose data is
                    // null.
                    AppContext.getInstance().setLastRecommendSuccessTime(System.currentTimeMillis());
                    if (event.getData() != null) {
                        handleCategoryResult((JSONObject) event.getData(), type);
                    }
                    break;
                default:
                    String msg = "";
                    // This null check comes too late to guard anything, because event.getEventOption()
                    // has already been called on it; the data is cast to String on failure.
                    if (event != null) {
                        msg = (String) event.getData();
                    }

                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, msg);
                    }

                    break;
            }

            // Posted for success and failure alike, 500 ms after the result is handled.
            new Handler().postDelayed(new RefreshCompleteRunnable(this), 500);
        } else if (WBEventOption.WB_LOGIN == event.getEventOption()) {
            switch (event.getCode()) {
                // Login codes 6 and 200 both start a home recommend sync through the activity;
                // other codes are ignored.
                case 6:
                case 200:
                    activity.syncHomeVideoRecommendList();
                    break;
            }
        }
    }

    /**
     * 定位到最新
     */
    public void scrollToLatest() {
        // An empty list is skipped, since count - 1 would be -1.
        if (adapter != null && adapter.getCount() > 0) {
            scrollToPosition(adapter.getCount() - 1);
        }
    }



    /**
     * Video列表适配器
     */
    static class VideoListAdapter extends BaseAdapter {
        /**
         * Back-reference used to reach the widget's emoji parser, skin helper and activity.
         */
        final VideoRecommendWidget widget;
        private Context               context;
        private List items;

        public VideoListAdapter(VideoRecommendWidget widget, Context context, List items) {
            this.widget = widget;
            this.context = context;
            this.items = items;
        }

        /**
         * Emoji codes in the body are formatted before the text is set, then the current skin is
         * applied to the view.
         */
        private void bindTitle(TextView titleTv, String body) {
            titleTv.setText(widget.emojiParser.format(body));
            widget.skinHelper.apply(titleTv);
        }

        /**
         * 跳转到指定类型的目标
         */
        final void openPushTarget (SVideoListDef def) {
            // A null def, or a push type other than the three handled here, does nothing.
            if (def != null) {
                if (PushType.WEB_NORMAL_URL == PushType.getType(def.getPushType())) {
                    AppConfig.openWebUrl((Context) widget.activity, def.getTargetUrl(), def.getTitle());
                } else if (PushType.WEB_JS_URL == PushType.getType(def.getPushType())) {
                    AppConfig.openJsWebUrl((Context) widget.activity, def.getTargetUrl(), def.getTitle());
                } else if (PushType.VIDEO == PushType.getType(def.getPushType())) {
                    AppConfig.openVideoList(widget.activity, def.getOrgId(), def.getCategoryId());
                }
            }
        }

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A non-empty list is indexed directly. A blank SVideoListDef is returned only when
            // the list is null or empty.
            return items != null && items.size() > 0 ? items.get(position) : new SVideoListDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final VideoItemHolder holder;

            if (convertView == null) {
                holder = new VideoItemHolder(this);

                convertView = LayoutInflater.from(context).inflate(R.layout.video_s_list_item, null);
                holder.createdTime = (TextView) convertView.findViewById(R.id.video_s_createtime_tv);
                holder.pushTime = (TextView) convertView.findViewById(R.id.video_s_push_time_tv);
                holder.title = (TextView) convertView.findViewById(R.id.video_s_title_tv);
                holder.channelName = (TextView) convertView.findViewById(R.id.video_channel_name_tv);
                // Video部分
                holder.videoImageView = (ImageView) convertView.findViewById(R.id.video_s_video_iv);
                holder.videoPlayBtn = convertView.findViewById(R.id.video_s_video_play_btn);
                holder.enterinfoTitle = (TextView) convertView.findViewById(R.id.video_s_enter_info_tv);

                // The holder is stored as the tag, so recycled views skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (VideoItemHolder) convertView.getTag();
            }

            SVideoListDef item = (SVideoListDef) getItem(position);
            bindTitle(holder.title, item.getTitle());
            holder.createdTime.setText(DateUtils.format(item.getCreateTime(), "MM月dd日"));
            if (!TextUtils.isEmpty(item.getChannelName())) {
                // Channel names are wrapped in 《》 marks. An empty name clears the text so a
                // recycled row does not keep the previous one.
                holder.channelName.setText("《" + item.getChannelName() + "》");
            } else {
                holder.channelName.setText("");
            }
            holder.pushTime.setText(DateUtils.format(item.getPushTime(), "MM-dd HH:mm"));
            if (!TextUtils.isEmpty(item.getTopImgUrl())) {
                // 有图片
                int w = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(36.0F, context);
                int h = w / 16 * 9;
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) holder.videoImageView.getLayoutParams();
                fl.height = h;
                fl.width = w;
                holder.videoImageView.setLayoutParams(fl);

                ImageLoader2.loadImage(context, holder.videoImageView, item.getTopImgUrl());
                holder.videoImageView.setVisibility(View.VISIBLE);
                holder.videoPlayBtn.setVisibility(View.VISIBLE);
            } else {
                // Without an image, both the picture and the play button are hidden so a recycled
                // row shows no stale artwork.
                holder.videoImageView.setVisibility(View.GONE);
                holder.videoPlayBtn.setVisibility(View.GONE);
            }
            holder.enterinfoTitle.setText(item.getEnterDes());

            // A new listener on each bind ties the click to this row's item, not to the recycled
            // view's earlier item.
            convertView.setOnClickListener(new VideoItemClickListener(this, item));
            return convertView;
        }
    }
}
