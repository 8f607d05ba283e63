package com.youth.weibang.def;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：上传后的图片文件：名称、大图地址、原图地址
 */
public class FileDef implements Serializable {
    private String name = "";
    private String bigUrl = "";
    private String originUrl = "";

    public static FileDef newDef(String name, String bigUrl, String originUrl) {
        FileDef def = new FileDef();
        def.setName(name);
        def.setBigUrl(bigUrl);
        def.setOriginUrl(originUrl);
        return def;
    }

    /**
     * 转成请求用的json数组，每项 {name, b_url, o_url}；null列表为空数组
     */
    public static JSONArray getJSONArray(List<FileDef> defs) {
        JSONArray array = new JSONArray();
        if (defs == null) return array;
        for (FileDef def : defs) {
            if (def == null) continue;
            try {
                JSONObject object = new JSONObject();
                object.put("name", def.getName());
                object.put("b_url", def.getBigUrl());
                object.put("o_url", def.getOriginUrl());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
