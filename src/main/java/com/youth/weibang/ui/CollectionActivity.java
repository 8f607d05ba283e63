/*
 * Shows the user's collected items (service points, shared media and collected messages) as a
 * paged list, and lets the user open, forward or remove them one at a time or in a batch.
 * loadCollects asks UserStatusHelper for a page keyed by a time cursor. The replies come back as
 * WBEventBus events to onEventMainThread, which appends to or removes from collectList and pushes
 * the list to the adapter. collectList is the one backing list shared with CollectionsAdapter1.
 * Each item is handled by its type string: Point, ShareMedia or CollectMsg. Batch selection mode
 * starts from the header popup menu and ends on back, on cancel or after a removal response.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CollectionsAdapter1;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ButtonDrawableFactory;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {

    /**
     * TAG is also the key that getKey returns.
     */
    private static final String TAG = CollectionActivity.class.getSimpleName();

    private PtrClassicFrameLayout pullToRefreshFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private EditText searchEditText;
    private TextView alertTextView;

    private View bottomView;
    private TextView selectAllButton;
    private TextView operateButton;

    private CollectionsAdapter1 collectionsAdapter;
    /**
     * Holds every item loaded so far, in page order; the same list object goes to the adapter
     * constructor and again through setItems after each change, and its last element's collect
     * time is the paging cursor.
     */
    private List<MyCollectDef> collectList;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before the first request in initData, so the page response posted on
        // WBEventBus can reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.collection_layout);

        // initData runs before initView, so collectList exists when the adapter constructor
        // receives it and the first-page request is issued before any view is bound.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        collectionsAdapter.pauseVoicePlayback();
        super.onDestroy();
    }

    /**
     * Leaving the screen pauses voice playback through pauseVoicePlayback(), and returning resumes it.
     * Teardown in onDestroy uses pauseVoicePlayback().
     */
    @Override
    protected void onPause() {
        super.onPause();
        collectionsAdapter.pauseVoicePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        collectionsAdapter.resumeVoicePlayback();
    }

    /**
     * Creates the backing list, then requests the first page with cursor 0.
     */
    private void initData() {
        collectList = new ArrayList<MyCollectDef>();
        loadCollects(0);
    }

    private void initView() {

        setHeaderText("我的收藏");
        showHeaderBackBtn(true);
        setupHeaderRightButton();

        listView = (ListView) findViewById(R.id.ptr_listview);

        alertTextView = (TextView) findViewById(R.id.collection_alert_textview);

        searchEditText = (EditText) findViewById(R.id.search_header_editer);

        bottomView = findViewById(R.id.collection_bottom_view);
        selectAllButton = (TextView) findViewById(R.id.collection_bottom_all_btn);
        operateButton = (TextView) findViewById(R.id.collection_bottom_operate_btn);

        // The batch bar stays hidden until selection mode is chosen from the header popup menu.
        bottomView.setVisibility(View.GONE);

        pullToRefreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        // checkCanDoRefresh always returns false, so the pull-down gesture never starts a refresh;
        // new pages come only from the load-more footer.
        pullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        // The adapter is built over the same collectList instance that the paging and removal code
        // later changes.
        collectionsAdapter = new CollectionsAdapter1(this, collectList, getMyUid(), getAppTheme());
        listView.setAdapter(collectionsAdapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // With auto load-more on, reaching the end of the list calls loadMoreCollects, which
        // continues from the last loaded item.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreCollects();
            }
        });

        // Clicks and long clicks on a null item are ignored; any check change refreshes the count
        // on the operate button.
        collectionsAdapter.setActionListener(new CollectionsAdapter1.OnCollectionActionListener() {
            @Override
            public void onItemClick(MyCollectDef myCollectDef) {
                if (myCollectDef != null) {
                    openCollectDetail(myCollectDef);
                }
            }

            @Override
            public void onItemLongClick(MyCollectDef myCollectDef) {
                if (myCollectDef != null) {
                    showItemMenu(myCollectDef);
                }
            }

            @Override
            public void onItemChecked(boolean checkAll, MyCollectDef myCollectDef) {
                // Any uncheck means the list is no longer fully selected, so the toggle label goes
                // back to 全选; a check leaves the label as it is.
                if (!checkAll) {
                    selectAllButton.setText("全选");
                }
                updateOperateButton();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the adapter's own all-checked state rather than on the label text,
                // then redraws the list so the checkboxes show it.
                if (isAllSelected()) {
                    // 切换为全不选
                    setAllSelected(false);
                    selectAllButton.setText("全选");
                } else {
                    // 切换为全选
                    setAllSelected(true);
                    selectAllButton.setText("取消全选");
                }
                updateOperateButton();
                if (collectionsAdapter != null) {
                    collectionsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Sets the normal and pressed text colors for the select-all toggle.
        selectAllButton.setTextColor(ButtonDrawableFactory.createPressedColorList(
                Color.parseColor("#0070ff"),
                Color.parseColor("#0068b7")));

    }

    /**
     * Replaces the header's right control with a text button while selection mode is active;
     * exitSelectMode restores the menu icon.
     */
    private void setupCancelButton() {
        setSecondTextBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectMode();
            }
        });
    }

    /**
     * Puts the menu icon back as the header's right control; called on startup, on leaving
     * selection mode, after each removal response and whenever the list is non-empty.
     */
    private void setupHeaderRightButton() {
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopupMenu();
            }
        });
    }

    /**
     * The label shows the checked count: three checked items give 取消收藏(3) with the button enabled
     * and blue, and zero checked items disable the button and turn it gray.
     */
    private void updateOperateButton() {
        if (collectionsAdapter.getCheckedCount() > 0) {
            operateButton.setText("取消收藏(" + collectionsAdapter.getCheckedCount() + ")");
            operateButton.setEnabled(true);
            operateButton.setTextColor(getResources().getColor(R.color.color_0070ff));
        } else {
            operateButton.setText("取消收藏");
            operateButton.setEnabled(false);
            operateButton.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    /**
     * Checks are cleared first, then the adapter leaves selection mode, the bar is hidden and the
     * header icon returns.
     */
    private void exitSelectMode() {
        setAllSelected(false);
        if (collectionsAdapter != null) {
            collectionsAdapter.setSelectionMode(false);
        }
        bottomView.setVisibility(View.GONE);
        setupHeaderRightButton();
    }

    /**
     * The popup has one entry, which starts batch mode: selection turned on in the adapter, bar
     * shown, labels reset, header switched to 取消, and the operate button's click handler installed
     * again.
     */
    private void showMorePopupMenu() {

        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        menuItems.add(PopMenuItem.newItem("批量取消收藏", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                collectionsAdapter.setSelectionMode(true);
                bottomView.setVisibility(View.VISIBLE);
                selectAllButton.setText("全选");
                operateButton.setText("取消收藏");
                setupCancelButton();
                operateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Removal asks for confirmation only when something is checked; otherwise
                        // a toast asks the user to pick items.
                        if (collectionsAdapter.getCheckedCount() > 0) {
                            DialogUtils.showConfirmDialog(CollectionActivity.this, "温馨提示", "您确认取消收藏选中的" + collectionsAdapter.getCheckedCount() + "项？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelSelectedCollects();
                                }
                            });
                        } else {
                            ToastUtils.showToast(CollectionActivity.this, "请选中要取消的消息");
                        }

                    }
                });
            }
        }));

        showPopupMenuView(menuItems);
    }

    @Override
    public void onBackPressed() {
        // While selecting, back leaves selection mode instead of closing the screen.
        if (collectionsAdapter.isSelectionMode()) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread for every WBEventBus event; only three kinds are handled, each
     * matched by its event option, and each treats code 200 as success.
     */
    public void onEventMainThread(WBEventBus event) {

        // 获取收藏消息api响应
        if (WBEventBus.WBEventOption.WB_GET_COLLECT_MSGS_API == event.getEventOption()) {

            // On a failed list load, the load-more footer is finished so loading can be tried again.
            if (event.getCode() != 200) {
                ToastUtils.showResultToast(this, event.getTag(), "");
                finishLoadMore(false, true);
                return;
            }
            // On success the data is one page of raw JSON as a String; a null payload leaves the
            // footer as it is.
            if (event.getData() != null) {
                onGetCollectMsgsResult((String) event.getData());
            }

        }

        // 删除收藏api响应
        if (WBEventBus.WBEventOption.WB_REMOVE_COLLECT_MSG_MANY_API == event.getEventOption()) {

            // The header icon is restored whether or not the removal succeeded, which replaces the
            // 取消 button of selection mode.
            setupHeaderRightButton();
            if (event.getCode() != 200) {

                ToastUtils.showResultToast(this, event.getTag(), "");

            } else {
                ToastUtils.showResultToast(this, event.getTag(), "取消收藏成功");

                // The success payload is a ContentValues whose keys are matched against item ids;
                // matching items leave collectList.
                if (event.getData() != null) {
                    removeCollectsByValues((ContentValues) event.getData());
                }

                // After a successful removal the bar is hidden and selection mode ends; clearing
                // the checks happens separately in cancelSelectedCollects.
                resetSelectionView();

            }
            // Runs after both success and failure, so a list that is now empty shows the alert
            // text and hides the header icon.
            updateEmptyView();

        }

        // 删除服务点
        if (WBEventBus.WBEventOption.WB_REMOVE_SERVICE_POINT_API == event.getEventOption()
                // 删除分享资料
                || WBEventBus.WBEventOption.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC == event.getEventOption()) {

            // Shares one branch for service point removal and shared media removal, since both
            // reply with a list of ids.
            setupHeaderRightButton();
            if (event.getCode() != 200) {

                ToastUtils.showResultToast(this, event.getTag(), "");

            } else {
                ToastUtils.showResultToast(this, event.getTag(), "取消收藏成功");

                if (event.getData() != null) {
                    // Here the payload is a List of id strings rather than a ContentValues.
                    removeCollectsByIds((List<String>) event.getData());
                }

                resetSelectionView();

            }
            updateEmptyView();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter sees each key first; when it returns true the key is consumed and the
        // activity's default handling is skipped.
        if (collectionsAdapter.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isAllSelected() {
        return collectionsAdapter.isAllChecked();
    }

    private void setAllSelected(boolean selected) {
        collectionsAdapter.selectAll(selected);
    }

    private void forwardCollect(MyCollectDef myCollectDef) {

        // Builds a forward request for the item's type and opens SelectContactActivity; an unknown
        // type does nothing. Missing nested data is replaced by an empty object, so the getters
        // run on a blank object instead of null.
        if (myCollectDef == null) return;

        Timber.i("myCollect getType = %s", myCollectDef.getType());
        if (TextUtils.equals("Point", myCollectDef.getType())) {
            ServicePointDef servicePointDef = myCollectDef.getServicePoint();
            if (servicePointDef == null) {
                servicePointDef = new ServicePointDef();
            }

            // A service point is forwarded as a card built from its spid and show type.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(servicePointDef.getSpid(), "ServicePoint", servicePointDef.getShowType());
            SelectContactActivity.startForwardCard(this, ListenerServerNotify.MessageType.MSG_SEND_O2O_CARD.getValue(), cardMsgDef);
        } else if (TextUtils.equals("ShareMedia", myCollectDef.getType())) {
            ShareMediaInfo shareMediaInfo = myCollectDef.getShareMediaInfo();
            if (shareMediaInfo == null) {
                shareMediaInfo = new ShareMediaInfo();
            }

            // Only id, title, top picture URL and type description are copied into the forwarded
            // share media message.
            ShareMediaMsgDef shareMediaMsgDef = new ShareMediaMsgDef();
            shareMediaMsgDef.setId(shareMediaInfo.getId());
            shareMediaMsgDef.setTitle(shareMediaInfo.getTitle());
            shareMediaMsgDef.setTopPicUrl(shareMediaInfo.getTopPicUrl());
            shareMediaMsgDef.setTypeDesc(shareMediaInfo.getTypeDesc());


            SelectContactActivity.startForwardShareMedia(this, ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue(), shareMediaMsgDef);
        } else if (TextUtils.equals("CollectMsg", myCollectDef.getType())) {
            CollectMsgListDef collectMsgListDef = myCollectDef.getCollectMsg();
            if (collectMsgListDef == null) {
                collectMsgListDef = new CollectMsgListDef();
            }

            // The source category is computed before the special case below, though only the
            // generic forward path uses it.
            int sourceType = getMsgTargetType(collectMsgListDef.getMsgType());

            Timber.i("collectmsg getMsgType = %s", collectMsgListDef.getMsgType());

            // Notice-board videos are forwarded as a NoticeVideo card with message type 0 and skip
            // the generic message forward.
            if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == collectMsgListDef.getMsgType()) {
                SelectContactActivity.startForwardCard(this, 0, CardMsgDef.newDef(collectMsgListDef.getMsgId(), "NoticeVideo", "视频"));
                return;
            }

            // Passes the stored message id, message type, the derived source category, the
            // recipient name and the getDsName value.
            SelectContactActivity.startForwardMessage(this,
                    collectMsgListDef.getMsgId(),
                    collectMsgListDef.getMsgType(),
                    sourceType,
                    collectMsgListDef.getRecipientName(),
                    collectMsgListDef.getDsName());
        }
    }

    private void loadMoreCollects() {
        // The paging cursor is the collect time of the last item: a list ending with collectTime
        // 5000 calls loadCollects(5000), and an empty list starts over from 0.
        if (collectList != null && collectList.size() > 0) {
            loadCollects(collectList.get(collectList.size() - 1).getCollectTime());
        } else {
            loadCollects(0);
        }
    }


    private void loadCollects(long syncTime) {

        // Only issues the request; the page comes back later as a WB_GET_COLLECT_MSGS_API event.
        Timber.i("apiGetCollectMsgs >>> syncTime = %s", syncTime);

        UserStatusHelper.getCollectMsgs(getMyUid(), syncTime);
    }

    private void finishLoadMore(boolean clean, boolean hasMore) {

        // Allows a call before initView has set the container.
        if (loadMoreContainer == null) {
            return;
        }

        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", clean, hasMore);

        // clean marks an empty result, and hasMore tells the footer whether to keep offering more
        // pages.
        loadMoreContainer.loadMoreFinish(clean, hasMore);
    }

    private void cancelSelectedCollects() {

        // Sends one removal request per checked item, so several separate response events follow;
        // the checks are cleared right away, before any response arrives.
        List<MyCollectDef> selectedItems = collectionsAdapter.getCheckedItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (MyCollectDef selectedItem : selectedItems) {
                cancelCollect(selectedItem);
            }
        }
        collectionsAdapter.selectAll(false);
    }

    private void cancelCollect(MyCollectDef item) {
        // Each type has its own removal call: service points and shared media send one-element
        // lists of collect id and target id (points also send the stored token), while collected
        // messages send a ContentValues mapping collect id to message type.
        if (TextUtils.equals("Point", item.getType())) {
            List<String> pointIds = new ArrayList<String>();
            List<String> collectids = new ArrayList<String>();
            ServicePointDef servicePointDef = item.getServicePoint();
            if (servicePointDef == null) {
                servicePointDef = new ServicePointDef();
            }
            pointIds.add(servicePointDef.getSpid());
            collectids.add(item.getId());
            String token = PrefsHelper.getToken(getApplicationContext());
            UserStatusHelper.removeServicePoints(getMyUid(), collectids, pointIds, token);
        } else if (TextUtils.equals("ShareMedia", item.getType())) {
            List<String> mediaIds = new ArrayList<String>();
            List<String> collectids = new ArrayList<String>();
            ShareMediaInfo shareMediaInfo = item.getShareMediaInfo();
            if (shareMediaInfo == null) {
                shareMediaInfo = new ShareMediaInfo();
            }
            mediaIds.add(shareMediaInfo.getId());
            collectids.add(item.getId());
            ActivityApi.collectShareMedias(getMyUid(), collectids, mediaIds, 0);
        } else if (TextUtils.equals("CollectMsg", item.getType())) {
            CollectMsgListDef collectMsgListDef = item.getCollectMsg();
            if (collectMsgListDef == null) {
                collectMsgListDef = new CollectMsgListDef();
            }
            ContentValues values = new ContentValues();
            values.put(collectMsgListDef.getCollectId(), collectMsgListDef.getMsgType());
            UserStatusHelper.removeCollectMsgs(getMyUid(), values);
        }
    }

    private void updateEmptyView() {
        // Shows the empty alert and hides the header icon when nothing is loaded; otherwise hides
        // the alert and restores the icon.
        if (collectList != null && collectList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
            setupHeaderRightButton();
        } else {
            alertTextView.setVisibility(View.VISIBLE);
            View headerRightIV = findViewById(R.id.header_right_iv);
            headerRightIV.setVisibility(View.GONE);
        }
    }

    private void resetSelectionView() {
        // Leaves selection mode without touching the checked state, then redraws the list.
        bottomView.setVisibility(View.GONE);
        if (collectionsAdapter != null) {
            collectionsAdapter.setSelectionMode(false);
            collectionsAdapter.notifyDataSetChanged();
        }
    }

    // 从数据列表中删除指定的收藏数据，支持批量
    private void removeCollectsByValues(ContentValues bulkCollectDatas) {
        // Each match also removes its key from the passed ContentValues, so the loop stops once
        // every key is found and the caller's object loses the matched keys. Keys {a, b} against
        // items a, c, b remove a, keep c, remove b and stop.
        if (collectList != null && collectList.size() > 0) {

            for (Iterator<MyCollectDef> it = collectList.iterator(); it.hasNext() && bulkCollectDatas.size() > 0; ) {
                MyCollectDef r = it.next();
                if (bulkCollectDatas.containsKey(r.getId())) {
                    bulkCollectDatas.remove(r.getId());
                    it.remove();
                }
            }

            if (collectionsAdapter != null) {
                collectionsAdapter.setItems(collectList);
            }
        }

        // When nothing is left, the first page is requested again from cursor 0.
        if (collectList == null || collectList.size() == 0) {
            loadCollects(0);
        }
    }

    private void removeCollectsByIds(List<String> pointIds) {
        // Removes items whose id is in the list and takes each matched id out of the passed list,
        // so the loop ends once all ids are found; a null list removes nothing but still reloads
        // when collectList is empty.
        if (pointIds != null) {

            if (collectList != null && collectList.size() > 0) {

                for (Iterator<MyCollectDef> it = collectList.iterator(); it.hasNext() && pointIds.size() > 0; ) {
                    MyCollectDef r = it.next();
                    if (pointIds.contains(r.getId())) {
                        pointIds.remove(r.getId());
                        it.remove();
                    }
                }

                if (collectionsAdapter != null) {
                    collectionsAdapter.setItems(collectList);
                }
            }
        }

        if (collectList == null || collectList.size() == 0) {
            loadCollects(0);
        }
    }

    /**
     * Forward is always added; the dialog appears only for the three known types, each adding a
     * cancel entry that calls the same API as batch removal.
     */
    private void showItemMenu(MyCollectDef myCollectDef) {

        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();
        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forwardCollect(myCollectDef);
            }
        }));

        if (TextUtils.equals("Point", myCollectDef.getType())) {
            menuItems.add(new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    List<String> pointIds = new ArrayList<String>();
                    List<String> collectids = new ArrayList<String>();
                    ServicePointDef servicePointDef = myCollectDef.getServicePoint();
                    if (servicePointDef == null) {
                        servicePointDef = new ServicePointDef();
                    }
                    pointIds.add(servicePointDef.getSpid());
                    collectids.add(myCollectDef.getId());
                    String token = PrefsHelper.getToken(getApplicationContext());
                    UserStatusHelper.removeServicePoints(getMyUid(), collectids, pointIds, token);
                }
            }));

            ListMenuDialog.show(this, "功能", menuItems);
        } else if (TextUtils.equals("ShareMedia", myCollectDef.getType())) {
            menuItems.add(new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    List<String> mediaIds = new ArrayList<String>();
                    List<String> collectids = new ArrayList<String>();
                    ShareMediaInfo shareMediaInfo = myCollectDef.getShareMediaInfo();
                    if (shareMediaInfo == null) {
                        shareMediaInfo = new ShareMediaInfo();
                    }
                    mediaIds.add(shareMediaInfo.getId());
                    collectids.add(myCollectDef.getId());
                    ActivityApi.collectShareMedias(getMyUid(), collectids, mediaIds, 0);
                }
            }));

            ListMenuDialog.show(this, "功能", menuItems);
        } else if (TextUtils.equals("CollectMsg", myCollectDef.getType())) {

            // The ContentValues is built when the menu opens and captured by the callback, not
            // when the entry is tapped.
            CollectMsgListDef collectMsgListDef = myCollectDef.getCollectMsg();
            if (collectMsgListDef == null) {
                collectMsgListDef = new CollectMsgListDef();
            }
            ContentValues values = new ContentValues();
            values.put(collectMsgListDef.getCollectId(), collectMsgListDef.getMsgType());

            menuItems.add(new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    UserStatusHelper.removeCollectMsgs(getMyUid(), values);
                }
            }));

            ListMenuDialog.show(this, "功能", menuItems);
        }
    }

    /**
     * A service point opens a bridge URL page with orgid, sid and spid; shared media opens its own
     * URL detail; a collected message tries its card JSON first and otherwise opens
     * CollectionDetailActivity with the whole def as the collection_def extra.
     */
    private void openCollectDetail(MyCollectDef myCollectDef) {
        if (TextUtils.equals("Point", myCollectDef.getType())) {
            ServicePointDef servicePointDef = myCollectDef.getServicePoint();
            if (servicePointDef == null) {
                servicePointDef = new ServicePointDef();
            }
            // The page URL comes from the common setting LBS_SHOW_SERVICE_POINT_PATH for the
            // current user, wrapped with the WBBridageUrl type.
            UrlDetail urlDetail = UrlDetailBuilder.build(
                    WBCommonDef.getWBCommonDef(
                            WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH,
                            getMyUid()).getStringFieldValue(), "WBBridageUrl", "", "", null, null);

            if (servicePointDef != null) {

                ContentValues params = new ContentValues();
                params.put("orgid", servicePointDef.getOrgId());
                params.put("sid", servicePointDef.getSid());
                params.put("spid", servicePointDef.getSpid());

                UIHelper.openUrlDetail(this, urlDetail, params);
            }

        } else if (TextUtils.equals("ShareMedia", myCollectDef.getType())) {
            ShareMediaInfo shareMediaInfo = myCollectDef.getShareMediaInfo();
            if (shareMediaInfo == null) {
                shareMediaInfo = new ShareMediaInfo();
            }
            // Shared media with no URL detail is not opened.
            if (shareMediaInfo.getUrlDetail() != null) {

                ContentValues params = new ContentValues();
                params.put("orgid", shareMediaInfo.getOrgId());
                UIHelper.openUrlDetail(this, shareMediaInfo.getUrlDetail(), params);
            }
        } else if (TextUtils.equals("CollectMsg", myCollectDef.getType())) {
            CollectMsgListDef collectMsgListDef = myCollectDef.getCollectMsg();
            if (collectMsgListDef == null) {
                collectMsgListDef = new CollectMsgListDef();
            }

            // 如果该消息是卡片消息，首先进行转换跳转
            if (handleCardJson(collectMsgListDef.getCardMsgJson())) {
                return;
            }

            Timber.i("goDetailActivity >>> msgid = %s, type = %s", collectMsgListDef.getMsgId(), collectMsgListDef.getMsgType());
            Intent intent = new Intent(CollectionActivity.this, CollectionDetailActivity.class);
            intent.putExtra("collection_def", collectMsgListDef);
            startActivity(intent);

        }
    }

    private void onGetCollectMsgsResult(String jsonStr) {

        Timber.i("onGetCollectMsgsApi >>> ");

        // Empty JSON ends paging, and the clean flag is true only when nothing has been loaded at
        // all.
        if (TextUtils.isEmpty(jsonStr)) {

            if (collectList != null && collectList.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
            return;
        }

        // Parsed items are appended in order. A page of 10 gives (false, true); an empty parse
        // with 10 already loaded gives (false, false); an empty parse with none loaded gives
        // (true, false).
        List<MyCollectDef> myCollectDefs = CollectMsgParser.parseMyCollects(jsonStr);
        if (myCollectDefs != null && myCollectDefs.size() > 0) {
            for (MyCollectDef myCollectDef : myCollectDefs) {
                Timber.i("onGetCollectMsgsApi >>> id = %s, type = %s", myCollectDef.getId(), myCollectDef.getType());

            }
            collectList.addAll(myCollectDefs);
        }

        if (collectList != null && collectList.size() > 0) {

            if (myCollectDefs != null && myCollectDefs.size() > 0) {
                finishLoadMore(false, true);
            } else {
                finishLoadMore(false, false);
            }

        } else {
            finishLoadMore(true, false);
        }

        // The adapter and the empty view are refreshed after every page, including an empty one.
        collectionsAdapter.setItems(collectList);
        updateEmptyView();
    }

    /**
     * 处理卡片消息
     * @param jsonStr
     */
    public boolean handleCardJson(String jsonStr) {

        // Only the four link show types count as standard cards, compared by enum ordinal with the
        // parsed show type. True tells openCollectDetail to skip the detail screen; empty JSON, a
        // null parse result or any other show type gives false.
        if (!TextUtils.isEmpty(jsonStr)) {
            SchemeCardDef def = SchemeCardDef.parseJson(jsonStr);
            if (def != null && (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == def.getShowType() ||
                    SchemeCardDef.ShowType.IMG_LINK.ordinal() == def.getShowType() ||
                    SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == def.getShowType() ||
                    SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == def.getShowType())) {
                onStandardCardClicked(def);
                return true;
            }
        }

        return false;
    }

    /**
     * Maps a message type to the forward source category for SelectContactActivity: user, org,
     * notice board, group or activity. Any other type gives 0. Position messages join the category
     * of their channel, so MSG_SEND_ORG_POS gives SOURCE_ORG.
     */
    private int getMsgTargetType(int msgType) {
        int result = 0;

        if (ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_FORWARD;
        }


        if (ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_ORG;
        }

        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType) {
            return SelectContactActivity.SOURCE_NOTICE;
        }

        if (ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_GROUP;
        }

        if (ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue() == msgType ||
                ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue() == msgType) {
            return SelectContactActivity.SOURCE_ACTIVITY;
        }

        return result;
    }

    /**
     * Hands the card's action JSON to UIHelper.startWbAction; a null card is ignored.
     */
    public void onStandardCardClicked(SchemeCardDef cardItem) {
        Timber.i("onStandardCardClicked >>> ");
        if (cardItem != null) {
            UIHelper.startWbAction(this, cardItem.getActionJson());
        }
    }


}
