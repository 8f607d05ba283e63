/*
 * Fills the containers of the org management page with rows drawn from the locally stored org
 * record. Each bind method registers a container and calls refreshView, which empties every
 * registered container and rebuilds them all. Because of that, binding order doesn't matter and
 * repeated refreshes don't stack rows. initWithIntent loads orgInfo from the database and asks the
 * server for the org. onEvent rereads the database and refreshes when that reply or an edit reply
 * succeeds. Tapping the short or full name sets editing and opens the input screen, and
 * handleActivityResult sends the typed text with the matching server call.
 */
package com.youth.weibang.ui.orgdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgMemmberManageActivity;
import com.youth.weibang.ui.OrgSearchActivity;
import com.youth.weibang.ui.OrgSummaryModify;
import com.youth.weibang.ui.OrgUserSortActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.CustomExtendInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理组织页的内容：每个 bind 给一块区域，refreshView 按本地的组织资料填它。简称、全称点开输入页（请求 258），
 * 改后交服务器；简介、成员排序、成员管理、查找上级组织、行政区域点开各自的页面；其余显示组织资料。
 * 组织资料先读本地，再向服务器要一次（WB_GET_ORG2_INFO），修改的应答回来时也刷新。
 */
class OrgDetailEditHelper {

    /**
     * handleActivityResult acts only on results carrying this request code.
     */
    private static final int REQUEST_INPUT = 258;

    private final BaseActivity activity;
    private final String myUid;
    private String orgId = "";
    /**
     * Upper org names from the intent, shown joined by " > " and passed to member management;
     * stays empty when the extra is missing.
     */
    private ArrayList<String> orgNames = new ArrayList<>();
    /**
     * May be null when the org is not stored locally yet; refreshView then draws from an empty
     * OrgListDef.
     */
    private OrgListDef orgInfo;
    /** Which text the input screen is editing: "name" or "fullname". */
    private String editing;

    /**
     * Every bound container, in bind order, so refreshView can clear them all before rebuilding;
     * each field below is one of these, or null when never bound.
     */
    private final List<View> slots = new ArrayList<>();
    private ViewGroup avatarView, nameView, fullNameView, introView, usersSortView, upperOrgsView, lowerOrgsView,
            searchUpperOrgsView, moduleView, administrativeLevelView, locationView, phoneView, forbiddenUsersView,
            infoSettingView, warnView, tagsView, customExtendView;

    OrgDetailEditHelper(BaseActivity activity, String myUid) {
        this.activity = activity;
        this.myUid = myUid;
    }

    void initWithIntent(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            if (intent.getStringArrayListExtra("org_name_array") != null) {
                orgNames = intent.getStringArrayListExtra("org_name_array");
            }
        }
        // The local copy is drawn at once, and the server's reply later triggers a reread in
        // onEvent.
        orgInfo = OrgListDef.getDbOrgListDef(orgId);
        OrgDataManager.requestOrgData(myUid, orgId);
    }

    /**
     * Records the view for clearing and casts it, so a view that is not a ViewGroup throws
     * ClassCastException here.
     */
    private ViewGroup slot(View view) {
        slots.add(view);
        return (ViewGroup) view;
    }

    /**
     * Each bind redraws everything bound so far, so binding all seventeen rebuilds the page
     * seventeen times; unbound slots are skipped in each pass.
     */
    void bindAvatar(View view) { avatarView = slot(view); refreshView(); }
    void bindName(View view) { nameView = slot(view); refreshView(); }
    void bindFullName(View view) { fullNameView = slot(view); refreshView(); }
    void bindIntro(View view) { introView = slot(view); refreshView(); }
    void bindUsersSort(View view) { usersSortView = slot(view); refreshView(); }
    void bindUpperOrgs(View view) { upperOrgsView = slot(view); refreshView(); }
    void bindLowerOrgs(View view) { lowerOrgsView = slot(view); refreshView(); }
    void bindSearchUpperOrgs(View view) { searchUpperOrgsView = slot(view); refreshView(); }
    void bindModule(View view) { moduleView = slot(view); refreshView(); }
    void bindAdministrativeLevel(View view) { administrativeLevelView = slot(view); refreshView(); }
    void bindLocation(View view) { locationView = slot(view); refreshView(); }
    void bindPhone(View view) { phoneView = slot(view); refreshView(); }
    void bindForbiddenUsers(View view) { forbiddenUsersView = slot(view); refreshView(); }
    void bindInfoSetting(View view) { infoSettingView = slot(view); refreshView(); }
    void bindWarn(View view) { warnView = slot(view); refreshView(); }
    void bindTags(View view) { tagsView = slot(view); refreshView(); }
    void bindCustomExtend(View view) { customExtendView = slot(view); refreshView(); }

    /** The typed short or full name goes to the server. */
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a missing result intent, and results when no name row was
        // tapped.
        if (requestCode != REQUEST_INPUT || data == null || editing == null) {
            return;
        }
        String text = data.getStringExtra("input_content");
        // editing picks which server call gets the text, and is cleared afterwards so a later
        // result with this code is dropped.
        if ("name".equals(editing)) {
            OrgDataManager.renameOrg(myUid, orgId, text);
        } else {
            OrgDataManager.editOrgFullName(myUid, orgId, text);
        }
        editing = null;
    }

    /** The org as the server has it, or one of its fields changed: show it again. */
    void onEvent(WBEventBus event) {
        // All five options are handled alike: on code 200 the record is reread from the database,
        // not taken from the event, and the page is redrawn; on failure the current view stays.
        switch (event.getEventOption()) {
            case WB_GET_ORG2_INFO:
            case WB_RENAME_ORG_API:
            case WB_EDIT_FULLNAME:
            case WB_EDIT_ORG2_INTRODUCTION:
            case WB_SET_ADMINISTRATIVE_LEVEL:
                if (event.getCode() == 200) {
                    orgInfo = OrgListDef.getDbOrgListDef(orgId);
                    refreshView();
                }
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        // A null orgInfo is drawn from a blank OrgListDef, so the getters below always have an
        // object to read.
        OrgListDef def = orgInfo != null ? orgInfo : new OrgListDef();
        // Clearing every bound container first keeps rows from doubling on each refresh.
        for (View slot : slots) {
            ((ViewGroup) slot).removeAllViews();
        }
        if (avatarView != null) {
            ImageView avatar = new ImageView(activity);
            int size = DensityUtils.dip2px(64.0f, activity);
            avatarView.addView(avatar, new ViewGroup.LayoutParams(size, size));
            AvatarLoader.loadOrgAvatar(activity, avatar, def.getOrgAvatarThumbnailImgUrl());
        }
        // The listeners capture def, so the input screens open prefilled with the values from the
        // last refresh.
        row(nameView, "组织简称：" + def.getOrgName(), v -> {
            // editing must be set before the input screen starts, or handleActivityResult drops
            // the result.
            editing = "name";
            UIHelper.startInputActivity(activity, "组织简称", def.getOrgName(), "请输入组织简称(50字以内)", 50, 20);
        });
        row(fullNameView, "单位全称：" + def.getFullName(), v -> {
            editing = "fullname";
            UIHelper.startInputActivityWithNull(activity, "单位全称", def.getFullName(), "请输入单位全称", 50, 20, true);
        });
        row(introView, "组织简介：" + def.getOrgIntroduction(), v -> {
            Intent intent = new Intent(activity, OrgSummaryModify.class);
            intent.putExtra(OrgSummaryModify.summaryExtra, def.getOrgIntroduction());
            intent.putExtra(OrgSummaryModify.orgIdExtra, orgId);
            activity.startActivity(intent);
        });
        row(usersSortView, "成员排序", v -> OrgUserSortActivity.start(activity, orgId));
        // Display only; with no names the row shows just its label.
        row(upperOrgsView, "上级组织：" + TextUtils.join(" > ", orgNames), null);
        List<String> lowerNames = new ArrayList<>();
        // Lower orgs come from local contact data, not from orgInfo, and a null list counts as
        // none; e.g. lower orgs A and B give "下级组织（2）：A、B".
        List<OrgListDef> lowerOrgs = ContactDataHelper.getLowerOrgs(orgId);
        for (OrgListDef lower : lowerOrgs == null ? new ArrayList<OrgListDef>() : lowerOrgs) {
            lowerNames.add(lower.getOrgName());
        }
        row(lowerOrgsView, "下级组织（" + lowerNames.size() + "）：" + TextUtils.join("、", lowerNames), null);
        row(searchUpperOrgsView, "查找上级组织", v -> {
            Intent intent = new Intent(activity, OrgSearchActivity.class);
            intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, orgId);
            activity.startActivity(intent);
        });
        row(moduleView, "成员管理（" + def.getTotalCount() + "人）",
                v -> OrgMemmberManageActivity.launch(activity, orgId, orgId, orgNames));
        row(administrativeLevelView, "行政区域：" + def.getOrgAdministrationName(),
                v -> UIHelper.startOrgAdminRegion(activity, OrgDetailEditActivity.className, orgId));
        row(locationView, "组织地址：" + def.getAddress(), null);
        row(phoneView, "组织电话：" + def.getOrgPhone(), null);
        row(forbiddenUsersView, "禁言成员：" + def.getBannedUserCount() + "人", null);
        row(infoSettingView, "直属下级组织：" + def.getDirectlyLowerOrgCount() + "个，成员 "
                + def.getDirectlyLowerOrgUserCount() + "人", null);
        // The warning is added only when local contact data says myUid is not in this org; for
        // members warnView stays empty after the clear above.
        if (!ContactDataHelper.isOrgUser(myUid, orgId)) {
            row(warnView, "你不是该组织的成员，修改不会生效", null);
        }
        row(tagsView, "组织类型：" + def.getOrgType(), null);
        // Every extend entry is shown here, built from its title and content and tagged with its
        // extend id; a null parse result adds nothing.
        if (customExtendView != null) {
            List<OrgExtendInfoDef> infos = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(def.getExtendAttributeJson());
            for (OrgExtendInfoDef info : infos == null ? new ArrayList<OrgExtendInfoDef>() : infos) {
                CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(activity, false);
                builder.setNameText(info.getTitle());
                builder.setValueText(info.getContent());
                customExtendView.addView(builder.build(info.getExtendId()));
            }
        }
    }

    /**
     * Skipping unbound slots is what lets refreshView call row for every field. A null listener
     * leaves the row with no click action. Rows use 12dp padding and 15sp text.
     */
    private void row(ViewGroup slot, String text, View.OnClickListener listener) {
        if (slot == null) {
            return;
        }
        TextView view = new TextView(activity);
        int padding = DensityUtils.dip2px(12.0f, activity);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(text);
        view.setOnClickListener(listener);
        slot.addView(view);
    }
}
