/*
 * Turns barrage JSON into read-only items whose fields default to empty strings and 0. fromJson
 * reads one message text, and parseList walks data.list of an answer, passing each entry back
 * through fromJson.
 */
package com.youth.weibang.barrage.core;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 弹幕通道送来的一条弹幕：发送者 uid、名字、内容与时间（毫秒）。
 */
public class BarrageItem {

    private String uid = "";
    private String name = "";
    private String content = "";
    private long time = 0;

    /** 弹幕通道里的一条消息（JSON 文本）；读不出时各项为空 */
    public static BarrageItem fromJson(String message) {
        BarrageItem item = new BarrageItem();
        JSONObject object = JsonUtils.parseObject(message);
        // Text that cannot be parsed still yields an item, with empty fields and time 0, rather
        // than null.
        if (object == null) {
            return item;
        }
        item.uid = object.optString("uid");
        item.name = object.optString("name");
        // content falls back to the danmu field, and it is empty when both are missing.
        item.content = object.optString("content", object.optString("danmu"));
        item.time = object.optLong("time");
        return item;
    }

    /**
     * 接口应答 data.list 里的弹幕；reverse 为 true 时倒序排列。应答没有 list 时为空表。
     */
    public static List<BarrageItem> parseList(boolean reverse, JSONObject message) {
        List<BarrageItem> items = new ArrayList<>();
        JSONObject data = JsonUtils.getJsonObject(message, "data");
        JSONArray list = JsonUtils.getJsonArray(data, "list");
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            if (object != null) {
                // Entries that are not objects are skipped. Each object is turned back into text
                // so that fromJson applies the same defaults.
                items.add(fromJson(object.toString()));
            }
        }
        if (reverse) {
            // The reversal happens after parsing, so [a, b, c] becomes [c, b, a].
            Collections.reverse(items);
        }
        return items;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
