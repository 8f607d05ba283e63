/*
 * Builds the simplified detail page for org optOrgId, as seen from the user's org myOrgId.
 * initWithIntent reads both ids, the relation type and the upper org names. It then shows the
 * locally stored record and asks the server for a fresh one. onEvent takes the reply only when it
 * is for optOrgId and redraws; it turns apply-join replies into a result page and a toast. Bind
 * methods only store containers, so the owner binds them before calling refreshView. refreshView
 * clears and refills each bound container and decides member-only content from local membership
 * data.
 */
package com.youth.weibang.ui.orgdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.ui.ApplyAddOrgResultActivity;
import com.youth.weibang.ui.ApplyDirectUnderActivity;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.CustomExtendInfoView;
import com.youth.weibang.widget.DialogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 组织详情（简版）页的内容：头像、简称和全称、成员数；上级组织名称链（org_name_array）；简介；地址、电话；
 * 自定义信息（非本组织成员只看“对所有人可见”的）；非成员的“申请加入”；查找上级组织搜到的组织（SEARCH）的
 * “申请直属”（代表 my_org_id）。组织资料先读本地，再向服务器要一次（WB_GET_ORG2_INFO），到达后刷新。
 */
public class OrgDetailSimplifyHelper {

    private final BaseActivity activity;
    private final String myUid;

    private String myOrgId = "";
    private String optOrgId = "";
    private boolean fromScanQrCode = false;
    /**
     * Compared by ordinal with the int extra. The default, DIRECT_LOWER_ORG_TYPE, turns on the
     * shortcut to the user's own org; SEARCH adds the apply-direct button.
     */
    private int relationType = OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal();
    private List<String> orgNames = new ArrayList<>();
    /**
     * Replaced only by a successful WB_GET_ORG2_INFO reply whose org id is optOrgId.
     */
    private OrgListDef orgInfo;

    private ViewGroup baseInfoLayout;
    private ViewGroup orgNamesLayout;
    private ViewGroup moduleLayout;
    private ViewGroup moreLayout;
    private LinearLayout customExtendLayout;
    private ViewGroup applyLayout;

    public OrgDetailSimplifyHelper(BaseActivity activity, String myUid) {
        this.activity = activity;
        this.myUid = myUid;
    }

    public void initWithIntent(Intent intent) {
        if (intent != null) {
            myOrgId = intent.getStringExtra("my_org_id");
            optOrgId = intent.getStringExtra("opt_org_id");
            fromScanQrCode = intent.getBooleanExtra("weibang.intent.action.SCAN_QR_CODE", false);
            relationType = intent.getIntExtra("org_relation_type", relationType);
            if (intent.getStringArrayListExtra("org_name_array") != null) {
                orgNames = intent.getStringArrayListExtra("org_name_array");
            }
        }
        Timber.i("initWithIntent >>> myOrgId = %s, optOrgId = %s, fromScanQrCode = %s", myOrgId, optOrgId, fromScanQrCode);
        // The local record shows at once, and the server's answer arrives later through onEvent.
        orgInfo = OrgListDef.getDbOrgListDef(optOrgId);
        OrgDataManager.requestOrgData(myUid, optOrgId);
    }

    /**
     * True when the page shows the user's own org; two null ids also count as equal.
     */
    public boolean isSelfOrg() {
        return TextUtils.equals(myOrgId, optOrgId);
    }

    /** The shortcut back to the user's own org, from a directly lower org. */
    public boolean canSetSecondImage() {
        return relationType == OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal();
    }

    /** Closes the stacked detail pages and opens the user's own org (when it is known here). */
    public void onSecondImageClick() {
        // Does nothing when the user's org is missing from local contact data. Otherwise both ids
        // are set to myOrgId, so the new page opens on that org as itself.
        if (ContactDataHelper.getOrgListDef(myOrgId) == null) {
            return;
        }
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(activity, OrgDetailActivity.class);
        intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(OrgDetailActivity.EXTRA_OPT_ORG_ID, myOrgId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Binding draws nothing; refreshView has to be called after the containers are bound.
     */
    public void bindBaseInfo(View view) {
        baseInfoLayout = (ViewGroup) view;
    }

    public void bindOrgNames(View view) {
        orgNamesLayout = (ViewGroup) view;
    }

    public void bindModule(View view) {
        moduleLayout = (ViewGroup) view;
    }

    public void bindMore(View view) {
        moreLayout = (ViewGroup) view;
    }

    public void bindCustomExtend(LinearLayout layout) {
        customExtendLayout = layout;
    }

    public void bindApplyButtons(View view) {
        applyLayout = (ViewGroup) view;
    }

    public void logLifecycle(String state) {
        Timber.i("%s >>> optOrgId = %s", state, optOrgId);
    }

    public void onEvent(WBEventBus event) {
        // The reply's data is used when it is an OrgListDef; otherwise the record is reread from
        // the database. A record for any other org is ignored.
        if (WBEventBus.WBEventOption.WB_GET_ORG2_INFO == event.getEventOption()) {
            if (event.getCode() == 200) {
                OrgListDef def = event.getData() instanceof OrgListDef ? (OrgListDef) event.getData()
                        : OrgListDef.getDbOrgListDef(optOrgId);
                if (def != null && TextUtils.equals(def.getOrgId(), optOrgId)) {
                    orgInfo = def;
                    refreshView();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_APPLY_JOIN_ORG_API == event.getEventOption()) {
            // On failure the result page opens with the failed state and the device time, and the
            // toast falls back to the failure text.
            if (event.getCode() != 200) {
                showApplyResult(null);
                ToastUtils.showWithDefault(activity, event.getTag(), "发送申请失败");
            } else {
                // On success the result page opens only when the data is a JSONObject; the toast
                // shows either way.
                if (event.getData() instanceof JSONObject) {
                    showApplyResult((JSONObject) event.getData());
                }
                ToastUtils.showWithDefault(activity, event.getTag(), "发送申请成功");
            }
        }
    }

    public void refreshView() {
        OrgListDef def = orgInfo != null ? orgInfo : new OrgListDef();
        // Membership comes from the local relational table and decides both which extend entries
        // show and whether "apply to join" appears.
        boolean member = OrgUserListDefRelational.isExistInOrg(myUid, optOrgId);

        // Avatar at 64dp square, then the name at 18sp; the full name row is added only when it is
        // non-empty, and the member count always is.
        if (baseInfoLayout != null) {
            baseInfoLayout.removeAllViews();
            ImageView avatar = new ImageView(activity);
            int size = DensityUtils.dip2px(64.0f, activity);
            baseInfoLayout.addView(avatar, new ViewGroup.LayoutParams(size, size));
            AvatarLoader.loadOrgAvatar(activity, avatar, def.getOrgAvatarThumbnailImgUrl());
            baseInfoLayout.addView(row(def.getOrgName(), 18));
            if (!TextUtils.isEmpty(def.getFullName())) {
                baseInfoLayout.addView(row(def.getFullName(), 14));
            }
            baseInfoLayout.addView(row("成员：" + def.getTotalCount() + "人", 14));
        }

        if (orgNamesLayout != null) {
            orgNamesLayout.removeAllViews();
            // The upper org chain is shown only when the intent supplied at least one name.
            if (orgNames != null && orgNames.size() > 0) {
                orgNamesLayout.addView(row("上级组织：" + TextUtils.join(" > ", orgNames), 14));
            }
        }

        if (moduleLayout != null) {
            moduleLayout.removeAllViews();
            if (!TextUtils.isEmpty(def.getOrgIntroduction())) {
                moduleLayout.addView(row("简介：" + def.getOrgIntroduction(), 14));
            }
        }

        if (moreLayout != null) {
            moreLayout.removeAllViews();
            if (!TextUtils.isEmpty(def.getAddress())) {
                moreLayout.addView(row("地址：" + def.getAddress(), 14));
            }
            if (!TextUtils.isEmpty(def.getOrgPhone())) {
                moreLayout.addView(row("电话：" + def.getOrgPhone(), 14));
            }
        }

        if (customExtendLayout != null) {
            customExtendLayout.removeAllViews();
            List<OrgExtendInfoDef> infos = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(def.getExtendAttributeJson());
            if (infos != null) {
                for (OrgExtendInfoDef info : infos) {
                    // Non-members see only entries whose showForAll is 1, while members see all;
                    // e.g. with entries marked 1 and 0, a non-member gets just the first.
                    if (!member && info.getShowForAll() != 1) {
                        continue;
                    }
                    CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(activity, false);
                    builder.setNameText(info.getTitle());
                    builder.setValueText(info.getContent());
                    customExtendLayout.addView(builder.build(info.getExtendId()));
                }
            }
        }

        if (applyLayout != null) {
            applyLayout.removeAllViews();
            // The two buttons are independent: a non-member who reached the org by search sees
            // both.
            if (!member) {
                TextView apply = row("申请加入", 16);
                apply.setGravity(android.view.Gravity.CENTER);
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyJoinOrg();
                    }
                });
                applyLayout.addView(apply);
            }
            if (relationType == OrgListDef.OrgRelationType.SEARCH.ordinal()) {
                TextView under = row("申请直属", 16);
                under.setGravity(android.view.Gravity.CENTER);
                // The lambda captures def, so the apply-direct page gets the org name from the
                // last refresh.
                under.setOnClickListener(v -> ApplyDirectUnderActivity.start(activity, myOrgId, optOrgId, def.getOrgName()));
                applyLayout.addView(under);
            }
        }
    }

    /**
     * Returns a detached view with 8dp padding; callers add it or style it further.
     */
    private TextView row(String text, int sizeSp) {
        TextView view = new TextView(activity);
        int padding = DensityUtils.dip2px(8.0f, activity);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setText(text);
        return view;
    }

    private void applyJoinOrg() {
        // The reason field starts as "我是" plus the user's display name; confirming sends the
        // edited text as the application reason, and cancelling does nothing.
        DialogUtils.showInput(activity, "申请理由", "我是" + ChatMessageSender.getDisplayName(myUid), "确定",
                "取消", "", 0, true, new DialogUtils.InputCallback() {
                    @Override
                    public void onClick(String content) {
                        OrgDataManager.applyJoinOrg(myUid, optOrgId, content);
                    }
                }, null);
    }

    /** As on the full detail page: 1 sent, 3 already applying (with the server's time), 2 failed. */
    private void showApplyResult(JSONObject object) {
        String orgName = orgInfo != null ? orgInfo.getOrgName() : "";
        if (object != null) {
            int isApplying = JsonUtils.getInt(object, "isApplying");
            ApplyAddOrgResultActivity.start(activity, isApplying != 0 ? 3 : 1, orgName, JsonUtils.getLong(object, "time"));
        } else {
            // With no server reply there is no server time, so the failed result uses the device
            // clock.
            ApplyAddOrgResultActivity.start(activity, 2, orgName, System.currentTimeMillis());
        }
    }
}
