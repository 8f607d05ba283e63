/*
 * Holds one QR code record read from JSON: the code text, its expiry values, two descriptions and
 * an expired flag. parse is the only method that reads JSON. It returns a default instance for
 * null input and otherwise copies each key through JsonUtils. The rest of the class is plain
 * getters and setters.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 二维码定义类
 */

public class QRCodeDef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 编码
     */
    private String qrCode = "";
    /**
     * The three expiry values are stored exactly as the longs read from JSON, with no unit
     * conversion here, and stay 0 when never set.
     */
    private long expiredTime = 0;
    private long defExpiredTime = 0;
    private long maxExpiredDuration = 0;
    private String expiredDesc = "";
    private String funcDesc = "";
    /**
     * Taken from the integer is_expired, where nonzero means true. It is not derived from
     * expiredTime.
     */
    private boolean isExpired = false;

    public static QRCodeDef parse(JSONObject jsonObject) {
        QRCodeDef def = new QRCodeDef();
        // Null input returns an all-default instance rather than null.
        if (jsonObject == null) return def;

        def.setQrCode(JsonUtils.getString(jsonObject, "qr_code"));
        def.setExpiredDesc(JsonUtils.getString(jsonObject, "expired_desc"));
        def.setFuncDesc(JsonUtils.getString(jsonObject, "func_desc"));
        def.setExpiredTime(JsonUtils.getLong(jsonObject, "expired_time"));
        def.setDefExpiredTime(JsonUtils.getLong(jsonObject, "default_expired_time"));
        def.setMaxExpiredDuration(JsonUtils.getLong(jsonObject, "max_expired_duration"));
        def.setExpired(JsonUtils.getInt(jsonObject, "is_expired") != 0);
        return def;
    }

    public long getDefExpiredTime() {
        return defExpiredTime;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    public long getMaxExpiredDuration() {
        return maxExpiredDuration;
    }

    public String getQrCode() {
        return qrCode;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setDefExpiredTime(long defExpiredTime) {
        this.defExpiredTime = defExpiredTime;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public void setMaxExpiredDuration(long maxExpiredDuration) {
        this.maxExpiredDuration = maxExpiredDuration;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
