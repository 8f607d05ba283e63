/*
 * Stores one user's profile, location and permission flags as rows of the local user_info_list
 * table through DbHelper, and converts between those objects and server JSON. Readers return an
 * empty list or a blank object instead of null when a row is missing or the database call throws,
 * while the JSON parsers return null for null input. Writes either save a whole object or run
 * hand-built UPDATE statements keyed by uid, with text values passed through escapeSql first.
 * getUpdateSQL builds only the SET assignments, and update(uid, updateSql) wraps them into a full
 * statement. Parsers read nested objects with top-level fallbacks, and map_info is applied last,
 * so its city, hide and GPS values override the top-level ones.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The annotations map each non-transient field to a column of the same name, which is why the
 * hand-written SQL below uses field names such as avatarUrl and isOnline rather than the JSON
 * keys.
 */
@Table(name = "user_info_list")
public class UserInfoDef implements Serializable {

    /**
     * Marked transient so the mapper does not try to create a column for the serialization
     * constant.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table; saveSafely and every UPDATE below locate the row by this value, so
     * an empty uid makes those methods return without touching the database.
     */
    @Id
    private String uid = "";            // 用户ID
    private String nickname = "";       // 用户昵称
    private String phone = "";          // 用户手机号
    private String avatar = "";         // 用户头像
    private String hobby = "";          // 用户爱好
    private String profession = "";     // 用户职业
    private String company = "";        // 用户公司
    private String email = "";          // 用户邮箱
    private String sex = "";            // 用户性别
    private String score = "";          // 用户积分分数
    private String avatarUrl = "";             // 用户头像URL
    private String avatarThumbnailUrl = "";    // 用户头像缩略图URL
    private String middleAvatarUrl = "";       // 用户头像中等尺寸URL
    private double longitude = 0;       // 用户上传的位置经度
    private double latitude = 0;        // 用户上传的位置纬度
    private int isHide = 0;             // 是否隐藏
    private int isOnline = 0;           // 是否在线
    private int isOrg = 0;           	// 是否是机构， 1-是，0-否
    private int status = 0;           	// 用户状态
    private int isVolunteer = 0;        // 是否是志愿者
    /**
     * Defaults to 1 rather than 0, so an object built by the parsers, which never set this field,
     * counts as a friend unless a caller changes it.
     */
    private int isMyFriend = 1;         // 是否是好友

    private boolean isBlackMsg = false;//是否拉入默认黑名单

    /**
     * No parser or SQL builder in this class touches this count; it keeps whatever value callers
     * set or the row holds.
     */
    private int offlineMsgCount = 0;

    private long modifyTime = 0;        // 用户信息修改时间

    private String cityId = "";         // 城市id
    private String cityName = "";       // 城市名称

    private long connectTime = 0;       // 最近上线时间
    private long disconnectTime = 0;    // 最近离线时间
    private long onlineTime = 0;        // 在线时长
    private long offlineTime = 0;       // 离线时长

    // 机构管控
    private int useOrg = 0;
    private int orgCreateAuthority = 0;                 // 机构创建权限 ("create_org")
    private int authorizationOrgCreate = 0;             // 创建一般管理员权限 ("create_normal_manager")
    private int orgCountCreated = 0;                    // 已创建机构数
    private int orgMaxCountCreate = 0;                  // 最大机构可创建数
    private int orgCountAuthorizeManager = 0;           // 已授权一般管理员数
    private int orgMaxCountAuthorizeManager = 0;        // 最大可授权一般管理员数
    private int authorizeNormalManagerLevel = 0;        // 授权创建一般管理员的级别

    private int seePersonWallet = 0;                    // 是否可以查看个人钱包
    private int canUseMemberPurchase = 0;               // 是否可以使用会员购物功能
    private int usePersonRecallPhone = 0;               // 是否可以使用个人召回手机功能

    /**
     * Held as a boolean here, but getUpdateSQL writes the raw integer from the JSON into this
     * column.
     */
    private boolean hasIndustryGeneralAuthority = false;    // 是否有行业总管理员创建权限
    private boolean isCreateIndustry = false;               // 是否可以创建行业
    private boolean isCreateIndustryOrg = false;            // 是否可以创建行业单位
    private boolean isAuthorizeIndustryGeneralManager = false;  // 是否拥有授权行业管理员的权限

    private boolean isMarriageActionSearch = false;         // 相亲是否拥有查询用户的功能
    private boolean isMarriageActionAdd = false;            // 相亲是否拥有推荐功能
    private boolean isMarriageActionDelete = false;         // 相亲是否拥有从我的发布中删除的功能

    private String createTypes = "";     // 创建类型

    private String roleNames = "";             // 角色名称

    private boolean bannedToPostByNoticeComment = false;    // 禁止评论或发布


    // 转义单引号，避免拼接 SQL 时被注入
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil; null comes back as null rather than an empty string.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 删除符合某一条件的Item
     */
    public static void deleteByWhere(String w) {
        // Any database exception is printed and swallowed, so callers get no signal that the
        // delete failed; w is passed through unchanged and must already be valid SQL.
        try {
            DbHelper.deleteByWhere(UserInfoDef.class, w);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有
     */
    public static List<UserInfoDef> findAll() {
        // Starts as null so that both a thrown exception and a null result from DbHelper fall
        // through to the same empty-list return below.
        List<UserInfoDef> list = null;
        try {
            list = DbHelper.findAll(UserInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers can iterate the result without a null check, because an empty ArrayList replaces
        // null here.
        if (list == null) {
            return new ArrayList<UserInfoDef>();
        }

        return list;
    }

    /**
     * 根据strSql 返回 List<UserInfoDef>
     */
    public static List<UserInfoDef> findAllBySql(String strSql) {

        // An empty query skips the database entirely and yields an empty list, the same shape as a
        // failed or empty query.
        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<UserInfoDef>();
        }
        List<UserInfoDef> list = null;
        try {
            // The SQL string is run as given; any quoting of values inside it is the caller's job,
            // as isExistInUserInfoList does with escapeSql.
            list = DbHelper.findAllBySql(UserInfoDef.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            return new ArrayList<UserInfoDef>();
        }

        return list;
    }


    /**
     * 根据ID查询指定用户信息数据
     */
    public static UserInfoDef findById(String strId) {

        // Returns a fresh default object instead of null, so callers must check getUid() to tell a
        // real row from a missing one: a missing row has uid "".
        if (TextUtils.isEmpty(strId)) {
            return new UserInfoDef();
        }

        UserInfoDef def = null;
        try {
            def = DbHelper.findById(strId, UserInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A lookup that finds nothing or throws also yields a default object, keeping the
        // never-null contract of this method.
        if (def == null) {
            return new UserInfoDef();
        }

        return def;
    }

    /**
     * 根据uid， 查数据库的def
     */
    public static UserInfoDef getDbUserDef(String uid) {

        // Preset to a blank object so the empty-uid case returns a non-null default without
        // touching the database.
        UserInfoDef def = new UserInfoDef();

        if (TextUtils.isEmpty(uid)) {
            return def;
        }

        def = UserInfoDef.findById(uid);

        // Because findById returns a blank object with uid "" when no row exists, the equality
        // test is what detects a missing user; the null test only guards the call.
        if (def == null || !def.getUid().equals(uid)) {    /* 没有获取到用户信息 */
            return new UserInfoDef();
        }

        // Only the returned copy is changed: the logged-in user with stored status 0 is reported
        // as status 1, but nothing is saved, so the row still holds 0.
        if (def.getUid().equalsIgnoreCase(UserSession.getMyUid()) && def.getStatus() == 0) { // 登录用户，而且状态是 0
            def.setStatus(1);
        }

        return def;
    }

    /**
     * 获取 更新createTypes的sql
     */
    public static String getUpdateCreateTypesSQL(String uid, String strCreateTypes, int status) {

        // The raw, unescaped value is logged before any checks, so it appears in the log even when
        // uid is empty and no SQL is built.
        Timber.i("getUpdateCreateTypesSQL createTypes = %s", strCreateTypes);

        // An empty uid yields an empty string instead of a statement; passing that to
        // update(strSql) would run empty SQL, so callers should check it first.
        if (StringUtils2.isEmpty(uid)) {
            return "";
        }

        // Builds a complete statement, e.g. uid "u1", createTypes "a'b", status 2 gives UPDATE
        // user_info_list SET createTypes = 'a''b', status = 2 WHERE uid = 'u1'.
        StringBuffer sb = new StringBuffer("");

        sb.append("UPDATE ");
        sb.append("user_info_list");
        sb.append(" SET createTypes = '");
        sb.append(escapeSql(strCreateTypes));
        sb.append("', status = ");
        sb.append(status);
        sb.append(" WHERE uid = '");
        sb.append(escapeSql(uid));
        sb.append("'");

        return sb.toString();
    }

    /**
     * Produces only a comma-separated SET list, with no UPDATE or WHERE, for update(uid,
     * updateSql); JSON keys are mapped to column names, and keys absent from the JSON leave their
     * columns untouched.
     */
    public static String getUpdateSQL(JSONObject jo) {
        // A null object and an object with none of the recognised keys both give an empty string,
        // which update(uid, updateSql) treats as nothing to do.
        if (jo == null) {
            return "";
        }

        // Every block below checks whether this string is still empty to decide whether to prepend
        // a comma, so the assignments come out in the fixed order of the blocks, not the JSON key
        // order.
        String strbuff = "";

        // The first assignment never needs a leading comma, so it is written directly; text values
        // are quoted and escaped, while numeric ones later are written bare.
        if (jo.has("nickname")) {
            strbuff = "nickname = '" + escapeSql(JsonUtils.optString(jo, "nickname", "")) + "'";
        }

        // This key is only logged here and adds nothing to the SET list.
        if (jo.has("full_name")) {
            // full_name is not a column of user_info_list; it is kept in UserAdditionalDef.
            Timber.i("getUpdateSQL full_name = %s is not stored in user_info_list", JsonUtils.getString(jo, "full_name"));
        }

        // With the nickname block, e.g. {"nickname":"Al","hobby":"go"} gives nickname = 'Al',
        // hobby = 'go'; with only hobby present the comma is skipped and it yields hobby = 'go'.
        if (jo.has("hobby")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "hobby = '" + escapeSql(JsonUtils.optString(jo, "hobby", "")) + "'";
            } else {
                strbuff += ", hobby = '" + escapeSql(JsonUtils.optString(jo, "hobby", "")) + "'";
            }
        }
        if (jo.has("email")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "email = '" + escapeSql(JsonUtils.optString(jo, "email", "")) + "'";
            }  else {
                strbuff += ", email = '" + escapeSql(JsonUtils.optString(jo, "email", "")) + "'";
            }
        }
        if (jo.has("profession")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "profession = '" + escapeSql(JsonUtils.optString(jo, "profession", "")) + "'";
            }  else {
                strbuff += ", profession = '" + escapeSql(JsonUtils.optString(jo, "profession", "")) + "'";
            }
        }
        if (jo.has("company")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "company = '" + escapeSql(JsonUtils.optString(jo, "company", "")) + "'";
            }  else {
                strbuff += ", company = '" + escapeSql(JsonUtils.optString(jo, "company", "")) + "'";
            }
        }
        if (jo.has("avatar")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "avatar = '" + escapeSql(JsonUtils.optString(jo, "avatar", "")) + "'";
            }  else {
                strbuff += ", avatar = '" + escapeSql(JsonUtils.optString(jo, "avatar", "")) + "'";
            }
        }
        // Unlike its neighbours this block reads sex with getString rather than optString with a
        // default, so the value depends on how JsonUtils.getString treats the stored JSON value.
        if (jo.has("sex")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "sex = '" + escapeSql(JsonUtils.getString(jo, "sex")) + "'";
            }  else {
                strbuff += ", sex = '" + escapeSql(JsonUtils.getString(jo, "sex")) + "'";
            }
        }
        if (jo.has("score")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "score = '" + escapeSql(JsonUtils.optString(jo, "score", "")) + "'";
            }  else {
                strbuff += ", score = '" + escapeSql(JsonUtils.optString(jo, "score", "")) + "'";
            }
        }
        // The JSON key avatar_url is written to the column avatarUrl; the thumbnail and
        // middle-size URLs below follow the same renaming.
        if (jo.has("avatar_url")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "avatarUrl = '" + escapeSql(JsonUtils.optString(jo, "avatar_url", "")) + "'";
            }  else {
                strbuff += ", avatarUrl = '" + escapeSql(JsonUtils.optString(jo, "avatar_url", "")) + "'";
            }
        }
        if (jo.has("thumbnail_avatar_url")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "avatarThumbnailUrl = '" + escapeSql(JsonUtils.optString(jo, "thumbnail_avatar_url", "")) + "'";
            }  else {
                strbuff += ", avatarThumbnailUrl = '" + escapeSql(JsonUtils.optString(jo, "thumbnail_avatar_url", "")) + "'";
            }
        }
        if (jo.has("middle_avatar_url")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "middleAvatarUrl = '" + escapeSql(JsonUtils.optString(jo, "middle_avatar_url", "")) + "'";
            }  else {
                strbuff += ", middleAvatarUrl = '" + escapeSql(JsonUtils.optString(jo, "middle_avatar_url", "")) + "'";
            }
        }
        // Integer flags are appended without quotes, e.g. is_online 1 adds isOnline = 1; optInt
        // supplies 0 when the value cannot be read as an int.
        if (jo.has("is_online")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "isOnline = " + JsonUtils.optInt(jo, "is_online", 0) + "";
            } else {
                strbuff += ", isOnline = " + JsonUtils.optInt(jo, "is_online", 0) + "";
            }
        }
        if (jo.has("is_hide")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "isHide = " + JsonUtils.optInt(jo, "is_hide", 0) + "";
            } else {
                strbuff += ", isHide = " + JsonUtils.optInt(jo, "is_hide", 0) + "";
            }
        }
        // The JSON key lat fills the latitude column and lng below fills longitude; Java prints
        // the double with its default formatting, e.g. 30.5 becomes latitude = 30.5.
        if (jo.has("lat")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "latitude = " + JsonUtils.optDouble(jo, "lat", 0.0) + "";
            } else {
                strbuff += ", latitude = " + JsonUtils.optDouble(jo, "lat", 0.0) + "";
            }
        }
        if (jo.has("lng")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "longitude = " + JsonUtils.optDouble(jo, "lng", 0.0) + "";
            } else {
                strbuff += ", longitude = " + JsonUtils.optDouble(jo, "lng", 0.0) + "";
            }
        }
        // Writes the server status as is, unlike getDbUserDef, which only adjusts status in memory
        // for the logged-in user.
        if (jo.has("status")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "status = " + JsonUtils.optInt(jo, "status", 0) + "";
            } else {
                strbuff += ", status = " + JsonUtils.optInt(jo, "status", 0) + "";
            }
        }
        if (jo.has("is_org")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "isOrg = " + JsonUtils.optInt(jo, "is_org", 0) + "";
            } else {
                strbuff += ", isOrg = " + JsonUtils.optInt(jo, "is_org", 0) + "";
            }
        }
        if (jo.has("is_volunteer")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "isVolunteer = " + JsonUtils.optInt(jo, "is_volunteer", 0) + "";
            } else {
                strbuff += ", isVolunteer = " + JsonUtils.optInt(jo, "is_volunteer", 0) + "";
            }
        }

        // These four counters come from top-level keys here, whereas the parsers also accept them
        // nested inside org_manage_info.
        if (jo.has("authorize_normal_manager_count")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "orgCountAuthorizeManager = " + JsonUtils.optInt(jo, "authorize_normal_manager_count", 0) + "";
            } else {
                strbuff += ", orgCountAuthorizeManager = " + JsonUtils.optInt(jo, "authorize_normal_manager_count", 0) + "";
            }
        }

        if (jo.has("max_authorize_normal_manager_count")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "orgMaxCountAuthorizeManager = " + JsonUtils.optInt(jo, "max_authorize_normal_manager_count", 0) + "";
            } else {
                strbuff += ", orgMaxCountAuthorizeManager = " + JsonUtils.optInt(jo, "max_authorize_normal_manager_count", 0) + "";
            }
        }

        if (jo.has("org_count")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "orgCountCreated = " + JsonUtils.optInt(jo, "org_count", 0) + "";
            } else {
                strbuff += ", orgCountCreated = " + JsonUtils.optInt(jo, "org_count", 0) + "";
            }
        }

        if (jo.has("max_org_count")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "orgMaxCountCreate = " + JsonUtils.optInt(jo, "max_org_count", 0) + "";
            } else {
                strbuff += ", orgMaxCountCreate = " + JsonUtils.optInt(jo, "max_org_count", 0) + "";
            }
        }

        // The permission keys below map to differently named columns: create_org fills
        // orgCreateAuthority and create_normal_manager fills authorizationOrgCreate.
        if (jo.has("create_org")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "orgCreateAuthority = " + JsonUtils.optInt(jo, "create_org", 0) + "";
            } else {
                strbuff += ", orgCreateAuthority = " + JsonUtils.optInt(jo, "create_org", 0) + "";
            }
        }

        if (jo.has("create_normal_manager")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "authorizationOrgCreate = " + JsonUtils.optInt(jo, "create_normal_manager", 0) + "";
            } else {
                strbuff += ", authorizationOrgCreate = " + JsonUtils.optInt(jo, "create_normal_manager", 0) + "";
            }
        }

        if (jo.has("see_person_wallet")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "seePersonWallet = " + JsonUtils.optInt(jo, "see_person_wallet", 0) + "";
            } else {
                strbuff += ", seePersonWallet = " + JsonUtils.optInt(jo, "see_person_wallet", 0) + "";
            }
        }

        if (jo.has("can_use_member_purchase")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "canUseMemberPurchase = " + JsonUtils.optInt(jo, "can_use_member_purchase", 0) + "";
            } else {
                strbuff += ", canUseMemberPurchase = " + JsonUtils.optInt(jo, "can_use_member_purchase", 0) + "";
            }
        }

        if (jo.has("use_person_recall_phone")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "usePersonRecallPhone = " + JsonUtils.optInt(jo, "use_person_recall_phone", 0) + "";
            } else {
                strbuff += ", usePersonRecallPhone = " + JsonUtils.optInt(jo, "use_person_recall_phone", 0) + "";
            }
        }

        if (jo.has("use_org")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "useOrg = " + JsonUtils.optInt(jo, "use_org", 0) + "";
            } else {
                strbuff += ", useOrg = " + JsonUtils.optInt(jo, "use_org", 0) + "";
            }
        }

        // The integer read by getInt is stored in a column backed by a boolean field; the parsers
        // instead convert this key with a != 0 test.
        if (jo.has("has_industry_general_authority")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "hasIndustryGeneralAuthority = " + JsonUtils.getInt(jo, "has_industry_general_authority") + "";
            } else {
                strbuff += ", hasIndustryGeneralAuthority = " + JsonUtils.getInt(jo, "has_industry_general_authority") + "";
            }
        }

        // modifyTime is set only through this builder; none of the parsers in this class read
        // modify_time.
        if (jo.has("modify_time")) {
            if (TextUtils.isEmpty(strbuff)) {
                strbuff += "modifyTime = " + JsonUtils.getLong(jo, "modify_time") + "";
            } else {
                strbuff += ", modifyTime = " + JsonUtils.getLong(jo, "modify_time") + "";
            }
        }

        // Returns the assignments alone, e.g. {"is_hide":1,"lat":2.0} yields isHide = 1, latitude
        // = 2.0.
        return strbuff;
    }

    /**
     * 判断用户uid 是否存在 UserInfoList 数据库中
     */
    public static boolean isExistInUserInfoList(String uid) {
        // An empty uid is reported as absent without querying.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // SELECT 1 with LIMIT 1 asks only for presence; the uid is escaped because it is placed
        // inside a quoted literal.
        String sql = "SELECT 1 FROM user_info_list WHERE uid = '" + escapeSql(uid) + "' LIMIT 1";

        // The single-column result is passed through the UserInfoDef mapper only so that the list
        // size can be checked.
        List<UserInfoDef> userTempList = UserInfoDef.findAllBySql(sql);

        // A non-empty list means a row with this uid exists; an empty list also covers a failed
        // query, which findAllBySql turns into an empty list.
        return userTempList != null && userTempList.size() > 0 ? true : false;

    }

    /**
     * Turns a stored user back into server-style JSON keys; score, location, city and most
     * permission flags are not written, and manage_authority carries only the two marriage flags
     * as 1 or 0.
     */
    public static JSONObject objectToDef(UserInfoDef def) {
        // A null input gives an empty object rather than null, matching the JSONException fallback
        // below.
        if (def == null) {
            return new JSONObject();
        }

        JSONObject jo = new JSONObject();
        try {

            jo.put("uid", def.getUid());
            jo.put("nickname", def.getNickname());
            jo.put("phone", def.getPhone());
            jo.put("hobby", def.getHobby());
            jo.put("email", def.getEmail());
            jo.put("profession", def.getProfession());
            jo.put("company", def.getCompany());
            jo.put("avatar", def.getAvatar());
            jo.put("sex", def.getSex());
            jo.put("avatar_url", def.getAvatarUrl());
            jo.put("thumbnail_avatar_url", def.getAvatarThumbnailUrl());
            jo.put("middle_avatar_url", def.getMiddleAvatarUrl());
            jo.put("is_online", def.getIsOnline());
            jo.put("status", def.getStatus());
            jo.put("is_org", def.getIsOrg());
            jo.put("is_volunteer", def.getIsVolunteer());

            JSONObject manage_authority_jo = new JSONObject();
            manage_authority_jo.put("marriageActionAdd", def.isMarriageActionAdd() ? 1 : 0);
            manage_authority_jo.put("marriageActionDelete", def.isMarriageActionDelete() ? 1 : 0);
            jo.put("manage_authority", manage_authority_jo);

            // Each call queries UserAdditionalDef for the same uid, so converting many users costs
            // one extra lookup each; full_name is added only when that lookup returns non-null.
            UserAdditionalDef userAdditionalDef = UserAdditionalDef.getDbUserAdditionalDef(def.getUid());
            if (userAdditionalDef != null) {
                jo.put("full_name", userAdditionalDef.getFullName());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }

        return jo;
    }

    /**
     * 解析 ActionUserInfoItem 选项原子JSON数组
     */
    public static List<UserInfoDef> parseActionUserArray(JSONArray jsonArray) {

        // Unlike findAll, an empty or null array gives null, not an empty list, so callers must
        // null-check the result.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<UserInfoDef> list = new ArrayList<UserInfoDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element wraps the user under a user_info key; the element itself is not parsed.
            JSONObject itemJo = JsonUtils.getJSONObjectAt(jsonArray, i);
            JSONObject userJo = JsonUtils.getJSONObject(itemJo, "user_info");

            UserInfoDef def = parseBaseObject(userJo);

            // Elements whose user_info object is missing make parseBaseObject return null and are
            // skipped, so the list can be shorter than the array.
            if (def != null) {
                list.add(def);
            }
        }

        return list;
    }

    /**
     * 解析基本用户信息字段 JSON数组
     */
    public static List<UserInfoDef> parseBaseArray(JSONArray jsonArray) {

        // Same null-on-empty rule as parseActionUserArray, but here each array element is itself
        // the user object.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<UserInfoDef> list = new ArrayList<UserInfoDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemJo = JsonUtils.getJSONObjectAt(jsonArray, i);

            UserInfoDef def = parseBaseObject(itemJo);

            // Null entries are dropped, keeping the remaining users in array order.
            if (def != null) {
                list.add(def);
            }
        }

        return list;
    }

    /**
     * 解析基本用户信息字段 JSON对象
     */
    public static UserInfoDef parseBaseObject(JSONObject userJo) {
        // Null input gives null rather than a blank object, so callers must check before use.
        if (userJo == null) {
            return null;
        }

        UserInfoDef def = new UserInfoDef();

        def.setUid(JsonUtils.getString(userJo, "uid"));
        // The nickname is trimmed of surrounding whitespace; no other text field is trimmed.
        def.setNickname(JsonUtils.getString(userJo, "nickname").trim());
        def.setPhone(JsonUtils.getString(userJo, "phone"));
        def.setHobby(JsonUtils.getString(userJo, "hobby"));
        def.setEmail(JsonUtils.getString(userJo, "email"));
        def.setProfession(JsonUtils.getString(userJo, "profession"));
        def.setCompany(JsonUtils.getString(userJo, "company"));
        def.setAvatar(JsonUtils.getString(userJo, "avatar"));
        def.setSex(JsonUtils.getString(userJo, "sex"));
        def.setScore(JsonUtils.getString(userJo, "score"));
        def.setAvatarUrl(JsonUtils.getString(userJo, "avatar_url"));
        def.setAvatarThumbnailUrl(JsonUtils.getString(userJo, "thumbnail_avatar_url"));
        def.setMiddleAvatarUrl(JsonUtils.getString(userJo, "middle_avatar_url"));
        // These top-level city values and the hide, lat and lng values below are provisional: the
        // map_info block near the end sets the same fields again.
        def.setCityId(JsonUtils.optString(userJo, "city_id", ""));
        def.setCityName(JsonUtils.optString(userJo, "city_name", ""));
        def.setIsOnline(JsonUtils.getInt(userJo, "is_online"));
        def.setIsHide(JsonUtils.getInt(userJo, "is_hide"));
        def.setLatitude(JsonUtils.getDouble(userJo, "lat"));
        def.setLongitude(JsonUtils.getDouble(userJo, "lng"));
        def.setStatus(JsonUtils.getInt(userJo, "status"));
        def.setIsOrg(JsonUtils.getInt(userJo, "is_org"));
        def.setIsVolunteer(JsonUtils.getInt(userJo, "is_volunteer"));
        def.setConnectTime(JsonUtils.getLong(userJo, "connect_time"));
        def.setDisconnectTime(JsonUtils.getLong(userJo, "disconnect_time"));
        def.setOnlineTime(JsonUtils.getLong(userJo, "online_time"));
        def.setOfflineTime(JsonUtils.getLong(userJo, "offline_time"));

        // The create types may arrive nested under user_create_info or flat on the user object;
        // the nested form wins when that object is present.
        JSONObject createTypesJo = JsonUtils.getJSONObject(userJo, "user_create_info");

        if (createTypesJo != null) {
            def.setCreateTypes(JsonUtils.getString(createTypesJo, "create_types"));
        } else {
            def.setCreateTypes(JsonUtils.getString(userJo, "create_types"));
        }

        // （用户管理信息）
        JSONObject userManageInfoJo = JsonUtils.getJSONObject(userJo, "org_manage_info");
        if (userManageInfoJo != null) {
            def.setOrgCountAuthorizeManager(JsonUtils.getInt(userManageInfoJo, "authorize_normal_manager_count"));
            def.setOrgMaxCountAuthorizeManager(JsonUtils.getInt(userManageInfoJo, "max_authorize_normal_manager_count"));
            def.setOrgCountCreated(JsonUtils.getInt(userManageInfoJo, "org_count"));
            def.setOrgMaxCountCreate(JsonUtils.getInt(userManageInfoJo, "max_org_count"));
            def.setAuthorizeNormalManagerLevel(JsonUtils.getInt(userManageInfoJo, "authorize_normal_manager_level"));
        } else {
            def.setOrgCountAuthorizeManager(JsonUtils.getInt(userJo, "authorize_normal_manager_count"));
            def.setOrgMaxCountAuthorizeManager(JsonUtils.getInt(userJo, "max_authorize_normal_manager_count"));
            def.setOrgCountCreated(JsonUtils.getInt(userJo, "org_count"));
            def.setOrgMaxCountCreate(JsonUtils.getInt(userJo, "max_org_count"));
            def.setAuthorizeNormalManagerLevel(JsonUtils.getInt(userJo, "authorize_normal_manager_level"));
        }

        //（是否机构与授权创建机构）
        JSONObject manage_authority_jo = JsonUtils.getJSONObject(userJo, "manage_authority");

        def.setOrgCreateAuthority(JsonUtils.getInt(manage_authority_jo, "create_org"));
        def.setAuthorizationOrgCreate(JsonUtils.getInt(manage_authority_jo, "create_normal_manager"));
        def.setSeePersonWallet(JsonUtils.getInt(manage_authority_jo, "see_person_wallet"));
        def.setCanUseMemberPurchase(JsonUtils.getInt(manage_authority_jo, "can_use_member_purchase"));
        def.setUsePersonRecallPhone(JsonUtils.getInt(manage_authority_jo, "use_person_recall_phone"));
        def.setUseOrg(JsonUtils.getInt(manage_authority_jo, "use_org"));

        // 行业相关权限
        def.setHasIndustryGeneralAuthority(JsonUtils.getInt(manage_authority_jo, "has_industry_general_authority") != 0);
        def.setIsCreateIndustry(JsonUtils.getInt(manage_authority_jo, "create_industry") != 0);
        def.setCreateIndustryOrg(JsonUtils.getInt(manage_authority_jo, "create_industry_org") != 0);
        def.setAuthorizeIndustryGeneralManager(JsonUtils.getInt(manage_authority_jo, "authorize_industry_general_manager") != 0);

        // 相亲权限
        def.setMarriageActionSearch(JsonUtils.getInt(manage_authority_jo, "marriageActionSearch") != 0);
        def.setMarriageActionAdd(JsonUtils.getInt(manage_authority_jo, "marriageActionAdd") != 0);
        def.setMarriageActionDelete(JsonUtils.getInt(manage_authority_jo, "marriageActionDelete") != 0);

        // 发布评论权限
        def.setBannedToPostByNoticeComment(JsonUtils.getInt(manage_authority_jo, "banned_to_post_by_notice_comment") != 0);

        // Applied after the top-level reads, so map_info's cid, cname and is_hide always replace
        // the city_id, city_name and is_hide values set earlier.
        JSONObject userMapInfoJo = JsonUtils.getJSONObject(userJo, "map_info");
        def.setCityId(JsonUtils.optString(userMapInfoJo, "cid", ""));
        def.setCityName(JsonUtils.optString(userMapInfoJo, "cname", ""));
        def.setIsHide(JsonUtils.getInt(userMapInfoJo, "is_hide"));

        // GPS arrives as a string array in latitude, longitude order; with fewer than two entries
        // the top-level lat and lng stay in place.
        String[] gpsValueArr = JsonUtils.getStringArray(userMapInfoJo, "gps");
        if (gpsValueArr != null && gpsValueArr.length > 1) {
            // Each coordinate is replaced only when its entry is non-empty and not the literal
            // text null, e.g. ["30.5","null"] sets latitude to 30.5 and keeps the top-level lng; a
            // non-numeric entry makes Double.parseDouble throw NumberFormatException, which is not
            // caught here.
            def.setLatitude(StringUtils2.isEmpty(gpsValueArr[0]) || TextUtils.equals(gpsValueArr[0], "null") ? def.getLatitude() : Double.parseDouble(gpsValueArr[0]));
            def.setLongitude(StringUtils2.isEmpty(gpsValueArr[1]) || TextUtils.equals(gpsValueArr[1], "null") ? def.getLongitude() : Double.parseDouble(gpsValueArr[1]));

        }

        return def;
    }

    /**
     * 解析登录时，获取用户信息JSON对象，
     */
    public static UserInfoDef parseLoginObject(JSONObject loginJo) {
        // Null input gives null, the same contract as parseBaseObject.
        if (loginJo == null) {
            return null;
        }

        UserInfoDef def = new UserInfoDef();

        // Parses the login response with the same field rules as parseBaseObject, adding
        // role_names; the two must be changed together to stay consistent.
        def.setUid(JsonUtils.getString(loginJo, "uid"));
        def.setNickname(JsonUtils.getString(loginJo, "nickname").trim());
        def.setPhone(JsonUtils.getString(loginJo, "phone"));
        def.setHobby(JsonUtils.getString(loginJo, "hobby"));
        def.setEmail(JsonUtils.getString(loginJo, "email"));
        def.setProfession(JsonUtils.getString(loginJo, "profession"));
        def.setCompany(JsonUtils.getString(loginJo, "company"));
        def.setAvatar(JsonUtils.getString(loginJo, "avatar"));
        def.setSex(JsonUtils.getString(loginJo, "sex"));
        def.setScore(JsonUtils.getString(loginJo, "score"));
        def.setAvatarUrl(JsonUtils.getString(loginJo, "avatar_url"));
        def.setAvatarThumbnailUrl(JsonUtils.getString(loginJo, "thumbnail_avatar_url"));
        def.setMiddleAvatarUrl(JsonUtils.getString(loginJo, "middle_avatar_url"));
        def.setStatus(JsonUtils.getInt(loginJo, "status"));
        def.setIsOrg(JsonUtils.getInt(loginJo, "is_org"));
        def.setIsVolunteer(JsonUtils.getInt(loginJo, "is_volunteer"));
        def.setConnectTime(JsonUtils.getLong(loginJo, "connect_time"));
        def.setDisconnectTime(JsonUtils.getLong(loginJo, "disconnect_time"));
        def.setOnlineTime(JsonUtils.getLong(loginJo, "online_time"));
        def.setOfflineTime(JsonUtils.getLong(loginJo, "offline_time"));

        // City is read with getString here, where parseBaseObject uses optString with an empty
        // default; either way map_info overrides it below.
        def.setCityId(JsonUtils.getString(loginJo, "city_id"));
        def.setCityName(JsonUtils.getString(loginJo, "city_name"));
        def.setIsOnline(JsonUtils.getInt(loginJo, "is_online"));
        def.setIsHide(JsonUtils.getInt(loginJo, "is_hide"));
        def.setLatitude(JsonUtils.getDouble(loginJo, "lat"));
        def.setLongitude(JsonUtils.getDouble(loginJo, "lng"));

        // roleNames is filled only by this login parser; parseBaseObject leaves it at its empty
        // default.
        def.setRoleNames(JsonUtils.getString(loginJo, "role_names"));

        JSONObject createTypesJo = JsonUtils.getJSONObject(loginJo, "user_create_info");

        // Nested user_create_info is preferred over a top-level create_types value.
        if (createTypesJo != null) {
            def.setCreateTypes(JsonUtils.getString(createTypesJo, "create_types"));
        } else {
            def.setCreateTypes(JsonUtils.getString(loginJo, "create_types"));
        }

        // （用户管理信息）
        JSONObject userManageInfoJo = JsonUtils.getJSONObject(loginJo, "org_manage_info");
        if (userManageInfoJo != null) {
            def.setOrgCountAuthorizeManager(JsonUtils.getInt(userManageInfoJo, "authorize_normal_manager_count"));
            def.setOrgMaxCountAuthorizeManager(JsonUtils.getInt(userManageInfoJo, "max_authorize_normal_manager_count"));
            def.setOrgCountCreated(JsonUtils.getInt(userManageInfoJo, "org_count"));
            def.setOrgMaxCountCreate(JsonUtils.getInt(userManageInfoJo, "max_org_count"));
            def.setAuthorizeNormalManagerLevel(JsonUtils.getInt(userManageInfoJo, "authorize_normal_manager_level"));
        } else {
            def.setOrgCountAuthorizeManager(JsonUtils.getInt(loginJo, "authorize_normal_manager_count"));
            def.setOrgMaxCountAuthorizeManager(JsonUtils.getInt(loginJo, "max_authorize_normal_manager_count"));
            def.setOrgCountCreated(JsonUtils.getInt(loginJo, "org_count"));
            def.setOrgMaxCountCreate(JsonUtils.getInt(loginJo, "max_org_count"));
            def.setAuthorizeNormalManagerLevel(JsonUtils.getInt(loginJo, "authorize_normal_manager_level"));
        }

        //（是否机构与授权创建机构）
        JSONObject manage_authority_jo = JsonUtils.getJSONObject(loginJo, "manage_authority");

        def.setOrgCreateAuthority(JsonUtils.getInt(manage_authority_jo, "create_org"));
        def.setAuthorizationOrgCreate(JsonUtils.getInt(manage_authority_jo, "create_normal_manager"));
        def.setSeePersonWallet(JsonUtils.getInt(manage_authority_jo, "see_person_wallet"));
        def.setCanUseMemberPurchase(JsonUtils.getInt(manage_authority_jo, "can_use_member_purchase"));
        def.setUsePersonRecallPhone(JsonUtils.getInt(manage_authority_jo, "use_person_recall_phone"));
        def.setUseOrg(JsonUtils.getInt(manage_authority_jo, "use_org"));

        // 行业相关权限
        def.setHasIndustryGeneralAuthority(JsonUtils.getInt(manage_authority_jo, "has_industry_general_authority") != 0);
        def.setIsCreateIndustry(JsonUtils.getInt(manage_authority_jo, "create_industry") != 0);
        def.setCreateIndustryOrg(JsonUtils.getInt(manage_authority_jo, "create_industry_org") != 0);
        def.setAuthorizeIndustryGeneralManager(JsonUtils.getInt(manage_authority_jo, "authorize_industry_general_manager") != 0);

        // 相亲权限
        def.setMarriageActionSearch(JsonUtils.getInt(manage_authority_jo, "marriageActionSearch") != 0);
        def.setMarriageActionAdd(JsonUtils.getInt(manage_authority_jo, "marriageActionAdd") != 0);
        def.setMarriageActionDelete(JsonUtils.getInt(manage_authority_jo, "marriageActionDelete") != 0);

        // 发布评论权限
        def.setBannedToPostByNoticeComment(JsonUtils.getInt(manage_authority_jo, "banned_to_post_by_notice_comment") != 0);

        // Applied last, so map_info's city and hide values replace those read from the top level
        // above.
        JSONObject userMapInfoJo = JsonUtils.getJSONObject(loginJo, "map_info");
        def.setCityId(JsonUtils.optString(userMapInfoJo, "cid", ""));
        def.setCityName(JsonUtils.optString(userMapInfoJo, "cname", ""));
        def.setIsHide(JsonUtils.getInt(userMapInfoJo, "is_hide"));

        // Fewer than two GPS entries leaves the top-level lat and lng in place.
        String[] gpsValueArr = JsonUtils.getStringArray(userMapInfoJo, "gps");
        if (gpsValueArr != null && gpsValueArr.length > 1) {
            // Empty or literal null entries keep the earlier coordinate; any other entry must
            // parse as a double.
            def.setLatitude(StringUtils2.isEmpty(gpsValueArr[0]) || TextUtils.equals(gpsValueArr[0], "null") ? def.getLatitude() : Double.parseDouble(gpsValueArr[0]));
            def.setLongitude(StringUtils2.isEmpty(gpsValueArr[1]) || TextUtils.equals(gpsValueArr[1], "null") ? def.getLongitude() : Double.parseDouble(gpsValueArr[1]));

        }

        return def;
    }

    /**
     * 保存或者更新
     */
    public static void save(UserInfoDef def) {
        // A null object is ignored silently.
        if (def == null) {
            return;
        }

        try {
            // Unlike saveSafely this uses a plain save, and any exception is printed and
            // swallowed.
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或者更新
     */
    public static void saveSafely(UserInfoDef def) {
        // Requires a uid because saveOrUpdateById keys the write on it; an object without one is
        // skipped silently.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            return;
        }

        try {
            // Saves or updates by uid, so calling it twice with the same uid keeps a single row
            // keyed on that uid.
            DbHelper.saveOrUpdateById(def, def.getUid(), UserInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the statement as given, with no empty check, and swallows any exception; the uid-based
     * overloads below all end here.
     */
    public static void update(String strSql) {
        try {
            DbHelper.executeSql(strSql, UserInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据uid， 编辑tableColumn
     */
    public static void update(String uid, String updateSql) {
        // Both parts are required, so an empty result from getUpdateSQL becomes a no-op here.
        if (TextUtils.isEmpty(updateSql) || TextUtils.isEmpty(uid)) {
            return;
        }

        // updateSql is inserted unescaped and must already be a valid SET list, such as the output
        // of getUpdateSQL; only the uid is escaped here.
        String strSql = "UPDATE user_info_list SET " + updateSql + " WHERE uid = '" + escapeSql(uid) + "'";

        Timber.i("update >>> strSQl = %s", strSql);

        update(strSql);
    }

    /**
     * 根据 uid, 更新是否是机构
     */
    public static void update(String uid, boolean isOrg) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The boolean is stored as an integer, true as 1 and false as 0, matching the isOrg column
        // written by the parsers.
        String strSql = "UPDATE user_info_list SET isOrg = " + (isOrg ? 1 : 0) + " WHERE uid = '" + escapeSql(uid) + "'";

        update(strSql);
    }

    /**
     * 根据 uid, 更新用户的地址，城市信息
     */
    public static void updateLL(String uid, String cityId, String cityName, double longitude, double latitude) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Coordinates are appended bare using Java's double formatting, e.g. longitude 116.4 gives
        // longitude = 116.4, while city id and name are quoted and escaped.
        String strSql = "UPDATE user_info_list" +
            " SET longitude = " + longitude + ", latitude = " + latitude +
            ", cityId = '" + escapeSql(cityId) + "', cityName = '" + escapeSql(cityName) + "' " +
            "WHERE uid = '" + escapeSql(uid) + "'";

        update(strSql);
    }

    /**
     * 根据 uid, 更新用户头像URL
     */
    public static void updateAvatarUrl(String uid, String avatarThumbnailUrl, String avatarUrl) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Only the full-size and thumbnail URLs change; middleAvatarUrl keeps its stored value.
        String strSql = "UPDATE user_info_list SET avatarUrl = '" + escapeSql(avatarUrl)
            + "', avatarThumbnailUrl = '" + escapeSql(avatarThumbnailUrl) + "' "
            + "WHERE uid = '" + escapeSql(uid) + "'";

        update(strSql);
    }

    /**
     * 根据 uid, 更新手机号
     */
    public static void updatePhone(String uid, String phone) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Single-row phone update; updatePhones below builds the same statement for many users.
        String strSql = "UPDATE user_info_list SET phone = '" + escapeSql(phone) + "' WHERE uid = '" + escapeSql(uid) + "'";

        update(strSql);
    }

    /**
     * 批量更新手机号
     */
    public static void updatePhones(JSONObject jo) {
        // A null response is ignored; otherwise the phone list is read from data.org_user_phones.
        if (jo == null) {
            return;
        }

        jo = JsonUtils.getJSONObject(jo, "data");
        JsonUtils.getString(jo, "org_name");

        JSONArray orgUserPhonesArray = JsonUtils.getJSONArray(jo, "org_user_phones");

        // A missing or empty list does nothing.
        if (orgUserPhonesArray != null && orgUserPhonesArray.length() > 0) {

            // More than ten entries are grouped into one transaction so the many small updates are
            // written together; ten or fewer run one by one without one.
            if (orgUserPhonesArray.length() > 10) {
                // Each update inside swallows its own exception, so a failing entry does not stop
                // the loop and the transaction is still marked successful at the end.
                DbHelper.beginTransaction();
                for (int i = 0; i < orgUserPhonesArray.length(); i++) {
                    JSONObject joItem = JsonUtils.getJSONObjectAt(orgUserPhonesArray, i);
                    String phone = JsonUtils.optString(joItem, "phone", "");
                    String uid = JsonUtils.optString(joItem, "uid", "");

                    // Entries lacking a uid or phone are skipped rather than clearing a stored
                    // number.
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    String strSql = "UPDATE user_info_list SET phone = '" + escapeSql(phone) + "' WHERE uid = '" + escapeSql(uid) + "'";

                    UserInfoDef.update(strSql);
                }
                // Marking success before ending the transaction is what keeps the updates; ending
                // it without that mark would discard them.
                DbHelper.setTransactionSuccessful();
                DbHelper.endTransaction();
            } else {
                for (int i = 0; i < orgUserPhonesArray.length(); i++) {
                    // This branch reads elements with optJSONObjectAt and a null default, where
                    // the transaction branch above uses getJSONObjectAt.
                    JSONObject joItem = JsonUtils.optJSONObjectAt(orgUserPhonesArray, i, null);
                    String phone = JsonUtils.optString(joItem, "phone", "");
                    String uid = JsonUtils.optString(joItem, "uid", "");

                    // Same skip rule as the transaction branch: both uid and phone must be
                    // non-empty.
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    String strSql = "UPDATE user_info_list SET phone = '" + escapeSql(phone) + "' WHERE uid = '" + escapeSql(uid) + "'";

                    UserInfoDef.update(strSql);
                }
            }
        }
    }

    public int getAuthorizationOrgCreate() {
        return authorizationOrgCreate;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCanUseMemberPurchase() {
        return canUseMemberPurchase;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompany() {
        return company;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public String getCreateTypes() {
        return createTypes;
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    public String getEmail() {
        return email;
    }

    public String getHobby() {
        return hobby;
    }

    public int getIsHide() {
        return isHide;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Converts degrees to integer millionths by multiplying by 1E6, e.g. 1.5 becomes 1500000; the
     * cast truncates toward zero rather than rounding.
     */
    public int getLatitudeInt() { return (int) (latitude * 1E6); }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Same scaling as getLatitudeInt, e.g. -2.25 becomes -2250000.
     */
    public int getLongitudeInt() { return (int) (longitude * 1E6); }

    public String getMiddleAvatarUrl() {
        return middleAvatarUrl;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public int getOrgCountAuthorizeManager() {
        return orgCountAuthorizeManager;
    }

    public int getOrgCountCreated() {
        return orgCountCreated;
    }

    public int getOrgCreateAuthority() {
        return orgCreateAuthority;
    }

    public int getOrgMaxCountAuthorizeManager() {
        return orgMaxCountAuthorizeManager;
    }

    public int getOrgMaxCountCreate() {
        return orgMaxCountCreate;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfession() {
        return profession;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public String getScore() {
        return score;
    }

    public int getSeePersonWallet() {
        return seePersonWallet;
    }

    public String getSex() {
        return sex;
    }

    /**
     * For the logged-in user, getDbUserDef may already have raised a stored 0 to 1 on this object.
     */
    public int getStatus() {
        return status;
    }

    /**
     * An empty result marks a blank default object returned by findById or getDbUserDef for a
     * missing row.
     */
    public String getUid() {
        return uid;
    }

    public int getUseOrg() {
        return useOrg;
    }

    public int getUsePersonRecallPhone() {
        return usePersonRecallPhone;
    }

    public boolean isAuthorizeIndustryGeneralManager() {
        return isAuthorizeIndustryGeneralManager;
    }

    public boolean isBannedToPostByNoticeComment() {
        return bannedToPostByNoticeComment;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public boolean isCreateIndustry() {
        return isCreateIndustry;
    }

    public boolean isCreateIndustryOrg() {
        return isCreateIndustryOrg;
    }

    public boolean isHasIndustryGeneralAuthority() {
        return hasIndustryGeneralAuthority;
    }

    public boolean isMarriageActionAdd() {
        return isMarriageActionAdd;
    }

    public boolean isMarriageActionDelete() {
        return isMarriageActionDelete;
    }

    public boolean isMarriageActionSearch() {
        return isMarriageActionSearch;
    }

    public void setAuthorizationOrgCreate(int authorizationOrgCreate) {
        this.authorizationOrgCreate = authorizationOrgCreate;
    }

    public void setAuthorizeIndustryGeneralManager(boolean authorizeIndustryGeneralManager) {
        isAuthorizeIndustryGeneralManager = authorizeIndustryGeneralManager;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBannedToPostByNoticeComment(boolean bannedToPostByNoticeComment) {
        this.bannedToPostByNoticeComment = bannedToPostByNoticeComment;
    }

    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    public void setCanUseMemberPurchase(int canUseMemberPurchase) {
        this.canUseMemberPurchase = canUseMemberPurchase;
    }

    /**
     * The parsers call this twice, first with a top-level value and then with the map_info value,
     * so the second call decides what is kept.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setCreateIndustryOrg(boolean createIndustryOrg) {
        isCreateIndustryOrg = createIndustryOrg;
    }

    public void setCreateTypes(String createTypes) {
        this.createTypes = createTypes;
    }

    public void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasIndustryGeneralAuthority(boolean hasIndustryGeneralAuthority) {
        this.hasIndustryGeneralAuthority = hasIndustryGeneralAuthority;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIsCreateIndustry(boolean isCreateIndustry) {
        this.isCreateIndustry = isCreateIndustry;
    }

    /**
     * Also set twice by the parsers, with map_info's is_hide applied last.
     */
    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    /**
     * The parsers first store the top-level lat and then may replace it from the map_info GPS
     * array.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMarriageActionAdd(boolean isMarriageActionAdd) {
        this.isMarriageActionAdd = isMarriageActionAdd;
    }

    public void setMarriageActionDelete(boolean isMarriageActionDelete) {
        this.isMarriageActionDelete = isMarriageActionDelete;
    }

    public void setMarriageActionSearch(boolean isMarriageActionSearch) {
        this.isMarriageActionSearch = isMarriageActionSearch;
    }

    public void setMiddleAvatarUrl(String middleAvatarUrl) {
        this.middleAvatarUrl = middleAvatarUrl;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrgCountAuthorizeManager(int orgCountAuthorizeManager) {
        this.orgCountAuthorizeManager = orgCountAuthorizeManager;
    }

    public void setOrgCountCreated(int orgCountCreated) {
        this.orgCountCreated = orgCountCreated;
    }

    public void setOrgCreateAuthority(int orgCreateAuthority) {
        this.orgCreateAuthority = orgCreateAuthority;
    }

    public void setOrgMaxCountAuthorizeManager(int orgMaxCountAuthorizeManager) {
        this.orgMaxCountAuthorizeManager = orgMaxCountAuthorizeManager;
    }

    public void setOrgMaxCountCreate(int orgMaxCountCreate) {
        this.orgMaxCountCreate = orgMaxCountCreate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSeePersonWallet(int seePersonWallet) {
        this.seePersonWallet = seePersonWallet;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Stored as given; the promotion from 0 to 1 for the logged-in user happens only in
     * getDbUserDef.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Changing the uid changes which row saveSafely and the update methods act on, since every
     * write here is keyed on this value.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseOrg(int useOrg) {
        this.useOrg = useOrg;
    }

    public void setUsePersonRecallPhone(int usePersonRecallPhone) {
        this.usePersonRecallPhone = usePersonRecallPhone;
    }
}
