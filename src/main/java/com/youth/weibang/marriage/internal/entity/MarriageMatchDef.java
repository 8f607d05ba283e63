/*
 * Stores a match status for each user id in a local table and answers status questions about an
 * id. JSON arrays or server model lists become defs carrying a status chosen by the caller, and
 * these are saved one at a time by matchUid; the clear methods delete rows by status. The
 * predicates read a row through getMarriageDef and compare its stored status with an enum ordinal.
 * isDisband and hadMatched also consult MarriageDisbandDef, so both tables must be kept in step.
 * Query and delete failures are printed and treated as no row.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.MarriageUserDetailBase;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "marriage_match_list")
public class MarriageMatchDef {

    /**
     * Statuses are stored as ordinals, NONE at 0 through DISLIKE at 5, so reordering or inserting
     * constants changes the meaning of rows already saved.
     */
    public enum MatchStatus {
        NONE,
        MATCH,
        DISBAND,
        LIKE,
        WAIT,
        DISLIKE
    }

    private int id = 0;

    private String matchUid = "";

    /**
     * Holds NONE, i.e. 0, until newDef or parseObject sets a status.
     */
    private int matchStatus = MatchStatus.NONE.ordinal();

    public static MarriageMatchDef newDef(String matchUid, int matchStatus) {
        MarriageMatchDef matchDef = new MarriageMatchDef();
        matchDef.setMatchUid(matchUid);
        matchDef.setMatchStatus(matchStatus);
        return matchDef;
    }

    private static void deleteByWhere(String whereCause) {
        try {
            DbHelper.delete(MarriageMatchDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveSafelyByWhere(MarriageMatchDef def, String whereCause) {
        DbHelper.saveByWhere(def, whereCause, MarriageMatchDef.class);
    }

    private static List<MarriageMatchDef> findAllByWhere(String whereCause) {
        List<MarriageMatchDef> matchDefList = null;
        try {
            matchDefList = DbHelper.findByWhere(MarriageMatchDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchDefList;
    }

    public static List<MarriageMatchDef> parseArray(JSONArray jsonArray, int matchStatus) {
        // A null or empty array gives null, while a non-empty array whose entries all lack a uid
        // gives an empty list; callers must handle both.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<MarriageMatchDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject yields null for an entry that is not an object; parseObject passes
            // that on as null and this loop skips it.
            MarriageMatchDef matchDef = MarriageMatchDef.parseObject(jsonArray.optJSONObject(i), matchStatus);
            if (matchDef != null && !TextUtils.isEmpty(matchDef.getMatchUid())) {
                defList.add(matchDef);
            }
        }

        return defList;
    }

    public static MarriageMatchDef parseObject(JSONObject jsonObject, int matchStatus) {
        if (jsonObject == null) {
            return null;
        }

        MarriageMatchDef def = new MarriageMatchDef();
        // Only the uid field is read; every entry in a batch gets the status passed in by the
        // caller.
        def.setMatchUid(JsonUtils.getString(jsonObject, "uid"));
        def.setMatchStatus(matchStatus);

        return def;
    }

    public static void saveList(List<MarriageMatchDef> matchDefList) {
        if (matchDefList != null && matchDefList.size() > 0) {
            for (MarriageMatchDef def : matchDefList) {
                MarriageMatchDef.saveDef(def);
            }
        }
    }

    public static void saveBaseDefs(List<MarriageUserDetailBase> userDetailList) {
        if (userDetailList != null && userDetailList.size() > 0) {
            for (MarriageUserDetailBase detail : userDetailList) {
                // Every entry gets MATCH whatever the detail carries, whereas saveDetailDefs takes
                // the status from its caller.
                MarriageMatchDef matchDef = newDef(detail.getUid(), MatchStatus.MATCH.ordinal());
                saveDef(matchDef);
            }
        }
    }

    public static void saveDetailDefs(List<MarriageUserDetail> userDetailList, int status) {
        if (userDetailList != null && userDetailList.size() > 0) {
            for (MarriageUserDetail detail : userDetailList) {
                MarriageMatchDef matchDef = newDef(detail.getUid(), status);
                saveDef(matchDef);
            }
        }
    }

    public static void saveDef(MarriageMatchDef def) {
        // Null defs and empty ids are skipped, so parsed lists and lists with blank uids save
        // without error.
        if (def == null || TextUtils.isEmpty(def.getMatchUid())) {
            return;
        }
        Timber.i("saveDef >>> matchUid = %s, matchStatus = %s", def.getMatchUid(), def.getMatchStatus());
        String whereCause = "matchUid = '" + def.getMatchUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static void deleteDef(String matchUid) {
        if (!TextUtils.isEmpty(matchUid)) {
            String whereCause = "matchUid = '" + matchUid.replace("'", "''") + "'";
            deleteByWhere(whereCause);
        }
    }

    public static void clearAllExcept(MatchStatus matchStatus) {
        // Keeps only rows with the given status: clearAllExcept(MATCH) builds matchStatus != 1 and
        // deletes the rest.
        String whereCause = "matchStatus != " + matchStatus.ordinal();
        deleteByWhere(whereCause);
    }

    public static void clearAll() {
        // Passes an empty where clause to DbHelper.delete instead of a status condition.
        deleteByWhere("");
    }

    public static void clear(MatchStatus matchStatus) {
        // clear(LIKE) builds matchStatus = 3 and deletes only the rows with that status.
        String whereCause = "matchStatus = " + matchStatus.ordinal();
        deleteByWhere(whereCause);
    }

    public static MarriageMatchDef getMarriageDef(String matchUid) {
        if (!TextUtils.isEmpty(matchUid)) {
            String whereCause = "matchUid = '" + matchUid.replace("'", "''") + "'";
            List<MarriageMatchDef> matchDefList = findAllByWhere(whereCause);
            if (matchDefList != null && matchDefList.size() > 0) {
                // Rows are keyed by matchUid through saveDef; if the query returns more than one,
                // the first is used.
                return matchDefList.get(0);
            }
        }
        return null;
    }

    /**
     * 是否存在于匹配信息库中
     */
    public static boolean isExist(String uid) {
        MarriageMatchDef def = getMarriageDef(uid);
        return def != null && !TextUtils.isEmpty(def.getMatchUid());
    }

    /**
     * 是否是匹配对象
     */
    public static boolean isMatch(String matchUid) {
        MarriageMatchDef def = getMarriageDef(matchUid);
        if (def != null) {
            Timber.i("isMatch >>> matchUid = %s, matchStatus = %s", matchUid, def.getMatchStatus());
        }
        // True only when the stored status equals MATCH's ordinal, 1; any other status or a
        // missing row gives false.
        return def != null && !TextUtils.isEmpty(def.getMatchUid()) && def.getMatchStatus() == MatchStatus.MATCH.ordinal();
    }

    /**
     * 是否已解绑
     */
    public static boolean isDisband(String matchUid) {
        boolean isMatch = isMatch(matchUid);
        boolean isDisband = MarriageDisbandDef.isExist(matchUid);
        Timber.i("isDisband >>> isMatch = %s, isDisband = %s", isMatch, isDisband);
        // A uid that is in the disband table but still has a MATCH row reads as not disbanded; an
        // id absent from both tables gives false.
        return !isMatch && isDisband;
    }

    /**
     * 是否已喜欢
     */
    public static boolean isLike(String matchUid) {
        MarriageMatchDef def = getMarriageDef(matchUid);
        // Compares the stored status with LIKE's ordinal, 3.
        return def != null && !TextUtils.isEmpty(def.getMatchUid()) && def.getMatchStatus() == MatchStatus.LIKE.ordinal();
    }

    public static boolean isDislike(String matchUid) {
        MarriageMatchDef def = getMarriageDef(matchUid);
        // Compares the stored status with DISLIKE's ordinal, 5; a missing row gives false.
        return def != null && !TextUtils.isEmpty(def.getMatchUid()) && def.getMatchStatus() == MatchStatus.DISLIKE.ordinal();
    }

    /**
     * 是否已匹配或已解绑
     */
    public static boolean hadMatched(String matchUid) {
        boolean isMatch = isMatch(matchUid);
        boolean isDisband = MarriageDisbandDef.isExist(matchUid);
        Timber.i("hadMatched >>> isMatch = %s, isDisband = %s", isMatch, isDisband);
        // True if either check holds, so a MATCH row or an entry in MarriageDisbandDef is enough
        // on its own.
        return isMatch || isDisband;
    }

    /**
     * 是否已等待匹配
     */
    public static boolean isWait(String matchUid) {
        MarriageMatchDef def = getMarriageDef(matchUid);
        // Compares the stored status with WAIT's ordinal, 4; a missing row or failed query gives
        // false.
        return def != null && !TextUtils.isEmpty(def.getMatchUid()) && def.getMatchStatus() == MatchStatus.WAIT.ordinal();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMatchUid() {
        return matchUid;
    }

    public void setMatchUid(String matchUid) {
        this.matchUid = matchUid;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }
}
