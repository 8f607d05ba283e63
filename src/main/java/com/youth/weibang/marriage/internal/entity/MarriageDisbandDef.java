/*
 * Keeps a local table of user ids, one row per disbanded match, and lets callers add an id, remove
 * it or test whether it is present. Each public method turns the id into a where clause on
 * disbandUid and hands it to DbHelper through a private helper. Single quotes are doubled first,
 * so an id like o'k becomes 'o''k'. The find and delete helpers catch and print exceptions, so a
 * failed lookup reads as absent.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "marriage_disband_match_list")
public class MarriageDisbandDef {

    /**
     * Row id for the table mapping; newDef leaves it at 0.
     */
    private int id = 0;

    private String disbandUid = "";

    public static MarriageDisbandDef newDef(String disbandUid) {
        MarriageDisbandDef disbandDef = new MarriageDisbandDef();
        disbandDef.setDisbandUid(disbandUid);
        return disbandDef;
    }

    private static void deleteByWhere(String whereCause) {
        try {
            DbHelper.delete(MarriageDisbandDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the delete and find helpers, this has no try/catch, so an exception from
     * DbHelper.saveByWhere reaches the caller of saveDef.
     */
    private static void saveSafelyByWhere(MarriageDisbandDef def, String whereCause) {
        DbHelper.saveByWhere(def, whereCause, MarriageDisbandDef.class);
    }

    private static List<MarriageDisbandDef> findAllByWhere(String whereCause) {
        List<MarriageDisbandDef> disbandDefList = null;
        try {
            disbandDefList = DbHelper.findByWhere(MarriageDisbandDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disbandDefList;
    }

    public static void saveDef(MarriageDisbandDef def) {
        // Null defs and empty ids are dropped silently, so no row is written without a disbandUid
        // to key it.
        if (def == null || TextUtils.isEmpty(def.getDisbandUid())) {
            return;
        }

        String whereCause = "disbandUid = '" + def.getDisbandUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static void deleteDef(String disbandUid) {
        if (!TextUtils.isEmpty(disbandUid)) {
            String whereCause = "disbandUid = '" + disbandUid.replace("'", "''") + "'";
            deleteByWhere(whereCause);
        }
    }

    public static boolean isExist(String disbandUid) {
        if (!TextUtils.isEmpty(disbandUid)) {
            // LIMIT 1 is appended to the where clause, so at most one row is fetched just to test
            // presence.
            String whereCause = "disbandUid = '" + disbandUid.replace("'", "''") + "' LIMIT 1";
            List<MarriageDisbandDef> list = findAllByWhere(whereCause);
            // A null list from a failed query counts as not found, as does an empty id.
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisbandUid() {
        return disbandUid;
    }

    public void setDisbandUid(String disbandUid) {
        this.disbandUid = disbandUid;
    }
}
