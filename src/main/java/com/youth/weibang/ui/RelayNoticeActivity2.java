/*
 * Lets a user re-issue an existing organisation notice as a new notice to the same organisation
 * and/or its lower-level organisations. onCreate registers for bus events, reads the organisation,
 * notice id and message type from the intent, asks for the directly lower organisations, and
 * builds a hidden NoticeBoardHelper that holds the form state. When the lower-organisation list
 * event arrives, the helper's organisation list and view are refreshed. The publish button copies
 * the helper's values into fields, validates them, asks for confirmation and sends a relay
 * request. The reply event finishes the screen on code 200 and otherwise shows a failure toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RelayNoticeActivity2 extends BaseActivity {

    private static final String TAG = RelayNoticeActivity2.class.getSimpleName();
    private String orgId = "";
    private String noticeId = "";
    private int msgType = 0;
    /**
     * Holds every choice the user makes; loadValues copies its ContentValues into the fields below
     * before each publish attempt.
     */
    private NoticeBoardHelper noticeView;
    /**
     * The fields from here down are snapshots taken by loadValues and are only meaningful after it
     * has run.
     */
    private boolean containThisOrg = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String subIds = "";
    private int subIdCount = 0;
    private long overdueTime = 0L;
    private String sendToUserLevels = "";
    private boolean needVerify = false;
    private int anonymousStatus = 1;
    private int whetherRing = 0;
    private boolean allSelected = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_notice_layout);

        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {

        // A reply with code 200 means the relay was accepted, so the screen closes; any other code
        // keeps the form open so the user can retry.
        if (WBEventBus.WBEventOption.WB_REPLY_NOTICE_BOARD == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.showToast(this, "下发发送失败");
                return;
            }

            finish();
        } else if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }

            if (noticeView != null) {
                noticeView.updateOrgList();
                noticeView.updateView();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
            msgType = this.getIntent().getIntExtra("weibang.intent.action.MSG_TYPE", 0);
        }

        // Fires the asynchronous load whose result arrives as the
        // WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST event handled above.
        ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("下发公告");

        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishNotice();
            }
        });

        noticeView = new NoticeBoardHelper(this, orgId, ListenerServerNotify.MessageType.getType(msgType), super.getAppTheme());
        noticeView.setVisibility(View.GONE);

        // The tip tells the user that the relayed notice is created as an independent copy, so
        // later edits must be made in the original.
        showTipDialog();
    }

    private void showTipDialog() {

        DialogUtils.showAlertDialog(this, "温馨提示",
                "下发公告将被作为一条新公告复制创建，后续如需修改公告及内容，请在原始公告中编辑。", "确定", null);

    }

    private void publishNotice() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查您的网络连接");
            return;
        }

        // 加载数据
        loadValues();

        // At least one target member level is required; for example "1,2," parses to [1, 2] and
        // passes, while null or "" gives an empty list and stops here.
        List<Integer> subIdList1 = parseSubIds(sendToUserLevels);
        if (subIdList1 == null || subIdList1.size() <= 0) {
            ToastUtils.showToast(this, "请选择要发送至的成员");
            return;
        }

        // Rejects the one combination with no receiver at all: the user's own organisation is not
        // included and no lower level is chosen.
        if (!containThisOrg && NoticeBoardLevel.NONE == noticeLevel) {
            ToastUtils.showToast(this, "请选择发布到组织");
            return;
        }

        Long overdueTimeTmp =  overdueTime;
        // Zero means no expiry and skips the check. A positive time must be at least one second
        // ahead; for example, now = 10_000 ms and overdue = 10_500 ms gives a difference of 500,
        // which is rejected.
        if (overdueTimeTmp > 0) {
            long nowTime = System.currentTimeMillis();
            long diffTime = overdueTimeTmp-nowTime;
            if (diffTime < 1000L) {
                ToastUtils.showToast(this, "时间选择有误,请重新选择");
                return;
            }
        }

        // Sending to all lower organisations still requires a non-empty selection string. This
        // check runs before the select-all blanking below, so it tests what the user actually
        // picked.
        if (NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel
                && TextUtils.isEmpty(this.subIds)) {
            ToastUtils.showToast(this, "请选择下级组织");
            return;
        }

        // 勾选了“全选”时，把subids赋为空值
        if (NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel
                && allSelected) {
            // An empty subids value is what the request carries when every directly lower
            // organisation is ticked.
            subIds = "";
        }

        DialogUtils.showConfirmDialog(this, "温馨提示",
                buildConfirmMessage(noticeLevel, containThisOrg, subIdCount), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Parameters are built only when the user confirms, from the field values
                        // at that moment; the member-level list is parsed again rather than
                        // reusing the earlier list.
                        NoticeParamDef param = NoticeParamDef.newModifyDef(getMyUid(), orgId, noticeId, msgType);
                        param.setSubids(subIds);
                        param.setContainThisOrg(containThisOrg);
                        param.setNoticeLevel(noticeLevel.ordinal());
                        param.setOverdueTime(overdueTime);
                        List<Integer> subIdList = parseSubIds(sendToUserLevels);
                        param.setToOrgUserLevels(subIdList);
                        param.setNeedVerify(needVerify);
                        param.setAnonymousStatus(anonymousStatus);
                        param.setWhetherTheRing(whetherRing);

                        // The receiver description is read fresh from the helper instead of from a
                        // stored field.
                        String toSubidsDesc = noticeView.getValues().getAsString("to_org_desc");
                        param.setToSubidsDesc(toSubidsDesc);

                        // The outcome comes back asynchronously as WB_REPLY_NOTICE_BOARD in
                        // onEventMainThread.
                        OrgDataManager.relayNotice(param);

                    }
                });

    }

    private void loadValues() {

        // Every key read below must be present: ContentValues getters return null for a missing
        // key, and unboxing that null into a primitive field throws.
        ContentValues values = noticeView.getValues();

        containThisOrg = values.getAsBoolean("iscontainmyorg");
        // The stored integer is turned back into the enum; publishNotice later sends its ordinal.
        noticeLevel = NoticeBoardLevel.getType(values.getAsInteger("noticelevel"));
        subIds = values.getAsString("sub_ids");
        subIdCount = values.getAsInteger("sub_id_count");
        overdueTime = values.getAsLong("overdue_time");
        sendToUserLevels = values.getAsString("send_to_user_levels");
        values.getAsBoolean("send_sms_open").booleanValue();
        values.getAsBoolean("is_send_sms_all").booleanValue();
        needVerify = values.getAsBoolean("need_confirm");
        anonymousStatus = values.getAsInteger("anonymity_state");
        whetherRing = values.getAsInteger("whether_ring");
        allSelected = values.getAsBoolean("isDirectOrgAllSelected");
    }

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void start(Activity context, String orgId, String noticeId, int msgType) {
        Intent intent = new Intent(context, RelayNoticeActivity2.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("weibang.intent.action.MSG_TYPE", msgType);
        context.startActivity(intent);
    }

    /**
     * Turns a comma-separated integer list into a list, dropping a single trailing comma first;
     * for example "3,5," becomes [3, 5]. An empty or null input gives an empty list, and any piece
     * that is not an integer makes parseInt throw.
     */
    private List<Integer> parseSubIds(String subIdsStr) {

        List<Integer> tempList = new ArrayList<Integer>();

        if (TextUtils.isEmpty(subIdsStr)) {
            return tempList;
        }

        String tempStr = subIdsStr;

        // 清除最后的逗号
        if (tempStr.endsWith(",")) {
            tempStr = tempStr.substring(0, tempStr.length() - 1);
        }

        String[] subIdArr = tempStr.split(",");

        if (subIdArr != null && subIdArr.length > 0) {
            for (String subid: subIdArr) {
                tempList.add(Integer.parseInt(subid));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);

        return tempList;
    }

    /**
     * 构建确认消息
     */
    private String buildConfirmMessage(NoticeBoardLevel noticeLevel, boolean containThisOrg, int directlyUnderOrgCount) {
        // The first matching pair of own-organisation flag and level picks the prompt. For
        // example, true with DIRECTLY_LOWER_ORG_USER and a count of 3 names the own organisation
        // plus 3 direct lower ones. The final prompt covers every other pair, such as false with
        // NONE, which publishNotice already rejects.
        return containThisOrg && NoticeBoardLevel.NONE == noticeLevel ?
                "该条公告将下发到本组织， 确认发布？"
                :
                containThisOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel ?
                        "该条公告将下发到本组织及所有下级组织， 确认发布？"
                        :
                        containThisOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel ?
                                "该条公告将下发到本组织及" + directlyUnderOrgCount + "个直属下级组织， 确认发布？"
                                :
                                !containThisOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel ?
                                        "该条公告将下发到" + directlyUnderOrgCount + "个直属下级组织， 确认发布？"
                                        :
                                        !containThisOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel ?
                                                "该条公告将下发到所有下级组织， 确认发布？" : "请选择接收公告的组织！";
    }

}
