/*
 * Describes a tag industry as a row of tag_industry_def_list, keyed by its string tagIndustryId,
 * with static helpers that save it, update it by that id, query it with raw SQL and delete it by a
 * where clause. parseArray turns a JSON array into a list by calling parseObject on each element,
 * and parseObject maps server keys onto fields. Each DbHelper call is wrapped so that an exception
 * is printed and swallowed; a failed query therefore yields an empty list rather than an error.
 * The class is Serializable, and its version id is kept out of the table mapping.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签行业定义
 */
@Table(name = "tag_industry_def_list")
public class TagIndustryDef implements Serializable{

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the row, filled by parseObject from the server's "_id". saveSafely passes
     * this value to DbHelper.update as the key of the row to update.
     */
    @Id
    private String tagIndustryId = ""; //标签行业ID
    private String industryId = ""; //行业ID
    private String tagIndustryName = ""; // 标签行业名称
    private String introduction = ""; // 标签行业介绍
    private String createUid = ""; //创建行业标签用户ID
    private String modifyUid = ""; //修改行业标签用户ID
    private String createType = ""; //创建类型
    /**
     * parseObject does not set this field, so it stays "" unless setModelName is called.
     */
    private String modelName = ""; //创建模型名称
    /**
     * This flag, isInvalide and isAuth are each true when their JSON integer is non-zero; for
     * example, "is_auth": 1 gives true and 0 gives false.
     */
    private boolean isDelete = false; //是否删除行业标签
    private boolean isInvalide = false; //是否无效行业标签
    private boolean isAuth = false; //是否授权的标签行业
    private long modifyTime = 0L; //修改行业标签时间
    private long createTime = 0L; //创建行业标签时间

    /**
     * Hands the instance to DbHelper.save. A null instance is ignored, and a failure is only
     * printed.
     */
    public static void save(TagIndustryDef instance) {

        if (instance == null) {
            return;
        }

        try {
            DbHelper.save(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按标签行业ID更新保存
    public static void saveSafely(TagIndustryDef instance) {

        // This null check must come first, because the update call below reads getTagIndustryId
        // from the instance.
        if (instance == null) {
            return;
        }

        try {
            // Matches the row by tagIndustryId. An instance still holding the default "" id is
            // passed through with that empty key.
            DbHelper.update(instance, instance.getTagIndustryId(), TagIndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the where clause to DbHelper.delete unchanged. A failure is printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(TagIndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs raw SQL through DbHelper.query. On an exception or a null result it returns a new empty
     * list, so the returned list is never null.
     */
    public static List<TagIndustryDef> findAllBySql(String sql) {

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        List<TagIndustryDef> l = null;

        try {
            l = DbHelper.query(TagIndustryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l != null ? l : new ArrayList<TagIndustryDef>();
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array, so callers must check for
     * null. Otherwise it returns one entry per element for which parseObject gives a non-null
     * result; for example, an array of 3 where one element yields no JSONObject produces a list of
     * 2, in array order.
     */
    public static List<TagIndustryDef> parseArray(JSONArray error_array) {

        if (error_array == null||error_array.length()<=0) {
            return null;
        }

        List<TagIndustryDef> error_list = new ArrayList<>();

        for (int i = 0; i < error_array.length(); i++) {
            TagIndustryDef def = parseObject(JsonUtils.getJSONObject(error_array, i));
            if (def != null) {
                error_list.add(def);
            }
        }

        return error_list;
    }

    /**
     * Returns null for a null object. Otherwise it copies twelve server keys into a new instance,
     * with "tag_industry_introduction" going to introduction; modelName is left at its default.
     */
    public static TagIndustryDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        TagIndustryDef def = new TagIndustryDef();

        def.setTagIndustryId(JsonUtils.getString(object, "_id"));
        def.setIndustryId(JsonUtils.getString(object, "industry_id"));
        def.setTagIndustryName(JsonUtils.getString(object, "tag_industry_name"));
        def.setIntroduction(JsonUtils.getString(object, "tag_industry_introduction"));
        def.setCreateUid(JsonUtils.getString(object, "create_uid"));
        def.setModifyUid(JsonUtils.getString(object, "modify_uid"));
        def.setCreateType(JsonUtils.getString(object, "create_type"));
        def.setIsDelete(JsonUtils.getInt(object, "is_delete") != 0);
        def.setIsInvalide(JsonUtils.getInt(object, "is_invalide") != 0);
        def.setIsAuth(JsonUtils.getInt(object, "is_auth") != 0);
        def.setCreateTime(JsonUtils.getLong(object, "create_time"));
        def.setModifyTime(JsonUtils.getLong(object, "modify_time"));

        return def;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getModifyUid() {
        return modifyUid;
    }

    public void setModifyUid(String modifyUid) {
        this.modifyUid = modifyUid;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String create_type) {
        this.createType = create_type;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isInvalide() {
        return isInvalide;
    }

    public void setIsInvalide(boolean invalide) {
        isInvalide = invalide;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean auth) {
        isAuth = auth;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
