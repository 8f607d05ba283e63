/*
 * Maps rows of the table org_user_list_def_relational, each tying one user id to one organization
 * id along with that user's level, notification switches, remark, pinyin and display fields.
 * Static helpers build SQL text with values passed through escapeSql and hand it to DbHelper; each
 * DbHelper call is wrapped in a try/catch that prints the exception, and the list and DbModel
 * readers swap a null result for an empty one. Server JSON comes in through parseObject/parseArray
 * for whole rows, getUpdateContentValues then updateContentValues for partial changes, and
 * parseTopSeqArray for pin order, while convertToJsonObj goes the other way. Switch columns hold
 * enum ordinals (CLOSE=0, OPEN=1), but orgUserLevel holds OrgUserLevels values such as 200 or 400,
 * not ordinals.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 机构用户列表--关系属性对象
 */
@Table(name = "org_user_list_def_relational")
public class OrgUserListDefRelational implements Serializable {

    /**
     * Static, and marked transient for the table mapping, so it never becomes a column.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the row; the lookups and writes below match rows on the orgId and uid pair
     * instead, as saveSafelyDef's where clause shows.
     */
    @Id
    private int id = 0;

    private String uid = ""; //用户ID

    private String orgId = ""; //机构ID

    private long modifyTime = 0; //最后改动时间

    /**
     * Holds OrgUserLevels.getValue() numbers (100 to 450) as sent by the server; the default
     * NONE.ordinal() is 0, which is also NONE's value, so both readings agree here.
     */
    private int orgUserLevel = OrgUserLevels.NONE.ordinal(); //权限

    /**
     * Ordinal encoding, 0 = CLOSE and 1 = OPEN; isOrgNoDisturb turns it back into a boolean.
     */
    private int orgNoDisturb = OrgNoDisturb.CLOSE.ordinal(); //免打扰

    /**
     * Same ordinal encoding; getOrgUserOnlineCount counts only rows where this is CLOSE (0).
     */
    private int orgUserVisible = OrgUserVisible.CLOSE.ordinal(); //是否可见

    private int orgBlackMsg = OrgBlackMsg.CLOSE.ordinal(); //企信通黑名单

    private boolean isBell= false; // 是否接收

    private boolean isVibration= false; // 是否震动

    /**isAssessor：是否有审核权限*/
    private boolean isAssessor= false;
    /**isEditor：是否有编辑权限*/
    private boolean isEditor= false;;

    /**
     * parseObject sets this to true when the server's not_agree is 0;
     * getDbOrgUserRelationalDefsByUid returns only rows where it is 1.
     */
    private boolean isAgree= false; // 是否同意

    /**
     * Set to true only by parseObject, when the level equals GUEST (200); nothing here clears it.
     */
    private boolean isGuest= false; // 是否是机构的访客

    /**
     * Pinyin of orgRemark, matched by listSearch and used as the secondary sort in
     * getDbOrgUserContactsDefs; getManagerLevelOrgList replaces it in memory with the pinyin of
     * the organization name.
     */
    private String pinYin = "";

    private String orgRemark = "";

    /**
     * Pin order; parseTopSeqArray resets every row of an organization to 0 before writing the
     * server's values.
     */
    private int topSeq = 0; //置顶序列

    private boolean hadReadNotice = false; //系统通知是否已读

    private boolean replyNotice = false; //系统通知是否已回复

    /**
     * Public selection flag set through setChecked; none of the parsing or query code here assigns
     * it.
     */
    public boolean isChecked = false; //选中状态

    private String extraDesc = ""; //额外描述

    private boolean hidePhone = false; // 是否隐藏了手机号码

    private String avatarUrl = ""; //用户头像URL

    private String avatarThumbnailUrl = ""; //用户头像缩略图URL

    private String orgName = ""; //用户所在机构的名称

    private String nickname = ""; //用户昵称

    private String phone = ""; //手机号码

    private long connectTime= 0L; // 加入时间
    /**
     * Filled from the server's status by parseObject; the joined queries filter and sort on
     * user_info_list.status rather than on this field.
     */
    private int status = 0;// 在线状态:0=离线，1=在线

    public OrgUserListDefRelational() {
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value) {
        // Doubling each single quote lets the value sit inside a '...' SQL literal, e.g. O'Neil
        // becomes O''Neil; null stays null and is then concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs a query expected to yield one row, such as the COUNT(1) AS num_count queries below;
     * empty SQL, an exception or a null result all give a new empty DbModel.
     */
    public static DbModel findDbModelBySQL(String strSQL) {

        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel dbModel = null;

        try {

            dbModel = DbHelper.findDbModelBySQL(strSQL, OrgUserListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dbModel == null ? new DbModel() : dbModel;

    }

    /**
     * Runs a complete SELECT mapped onto this class; an exception or a null result from DbHelper
     * becomes a new empty list.
     */
    public static List<OrgUserListDefRelational> findAllBySql(String strSql) {

        if (TextUtils.isEmpty(strSql)) {
            new ArrayList<OrgUserListDefRelational>();
        }

        List<OrgUserListDefRelational> ret = null;

        try {

            ret = DbHelper.findAllBySql(OrgUserListDefRelational.class, strSql);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret == null ? new ArrayList<OrgUserListDefRelational>() : ret;

    }

    /**
     * Loads every row of the table; failures give an empty list, not null.
     */
    public static List<OrgUserListDefRelational> findAll() {

        List<OrgUserListDefRelational> ret = null;

        try {

            ret = DbHelper.findAll(OrgUserListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret == null ? new ArrayList<OrgUserListDefRelational>() : ret;

    }

    /**
     * Takes only the condition text, and DbHelper is given the class to build the rest of the
     * query; getDbOrgUserListRelationalDef appends LIMIT 1 to this text.
     */
    public static List<OrgUserListDefRelational> findAllByWhere(String strWhere) {

        if (TextUtils.isEmpty(strWhere)) {
            new ArrayList<OrgUserListDefRelational>();
        }

        List<OrgUserListDefRelational> ret = null;

        try {

            ret = DbHelper.findAllByWhere(OrgUserListDefRelational.class, strWhere);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret == null ? new ArrayList<OrgUserListDefRelational>() : ret;
    }

    /**
     * 机构好友类型
     */
    public enum OrgUserLevels {

        /**默认未知*/
        NONE(0),
        /**企正管理员*/
        QNZS_EDITER(450),
        /**领权管理员*/
        SUPER_ADMIN(400),
        /**权限管理员*/
        SYSTEM_MANAGER(300),
        /**普通成员*/
        GUEST(200),
        /**关注的机构*/
        OTHER_MEMBER(100);

        public int getValue() {
            return value;
        }
        /**
         * Server-side level number; comparisons rely on its order, e.g. orgUserLevel > 100 keeps
         * everything above OTHER_MEMBER, and getManagerOrgList uses >= a chosen level.
         */
        private int value = 0;

        private OrgUserLevels(int value) {
            this.value = value;
        }

        /**
         * Linear search on getValue(), not the ordinal: 200 gives GUEST even though GUEST's
         * ordinal is 4, and an unknown code such as 250 falls back to NONE.
         */
        public static OrgUserLevels getType(int code) {

            OrgUserLevels[] allType = OrgUserLevels.values();

            for (OrgUserLevels t : allType) {
                if (t.getValue() == code) {
                    return t;
                }
            }

            return OrgUserLevels.NONE;
        }
    }

    /**
     * Argument order is uid then orgId, the reverse of getDbOrgUserListRelationalDef. That lookup
     * returns a default object instead of null when no row matches, so a missing membership reads
     * as level 0, which is NONE.
     */
    public static OrgUserLevels getOrgUserLevel(String uid, String orgId) {

        OrgUserListDefRelational def = getDbOrgUserListRelationalDef(orgId, uid);

        if (def != null) {
            return OrgUserLevels.getType(def.getOrgUserLevel());
        }

        return OrgUserLevels.OTHER_MEMBER;
    }

    /**
     * Used only through ordinal(), so reordering the constants would change the stored numbers and
     * the meaning of rows already saved.
     */
    public enum OrgNoDisturb {
        CLOSE, OPEN;
    }

    public enum OrgUserVisible {
        CLOSE, OPEN;
    }

    public enum OrgBlackMsg {
        CLOSE, OPEN;
    }

    /**
     * 更新单个机构用户的部分属性
     */
    public static void updateContentValues(String orgId, String uid, ContentValues contentVal) {

        // Returns without writing when there is nothing to apply or no organization; uid is not
        // checked.
        if (contentVal == null || TextUtils.isEmpty(orgId)) {
            return;
        }

        // Each key present adds a fragment " column = value,". The keys are the table's column
        // names (as produced by getUpdateContentValues), unlike update(orgId, uid, ContentValues),
        // which expects server names. String values are quoted and escaped; integers are inserted
        // as ContentValues returns them.
        String strSQl = "";

        if (contentVal.containsKey("isAssessor")) {
            strSQl += " isAssessor = " + contentVal.getAsInteger("isAssessor") + ",";
        }
        if (contentVal.containsKey("orgRemark")) {
            strSQl += " orgRemark = '" + escapeSql(contentVal.getAsString("orgRemark")) + "',";
        }
        if (contentVal.containsKey("pinYin")) {
            strSQl += " pinYin = '" + escapeSql(contentVal.getAsString("pinYin")) + "',";
        }
        if (contentVal.containsKey("orgUserLevel")) {
            strSQl += " orgUserLevel = " + contentVal.getAsInteger("orgUserLevel") + ",";
        }
        if (contentVal.containsKey("orgNoDisturb")) {
            strSQl += " orgNoDisturb = " + contentVal.getAsInteger("orgNoDisturb") + ",";
        }
        if (contentVal.containsKey("orgUserVisible")) {
            strSQl += " orgUserVisible = " + contentVal.getAsInteger("orgUserVisible") + ",";
        }
        if (contentVal.containsKey("isBell")) {
            strSQl += " isBell = " + contentVal.getAsInteger("isBell") + ",";
        }
        if (contentVal.containsKey("isVibration")) {
            strSQl += " isVibration = " + contentVal.getAsInteger("isVibration") + ",";
        }
        if (contentVal.containsKey("modifyTime")) {
            strSQl += " modifyTime = " + contentVal.getAsLong("modifyTime") + ",";
        }
        if (contentVal.containsKey("isAssessor")) {
            strSQl += " isAssessor = " + contentVal.getAsInteger("isAssessor") + ",";
        }
        if (contentVal.containsKey("isEditor")) {
            strSQl += " isEditor = " + contentVal.getAsInteger("isEditor") + ",";
        }

        if (contentVal.containsKey("hidePhone")) {
            strSQl += " hidePhone = " + contentVal.getAsInteger("hidePhone") + ",";
        }

        // No recognized key means no statement is run.
        if (!TextUtils.isEmpty(strSQl)) {
            // Drops the trailing comma: " orgUserLevel = 400, isBell = 1," becomes " orgUserLevel
            // = 400, isBell = 1"; the leading space of each fragment supplies the space after SET.
            strSQl = strSQl.substring(0, strSQl.length() - 1);
            strSQl = "UPDATE org_user_list_def_relational SET" + strSQl;
            // Ends up as e.g. UPDATE org_user_list_def_relational SET orgUserLevel = 400, isBell =
            // 1 WHERE orgId = 'o1' AND uid = 'u1'.
            strSQl += " WHERE orgId = '" + escapeSql(orgId) + "' AND uid = '" + escapeSql(uid) + "'";

            Timber.i("updateContentValues >>> strSQl = %s", strSQl);

            update(strSQl);
        }

    }

    /**
     * Shared executor for the UPDATE statements built in this class; empty SQL is ignored, and an
     * exception is printed and swallowed, so callers cannot tell whether the write happened.
     */
    public static void update(String sql) {

        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {

            DbHelper.execSql(sql, OrgUserListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the object through DbHelper.save; saveDef is the guarded entry that rejects null
     * objects and ones with an empty orgId.
     */
    public static void save(OrgUserListDefRelational curObj) {

        try {

            DbHelper.save(curObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows matching the condition; deleteDefs is the guarded caller that never passes an
     * empty condition.
     */
    public static void deleteByWhere(String strWhere) {

        try {

            DbHelper.deleteByWhere(OrgUserListDefRelational.class, strWhere);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the object and a condition to DbHelper, which decides how an existing row that matches
     * the condition is handled; saveSafelyDef supplies the orgId and uid match.
     */
    public static void saveSafelyByWhere(OrgUserListDefRelational curObj, String strWhere) {

        try {

            DbHelper.saveSafelyByWhere(curObj, strWhere, OrgUserListDefRelational.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array; elements that parseObject turns
     * into null are skipped, so the result can be shorter than the input.
     */
    public static List<OrgUserListDefRelational> parseArray(JSONArray jsonArray) {
        
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgUserListDefRelational> ret = new ArrayList<OrgUserListDefRelational>();

        for (int i = 0; i < jsonArray.length(); i++) {

            OrgUserListDefRelational obj = parseObject(JsonUtils.getJSONObject(jsonArray, i));

            if (null != obj) {
                ret.add(obj);
            }
        }

        return ret;
    }

    /**检查用户是否在机构里*/
    public static boolean isExistInOrg(String uid, String orgId) {

        // With no uid the answer is false; with no orgId the check widens to membership in any
        // organization.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        List<OrgUserListDefRelational> listRet;

        if (TextUtils.isEmpty(orgId)) {

            // SELECT 1 with LIMIT 1 only tests whether a row exists; the mapped objects carry no
            // data and only the list size is read.
            String strSQL = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeSql(uid) + "'" + " LIMIT 1";

            listRet = findAllBySql(strSQL);
        } else {

            String strSQL = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeSql(uid) + "' AND orgId = '" + escapeSql(orgId) + "' LIMIT 1";

            listRet = findAllBySql(strSQL);

        }

        return !(listRet == null || listRet.size() <= 0);
    }

    /**
     * Stricter than isExistInOrg: both ids are required and an empty orgId gives false instead of
     * a wider search.
     */
    public static boolean isExistInMyOrg(String uid, String orgId) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return false;
        }

        String strSQL = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeSql(uid) + "' AND orgId = '" + escapeSql(orgId) + "' LIMIT 1";

        List<OrgUserListDefRelational> listRet = findAllBySql(strSQL);

        return listRet != null && listRet.size() > 0;
    }

    public static boolean isOrgManagerLevel(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Level > 100 excludes OTHER_MEMBER (100) and NONE (0) but includes GUEST (200) and above;
        // true if the user has such a row in any organization.
        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeSql(uid) + "' AND orgUserLevel > 100");

        return retList != null && retList.size() > 0;
    }

    /**
     * Counts the user's rows, one per organization; gives 0 when the model has no num_count.
     */
    public static int getOrgCount (String uid){
        String strSQL = "SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational WHERE uid = '" + escapeSql(uid) + "'";

        DbModel ret = findDbModelBySQL(strSQL);

        return ret != null && ret.get("num_count") != null ? ret.getInt("num_count") : 0;
    }


    /**
     * Uses the orgId and uid pair as the match condition, so repeated saves for the same pair
     * target the same row.
     */
    public static void saveSafelyDef (OrgUserListDefRelational obj) {

        if (obj == null) {
            return ;
        }

        saveSafelyByWhere(obj, "orgId = '" + escapeSql(obj.getOrgId()) + "' " + "AND uid = '" + escapeSql(obj.getUid()) + "'");
    }

    /**
     * Rejects rows without an orgId before a plain save.
     */
    public static void saveDef(OrgUserListDefRelational relational) {

        if (relational == null || TextUtils.isEmpty(relational.getOrgId())) {
            return ;
        }

        save(relational);

    }

    /**
     * Matches the keyword anywhere in orgRemark or pinYin across every organization. Only quotes
     * are escaped, so % and _ in keywords keep their LIKE meaning, and an empty keyword gives
     * '%%', which matches every non-null value.
     */
    public static List<OrgUserListDefRelational> listSearch(String keywords) {

        String safeKeywords = escapeSql(keywords);

        String sql = "SELECT * FROM Org_User_List_Def_Relational WHERE orgRemark LIKE '%" + safeKeywords + "%'" + " OR pinYin LIKE '%" + safeKeywords + "%'";

        List<OrgUserListDefRelational> orgList = findAllBySql(sql);

        return orgList;
    }

    /**
     * Matches orgRemark only, not pinYin, and keeps to the given organization.
     */
    public static List<OrgUserListDefRelational> listSearch( String orgId, String keywords) {

        String sql = "SELECT * FROM Org_User_List_Def_Relational WHERE orgRemark LIKE '%" + escapeSql(keywords) + "%'"+ " AND orgId = '"+ escapeSql(orgId)+ "'";

        List<OrgUserListDefRelational> orgList = findAllBySql(sql);


        return orgList;

    }

    /**
     * Never returns null. An empty argument or no match gives a new default object (empty ids,
     * level 0), so callers should test for an empty getOrgId() rather than null.
     */
    public static OrgUserListDefRelational getDbOrgUserListRelationalDef (String orgId, String uid) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return new OrgUserListDefRelational();
        }
        String strWhere = "orgId = '" + escapeSql(orgId) + "' AND uid = '" + escapeSql(uid) + "'" + " LIMIT 1";

        List<OrgUserListDefRelational> retList = findAllByWhere(strWhere);

        if (retList != null && retList.size() > 0) {
            return retList.get(0);
        } else {
            return new OrgUserListDefRelational();
        }
    }

    /**
     * Lists the organizations where the user ranks above OTHER_MEMBER, then looks up each
     * organization's name. It sets orgName and overwrites pinYin with the name's pinyin on the
     * in-memory objects only, which leaves the table unchanged.
     */
    public static List<OrgUserListDefRelational> getManagerLevelOrgList(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return new ArrayList<OrgUserListDefRelational>();
        }

        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeSql(uid) + "' AND orgUserLevel > 100");

        if (retList != null && retList.size() > 0) {

            for (OrgUserListDefRelational orgUserDef : retList) {

                String orgName = OrgListDef.getDbOrgListDef(orgUserDef.getOrgId()).getOrgName();

                if (!TextUtils.isEmpty(orgName)) {
                    orgUserDef.setPinYin(UIHelper.getPinyin(orgName));
                    orgUserDef.setOrgName(orgName);
                }
            }

            return retList;
        } else {
            return new ArrayList<OrgUserListDefRelational>();
        }
    }

    /**
     * Unlike getManagerLevelOrgList, this returns null for an empty uid or no match. The threshold
     * is inclusive: SYSTEM_MANAGER (300) returns rows at 300, 400 and 450. orgUserLevels must not
     * be null, and only orgName is filled in, not pinYin.
     */
    public static List<OrgUserListDefRelational> getManagerOrgList(String uid, OrgUserLevels orgUserLevels) {

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeSql(uid) + "' AND orgUserLevel >= " + orgUserLevels.getValue());

        if (retList != null && retList.size() > 0) {

            for (OrgUserListDefRelational orgUserDef : retList) {

                OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgUserDef.getOrgId());

                String orgName = orgListDef.getOrgName();

                if (!TextUtils.isEmpty(orgName)) {
                    orgUserDef.setOrgName(orgName);
                }
            }

            return retList;
        } else {
            return null;
        }
    }


    /**
     * The inner join on uid puts every filter in the ON clause, which for an inner join acts like
     * a WHERE. It counts members of the organization whose user_info_list.status is 1 and whose
     * orgUserVisible is CLOSE (0).
     */
    public static int getOrgUserOnlineCount(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return 0;
        }

        String strSQL = "SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational JOIN user_info_list"
                + " ON user_info_list.uid = Org_User_List_Def_Relational.uid"
                + " AND orgId = '" + escapeSql(orgId) + "' AND "
                + "user_info_list.status = 1 AND orgUserVisible = " + OrgUserVisible.CLOSE.ordinal();

        DbModel ret = findDbModelBySQL(strSQL);

        return ret != null && ret.get("num_count") != null ? ret.getInt("num_count") : 0;

    }

    /**
     * Counts every member row of the organization, without regard to online status or visibility.
     */
    public static int getOrgUserTotalCount(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return 0;
        }

        String strSQL = "SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational WHERE orgId = '" + escapeSql(orgId) + "'";

        DbModel ret = findDbModelBySQL(strSQL);

        return ret != null && ret.get("num_count") != null ? ret.getInt("num_count") : 0;
    }

    /**
     * The inner join keeps only members who also have a user_info_list row; a limit of 0 or less
     * adds no LIMIT clause, so all members are returned.
     */
    public static List<OrgUserListDefRelational> getDbSimpleOrgUserDefs (String orgId, int limit) {

        if (TextUtils.isEmpty(orgId)) {
            return new ArrayList<OrgUserListDefRelational>();
        }

        String strSQL = "SELECT * FROM Org_User_List_Def_Relational JOIN user_info_list"
                + " ON user_info_list.uid = Org_User_List_Def_Relational.uid"
                + " AND orgId = '" + escapeSql(orgId) + "'";

        if (limit > 0) {
            strSQL += (" LIMIT " + limit);
        }

        List<OrgUserListDefRelational> retList = findAllBySql(strSQL);

        return retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>();
    }

    /**
     * Same join as getDbSimpleOrgUserDefs; rows come back with online users (status 1) first, each
     * group in pinYin order.
     */
    public static List<OrgUserListDefRelational> getDbOrgUserContactsDefs (String orgId, int limit) {

        if (TextUtils.isEmpty(orgId)) {
            return new ArrayList<OrgUserListDefRelational>();
        }

        String strSQL = "SELECT * FROM Org_User_List_Def_Relational JOIN user_info_list"
                + " ON user_info_list.uid = Org_User_List_Def_Relational.uid"
                + " AND orgId = '" + escapeSql(orgId) + "'";

        strSQL += (" ORDER BY user_info_list.status DESC, pinYin");

        List<OrgUserListDefRelational> retList = findAllBySql(strSQL);

        return retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>();
    }

    /**
     * Returns the user's memberships whose isAgree is 1, with an empty list for an empty uid or no
     * match.
     */
    public static List<OrgUserListDefRelational> getDbOrgUserRelationalDefsByUid (String uid) {

        if (TextUtils.isEmpty(uid)) {
            return new ArrayList<OrgUserListDefRelational>();
        }


        String strWhere = "uid = '" + escapeSql(uid) + "'" +" AND isAgree = " + 1 ;

        List<OrgUserListDefRelational> retList = findAllByWhere(strWhere);

        return retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>();
    }

    /**
     * 根据机构ID批量删除机构用户信息
     */
    public static void deleteDefs(String orgId) {
        // The empty check keeps an empty condition from ever reaching deleteByWhere.
        if(!TextUtils.isEmpty(orgId)){
            deleteByWhere("orgId = '" + escapeSql(orgId) + "'");
        }
    }

    /**
     * Turns one server object, with snake_case keys, into a row. Integer flags become booleans by
     * testing for non-zero, isAgree is inverted from not_agree, and missing switches default to
     * the CLOSE ordinal. topSeq, orgName and phone are not set here.
     */
    public static OrgUserListDefRelational parseObject(JSONObject jsonInfo) {

        if (null == jsonInfo) {
            return null;
        }

        OrgUserListDefRelational rel = new OrgUserListDefRelational();

        rel.setUid(JsonUtils.getString(jsonInfo, "uid"));
        rel.setOrgId(JsonUtils.getString(jsonInfo, "org_id"));
        rel.setOrgRemark(JsonUtils.getString(jsonInfo, "org_remark").trim());
        rel.setOrgUserLevel(JsonUtils.getInt(jsonInfo, "org_user_level", OrgUserLevels.NONE.ordinal()));
        rel.setOrgNoDisturb(JsonUtils.getInt(jsonInfo, "org_no_disturb", OrgNoDisturb.CLOSE.ordinal()));
        rel.setOrgUserVisible(JsonUtils.getInt(jsonInfo, "org_user_visible", OrgUserVisible.CLOSE.ordinal()));
        rel.setOrgBlackMsg(JsonUtils.getInt(jsonInfo, "org_black_msg", OrgBlackMsg.CLOSE.ordinal()));
        rel.setHadReadNotice(JsonUtils.getInt(jsonInfo, "had_read_the_notice") != 0);
        rel.setReplyNotice(JsonUtils.getInt(jsonInfo, "had_reply_the_notice") != 0);
        rel.setBell(JsonUtils.getInt(jsonInfo, "whether_the_bell") != 0);
        rel.setVibration(JsonUtils.getInt(jsonInfo, "whether_vibration") != 0);
        rel.setAssessor(JsonUtils.getInt(jsonInfo, "is_assessor") != 0);
        rel.setEditor(JsonUtils.getInt(jsonInfo,"is_editor")!=0);
        rel.setAgree(JsonUtils.getInt(jsonInfo, "not_agree") == 0);
        rel.setNickname(JsonUtils.getString(jsonInfo,"nickname"));
        rel.setAvatarThumbnailUrl(JsonUtils.getString(jsonInfo,"thumbnail_avatar_url"));
        rel.setAvatarUrl(JsonUtils.getString(jsonInfo,"avatar_url"));
        rel.setStatus(JsonUtils.getInt(jsonInfo, "status"));
        rel.setConnectTime(JsonUtils.getLong(jsonInfo, "connect_time"));
        rel.setHidePhone(JsonUtils.getInt(jsonInfo, "hidePhone") != 0);

        // The nickname fallback must come before the pinyin step, so a member without a remark can
        // still be found by listSearch through the pinyin of their nickname.
        if (TextUtils.isEmpty(rel.getOrgRemark())) {
            rel.setOrgRemark(rel.getNickname());
        }

        rel.setPinYin(UIHelper.getPinyin(rel.getOrgRemark()));

        // Compares with GUEST.getValue() (200), not its ordinal, matching how orgUserLevel is
        // stored.
        if (OrgUserLevels.GUEST.getValue() == rel.getOrgUserLevel()) {
            rel.setGuest(true);
        }

        return rel;
    }

    /**
     * The reset has to run first so users missing from the new list drop back to 0; a null or
     * empty array therefore unpins everyone in the organization.
     */
    public static void parseTopSeqArray(String orgId, JSONArray jsonArray) {

        //清除之前的置顶序列
        update(orgId, 0);

        if (null == jsonArray || jsonArray.length() <= 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonInfo = JsonUtils.getJSONObject(jsonArray, i);

            update(orgId, JsonUtils.getString(jsonInfo, "uid"), JsonUtils.getInt(jsonInfo, "top_seq"));
        }
    }

    /**
     * Sets the pin order of one member; nothing is written unless both ids are present.
     */
    public static void update(String orgId, String uid, int seq) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return;
        }

        String strSQL = "UPDATE org_user_list_def_relational SET topSeq = " + seq + " WHERE orgId = '" + escapeSql(orgId) + "' AND uid = '" + escapeSql(uid) + "'";

        update(strSQL);
    }

    /**
     * Sets the same pin order on every member of the organization; parseTopSeqArray calls it with
     * 0 to clear all pins.
     */
    public static void update(String orgId, int seq) {

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        String strSQL = "UPDATE org_user_list_def_relational SET topSeq = " + seq + " WHERE orgId = '" + escapeSql(orgId) + "'";

        update(strSQL);
    }

    /**
     * Copies only the seven identity and display fields; flags, switches and topSeq keep their
     * defaults, and a null argument gives a default object instead of null.
     */
    public static OrgUserListDefRelational simpleClone(OrgUserListDefRelational org) {

        if (null == org) {
            return new OrgUserListDefRelational();
        }

        OrgUserListDefRelational clone = new OrgUserListDefRelational();

        clone.setUid(org.getUid());
        clone.setOrgUserLevel(org.getOrgUserLevel());
        clone.setAvatarThumbnailUrl(org.getAvatarThumbnailUrl());
        clone.setNickname(org.getNickname());
        clone.setOrgRemark(org.getOrgRemark());
        clone.setOrgId(org.getOrgId());
        clone.setOrgName(org.getOrgName());

        return clone;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    public int getOrgNoDisturb() {
        return orgNoDisturb;
    }

    public void setOrgNoDisturb(int orgNoDisturb) {
        this.orgNoDisturb = orgNoDisturb;
    }

    /**
     * Boolean overload that stores OPEN or CLOSE as its ordinal, 1 or 0.
     */
    public void setOrgNoDisturb(boolean open) {
        if (open) {
            orgNoDisturb = OrgNoDisturb.OPEN.ordinal();
        } else {
            orgNoDisturb = OrgNoDisturb.CLOSE.ordinal();
        }
    }

    /**
     * Only the OPEN ordinal (1) reads as true; 0 and any value outside the enum read as false.
     */
    public boolean isOrgNoDisturb () {

        if (OrgNoDisturb.OPEN.ordinal() == orgNoDisturb) {
            return true;
        } else if (OrgNoDisturb.CLOSE.ordinal() == orgNoDisturb) {
            return  false;
        }

        return false;
    }

    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    public void setOrgUserVisible(boolean open) {
        if (open) {
            orgUserVisible = OrgUserVisible.OPEN.ordinal();
        } else {
            orgUserVisible = OrgUserVisible.CLOSE.ordinal();
        }
    }

    /**
     * Same rule as isOrgNoDisturb: only 1 counts as visible.
     */
    public boolean isOrgUserVisible () {

        if (OrgUserVisible.OPEN.ordinal() == orgUserVisible) {
            return true;
        } else if (OrgUserVisible.CLOSE.ordinal() == orgUserVisible) {
            return false;
        }

        return false;
    }

    public int getOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(int orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    public void setOrgBlackMsg(boolean open) {
        if (open) {
            orgBlackMsg = OrgBlackMsg.OPEN.ordinal();
        } else {
            orgBlackMsg = OrgBlackMsg.CLOSE.ordinal();
        }
    }

    /**
     * Only 1 counts as on; every other stored number reads as false.
     */
    public boolean isOrgBlackMsg () {

        if (OrgBlackMsg.OPEN.ordinal() == orgBlackMsg) {
            return true;
        } else if (OrgBlackMsg.CLOSE.ordinal() == orgBlackMsg) {
            return false;
        }

        return false;
    }

    public boolean isBell() {
        return isBell;
    }

    public void setBell(boolean bell) {
        isBell = bell;
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean vibration) {
        isVibration = vibration;
    }

    public boolean isAssessor() {
        return isAssessor;
    }

    public void setAssessor(boolean assessor) {
        isAssessor = assessor;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public boolean isHadReadNotice() {
        return hadReadNotice;
    }

    public void setHadReadNotice(boolean hadReadNotice) {
        this.hadReadNotice = hadReadNotice;
    }

    public boolean isReplyNotice() {
        return replyNotice;
    }

    public void setReplyNotice(boolean replyNotice) {
        this.replyNotice = replyNotice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }

    public long getConnectTime() {
        return connectTime;
    }
    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds a ContentValues keyed by column names for updateContentValues, holding only the keys
     * present in the JSON. Boolean-like fields stay integers, and pinYin is added only when the
     * remark gives a non-empty pinyin. A null argument returns null rather than an empty set.
     */
    public static ContentValues getUpdateContentValues (JSONObject jsonInfo) {
        if (jsonInfo == null) {
            return null;
        }

        ContentValues contentVal = new ContentValues();

        String pinYin;
        if(jsonInfo.has("org_remark")) {
            String faceNickname = JsonUtils.getString(jsonInfo, "org_remark");
            contentVal.put("orgRemark", faceNickname);
            pinYin = UIHelper.getPinyin(faceNickname);
            if(!TextUtils.isEmpty(pinYin)) {
                contentVal.put("pinYin", pinYin);
            }
        }

        if(jsonInfo.has("org_user_level")) {
            contentVal.put("orgUserLevel", JsonUtils.getInt(jsonInfo, "org_user_level"));
        }
        if(jsonInfo.has("org_no_disturb")) {
            contentVal.put("orgNoDisturb", JsonUtils.getInt(jsonInfo, "org_no_disturb", OrgNoDisturb.CLOSE.ordinal()));
        }
        if(jsonInfo.has("org_user_visible")) {
            contentVal.put("orgUserVisible", JsonUtils.getInt(jsonInfo, "org_user_visible", OrgUserVisible.CLOSE.ordinal()));
        }

        if(jsonInfo.has("whether_the_bell")) {
            contentVal.put("isBell", JsonUtils.getInt(jsonInfo, "whether_the_bell"));
        }
        if(jsonInfo.has("whether_vibration")) {
            contentVal.put("isVibration", JsonUtils.getInt(jsonInfo, "whether_vibration"));
        }

        if(jsonInfo.has("notify_time")) {
            contentVal.put("modifyTime", JsonUtils.getLong(jsonInfo, "notify_time"));
        }
        // When both notify_time and time are present, this later put replaces the earlier value,
        // so time wins.
        if(jsonInfo.has("time")) {
            contentVal.put("modifyTime", JsonUtils.getLong(jsonInfo, "time"));
        }

        if(jsonInfo.has("is_assessor")) {
            contentVal.put("isAssessor", JsonUtils.getInt(jsonInfo, "is_assessor"));
        }

        if(jsonInfo.has("is_editor")) {
            contentVal.put("isEditor", JsonUtils.getInt(jsonInfo, "is_editor"));
        }

        if(jsonInfo.has("hidePhone")) {
            contentVal.put("hidePhone", JsonUtils.getInt(jsonInfo, "hidePhone"));
        }


        return contentVal;
    }

    /**
     * Reverse of parseObject for ten fields, using the same server key names; a null row gives an
     * empty object, and a JSONException leaves the object with the keys put before the failure.
     */
    public static JSONObject convertToJsonObj(OrgUserListDefRelational orgRel) {

        JSONObject jsonObject = new JSONObject();

        if (orgRel == null) {
            return jsonObject;
        }

        try {

            jsonObject.put("org_id", orgRel.getOrgId());
            jsonObject.put("uid", orgRel.getUid());
            jsonObject.put("org_remark", orgRel.getOrgRemark());
            jsonObject.put("org_user_level", orgRel.getOrgUserLevel());
            jsonObject.put("org_no_disturb", orgRel.getOrgNoDisturb());
            jsonObject.put("org_user_visible", orgRel.getOrgUserVisible());
            jsonObject.put("org_black_msg", orgRel.getOrgBlackMsg());
            jsonObject.put("nickname", orgRel.getNickname());
            jsonObject.put("thumbnail_avatar_url", orgRel.getAvatarThumbnailUrl());
            jsonObject.put("avatar_url", orgRel.getAvatarUrl());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Applies only org_user_visible from the JSON, defaulting to CLOSE when it cannot be read; any
     * other key is ignored, and orgId is not checked for emptiness.
     */
    public static void update(String orgId, String uid, JSONObject jsonInfo) {
        if (jsonInfo == null) {
            return;
        }
        String strSQl = "";
        if (jsonInfo.has("org_user_visible")) {
            strSQl += " orgUserVisible = " + JsonUtils.getInt(jsonInfo, "org_user_visible", OrgUserVisible.CLOSE.ordinal()) + ",";
        }
        if (!TextUtils.isEmpty(strSQl)) {
            strSQl = strSQl.substring(0, strSQl.length() - 1);
            strSQl = "UPDATE org_user_list_def_relational SET" + strSQl;
            strSQl += " WHERE orgId = '" + escapeSql(orgId) + "' AND uid = '" + escapeSql(uid) + "'";

            Timber.i("update >>> strSQl = %s", strSQl);

            update(strSQl);
        }
    }

    /**
     * Unlike updateContentValues, the keys here are server names (org_user_visible,
     * whether_the_bell, and so on), and orgBlackMsg can be written, which updateContentValues does
     * not handle.
     */
    public static void update(String orgId, String uid, ContentValues contentVal) {
        if (contentVal == null) {
            return;
        }
        String strSQl = "";
        if (contentVal.containsKey("org_user_visible")) {
            strSQl += " orgUserVisible = " + contentVal.getAsInteger("org_user_visible") + ",";
        }
        if (contentVal.containsKey("org_black_msg")) {
            strSQl += " orgBlackMsg = " + contentVal.getAsInteger("org_black_msg") + ",";
        }
        if(contentVal.containsKey("whether_the_bell")) {
            strSQl += " isBell = " + contentVal.getAsInteger("whether_the_bell") + ",";
        }
        if(contentVal.containsKey("whether_vibration")) {
            strSQl += " isVibration = " + contentVal.getAsInteger("whether_vibration") + ",";
        }
        if (!TextUtils.isEmpty(strSQl)) {
            strSQl = strSQl.substring(0, strSQl.length() - 1);
            strSQl = "UPDATE org_user_list_def_relational SET" + strSQl;
            strSQl += " WHERE orgId = '" + escapeSql(orgId) + "' AND uid = '" + escapeSql(uid) + "'";

            Timber.i("update >>> strSQl = %s", strSQl);

            update(strSQl);
        }
    }
}
