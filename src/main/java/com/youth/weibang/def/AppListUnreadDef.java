package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;

/**
 * 描述：发现页上某应用的未读提示：显示数字（UnreadCount）或红点（RedPoint），及发现标签上的提示
 */
@Table(name = "app_list_unread")
public class AppListUnreadDef {
    private int id = 0;
    private String appId = "";
    private String showType = "";    // "UnreadCount"或"RedPoint"
    private int appUnreadCount = 0;
    private int showAppRedPoint = 0;    // 非0时应用显示红点
    private int topUnreadCount = 0;    // 发现标签上的未读数
    private int showTopRedPoint = 0;    // 非0时发现标签显示红点

    /**
     * 解析网页动作ShowDiscoverUnread的参数；null对象为空对象
     */
    public static AppListUnreadDef parseObject(JSONObject object) {
        AppListUnreadDef def = new AppListUnreadDef();
        def.setAppId(JsonUtils.getString(object, "appId"));
        def.setShowType(JsonUtils.getString(object, "showType"));
        def.setAppUnreadCount(JsonUtils.getInt(object, "appUnreadCount"));
        def.setShowAppRedPoint(JsonUtils.getInt(object, "showAppRedPoint"));
        def.setTopUnreadCount(JsonUtils.getInt(object, "topUnreadCount"));
        def.setShowTopRedPoint(JsonUtils.getInt(object, "showTopRedPoint"));
        return def;
    }

    /**
     * 每个应用只留一条；appId为空时不保存
     */
    public static void saveDef(AppListUnreadDef def) {
        if (def == null || def.getAppId().length() == 0) return;
        try {
            DbHelper.saveSafelyByWhere(def, "appId = '" + def.getAppId().replace("'", "''") + "'", AppListUnreadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<AppListUnreadDef> getAppListUnreadDefs() {
        List<AppListUnreadDef> list = null;
        try {
            list = DbHelper.findAll(AppListUnreadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<AppListUnreadDef>() : list;
    }

    /**
     * 没有时为null
     */
    public static AppListUnreadDef getDbAppListUnreadDef(String appId) {
        try {
            List<AppListUnreadDef> list = DbHelper.findAllByWhere(AppListUnreadDef.class,
                    "appId = '" + String.valueOf(appId).replace("'", "''") + "' LIMIT 1");
            return list.size() > 0 ? list.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getAppUnreadCount() {
        return appUnreadCount;
    }

    public void setAppUnreadCount(int appUnreadCount) {
        this.appUnreadCount = appUnreadCount;
    }

    public int getShowAppRedPoint() {
        return showAppRedPoint;
    }

    public void setShowAppRedPoint(int showAppRedPoint) {
        this.showAppRedPoint = showAppRedPoint;
    }

    public int getTopUnreadCount() {
        return topUnreadCount;
    }

    public void setTopUnreadCount(int topUnreadCount) {
        this.topUnreadCount = topUnreadCount;
    }

    public int getShowTopRedPoint() {
        return showTopRedPoint;
    }

    public void setShowTopRedPoint(int showTopRedPoint) {
        this.showTopRedPoint = showTopRedPoint;
    }
}
