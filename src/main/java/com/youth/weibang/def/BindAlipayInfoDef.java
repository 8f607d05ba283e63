/*
 * Carries the Alipay binding state shown for an account: the Alipay nickname and avatar, three
 * prompt texts and three flags. parseJson builds an instance from a server JSON object, and the
 * class is passed around through Java serialization. parseJson leaves orgId empty, so it holds a
 * value only after setOrgId is called.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 绑定支付宝信息类
 */

public class BindAlipayInfoDef implements Serializable {
    private String  orgId          = "";
    private String  nickName       = "";            //支付宝昵称
    private String  avatarUrl      = "";            //支付宝头像
    private String  firstBindText  = "";            //首次绑定文案
    private String  reBindText     = "";            //重新绑定文案
    private String  unBindText     = "";           //解绑文案
    private boolean isBind         = false;         //是否绑定
    private boolean isDisplay      = false;         //是否显示该绑定
    private boolean isOperate      = false;         //是否可操作绑定


    /**
     * Returns null for a null input. Nickname and avatar are read from the nested "alipay_data"
     * object, while the texts and flags come from the top level. Each flag is true for any nonzero
     * integer: is_bind 1 or 2 gives true, and 0 gives false.
     */
    public static BindAlipayInfoDef parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        BindAlipayInfoDef def = new BindAlipayInfoDef();
        JSONObject json = JsonUtils.getJSONObject(jsonObject, "alipay_data");
        def.setNickName(JsonUtils.getString(json, "nickname"));
        def.setAvatarUrl(JsonUtils.getString(json, "avatar"));
        def.setFirstBindText(JsonUtils.getString(jsonObject, "first_bind_text"));
        def.setReBindText(JsonUtils.getString(jsonObject, "re_bind_text"));
        def.setUnBindText(JsonUtils.getString(jsonObject, "un_bind_text"));
        def.setBind(JsonUtils.getInt(jsonObject, "is_bind") != 0);
        def.setDisplay(JsonUtils.getInt(jsonObject, "is_display") != 0);
        def.setOperate(JsonUtils.getInt(jsonObject, "is_operate") != 0);

        return def;
    }


    public BindAlipayInfoDef() {}

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFirstBindText() {
        return firstBindText;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getReBindText() {
        return reBindText;
    }

    public String getUnBindText() {
        return unBindText;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public boolean isOperate() {
        return isOperate;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setFirstBindText(String firstBindText) {
        this.firstBindText = firstBindText;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOperate(boolean operate) {
        isOperate = operate;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setReBindText(String reBindText) {
        this.reBindText = reBindText;
    }

    public void setUnBindText(String unBindText) {
        this.unBindText = unBindText;
    }
}
