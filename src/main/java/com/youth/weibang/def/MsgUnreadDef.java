/*
 * Stores the unread-message count of each conversation in the msg_unread_list table, keyed by the
 * session type's ordinal and the session id. where builds the shared filter. getMsgUnreadCount
 * reads the first matching row, and resetMsgUnreadCount writes a new count through
 * DbHelper.saveSafelyByWhere using the same filter. Because the type is stored as an ordinal,
 * reordering SessionListDef1.SessionType changes which rows match.
 */
package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 描述：会话中未读消息的条数，按会话类型和会话对象ID存
 */
@Table(name = "msg_unread_list")
public class MsgUnreadDef {
    private int id = 0;
    private int sessionType = 0;    // SessionListDef1.SessionType的ordinal
    private String sessionId = "";
    private int unreadCount = 0;

    private static String where(SessionListDef1.SessionType type, String sessionId) {
        // Single quotes in the id are doubled so it stays inside one SQL string literal, and
        // String.valueOf turns a null id into the text null.
        return "sessionType = " + type.ordinal() + " AND sessionId = '" + String.valueOf(sessionId).replace("'", "''") + "'";
    }

    /**
     * 没有记录或查询失败为0
     */
    public static int getMsgUnreadCount(SessionListDef1.SessionType type, String sessionId) {
        try {
            List<MsgUnreadDef> list = DbHelper.findAllByWhere(MsgUnreadDef.class, where(type, sessionId) + " LIMIT 1");
            // LIMIT 1 keeps the lookup to a single row; when no row matches, the count is 0.
            return list.size() > 0 ? list.get(0).getUnreadCount() : 0;
        } catch (Exception e) {
            // A database error is only logged, and control falls through to return 0 as if no row
            // existed.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 把会话的未读数设为count
     */
    public static void resetMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, int count) {
        MsgUnreadDef def = new MsgUnreadDef();
        def.setSessionType(type.ordinal());
        def.setSessionId(sessionId);
        def.setUnreadCount(count);
        try {
            DbHelper.saveSafelyByWhere(def, where(type, sessionId), MsgUnreadDef.class);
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

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
