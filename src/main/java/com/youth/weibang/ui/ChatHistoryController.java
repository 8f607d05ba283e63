/*
 * Holds one entry context (id, name and type) that tags every chat it opens, plus at most one uid
 * that is waiting for profile data. start checks the local user record and opens
 * O2OSessionActivity1 at once when the record exists. Otherwise it remembers the uid and asks the
 * server. The screen must forward bus events to onEvent, which opens the chat once a user-info
 * sync event arrives.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;

import timber.log.Timber;

/**
 * 从名单、通话记录等处打开与某人的一对一聊天，带上进入方式（从哪个组织、活动……进入）。
 * 本地还没有对方资料时先向服务器要，资料到了（页面把 WB_USER_INFO_SYNC 事件转来）再打开。
 */
public class ChatHistoryController {

    private final Activity activity;
    private String enterId = "";
    private String enterName = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;
    /**
     * Holds only one uid. A second start for another unknown user, made before the first sync
     * arrives, replaces it, so only the later chat opens.
     */
    private String pendingUid = "";

    public ChatHistoryController(Activity activity) {
        this.activity = activity;
    }

    public ChatHistoryController(Activity activity, String enterId, String enterName,
                                 PersonChatHistoryListDef.EnterType enterType) {
        this.activity = activity;
        updateEnterHistory(enterId, enterName, enterType);
    }

    /**
     * 设置进入方式
     */
    public void updateEnterHistory(String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        // Nulls become empty strings and NONE, so openChat never passes null entry values.
        this.enterId = enterId == null ? "" : enterId;
        this.enterName = enterName == null ? "" : enterName;
        this.enterType = enterType == null ? PersonChatHistoryListDef.EnterType.NONE : enterType;
    }

    /**
     * 打开与 uid 的聊天
     * @param fromOrgId 对方所在的组织（可为空）
     * @param userName 对方的名字（可为空，只用于日志）
     */
    public void start(String uid, String fromOrgId, String userName) {
        Timber.i("start >>> uid = %s, fromOrgId = %s, userName = %s, enterType = %s", uid, fromOrgId, userName, enterType);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserInfoDef user = UserInfoDef.getDbUserDef(uid);
        // A record whose uid is empty counts as missing, just like a null record.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            pendingUid = uid;
            ContactDataHelper.requestUserInfo(uid);
            return;
        }
        openChat(uid);
    }

    /**
     * 页面转来的总线事件：等待中的对方资料到了就打开聊天
     */
    public void onEvent(WBEventBus event) {
        // The event is not matched against the pending uid: the first user-info sync event after
        // start settles the wait.
        if (event == null || TextUtils.isEmpty(pendingUid)
                || WBEventBus.WBEventOption.WB_USER_INFO_SYNC != event.getEventOption()) {
            return;
        }
        String uid = pendingUid;
        // The uid is cleared before the chat opens, so a repeated sync event cannot open it twice.
        // After a non-200 code the wait is simply dropped, and start must be called again.
        pendingUid = "";
        if (event.getCode() == 200) {
            openChat(uid);
        } else {
            Timber.w("onEvent >>> user info of %s not found, code = %s", uid, event.getCode());
        }
    }

    private void openChat(String uid) {
        O2OSessionActivity1.start(activity, uid, enterType, enterId, enterName, "");
    }
}
