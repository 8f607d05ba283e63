/*
 * Keeps a local list of history entries in the org_service_history_list table. Each entry holds a
 * service name, an optional service id, a creation time and a HistoryType ordinal that splits the
 * entries into two separate lists. Entries are made with newInstance, saved through
 * saveSafelyByWhere keyed on name plus type, and read back per type with the newest createTime
 * first. Deletes clear either one type or the whole table, and every database call prints and
 * swallows its exceptions.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "org_service_history_list")
public class OrgServiceHistoryDef {

    /**
     * Stored by ordinal in historyType (SERVICE_TYPE 0, ORG_TYPE 1); the ordinals go straight into
     * SQL text, so the constant order must not change.
     */
    public enum HistoryType {
        SERVICE_TYPE,
        ORG_TYPE
    }

    private int id = 0;
    private String serviceID;
    private String serviceName;
    private long createTime = 0;
    private int historyType = HistoryType.SERVICE_TYPE.ordinal();

    public static void deleteAll() {
        try {
            DbHelper.deleteAll(OrgServiceHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDbHistoryDefs() {
        deleteAll();
    }

    /**
     * Clears only one type's entries and leaves the other list intact; type must be non-null
     * because its ordinal is read.
     */
    public static void delAllByWhere(HistoryType type) {
        try {
            DbHelper.deleteByWhere(OrgServiceHistoryDef.class, "historyType = " + type.ordinal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a complete SELECT statement rather than a where fragment, and returns an empty list
     * instead of null on failure.
     */
    public static List<OrgServiceHistoryDef> findAllBySql(String sql) {
        // 空语句时仍继续查询
        if (TextUtils.isEmpty(sql)) new ArrayList<>();

        List<OrgServiceHistoryDef> orgServiceHistoryDefs = null;

        try {
            orgServiceHistoryDefs = DbHelper.findAllBySql(OrgServiceHistoryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orgServiceHistoryDefs == null ? new ArrayList<>() : orgServiceHistoryDefs;
    }

    public static List<OrgServiceHistoryDef> getDbOrgServiceHistoryDefs(HistoryType type) {
        // The table name is written out here and must match the @Table name. Returns null, not an
        // empty list, when the type has no entries.
        String sqlStr = "SELECT * FROM org_service_history_list WHERE historyType = " + type.ordinal() + " ORDER BY createTime DESC";

        List<OrgServiceHistoryDef> orgServiceHistoryDefs = findAllBySql(sqlStr);

        List<OrgServiceHistoryDef> defs = null;

        if (orgServiceHistoryDefs != null && orgServiceHistoryDefs.size() > 0) {
            defs = orgServiceHistoryDefs;
        }

        return defs;
    }

    /**
     * Returns null for an empty name, since saves key on the name; serviceID is stored as given
     * and may be empty.
     */
    public static OrgServiceHistoryDef newInstance(String serviceID, String serviceName, long createTime, int historyType) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }

        OrgServiceHistoryDef def = new OrgServiceHistoryDef();

        def.setServiceID(serviceID);
        def.setServiceName(serviceName);
        def.setCreateTime(createTime);
        def.setHistoryType(historyType);

        return def;
    }

    public static void saveSafelyByWhere(OrgServiceHistoryDef orgServiceHistoryDef) {
        if (null == orgServiceHistoryDef || TextUtils.isEmpty(orgServiceHistoryDef.getServiceName())) return;

        // Name and type are matched together, so a name saved under one type never matches rows of
        // the other; e.g. name x with type 1 gives serviceName = 'x' AND historyType = 1.
        String whereStr = "serviceName = '" +
                orgServiceHistoryDef.getServiceName().replace("'", "''") +
                "' AND historyType = " +
                orgServiceHistoryDef.getHistoryType();

        saveSafelyByWhere(orgServiceHistoryDef, whereStr);
    }

    public static void saveSafelyByWhere(OrgServiceHistoryDef orgServiceHistoryDef, String whereStr) {
        if (null == orgServiceHistoryDef) return;

        try {
            DbHelper.saveSafely(orgServiceHistoryDef, whereStr, OrgServiceHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
