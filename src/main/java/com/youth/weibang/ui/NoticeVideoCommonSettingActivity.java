/*
 * A screen for editing a notice's video comment settings, built around a
 * NoticeVideoCommonSettingsPart shown with its header hidden. On create it asks for the notice
 * parameters by org and notice id, and it binds them into the part when they arrive on the event
 * bus. The OK button copies the part's state into noticeParam and sends a modify request. A
 * successful modify closes the screen; a failed one shows a toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.NoticeVideoCommonSettingsPart;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeVideoCommonSettingActivity extends BaseActivity {

    private static final String TAG = NoticeVideoCommonSettingActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeVideoCommonSettingsPart settingsPart;
    private NoticeParamDef noticeParam = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData, because initData starts the request whose response comes
        // back through onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread (WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200 ) {
                // The server tag is shown when present; otherwise a default text is shown.
                ToastUtils.showToastWithDefault(this, eventBus.getTag(), "修改失败");
            } else {
                ToastUtils.showToastWithDefault(this, eventBus.getTag(), "修改成功");
                finishActivity();
            }
        } else if ( WBEventBus.WBEventOption.WB_GET_NOTICE_PARAM_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                if (null != eventBus.getData()) {
                    noticeParam = (NoticeParamDef) eventBus.getData();
                    // The fetched object gets the current user as creator before it is bound or
                    // sent back.
                    noticeParam.setCreateUid(getMyUid());
                }

                // A 200 response without data still binds, using an empty NoticeParamDef.
                if (null == noticeParam)
                    noticeParam = new NoticeParamDef();

                // Only a 200 response refreshes the part; other codes leave it as it is, with no
                // message.
                refreshSettings();
            }
        }

    }

    public static void  start(Activity activity, String orgId,  String noticeId) {
        Intent intent = new Intent(activity, NoticeVideoCommonSettingActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID",orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        activity.startActivity(intent);
    }

    private void initData() {
        if (getIntent() != null) {
            fetchNoticeParam(getIntent().getStringExtra("weibang.intent.action.ORG_ID"),getIntent().getStringExtra("weibang.intent.action.NOTICE_ID"));
        }
        // Gives the OK button an object to fill even before the response arrives.
        if (null == noticeParam) {
            noticeParam = new NoticeParamDef();
        }


    }

    private void initView() {

        setHeaderText("视频评论设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The part's values are written into noticeParam before the modify call, so the
                // request carries the edits.
                settingsPart.applySettings(noticeParam);
                OrgDataManager.modifyOrgNotice("video_settings", noticeParam);

            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        settingsPart = new NoticeVideoCommonSettingsPart(this);
        settingsPart.hideHeader();
        rootLayout.addView(settingsPart);



    }

    private void  refreshSettings () {
        // Overwrites whatever the part shows with the fetched values.
        settingsPart.bindSettings(noticeParam);
    }

    public void fetchNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);

        OrgDataManager.getNoticeParam(getMyUid(), orgId, noticeId);

    }
}
