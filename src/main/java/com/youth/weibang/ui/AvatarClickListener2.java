/*
 * Opens the person detail page for the user whose uid is in the screen's comment. It passes the
 * notice-comment entry type and the org id with its name, so the detail page knows where it was
 * entered from.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.UIHelper;

/**
 * The avatar of the comment at the top of NoticeCommentReplyActivity (not set on an anonymous one): opens the
 * writer's detail page, entered from the notice comments of the org.
 */
class AvatarClickListener2 implements View.OnClickListener {

    /**
     * The listener reads commentDef and orgId from the screen on every tap, so both must be set
     * before the avatar can be tapped.
     */
    private final NoticeCommentReplyActivity activity;

    AvatarClickListener2(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.startNewPersonDetail(activity, activity.commentDef.getMyuid(), PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT,
                activity.orgId, ContactDataHelper.getOrgName(activity.orgId), "");
    }
}
