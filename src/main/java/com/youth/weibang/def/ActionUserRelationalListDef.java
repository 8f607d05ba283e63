/*
 * Maps rows of the action_user_relational_list table, each linking a uid to an actionId, and wraps
 * the DbHelper calls that read, count, save and delete them. The count methods build escaped SQL,
 * run it through findDbModelBySQL and read back the num_count alias. getWhereSQL turns a
 * ContentValues filter into a where string. parseArray and parseObject build unsaved instances
 * from server JSON, which save then stores, and every database wrapper prints and swallows
 * exceptions, so a failed delete or save goes unnoticed by the caller.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "action_user_relational_list")
public class ActionUserRelationalListDef {
    
    @Transient
    private static final long serialVersionUID = 1L;
    
    private int    id             = 0;            // ID, 主键
    private String uid            = "";           // 用户ID
    private String actionId       = "";           // 活动ID
    private String actionRemark   = "";
    private String createOrgId    = "";
    private String extraDesc;
    private String pinYin = "";
    
    public ActionUserRelationalListDef() {
        
    }
    
    /**
     * String.valueOf turns a null id into the text null, which is then quoted like any other
     * value, so a null argument matches rows whose actionId is the literal string null instead of
     * throwing.
     */
    public static void deleteByActionId(String actionId) {
        deleteByWhere("actionId = " + DatabaseUtils.sqlEscapeString(String.valueOf(actionId)));
    }
    
    /**
     * strWhere goes to DbHelper unchanged, so it must already be a complete condition with escaped
     * values.
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.delete(ActionUserRelationalListDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Never returns null: blank SQL, a thrown exception or a null result from DbHelper all give an
     * empty DbModel.
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel dbModel = null;

        try {
            dbModel = DbHelper.findDbModelBySql(strSQL, ActionUserRelationalListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dbModel != null ? dbModel : new DbModel();
    }

    public static int getActionUserCount(String strActionId) {
        if (TextUtils.isEmpty(strActionId)) {
            return 0;
        }

        // COUNT(1) is aliased num_count so the value can be read back by that key from the
        // DbModel.
        String strSQL = "SELECT COUNT(1) AS num_count FROM "
                + "action_user_relational_list WHERE actionId = " + DatabaseUtils.sqlEscapeString(strActionId);

        DbModel dbModel = findDbModelBySQL(strSQL);

        // When the query was blank or failed, the empty model has no num_count entry, so the
        // method falls through to 0.
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }

        return 0;
    }
    
    public static int getOnLineUserCount(String strActionId) {
        if (TextUtils.isEmpty(strActionId)) {
            return 0;
        }

        // The inner join keeps only relation rows whose uid also has a user_info_list row; of
        // those, rows for this action with status = 1 are counted, e.g. three joined rows with two
        // at status 1 gives 2.
        String strSQL = "SELECT COUNT(1) AS num_count FROM "
                + "user_info_list INNER JOIN action_user_relational_list ON "
                + "user_info_list.uid = action_user_relational_list.uid AND "
                + "actionId = " + DatabaseUtils.sqlEscapeString(strActionId) + " AND status = 1";

        DbModel dbModel = findDbModelBySQL(strSQL);

        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }

        return 0;
    }


    /**
     * <p>根据ContentValues，获取sql查询的where字符串</p>
     *
     * @param whereValues
     * @return
     */
    public static String getWhereSQL(ContentValues whereValues) {
        // A null filter gives an empty string, as does a filter with neither w_actionId nor w_uid.
        if (whereValues == null) {
            return "";
        }

        String strKeyword = "";

        String strWhere = "";

        // Without a keyword entry strKeyword stays empty, so each clause ends in a single space
        // and the trim below removes just that one character.
        if (whereValues.containsKey("keyword")) {
            strKeyword =  whereValues.getAsString("keyword");
        }

        if (whereValues.containsKey("w_actionId")) {
            strWhere += " actionId = " + DatabaseUtils.sqlEscapeString(String.valueOf(whereValues.getAsString("w_actionId"))) + " " + strKeyword;
        }

        if (whereValues.containsKey("w_uid")) {
            strWhere += " uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(whereValues.getAsString("w_uid"))) + " " + strKeyword;
        }

        // Each clause ends with a space plus the keyword, so the keyword length plus 1 is cut off
        // the end. Example: keyword AND with w_actionId a1 and w_uid u1 gives " actionId = 'a1'
        // AND uid = 'u1' AND", and removing 4 characters leaves " actionId = 'a1' AND uid = 'u1'".
        if (!TextUtils.isEmpty(strWhere)) {
            // 去掉末尾多余的连接词
            strWhere = strWhere.substring(0, (strWhere.length() - (strKeyword.length() + 1)));

            // LIMIT is appended after the conditions, so the returned string carries both the
            // filter and the row cap.
            if (whereValues.containsKey("LIMIT")) {
                strWhere += " LIMIT " + whereValues.getAsInteger("LIMIT");
            }

            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
            return strWhere;
        }

        return "";
    }


    /**
     * Null or empty input gives a new empty list, never null.
     */
    public static List<ActionUserRelationalListDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<>();
        }

        List<ActionUserRelationalListDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = JsonUtils.getJSONObject(jsonArray, i);
           ActionUserRelationalListDef def = parseObject(json);
           if (def != null) {
               defList.add(def);
           }
        }

        return defList;
    }



    /**
     * A null object yields a blank instance rather than null. Only uid and the server key
     * activity_id, which fills actionId, are read; every other field keeps its default.
     */
    public static ActionUserRelationalListDef parseObject(JSONObject json) {
        if (json == null) {
            return new ActionUserRelationalListDef();
        }

        ActionUserRelationalListDef def = new ActionUserRelationalListDef();
        def.setUid(JsonUtils.getString(json, "uid"));
        def.setActionId(JsonUtils.getString(json, "activity_id"));

        return def;
    }




    /**
     * A null argument is ignored and DbHelper exceptions are printed and swallowed.
     */
    public static void save(ActionUserRelationalListDef actionUserRelationalListDef){

        if (null == actionUserRelationalListDef){
            return;
        }

        try {
            DbHelper.save(actionUserRelationalListDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public int getId() {
        return id;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getUid() {
        return uid;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
