/*
 * Holds hot-list entries parsed from a server JSON array, each with a name, a hot flag and a
 * count. Each also carries a selection flag that the JSON never sets, so it stays false until
 * setSelected is called. Equality and hashing use serviceName alone, so entries with the same name
 * collapse in sets and contains checks whatever their count.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgServiceHotDef {
    private String serviceName = "";
    private boolean isHot = true;
    private int count = 0;
    private boolean isSelected = false;

    /**
     * A null array yields null, but an empty array yields an empty list; entries that parseObject
     * rejects are dropped.
     */
    public static List<OrgServiceHotDef> parseArray(JSONArray jsonArray) {
        if (null == jsonArray) return null;

        List<OrgServiceHotDef> defs = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
            OrgServiceHotDef def = parseObject(jsonObject);
            if (null != def) {
                defs.add(def);
            }
        }

        return defs;
    }

    public static OrgServiceHotDef parseObject(JSONObject jsonObject) {
        if (null == jsonObject) return null;

        OrgServiceHotDef def = new OrgServiceHotDef();

        def.setServiceName(JsonUtils.getString(jsonObject, "name"));
        // The JSON value replaces the true default, and any nonzero int counts as hot.
        def.setIsHot(JsonUtils.getInt(jsonObject, "isHot") != 0);
        def.setCount(JsonUtils.getInt(jsonObject, "count"));

        return def;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrgServiceHotDef)) return false;

        OrgServiceHotDef that = (OrgServiceHotDef) o;

        return serviceName.equals(that.serviceName);

    }

    @Override
    public int hashCode() {
        return serviceName.hashCode();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
