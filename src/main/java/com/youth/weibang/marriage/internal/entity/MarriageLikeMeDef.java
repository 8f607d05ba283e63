/*
 * Keeps a local table of the user ids in a like-me list. Rows are saved and removed by likeMeUid,
 * cleared together and counted. Ids are quoted with their single quotes doubled before they go
 * into where clauses. Delete and lookup failures are caught and printed rather than thrown.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

@Table(name = "marriage_like_me_list")
public class MarriageLikeMeDef {

    private int id = 0;

    private String likeMeUid = "";

    public static MarriageLikeMeDef newDef(String likeMeUid) {
        MarriageLikeMeDef likeMeDef = new MarriageLikeMeDef();
        likeMeDef.setLikeMeUid(likeMeUid);
        return likeMeDef;
    }

    /**
     * Has no try/catch, so an exception from DbHelper.saveByWhere reaches the caller of saveDef.
     */
    private static void saveSafelyByWhere(MarriageLikeMeDef def, String whereCause) {
        DbHelper.saveByWhere(def, whereCause, MarriageLikeMeDef.class);
    }

    private static void deleteByWhere(String whereCause) {
        try {
            DbHelper.delete(MarriageLikeMeDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<MarriageLikeMeDef> findAllBySql(String sql) {
        List<MarriageLikeMeDef> matchDefList = null;
        try {
            matchDefList = DbHelper.findBySql(MarriageLikeMeDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchDefList;
    }

    public static void saveDef(MarriageLikeMeDef def) {
        // Skips null defs and empty ids, so every row written here carries a likeMeUid.
        if (def == null || TextUtils.isEmpty(def.getLikeMeUid())) {
            return;
        }

        String whereCause = "likeMeUid = '" + def.getLikeMeUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static void delete(String likeMeUid) {
        if (!TextUtils.isEmpty(likeMeUid)) {
            String whereCause = "likeMeUid = '" + likeMeUid.replace("'", "''") + "'";
            deleteByWhere(whereCause);
        }
    }

    public static void clearAll() {
        Timber.i("clearAll >>> ");
        // Passes an empty where clause to DbHelper.delete rather than a condition on likeMeUid.
        deleteByWhere("");
    }

    public static int getCount() {
        // Selects a constant per row, so the count is the size of the list: three stored rows give
        // a list of three and a result of 3.
        String sql = "SELECT 1 FROM marriage_like_me_list";
        List<MarriageLikeMeDef> likeMeDefList = findAllBySql(sql);
        if (likeMeDefList != null) {
            return likeMeDefList.size();
        }

        // A failed query yields a null list and so a count of 0, the same result as an empty
        // table.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLikeMeUid() {
        return likeMeUid;
    }

    public void setLikeMeUid(String likeMeUid) {
        this.likeMeUid = likeMeUid;
    }
}
