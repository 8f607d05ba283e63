/*
 * Confirm action for two flows, chosen by the constructor used. Built from a SendMenuItemCallback,
 * it saves a user record addressed to the comment's author, with the notice's org as sender. Built
 * from a RelayNoticeActivity1, it relays that activity's notice to the chosen orgs and member
 * levels. onClick picks the flow by whether relayActivity is set.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.List;

class SendConfirmListener implements View.OnClickListener {

    /**
     * Null in relay mode, so only the comment flow may read it.
     */
    final SendMenuItemCallback callback;

    SendConfirmListener(SendMenuItemCallback callback) {
        this.callback = callback;
    }

    // RelayNoticeActivity1: relays its notice to the chosen orgs and member levels
    private RelayNoticeActivity1 relayActivity;
    private StringBuffer relayOrgIds;
    private boolean relaySendToCurOrg;
    private OrgNoticeBoardListDef1.NoticeBoardLevel relayLevel;

    SendConfirmListener(RelayNoticeActivity1 activity, StringBuffer orgIds, boolean sendToCurOrg,
                        OrgNoticeBoardListDef1.NoticeBoardLevel level) {
        this.callback = null;
        this.relayActivity = activity;
        this.relayOrgIds = orgIds;
        this.relaySendToCurOrg = sendToCurOrg;
        this.relayLevel = level;
    }

    /**
     * Every value is read from the activity when the click happens, so later changes made in the
     * activity before confirming are included.
     */
    private void relay() {
        List<OrgNoticeBoardListDef1> notices = DbHelper.findAllByArgs(OrgNoticeBoardListDef1.class,
                "noticeBoardId = ?", relayActivity.noticeId);
        // The type comes from the first stored row with this notice id; a null or empty result
        // gives 0.
        int msgType = notices == null || notices.isEmpty() ? 0 : notices.get(0).getNoticeBoardType();
        NoticeParamDef param = NoticeParamDef.newModifyDef(relayActivity.getMyUid(), relayActivity.orgId,
                relayActivity.noticeId, msgType);
        param.setSubids(relayOrgIds.toString());
        param.setContainThisOrg(relaySendToCurOrg);
        // The level is sent as its enum position, so reordering NoticeBoardLevel changes the
        // number sent.
        param.setNoticeLevel(relayLevel.ordinal());
        param.setOverdueTime(relayActivity.getSelectedTimeMillis());
        param.setToOrgUserLevels(relayActivity.getSelectedUserLevels());
        OrgDataManager.relayNotice(param);
    }

    @Override
    public void onClick(View v) {
        // Relay mode returns here, before any callback field is touched, because callback is null
        // in that mode.
        if (relayActivity != null) {
            relay();
            return;
        }
        String myUid = callback.activity.getMyUid();
        String orgIdFrom = callback.activity.noticeDef.getOrgId();
        String orgIdTo = callback.comment.getMyOrgId();
        String userIdTo = callback.comment.getMyuid();
        String realNameTo = callback.comment.getDisplayName();
        String userIdFrom = callback.activity.getMyUid();
        String noticeTitle = callback.activity.noticeDef.getNoticeBoardTitle();
        // The BtpMsgDef built from the comment and the notice's org is nested inside the
        // BtpUserDef that gets saved.
        OrgDataManager.saveBtpUser(myUid, BtpUserDef.newInsDef(orgIdFrom, orgIdTo, userIdTo, realNameTo, userIdFrom, 2, noticeTitle, BtpMsgDef.newInsDef(callback.comment, callback.activity.noticeDef.getOrgId())), false);

    }

}
