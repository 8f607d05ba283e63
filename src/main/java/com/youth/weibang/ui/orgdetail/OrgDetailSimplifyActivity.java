/*
 * Shows an organization's details, with the title and an extra header button chosen by its
 * relation to the user's organization. startWithRelation packs both org ids, a QR-scan flag, a
 * relation type, optional org names and extra flags into the intent, and OrgDetailSimplifyHelper
 * reads them in initWithIntent. onCreate registers for bus events, builds the helper, binds each
 * section view, then asks the helper to refresh them all. Bus events reach the helper only while
 * this activity is current, and onResume reports the lifecycle step to it.
 */
package com.youth.weibang.ui.orgdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 组织详细信息界面
 */
public class OrgDetailSimplifyActivity extends BaseActivity {
    /**
     * Value returned by getKey.
     */
    public static final String className = OrgDetailSimplifyActivity.class.getSimpleName();

    /**
     * Null until initData runs in onCreate; onEventMainThread checks it, but initView and onResume
     * use it directly.
     */
    private OrgDetailSimplifyHelper presenter = null;

    public static void start(Context context, String myOrgId, String optOrgId) {
        // Default launch: not from a QR scan, relation type 1, no name list and no extra intent
        // flags.
        startWithRelation(context, myOrgId, optOrgId, false, 1, null, 0);
    }


    /**
     * 初始化Intent传递过来的数据
     */
    private void initData() {

        presenter = new OrgDetailSimplifyHelper(this, getMyUid());
        presenter.initWithIntent(getIntent());

    }

    private void initView() {
        Timber.i("initView >>> ");

        showHeaderBackBtn(true);

        // isSelfOrg decides the title. The second header image is only offered for another
        // organization, and only when the helper allows it.
        if (presenter.isSelfOrg()) {
            setHeaderText("本组织详情");

        } else {
            setHeaderText("组织详情");
            if (presenter.canSetSecondImage()) {
                setsecondImageView(R.string.wb_new_home_c, v -> presenter.onSecondImageClick());
            }
        }

        presenter.bindBaseInfo(findViewById(R.id.layout_org_detail_baseinfo));
        presenter.bindOrgNames(findViewById(R.id.layout_listview_orgnames));
        presenter.bindModule(findViewById(R.id.layout_org_detail_module));
        presenter.bindMore(findViewById(R.id.layout_org_detail_more));
        // Explicit cast: the view with this id must be a LinearLayout, or the cast throws
        // ClassCastException.
        presenter.bindCustomExtend((LinearLayout) findViewById(R.id.layout_custom_extend));
        presenter.bindApplyButtons(findViewById(R.id.layout_orgdetail_apply_btns));

        // 刷新UI
        presenter.refreshView();

    }


    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail_simplify);

        EventBus.getDefault().register(this);

        initData();

        initView();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no bus event reaches the helper while the
        // activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (AppContext.currentActivity != this) {
            return ;
        }

        if (this.presenter != null) {
            this.presenter.onEvent(event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is used without a null check; onCreate, which creates it, always runs
        // before onResume.
        presenter.logLifecycle("onResume");
    }

    /**
     * orgNameList is cast to ArrayList, so it must be an ArrayList or null. The relation int is
     * passed through unchanged under "org_relation_type".
     */
    public static void startWithRelation(Context context, String myOrgId, String optOrgId, boolean isScanQrCode, int relation, List<String> orgNameList, int intentFlag) {
        Intent intent = new Intent(context, OrgDetailSimplifyActivity.class);
        intent.putExtra("my_org_id", myOrgId);
        intent.putExtra("opt_org_id", optOrgId);
        intent.putExtra("weibang.intent.action.SCAN_QR_CODE", isScanQrCode);
        intent.putExtra("org_relation_type", relation);
        intent.addFlags(intentFlag);
        if (orgNameList != null) {
            intent.putStringArrayListExtra("org_name_array", (ArrayList<String>) orgNameList);
        }
        context.startActivity(intent);
    }

}
