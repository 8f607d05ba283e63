/*
 * Maps one row of the app_list table to an object and holds the static queries over it.
 * parseObject turns a server JSON object into a row, with the user's subscription state passed in
 * separately, and the getDb methods read rows back through DbHelper. Where clauses are built as
 * SQL text, with string values quoted through escape, and list results are ordered by groupSeq.
 * Every getDb method falls back to an empty list or a new default object instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.common.DbHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：应用列表中的一个应用（组织新闻、地图、婚恋、网页…），及我是否订阅
 */
@Table(name = "app_list")
public class AppListDef implements Serializable {
    /**
     * Local row id; parseObject leaves it at 0.
     */
    private int id = 0;
    private String appId = "";
    private String appTitle = "";
    private String appDesc = "";
    private int appType = 0;    // AppType的ordinal
    private String iconUrl = "";
    private boolean useServerIcon = false;    // 用服务器的图标，否则用本地图标
    private String industryId = "";    // 所属行业
    private String conversationChildId = "";    // 会话中对应的子应用ID
    private int groupSeq = 0;    // 分组序号
    private int subscribe = 0;    // 0：未设置，1：已订阅，2：已退订
    private boolean subscribeDef = false;    // 未设置时是否默认订阅

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * 应用类型，按ordinal存为appType
     */
    public enum AppType {
        /**
         * Stored by ordinal, so inserting or reordering constants changes which app a stored
         * appType refers to.
         */
        ORG_NEWS,
        YOUTH_QUORA,
        MAP_NEARBY_FRIEND,
        MAP_ATTEN,
        HOBBIES,
        TUTOR,
        VOLUNTEER,
        INDUSTRY,
        VIDEO_LIVE_LIST,
        MAP_SERVICE,
        YOUTH_MAP,
        YOUTH_WEB,
        TWO_DIMENSION_CODE,
        QR_CODE,
        WEB_URL,
        MARRIAGE,
        CONTRIBUTION,
        APP_SUBS
    }

    public static boolean isAppTypeValid(int appType) {
        // With the current 18 constants it accepts 0 through 17; e.g. 18 or -1 gives false.
        return appType >= 0 && appType < AppType.values().length;
    }

    private static List<AppListDef> findAllByWhere(String where) {
        List<AppListDef> list = null;
        // A query error is printed and treated like no rows, so every caller gets a list, possibly
        // empty.
        try {
            list = DbHelper.findAllByWhere(AppListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<AppListDef>() : list;
    }

    private static String escape(String value) {
        // Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 全部应用，按分组序号排列
     */
    public static List<AppListDef> getDbAppList() {
        // 1 = 1 matches every row and gives ORDER BY a where clause to follow.
        return findAllByWhere("1 = 1 ORDER BY groupSeq");
    }

    /**
     * 我订阅的应用（已订阅，或未设置而默认订阅），industryId非空且非"0"（全部）时只取该行业的
     */
    public static List<AppListDef> getDbSubscribeAppList(String industryId) {
        // subscribe 1 always counts, 0 (unset) counts only when subscribeDef is set, and 2
        // (unsubscribed) never does.
        String where = "(subscribe = 1 OR (subscribe = 0 AND subscribeDef = 1))";
        // Both an empty id and "0" mean no industry filter.
        if (!TextUtils.isEmpty(industryId) && !"0".equals(industryId)) {
            where += " AND industryId = '" + escape(industryId) + "'";
        }
        return findAllByWhere(where + " ORDER BY groupSeq");
    }

    /**
     * 按应用ID取；没有时为空对象
     */
    public static AppListDef getDbAppDef(String appId) {
        List<AppListDef> list = findAllByWhere("appId = '" + escape(appId) + "' LIMIT 1");
        // With no match it returns a new default object rather than null.
        return list.size() > 0 ? list.get(0) : new AppListDef();
    }

    /**
     * 某类型的第一个应用；没有时为空对象
     */
    public static AppListDef getDbAppDef(AppType appType) {
        List<AppListDef> list = findAllByWhere("appType = " + appType.ordinal() + " LIMIT 1");
        // Picks the first row that LIMIT 1 returns for that ordinal; with none it returns a new
        // default object.
        return list.size() > 0 ? list.get(0) : new AppListDef();
    }

    /**
     * 解析一个应用（subscribe为我的订阅状态）
     */
    public static AppListDef parseObject(JSONObject json, int subscribe) {
        if (json == null) return null;
        AppListDef def = new AppListDef();
        // app_id is used when present; id is read only as the fallback.
        def.appId = json.optString("app_id", json.optString("id"));
        def.appTitle = json.optString("title");
        def.appDesc = json.optString("desc");
        def.appType = json.optInt("app_type");
        def.iconUrl = json.optString("icon_url");
        // Numeric flags become booleans, with any nonzero value counting as true.
        def.useServerIcon = json.optInt("use_server_icon") != 0;
        def.industryId = json.optString("industry_id");
        def.conversationChildId = json.optString("conversation_child_id");
        def.groupSeq = json.optInt("group_seq");
        def.subscribeDef = json.optInt("subscribe_def") != 0;
        // subscribe is taken from the caller's argument, not from the JSON.
        def.subscribe = subscribe;
        return def;
    }

    public boolean isSubscribe() {
        // Only 1 counts here; unlike the subscribed-apps query, an unset state with subscribeDef
        // set gives false.
        return subscribe == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public int getAppType() {
        return appType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isUseServerIcon() {
        return useServerIcon;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getConversationChildId() {
        return conversationChildId;
    }

    public int getGroupSeq() {
        return groupSeq;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isSubscribeDef() {
        return subscribeDef;
    }
}
