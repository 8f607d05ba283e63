/*
 * Maps one user's extra profile attributes to rows of user_additional_list, keyed by uid, and
 * converts between server JSON, ContentValues and SQL. parseObject builds an instance from the
 * nested "user_additional_attr" object, and save stores it through DbHelper.saveByWhere with a uid
 * condition. update(uid, ContentValues) turns the changed keys into a SET clause, then update(uid,
 * String) wraps that clause in a full statement that update(String) executes. Every string the
 * class itself embeds inside SQL quotes passes through escapeSql. Database errors are caught and
 * printed, never thrown.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "user_additional_list")
public class UserAdditionalDef {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Lookup key for save, update and getDbUserAdditionalDef; when it is empty, those methods skip
     * the database.
     */
    private String uid = "";
    // 出生日期
    private long dateBirth = -1;
    // 政治面貌
    private String politicalStatus = "";
    // 所在支部_工作
    private String branchWork = "";
    // 所学专业
    private String speciality = "";
    // 党员先锋
    private String blueRibbon = "";
    // 行政职务
    private String administration = "";
    // 婚姻状况
    private int maritalStatus = 0;
    // 是否异地通勤
    private int multiCommuting = 0;
    // 全名
    private String fullName = "";
    // 个人页用户扩展属性JSON字符串
    private String extendAttributeJson = "";

    public UserAdditionalDef() {}

    public static List<UserAdditionalDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) new ArrayList<>();

        List<UserAdditionalDef> list = null;
        try {
            // The query only runs for a non-empty condition, so an empty or null condition yields
            // an empty list.
            if (!TextUtils.isEmpty(where)) {
                list = DbHelper.findAllByWhere(UserAdditionalDef.class, where);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Never returns null. A blank uid, or a uid with no matching row, gives a fresh default object
     * whose uid is empty, and when several rows match, the first one wins.
     */
    public static UserAdditionalDef getDbUserAdditionalDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return new UserAdditionalDef();
        } else {
            // The uid is escaped before it is quoted, so "o'k" becomes the condition uid = 'o''k'.
            List<UserAdditionalDef> list = UserAdditionalDef.findAllByWhere("uid = '" + escapeSql(uid) + "'");
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return new UserAdditionalDef();
            }
        }
    }

    /**
     * 将一个JsonObject转换成UserAdditionalDef
     */
    public static UserAdditionalDef parseObject(String uid, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null input returns null, unlike getDbUserAdditionalDef, which falls back to a
            // default object.
            return null;
        }

        UserAdditionalDef userAdditionalDef = new UserAdditionalDef();
        userAdditionalDef.setUid(uid);
        // All fields below come from this nested object rather than from jsonObject itself, while
        // the uid comes from the parameter.
        JSONObject additionalObject = JsonUtils.getJSONObject(jsonObject, "user_additional_attr");

        userAdditionalDef.setDateBirth(JsonUtils.getLong(additionalObject, "date_of_birth"));
        userAdditionalDef.setPoliticalStatus(JsonUtils.getString(additionalObject, "political_status"));
        userAdditionalDef.setBranchWork(JsonUtils.getString(additionalObject, "branch_of_work"));
        userAdditionalDef.setSpeciality(JsonUtils.getString(additionalObject, "speciality"));

        userAdditionalDef.setMaritalStatus(JsonUtils.getInt(additionalObject, "marital_status"));
        userAdditionalDef.setMultiCommuting(JsonUtils.getInt(additionalObject, "whether_elsewhere_commuting"));

        userAdditionalDef.setBlueRibbon(JsonUtils.getString(additionalObject, "blue_ribbon"));
        userAdditionalDef.setAdministration(JsonUtils.getString(additionalObject, "administration"));
        userAdditionalDef.setFullName(JsonUtils.getString(additionalObject, "full_name"));

        // The custom attributes are kept as an unparsed JSON string.
        userAdditionalDef.setExtendAttributeJson(JsonUtils.getString(additionalObject, "custom_attribute"));

        return userAdditionalDef;
    }


    /**
     * 保存数据
     */
    public static void save(UserAdditionalDef userAdditionalDef) {

        // The argument must be non-null because getUid is called on it first. An object without a
        // uid is not saved.
        if (!TextUtils.isEmpty(userAdditionalDef.getUid())) {
            // The row is located by its uid condition rather than by the id field.
            saveSafelyByWhere(userAdditionalDef, "uid = '" + escapeSql(userAdditionalDef.getUid()) + "'");
        }

    }


    public static void saveSafelyByWhere(UserAdditionalDef userAdditionalDef, String where) {
        if (userAdditionalDef == null) {
            return;
        }
        try {
            // Any failure inside DbHelper is printed and swallowed, so the caller cannot tell
            // whether the save happened.
            DbHelper.saveByWhere(userAdditionalDef, where, UserAdditionalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String uid, ContentValues values) {
        if (StringUtils2.isEmpty(uid) || values == null) {
            return;
        }
        Timber.i("uid = %s, values = %s", uid, values.toString());

        // Each recognised key appends "column = value," to this clause. Numbers go in unquoted,
        // while strings are escaped and single-quoted. Columns appear in the fixed order of these
        // checks, whatever the order in values, and keys not listed here are ignored.
        String contentSQL = "";

        if (values.containsKey("date_of_birth")) {
            contentSQL += "dateBirth = " + values.getAsLong("date_of_birth") + ",";
        }

        if (values.containsKey("political_status")) {
            contentSQL += "politicalStatus = '" + escapeSql(values.getAsString("political_status")) + "',";
        }

        if (values.containsKey("branch_of_work")) {
            contentSQL += "branchWork = '" + escapeSql(values.getAsString("branch_of_work")) + "',";
        }

        if (values.containsKey("speciality")) {
            contentSQL += "speciality = '" + escapeSql(values.getAsString("speciality")) + "',";
        }

        if (values.containsKey("marital_status")) {
            contentSQL += "maritalStatus = " + values.getAsInteger("marital_status") + ",";
        }

        if (values.containsKey("whether_elsewhere_commuting")) {
            contentSQL += "multiCommuting = " + values.getAsInteger("whether_elsewhere_commuting") + ",";
        }

        if (values.containsKey("blue_ribbon")) {
            contentSQL += "blueRibbon = '" + escapeSql(values.getAsString("blue_ribbon")) + "',";
        }

        if (values.containsKey("administration")) {
            contentSQL += "administration = '" + escapeSql(values.getAsString("administration")) + "',";
        }

        if (values.containsKey("full_name")) {
            contentSQL += "fullName = '" + escapeSql(values.getAsString("full_name")) + "',";
        }

        if (values.containsKey("custom_attribute")) {
            contentSQL += "extendAttributeJson = '" + escapeSql(values.getAsString("custom_attribute")) + "',";
        }

        if (!TextUtils.isEmpty(contentSQL)) {
            // Drops the trailing comma. For example, {marital_status: 1, full_name: "A"} builds
            // "maritalStatus = 1,fullName = 'A'," and this trims it to "maritalStatus = 1,fullName
            // = 'A'". When no key is recognised the clause stays empty and no statement runs.
            contentSQL = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("update >>> substring contentSQL = %s", contentSQL);
            update(uid, contentSQL);
        }
    }

    public static void update(String uid, String contentSQL) {
        if (TextUtils.isEmpty(contentSQL) || TextUtils.isEmpty(uid)) {
            return;
        }

        // The SET clause is inserted verbatim, so it must already be escaped. For uid u1 and the
        // clause above, the result is UPDATE user_additional_list SET maritalStatus = 1,fullName =
        // 'A' WHERE uid = 'u1'.
        String strSQl = "UPDATE user_additional_list SET " + contentSQL + " WHERE uid = '" + escapeSql(uid) + "'";
        Timber.i("update >>> strSQl = %s", strSQl);

        update(strSQl);
    }

    public static void update(String strSQL){
        try {
            // Runs the finished statement without an emptiness check of its own, because the two
            // overloads above perform that check first.
            DbHelper.update(strSQL, UserAdditionalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote, turning it's into it''s, so the value stays inside one SQL
        // string literal. A null value passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public String getAdministration() {
        return administration;
    }

    public String getBlueRibbon() {
        return blueRibbon;
    }

    public String getBranchWork() {
        return branchWork;
    }

    public long getDateBirth() {
        return dateBirth;
    }

    public String getExtendAttributeJson() {
        return extendAttributeJson;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getMultiCommuting() {
        return multiCommuting;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getUid() {
        return uid;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public void setBlueRibbon(String blueRibbon) {
        this.blueRibbon = blueRibbon;
    }

    public void setBranchWork(String branchWork) {
        this.branchWork = branchWork;
    }

    public void setDateBirth(long dateBirth) {
        this.dateBirth = dateBirth;
    }

    public void setExtendAttributeJson(String extendAttributeJson) {
        this.extendAttributeJson = extendAttributeJson;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMultiCommuting(int multiCommuting) {
        this.multiCommuting = multiCommuting;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
