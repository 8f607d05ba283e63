/*
 * Caches in signup_relation_list the mapping from a relation id to the sign-up form it points at.
 * SignupListDef.getDbSignupListDefByRelId reads through it to reach a form. newInstance builds a
 * pair, and saveSafelyByWhere upserts it keyed by relationId. DbHelper errors are printed and
 * become an empty list, null or a no-op.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 报名关联表
 */
@Table(name = "signup_relation_list")
public class SignupRelationDef {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Local row id, set by the database layer rather than by newInstance.
     */
    private int id = 0;
    /**
     * Lookup key. Saving and getDbSignupRelationDef both match on this column.
     */
    private String relationId = "";
    private String signupId = "";

    /** 获取全部的列表 */
    public static List<SignupRelationDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where))
            new ArrayList<SignupRelationDef>();
        // Stays null if DbHelper throws, and is then replaced by an empty list.
        List<SignupRelationDef> list = null;
        try {
            list = DbHelper.findAllByWhere(SignupRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == list) {
            return new ArrayList<SignupRelationDef>();
        }

        return list;
    }

    public static SignupRelationDef getDbSignupRelationDef(String relId) {

        if (TextUtils.isEmpty(relId)) {
            return null;
        }

        // Single quotes are doubled before quoting. LIMIT 1 returns at most the first matching
        // row.
        List<SignupRelationDef> defList = findAllByWhere("relationId = '" + relId.replace("'", "''") + "' LIMIT 1");
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null unless both ids are non-empty, so a built pair always has both keys.
     */
    public static SignupRelationDef newInstance(String signupId, String relationId) {

        if (TextUtils.isEmpty(signupId) || TextUtils.isEmpty(relationId)) {
            return null;
        }

        SignupRelationDef def = new SignupRelationDef();
        def.setSignupId(signupId);
        def.setRelationId(relationId);

        return def;
    }

    /** 保存排除掉id的字段，如果不存在则新增，存在则更新除掉相应表的id之外的字段 */
    public static void saveSafelyByWhere(SignupRelationDef def) {

        // The guard checks signupId, but the where clause below is built from relationId.
        if (def == null || TextUtils.isEmpty(def.getSignupId())) {
            return;
        }

        // Matching on relationId means each relation id keeps one row. Saving again with a new
        // signupId updates that row.
        saveSafelyByWhere(def, "relationId = '" + (def.getRelationId() == null ? null : def.getRelationId().replace("'", "''")) +"'");
    }

    public static void saveSafelyByWhere(SignupRelationDef def, String where) {
        if (def == null) {
            return;
        }
        try {
            // 存在则更新；不存在则插入
            DbHelper.saveOrUpdateByWhere(def, where, SignupRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getId() {
        return id;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getSignupId() {
        return signupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSignupId(String signupId) {
        this.signupId = signupId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
