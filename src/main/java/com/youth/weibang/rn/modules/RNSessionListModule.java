/*
 * Bridges the marriage and matchmaker conversation lists to React Native. Reads come from
 * SessionDataManager, and convertToJSONArray flattens them into one JSON object per session.
 * Writes delete sessions, reset unread counts, pin or unpin through MarriageApi, and open native
 * screens when an item is clicked. Most deletions also go through removeDisbandMatchRelation, so a
 * disbanded match is dropped together with its session. Methods that need confirmation show a
 * dialog on the current activity and resolve their promise only when the confirm button is
 * clicked.
 */
package com.youth.weibang.rn.modules;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.widget.DialogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RNSessionListModule extends ReactContextBaseJavaModule {

    public RNSessionListModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        // JS finds the module by this name.
        return "RNSessionListModule";
    }


    @ReactMethod
    public void clearAll(final Promise promise) {
        Timber.i("clearAll >>>> ");
        // With no current activity no dialog is shown and the promise is never settled. The cancel
        // button gets a null listener, so cancelling also leaves the promise unsettled.
        if (this.getCurrentActivity() != null) {
            DialogUtils.showConfirmDialog(this.getCurrentActivity(), "温馨提示", "您确定要清空所有会话吗？",
                    "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSessionList();
                    promise.resolve("");
                }

            }, null);
        }
    }

    @ReactMethod
    public void clearMakerAll(final Promise promise) {
        Timber.i("clearMakerAll >>>> ");
        // Same dialog flow as clearAll, but confirming clears the matchmaker list through
        // clearMakerSessionList.
        if (this.getCurrentActivity() != null) {
            DialogUtils.showConfirmDialog(this.getCurrentActivity(), "温馨提示", "您确定要清空所有会话吗？",
                    "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearMakerSessionList();
                    promise.resolve("");
                }

            }, null);
        }
    }

    /**
     * Deletes every matchmaker session whatever its topSeq, unlike clearSessionList, and skips
     * removeDisbandMatchRelation. Each entry is deleted as SESSION_PERSON whatever its own type.
     */
    protected void clearMakerSessionList() {
        List<SessionListDef1> sessionListDef1List = SessionDataManager.getMatchmakerSessions();
        if (sessionListDef1List != null && sessionListDef1List.size() > 0) {
            for (SessionListDef1 sessionItem : sessionListDef1List) {
                SessionDataManager.deleteSession(sessionItem.getSessionId(),
                        SessionListDef1.SessionType.SESSION_PERSON);
            }
        }
    }


    protected void clearSessionList() {
        Timber.i("clearSessionList >>> ");
        List<SessionListDef1> sessionData = SessionDataManager.getMarriageSessions();
        if (sessionData != null && sessionData.size() > 0) {
            for (SessionListDef1 sessionItem : sessionData) {
                // Only sessions with topSeq of 0 or less are deleted, matching the topSeq <= 0
                // unpinned test in deleteItem.
                if (sessionItem.getTopSeq() <= 0) {
                    // 清空会话列表的时候去除非置顶的会话
                    SessionDataManager.deleteSession(sessionItem.getSessionId(),
                            SessionListDef1.SessionType.SESSION_PERSON);
                    // Runs once for each deleted session so that a disbanded match with that id is
                    // removed as well.
                    this.removeDisbandMatchRelation(sessionItem.getSessionId());
                }
            }
        }
    }

    /**
     * A JSONException skips only that entry and the other entries are still added. A null or empty
     * list yields an empty array, sent to JS as "[]".
     */
    protected JSONArray convertToJSONArray(List<SessionListDef1> list) {
        JSONArray array = new JSONArray();
        if (list != null && list.size() > 0) {
            for (SessionListDef1 sessionItem : list) {
                JSONObject object = new JSONObject();
                try {
                    // type goes out as the enum name, such as "SESSION_PERSON", which is what
                    // onSessionItemClick compares against.
                    SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(sessionItem.getType());
                    object.put("sessionId", sessionItem.getSessionId());
                    object.put("msgId", sessionItem.getMsgId());
                    object.put("type", sType.toString());
                    // portrait is either the session's thumbnail URL or a fixed resource name
                    // picked by getMarriageUserAvatar.
                    object.put("portrait", getMarriageUserAvatar(sessionItem));
                    object.put("title", sessionItem.getTitle());
                    object.put("subtitle", sessionItem.getSubTitle());
                    object.put("time", sessionItem.getTime());
                    object.put("unreadCount", sessionItem.getUnReadCount());
                    object.put("enterId", sessionItem.getEnterId());
                    object.put("enterName", sessionItem.getEnterName());
                    object.put("enterType", sessionItem.getEnterType());
                    // topSeq is sent back so JS can pass it on to deleteItem and setTopSeq, which
                    // both branch on it.
                    object.put("topSeq", sessionItem.getTopSeq());

                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }


    /**
     * Expects a JSON string with type, sessionId and topSeq, as produced by convertToJSONArray.
     * Empty input resolves at once and changes nothing.
     */
    @ReactMethod
    public void deleteItem(String data, final Promise promise){
        Timber.i("deleteItem >>>> data = %s", data);

        if (TextUtils.isEmpty(data)) {
            promise.resolve("");
            return;
        }

        JSONObject dataObj = JsonUtils.parseObject(data);
        final String type = JsonUtils.getString(dataObj, "type");
        final String sessionId = JsonUtils.getString(dataObj, "sessionId");
        int topSeq = JsonUtils.getInt(dataObj, "topSeq");


        // An unpinned session is deleted at once without a dialog. For example, topSeq 0 deletes
        // immediately, while topSeq 3 asks for confirmation first.
        if (topSeq <= 0) {
            SessionDataManager.deleteSession(sessionId, SessionListDef1.SessionType.SESSION_PERSON);
            removeDisbandMatchRelation(sessionId);
            promise.resolve("");
        } else {
            // A pinned session goes only after confirmation. Confirming also drops its chat draft
            // and unpins it through cancelTop, using the topId stored locally for this session and
            // type.
            DialogUtils.showSimpleConfirmDialog(this.getCurrentActivity(), "温馨提示", "您确定删除并取消置顶该会话吗？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatDraftDef.deleteDef(sessionId);
                    SessionDataManager.deleteSession(sessionId, SessionListDef1.SessionType.SESSION_PERSON);
                    removeDisbandMatchRelation(sessionId);
                    UserConversationTopDef topSeqDef = UserConversationTopDef.getTopSeqDef(sessionId, type);
                    String topId = topSeqDef.getTopId();
                    MarriageApi.cancelTop("", UserSession.getMyUid(), sessionId, topId, SessionListDef1.SessionType.SESSION_PERSON);

                    promise.resolve("");
                }
            });
        }


    }

    @ReactMethod
    public void getMarriageSessionList(final Promise promise) {
        Timber.i("getMarriageSessionList >>>> ");

        // Sessions reach JS in the order SessionDataManager returns them, and this method does no
        // sorting.
        List<SessionListDef1> sessionData = SessionDataManager.getMarriageSessions();
        JSONArray array = this.convertToJSONArray(sessionData);

        promise.resolve(array.toString());
    }

    @ReactMethod
    public void getMatchmakerSessionList(final Promise promise) {
        Timber.i("getMatchmakerSessionList >>>> ");

        List<SessionListDef1> sessionData = SessionDataManager.getMatchmakerSessions();
        JSONArray array = this.convertToJSONArray(sessionData);

        promise.resolve(array.toString());
    }

    @ReactMethod
    public void getMarriageTotalUnreadCount(final Promise promise) {
        // Adds the unread counts of every marriage session, including non-person types. Resolves
        // with a number rather than a string, and with 0 when the list is null or empty.
        List<SessionListDef1> sessionData = SessionDataManager.getMarriageSessions();
        int totalCount = 0;
        if (sessionData != null && sessionData.size() > 0) {
            for (SessionListDef1 sessionItem : sessionData) {
                totalCount += sessionItem.getUnReadCount();
            }
        }

        promise.resolve(totalCount);
    }


    /**
     * A person session keeps its own avatar URL. System and matchmaker sessions share one resource
     * name, while interactive and heartbeat sessions each get their own. Any other type falls back
     * to the thumbnail URL, and a null item gives "".
     */
    protected String getMarriageUserAvatar(SessionListDef1 item) {
        if (item == null) return "";
        String portrait = item.getAvatarThumUrl();
        SessionListDef1.SessionType sType = SessionListDef1.SessionType.getType(item.getType());
        if (SessionListDef1.SessionType.SESSION_PERSON == sType) {
            // 个人会话保留原头像
        } else if (SessionListDef1.SessionType.SESSION_MARR_SYSTEM == sType
                || SessionListDef1.SessionType.SESSION_MATCHMAKER == sType){
            portrait = "wb3_notice_pic";
        } else if (SessionListDef1.SessionType.SESSION_MARR_INTERACTIVE == sType) {
            portrait = "marr_interactive";
        } else if (SessionListDef1.SessionType.SESSION_MARR_HEARTBEAT == sType) {
            portrait = "marr_heart_list_pic";
        }

        Timber.i("getMarriageUserAvatar >>> portrait = %s, sType = %s", portrait, sType);

        return portrait;
    }

    @ReactMethod
    public void onSessionItemClick(String data){
        Timber.i("onSessionItemClick >>>> data = %s", data);

        // Without an activity nothing can be launched, so the click is dropped.
        if (this.getCurrentActivity() == null) return;

        JSONObject dataObj = JsonUtils.parseObject(data);
        String type = JsonUtils.getString(dataObj, "type");
        // The type strings must match the enum names sent by convertToJSONArray. A type not listed
        // here, such as a heartbeat session, opens nothing.
        if (TextUtils.equals(type, "SESSION_MARR_SYSTEM")) {
            // The notify list screen receives the enum ordinal as an int.
            NotifyListActivity.startWithType(this.getCurrentActivity(), NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM.ordinal());
        } else if (TextUtils.equals(type, "SESSION_MARR_INTERACTIVE")) {
            NotifyListActivity.startWithType(this.getCurrentActivity(), NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE.ordinal());
        } else if (TextUtils.equals(type, "SESSION_PERSON")) {
            String sessionId = JsonUtils.getString(dataObj, "sessionId");
            String enterId = JsonUtils.getString(dataObj, "enterId");
            String enterName = JsonUtils.getString(dataObj, "enterName");
            int enterType = JsonUtils.getInt(dataObj, "enterType");
            // The enterType int is mapped back to an EnterType, and the last argument is passed as
            // an empty string.
            O2OSessionActivity1.start(this.getCurrentActivity(), sessionId, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
        } else if (TextUtils.equals(type, "SESSION_MATCHMAKER")) {
            NotifyListActivity.startWithType(this.getCurrentActivity(), NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER.ordinal());
        }
    }

    @ReactMethod
    public void setAllToReaded(final Promise promise){
        Timber.i("setAllToReaded >>>> ");

        // Only SESSION_PERSON entries are reset, both in MsgUnreadDef and in the session cache.
        // Other entries are handled by marking the system and interactive notify lists as read
        // below.
        List<SessionListDef1> sessionData = SessionDataManager.getMarriageSessions();
        if (sessionData != null && sessionData.size() > 0) {
            for (SessionListDef1 sessionItem : sessionData) {
                if (sessionItem.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    // 将会话未读数设置为0
                    MsgUnreadDef.resetMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON,
                            sessionItem.getSessionId(), 0);
                    SessionDataManager.setUnreadCount(sessionItem.getSessionId(),
                            SessionListDef1.SessionType.SESSION_PERSON, 0);
                }
            }
        }
        // 将通知列表设置为已读
        NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_SYSTEM);

        NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_INTERACTIVE);

        promise.resolve("");
    }

    @ReactMethod
    public void setMakerAllToReaded(final Promise promise){
        Timber.i("setMakerAllToReaded >>>> ");

        // Same steps as setAllToReaded, but over the matchmaker sessions, and only the matchmaker
        // notify list is marked as read.
        List<SessionListDef1> sessionData = SessionDataManager.getMatchmakerSessions();
        if (sessionData != null && sessionData.size() > 0) {
            for (SessionListDef1 sessionItem : sessionData) {
                if (sessionItem.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    // 将会话未读数设置为0
                    MsgUnreadDef.resetMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON,
                            sessionItem.getSessionId(), 0);
                    SessionDataManager.setUnreadCount(sessionItem.getSessionId(),
                            SessionListDef1.SessionType.SESSION_PERSON, 0);
                }
            }
        }

        // 将通知列表设置为已读
        NotificationMsgListDef.setAllNotifyListToReaded(NotificationMsgListDef.NotifyType.NOTIFY_MATCHMAKER);

        promise.resolve("");
    }

    @ReactMethod
    public void setTopSeq(String data, final Promise promise){
        Timber.i("setTopSeq >>>> data = %s", data);

        if (TextUtils.isEmpty(data)) {
            promise.resolve("");
            return;
        }

        JSONObject dataObj = JsonUtils.parseObject(data);
        final String type = JsonUtils.getString(dataObj, "type");
        final String sessionId = JsonUtils.getString(dataObj, "sessionId");
        int topSeq = JsonUtils.getInt(dataObj, "topSeq");


        // topSeq 0 means the session is unpinned, so this branch pins it. Any other value,
        // negatives included, unpins, whereas deleteItem treats negatives as unpinned. The promise
        // resolves as soon as the calls return, and no MarriageApi result is passed back.
        if (topSeq == 0) {
            // 置顶
            MarriageApi.setTop("", UserSession.getMyUid(), type, sessionId);

        } else {
            // 取消置顶
            UserConversationTopDef topSeqDef = UserConversationTopDef.getTopSeqDef(sessionId, type);
            // topId comes from the locally stored pin record for this session id and type.
            String topId = topSeqDef.getTopId();
            MarriageApi.cancelTop("", UserSession.getMyUid(),  sessionId, topId, SessionListDef1.SessionType.SESSION_PERSON);
        }

        promise.resolve("");
    }


    /**
     * objId is a session id, and removeMatch is sent only when MarriageMatchDef reports that match
     * as disbanded.
     */
    protected void removeDisbandMatchRelation(String objId) {
        // 已解散的匹配关系在删除会话时一并移除
        if (MarriageMatchDef.isDisband(objId)) {
            MarriageApi.removeMatch(UserSession.getMyUid(), objId);
        }
    }
}
