/*
 * Holds one map-service search tag, with its id, text and logo URL, all filled by callers through
 * the setters.
 */
package com.youth.weibang.def;

/**
 * 描述：地图服务的搜索标签
 */
public class MapTag {
    private String tagId = "";
    private String tag = "";
    private String logo_url = "";

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
}
