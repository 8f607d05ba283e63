/*
 * Lets the user manage an organization's details, with all per-section work handed to
 * OrgDetailEditHelper. start packs the org id, an optional name list and extra intent flags into
 * the launch intent. onCreate registers for bus events, builds the helper from that intent, then
 * gives it each section view of the layout. Afterwards the activity only forwards activity results
 * and main-thread bus events to the helper, and drops events when another activity is current. The
 * helper must exist before initView runs, because every bind call uses it.
 */
package com.youth.weibang.ui.orgdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgDetailEditActivity extends BaseActivity {
    /**
     * Value returned by getKey.
     */
    public static final String className = OrgDetailEditActivity.class.getSimpleName();


    /**
     * Assigned in initData during onCreate and null before then, which is why onEventMainThread
     * checks it.
     */
    private OrgDetailEditHelper presenter = null;

    /**
     * orgNameList is cast to ArrayList, so callers must pass an ArrayList or null; any other List
     * type throws ClassCastException. An intentFlag of 0 adds no flags.
     */
    public static void start(Context context, String orgId, List<String> orgNameList, int intentFlag) {
        Intent intent = new Intent(context, OrgDetailEditActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        if (orgNameList != null) {
            intent.putStringArrayListExtra("org_name_array", (ArrayList<String>) orgNameList);
        }
        intent.addFlags(intentFlag);
        context.startActivity(intent);
    }



    private void initData() {
        // The helper gets the current user's id from BaseActivity together with this activity,
        // then reads the org id and optional names from the launch intent.
        presenter = new OrgDetailEditHelper(this, getMyUid());
        presenter.initWithIntent(getIntent());
    }

    private void initView() {
        setHeaderText("管理组织");
        showHeaderBackBtn(true);

        // Each bind call hands one section of activity_org_detail_edit to the helper. The ids must
        // exist in that layout, or findViewById returns null.
        presenter.bindAvatar(findViewById(R.id.layout_common_avatar));

        presenter.bindName(findViewById(R.id.layout_org_name));
        presenter.bindFullName(findViewById(R.id.layout_org_fullname));
        presenter.bindIntro(findViewById(R.id.layout_org_intro));
        presenter.bindUsersSort(findViewById(R.id.layout_org_users_sort));
        presenter.bindUpperOrgs(findViewById(R.id.layout_upper_orgs));
        presenter.bindLowerOrgs(findViewById(R.id.layout_lower_orgs));
        presenter.bindSearchUpperOrgs(findViewById(R.id.layout_search_upper_orgs));
        presenter.bindModule(findViewById(R.id.recyclerView_module));
        presenter.bindAdministrativeLevel(findViewById(R.id.layout_administrative_level));
        presenter.bindLocation(findViewById(R.id.layout_org_location));

        presenter.bindPhone(findViewById(R.id.layout_org_phone));
        presenter.bindForbiddenUsers(findViewById(R.id.layout_forbidden_users));
        presenter.bindInfoSetting(findViewById(R.id.org_info_setting_layout));
        presenter.bindWarn(findViewById(R.id.layout_orgdetail_edit_warn));
        presenter.bindTags(findViewById(R.id.layout_orgdetail_edit_tags));
        presenter.bindCustomExtend(findViewById(R.id.layout_orgdetail_custom_extend));
    }



    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code; the helper decides which
        // requests it handles.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail_edit);

        // Paired with unregister in onDestroy; without it the default bus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().register(this);

        initData();

        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        // Reference comparison with the app-wide current activity: events are handled only while
        // this screen is the one in front.
        if (AppContext.currentActivity != this) {
            return ;
        }

        if (this.presenter != null) {
            this.presenter.onEvent(event);
        }
    }
}
