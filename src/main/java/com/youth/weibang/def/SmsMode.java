/*
 * Builds an SMS template from a server JSON object. It holds the template text, its key and
 * whether the user must type input.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

public class SmsMode {

    private String modeText = "";       // 模板的文字信息
    private String modeKey = "";        // 模板的标识
    private boolean hasInput = false;   // 模板用户是否需要输入

    public static SmsMode parseObject(JSONObject jsonObject) {
        SmsMode m = new SmsMode();
        // Every occurrence of the fixed literal token is removed from the template text before it
        // is stored.
        m.setModeText(JsonUtils.getString(jsonObject, "modeText").replace("@DCk4DvKC", ""));
        m.setModeKey(JsonUtils.getString(jsonObject, "modeKey"));
        // Any positive value means the template needs input. Zero or a negative value means it
        // does not.
        m.setHasInput(JsonUtils.getInt(jsonObject, "hasInput") > 0);
        return m;
    }

    public String getModeKey() {
        return modeKey;
    }

    public String getModeText() {
        return modeText;
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public void setHasInput(boolean hasInput) {
        this.hasInput = hasInput;
    }

    public void setModeKey(String modeKey) {
        this.modeKey = modeKey;
    }

    public void setModeText(String modeText) {
        this.modeText = modeText;
    }
}
