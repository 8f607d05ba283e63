package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAQDef {

    private String aqId = "";
    private String myUid = "";
    private String myNickname = "";
    private String orderId = "";
    private String aqText = "";
    private String aqTypeDesc = "";
    private int delete = 0;
    private int aqType = 0;
    private long createTime = 0;

    public static List<OrderAQDef> parseArray(JSONArray array) {
        List<OrderAQDef> defList = new ArrayList<>();

        if (array == null || array.length() <= 0) {
            return defList;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObject(array, i);
            OrderAQDef def = parseObject(object);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    public static OrderAQDef parseObject(JSONObject object) {
        OrderAQDef def = new OrderAQDef();

        if (object == null) {
            return def;
        }

        def.setAqId(JsonUtils.getString(object, "aq_id"));
        def.setMyUid(JsonUtils.getString(object, "my_uid"));
        def.setMyNickname(JsonUtils.getString(object, "my_nickname"));
        def.setOrderId(JsonUtils.getString(object, "order_id"));
        def.setAqText(JsonUtils.getString(object, "aq_text"));
        def.setAqTypeDesc(JsonUtils.getString(object, "aq_type_desc"));
        def.setAqType(JsonUtils.getInt(object, "aq_type"));
        def.setDelete(JsonUtils.getInt(object, "del"));
        def.setCreateTime(JsonUtils.getLong(object, "ct"));

        return def;
    }

    public String getAqId() {
        return aqId;
    }

    public String getAqText() {
        return aqText;
    }

    public int getAqType() {
        return aqType;
    }

    public String getAqTypeDesc() {
        return aqTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelete() {
        return delete;
    }

    public String getMyNickname() {
        return myNickname;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAqId(String aqId) {
        this.aqId = aqId;
    }

    public void setAqText(String aqText) {
        this.aqText = aqText;
    }

    public void setAqType(int aqType) {
        this.aqType = aqType;
    }

    public void setAqTypeDesc(String aqTypeDesc) {
        this.aqTypeDesc = aqTypeDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
