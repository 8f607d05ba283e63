/*
 * Caches sign-up forms in the local SQLite table signup_list through DbHelper and converts them to
 * and from server JSON. parseArray and parseObject build instances from a server response, and
 * saveSafelyByWhere upserts them keyed by signupId. Lookups go through findAllByWhere.
 * getDbSignupListDefByRelId first resolves a relation id with SignupRelationDef, then looks the
 * form up by its signupId. update rewrites the stored top image URL with raw SQL. Strings placed
 * in SQL are quoted by doubling single quotes. DbHelper exceptions are printed and become an empty
 * list, null or a no-op.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名表
 */
@Table(name = "signup_list")
public class SignupListDef implements Serializable {

    /**
     * The afinal Transient annotation keeps this constant from being mapped to a table column.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Stored and exchanged as its ordinal: GONE is 0, AFTER_VISIBLE is 1 and VISIBLE is 2.
     * Reordering the constants changes what saved rows and server values mean.
     */
    public enum ResultVibType {
        GONE,           // 隐藏
        AFTER_VISIBLE,  // 之后显示
        VISIBLE;        // 显示

        /**
         * Any index outside 0..2, such as -1 or 3, falls back to GONE instead of throwing.
         */
        public static ResultVibType getType(int i) {
            if (i >= 0 && i < ResultVibType.values().length) {
                return ResultVibType.values()[i];
            }
            return GONE;
        }
    }

    /**
     * Local row id. It is never read from or written to JSON.
     */
    private int id = 0;
    /**
     * Server key of the form. The lookup, upsert and URL update all match rows on this column.
     */
    private String signupId = "";
    private String title = "";                                 // 标题
    private String titleColor = "";                            // 标题颜色
    private String content = "";                               // 内容
    private String contentColor = "";                          // 内容颜色
    private String topImgFileName = "";                        // 顶部图片文件名
    private String topImgUrl = "";                             // 顶部图片url路径
    private String topImgId = "";                              // 顶部图片服务器id
    private int userCount = 0;                                 // 报名用户总数
    private boolean isClose = false;                           // 是否已关闭
    private boolean isMySignup = false;                        // 我是否已报名
    private boolean isSetReconfirm = false;                    // 是否设置了再次确认
    private long closeTime = 0;                                // 报名关闭时间
    /**
     * Held as an int so it maps straight to a column and to JSON. The default 0 is GONE. Convert
     * it with ResultVibType.getType.
     */
    private int resultVisibleType = ResultVibType.GONE.ordinal();  // 报名结果可视类型
    private int userCountLimit = 0;                                // 最大报名人数限制
    /**
     * -1 is the default and also the value parseObject stores when the key is absent.
     * userCountLimit instead uses getInt with no explicit default.
     */
    private int maleCountLimit = -1;                               // 最大报名男性人数限制
    private int femaleCountLimit = -1;                             // 最大报名女性人数限制
    private int signinUserCount = 0;                               // 签到用户数量
    private long createTime = 0;                               // 创建时间
    private long modifyTime = 0;                               // 修改时间



    /** 获取全部的列表 */
    public static List<SignupListDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) {
            new ArrayList<SignupListDef>();
        }
        // Stays null if DbHelper throws. The check below replaces it.
        List<SignupListDef> list = null;
        try {
            list = DbHelper.findAllByWhere(SignupListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers both a thrown exception and a null result, so callers always get a list, possibly
        // empty.
        if (null == list) {
            return new ArrayList<SignupListDef>();
        }

        return list;
    }

    /**
     * Two lookups: relation id to signupId in signup_relation_list, then signupId to the form row.
     * Either miss returns null.
     */
    public static SignupListDef getDbSignupListDefByRelId(String relId) {
        if (TextUtils.isEmpty(relId)) {
            return null;
        }

        SignupRelationDef def = SignupRelationDef.getDbSignupRelationDef(relId);

        if (def == null || TextUtils.isEmpty(def.getSignupId())) {
            return null;
        }

        return getDbSignupListDefBySigId(def.getSignupId());
    }

    public static SignupListDef getDbSignupListDefBySigId(String sigId) {

        if (TextUtils.isEmpty(sigId)) {
            return null;
        }

        // Quotes are doubled before quoting, so sigId a'b becomes signupId = 'a''b'. LIMIT 1 is
        // appended to the where text, so at most the first matching row is returned.
        List<SignupListDef> defList = findAllByWhere("signupId = '" + sigId.replace("'", "''") + "' LIMIT 1");
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        } else {
            return null;
        }
    }

    /**
     * A null def gives an empty object. The keys written are not the same set parseObject reads.
     * The top image server id is written, but the image URL, user count, close and my-signup
     * flags, and the create and modify times are not. Booleans are sent as 1 or 0. On
     * JSONException the partly filled object is still returned.
     */
    public static JSONObject getJSONObject(SignupListDef def) {
        JSONObject jsonObject = new JSONObject();
        if (def != null) {
            try {
                jsonObject.put("signup_id", def.getSignupId());
                jsonObject.put("is_set_reconfirm", def.isSetReconfirm() ? 1 : 0);
                jsonObject.put("signup_close_time", def.getCloseTime());
                jsonObject.put("signup_result_visible_type", def.getResultVisibleType());
                jsonObject.put("signup_title", def.getTitle());
                jsonObject.put("signup_title_color", def.getTitleColor());
                jsonObject.put("signup_content", def.getContent());
                jsonObject.put("signup_content_color", def.getContentColor());
                jsonObject.put("signup_top_pic_sid", def.getTopImgId());
                jsonObject.put("signup_top_pic_filename", def.getTopImgFileName());
                jsonObject.put("signup_usercount_limit", def.getUserCountLimit());
                jsonObject.put("signup_malecount_limit", def.getMaleCountLimit());
                jsonObject.put("signup_femalecount_limit", def.getFemaleCountLimit());
                jsonObject.put("signin_user_count", def.getSigninUserCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Null or empty input gives a new empty list. Elements for which parseObject returns null are
     * skipped, so the result can be shorter than the array.
     */
    public static List<SignupListDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<SignupListDef>();
        }

        List<SignupListDef> defList = new ArrayList<SignupListDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = JsonUtils.getJSONObject(jsonArray, i);
            SignupListDef def = parseObject(jsonObj);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Returns null only for null input. Each boolean field is true for any nonzero int. topImgId
     * is not read here, so it keeps its empty default.
     */
    public static SignupListDef parseObject(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        SignupListDef def = new SignupListDef();

        def.setSignupId(JsonUtils.getString(jsonObj, "signup_id"));
        def.setTitle(JsonUtils.getString(jsonObj, "signup_title"));
        def.setTitleColor(JsonUtils.getString(jsonObj, "signup_title_color"));
        def.setContent(JsonUtils.getString(jsonObj, "signup_content"));
        def.setContentColor(JsonUtils.getString(jsonObj, "signup_content_color"));
        def.setTopImgFileName(JsonUtils.getString(jsonObj, "signup_top_pic_filename"));
        def.setTopImgUrl(JsonUtils.getString(jsonObj, "signup_top_pic_url"));
        // The key has no underscores, unlike the other signup keys.
        def.setUserCount(JsonUtils.getInt(jsonObj, "signupusercount"));
        def.setIsClose(JsonUtils.getInt(jsonObj, "is_close") != 0);
        def.setIsMySignup(JsonUtils.getInt(jsonObj, "is_signup") != 0);
        def.setCreateTime(JsonUtils.getLong(jsonObj, "create_time"));
        def.setModifyTime(JsonUtils.getLong(jsonObj, "modify_time"));
        def.setIsSetReconfirm(JsonUtils.getInt(jsonObj, "is_set_reconfirm") != 0);
        def.setCloseTime(JsonUtils.getLong(jsonObj, "signup_close_time"));
        def.setResultVisibleType(JsonUtils.getInt(jsonObj, "signup_result_visible_type"));
        def.setUserCountLimit(JsonUtils.getInt(jsonObj, "signup_usercount_limit"));
        // optInt with -1 keeps a missing key distinct from an explicit 0 limit.
        def.setMaleCountLimit(JsonUtils.optInt(jsonObj, "signup_malecount_limit", -1));
        def.setFemaleCountLimit(JsonUtils.optInt(jsonObj, "signup_femalecount_limit", -1));
        def.setSigninUserCount(JsonUtils.getInt(jsonObj, "signin_user_count"));

        return def;
    }

    /** 保存排除掉id的字段，如果不存在则新增，存在则更新除掉相应表的id之外的字段 */
    public static void saveSafelyByWhere(SignupListDef def) {

        // Without a signupId there is no key to match on, so nothing is saved.
        if (def == null || TextUtils.isEmpty(def.getSignupId())) {
            return;
        }

        // Example: signupId x'1 gives the where clause signupId = 'x''1'.
        saveSafelyByWhere(def, "signupId = '" + def.getSignupId().replace("'", "''") +"'");
    }

    /**
     * The where text picks the row to update. If no row matches, a new row is inserted.
     */
    public static void saveSafelyByWhere(SignupListDef def, String where) {
        if (def == null) {
            return;
        }
        try {
            // 存在则更新；不存在则插入
            DbHelper.saveOrUpdateByWhere(def, where, SignupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are required. Only the topImgUrl column of rows with this signupId changes.
     * The other cached fields stay as they were.
     */
    public static void update(String signupId, String serviceUrl) {
        if (TextUtils.isEmpty(signupId) || TextUtils.isEmpty(serviceUrl)) {
            return;
        }

        String sql = "UPDATE signup_list SET topImgUrl = '" + serviceUrl.replace("'", "''") + "' WHERE signupId = '" + signupId.replace("'", "''") + "'";
        update(sql);
    }

    /**
     * Runs any SQL text as given. The caller must quote values, as the overload above does.
     * Failures are printed and ignored.
     */
    public static void update(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            DbHelper.executeSql(sql, SignupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public long getCloseTime() {
        return closeTime;
    }

    public String getContent() { return content; }

    public String getContentColor() {
        return contentColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFemaleCountLimit() {
        return femaleCountLimit;
    }

    public int getId() {
        return id;
    }

    public int getMaleCountLimit() {
        return maleCountLimit;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getResultVisibleType() {
        return resultVisibleType;
    }

    public int getSigninUserCount() {
        return signinUserCount;
    }

    public String getSignupId() {
        return signupId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTopImgFileName() {
        return topImgFileName;
    }

    public String getTopImgId() {
        return topImgId;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getUserCountLimit() {
        return userCountLimit;
    }

    public boolean isClose() { return isClose; }

    public boolean isMySignup() { return isMySignup; }

    public boolean isSetReconfirm() {
        return isSetReconfirm;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setContent(String content) { this.content = content; }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFemaleCountLimit(int femaleCountLimit) {
        this.femaleCountLimit = femaleCountLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsClose(boolean isClose) { this.isClose = isClose; }

    public void setIsMySignup(boolean isMySignup) { this.isMySignup = isMySignup; }

    public void setIsSetReconfirm(boolean isSetReconfirm) {
        this.isSetReconfirm = isSetReconfirm;
    }

    public void setMaleCountLimit(int maleCountLimit) {
        this.maleCountLimit = maleCountLimit;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setResultVisibleType(int resultVisibleType) {
        this.resultVisibleType = resultVisibleType;
    }

    public void setSigninUserCount(int signinUserCount) {
        this.signinUserCount = signinUserCount;
    }

    public void setSignupId(String signupId) {
        this.signupId = signupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTopImgFileName(String topImgFileName) {
        this.topImgFileName = topImgFileName;
    }

    public void setTopImgId(String topImgId) {
        this.topImgId = topImgId;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setUserCountLimit(int userCountLimit) {
        this.userCountLimit = userCountLimit;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
