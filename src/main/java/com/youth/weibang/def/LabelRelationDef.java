/*
 * Maps a user's tag entries between server JSON and rows of the label_relation_list table. Each
 * entry ties a user (uid) to a tag (labelId) of one LabelsDef.LabelType. parseArray and
 * parseObject turn JSON into instances, saveDef stores them keyed by userLabelId, and
 * findAllBySql, deleteByWhere and clear read or remove rows. Partial changes are built by
 * getUpdateSQL, which relies on getWhereSQL, and are run by update. Every DbHelper call here
 * catches exceptions and only prints them, so a caller gets no signal when one fails.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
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

import timber.log.Timber;

/**
 * 此类是标签与用户的connected表, 他是一个N:N的对应关系
 */
@Table(name = "label_relation_list")
public class LabelRelationDef implements Serializable, Comparable<LabelRelationDef> {

    /**
     * afinal primary key of the row; parseObject leaves it at 0, so saveDef matches rows by
     * userLabelId rather than by this id.
     */
    @Id
    private int id = 0;

    /**
     * Filled from the server "_id"; saveDef skips an instance whose value is empty and otherwise
     * uses it as the row key.
     */
    private String userLabelId = "";                    // 用户标签ID
    private String uid = "";                            // 用户ID
    private String labelId = "";                        // 标签ID
    /**
     * Stores the ordinal of LabelsDef.LabelType rather than the enum, so its meaning follows the
     * enum's declaration order; LabelType.getType turns it back into the enum.
     */
    private int labelType = LabelsDef.LabelType.HOBBY.ordinal();           // 标签或用户信息-标签类型
    private String modelName = "";                      // 所属模块
    private String selfAssessment = "";                 // 自我评价
    /**
     * parseObject sets this true when the server's is_delete is any nonzero number.
     */
    private boolean isDelete = false;                   // 记录状态-是否已删除
    private int praiseCount = 0;                        // 点赞数量
    private int badReviewCount = 0;                     // 差评数量
    private int commentsCount = 0;                      // 评论数量
    private long modifyTime = 0;                        // 记录状态-修改时间
    private long createTime = 0;                        // 记录状态-创建时间
    /**
     * Only the value 1 makes isDisableComments return true. parseObject copies is_forbid_comment
     * unchanged, so a value such as 2 still reads as comments allowed.
     */
    private int disableComments = 0;                    // 是否允许评论, 1:不允许, 0:允许

    @Transient
    private Double distance = 0.0;                        // 距离

    @Transient
    private String labelNames = "";

    /**
     * getUserInfoDef creates this lazily on its first read.
     */
    @Transient
    private UserInfoDef userInfoDef = null;

    @Transient
    private LabelsDef labelDef = null;

    /**
     * Passes the object straight to DbHelper.save with no where clause, unlike saveDef, which keys
     * the write on userLabelId. A null argument is ignored.
     */
    public static void save(LabelRelationDef def) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDef(LabelRelationDef def) {
        if (def == null) {
            return;
        }

        // With no userLabelId there is nothing to build the where clause from, so the object is
        // not stored.
        if (TextUtils.isEmpty(def.getUserLabelId())) {
            return;
        }

        StringBuilder sbWhere = new StringBuilder();
        // Doubling each single quote keeps the id a valid SQL string literal; for example, the id
        // ab'c gives userLabelId = 'ab''c'.
        sbWhere.append("userLabelId = ").append("'").append(def.getUserLabelId().replace("'", "''")).append("'");
        saveSafelyByWhere(def, sbWhere.toString());
    }

    /**
     * Passes the where clause on as given, so callers must escape any values they put in it.
     */
    public static void saveSafelyByWhere(LabelRelationDef def, String whereClause) {
        try {
            DbHelper.saveSafelyByWhere(def, whereClause, LabelRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs raw SQL mapped to this class and never returns null: a failed query and a null result
     * both give an empty list.
     */
    public static List<LabelRelationDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            new ArrayList<>();
        }
        List<LabelRelationDef> list = null;
        try {
            list = DbHelper.findAllBySql(LabelRelationDef.class, strSQL);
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
            DbHelper.deleteByWhere(LabelRelationDef.class, whereClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of one tag type; labelType is the LabelType ordinal, so
     * clear(LabelType.NEED.ordinal()) deletes where labelType = 2.
     */
    public static void clear(int labelType) {
        deleteByWhere("labelType = " + labelType);
    }

    /**
     * Accepts the string that getUpdateSQL builds. The empty string getUpdateSQL returns when it
     * cannot build a statement is ignored here.
     */
    public static void update(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            DbHelper.update(sql, LabelRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ContentValues构造更新标签
     * @param cv 内容
     * @return 更新语句
     */
    public static String getUpdateSQL(ContentValues cv) {
        if (cv == null) {
            return "";
        }

        // Each recognised key appends " column = value," so the trailing comma is cut off below.
        // Keys other than these five columns and the w_ keys read by getWhereSQL are ignored.
        String strSetSQL = "";

        if (cv.containsKey("disableComments")) {
            Integer val = cv.getAsInteger("disableComments");
            strSetSQL += " disableComments = " + val + ",";
        }
        if (cv.containsKey("praiseCount")) {
            Integer val = cv.getAsInteger("praiseCount");
            strSetSQL += " praiseCount = " + val + ",";
        }
        if (cv.containsKey("badReviewCount")) {
            Integer val = cv.getAsInteger("badReviewCount");
            strSetSQL += " badReviewCount = " + val + ",";
        }
        if (cv.containsKey("selfAssessment")) {
            String val = cv.getAsString("selfAssessment");
            // 转义单引号
            strSetSQL += " selfAssessment = '" + (val == null ? null : val.replace("'", "''")) + "',";
        }
        if (cv.containsKey("commentsCount")) {
            Integer val = cv.getAsInteger("commentsCount");
            strSetSQL += " commentsCount = " + val + ",";
        }

        // where
        String strWhereSQL = getWhereSQL(cv);
        // Both parts are required. Without SET columns there is nothing to change, and without a
        // WHERE part the statement would hit every row of the table, so an empty string is
        // returned instead.
        if (TextUtils.isEmpty(strSetSQL) || TextUtils.isEmpty(strWhereSQL)) {
            return "";
        }

        StringBuilder sbSQL = new StringBuilder();
        sbSQL.append("UPDATE label_relation_list SET");
        // Drops the trailing comma. For example, praiseCount=3, commentsCount=5 and
        // w_userLabelId=u1 give UPDATE label_relation_list SET praiseCount = 3, commentsCount = 5
        // WHERE userLabelId = 'u1'.
        sbSQL.append(strSetSQL.substring(0, strSetSQL.length() - 1));
        sbSQL.append(" WHERE");
        sbSQL.append(strWhereSQL);

        Timber.i("updateContentValues >>> strSQl = %s", sbSQL.toString());

        return sbSQL.toString();
    }

    /**
     * 根据传过来的ContentValue构造所有sql中where部分语句
     * @param cv
     * @return
     */
    public static String getWhereSQL(ContentValues cv) {
        // w_keyword is the word that joins conditions. It is appended after every condition, and
        // the last copy is cut off below.
        String keyword = "";
        if (cv.containsKey("w_keyword")) {
            keyword = cv.getAsString("w_keyword");
        }
        String strWhereSQL = "";

        // Only w_userLabelId and w_labelType become conditions; if neither key is present the
        // result is an empty string.
        if (cv.containsKey("w_userLabelId")) {
            String userLabelId = cv.getAsString("w_userLabelId");
            // 转义单引号
            strWhereSQL += " userLabelId = '" + (userLabelId == null ? null : userLabelId.replace("'", "''")) + "' " + keyword;
        }
        if (cv.containsKey("w_labelType")) {
            Integer labelType = cv.getAsInteger("w_labelType");
            strWhereSQL += " labelType = " + labelType + " " + keyword;
        }


        if (!TextUtils.isEmpty(strWhereSQL)) {
            // Removes the final space and keyword. With w_keyword AND, w_userLabelId u1 and
            // w_labelType 2, the text " userLabelId = 'u1' AND labelType = 2 AND" loses its last 4
            // characters; with no keyword only the trailing space goes.
            strWhereSQL = strWhereSQL.substring(0, strWhereSQL.length() - (keyword.length() + 1));
            Timber.i("getUpdateWhereSQL >>> whereSQL = %s", strWhereSQL);
        }

        return strWhereSQL;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise it returns one entry
     * per element, skipping elements for which parseObject returns null.
     */
    public static List<LabelRelationDef> parseArray(JSONArray json, LabelsDef.LabelType labelType) {

        if (json != null && json.length() > 0) {

            List<LabelRelationDef> labelRelationList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                JSONObject jo = JsonUtils.getArrayObject(json, i);
                LabelRelationDef labelRelation = parseObject(jo, labelType);
                if (labelRelation != null) {
                    labelRelationList.add(labelRelation);
                }
            }

            return labelRelationList;
        }

        return null;
    }

    public static LabelRelationDef parseObject(JSONObject json, LabelsDef.LabelType labelType) {
        if (json == null) {
            return null;
        }

        // Each type keeps its tag id under its own JSON key (for example, NEED reads need_id),
        // while the remaining fields use the same keys for every type.
        String labelIdKey = "";
        if (LabelsDef.LabelType.HOBBY == labelType) {
            labelIdKey = "hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            labelIdKey = "interest_id";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            labelIdKey = "need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            labelIdKey = "tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            labelIdKey = "tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            labelIdKey = "tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            labelIdKey = "tag_qnzs_answer_id";
        }

        LabelRelationDef labelRelation = new LabelRelationDef();
        if (!TextUtils.isEmpty(labelIdKey)) {
            labelRelation.setLabelId(JsonUtils.getString(json, labelIdKey));            // 标签ID
        }
        labelRelation.setLabelType(labelType.ordinal());                    // 标签类型
        labelRelation.setUserLabelId(JsonUtils.getString(json, "_id"));             // 用户标签ID
        labelRelation.setUid(JsonUtils.getString(json, "uid"));                     // 用户ID
        labelRelation.setSelfAssessment(JsonUtils.getString(json, "self_assessment"));          // 自我评价
        labelRelation.setModelName(JsonUtils.getString(json, "modelName"));         // 所属模块
        // Any nonzero is_delete marks the entry deleted; parseArray still keeps such entries in
        // its result.
        labelRelation.setDelete(JsonUtils.getInt(json, "is_delete") != 0);       // 是否删除
        labelRelation.setCreateTime(JsonUtils.getLong(json, "create_time"));      // 创建时间
        labelRelation.setModifyTime(JsonUtils.getLong(json, "modify_time"));      // 修改时间
        // Server counter names differ from the fields: eulogize_count fills praiseCount and
        // trample_count fills badReviewCount.
        labelRelation.setPraiseCount(JsonUtils.getInt(json, "eulogize_count"));  // 点赞数量
        labelRelation.setBadReviewCount(JsonUtils.getInt(json, "trample_count"));// 差评数量
        labelRelation.setCommentsCount(JsonUtils.getInt(json, "comments_count"));// 评论数量
        labelRelation.setDisableComments(JsonUtils.getInt(json, "is_forbid_comment"));

        return labelRelation;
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
     * 获取自我评价
     * @return
     */
    public String getSelfAssessment() {
        return selfAssessment;
    }

    /**
     * 设置自我评价
     * @param selfAssessment
     */
    public void setSelfAssessment(String selfAssessment) {
        this.selfAssessment = selfAssessment;
    }

    /**
     * True when the server marked the entry deleted; nothing in this class filters such entries
     * out.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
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

    /**
     * 获取用户标签ID
     * @return
     */
    public String getUserLabelId() {
        return userLabelId;
    }

    /**
     * 设置用户标签ID
     * @param userLabelId
     */
    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    /**
     * 获得点赞数量
     * @return
     */
    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * 设置点赞数量
     * @param praiseCount
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * 获得差评数量
     * @return
     */
    public int getBadReviewCount() {
        return badReviewCount;
    }

    /**
     * 设置差评数量
     * @param badReviewCount
     */
    public void setBadReviewCount(int badReviewCount) {
        this.badReviewCount = badReviewCount;
    }

    /**
     * 获得评论数
     * @return
     */
    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * 设置评论数
     * @param commentsCount
     */
    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * 获取距离
     * @return
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * 设置距离
     * @param distance
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * 获取用户信息
     * @return
     */
    public UserInfoDef getUserInfoDef() {
        // Creates and keeps an empty UserInfoDef on the first call, so this never returns null;
        // after setUserInfoDef(null) the next call creates a new one.
        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }
        return userInfoDef;
    }

    /**
     * 设置用户信息
     * @param userInfoDef
     */
    public void setUserInfoDef(UserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    /**
     * Set in memory only; parseObject never fills it and it is not stored.
     */
    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public LabelsDef getLabelDef() {
        // Uses the same lazy creation as getUserInfoDef, here with an empty LabelsDef.
        if (labelDef == null) {
            labelDef = new LabelsDef();
        }
        return labelDef;
    }

    public void setLabelDef(LabelsDef labelDef) {
        this.labelDef = labelDef;
    }

    /**
     * Returns the raw stored flag; isDisableComments gives the boolean view.
     */
    public int getDisableComments() {
        return disableComments;
    }

    /**
     * 获取是否关闭评论
     * @return
     */
    public boolean isDisableComments() {
        return 1 == disableComments;
    }

    /**
     * 设置是否关闭评价
     * @param disableComments
     */
    public void setDisableComments(int disableComments) {
        this.disableComments = disableComments;
    }

    @Override
    public int compareTo(LabelRelationDef labelRelationDef) {
        // Sorts by distance in ascending order, so the smallest distance comes first; both objects
        // need a non-null distance because Double.compareTo is called on them.
        return this.getDistance().compareTo(labelRelationDef.getDistance());
    }
}
