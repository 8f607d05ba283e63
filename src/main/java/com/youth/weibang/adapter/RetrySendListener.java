/*
 * Resends a failed notice from its row. Only plain text and SMS notices are resent here, rebuilt
 * from the fields stored on the notice; every other type gets a toast asking the user to edit and
 * send it again.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.DataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.utils.ToastUtils;

/**
 * The error icon of a notice that failed to send (NoticeListAdapter): sends a text or SMS notice again; other
 * types are sent again from their editor.
 */
class RetrySendListener implements View.OnClickListener {

    private final NoticeListAdapter adapter;
    private final OrgNoticeBoardListDef1 info;

    RetrySendListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        CommentType type = CommentType.fromValue(info.getNoticeBoardType());
        if (type != CommentType.MSG_NOTICE_BOARD_TEXT && type != CommentType.MSG_ORG_NOTICE_BOARD_SMS) {
            ToastUtils.show(adapter.activity, "请重新编辑发送");
            return;
        }
        // The notice is flagged as sent and the list is redrawn before the send call, so the
        // redraw already sees the new state.
        info.setNoticeBoardSendSucceed(true);
        adapter.notifyDataSetChanged();
        // Text and SMS notices both go through sendTextNoticeBoard, with the stored title, content
        // and colours.
        DataManager.sendTextNoticeBoard(info.getOrgId(), "", info.getNoticeBoardTitle(), info.getTitleColor(),
                info.getNoticeBoardContent(), info.getExtraDescColor(), true,
                OrgNoticeBoardListDef1.NoticeBoardLevel.MY_ORG_USER, 0L, null, "", false, 0);
    }
}
