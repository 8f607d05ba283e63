/*
 * Maps one user's settings between a server JSON object, an in-memory object and a row of the
 * user_config_list table. parseObject builds an instance from JSON, and saveDef stores it keyed by
 * uid. getDbConfigDef reads it back, and isConfigValue and getConfigValue read single values from
 * that row. The update overloads change one column in place: getDbConfigKey turns a server key
 * into the field name used as the column, and the final SQL goes to update(String). Every SQL
 * string embeds uid inside single quotes, so each passes through escapeSqlString first. All
 * DbHelper calls catch exceptions and only print them.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 描述：用户配置定义
 */
@Table(name = "user_config_list")
public class UserConfigDef implements Serializable {
    @Transient
    private static final long serialVersionUID = 5334173235771536127L;
    private int id = 0;

    /**
     * Key of the row; every query, save and update in this class filters on it.
     */
    private String uid = "";            // 用户Id
    private boolean refuseCallStatus = false;   // 拒绝电话状态标识，1：开 ； 0：关
    private boolean refuseSearched = false;     // 拒绝被搜索到标识，1：开；0：关
    private boolean validateAddFriend = false;  // 添加好友需要验证标识，1:开； 0:关
    private boolean refusePutMsg = false;       // 拒绝给我发送消息，1:开； 0:关
    private boolean refuseStrangerMsg = false;  // 拒绝接收陌生人消息，1：开； 0：关
    private boolean whetherTheBell = false;     // 是否打开消息铃声(提示音)，1：开； 0：关
    private boolean whetherVibration = false;   // 是否打开消息振动，1：开； 0：关
    private boolean validateAddOrg = false;     // 进入组织或企业需要验证，1：开； 0：关
    private boolean whetherNotebookTop = false; // 账本置顶，1：开； 0：关
    private boolean autoDownloadAudioByMobileNetwork = false; // 在移动网络下自动下载音频，1：开； 0：关
    private boolean whetherShowUserOnlineStatus = false;        // 是否显示用户的在线状态，1：开； 0：关
    private boolean whetherNightNoDisturb = false;              // 夜间免打扰，1：开； 0：关
    private boolean showMsgScreenLock = false;                  //消息是否显示在锁屏
    private boolean showMsgInStatusBar = false;                 //消息是否显示在状态栏
    private boolean startingUp = false;                  //是否开机自启动
    private boolean openHomeBanner = false; //是否展示轮播图
    /**
     * Read and written as a plain int, unlike the flag fields, so getConfigValue and the int
     * update overload are the only accessors for it.
     */
    private int currentAppFaceType = 0;             // 外观风格

    /**
     * Filled from the nested night_no_disturb object, not from the top level of the config JSON.
     */
    private String nightNoDisturbTimespace = "";// 夜间免打扰时间段

    /**********************************************************************************************/
    // 数据库操作
    public static UserConfigDef parseObject(String uid, JSONObject jo) {
        // Each flag is an int on the wire and is read as true for any nonzero value; for example
        // "refuse_call_status": 2 gives true and 0 gives false.
        Timber.i("parseObject >>> uid = %s, object= %s", uid, jo);

        UserConfigDef def = new UserConfigDef();

        def.setUid(uid);
        def.setRefuseCallStatus(JsonUtils.getInt(jo, "refuse_call_status") != 0);
        def.setRefuseSearched(JsonUtils.getInt(jo, "refuse_searched") != 0);
        def.setValidateAddFriend(JsonUtils.getInt(jo, "validate_add_friend") != 0);
        def.setRefusePutMsg(JsonUtils.getInt(jo, "refuse_put_msg") != 0);
        def.setRefuseStrangerMsg(JsonUtils.getInt(jo, "refuse_stranger_msg") != 0);
        def.setWhetherTheBell(JsonUtils.getInt(jo, "whether_the_bell") != 0);
        def.setWhetherVibration(JsonUtils.getInt(jo, "whether_vibration") != 0);
        def.setValidateAddOrg(JsonUtils.getInt(jo, "validate_add_org") != 0);
        def.setWhetherNotebookTop(JsonUtils.getInt(jo, "whether_notebook_top") != 0);
        def.setAutoDownloadAudioByMobileNetwork(JsonUtils.getInt(jo, "auto_download_audio_by_mobile_network") != 0);
        def.setWhetherShowUserOnlineStatus(JsonUtils.getInt(jo, "whether_show_user_online_status") != 0);

        def.setShowMsgInStatusBar(JsonUtils.getInt(jo, "show_msg_in_status_bar") != 0);
        def.setShowMsgScreenLock(JsonUtils.getInt(jo, "show_msg_screen_lock") != 0);
        def.setStartingUp(JsonUtils.getInt(jo, "wb_starting_up") != 0);//是否开机自启动;
        def.setOpenHomeBanner(JsonUtils.getInt(jo, "open_home_banner") != 0);
        //外观风格
        def.setCurrentAppFaceType(JsonUtils.getInt(jo, "current_app_face_type"));

        // The night do-not-disturb flag and its time span sit one level deeper, so both are read
        // from this nested object, not from jo.
        JSONObject nnd = JsonUtils.getJSONObject(jo, "night_no_disturb");
        def.setWhetherNightNoDisturb(JsonUtils.getInt(nnd, "whether_night_no_disturb") != 0);
        def.setNightNoDisturbTimespace(JsonUtils.getString(nnd, "night_no_disturb_timespace"));

        return def;
    }

    /**
     * 获取数据库中的配置对象，参数：uid
     * @param uid
     * @return
     */
    public static UserConfigDef getDbConfigDef(String uid) {

        // An empty uid returns a fresh all-default object without touching the database, so
        // callers always get a non-null result.
        if (TextUtils.isEmpty(uid)) {
            return new UserConfigDef();
        }

        // LIMIT 1 is appended to the where text, so only the first matching row is considered even
        // if duplicates exist for the uid.
        List<UserConfigDef> cdfList = findAllByWhere("uid = '" + escapeSqlString(uid) + "' LIMIT 1");

        if (cdfList != null && cdfList.size() > 0) {
            return cdfList.get(0);
        }

        // No stored row gives an object with every flag false, face type 0 and an empty uid, so
        // reads behave as if all settings were off.
        return new UserConfigDef();

    }

    /**
     * 根据参数，获取Class里面对应的对象名
     * @param paramsKey
     * @return
     */
    public static String getDbConfigKey(String paramsKey) {

        if (TextUtils.equals("whether_notebook_top", paramsKey)) {
            return "whetherNotebookTop";
        }

        if (TextUtils.equals("whether_vibration", paramsKey)) {
            return "whetherVibration";
        }

        if (TextUtils.equals("whether_show_user_online_status", paramsKey)) {
            return "whetherShowUserOnlineStatus";
        }
        if (TextUtils.equals("show_msg_screen_lock", paramsKey)) {
            return "showMsgScreenLock";
        }
        if (TextUtils.equals("auto_download_audio_by_mobile_network", paramsKey)) {
            return "autoDownloadAudioByMobileNetwork";
        }
        if (TextUtils.equals("refuse_call_status", paramsKey)) {
            return "refuseCallStatus";
        }
        if (TextUtils.equals("refuse_searched", paramsKey)) {
            return "refuseSearched";
        }
        if (TextUtils.equals("validate_add_friend", paramsKey)) {
            return "validateAddFriend";
        }
        if (TextUtils.equals("refuse_put_msg", paramsKey)) {
            return "refusePutMsg";
        }
        if (TextUtils.equals("refuse_stranger_msg", paramsKey)) {
            return "refuseStrangerMsg";
        }
        if (TextUtils.equals("whether_the_bell", paramsKey)) {
            return "whetherTheBell";
        }
        if (TextUtils.equals("validate_add_org", paramsKey)) {
            return "validateAddOrg";
        }
        if (TextUtils.equals("whether_night_no_disturb", paramsKey)) {
            return "whetherNightNoDisturb";
        }
        if (TextUtils.equals("show_msg_in_status_bar", paramsKey)) {
            return "showMsgInStatusBar";
        }
        if (TextUtils.equals("wb_starting_up", paramsKey)) {
            return "startingUp";//是否开机自启动;
        }
        if (TextUtils.equals("current_app_face_type", paramsKey)) {
            //外观风格
            return "currentAppFaceType" ;
        }


        if (TextUtils.equals("night_no_disturb_timespace", paramsKey)) {
            return "nightNoDisturbTimespace";
        }

        if (TextUtils.equals("open_home_banner", paramsKey)) {
            return "openHomeBanner";
        }

        // Empty result is the signal the update overloads test for to skip the write.
        return "";
    }

    /**
     * 根据参数，获取配置的值
     * @param uid
     * @param dbKey
     * @return
     */
    public static boolean isConfigValue(String uid, String dbKey) {

        Timber.i("isConfigValue >>> uid = %s, key = %s", uid, dbKey);

        UserConfigDef cdf = UserConfigDef.getDbConfigDef(uid);
        if (TextUtils.equals("whether_notebook_top", dbKey)) {
            return cdf.isWhetherNotebookTop();
        }

        if (TextUtils.equals("whether_vibration", dbKey)) {
            return cdf.isWhetherVibration();
        }
        if (TextUtils.equals("whether_show_user_online_status", dbKey)) {
            return cdf.isWhetherShowUserOnlineStatus();
        }
        if (TextUtils.equals("show_msg_screen_lock", dbKey)) {
            return cdf.isShowMsgScreenLock();
        }

        if (TextUtils.equals("auto_download_audio_by_mobile_network", dbKey)) {
            return cdf.isAutoDownloadAudioByMobileNetwork();
        }


        if (TextUtils.equals("open_home_banner", dbKey)) {
            return cdf.isOpenHomeBanner();
        }

        return false;
    }


    /**
     * 获取int配置
     * @param uid
     * @param dbKey
     * @return
     */
    public static int getConfigValue(String uid, String dbKey) {

        Timber.i("getConfigValue >>> uid = %s, key = %s", uid, dbKey);

        UserConfigDef cdf = UserConfigDef.getDbConfigDef(uid);
        if (TextUtils.equals("current_app_face_type", dbKey)) {
            return cdf.getCurrentAppFaceType();
        }

        return 0;
    }

    /**
     * A null def is ignored. Any exception from the save is printed and swallowed, so callers
     * cannot tell whether the row was written.
     */
    public static void saveSafelyByWhere(UserConfigDef def, String where) {
        if (def == null) return;
        try {
            DbHelper.saveByWhere(def, where, UserConfigDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the row matching this uid; a def with an empty uid is not saved at all. cdf itself
     * must be non-null because getUid is called before any check.
     */
    public static void saveDef(UserConfigDef cdf) {
        if (!TextUtils.isEmpty(cdf.getUid())) {
            saveSafelyByWhere(cdf, "uid = '" + escapeSqlString(cdf.getUid()) + "'");
        }
    }

    /**
     * Doubles every single quote so the value stays inside a quoted SQL literal; for example a'b
     * becomes a''b. String.valueOf turns a null value into the text "null".
     */
    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据账号更新数据库中相关的字段值
     * @param uid
     * @param dbConfigKey
     * @param value
     */
    public static void update(String uid, String dbConfigKey, boolean value) {

        Timber.i("update >>> uid = %s, key = %s, value= %s", uid, dbConfigKey, value);

        String key = getDbConfigKey(dbConfigKey);

        // Returns quietly when the key is unknown to getDbConfigKey or the uid is empty, so no
        // statement is run.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uid)) return;

        String strSQl = "UPDATE user_config_list SET "
                + key + " = " + (value ? 1 : 0)
                + " WHERE uid = '" + escapeSqlString(uid) + "'";
        update(strSQl);
    }

    /**
     * 根据账号更新数据库中相关的字段值
     * @param uid
     * @param dbConfigKey
     * @param value
     */
    public static void update(String uid, String dbConfigKey, int value) {

        Timber.i("update >>> uid = %s, key = %s, value= %s", uid, dbConfigKey, value);

        String key = getDbConfigKey(dbConfigKey);

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uid)) return;

        String strSQl = "UPDATE user_config_list SET "
                + key + " = " + value
                + " WHERE uid = '" + escapeSqlString(uid) + "'";
        update(strSQl);
    }

    /**
     * 根据账号更新相关的数据库中的值
     * @param uid
     * @param columnAndValue  更新的字段和值，格式：fieldName = value
     */
    public static void update(String uid, String columnAndValue) {
        if (TextUtils.isEmpty(columnAndValue) || TextUtils.isEmpty(uid)) return;

        String strSQl = "UPDATE user_config_list SET "
                + columnAndValue
                + " WHERE uid = '" + escapeSqlString(uid) + "'";

        update(strSQl);
    }


    /**
     * 执行更新语句
     * @param strUpdateSql
     */
    public static void update(String strUpdateSql) {
        // Shared executor for the other update overloads. Failures are printed and swallowed, so a
        // bad statement leaves the table unchanged without telling the caller.
        Timber.i("update >>> strSQl = %s", strUpdateSql);
        try {
            DbHelper.updateBySql(strUpdateSql, UserConfigDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<UserConfigDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) new ArrayList<>(0);
        // Stays null if the query throws, which the return below turns into an empty list.
        List<UserConfigDef> cdfList = null;

        try {
            cdfList =  DbHelper.findAllByWhere(UserConfigDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers never receive null: both a failed query and a null result give an empty list.
        return cdfList == null ? new ArrayList<UserConfigDef>(0) : cdfList;
    }

    /**********************************************************************************************/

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

    public boolean isRefuseCallStatus() {
        return refuseCallStatus;
    }

    public void setRefuseCallStatus(boolean refuseCallStatus) {
        this.refuseCallStatus = refuseCallStatus;
    }

    public boolean isRefuseSearched() {
        return refuseSearched;
    }

    public void setRefuseSearched(boolean refuseSearched) {
        this.refuseSearched = refuseSearched;
    }

    public boolean isValidateAddFriend() {
        return validateAddFriend;
    }

    public void setValidateAddFriend(boolean validateAddFriend) {
        this.validateAddFriend = validateAddFriend;
    }

    public boolean isRefusePutMsg() {
        return refusePutMsg;
    }

    public void setRefusePutMsg(boolean refusePutMsg) {
        this.refusePutMsg = refusePutMsg;
    }

    public boolean isRefuseStrangerMsg() {
        return refuseStrangerMsg;
    }

    public void setRefuseStrangerMsg(boolean refuseStrangerMsg) {
        this.refuseStrangerMsg = refuseStrangerMsg;
    }

    public boolean isWhetherTheBell() {
        return whetherTheBell;
    }

    public void setWhetherTheBell(boolean whetherTheBell) {
        this.whetherTheBell = whetherTheBell;
    }

    public boolean isWhetherVibration() {
        return whetherVibration;
    }

    public void setWhetherVibration(boolean whetherVibration) {
        this.whetherVibration = whetherVibration;
    }

    public boolean isValidateAddOrg() {
        return validateAddOrg;
    }

    public void setValidateAddOrg(boolean validateAddOrg) {
        this.validateAddOrg = validateAddOrg;
    }

    public boolean isWhetherNotebookTop() {
        return whetherNotebookTop;
    }

    public void setWhetherNotebookTop(boolean whetherNotebookTop) {
        this.whetherNotebookTop = whetherNotebookTop;
    }

    public boolean isAutoDownloadAudioByMobileNetwork() {
        return autoDownloadAudioByMobileNetwork;
    }

    public void setAutoDownloadAudioByMobileNetwork(boolean autoDownloadAudioByMobileNetwork) {
        this.autoDownloadAudioByMobileNetwork = autoDownloadAudioByMobileNetwork;
    }

    public boolean isWhetherShowUserOnlineStatus() {
        return whetherShowUserOnlineStatus;
    }

    public void setWhetherShowUserOnlineStatus(boolean whetherShowUserOnlineStatus) {
        this.whetherShowUserOnlineStatus = whetherShowUserOnlineStatus;
    }

    public boolean isWhetherNightNoDisturb() {
        return whetherNightNoDisturb;
    }

    public void setWhetherNightNoDisturb(boolean whetherNightNoDisturb) {
        this.whetherNightNoDisturb = whetherNightNoDisturb;
    }

    public String getNightNoDisturbTimespace() {
        return nightNoDisturbTimespace;
    }

    public void setNightNoDisturbTimespace(String nightNoDisturbTimespace) {
        this.nightNoDisturbTimespace = nightNoDisturbTimespace;
    }

    public boolean isShowMsgScreenLock() {
        return showMsgScreenLock;
    }

    public void setShowMsgScreenLock(boolean showMsgScreenLock) {
        this.showMsgScreenLock = showMsgScreenLock;
    }

    public boolean isShowMsgInStatusBar() {
        return showMsgInStatusBar;
    }

    public void setShowMsgInStatusBar(boolean showMsgInStatusBar) {
        this.showMsgInStatusBar = showMsgInStatusBar;
    }

    public boolean isStartingUp() {
        return startingUp;
    }

    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    public int getCurrentAppFaceType() {
        return currentAppFaceType;
    }

    public void setCurrentAppFaceType(int currentAppFaceType) {
        this.currentAppFaceType = currentAppFaceType;
    }

    public boolean isOpenHomeBanner() {
        return openHomeBanner;
    }

    public void setOpenHomeBanner(boolean openHomeBanner) {
        this.openHomeBanner = openHomeBanner;
    }
}
