/*
 * Shows a list of topic icons fetched from the server and returns the chosen one to the activity
 * that launched it. start opens it for a result with a resource id; onCreate registers on
 * EventBus, requests the icons, then sets up the header with an OK button and the list adapter.
 * The SWG_GET_TOPIC_SYSTEM_ICONS reply hands the icons to the adapter, and OK puts
 * adapter.getSelectedIcon() into the result under weibang.intent.action.ContentValues before
 * finishing.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.youth.weibang.R;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.youthbuildcloud.ui.adapter.SelectTopicIconAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicIconActivity extends TopicBaseActivity {

    public static final String TAG = SelectTopicIconActivity.class.getSimpleName();

    private ListView listView;

    private SelectTopicIconAdapter adapter;

    private String resourceId = "";


    private List<ResDataICONIOSGetMapIcon1> icons = null;




    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.feedback_select_org_layout);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initView() {

        setHeaderText("选择图标");

        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);

        // Built with the still-empty list; the icons arrive later through onEventMainThread, which
        // calls setIcons on this adapter.
        adapter = new SelectTopicIconAdapter(this, icons, resourceId);

        listView.setAdapter(adapter);

    }

    private void confirmSelection () {
        returnResult();
    }

    private void returnResult () {
        Intent intent = new Intent();
        intent.putExtra("weibang.intent.action.ContentValues", adapter.getSelectedIcon());
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }


    private void initData () {

        if (getIntent() != null) {
            // A launch without the extra sets resourceId to null, replacing the empty default.
            resourceId = getIntent().getStringExtra("weibang.intent.action.RESOURCE_ID");
        }

        icons = new ArrayList<>();

        ActivityApi.requestTopicSystemIcons(getMyUid());

    }

    public void onEventMainThread(WBEventBus eventBus) {
        // Replies with any code other than 200 are ignored and the list stays empty.
        if (WBEventBus.WBEventOption.SWG_GET_TOPIC_SYSTEM_ICONS == eventBus.getEventOption() && eventBus.getCode() == 200) {
            ResBodyIOSGetMapIcon1 body = null;
            if (eventBus.getData() != null) {
                body = (ResBodyIOSGetMapIcon1) eventBus.getData();
            }
            if (body != null && body.getData() != null) {
                icons = body.getData().getIcons();
                adapter.setIcons(icons);
            }
        }
    }


    public static void start (Activity activity, String resourceId) {
        Intent intent = new Intent(activity, SelectTopicIconActivity.class);
        intent.putExtra("weibang.intent.action.RESOURCE_ID", resourceId);
        // The caller's onActivityResult receives the result with request code 39 and, after OK,
        // RESULT_OK.
        activity.startActivityForResult(intent, 39);
    }

}
