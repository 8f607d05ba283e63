/*
 * Maps tag definitions of each LabelType between server JSON and rows of the label_list table.
 * parseArray and parseObject read plain tag objects and stamp each with a uid supplied by the
 * caller. parseRelationArray and parseRelationObject instead read entries that carry uid on the
 * outer object and the tag data in a nested object per type. JSON key names are chosen by
 * comparing the LabelType, and the type is stored as its ordinal, which LabelType.getType maps
 * back. saveDef stores a tag keyed by labelId, and every DbHelper call only prints its exceptions.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签表
 */

@Table(name = "label_list")
public class LabelsDef implements Serializable {

    /**
     * afinal primary key; parsed objects leave it at 0, and saveDef matches rows by labelId
     * instead.
     */
    @Id
    private int id = 0;

    private String uid = "";                            // 用户ID
    private String labelId = "";                        // 标签ID
    /**
     * Holds the ordinal of LabelType, so its meaning follows the enum's declaration order.
     */
    private int labelType = LabelType.HOBBY.ordinal();  // 标签或用户信息-标签类型
    private String modelName = "";                      // 所属模块
    private String labelName = "";                      // 标签名
    private String introduction = "";                   // 标签介绍
    /**
     * Starts true; parseObject overwrites it with is_invalide != 0, so a zero flag marks the tag
     * usable.
     */
    private boolean isInvalide = true;                  // 是否不可用
    private long modifyTime = 0;                        // 记录状态-修改时间
    private long createTime = 0;                        // 记录状态-创建时间

    /**
     * Unlike saveDef, there is no null or id check here: the object goes straight to
     * DbHelper.save, and failures are only printed.
     */
    public static void save(LabelsDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDef(LabelsDef def) {
        if (def == null) {
            return;
        }

        // A tag without a labelId cannot be keyed, so it is not stored.
        if (TextUtils.isEmpty(def.getLabelId())) {
            return;
        }

        // The clause leaves out uid, so it matches a row with this labelId whatever its uid.
        // Single quotes are doubled, so the id ab'c becomes 'ab''c'.
        String idStr = "labelId = " + "'" + def.getLabelId().replace("'", "''") + "'";
        saveSafelyByWhere(def, idStr);
    }

    /**
     * The where clause is passed on as given, so callers must escape any values in it.
     */
    public static void saveSafelyByWhere(LabelsDef def, String whereClause) {
        try {
            DbHelper.saveSafelyByWhere(def, whereClause, LabelsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a failed query and a null result both give an empty list.
     */
    public static List<LabelsDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            new ArrayList<>();
        }
        List<LabelsDef> list = null;
        try {
            list = DbHelper.findAllBySql(LabelsDef.class, strSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The where clause goes to DbHelper unescaped; a failure is printed and not rethrown.
     */
    public static void deleteByWhere(String whereClause) {
        try {
            DbHelper.deleteByWhere(LabelsDef.class, whereClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the array is null or empty, or when uid is empty. Otherwise every parsed
     * element gets that uid, and elements parsed as null are skipped.
     */
    public static List<LabelsDef> parseArray(String uid, JSONArray json, LabelType labelType) {

        if (json != null && json.length() > 0 && !TextUtils.isEmpty(uid)) {

            List<LabelsDef> labelRelationList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                JSONObject jo = JsonUtils.getArrayObject(json, i);
                LabelsDef def = parseObject(uid, jo, labelType);
                if (def != null) {
                    labelRelationList.add(def);
                }
            }
            return labelRelationList;
        }

        return null;
    }

    /**
     * Builds one tag from a plain tag object; uid comes from the caller, not from the JSON, and a
     * null object gives null.
     */
    public static LabelsDef parseObject(String uid, JSONObject json, LabelType labelType) {
        if (json == null) {
            return null;
        }


        LabelsDef def = new LabelsDef();

        // The name and introduction keys depend on the type; for example, GOODAT reads
        // interest_name and interest_introduction.
        if (LabelType.HOBBY == labelType) {
            def.setLabelName(JsonUtils.getString(json, "hobby_name"));                   // 标签名
            def.setIntroduction(JsonUtils.getString(json, "hobby_introduction"));        // 标签描述
        } else if (LabelType.GOODAT == labelType) {
            def.setLabelName(JsonUtils.getString(json, "interest_name"));                // 标签名
            def.setIntroduction(JsonUtils.getString(json, "interest_introduction"));     // 标签描述
        } else if (LabelType.NEED == labelType) {
            def.setLabelName(JsonUtils.getString(json, "need_name"));                    // 标签名
            def.setIntroduction(JsonUtils.getString(json, "need_introduction"));         // 标签描述
        } else if (LabelType.TUTOR_DEMAND == labelType) {
            def.setLabelName(JsonUtils.getString(json, "tag_tutor_demand_name"));          // 标签名
            def.setIntroduction(JsonUtils.getString(json, "tag_tutor_demand_introduction"));   // 标签描述
        } else if (LabelType.TUTOR_SUPPLY == labelType) {
            def.setLabelName(JsonUtils.getString(json, "tag_tutor_supply_name"));          // 标签名
            def.setIntroduction(JsonUtils.getString(json, "tag_tutor_supply_introduction"));   // 标签描述
        } else if (LabelType.YOUTH_QUIZ == labelType) {
            def.setLabelName(JsonUtils.getString(json, "tag_qnzs_problem_name"));          // 标签名
            def.setIntroduction(JsonUtils.getString(json, "tag_qnzs_problem_introduction"));   // 标签描述
        } else if (LabelType.YOUTH_ANS == labelType) {
            def.setLabelName(JsonUtils.getString(json, "tag_qnzs_answer_name"));          // 标签名
            def.setIntroduction(JsonUtils.getString(json, "tag_qnzs_answer_introduction"));   // 标签描述
        }

        def.setUid(uid);                                                          // 用户ID
        def.setLabelType(labelType.ordinal());                                    // 标签类型
        // The tag's own "_id" becomes labelId, the key that saveDef matches on.
        def.setLabelId(JsonUtils.getString(json, "_id"));                                 // 标签ID
        def.setModelName(JsonUtils.getString(json, "modelName"));                         // 所属模块
        def.setInvalide(JsonUtils.getInt(json, "is_invalide") != 0);                   // 是否不可用
        def.setCreateTime(JsonUtils.getLong(json, "create_time"));                      // 创建时间
        def.setModifyTime(JsonUtils.getLong(json, "modify_time"));                      // 修改时间

        return def;
    }

    /**
     * Returns null for a null or empty array; otherwise it returns one tag per element for which
     * parseRelationObject gives a non-null result.
     */
    public static List<LabelsDef> parseRelationArray(JSONArray json, LabelType labelType) {

        if (json != null && json.length() > 0) {

            List<LabelsDef> labelList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                JSONObject jo = JsonUtils.getArrayObject(json, i);
                LabelsDef labels = parseRelationObject(jo, labelType);
                if (labels != null) {
                    labelList.add(labels);
                }
            }

            return labelList;
        }

        return null;
    }

    /**
     * Reads uid from the outer entry, then passes the nested per-type object (for example,
     * need_info for NEED) with that uid to parseObject. If the nested lookup gives null,
     * parseObject returns null and parseRelationArray drops the element.
     */
    public static LabelsDef parseRelationObject(JSONObject json, LabelType labelType) {

        String uid = JsonUtils.getString(json, "uid");

        JSONObject infoObj = json;

        if (LabelType.HOBBY == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "hobby_info");
        } else if (LabelType.GOODAT == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "interest_info");
        } else if (LabelType.NEED == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "need_info");
        } else if (LabelType.TUTOR_DEMAND == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "tag_tutor_demand_info");
        } else if (LabelType.TUTOR_SUPPLY == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "tag_tutor_supply_info");
        } else if (LabelType.YOUTH_QUIZ == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "tag_qnzs_problem_info");
        } else if (LabelType.YOUTH_ANS == labelType) {
            infoObj = JsonUtils.getJSONObject(json, "tag_qnzs_answer_info");
        }

        return parseObject(uid, infoObj, labelType);
    }

    /**
     * 获取用户ID
     * @return
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置用户ID
     * @param uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 获取标签ID
     * @return
     */
    public String getLabelId() {
        return labelId;
    }

    /**
     * 设置标签ID
     * @param labelId
     */
    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    /**
     * 获取标签类型
     * @return
     */
    public int getLabelType() {
        return labelType;
    }

    /**
     * 设置标签类型
     * @param labelType
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * 获取模块名称
     * @return
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * 设置模块名称
     * @param modelName
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * 获取标签名
     * @return
     */
    public String getLabelName() {
        return labelName;
    }

    /**
     * 设置标签名
     * @param labelName
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * 获取标签描述
     * @return
     */
    public String getIntroduction() {
        return introduction;
    }

    /**
     * 设置标签描述
     * @param introduction
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * 标签是否不可用
     * @return
     */
    public boolean isInvalide() {
        return isInvalide;
    }

    /**
     * 设置标签是否不可用
     * @param invalide
     */
    public void setInvalide(boolean invalide) {
        isInvalide = invalide;
    }

    /**
     * 获取创建时间
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取修改时间
     * @return
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * 设置修改时间
     * @param modifyTime
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 获取ID
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * 设置ID
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    // 标签类型 0:爱好, 1:特长,2:需求，3导师需求，4导师供给，5青年问，6答青年
    public enum LabelType {
        /**
         * The declaration order defines the stored labelType values 0 to 6 used by both label
         * tables, so inserting or reordering constants changes the meaning of rows already saved.
         */
        HOBBY,
        GOODAT,
        NEED,
        TUTOR_DEMAND,
        TUTOR_SUPPLY,
        YOUTH_QUIZ,
        YOUTH_ANS;

        /**
         * Maps a stored ordinal back to the enum, falling back to HOBBY when it is out of range;
         * for example, getType(4) is TUTOR_SUPPLY, while getType(7) and getType(-1) are HOBBY.
         */
        public static LabelType getType(int labelType) {
            if (labelType >= 0 && labelType < LabelType.values().length) {
                return LabelType.values()[labelType];
            } else {
                return LabelType.HOBBY;
            }
        }
    }
}
