/*
 * Provides the editors' names for the publish settings. The constructor turns the CommentType into
 * the MessageType the helper takes, and each method forwards to one helper method.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;

import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.ListenerServerNotify;

/**
 * The text and special notice editors' name for the publish settings (NoticeBoardHelper): to whom, to which
 * orgs, until when, and the SMS push.
 */
class NoticeEditConfigWidget extends NoticeBoardHelper {

    NoticeEditConfigWidget(Activity activity, String orgId, CommentType noticeType, int theme) {
        // The MessageType is chosen from the CommentType's int value, so the two must agree on
        // those values.
        super(activity, orgId, ListenerServerNotify.MessageType.getType(noticeType.getValue()), theme);
    }

    String getConfigText() {
        return getSettingSummary();
    }

    ContentValues getConfigValues() {
        return getValues();
    }

    /** The directly lower orgs have loaded: show them. */
    void refreshLowerOrgList() {
        updateOrgList();
    }

    /**
     * A count change triggers the same full org-list update as refreshLowerOrgList.
     */
    void refreshLowerOrgCount() {
        updateOrgList();
    }
}
