package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;

/**
 * Confirm handler that sends the commented notice to the comment's author as a message.
 */
class SendConfirmListener implements View.OnClickListener {

    final SendMenuItemCallback callback;

    SendConfirmListener(SendMenuItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String myUid = callback.activity.getMyUid();
        String orgIdFrom = callback.activity.noticeDef.getOrgId();
        String orgIdTo = callback.comment.getMyOrgId();
        String userIdTo = callback.comment.getMyuid();
        String realNameTo = callback.comment.getDisplayName();
        String userIdFrom = callback.activity.getMyUid();
        String noticeTitle = callback.activity.noticeDef.getNoticeBoardTitle();
        // The sender id is passed twice, once as caller and once as the from-user; 2 is the
        // message type passed through to BtpUserDef.
        OrgDataManager.saveBtpUser(myUid, BtpUserDef.newInsDef(orgIdFrom, orgIdTo, userIdTo, realNameTo, userIdFrom, 2, noticeTitle, BtpMsgDef.newInsDef(callback.comment, callback.activity.noticeDef.getOrgId())), false);

    }

}
