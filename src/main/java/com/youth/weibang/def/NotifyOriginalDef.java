package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import timber.log.Timber;

/**
 * 原始通知消息的SHA1记录表
 */
@Table(name = "notify_original_list")
public class NotifyOriginalDef implements Serializable {
    @Transient
    private static final long serialVersionUID = 4314465235966861263L;

    private int id = 0;

    private String sha1Key = "";
    private long ctime = 0;

    // 转义SQL字符串中的单引号，null 保持原先拼接出的 "null"
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NotifyOriginalDef> findAllBySql(String sql) {
        List<NotifyOriginalDef> dataList = null;

        try {
            dataList = DbHelper.findAll(NotifyOriginalDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList == null ? new ArrayList<NotifyOriginalDef>(0) : dataList;
    }

    public static List<NotifyOriginalDef> findAllByWhere(String where) {
        List<NotifyOriginalDef> dataList = null;
        try {
            dataList = DbHelper.findAllByWhere(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList == null ? new ArrayList<NotifyOriginalDef>(0) : dataList;
    }

    public static DbModel findDbModelBySQL(String sql) {
        if (TextUtils.isEmpty(sql)) return new DbModel();

        DbModel dm = null;
        try {
            dm = DbHelper.findDbModel(sql, NotifyOriginalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dm == null) {
            dm = new DbModel();
        }

        return dm;
    }

    public static long getEarliestTime() {
        String sql = "SELECT * FROM " + "notify_original_list" + " ORDER BY ctime LIMIT 1";

        List<NotifyOriginalDef> list = findAllBySql(sql);

        if (list != null && list.size() > 0) {
            return list.get(0).getCtime();
        }

        return 0;
    }

    public static int getTableCount() {
        DbModel dm = findDbModelBySQL("SELECT COUNT(1) AS num_count FROM " + "notify_original_list");

        if (dm != null && dm.get("num_count") != null) {
            return dm.getInt("num_count");
        }

        return 0;
    }

    public static boolean isExist(String sha1Key) {
        Timber.i("isExist >>> sha1Key = %s", sha1Key);

        List<NotifyOriginalDef> list = findAllByWhere("sha1Key = '" + escapeSql(sha1Key) + "' LIMIT 1");

        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    public static NotifyOriginalDef newDef(String sha1Key) {
        Timber.i("newDef >>> sha1Key = %s", sha1Key);

        NotifyOriginalDef def = new NotifyOriginalDef();
        def.setSha1Key(sha1Key);
        def.setCtime(System.currentTimeMillis());

        return def;
    }

    public static void saveDef(NotifyOriginalDef def) {
        if (def != null) {
            saveSafelyByWhere(def, "sha1Key = '" + escapeSql(def.getSha1Key()) + "'");
        }

        sizeLimitCheck();
    }



    public static void saveSafelyByWhere(NotifyOriginalDef def, String where) {
        try {
            DbHelper.saveSafely(def, where, NotifyOriginalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sizeLimitCheck() {
        int totalCount = getTableCount();
        Timber.i("sizeLimitCheck >>> totalCount = %s", totalCount);
        if (totalCount > 1000) {
            long earliest = getEarliestTime();

            deleteByWhere("ctime <" + (earliest + 3600*1000L));
        }
    }

    public long getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getSha1Key() {
        return sha1Key;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSha1Key(String sha1Key) {
        this.sha1Key = sha1Key;
    }
}
