/*
 * Row type for the profession_list table, holding one profession with its own id, its parent's id
 * and its name. parse turns a JSON array from the server into a list of these rows, and the parent
 * id lets callers rebuild the profession tree.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "profession_list")
public class ProfessionListDef {

    /**
     * Numeric id kept apart from professionId; parse never sets it, so parsed rows keep 0.
     */
    private int id = 0;

    // 职业id
    private String professionId = "";

    // 父节点
    private String parentId = "";
    // 名称
    private String professionName = "";

    /**
     * Returns null, not an empty list, when the array is null or empty, and skips entries that are
     * not JSON objects. For example, [{"id":"3","pid":"1","name":" Nurse "}] gives one row with
     * professionId "3", parentId "1" and the trimmed name "Nurse".
     */
    public static ArrayList parse(JSONArray jsonArray) {
        ArrayList profLists = null;

        if (null != jsonArray && jsonArray.length() > 0) {

            profLists = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject proInfo = JsonUtils.getJsonObject(jsonArray, i);
                if (null == proInfo) {
                    continue;
                }
                ProfessionListDef prof = new ProfessionListDef();
                prof.setProfessionId(JsonUtils.getString(proInfo, "id"));
                prof.setParentId(JsonUtils.getString(proInfo, "pid"));
                prof.setProfessionName(JsonUtils.getString(proInfo, "name")
                        .trim());

                profLists.add(prof);

            }

        }

        return profLists;

    }

    public int getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

}
