/*
 * Stores call records in the call_record_list table through DbHelper and keeps the phone-call
 * session entry and its views in step with that table. The direction, result and call type of a
 * record are saved as int ordinals and turned back into enums by each enum's getType, which falls
 * back to a default for numbers out of range. Adding, marking read and clearing all follow the
 * same order: change the table, then update the phone-call session, then post refresh events on
 * WBEventBus. The static database wrappers print and swallow exceptions, and the list and model
 * finders return empty objects instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import timber.log.Timber;

/**
 * 描述：通话记录Def
 */
@SuppressWarnings("all")
@Table(name = "call_record_list")
public class CallRecordDef {

    /**
     * 通话结果
     */
    public enum CallResultType {
        /**
         * Declaration order is the value stored in the callResultType column, so inserting or
         * reordering constants changes the meaning of rows already saved.
         */
        CALL_NONE, //未知
        CALL_SUCCEED, //通话成功
        CALL_FAIL, //通话失败
        CALL_CANCEL, //取消
        CALL_REJECTED, //拒绝
        CALL_BUSY, //忙线
        CALL_TIMEOUT, //超时
        CALL_PROGRESS; //通话中
        /**
         * Maps a stored ordinal back to its constant, for example 2 gives CALL_FAIL, while -1 or 8
         * (there are eight constants) give CALL_NONE.
         */
        public static CallResultType getType(int n) {
            if (n >= 0 && n < CallResultType.values().length) {
                return CallResultType.values()[n];
            } else {
                return CallResultType.CALL_NONE;
            }
        }
    }

    /**
     * 通话方向
     */
    public enum CallInOrOut {
        CALL_NONE, //未知
        CALL_IN, //呼入
        CALL_OUT; //呼出
        /**
         * Ordinal 1 gives CALL_IN and 2 gives CALL_OUT; any number outside 0..2 falls back to
         * CALL_NONE.
         */
        public static CallInOrOut getType(int n) {
            if (n >= 0 && n < CallInOrOut.values().length) {
                return CallInOrOut.values()[n];
            } else {
                return CallInOrOut.CALL_NONE;
            }
        }
    }

    /**
     * 通话类型
     * CALL_WB : 微邦语音
     * CALL_RECALL : 重拨外线
     * CALL_PHONE : 直接手机拨号
     */
    public enum CallType {
        CALL_WB,
        CALL_RECALL,
        CALL_PHONE;
        /**
         * Unlike the other two enums there is no "none" constant, so an out-of-range number such
         * as 5 falls back to CALL_WB.
         */
        public static CallType getType(int n) {
            if (n >= 0 && n < CallType.values().length) {
                return CallType.values()[n];
            } else {
                return CallType.CALL_WB;
            }
        }
    }


    /**
     * id
     */
    private int id = 0;
    /**
     * 通话对象id
     */
    private String uid = "";
    /**
     * 重拨id
     */
    private String recallId = "";
    /**
     * 通话结果
     */
    private int callResultType = CallResultType.CALL_NONE.ordinal();
    /**
     * 通话方向
     */
    private int callInOrOut = CallInOrOut.CALL_NONE.ordinal();
    /**
     * 通话类型
     */
    private int callType = CallType.CALL_WB.ordinal();
    /**
     * 描述
     */
    private String describe = "";
    /**
     * 呼入时间
     */
    private long callInTime = 0;
    /**
     * 通话结束时间
     */
    private long callEndTime = 0;
    /**
     * 通话时长
     */
    private long callDuration = 0;
    /**
     * 主叫号码
     */
    private String callingPhone = "";
    /**
     * 被叫号码
     */
    private String calledPhone = "";
    /**
     * 未读为0 已读为1
     */
    private int unRead = 0;

    /**
     * 企业ID
     */
    private String enterId = "";
    /**
     * 企业名称
     */
    private String enterName = "";
    /**
     * 企业类型
     */
    private int enterType = 0;


    /**
     * Records a direct phone dial with zero duration and a succeeded result; callType here is a
     * CallInOrOut ordinal and is stored as the direction. An outgoing call (ordinal 2) is stored
     * as already read (unRead 1) and any other direction as unread (0). enterType is dereferenced
     * for its ordinal, so it must not be null.
     */
    public static void appendPhoneCallRecordItem(String contactsUserId, int callType, long defaultTime, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {

        CallRecordDef def = new CallRecordDef();

        def.setDescribe("手机电话");
        def.setCallInTime(defaultTime);
        def.setCallDuration(0);
        def.setCallType(CallType.CALL_PHONE.ordinal());
        def.setCallResultType(CallResultType.CALL_SUCCEED.ordinal());
        if (callType == CallInOrOut.CALL_OUT.ordinal()) {
            def.setUnRead(1);
        } else {
            def.setUnRead(0);
        }
        def.setUid(contactsUserId);
        def.setCallInOrOut(callType);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());

        // hasReaded is always true here, so the session update receives false for its unread flag
        // whatever the direction.
        appendCallRecordItem(def, true);

    }

    /**
     * 添加通话记录
     * @param record
     * @param hasReaded
     */
    public static void appendCallRecordItem(CallRecordDef record, boolean hasReaded) {
        // A record without a uid is dropped before anything is saved or any event is posted. After
        // saving, the session is updated with the inverse of hasReaded as its last argument.
        if (record == null || TextUtils.isEmpty(record.getUid())) {
            return;
        }

        // Saving comes before the refresh events so that views reloading on those events already
        // find the new row.
        save(record);

        //刷新通话记录页面
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_RECORD_VIEW, 200);

        //更新会话列表
        SessionDataManager.updateSession("", SessionListDef1.SessionType.SESSION_PHONE_CALL, "", !hasReaded);
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);

    }

    /**
     * 更新所有通话记录为已读
     */
    public static void setDbAllCallRecordToReaded() {
        Timber.i("setDbAllCallRecordToReaded >>> ");
        // Only rows still at 0 are flipped to 1. The session's unread count is then zeroed and the
        // session refreshed before the session view is told to redraw.
        update("UPDATE call_record_list SET unRead = 1 WHERE unRead = 0");

        //更新未读记录为0
        SessionListDef1.setSessionUnreadCount("", SessionListDef1.SessionType.SESSION_PHONE_CALL, 0);
        //直接更新会话列表
        SessionDataManager.refreshSession(SessionListDef1.SessionType.SESSION_PHONE_CALL);
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
    }

    /**
     * 清除数据库中所有通话记录
     */
    public static void clearDbAllCallRecords() {
        //清除所有通话记录
        deleteByWhere("");
        //从会话列表中移除该会话
        SessionListDef1.delete("type = " + SessionListDef1.SessionType.SESSION_PHONE_CALL.ordinal());

        //发出消息去更新记录列表界面和会话列表界面
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_RECORD_VIEW, 200);
        // Both views are refreshed only after the record rows and the session row are removed;
        // that session row is matched by the SESSION_PHONE_CALL ordinal in its type column.
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
    }

    /**
     * 返回未读的通话记录数
     * @return
     */
    public static int getDbCallRecordListUnreadCount() {
        List<CallRecordDef> list = null;
        // Selects a constant per unread row, so the returned objects carry only default fields and
        // just the list size matters; for example three unread rows give 3. A failed query yields
        // an empty list and therefore 0.
        list  = findAllBySql("SELECT 1 FROM call_record_list WHERE unRead = 0");

        return list != null ? list.size() : 0;
    }

    /**
     * Like the other wrappers below, any exception is printed and swallowed, so the caller gets no
     * sign that the operation failed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(CallRecordDef.class, where);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void save(CallRecordDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void saveSafelyByWhere(CallRecordDef def, String where) {
        try {
            // A null record is ignored rather than passed to DbHelper.
            if (def == null) return;
            DbHelper.saveSafelyByWhere(def, where, CallRecordDef.class);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static DbModel findDbModelBySQL(String query_sql) {
        DbModel dbModel = null;
        // An empty query and a failed or null lookup both give a fresh empty DbModel, so callers
        // never receive null.
        if (TextUtils.isEmpty(query_sql)) return new DbModel();

        try {
            dbModel = DbHelper.findDbModelBySql(query_sql, CallRecordDef.class);
        } catch (Exception e) {e.printStackTrace();}

        return dbModel == null ? new DbModel() : dbModel;
    }

    public static List<CallRecordDef> findAllOrderBy(String orderBy) {
        List<CallRecordDef> list = null;
        try {
            list = DbHelper.findAllOrderBy(CallRecordDef.class, orderBy);
        } catch (Exception e) {e.printStackTrace();}
        // A failure returns an empty list, so callers can iterate without a null check.
        return list == null ? new ArrayList<CallRecordDef>() : list;
    }

    public static List<CallRecordDef> findAllBySql(String query_sql) {
        List<CallRecordDef> list = null;
        try {
            list = DbHelper.findAllBySql(CallRecordDef.class, query_sql);
        } catch (Exception e) {e.printStackTrace();}
        return list == null ? new ArrayList<CallRecordDef>() : list;
    }

    public static void update(String update_sql) {
        // Empty SQL is a no-op and never reaches DbHelper.
        if (TextUtils.isEmpty(update_sql)) {
            return;
        }

        try {
            DbHelper.update(update_sql, CallRecordDef.class);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static String getCallRecordSessionDesc() {

        // getDbLastCallRecordItmeDef returns a blank record rather than null for an empty table,
        // in which case the display name is looked up for an empty uid.
        CallRecordDef callRecordDef = getDbLastCallRecordItmeDef();

        if (callRecordDef != null) {
            return "最近联系人:" + ContactDataHelper.getDisplayName(callRecordDef.getUid());
        } else {
            return "";
        }
    }

    public static long getCallRecordSessionTime() {
        // With an empty table the blank record's callInTime of 0 is returned.
        CallRecordDef callRecordDef = getDbLastCallRecordItmeDef();

        if (callRecordDef != null) {
            return callRecordDef.getCallInTime();
        } else {
            return DateUtils.getNow();
        }
    }


    public static CallRecordDef getDbLastCallRecordItmeDef() {
        List<CallRecordDef> list = null;
        // Newest record by callInTime; LIMIT 1 keeps the read to a single row.
        list = findAllBySql("SELECT * FROM call_record_list ORDER BY callInTime DESC LIMIT 1");
        return list != null && list.size() > 0 ? list.get(0) : new CallRecordDef();
    }

    /**
     * 此记录是否存在
     * @param def
     * @return
     */
    public static boolean hasExistInCallRecords(CallRecordDef def) {
        // Only records carrying a recallId can be matched; an empty one always reports false.
        if (def == null || TextUtils.isEmpty(def.getRecallId())) {
            return false;
        }

        // Matches on both call type and recallId. Single quotes are doubled to keep the SQL
        // literal intact, so a recallId of a'b becomes 'a''b'.
        List<CallRecordDef> list = findAllBySql("SELECT 1 FROM call_record_list WHERE callType = "
                + def.getCallType() + " AND recallId = '" + def.getRecallId().replace("'", "''") + "' LIMIT 1");

        return list != null && list.size() > 0 ? true : false;
    }


    /**
     * 获取呼叫记录
     * @return
     */
    public static List<CallRecordDef> getDbCallRecordDefs() {
        // Newest first, using the same callInTime ordering as the last-record lookup.
        return findAllOrderBy("callInTime DESC");
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRecallId() {
        return recallId;
    }

    public void setRecallId(String recallId) {
        this.recallId = recallId;
    }

    public int getCallResultType() {
        return callResultType;
    }

    public void setCallResultType(int callResultType) {
        this.callResultType = callResultType;
    }

    public int getCallInOrOut() {
        return callInOrOut;
    }

    public void setCallInOrOut(int callInOrOut) {
        this.callInOrOut = callInOrOut;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getCallInTime() {
        return callInTime;
    }

    public void setCallInTime(long callInTime) {
        this.callInTime = callInTime;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallingPhone() {
        return callingPhone;
    }

    public void setCallingPhone(String callingPhone) {
        this.callingPhone = callingPhone;
    }

    public String getCalledPhone() {
        return calledPhone;
    }

    public void setCalledPhone(String calledPhone) {
        this.calledPhone = calledPhone;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    @Transient
    private static final long serialVersionUID = 1L;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
