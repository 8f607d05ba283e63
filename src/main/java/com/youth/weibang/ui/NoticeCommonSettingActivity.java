/*
 * Edits a notice's comment settings through a NoticeCommonSettingsPart view. initData requests the
 * current parameters and installs a blank NoticeParamDef until they arrive as a
 * WB_GET_NOTICE_PARAM_API event. That event replaces param and binds it into the view. The
 * title-bar confirm button copies the view's values into the same param object and submits it
 * under the "comment_settings" tag. A successful WB_MODIFY_ORG_NOTICE_API reply closes the screen.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.noticeItemsView.NoticeCommonSettingsPart;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeCommonSettingActivity extends BaseActivity {

    private static final String TAG = NoticeCommonSettingActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeCommonSettingsPart settingsPart;

    /**
     * Shared by the load handler, which replaces it, and the confirm button, which fills and sends
     * it; it is non-null once initData has run.
     */
    private NoticeParamDef param = null;

    private void bindParam() {
        settingsPart.bindParams(param);
    }

    private void initData() {

        if (getIntent() != null) {
            String orgIdTmp = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            String noticeIdTmp = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
            fetchNoticeParam(orgIdTmp, noticeIdTmp);
        }

        // The fetch only sends a request, so a blank def is put in place here; pressing confirm
        // before the reply submits the view's values on this blank def.
        if (param == null) {
            param = new NoticeParamDef();
        }


    }

    private void initView() {

        setHeaderText("公告评论设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are collected into the current param first, so fields the view does not
                // touch keep what the server sent.
                settingsPart.collectParams(param);
                OrgDataManager.modifyNoticeParam("comment_settings", param);

            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        settingsPart = new NoticeCommonSettingsPart(this);
        settingsPart.hideHeader();

        rootLayout.addView(settingsPart);

    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData sends the fetch, so the reply has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);

        // initData runs before initView creates settingsPart; bindParam, which needs that view, is
        // called only from the reply handler.
        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == event.getEventOption()) {
            // Any code other than 200 leaves the screen open so the user can retry.
            if (event.getCode() != 200) {
                ToastUtils.showResult(this, event.getTag(), "修改失败");
            } else {
                ToastUtils.showResult(this, event.getTag(), "修改成功");
                finishActivity();
            }
        }

        if (WBEventBus.WBEventOption.WB_GET_NOTICE_PARAM_API == event.getEventOption()) {
            if (event.getCode() == 200) {

                if (event.getData() != null) {
                    param = (NoticeParamDef) event.getData();
                    // The loaded def is stamped with the current user as creator before it is
                    // bound and later resubmitted.
                    param.setCreateUid(getMyUid());
                }

                if (param == null) {
                    param = new NoticeParamDef();
                }

                bindParam();
            }
        }

    }


    /**
     * 获取公告参数设置
     * @param orgId 组织ID
     * @param noticeId 公告ID
     */
    public void fetchNoticeParam(String orgId, String noticeId) {

        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId );

        OrgDataManager.getNoticeParam(getMyUid(), orgId, noticeId);
    }
}
