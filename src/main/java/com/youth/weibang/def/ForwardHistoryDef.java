/*
 * Keeps a history of forward targets in forward_history_list, keyed by forwardId together with
 * forwardType. appendForwardHistoryItem builds a record with newForwardDef and writes it through
 * updateByWhere, using a where clause on that pair; deleteDef removes rows by the same pair. Reads
 * go through findAllOrderBy, which passes an ORDER BY fragment to DbHelper and turns failures into
 * an empty list, with modifyTime DESC giving newest first. equals, hashCode and compareTo let
 * in-memory lists be matched on the same pair and sorted newest first. DbHelper exceptions are
 * printed and not rethrown.
 */
package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

/**
 * Desction:转发历史记录实体
 */
@Table(name = "forward_history_list")
public class ForwardHistoryDef implements Comparable<ForwardHistoryDef>{

    @Transient private static final long serialVersionUID = 1L;

    //===============DB=================
    private int id = 0;
    private String forwardId = "";
    /**
     * Holds the ordinal of SessionListDef1.SessionType, so reordering that enum's constants would
     * change the meaning of rows already saved.
     */
    private int forwardType = 0;
    private String forwardPId = "";
    private String avatarThumbnailImgUrl = "";
    private String displayName = "";
    /**
     * Drives both the DESC query order and compareTo.
     */
    private long modifyTime = 0L;
    private String enterId = "";
    private String enterName = "";
    /**
     * Holds the ordinal of PersonChatHistoryListDef.EnterType, with the same dependence on the
     * enum's declaration order.
     */
    private int enterType = 0;

    public static void appendForwardHistoryItem(String forwardId,
                                                   String forwardPId,
                                                   SessionListDef1.SessionType forwardType,
                                                   String avatarThumbnailImgUrl,
                                                   String displayName,
                                                   long modifyTime,
                                                   String enterId,
                                                   String enterName,
                                                   PersonChatHistoryListDef.EnterType enterType) {

        // newForwardDef calls ordinal() on forwardType and enterType, so both must be non-null.
        ForwardHistoryDef def = newForwardDef(forwardId, forwardPId, forwardType, avatarThumbnailImgUrl, displayName, modifyTime, enterId, enterName, enterType);

        // The where clause uses the same ordinal that newForwardDef stores, so a repeat save for
        // the same target is keyed to its existing row.
        String strWhere = getWhereForwardIdAndType(forwardId, forwardType.ordinal());

        Timber.i("appendForwardHistoryItem >>> strWhere = %s, avatarThumbnailImgUrl = %s", strWhere, avatarThumbnailImgUrl);
        saveSafelyByWhere(def, strWhere);
    }

    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.delete(ForwardHistoryDef.class, strWhere);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDef(String forwardId, int forwardType) {

        Timber.i("deleteDef >>> forwardId = %s", forwardId);

        // Builds the same condition as getWhereForwardIdAndType; for example, forwardId a'b with
        // type 2 gives forwardId = 'a''b' AND forwardType = 2.
        String where = "forwardId = '" + escapeSql(forwardId) + "'" + " AND " + "forwardType = " + forwardType;
        deleteByWhere(where);
    }

    public static List<ForwardHistoryDef> findAllOrderBy(String order) {
        List<ForwardHistoryDef> findList = null;
        try {
            findList = DbHelper.findAllOrderBy(ForwardHistoryDef.class, order);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // A null from DbHelper and a caught exception both become an empty list, so this method
        // never returns null.
        if (findList == null) {
            findList = new ArrayList<>();
        }

        return findList;
    }

    public static List<ForwardHistoryDef> getDbForwardHistoryList(int limit) {
        //按最近聊天顺序倒叙
        String order = "modifyTime DESC LIMIT " + limit;
        return findAllOrderBy(order);
    }

    public static String getWhereForwardIdAndType(String forwardId, int forwardType) {
        return "forwardId = '" + escapeSql(forwardId) + "'" + " AND " + "forwardType = " + forwardType;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // A null value passes through unchanged, and string concatenation then writes it as the
        // text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public static List<ForwardHistoryDef> listForwardDefs() {
        List<ForwardHistoryDef> dbList = findAllOrderBy("modifyTime DESC");
        // An empty result is turned into null here, unlike findAllOrderBy, so callers of this
        // method must check for null.
        if (dbList != null && dbList.size() > 0) {

        } else {
            dbList = null;
        }

        return dbList;
    }

    public static ForwardHistoryDef newForwardDef(String forwardId,
                                                  String forwardPId,
                                                  SessionListDef1.SessionType forwardType,
                                                  String avatarThumbnailImgUrl,
                                                  String displayName,
                                                  long modifyTime,
                                                  String enterId,
                                                  String enterName,
                                                  PersonChatHistoryListDef.EnterType enterType
                                                  ) {
        ForwardHistoryDef def = new ForwardHistoryDef();
        def.setForwardId(forwardId);
        def.setForwardPId(forwardPId);
        def.setForwardType(forwardType.ordinal());
        def.setDisplayName(displayName);
        def.setAvatarThumbnailImgUrl(avatarThumbnailImgUrl);
        def.setModifyTime(modifyTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());

        return def;
    }

    public static void saveSafelyByWhere(ForwardHistoryDef def, String strWhere) {

        if (def == null) {
            return ;
        }

        try {
            // Exceptions from the update are printed and not rethrown, so a failed save gives the
            // caller no signal.
            DbHelper.updateByWhere(def, strWhere, ForwardHistoryDef.class);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardHistoryDef)) return false;

        ForwardHistoryDef other = (ForwardHistoryDef) o;

        // Only forwardType and forwardId take part: two records for the same target with different
        // modifyTime or displayName are equal.
        if (this.forwardType != other.forwardType) return false;
        return this.forwardId.equals(other.forwardId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal records hash alike in sets and maps.
        int result = this.forwardId.hashCode();
        result = 31 * result + this.forwardType;
        return result;
    }

    //===============Default===================
    public int getId() {
        return id;
    }

    public String getForwardId() {
        return forwardId;
    }


    public int getForwardType() {
        return forwardType;
    }

    public String getForwardPId() {
        return forwardPId;
    }

    public String getAvatarThumbnailImgUrl() {
        return avatarThumbnailImgUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getModifyTime() {
        return modifyTime;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public void setForwardPId(String forwardPId) {
        this.forwardPId = forwardPId;
    }

    public void setAvatarThumbnailImgUrl(String avatarThumbnailImgUrl) {
        this.avatarThumbnailImgUrl = avatarThumbnailImgUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    @Override
    public int compareTo(ForwardHistoryDef o) {

        // 按modifyTime倒序排列

        int returnInt = 0;

        // A larger modifyTime sorts first: comparing time 200 with time 100 gives -1, so 200 comes
        // before 100. Equal times return 0.
        if (this.getModifyTime() > o.getModifyTime()) {
            returnInt = -1;

        } else if (this.getModifyTime() < o.getModifyTime()) {
            returnInt = 1;
        }

        return returnInt;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
