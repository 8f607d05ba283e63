/*
 * Describes one header button parsed from JSON: an icon reference or a title, a showType that
 * HeaderBaseActivity.setRightMenuItems checks for "image" or "font", and the action JSON run when
 * the button is tapped. parseJSONArray passes each array slot to parseObject and keeps only the
 * non-null results.
 */
package com.youth.weibang.youthbuildcloud.internal.model;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopButtonDef implements Serializable {
    private String icon = "";
    private String title = "";
    private String showType = "";
    /**
     * Held as raw JSON text from the action key; HeaderBaseActivity.startWbAction reads
     * action_type from it only when the button is tapped.
     */
    private String actionJson = "";

    public static List<TopButtonDef> parseJSONArray (JSONArray jsonArray) {

        List<TopButtonDef> defs = new ArrayList<>();
        // A null or empty array gives an empty list rather than null, so callers can iterate
        // without checks.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return defs;
        }

        for (int idx = 0; idx < jsonArray.length(); idx++) {
            TopButtonDef def = parseObject(JsonUtils.getJsonObject(jsonArray, idx));
            // Slots that yield no object are dropped: a three-slot array whose middle slot yields
            // null gives a two-button list.
            if (def != null) {
                defs.add(def);
            }
        }
        return defs;
    }

    public static TopButtonDef parseObject (JSONObject object) {
        if (object == null) {
            return null;
        }

        TopButtonDef def = new TopButtonDef();
        def.setIcon(JsonUtils.getStr(object, "icon"));
        def.setTitle(JsonUtils.getStr(object, "title"));
        def.setShowType(JsonUtils.getStr(object, "showType"));
        def.setActionJson(JsonUtils.getStr(object, "action"));
        return def;
    }

    public String getActionJson() {
        return actionJson;
    }

    public String getIcon() {
        return icon;
    }

    public String getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
