package com.youth.weibang.barrage.core;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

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
        if (object == null) {
            return item;
        }
        item.uid = object.optString("uid");
        item.name = object.optString("name");
        item.content = object.optString("content", object.optString("danmu"));
        item.time = object.optLong("time");
        return item;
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
