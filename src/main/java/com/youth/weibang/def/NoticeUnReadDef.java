package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

/**
 * 通知的未读状态记录表
 */
@Table(name = "notice_unread_list")
public class NoticeUnReadDef implements Serializable {
    @Transient
    private static final long serialVersionUID = -3351649780338680162L;

    private int id = 0;         //自增长ID

    private boolean readTag = false;        //已读状态
    private String orgId = "";              //团体ID
    private String msgId = "";              //消息ID
    private int msgType = 0;                //消息类型 触发唯一判断标识

    // 转义SQL字符串中的单引号，null 保持原先拼接出的 "null"
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static void clear(String orgId) {
        Timber.i("clear >>> orgId = %s", orgId);

        String where = "orgId = '" + escapeSql(orgId) + "'";

        deleteByWhere(where);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(NoticeUnReadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDef(String orgId, String msgId, int msgType) {
        String where = "msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " AND orgId = '" + escapeSql(orgId) + "'";

        deleteByWhere(where);
    }

    public static List<NoticeUnReadDef> findAllBySql(String sql) {
        List<NoticeUnReadDef> defs = null;

        try {
            defs = DbHelper.findAll(NoticeUnReadDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defs == null ? new ArrayList<NoticeUnReadDef>() : defs;
    }


    public static boolean isExist(String orgId, String msgId, int msgType) {
        Timber.i("isExist >>> orgId = %s, msgId = %s, msgType = %s", orgId, msgId, msgType);
        if (TextUtils.isEmpty(msgId)) return false;

        String sql = "SELECT 1 FROM " + "notice_unread_list" + " WHERE msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " AND orgId = '" + escapeSql(orgId) + "'";

        List<NoticeUnReadDef> list = findAllBySql(sql);

        return list != null && list.size() > 0;
    }

    public static NoticeUnReadDef newDef(String orgId, String msgId, int msgType) {
        Timber.i("newDef >>> orgId = %s, msgId = %s, msgType = %s", orgId, msgId, msgType);

        NoticeUnReadDef ur = new NoticeUnReadDef();

        ur.setOrgId(orgId);
        ur.setMsgId(msgId);
        ur.setMsgType(msgType);

        return ur;
    }


    public static void save(NoticeUnReadDef def) {
        String where = "msgId = '" + escapeSql(def.getMsgId()) + "' AND msgType = " + def.getMsgType() + " AND orgId = '" + escapeSql(def.getOrgId()) + "'";

        saveSafelyByWhere(def, where);
    }

    public static void saveSafelyByWhere(NoticeUnReadDef def, String where) {
        if (def == null) return;

        try {
            DbHelper.saveSafely(def, where, NoticeUnReadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean isReadTag() {
        return readTag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setReadTag(boolean readTag) {
        this.readTag = readTag;
    }
}
