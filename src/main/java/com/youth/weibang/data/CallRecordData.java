/*
 * Records an outgoing phone call in the call history through CallRecordDef.
 */
package com.youth.weibang.data;

import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * 从常用联系人等入口直接拨打手机电话时，记下一条呼出的通话记录。
 */
public class CallRecordData {

    /**
     * callTime 为空时记为现在。
     */
    public static void addRecord(String uid, Long callTime, String enterId, String enterName,
                                 PersonChatHistoryListDef.EnterType enterType) {
        // Checking for null before unboxing avoids a NullPointerException and stamps the call with
        // the current clock instead.
        long time = callTime != null ? callTime : System.currentTimeMillis();
        CallRecordDef.appendPhoneCallRecordItem(uid, CallRecordDef.CallInOrOut.CALL_OUT.ordinal(), time,
                enterId, enterName, enterType);
    }
}
