/*
 * Keeps the session_list table that feeds the conversation list, with one row per sessionId and
 * type, the type stored as its enum ordinal. Readers query the table directly. Writers go through
 * sessionOf, which loads or builds an unsaved row; they fill that row from its source (the last
 * chat message, the last notification, the call records or a draft) and finish with keep, which
 * writes it back keyed on sessionId and type. refreshSession(type) and updateSession call each
 * other only across the notification and call-record branch, so neither loops. The advertisement
 * requests at the end write to their own table and report through WB_TOP_ADVERTISEMENT_LIST.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SessionListDef1.SessionType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 会话列表（session_list 表）：每个对象（用户、群、组织、活动、通知、通话记录...）每种类型一个会话，
 * 记着标题、最后一条的摘要与时间、未读数和进入会话的入口。
 */
public class SessionDataManager {

    /**
     * Only static members are used; no instance is ever made.
     */
    private SessionDataManager() {
    }

    // =====================================================================================
    // 读
    // =====================================================================================

    private static SessionListDef1 getSession(String sessionId, SessionType type) {
        // A null sessionId is looked up as "", the id the single notification and call-record
        // sessions are stored under, so null and empty find the same row. The type is matched by
        // its ordinal, so reordering SessionType would detach rows already stored.
        return ContactDataHelper.first(ContactDataHelper.find(SessionListDef1.class, "sessionId = ? AND type = ?",
                sessionId == null ? "" : sessionId, String.valueOf(type.ordinal())));
    }

    /** 全部会话，最近的在前 */
    public static List<SessionListDef1> listLastSessions() {
        // "1 = 1" matches every row, so only the ordering applies.
        return ContactDataHelper.findOrdered(SessionListDef1.class, "1 = 1", "time DESC");
    }

    /** 婚恋的会话：从婚恋进入的个人会话，以及婚恋的系统、互动、心动通知会话 */
    public static List<SessionListDef1> getMarriageSessions() {
        // The five arguments bind in order: the person type with the marriage enter type, then the
        // three marriage notification types. Person sessions stored with any other enterType are
        // left out.
        return ContactDataHelper.findOrdered(SessionListDef1.class, "(type = ? AND enterType = ?) OR type IN (?, ?, ?)", "time DESC",
                String.valueOf(SessionType.SESSION_PERSON.ordinal()),
                String.valueOf(PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE.ordinal()),
                String.valueOf(SessionType.SESSION_MARR_SYSTEM.ordinal()),
                String.valueOf(SessionType.SESSION_MARR_INTERACTIVE.ordinal()),
                String.valueOf(SessionType.SESSION_MARR_HEARTBEAT.ordinal()));
    }

    /** 红娘的会话：从红娘进入的个人会话，以及红娘通知会话 */
    public static List<SessionListDef1> getMatchmakerSessions() {
        // A person session shows here only while its stored enterType is the matchmaker ordinal,
        // so whether a user's chat is listed here or under marriage depends on what updateEnter
        // last wrote.
        return ContactDataHelper.findOrdered(SessionListDef1.class, "(type = ? AND enterType = ?) OR type = ?", "time DESC",
                String.valueOf(SessionType.SESSION_PERSON.ordinal()),
                String.valueOf(PersonChatHistoryListDef.EnterType.ENTER_MATCHMAKER.ordinal()),
                String.valueOf(SessionType.SESSION_MATCHMAKER.ordinal()));
    }

    /** 一个会话的未读数；sessionId 为空时为这一类型全部会话的未读数之和 */
    public static int getUnreadCount(String sessionId, SessionType type) {
        // An empty or null sessionId switches to a query over the whole type. For example, three
        // group sessions with 2, 0 and 5 unread give 7, and no matching rows give 0.
        List<SessionListDef1> sessions = TextUtils.isEmpty(sessionId)
                ? ContactDataHelper.find(SessionListDef1.class, "type = ?", String.valueOf(type.ordinal()))
                : ContactDataHelper.find(SessionListDef1.class, "sessionId = ? AND type = ?", sessionId, String.valueOf(type.ordinal()));
        int count = 0;
        for (SessionListDef1 session : sessions) {
            count += session.getUnReadCount();
        }
        return count;
    }

    // =====================================================================================
    // 未读数与删除
    // =====================================================================================

    /** 设未读数；sessionId 为空时该类型的全部会话 */
    public static void setUnreadCount(String sessionId, SessionType type, int count) {
        // Callers in this class pass "" to reach every session of the type.
        SessionListDef1.setSessionUnreadCount(sessionId, type, count);
    }

    public static void clearUnreadCount(SessionType type, String sessionId) {
        setUnreadCount(sessionId, type, 0);
    }

    /** 该类型全部会话的未读数清零 */
    public static void clearUnreadCount(SessionType type) {
        setUnreadCount("", type, 0);
    }

    public static void deleteSession(String sessionId, SessionType type) {
        // Touches only session_list rows. A null id is matched as "", the same way getSession
        // does.
        ContactDataHelper.deleteRows(SessionListDef1.class, "sessionId = ? AND type = ?", sessionId == null ? "" : sessionId,
                String.valueOf(type.ordinal()));
    }

    /** 删掉该类型的全部会话 */
    public static void deleteSession(SessionType type) {
        ContactDataHelper.deleteRows(SessionListDef1.class, "type = ?", String.valueOf(type.ordinal()));
    }

    // =====================================================================================
    // 按会话的来源重建会话
    // =====================================================================================

    /** 取出或新建（未存）一个会话 */
    private static SessionListDef1 sessionOf(String sessionId, SessionType type) {
        // The new row is not saved here. It reaches the table only when the caller hands it to
        // keep, so a lookup that goes no further leaves nothing behind.
        SessionListDef1 session = getSession(sessionId, type);
        if (session == null) {
            session = new SessionListDef1();
            session.setSessionId(sessionId == null ? "" : sessionId);
            session.setType(type.ordinal());
        }
        return session;
    }

    private static void keep(SessionListDef1 session) {
        // The key is the session's own stored id and type ordinal, so a row built by sessionOf and
        // one loaded from the table are both written under the same single key.
        ContactDataHelper.replace(session, "sessionId = ? AND type = ?", session.getSessionId(), String.valueOf(session.getType()));
    }

    /**
     * 按来源重建一类会话：通知会话取最后一条通知与未读通知数，通话记录会话取最后一条通话与未读通话数。
     * 没有通知时通知会话的摘要与未读数清空。
     */
    public static void refreshSession(SessionType type) {
        // The call-record and notification sessions each exist once, under sessionId "", and are
        // rebuilt entirely from their own tables. Every other type has one row per id, and each is
        // rebuilt through updateSession.
        if (type == SessionType.SESSION_PHONE_CALL) {
            SessionListDef1 session = sessionOf("", type);
            session.setTitle("通话记录");
            session.setSubTitle(CallRecordDef.getCallRecordSessionDesc());
            session.setTime(CallRecordDef.getCallRecordSessionTime());
            session.setUnReadCount(CallRecordDef.getDbCallRecordListUnreadCount());
            keep(session);
        } else if (type == SessionType.SESSION_NOTIFY) {
            SessionListDef1 session = sessionOf("", type);
            NotificationMsgListDef last = lastNotification();
            session.setTitle("系统通知");
            // The summary prefers the notification's describe text and falls back to its title.
            // With no usable notification, the summary becomes "", the time keeps its old value
            // and the unread count drops to 0.
            session.setSubTitle(last != null ? (TextUtils.isEmpty(last.getDescribe()) ? last.getNotifyTitle() : last.getDescribe()) : "");
            session.setTime(last != null ? last.getNofityTime() : session.getTime());
            session.setUnReadCount(last != null ? NotificationMsgListDef.getNotifyListUnreadCount() : 0);
            keep(session);
        } else {
            for (SessionListDef1 session : ContactDataHelper.find(SessionListDef1.class, "type = ?", String.valueOf(type.ordinal()))) {
                // No subtitle and no unread flag are passed, so each row is refreshed from its
                // source while its unread count stays unchanged.
                updateSession(session.getSessionId(), type, "", false);
            }
        }
    }

    private static NotificationMsgListDef lastNotification() {
        NotificationMsgListDef last = NotificationMsgListDef.getDbLastNotifyItmeDef();
        // && binds tighter than ||. The result is null when there is no row, or when the row has
        // both a non-positive time and an empty msgId; refreshSession then treats it as no
        // notification at all.
        return last == null || last.getNofityTime() <= 0 && TextUtils.isEmpty(last.getMsgId()) ? null : last;
    }

    /** 按与 uid 的最后一条消息重建个人会话；addUnread 时未读数加一 */
    public static void refreshSession(String uid, boolean addUnread) {
        // Goes through updateSession, so the title, avatar and last-message summary are rebuilt
        // too.
        updateSession(uid, SessionType.SESSION_PERSON, "", addUnread);
    }

    /**
     * 重建一个会话（个人、活动按最后一条消息，通知与通话记录按其来源）；subTitle 不为空时用它作摘要，
     * unread 时个人、群、组织、活动会话的未读数加一。
     */
    public static void updateSession(String sessionId, SessionType type, String subTitle, boolean unread) {
        // These two types are rebuilt by refreshSession(type), which never calls back here for
        // them. The unread flag is ignored for them, and a non-empty subTitle is written over the
        // rebuilt summary afterwards.
        if (type == SessionType.SESSION_PHONE_CALL || type == SessionType.SESSION_NOTIFY) {
            refreshSession(type);
            if (!TextUtils.isEmpty(subTitle)) {
                ContentValues values = new ContentValues();
                values.put("subTitle", subTitle);
                SessionListDef1.updateSessionValues("", type, values);
            }
            return;
        }
        SessionListDef1 session = sessionOf(sessionId, type);
        if (type == SessionType.SESSION_PERSON) {
            // Title and avatar are read again on every call, so a changed remark or avatar shows
            // the next time the session is touched. Summary, time and msgId change only when a
            // last message exists.
            session.setTitle(ContactDataHelper.getDisplayName(sessionId));
            session.setAvatarThumUrl(ContactDataHelper.getAvatarUrl(sessionId));
            PersonChatHistoryListDef last = ContactDataHelper.getLastChatDef(sessionId);
            if (last != null) {
                session.setSubTitle(last.getSessionDesc());
                session.setTime(last.getMsgTime());
                session.setMsgId(last.getMsgId());
            }
        } else if (type == SessionType.SESSION_ACTION) {
            ActionListDef action = ContactDataHelper.getActionListDef(sessionId);
            if (action != null) {
                session.setTitle(action.getActionTitle());
            }
            ActionChatHistoryListDef last = ContactDataHelper.getLastActionChatMsg(sessionId);
            if (last != null) {
                session.setSubTitle(last.getSessionDesc());
                session.setTime(last.getMsgTime());
                session.setMsgId(last.getMsgId());
            }
        } else if (type == SessionType.SESSION_GROUP) {
            // Group and organization sessions take only their name here. Their summary and time
            // come from subTitle or from what the row already held.
            session.setTitle(ContactDataHelper.getGroupName(sessionId));
        } else if (type == SessionType.SESSION_ORG) {
            session.setTitle(ContactDataHelper.getOrgName(sessionId));
        }
        // A given subTitle replaces the last-message summary set above; updateSessionDraft relies
        // on this to show a draft.
        if (!TextUtils.isEmpty(subTitle)) {
            session.setSubTitle(subTitle);
        }
        // A row that never received a time, such as a group session created without a message, is
        // stamped with the current time, so it sorts first in listLastSessions instead of last.
        if (session.getTime() <= 0) {
            session.setTime(System.currentTimeMillis());
        }
        if (unread) {
            // Adds exactly one per call, so a stored count of 4 becomes 5.
            session.setUnReadCount(session.getUnReadCount() + 1);
        }
        keep(session);
    }

    /** 活动会话的摘要：有草稿时显示草稿，否则为最后一条消息 */
    public static void updateSessionDraft(String actionId) {
        ChatDraftDef draft = ChatDraftDef.getChatDraftDef(actionId);
        // A draft text "hi" gives the summary "[草稿]hi". No draft, or an empty one, gives "", which
        // lets updateSession fall back to the last message.
        String subTitle = draft != null && !TextUtils.isEmpty(draft.getDrafText()) ? "[草稿]" + draft.getDrafText() : "";
        updateSession(actionId, SessionType.SESSION_ACTION, subTitle, false);
    }

    /** 记下进入与 uid 的个人会话的入口（组织、群、地图...） */
    public static void updateEnter(String uid, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        // Runs first, so the person row exists and its title and summary are current before the
        // enter columns are written to it by sessionId and type.
        updateSession(uid, SessionType.SESSION_PERSON, "", false);
        ContentValues values = new ContentValues();
        values.put("enterId", enterId == null ? "" : enterId);
        values.put("enterName", enterName == null ? "" : enterName);
        // A null enterType is stored as NONE's ordinal, and null strings are stored as "".
        values.put("enterType", (enterType == null ? PersonChatHistoryListDef.EnterType.NONE : enterType).ordinal());
        SessionListDef1.updateSessionValues(uid, SessionType.SESSION_PERSON, values);
    }

    // =====================================================================================
    // 会话列表顶部的活动广告（advertisements）
    // =====================================================================================

    /**
     * 活动广告：publishTime 为 0 时取全部，否则只取它之后发布的（没有时 code 为 3）；validType 为 ADValidType 的序号，
     * count 为最多几条。事件 WB_TOP_ADVERTISEMENT_LIST 的 data 为 List<AdvertisementDef>，新发布的在前。
     */
    public static void requestAdList(long publishTime, int validType, int count, String uid) {
        WBEventOption option = WBEventOption.WB_TOP_ADVERTISEMENT_LIST;
        // Only VALID and INVALID filter below; any other value returned by getType keeps both
        // kinds of ads.
        AdvertisementDef.ADValidType valid = AdvertisementDef.ADValidType.getType(validType);
        ContactDataHelper.ask("advertisements.list.requestAdList", DataRequest.body("uid", uid), option, null, answer -> {
            List<AdvertisementDef> ads = new ArrayList<>();
            for (JSONObject object : ContactDataHelper.list(ContactDataHelper.items(answer))) {
                AdvertisementDef ad = AdvertisementDef.parseObject(object);
                // The comparison is strict. With publishTime 0, only ads with a positive publish
                // time are kept, and an ad published exactly at publishTime is skipped.
                if (ad == null || ad.getPublishTime() <= publishTime) {
                    continue;
                }
                // VALID keeps only ads whose isValidActivity is true; INVALID keeps only those
                // where it is false.
                if (valid == AdvertisementDef.ADValidType.VALID && !ad.isValidActivity()
                        || valid == AdvertisementDef.ADValidType.INVALID && ad.isValidActivity()) {
                    continue;
                }
                ads.add(ad);
            }
            // Worked example with count 2 and publish times 5, 9 and 7: sorting gives 9, 7, 5,
            // trimming keeps 9, 7, and the reverse below posts 7, 9.
            java.util.Collections.sort(ads, (a, b) -> Long.compare(b.getPublishTime(), a.getPublishTime()));
            // A count of 0 or less means no limit.
            if (count > 0 && ads.size() > count) {
                ads = new ArrayList<>(ads.subList(0, count));
            }
            // oldest first: the list screen puts each before the last, so the newest ends up on top
            java.util.Collections.reverse(ads);
            for (AdvertisementDef ad : ads) {
                // Each kept ad is written keyed on its activityId, so a repeated ad replaces its
                // earlier row.
                ContactDataHelper.replace(ad, "activityId = ?", ad.getActivityId());
            }
            // Code 3 means an incremental request found nothing newer. A full request with
            // publishTime 0 reports 200 even when the list is empty.
            WBEventBus.post(option, ads.isEmpty() && publishTime > 0 ? 3 : 200, (Object) ads);
        });
    }

    /** 登录后取会话列表顶部的广告（appType 的） */
    public static void getTopAdvertisementList(String uid, String appType) {
        WBEventOption option = WBEventOption.WB_TOP_ADVERTISEMENT_LIST;
        // Unlike requestAdList, every parsed ad is stored and returned, with no time, validity or
        // count filter. The list handed back is sorted newest first.
        DataRequest.send("advertisements.list.getTopAdvertisementList", DataRequest.body("appType", appType), option, answer -> {
            List<AdvertisementDef> ads = new ArrayList<>();
            for (JSONObject object : ContactDataHelper.list(ContactDataHelper.items(answer))) {
                AdvertisementDef ad = AdvertisementDef.parseObject(object);
                if (ad != null) {
                    ContactDataHelper.replace(ad, "activityId = ?", ad.getActivityId());
                    ads.add(ad);
                }
            }
            Timber.i("getTopAdvertisementList >>> uid = %s, size = %s", uid, ads.size());
            java.util.Collections.sort(ads, (a, b) -> Long.compare(b.getPublishTime(), a.getPublishTime()));
            return ads;
        });
    }
}
