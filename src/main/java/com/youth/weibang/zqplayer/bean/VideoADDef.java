/*
 * Serializable holder for one video advertisement: a url, a second url field urlAdv, a mute flag
 * and a placement type. A new instance starts with both urls empty, unmuted, and type VIDEO.
 */
package com.youth.weibang.zqplayer.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoADDef implements Serializable {
    public String url = "";
    public String urlAdv = "";
    public boolean isMute = false;
    public VideoADVType advType = VideoADVType.VIDEO;

    public enum VideoADVType {
        VIDEO,
        PAUSE,
        BOTTOM;

        /**
         * 根据字符串返回自定义的广告类型常量
         *
         * @param typeStr 广告类型
         * @return 匹配的类型，找不到时为VIDEO
         */
        public static VideoADVType getType(String typeStr) {
            // Matches the constant's exact name, case included, so "PAUSE" returns PAUSE. "pause",
            // null or any unknown text falls through to VIDEO, because TextUtils.equals treats
            // null as unequal to every name.
            for (VideoADVType type : VideoADVType.values()) {
                if (TextUtils.equals(type.toString(), typeStr)) {
                    return type;
                }
            }

            return VIDEO;
        }
    }

    public VideoADVType getAdvType() {
        return advType;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlAdv() {
        return urlAdv;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setAdvType(VideoADVType advType) {
        this.advType = advType;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlAdv(String urlAdv) {
        this.urlAdv = urlAdv;
    }
}
