/*
 * Holds the settings of one code-push entry (name, md5, gzip, a force-update flag, a
 * check-on-every-load flag and a check interval in seconds) and converts lists of them to and from
 * org.json values. parseArray passes each array element through parseObject, and
 * convertToJSONArray passes each entry through convertToJSONObject. In JSON the two flags are
 * stored as the numbers 0 and 1, while in memory they are booleans.
 */
package com.calnovan.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNCodePushDetail {

    /**
     * Fields default to empty strings, false and 0, so they hold null only if a setter is given
     * null.
     */
    private String name = "";
    private String md5 = "";
    private String gzip = "";
    private boolean forceUpdate = false; // 是否强制更新

    private boolean checkUpdateatEveryTimeload = false; // 每次加载都检测是否有更新
    private int checkUpdateTimesecond = 0; // 检测间隔（秒）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getGzip() {
        return gzip;
    }

    public void setGzip(String gzip) {
        this.gzip = gzip;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isCheckUpdateatEveryTimeload() {
        return checkUpdateatEveryTimeload;
    }

    public void setCheckUpdateatEveryTimeload(boolean checkUpdateatEveryTimeload) {
        this.checkUpdateatEveryTimeload = checkUpdateatEveryTimeload;
    }

    public int getCheckUpdateTimesecond() {
        return checkUpdateTimesecond;
    }

    public void setCheckUpdateTimesecond(int checkUpdateTimesecond) {
        this.checkUpdateTimesecond = checkUpdateTimesecond;
    }

    public static List<RNCodePushDetail> parseArray(JSONArray jsonArray) {
        // The result is always a new list and never null; it is empty when the array is null or
        // empty.
        List<RNCodePushDetail> list = new ArrayList<RNCodePushDetail>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and parseObject
                // then returns null, so that element is skipped.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RNCodePushDetail entity = parseObject(jsonObject);
                // An entry with an empty name is dropped; for example, {"md5":"x"} parses but is
                // not added.
                if (entity != null && !TextUtils.isEmpty(entity.getName())) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    public static RNCodePushDetail parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RNCodePushDetail entity = new RNCodePushDetail();
        // optString returns an empty string for a missing key, which keeps the non-null defaults.
        entity.setName(jsonObject.optString("name"));
        entity.setMd5(jsonObject.optString("md5"));
        entity.setGzip(jsonObject.optString("gzip"));
        // optInt gives 0 for a missing or non-numeric value, so the flag is false; any nonzero
        // number, such as 2, reads as true.
        entity.setForceUpdate(jsonObject.optInt("isforceupdate") != 0); // Number(0-1) 注意进行转换
        entity.setCheckUpdateatEveryTimeload(jsonObject.optInt("ischeckupdateateverytimeload") != 0); // Number(0-1) 注意进行转换
        entity.setCheckUpdateTimesecond(jsonObject.optInt("checkupdatetimesecond")); // 检测间隔（秒）
        return entity;
    }

    public static JSONArray convertToJSONArray(List<RNCodePushDetail> list) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list yields an empty array.
        if (list != null && list.size() > 0) {
            for (RNCodePushDetail entity : list) {
                jsonArray.put(convertToJSONObject(entity));
            }
        }
        return jsonArray;
    }

    public static JSONObject convertToJSONObject(RNCodePushDetail entity) {
        // A null entity yields an empty object rather than null, so the array still gets one
        // element per list entry.
        JSONObject jsonObject = new JSONObject();
        if (entity != null) {
            try {
                jsonObject.put("name", entity.getName());
                jsonObject.put("md5", entity.getMd5());
                jsonObject.put("gzip", entity.getGzip());
                // The flags are written back as 1 or 0, which parseObject reads the same way; a
                // flag parsed from 2 is saved as 1.
                jsonObject.put("isforceupdate", (entity.isForceUpdate() ? 1 : 0));
                jsonObject.put("ischeckupdateateverytimeload", (entity.isCheckUpdateatEveryTimeload() ? 1 : 0));
                jsonObject.put("checkupdatetimesecond", entity.getCheckUpdateTimesecond());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
