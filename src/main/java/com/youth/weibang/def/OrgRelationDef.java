/*
 * Stores and reads, in a local SQLite table, what one user may do toward an operated organization
 * from within their own organization. parseArray (from a text list of authority names) and
 * parseObject (from a JSON object of per-key ints) both encode the permissions as a string of
 * digits. Each digit's position is the ordinal of an OrgUserAuthorityType constant. save replaces
 * any row with the same uid, myOrgId and optOrgId triple. hasAuthority looks that row up and reads
 * one digit of it. The digit order in both parsers and the enum order must stay in step, or every
 * later check reads the wrong permission.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户与组织的关系定义
 */
@Table(name = "org_relation_list")
public class OrgRelationDef {
    /**
     * Marked Transient so the ORM mapping skips it as a column.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key column. Rows are found by the uid, myOrgId and optOrgId triple, not by this id.
     */
    @Id
    private int id = 0;

    private String uid = "";            // 用户ID
    private String myOrgId = "";        // 用户所在组织ID
    private String optOrgId = "";       // 被操作的组织ID
    /**
     * Each character is '1' or '0'. For example "1001…" means positions 0 and 3 (IS_ADD_USER,
     * IS_DISBAND_ORG) are granted.
     */
    private String orgUserAuthority = "";     // 记录用户对这个组织的权限，每一位对应一个权限类型

    ///////////////////////////////////////////////////////////////////////////
    // 数据库操作
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 添加到数据库
     * @param def OrgRelationDef
     */
    public static void save(OrgRelationDef def) {
        // A def without a uid is rejected before any delete or write happens.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            Timber.i("save >>> error.");
            return;
        }

        // 先删除重复的数据
        deleteByWhere(def.getUid(), def.getMyOrgId(), def.getOptOrgId());

        // 写入数据
        DbHelper.save(def);
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the update ran.
     */
    public static void update(String updateSQL) {
        if (TextUtils.isEmpty(updateSQL)) return ;
        try {
            DbHelper.update(updateSQL, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中读取
     * @param findSQL   查询语句
     * @return List<OrgRelationDef>
     */
    public static List<OrgRelationDef> findAllBySql(String findSQL) {
        if (TextUtils.isEmpty(findSQL)) new ArrayList<OrgRelationDef>();

        // A failed query leaves this null, which is turned into an empty list below, so callers
        // never receive null.
        List<OrgRelationDef> organizationDefs = null;
        try {
            organizationDefs = DbHelper.findAllBySql(OrgRelationDef.class, findSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return organizationDefs == null ? new ArrayList<OrgRelationDef>() : organizationDefs;
    }

    public static DbModel findDbModelBySQL(String findSQL) {

        // An empty query or a failure gives a fresh DbModel instead of null.
        if (TextUtils.isEmpty(findSQL)) return new DbModel();

        DbModel dbModel = null;

        try {
            dbModel = DbHelper.findDbModelBySql(findSQL, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dbModel == null ? new DbModel() : dbModel;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three values are escaped and joined with AND, so only the exact triple is removed. If
     * any value is empty, nothing is deleted.
     */
    public static void deleteByWhere(String uid, String curOrgId, String optOrgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(curOrgId) || TextUtils.isEmpty(optOrgId)) {
            return ;
        }

        deleteByWhere("uid = '" + escapeSql(uid) + "' AND myOrgId = '" + escapeSql(curOrgId)
                + "' AND optOrgId = '" + escapeSql(optOrgId) + "'");
    }

    /**
     * Passes an empty condition. Which rows that removes is decided by DbHelper.deleteByWhere.
     */
    public static void clearAll() {
        deleteByWhere("");
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one SQL string literal, e.g. O'Neil becomes
        // O''Neil. Callers check for empty first, so value is non-null here.
        return value.replace("'", "''");
    }

    /**
     * 判断权限文本中是否包含完整的权限名（不匹配更长权限名的前缀）
     */
    private static boolean containsAuthority(String authoritys, String name) {
        // The lookarounds reject a match that has a letter, digit or underscore on either side.
        // For example, in "set_org_pos_attr" the name "set_org_pos" is followed by '_' and is not
        // found. Pattern.quote keeps the name's characters literal.
        return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(name) + "(?![A-Za-z0-9_])")
                .matcher(authoritys).find();
    }

    /**
     * 根据参数查找一个组织与用户的关系
     * @param uid
     * @param myOrgId
     * @param optOrgId
     * @return OrgRelationDef
     */
    public static OrgRelationDef getDbOrgRelationDef(String uid, String myOrgId, String optOrgId) {
        // Missing keys give an empty def, whose empty authority string makes every permission
        // check false.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
            return new OrgRelationDef();
        }

        String findSQL = "SELECT * FROM org_relation_list WHERE uid = '" + escapeSql(uid) + "'" +
                " AND myOrgId = '" + escapeSql(myOrgId) + "' AND optOrgId = '" + escapeSql(optOrgId) + "'";

        // save keeps at most one row per triple, so the first result is taken.
        List<OrgRelationDef> defList = findAllBySql(findSQL);


        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        } else {
            return new OrgRelationDef();
        }

    }
    /**
     * 获取组织权限
     * @param uid
     * @param myOrgId
     * @param optOrgId
     * @return
     */
    public static boolean hasAuthority(String uid, String myOrgId, String optOrgId, OrgUserAuthorityType type) {
        // A missing row gives an empty def, so this returns false instead of throwing.
        OrgRelationDef def = getDbOrgRelationDef(uid, myOrgId, optOrgId);
        return def.getOrgUserAuthorityToBoolean(type);
    }
    ///////////////////////////////////////////////////////////////////////////
    // json数据解析
    ///////////////////////////////////////////////////////////////////////////

    public static OrgRelationDef parseArray(String uid, String curOrgId, String optOrgId, String authoritys) {
        Timber.i("parseArray >>> uid = %s, myOrgId= %s, optOrgId = %s, arrayString = %s",
                uid, curOrgId, optOrgId, authoritys);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(curOrgId) || TextUtils.isEmpty(optOrgId)) {
            Timber.i("parseArray >>> return.");
            return null;
        }

        OrgRelationDef orgRelationDef = new OrgRelationDef();
        orgRelationDef.setUid(uid);
        orgRelationDef.setMyOrgId(curOrgId);
        orgRelationDef.setOptOrgId(optOrgId);

        StringBuffer sb = new StringBuffer();

        // contains matches any substring, which would wrongly report a shorter name when only a
        // longer one containing it is present. The names that are prefixes of longer ones in this
        // list (set_use_recallphone, set_org_pos, manage_org_service, manage_org_service_point)
        // use containsAuthority instead.
        sb.append(authoritys.contains("add_user") ? "1" : "0");
        sb.append(authoritys.contains("set_or_remove_normal_manager") ? "1" : "0");
        sb.append(authoritys.contains("attorn_org") ? "1" : "0");
        sb.append(authoritys.contains("disband_org") ? "1" : "0");
        sb.append(authoritys.contains("publish_or_remove_org_affiche") ? "1" : "0");
        sb.append(authoritys.contains("set_org_no_disturb") ? "1" : "0");
        sb.append(authoritys.contains("set_org_user_visible") ? "1" : "0");
        sb.append(authoritys.contains("set_org_black_msg") ? "1" : "0");
        sb.append(authoritys.contains("set_all_org_user_remark") ? "1" : "0");
        sb.append(authoritys.contains("set_chat_mode") ? "1" : "0");
        sb.append(authoritys.contains("send_org_msg") ? "1" : "0");
        sb.append(authoritys.contains("set_my_org_remark") ? "1" : "0");
        sb.append(authoritys.contains("belong_to_this_org") ? "1" : "0");
        sb.append(authoritys.contains("see_org_user_list") ? "1" : "0");
        sb.append(authoritys.contains("see_higher_org_list") ? "1" : "0");
        sb.append(authoritys.contains("see_lower_org_list") ? "1" : "0");
        sb.append(authoritys.contains("promotional_activity") ? "1" : "0");
        sb.append(authoritys.contains("edit_org_introduction") ? "1" : "0");
        sb.append(authoritys.contains("find_org_list_relation") ? "1" : "0");
        sb.append(authoritys.contains("apply_to_become_a_subordinate_organization") ? "1" : "0");
        sb.append(authoritys.contains("remove_the_lower_organizations_relationship") ? "1" : "0");
        sb.append(authoritys.contains("edit_org_avatar") ? "1" : "0");
        sb.append(containsAuthority(authoritys, "set_use_recallphone") ? "1" : "0");
        sb.append(authoritys.contains("set_phone_visible") ? "1" : "0");
        sb.append(authoritys.contains("set_use_recallphone_out") ? "1" : "0");
        sb.append(authoritys.contains("lead_out_to_mobile_address_list") ? "1" : "0");
        sb.append(authoritys.contains("see_org_wallet") ? "1" : "0");
        sb.append(authoritys.contains("set_share_wallet_to_lower_org_all") ? "1" : "0");
        sb.append(authoritys.contains("set_administrative_level") ? "1" : "0");
        sb.append(authoritys.contains("see_lower_org_notice_statistics") ? "1" : "0");
        sb.append(authoritys.contains("see_vote_detail") ? "1" : "0");
        sb.append(authoritys.contains("manage_org_affiche") ? "1" : "0");
        sb.append(authoritys.contains("lead_out_org_notice_comments") ? "1" : "0");
        sb.append(authoritys.contains("see_signup_deatil") ? "1" : "0");
        sb.append(authoritys.contains("see_score_detail") ? "1" : "0");
        sb.append(authoritys.contains("manage_shorthand") ? "1" : "0");
        sb.append(containsAuthority(authoritys, "set_org_pos") ? "1" : "0");
        sb.append(authoritys.contains("set_org_sms_join") ? "1" : "0");
        sb.append(authoritys.contains("set_notice_sms_collect_video") ? "1" : "0");
        sb.append(authoritys.contains("manage_overdue_notice") ? "1" : "0");
        sb.append(authoritys.contains("delete_or_revoke_org_notice_comment") ? "1" : "0");
        sb.append(containsAuthority(authoritys, "manage_org_service") ? "1" : "0");
        sb.append(containsAuthority(authoritys, "manage_org_service_point") ? "1" : "0");
        sb.append(authoritys.contains("manage_org_service_point_activity") ? "1" : "0");
        sb.append(authoritys.contains("modify_org_name") ? "1" : "0");
        sb.append(authoritys.contains("banned_to_post_by_notice_comment") ? "1" : "0");
        sb.append(authoritys.contains("set_top_of_org_user_list") ? "1" : "0");
        sb.append(authoritys.contains("set_org_qr_code") ? "1" : "0");
        sb.append(authoritys.contains("manage_share_media") ? "1" : "0");
        sb.append(authoritys.contains("set_org_pos_attr") ? "1" : "0");
        sb.append(authoritys.contains("set_org_tags") ? "1" : "0");
        sb.append(authoritys.contains("view_org_asset_detail") ? "1" : "0");
        sb.append(authoritys.contains("manage_topic") ? "1" : "0");
        sb.append(authoritys.contains("enter_org_manage") ? "1" : "0");
        sb.append(authoritys.contains("modify_org_phone") ? "1" : "0");
        // One extra '0' is appended. This gives 56 characters for 55 enum constants, so the last
        // position is never read by an ordinal.
        sb.append(0);

        Timber.i("parseArray >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        orgRelationDef.setOrgUserAuthority(sb.toString());

        return orgRelationDef;
    }


    /**
     * 获取用户的权限
     * @param userJSONObject
     * @return
     */
    public static OrgRelationDef parseAuthority(String uid, String curOrgId, String optOrgId, JSONObject userJSONObject) {
        // parseObject returns null if org_authority is missing or not an object, or if any id is
        // empty.
        if (userJSONObject == null) return null;

        JSONObject organizationObject = JsonUtils.getJSONObject(userJSONObject, "org_authority");
        return parseObject(uid, curOrgId, optOrgId, organizationObject);
    }


    /**
     * 构造组织的权限对象
     * @param jsonObject
     * @return
     */
    public static OrgRelationDef parseObject(String uid, String curOrgId, String optOrgId, JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(curOrgId) || TextUtils.isEmpty(optOrgId)) {
            return null;
        }

        OrgRelationDef orgRelationDef = new OrgRelationDef();
        orgRelationDef.setUid(uid);
        orgRelationDef.setMyOrgId(curOrgId);
        orgRelationDef.setOptOrgId(optOrgId);

        // Each key's int value from JsonUtils.getInt is appended in the same order as parseArray,
        // so both builders put the same permission at the same position.
        StringBuffer sb = new StringBuffer();

        sb.append(JsonUtils.getInt(jsonObject, "add_user"));
        sb.append(JsonUtils.getInt(jsonObject, "set_or_remove_normal_manager"));
        sb.append(JsonUtils.getInt(jsonObject, "attorn_org"));
        sb.append(JsonUtils.getInt(jsonObject, "disband_org"));
        sb.append(JsonUtils.getInt(jsonObject, "publish_or_remove_org_affiche"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_no_disturb"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_user_visible"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_black_msg"));
        sb.append(JsonUtils.getInt(jsonObject, "set_all_org_user_remark"));
        sb.append(JsonUtils.getInt(jsonObject, "set_chat_mode"));
        sb.append(JsonUtils.getInt(jsonObject, "send_org_msg"));
        sb.append(JsonUtils.getInt(jsonObject, "set_my_org_remark"));
        sb.append(JsonUtils.getInt(jsonObject, "belong_to_this_org"));
        sb.append(JsonUtils.getInt(jsonObject, "see_org_user_list"));
        sb.append(JsonUtils.getInt(jsonObject, "see_higher_org_list"));
        sb.append(JsonUtils.getInt(jsonObject, "see_lower_org_list"));
        sb.append(JsonUtils.getInt(jsonObject, "promotional_activity"));
        sb.append(JsonUtils.getInt(jsonObject, "edit_org_introduction"));
        sb.append(JsonUtils.getInt(jsonObject, "find_org_list_relation"));
        sb.append(JsonUtils.getInt(jsonObject, "apply_to_become_a_subordinate_organization"));
        sb.append(JsonUtils.getInt(jsonObject, "remove_the_lower_organizations_relationship"));
        sb.append(JsonUtils.getInt(jsonObject, "edit_org_avatar"));
        sb.append(JsonUtils.getInt(jsonObject, "set_use_recallphone"));
        sb.append(JsonUtils.getInt(jsonObject, "set_phone_visible"));
        sb.append(JsonUtils.getInt(jsonObject, "set_use_recallphone_out"));
        sb.append(JsonUtils.getInt(jsonObject, "lead_out_to_mobile_address_list"));
        sb.append(JsonUtils.getInt(jsonObject, "see_org_wallet"));
        sb.append(JsonUtils.getInt(jsonObject, "set_share_wallet_to_lower_org_all"));
        sb.append(JsonUtils.getInt(jsonObject, "set_administrative_level"));
        sb.append(JsonUtils.getInt(jsonObject, "see_lower_org_notice_statistics"));
        sb.append(JsonUtils.getInt(jsonObject, "see_vote_detail"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_org_affiche"));
        sb.append(JsonUtils.getInt(jsonObject, "lead_out_org_notice_comments"));
        sb.append(JsonUtils.getInt(jsonObject, "see_signup_deatil"));
        sb.append(JsonUtils.getInt(jsonObject, "see_score_detail"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_shorthand"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_pos"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_sms_join"));
        sb.append(JsonUtils.getInt(jsonObject, "set_notice_sms_collect_video"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_overdue_notice"));
        sb.append(JsonUtils.getInt(jsonObject, "delete_or_revoke_org_notice_comment"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_org_service"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_org_service_point"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_org_service_point_activity"));
        sb.append(JsonUtils.getInt(jsonObject, "modify_org_name"));
        sb.append(JsonUtils.getInt(jsonObject, "banned_to_post_by_notice_comment"));
        sb.append(JsonUtils.getInt(jsonObject, "set_top_of_org_user_list"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_qr_code"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_share_media"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_pos_attr"));
        sb.append(JsonUtils.getInt(jsonObject, "set_org_tags"));
        sb.append(JsonUtils.getInt(jsonObject, "view_org_asset_detail"));
        sb.append(JsonUtils.getInt(jsonObject, "manage_topic"));
        sb.append(JsonUtils.getInt(jsonObject, "enter_org_manage"));
        sb.append(JsonUtils.getInt(jsonObject, "modify_org_phone"));
        // Same trailing '0' as in parseArray, so both builders give strings of the same length.
        sb.append(0);

        Timber.i("parseObject >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        orgRelationDef.setOrgUserAuthority(sb.toString());

        return orgRelationDef;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public String getOptOrgId() {
        return optOrgId;
    }

    public String getOrgUserAuthority() {
        return orgUserAuthority;
    }

    /**
     * 判断用户对组织的权限
     * @param type 权限枚举
     * @return
     */
    public boolean getOrgUserAuthorityToBoolean(OrgUserAuthorityType type) {

        Timber.i("getOrgUserAuthorityToBoolean >>> type = %s, value =%s, auth = %s, authlen = %s",
                type, type.ordinal(), orgUserAuthority, orgUserAuthority.length());

        if (TextUtils.isEmpty(orgUserAuthority) || type.ordinal() >= orgUserAuthority.length()) {
            Timber.i("getOrgUserAuthorityToBoolean >>> type invaild, return 0.");
            return false;
        }

        String value = orgUserAuthority.substring(type.ordinal(), type.ordinal() + 1);

        Timber.i("getOrgUserAuthorityToBoolean >>> character = %s", value);

        boolean isAuthority = false;
        if (TextUtils.equals(value, "1")) {
            isAuthority = true;
        } else {
            isAuthority = false;
        }

        return isAuthority;
    }

    public String getUid() {
        return uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public void setOptOrgId(String optOrgId) {
        this.optOrgId = optOrgId;
    }

    public void setOrgUserAuthority(String orgUserAuthority) {
        this.orgUserAuthority = orgUserAuthority;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Each constant's ordinal is the index of its digit in orgUserAuthority, so constants can only
     * be added at the end together with a matching digit in both parsers. Some names differ from
     * their server keys: IS_CREATE_ACTION reads promotional_activity, IS_SEARCH_ORG_LIST_RELATION
     * reads find_org_list_relation, and IS_EXPORT_PHONE_NUMS reads
     * lead_out_to_mobile_address_list.
     */
    public enum OrgUserAuthorityType {
        IS_ADD_USER,
        IS_SET_OR_REMOVE_NORMAL_MANAGER,
        IS_ATTORN_ORG,
        IS_DISBAND_ORG,
        IS_PUBLISH_OR_REMOVE_ORG_AFFICHE,
        IS_SET_ORG_NO_DISTURB,
        IS_SET_ORG_USER_VISIBLE,
        IS_SET_ORG_BLACK_MSG,
        IS_SET_ALL_ORG_USER_REMARK,
        IS_SET_CHAT_MODE,
        IS_SEND_ORG_MSG,
        IS_SET_MY_ORG_REMARK,
        IS_BELONG_TO_THIS_ORG,              //我是组织的下属
        IS_SEE_ORG_USER_LIST,               //查看组织用户列表
        IS_SEE_HIGHER_ORG_LIST,             //查看上级组织列表
        IS_SEE_LOWER_ORG_LIST,              //查看下级组织列表
        IS_CREATE_ACTION,                   //在组织下创建活动
        IS_EDIT_ORG_INTRODUCTION,           //修改组织介绍
        IS_SEARCH_ORG_LIST_RELATION,        //搜索组织关系
        IS_APPLY_TO_BE_LOWER_ORG,           //申请成为下级组织
        IS_REMOVE_ORG_RELATION,             //删除组织关系
        IS_EDIT_ORG_AVATAR,                 //修改组织头像
        IS_SET_USE_RECALLPHONE,             //设置使用回拨电话
        IS_SET_PHONE_VISIBLE,               //设置电话可见
        IS_SET_USE_RECALLPHONE_OUT,         //设置使用回拨电话对外
        IS_EXPORT_PHONE_NUMS,               //导出电话号码
        IS_SEE_ORG_WALLET,                  //查看组织钱包
        IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL,//设置分享钱包给下级
        IS_SET_ADMINISTRATIVE_LEVEL,        //修改行政级别
        IS_SEE_LOWER_ORG_NOTICE_STATISTICS, //查看下级组织通知统计
        IS_SEE_VOTE_DETAIL,                 //查看投票详情
        MANAGE_ORG_AFFICHE,                 //管理组织公告
        LEAD_OUT_ORG_NOTICE_COMMENTS,       //导出组织通知评论
        SEE_SIGNUP_DEATIL,                  //查看报名详情
        SEE_SCORE_DETAIL,                   //查看成绩单详情
        MANAGE_SHORTHAND,                   //管理速记
        SET_ORG_POS,                        //设置组织点位信息
        SET_ORG_SMS_JOIN,                   //设置组织短信加入
        SET_NOTICE_SMS_COLLECT_VIDEO,       //设置通知短信收集视频
        MANAGE_OVERDUE_NOTICE,              //管理过期通知
        DELETE_OR_REVOKE_ORG_NOTICE_COMMENT,//删除或撤销组织通知评价
        MANAGE_ORG_SERVICE,                 //管理组织服务
        MANAGE_ORG_SERVICE_POINT,           //管理组织服务点
        MANAGE_ORG_SERVICE_POINT_ACTIVITY,  //管理组织服务点活动
        MODIFY_ORG_NAME,                    //修改组织名称
        BANNED_TO_POST_BY_NOTICE_COMMENT,   //禁止通知评论
        SET_TOP_OF_ORG_USER_LIST,           //置顶联系人
        SET_ORG_QR_CODE,                    //设置组织二维码
        MANAGE_SHARE_MEDIA,                 //管理分享媒体
        SET_ORG_POS_ATTR,                   //设置组织点位属性
        SET_ORG_TAGS,                       //管理组织标签
        VIEW_ORG_ASSET_DETAIL,              //查看资产明细
        MANAGE_TOPIC,                       //管理话题
        ENTER_ORG_MANAGE,                   //进入组织管理
        MODIFY_ORG_PHONE                    //修改组织联系电话
    }
}
