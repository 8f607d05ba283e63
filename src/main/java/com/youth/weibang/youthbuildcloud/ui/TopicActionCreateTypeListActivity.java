/*
 * Shows a grid of resource types that can be created for a schedule, and opens the chosen type's
 * action when one is tapped. The schedule id arrives as an intent extra and is sent in a list
 * request. The response comes back as a WBEventBus event, which fills the adapter. Tapping an item
 * hands its action to UIHelper.startWbAction.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicActionCreateTypeListAdapter;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class TopicActionCreateTypeListActivity extends TopicBaseActivity {

    public static final String TAG = TopicActionCreateTypeListActivity.class.getSimpleName();

    private TopicActionCreateTypeListAdapter adapter;
    private WBGridView gridView;

    private String extraId = "";

    /**
     * Puts the schedule id under the same extra key that initData reads back, so callers should
     * start this screen here rather than building the intent themselves.
     */
    public static void start(Activity context, String scheduleId) {
        Intent intent = new Intent(context, TopicActionCreateTypeListActivity.class);
        intent.putExtra("weibang.intent.extra.ID", scheduleId);
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_create_action_list);
        ImmersionBar.setFitsSystemWindows(this);
        // Registering before initData sends the request means the subscriber is already listening
        // when the list response is posted.
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("创建资源");

        gridView = (WBGridView) findViewById(R.id.topic_action_create_type_gridview);
        // The adapter starts with no items and is filled only by onGetCreateTopicActivityList.
        adapter = new TopicActionCreateTypeListAdapter(this, getMyUid(), null);
        gridView.setAdapter(adapter);
        adapter.setItemClickListener(new TopicActionCreateTypeListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CreateOrgNoticeItem item) {
                UIHelper.startWbAction(TopicActionCreateTypeListActivity.this, item.getAction());
            }
        });
    }

    private void initData() {
        extraId = getIntent().getStringExtra("weibang.intent.extra.ID");
        ActivityApi.getCreateTopicActivityList(TAG, getMyUid(), extraId);
    }

    public void onEventMainThread(WBEventBus event) {
        // Only a successful response with a body of the expected type gets through. Any other
        // code, a null body or another payload type is ignored, so the grid keeps whatever it last
        // showed.
        if (WBEventBus.WBEventOption.SWG_GET_CREATE_TOPIC_ACTIVITY_LIST == event.getEventOption() && event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyGetCreateOrgNoticeList) {
            onGetCreateTopicActivityList((ResBodyGetCreateOrgNoticeList) event.getData());
        }
    }

    private void onGetCreateTopicActivityList(ResBodyGetCreateOrgNoticeList result) {
        Timber.i("onGetCreateTopicActivityList >>> ");
        // A missing body or data section leaves the current items alone instead of clearing them.
        if (result == null || result.getData() == null) {
            return;
        }

        adapter.setItems(result.getData().getActionList());
    }
}
