/*
 * Keeps at most one text draft per relationId in the chat_draf_list table. saveDef writes through
 * saveSafelyByWhere keyed on relationId, getChatDraftDef and isExist read the first row that
 * matches, and deleteDef removes rows by relationId. Each where clause built from relationId
 * doubles its single quotes. findAllByWhere returns null both for an empty where and on failure,
 * so its callers check for null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * 描述：会话草稿实体类
 */
@SuppressWarnings("all")
@Table(name = "chat_draf_list")
public class ChatDraftDef implements Serializable {

    private int id = 0;

    /**
     * 关联ID
     */
    private String relationId = "";

    /**
     * 草稿类型
     */
    private int draftType = 0;

    /**
     * 草稿文本
     */
    private String drafText = "";

    /**
     * 创建时间
     */
    private long createTime = 0;

    public ChatDraftDef() {
    }

    /**
     * 删除一个草稿
     * @param relationId
     */
    public static void deleteDef(String relationId) {
        Timber.i("deleteDef >>> relationId = %s", relationId);
        // An empty relationId deletes nothing.
        if (!TextUtils.isEmpty(relationId)) {
            ChatDraftDef.deleteByWhere("relationId = '" + relationId.replace("'", "''") + "'");
        }
    }

    /**
     * 保存草稿到数据库
     * @param draftDef
     */
    public static void saveDef(ChatDraftDef draftDef) {
        // An empty text is never saved, so clearing the input does not overwrite a stored draft;
        // deleteDef has to be called to remove it.
        if (draftDef == null || TextUtils.isEmpty(draftDef.getRelationId())
                || TextUtils.isEmpty(draftDef.getDrafText())) return;

        Timber.i("saveDef >>> draftText = %s", draftDef.getDrafText());

        // The where clause identifies the existing row for this relationId, for example relationId
        // = 'a''b' for a'b.
        ChatDraftDef.saveSafelyByWhere(draftDef, "relationId = '" + draftDef.getRelationId().replace("'", "''") + "'");
    }

    /**
     * 获取一个草稿
     * @param relationId
     * @return
     */
    public static ChatDraftDef getChatDraftDef(String relationId) {
        if (TextUtils.isEmpty(relationId)) {
            return null;
        }

        // LIMIT 1 is appended to the where text. The first match is returned, and null comes back
        // when nothing matches or the query fails.
        List<ChatDraftDef> list = findAllByWhere("relationId = '" + relationId.replace("'", "''") + "' LIMIT 1");

        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0);
    }

    /**
     * 此草稿是否存在
     * @param relationId
     * @return
     */
    public static boolean isExist(String relationId) {
        if (TextUtils.isEmpty(relationId)) {
            return false;
        }

        List<ChatDraftDef> list = findAllByWhere("relationId = '" + relationId.replace("'", "''") + "' LIMIT 1");

        return list != null && list.size() > 0;
    }

    /**
     * 返回所有草稿列表
     * @return
     */
    public static List<ChatDraftDef> listChatDraftDefs() {
        List<ChatDraftDef> list = findAllByWhere("");

        if (list == null || list.size() <= 0) {
            return null;
        }

        return list;
    }


    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ChatDraftDef.class, where);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void saveSafelyByWhere(ChatDraftDef def, String where) {
        try {
            DbHelper.saveSafelyByWhere(def, where, ChatDraftDef.class);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static List<ChatDraftDef> findAllByWhere(String where) {
        // An empty where returns null without running a query.
        if (TextUtils.isEmpty(where)) {
            return null;
        }

        List<ChatDraftDef> list = null;

        try {
            // An exception leaves the list null, which is returned to the caller as is.
            list = DbHelper.findAllByWhere(ChatDraftDef.class, where);
        } catch (Exception e) {e.printStackTrace();}

        return list;
    }

    public static ChatDraftDef newInsDef(String relationId, int draftType, String draftText) {
        ChatDraftDef def = new ChatDraftDef();
        def.setRelationId(relationId);
        def.setDraftType(draftType);
        def.setDrafText(draftText);
        // Stamps the draft with the current time when it is built, not when it is saved.
        def.setCreateTime(DateUtils.getNow());

        return def;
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

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public String getDrafText() {
        return drafText;
    }

    public void setDrafText(String drafText) {
        this.drafText = drafText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
