/*
 * Shows one authorised app (its name, icon and granted content) and lets the user revoke that
 * authorisation. start opens it for a result with request code 48, passing an AppAuthorizeDetail
 * in the extras. onCreate reads the detail back with loadDetail before initView fills the views
 * from it. The delete row asks for confirmation and then calls cancelAuthorizedStatus. When the
 * matching event reports code 200, the activity returns RESULT_OK with delete_result set to true
 * and closes, and the list screen uses that result to reload.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

public class AuthorizationAppDetailActivity extends BaseActivity {
    private static final String keyName = AuthorizationAppDetailActivity.class.getSimpleName();

    /**
     * Extra key shared by start and loadDetail for the serialized detail object.
     */
    public static String clientKey = "app_client";

    private SimpleDraweeView iconView;
    private TextView authorInfoView;
    private TextView nameView;
    private RelativeLayout deleteLayout;
    private AppAuthorizeDetail detail;

    @Override
    public String getKey() {
        return keyName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aytoruzation_detail);
        EventBus.getDefault().register(this);

        loadDetail(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS == event.getEventOption()) {
            // Only a 200 reply is handled; a failed revoke leaves the screen open without any
            // message.
            if (event.getCode() == 200 ) {

                Intent intent = new Intent();
                intent.putExtra("delete_result", true);
                // The delete_result flag in the result Intent is what makes
                // AuthorizationManageActivity request its list again.
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        }
    }

    public static void start(Activity activity, AppAuthorizeDetail appAuthorizeDetail) {
        Intent intent = new Intent(activity, AuthorizationAppDetailActivity.class);
        intent.putExtra(clientKey, appAuthorizeDetail);
        // Request code 48 must equal the code checked in
        // AuthorizationManageActivity.onActivityResult, or a deletion won't refresh that list.
        activity.startActivityForResult(intent, 48);
    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("授权详情");

        nameView = (TextView) findViewById(R.id.author_app_detail_name);
        deleteLayout = (RelativeLayout) findViewById(R.id.author_app_detail_delete_layout);
        authorInfoView = (TextView) findViewById(R.id.author_app_detail_author_info);
        iconView = (SimpleDraweeView) findViewById(R.id.author_app_detail_imageview);

        // With no detail in the Intent, the views stay empty and the delete row gets no click
        // handler.
        if(detail != null) {
            nameView.setText(detail.getName());
            AvatarLoader.loadImage(this, iconView, detail.getIconUrl());
            authorInfoView.setText(detail.getAuthorizeContent());
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showConfirmDialog(AuthorizationAppDetailActivity.this,"温馨提示", "删除后将解除所有授权关系，确认删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only after the user confirms the dialog; the app to revoke is
                            // identified by its client id.
                            MarriageApi.cancelAuthorizedStatus("", getMyUid(), detail.getClientId());
                        }
                    });
                }
            });
        }
    }

    private void loadDetail(Intent intent) {
        if (intent != null) {
            // The cast expects the same type that start stored under clientKey.
            detail = (AppAuthorizeDetail) getIntent().getSerializableExtra(clientKey);
        }
    }
}
