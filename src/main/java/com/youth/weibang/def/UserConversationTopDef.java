/*
 * Stores which conversations are pinned to the top, one row per pair of relationId and type, with
 * a pin id and a sequence number. newDef builds a row, and save writes it through a where clause
 * matching that pair. getTopSeqDef reads the pair back and falls back to a default object with
 * topSeq 0. Both build quoted SQL, so ids are escaped first, and every DbHelper call catches and
 * prints its exceptions.
 */
package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：会话置顶表
 */
@Table(name = "user_conversation_top_list")
public class UserConversationTopDef {
    @Transient
    private static final long serialVersionUID = 1L;
    private int id = 0;
    private String topId="";                    //消息置顶Id
    private String type = "";					//消息类型
    private String relationId = "";             //消息相关关系Id
    /**
     * Boxed Integer, so the int passed to newDef is autoboxed on set.
     */
    private Integer topSeq = 0;              //置顶序号


    public static void clear() {
        // Passes an empty where clause to deleteByWhere; the rows affected depend on how DbHelper
        // handles that empty clause.
        deleteByWhere("");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserConversationTopDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list instead of null when the query throws or finds nothing.
     */
    public static List<UserConversationTopDef> findAllByWhere(String where) {
        List<UserConversationTopDef> topList = null;
        try {
            topList =  DbHelper.findAllByWhere(UserConversationTopDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topList == null ? new ArrayList<UserConversationTopDef>() : topList;
    }

    /**
     * toId becomes relationId, which together with type forms the key that save and getTopSeqDef
     * match on.
     */
    public static UserConversationTopDef newDef(String toId, String topId, String type, int topSeq) {
        UserConversationTopDef def = new UserConversationTopDef();

        def.setRelationId(toId);
        def.setType(type);
        def.setTopSeq(topSeq);
        def.setTopId(topId);

        return def;
    }

    public static void save(UserConversationTopDef def) {
        // Matches on both relationId and type, so the same id can hold separate pin rows for
        // different types.
        saveSafelyByWhere(def, "relationId = '" + escapeSqlString(def.getRelationId()) + "' " + "AND type = '" + escapeSqlString(def.getType()) +"'");
    }

    /**
     * Doubles single quotes so ids stay inside the quoted literals; a null becomes the text
     * "null".
     */
    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static void saveSafelyByWhere(UserConversationTopDef def, String where) {
        try {
            DbHelper.saveByWhere(def, where, UserConversationTopDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserConversationTopDef getTopSeqDef(String toId, String type) {
        // LIMIT 1 keeps only the first row for the pair. When none exists, a new object is
        // returned with topSeq 0 and empty ids.
        List<UserConversationTopDef> topDefList = findAllByWhere("relationId = '" + escapeSqlString(toId) + "' AND type = '" + escapeSqlString(type) + "' LIMIT 1");

        if (topDefList != null && topDefList.size() > 0) {
            return topDefList.get(0);
        }

        return new UserConversationTopDef();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(Integer topSeq) {
        this.topSeq = topSeq;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
