/*
 * Lets the user pick one of an organization's share media to link, or clear the link, and returns
 * the choice to the caller. initData reads the org id and current share media id and requests the
 * first page with an empty sync tag. Each reply arrives through onEventMainThread. handleMediaList
 * then reverses the page, appends it to the adapter, and updates the load-more footer, the empty
 * view and the confirm button. The load-more container calls loadMore, which uses the last shown
 * item's ct value as the next sync tag. On confirmation the screen sets RESULT_OK with old and new
 * id, title and type description, then finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaListAdapter;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class OrgShareMediaListActivity extends BaseActivity {

    public static final String TAG = OrgShareMediaListActivity.class.getSimpleName();

    private String orgId = "";
    /**
     * Also handed to the adapter and returned as old_share_media_id, so the caller receives both
     * the previous and the new link.
     */
    private String shareMediaId = "";//分享ID，用于标识当前选中的分享

    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private OrgShareMediaListAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private View emptyView;

    private void loadMore() {
        Timber.i("loadMore >>> ");

        // Paging continues from the last item in the adapter; for example, a last item with ct
        // 12345 sends syncTag "12345".
        ShareMediaInfo shareMediaInfo = (ShareMediaInfo) adapter.getItem(adapter.getCount() - 1);

        if (shareMediaInfo != null) {
            requestMediaList(String.valueOf(shareMediaInfo.getCt().longValue()));
        } else {
            // A null last item falls back to the empty tag, the same one used for the first
            // request.
            requestMediaList("");
        }
    }

    private void confirmSelection() {
        final ShareMediaInfo selectedMedia = adapter.getSelectedMedia();

        // With nothing selected, confirming clears the link: new id, title and type description
        // are returned as empty strings, while the old id is still reported.
        if (selectedMedia == null) {
            DialogUtils.showConfirmDialog(this,
                    "温馨提示",
                    "当前无关联分享，确认保存。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent data = new Intent();
                            data.putExtra("old_share_media_id", shareMediaId);
                            data.putExtra("share_media_id", "");
                            data.putExtra("share_media_title", "");
                            data.putExtra("share_media_type_desc", "");
                            setResult(RESULT_OK, data);
                            finishActivity();
                        }
                    });
            return;
        }


        // The prompt joins the type description and bracketed title; for example, type description
        // "视频" and title "A" give "确认关联视频[A]".
        DialogUtils.showConfirmDialog(this,
                "温馨提示",
                "确认关联" + selectedMedia.getTypeDesc() + "[" + selectedMedia.getTitle() + "]",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        data.putExtra("old_share_media_id", shareMediaId);
                        data.putExtra("share_media_id", selectedMedia.getId());
                        data.putExtra("share_media_title", selectedMedia.getTitle());
                        data.putExtra("share_media_type_desc", selectedMedia.getTypeDesc());
                        setResult(RESULT_OK, data);
                        finishActivity();
                    }
                });


    }

    private void bindAdapterCallback() {
        adapter.setOnSelectionChangedListener(new OrgShareMediaListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Any selection change re-enables the confirm button, which initView disables when
                // a link already exists.
                setHeaderRightEnable(true);
            }
        });
    }

    private void initData() {

        if (getIntent() != null) {
            this.orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            this.shareMediaId = getIntent().getStringExtra("weibang.intent.action.SHARE_MEDIA_ID");

            requestMediaList("");
        }

        Timber.i("initData >>> mShareMediaId = %s", this.shareMediaId);

    }

    private void initView() {
        setHeaderText("选择关联分享");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        // When the screen opens with an existing link, confirming stays disabled until the
        // selection changes; with no prior link it is enabled from the start.
        if (!TextUtils.isEmpty(this.shareMediaId)) {
            setHeaderRightEnable(false);
        }

        emptyView = findViewById(R.id.notice_tickets_empty_tv);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Returning false means a pull never starts a refresh, so onRefreshBegin only
                // logs; new data comes only from the first request and load-more.
                return false;
            }
        });


        listView = (ListView) findViewById(R.id.ptr_listview);

        adapter = new OrgShareMediaListAdapter(OrgShareMediaListActivity.this, getMyUid(), this.shareMediaId);
        listView.setAdapter(adapter);
        // Disabling transcript mode keeps the list from scrolling to the bottom when a page is
        // appended.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // Auto load-more lets the container call loadMore by itself instead of waiting for a tap
        // on the footer.
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        bindAdapterCallback();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_tickets_layout);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_GET_ORG_SHARE_MEDIA_LIST == event.getEventOption()) {
            // Only a 200 reply with data is handled; other replies are ignored and the footer is
            // left unchanged.
            if (event.getCode() == 200 && event.getData() != null) {
                handleMediaList((ResBodyGetOrgShareMediaList) event.getData());
            }
        }
    }

    public static void start(Activity activity, String orgId, String shareMediaId) {
        Intent intent = new Intent(activity, OrgShareMediaListActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.SHARE_MEDIA_ID", shareMediaId);
        // Request code 22 lets the caller match the result extras set in confirmSelection.
        activity.startActivityForResult(intent, 22);
    }

    public void requestMediaList(String syncTag) {
        Timber.i("apiGetOrgShareMediaListPostAsync >>> syncTag = %s", syncTag);

        // The reply is not returned here but delivered as a SWG_GET_ORG_SHARE_MEDIA_LIST event and
        // handled in handleMediaList.
        ActivityApi.getOrgShareMediaList(getMyUid(), this.orgId, syncTag);
    }

    private void handleMediaList(ResBodyGetOrgShareMediaList entity) {
        Timber.i("onGetOrgShareMediaListApi >>>");

        //有数据
        if (entity != null && entity.getData() != null && entity.getData().getShareMediaList() !=null && entity.getData().getShareMediaList().size() > 0) {

            List<ShareMediaInfo> shareMediaInfoList = entity.getData().getShareMediaList();

            if (shareMediaInfoList != null && shareMediaInfoList.size() > 0) {
                // Each page is reversed before it is appended; for example, a page [a, b, c] is
                // added as c, b, a, so a becomes the last item and supplies loadMore's next sync
                // tag.
                Collections.reverse(shareMediaInfoList);
            }

            adapter.addMedias(shareMediaInfoList);

            // A page with items reports (false, true); an empty page reports (false, false) if
            // earlier pages filled the adapter, or (true, false) if the list is still empty.
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            if (adapter.getCount() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }
        }

        // The empty view and the confirm button follow the adapter count, so with no media at all
        // the confirm button is hidden and nothing can be returned.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            setHeaderRightVisible(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            setHeaderRightVisible(false);
        }

    }
}
