/*
 * Caches per-user feature switches and store-review flags as one string of digits in the
 * user_func_switch_list table, and answers lookups against it. parseObject reads server JSON
 * fields in a fixed order and appends each integer to userFuncSwitchStr, so character i belongs to
 * the FuncSwitchType constant with ordinal i; saveSafelyByWhere then writes the row.
 * getDbUserFuncSwitchDef loads the row for a uid and falls back to an empty instance, and
 * isFuncDisable or getSwitchValue read a single character by ordinal. Position is the only link
 * between a JSON field and its switch, so the append order in parseObject and the constant order
 * in FuncSwitchType must change together.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbUtils;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户功能开关: 可存入数据库
 *
 */
@Table(name="user_func_switch_list")
public class UserFuncSwitchDef {
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key column for the afinal table mapping; it stays 0 on new instances.
     */
    @Id
    private int id = 0;

    /**
     * Owner of the row; getDbUserFuncSwitchDef matches on this column.
     */
    private String uid = "";

    /**
     * Holds one character per FuncSwitchType ordinal, built by parseObject; when empty, every
     * switch reads as 0 and as not disabled.
     */
    private String userFuncSwitchStr = "";

    private String serverConfig = "";

    /**
     * 删除数据库数据
     */
    public static void deleteByWhere(String strWhere) {
        // Database failures are printed and swallowed, so the caller cannot tell whether any rows
        // were removed.
        try {
            DbUtils.deleteByWhere(UserFuncSwitchDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据库数据
     */
    public static List<UserFuncSwitchDef> findAllByWhere(String strWhere) {
        List<UserFuncSwitchDef> dataList = null;
        try {
            dataList = DbUtils.findAllByWhere(UserFuncSwitchDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed query and a null result both become an empty list, so callers can check the
        // size without a null test.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    /**
     * 获取一条记录
     */
    public static UserFuncSwitchDef getDbUserFuncSwitchDef(String uid) {
        // An empty uid skips the query and yields a default instance whose empty switch string
        // makes every flag read as 0.
        if (TextUtils.isEmpty(uid)) {
            return new UserFuncSwitchDef();
        }

        // Single quotes are doubled for the SQL string literal, so uid o'k becomes 'o''k'; LIMIT 1
        // is appended to the where text so only one row is asked for.
        String strWhere = "uid = '" + uid.replace("'", "''") + "' LIMIT 1";
        List<UserFuncSwitchDef> dataList = UserFuncSwitchDef.findAllByWhere(strWhere);

        // When no row is stored, a fresh default instance comes back instead of null, so
        // isFuncSwitch can always call into the result.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return new UserFuncSwitchDef();
    }

    /**
     * Loads the stored row for uid and reads the switch; every type except the call-phone one
     * returns the disable flag unchanged.
     */
    public static boolean isFuncSwitch(String uid, FuncSwitchType switchType) {
        UserFuncSwitchDef userFuncSwitchDef = getDbUserFuncSwitchDef(uid);

        //禁用功能 取反
        if (FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE == switchType) {
            // This switch is inverted: a stored '0' at ordinal 22, or no row at all, makes
            // isFuncDisable false, so the method returns true; a stored '1' returns false.
            return !userFuncSwitchDef.isFuncDisable(switchType);
        }
        return userFuncSwitchDef.isFuncDisable(switchType);
    }

    /**
     * 解析
     */
    public static UserFuncSwitchDef parseObject(String uid, JSONObject jo) {
        Timber.i("parseObject >>> object = %s", jo);

        // Unlike getDbUserFuncSwitchDef, this returns null rather than a default when the JSON or
        // the uid is missing, so callers must check the result before saving it.
        if (jo == null || TextUtils.isEmpty(uid)) {
            return null;
        }

        UserFuncSwitchDef newDef = new UserFuncSwitchDef();

        newDef.setUid(uid);

        // Each getInt result is appended as decimal text; the ordinal lookup only lines up while
        // every value is a single digit, because a value such as 10 adds two characters and shifts
        // every later switch.
        StringBuffer sb = new StringBuffer();
        // The appends follow FuncSwitchType order exactly: this first field is ordinal 0, and
        // disable_weibang_call_phone, the 23rd append, is ordinal 22.
        sb.append(JsonUtils.getInt(jo, "disable_add_friend_user_by_phone"));
        sb.append(JsonUtils.getInt(jo, "disable_add_friend_user_by_username"));
        sb.append(JsonUtils.getInt(jo, "disable_add_friend_user_by_wb_contact"));
        sb.append(JsonUtils.getInt(jo, "disable_add_friend_user_by_mobile_contact"));
        sb.append(JsonUtils.getInt(jo, "disable_add_qun_user_by_phone"));
        sb.append(JsonUtils.getInt(jo, "disable_add_qun_user_by_username"));
        sb.append(JsonUtils.getInt(jo, "disable_add_qun_user_by_wb_contact"));
        sb.append(JsonUtils.getInt(jo, "disable_add_qun_user_by_mobile_contact"));
        sb.append(JsonUtils.getInt(jo, "disable_add_org_user_by_phone"));
        sb.append(JsonUtils.getInt(jo, "disable_add_org_user_by_username"));
        sb.append(JsonUtils.getInt(jo, "disable_add_org_user_by_wb_contact"));
        sb.append(JsonUtils.getInt(jo, "disable_add_org_user_by_mobile_contact"));
        sb.append(JsonUtils.getInt(jo, "show_directly_lower_org_statistics_by_no_repeat"));
        sb.append(JsonUtils.getInt(jo, "show_map_statistics_zero"));
        sb.append(JsonUtils.getInt(jo, "open_traffic_purchase"));
        sb.append(JsonUtils.getInt(jo, "is_user_online_forever"));
        sb.append(JsonUtils.getInt(jo, "show_alipay_traffic_purchase"));
        sb.append(JsonUtils.getInt(jo, "show_weibangpay_traffic_purchase"));
        sb.append(JsonUtils.getInt(jo, "use_web_create_activity"));
        sb.append(JsonUtils.getInt(jo, "topActivityShowMore"));
        sb.append(JsonUtils.getInt(jo, "show_alipay_associator_buy"));
        sb.append(JsonUtils.getInt(jo, "show_weibangpay_associator_buy"));
        sb.append(JsonUtils.getInt(jo, "disable_weibang_call_phone"));

        //市场审核状态
        sb.append(JsonUtils.getInt(jo, "wb_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "anzhi_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "appchina_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "sogou_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "qqapp_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "baidu_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "_360_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "xiaomi_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "huawei_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "oppo_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "vivo_market_review_status"));
        // The _disable fields sit among the _status fields but still map purely by position;
        // video_market_review_disable is ordinal 34.
        sb.append(JsonUtils.getInt(jo, "video_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "third_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "qnzs_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "home_recommend_tab_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "home_ad_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "nearby_friend_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "nearby_footprint_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "map_service_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "aliapp_market_review_status"));
        sb.append(JsonUtils.getInt(jo, "contribution_market_review_disable"));
        sb.append(JsonUtils.getInt(jo, "marriage_market_review_disable"));


        // These last three fields take the final ordinals after the market flags; a new switch has
        // to be appended here and also at the end of FuncSwitchType to keep existing positions.
        sb.append(JsonUtils.getInt(jo, "show_online_switch"));
        sb.append(JsonUtils.getInt(jo, "hide_online_switch_value"));
        sb.append(JsonUtils.getInt(jo, "is_show_bind_wechat"));

        Timber.i("parseObject >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        // Only uid and the switch string are set; id stays 0 and serverConfig stays empty on the
        // returned instance.
        newDef.setUserFuncSwitchStr(sb.toString());

        return newDef;
    }

    /**
     * 保存数据
     */
    public static void saveSafelyByWhere(UserFuncSwitchDef newDef, String strWhere) {
        Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);

        try {
            // Errors are printed and swallowed, so the caller gets no signal that the write
            // failed.
            DbUtils.saveSafelyByWhere(newDef, strWhere, UserFuncSwitchDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each constant's ordinal is its character index in userFuncSwitchStr, so a constant must not
     * be reordered or inserted in the middle unless parseObject changes the same way.
     */
    public enum FuncSwitchType {

        /**
         * 禁止用户手机号码添加好友
         * 禁止用户用户名添加好友
         * 禁止用户唯帮通讯录添加好友
         * 禁止用户手机通讯录添加好友
         * 禁止用户手机号码添加群
         * 禁止用户用户名添加群
         * 禁止用户唯帮通讯录添加群
         * 禁止用户手机通讯录添加群
         * 禁止用户手机号码添加本机构
         * 禁止用户用户名添加本机构
         * 禁止用户唯帮通讯录添加本机构
         * 禁止用户手机通讯录添加本机构
         * 查看直属机构整合统计
         * show_map_statistics_zero
         * 开放流量购买
         * 是否永远为在线
         * 支付宝流量订购按钮 (是否显示)
         * 唯帮支付流量订购按钮 (是否显示)
         * 是否使用web创建活动 (0:不使用 1:使用)
         * topActivityShowMore
         * 支付宝vip购买按钮 (是否显示)
         * 唯帮支付vip购买按钮 (是否显示)
         * 是否禁用唯帮拨打电话
         * wb_market_review_status
         * anzhi_market_review_status
         * appchina_market_review_status
         * sogou_market_review_status
         * qqapp_market_review_status
         * baidu_market_review_status
         * _360_market_review_status
         * xiaomi_market_review_status
         * huawei_market_review_status
         * oppo_market_review_status
         * vivo_market_review_status
         * video_market_review_disable
         * third_market_review_disable
         * qnzs_market_review_disable
         * home_recommend_tab_market_review_disable
         * home_ad_market_review_disable
         * nearby_friend_market_review_disable
         * nearby_footprint_market_review_disable
         * map_service_market_review_disable
         * aliapp_market_review_status
         * contribution_market_review_disable
         * marriage_market_review_disable
         */

        DISABLE_ADD_FRIEND_USER_BY_PHONE,
        DISABLE_ADD_FRIEND_USER_BY_USERNAME,
        DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT,
        DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT,
        DISABLE_ADD_QUN_USER_BY_PHONE,
        DISABLE_ADD_QUN_USER_BY_USERNAME,
        DISABLE_ADD_QUN_USER_BY_WB_CONTACT,
        DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT,
        DISABLE_ADD_ORG_USER_BY_PHONE,
        DISABLE_ADD_ORG_USER_BY_USERNAME,
        DISABLE_ADD_ORG_USER_BY_WB_CONTACT,
        DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT,
        SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT,
        SHOW_MAP_STATISTICS_ZERO,
        OPEN_TRAFFIC_PURCHASE,
        IS_USER_ONLINE_FOREVER,
        SHOW_ALIPAY_TRAFFIC_PURCHASE,
        SHOW_WEIBANGPAY_TRAFFIC_PURCHASE,
        USE_WEB_CREATE_ACTIVITY,
        TOP_ACTIVITY_SHOW_MORE,
        SHOW_ALIPAY_ASSOCIATOR_BUY,
        SHOW_WEIBANGPAY_ASSOCIATOR_BUY,
        DISABLE_WEIBANG_CALL_PHONE,

        WB_MARKET_REVIEW_STATUS,
        ANZHI_MARKET_REVIEW_STATUS,
        APPCHINA_MARKET_REVIEW_STATUS,
        SOGOU_MARKET_REVIEW_STATUS,
        QQAPP_MARKET_REVIEW_STATUS,
        BAIDU_MARKET_REVIEW_STATUS,
        _360_MARKET_REVIEW_STATUS,
        XIAOMI_MARKET_REVIEW_STATUS,
        HUAWEI_MARKET_REVIEW_STATUS,
        OPPO_MARKET_REVIEW_STATUS,
        VIVO_MARKET_REVIEW_STATUS,
        VIDEO_MARKET_REVIEW_DISABLE,
        THIRD_MARKET_REVIEW_DISABLE,
        QNZS_MARKET_REVIEW_DISABLE,
        HOME_RECOMMEND_TAB_MARKET_REVIEW_DISABLE,
        HOME_AD_MARKET_REVIEW_DISABLE,
        NEARBY_FRIEND_MARKET_REVIEW_DISABLE,
        NEARBY_FOOTPRINT_MARKET_REVIEW_DISABLE,
        MAP_SERVICE_MARKET_REVIEW_DISABLE,
        ALIAPP_MARKET_REVIEW_STATUS,
        CONTRIBUTION_MARKET_REVIEW_DISABLE,
        MARRIAGE_MARKET_REVIEW_DISABLE,

        SHOW_ONLINE_SWITCH,
        HIDE_ONLINE_SWITCH_VALUE,
        IS_SHOW_BIND_WECHAT
    }

    public UserFuncSwitchDef() {}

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

    public String getUserFuncSwitchStr() {
        return userFuncSwitchStr;
    }

    public void setUserFuncSwitchStr(String userFuncSwitchStr) {
        this.userFuncSwitchStr = userFuncSwitchStr;
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * Returns the digit at the switch's ordinal as an int: with "0102", ordinal 3 gives 2, ordinal
     * 4 is past the end and gives 0, and an empty string also gives 0.
     */
    public int getSwitchValue(FuncSwitchType switchType) {
        if (!TextUtils.isEmpty(userFuncSwitchStr) && switchType.ordinal() < userFuncSwitchStr.length()) {
            String disableFuncStr = userFuncSwitchStr.substring(switchType.ordinal(), switchType.ordinal() + 1);
            Timber.i("getSwitchValue >>> character = %s", disableFuncStr);

            int value = Integer.parseInt( TextUtils.isEmpty(disableFuncStr) ? "0" : disableFuncStr );

            return value;

        }
        return 0;
    }

    /**
     * Unlike getSwitchValue, only the exact character '1' counts as disabled; '2' or any other
     * digit, an empty string, or an ordinal past the end all give false.
     */
    public boolean isFuncDisable(FuncSwitchType switchType) {
        if (!TextUtils.isEmpty(userFuncSwitchStr) && switchType.ordinal() < userFuncSwitchStr.length()) {
            String disableFuncStr = userFuncSwitchStr.substring(switchType.ordinal(), switchType.ordinal() + 1);
            return TextUtils.equals(disableFuncStr, "1") ? true : false;
        }
        return false;
    }
}
