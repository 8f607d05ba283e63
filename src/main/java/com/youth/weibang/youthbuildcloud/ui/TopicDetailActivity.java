/*
 * Shows one topic's detail screen. It reads a topic id from the launching Intent, asks ActivityApi
 * for the topic detail, and fills a header (title, org, description, time, image carousel) above a
 * two-column grid of related content. Replies arrive asynchronously as WBEventBus events on
 * onEventMainThread, which dispatches them by option. A loaded detail rebinds the header and
 * starts the first list page, and later pages are appended using the syncTag paging cursor.
 * topicDetail is the shared state that the menus, paging requests and list-edit handlers all read;
 * it holds an empty placeholder until the server answers.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.EventReceiver;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.youthbuildcloud.internal.model.ModifyListItemsDef;
import com.youth.weibang.youthbuildcloud.ui.adapter.CurrencyListAdapter2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicDetailActivity extends TopicBaseActivity {
    /**
     * Requests and replies are matched by this tag: it is sent as the caller id with every API
     * call and compared with getClientCmdId on each reply, so replies meant for other screens are
     * ignored.
     */
    public static final String TAG = TopicDetailActivity.class.getSimpleName();

    private TextView titleTv;
    private TextView timeTv;
    private TextView orgTv;
    private TextView descTv;
    private TextView actionNumTv;

    private LoopViewPager picViewPager;
    private LinearLayout actionLayout;

    private RecyclerView recyclerView;
    private CurrencyListAdapter2 currencyAdapter;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private GridLayoutManager gridLayoutManager;

    /**
     * Set from the intent extra and cleared by showFirstCreateDialog, so that dialog appears at
     * most once per intent.
     */
    private Boolean firstCreated = false;

    /**
     * Replaced by an empty TopicDetail in bindTopicDetail before the first reply, then by the
     * server's detail in onTopicDetailLoaded.
     */
    private TopicDetail topicDetail = null;

    /**
     * Backing list handed to CurrencyListAdapter2; because it is a field, the adapter rebuilt in
     * onNewIntent receives the same list instance.
     */
    List<CurrencyListItem> currencyItems = new ArrayList<CurrencyListItem>();

    /**
     * Paging cursor from the last list reply; empty means the next reply is a first page, which
     * loadActivities sets for "first" and "refresh".
     */
    private String syncTag = "";

    /**
     * Created in initData; onEventMainThread forwards to it every event whose caller tag equals
     * TAG, and the forward and share menu items send scheme cards through it.
     */
    private EventReceiver eventReceiver = null;

    /**
     * Does not return the detail; the reply comes back as an SWG_GET_TOPIC_DETAIL event handled by
     * onTopicDetailLoaded.
     */
    private void requestTopicDetail(String topicId) {
        ActivityApi.getTopicDetail(TAG, getMyUid(), topicId);
    }

    private void initData() {
        String topicId = getIntent().getStringExtra("weibang.intent.extra.ID");
        this.firstCreated = getIntent().getBooleanExtra("topicFirstCreated", false);

        // Example: a 1080 px wide screen at density 3 gives 1080 - 72 = 1008; integer division
        // then gives 1008 / 16 * 9 = 567 for the height.
        imageWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(24f, this);
        imageHeight = imageWidth / 16 * 9;

        Timber.i("initData >>> topicId = %s, mTopicFirstCreated = %s", topicId, firstCreated);

        eventReceiver = new EventReceiver(this, null, null);

        requestTopicDetail(topicId);

    }

    /**
     * The menu lambdas read the topicDetail field when tapped, not when built, so they see the
     * server detail if it has loaded by then and the empty placeholder otherwise.
     */
    private void showFirstCreateDialog() {
        Timber.i("dlgFirstCreateTopic >>> ");
        firstCreated = false;

        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();
        menuItems.add(new ListMenuItem("创建新资源", () -> {
            TopicActionCreateTypeListActivity.start(TopicDetailActivity.this, topicDetail.getId());
        }));

        menuItems.add(new ListMenuItem("关联已有资源", () -> {
            TopicActionListActivity.start(TopicDetailActivity.this, topicDetail.getOrgId(), topicDetail.getId());
        }));

        menuItems.add(new ListMenuItem("发布主题", () -> {
            TopicPublishSettingActivity.start(TopicDetailActivity.this, topicDetail);
        }));

        ListMenuDialog.showWithMessage(this, getString(R.string.dialog_wb_title), getString(R.string.topic_dlg_first_enter_detail),
                menuItems, true);
    }

    private void showManageDialog() {
        Timber.i("dlgTopicManage >>> ");

        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();

        // Edit, publish, create and link items require MANAGE_TOPIC authority in the topic's org;
        // forward and share depend only on the topic's own flags.
        if (OrgRelationDef.hasAuthority(getMyUid(), topicDetail.getOrgId(), topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)) {

            //编辑主题
            menuItems.add(new ListMenuItem("编辑主题", () -> {
                TopicEditActivity.start(TopicDetailActivity.this, true, topicDetail);
            }));

            //发布主题
            menuItems.add(new ListMenuItem("发布主题", () -> {
                TopicPublishSettingActivity.start(TopicDetailActivity.this, topicDetail);
            }));

            //创建新资源
            menuItems.add(new ListMenuItem("创建新资源", () -> {
                TopicActionCreateTypeListActivity.start(this, topicDetail.getId());
            }));

            //关联已有资源
            menuItems.add(new ListMenuItem("关联已有资源", () -> {
                TopicActionListActivity.start(this, topicDetail.getOrgId(), topicDetail.getId());
            }));

        }

        // Same conditions as canShowMenu, which decides whether the button that opens this dialog
        // is shown.
        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowForward()) {
            //转发
            menuItems.add(new ListMenuItem("转发", () -> {
                // Forward and share differ only in this scheme prefix; the topic id is appended
                // and EventReceiver handles the resulting card.
                String schemeStr = "TopicForword-" + topicDetail.getId();
                eventReceiver.handleSchemeCard(SchemeCardDef.newDef(schemeStr, "", "", "", ""));
            }));
        }

        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowShare()) {
            //分享
            menuItems.add(new ListMenuItem("分享", () -> {
                String schemeStr = "TopicShare-" + topicDetail.getId();
                eventReceiver.handleSchemeCard(SchemeCardDef.newDef(schemeStr, "", "", "", ""));
            }));
        }

        ListMenuDialog.show(this, "功能", menuItems);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void initHeaderView() {

        setHeaderText("主题详情");
        showHeaderBackBtn(true);

        // The header goes into the WrapperAdapter as position 0 of the grid, which setGridSpan
        // always makes full width.
        View headerView = LayoutInflater.from(this).inflate(R.layout.topic_detail_header, null);
        titleTv = (TextView) headerView.findViewById(R.id.topic_detail_title_tv);
        timeTv = (TextView) headerView.findViewById(R.id.topic_detail_time_tv);
        orgTv = (TextView) headerView.findViewById(R.id.topic_detail_org_tv);
        descTv = (TextView) headerView.findViewById(R.id.topic_detail_desc_tv);
        actionNumTv = (TextView) headerView.findViewById(R.id.topic_detail_action_num_tv);
        actionLayout = (LinearLayout) headerView.findViewById(R.id.topic_detail_action_layout);

        picViewPager = (LoopViewPager) headerView.findViewById(R.id.topic_detai_item_vp);


        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        currencyAdapter = new CurrencyListAdapter2(this, currencyItems);
        WrapperAdapter headerWrapperAdapter = new WrapperAdapter(currencyAdapter);

        headerWrapperAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(headerWrapperAdapter);
        // Two columns, so list items sit in pairs unless setGridSpan gives a position the full
        // span.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(gridLayoutManager);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.setAutoLoadMore(true);     //自动加载
        // Auto load-more requests "history", which keeps the current syncTag so the server returns
        // the page after the last one received.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadActivities("history");
            }
        });


        ViewGroup.LayoutParams params = picViewPager.getLayoutParams();
        params.width = this.imageWidth;
        params.height = this.imageHeight;
        picViewPager.setLayoutParams(params);

        // Runs before the server replies, on the placeholder or the previously loaded detail, so
        // the header shows old or empty values until onTopicDetailLoaded binds again.
        bindTopicDetail();

        if (firstCreated) {
            showFirstCreateDialog();
        }

    }

    private void bindTopicDetail() {
        // The placeholder lets the getters below and canShowMenu run before any detail has
        // arrived.
        if (topicDetail == null) {
            topicDetail = new TopicDetail();
        }

        // The right header button is shown only when canShowMenu finds at least one item the
        // dialog would list.
        if (canShowMenu()) {
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManageDialog();
                }
            });
        } else {
            dismissRightBtn();
        }

        titleTv.setText(topicDetail.getName());
        orgTv.setText(topicDetail.getOrgName());
        descTv.setText(topicDetail.getDescription());
        timeTv.setText(DateUtils.formatDate(topicDetail.getMt()));

        // The carousel is hidden when the topic has no top pictures; otherwise it is rebuilt and
        // auto-scrolls.
        if (topicDetail.getTopPicUrls() != null && topicDetail.getTopPicUrls().size() > 0) {
            picViewPager.setVisibility(View.VISIBLE);
            picViewPager.setAdapter(new ViewPagerAdapter(buildPageViews(topicDetail.getTopPicUrls())));
            picViewPager.startAutoScroll();
        } else {
            picViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * True exactly when showManageDialog would add at least one item: manage authority adds four,
     * and a valid topic that allows forwarding or sharing adds one each.
     */
    protected boolean canShowMenu() {
        boolean canShowMenu = false;
        if (OrgRelationDef.hasAuthority(getMyUid(), topicDetail.getOrgId(), topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)) {
            canShowMenu = true;
        } else if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowForward()) {
            canShowMenu = true;
        } else if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowShare()) {
            canShowMenu = true;
        }
        return canShowMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        com.gyf.immersionbar.ImmersionBar.setFitsSystemWindows(this);
        // Registered before initData sends the detail request, so the reply reaches
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initHeaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under EventBus's naming convention this runs on the main thread for each posted WBEventBus.
     * Replies that are not code 200 or carry the wrong data type are dropped without notice.
     */
    public void onEventMainThread(WBEventBus event) {


        if (eventReceiver != null && TextUtils.equals(TAG, eventReceiver.getCallerTag())) {
            eventReceiver.onEvent(event);
        }

        if (WBEventBus.WBEventOption.MODIFY_LIST_ITEMS == event.getEventOption()) {
            if (event.getData() != null && event.getData() instanceof ModifyListItemsDef) {
                onModifyListItems((ModifyListItemsDef) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_TOPIC_DETAIL == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyGetTopicDetail) {
                onTopicDetailLoaded((ResBodyGetTopicDetail) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_CURRENCY_GET_CURRENCY_LIST == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyGetCurrencyList) {
                onCurrencyListLoaded((ResBodyGetCurrencyList) event.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_ADD_TOPIC_ACTIVITIES == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SEND_ORG_NOTICE_MSG == event.getEventOption()) {
            // Adding topic activities or sending an org notice re-fetches the detail, which
            // through onTopicDetailLoaded also reloads the list from its first page.
            if (event.getCode() == 200) {
                requestTopicDetail(topicDetail.getId());
            }
        } else if (WBEventBus.WBEventOption.WB_HANDLE_POP_PAGE_WITH_IDENTIFY == event.getEventOption()) {
            //更新页面
            if (event.getData() != null && event.getData() instanceof String) {
                onPopPageWithIdentify((String) event.getData());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.e("onNewIntent >>> ");
        super.onNewIntent(intent);
        // setIntent makes initData read the new extras; initHeaderView then rebuilds the views,
        // adapter and load-more handler for the new topic.
        setIntent(intent);
        initData();
        initHeaderView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void refreshActivityCount() {

        // Parity of the activity count picks the layout: for example, 5 items are odd, so position
        // 1 takes a full row and the adapter is told to offset by one.
        if ((topicDetail.getActivitiesNumber() & 1) != 0) {
            setGridSpan(true);
            currencyAdapter.setSpanOffset(1);
        } else {
            setGridSpan(false);
            currencyAdapter.setSpanOffset(0);
        }

        if (topicDetail.getActivitiesNumber() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            actionNumTv.setText("相关内容(" + topicDetail.getActivitiesNumber() + ")");
        } else {
            actionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * loadType "first" or "refresh" resets paging and the grid layout; any other value, such as
     * "history", continues from syncTag.
     */
    private void loadActivities(String loadType) {
        int defCnt = 10;
        if (TextUtils.equals(loadType, "first")
                || TextUtils.equals(loadType, "refresh")) {
            syncTag = "";

            long topicType = topicDetail.getActivitiesNumber();

            if ((topicType & 1) != 0) {
                // With an odd count the first page asks for 9: one full-width item plus 8 in four
                // rows, so later pages of 10 fill whole rows.
                defCnt = 9;
            }

            refreshActivityCount();
        }

        // The two list-type strings passed here are the same pair that onModifyListItems checks,
        // so edits are applied only to this topic's list.
        ActivityApi.getCurrencyList(
                TAG, getMyUid(), topicDetail.getOrgId(), syncTag, loadType,
                "TopicActivityList", topicDetail.getId(),
                "TopActivityList", defCnt);
    }

    /**
     * The boolean becomes the topicFirstCreated extra, which makes the screen open the
     * first-creation dialog.
     */
    public static void launch(Activity activity, String topicId, Boolean first) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("weibang.intent.extra.ID", topicId);
        intent.putExtra("topicFirstCreated", first);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance of this screen are
        // finished; when that instance is reused it receives the new topic through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 功能描述：创建轮播图页面视图，多张图时首尾各补一张用于循环
     */
    private List<View> buildPageViews(List<String> uriList) {
        if (uriList == null) return new ArrayList<>();
        List<String> uriViewList = new ArrayList<>();
        // Example: [A, B, C] becomes [C, A, B, C, A]. Prepend the last image, then append the
        // element now at index 1, which is the original first.
        if (uriList.size() > 1) {
            for (int i = 0; i < uriList.size(); i++) {
                uriViewList.add(uriList.get(i));
            }
            uriViewList.add(0, uriViewList.get(uriViewList.size() - 1));
            uriViewList.add(uriViewList.get(1));
        } else {
            // A single image or an empty list is used as is, because there is nothing to loop.
            uriViewList = uriList;
        }

        List<View> pageViews = new ArrayList<>();
        for (String uri : uriViewList) {
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            // Each page fills the width and takes the height computed in initData, matching the
            // size set on the pager in initHeaderView.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, this.imageHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            AvatarLoader.loadImage(this, imageView, uri);
            imageView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
            pageViews.add(imageView);
        }

        return pageViews;
    }

    /**
     * Computed in initData and read by initHeaderView and buildPageViews, so initData must run
     * first.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * 修改gridlayout的布局
     *
     * @param oddCount 相关内容数量是否为奇数
     */
    private void setGridSpan(Boolean oddCount) {
        // Position 0 is always the header. With an odd count, position 1 is also full width: for 3
        // items, the header, then one wide item, then a row of two.
        if (oddCount) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 1 || position == 0) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }

                }
            });
        } else {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    private void onTopicDetailLoaded(ResBodyGetTopicDetail event) {
        // Replies requested by other callers carry a different clientCmdId and are skipped.
        if (event != null && event.getData() != null && TextUtils.equals(TAG, event.getClientCmdId())) {
            Timber.i("onGetTopicDetail >>> getClientCmdId = %s", event.getClientCmdId());
            this.topicDetail = event.getData().getTopicDetail();
            bindTopicDetail();
            // Every successful detail reload restarts the list at its first page with the new
            // count and parity.
            loadActivities("first");
        }
    }

    private void onCurrencyListLoaded(ResBodyGetCurrencyList event) {
        // Replies for other callers return early. A null event falls through and only finishes the
        // load-more state with no items.
        if (event != null && !TextUtils.equals(TAG, event.getClientCmdId())) {
            return;
        }
        List<CurrencyListItem> items = null;
        if (event != null && event.getData() != null && TextUtils.equals(TAG, event.getClientCmdId())) {

            items = event.getData().getCurrencyItems();
            if (items != null && items.size() > 0) {
                // The second argument is true only when syncTag is non-empty, meaning a later
                // page. It must be read before syncTag is overwritten below.
                currencyAdapter.updateItems(items, !TextUtils.isEmpty(this.syncTag));
            }
            this.syncTag = event.getData().getSyncTag();
        }

        if (items != null && items.size() > 0) {
            // Reports whether the adapter is still empty and whether this page brought any items.
            loadMoreContainer.onLoadFinished(currencyAdapter.getDataSize() == 0, true);
        } else {
            loadMoreContainer.onLoadFinished(currencyAdapter.getDataSize() == 0, false);
        }
    }

    protected void onPopPageWithIdentify(String key) {
        Timber.i("onHandlePopPageWithIdentify >>> key = %s", key);
        // Only this key, posted when a topic activity has been created, triggers a reload of the
        // detail.
        if (TextUtils.equals("createTopicActivityComplete", key)) {
            requestTopicDetail(topicDetail.getId());
        }
    }

    protected void onModifyListItems(ModifyListItemsDef event) {
        if (event != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s",
                    event.getCurrencyId(), event.getCurrencyType(), event.getCategoryType());
            Timber.i("onModifyListItems >>> actionType = %s, topicId = %s",
                    event.getActionType(), this.topicDetail.getId());
        }

        // Only edits aimed at this topic's activity list apply: the currency id must be the topic
        // id and both type strings must match those sent by loadActivities.
        if (event != null
                && TextUtils.equals(event.getCurrencyId(), this.topicDetail.getId())
                && TextUtils.equals(event.getCurrencyType(), "TopActivityList")
                && TextUtils.equals(event.getCategoryType(), "TopicActivityList")) {
            if (TextUtils.equals(event.getActionType(), "RemoveListItems")) {
                if (event.getItemIds() != null) {
                    // The count drops by the number of removed ids, so refreshActivityCount
                    // recomputes parity and the label. Removing one of 5 items gives 4, an even
                    // layout.
                    topicDetail.setActivitiesNumber(topicDetail.getActivitiesNumber() - event.getItemIds().length);
                }
                this.currencyAdapter.removeItems(event.getItemIds());
                refreshActivityCount();
            } else if (TextUtils.equals(event.getActionType(), "ModifyListItems")) {
                // Modifying items keeps the count, so the grid layout and label are left
                // unchanged.
                this.currencyAdapter.modifyItems(event.getItemDefs());
            } else if (TextUtils.equals(event.getActionType(), "AddListItems")) {
                if (event.getItemDefs() != null) {
                    topicDetail.setActivitiesNumber(topicDetail.getActivitiesNumber() + event.getItemDefs().size());
                }
                // New items are inserted at the front, and the count grows by their number before
                // the layout is refreshed.
                this.currencyAdapter.addItems(event.getItemDefs(), 0);
                refreshActivityCount();
            } else if (TextUtils.equals(event.getActionType(), "RefreshList")) {
                // A full refresh goes through the detail request, which reloads the list from its
                // first page.
                requestTopicDetail(topicDetail.getId());
            }
        }
    }

}
