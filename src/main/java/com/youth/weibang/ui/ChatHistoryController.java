package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;

import timber.log.Timber;

/**
 * 从某个入口（组织、群、地图、通话...）与一个用户开始联系时，把个人会话连同入口记进会话列表；
 * startChat 随后打开聊天界面。对方的资料不在本地时先向服务器要，资料到了（WB_USER_INFO_SYNC，由界面转给
 * onEvent）再更新会话的标题与头像。
 */
public class ChatHistoryController {

    private final Activity activity;
    private String enterId;
    private String enterName;
    private PersonChatHistoryListDef.EnterType enterType;
    /** 等资料的用户 */
    private String pendingUid = null;

    public ChatHistoryController(Activity activity) {
        this(activity, "", "", PersonChatHistoryListDef.EnterType.NONE);
    }

    public ChatHistoryController(Activity activity, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        this.activity = activity;
        updateEnterHistory(enterId, enterName, enterType);
    }

    /** 换一个入口，之后的会话记在它下面 */
    public void updateEnterHistory(String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        this.enterId = enterId == null ? "" : enterId;
        this.enterName = enterName == null ? "" : enterName;
        this.enterType = enterType == null ? PersonChatHistoryListDef.EnterType.NONE : enterType;
    }

    /**
     * 记下与 uid 的会话及入口。本控制器没有入口而 fromOrgId 不为空时，入口为这个组织；
     * userName 为对方资料还没到时会话的标题。
     */
    public void start(String uid, String fromOrgId, String userName) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String id = enterId;
        String name = enterName;
        PersonChatHistoryListDef.EnterType type = enterType;
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(fromOrgId)) {
            id = fromOrgId;
            name = ContactDataHelper.getOrgName(fromOrgId);
            type = PersonChatHistoryListDef.EnterType.ENTER_ORG;
        }
        Timber.i("start >>> uid = %s, enterId = %s, enterType = %s", uid, id, type);
        SessionDataManager.updateEnter(uid, id, name, type);
        if (!ContactDataHelper.hasUserInfo(uid)) {
            if (!TextUtils.isEmpty(userName)) {
                ContentValues values = new ContentValues();
                values.put("title", userName);
                SessionListDef1.updateSessionValues(uid, SessionListDef1.SessionType.SESSION_PERSON, values);
            }
            pendingUid = uid;
            ContactDataHelper.requestUserInfo(uid);
        }
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** 记下会话后打开与 uid 的聊天界面 */
    public void startChat(String uid, String fromOrgId, String userName) {
        start(uid, fromOrgId, userName);
        if (activity != null && !TextUtils.isEmpty(uid)) {
            String id = TextUtils.isEmpty(enterId) && !TextUtils.isEmpty(fromOrgId) ? fromOrgId : enterId;
            String name = TextUtils.isEmpty(enterId) && !TextUtils.isEmpty(fromOrgId) ? ContactDataHelper.getOrgName(fromOrgId) : enterName;
            PersonChatHistoryListDef.EnterType type = TextUtils.isEmpty(enterId) && !TextUtils.isEmpty(fromOrgId)
                    ? PersonChatHistoryListDef.EnterType.ENTER_ORG : enterType;
            O2OSessionActivity1.start(activity, uid, type, id, name, "");
        }
    }

    /** 等的用户资料到了：更新他的会话 */
    public void onEvent(WBEventBus event) {
        if (event == null || pendingUid == null || WBEventBus.WBEventOption.WB_USER_INFO_SYNC != event.getEventOption()) {
            return;
        }
        if (event.getCode() == 200) {
            SessionDataManager.updateSession(pendingUid, SessionListDef1.SessionType.SESSION_PERSON, "", false);
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
        }
        pendingUid = null;
    }
}
