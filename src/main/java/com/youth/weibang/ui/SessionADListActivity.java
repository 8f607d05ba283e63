/*
 * Shows a pull-to-refresh list of activity ads, each with a title, subtitle, publish time and
 * picture, and opens the ad's target when a row is tapped. Loading is event driven: initData and
 * each pull send a request through SessionDataManager. The reply comes back on the main thread
 * through EventBus in onEventMainThread, which stops the refresh spinner, merges the ads into
 * adList and restores the scroll spot. New ads are inserted at the head of adList, and the scroll
 * position is saved as a distance from the end so it survives those insertions. Registering in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.ui.wechat.AccountBindingActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SessionADListActivity extends BaseActivity {

    public static final String TAG = SessionADListActivity.class.getSimpleName();

    private PullToRefreshListView listView;
    private AdListAdapter adapter;
    /**
     * Image height is the usable screen width divided by this, so a wider screen gives a taller
     * picture.
     */
    private static float itemWidthDivisor = 2.5f;
    private int screenWidth;
    private int imageHeight = 0;
    private List<AdvertisementDef> adList = null;
    /** 滚动的位置 */
    private int savedScrollPosition = 0;
    /**
     * Raised on each pull that asks for more and lowered again on any reply other than 200, so it
     * counts successful pulls; it is never lowered below 1.
     */
    private int page = 1;
    private String currentUserId = "";

    private void stopRefresh() {
        if (listView == null ) return;

        // onRefreshComplete is posted to the view's queue rather than called directly, and the
        // view is checked again when the post runs.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    private void scrollToSavedPosition() {
        // A negative saved position or an empty adapter leaves the scroll alone.
        if (adapter == null || savedScrollPosition < 0) return;

        if (adapter.getCount() <= 0) {
            return;
        }

        listView.post(new Runnable() {
            @Override
            public void run() {
                // Turns the distance from the end back into an index. With 10 rows and the first
                // visible at 3, 7 was saved; after 4 ads are prepended there are 14 rows, and
                // selection 7 lands on the same ad. A saved distance that is not below the count
                // goes to the top.
                if (savedScrollPosition < adapter.getCount()) {
                    listView.getRefreshableView().setSelection(adapter.getCount() - savedScrollPosition);
                } else {
                    listView.getRefreshableView().setSelection(0);
                }
            }
        });
    }

    private void initData(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Subtracts 12dp of margin before dividing. For example, on a 1080px screen where 12dp is
        // 36px, (1080 - 36) / 2.5 = 417.6, which is cast to 417px.
        imageHeight = (int) ((screenWidth - DensityUtils.dipToPx(12.0F, this))/itemWidthDivisor);
        currentUserId = PrefsHelper.getCurrentUserId(getApplicationContext());
        adList = new ArrayList<>();
        // A start time of 0 asks for the first batch; the reply is handled in onEventMainThread.
        SessionDataManager.requestAdList(0L, AdvertisementDef.ADValidType.ALL.ordinal(),4,currentUserId);
    }

    private void initView(){
        setHeaderText("活动列表");
        showHeaderBackBtn(true);
        listView = (PullToRefreshListView) findViewById(R.id.session_refresh_list_view);
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        adapter = new AdListAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Saved only when scrolling stops, as the count minus the first visible
                    // position, so rows prepended later do not shift the remembered ad.
                    savedScrollPosition = adapter.getCount() - absListView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.getCurrentTimeText();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatRefreshLabel(label));
                // With no ads yet, the page counter resets and the first batch is requested again;
                // otherwise the publish time of the head of adList is sent as the starting point.
                if (adList == null || adList.size() <= 0){
                    page = 1;
                    SessionDataManager.requestAdList(0L, AdvertisementDef.ADValidType.ALL.ordinal(),4,currentUserId);
                }else{
                    page++;
                    SessionDataManager.requestAdList(adList.get(0).getPublishTime(), AdvertisementDef.ADValidType.ALL.ordinal(),4,currentUserId);
                }
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, SessionADListActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_ad_list_activity);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name; events with any other
     * option are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_TOP_ADVERTISEMENT_LIST == event.getEventOption()) {
            stopRefresh();
            int code = event.getCode();
            switch (code) {
                // On 200 the ads are prepended, rows redrawn and the scroll spot restored. Code 3
                // rolls back the page and shows the all-loaded toast; any other code only rolls
                // back the page.
                case 200:
                    if (event.getData() != null){
                        @SuppressWarnings("unchecked")
                        List<AdvertisementDef> adList = (List<AdvertisementDef>)event.getData();
                        prependAds(adList);
                    }
                    refreshAdapter();
                    scrollToSavedPosition();
                    break;
                case 3:
                    if(page > 1){page--;}
                    ToastUtils.show(this, "已加载完所有活动列表");
                    break;
                default:
                    if(page > 1){page--;}
                    break;
            }
        }
    }

    /**
     * Each ad is inserted at index 0 in turn, so a batch lands reversed at the head: existing [x]
     * plus incoming [a, b] becomes [b, a, x]. A null or empty batch changes nothing, though adList
     * is still created if it was null.
     */
    private void prependAds(List<AdvertisementDef> list) {
        if (adList == null) {
            adList = new ArrayList<>();
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        for (AdvertisementDef def : list) {
            adList.add(0, def);
        }
    }

    private void refreshAdapter() {
        if (adapter != null ) adapter.notifyDataSetChanged();
    }

    private class AdListAdapter extends BaseAdapter {

        public AdListAdapter() {}

        @Override
        public int getCount() {
            return adList != null ? adList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (adList != null && adList.size() > 0) {
                return adList.get(position);
            }

            // An empty list yields a new AdvertisementDef rather than null, so getView can read
            // fields from the result without a null check.
            return new AdvertisementDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdItemViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.session_activities_item, null);
                holder = new AdItemViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.session_activities_time_pop);
                holder.titleView = (TextView) convertView.findViewById(R.id.session_activities_title_tv);
                holder.contentView = (TextView) convertView.findViewById(R.id.session_activities_content_tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.session_activities_imageview);
                convertView.setTag(holder);
            } else {
                holder = (AdItemViewHolder) convertView.getTag();
            }

            // Every row, whether new or recycled, gets the height computed in initData.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = imageHeight;
            holder.imageView.setLayoutParams(layoutParams);

            final AdvertisementDef info = (AdvertisementDef) this.getItem(position);
            holder.titleView.setText(info.getTitle());
            ImageLoader2.display(holder.imageView, info.getIndexPicture());

            String dateStr = DateUtils.format(info.getPublishTime(), "yyyy-MM-dd HH:mm");

            holder.timeView.setText(dateStr);
            holder.contentView.setText(info.getSubTitle());

            convertView.setOnClickListener(v -> {
                if(info != null){
                    UrlDetail urlDetail = UrlDetailBuilder.build(info.getUrlDetail());
                    // The index URL is compared with a fixed marker value. A match opens account
                    // binding; anything else goes to the QR action handler with the UrlDetail
                    // parsed above.
                    if(TextUtils.equals("http://wechatauth", info.getIndexUrl())){
                        AccountBindingActivity.start(SessionADListActivity.this);
                    }else{
                        UIHelper.handleQRAction(SessionADListActivity.this, QRActionDef.newInsDef(urlDetail, null));
                    }
                }
            });

            return convertView;
        }

        private class AdItemViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView contentView;
            TextView timeView;
        }
    }
}
