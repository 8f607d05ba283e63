/*
 * Maps rows of the afinal table industry_relation_def_list to and from server JSON that links a
 * uid to an industryId, with an authorizer, roles, a remark and several counters. parseArray and
 * parseObject build instances from JSON. save, saveSafelyByWhere, deleteByWhere and the two
 * finders move instances through DbHelper, and every one of them prints and swallows DbHelper
 * exceptions. The int id is the table key and is never set during parsing, so parsed objects keep
 * id 0 unless setId is called.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行业与人的关系定义信息类
 *
 */
@Table(name="industry_relation_def_list")
public class IndustryRelationDef {

    /**
     * The Transient annotation keeps this constant out of the mapped table columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Integer table key; parseObject does not touch it, so it stays 0 on parsed objects.
     */
    @Id
    private int id = 0;
    private String uid = "";
    /**
     * Filled from the JSON industry_id key, unlike IndustryDef, which reads its id from _id.
     */
    private String industryId = "";
    private String authorizeUid = "";       // 授权人uid
    private String industryUserRoles = "";  // 用户行业角色
    private String industryRemark = "";     // 备注
    /**
     * Counts sit beside upper bounds: orgCount pairs with maxOrgCount, and the authorized normal
     * manager count pairs with its max. parseObject copies both sides from JSON without comparing
     * them.
     */
    private int orgCount = 0;
    private int maxOrgCount = 0;
    private int authorizeNormalManagerCount = 0;
    private int maxAuthorizeNormalManagerCount = 0;
    /**
     * Plain int copied from authorize_normal_manager_level; no range is checked here.
     */
    private int authorizeNormalManagerLevel = 0;
    /**
     * Not read from JSON, so parsed objects keep false. It is read through isDelete() and written
     * through setIsDelete.
     */
    private boolean isDelete = false;
    private long modifyTime = 0;
    private long createTime = 0;



    /**
     * The where clause goes to DbHelper unchanged, together with this class. Any exception is
     * printed and not rethrown.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(IndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raw SQL query mapped onto this class. Both a null result and an exception become a new empty
     * list, so callers can iterate the result without a null check.
     */
    public static List<IndustryRelationDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<IndustryRelationDef>();
        }

        List<IndustryRelationDef> list = null;
        try {
            list = DbHelper.findAllBySql(IndustryRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<IndustryRelationDef>() : list;
    }

    /**
     * Same contract as findAllBySql, with only a where clause passed to DbHelper.
     */
    public static List<IndustryRelationDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            new ArrayList<IndustryRelationDef>();
        }

        List<IndustryRelationDef> list = null;
        try {
            list = DbHelper.findAllByWhere(IndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<IndustryRelationDef>() : list;
    }

    /**
     * A null or zero-length array returns null rather than an empty list. Each element goes
     * through parseObject, and null results are dropped, so three elements with one that parses to
     * null give a list of two.
     */
    public static List<IndustryRelationDef> parseArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }

        List<IndustryRelationDef> resList = new ArrayList<IndustryRelationDef>();
        for (int i = 0; i < arr.length(); i ++ ) {
            IndustryRelationDef industryRelationDef = IndustryRelationDef.parseObject(JsonUtils.getJSONObject(arr, i));
            if (industryRelationDef != null) {
                resList.add(industryRelationDef);
            }
        }

        return resList;
    }

    /**
     * Copies five string keys and five int keys, plus create_time and modify_time as longs. id and
     * isDelete are left at their defaults of 0 and false.
     */
    public static IndustryRelationDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        IndustryRelationDef industryRelation = new IndustryRelationDef();

        industryRelation.setIndustryId(JsonUtils.getString(obj, "industry_id"));
        industryRelation.setUid(JsonUtils.getString(obj, "uid"));
        industryRelation.setAuthorizeUid(JsonUtils.getString(obj, "authorize_uid"));
        industryRelation.setIndustryRemark(JsonUtils.getString(obj, "industry_remark"));
        industryRelation.setIndustryUserRoles(JsonUtils.getString(obj, "industry_user_roles"));
        industryRelation.setOrgCount(JsonUtils.getInt(obj, "org_count"));
        industryRelation.setMaxOrgCount(JsonUtils.getInt(obj, "max_org_count"));
        industryRelation.setAuthorizeNormalManagerCount(JsonUtils.getInt(obj, "authorize_normal_manager_count"));
        industryRelation.setMaxAuthorizeNormalManagerCount(JsonUtils.getInt(obj, "max_authorize_normal_manager_count"));
        industryRelation.setAuthorizeNormalManagerLevel(JsonUtils.getInt(obj, "authorize_normal_manager_level"));
        industryRelation.setCreateTime(JsonUtils.getLong(obj, "create_time"));
        industryRelation.setModifyTime(JsonUtils.getLong(obj, "modify_time"));

        return industryRelation;
    }

    /**
     * Null is ignored. The object goes to DbHelper.save as is, with id and every other field
     * included, and errors are only printed.
     */
    public static void save(IndustryRelationDef relation) {
        if (relation == null) {
            return;
        }

        try {
            DbHelper.save(relation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null relations are ignored. The caller-built where clause is forwarded unchanged together
     * with the object and this class, and exceptions are printed.
     */
    public static void saveSafelyByWhere(IndustryRelationDef relation, String where) {
        if (relation == null) {
            return;
        }

        try {
            DbHelper.saveSafelyByWhere(relation, where, IndustryRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAuthorizeNormalManagerCount() {
        return authorizeNormalManagerCount;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public String getAuthorizeUid() {
        return authorizeUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryRemark() {
        return industryRemark;
    }

    public String getIndustryUserRoles() {
        return industryUserRoles;
    }

    public int getMaxAuthorizeNormalManagerCount() {
        return maxAuthorizeNormalManagerCount;
    }

    public int getMaxOrgCount() {
        return maxOrgCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Getter for the isDelete flag; its setter is named setIsDelete.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setAuthorizeNormalManagerCount(int authorizeNormalManagerCount) {
        this.authorizeNormalManagerCount = authorizeNormalManagerCount;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public void setAuthorizeUid(String authorizeUid) {
        this.authorizeUid = authorizeUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryRemark(String industryRemark) {
        this.industryRemark = industryRemark;
    }

    public void setIndustryUserRoles(String industryUserRoles) {
        this.industryUserRoles = industryUserRoles;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setMaxAuthorizeNormalManagerCount(int maxAuthorizeNormalManagerCount) {
        this.maxAuthorizeNormalManagerCount = maxAuthorizeNormalManagerCount;
    }

    public void setMaxOrgCount(int maxOrgCount) {
        this.maxOrgCount = maxOrgCount;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrgCount(int orgCount) {
        this.orgCount = orgCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
