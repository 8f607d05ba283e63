// Stand-in for the old Sina Weibo SDK 3.x's StatusList (the 3.x API is not served): a page of Weibo posts read from the open
// API's JSON ({"statuses": [...], "total_number": n}).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatusList {
    public List<JSONObject> statusList = new ArrayList<>();
    public int total_number;

    /** @return the list, or null for text that is not such JSON */
    public static StatusList parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            StatusList list = new StatusList();
            list.total_number = object.optInt("total_number");
            JSONArray statuses = object.optJSONArray("statuses");
            for (int i = 0; statuses != null && i < statuses.length(); i++) {
                JSONObject status = statuses.optJSONObject(i);
                if (status != null) {
                    list.statusList.add(status);
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
