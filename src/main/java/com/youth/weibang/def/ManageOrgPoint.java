/*
 * Serializable data holder whose getters and setters store and return values unchanged, with no
 * parsing or checks.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * Only title and urlDetailJson start as empty strings; every other field is null until its setter
 * runs, so callers must check those fields for null.
 */
public class ManageOrgPoint implements Serializable {

    /**
     * Kept as a plain String rather than an enum, so setType accepts any value unchecked.
     */
    private String type;

    private String title = "";

    private String simple_content;

    private String url;

    private String id;

    private String url_Type;

    /**
     * Kept as an unparsed String that defaults to an empty string rather than null.
     */
    private String urlDetailJson = "";

    private Long ct;

    private String out_Url;

    /**
     * A String, not a boolean or number, so callers compare its text themselves.
     */
    private String applyStatus;

    private String type_desc;

    private String type_icon;

    private String type_icon_bg_color;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimple_content() {
        return simple_content;
    }

    public void setSimple_content(String simple_content) {
        this.simple_content = simple_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl_Type() {
        return url_Type;
    }

    public void setUrl_Type(String url_Type) {
        this.url_Type = url_Type;
    }

    public Long getCt() {
        return ct;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public String getOut_Url() {
        return out_Url;
    }

    public void setOut_Url(String out_Url) {
        this.out_Url = out_Url;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getType_icon_bg_color() {
        return type_icon_bg_color;
    }

    public void setType_icon_bg_color(String type_icon_bg_color) {
        this.type_icon_bg_color = type_icon_bg_color;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }
}
