/*
 * Maps one chat-list conversation to a row of the session_list table through the afinal
 * annotations, and offers static helpers that read and update those rows through DbHelper. A
 * conversation is keyed by sessionId together with type, the SessionType ordinal, so every
 * single-row update filters on both columns. The helpers catch every exception, print it and
 * return, so a failed query gives an empty list and a failed update changes nothing without
 * telling the caller. SessionListDef inherits all of this under its own name.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.DbHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：会话列表中的一个会话（个人、群组、组织、活动、通知等），同一对象同一类型只有一条
 */
@Table(name = "session_list")
public class SessionListDef1 implements Serializable {
    private int id = 0;
    private String sessionId = "";    // 对方的ID（用户、群组、组织、活动…）
    private int type = 0;    // SessionType的ordinal
    private String title = "";
    private String subTitle = "";    // 最后一条消息的摘要
    private long time = 0;    // 最后一条消息的时间
    private int unReadCount = 0;
    private int topSeq = 0;    // 置顶序号，0为不置顶
    private String msgId = "";    // 最后一条消息的ID
    private String avatarThumUrl = "";
    private String enterId = "";    // 进入会话的入口ID
    private String enterName = "";
    private int enterType = 0;    // PersonChatHistoryListDef.EnterType的ordinal
    private String extraId = "";
    private boolean unreadAnim = false;    // 未读数变化时是否播放动画

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * 会话类型，按ordinal存为type
     */
    public enum SessionType {
        /**
         * Rows store these ordinals, so constants may only be appended; inserting one would shift
         * e.g. SESSION_GROUP from 2 and misread every stored row.
         */
        SESSION_NONE,
        SESSION_PERSON,
        SESSION_GROUP,
        SESSION_ORG,
        SESSION_ACTION,
        SESSION_NOTIFY,
        SESSION_PHONE_CALL,
        SESSION_THIRD_APP,
        SESSION_MARR_SYSTEM,
        SESSION_MARR_INTERACTIVE,
        SESSION_MARR_HEARTBEAT,
        SESSION_MATCHMAKER,
        SESSION_CURRENCY_APP,
        SESSION_DISCUSS_GROUP;

        /**
         * 超出范围的值为SESSION_NONE
         */
        public static SessionType getType(int type) {
            // With 14 constants, getType(2) gives SESSION_GROUP, while getType(14) or getType(-1)
            // gives SESSION_NONE instead of throwing ArrayIndexOutOfBoundsException.
            if (type < 0 || type >= values().length) {
                return SESSION_NONE;
            }
            return values()[type];
        }
    }

    /**
     * Doubles each single quote so the value stays inside the quoted SQL literal, e.g. O'Neil
     * becomes O''Neil; String.valueOf turns null into the text null.
     */
    private static String escape(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 标题含text的会话，按时间倒序；text为空或查询失败为空列表
     */
    public static List<SessionListDef1> listSearch(String text) {
        List<SessionListDef1> list = null;
        // An empty text would match every title through LIKE '%%', so the method returns early
        // with an empty list.
        if (TextUtils.isEmpty(text)) return new ArrayList<>();
        try {
            list = DbHelper.findAllByWhere(SessionListDef1.class,
                    "title LIKE '%" + escape(text) + "%' ORDER BY time DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result, including the one left when the query throws, becomes a fresh empty list,
        // so callers can iterate without a null check.
        return list == null ? new ArrayList<SessionListDef1>() : list;
    }

    /**
     * Deletes the rows matching the caller's where clause exactly as given; errors are printed and
     * swallowed.
     */
    public static void delete(String where) {
        try {
            DbHelper.deleteByWhere(SessionListDef1.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改一个会话的若干列（ContentValues的键为字段名）
     */
    public static void updateSessionValues(String sessionId, SessionType type, ContentValues values) {
        // With no columns to change, the call returns before touching the database.
        if (values == null || values.size() == 0) return;
        try {
            // sessionId goes through String.valueOf, so a null id is matched as the text null; a
            // null type throws inside the try and is only printed.
            DbHelper.update(SessionListDef1.class, values, "sessionId = ? AND type = ?",
                    String.valueOf(sessionId), String.valueOf(type.ordinal()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateAnim(String sessionId, SessionType type, boolean unreadAnim) {
        ContentValues values = new ContentValues();
        // The boolean is written as 1 or 0 because SQLite has no boolean type; the row's other
        // columns are left as they are.
        values.put("unreadAnim", unreadAnim ? 1 : 0);
        updateSessionValues(sessionId, type, values);
    }

    /**
     * 设未读数；sessionId为空时该类型的全部会话
     */
    public static void setSessionUnreadCount(String sessionId, SessionType type, int count) {
        ContentValues values = new ContentValues();
        values.put("unReadCount", count);
        try {
            // An empty sessionId widens the filter to the type alone, e.g. ("", SESSION_GROUP, 0)
            // clears the unread count of every group conversation at once.
            if (TextUtils.isEmpty(sessionId)) {
                DbHelper.update(SessionListDef1.class, values, "type = ?", String.valueOf(type.ordinal()));
            } else {
                DbHelper.update(SessionListDef1.class, values, "sessionId = ? AND type = ?",
                        sessionId, String.valueOf(type.ordinal()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
    }

    public String getEnterId() {
        return enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public String getExtraId() {
        return extraId;
    }

    public boolean isUnreadAnim() {
        return unreadAnim;
    }

    /**
     * Changes only this object; updateAnim is what writes the flag to the stored row.
     */
    public void setUnreadAnim(boolean unreadAnim) {
        this.unreadAnim = unreadAnim;
    }
}
